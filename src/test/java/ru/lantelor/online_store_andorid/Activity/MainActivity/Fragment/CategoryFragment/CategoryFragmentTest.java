/*
 * Checks the catalogue drill-down. The drawer entry whose fragment is a CategoryFragment is
 * clicked, a top category opens a nested CategoryFragment, and a leaf category opens a
 * ProductListFragment titled after it. Every product it lists must be named for that category.
 * tapCategory finds the category list in whichever fragment sits in the container at that moment
 * and clicks the row with the matching title.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CategoryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment.ProductListFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment.RecyclerProductsListAdapter;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Helper.MainMenu.MainMenuItem;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class CategoryFragmentTest extends StoreTestBase {

    /** Waits for the shown category list and taps the category with the given title. */
    private static void tapCategory(MainActivity main, String title) {
        // The list is looked up again on each call because every tap replaces the container's
        // fragment, so a list kept from before would belong to the previous screen.
        final RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getView().findViewById(R.id.recycler_view_category_list);
        final RecyclerCategoriesListAdapter adapter = (RecyclerCategoriesListAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        // The short idle gives the rows time to be laid out; findViewHolderForAdapterPosition
        // returns null for unbound positions and the click would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // When no title matches, nothing is clicked and the instanceof check that follows fails.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getCategoryList().get(i).getTitle().equals(title)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerCatalogLeadsThroughSubcategoriesToProducts() {
        MainActivity main = launch();
        ListView menu = main.findViewById(R.id.main_menu_list);
        // The entry is chosen by its fragment type, so the test does not depend on the drawer
        // text.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MainMenuItem) menu.getAdapter().getItem(i)).getFragment() instanceof CategoryFragment) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategoryFragment);

        tapCategory(main, "Одежда");
        Fragment sub = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(sub instanceof CategoryFragment);
        tapCategory(main, "Куртки");

        Fragment products = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(products instanceof ProductListFragment);
        assertEquals("Куртки", main.getSupportActionBar().getTitle().toString());
        RecyclerView list = products.getView().findViewById(R.id.recycler_view_products_list);
        final RecyclerProductsListAdapter adapter = (RecyclerProductsListAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItemCount() > 0);
        // Six products are expected, each named with the category's prefix.
        assertEquals(6, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertTrue(adapter.getItem(i).getProductName().startsWith("Куртка"));
        }
    }
}
