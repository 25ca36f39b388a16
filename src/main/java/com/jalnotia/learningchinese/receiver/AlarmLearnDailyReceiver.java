/*
 * Posts the daily study reminder. onReceive builds a tap action that opens HomeActivity and builds
 * the notification on the shared channel. It makes sure that channel exists, then posts the
 * notification under a fixed id.
 */
package com.jalnotia.learningchinese.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.R;

/**
 * Fired daily by the alarm Util.setAlarmLearnDaily sets: posts a notification inviting the user to
 * study, which opens HomeActivity.
 */
public class AlarmLearnDailyReceiver extends BroadcastReceiver {
    /**
     * One channel for both reminders; AlarmReceiver posts on it too.
     */
    static final String CHANNEL_ID = "jalnotia_learningchinese_reminder";
    /**
     * Posting again under the same id replaces the earlier reminder instead of adding a second
     * one; the id also serves as the pending intent's request code.
     */
    static final int NOTIFICATION_ID_LEARN_DAILY = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent homeIntent = new Intent(context, HomeActivity.class);
        // A receiver's context is not an activity, so NEW_TASK is needed to start one; CLEAR_TOP
        // removes activities above an existing HomeActivity so that one comes to the front.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // From API 31 a pending intent must state its mutability, hence FLAG_IMMUTABLE;
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching pending intent left from an
        // earlier reminder.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_LEARN_DAILY, homeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_learn_daily))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        // On API 26 and up a notification posted to a channel that does not exist is not shown, so
        // the channel is created before notify.
        createNotificationChannel(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID_LEARN_DAILY, builder.build());
    }

    /**
     * From API 26 a notification is shown only on a channel; creating an existing channel again
     * changes nothing.
     */
    static void createNotificationChannel(Context context) {
        // Below API 26 there are no channels, and the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }
}
