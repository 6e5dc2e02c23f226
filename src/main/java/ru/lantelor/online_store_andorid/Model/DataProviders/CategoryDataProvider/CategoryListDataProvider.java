/*
 * Loads categories matching a search criterion through the categories API and hands them to the
 * base provider's paging. setSearchCriterion has to be called before loading, since loadData sends
 * the stored criterion with each request. Each returned list goes to onDataLoaded, which appends
 * it and informs the listener, and a failure goes to onDataFailure.
 */
package ru.lantelor.online_store_andorid.Model.DataProviders.CategoryDataProvider;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.CategoriesApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Category;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.CategorySearchCriterion;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProviderListener;

public class CategoryListDataProvider extends BaseDataProvider {
    private CategorySearchCriterion searchCriterion;


    @Override
    public void setBaseDataProvider(BaseDataProviderListener listener) {
        // Stores the listener in the base provider, which reports every result and error to it.
        super.setBaseDataProvider( listener );
    }

    public void setSearchCriterion( CategorySearchCriterion searchCriterion ) {
        this.searchCriterion = searchCriterion;
    }


    @Override
    public void loadData( int offset ) {
        App.getInstance().getApi().getCategoriesApi().getCategoryList(searchCriterion, new CategoriesApiListener() {
            @Override
            public void onCategoryListLoaded(List<Category> categoryList) {
               onDataLoaded(categoryList);
            }

            @Override
            public void onFailure( String errorMessage ) {
                // The API listener's own failure handling runs first, then the provider clears its
                // loading flag and reports the error.
                super.onFailure( errorMessage );
                onDataFailure( errorMessage );
            }
        });
    }
}
