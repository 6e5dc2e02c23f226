/*
 * Shows one order's details. The order arrives as a parcelable fragment argument, and its id is
 * used to fetch the full details through the order API. onCreateView inflates the layout and hands
 * it to loadOrderDetails. The success callback then runs prepareViews, which fills the date,
 * comment, address and sum fields and calls setupRecyclerView for the product list. Tapping a
 * product row replaces this fragment with ProductInfoFragment, with the tapped product passed in
 * its arguments.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Orders.OrderDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductInfoFragment;
import ru.lantelor.online_store_andorid.Helper.CurrencyHelper;
import ru.lantelor.online_store_andorid.Helper.DateHelper;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.ItemClickSupport.ItemClickSupport;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.OrderApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCartItem;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Order;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

public class OrderDetailsFragment extends BaseFragment {


    /**
     * Argument key under which the tapped product is handed to ProductInfoFragment.
     */
    private static final String BUNDLE_PRODUCT_KEY = "product";
    /**
     * Argument key under which callers must put the Order parcelable; without it this fragment
     * pops itself off the back stack.
     */
    private static final String BUNDLE_PRODUCT_ORDER = "order";

    public OrderDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_order_details, container, false);

        // Loading is asynchronous, so the inflated view is passed along and filled later from the
        // callback rather than looked up again.
        loadOrderDetails(view);
        return view;
    }

    private void loadOrderDetails(final View rootView) {
        Bundle bundle = getArguments();
        // Both a non-null bundle and the order key are required; any other case goes straight back
        // instead of showing an empty screen.
        if (bundle != null && bundle.containsKey(BUNDLE_PRODUCT_ORDER)) {
            final Order order = bundle.getParcelable(BUNDLE_PRODUCT_ORDER);
            // The title uses only the id from the argument order, so it appears before the network
            // request finishes.
            setTitle(String.format(getString(R.string.title_order_number), order.getOrderId()));

            showProgressBarWithLongerDuration("Загрузка деталей заказа");
            // The listener overrides just the success and failure callbacks, calls super first in
            // each, and hides the progress bar on both paths so it never stays on screen.
            App.getInstance().getApi().getOrderApi().loadOrderDetails(order.getOrderId(), new OrderApiListener() {
                @Override
                public void onOrderDetailLoaded(Order order) {
                    super.onOrderDetailLoaded(order);
                    // The callback's order parameter shadows the argument one, so the views are
                    // filled from the freshly loaded details, not from the passed-in order.
                    OrderDetailsFragment.this.prepareViews(rootView, order);
                    OrderDetailsFragment.this.hideProgressBar();
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    OrderDetailsFragment.this.showSnackbar(message);
                    OrderDetailsFragment.this.hideProgressBar();
                }
            });

        } else {
            popBackStack();
        }
    }

    private void prepareViews(View view, Order order) {

        CustomTextView date = view.findViewById(R.id.text_view_date);
        date.setText(DateHelper.getSmartDateAndTimeStringFromDate(order.getCreatedAt()));

        CustomTextView comment = view.findViewById(R.id.text_view_order_comment);
        String orderComment = order.getComment();

        LinearLayout linearLayoutComment = view.findViewById(R.id.view_comment);
        // A null or empty comment hides the whole comment block with GONE, so no blank section
        // takes up space.
        if (!StringHelper.isEmpty(orderComment)){
            linearLayoutComment.setVisibility(View.VISIBLE);
            comment.setText(orderComment);
        } else {
            linearLayoutComment.setVisibility(View.GONE);
        }

        CustomTextView address = view.findViewById(R.id.text_view_address);
        address.setText(order.getAddress());

        CustomTextView price = view.findViewById(R.id.text_view_price);
        // The order's total is written into the price view with the ruble symbol, using the Roboto
        // Regular font asset.
        CurrencyHelper.addRubleSymbolToSting(order.getSumPrice(), getContext(), price, "fonts/Roboto-Regular.ttf");
        setupRecyclerView(view, order.getShoppingCartItems());

        // The content root is made visible only after every field above has been set.
        view.findViewById(R.id.full_view).setVisibility(View.VISIBLE);
    }

    //Sets up recyclerView
    private void setupRecyclerView(View view, List <ShoppingCartItem> orderItems) {

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_products_list);
        final OrderProductAdater orderProductAdapter = new OrderProductAdater(OrderDetailsFragment.this.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(OrderDetailsFragment.this.getContext()));
        // The product is read from the adapter at click time, so it matches whatever list the
        // adapter holds at that moment.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Product product = orderProductAdapter.getItem(position).getProduct();
                ProductInfoFragment productInfoFragment = new ProductInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_PRODUCT_KEY, product);
                productInfoFragment.setArguments(bundle);
                // The replacement fragment is added with the tag "blockedFragment".
                OrderDetailsFragment.this.replaceFragment(productInfoFragment, "blockedFragment");
            }
        });
        recyclerView.setAdapter(orderProductAdapter);

        // A null item list leaves the adapter with its initial empty list, so zero rows are shown
        // rather than a crash.
        if (orderItems != null){
            orderProductAdapter.setCurrentOrderList(orderItems);
        }
    }
}
