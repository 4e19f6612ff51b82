/*
 * Carries one route as an ordered list of LatLng points plus an int distance and an int duration,
 * with no units fixed by this class.
 */
package com.belvara.model.bean;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class DirectionsBean {
    private ArrayList<LatLng> latLngs;//路径点
    private int diatance;//距离
    private int duration;//时间

    public ArrayList<LatLng> getLatLngs() {
        return latLngs;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getLatLngs.
     */
    public void setLatLngs(ArrayList<LatLng> latLngs) {
        this.latLngs = latLngs;
    }

    public int getDiatance() {
        return diatance;
    }

    public void setDiatance(int diatance) {
        this.diatance = diatance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
