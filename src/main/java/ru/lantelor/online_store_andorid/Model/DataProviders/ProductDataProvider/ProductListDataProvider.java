/*
 * Loads products matching a search criterion through the products API, one part per request, and
 * passes each result into the base provider's paging. The criterion must be set before loading,
 * because loadData writes the offset into it and then sends it. getSearchCriterion returns that
 * same object, so its offset is the one from the last request.
 */
package ru.lantelor.online_store_andorid.Model.DataProviders.ProductDataProvider;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ProductsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.ProductSearchCriterion;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;

public class ProductListDataProvider extends BaseDataProvider{

    private ProductSearchCriterion searchCriterion;

    public void setSearchCriterion( ProductSearchCriterion searchCriterion ) {
        this.searchCriterion = searchCriterion;
    }

    public ProductSearchCriterion getSearchCriterion() {
        return this.searchCriterion;
    }


    @Override
    public void loadData( int offset ) {
        // The part starts at the count of items already held, also after a reload or a new search.
        searchCriterion.setOffset( offset );
        App.getInstance().getApi().getProductsApi().getProductList(searchCriterion, new ProductsApiListener() {
            @Override
            public void onProductListLoaded( List<Product> productList ) {
                onDataLoaded( productList );
            }


            @Override
            public void onFailure( String errorMessage ) {
                // The API listener's own failure handling runs, then the loading flag is cleared
                // and the error is reported.
                super.onFailure( errorMessage );
                onDataFailure( errorMessage );
            }
        } );
    }
}
