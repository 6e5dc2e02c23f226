/*
 * Shows a grid of catalog categories and sends each tap either one level deeper into the category
 * tree or to a product list. onCreate turns the optional arguments into a search criterion on the
 * data provider. onCreateView builds the grid and starts a load, and the provider listener fills
 * the adapter and hides the progress bar when results or an error arrive. The span count and
 * spacing decoration are recomputed from the screen width in onCreate, on configuration change and
 * on resume, so the decoration field must always hold the instance attached to the RecyclerView.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CategoryFragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment.ProductListFragment;
import ru.lantelor.online_store_andorid.Helper.DrawableHelper;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.GridSpacingItemDecoration.GridSpacingItemDecoration;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.ItemClickSupport.ItemClickSupport;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Category;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.CategorySearchCriterion;
import ru.lantelor.online_store_andorid.Model.DataProviders.CategoryDataProvider.CategoryDataProviderListener;
import ru.lantelor.online_store_andorid.Model.DataProviders.CategoryDataProvider.CategoryListDataProvider;
import ru.lantelor.online_store_andorid.R;

public class CategoryFragment extends BaseFragment {

    /**
     * Replaced whenever the span count is recomputed; the old instance must be removed first
     * because RecyclerView keeps every decoration added to it.
     */
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    private CategoryListDataProvider categoryListDataProvider;
    private RecyclerCategoriesListAdapter categoriesListAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Null when the fragment was created without arguments, which makes onCreateView fall back to
     * the generic category title.
     */
    private String title;
    private RecyclerView recyclerViewCategories;
    private Context context;

    /**
     * These keys are read in onCreate and written in getBundleOfTitleAndIdOfSelectedCategory, so a
     * child CategoryFragment receives exactly what it expects.
     */
    private static final String BUNDLE_TITLE_NAME_CATEGORY = "nameCategory";
    private static final String BUNDLE_TITLE_ID_CATEGORY = "idCategory";

    private View rootView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        categoryListDataProvider = new CategoryListDataProvider();
        gridSpacingItemDecoration = new GridSpacingItemDecoration(getCardsCount(), DrawableHelper.dpToPx(6, getResources()), true);
        Bundle bundleInformationCategory = getArguments();

        // Without arguments no criterion is set and the provider loads with its own defaults; with
        // arguments the criterion carries the chosen category id and setHusSubCategories(true).
        if (bundleInformationCategory != null) {
            CategorySearchCriterion categorySearchCriterion = new CategorySearchCriterion();
            categorySearchCriterion.setCategoryId(bundleInformationCategory.getInt(BUNDLE_TITLE_ID_CATEGORY));
            categorySearchCriterion.setHusSubCategories(true);

            title = bundleInformationCategory.getString(BUNDLE_TITLE_NAME_CATEGORY);
            categoryListDataProvider.setSearchCriterion(categorySearchCriterion);
        }
        setHasOptionsMenu(true);


    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        if (title == null) {
            setTitle(getResources().getString(R.string.title_category));
        } else {
            setTitle(title);

        }
        // false here so the decoration created in onCreate is attached once for this view.
        setupRecyclerView(false);
        reloadData();
        return rootView;
    }

    private void setupRecyclerView(boolean isConfigChange) {
        recyclerViewCategories = rootView.findViewById(R.id.recycler_view_category_list);
        categoriesListAdapter = new RecyclerCategoriesListAdapter(context);
        gridLayoutManager = new GridLayoutManager(context, getCardsCount());
        recyclerViewCategories.setLayoutManager(gridLayoutManager);
        recyclerViewCategories.setAdapter(categoriesListAdapter);

        // On a configuration change the caller has already attached a fresh decoration, so adding
        // it again here would double the spacing.
        if (!isConfigChange) {
            recyclerViewCategories.addItemDecoration(gridSpacingItemDecoration);
        }

        // Registered on every setup; the callbacks read the adapter and RecyclerView fields when
        // they fire, so they target whichever adapter this setup just created.
        categoryListDataProvider.setBaseDataProvider(setProviderListener(rootView));

        ItemClickSupport
                .addTo(recyclerViewCategories)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        selectCategory(position);
                    }
                });


    }

    private void reloadData() {
        showProgressBarWithLongerDuration(getResources().getString(R.string.progress_bar_category));
        categoryListDataProvider.reloadData();
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onBaseCreateOptionsMenu(menu, inflater);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_shopping_cart_black_24dp);
        super.setCustomColor(menu, drawable);

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onBaseOptionsItemSelected(item);
    }

    /**
     * Grid columns are the width in dp divided by 180 and truncated: 1080 px at density 2.625 is
     * about 411 dp, giving 2 columns. Widths from 200 to 700 px inclusive always give a single
     * column.
     */
    protected int getCardsCount() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpPixelLayout = displayMetrics.widthPixels / displayMetrics.density;
        if (displayMetrics.widthPixels < 200 || displayMetrics.widthPixels > 700) {
            return (int) (dpPixelLayout / 180);
        } else {
            return 1;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old decoration is removed before the new one is built, otherwise both would stay
        // attached and add their offsets together.
        recyclerViewCategories.removeItemDecoration(gridSpacingItemDecoration);
        gridSpacingItemDecoration = new GridSpacingItemDecoration(getCardsCount(), DrawableHelper.dpToPx(6 , getResources()), true);
        recyclerViewCategories.addItemDecoration(gridSpacingItemDecoration);
        // true skips a second addItemDecoration because the new decoration was attached just
        // above; the adapter and layout manager are rebuilt and the list is loaded again.
        setupRecyclerView(true);
        reloadData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Null until onCreateView has run; once the view exists, span count and decoration are
        // refreshed so a width change while the fragment was away shows in the grid.
        if (recyclerViewCategories != null) {
            gridLayoutManager.setSpanCount(getCardsCount());
            recyclerViewCategories.removeItemDecoration(gridSpacingItemDecoration);
            gridSpacingItemDecoration = new GridSpacingItemDecoration(getCardsCount(), DrawableHelper.dpToPx(6, getResources()), true);
            recyclerViewCategories.addItemDecoration(gridSpacingItemDecoration);
        }
    }

    /**
     * Carries the category's title and id under the same keys onCreate reads, so a child
     * CategoryFragment shows that title and loads that category id.
     */
    private Bundle getBundleOfTitleAndIdOfSelectedCategory(Category category) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE_NAME_CATEGORY, category.getTitle());
        bundle.putInt(BUNDLE_TITLE_ID_CATEGORY, category.getCategoryId());
        return bundle;
    }

    /**
     * A category with subcategories opens another instance of this fragment one level deeper, and
     * a leaf category opens the product list. Both replace this fragment under the same tag, and
     * the tapped item is then rebound.
     */
    public void selectCategory(int position) {
        Bundle bundleOfTitleAndIdOfSelectedCategory = getBundleOfTitleAndIdOfSelectedCategory(categoriesListAdapter.getCategoryList().get(position));
        if (categoriesListAdapter.getHasSubcategories(position)) {
            CategoryFragment fragment = new CategoryFragment();
            fragment.setArguments(bundleOfTitleAndIdOfSelectedCategory);
            replaceFragment(fragment, "blockedFragment");

        } else {
            ProductListFragment productListFragment = new ProductListFragment();
            productListFragment.setArguments(bundleOfTitleAndIdOfSelectedCategory);
            replaceFragment(productListFragment, "blockedFragment");

        }
        categoriesListAdapter.notifyItemChanged(position);
    }


    private CategoryDataProviderListener setProviderListener(final View rootView) {
        return new CategoryDataProviderListener() {
            @Override
            public void onItemsLoaded(List<?> items) {
                super.onItemsLoaded(items);
                hideProgressBar();
                // The provider delivers a raw List, which is cast to ArrayList<Category> and
                // handed to the adapter; the adapter keeps this list object as its own.
                categoriesListAdapter.setCategoryList((ArrayList<Category>) items);
                recyclerViewCategories.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAllItemsLoaded() {
                super.onAllItemsLoaded();
                hideProgressBar();
            }

            @Override
            public void onError(String errorMessage) {
                hideProgressBar();
                // rootView is the view captured when the listener was built; the provider is
                // passed along with the message to the base class's snackbar helper.
                showSnackBarError(rootView, errorMessage, categoryListDataProvider);

            }
        };
    }

}
