/*
 * On each broadcast, onReceive builds a notification titled with the app name and posts it under
 * one fixed id, so a newer reminder replaces one still showing instead of stacking. On Android O
 * and later a channel is registered before the builder is made, because builders there must name
 * one.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the alarm set by WakeupAlarmManager and posts the reminder notification, which opens
 * AppActivity.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Channel id for O and later; registering the same id again on every alarm keeps a single
     * channel rather than adding another.
     */
    static final String CHANNEL_ID = "remind";
    /**
     * Fixed id given to notify, so each post replaces the previous reminder.
     */
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.app_name);
        Notification.Builder builder;
        // Channels exist only from API 26; older devices use the builder without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, AppActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP removes
        // activities above an existing AppActivity so the tap returns to it.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // API 31 and later require a mutability flag, hence FLAG_IMMUTABLE there and
        // FLAG_UPDATE_CURRENT below it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        // setAutoCancel removes the notification once it is tapped.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.remind_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
