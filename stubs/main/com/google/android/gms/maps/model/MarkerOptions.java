/* Stand-in for Google Maps (needs Google Play services, which no machine here has): see SupportMapFragment. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private String title;

    /** Only the title shows in the plain list; position and snippet are taken and not kept. */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public String getTitle() {
        return title;
    }
}
