// Stand-in for Google Play services' places AutocompleteFilter: a parameter type only (the app passes null).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
