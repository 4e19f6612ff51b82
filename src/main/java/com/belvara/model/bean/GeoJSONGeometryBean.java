package com.belvara.model.bean;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Geometry of a fence feature: type "Polygon", "Circle" or "Point"; coordinates are always nested
 * three deep ([ring][point][lng, lat]); radius in metres for a circle.
 */
public class GeoJSONGeometryBean {

    private String type;
    private List<List<List<Double>>> coordinates;
    private double radius;
    // Filled from coordinates by GeoJsonMapRenderer; not part of the JSON.
    private transient List<List<LatLng>> coordinatesLatLng;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<List<List<Double>>> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<List<List<Double>>> coordinates) {
        this.coordinates = coordinates;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public List<List<LatLng>> getCoordinatesLatLng() {
        return coordinatesLatLng;
    }

    public void setCoordinatesLatLng(List<List<LatLng>> coordinatesLatLng) {
        this.coordinatesLatLng = coordinatesLatLng;
    }
}
