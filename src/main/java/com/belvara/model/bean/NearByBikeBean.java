/*
 * Holds one bike's position and lock number for a request body; latitude and longitude are plain
 * doubles with no range check, and both are 0 on a new instance.
 */
package com.belvara.model.bean;

/**
 * A bike position sent in the "locations" array of NearbyBikeLocationsRequest.
 */
public class NearByBikeBean {

    private double latitude;
    private double longitude;
    /**
     * Lock number as text, null until set.
     */
    private String lockNo;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLockNo() {
        return lockNo;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }
}
