/*
 * Drives the addresses screen of the main activity under Robolectric and checks both of its tabs
 * against the contacts settings held by the inherited server object. The first test opens the
 * screen from the drawer and reads the markers from the map page of the view pager. It then
 * switches to the list page, checks a row's call intent, and checks that tapping the row returns
 * to the map with that marker's info window open and the camera over it. The second test removes
 * every latitude before launch and expects no markers. The third drives AddressDataProvider
 * directly and expects one part holding both addresses, then an end signal.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AddressFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AddressListFragment.ViewHolderAddress;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.DataProviders.AddressDataProvider.AddressDataProvider;
import ru.lantelor.online_store_andorid.Model.DataProviders.AddressDataProvider.AddressDataProviderListener;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class AddressFragmentTest extends StoreTestBase {

    @Test
    public void mapTabMarkersListTabCallAndShowOnMap() {
        MainActivity main = launch();
        clickMenuItem(main, "Наши адреса");
        // The cast fails with a ClassCastException if the menu click did not put an
        // AddressFragment into the container, so a wrong screen stops the test here.
        AddressFragment addresses = (AddressFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        final TabLayout tabs = main.getTabLayout();
        // The tabs belong to the activity's shared TabLayout, so a count of 2 is what shows the
        // addresses fragment has attached its own pages.
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Карта", tabs.getTabAt(0).getText().toString());
        assertEquals("Список", tabs.getTabAt(1).getText().toString());

        // the map tab: one marker per address of the settings
        final ViewPager pager = addresses.getView().findViewById(R.id.viewpager);
        final ViewPagerAddressAdapter adapter = (ViewPagerAddressAdapter) pager.getAdapter();
        waitUntil(() -> adapter.getItem(0).getView() != null);
        // A one-element array lets the lambda below store the map, because captured locals must be
        // effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) adapter.getItem(0).getView().findViewById(R.id.mapView)).getMapAsync(googleMap -> map[0] = googleMap);
        waitUntil(() -> map[0] != null);
        // Markers are compared by index in address order: index 0 by title and index 1 by
        // latitude, within a tolerance of 1e-4.
        List<Marker> markers = map[0].getMarkers();
        assertEquals(2, markers.size());
        assertEquals("Москва, ул. Тверская, 7", markers.get(0).getTitle());
        assertEquals(55.707, markers.get(1).getPosition().latitude, 1e-4);

        // the list tab: call, then show on map
        tabs.getTabAt(1).select();
        // Selecting the tab only starts the page change, so the list page's view is looked up only
        // once the pager reports page 1.
        waitUntil(() -> pager.getCurrentItem() == 1);
        final RecyclerView list = adapter.getItem(1).getView().findViewById(R.id.recycler_view_address_list);
        // findViewHolderForAdapterPosition returns null until the row is laid out and bound, so
        // the cast below waits for the second row.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        ViewHolderAddress second = (ViewHolderAddress) list.findViewHolderForAdapterPosition(1);
        assertEquals("Москва, Ленинский проспект, 30", second.getTextViewAddress().getText().toString());

        // The permission is granted first so that the button click starts ACTION_CALL directly
        // instead of going through a permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        second.getTransparentButtonPhone().performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+7 (495) 444-55-66", call.getData().toString());

        // A tap on the row itself, not on its phone button, goes back to page 0. The marker list
        // read earlier is reused, so index 1 being shown proves the matching marker was selected.
        second.itemView.performClick();
        waitUntil(() -> pager.getCurrentItem() == 0);
        assertTrue(markers.get(1).isInfoWindowShown());
        assertEquals(37.585, map[0].getCameraPosition().target.longitude, 1e-4);
    }

    @Test
    public void addressesWithoutCoordinatesAreListedWithNoMarkers() {
        // The section is edited in place and restored in the finally block, so the test relies on
        // it being the object the server answers from.
        JsonArray addresses = server.settingsSection("contactsSettings").getAsJsonArray("addresses");
        // The copy is deep because the loop below mutates the same JsonObjects; restoring a plain
        // reference would put back the already stripped addresses.
        JsonArray given = addresses.deepCopy();
        for (JsonElement address : addresses) {
            // Only the latitude is removed and the longitude stays, so an address with half its
            // coordinates must still produce no marker.
            address.getAsJsonObject().remove("latitude");
        }
        try {
            MainActivity main = launch();
            clickMenuItem(main, "Наши адреса");
            AddressFragment fragment = (AddressFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
            waitUntil(() -> main.getTabLayout().getTabCount() == 2);
            ViewPagerAddressAdapter adapter = (ViewPagerAddressAdapter) ((ViewPager) fragment.getView().findViewById(R.id.viewpager)).getAdapter();
            waitUntil(() -> adapter.getItem(0).getView() != null);
            final GoogleMap[] map = new GoogleMap[1];
            ((MapView) adapter.getItem(0).getView().findViewById(R.id.mapView)).getMapAsync(googleMap -> map[0] = googleMap);
            waitUntil(() -> map[0] != null);
            assertEquals(0, map[0].getMarkers().size());
        } finally {
            // JsonObject.add replaces the existing "addresses" member, so later tests sharing this
            // server see the full coordinates again.
            server.settingsSection("contactsSettings").add("addresses", given);
        }
    }

    @Test
    public void theAddressesComeAsOnePartAndTheNextPartEndsTheList() {
        // Each onItemsLoaded call appends its list size here, so both the number of parts and
        // their sizes can be checked together.
        final List<Integer> sizes = new ArrayList<>();
        final boolean[] allLoaded = {false};
        AddressDataProvider provider = new AddressDataProvider();
        provider.setBaseDataProvider(new AddressDataProviderListener() {
            @Override
            public void onItemsLoaded(List<?> addressList) {
                sizes.add(addressList.size());
            }

            @Override
            public void onAllItemsLoaded() {
                allLoaded[0] = true;
            }
        });
        // The next part is requested only after the first has arrived, so the end signal below
        // answers the second request.
        provider.reloadData();
        waitUntil(() -> sizes.size() == 1);
        provider.loadNextDataPart();
        waitUntil(() -> allLoaded[0]);
        // A single entry of 2 means both addresses came in one part, and the second request ended
        // the list without another onItemsLoaded call before the end was signalled.
        assertEquals(Collections.singletonList(2), sizes);
    }
}
