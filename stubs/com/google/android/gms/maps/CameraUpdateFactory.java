// Stand-in for Google Maps (com.google.android.gms.maps, drawn by Google Play services, which is
// not here): makes camera moves. Fitting bounds uses the stand-in's linear projection
// (GoogleMap.degreesPerPixel): the camera goes to the bounds' center with the largest zoom that
// shows both spans inside the given size less the padding on each side.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double latitudeSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double zoom = MAX_ZOOM;
        if (latitudeSpan > 0) zoom = Math.min(zoom, zoomToShow(latitudeSpan, height - 2 * padding));
        if (longitudeSpan > 0) zoom = Math.min(zoom, zoomToShow(longitudeSpan, width - 2 * padding));
        return new CameraUpdate(new CameraPosition.Builder().target(bounds.getCenter())
                .zoom((float) Math.max(zoom, 0)).build());
    }

    /**
     * The zoom at which the span in degrees takes the given number of pixels.
     */
    private static double zoomToShow(double span, int pixels) {
        return Math.log(GoogleMap.degreesPerPixel(0) * pixels / span) / Math.log(2);
    }
}
