// Stand-in for Google Maps (com.google.android.gms.maps, drawn by Google Play services, which is
// not here): a point in degrees; the latitude is kept within -90..90, the longitude wraps into
// -180..180.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
