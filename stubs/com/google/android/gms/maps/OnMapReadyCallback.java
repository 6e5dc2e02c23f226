// Stand-in for Google Maps (com.google.android.gms.maps, drawn by Google Play services, which is
// not here): receives the map of a MapView.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
