/*
 * Checks the two alarm-driven reminders: the daily study notice and the bookmark reminder. Each
 * test schedules an alarm through Util, then fireAlarm sends the PendingIntent of every scheduled
 * alarm aimed at the given receiver, idles the main looper and returns all posted notifications.
 * The bookmark reminder is checked from both sides: the notification's text must match the
 * bookmark at the position carried in its intent, and a home screen built from that intent must
 * highlight that row. The last test builds such an intent by hand with a position past the end of
 * a one-entry list.
 */
package com.jalnotia.learningchinese.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.TestSupport;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Sends the broadcast of the alarm set for the receiver, as AlarmManager does, and returns what is posted. */
    private List<Notification> fireAlarm(Class<?> receiver) throws Exception {
        // Alarms are matched by the class name of their target component, so alarms set for other
        // receivers are left unsent.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                alarm.operation.send();
            }
        }
        // Idling the main looper lets the receiver run and post its notification before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dailyReminderInvitesStudyAndOpensHome() throws Exception {
        // Schedules the daily alarm; the notification it leads to must open the home screen.
        Util.setAlarmLearnDaily(context, 1);
        Notification notification = fireAlarm(AlarmLearnDailyReceiver.class).get(0);
        assertEquals(context.getString(R.string.notify_learn_daily), shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void favouriteReminderPostsABookmarkAndOpensFavouritesAtIt() throws Exception {
        Util.setAlarmLearnWordFav(context);
        // Fired before any content or bookmark exists, the favourite alarm posts nothing.
        assertTrue("no bookmarks, no notification", fireAlarm(AlarmReceiver.class).isEmpty());

        TestSupport.copyContent(context);
        // The first category returned by the category request supplies the id used to fetch its
        // phrases.
        int category = ((ArrayList<GeneralEntry>) TestSupport.request(context, Def.MESS_ID_GET_LIST_CATEGORY, null).getData()).get(0).getId();
        ArrayList<GeneralEntry> phrases = (ArrayList<GeneralEntry>) TestSupport.request(context, Def.MESS_ID_GET_LIST_TOPIC, category).getData();
        BookMarkDB db = new BookMarkDB(context);
        // Three phrases are bookmarked, so the list shown later must have exactly three rows.
        for (int i = 0; i < 3; i++) {
            phrases.get(i).setRemind(true);
            db.addBookmarkEntry(phrases.get(i));
        }
        ArrayList<GeneralEntry> favourites = db.getAllRemindEntry();

        Notification notification = fireAlarm(AlarmReceiver.class).get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // The default of -1 makes a missing extra fail at the list lookup instead of matching any
        // row.
        int position = opens.getIntExtra(Def.EXTRA_POSITION_PHRASE_ENTRY, -1);
        assertEquals(favourites.get(position).getKorean(), shadowOf(notification).getContentTitle());
        assertEquals(favourites.get(position).getTranslate(), shadowOf(notification).getContentText());

        // The home screen is built from the notification's own intent, as a tap on it would start
        // it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, opens).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.list_fav) != null
                && ((ListView) home.findViewById(R.id.list_fav)).getCount() == 3);
        // One second of looper time lets the delayed main-thread work settle before the row
        // colours are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = home.findViewById(R.id.list_fav);
        for (int i = 0; i < 3; i++) {
            TextView chinese = list.getAdapter().getView(i, null, list).findViewById(R.id.tvchinese);
            // Only the row at the reminded position has the highlight colour; the other two must
            // not.
            assertEquals("the reminded row is marked", i == position,
                    chinese.getCurrentTextColor() == context.getColor(R.color.background_light_green_a700_color));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void favouriteReminderPastTheShortenedListOpensFavourites() {
        TestSupport.copyContent(context);
        GeneralEntry phrase = ((ArrayList<GeneralEntry>) TestSupport.request(context, Def.MESS_ID_GET_LIST_TOPIC, 1).getData()).get(0);
        phrase.setRemind(true);
        new BookMarkDB(context).addBookmarkEntry(phrase);
        // posted for the third bookmark, two of them removed since
        Intent opens = new Intent(context, HomeActivity.class).putExtra(Def.EXTRA_POSITION_PHRASE_ENTRY, 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, opens).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.list_fav) != null
                && ((ListView) home.findViewById(R.id.list_fav)).getCount() == 1);
        // This runs the delayed work that uses the position; the test passes as long as nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
