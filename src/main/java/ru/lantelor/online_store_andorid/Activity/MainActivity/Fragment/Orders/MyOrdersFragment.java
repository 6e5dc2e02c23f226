/*
 * Shows the signed-in user's orders. onCreate makes one OrdersDataProvider; onCreateView inflates
 * the layout, shows a progress bar and wires the list, and the provider answers through the
 * listener from setProviderListener. After each loaded part, the provider's list goes straight to
 * the adapter. A tap reads the order at that position from the adapter and passes it as a
 * Parcelable to OrderDetailsFragment. Errors show a snackbar tied to the provider, and an empty
 * result swaps the list for the empty-state layout.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Orders;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Orders.OrderDetails.OrderDetailsFragment;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.EndlessScrollListener.EndlessRecyclerViewScrollListener;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.ItemClickSupport.ItemClickSupport;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Order;
import ru.lantelor.online_store_andorid.Model.DataProviders.OrdersDataProvider.OrdersDataProvider;
import ru.lantelor.online_store_andorid.Model.DataProviders.OrdersDataProvider.OrdersDataProviderListener;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomDividerItemDecoration;

/**
 * The signed-in user's orders, loaded in parts as the list scrolls. Tapping an order opens its
 * details. With no orders at all an empty-state layout is shown.
 */
public class MyOrdersFragment extends BaseFragment
{
    /**
     * OrderDetailsFragment reads the tapped order under this key.
     */
    private static final String BUNDLE_ORDER_KEY = "order";

    private RecyclerView recyclerViewOrders;
    /**
     * Made once in onCreate, so it lasts while the view is destroyed and rebuilt;
     * setupRecyclerView gives it a new listener and restarts it from the first order each time.
     */
    private OrdersDataProvider ordersDataProvider;
    private RecyclerOrdersListAdapter ordersListAdapter;
    /**
     * Kept so the provider callbacks can find the empty-state layout and anchor the error snackbar
     * after onCreateView has returned.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ordersDataProvider = new OrdersDataProvider();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root must be stored before setupRecyclerView, which finds the list inside it.
        rootView = inflater.inflate(R.layout.fragment_my_orders, container, false);

        setTitle(getString(R.string.title_my_orders));

        // Every provider callback hides this progress bar again.
        showProgressBarWithLongerDuration(getString(R.string.progress_bar_orders));

        setupRecyclerView();
        return rootView;
    }

    private void setupRecyclerView()
    {
        recyclerViewOrders = rootView.findViewById(R.id.recycler_view_my_orders);

        // The adapter starts with an empty list, so rows appear only when the provider's first
        // part arrives.
        ordersListAdapter = new RecyclerOrdersListAdapter(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewOrders.setLayoutManager(linearLayoutManager);
        recyclerViewOrders.addItemDecoration(new CustomDividerItemDecoration(getActivity()));
        recyclerViewOrders.setAdapter(ordersListAdapter);

        ItemClickSupport.addTo(recyclerViewOrders).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                // The position is an adapter position, and the adapter holds the provider's list,
                // so the order passed on is the one in the tapped row.
                openOrderDetailsFragment(ordersListAdapter.getItem(position));
            }
        });

        // The listener must be in place before reloadData below, so the first part's callbacks
        // reach this fragment's adapter and progress bar.
        ordersDataProvider.setBaseDataProvider(setProviderListener());

        // The provider itself requests the next part at the number of orders it already holds.
        recyclerViewOrders.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager)
        {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view)
            {
                // The scroll listener's page and totalItemsCount arguments are not used here.
                ordersDataProvider.loadNextDataPart();
            }
        });

        // Each new view starts again from the first order.
        ordersDataProvider.reloadData();
    }

    private void openOrderDetailsFragment(Order order)
    {
        OrderDetailsFragment orderDetailsFragment = new OrderDetailsFragment();

        Bundle bundle = new Bundle();
        // The order goes in as a Parcelable, so the details fragment gets the whole object in its
        // arguments.
        bundle.putParcelable(BUNDLE_ORDER_KEY, order);
        orderDetailsFragment.setArguments(bundle);

        replaceFragment(orderDetailsFragment, "blockedFragment");
    }

    /**
     * The callbacks read the fragment's current rootView and ordersListAdapter fields, which
     * onCreateView replaces whenever the view is rebuilt.
     */
    private OrdersDataProviderListener setProviderListener()
    {
        return new OrdersDataProviderListener()
        {
            @Override
            public void onItemsLoaded(List<?> list)
            {
                super.onItemsLoaded(list);
                hideProgressBar();
                // Unchecked cast: the provider holds all orders loaded so far, each an Order.
                ordersListAdapter.setOrderList((List<Order>) list);
            }

            @Override
            public void onAllItemsLoaded()
            {
                super.onAllItemsLoaded();
                hideProgressBar();

                // An empty first part means the user has no orders at all.
                if (ordersListAdapter.getItemCount() == 0)
                {
                    rootView.findViewById(R.id.layout_empty_my_orders).setVisibility(View.VISIBLE);
                    recyclerViewOrders.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message)
            {
                super.onError(message);
                hideProgressBar();
                Log.w(this.getClass().getSimpleName(), message);
                // The snackbar's reload button reloads the provider from the first order.
                showSnackBarError(rootView, message, ordersDataProvider);
            }
        };
    }
}
