/*
 * Holds a station's coordinates, type code and address as plain fields. No member maps stationType
 * to parking or no-parking, so callers compare the int themselves, and the 0 of a new instance
 * matches none of the listed types.
 */
package com.belvara.model.bean;

/**
 * A station: stationType 1 and 2 are parking, 3 is no-parking.
 */
public class StationBean {

    private double latitude;
    private double longitude;
    private int stationType;
    private String address;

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

    public int getStationType() {
        return stationType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
