/*
 * Callback whose no-op hook reports a cart load result as a boolean.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public class ShoppingCartListener extends BaseListener {
    public void onShoppingCartLoaded(boolean res){}

}
