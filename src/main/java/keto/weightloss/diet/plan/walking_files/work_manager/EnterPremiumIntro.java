/*
 * A WorkManager job that records two launch flags in the "prefs.xml" preferences and, when
 * notification permission is granted and the "notification" preference is on, posts a discount
 * notification. sendingNotification turns two stored price strings into a discount percent, puts
 * it in the message, and opens SecondActivity with two true extras; it then logs an analytics
 * event. sendNotification builds a similar notification with a fixed 85% message that opens
 * OneTimeNotification on its own channel. Both post with notification id 1, so each replaces
 * whichever was shown before.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.Manifest;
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
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.OneTimeNotification;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class EnterPremiumIntro extends Worker {
    /**
     * Assigned in doWork; sendingNotification reads it, so it must run only after doWork has set
     * it.
     */
    SharedPreferences sharedPreferences;

    public EnterPremiumIntro(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @NonNull
    @Override
    public Result doWork() {
        // Every exception is caught and printed, and the method still returns success, so
        // WorkManager never retries this work.
        try {
            sharedPreferences = getApplicationContext().getSharedPreferences("prefs.xml", 0);
            Log.d("enterintroPage", "notification finished");
            // These flags are written before the permission check, so they are set even when no
            // notification is shown.
            sharedPreferences.edit().putInt("appOpenedtime", 1).apply();
            sharedPreferences.edit().putBoolean("alarmset", true).apply();
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // A missing "notification" key counts as enabled.
                if (sharedPreferences.getBoolean("notification", true)) {
                    sendingNotification(getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Result.success();
    }

    private void sendingNotification(Context context) {
        try {
            String titl = context.getString(R.string.get_it_now);
            // Prices are stored as strings; a non-numeric value makes parseDouble throw, which the
            // outer catch swallows, so no notification is posted.
            String ip = sharedPreferences.getString("actualIntroprice",
                    "37");
            String ep = sharedPreferences.getString("actualmonthprice",
                    "100");
            // These fallbacks apply only if getString returns null; the defaults passed above are
            // used when the key is missing.
            double intro_price = 10.0;
            double subsc_price = 100.0;
            if (ip != null) {
                intro_price = Double.parseDouble(ip);
            }
            if (ep != null) {
                subsc_price = Double.parseDouble(ep);
            }

            // Discount is 100 minus the rounded intro-to-subscription percentage, e.g. 37 and 100
            // give 37%, so 63.
            int actual_discount = 100 - (int) Math.round(intro_price / subsc_price * 100);
            try {
                // calculate discount in percentage

                if (actual_discount <= 0) {
                    // A negative value means the intro price is higher, e.g. 150 and 100 give -50,
                    // shown as 50; equal prices give 0, which is replaced by 84.
                    actual_discount *= -1;
                    if (actual_discount == 0)
                        actual_discount = 84;
                } else {
                    // Above 99 only when the rounded ratio is 0 or less, e.g. an intro price of
                    // 0.4 against 100 rounds to 0 and gives 100, replaced by 84.
                    if (actual_discount > 99)
                        actual_discount = 84;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Replaces the "10" in the template with the discount padded to two digits, e.g. 63
            // becomes "63" and 5 becomes "05".
            String msg = "You've won 10% off on Keto premium. Get it now.".replace("10", new DecimalFormat("00").format(actual_discount));

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent launchintent = new Intent(context, SecondActivity.class);
            launchintent.putExtra("fromEnterPremiumIntro", true);
            launchintent.putExtra("fromOneTimeNotifiacation", true);
            // CLEAR_TOP with SINGLE_TOP reuses a SecondActivity already on top instead of stacking
            // a new one.
            launchintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_UPDATE_CURRENT with request code 100 refreshes the extras of a matching
                // pending intent instead of keeping stale ones; FLAG_IMMUTABLE is only added from
                // API 23, where it exists.
                pendingIntent = PendingIntent.getActivity(context, 100 /* Request code */, launchintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 100 /* Request code */, launchintent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            String CHANNEL_ID = "102";
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels are required from Android O; creating one that already exists with this id
            // does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }


            Notification notificationBuilder;

            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("Claim one-time offer")
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();


            // Id 1 means a later post replaces this notification rather than adding another.
            notificationManager.notify(1, notificationBuilder);

            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                params.putString("title", titl);
                // The template is logged with its literal "10", not the computed percentage shown
                // to the user.
                params.putString("message", "You've won 10% off on Keto premium. Get it now.");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.logEvent("oneTimeOfferNotificationShown", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(Context context) {
        try {
            // Checks the permission itself, unlike sendingNotification, which relies on doWork for
            // that check.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                Log.d("enterLastPage", "notification top");

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Targets OneTimeNotification with no extras, so it and the SecondActivity pending
                // intent stay distinct despite sharing request code 100.
                Intent launchintent = new Intent(context, OneTimeNotification.class);
                launchintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getActivity(context, 100 /* Request code */, launchintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 100 /* Request code */, launchintent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // A separate channel id, so its settings are independent of channel "102".
                String CHANNEL_ID = "16466";
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                Notification notificationBuilder;
                String msg = "You've won 85% off on Keto premium. Get it now.";
                notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                        .setContentTitle("Claim one-time offer")
                        .setContentText(msg)
                        .setColor(Color.RED)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .build();


                // Shares id 1 with sendingNotification, so the two offers never appear at the same
                // time.
                notificationManager.notify(1, notificationBuilder);

                Log.d("enterLastPage", "notification endgame");
            }
        } catch (Exception e) {
            // Only the exception message is logged here; the method returns normally, leaving any
            // partially built notification unposted.
            Log.d("enterLastPage", "notification error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
