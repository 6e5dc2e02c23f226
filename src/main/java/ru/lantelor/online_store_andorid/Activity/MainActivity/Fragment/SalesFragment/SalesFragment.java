/*
 * Lists sales. The root view is inflated once and cached, the recycler gets its adapter, and the
 * list is requested from the sales API, whose result replaces the adapter data. Tapping a row puts
 * that sale's post id into a bundle and replaces the container with a SalesDetailFragment added to
 * the back stack. The creation date of the first loaded sale is saved on the app user. Failures
 * show a snackbar whose action repeats the load.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.SalesFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.ItemClickSupport.ItemClickSupport;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SalesApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Sale;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;
import ru.lantelor.online_store_andorid.Model.Utils.ListHelper;
import ru.lantelor.online_store_andorid.R;

public class SalesFragment extends BaseFragment {

    /**
     * Same key that SalesDetailFragment reads, so the two must stay equal.
     */
    private static final String BUNDLE_SALE_KEY = "saleId";

    /**
     * Set to the host activity in onCreate; later cast to FragmentActivity to reach the fragment
     * manager.
     */
    private Context context;
    /**
     * Kept across view recreation, so returning from the detail screen reuses the existing list
     * instead of loading it again.
     */
    private View rootView;
    private SalesListAdapter salesListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        // Runs on every view creation, so the title is restored when coming back from the detail
        // screen, which sets its own.
        setTitle(getResources().getString(R.string.title_sale));

        // Setup and loading happen only on the first call; later calls return the cached view
        // unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contacts, container, false);

            setupRecyclerView();

            loadData();
        }
        return rootView;
    }

    @Override
    public void showSnackBarError(View view, String error, BaseDataProvider baseDataProvider) {

        if (getContext() != null && view != null) {
            Snackbar.make(view, error, SNACK_BAR_ERROR_DURATION)
                    .setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getContext() != null)
                                loadData();
                        }
                    })
                    .show();
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view_contact_information);

        salesListAdapter = new SalesListAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bundle bundle = new Bundle();
                // Position indexes the adapter's current list, so a click maps to that sale's post
                // id, which the detail screen uses as its sale id.
                bundle.putInt(BUNDLE_SALE_KEY, salesListAdapter.getItem(position).getPostId());
                SalesDetailFragment salesWikiFragment = new SalesDetailFragment();
                salesWikiFragment.setArguments(bundle);
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // The back-stack entry lets the back button return to this list.
                transaction.addToBackStack("blockedFragment");
                transaction.replace(R.id.container,salesWikiFragment);
                transaction.commit();
            }
        });
        recyclerView.setAdapter(salesListAdapter);
    }

    private void loadData() {
        showProgressBarWithLongerDuration(getResources().getString(R.string.progress_bar_promo));

        App.getInstance().getApi().getSalesApi().getSales(new SalesApiListener() {
            @Override
            public void onSalesLoaded(List<Sale> salesList) {
                super.onSalesLoaded(salesList);
                // The adapter keeps this list as its data and redraws all rows.
                salesListAdapter.setContactItemList(salesList);
                // An empty list skips the date update, so get(0) is never called on an empty list.
                if (!ListHelper.isEmpty(salesList)) {
                    // Records the date of the sale at index 0; the order of the list is whatever
                    // the API response gives.
                    App.getInstance().getAppUser().setLastPromoDate(salesList.get(0).getCreatedAt());
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(String error) {
                hideProgressBar();
                // The snackbar's reload action calls loadData again with a fresh listener.
                showSnackBarError(getView(), error, null);
            }
        });
    }
}
