// Stand-in for Google Maps (com.google.android.gms.maps, drawn by Google Play services, which is
// not here): the map's controls, which the stand-in does not draw.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
