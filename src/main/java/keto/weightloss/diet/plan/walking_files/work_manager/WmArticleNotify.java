/*
 * Runs as a WorkManager background job that picks one article at random from a JSON list stored in
 * prefs.xml and posts a notification that opens it in SecondActivity's reader. doWork parses the
 * list, pulls the title, description, id and first image URL of the chosen entry, and calls
 * sendNotification only when the id is non-empty, the permission is granted and the notification
 * switch is on. sendNotification loads the image with Glide and posts a big-picture notification,
 * falling back to a big-text one when there is no image URL, the load fails or starting it throws.
 * A latch makes the worker thread wait for the image callback before doWork returns success.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.app.Notification;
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
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

import org.json.JSONArray;

public class WmArticleNotify extends Worker {
    /**
     * Reassigned on each doWork run; supplies both the article list and the notification switch.
     */
    SharedPreferences sharedPreferences;

    public WmArticleNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            sharedPreferences = getApplicationContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

            // An empty string means no list was stored and the job ends without a notification.
            String selectedArticle = sharedPreferences.getString("articlejsonval",
                    "");
            JSONArray articles = null;
            if (!selectedArticle.equals("")) {
                articles = new JSONArray(selectedArticle);
            }
            Random rand = new Random();

            // The bound is the array length, so with 5 articles the index is 0 to 4; an empty
            // array makes nextInt throw, which the outer catch absorbs, so nothing is posted.
            if (articles != null) {
                // select index of any one article and notify the user
                int selectedIndex = rand.nextInt(articles.length());
                // Fields start empty so a missing key leaves an empty title, text, id or image
                // rather than failing the parse.
                String title = "";
                String subtext = "";
                String articleid = "";
                String imgurl = "";
                // Keys are matched exactly as stored: Title capitalised, description and id
                // lowercase.
                if (articles.getJSONObject(selectedIndex).has("Title"))
                    title = articles.getJSONObject(selectedIndex).getString("Title");
                if (articles.getJSONObject(selectedIndex).has("description"))
                    subtext = articles.getJSONObject(selectedIndex).getString("description");
                if (articles.getJSONObject(selectedIndex).has("id"))
                    articleid = articles.getJSONObject(selectedIndex).getString("id");
                // A malformed img field only drops the picture; the inner catch keeps the text
                // notification going.
                try {
                    if (articles.getJSONObject(selectedIndex).has("img"))
                        if (articles.getJSONObject(selectedIndex).getJSONArray("img").length() > 0)
                            imgurl = articles.getJSONObject(selectedIndex).getJSONArray("img").getString(0);
                } catch (Exception e) {
                    imgurl = "";
                    e.printStackTrace();
                }
                // An article without an id cannot be opened in the reader, so it is skipped.
                if (articleid != null && !articleid.equals("")) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        if (sharedPreferences.getBoolean("notification", true)) {
                            sendNotification(getApplicationContext(), title, subtext, articleid, imgurl);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Success is reported on every path, so WorkManager never retries a failed parse or post.
        return Result.success();
    }

    /**
     * All paths post under notification id 1 on channel 16468 with the same pending intent, so
     * they differ only in style.
     */
    private void sendNotification(Context context, final String title, final String subText, String articleId, String img) {
        try {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent launchintent = new Intent(context, SecondActivity.class);
            // The readerfragment flag and the reader address with the article id appended as a
            // query parameter tell SecondActivity which article to show.
            launchintent.putExtra("readerfragment", true);
            launchintent.putExtra("articlereader", "https://reader.example/RIA/play/readingRoom.html?id=" + articleId);
            launchintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 100 and the SecondActivity target match EnterPremiumHome's pending
            // intent, so FLAG_UPDATE_CURRENT replaces any existing one's extras with this
            // article's.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100 /* Request code */, launchintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String CHANNEL_ID = "16468";
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // No image URL goes straight to the text-only notification.
            if (img != null && !img.equals("")) {
                try {
                    // One count, released by whichever of the ready or failed callbacks runs
                    // first.
                    final CountDownLatch latch = new CountDownLatch(1);
                    // Any exception thrown while starting this load falls through to the catch
                    // below, which posts a text notification instead.
                    Glide.with(getApplicationContext()).asBitmap().load(img).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                Log.d("articleNotify", "in image ");
                                Notification notification;
                                try {
                                    // The loaded bitmap becomes the expanded picture; the
                                    // collapsed view still shows title and description.
                                    notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                                            .setSmallIcon(R.drawable.journal_notification)
                                            .setContentTitle(title)
                                            .setColor(context.getResources().getColor(R.color.colorPrimary))
                                            .setContentText(subText)
                                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                                            .setAutoCancel(true)
                                            .setSound(defaultSoundUri)
                                            .setContentIntent(pendingIntent)
                                            .setWhen(System.currentTimeMillis())
                                            .setPriority(NotificationCompat.PRIORITY_MAX)
                                            .build();

                                    notificationManager.notify(1, notification);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Counting down even after a failed post releases the waiting worker
                            // thread.
                            latch.countDown();
                        }

                        // Clearing does not count down, so a load cleared before finishing leaves
                        // the worker waiting until the timeout.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        // A failed image download still informs the user, with the description as
                        // expanded text.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            Log.d("articleNotify", "no image ");
                            Notification notification;
                            try {
                                notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                                        .setSmallIcon(R.drawable.journal_notification)
                                        .setContentTitle(title)
                                        .setColor(context.getResources().getColor(R.color.colorPrimary))
                                        .setContentText(subText)
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(subText))
                                        .setAutoCancel(true)
                                        .setSound(defaultSoundUri)
                                        .setContentIntent(pendingIntent)
                                        .setWhen(System.currentTimeMillis())
                                        .setPriority(NotificationCompat.PRIORITY_MAX)
                                        .build();

                                notificationManager.notify(1, notification);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            latch.countDown();
                        }
                    });
                    // The await runs only off the main thread, because blocking the main thread
                    // would stall the Glide callbacks it waits for; the 60-second cap stops a load
                    // that never reports from holding the worker forever.
                    if (Looper.myLooper() != Looper.getMainLooper()) latch.await(60, TimeUnit.SECONDS);
                } catch (Exception e) {
                    // image loading could not be started, fall back to a text notification
                    try {
                        // Same text-only notification as the failed-load path, built here because
                        // the callbacks never got the chance to run.
                        Log.d("articleNotify", "catch image ");
                        Notification notification;
                        notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.journal_notification)
                                .setContentTitle(title)
                                .setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary))
                                .setContentText(subText)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(subText))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent)
                                .setWhen(System.currentTimeMillis())
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .build();

                        notificationManager.notify(1, notification);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            } else {
                // Text-only path for articles without an image URL.
                try {
                    Log.d("articleNotify", "else image ");
                    Notification notification;
                    notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.journal_notification)
                            .setContentTitle(title)
                            .setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary))
                            .setContentText(subText)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(subText))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setWhen(System.currentTimeMillis())
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .build();

                    notificationManager.notify(1, notification);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
