package com.jalnotia.learningchinese.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import java.util.ArrayList;

/**
 * Fired by the favourite reminder alarm Util.setAlarmLearnWordFav sets: posts one random
 * bookmarked phrase, Chinese and translation. The notification opens HomeActivity with the
 * phrase's position in FavoriteFragment's list (BookMarkDB.getAllRemindEntry), so the favourites
 * open at that phrase. With no bookmarks nothing is posted.
 */
public class AlarmReceiver extends BroadcastReceiver {
    static final int NOTIFICATION_ID_PHRASE_FAV = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        BookMarkDB db = new BookMarkDB(context);
        ArrayList<GeneralEntry> listFav = db.getAllRemindEntry();
        db.closeDatabase();
        if (listFav.size() == 0) {
            return;
        }

        int position = Util.random(0, listFav.size() - 1);
        GeneralEntry entry = listFav.get(position);

        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra(Def.EXTRA_POSITION_PHRASE_ENTRY, position);
        // FLAG_UPDATE_CURRENT puts this position into a pending intent left from an earlier alarm.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_PHRASE_FAV, homeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AlarmLearnDailyReceiver.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(entry.getKorean())
                .setContentText(entry.getTranslate())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        AlarmLearnDailyReceiver.createNotificationChannel(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID_PHRASE_FAV, builder.build());
    }
}
