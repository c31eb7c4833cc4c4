/*
 * Schedules one-shot alarms whose broadcast LocalNotificationReceiver turns into a notification,
 * and records each alarm's request code in private preferences. RemoveAllActiveNotifications
 * rebuilds matching PendingIntents from those codes to cancel the alarms, then clears the record
 * and the shown notifications. Both methods take their Context from Unity's current Activity.
 */
package com.talvetro.runner.localnotifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Local notifications the game schedules: an alarm at the time asked, which LocalNotificationReceiver turns into a
 * notification.
 */
public class LocalNotificationsManager {
    private static final String PREFS = "local_notifications";
    private static final String KEY_SCHEDULED = "scheduled";
    /**
     * Created eagerly and shared; it has no fields of its own, and all state lives in the
     * preferences.
     */
    private static final LocalNotificationsManager INSTANCE = new LocalNotificationsManager();

    public static LocalNotificationsManager GetInstance() {
        return INSTANCE;
    }

    /**
     * Requires Unity's current Activity to be set; the application context is used so that no
     * Activity is held.
     */
    private Context context() {
        return UnityPlayer.currentActivity.getApplicationContext();
    }

    public void ScheduleLocalNotification(Date targetTime, String single, String alert, String soundFile) {
        Context context = context();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Copied because the set that getStringSet returns must not be modified in place.
        Set<String> scheduled = new HashSet<String>(prefs.getStringSet(KEY_SCHEDULED, new HashSet<String>()));
        // The request code is the target time in whole seconds, for example 1700000000500 ms gives
        // 1700000000, and it stays exact while the seconds fit in an int. It also becomes the
        // notification id, so two alarms in the same second share one PendingIntent and the later
        // one replaces the earlier.
        int requestCode = (int) (targetTime.getTime() / 1000);
        // A set, so scheduling the same second twice records it once.
        scheduled.add(String.valueOf(requestCode));
        prefs.edit().putStringSet(KEY_SCHEDULED, scheduled).apply();

        Intent intent = new Intent(context, LocalNotificationReceiver.class)
                .putExtra(LocalNotificationReceiver.EXTRA_TITLE, single)
                .putExtra(LocalNotificationReceiver.EXTRA_TEXT, alert)
                .putExtra(LocalNotificationReceiver.EXTRA_SOUND, soundFile)
                .putExtra(LocalNotificationReceiver.EXTRA_ID, requestCode);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time; on newer Android, set() may deliver
        // later than asked.
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetTime.getTime(), pendingIntent(context, requestCode, intent));
    }

    /** Cancels every scheduled alarm and removes the notifications shown. */
    public void RemoveAllActiveNotifications() {
        Context context = context();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling matches by request code and Intent.filterEquals, which ignores extras, so a
        // bare intent to the receiver finds the scheduled PendingIntent.
        for (String requestCode : prefs.getStringSet(KEY_SCHEDULED, new HashSet<String>())) {
            // Every stored code came from String.valueOf of an int, so parseInt reads it back
            // unchanged.
            alarmManager.cancel(pendingIntent(context, Integer.parseInt(requestCode),
                    new Intent(context, LocalNotificationReceiver.class)));
        }
        // The record is dropped only after every recorded alarm is cancelled; cancelAll then
        // removes all of this app's shown notifications, not just these.
        prefs.edit().remove(KEY_SCHEDULED).apply();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private static PendingIntent pendingIntent(Context context, int requestCode, Intent intent) {
        // FLAG_UPDATE_CURRENT swaps in the new extras when a matching PendingIntent exists;
        // FLAG_IMMUTABLE is required from Android 12.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
