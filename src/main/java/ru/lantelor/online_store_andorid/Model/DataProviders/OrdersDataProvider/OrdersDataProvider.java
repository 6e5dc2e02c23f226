/*
 * Loads the current user's orders through the order API, passing the count of orders already held
 * as the size argument, and feeds the result or the error into the base provider's paging.
 */
package ru.lantelor.online_store_andorid.Model.DataProviders.OrdersDataProvider;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.OrderApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Order;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;

public class OrdersDataProvider extends BaseDataProvider {
    @Override
    public void loadData(int size) {
        App.getInstance().getApi().getOrderApi().getMyOrderList(size, new OrderApiListener() {
            @Override
            public void onOrdersLoaded(List<Order> orderList) {
                onDataLoaded(orderList);
            }

            @Override
            public void onFailure(String errorMessage) {
                // The API listener's own handling runs first, then the loading flag is cleared and
                // the error is reported.
                super.onFailure(errorMessage);
                onDataFailure(errorMessage);
            }
        });
    }
}
