/*
 * Drives the product search from start to finish under Robolectric. It launches the main screen
 * through the shared splash helper, waits for the full product list, opens the search screen from
 * the toolbar item and submits a query with the Enter key. The search screen's result is passed
 * back to MainActivity by hand through receiveResult, and that is what makes the main list filter.
 * A second search then checks that the first query was kept as history and filled into the field,
 * and that a query with no matches shows the empty layout with its message.
 */
package ru.lantelor.online_store_andorid.Activity.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment.RecyclerProductsListAdapter;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class SearchActivityTest extends StoreTestBase {

    /** Taps the search item of the product list and builds the search screen it starts. */
    private static ShadowActivity.IntentForResult openSearch(MainActivity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // Returns the intent that the menu action started for a result. The caller builds
        // SearchActivity from it, and later reuses the same intent to route the result back to the
        // main screen.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void queryFiltersTheListAndJoinsTheHistory() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.recycler_view_products_list);
        final RecyclerProductsListAdapter adapter = (RecyclerProductsListAdapter) list.getAdapter();
        // Waiting for the unfiltered count of ten means the later change in count can only come
        // from the search and not from the first load.
        waitUntil(() -> adapter.getItemCount() == 10);

        ShadowActivity.IntentForResult request = openSearch(main);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request.intent).setup().get();
        EditText field = search.findViewById(R.id.edit_text_search);
        field.setText("кроссовки");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter both submits the query and finishes the search screen with a result.
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // The filtered list holds eight items, and each must start with the capitalised form of
        // the lowercase query, so matching ignores case.
        waitUntil(() -> adapter.getItemCount() == 8);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertTrue(adapter.getItem(i).getProductName().startsWith("Кроссовки"));
        }

        request = openSearch(main);
        search = Robolectric.buildActivity(SearchActivity.class, request.intent).setup().get();
        ListView history = search.findViewById(R.id.list_view_user_searched);
        // The history holds exactly one entry, the earlier query, and the field below is expected
        // to be filled with it.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("кроссовки", history.getAdapter().getItem(0));
        field = search.findViewById(R.id.edit_text_search);
        assertEquals("кроссовки", field.getText().toString());

        field.setText("зонт");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        final View empty = main.findViewById(R.id.layout_empty_favorite);
        // A query with no matches reuses the favourites' empty layout, with its text switched to
        // the search message and the return-home button hidden.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("По вашему запросу ничего не найдено", ((TextView) main.findViewById(R.id.text_view_favorite_empty)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.button_return_to_home).getVisibility());
    }
}
