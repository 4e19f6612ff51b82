// Stand-in for Google Play services' Polyline: a line kept by the stand-in GoogleMap until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final PolylineOptions options;
    private Object tag;

    /** Made by GoogleMap.addPolyline; owner is the map's polyline list. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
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

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
