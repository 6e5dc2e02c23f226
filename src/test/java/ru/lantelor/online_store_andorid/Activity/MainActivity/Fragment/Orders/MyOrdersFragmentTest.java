/*
 * Checks that a signed-in user's order, placed through the app's API objects, appears in the
 * orders screen, and that tapping it opens the ordered products. signIn runs first and placeOrder
 * second, so the order is sent while the user is authenticated. Only then is the main activity
 * launched and the screen reached by its menu title. Each helper blocks on a flag that its
 * listener sets.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Orders;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Collections;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Orders.OrderDetails.OrderDetailsFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.OrderApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.AppUser.CurrentOrder;
import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCartItem;
import ru.lantelor.online_store_andorid.Model.Class.OrderModel;
import ru.lantelor.online_store_andorid.Model.Forms.PhoneAuthForm;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class MyOrdersFragmentTest extends StoreTestBase {

    @Test
    public void listsTheSignedInUsersOrdersAndATapOpensItsProducts() {
        signIn("+79005556677");
        // The returned id is what the row must show; for example, id 7 is expected as "Заказ № 7".
        final int orderId = placeOrder(1, 2);

        MainActivity main = launch();
        clickMenuItem(main, "Мои заказы");
        RecyclerView orders = main.findViewById(R.id.recycler_view_my_orders);
        // Exactly one row is awaited because the freshly signed-in user is expected to own only
        // the order just placed.
        waitUntil(() -> orders.getChildCount() == 1);
        TextView number = orders.getChildAt(0).findViewById(R.id.text_view_my_order_number);
        assertEquals("Заказ № " + orderId, number.getText().toString());

        orders.getChildAt(0).performClick();
        // The tap swaps the container's fragment, so the test waits for the details fragment
        // before looking up its product list.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderDetailsFragment);
        RecyclerView products = main.findViewById(R.id.recycler_view_products_list);
        // Product 1 ordered with a count of 2 is still one product, so one row is expected, not
        // two.
        waitUntil(() -> products != null && products.getChildCount() == 1);
        TextView title = products.getChildAt(0).findViewById(R.id.text_view_product_title);
        assertEquals("Футболка белая", title.getText().toString());
    }

    private void signIn(String phone) {
        final PhoneAuthForm form = new PhoneAuthForm();
        form.setPhone(phone);
        // A one-element array lets the anonymous listener set a flag that the wait lambda reads,
        // because captured locals must be effectively final.
        final boolean[] sent = {false};
        form.getAuthCode(new BaseListener() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }
        });
        waitUntil(() -> sent[0]);
        // The code is taken from the test server for this phone, so it matches whatever the server
        // issued after getAuthCode.
        form.setCode(server.codeFor(phone));
        // Success is detected through the app user's authenticated state below, not through this
        // listener.
        form.submit(new BaseListener());
        waitUntil(() -> App.getInstance().getAppUser().isAuthinticated());
    }

    /**
     * Sends a one-item order with a fixed name, phone and payment type, and returns the server's
     * order id once the success callback has fired.
     */
    private int placeOrder(int productId, int count) {
        ShoppingCartItem item = new ShoppingCartItem();
        item.setProductId(productId);
        item.setCountProduct(count);
        CurrentOrder order = App.getInstance().getCurrentOrder();
        order.setUserName("Иван");
        order.setUserPhone("+79005556677");
        order.setUserPaymentType(1);
        final OrderModel[] sent = {null};
        App.getInstance().getApi().getOrderApi().sendOrder(Collections.singletonList(item), order, new OrderApiListener() {
            @Override
            public void onOrderSuccessResponse(OrderModel orderModel) {
                sent[0] = orderModel;
            }
        });
        waitUntil(() -> sent[0] != null);
        return sent[0].getOrderId();
    }
}
