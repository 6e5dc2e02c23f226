/*
 * Drives phone sign-in end to end through the server helper of StoreTestBase. It enters a number
 * and reaches the code screen. A wrong code must be refused with the user still signed out. The
 * right code must then open a signed-in main screen whose menu offers orders and sign-out.
 */
package ru.lantelor.online_store_andorid.Activity.AuthAcitivty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.lantelor.online_store_andorid.Activity.AuthAcitivty.AuthByPhoneFramgent.AuthByPhoneConfirmCodeFragment;
import ru.lantelor.online_store_andorid.Activity.AuthAcitivty.AuthByPhoneFramgent.AuthByPhoneFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class AuthActivityTest extends StoreTestBase {

    @Test
    public void signInByPhoneRefusesAWrongCodeAndTheRightOneOpensMainWithOrders() {
        MainActivity main = launch();
        clickMenuItem(main, "Войти");
        AuthActivity auth = next(main, AuthActivity.class);
        FragmentManager fragments = auth.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.container) instanceof AuthByPhoneFragment);

        ((EditText) auth.findViewById(R.id.masked_edit_text_phone_number)).setText("9001234567");
        auth.findViewById(R.id.button_get_phone_code).performClick();
        // Sending the number is asynchronous, so the test waits for the confirm-code fragment
        // before it asks for the code.
        waitUntil(() -> fragments.findFragmentById(R.id.container) instanceof AuthByPhoneConfirmCodeFragment);
        String code = server.codeFor("+79001234567");

        EditText codeField = auth.findViewById(R.id.edit_text_auth_code);
        // Picks a code certain to differ from the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        codeField.setText(code.equals("0000") ? "1111" : "0000");
        auth.findViewById(R.id.button_auth_by_phone).performClick();
        waitUntil(() -> auth.findViewById(R.id.snackbar_text) != null);
        assertEquals("Неверный код", ((TextView) auth.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(App.getInstance().getAppUser().isAuthinticated());

        codeField.setText(code);
        auth.findViewById(R.id.button_auth_by_phone).performClick();
        // Success is detected as the next started activity, before any assertion on the signed-in
        // state.
        waitUntil(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertTrue(App.getInstance().getAppUser().isAuthinticated());
        assertEquals("Вы вошли в приложение", ShadowToast.getTextOfLatestToast());
        MainActivity signedIn = next(auth, MainActivity.class);
        // Waits because the signed-in menu items may appear only after the new main screen has
        // started.
        waitUntil(() -> menuTitles(signedIn).contains("Мои заказы"));
        assertTrue(menuTitles(signedIn).contains("Выйти"));
    }
}
