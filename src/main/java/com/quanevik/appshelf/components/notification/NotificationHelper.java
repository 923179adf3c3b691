/*
 * Builds and posts notifications through NotificationCompat and the system NotificationManager.
 * showNotification chains the two steps. buildNotification fills a builder with texts, the tap
 * intent, the current time, auto-cancel and maximum priority. postNotification then hands the
 * built Notification to notify under the given id. cancelNotification removes one id, or all of
 * the app's notifications when the id is zero or less.
 */
package com.quanevik.appshelf.components.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public final class NotificationHelper {

    /**
     * Returns the builder without building it, so callers can set more fields first.
     */
    public static NotificationCompat.Builder buildNotification(Context context, PendingIntent contentIntent, int smallIcon, String ticker,
                                        String title, String contentText, boolean withSound, boolean withVibrate, boolean withLights) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(smallIcon);
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(contentText);
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        // Defaults are combined as a bitmask. Sound and lights without vibrate gives DEFAULT_SOUND
        // | DEFAULT_LIGHTS. All three false leaves 0, so no default sound, vibration or lights.
        int defaults = 0;

        if(withSound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if(withVibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if(withLights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);

        return builder;
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // An id of 0 or -1 cancels every notification of the app. This means a notification posted
        // under such an id cannot be cancelled on its own here.
        if(notificationId > 0) {
            manager.cancel(notificationId);
        } else {
            manager.cancelAll();
        }
    }

    public static void postNotification(Context context, int notificationId, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the earlier notification.
        manager.notify(notificationId, notification);
    }

    public static void showNotification(Context context, int notificationId,
                                        PendingIntent contentIntent, int smallIcon, String ticker,
                                        String title, String contentText, boolean withSound, boolean withVibrate, boolean withLights) {
        Notification notification = buildNotification(context, contentIntent, smallIcon, ticker,
                title, contentText, withSound, withVibrate, withLights).build();
        postNotification(context, notificationId, notification);
    }


}
