/*
 * Loads the promo list and one promo's detail from the app's bundled assets through SalesApi, and
 * checks that each result reaches its own listener callback. Each callback stores its value in an
 * AtomicReference, and the assertions read those values after the main looper has been moved
 * forward. The detail request asks for postId 2, and that id must come back in the loaded Sale.
 */
package ru.lantelor.online_store_andorid.Model.Api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SalesApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Sale;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class SalesApiTest extends StoreTestBase {

    @Test
    public void promosFromTheAssetsReachTheListener() {
        final AtomicReference<List<Sale>> list = new AtomicReference<>();
        final AtomicReference<Sale> detail = new AtomicReference<>();
        // The API is taken from the running App instance, the same way the screens get it.
        SalesApi api = App.getInstance().getApi().getSalesApi();
        api.getSalesListFromAsset(new SalesApiListener() {
            @Override
            public void onSalesLoaded(List<Sale> sales) {
                list.set(sales);
            }
        });
        api.getSalesDetailFromAsset(2, new SalesApiListener() {
            @Override
            public void onSaleInfoLoaded(Sale sale) {
                detail.set(sale);
            }
        });
        // the asset answers come a second later, as a server would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The asset list holds three promos, and index 1 is the second in the asset's order.
        assertEquals(3, list.get().size());
        assertEquals("Скидка 10% на футболки", list.get().get(1).getTitle());
        // The detail must be the one requested by id 2 in getSalesDetailFromAsset.
        assertEquals(2, detail.get().getPostId());
        assertEquals("Кроссовки: вторая пара в подарок", detail.get().getTitle());
    }
}
