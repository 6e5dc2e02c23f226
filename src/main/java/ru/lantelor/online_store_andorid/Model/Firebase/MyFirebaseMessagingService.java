/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * acts only on messages that carry a notification payload, and hands the body text plus the data
 * map to sendNotification. That method builds an intent that starts the app at SplashActivity in a
 * fresh task, copying a non-empty "post" data value as an extra. It wraps the intent in a
 * PendingIntent and posts a notification on the "common" channel, creating that channel first on
 * Android 8 and later.
 */
package ru.lantelor.online_store_andorid.Model.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import ru.lantelor.online_store_andorid.Activity.SplashActivity.SplashActivity;
import ru.lantelor.online_store_andorid.R;

public class MyFirebaseMessagingService
        extends FirebaseMessagingService
{
    private static final String CHANNEL_ID = "common";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages have no notification payload, so they produce no notification here.
        if (remoteMessage.getNotification() != null)
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getData());

    }

    private void sendNotification(String messageBody, Map<String, String> param) {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK is needed to start an activity from a service; with CLEAR_TASK, tapping the
        // notification discards the existing back stack and the app starts over at the splash
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // param is the message's data map; a missing or empty "post" value leaves the intent
        // without the extra.
        String article = param.get("post");
        if (article != null) {
            try {
                if (!article.isEmpty()) {
                    intent.putExtra("post", article);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // A random ID keeps each notification separate rather than replacing the previous one. As
        // the request code it gives each notification a PendingIntent, with its own extras, too.
        int notificationId = new Random().nextInt(999999999);
        // FLAG_UPDATE_CURRENT replaces the extras of any matching PendingIntent with those of this
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // Lollipop and later get a dedicated notification icon; older versions use the launcher
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.cast_ic_notification_0);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        notificationBuilder.setContentTitle(getResources().getText(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        // The LED blinks yellow, on for 1000 ms and off for 300 ms, on devices that honour it.
        notificationBuilder.setLights(Color.YELLOW, 1000, 300);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since Android 8 a notification is shown only in a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not reset the settings the user
            // chose for it, so this runs on every message.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationId /* ID of notification */, notification);
    }
}
