/*
 * Runs as a WorkManager background job that posts a single free-access notification which opens
 * SecondActivity with the extra fromEnterPremiumHome set. doWork loads the prefs.xml store, checks
 * the notification permission and the user's notification switch, and only when both pass calls
 * sendNotification to build and post it. Every outcome, including a caught exception, ends in a
 * success result, so the job is not retried.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class EnterPremiumHome extends Worker {

    /**
     * Assigned at the start of each doWork run and read only for the notification switch.
     */
    SharedPreferences sharedPreferences;

    public EnterPremiumHome(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            sharedPreferences = getApplicationContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            Log.d("enterintroPage", "notification finished");
            // Nothing is posted unless POST_NOTIFICATIONS is granted.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // A missing notification key counts as enabled, so the notification goes out until
                // the user turns the switch off.
                if (sharedPreferences.getBoolean("notification", true)) {
                    sendNotification(getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Success is returned even after a caught exception, so WorkManager marks the run finished
        // and does not retry it.
        return Result.success();
    }

    private void sendNotification(Context context) {
        try {
            Log.d("enterLastPage", "notification top");

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent launchintent = new Intent(context, SecondActivity.class);
            launchintent.putExtra("fromEnterPremiumHome", true);
            // CLEAR_TOP with SINGLE_TOP hands the intent to a SecondActivity already on top of its
            // task and clears activities above an existing one, instead of stacking a new copy.
            launchintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent;

            // FLAG_IMMUTABLE is only defined from API 23, so older releases get a plain pending
            // intent. Extras do not count when Android matches pending intents, so with request
            // code 100 and FLAG_UPDATE_CURRENT a pending intent for the same activity
            // (WmArticleNotify also uses SecondActivity and 100) has its extras replaced by this
            // one's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(context, 100 /* Request code */, launchintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 100 /* Request code */, launchintent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            String CHANNEL_ID = "16467";
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26; creating an existing channel id again leaves its
            // importance unchanged, so calling this on every run is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Notification notificationBuilder;
            String msg = "Hurray, check out the free recipes and diet plans now.";
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                    .setContentTitle("Free access")
                    .setContentText(msg)
                    .setColor(Color.RED)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();


            // Id 1 is also used by the other two workers here, so this replaces any of their
            // notifications still showing.
            notificationManager.notify(1, notificationBuilder);

            Log.d("enterLastPage", "notification endgame");
        } catch (Exception e) {
            // Failures are only logged; the caller still reports success.
            Log.d("enterLastPage", "notification error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
