package ru.lantelor.online_store_andorid.Activity.MainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class MainActivityLogOutTest extends StoreTestBase {

    @Test
    public void logOutAfterTheDialogDropsTheTokenLeavesTheTopicAndOffersSignIn() {
        App.getInstance().getAppUser().setAccessToken("token-of-a-signed-in-user");
        MainActivity main = launch();
        clickMenuItem(main, "Выйти");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(App.getInstance().getAppUser().isAuthinticated());
        // Without Play services here the topic operation waits in Firebase's queue.
        String topics = main.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", "");
        assertTrue(topics.endsWith(",U!shop_news"));
        assertTrue(main.isFinishing());
        MainActivity restarted = next(main, MainActivity.class);
        waitUntil(() -> menuTitles(restarted).contains("Войти"));
        assertFalse(menuTitles(restarted).contains("Мои заказы"));
    }
}
