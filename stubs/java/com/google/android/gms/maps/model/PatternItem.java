// Stand-in for Google Play services' PatternItem: one dash or gap of a stroke pattern, in pixels.
package com.google.android.gms.maps.model;

public class PatternItem {
    public final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
