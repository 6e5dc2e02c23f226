/*
 * Checks the favourites screen before and after a product is marked. At first the empty-state
 * layout is shown and the product list is hidden. Then the first product of the full list is
 * opened and marked through the love option, after which favourites lists exactly that product
 * under its title.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.FavoriteFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class FavoriteFragmentTest extends StoreTestBase {

    @Test
    public void favouritesShowTheEmptyStateThenTheProductMarkedOnItsPage() {
        MainActivity main = launch();
        clickMenuItem(main, "Избранное");
        // The type and view checks come first because the menu click may not yet have replaced the
        // fragment, and getView is null until the view is created.
        waitUntil(() -> container(main) instanceof FavoriteFragment && container(main).getView() != null
                && container(main).getView().findViewById(R.id.layout_empty_favorite).isShown());
        assertFalse(container(main).getView().findViewById(R.id.recycler_view_products_list).isShown());

        clickMenuItem(main, "Все товары");
        RecyclerView products = productList(main);
        waitUntil(() -> products.getChildCount() > 0);
        products.getLayoutManager().findViewByPosition(0).performClick();
        waitUntil(() -> container(main).getView() != null && container(main).getView().findViewById(R.id.content_product_info) != null
                && container(main).getView().findViewById(R.id.content_product_info).isShown());
        // FEATURE_OPTIONS_PANEL routes the item through the activity's normal options-menu
        // dispatch, as a real tap would.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.action_love_product));

        clickMenuItem(main, "Избранное");
        waitUntil(() -> container(main) instanceof FavoriteFragment && container(main).getView() != null
                && productList(main).getChildCount() > 0);
        RecyclerView favourites = productList(main);
        assertEquals(1, favourites.getAdapter().getItemCount());
        View card = favourites.getLayoutManager().findViewByPosition(0);
        assertEquals("Футболка белая", ((TextView) card.findViewById(R.id.title)).getText().toString());
        // The empty-state layout must be hidden once a favourite exists.
        assertFalse(container(main).getView().findViewById(R.id.layout_empty_favorite).isShown());
    }

    private static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView productList(MainActivity main) {
        // The idle runs pending fragment work first, so the list found belongs to the fragment now
        // in the container. The product list and the favourites list share this view id.
        shadowOf(Looper.getMainLooper()).idle();
        return container(main).getView().findViewById(R.id.recycler_view_products_list);
    }
}
