/*
 * Checks the promotions feature in order. The "Акции" menu row shows an unviewed mark at first,
 * and opening the list clears it. The list holds three promos with the newest first, the first one
 * opens a detail text and can be shared, and the mark stays cleared on a new launch. promoMark
 * builds the menu row from the menu adapter and reads the visibility of its red circle.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.SalesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class SalesFragmentTest extends StoreTestBase {

    @Test
    public void promosListDetailsAndShare() {
        MainActivity main = launch();
        assertEquals(View.VISIBLE, promoMark(main));

        clickMenuItem(main, "Акции");
        final SalesFragment sales = (SalesFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        final RecyclerView list = sales.getView().findViewById(R.id.recycler_view_contact_information);
        // Also requiring a laid-out child makes getChildAt(0) safe below.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        // The mark disappears once the list has been opened.
        assertEquals(View.GONE, promoMark(main));
        // the newest promo comes first
        assertEquals("Кроссовки: вторая пара в подарок",
                ((TextView) list.getChildAt(0).findViewById(R.id.text_view_sales_title)).getText().toString());

        list.getChildAt(0).performClick();
        waitUntil(() -> container(main) instanceof SalesDetailFragment
                && ((TextView) container(main).getView().findViewById(R.id.text_view_sale_text)).length() > 0);
        Fragment detail = container(main);
        assertEquals("При покупке двух пар кроссовок вторая бесплатно.",
                ((TextView) detail.getView().findViewById(R.id.text_view_sale_text)).getText().toString());

        // Calls the fragment's handler directly with a fake menu item; the share intent it starts
        // is caught through the activity's shadow.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_contact));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the start is checked: the shared text must begin with the promo title in quotes.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("\"Кроссовки: вторая пара в подарок\""));

        // the promo seen, the next start shows no mark
        assertEquals(View.GONE, promoMark(launch()));
    }

    private static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Asks the adapter for a new row view, with a null convertView, at the index of "Акции" in the
     * menu titles, so the value reflects the adapter's current state rather than any row on
     * screen.
     */
    private static int promoMark(MainActivity main) {
        ListView menu = main.findViewById(R.id.main_menu_list);
        int i = menuTitles(main).indexOf("Акции");
        return menu.getAdapter().getView(i, null, menu).findViewById(R.id.action_unviewed_red_circle).getVisibility();
    }
}
