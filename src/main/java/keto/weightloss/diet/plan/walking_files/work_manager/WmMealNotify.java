/*
 * WorkManager job that works out the user's current plan day and passes it to the meal
 * notification. The day is the whole days from the stored startDate to today, plus the stored
 * dateClicked offset, plus one, so the start date itself is day 1. The notification is sent only
 * with notification permission and the "notification" preference on, and the job reports success
 * in every case.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import keto.weightloss.diet.plan.walking_files.showNotification;

// Meal reminder of the diet plan, enqueued by SecondActivity at 09:00 (tag mealNotifyMorning) and 18:00 (mealNotifyEvening):
// "Its your day N." with the meal-plan message of showNotification, opening SecondActivity on the You tab.
public class WmMealNotify extends Worker {
    SharedPreferences sharedPreferences;

    public WmMealNotify(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            sharedPreferences = getApplicationContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            int dateClicked = sharedPreferences.getInt("dateClicked", 0);
            String startDate = sharedPreferences.getString("startDate", "");
            int counterDay = 0;
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                String strDate = new SimpleDateFormat("MM/dd/yyyy ").format(new Date());
                // A missing or blank start date counts as today, giving a base of 0 days.
                if (startDate == null || startDate.trim().equals("")) {
                    startDate = strDate;
                }
                Date currentDate = dateFormat.parse(strDate);
                Date startingDate = dateFormat.parse(startDate);
                // Both dates parse to midnight, so dividing the millisecond gap by a day and
                // rounding gives whole days even across a daylight-saving hour; Math.abs counts a
                // future start the same as a past one. Example: start 03/01, today 03/04,
                // dateClicked 2 gives 3 + 2 + 1 = 6.
                counterDay = (int) Math.round(Math.abs(currentDate.getTime() - startingDate.getTime()) / (24 * 60 * 60 * 1000.0));
                counterDay = (counterDay + dateClicked + 1);
                Log.d("calendartime", "noOfDays = " + counterDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                if (sharedPreferences.getBoolean("notification", true)) {
                    new showNotification().sendNotification(getApplicationContext(), counterDay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Result.success();
    }
}
