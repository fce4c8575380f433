/* Stand-in for Google Maps (needs Google Play services, which no machine here has): see SupportMapFragment. */
package com.google.android.gms.maps.model;

public final class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}
