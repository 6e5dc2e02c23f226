/*
 * Exercises the order form reached from a one-product cart, with cash and online payment. Offline:
 * an empty form is refused, and the form survives going back to the cart and forward again. The
 * city comes from ChooseCityActivity, the address from a map tap through the StreetGeocoder
 * shadow, and an accepted order empties the cart and matches the server's record. Online orders
 * open the payment WebView, and the cart empties only once payment is confirmed. That happens by
 * the server check on leaving the page, by a snackbar retry after a failed check, or by the page's
 * JavaScript bridge reporting status 0.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.OrderConfirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import br.com.sapereaude.maskedEditText.MaskedEditText;
import ru.lantelor.online_store_andorid.Activity.ChooseCityActivity.ChooseCityActivity;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CartFragment.CartFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.WebViewFragment.WebViewFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.OrderModel;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

/**
 * The shadow is registered for every test in the class, so any Geocoder the app creates answers
 * through StreetGeocoder.
 */
@Config(shadows = PlaceOrderFragmentTest.StreetGeocoder.class)
public class PlaceOrderFragmentTest extends StoreTestBase {

    /** Robolectric has no geocoding service: this one names a street by the latitude. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(new Locale("ru"));
            // The cast binds before the modulo. For latitude 55.75: 5575 % 100 = 75, so the street
            // line ends in ", 75".
            address.setAddressLine(0, "ул. Тверская, " + (int) Math.abs(latitude * 100) % 100);
            // The second line is the city; the wait for an address ending in ", Москва" shows the
            // form joins the lines with ", ".
            address.setAddressLine(1, "Москва");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void offlineOrderKeepsTheFormTakesCityMapAddressAndTypesAndClearsTheCart() throws Exception {
        MainActivity main = openOrderForm();
        // The recorder is attached before the first action so the refusal's snackbar is caught.
        List<String> snackbars = snackbars(main);
        click(main, R.id.action_do_order);
        assertEquals(main.getString(R.string.snackbar_check_on_empty_filed_message), last(snackbars));

        Spinner payment = main.findViewById(R.id.spinner_choose_payment);
        Spinner delivery = main.findViewById(R.id.spinner_choose_delivery_type);
        // The default payment is the first entry; its label is read from the text view inside the
        // spinner's selected view.
        assertEquals("Наличными при получении", ((TextView) payment.getSelectedView().findViewById(R.id.text_view_spinner_order_type)).getText().toString());
        assertEquals(2, payment.getCount());
        assertEquals(2, delivery.getCount());

        fillForm(main);
        MaskedEditText phone = main.findViewById(R.id.edit_text_confirmation_phone);
        // getRawText drops the mask, while the displayed text carries the +7 prefix and the
        // formatting.
        assertEquals("9161234567", phone.getRawText());
        assertEquals("+7 (916) 123-45-67", phone.getText().toString());

        // the address picked on the map
        main.findViewById(R.id.button_add_location_confirmation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View map = main.findViewById(R.id.mapView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (10, 10), 50 ms apart, count as a tap on the map. The address that
        // results comes from the shadow geocoder.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        EditText address = main.findViewById(R.id.edit_text_confirmation_address);
        waitUntil(() -> address.getText().toString().endsWith(", Москва"));

        // back to the cart and forward again: the form still holds what was given
        main.onBackPressed();
        waitUntil(() -> container(main) instanceof CartFragment && main.findViewById(R.id.button_proceed_order) != null);
        main.findViewById(R.id.button_proceed_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Анна", ((EditText) main.findViewById(R.id.edit_text_confirmation_name)).getText().toString());
        assertEquals("9161234567", ((MaskedEditText) main.findViewById(R.id.edit_text_confirmation_phone)).getRawText());
        // The city is the third entry of the city list, the one fillForm taps.
        assertEquals("Казань", ((TextView) main.findViewById(R.id.text_view_city)).getText().toString());
        String picked = ((EditText) main.findViewById(R.id.edit_text_confirmation_address)).getText().toString();
        // Only the prefix is checked, because the house number depends on the latitude of the
        // tapped point.
        assertTrue(picked.startsWith("ул. Тверская, "));

        ((Spinner) main.findViewById(R.id.spinner_choose_delivery_type)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.action_do_order);
        waitUntil(() -> container(main) instanceof CartFragment);
        // The order number is taken from the digits of the last snackbar. The full-text assertion
        // that follows then confirms the snackbar really is the acceptance message.
        String orderId = last(snackbars).replaceAll("[^0-9]", "");
        assertEquals("Заказ № " + orderId + " принят", last(snackbars));
        assertEquals(0, App.getInstance().getShoppingCart().getCountProduct());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty_cart).getVisibility());

        JsonObject order = serverOrder(main, orderId);
        assertEquals(1, order.get("paymentType").getAsInt());
        // The server stored payment type 1 for cash (position 0) and delivery type 2 for spinner
        // position 1.
        assertEquals(2, order.get("deliveryTypeId").getAsInt());
        assertEquals("Казань", order.get("city").getAsString());
        assertEquals(picked, order.get("address").getAsString());
        assertEquals("9161234567", order.get("phone").getAsString());
    }

    @Test
    public void aPickupOrderNeedsNoAddress() {
        MainActivity main = openOrderForm();
        fillForm(main);
        ((Spinner) main.findViewById(R.id.spinner_choose_delivery_type)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.action_do_order);
        waitUntil(() -> container(main) instanceof CartFragment);
    }

    @Test
    public void onlineOrderIsClearedOnlyOnceThePaymentIsConfirmedOnReturn() {
        MainActivity main = openOrderForm();
        sendOnlineOrder(main);
        main.onBackPressed();
        waitUntil(() -> container(main) instanceof PlaceOrderFragment
                && main.findViewById(R.id.progress_bar_order_confirmation).getVisibility() == View.GONE);
        assertEquals(1, App.getInstance().getShoppingCart().getCountProduct());

        // The name survives the return, so sendOnlineOrder reuses the filled form and only picks
        // online payment and sends again.
        OrderModel paid = sendOnlineOrder(main);
        List<String> snackbars = snackbars(main);
        server.markPaid(paid.getOrderId());
        main.onBackPressed();
        waitUntil(() -> container(main) instanceof CartFragment);
        assertEquals(0, App.getInstance().getShoppingCart().getCountProduct());
        assertEquals("Заказ № " + paid.getOrderId() + " оплачен и принят", last(snackbars));
    }

    @Test
    public void aFailedPaymentCheckIsRetriedWithoutSendingTheOrderAgain() throws Exception {
        MainActivity main = openOrderForm();
        OrderModel order = sendOnlineOrder(main);
        List<String> snackbars = snackbars(main);
        // With the server stopped, the check on leaving the page fails and shows a snackbar. The
        // finally block restarts the server even if the wait times out, so later tests still have
        // one.
        server.stop();
        try {
            main.onBackPressed();
            waitUntil(() -> !snackbars.isEmpty());
        } finally {
            server.start();
        }
        server.markPaid(order.getOrderId());
        ViewGroup content = main.findViewById(android.R.id.content);
        // The snackbar is the last child added to the content view. Its action retries the payment
        // check, which now finds the order paid under the same number.
        content.getChildAt(content.getChildCount() - 1).findViewById(R.id.snackbar_action).performClick();
        waitUntil(() -> container(main) instanceof CartFragment);
        assertEquals("Заказ № " + order.getOrderId() + " оплачен и принят", last(snackbars));
    }

    @Test
    public void paymentPageCallbackWithStatusZeroClearsTheCart() throws Exception {
        MainActivity main = openOrderForm();
        OrderModel order = sendOnlineOrder(main);
        WebView page = main.findViewById(R.id.webView);
        // Matching the "&" after the id keeps a longer id that merely starts with the same digits
        // from passing.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("orderId=" + order.getOrderId() + "&"));
        ((WebViewFragment.WebAppInterface) shadowOf(page).getJavascriptInterface("Android")).onPaymentResult("{\"status\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, App.getInstance().getShoppingCart().getCountProduct());

        // the page calls the bridge on a thread of its own
        Thread bridge = new Thread(() -> ((WebViewFragment.WebAppInterface) shadowOf(page).getJavascriptInterface("Android")).onPaymentResult("{\"status\":0}"));
        bridge.start();
        // join waits for the bridge call to return, and the wait that follows covers whatever it
        // passed on to the main thread.
        bridge.join();
        waitUntil(() -> container(main) instanceof CartFragment);
        assertEquals(0, App.getInstance().getShoppingCart().getCountProduct());
        // This confirmation comes as a toast, not as a snackbar.
        assertEquals("Заказ № " + order.getOrderId() + " оплачен и принят", ShadowToast.getTextOfLatestToast());
    }

    /** From the main screen: one product into the cart, the cart, then the order form. */
    private static MainActivity openOrderForm() {
        MainActivity main = launch();
        RecyclerView products = main.findViewById(R.id.recycler_view_products_list);
        waitUntil(() -> products.getChildCount() > 0);
        products.getChildAt(0).findViewById(R.id.button_add_to_cart_product_list).performClick();
        click(main, R.id.action_choose_cart);
        // Waiting for the cart content to be visible, not just the button, makes sure the product
        // arrived and the empty layout is not showing.
        waitUntil(() -> main.findViewById(R.id.button_proceed_order) != null
                && main.findViewById(R.id.layout_cart_content).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.button_proceed_order).performClick();
        waitUntil(() -> container(main) instanceof PlaceOrderFragment);
        return main;
    }

    /** Name, phone and the third city of the list; the address is typed unless already given. */
    private static void fillForm(MainActivity main) {
        ((EditText) main.findViewById(R.id.edit_text_confirmation_name)).setText("Анна");
        ((EditText) main.findViewById(R.id.edit_text_confirmation_phone)).setText("9161234567");
        main.findViewById(R.id.view_city).performClick();
        // The request is only peeked, so its request code is kept for receiveResult while the city
        // activity is built from it.
        Intent cityRequest = shadowOf(main).peekNextStartedActivityForResult().intent;
        ChooseCityActivity cities = next(main, ChooseCityActivity.class);
        RecyclerView list = cities.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(2).performClick();
        // Tapping a city must finish ChooseCityActivity by itself; its result code and intent are
        // then handed back to the main activity as an activity result.
        assertTrue(cities.isFinishing());
        shadowOf(main).receiveResult(cityRequest, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form, picks the online payment and sends; returns the order the payment page got. */
    private static OrderModel sendOnlineOrder(MainActivity main) {
        // An empty name means a fresh form: it is filled and a street is typed, since this path
        // has no map pick. A form kept from an earlier send is reused as it is.
        if (((EditText) main.findViewById(R.id.edit_text_confirmation_name)).length() == 0) {
            fillForm(main);
            ((EditText) main.findViewById(R.id.edit_text_confirmation_address)).setText("ул. Тверская, 7");
        }
        ((Spinner) main.findViewById(R.id.spinner_choose_payment)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.action_do_order);
        waitUntil(() -> container(main) instanceof WebViewFragment);
        assertEquals(main.getString(R.string.title_web_view_payment), main.getTitle().toString());
        // The payment page fragment receives the order as a Parcelable argument, which is also
        // what its loaded URL is built from.
        return container(main).getArguments().getParcelable("orderModel");
    }

    private static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A tap on the toolbar action with this id (its action view). */
    private static void click(MainActivity main, int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        View action = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(itemId).getActionView();
        // When the action view contains the inner order text view, that view is tapped; otherwise
        // the action view itself is.
        View inner = action.findViewById(R.id.actionbar_order_text_view);
        (inner != null ? inner : action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Collects the texts of the snackbars shown from now on (they sit in the content view). */
    private static List<String> snackbars(Activity activity) {
        List<String> shown = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView text = child.findViewById(R.id.snackbar_text);
                if (text != null) shown.add(text.getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    private static String last(List<String> texts) {
        // An empty list gives "" so an assertion fails with a readable mismatch instead of an
        // index exception.
        return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
    }

    /** The order as the server keeps it (its check-purchased answer). */
    private static JsonObject serverOrder(Activity activity, String orderId) throws Exception {
        // The server's check-purchased endpoint is read directly, under the app's base_url, to
        // compare what was stored with the form; try-with-resources closes the stream.
        URL url = new URL(activity.getString(R.string.base_url) + "/common/order/check-purchased?orderId=" + orderId);
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
