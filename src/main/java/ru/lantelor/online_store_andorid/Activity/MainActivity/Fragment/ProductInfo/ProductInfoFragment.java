/*
 * Shows one product's detail screen. It reads a product from its arguments, asks the products API
 * for full details, then fills in the name, price, rating, description, image pager,
 * related-products strip and an embedded reviews list. Loading runs as a chain: onCreateView calls
 * setupProductDetails, the success callback of loadDataProducts calls prepareViews, and
 * prepareViews starts the related-products load and embeds the reviews fragment. The options menu
 * holds a cart badge and a favorite toggle backed by FavoriteManager, and the add-to-cart button
 * refreshes that badge through the menu captured in onCreateOptionsMenu.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Characterisctics.CharacteristicsFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductRelations.ProductRelationsListAdapter;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ReviewsFragment.ReviewsFragment;
import ru.lantelor.online_store_andorid.Helper.CurrencyHelper;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.GridSpacingItemDecoration.GridSpacingItemDecoration;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.ItemClickSupport.ItemClickSupport;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ProductsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.AppUser.FavoriteManager;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;
import ru.lantelor.online_store_andorid.R;

public class ProductInfoFragment extends BaseFragment {

    /**
     * Argument key for the Parcelable product this screen receives. It is also reused as the int
     * product-id key in the bundles given to ReviewsFragment.
     */
    private static final String BUNDLE_PRODUCT_KEY = "product";
    /**
     * Boolean key passed to ReviewsFragment: true for the copy embedded in this screen, false for
     * the one opened over the main container.
     */
    private static final String BUNDLE_REVIEW_KEY = "review";

    /**
     * Activity captured in onCreate and used for drawables, the price font and adapters, so it is
     * null until onCreate has run.
     */
    private Context context;

    /**
     * Saved in onCreateOptionsMenu. The add-to-cart click reads it to refresh the cart badge, so
     * that click depends on the menu having been built.
     */
    private Menu menu;
    private View rootView;

    private ViewPager viewPagerProductImages;
    private ViewPagerProductInfoAdapter productInfoAdapter;

    private RecyclerView productRelationsRecycleView;
    private ProductRelationsListAdapter productRelationsListAdapter;

    /**
     * Starts as the product from the arguments, whose id drives the loads. prepareViews then
     * replaces it with the fully loaded product.
     */
    private Product product;
    /**
     * The content container, made visible only after details have loaded and been bound.
     */
    private LinearLayout mainLinearLayout;
    private LinearLayout linearLayoutProductRelations;

    private Button buttonAddToCart;
    private Button characteristicsButton;

    private FavoriteManager favoriteManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the cart and favorite items never
        // appear.
        setHasOptionsMenu(true);
        context = getActivity();
    }

    /**
     * Used when no product can be read from the arguments: pops this screen off the back stack and
     * shows a short toast.
     */
    private void loadError(){

        FragmentManager fm = getFragmentManager();
        fm.popBackStack();

        Toast.makeText(context, getString(R.string.error_on_load_product_info), Toast.LENGTH_SHORT).show();

    }

    /**
     * Requests full details by product id behind a progress bar. On success every view is bound
     * through prepareViews before the content is shown. On failure the snackbar's reload action
     * calls this method again.
     */
    private void loadDataProducts() {

        showProgressBarWithLongerDuration(getString(R.string.progress_bar_product_details));

        App.getInstance().getApi().getProductsApi().loadProductDetailsByProductId(product.getProductId(), new ProductsApiListener() {
            @Override
            public void onProductLoaded(Product product) {
                hideProgressBar();
                prepareViews(product);
                mainLinearLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(String message) {
                hideProgressBar();
                showSnackBarError(rootView, message, null);
            }
        });
    }

    /**
     * Loads products related to the current one into the horizontal strip. The section is shown
     * only when at least one product comes back; a null or empty list hides it.
     */
    private void loadDataRelationProducts() {

        showProgressBarWithLongerDuration(getString(R.string.progress_bar_products));

        App.getInstance().getApi().getProductsApi().loadRelationsProducts(product.getProductId(), new ProductsApiListener() {
            @Override
            public void onProductListLoaded(List<Product> products) {

                hideProgressBar();
                super.onProductListLoaded(products);

                // The list is handed to the adapter before the visibility check, even when it is
                // null or empty.
                productRelationsListAdapter.setProductList(products);
                if(products != null && products.size() > 0){
                    linearLayoutProductRelations.setVisibility(View.VISIBLE);
                }else{
                    linearLayoutProductRelations.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
                hideProgressBar();

                showSnackBarError(rootView, message, null);
            }
        });

    }

    @Override
    public void showSnackBarError(View view, String message, final BaseDataProvider dataProvider) {

        View contextView = getView();

        // Skips the snackbar when the fragment has no context or no view, because both getString
        // and Snackbar.make need them.
        if (getContext() != null && contextView != null) {

            Snackbar snackbar =
                    Snackbar.make(contextView,
                            message,
                            SNACK_BAR_ERROR_DURATION);
            snackbar.setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap can come after the fragment has detached. Reloading then would run
                    // API callbacks against a fragment with no context.
                    if (getContext() == null)
                        return;

                    loadDataProducts();
                }
            });
            snackbar.show();
        }
    }

    /**
     * A missing bundle and a missing product both lead to loadError. Otherwise the details load
     * starts.
     */
    private void setupProductDetails() {

        Bundle bundle = this.getArguments();

        if (bundle != null) {

            product = bundle.getParcelable(BUNDLE_PRODUCT_KEY);

            if (product != null) {

                loadDataProducts();

            } else {

                loadError();

            }
        } else {

            loadError();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Kept in a field because the async callbacks and prepareViews find their views through
        // it.
        rootView = inflater.inflate(R.layout.fragment_product_info, container, false);

        mainLinearLayout = rootView.findViewById(R.id.content_product_info);

        // The load starts before the view is returned. Its callbacks fill views later, through
        // rootView.
        setupProductDetails();

        setTitle("");

        return rootView;
    }

    /**
     * Hides the characteristics button when the loaded product's characteristics list is null or
     * empty.
     */
    private void checkEmptyDataAndSetVisibility(){

        if(product.getCharacteristics() == null){
            characteristicsButton.setVisibility(View.GONE);
        }else if(product.getCharacteristics().size() == 0){
            characteristicsButton.setVisibility(View.GONE);
        }

    }

    /**
     * Binds a freshly loaded product to the views. Order matters: buttonAddToCart must be found
     * before setCustomizedImageToAddCartButton tints it, and this.product must be set first
     * because the pager, the relations strip, the visibility check and the reviews fragment all
     * read the field.
     */
    private void prepareViews(Product product) {

        this.product = product;

        TextView productNameView = rootView.findViewById(R.id.text_view_product_name);

        TextView productPriceView = rootView.findViewById(R.id.text_view_product_price);

        TextView productInfoView = rootView.findViewById(R.id.text_view_product_info);

        characteristicsButton = rootView.findViewById(R.id.button_characteristics);

        Button reviewsButton = rootView.findViewById(R.id.button_reviews);

        buttonAddToCart = rootView.findViewById(R.id.button_add_to_cart);

        setCustomizedImageToAddCartButton();

        RatingBar ratingBar = rootView.findViewById(R.id.ratingBar_indicator_product_info);

        productNameView.setText(product.getProductName());

        CurrencyHelper.addRubleSymbolToSting(product.getProductPrice(), context, productPriceView, "fonts/Roboto-Bold.ttf");

        ratingBar.setRating((float) product.getRating());

        String productInfo = product.getProductDescription();

        // A null or empty description falls back to a default string resource.
        if(productInfo == null || productInfo.length() <= 0){
            productInfoView.setText(getString(R.string.text_view_product_info));
        }else{
            productInfoView.setText(productInfo);
        }

        buttonAddToCart.setOnClickListener(prepareAddToCartClickListener());
        characteristicsButton.setOnClickListener(openCharacteristicsActivity());
        reviewsButton.setOnClickListener(openReviewsActivity());

        prepareViewPager();
        prepareProductRelations();
        checkEmptyDataAndSetVisibility();
        openReviewsFragment();
    }

    /**
     * Opens the tapped related product in a new ProductInfoFragment. It passes the adapter's item
     * at that position under the same key this screen reads in setupProductDetails.
     */
    private void openProductInfoFragment(int position) {
        ProductInfoFragment fragment = new ProductInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_PRODUCT_KEY, productRelationsListAdapter.getItem(position));
        fragment.setArguments(bundle);
        replaceFragment(fragment, "blockedFragment");
    }

    /**
     * Builds the horizontal related-products list and its tap handling, then starts loading its
     * data. The section's visibility is decided when that load returns.
     */
    private void prepareProductRelations(){

        productRelationsRecycleView = rootView.findViewById(R.id.recycle_view_product_relations);
        linearLayoutProductRelations = rootView.findViewById(R.id.linear_layout_product_relations);

        productRelationsListAdapter = new ProductRelationsListAdapter(context);

        productRelationsRecycleView.setAdapter(productRelationsListAdapter);
        // Spacing decoration with 4 and 10 as its settings, on a horizontal list. A retry runs this
        // again, and the list keeps the one it has.
        if (productRelationsRecycleView.getItemDecorationCount() == 0)
            productRelationsRecycleView.addItemDecoration(new GridSpacingItemDecoration(4, 10, true));
        productRelationsRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        ItemClickSupport.addTo(productRelationsRecycleView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

               openProductInfoFragment(position);
            }
        });
        loadDataRelationProducts();

    }

    /**
     * Embeds a ReviewsFragment for this product through the child fragment manager. Because it
     * uses replace on the same slot, a reload swaps the old fragment out instead of stacking
     * copies. An IllegalArgumentException from the transaction is printed, and the screen carries
     * on without embedded reviews.
     */
    private void openReviewsFragment(){

        ReviewsFragment fragment = null;
        try {
            fragment = new ReviewsFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(BUNDLE_REVIEW_KEY, true);
            bundle.putInt(BUNDLE_PRODUCT_KEY, product.getProductId());
            fragment.setArguments(bundle);

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.review_recycler_view_product_info, fragment, "main")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the pager height to 65% of its current width; for example, a width of 1000 px gives 650
     * px. It then backs the pager with an adapter that gets the product's image list.
     */
    private void prepareViewPager(){

        viewPagerProductImages = rootView.findViewById(R.id.view_pager_product_gallery);

        viewPagerProductImages.setLayoutParams(new LinearLayout.LayoutParams(viewPagerProductImages.getWidth(),
                (int) (viewPagerProductImages.getWidth() * 0.65)));

        // The child manager is used because the image pages are nested inside this fragment.
        FragmentManager fragmentManager = getChildFragmentManager();

        productInfoAdapter = new ViewPagerProductInfoAdapter(fragmentManager);
        productInfoAdapter.setImagesUris(product.getProductImagesList());

        viewPagerProductImages.setAdapter(productInfoAdapter);

        viewPagerProductImages.addOnPageChangeListener(prepareViewPagerListener());
    }

    /**
     * Tints the cart icon with the theme's button title color using SRC_ATOP, so the icon keeps
     * its shape but takes that color. The color string must be parseable by Color.parseColor, or
     * the call throws.
     */
    private void setCustomizedImageToAddCartButton() {

        Drawable img = ContextCompat.getDrawable(context, R.drawable.ic_add_shopping_cart_black_24dp);
        img.setColorFilter(new PorterDuffColorFilter(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getButtonTitleColor()), PorterDuff.Mode.SRC_ATOP));
        buttonAddToCart.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
    }

    /**
     * Builds the menu. Taps on the cart item's custom action view and on its inner image are
     * routed back through onOptionsItemSelected, since an action view does not trigger that
     * callback by itself. The favorite icon is drawn filled or outlined depending on whether the
     * product id is already a favorite.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.product_info_menu, menu);

        this.menu = menu;

        final MenuItem item = menu.findItem(R.id.action_choose_cart);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        View actionView = super.setBadgeTextInItemMenu(item);
        ImageView imageButtonMenuItem = (ImageView) actionView.findViewById(R.id.actionbar_image_button);

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(item);
            }
        };

        item.getActionView().setOnClickListener(mOnClickListener);
        imageButtonMenuItem.setOnClickListener(mOnClickListener);

        // Kept in a field so onOptionsItemSelected can toggle favorites.
        favoriteManager = App.getInstance().getFavoriteManager();

        super.setCustomColor(menu, ContextCompat.getDrawable(context, R.drawable.ic_shopping_cart_black_24dp));

        if(App.getInstance().getFavoriteManager().compareProductsByFavoriteId(product.getProductId())){
            super.setCustomColor(menu, ContextCompat.getDrawable(context, R.drawable.ic_favorite_black_24dp));
        }else {
            super.setCustomColor(menu, ContextCompat.getDrawable(context, R.drawable.ic_favorite_border_black_24dp));
        }
    }

    /**
     * Home is consumed and does nothing here. The favorite item flips state, swapping the icon and
     * removing or adding the id. Every other item goes to the base handler.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                return true;


            case R.id.action_love_product:
                if (favoriteManager.compareProductsByFavoriteId(product.getProductId())) {
                    super.setCustomColor(item, ContextCompat.getDrawable(context, R.drawable.ic_favorite_border_black_24dp));
                    favoriteManager.removeFromFavorite(product.getProductId());
                } else {
                    super.setCustomColor(item, ContextCompat.getDrawable(context, R.drawable.ic_favorite_black_24dp));
                    favoriteManager.addToFavorite(product.getProductId());
                }
                return true;
            default:
                return super.onBaseOptionsItemSelected(item);
        }
    }

    /**
     * Adds the current product to the shared shopping cart, refreshes the cart badge through the
     * stored menu, and confirms with a short snackbar.
     */
    private View.OnClickListener prepareAddToCartClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                App.getInstance().getShoppingCart().addProduct(product);

                MenuItem item = menu.findItem(R.id.action_choose_cart);

                setBadgeTextInItemMenu(item);

                Snackbar.make(view, getString(R.string.snackbar_add_to_cart_message),
                        Snackbar.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Replaces the activity-level container with the given fragment and adds the transaction to
     * the back stack, so Back returns to this product screen.
     */
    private void openOtherFragment(BaseFragment fragment, int container) {

        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(container, fragment, "main")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("blockedFragment")
                .commit();
    }

    /**
     * Opens characteristics for the whole loaded product, passed as a Parcelable.
     */
    private View.OnClickListener openCharacteristicsActivity(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CharacteristicsFragment fragment = new CharacteristicsFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_PRODUCT_KEY, product);
                fragment.setArguments(bundle);
                openOtherFragment(fragment, R.id.container);
            }
        };
    }

    /**
     * Opens the full reviews list over the main container, flagged false unlike the embedded copy.
     */
    private View.OnClickListener openReviewsActivity(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReviewsFragment fragment = new ReviewsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean(BUNDLE_REVIEW_KEY, false);
                bundle.putInt(BUNDLE_PRODUCT_KEY, product.getProductId());
                fragment.setArguments(bundle);
               openOtherFragment(fragment, R.id.container);
            }
        };
    }

    /**
     * Every callback is empty, so paging triggers nothing beyond the pager's own scrolling.
     */
    private ViewPager.OnPageChangeListener prepareViewPagerListener(){

        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

}
