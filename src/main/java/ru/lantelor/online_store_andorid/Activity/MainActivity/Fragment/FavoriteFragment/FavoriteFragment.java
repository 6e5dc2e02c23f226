/*
 * Shows the user's favorite products in a grid and opens a product's details when one is tapped.
 * setupRecyclerView builds the adapter, the grid and its spacing, gets the FavoriteManager from
 * the App singleton and starts loadDataFavorite. The load's listener either fills the adapter or
 * swaps in an empty-state layout. A failed load shows a snackbar whose reload action runs the same
 * load again. A configuration change rebuilds the grid with a fresh column count, and EventBus
 * events refresh the cart badge in the app bar.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.FavoriteFragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductInfoFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment.ProductListFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment.RecyclerProductsListAdapter;
import ru.lantelor.online_store_andorid.Helper.DrawableHelper;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.GridSpacingItemDecoration.GridSpacingItemDecoration;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.ItemClickSupport.ItemClickSupport;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.FavoriteListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.AppUser.FavoriteManager;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;
import ru.lantelor.online_store_andorid.Model.Event.MessageEvent;
import ru.lantelor.online_store_andorid.R;

public class FavoriteFragment extends ProductListFragment {
    /**
     * Recycler view , containing products list.
     */
    private RecyclerView recyclerViewProducts;
    /**
     * Adapter for products RecyclerView.
     */
    private RecyclerProductsListAdapter recyclerProductsListAdapter;
    /**
     * Used to set spacing between product items.
     */
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    /**
     * FavoriteManager, provided data about favorite list.
     */
    private FavoriteManager favoriteManager;
    /**
     * The key for product - Parcelable object, used to transfer between fragments using bundle arguments.
     */
    private final static String BUNDLE_PRODUCT_KEY = "product";
    /**
     * Main Menu, contains items in AppBar menu and calculate button.
     */
    private Menu menu;


    /**
     * Switches to the empty state: the grid is hidden, the empty layout is shown, and the return
     * button gets the listener from createButtonReturnClickListener. The listener is set again on
     * each empty result, replacing the previous one.
     */
    private void setupVisibilityEmptyFavorite(RelativeLayout layoutEmptyFavorite, Button returnToHome) {
        recyclerViewProducts.setVisibility(View.GONE);
        layoutEmptyFavorite.setVisibility(View.VISIBLE);
        returnToHome.setOnClickListener(createButtonReturnClickListener());
    }


    /**
     * Load the favorite list and show it on the screen.
     */
    private void loadDataFavorite() {
        // The progress bar stays up until one of the two listener callbacks hides it, so each
        // callback has to call hideProgressBar.
        showProgressBarWithLongerDuration(getString(R.string.progress_bar_products_favorite));
        favoriteManager.loadData(new FavoriteListener() {
            @Override
            public void onFavoriteListLoaded(List<Product> favoriteProducts) {
                super.onFavoriteListLoaded(favoriteProducts);
                hideProgressBar();
                setupViewVisibility(favoriteProducts);
            }


            @Override
            public void onFailure(String errorMessage) {
                hideProgressBar();
                // No data provider is passed because the override below ignores it and reloads
                // through loadDataFavorite instead.
                showSnackBarError(getRootView(), errorMessage, null);
            }
        });
    }

    private void setupViewVisibility(List<Product> favoriteProducts) {
        RelativeLayout layoutEmptyFavorite = getRootView().findViewById(R.id.layout_empty_favorite);
        Button returnToHome = getRootView().findViewById(R.id.button_return_to_home);
        // A null list and an empty list both lead to the empty state; for example, zero favorites
        // hides the grid even if it showed products before.
        if (favoriteProducts == null || favoriteProducts.size() == 0) {
            setupVisibilityEmptyFavorite(layoutEmptyFavorite, returnToHome);
        } else {
            // The cast needs FavoriteManager to deliver an ArrayList. The adapter gets the list,
            // then the grid is shown and the empty layout hidden.
            recyclerProductsListAdapter.setProductList((ArrayList<Product>) favoriteProducts);
            recyclerViewProducts.setVisibility(View.VISIBLE);
            layoutEmptyFavorite.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSnackBarError(View rootView, final String errorMessage, BaseDataProvider baseDataProvider) {
        // getString needs the fragment to be attached; if it was detached before the load failed,
        // no snackbar appears.
        if (getContext() != null) {
            Snackbar.make(rootView, errorMessage, SNACK_BAR_ERROR_DURATION)
                    .setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checked again when the button is tapped, since the user may press
                            // reload after leaving this screen.
                            if (getContext() != null) {
                                loadDataFavorite();
                            }
                        }
                    }).show();

        }
    }

    /**
     * Opens a ProductInfoFragment with the product the user selected.
     *
     * @param position a position in the list.
     */
    private void openProductInfoFragment(int position) {
        ProductInfoFragment fragment = new ProductInfoFragment(); //Create new ProductInfoFragment.
        Bundle args = new Bundle();
        // Puts the adapter's product at the tapped position into the arguments as a Parcelable
        // under BUNDLE_PRODUCT_KEY.
        args.putParcelable(BUNDLE_PRODUCT_KEY, recyclerProductsListAdapter.getItem(position));
        fragment.setArguments(args);

        FragmentManager fm;
        fm = getActivity().getSupportFragmentManager();
        // Replaces the container content with a fade and adds the transaction to the back stack,
        // so Back returns to this favorites list. getActivity must be non-null at this point.
        fm.beginTransaction().replace(R.id.container, fragment, "main").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack("blockedFragment").commit();
    }

    /**
     * Add a method to respond to an item's click.
     */
    private void setItemClickSupport() {
        // Each tap on a grid item opens the details of the product at that adapter position.
        ItemClickSupport.addTo(recyclerViewProducts).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                openProductInfoFragment(position);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.cart_menu, menu);
        this.menu = menu;
        final MenuItem item = menu.findItem(R.id.action_choose_cart);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The parent sets the badge and returns a layout that contains the image button looked up
        // next.
        View badgeLayout = super.setBadgeTextInItemMenu(item);
        ImageView imageView = badgeLayout.findViewById(R.id.actionbar_image_button);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(item);
            }
        };
        // Both the action view and its image button pass taps to onOptionsItemSelected, since a
        // custom action view does not trigger the menu item's selection by itself.
        item.getActionView().setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_shopping_cart_black_24dp); //get a drawable
        super.setCustomColor(menu, drawable); //set color.
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events with updateCalculate set refresh the cart badge. This depends on menu having
        // been stored by onCreateOptionsMenu.
        if (event.updateCalculate) {
            MenuItem itemMenu = menu.findItem(R.id.action_choose_cart);
            super.setBadgeTextInItemMenu(itemMenu);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old items are cleared and the old spacing decoration is removed before a new one is
        // built, so decorations do not pile up with each rotation. The spacing is 6 dp converted
        // to pixels, and the column count is read again from getCardsCount.
        recyclerProductsListAdapter.clear();
        recyclerProductsListAdapter.notifyDataSetChanged();
        recyclerViewProducts.removeItemDecoration(gridSpacingItemDecoration);
        gridSpacingItemDecoration = new GridSpacingItemDecoration(getCardsCount(), DrawableHelper.dpToPx(6, getResources()), true);
        recyclerViewProducts.addItemDecoration(gridSpacingItemDecoration);
        // Passing true makes setupRecyclerView skip adding its own decoration, since one was added
        // just above. It still creates a new adapter and reloads the favorites.
        setupRecyclerView(true);
    }


    /**
     * Setup RecyclerView and all elements included in it.
     *
     * @param isConfigurationChanged Is configuration changed or not.
     */
    @Override
    protected void setupRecyclerView(boolean isConfigurationChanged) {
        setTitle(getString(R.string.title_products_favorite));
        recyclerProductsListAdapter = new RecyclerProductsListAdapter(getActivity());
        recyclerViewProducts = super.getRootView().findViewById(R.id.recycler_view_products_list);
        recyclerViewProducts.setAdapter(recyclerProductsListAdapter);
        // The grid gets getCardsCount columns; for example, a count of 2 lays the products out two
        // per row.
        final GridLayoutManager layoutManagerRepos = new GridLayoutManager(getActivity(), super.getCardsCount());
        recyclerViewProducts.setLayoutManager(layoutManagerRepos);

        if (!isConfigurationChanged) {
            gridSpacingItemDecoration = new GridSpacingItemDecoration(getCardsCount(), DrawableHelper.dpToPx(6, getResources()), true);
            recyclerViewProducts.addItemDecoration(gridSpacingItemDecoration);
        }
        // The manager is fetched before loadDataFavorite, which uses it. Click support is attached
        // last, after the adapter exists, since taps read items from it.
        favoriteManager = App.getInstance().getFavoriteManager();
        loadDataFavorite();
        setItemClickSupport();
    }
}
