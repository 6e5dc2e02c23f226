/*
 * Callbacks of a data provider; each one does nothing unless a subclass overrides it.
 */
package ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider;

import java.util.List;

public class BaseDataProviderListener {
    public void onItemsLoaded( List<?> list ){}

    public void onAllItemsLoaded(){}

    public void onError( String error ){}
}
