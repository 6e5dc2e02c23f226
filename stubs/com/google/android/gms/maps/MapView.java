// Stand-in for Google Maps (com.google.android.gms.maps, drawn by Google Play services, which is
// not here): a view that holds one GoogleMap, hands it out in getMapAsync and turns a tap into a
// map click at the coordinates under the finger. It draws no map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stand-in keeps nothing in the saved state.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    /**
     * The stand-in holds nothing that needs releasing.
     */
    public void onDestroy() {
    }

    /**
     * Like the real map, answers later on the main thread, never inside this call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.click(event.getX(), event.getY(), getWidth(), getHeight());
        }
        return true;
    }
}
