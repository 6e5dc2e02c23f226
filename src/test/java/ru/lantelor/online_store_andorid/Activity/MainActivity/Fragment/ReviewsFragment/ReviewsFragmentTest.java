/*
 * Covers reviews in four parts: the preview on a product page, the paged full list, leaving a
 * review (including the refusal of an empty text), and a product with no reviews. openProduct taps
 * a product row by its list position. Each check resolves the fragment in R.id.container afresh,
 * because the fragment there changes as the test navigates. rowName and footer read laid-out rows,
 * so they are called only after a scroll and an idle, or after a wait.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ReviewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.LeaveFeedback.LeaveFeedbackFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class ReviewsFragmentTest extends StoreTestBase {

    @Test
    public void productReviewsArePagedAndALeftReviewIsListedWhileAnEmptyFieldIsRefused() {
        MainActivity main = launch();
        // Position 2 is the product these assertions expect to have 11 reviews; the second test
        // uses position 3 for one with none.
        openProduct(main, 2);

        // The product page previews the first part of its 11 reviews, newest first, above its footer button.
        waitUntil(() -> {
            // The page may not have its view or list yet, so both are checked for null before the
            // adapter count is read.
            View page = container(main).getView();
            return page != null && list(page, R.id.review_recycler_view) != null
                    && list(page, R.id.review_recycler_view).getAdapter().getItemCount() == 11;
        });
        // Row 0 is the newest review.
        assertEquals("Татьяна", rowName(list(container(main).getView(), R.id.review_recycler_view), 0));

        container(main).getView().findViewById(R.id.button_reviews).performClick();
        waitUntil(() -> container(main) instanceof ReviewsFragment && container(main).getView() != null
                && list(container(main).getView(), R.id.review_recycler_view).getAdapter().getItemCount() == 10);
        RecyclerView reviews = list(container(main).getView(), R.id.review_recycler_view);
        // Scrolling to the last loaded row, index 9, loads the second page; index 10 is then
        // scrolled to and the looper idled, so that row is laid out before it is read.
        reviews.scrollToPosition(9);
        waitUntil(() -> reviews.getAdapter().getItemCount() == 11);
        reviews.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 10 is the oldest review and the only one on the second page.
        assertEquals("Светлана", rowName(reviews, 10));

        container(main).getView().findViewById(R.id.button_leave_a_review).performClick();
        waitUntil(() -> container(main) instanceof LeaveFeedbackFragment);
        View form = container(main).getView();
        ((EditText) form.findViewById(R.id.edit_text_feedback_name)).setText("Вера");
        ((RatingBar) form.findViewById(R.id.rating_bar)).setRating(5);
        // The name and rating are filled but the text is empty, so the submission must be refused.
        form.findViewById(R.id.button_leave_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Searches the whole window for a visible view with the exact message, and the form must
        // still be the current screen.
        assertTrue(shows(main.getWindow().getDecorView(), "Заполните все обязательные поля"));
        assertTrue(container(main) instanceof LeaveFeedbackFragment);

        ((EditText) form.findViewById(R.id.edit_text_feedback_text)).setText("Сидит отлично.");
        form.findViewById(R.id.button_leave_feedback).performClick();
        // After a valid submission the screen returns to the reviews list, again with a first page
        // of 10.
        waitUntil(() -> container(main) instanceof ReviewsFragment && container(main).getView() != null
                && list(container(main).getView(), R.id.review_recycler_view).getAdapter().getItemCount() == 10);
        // The new review is the newest, so it heads the list.
        assertEquals("Вера", rowName(list(container(main).getView(), R.id.review_recycler_view), 0));
    }

    @Test
    public void aProductWithoutReviewsOffersToLeaveOne() {
        MainActivity main = launch();
        openProduct(main, 3);
        waitUntil(() -> container(main).getView() != null && list(container(main).getView(), R.id.review_recycler_view) != null
                && list(container(main).getView(), R.id.review_recycler_view).getChildCount() == 1);
        // The footer's text is awaited because it may change after the empty result arrives.
        waitUntil(() -> "Оставить отзыв".equals(footer(main).getText().toString()));
        footer(main).performClick();
        waitUntil(() -> container(main) instanceof LeaveFeedbackFragment);
    }

    /**
     * Waits only for rows to exist, then scrolls to and idles at the position so that
     * findViewByPosition finds a laid-out row; it does not wait for the product screen itself.
     */
    private static void openProduct(MainActivity main, int position) {
        RecyclerView products = list(container(main).getView(), R.id.recycler_view_products_list);
        waitUntil(() -> products.getChildCount() > 0);
        products.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        products.getLayoutManager().findViewByPosition(position).performClick();
    }

    private static TextView footer(MainActivity main) {
        // Takes the first child of the review list; in the no-review case this is the footer row.
        return list(container(main).getView(), R.id.review_recycler_view).getChildAt(0).findViewById(R.id.button_to_go_all_reviews);
    }

    private static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Returns null when the id is absent, which the wait lambdas check before using the list.
     */
    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static String rowName(RecyclerView reviews, int position) {
        // findViewByPosition returns null for a row that is not laid out, so callers scroll and
        // idle first.
        View row = reviews.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.text_view_name_buyer)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        // isShown also requires every ancestor to be visible, and the text must match exactly.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first search through ViewGroup children, stopping at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
