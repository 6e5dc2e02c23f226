/*
 * Reads the bundled settings asset through SettingsApi, and checks that one value from each of the
 * common, menu and push sections arrives in the Settings object passed to the listener.
 */
package ru.lantelor.online_store_andorid.Model.Api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SettingsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class SettingsApiTest extends StoreTestBase {

    @Test
    public void settingsFromTheAssetReachTheListener() {
        // An AtomicReference carries the result out of the anonymous listener, because captured
        // locals must be effectively final.
        final AtomicReference<Settings> loaded = new AtomicReference<>();
        App.getInstance().getApi().getSettingsApi().getSettingsListFromAsset(new SettingsApiListener() {
            @Override
            public void onSettingsListLoaded(Settings settings) {
                loaded.set(settings);
            }
        });
        // the asset answers come a second later, as a server would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // If the looper were not moved forward, the listener would not have run and loaded.get()
        // would be null.
        assertEquals("Магазин", loaded.get().getCommonSettings().getAppName());
        assertEquals("Каталог", loaded.get().getMenuSettings().getTexts().getCatalog());
        assertEquals("shop_news", loaded.get().getPushSettings().getCommonTopic());
    }
}
