/*
 * Tests leaving the app by pressing back twice, and logging out. The PhoneBack shadow, applied
 * only to the first test through @Config, replaces Robolectric's back handling so that isFinishing
 * reflects a real finish. The logout test seeds a token, confirms the dialog, and then checks the
 * user's state, Firebase's topic queue, the finish, and the restarted activity's menu.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class MainActivityTest extends StoreTestBase {

    /**
     * Robolectric's Activity.onBackPressed marks the activity finished without calling its finish();
     * a phone's framework (the app targets API 28) ends back in finishAfterTransition() -> finish().
     */
    @Implements(Activity.class)
    public static class PhoneBack extends ShadowActivity {
        /**
         * Robolectric injects the activity being shadowed into this field.
         */
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void onBackPressed() {
            activity.finishAfterTransition();
        }
    }

    @Test
    @Config(shadows = PhoneBack.class)
    public void backTwiceWithinThreeSecondsLeaves() {
        MainActivity main = launch();
        // The first press only warns: the activity keeps running and the snackbar shows the hint.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals("Нажмите «Назад» ещё раз, чтобы выйти",
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());

        // after 3 s the first press is forgotten
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds after the first press, this press counts as a first press again and only
        // warns; the next press, made at once, finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutAfterTheDialogDropsTheTokenLeavesTheTopicAndOffersSignIn() {
        // Seeding a token makes the user count as signed in at launch, so the menu offers "Выйти".
        App.getInstance().getAppUser().setAccessToken("token-of-a-signed-in-user");
        MainActivity main = launch();
        clickMenuItem(main, "Выйти");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the dialog's positive button run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(App.getInstance().getAppUser().isAuthinticated());
        // Without Play services here the topic operation waits in Firebase's queue.
        String topics = main.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", "");
        // The shop_news entry must be the last one queued.
        assertTrue(topics.endsWith(",U!shop_news"));
        assertTrue(main.isFinishing());
        // next picks up the activity started by the finishing one; its menu is awaited until it
        // offers sign-in and no longer lists orders.
        MainActivity restarted = next(main, MainActivity.class);
        waitUntil(() -> menuTitles(restarted).contains("Войти"));
        assertFalse(menuTitles(restarted).contains("Мои заказы"));
    }
}
