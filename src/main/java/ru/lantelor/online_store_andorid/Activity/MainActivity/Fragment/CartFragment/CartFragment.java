/*
 * Runs the cart screen. onCreateView inflates the layout, takes the cart from App and starts
 * loadData. The load callback picks the content layout (price total, proceed button, item list) or
 * the empty-cart layout. The adapter gets the list from shoppingCart.getItems(). Its quantity
 * buttons and swipe removals post MessageEvent over EventBus, which this fragment receives between
 * onStart and onStop so it can recompute the total or switch to the empty layout. A left swipe
 * draws a delete background under the row and hands the position to the adapter for delayed
 * removal.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CartFragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.lb.auto_fit_textview.AutoResizeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.OrderConfirmation.PlaceOrderFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductInfoFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Helper.CurrencyHelper;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.ItemClickSupport.ItemClickSupport;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ShoppingCartListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCart;
import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCartItem;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;
import ru.lantelor.online_store_andorid.Model.Event.MessageEvent;
import ru.lantelor.online_store_andorid.R;

public class CartFragment extends BaseFragment {
    /**
     * Key under which the clicked row's product is passed to ProductInfoFragment as a Parcelable.
     */
    private static final String BUNDLE_PRODUCT_KEY = "product";

    private RecyclerCartProductListAdapter productsListAdapter;
    private RecyclerView recyclerViewProducts;
    private View rootView;
    private RelativeLayout layoutEmptyCart;
    private LinearLayout layoutCartContent;
    private AutoResizeTextView textViewOrderPrice;
    /**
     * Taken from App in onCreateView before loadData, because the load callback and showViews read
     * it.
     */
    private ShoppingCart shoppingCart;
    /**
     * One Paint reused on every swipe draw frame; its colour is set again on each frame before
     * drawing.
     */
    private Paint paint;
    /**
     * The host activity, captured in onCreate. It is used for resources, for the adapter and
     * layout manager, and cast to MainActivity by the return button.
     */
    private Context context;

    /**
     * Bottom-menu positions passed to MainActivity.selectMenuItemByPosition by the empty-cart
     * return button.
     */
    private static final int PRODUCTS_POSITION = 0;
    private static final int CATEGORY_POSITION = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        paint = new Paint();

        setHasOptionsMenu(false);
    }

    /**
     * Shows a progress bar and asks the cart to load. On success it hides the bar and lays out the
     * screen whatever the boolean result is. On failure it hides the bar and shows a snackbar
     * whose reload action calls this method again.
     */
    private void loadData() {
        showProgressBarWithLongerDuration(getString(R.string.progress_bar_cart));

        shoppingCart.loadData(new ShoppingCartListener() {
            @Override
            public void onShoppingCartLoaded(boolean result) {
                super.onShoppingCartLoaded(result);

                hideProgressBar();
                showViews();
            }

            @Override
            public void onFailure(String error) {
                hideProgressBar();
                // getView() is null once the view is destroyed; showSnackBarError checks for that
                // before building the snackbar.
                showSnackBarError(getView(), error, null);
            }
        });
    }

    @Override
    public void showSnackBarError(View view, String error, BaseDataProvider dataProvider) {
        // Fragment.getString throws when the fragment is detached, and the view is gone while the
        // screen is being left, so the snackbar is skipped if the load fails after the user has
        // left the screen.
        if(getContext() != null && view != null){
            Snackbar.make(view, error, SNACK_BAR_ERROR_DURATION)
                    .setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The reload tap can come after the fragment is detached, so the
                            // context is checked again before reloading.
                            if(getContext() != null){
                                loadData();
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);

        setTitle(getString(R.string.title_cart));
        shoppingCart = App.getInstance().getShoppingCart();

        // The cart is loaded again each time the view is created, for example when this screen is
        // shown again from the back stack.
        loadData();

        return rootView;
    }

    private void showViews(){
        // The layouts are looked up here, after loading, rather than in onCreateView; rootView was
        // inflated before loadData, so it is already set when the callback runs.
        layoutCartContent = rootView.findViewById(R.id.layout_cart_content);
        layoutEmptyCart = rootView.findViewById(R.id.layout_empty_cart);

        // A null list and an empty list both lead to the empty-cart layout.
        if(shoppingCart.getItems() != null && shoppingCart.getItems().size() > 0){
            prepareNormalView();
        } else {
            prepareEmptyView();
        }
    }

    private void prepareNormalView(){
        layoutCartContent.setVisibility(View.VISIBLE);
        layoutEmptyCart.setVisibility(View.GONE);

        Button buttonProceed = rootView.findViewById(R.id.button_proceed_order);
        textViewOrderPrice = rootView.findViewById(R.id.text_view_cart_order_price);

        // scaledDensity converts sp to pixels; at a scaledDensity of 2.0, 12 sp gives a minimum
        // text size of 24 px for the auto-resizing price.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        float minTextSizeInPixels = scale * 12;
        textViewOrderPrice.setMinTextSize(minTextSizeInPixels);

        buttonProceed.setOnClickListener(createButtonProceedClickListener());
        // The total is written before the list is built, so it shows even while the rows are still
        // being laid out.
        calculateOrder();
        setupRecyclerView();
    }

    /**
     * Public, and also called from onMessageEvent when the last item leaves the cart; it hides the
     * list and total and shows the return button.
     */
    public void prepareEmptyView() {
        layoutCartContent.setVisibility(View.GONE);
        layoutEmptyCart.setVisibility(View.VISIBLE);

        Button buttonReturn = rootView.findViewById(R.id.button_return_to_home);
        buttonReturn.setOnClickListener(createButtonReturnClickListener());
    }

    private void setupRecyclerView(){
        recyclerViewProducts = rootView.findViewById(R.id.recycler_view_products_list_in_cart);
        productsListAdapter = new RecyclerCartProductListAdapter(context);
        recyclerViewProducts.setAdapter(productsListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerViewProducts.setLayoutManager(linearLayoutManager);
        // Row taps go through ItemClickSupport and not through listeners set in the adapter.
        ItemClickSupport.addTo(recyclerViewProducts).setOnItemClickListener(createItemClickSupport());
        setupRemoveToSwipe();

        // The list is handed over last, after the adapter, layout manager and swipe helper are
        // attached.
        productsListAdapter.setCartList(shoppingCart.getItems());
    }

    private void setupRemoveToSwipe() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = createSimpleItemTouchCallback();

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerViewProducts);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cart-change events reach this fragment only between onStart and onStop; events posted
        // while it is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only events with updateCalculate set are handled. The adapter posts them after each
        // quantity change or completed removal.
        if (messageEvent.updateCalculate) {
            // For example, the minus button taking the last item from 1 to 0 removes its row and
            // posts an event; the list is then empty, so the empty-cart layout replaces the
            // content.
            if(shoppingCart.getItems().size() == 0){
                prepareEmptyView();
            } else {
                calculateOrder();
            }
        }
    }

    private void calculateOrder() {
        // The total is read from the cart held by App each time, not cached in this fragment.
        CurrencyHelper.addRubleSymbolToSting(App.getInstance().getShoppingCart().getSumPrice(),
                context, textViewOrderPrice, "fonts/Roboto-Light.ttf");
    }

    private ItemClickSupport.OnItemClickListener createItemClickSupport(){
        return new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                ProductInfoFragment productInfoFragment = new ProductInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_PRODUCT_KEY, shoppingCart.getItems().get(i).getProduct());
                productInfoFragment.setArguments(bundle);
                replaceFragment(productInfoFragment, "blockedFragment");
            }
        };
    }

    private ItemTouchHelper.SimpleCallback createSimpleItemTouchCallback() {
        // A drag-direction value of 0 disables dragging; only a left swipe is recognised.
        return new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false keeps rows from being reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDirection) {
                // The row is not removed here: pendingRemoval swaps it to its undo layout and
                // schedules the deletion.
                int position = viewHolder.getAdapterPosition();
                Log.d("position", "onSwiped: " + position);
                productsListAdapter.pendingRemoval(position);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {

                // Custom drawing happens only while swiping; in every case super.onChildDraw still
                // moves the row.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    // The icon box is one third of the row height. For example, a 90 px row gives
                    // width 30, and the icon is drawn in a 30×30 square spanning right−60 to
                    // right−30 and top+30 to bottom−30.
                    float width = height / 3;

                    if (dX < 0) {
                        paint.setColor(ContextCompat.getColor(getActivity(), R.color.colorBottomBackgroundItem));

                        // dX is negative, so the background spans from right+dX to the right edge
                        // and grows as the row slides left.
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(),
                                (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);

                        // The icon bitmap is decoded again on every draw frame.
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_white_24dp);
                        RectF icon_dest = new RectF(
                                (float) itemView.getRight() - 2 * width,
                                (float) itemView.getTop() + width,
                                (float) itemView.getRight() - width,
                                (float) itemView.getBottom() - width
                        );
                        c.drawBitmap(icon, null, icon_dest, paint);
                    }
                }
                // Drawn after the background so the translated row is painted on top of it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }};
    }

    private View.OnClickListener createButtonProceedClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the container with the order screen under the tag "main". The
                // back-stack entry "answerOrg" means Back returns to the cart.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new PlaceOrderFragment(), "main")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack("answerOrg")
                        .commit();
            }
        };
    }

    private View.OnClickListener createButtonReturnClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getHasAppCatalog returns a Boolean; the null checks come before the unboxing,
                // which would throw NullPointerException on null. Only an explicit true goes to
                // the category tab; anything else goes to the products tab.
                if(App.getInstance().getSettings().getCommonSettings() != null
                        && App.getInstance().getSettings().getCommonSettings().getHasAppCatalog() != null
                        && App.getInstance().getSettings().getCommonSettings().getHasAppCatalog()){
                    ((MainActivity) context).selectMenuItemByPosition(CATEGORY_POSITION);
                } else {
                    ((MainActivity) context).selectMenuItemByPosition(PRODUCTS_POSITION);
                }
            }
        };
    }

}
