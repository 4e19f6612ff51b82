/*
 * Turns numbers, money amounts and second counts into display strings, and parses numeric strings
 * with 0 as the fallback. The money formatters first pass the raw amount through
 * PriceUtils.formatAmount. They then prefix a currency unit, which is the stored currency symbol
 * or, when that is empty, the cost string resource. The recharge variants add a "+ " or "- " sign
 * that depends on whether the amount is above or below zero.
 */
package com.belvara.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belvara.R;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class StringFormatUtils {
    public static String formatBikeIdTips(String bikeNo) {
        return String.format(SpanTextUtils.getString(R.string.bike_id_tips), bikeNo);
    }

    /**
     * The meters are divided by 1000. Positive results below 0.1 are raised to 0.1 so a short
     * distance never shows as zero, and the rest are rounded up to one decimal. For example 1234 m
     * gives 1.234, shown as "1.3"; 50 m gives 0.05, shown as "0.1"; 0 m gives "0.0".
     */
    public static String formatDistanceKm(double meter) {
        double km = meter / (double) 1000;
        if (km < 0.1 && km > 0) {
            km = 0.1;
        }
        BigDecimal roundValue = BigDecimal.valueOf(km).setScale(1, BigDecimal.ROUND_UP);
        return roundValue.toString();
    }

    /**
     * This works like formatDistanceKm but rounds half up, so 2.45 gives "2.5", 2.44 gives "2.4"
     * and 0.04 gives "0.1".
     */
    public static String formatOneDecimal(double value) {
        if (value < 0.1 && value > 0) {
            value = 0.1;
        }
        BigDecimal roundValue = BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP);
        return roundValue.toString();
    }

    /**
     * The result is the stored currency symbol, or "" when that symbol is empty.
     */
    public static String getCurrencyUnit(Context context) {
        return AppPreferences.getInstance(context).getCurrencySymbol().isEmpty() ? "" : AppPreferences.getInstance(context).getCurrencySymbol();
    }

    public static String formatCost(Context context, String value) {
        return formatCostWithSign(context, value, false);
    }

    /**
     * An empty unit falls back to the stored currency symbol, then to the cost resource. Without
     * isRecharge the result is simply the unit, a space and the formatted amount.
     */
    public static String formatCostWithUnit(Context context, String value, boolean isRecharge, String unit) {
        String blance = PriceUtils.formatAmount(value);
        if (TextUtils.isEmpty(unit)) {
            unit = AppPreferences.getInstance(context).getCurrencySymbol().isEmpty() ? context.getResources().getString(R.string.cost) : AppPreferences.getInstance(context).getCurrencySymbol();
        }
        if (!isRecharge) {
            return unit + " " + blance;
        } else {
            // The formatted amount must be numeric here, or new BigDecimal throws. A negative
            // amount is shown by absolute value with two decimals after "- ", so -3.5 gives "-
            // unit 3.50". A positive amount gets "+ " and its formatted text, and zero gets no
            // sign.
            BigDecimal roundValue = new BigDecimal(blance);
            if (roundValue.doubleValue() < 0) {
                return "- " + unit + " " + roundValue.abs().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            } else if (roundValue.doubleValue() > 0) {
                return "+ " + unit + " " + blance;
            }
            return unit + " " + blance;
        }
    }

    /**
     * This gives the same output as formatCostWithUnit with an empty unit, so the unit always
     * comes from preferences or the cost resource.
     */
    public static String formatCostWithSign(Context context, String value, boolean isRecharge) {
        String blance = PriceUtils.formatAmount(value);
        String unit = AppPreferences.getInstance(context).getCurrencySymbol().isEmpty() ? context.getResources().getString(R.string.cost) : AppPreferences.getInstance(context).getCurrencySymbol();
        if (!isRecharge) {
            return unit + " " + blance;
        } else {
            BigDecimal roundValue = new BigDecimal(blance);
            if (roundValue.doubleValue() < 0) {
                return "- " + unit + " " + roundValue.abs().setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            } else if (roundValue.doubleValue() > 0) {
                return "+ " + unit + " " + blance;
            }
            return unit + " " + blance;
        }
    }

    /**
     * The month must be "1" to "12" and maps to index 0 to 11 of the Month array. "13" throws
     * IndexOutOfBoundsException and non-digits throw NumberFormatException.
     */
    public static String getMonthName(Context context, String month) {
        String[] strings = context.getResources().getStringArray(R.array.Month);
        List<String> stringList = Arrays.asList(strings);
        return stringList.get(Integer.parseInt(month) - 1);
    }

    public static String getMinuteUnit(Context context) {
        return context.getResources().getString(R.string.time_min);
    }

    /**
     * Seconds become zero-padded minutes and seconds with spaces around the colon, and minutes are
     * never folded into hours. For example 125 gives "02 : 05" and 3725 gives "62 : 05".
     */
    public static String formatDuration(long duration) {
        long minute = duration / 60;
        long second = duration % 60;
        String minuteStr = minute < 10 ? "0" + minute : minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        return minuteStr + " : " + secondStr;
    }

    /**
     * This is like formatDuration but with unpadded minutes and no spaces, so 125 gives "2:05".
     */
    public static String formatClock(long duration) {
        long minute = duration / 60;
        long second = duration % 60;
        String minuteStr = minute + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        return minuteStr + ":" + secondStr;
    }

    /**
     * Null or malformed input prints the stack trace and returns 0, so a caller cannot tell it
     * from a real "0". The int and double variants below follow the same rule.
     */
    public static long parseLongSafe(String l) {
        long result = 0;
        try {
            result = Long.parseLong(l);
        }  catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int parseIntSafe(String l) {
        int result = 0;
        try {
            result = Integer.parseInt(l);
        }  catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static double parseDoubleSafe(String l) {
        double result = 0;
        try {
            result = Double.parseDouble(l);
        }  catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

}
