/*
 * Background job that shows at most one premium reminder per run. doWork reads prefs.xml and goes
 * on only when none of the three purchase flags is set, the notification permission is granted and
 * the user's notification switch is on. sendNotification then builds and posts the notification.
 * Every run reports success, even when nothing is sent or an exception is caught, so WorkManager
 * does not retry it.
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

// Premium reminder, enqueued by SecondActivity every three days (tag premiumNotifyEvening): for a user who has not
// bought premium, opens SecondActivity with fromCardView "fromCardNotifyPremium", which opens the paywall.
public class WmPremiumlNotify extends Worker {

    /**
     * Reassigned at the start of each doWork.
     */
    SharedPreferences sharedPreferences;

    public WmPremiumlNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            sharedPreferences = getApplicationContext().getSharedPreferences("prefs.xml", 0);
            // All three flags default to false, so a user with no stored flags is treated as not
            // having bought anything.
            if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) &&
                    !sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                // Without the permission the run ends quietly with success.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    // A missing "notification" key counts as switched on.
                    if (sharedPreferences.getBoolean("notification", true)) {
                        sendNotification(getApplicationContext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Result.success();
    }

    private void sendNotification(Context context) {
        try {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent launchintent = new Intent(context, SecondActivity.class);
            launchintent.putExtra("fromCardView", "fromCardNotifyPremium");
            // If SecondActivity is already in the task, the activities above it are closed and the
            // running instance receives this intent instead of a new copy being started.
            launchintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With FLAG_UPDATE_CURRENT, a later reminder that uses request code 100 overwrites the
            // extras of the existing pending intent. Apps targeting Android 12 or later must state
            // mutability, hence FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100 /* Request code */, launchintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String CHANNEL_ID = "16467";
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8.0. Creating an existing channel again keeps the
            // importance the user chose for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_HIGH on 8.0 and later and PRIORITY_MAX on older versions both ask for
                // a heads-up notification.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Notification notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                    .setContentTitle(context.getString(R.string.premium_title_new))
                    .setContentText(context.getString(R.string.discoverPremium))
                    .setColor(Color.RED)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();

            // The fixed id 1 makes each new reminder replace the previous one instead of stacking
            // up.
            notificationManager.notify(1, notificationBuilder);
        } catch (Exception e) {
            // A failure is only logged, and doWork still returns success.
            Log.d("premiumNotify", "notification error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
