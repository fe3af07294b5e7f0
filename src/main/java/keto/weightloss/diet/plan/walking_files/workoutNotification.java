/*
 * Works out the current plan day from stored preferences and, from the second broadcast on, posts
 * a workout reminder with a random title and text taken from string resources. onReceive computes
 * the day the same way as the meal reminder in this package. It uses a "workoutNotification" flag
 * in "prefs.xml" so the very first broadcast only sets that flag. sendNotification posts on
 * channel "16464", puts the day on the SecondActivity tap intent and logs the shown strings to
 * Firebase Analytics.
 */
package keto.weightloss.diet.plan.walking_files;

import android.Manifest;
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
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.R;

public class workoutNotification extends BroadcastReceiver {

    SharedPreferences sharedPreferences;

    /**
     * The first broadcast finds the flag false and only stores true, so nothing is shown. Each
     * later broadcast notifies when the permission is held and the "notification" preference,
     * default true, is on. Exceptions are printed and swallowed.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {


            int noOfDays = 0;
            String currentDate = null;
            sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            int day = (int) sharedPreferences.getInt("dateClicked", 0);
            String si = sharedPreferences.getString("startDate", "");

            SimpleDateFormat myFormat = null;
            try {
                myFormat = new SimpleDateFormat("MM/dd/yyyy");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Date c = new Date();
                // Round-tripping today through this format and myFormat drops the time of day;
                // parse ignores the trailing space.
                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy ");
                currentDate = df.format(c);
                if (si == null || si.trim().equals("")) {
                    si = currentDate;
                }

                Date dateforcurrent = myFormat.parse(currentDate);
                Date dateforperiod = myFormat.parse(si);


                long diff = dateforcurrent.getTime() - dateforperiod.getTime();
                // Whole days between the two midnights. Rounding absorbs a daylight-saving hour,
                // and abs ignores which date is later.
                noOfDays = (int) Math.abs(Math.round(diff / (24.0 * 60 * 60 * 1000)));
                // For example, a start date five days ago with dateClicked 0 gives 5 + 0 + 1 = 6.
                noOfDays = noOfDays + day + 1;
                Log.d("calendartime", "noOfDays = " + noOfDays);

            } catch (ParseException e) {
                // On a parse failure noOfDays stays 0, and both the intent extra and the flow
                // below still use it.
                e.printStackTrace();
            }

            if (sharedPreferences.getBoolean("workoutNotification", false)) {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED && sharedPreferences.getBoolean("notification", true)) {

                    sendNotification(context, noOfDays);

                }

            } else {

                sharedPreferences.edit().putBoolean("workoutNotification", true).apply();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds title and text lists from string resources with emoji appended, picks an index into
     * each one independently, then posts the notification and logs a "workoutNotificationShown"
     * event with the chosen strings.
     */
    private void sendNotification(Context context, int noOfDays) {

        try {

            int max = 6;
            int min = 0;
            int titleNumber, messageNumber;

            Random rand = new Random();
            // nextInt(6) yields 0..5 for both indices, and both lists below hold entries at all of
            // those positions.
            titleNumber = rand.nextInt(max - min);
            Random rand1 = new Random();
            messageNumber = rand1.nextInt(max - min);

            ArrayList<String> title = new ArrayList<>();
            ArrayList<String> notificationTxt = new ArrayList<>();


            title.add(0, context.getString(R.string.workout_title_one)+"💯");
            title.add(1, context.getString(R.string.workout_title_two)+"🤩");
            title.add(2, context.getString(R.string.workout_title_three)+"✊🏼");
            title.add(3, context.getString(R.string.workout_title_four)+"🌈");
            title.add(4, context.getString(R.string.workout_title_five)+"🎀");
            title.add(5, context.getString(R.string.workout_title_six));
            title.add(6, context.getString(R.string.workout_title_seven)+"🐙");


            notificationTxt.add(0, context.getString(R.string.workout_subtext_one)+"🏃🏽‍♀🏃🏽‍♂");
            notificationTxt.add(1, context.getString(R.string.workout_subtext_two)+"🚶🏼‍♀🚶🏻‍♂");
            notificationTxt.add(2, context.getString(R.string.workout_subtext_three)+"👟");
            notificationTxt.add(3, context.getString(R.string.workout_subtext_four)+"⭐");
            notificationTxt.add(4, context.getString(R.string.workout_subtext_five)+"⭐");
            notificationTxt.add(5, context.getString(R.string.workout_subtext_six)+"🥰");
            notificationTxt.add(6, context.getString(R.string.workout_subtext_seven)+"✌🏽");


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = new Intent(context, SecondActivity.class);
            intent.putExtra("fromWorkoutNotification", true);
            // The tap intent carries the computed plan day under "workoutDayis".
            intent.putExtra("workoutDayis", noOfDays);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Same request code 100 and target activity as the meal reminder's PendingIntent.
            // Extras take no part in matching, so FLAG_UPDATE_CURRENT lets whichever reminder
            // posted last supply the extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            // A channel id separate from the meal reminder's "16463", so each reminder gets its
            // own channel.
            String channel = "16464";

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channel, "Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The meal reminder also posts with id 1 and no tag, so posting either one replaces
            // whichever of the two is showing.
            int notificationId = 1;
            notificationManager.notify(
                    notificationId /* ID of notification */,
                    new NotificationCompat.Builder(context, channel)
                            .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                            .setContentTitle(title.get(titleNumber))
                            .setContentText(notificationTxt.get(messageNumber))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setWhen(System.currentTimeMillis())
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .build());


            // Kept separate so an analytics error is printed without reaching the outer handler.
            try {

                Bundle bundle = new Bundle();
                bundle.putString("language", Locale.getDefault().getLanguage());
                bundle.putString("title", title.get(titleNumber));
                bundle.putString("message", notificationTxt.get(messageNumber));

                FirebaseAnalytics.getInstance(context).logEvent("workoutNotificationShown", bundle);


            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
