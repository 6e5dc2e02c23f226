/*
 * Checks that the order form kept by CurrentOrder survives a new instance built on the same
 * context. A city, payment type and latitude set on one object are read back by another, and
 * before anything is set the form has no city and card payment.
 */
package ru.lantelor.online_store_andorid.Model.AppUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.lantelor.online_store_andorid.Model.Class.City;
import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class CurrentOrderTest {

    @Test
    public void formIsKeptInPreferences() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        CurrentOrder form = new CurrentOrder(context);
        assertTrue(form.getCity().isEmpty());
        assertEquals(CurrentOrder.PAYMENT_TYPE_CARD, (int) form.getPaymentType());

        // The city is built through the app's JSON parser, the same path that server data takes.
        City city = (City) JsonParser.parseEntityFromJson(new JSONObject("{\"cityId\":3,\"name\":\"Казань\"}"), City.class);
        form.setCity(city);
        form.setUserPaymentType(1);
        form.setLatitude(55.7f);

        // A second instance shares no in-memory state with the first, so these reads show that the
        // setters wrote to storage.
        CurrentOrder reloaded = new CurrentOrder(context);
        assertEquals(city, reloaded.getCity());
        assertEquals("Казань", reloaded.getCity().getName());
        assertEquals(1, (int) reloaded.getPaymentType());
        assertEquals(55.7f, reloaded.getLatitude(), 0.001);
    }
}
