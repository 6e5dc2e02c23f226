/*
 * Shows a Google map in one of two modes, chosen by whether the arguments hold an address list.
 * With a list, each address with non-empty coordinates gets a marker titled with its address, and
 * the camera fits all markers. Without one, tapping the map reverse-geocodes the tapped point,
 * posts the address text and coordinates as an EventUpdateAddress on the EventBus and leaves the
 * screen. When fine-location permission is granted, the map shows the device's location and the
 * camera flies to one fix of it. While started, the fragment listens for MessageEvent, opening the
 * info window of the marker whose title matches and moving the camera to the event's coordinates.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.MapFragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.OnReverseGeocodingListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Address;
import ru.lantelor.online_store_andorid.Model.Event.EventUpdateAddress;
import ru.lantelor.online_store_andorid.Model.Event.MessageEvent;
import ru.lantelor.online_store_andorid.Model.Utils.ListHelper;
import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;
import ru.lantelor.online_store_andorid.R;

public class MapFragment extends BaseFragment {


    //region CONSTANTS
    private static final String BUNDLE_ADDRESSES_KEY = "arg_addresses_key";
    private static final String FRAGMENT_TRANSACTION_KEY = "main";
    /**
     * Snackbar text for every failure on the tap-to-address path, including a null or empty
     * geocoding result.
     */
    private static final String NAVIGATION_MESSAGE_ERROR_BROADCAST_INTENT = "Разрешите доступ к местоположению";
    /**
     * Zoom 11, tilt 20 degrees and a 1300 ms animation are shared by animateToMyPosition and
     * onMessageEvent.
     */
    private static final float ZOOM_GOOGLE_CAMERA = 11f;
    private static final float ANGLE_TILT_GOOGLE_CAMERA = 20f;
    private static final int ANIMATE_DURATION_IN_MILLISECONDS = 1300;
    private static final String FRAGMENT_ADD_TO_BACKSTACK_KEY = "answerOrg";
    //endregion

    //region VIEWS
    private View view;
    /**
     * Null until onMapReady runs, because the map is delivered asynchronously by getMapAsync.
     */
    private GoogleMap mGoogleMap;
    //endregion

    //region INTENTS
    private ArrayList<Address> addresses;
    //endregion

    //region AUXILIARY FIELDS
    private Context context;
    /**
     * Recorded on each map tap and read only when the permission request in onCreateView is
     * denied.
     */
    private boolean isGpsAvailable;
    private Location myLocation;
    /**
     * Created once in onCreate; every marker's position is also included in builder, so the built
     * bounds cover all markers.
     */
    private ArrayList<Marker> markers;
    private LatLngBounds.Builder builder;
    //endregion

    public MapFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle extras = getArguments();
        // Kept for later use by SmartLocation, the permission checks and the settings shortcut,
        // which run in callbacks after onCreate.
        if (getActivity() != null) context = getActivity();
        // A null list, from absent arguments or an absent key, selects tap-to-pick mode in
        // onMapReady.
        if (extras != null) addresses = (ArrayList<Address>) extras.getSerializable(BUNDLE_ADDRESSES_KEY);
        markers = new ArrayList<>();
        builder = new LatLngBounds.Builder();
    }

    //region METHODS

    private OnMapReadyCallback prepareOnMapReadyCallback() {
        return new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                // setMapsParameters turns traffic on, and the next line turns it off again, so the
                // map ends with traffic off.
                setMapsParameters(googleMap);
                googleMap.setTrafficEnabled(false);
                if (addresses == null) {
                    googleMap.setOnMapClickListener(onMapClickListener());
                } else {
                    for (Address address : addresses) {
                        // Addresses with a null or empty coordinate are skipped; a non-numeric
                        // string would make Float.valueOf throw NumberFormatException.
                        if (address.getLatitude() == null || address.getLongitude() == null) {
                            continue;
                        }
                        if (address.getLatitude().length() > 0 && address.getLongitude().length() > 0) {
                            float latitude = Float.valueOf(address.getLatitude());
                            float longitude = Float.valueOf(address.getLongitude());
                            LatLng coordinates = new LatLng(latitude, longitude);
                            builder.include(coordinates);
                            MarkerOptions markerOptions = new MarkerOptions().position(coordinates)
                                    .title(address.getAddressString());
                            Marker marker = googleMap.addMarker(markerOptions);
                            markers.add(marker);
                        }
                    }
                    // LatLngBounds.Builder.build() fails with no included points, and the
                    // non-empty check guarantees at least one.
                    if (!markers.isEmpty()) animateToMarkersPosition(googleMap);


                }
            }
        };

    }

    private GoogleMap.OnMapClickListener onMapClickListener() {
        return new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(final LatLng latLng) {
                // The Location holds the tapped point, not the device position; the provider name
                // is only a label.
                myLocation = new Location("dummyprovider");
                myLocation.setLatitude(latLng.latitude);
                myLocation.setLongitude(latLng.longitude);
                isGpsAvailable = SmartLocation.with(context).location().state().isGpsAvailable();
                // Geocoder.isPresent() reports whether the platform has a geocoding backend;
                // without one the snackbar is shown at once.
                if (myLocation != null && Geocoder.isPresent()) {
                    SmartLocation.with(context).geocoding()
                            .reverse(myLocation, new OnReverseGeocodingListener() {
                                @Override
                                public void onAddressResolved(Location original, List<android.location.Address> results) {
                                    if (results == null) {
                                        Snackbar.make(view, NAVIGATION_MESSAGE_ERROR_BROADCAST_INTENT, Snackbar.LENGTH_SHORT).show();
                                    } else if (results.size() == 0) {
                                        Snackbar.make(view, NAVIGATION_MESSAGE_ERROR_BROADCAST_INTENT, Snackbar.LENGTH_SHORT).show();
                                    } else {
                                        android.location.Address result = results.get(0);
                                        String addressString = null;
                                        List<String> addressFragments = new ArrayList<String>();
                                        // only the first two address lines are used
                                        for (int i = 0; i <= 1; i++) {
                                            String item = result.getAddressLine(i);
                                            if (!StringHelper.isEmpty(item)) {
                                                addressFragments.add(item);
                                            }
                                        }
                                        addressString = TextUtils.join(", ", addressFragments);
                                        // Posts the tapped coordinates, not any coordinates the
                                        // geocoder returned, along with the joined address text.
                                        EventBus.getDefault().post(new EventUpdateAddress(original.getLatitude(), original.getLongitude(), addressString));
                                        popBackStack();
                                    }
                                }
                            });
                } else {
                    Snackbar.make(view, NAVIGATION_MESSAGE_ERROR_BROADCAST_INTENT, Snackbar.LENGTH_SHORT).show();
                }
            }


        };
    }


    /**
     * The display settings apply at once; the location layer waits for the permission result
     * below.
     */
    private void setMapsParameters(final GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(true);
        googleMap.setIndoorEnabled(true);
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // Returns only when both fine and coarse location are denied; setMyLocationEnabled
                // needs one of them.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                googleMap.setMyLocationEnabled(true);
                animateToMyPosition(googleMap);

            }

            @Override
            public void permissionDenied() {
                Snackbar.make(view, getString(R.string.snackbar_granted_once_message), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void permissionForeverDenied() {
                Snackbar snackbar = Snackbar.make(view, getString(R.string.snackbar_granted_always_message), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.snackbar_open_settings), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getContext() != null) {
                                    openSettingsApp(context);
                                }
                            }
                        });
                // The snackbar's own text view is looked up so its line limit can be raised to
                // three lines for the longer message.
                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setMaxLines(3);  // show multiple line
                snackbar.show();
            }
        });
    }

    private void animateToMarkersPosition(GoogleMap googleMap) {
        LatLngBounds bounds = builder.build();
        // Fits the bounds into a 500 by 500 pixel box with 50 pixels of padding; the explicit size
        // lets this run before the map view is laid out.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 500, 500, 50);
        googleMap.animateCamera(cu);
    }

    private void animateToMyPosition(final GoogleMap googleMap) {
        // oneFix asks for a single location update, so the camera moves once rather than following
        // the device.
        SmartLocation.with(context).location().oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(android.location.Location original) {
                LatLng latLng = new LatLng(original.getLatitude(), original.getLongitude());
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng).zoom(ZOOM_GOOGLE_CAMERA).tilt(ANGLE_TILT_GOOGLE_CAMERA)
                        .build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), ANIMATE_DURATION_IN_MILLISECONDS, null);
            }
        });
    }

    //endregion


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.map_fragment, container, false);
        prepareMap(savedInstanceState);
        // Requests both location permissions as the view is created; a denial pops this fragment
        // off the back stack.
        askCompactPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionResult() {
            @Override
            public void permissionGranted() {
            }

            @Override
            public void permissionDenied() {
                setHasOptionsMenu(!isGpsAvailable);
                getFragmentManager().popBackStack();
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
        return view;
    }

    private void prepareMap(Bundle savedInstanceState) {
        MapView mapView = (MapView) view.findViewById(R.id.mapView);
        // A MapView needs its host's lifecycle forwarded: onCreate takes the saved state, and
        // onResume is called at once so the map draws.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        try {
            // Initialization errors are printed and ignored, and the map is still requested.
            MapsInitializer.initialize(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The callback fills mGoogleMap and sets up markers or tap handling once the map is ready.
        mapView.getMapAsync(prepareOnMapReadyCallback());
    }

    @Override
    public void onDestroyView() {
        // Releases the map, with its location layer, that prepareMap started.
        ((MapView) view.findViewById(R.id.mapView)).onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so MessageEvent is received only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Every marker whose title equals the event's address string gets its info window opened.
        if (!ListHelper.isEmpty(markers)) {
            for (Marker marker : markers) {
                if (marker.getTitle().equals(event.message.getAddressString())) {
                    marker.showInfoWindow();

                }
            }
        }

        // The event's coordinates arrive as strings; non-numeric text makes Float.valueOf throw
        // before any camera move.
        float latitude = Float.valueOf(event.message.getLatitude());
        float longitude = Float.valueOf(event.message.getLongitude());
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude)).zoom(ZOOM_GOOGLE_CAMERA).tilt(ANGLE_TILT_GOOGLE_CAMERA)
                .build();
        // The map arrives asynchronously, so an event before onMapReady moves no camera.
        if (mGoogleMap != null)
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), ANIMATE_DURATION_IN_MILLISECONDS, null);
    }
}
