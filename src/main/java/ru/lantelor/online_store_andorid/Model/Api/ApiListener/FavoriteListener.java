/*
 * Callback whose no-op hook receives the favourite Product list, which FavoriteManager.loadData
 * passes as null when no ids are stored.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public class FavoriteListener extends BaseListener {

    public void onFavoriteListLoaded(List<Product> categoryList){}
}
