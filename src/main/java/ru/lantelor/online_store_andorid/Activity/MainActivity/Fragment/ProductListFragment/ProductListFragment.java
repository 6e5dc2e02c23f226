/*
 * Shows a grid of products, either for the category id passed in the arguments or with no category
 * set, and fills it page by page through ProductListDataProvider. The provider's listener puts
 * results into RecyclerProductsListAdapter, or shows an empty-state layout when nothing was
 * loaded. Scrolling raises the search criterion's offset, while navigation, menu actions and
 * layout rebuilds reset it to 0. Search goes out to SearchActivity and comes back through
 * onActivityResult, which clears the list and reloads with the new text. Tapping a card opens
 * ProductInfoFragment. EventBus is registered between onStart and onStop so the cart badge
 * refreshes while the fragment is started.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductInfoFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Activity.SearchActivity.SearchActivity;
import ru.lantelor.online_store_andorid.Helper.DrawableHelper;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.EndlessScrollListener.EndlessRecyclerViewScrollListener;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.GridSpacingItemDecoration.GridSpacingItemDecoration;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.ItemClickSupport.ItemClickSupport;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.ProductSearchCriterion;
import ru.lantelor.online_store_andorid.Model.DataProviders.ProductDataProvider.ProductDataProviderListener;
import ru.lantelor.online_store_andorid.Model.DataProviders.ProductDataProvider.ProductListDataProvider;
import ru.lantelor.online_store_andorid.Model.Event.MessageEvent;
import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

public class ProductListFragment extends BaseFragment {
    /**
     * Category id put on the criterion when the fragment was created without arguments.
     */
    private static final int NOT_EXIST_CATEGORY_POSITION = -1;
    private static final String BUNDLE_TITLE_ID_CATEGORY = "idCategory";
    private static final String BUNDLE_TITLE_NAME_CATEGORY = "nameCategory";

    /**
     * Menu positions passed to MainActivity.selectMenuItemByPosition by the empty-state return
     * button.
     */
    private static final int PRODUCTS_POSITION = 0;
    private static final int CATEGORY_POSITION = 1;
    /**
     * Matches the SearchActivity result to this fragment in onActivityResult.
     */
    private static final int SEARCH_REQUEST_CODE = 2;
    /**
     * The same key sends the whole criterion to SearchActivity and reads the returned search text
     * back.
     */
    private static final String BUNDLE_TITLE_SEARCH_CRITERION = "searchCriterion";
    private View rootView;
    private RecyclerView recyclerViewProducts;
    private ProductListDataProvider productListDataProvider;
    private Context context;
    private GridLayoutManager gridLayoutManager;
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    private static final String BUNDLE_PRODUCT_KEY = "product";
    private RecyclerProductsListAdapter recyclerProductsListAdapter;
    private Menu menu;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        productListDataProvider = new ProductListDataProvider();
        ProductSearchCriterion searchCriterion = new ProductSearchCriterion();
        gridSpacingItemDecoration = new GridSpacingItemDecoration(getCardsCount(), DrawableHelper.dpToPx(6, getResources()), true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is absent from a non-null bundle.
            int idCategory = bundle.getInt(BUNDLE_TITLE_ID_CATEGORY);
            title = bundle.getString(BUNDLE_TITLE_NAME_CATEGORY);
            searchCriterion.setCategoryId(idCategory);
        } else {
            searchCriterion.setCategoryId(NOT_EXIST_CATEGORY_POSITION);
        }
        productListDataProvider.setSearchCriterion(searchCriterion);
        setHasOptionsMenu(true);
    }

    protected View getRootView() {
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.product_list_menu, menu);
        this.menu = menu;
        final MenuItem item = menu.findItem(R.id.action_choose_cart);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The item uses a custom action view, and its clicks do not reach onOptionsItemSelected on
        // their own. So one listener is set on both the action view and its inner image button,
        // and it forwards the click by hand.
        View badgeLayout = setBadgeTextInItemMenu(item);
        ImageView imageButton = badgeLayout.findViewById(R.id.actionbar_image_button);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(item);
            }
        };
        item.getActionView().setOnClickListener(onClickListener);
        imageButton.setOnClickListener(onClickListener);
        // The base class tints both the cart and search icons.
        super.setCustomColor(menu, ContextCompat.getDrawable(context, R.drawable.ic_shopping_cart_black_24dp));
        super.setCustomColor(menu, ContextCompat.getDrawable(context, R.drawable.ic_search_black_24dp));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (title == null) {
            setTitle(getString(R.string.title_products));
        } else {
            setTitle(title);
        }

        if (recyclerProductsListAdapter == null) {
            // Drops any leftover search text so the first load lists the category without a query.
            productListDataProvider.getSearchCriterion().clearText();
            this.rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
            setupRecyclerView(false);
        }

        return rootView;
    }

    private void openSearchActivity() {
        // Puts the entire criterion in the intent, so SearchActivity sees the current category as
        // well.
        Intent intentSearchActivity = new Intent(getActivity(), SearchActivity.class)
                .putExtra(BUNDLE_TITLE_SEARCH_CRITERION, productListDataProvider.getSearchCriterion());
        startActivityForResult(intentSearchActivity, SEARCH_REQUEST_CODE);
    }

    protected View.OnClickListener createButtonReturnClickListener() {
        // Returns to the catalog position only when common settings exist and report an app
        // catalog as true. Null settings or a null flag fall to the products position. The stored
        // context has to be a MainActivity for the cast.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.getInstance().getSettings().getCommonSettings() != null && App.getInstance().getSettings().getCommonSettings().getHasAppCatalog() != null && App.getInstance().getSettings().getCommonSettings().getHasAppCatalog()) {
                    ((MainActivity) context).selectMenuItemByPosition(CATEGORY_POSITION);
                } else {
                    ((MainActivity) context).selectMenuItemByPosition(PRODUCTS_POSITION);
                }
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        productListDataProvider.getSearchCriterion().setOffset(0);
        switch (item.getItemId()) {
            case android.R.id.home:
                break;
            case R.id.action_search:
                openSearchActivity();
                break;
            default:
                return super.onBaseOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerViewProducts != null) {
            productListDataProvider.getSearchCriterion().setOffset(0);
            recyclerProductsListAdapter.clear();
            recyclerProductsListAdapter.notifyDataSetChanged();
            recyclerViewProducts.removeItemDecoration(gridSpacingItemDecoration);
            gridSpacingItemDecoration = new GridSpacingItemDecoration(getCardsCount(), DrawableHelper.dpToPx(6, getResources()), true);
            recyclerViewProducts.addItemDecoration(gridSpacingItemDecoration);
            setupRecyclerView(true);
        }
    }

    /**
     * Hides the list and shows the empty layout. When a search text is set, the message is the
     * search-empty one and the return button is hidden. Otherwise the generic message is shown and
     * the button gets the navigation listener.
     */
    private void setLayoutEmptyWhenDataIsEmpty() {
        hideProgressBar();
        RelativeLayout layout = rootView.findViewById(R.id.layout_empty_favorite);
        CustomTextView txtEmpty = rootView.findViewById(R.id.text_view_favorite_empty);
        Button buttonReturn = rootView.findViewById(R.id.button_return_to_home);
        recyclerViewProducts.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);

        if (!StringHelper.isEmpty(productListDataProvider.getSearchCriterion().getSearchText())) {
            buttonReturn.setVisibility(View.GONE);
            txtEmpty.setText(getString(R.string.android_custom_text_view_product_search_empty));
        } else {
            txtEmpty.setText(getString(R.string.android_custom_text_view_product_empty));
            buttonReturn.setOnClickListener(createButtonReturnClickListener());
        }
    }

    /**
     * Order matters here. The new adapter and layout manager are attached, and the provider gets a
     * listener bound to them, before reloadData. This way the results land in the adapter that is
     * currently shown.
     */
    protected void setupRecyclerView(boolean isConfigChange) {
        recyclerProductsListAdapter = new RecyclerProductsListAdapter(context);
        recyclerViewProducts = rootView.findViewById(R.id.recycler_view_products_list);
        recyclerViewProducts.setAdapter(recyclerProductsListAdapter);
        gridLayoutManager = new GridLayoutManager(context, getCardsCount());
        recyclerViewProducts.setLayoutManager(gridLayoutManager);
        productListDataProvider.setBaseDataProvider(setProviderListener());
        if (!isConfigChange) {
            recyclerViewProducts.addItemDecoration(gridSpacingItemDecoration);
        }
        recyclerViewProducts.addOnScrollListener(prepareEndlessScrollListener());
        prepareItemClickSupport();
        reloadData();
    }

    private EndlessRecyclerViewScrollListener prepareEndlessScrollListener() {
        // The next page starts at the number of items already shown. With 20 cards loaded, the
        // offset becomes 20 before loadNextDataPart.
        return new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                productListDataProvider.getSearchCriterion().setOffset(recyclerProductsListAdapter.getItemCount());
                productListDataProvider.loadNextDataPart();
            }
        };
    }

    private void prepareItemClickSupport() {
        ItemClickSupport.addTo(recyclerViewProducts).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes straight into the adapter's product list.
                ProductListFragment.this.openProductInfoFragment(position);
            }
        });
    }

    /**
     * Resets the offset and passes the tapped product as a Parcelable under the "product" key. The
     * transaction replaces the container and adds itself to the back stack, so Back returns to
     * this list. commitAllowingStateLoss lets the commit go through even after the activity has
     * saved its state.
     */
    private void openProductInfoFragment(int position) {
        productListDataProvider.getSearchCriterion().setOffset(0);
        ProductInfoFragment productInfoFragment = new ProductInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_PRODUCT_KEY, recyclerProductsListAdapter.getItem(position));
        productInfoFragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, productInfoFragment, "main")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("blockedFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Uses one column unless the catalog setting shows product images (value 1). Then a width of
     * 200 to 700 px still gives 1, and wider screens get the width in dp divided by 180,
     * truncated. For example, 1080 px at density 2.625 is about 411 dp, which gives 2 columns. Any
     * exception while reading settings leaves the value at 1.
     */
    protected int getCardsCount() {
        int cardsCount = 1;
        try {

            if (App.getInstance().getSettings().getCatalogSettings().getShowProductImage() == 1) {
                Resources resources = context.getResources();

                DisplayMetrics dm = resources.getDisplayMetrics();

                float screenWidth = dm.widthPixels / dm.density;
                if (dm.widthPixels >= 200 && dm.widthPixels <= 700) {
                    cardsCount = 1;
                } else {
                    cardsCount = (int) (screenWidth / 180);
                }


            }
        } catch (Exception ex) {
        }

        return cardsCount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SEARCH_REQUEST_CODE) {
                RelativeLayout layout = rootView.findViewById(R.id.layout_empty_favorite);
                layout.setVisibility(View.GONE);
                String textSearch = data.getExtras().getString(BUNDLE_TITLE_SEARCH_CRITERION);
                productListDataProvider.getSearchCriterion().setSearchText(textSearch);
                recyclerViewProducts.setVisibility(View.GONE);
                recyclerProductsListAdapter.setProductList(new ArrayList<Product>());
                showProgressBarWithLongerDuration(getString(R.string.progress_bar_products));
                App.getInstance().getSearchManager().addInSearch(textSearch);
                productListDataProvider.reloadData();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so MessageEvents are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.updateCalculate) {
            MenuItem item = menu.findItem(R.id.action_choose_cart);
            super.setBadgeTextInItemMenu(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerViewProducts != null) {
            gridLayoutManager.setSpanCount(getCardsCount());
            recyclerViewProducts.removeItemDecoration(gridSpacingItemDecoration);
            gridSpacingItemDecoration = new GridSpacingItemDecoration(getCardsCount(), DrawableHelper.dpToPx(6, getResources()), true);
            recyclerViewProducts.addItemDecoration(gridSpacingItemDecoration);
        }
    }

    private void reloadData() {
        // The progress bar is hidden again by whichever listener callback arrives.
        showProgressBarWithLongerDuration(getString(R.string.progress_bar_products));
        productListDataProvider.reloadData();
    }

    private ProductDataProviderListener setProviderListener() {
        // onItemsLoaded replaces the adapter's whole list with the list the provider hands back
        // and makes the recycler visible. onAllItemsLoaded shows the empty layout only when the
        // adapter holds no items. onError logs the message and shows a snackbar that is given the
        // provider.
        return new ProductDataProviderListener() {
            @Override
            public void onItemsLoaded(List<?> products) {
                hideProgressBar();
                super.onItemsLoaded(products);
                recyclerProductsListAdapter.setProductList((ArrayList<Product>) products);
                recyclerViewProducts.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAllItemsLoaded() {
                super.onAllItemsLoaded();
                hideProgressBar();
                if (recyclerProductsListAdapter.getItemCount() == 0) {
                    setLayoutEmptyWhenDataIsEmpty();
                }
            }

            @Override
            public void onError(String message) {
                hideProgressBar();
                Log.w(this.getClass().getSimpleName(), message);
                showSnackBarError(rootView, message, productListDataProvider);
            }
        };
    }
}
