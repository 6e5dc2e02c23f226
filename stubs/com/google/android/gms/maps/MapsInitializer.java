// Stand-in for Google Maps (com.google.android.gms.maps, drawn by Google Play services, which is
// not here): the stand-in map needs no services, so there is nothing to load.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
