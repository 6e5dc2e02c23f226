/*
 * Callback base with four no-op hooks for order results: a single OrderModel response, a list of
 * Order objects, one Order in detail, and a parameterless notice that an order was sent.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Order;
import ru.lantelor.online_store_andorid.Model.Class.OrderModel;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public class OrderApiListener extends BaseListener {

    public void onOrderSuccessResponse(OrderModel orderModels){}

    public void onOrdersLoaded(List<Order> orders){}

    public void onOrderDetailLoaded(Order orderDetail){}

    public void onOrderSent(){}
}
