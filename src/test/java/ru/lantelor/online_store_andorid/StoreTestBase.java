package ru.lantelor.online_store_andorid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Activity.SplashActivity.SplashActivity;
import ru.lantelor.online_store_andorid.Helper.MainMenu.MainMenuItem;
import shopserver.StoreServer;

/**
 * Base of the app's tests: the store server runs on this machine at the port of base_url, and the
 * app is started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase {

    protected static StoreServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StoreServer(18089);
            server.start();
        }
    }

    /** A test class with another graphics mode runs in another sandbox, which starts its own server. */
    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Each test's application starts its own Firebase, as a new process would. */
    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Runs the main looper until the condition holds; loopj answers on its own threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the splash with the given extras and returns the MainActivity it opens. */
    public static MainActivity launch(Intent launchIntent) {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent).setup().get();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return main;
    }

    public static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** The activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The titles of the drawer items, in their order. */
    public static List<String> menuTitles(MainActivity main) {
        ListView menu = main.findViewById(R.id.main_menu_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            titles.add(((MainMenuItem) menu.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /** Taps the drawer item with the given title. */
    public static void clickMenuItem(MainActivity main, String title) {
        int position = menuTitles(main).indexOf(title);
        assertTrue("no menu item " + title, position >= 0);
        ListView menu = main.findViewById(R.id.main_menu_list);
        menu.performItemClick(menu, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
