/* Stand-in for Google Maps (needs Google Play services, which no machine here has): see SupportMapFragment. */
package com.google.android.gms.maps.model;

public final class Marker {
    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
