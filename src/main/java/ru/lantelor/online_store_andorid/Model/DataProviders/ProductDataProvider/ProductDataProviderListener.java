/*
 * Listener for product results whose three callbacks are empty overrides, so a caller subclasses
 * it and overrides those it needs.
 */
package ru.lantelor.online_store_andorid.Model.DataProviders.ProductDataProvider;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProviderListener;

public class ProductDataProviderListener extends BaseDataProviderListener {
    @Override
    public void onItemsLoaded(List<?> list) {
    }


    @Override
    public void onError(String error) {
    }


    @Override
    public void onAllItemsLoaded() {
    }
}
