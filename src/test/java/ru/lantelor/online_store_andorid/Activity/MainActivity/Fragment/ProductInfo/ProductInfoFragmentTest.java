/*
 * Runs one long scenario on the first product in the list. It checks the detail view, adds the
 * product to the cart, toggles it as a favourite twice, then visits the characteristics, the photo
 * gallery and a related product, pressing back between visits. The helpers resolve whatever
 * fragment currently sits in R.id.container, and the test fetches the info view again after each
 * back press rather than reusing the old reference. State that carries across the steps lives in
 * the App singleton's cart and favourite manager.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Characterisctics.CharacteristicsFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductInfoGallery.ZGalleryFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class ProductInfoFragmentTest extends StoreTestBase {

    @Test
    public void productShowsItsDetailsAndLeadsToCartFavouritesCharacteristicsGalleryAndRelations() {
        MainActivity main = launch();
        View products = shown(main, R.id.recycler_view_products_list);
        tapRow(products, 0);
        View info = shown(main, R.id.content_product_info);

        assertEquals("Футболка белая", text(info, R.id.text_view_product_name));
        // startsWith leaves anything after the leading "990" unchecked.
        assertTrue(text(info, R.id.text_view_product_price).startsWith("990"));
        assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.ratingBar_indicator_product_info)).getRating(), 0.01);
        assertTrue(text(info, R.id.text_view_product_info).startsWith("Футболка прямого кроя"));
        // Two pager pages mean two photos, which the gallery step below relies on when it picks
        // page index 1.
        assertEquals(2, ((ViewPager) info.findViewById(R.id.view_pager_product_gallery)).getAdapter().getCount());

        info.findViewById(R.id.button_add_to_cart).performClick();
        // One tap on the button is expected to put exactly one product into the cart.
        assertEquals(1, App.getInstance().getShoppingCart().getCountProduct());

        // The item is taken from the activity's options menu through Robolectric's shadow and
        // passed to onMenuItemSelected, the same path a real menu tap takes.
        MenuItem love = shadowOf(main).getOptionsMenu().findItem(R.id.action_love_product);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, love);
        assertTrue(App.getInstance().getFavoriteManager().compareProductsByFavoriteId(1));
        // A second selection of the same item must undo the first, so the favourite state toggles
        // rather than being set.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, love);
        assertFalse(App.getInstance().getFavoriteManager().compareProductsByFavoriteId(1));

        info.findViewById(R.id.button_characteristics).performClick();
        waitUntil(() -> container(main) instanceof CharacteristicsFragment);
        assertEquals(3, ((ListView) container(main).getView().findViewById(R.id.list_characteristics)).getCount());
        main.onBackPressed();
        info = shown(main, R.id.content_product_info);

        // The second photo opens the gallery at the second photo.
        ((ViewPager) info.findViewById(R.id.view_pager_product_gallery)).setCurrentItem(1);
        // Idling the main looper lets the pager create its page fragments before they are
        // searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pager pages are child fragments of the info fragment; only the page whose "arg_page"
        // argument is 1 (the second photo) has its image clicked.
        for (Fragment page : container(main).getChildFragmentManager().getFragments()) {
            if (page instanceof ViewPagerProductInfo && page.getArguments().getInt("arg_page") == 1) {
                page.getView().findViewById(R.id.image_product).performClick();
            }
        }
        waitUntil(() -> container(main) instanceof ZGalleryFragment);
        // Index 1 shows that the gallery opened at the tapped photo and not at the first one.
        assertEquals(1, ((ViewPager) container(main).getView().findViewById(R.id.view_pager_z_gallery)).getCurrentItem());
        main.onBackPressed();
        info = shown(main, R.id.content_product_info);

        View relations = shown(main, R.id.recycle_view_product_relations);
        // Three related products are expected; tapping row 0 should replace the details with that
        // product.
        assertEquals(3, ((RecyclerView) relations).getAdapter().getItemCount());
        tapRow(relations, 0);
        // The container is re-read on every check, so the wait ends once the related product's
        // fragment shows its name.
        waitUntil(() -> "Футболка чёрная".equals(text(container(main).getView(), R.id.text_view_product_name)));
    }

    /**
     * Returns the fragment currently in R.id.container, which changes as the test navigates.
     */
    private static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Casts without checking, so the id must belong to a TextView inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the view of the fragment in the container shows the given view with content. */
    private static View shown(MainActivity main, int id) {
        waitUntil(() -> {
            View view = container(main).getView() == null ? null : container(main).getView().findViewById(id);
            // A RecyclerView counts as shown only once it has at least one laid-out row, so
            // callers can tap row 0 right away; any other view only has to be attached and
            // visible.
            return view != null && view.isShown() && (!(view instanceof RecyclerView) || ((RecyclerView) view).getChildCount() > 0);
        });
        // Looked up again after the wait because the view found inside the lambda is not kept.
        return container(main).getView().findViewById(id);
    }

    /**
     * findViewByPosition returns only laid-out rows, so the position must be on screen; idling
     * afterwards lets the work posted by the click run before the caller checks the result.
     */
    private static void tapRow(View list, int position) {
        ((RecyclerView) list).getLayoutManager().findViewByPosition(position).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
