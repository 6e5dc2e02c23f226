/*
 * Drives the product list against the test server. The first test covers the first ten-item page,
 * the thumbnail loading, paging on scroll, adding to the cart from a card, and opening a card; the
 * second covers reloading after a failed page. Both tests read the list's state through its
 * adapter. They step Robolectric's main looper so that scroll-triggered loads and posted callbacks
 * run.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductInfoFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

/** Native graphics, so that a card's picture can be read back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductListFragmentTest extends StoreTestBase {

    @Test
    public void listPagesOnScrollAddsToCartAndOpensTheProduct() {
        MainActivity main = launch();
        final RecyclerView list = main.findViewById(R.id.recycler_view_products_list);
        final RecyclerProductsListAdapter adapter = (RecyclerProductsListAdapter) list.getAdapter();
        // Ten items is the first page; the second page is expected to bring the total to 20.
        waitUntil(() -> adapter.getItemCount() == 10);

        // The card shows the server's picture (/images/RRGGBB.png), not the placeholder.
        String url = adapter.getItem(1).getProductImage();
        // The colour is taken from the file name: for "/images/00FF00.png", the substring from
        // after the last '/' up to length minus 4 drops ".png" and gives "#00FF00".
        int color = Color.parseColor("#" + url.substring(url.lastIndexOf('/') + 1, url.length() - 4));
        ImageView image = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail);
        // Only the top-left pixel is compared, so a placeholder or a still-loading drawable fails
        // the check until the server's picture arrives.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == color);

        // Scrolling to the last loaded item is what triggers loading the next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> {
            // Each check advances the main looper by 50 ms so that delayed and posted main-thread
            // work runs between checks.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return adapter.getItemCount() == 20;
        });
        // Index 10 is the first item of the second page; id 11 shows the pages are appended in
        // order with no gap or repeat.
        assertEquals(11, adapter.getItem(10).getProductId());

        list.scrollToPosition(0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        // After scrolling back, position 0 is bound again, so its card's button can be clicked.
        card.itemView.findViewById(R.id.button_add_to_cart_product_list).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, App.getInstance().getShoppingCart().getCountProduct());
        // The action-bar badge must show the cart count, here "1".
        assertEquals("1", ((TextView) main.findViewById(R.id.actionbar_notifcation_textview)).getText().toString());

        card.itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof ProductInfoFragment);
        // The opened fragment receives the product under the "product" argument key, and the two
        // are compared by name.
        Product product = shown.getArguments().getParcelable("product");
        assertEquals(adapter.getItem(0).getProductName(), product.getProductName());
    }

    @Test
    public void reloadAfterAFailedPageStartsAgainAtTheFirstProduct() throws Exception {
        MainActivity main = launch();
        final RecyclerView list = main.findViewById(R.id.recycler_view_products_list);
        final RecyclerProductsListAdapter adapter = (RecyclerProductsListAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() == 10);
        // Stopping the server makes the second page request fail; the finally block restarts the
        // server even if the wait fails.
        server.stop();
        try {
            list.scrollToPosition(9);
            waitUntil(() -> {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return main.findViewById(R.id.snackbar_action) != null;
            });
        } finally {
            server.start();
        }
        // The old object is kept so the wait can detect the reload by identity, since the first
        // product's id is 1 both before and after.
        final Product shown = adapter.getItem(0);
        main.findViewById(R.id.snackbar_action).performClick();
        waitUntil(() -> adapter.getItem(0) != shown);
        assertEquals(1, adapter.getItem(0).getProductId());
        // Ten items rather than 20 confirms the list was reset to a single first page.
        assertEquals(10, adapter.getItemCount());
    }
}
