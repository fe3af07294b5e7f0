/*
 * Receives Firebase Cloud Messaging callbacks and turns an image sent in message data into a
 * big-picture notification. getImage stores the "imageUrl" entry in Config.imageUrl and asks
 * Picasso, on the main thread, to load it into the target field. When the bitmap arrives, the
 * target checks the notification permission and the user's "notification" preference before
 * sendNotification builds and posts the notification. onNewToken only logs the new registration
 * token, and onMessageReceived defers to the base class.
 */
package keto.weightloss.diet.plan.walking_files;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;

import keto.weightloss.diet.plan.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {




    public MyFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.d("tokenval", s);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
    /**
     * Kept as a field because Picasso holds targets weakly, so a local target could be collected
     * before the image loads. Failed loads post nothing.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            try {
                // Both the runtime permission and the stored preference, which defaults to
                // enabled, must allow posting.
                if (ContextCompat.checkSelfPermission(MyFirebaseMessagingService.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED &&
                getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("notification", true)) {

                    sendNotification(bitmap);

                }
            }catch (final Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * The bitmap becomes the expanded picture; the notification has an empty title and no body
     * text.
     */
    private void sendNotification(Bitmap imageUrl) {


               try {

                   final NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(imageUrl);
                   Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                   Intent resultIntent = new Intent(getApplicationContext(), SecondActivity.class);


                   Log.d("Tokenmessage", "uahfaiuhfuiaewhofiuawe");
                   // Tapping reuses an existing SecondActivity at the top of the stack instead of
                   // stacking a new one.
                   resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   // Request code 0 with FLAG_UPDATE_CURRENT updates any earlier pending intent
                   // with the same code and target.
                   PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, resultIntent,
                           PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);

                   NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                   // Channels exist only from Android O. Creating channel "101" again on each post
                   // is harmless, since an existing channel keeps the user's settings.
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                       String CHANNEL_ID = "101";
                       String channelName = "Notification";
                       int importance = NotificationManager.IMPORTANCE_MAX;
                       NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                       notificationChannel.setDescription("Game Notifications");
                       notificationChannel.enableLights(true);
                       notificationChannel.setVibrationPattern(new long[]{200});
                       notificationChannel.enableVibration(false);
                       notificationManager.createNotificationChannel(notificationChannel);
                   }
                   Notification notification = new NotificationCompat.Builder(this, "101")
                           .setSmallIcon(R.mipmap.ic_launcher_round)
                           .setContentTitle("")
                           .setAutoCancel(true)
                           .setSound(defaultSoundUri)
                           .setContentIntent(resultPendingIntent)
                           .setStyle(s)
                           .setWhen(System.currentTimeMillis())
                           .setPriority(Notification.PRIORITY_MAX)
                           .build();

                   // Fixed id 1, also used by OneTimeNotification, so each post replaces the
                   // previous notification with that id.
                   notificationManager.notify(1, notification);
               }catch ( Exception e){
                   e.printStackTrace();
               }

    }

    private void getImage(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();

         // Without an "imageUrl" entry, the previously stored URL is loaded again.
         if (data.get("imageUrl") != null) {
             Config.imageUrl = data.get("imageUrl");
         }
            if (remoteMessage.getData() != null){
                // Picasso's into() must be called on the main thread, so the load is posted there.
                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Picasso.get().load(Config.imageUrl).into(target);                   }
                });
            }


    }
}
