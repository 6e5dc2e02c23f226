/*
 * Opens the delivery terms from the menu and checks that the fragment in the container shows a
 * visible text beginning with the first delivery rule.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.TermsOfDeliveryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class TermsOfDeliveryFragmentTest extends StoreTestBase {

    @Test
    public void showsTheDeliveryRulesOfTheSettings() {
        MainActivity main = launch();
        clickMenuItem(main, "Условия доставки");

        // No wait precedes this lookup, so the test relies on the fragment switch being done by
        // the time clickMenuItem returns.
        Fragment terms = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(terms instanceof TermsOfDeliveryFragment);
        TextView text = terms.getView().findViewById(R.id.termsOfDelivery);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.getText().toString().startsWith("Доставка по городу в течение двух дней."));
    }
}
