/*
 * Background job that keeps itself going: every run first schedules the next run under job id 109,
 * then, between 07:00 and 20:59, posts a randomly worded hydration reminder that opens
 * WaterTracking. The reminder is posted only if the "WaterNotification" preference is on and
 * POST_NOTIFICATIONS is granted. onCreate loads the preferences that both the reminder and the
 * rescheduling step read. Which delay is used, and whether another run is scheduled at all,
 * depends on the "everyNinetyMin" and "everyThreeHour" preferences.
 */
package keto.weightloss.diet.plan.walking_files;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.water_tracking.WaterTracking;

public class JobSchedulerService extends JobService {
    /**
     * Assigned in onCreate, which the system runs before onStartJob, so the helpers below can rely
     * on it being set.
     */
    SharedPreferences sharedPreferences;

    @Override
    public boolean onStartJob(JobParameters params) {
        Calendar calendar = Calendar.getInstance();
        int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Rescheduling comes before the hour check so the chain keeps running through the night; a
        // run at 23:00 posts nothing but still schedules the next one.
        getJobInfoForFutureTask();
        // Inclusive on whole hours: 20:59 gives 20 and passes, 21:00 gives 21 and fails, 06:59
        // gives 6 and fails.
        if (timeOfDay >= 7 && timeOfDay <= 20) {
            // Reminders are on by default when the key has never been written.
            if ((sharedPreferences.getBoolean("WaterNotification", true)) && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                sendNotification(this);
            }
            Log.d("thetimeis", "between " + timeOfDay);
        } else {
            Log.d("thetimeis", "not between");
        }

        Log.d("calendartime", "from the class ");
        return true;
    }

    @Override
    public void onCreate() {
        sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        Log.d("calendartime", "from the class oncreate");
        super.onCreate();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("calendartime", "from the class after job " + params.getJobId());
        // Returning false asks the system not to retry a stopped job; the next run already exists
        // because it was scheduled at the start of this one.
        return false;
    }

    private void sendNotification(Context context) {
        try {
            Random randomTitle = new Random();
            // nextInt(4) yields 0 to 3, matching the four entries in each list; title and text are
            // drawn separately, giving 16 possible pairings. Adding a message means raising the
            // bound too.
            int indexTitle = randomTitle.nextInt(4);
            Random randomText = new Random();
            int indexText = randomText.nextInt(4);
            ArrayList<String> titleList = new ArrayList<>();
            ArrayList<String> textList = new ArrayList<>();
            titleList.add(0, "HYDRATION ALERT!\ud83d\udea8");
            titleList.add(1, "Ding-dong!\ud83d\udd14");
            titleList.add(2, "Hit your hydration goal yet?\ud83d\udcaa \ud83d\ude00");
            titleList.add(3, "More fluids, more happiness.\ud83c\udf3b");
            textList.add(0, "It's time to hydrate.\ud83d\udca7");
            textList.add(1, "You must be pretty thirsty now.\ud83d\ude0b");
            textList.add(2, "Keep up your water intake.\ud83d\udca7");
            textList.add(3, "Get your juices flowing!\ud83d\udca6 \ud83d\ude0f");
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent in = new Intent(context, WaterTracking.class);
            // If WaterTracking is already at the top, the existing instance is reused instead of
            // stacking a new one.
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pi;
            // FLAG_IMMUTABLE exists only from API 23. Request code 100 with FLAG_UPDATE_CURRENT
            // reuses a single PendingIntent across reminders.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pi = PendingIntent.getActivity(context, 100, in, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pi = PendingIntent.getActivity(context, 100, in, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must match the "104" given to both builders below; creating it
                // again on later runs does not change an existing channel's importance.
                String id = "104";
                CharSequence NAME = "Notification";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(id, NAME, importance);
                manager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder mNotifyBuilder;
            // On Android 8 and later the channel's settings govern sound, so the defaults and
            // sound set below affect older versions only.
            if (sharedPreferences.getBoolean("WaterNotificationSilent", false)) {
                mNotifyBuilder = new NotificationCompat.Builder(context, "104").setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                        .setContentTitle("" + titleList.get(indexTitle))
                        .setContentText("" + textList.get(indexText)).setAutoCancel(true).setContentIntent(pi).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX).setSilent(true)
                       ;

            } else {
                mNotifyBuilder = new NotificationCompat.Builder(context, "104").setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                        .setContentTitle("" + titleList.get(indexTitle))
                        .setContentText("" + textList.get(indexText))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pi).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX)
                        ;
            }

            // A fixed id makes each reminder replace the previous one rather than pile up.
            int notificationId = 1;
            Notification notification = mNotifyBuilder.build();
            manager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both branches use job id 109, and scheduling reuses that id to replace a pending job. If
     * both preferences are true, the three-hour job (3*60*60*1000 = 10,800,000 ms) replaces the
     * ninety-minute one (5,400,000 ms). If neither is true, nothing is scheduled and the chain
     * ends.
     */
    private void getJobInfoForFutureTask() {
        try {
            JobScheduler mJobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
            ComponentName mServiceComponent = new ComponentName(this, JobSchedulerService.class);
            if (sharedPreferences.getBoolean("everyNinetyMin", true)) {
                JobInfo.Builder builder = new JobInfo.Builder(109, mServiceComponent)
                        .setMinimumLatency(90 * 60 * 1000)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                        .setPersisted(true);
                mJobScheduler.schedule(builder.build());
            }
            if (sharedPreferences.getBoolean("everyThreeHour", false)) {

                JobInfo.Builder builder = new JobInfo.Builder(109, mServiceComponent)
                        .setMinimumLatency(3 * 60 * 60 * 1000)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                        .setPersisted(true);
                mJobScheduler.schedule(builder.build());
            }
            Log.d("jobshedulevent", "when sending");
        } catch (Exception e) {
            Log.d("jobshedulevent", "error : " + e.getMessage());
            e.printStackTrace();
        }
    }

}
