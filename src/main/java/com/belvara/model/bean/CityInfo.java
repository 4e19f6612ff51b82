package com.belvara.model.bean;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The city at a place: its formatted address and bounds (from geocoding).
 */
public class CityInfo {

    private String fullName;
    private LatLngBounds latLngBounds;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public void setLatLngBounds(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
