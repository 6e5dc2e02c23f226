/*
 * Checks how the splash screen starts the app: it loads settings from the test server, subscribes
 * to the push topic, builds the drawer menu and picks the first section from the server's menu
 * settings. A second test stops the server to force a load error, then checks that the snackbar's
 * reload action finishes the start once the server is back. Both tests share the StoreTestBase
 * server. Any change they make to it is undone in a finally block, so later tests see the default
 * settings and a running server.
 */
package ru.lantelor.online_store_andorid.Activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CategoryFragment.CategoryFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment.ProductListFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class SplashActivityTest extends StoreTestBase {

    @Test
    public void startLoadsSettingsAndOpensTheFirstSection() {
        // Firebase keeps its topic operations in the preferences of the context it started with
        SharedPreferences firebase = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        // The queue is cleared first, so afterwards it holds only the operation queued by this
        // launch.
        firebase.edit().remove("topic_operation_queue").commit();
        MainActivity main = launch();
        assertNotNull(App.getInstance().getSettings());
        // The queue must hold exactly one operation, for the shop_news topic taken from the push
        // settings.
        assertEquals(",S!shop_news", firebase.getString("topic_operation_queue", ""));
        // not signed in: no "Мои заказы", "Войти" instead of "Выйти"
        assertEquals(Arrays.asList("Все товары", "Каталог", "Корзина", "Избранное", "Акции", "Условия доставки",
                "Контакты", "Наши адреса", "Сканер штрих-кода", "О программе", "Войти"), menuTitles(main));
        // While startFromCatalog keeps its default, the first section is the product list.
        assertTrue(container(main) instanceof ProductListFragment);

        JsonObject menuSettings = server.settingsSection("menuSettings");
        // The server's settings section is changed in place, so the next launch reads the catalog
        // flag. The finally block puts 0 back, so tests that run later still start on the product
        // list.
        menuSettings.addProperty("startFromCatalog", 1);
        try {
            assertTrue(container(launch()) instanceof CategoryFragment);
        } finally {
            menuSettings.addProperty("startFromCatalog", 0);
        }
    }

    @Test
    public void serverDownShowsReloadThatWorksOnceTheServerIsUp() throws Exception {
        server.stop();
        final SplashActivity splash;
        try {
            splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            // The snackbar's text view exists only after the settings request has failed. The
            // server is restarted in finally, so a failed wait does not leave it stopped for the
            // rest of the class.
            waitUntil(() -> splash.findViewById(R.id.snackbar_text) != null);
        } finally {
            server.start();
        }
        assertEquals(splash.getString(R.string.error_on_load_settings),
                ((TextView) splash.findViewById(R.id.snackbar_text)).getText().toString());
        Button reload = splash.findViewById(R.id.snackbar_action);
        assertEquals(splash.getString(R.string.snackbar_button_reload), reload.getText().toString());
        // The progress bar is hidden while the error is shown.
        assertEquals(View.GONE, splash.findViewById(R.id.progress_bar_splash_activity).getVisibility());

        reload.performClick();
        waitUntil(() -> {
            // Each pass moves the clock forward one second, so the splash timer can run out and
            // start MainActivity after the settings load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the fragment that currently fills the main container, or null before one is
     * attached.
     */
    private static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
