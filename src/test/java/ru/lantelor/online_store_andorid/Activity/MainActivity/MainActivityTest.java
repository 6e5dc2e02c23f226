package ru.lantelor.online_store_andorid.Activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class MainActivityTest extends StoreTestBase {

    /**
     * Robolectric's Activity.onBackPressed marks the activity finished without calling its finish();
     * a phone's framework (the app targets API 28) ends back in finishAfterTransition() -> finish().
     */
    @Implements(Activity.class)
    public static class PhoneBack extends ShadowActivity {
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
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals("Нажмите «Назад» ещё раз, чтобы выйти",
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());

        // after 3 s the first press is forgotten
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
