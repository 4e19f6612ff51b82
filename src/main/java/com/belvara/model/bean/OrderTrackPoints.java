/*
 * Holds a track id and the list of Point entries that make up the ride, each with lat and lng as
 * doubles. The list is kept as given; this class never sorts, filters or checks it.
 */
package com.belvara.model.bean;

import java.util.List;

/**
 * Reply of OrderTrackRequest: the ride's track as points in order.
 */
public class OrderTrackPoints {
    private String trackId;
    private List<Point> list;

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public List<Point> getList() {
        return list;
    }

    public void setList(List<Point> list) {
        this.list = list;
    }

    /**
     * One track point; both values default to 0, so an unset point reads as 0, 0.
     */
    public static class Point {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
