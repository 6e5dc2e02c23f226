// Stand-in for the SmartLocation library (io.nlopez.smartlocation, not served by any registry):
// location state and a single fix through android.location.LocationManager, reverse geocoding
// through android.location.Geocoder; every answer arrives on the main thread.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SmartLocation {
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public GeocodingControl geocoding() {
        return new GeocodingControl(context);
    }

    public static class LocationControl {
        private final LocationManager locationManager;

        LocationControl(Context context) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        public LocationState state() {
            return new LocationState(locationManager);
        }

        /**
         * A single fix is the only mode here: start() stops listening after the first location.
         */
        public LocationControl oneFix() {
            return this;
        }

        /**
         * Needs a granted location permission. Nothing is reported while no provider is enabled.
         */
        @SuppressWarnings("deprecation")
        public void start(final OnLocationUpdatedListener listener) {
            String provider = locationManager.getBestProvider(new Criteria(), true);
            if (provider == null) return;
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationUpdated(location);
                }
            }, Looper.getMainLooper());
        }
    }

    public static class LocationState {
        private final LocationManager locationManager;

        LocationState(LocationManager locationManager) {
            this.locationManager = locationManager;
        }

        public boolean isGpsAvailable() {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }

    public static class GeocodingControl {
        private static final int MAX_RESULTS = 1;
        private final Context context;

        GeocodingControl(Context context) {
            this.context = context;
        }

        /**
         * Geocoder may block on the network, so it runs on its own thread; the answer is posted to
         * the main thread. A failure answers with an empty list.
         */
        @SuppressWarnings("deprecation")
        public void reverse(final Location location, final OnReverseGeocodingListener listener) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> found = null;
                    try {
                        found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), MAX_RESULTS);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final List<Address> results = found != null ? found : new ArrayList<Address>();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAddressResolved(location, results);
                        }
                    });
                }
            }, "reverse-geocoding").start();
        }
    }
}
