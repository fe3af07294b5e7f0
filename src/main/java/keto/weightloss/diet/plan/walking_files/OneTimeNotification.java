/*
 * Broadcast receiver that, from its second delivery on, posts a one-time premium discount
 * notification and logs an analytics event. The first delivery only sets the "alarmring" flag.
 * Later deliveries show the notification when the offer has not been viewed, the app has been
 * opened fewer than two times, the notification permission is granted and the user's preference
 * allows it. sendingNotification derives the discount percentage from the stored intro and monthly
 * prices and writes it into the localized message.
 */
package keto.weightloss.diet.plan.walking_files;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.Locale;

import keto.weightloss.diet.plan.R;

public class OneTimeNotification extends BroadcastReceiver {
    /**
     * Assigned in onReceive and read by sendingNotification, so it must be set before that method
     * runs.
     */
    SharedPreferences sharedPreferences;
    public OneTimeNotification() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            // The first broadcast arms the flag and returns without notifying.
            if (sharedPreferences.getBoolean("alarmring", false)) {
                    if (!sharedPreferences.getBoolean("onTimeOfferViewed", false) &&
                            sharedPreferences.getInt("appOpenedtime", 0) < 2 && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED &&
                            sharedPreferences.getBoolean("notification", true)) {
                        sendingNotification(context);
                    }
            } else {
                sharedPreferences.edit().putBoolean("alarmring", true).apply();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    private void
    sendingNotification(Context context) {

        try {
            String today = context.getString(R.string.get_it_now);

            String introprice= sharedPreferences.getString("actualIntroprice", "37");
            String monthprice= sharedPreferences.getString("actualmonthprice", "100");

            // A stored price that is not a number throws here, and the outer catch then posts
            // nothing.
            double percentage100 = introprice != null ? Double.parseDouble(introprice) : 10.0;
            double monthly = monthprice != null ? Double.parseDouble(monthprice) : 100.0;

            int percent=10;
            // With the defaults 37 and 100 the ratio is 37.0, which rounds to 37 and gives a 63
            // percent discount.
            double result = percentage100 / monthly * 100.0;
            try {
                  percent = 100 -  (int) Math.round(result);

            }catch (Exception e){
                e.printStackTrace();
            }

            // An intro price above the monthly one flips the sign: 120 against 100 gives -20 and
            // then 20. An exact 0 and anything above 99 fall back to 84. A monthly price of 0
            // gives an infinite ratio, which rounds and casts to -1, so percent becomes 101 and
            // then 84.
            if(percent<=0){
                percent=percent*-1;
                if(percent==0){
                    percent=84;
                }
            }else if(percent>99){
                percent=84;
            }
            // Pads to two digits, so 5 becomes "05".
            String percentageString= new DecimalFormat("00").format(percent);
            String message= context.getString(R.string.premium_discount);
            String input = "10";
            // String.replace substitutes every "10" in the message, not only the first.
            message= message.replace(input,percentageString);


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent activityIntent = new Intent(context, SecondActivity.class);
            // Marks the launch with a boolean extra for the opened activity.
            activityIntent.putExtra("fromOneTimeNotifiacation", true);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent resultPendingIntent;

            // FLAG_IMMUTABLE exists from API 23, so older versions use the update flag alone.
            // Request code 100 keeps this pending intent apart from the one the messaging service
            // creates with code 0.
            if (Build.VERSION.SDK_INT >= 23) {
                resultPendingIntent =
                        PendingIntent.getActivity(context, 100 /* Request code */, activityIntent, PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                resultPendingIntent = PendingIntent.getActivity(context, 100, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channel "102" is registered only from Android O, where a notification needs a
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "102";
                String channelName = "Notification";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);

                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new NotificationCompat.Builder(context, "102")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle(today)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(resultPendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();

            // Id 1 is shared with MyFirebaseMessagingService, so whichever posts last replaces the
            // other.
            notificationManager.notify(1, notification);
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                params.putString("title", today);
                // The logged message is the resource text before the percentage substitution.
                params.putString("message", context.getString(R.string.premium_discount));
                final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.logEvent("oneTimeOfferNotificationShown", params);
            }catch (Exception e){
                e.printStackTrace();
            }


        }catch(final Exception e){
        e.printStackTrace();
    }

    }


}
