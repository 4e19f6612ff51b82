// Stand-in for Google Play services' Gap: a blank stretch of a stroke pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
        super(length);
    }
}
