/*
 * Feeds two push messages straight to the messaging service's onMessageReceived, and checks the
 * notifications it posts through NotificationManager. The first notification's content intent is
 * then started through StoreTestBase.launch. The post id travels from the push data through the
 * splash screen into MainActivity, which must end up showing the promo's detail fragment filled in
 * from the server.
 */
package ru.lantelor.online_store_andorid.Model.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.SalesFragment.SalesDetailFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Activity.SplashActivity.SplashActivity;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class MyFirebaseMessagingServiceTest extends StoreTestBase {

    @Test
    public void pushShowsANotificationWhosePostOpensThatPromo() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle bundle = new Bundle();
        // The gcm.n keys make up the notification part as the messaging library reads it from a
        // Bundle, while post carries the app's own JSON data.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "Новая акция");
        bundle.putString("post", "{\"postId\": 3, \"title\": \"Рюкзаки к новому сезону\"}");
        service.onMessageReceived(new RemoteMessage(bundle));
        // The copy keeps the notification keys and changes only the body and the post, so two
        // notifications are posted for different promos.
        Bundle second = new Bundle(bundle);
        second.putString("gcm.n.body", "Ещё одна акция");
        second.putString("post", "{\"postId\": 1, \"title\": \"Другая акция\"}");
        service.onMessageReceived(new RemoteMessage(second));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        // The test does not rely on the order of the manager's list, and reverses it when the
        // first entry is not the first message.
        if (!"Новая акция".equals(shadowOf(shown.get(0)).getContentText().toString())) {
            Collections.reverse(shown);
        }
        // since Android 8 a notification without a created channel is dropped
        assertNotNull(manager.getNotificationChannel(shown.get(0).getChannelId()));
        assertEquals("Новая акция", shadowOf(shown.get(0)).getContentText().toString());

        // tapping it opens the splash with the post, and the splash passes it on to the main screen
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // launch runs the tapped intent through the splash screen, so its extras must survive the
        // hand-over to MainActivity.
        final MainActivity main = launch(tap);
        // The fragment can appear before its text has loaded, so the wait also requires the sale
        // text to be non-empty.
        waitUntil(() -> container(main) instanceof SalesDetailFragment
                && ((TextView) container(main).getView().findViewById(R.id.text_view_sale_text)).length() > 0);
        // The body comes from the server's detail for post 3, not from the title carried in the
        // push.
        assertEquals("Новая коллекция городских рюкзаков уже в продаже.",
                ((TextView) container(main).getView().findViewById(R.id.text_view_sale_text)).getText().toString());
    }

    /**
     * Returns the fragment that currently fills the main container.
     */
    private static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
