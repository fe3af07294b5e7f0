/*
 * Posts a "Current Workout" notification and uses it to promote the service to the foreground.
 * Each start command reads the "walkingName" extra, and only a non-blank value reaches
 * sendNotification, which builds a notification with that text whose tap opens ExerciseActivity.
 * The preferences are loaded in onCreate, which the framework runs before onStartCommand, so they
 * are ready when sendNotification reads them. Any exception in either method is caught and
 * printed, so the service does not crash; the notification is just not posted.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;

public class ForegroundService extends Service {
    private Looper serviceLooper;
    SharedPreferences sharedPreferences;
    private ServiceHandler serviceHandler;


    @Override
    public void onCreate() {
        sharedPreferences=getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            // A null intent makes this throw a NullPointerException, which the catch below
            // absorbs.
            String printText = intent.getStringExtra("walkingName");

            // Empty or whitespace-only names are skipped, so no notification is posted and
            // startForeground is not called.
            if (printText != null && !printText.trim().equals("")) {
                sendNotification(this, printText);
            }
        }
        catch (Exception E){
            E.printStackTrace();
        }

        // START_NOT_STICKY tells the system not to recreate the service if it is killed after this
        // start.
        return START_NOT_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
    }

    private void sendNotification(Context mContext, String messageBody) {
        try {
            String categoryGo = sharedPreferences.getString("categoryName","Your Plan");

            Uri defaultSoundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = new Intent(mContext, ExerciseActivity.class);

            Log.d("Tokenmessage", "uahfaiuhfuiaewhofiuawe");
            // If ExerciseActivity is already in the task, activities above it are finished and the
            // existing instance receives the intent instead of a new one being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int requestCode = 0;
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists only from API 23, hence the version split; with request code 0
            // and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and updates it in
            // place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
            else

                pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);


            String CHANNEL_ID = "102";
            String channelName = "Notification";
            String descreption = "Game Notifications";


            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26, and the channel must exist before the
            // notification that names it is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(descreption);
                notificationChannel.enableLights(true);
                notificationChannel.setVibrationPattern(new long[]{200});
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(ForegroundService.this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                            .setContentTitle("Current Workout")
                            .setContentText(messageBody)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

       // Reusing id 1 on every start replaces the current foreground notification instead of
       // adding another one.
       startForeground(1, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it is used only through start commands.
        return null;
    }
}
