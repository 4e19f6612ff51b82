// Stand-in for Google Play services' Polygon: a polygon kept by the stand-in GoogleMap until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final List<Polygon> owner;
    private final PolygonOptions options;
    private Object tag;

    /** Made by GoogleMap.addPolygon; owner is the map's polygon list. */
    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.owner = owner;
        this.options = options;
        owner.add(this);
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public List<List<LatLng>> getHoles() {
        return options.getHoles();
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public boolean isClickable() {
        return options.isClickable();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
