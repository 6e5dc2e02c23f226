/*
 * Walks the cart through one scenario on the main activity. Products are added from the product
 * list, and the toolbar badge and the drawer count are read. The cart screen's plus and minus
 * buttons, swipe-to-remove with undo, the delayed removal and the empty state are then checked
 * against the displayed total. Helpers read text views by id, cut the total down to digits, scan
 * the drawer menu adapter for the visible cart count, and build a left swipe from raw touch
 * events. The main looper is idled between steps so that work posted to it has run before each
 * assertion.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CartFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCart;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class CartFragmentTest extends StoreTestBase {

    @Test
    public void countsSwipeUndoTotalBadgesAndEmptyState() {
        MainActivity main = launch();
        RecyclerView products = main.findViewById(R.id.recycler_view_products_list);
        // More than one child is needed so that positions 0 and 1 both exist for the three adds
        // below.
        waitUntil(() -> products.getChildCount() > 1);
        // 990 twice and 1090 once from the product cards
        addToCart(products, 0);
        addToCart(products, 0);
        addToCart(products, 1);
        MenuItem cartItem = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_choose_cart);
        // The badge counts units, not distinct products: two of the first and one of the second
        // make 3.
        assertEquals("3", text(cartItem.getActionView(), R.id.actionbar_notifcation_textview));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false turns the animation off, so the drawer opens at once and its menu rows can
        // be read without waiting.
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals("(3)", drawerCartCount(main));
        drawer.closeDrawer(GravityCompat.START, false);

        cartItem.getActionView().performClick();
        waitUntil(() -> main.findViewById(R.id.recycler_view_products_list_in_cart) != null);
        RecyclerView rows = main.findViewById(R.id.recycler_view_products_list_in_cart);
        // Two rows for three units, because the repeated product shares one row with a count of 2.
        waitUntil(() -> rows.getChildCount() == 2);
        // The expected total is 2 × 990 + 1090 = 3070.
        assertEquals("3070", total(main));

        // Row 0 is the product added twice, so plus takes its count from 2 to 3 and the total to 3
        // × 990 + 1090 = 4060, and minus brings both back.
        rows.getChildAt(0).findViewById(R.id.button_add_item_to_cart).performClick();
        assertEquals("3", text(rows.getChildAt(0), R.id.edit_text_item_count));
        assertEquals("4060", total(main));
        rows.getChildAt(0).findViewById(R.id.button_remove_item_from_cart).performClick();
        assertEquals("2", text(rows.getChildAt(0), R.id.edit_text_item_count));
        assertEquals("3070", total(main));

        // a swipe shows the undo row; undo brings the product back
        swipeLeft(rows, rows.getChildAt(1));
        View undo = rows.getChildAt(1).findViewById(R.id.layout_request_item_undo);
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.findViewById(R.id.button_undo_remove_request).performClick();
        // Four seconds of looper time run past any pending removal delay, so a row still present
        // afterwards shows that undo cancelled the removal rather than delayed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("3070", total(main));

        // without undo the row goes after the delay and the total follows
        swipeLeft(rows, rows.getChildAt(1));
        // With no undo, the 1090 row is gone once the delay has run, leaving 2 × 990 = 1980.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("1980", total(main));
        drawer.openDrawer(GravityCompat.START, false);
        // The drawer now shows the 2 remaining units of the single product left.
        assertEquals("(2)", drawerCartCount(main));
        drawer.closeDrawer(GravityCompat.START, false);

        // Two minus clicks take the remaining row from 2 to 0. The idle lets the cart switch to
        // its empty layout before visibility is read.
        rows.getChildAt(0).findViewById(R.id.button_remove_item_from_cart).performClick();
        rows.getChildAt(0).findViewById(R.id.button_remove_item_from_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty_cart).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_cart_content).getVisibility());
        // the removal is stored too
        assertEquals(0, new ShoppingCart(main).getItems().size());
    }

    /**
     * Child index stands for adapter position only while the list is unscrolled. The idle lets the
     * badge update before the next add.
     */
    private static void addToCart(RecyclerView products, int position) {
        products.getChildAt(position).findViewById(R.id.button_add_to_cart_product_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String total(MainActivity main) {
        // Every non-digit is stripped, so a total shown with spaces or a currency sign still
        // compares as 3070.
        return text(main.findViewById(R.id.layout_cart_content), R.id.text_view_cart_order_price).replaceAll("[^0-9]", "");
    }

    private static String drawerCartCount(MainActivity main) {
        // The idle lets the drawer adapter reflect the latest cart before its rows are built.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = main.findViewById(R.id.main_menu_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, and the text of the first visible
            // count view is returned. The result is "" when no row shows one.
            View item = menu.getAdapter().getView(i, null, menu);
            TextView count = item.findViewById(R.id.text_view_cart_product_count);
            if (count != null && count.getVisibility() == View.VISIBLE) {
                return count.getText().toString();
            }
        }
        return "";
    }

    /** A finger moved left over the row, as ItemTouchHelper reads it. */
    private static void swipeLeft(RecyclerView list, View row) {
        long time = SystemClock.uptimeMillis();
        // The row's top is measured inside the list, so this y is the middle of the row in the
        // list's own coordinates, where the events are dispatched.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of the width each, 10 ms apart, start 10 px from the right edge.
        // For a width of 1000 the finger goes 990, 890 … down to -10, far enough to count as a
        // swipe.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 0, y, 0));
        // One second of looper time lets the swipe animation finish so the undo layout is in
        // place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
