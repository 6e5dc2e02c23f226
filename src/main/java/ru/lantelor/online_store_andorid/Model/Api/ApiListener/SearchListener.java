/*
 * Callback whose single no-op hook hands a ProductSearchCriterion result to the subclass that
 * overrides it.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.ProductSearchCriterion;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public class SearchListener extends BaseListener {
    public void onSearchLoaded(ProductSearchCriterion productList){}

}
