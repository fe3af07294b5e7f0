/*
 * Runs as a WorkManager background job that works out the user's current workout day number and
 * posts a workout reminder notification. doWork reads a stored start date and a day offset from
 * the "prefs.xml" preferences and turns the calendar-day gap to today into a day number. If
 * notification permission is granted and the "notification" preference is on, it hands that number
 * to sendNotification. sendNotification picks a random title and message from string resources and
 * posts a notification that opens SecondActivity with the day number as an extra. It then logs the
 * shown texts to Firebase Analytics.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

/**
 * WorkManager builds a new instance for each execution, so the field keeps no state between runs.
 */
public class WmWorkoutNotify extends Worker {
    SharedPreferences sharedPreferences;

    public WmWorkoutNotify(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {


        try {
            sharedPreferences = getApplicationContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            // dateClicked is added on top of the elapsed days as a plain offset, defaulting to 0.
            int dateClicked = sharedPreferences.getInt("dateClicked", 0);
            String startDate = sharedPreferences.getString("startDate", "");
            Date cDate;
            String strDate;
            int counterDay = 0;
            // If the formatter cannot be created it stays null, and parse below then throws a
            // NullPointerException. The outer catch swallows it, so no notification is sent.
            SimpleDateFormat dateFormat = null;
            try {
                dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                cDate = new Date();
                // The trailing space in this pattern does no harm, because DateFormat.parse reads
                // from the start and stops after the year.
                String formateDate = new SimpleDateFormat("MM/dd/yyyy ").format(cDate);
                strDate = formateDate;

                // With no stored start date the gap is zero, so the day number is just dateClicked
                // + 1.
                if (startDate == null || startDate.trim().equals("")) {
                    startDate = strDate;
                }
                Date currentDate = null;
                Date startingDate = null;
                currentDate = dateFormat.parse(strDate);
                startingDate = dateFormat.parse(startDate);
                // Dividing by a day in milliseconds and rounding, rather than truncating, absorbs
                // 23- or 25-hour days across daylight-saving changes. Example: a start date 10
                // days ago with dateClicked 2 gives 10 + 2 + 1 = 13. Math.abs makes a future start
                // date count forward too.
                counterDay = (int) Math.round(Math.abs(currentDate.getTime() - startingDate.getTime()) / (24 * 60 * 60 * 1000.0));
                counterDay = (counterDay + dateClicked + 1);

                Log.d("calendartime", "noOfDays = " + counterDay);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            int mealNotificationCount = sharedPreferences.getInt("mealNotificationCount", 0);

            // Nothing is posted without the permission, and the preference defaulting to true
            // keeps reminders on until the user turns them off.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
            {
                if (sharedPreferences.getBoolean("notification", true)) {
                    sendNotification(getApplicationContext(), counterDay);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Indicate whether the work finished successfully with the Result

        return Result.success();
    }
    private void sendNotification(Context context, int workoutDay) {
        try {

            int minRange = 0;
            int maxRange = 6;
            // The title and message indices are drawn separately, so titles and messages combine
            // independently.
            int randNum = new Random().nextInt(maxRange - minRange) + minRange;
            int randNum1 = new Random().nextInt(maxRange - minRange) + minRange;

            ArrayList<String> notificationTitle = new ArrayList<>();
            ArrayList<String> notificationSubtext = new ArrayList<>();

            notificationTitle.add(0, context.getString(R.string.workout_title_one) + "\uD83D\uDCAF");
            notificationTitle.add(1,context.getString(R.string.workout_title_two)  + "\uD83E\uDD29");
            notificationTitle.add(2, context.getString(R.string.workout_title_three) + "\u270A\uD83C\uDFFC");
            notificationTitle.add(3,context.getString(R.string.workout_title_four) + "\uD83C\uDF08");
            notificationTitle.add(4, context.getString(R.string.workout_title_five) + "\uD83C\uDF80");
            notificationTitle.add(5, context.getString(R.string.workout_title_six));
            notificationTitle.add(6, context.getString(R.string.workout_title_seven) + "\uD83D\uDC19");

            notificationSubtext.add(0, context.getString(R.string.workout_subtext_one) + "\uD83C\uDFC3\uD83C\uDFFD\u200D♀\uD83C\uDFC3\uD83C\uDFFD\u200D♂");
            notificationSubtext.add(1, context.getString(R.string.workout_subtext_two)  + "\uD83D\uDEB6\uD83C\uDFFC\u200D♀\uD83D\uDEB6\uD83C\uDFFB\u200D♂");
            notificationSubtext.add(2, context.getString(R.string.workout_subtext_three) + "\uD83D\uDC5F");
            notificationSubtext.add(3, context.getString(R.string.workout_subtext_four) + "⭐");
            notificationSubtext.add(4, context.getString(R.string.workout_subtext_five) + "⭐");
            notificationSubtext.add(5, context.getString(R.string.workout_subtext_six) + "\uD83E\uDD70");
            notificationSubtext.add(6, context.getString(R.string.workout_subtext_seven) + "✌\uD83C\uDFFD");

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = new Intent(context, SecondActivity.class);
            intent.putExtra("fromWorkoutNotification", true);
            intent.putExtra("workoutDayis", workoutDay);
            // CLEAR_TOP together with SINGLE_TOP hands the intent to an existing SecondActivity at
            // the top instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = null;

            // The fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent and
            // overwrites its extras with the latest day number. From Android 12, a mutability flag
            // such as FLAG_IMMUTABLE must be given.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            String channelId = "16464";
            // Notification channels exist only from Android 8. Creating a channel with an id that
            // already exists adds no second channel, so this can run on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        "Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook) //set icon for notification
                    .setContentTitle(notificationTitle.get(randNum)) //set title of notification
                    .setContentText(notificationSubtext.get(randNum1)) //this is notification message
                    .setAutoCancel(true) //makes auto cancel of notification
                    .setSound(soundUri)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX); //set priority of notification

            // A fixed id makes each new reminder replace any earlier one still shown, instead of
            // piling them up.
            int random_number = 1;
            manager.notify(random_number, builder.build());
            // The analytics call has its own try, so a failure there is only printed and comes
            // after the notification is already posted.
            try {
                Bundle bundle = new Bundle();
                {
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    // The same randomly chosen title and message that were displayed are logged.
                    bundle.putString("title", notificationTitle.get(randNum));
                    bundle.putString("message", notificationSubtext.get(randNum1));
                    FirebaseAnalytics.getInstance(context).logEvent("workoutNotificationShown", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
