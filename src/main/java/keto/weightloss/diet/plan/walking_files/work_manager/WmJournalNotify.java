/*
 * WorkManager job that shows the journal notification only when the app may post notifications and
 * the "notification" preference, true by default, is on. Any exception is printed and the job
 * still reports success, so WorkManager does not retry it.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.walking_files.journal.journalNotification;

// Daily journal reminder, enqueued by SecondActivity at 20:00 (tag journalNotifyMorning): the notification of
// journalNotification, opening the journal with "fromStories".
public class WmJournalNotify extends Worker {
    SharedPreferences sharedPreferences;

    public WmJournalNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // Reads the same "prefs.xml" file as the meal reminder; both checks below must pass
            // before sendNotification runs.
            sharedPreferences = getApplicationContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            // With the permission denied the reminder is skipped quietly instead of failing the
            // work.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                if (sharedPreferences.getBoolean("notification", true)) {
                    new journalNotification().sendNotification(getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Result.success();
    }
}
