// Stand-in for Google Maps (com.google.android.gms.maps, drawn by Google Play services, which is
// not here): draws nothing; keeps the markers and camera so they can be read back, and maps a
// point of the MapView to coordinates with a linear projection around the camera target
// (256 pixels show 360 degrees at zoom 0, half as many at each zoom step).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final double TILE_SIZE = 256;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    public void setMapType(int mapType) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    /**
     * The markers added so far (the stand-in's way to read them back).
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The stand-in does not animate: the camera is at its new position when this returns.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update);
        if (callback != null) callback.onFinish();
    }

    static double degreesPerPixel(float zoom) {
        return 360 / (TILE_SIZE * Math.pow(2, zoom));
    }

    /**
     * A tap at (x, y) of a view of the given size; its center shows the camera target.
     */
    void click(float x, float y, int width, int height) {
        if (onMapClickListener == null) return;
        double degrees = degreesPerPixel(cameraPosition.zoom);
        LatLng target = cameraPosition.target;
        onMapClickListener.onMapClick(new LatLng(target.latitude - (y - height / 2f) * degrees,
                target.longitude + (x - width / 2f) * degrees));
    }
}
