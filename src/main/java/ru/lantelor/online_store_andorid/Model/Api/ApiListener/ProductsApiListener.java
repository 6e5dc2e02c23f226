/*
 * Callback with no-op hooks for one Product or a Product list; FavoriteManager overrides the list
 * hook and the inherited failure hook.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public class ProductsApiListener extends BaseListener {

    public void onProductLoaded(Product product){}

    public void onProductListLoaded(List<Product> product){}

}
