/*
 * Listener for address results whose three callbacks do nothing; AddressDataProvider requires this
 * type, so a caller subclasses it and overrides the callbacks it reacts to.
 */
package ru.lantelor.online_store_andorid.Model.DataProviders.AddressDataProvider;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProviderListener;

public class AddressDataProviderListener extends BaseDataProviderListener {
    @Override
    public void onItemsLoaded(List<?> addressList) {
    }


    @Override
    public void onError( String error ) {

    }


    @Override
    public void onAllItemsLoaded() {

    }
}
