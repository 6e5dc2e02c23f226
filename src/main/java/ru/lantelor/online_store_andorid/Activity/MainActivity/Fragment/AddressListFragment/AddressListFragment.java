/*
 * Shows the company branches in a vertical list with dividers, loaded by its own
 * AddressDataProvider. Tapping a row that has both coordinates posts a MessageEvent so
 * AddressFragment switches to the map. Tapping a row's phone button asks for the CALL_PHONE
 * permission and places the call once it is granted; otherwise it shows a snackbar, with an action
 * that opens app settings when the permission is denied for good. setupRecyclerView attaches the
 * provider listener before onCreateView calls reloadData, and a RESULT_OK for SELECT_CATEGORY_CODE
 * reloads the list.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AddressListFragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.ItemClickSupport.ItemClickSupport;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Address;
import ru.lantelor.online_store_andorid.Model.DataProviders.AddressDataProvider.AddressDataProvider;
import ru.lantelor.online_store_andorid.Model.DataProviders.AddressDataProvider.AddressDataProviderListener;
import ru.lantelor.online_store_andorid.Model.Event.MessageEvent;
import ru.lantelor.online_store_andorid.R;

/**
 * class for displaying a list of branches of the company
 */
public class AddressListFragment extends BaseFragment {

    /**
     * Request code that onActivityResult checks before reloading.
     */
    private static final int SELECT_CATEGORY_CODE = 1;

    private RecyclerView recyclerViewAddressList;
    private RecyclerAddressListAdapter recyclerAddressListAdapter;
    private AddressDataProvider addressListDataProvider;
    /**
     * Null until the first onItemsLoaded; the item click handler reads positions from it, and rows
     * to click exist only after that point.
     */
    private List<Address> addressList;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity, used by callNumber, the adapter and the settings action.
        context = getActivity();
        addressListDataProvider = new AddressDataProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_address_list, container, false);

        // Shown before the recycler is set up and loading starts; the provider listener hides it.
        showProgressBarWithLongerDuration(getResources().getString(R.string.progress_bar_address));

        setupRecyclerView(rootView);

        // Runs after setupRecyclerView so the listener attached there receives the result.
        addressListDataProvider.reloadData();

        return rootView;
    }

    private void callNumber(String phone) {
        try {
            // The dial string is the string_call prefix with the raw phone appended unchanged.
            String phoneNumber = context
                    .getString(R.string.string_call) + phone;

            // ACTION_CALL dials directly and needs CALL_PHONE; this method is reached only from
            // permissionGranted.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));

            context.startActivity(callIntent);

        } catch (SecurityException e) {
            // If the permission is missing when the call starts, the exception is only printed and
            // no call is placed.
            e.printStackTrace();
        }
    }

    private void setupRecyclerView(final View rootView){

        recyclerAddressListAdapter = new RecyclerAddressListAdapter(context, new AddressClickListener() {
            @Override
            void onButtonClick(final String phone) {

                // The permission helper picks the branch: granted places the call, a plain denial
                // shows a short snackbar, and a permanent denial offers to open settings.
                askCompactPermission(Manifest.permission.CALL_PHONE, new PermissionResult() {
                            @Override
                            public void permissionGranted() {
                                callNumber(phone);
                            }

                            @Override
                            public void permissionDenied() {

                                Snackbar.make(rootView,
                                        getString(R.string.snackbar_granted_once_message),
                                        Snackbar.LENGTH_LONG).show();
                            }

                            @Override
                            public void permissionForeverDenied() {

                                Snackbar snackbar = Snackbar.make(rootView,
                                        getString(R.string.snackbar_granted_always_message),
                                        Snackbar.LENGTH_LONG).setAction(
                                        getString(R.string.snackbar_open_settings),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The action may run after the fragment has been
                                                // detached; in that case nothing is opened.
                                                if (getContext() != null) {
                                                    openSettingsApp(context);
                                                }
                                            }
                                        });

                                // snackbar_text is the Material snackbar's message view; raising
                                // its line limit to five keeps the longer explanation from being
                                // cut off.
                                TextView tv =  snackbar.getView().
                                        findViewById(R.id.snackbar_text);
                                tv.setMaxLines(5);

                                snackbar.show();
                            }
                        }
                );
            }
        });

        recyclerViewAddressList = rootView.findViewById(R.id.recycler_view_address_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewAddressList.setLayoutManager(layoutManager);

        recyclerViewAddressList.setAdapter(recyclerAddressListAdapter);

        // Attached here, before onCreateView calls reloadData.
        addressListDataProvider.setBaseDataProvider(setProviderListener(rootView));

        ItemClickSupport.addTo(recyclerViewAddressList).setOnItemClickListener(createItemClickSupport());
        // Item click support and the divider are attached once for each created view.
        recyclerViewAddressList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

    }

    private ItemClickSupport.OnItemClickListener createItemClickSupport(){
        return new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                Address selectAddress = addressList.get(position);

                // Both coordinates must be non-null and non-empty; for example, latitude "55.7"
                // with longitude "" posts nothing, and the click has no effect.
                if(selectAddress.getLatitude() != null && selectAddress.getLongitude() != null
                        && selectAddress.getLatitude().length() > 0
                 && selectAddress.getLongitude().length() > 0)
                {
                    // Picked up by AddressFragment, which selects the map tab.
                    EventBus.getDefault().post(
                            new MessageEvent(addressList.get(position)));
                }

            }
        };
    }

    private  AddressDataProviderListener setProviderListener(final View rootView) {
        return new AddressDataProviderListener() {
             @Override
             public void onItemsLoaded(List<?> items) {
                 super.onItemsLoaded(items);
                 hideProgressBar();
                 // The cast assumes the provider delivers an ArrayList of Address; the adapter
                 // stores this same list, so both read the same entries.
                 addressList = (ArrayList<Address>) items;
                 recyclerAddressListAdapter.setAddressList(addressList);
                 // The list becomes visible only once items arrive.
                 recyclerViewAddressList.setVisibility(View.VISIBLE);
             }

             @Override
             public void onAllItemsLoaded() {
                 super.onAllItemsLoaded();
                 // isShown stays false when onItemsLoaded never made the list visible, such as a
                 // load that ends without delivering items, so only then is the bar hidden here.
                 if(!recyclerViewAddressList.isShown()) {
                     hideProgressBar();
                 }
             }

             @Override
             public void onError(String error){
                 hideProgressBar();
                 // Hands the provider to the snackbar so it can act on this loader.
                 showSnackBarError(rootView, error, addressListDataProvider);
             }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if(resultCode == Activity.RESULT_OK) {

            if (requestCode == SELECT_CATEGORY_CODE) {

                // Only RESULT_OK with request code 1 reloads; all other results are ignored.
                addressListDataProvider.reloadData();
            }
        }
    }
}
