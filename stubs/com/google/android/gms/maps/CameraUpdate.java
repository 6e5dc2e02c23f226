// Stand-in for Google Maps (com.google.android.gms.maps, drawn by Google Play services, which is
// not here): a camera move, made by CameraUpdateFactory; it holds the position it moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
