/*
 * Moves apart bikes that share a map position. disperseBikes runs the work on an AsyncTask: the
 * background step sets each bike's distance from the given location, sorts nearest first, cuts
 * long lists, then shifts bikes that overlap into rings around the bike they overlap; the result
 * reaches the listener on the main thread. The BikeInfo passed in is mutated and returned itself.
 */
package com.belvara.utils;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.belvara.model.bean.BikeInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BikeDispersion
{
    public interface DisperseListener
    {
        void onDispersed(BikeInfo bikeInfo);
    }

    /**
     * Degrees per ring: ring r moves a bike r × 0.00003 on diagonals and 1.5 times that on
     * straight positions.
     */
    private static final BigDecimal OFFSET_STEP = new BigDecimal(0.00003);

    public static void disperseBikes(final BikeInfo bikeInfo, LatLng currentLoc, DisperseListener listener)
    {
        new DisperseTask(listener, currentLoc).execute(bikeInfo);
    }

    private static class DisperseTask extends AsyncTask<BikeInfo, Void, BikeInfo>
    {
        private DisperseListener listener;
        private LatLng origin;

        public DisperseTask(DisperseListener onBikeDispersedListener, LatLng currentLocation)
        {
            this.listener = onBikeDispersedListener;
            this.origin = currentLocation;
        }

        @Override
        protected BikeInfo doInBackground(BikeInfo... params)
        {
            return disperseInBackground(params);
        }

        protected BikeInfo disperseInBackground(BikeInfo... params)
        {
            BikeInfo bikeInfo = params[0];
            // Sorting and cutting run first, so the pairwise overlap search sees at most 60 bikes.
            BikeInfo sorted = sortAndTruncate(origin, bikeInfo);
            long start = System.currentTimeMillis();

            List<BikeInfo.BikeDetail> details = sorted.getBikeDetails();
            for (BikeInfo.BikeDetail bikeDetail :
                    details)
            {
                // Counts bikes found at this bike's spot so each takes the next slot; the bike
                // itself stays put, and shifted bikes are marked dispersed and skipped by later
                // searches.
                int overlapIndex = 0;
                for (BikeInfo.BikeDetail bd :
                        details)
                {
                    // 查找重叠坐标
                    if (bd == bikeDetail || bd.isDispersed() || !isSameLocation(bd, bikeDetail))
                    {
                        continue;
                    }
                    int n = ++overlapIndex;
                    shiftDetail(bd, n);
                }
            }

            Logger.logInfo("离散耗时：" + (System.currentTimeMillis() - start) + "ms");
            return sorted;
        }

        @Override
        protected void onPostExecute(BikeInfo bikeInfo)
        {
            // Runs on the main thread, so the listener may update views directly.
            notifyListener(bikeInfo);
        }

        protected void notifyListener(BikeInfo bikeInfo)
        {
            if (listener != null)
            {
                listener.onDispersed(bikeInfo);
            }
        }
    }

    private static BikeInfo sortAndTruncate(LatLng currentLocation, BikeInfo bikeInfo)
    {
        long start = System.currentTimeMillis();
        List<BikeInfo.BikeDetail> bikeDetails = bikeInfo.getBikeDetails();
        for (BikeInfo.BikeDetail bikeDetail :
                bikeDetails)
        {
            bikeDetail.setDistanceFromLocation(MapUtils.calculateDistance(currentLocation.latitude,
                    currentLocation.longitude,
                    bikeDetail.getLatitude(),
                    bikeDetail.getLongitude()));
        }
        Collections.sort(bikeInfo.getBikeDetails(), new Comparator<BikeInfo.BikeDetail>()
        {
            @Override
            public int compare(BikeInfo.BikeDetail lhs, BikeInfo.BikeDetail rhs)
            {
                // Ascending distance, nearest first; equal distances compare as 0.
                return lhs.getDistanceFromLocation() > rhs.getDistanceFromLocation() ? 1 :
                        lhs.getDistanceFromLocation() < rhs.getDistanceFromLocation() ? -1 : 0;
            }
        });
        // More than 60 bikes are cut to the nearest 30, since the list is already sorted; 60 or
        // fewer are all kept.
        if (bikeInfo.getBikeDetails().size() > 60)
        {
            Logger.logInfo("超过离散最大承载数，进行截断处理");
            List<BikeInfo.BikeDetail> newList = new ArrayList<>();
            bikeInfo.setBikeDetails(bikeInfo.getBikeDetails().subList(0, 30));
        }

        Logger.logInfo("截取耗时：" + (System.currentTimeMillis() - start) + "ms");
        return bikeInfo;
    }

    private static void shiftDetail(BikeInfo.BikeDetail bikeDetail, int n)
    {
        // Slot n maps to a ring and one of eight positions: n=1..8 is ring 1 at position n; n=9
        // gives ring (9-8)/8+2 = 2, position 1; n=16 gives ring 3, position 16%8 = 0, which
        // becomes 8.
        int ring = 1;
        if (n > 8)
        {
            ring = (n - 8) / 8 + 2;
        }
        int index = n > 8 ? n % 8 : n;
        if (index == 0)
        {
            index = 8;
        }

        BigDecimal lat = toScaledDecimal(bikeDetail.getLatitude());
        BigDecimal lng = toScaledDecimal(bikeDetail.getLongitude());
        BigDecimal offset = OFFSET_STEP.multiply(new BigDecimal(ring));
        BigDecimal offsetPlus = offset.multiply(new BigDecimal(1.5));

        // Positions run clockwise from north-east: 1 NE, 2 E, 3 SE, 4 S, 5 SW, 6 W, 7 NW, 8 N,
        // with latitude growing north and longitude east.
        switch (index)
        {
            case 1:
            {
                lat = lat.add(offset);
                lng = lng.add(offset);
            }
            break;
            case 2:
            {
                lng = lng.add(offsetPlus);
            }
            break;
            case 3:
            {
                lat = lat.subtract(offset);
                lng = lng.add(offset);
            }
            break;
            case 4:
            {
                lat = lat.subtract(offsetPlus);
            }
            break;
            case 5:
            {
                lat = lat.subtract(offset);
                lng = lng.subtract(offset);
            }
            break;
            case 6:
            {
                lng = lng.subtract(offsetPlus);
            }
            break;
            case 7:
            {
                lat = lat.add(offset);
                lng = lng.subtract(offset);
            }
            break;
            default:
            {
                lat = lat.add(offsetPlus);
            }
            break;
        }

        bikeDetail.setLatitude(lat.doubleValue());
        bikeDetail.setLongitude(lng.doubleValue());
        // The flag keeps later overlap searches from moving this bike again.
        bikeDetail.setDispersed(true);
    }

    private static boolean isSameLocation(BikeInfo.BikeDetail a, BikeInfo.BikeDetail b)
    {
        BigDecimal latA = new BigDecimal(a.getLatitude()).setScale(5, BigDecimal.ROUND_HALF_UP);
        BigDecimal lngA = new BigDecimal(a.getLongitude()).setScale(5, BigDecimal.ROUND_HALF_UP);
        BigDecimal latB = new BigDecimal(b.getLatitude()).setScale(5, BigDecimal.ROUND_HALF_UP);
        BigDecimal lngB = new BigDecimal(b.getLongitude()).setScale(5, BigDecimal.ROUND_HALF_UP);

        // Both sides are rounded half-up to 5 decimals, so 22.123454 and 22.123449 both become
        // 22.12345 and count as one spot; equal scales make equals compare values only.
        return latA.equals(latB) && lngA.equals(lngB);
    }

    private static BigDecimal toScaledDecimal(double latlng)
    {
        // Rounds a coordinate half-up to 6 decimals before the shift is added.
        return new BigDecimal(latlng).setScale(6, BigDecimal.ROUND_HALF_UP);
    }
}
