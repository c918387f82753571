/*
 * Schedules a single wakeup alarm that broadcasts to AlarmReceiver, either a number of days ahead
 * or at the next listed hour of the day. Every method builds the same broadcast PendingIntent,
 * with request code 0 and the same target, so they all address one alarm slot. That is why
 * stopRemind can cancel whatever either scheduling method set. Both scheduling methods cancel
 * first and then set, and any exception is logged and swallowed.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.Calendar;

public class WakeupAlarmManager {

    /**
     * Fires iDay days from now at the current time of day: called at 14:30 with iDay 1 it targets
     * 14:30 tomorrow, and iDay 0 targets the present moment.
     */
    public static void sendRemind(final Context context, int iDay) {
        // Clears any earlier alarm in the shared slot before the new time is set.
        stopRemind(context);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        cal.add(Calendar.DAY_OF_YEAR, iDay);

        try {
            Intent intent = new Intent(context, AlarmReceiver.class);
            // Android 12 and later require a PendingIntent to declare its mutability, so
            // FLAG_IMMUTABLE is used there and FLAG_UPDATE_CURRENT below that level.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
        } catch(Exception e) {
            Log.i("AlarmReceiver", "Error in sendRemind : " + e.getMessage());
            e.printStackTrace();
        }
    }

    static private String TAG = "WakeupAlarmManager";
    /**
     * A null or empty array returns early without cancelling any alarm already set. Arrays.sort
     * reorders the caller's array in place.
     */
    static void sendRemindByHours(final Context context, int[] hours) {
        Log.d(TAG, "sendRemindByHours");
        if(hours == null || hours.length == 0) {

            return;
        }
        stopRemind(context);

        Arrays.sort(hours);

        Calendar cur = Calendar.getInstance();
        Log.d(TAG, "Current Date" + cur.getTime());
        // Stays -1 unless some listed hour is strictly later than the current hour.
        int hour = -1;
        int curHour = cur.get(Calendar.HOUR_OF_DAY);                //当前小时
        for(int i=0; i<hours.length; i++) {
            // The comparison is strict, so the current hour is skipped: with hours {9, 13, 20} at
            // 13:40 the loop picks 20, giving today at 20:00.
            if(hours[i] > curHour) {
                hour = hours[i];
                break;
            }
        }

        // No later hour today, so the earliest listed hour is used tomorrow: at 21:00 with {9, 13,
        // 20} the target is 09:00 the next day.
        if(hour < 0) {
            hour = hours[0];
            cur.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Calendar is lenient by default, so an hour outside 0 to 23 rolls over; for example 25
        // becomes 01:00 the following day.
        cur.set(Calendar.HOUR_OF_DAY, hour);
        cur.set(Calendar.MINUTE, 0);
        cur.set(Calendar.SECOND, 0);
        Log.d(TAG, "Remind Date" + cur.getTime());

        try {
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, cur.getTimeInMillis(), pendingIntent);
        } catch(Exception e) {
            Log.i("AlarmReceiver", "Error in sendRemind : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a PendingIntent equal to the one used by both scheduling methods (same component,
     * request code 0), so cancel matches that alarm.
     */
    public static void stopRemind(final Context context) {


        try {
            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                    alarmIntent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pIntent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
