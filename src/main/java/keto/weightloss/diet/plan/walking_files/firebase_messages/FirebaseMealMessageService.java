/*
 * Turns Firebase Cloud Messaging data messages into system notifications that open SecondActivity
 * on an article reader. onMessageReceived drops empty payloads, a missing POST_NOTIFICATIONS grant
 * and a user opt-out stored in shared preferences, then passes the message to sendNotification.
 * That method reads title, subtext, article id and image URL from the data map and builds the tap
 * intent and channel. It then posts a big-picture notification once Glide loads the image, or a
 * big-text one when there is no image or loading fails.
 */
package keto.weightloss.diet.plan.walking_files.firebase_messages;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class FirebaseMealMessageService extends FirebaseMessagingService {
    Bitmap bitmap = null;

    /**
     * Called when the messaging registration token changes; this method only logs the token before
     * deferring to the superclass.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        Log.d("faiuhfawe", "from service , token: " + s);
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Only messages whose data map has at least one key are handled; any other message is just
        // logged.
        if (remoteMessage.getData().size() > 0) {
            Log.d("faiuhfawe", "message received : " + remoteMessage.getData());

            // Without the runtime POST_NOTIFICATIONS grant, the message is dropped silently before
            // preferences are read.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            SharedPreferences sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);
            // The "notification" flag defaults to true, so a user who never changed the setting
            // still gets notifications; only a stored false suppresses them.
            boolean b = sharedPreferences.getBoolean("notification", true);
            if(b){
                sendNotification(getApplicationContext(), remoteMessage);
            }
        } else {
            Log.d("faiuhfawe", "no message received");
        }

    }
    private void sendNotification(Context context, RemoteMessage remoteMessage) {
        try {
            String title="";
            // Each key is read in its own try, so a failure on one leaves the others intact; a key
            // absent from the map yields null rather than an exception, so the empty-string
            // fallback only covers thrown errors.
            try {
               title = remoteMessage.getData().get("title");
            } catch (Exception e) {
                e.printStackTrace();
                title = "";
            }
            String subText="";
            try {
                subText = remoteMessage.getData().get("subtext");
            } catch (Exception e) {
                e.printStackTrace();
                subText="";
            }

            String articleID="";
            try {
                articleID = remoteMessage.getData().get("article_id");
            } catch (Exception e) {
                e.printStackTrace();
                articleID="";
            }
            String imageUrl="";
            try {
                imageUrl = remoteMessage.getData().get("article_img");
            } catch (Exception e) {
                e.printStackTrace();
                imageUrl="";
            }
            // These copies are never reassigned, so the anonymous Glide target below can capture
            // them; title and subText are reassigned in their catch blocks and cannot be.
            String finalTitle = title;
            String finalSubtext = subText;

            try {
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // The tap opens SecondActivity with the reader flag and a reader URL whose id
                // parameter is the article id, so article id 42 ends the URL with ?id=42; a null
                // id is concatenated as the text null.
                Intent intent = new Intent(context, SecondActivity.class);
                intent.putExtra("readerfragment", true);
                intent.putExtra("articlereader", "https://recipes.example/RIA/play/readingRoom.html?id=" + articleID);
                // If SecondActivity is already in the task, the activities above it are cleared
                // and the intent is delivered to that instance instead of creating another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The fixed request code 100 with FLAG_UPDATE_CURRENT means each new message
                // rewrites the extras of the same pending intent; FLAG_IMMUTABLE is required for
                // pending intents from Android 12 on.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                NotificationManager notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String channelID = "16468";
                // Channels exist only from API 26; creating a channel whose id already exists does
                // not add a second one, so repeating this for every message is allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelID, "Notification", NotificationManager.IMPORTANCE_HIGH);
                    notificationManager1.createNotificationChannel(notificationChannel);
                }
                try {
                    // A non-empty image URL takes the asynchronous Glide path; a null or empty one
                    // posts a text-only notification at once.
                    if(imageUrl!=null && !imageUrl.equals("")){
                        // The notification is posted only from the target callbacks below, so
                        // nothing appears until the image load finishes or fails.
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(imageUrl)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        try {
                                            // The loaded bitmap is shown expanded with
                                            // BigPictureStyle; every post uses id 1, so it
                                            // replaces any notification this service showed
                                            // before.
                                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelID)
                                                    .setSmallIcon(R.drawable.journal_notification)
                                                    .setContentTitle(finalTitle)
                                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                                    .setContentText(finalSubtext).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource))
                                                    .setAutoCancel(true)
                                                    .setSound(defaultSoundUri)
                                                    .setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX);
                                            notificationManager1.notify(1, notificationBuilder.build());
                                        } catch (Exception e) {
                                            try{e.printStackTrace();}catch (Exception e1){e1.printStackTrace();}
                                           }
                                    }

                                    // Nothing to release here, because the bitmap is used only
                                    // while building the notification.
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    // A failed image load still posts the message, using the same
                                    // big-text layout as the no-image branch.
                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        try {
                                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelID)
                                                    .setSmallIcon(R.drawable.journal_notification)
                                                    .setContentTitle(finalTitle)
                                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                                    .setContentText(finalSubtext).setStyle(new NotificationCompat.BigTextStyle().bigText(finalSubtext))
                                                    .setAutoCancel(true)
                                                    .setSound(defaultSoundUri)
                                                    .setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX);
                                            notificationManager1.notify(1, notificationBuilder.build());
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });


                    }
                    else{
                        try {
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelID)
                                    .setSmallIcon(R.drawable.journal_notification)
                                    .setContentTitle(finalTitle)
                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                    .setContentText(finalSubtext).setStyle(new NotificationCompat.BigTextStyle().bigText(finalSubtext))
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX);
                            notificationManager1.notify(1, notificationBuilder.build());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    // If starting the Glide request throws, the text-only notification is still
                    // posted, and only then is the original error printed.
                    try {
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelID)
                                .setSmallIcon(R.drawable.journal_notification)
                                .setContentTitle(finalTitle)
                                .setColor(getResources().getColor(R.color.colorPrimary))
                                .setContentText(finalSubtext).setStyle(new NotificationCompat.BigTextStyle().bigText(finalSubtext))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX);
                        notificationManager1.notify(1, notificationBuilder.build());
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }

            }
            catch (Exception e){
                // A failure while building the intent, pending intent or channel lands here, and
                // no notification is posted.
                e.printStackTrace();
            }


        }catch (Exception e){
            // This outer catch keeps any exception from notification handling from escaping
            // onMessageReceived.
            e.printStackTrace();

        }

    }

}
