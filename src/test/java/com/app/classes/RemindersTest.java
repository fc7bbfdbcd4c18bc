/*
 * Drives the weekend reminder through Robolectric's shadow alarm and notification managers.
 * Opening GlavnaActivity must leave exactly one future NotifReceiver alarm, and a second opening
 * must not add another. Firing that alarm must post one notification on Utils' channel that
 * reopens GlavnaActivity, and must replace the alarm with a two-week one. reminderAlarms both
 * filters the alarms and asserts their timing, so every test that calls it also checks the Friday
 * or Saturday, 19 or 20 o'clock window.
 */
package com.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    private GlavnaActivity openMainScreen() {
        return Robolectric.buildActivity(GlavnaActivity.class).setup().get();
    }

    /** The alarms set for NotifReceiver, each checked to fall on a Friday or Saturday evening. */
    private List<ScheduledAlarm> reminderAlarms() {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The alarm's PendingIntent keeps the intent it wraps, and that intent's component
            // tells reminder alarms apart from any others.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (NotifReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.triggerAtTime);
                assertTrue(at.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || at.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
                assertTrue(at.get(Calendar.HOUR_OF_DAY) == 19 || at.get(Calendar.HOUR_OF_DAY) == 20);
                found.add(alarm);
            }
        }
        return found;
    }

    @Test
    public void mainScreenShowsEverySoundAndArmsWeekendReminder() {
        GridView grid = openMainScreen().findViewById(R.id.ringtones_grid);
        String[] names = context.getResources().getStringArray(R.array.sound_names);
        // The grid must have one child per entry of sound_names, in the same order, so positions
        // match names.
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i)).getText().toString());
        }

        List<ScheduledAlarm> reminders = reminderAlarms();
        assertEquals(1, reminders.size());
        assertTrue(reminders.get(0).triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void secondOpeningInSameWeekArmsNoSecondReminder() {
        openMainScreen();
        ScheduledAlarm first = reminderAlarms().get(0);
        openMainScreen();
        // Comparing whole lists shows that the same single alarm survived, not merely that the
        // count stayed at one.
        assertEquals(Arrays.asList(first), reminderAlarms());
    }

    @Test
    public void firedReminderPostsNotificationAndArmsTwoWeekReminder() {
        openMainScreen();
        alarms.fireAlarm(reminderAlarms().get(0));
        // Idling the main looper lets the receiver's broadcast run before anything is read.
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(Utils.NOTIF_CHANNEL_NAME, notification.getChannelId());
        assertEquals(context.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GlavnaActivity.class.getName(), opens.getComponent().getClassName());
        int id = opens.getIntExtra("notifikacija_id", 0);
        // The extra picks one of three texts, so an id of 2 must show notif_text2.
        assertTrue(id >= 1 && id <= 3);
        assertEquals(context.getString(new int[]{R.string.notif_text1, R.string.notif_text2, R.string.notif_text3}[id - 1]),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        List<ScheduledAlarm> reminders = reminderAlarms();
        assertEquals(1, reminders.size());
        // The request code tells the two-week alarm apart from the weekend one.
        assertEquals(Utils.twoWeekNotifID, shadowOf(reminders.get(0).operation).getRequestCode());
        // The bound is more than seven days ahead in milliseconds: 7 * 24 * 3600 * 1000 =
        // 604,800,000.
        assertTrue(reminders.get(0).triggerAtTime > System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
    }
}
