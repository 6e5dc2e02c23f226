/*
 * Uses StoreTestBase's server and its waitUntil loop, but asserts nothing. It draws the two
 * screens at a fixed phone size with native graphics and writes them out as PNG files. The start
 * activity is resolved through the package manager, so what starts is whatever the manifest
 * declares.
 */
package ru.lantelor.online_store_andorid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.App.App;

/**
 * The start command (README), not a test: Robolectric is the app's host here. Starts the store server,
 * launches the manifest's MAIN/LAUNCHER activity as a phone's launcher does, runs the looper through the
 * splash timer until MainActivity shows its first section, and saves a PNG of each screen under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends StoreTestBase {

    @Test
    public void start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the resolved launcher component, so changing the manifest's
        // launcher changes what starts here without editing this code.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(type, launcher).setup().get();
        // The first picture is taken only after the settings request has answered.
        waitUntil(() -> App.getInstance().getSettings() != null);
        save(splash, "1-splash");
        waitUntil(() -> {
            // Each pass moves the clock forward one second, so the splash timer can run out and
            // start MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        // A real pause gives work answering on other threads time to finish. The following wait,
        // whose condition already holds, then idles the main looper once to run what that work
        // posted.
        Thread.sleep(500);
        waitUntil(() -> true);
        save(main, "2-main");
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window
        // at the configured screen qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first run, and the path is relative to the working
        // directory of the run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
