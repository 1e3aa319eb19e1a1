// Stand-in for Play services' GoogleApiAvailability (not served here): the real basement class plus an error notification.
package com.google.android.gms.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    private static final String CHANNEL_ID = "com.google.android.gms.availability";
    private static final int NOTIFICATION_ID = 39789;
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Posts one notification naming the error code. */
    public void showErrorNotification(Context context, int errorCode) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Posts for any error code and sets no tap action, while the Play services method notifies
        // only for errors the user can resolve and opens their resolution.
        manager.notify(NOTIFICATION_ID, builder
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle("Google Play services")
                .setContentText(getErrorString(errorCode))
                .setAutoCancel(true)
                .build());
    }
}
