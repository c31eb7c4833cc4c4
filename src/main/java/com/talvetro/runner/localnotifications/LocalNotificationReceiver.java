/*
 * Runs when a scheduled alarm fires. It creates the notification channel, resolves an optional
 * sound and posts the notification with the title, text and id carried in the intent extras.
 */
package com.talvetro.runner.localnotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Shows the notification of an alarm that LocalNotificationsManager scheduled; its sound is the raw resource named
 * by the sound file, when the game ships one.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    /**
     * Extra keys that LocalNotificationsManager fills when it schedules the alarm.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TEXT = "text";
    static final String EXTRA_SOUND = "sound";
    static final String EXTRA_ID = "id";
    private static final String CHANNEL = "local_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once a channel with this id exists, creating it again changes only its name, description
        // and a lowered importance, so the sound set at first creation stays.
        NotificationChannel channel = new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT);
        String sound = intent.getStringExtra(EXTRA_SOUND);
        // The last extension is stripped and the name is looked up in res/raw: "chime.wav" becomes
        // "chime" and "a.b.mp3" becomes "a.b". A null or unmatched name gives 0 and no custom
        // sound.
        int soundId = sound == null ? 0 : context.getResources().getIdentifier(
                sound.replaceFirst("\\.[^.]*$", ""), "raw", context.getPackageName());
        if (soundId != 0) {
            // Refers to the raw resource by its numeric id in an android.resource URI.
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        }
        manager.createNotificationChannel(channel);

        // Null when the app has no launcher Activity; the notification still shows, but tapping it
        // opens nothing.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setAutoCancel(true);
        if (launch != null) {
            // FLAG_IMMUTABLE is required from Android 12; every notification uses request code 0
            // and so the same launch PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        // A missing id falls back to 0; posting under an id already shown replaces that
        // notification.
        manager.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
    }
}
