/*
 * Listener for review results whose three callbacks are empty overrides, so a caller subclasses it
 * and overrides the ones it reacts to.
 */
package ru.lantelor.online_store_andorid.Model.DataProviders.ReviewDataProvider;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProviderListener;

public class ReviewDataProviderListener extends BaseDataProviderListener {
    @Override
    public void onItemsLoaded(List<?> reviewList) {

    }


    @Override
    public void onError(String error) {

    }


    @Override
    public void onAllItemsLoaded() {

    }
}
