/*
 * Tests the reminder alarms under Robolectric. WakeupAlarmManager.sendRemind schedules one
 * RTC_WAKEUP alarm aimed at AlarmReceiver. Firing that alarm posts a notification that opens
 * AppActivity, and stopRemind cancels the alarm. sendRemindByHours is checked against a pinned
 * local clock: at() builds the expected second and next() reads the single scheduled alarm.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Reminders. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own set-up activity and
     * its own AlarmManager shadow.
     */
    private final AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private static String name(android.app.PendingIntent p) {
        return shadowOf(p).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void remindInTwoDaysPostsTheNotificationThatOpensTheGame() throws Exception {
        // The due time is taken before sendRemind runs, so the 1000 ms tolerance below covers the
        // time between the two calls.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 2);
        WakeupAlarmManager.sendRemind(app, 2);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm a = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
        assertEquals(due.getTimeInMillis(), a.triggerAtTime, 1000);
        assertEquals(AlarmReceiver.class.getName(), name(a.operation));

        a.operation.send();
        // send() only queues the broadcast; idling the main looper delivers it, so AlarmReceiver
        // has posted its notification before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.remind_text), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AppActivity.class.getName(), name(n.contentIntent));

        WakeupAlarmManager.stopRemind(app);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /**
     * Returns the epoch second of the given hour, with minutes and seconds zeroed, in the current
     * default zone; at(1, 9) is 09:00:00 tomorrow.
     */
    private long at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * The test also requires exactly one alarm, so each sendRemindByHours call must leave one
     * alarm rather than add to the earlier ones.
     */
    private long next() {
        assertEquals(1, alarms.getScheduledAlarms().size());
        return alarms.peekNextScheduledAlarm().triggerAtTime / 1000;
    }

    @Test
    public void remindByHoursTakesTheNextListedHourElseTomorrowsFirst() {
        TimeZone zone = TimeZone.getDefault();
        // local time is now 14:01
        TimeZone.setDefault(new SimpleTimeZone((int) (14 * 3600000L + 60000 - System.currentTimeMillis() % 86400000), "T"));
        try {
            WakeupAlarmManager.sendRemindByHours(app, new int[] {21, 14, 9, 15});
            assertEquals(at(0, 15), next());
            WakeupAlarmManager.sendRemindByHours(app, new int[] {14, 9});
            assertEquals(at(1, 9), next());
            WakeupAlarmManager.sendRemindByHours(app, new int[0]);
            assertEquals(at(1, 9), next());
        } finally {
            // The default zone is JVM-wide state, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
