/*
 * Builds the order requests and maps each answer onto one OrderApiListener callback. sendOrder
 * posts the cart lines with the order form, and checkPurchased asks about one order id. Both share
 * orderModelListener, which parses one OrderModel. getMyOrderList pages through Order arrays by
 * offset, and loadOrderDetails parses a single Order. Every request goes through PrivateApi, which
 * adds the access token, and then BaseApi, which calls back on the main thread and turns parse
 * errors into failures.
 */
package ru.lantelor.online_store_andorid.Model.Api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.BaseApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.OrderApiListener;
import ru.lantelor.online_store_andorid.Model.AppUser.CurrentOrder;
import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCartItem;
import ru.lantelor.online_store_andorid.Model.Class.Order;
import ru.lantelor.online_store_andorid.Model.Class.OrderModel;
import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;

/**
 * Sends an order, asks whether it is paid, and lists the orders of the signed-in user.
 */
public class OrderApi extends PrivateApi {

    /**
     * Passed to every sendRequest for the base_url resource and the HTTP client.
     */
    private Context context;

    public OrderApi(Context context){
        this.context = context;
    }

    /**
     * Отправляет заказ: товары корзины (id и количество) и данные формы заказа
     * @param items товары корзины
     * @param currentOrder данные формы заказа
     * @param orderApiListener при успехе вызывается onOrderSuccessResponse(OrderModel)
     */
    public void sendOrder(List<ShoppingCartItem> items, CurrentOrder currentOrder, final OrderApiListener orderApiListener) {
        RequestParams requestParams = new RequestParams();
        // Sent as items[0][productId]=..&items[0][count]=..
        List<Map<String, Integer>> orderItems = new ArrayList<>();
        // One map per cart line, indexed in cart order: a first line of product 5 with count 2
        // becomes index 0 with productId 5 and count 2.
        for (ShoppingCartItem item : items) {
            Map<String, Integer> orderItem = new HashMap<>();
            orderItem.put("productId", item.getProductId());
            orderItem.put("count", item.getCountProductInCart());
            orderItems.add(orderItem);
        }
        requestParams.put("items", orderItems);
        requestParams.put("name", currentOrder.getName());
        requestParams.put("phone", currentOrder.getPhone());
        requestParams.put("email", currentOrder.getEmail());
        requestParams.put("address", currentOrder.getAddress());
        // Coordinates go as their String.valueOf text rather than as numbers.
        requestParams.put("latitude", String.valueOf(currentOrder.getLatitude()));
        requestParams.put("longitude", String.valueOf(currentOrder.getLongtitude()));
        requestParams.put("comment", currentOrder.getComment());
        // getCity() must not return null, or this throws before any request is sent; the server
        // gets the city name, not its id.
        requestParams.put("city", currentOrder.getCity().getName());
        requestParams.put("paymentType", currentOrder.getPaymentType());
        requestParams.put("deliveryType", currentOrder.getDeliveryType());
        // POST, so the parameters travel in the request body rather than the query string.
        this.sendRequest(context, 1, "/common/order/send", requestParams, orderModelListener(orderApiListener));
    }

    /**
     * Спрашивает сервер, оплачен ли заказ
     * @param orderModel заказ, полученный при отправке
     * @param orderApiListener при успехе вызывается onOrderSuccessResponse(OrderModel) с isPurchased
     */
    public void checkPurchased(OrderModel orderModel, final OrderApiListener orderApiListener) {
        RequestParams requestParams = new RequestParams();
        // Only the id is sent; the answer is parsed into a new OrderModel instead of updating the
        // one passed in.
        requestParams.put("orderId", orderModel.getOrderId());
        this.sendRequest(context, 0, "/common/order/check-purchased", requestParams, orderModelListener(orderApiListener));
    }

    /**
     * Список заказов пользователя, начиная с offset; пустой список - заказов больше нет
     */
    public void getMyOrderList(int offset, final OrderApiListener orderApiListener) {
        RequestParams requestParams = new RequestParams();
        // Offset 0 asks for the first page of orders.
        requestParams.put("offset", offset);
        this.sendRequest(context, 0, "/common/order/list", requestParams, new BaseApiListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) throws Exception {
                List<Order> orders = JsonParser.parseEntitiesFromJson(jsonArray, Order.class);
                orderApiListener.onOrdersLoaded(orders);
            }

            @Override
            public void onSuccess() {
                // BaseApi calls this for an empty body, and it becomes an empty list, so the
                // caller sees the same end of list as for an empty array.
                orderApiListener.onOrdersLoaded(new ArrayList<Order>());
            }

            @Override
            public void onFailure(String error) {
                orderApiListener.onFailure(error);
            }

            @Override
            public void onFailure() {
                this.onFailure("Не удалось загрузить заказы");
            }
        });
    }

    /**
     * Детали заказа с его товарами
     */
    public void loadOrderDetails(int orderId, final OrderApiListener orderApiListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        this.sendRequest(context, 0, "/common/order/details", requestParams, new BaseApiListener() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // The cast relies on parseEntityFromJson building an Order for Order.class; a
                // parse error reaches onFailure through BaseApi.
                Order order = (Order) JsonParser.parseEntityFromJson(response, Order.class);
                orderApiListener.onOrderDetailLoaded(order);
            }

            @Override
            public void onFailure(String error) {
                orderApiListener.onFailure(error);
            }

            @Override
            public void onFailure() {
                this.onFailure("Не удалось загрузить заказ");
            }
        });
    }

    /**
     * Answers of sendOrder and checkPurchased are both one order object.
     */
    private BaseApiListener orderModelListener(final OrderApiListener orderApiListener) {
        // A new listener is made per call, each holding its own caller's OrderApiListener.
        return new BaseApiListener() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                OrderModel orderModel = (OrderModel) JsonParser.parseEntityFromJson(response, OrderModel.class);
                orderApiListener.onOrderSuccessResponse(orderModel);
            }

            @Override
            public void onFailure(String error) {
                orderApiListener.onFailure(error);
            }

            @Override
            public void onFailure() {
                // sendOrder and checkPurchased share this text, so a check that fails without a
                // server message reads the same as a failed send.
                this.onFailure("Не удалось отправить заказ");
            }
        };
    }
}
