/*
 * Loads the company addresses and, once they arrive, builds a two-tab pager: a map tab that
 * receives the loaded list and a list tab that loads its own copy. It then links the activity's
 * tab layout to the pager. The progress bar shown before loading is hidden on items, completion or
 * error; an error is also logged and shown in a snackbar tied to the provider. While started, the
 * fragment listens on EventBus for the MessageEvent that AddressListFragment posts for an address
 * with coordinates, and answers by selecting the first tab, the map.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AddressFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AddressListFragment.AddressListFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.MapFragment.MapFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Address;
import ru.lantelor.online_store_andorid.Model.DataProviders.AddressDataProvider.AddressDataProvider;
import ru.lantelor.online_store_andorid.Model.DataProviders.AddressDataProvider.AddressDataProviderListener;
import ru.lantelor.online_store_andorid.Model.Event.MessageEvent;
import ru.lantelor.online_store_andorid.R;

/**
 *
 *  Shows the loaded company addresses in two tabs: on a map and as a list.
 *
  */

public class AddressFragment extends BaseFragment {

    /**
     * Argument key under which the loaded address list is handed to MapFragment.
     */
    private static final String BUNDLE_ADDRESSES_KEY = "arg_addresses_key";
    private AddressDataProvider addressListDataProvider;
    private ViewPager viewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance; onCreateView attaches the listener and starts
        // loading.
        addressListDataProvider = new AddressDataProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_address, container, false);

        viewPager = rootView.findViewById(R.id.viewpager);

        setTitle(getResources().getString(R.string.title_our_address));
        prepareDataProvider(rootView);
        setHasOptionsMenu(true);

        return rootView;
    }

    private AddressDataProviderListener setProviderListener(final View rootView){
        return new AddressDataProviderListener() {
            @Override
            public void onItemsLoaded(List<?> items) {
                super.onItemsLoaded(items);
                hideProgressBar();
                MapFragment mapFragment = new MapFragment();

                Bundle arguments = new Bundle();
                // The cast assumes the provider delivers an ArrayList of Address; putSerializable
                // accepts it because ArrayList is Serializable.
                arguments.putSerializable(BUNDLE_ADDRESSES_KEY, (ArrayList<Address>) items);
                mapFragment.setArguments(arguments);
                // The pager is built only after data arrives, so no tabs exist until loading
                // succeeds.
                prepareViewPager(mapFragment);

                ((MainActivity)getActivity()).getTabLayout().setupWithViewPager(viewPager);
            }

            @Override
            public void onAllItemsLoaded() {
                super.onAllItemsLoaded();
                // When completion follows onItemsLoaded the bar is already hidden, and hiding it
                // again changes nothing.
                hideProgressBar();
            }

            @Override
            public void onError(String error) {
                hideProgressBar();
                Log.w(getClass().getSimpleName(), error);
                // The provider is passed along with the root view so the snackbar can act on this
                // loader.
                showSnackBarError(rootView, error, addressListDataProvider);
            }
        };
    }

    private void prepareDataProvider(View rootView){
        addressListDataProvider.setBaseDataProvider(setProviderListener(rootView));
        // Shown before reloadData so the bar covers the whole load.
        showProgressBarWithLongerDuration(getResources().getString(R.string.progress_bar_address));
        addressListDataProvider.reloadData();
    }

    private void prepareViewPager(MapFragment mapFragment){
        ViewPagerAddressAdapter adapter = new ViewPagerAddressAdapter(getChildFragmentManager());
        // Insertion order sets the tab positions: the map is tab 0, which onMessageEvent selects,
        // and the list is tab 1.
        adapter.addFragment(mapFragment, getString(R.string.tab_layout_map));
        adapter.addFragment( new AddressListFragment(),getString(R.string.tab_layout_list));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events are received only between onStart and
        // onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        replaceFragmentWithoutBackState(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // Index 0 is the map tab because prepareViewPager adds the map fragment first.
        TabLayout tabLayout = ((MainActivity)getActivity()).getTabLayout();
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.select();

    }


}
