/*
 * Posts a journal reminder notification when this receiver gets a broadcast, except while the
 * "showingJournal" preference is unset, when the broadcast only sets it. Later broadcasts post
 * only when the POST_NOTIFICATIONS permission is granted and the "notification" preference is not
 * false. sendNotification builds 18 title and 18 message strings, picks one random index for both,
 * posts the notification with a tap action that opens SplashActivity, and then logs the chosen
 * texts to Firebase Analytics.
 */
package keto.weightloss.diet.plan.walking_files.journal;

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

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.R;

public class journalNotification extends BroadcastReceiver {
    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        try {
            // "showingJournal" defaults to false, so the first broadcast posts nothing and only
            // stores the flag; from the next broadcast on, the checks below apply.
            if(sharedPreferences.getBoolean("showingJournal", false)){
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
                // The user setting defaults to true, so reminders stay on until false is stored
                // under "notification".
                if(sharedPreferences.getBoolean("notification", true)) {
                    sendNotification(context);
                }
            }
            }else{
                // the first broadcast only marks the journal reminder as active
                sharedPreferences.edit().putBoolean("showingJournal", true).apply();
            }
        } catch (Exception e) {
            // Any failure, such as reading preferences, is printed and the broadcast simply ends.
            e.printStackTrace();
        }
    }

    public void sendNotification(Context context) {
        try {

            // The two lists are parallel: index k in title pairs with index k in message, so both
            // must keep the same length and order.
            ArrayList<String> title = new ArrayList<>();
            ArrayList<String> message = new ArrayList<>();
            // Most entries get a fixed escaped-character suffix appended to the localized string;
            // some titles are used as they are.
            title.add(0, context.getString(R.string.journal_title_one)+"\uD83D\uDCAF");
            title.add(1, context.getString(R.string.journal_title_two)+"\uD83E\uDD29");
            title.add(2, context.getString(R.string.journal_title_three)+"\u270A\uD83C\uDFFC");
            title.add(3, context.getString(R.string.journal_title_four)+"\uD83C\uDF08");
            title.add(4, context.getString(R.string.journal_title_five)+"\uD83C\uDF80");
            title.add(5, context.getString(R.string.journal_title_six));
            title.add(6, context.getString(R.string.journal_title_seven)+"\uD83D\uDC19");
            title.add(7, context.getString(R.string.journal_title_eight)+"\uD83D\uDC86\uD83C\uDFFC\u200D\u2640");
            title.add(8, context.getString(R.string.journal_title_nine)+"\uD83D\uDE05");
            title.add(9, context.getString(R.string.journal_title_ten));
            title.add(10, context.getString(R.string.journal_title_eleven));
            title.add(11, context.getString(R.string.journal_title_twelve));
            title.add(12, context.getString(R.string.journal_title_thirteen));
            title.add(13, context.getString(R.string.journal_title_fourteen));
            title.add(14, context.getString(R.string.journal_title_fifteen));
            title.add(15, context.getString(R.string.journal_title_sixteen));
            title.add(16, context.getString(R.string.journal_title_seventeen));
            title.add(17, context.getString(R.string.journal_title_eighteen));
            message.add(0, context.getString(R.string.journal_subtext_one)+"\uD83C\uDF88");
            message.add(1, context.getString(R.string.journal_subtext_two)+"\uD83E\uDD73");
            message.add(2, context.getString(R.string.journal_subtext_three)+"\u270D\uD83C\uDFFC");
            message.add(3, context.getString(R.string.journal_subtext_four)+"\u2B50");
            message.add(4, context.getString(R.string.journal_subtext_five)+"\u2B50");
            message.add(5, context.getString(R.string.journal_subtext_six)+"\uD83E\uDD70");
            message.add(6, context.getString(R.string.journal_subtext_seven)+"\uD83D\uDC81\uD83C\uDFFD\u200D\u2640");
            message.add(7, context.getString(R.string.journal_subtext_eight)+"\uD83D\uDE4C\uD83C\uDFFD");
            message.add(8, context.getString(R.string.journal_subtext_nine)+"\u270D\uD83C\uDFFC");
            message.add(9, context.getString(R.string.journal_subtext_ten)+"\u23F0");
            message.add(10, context.getString(R.string.journal_subtext_eleven)+"\uD83C\uDF89");
            message.add(11, context.getString(R.string.journal_subtext_twelve)+"\uD83D\uDCD8");
            message.add(12, context.getString(R.string.journal_subtext_thirteen)+"\uD83D\uDCDD");
            message.add(13, context.getString(R.string.journal_subtext_fourteen)+"\uD83D\uDCD6");
            message.add(14, context.getString(R.string.journal_subtext_fifteen)+"\u270D\uD83C\uDFFC");
            message.add(15, context.getString(R.string.journal_subtext_sixteen)+"\u2B50");
            message.add(16, context.getString(R.string.journal_subtext_seventeen)+"\uD83E\uDD8B");
            message.add(17, context.getString(R.string.journal_subtext_eighteen)+"\uD83D\uDCD8");

            Random rand = new Random();
            // nextInt(18) returns 0 to 17, matching the 18 entries in each list; adding or
            // removing a pair needs this bound changed too, or get() throws and the outer catch
            // drops the notification. A draw of 3 shows the fourth title with the fourth message.
            int rand_int = rand.nextInt(18);
            Uri notification_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // With CLEAR_TOP and SINGLE_TOP, a SplashActivity already in the task has the
            // activities above it cleared and receives this intent, with "fromStories" set to
            // true, instead of a new instance starting.
            Intent openMainActivity = new Intent(context, SplashActivity.class);
            openMainActivity.putExtra("fromStories", true);
            openMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent;
            // FLAG_IMMUTABLE exists from API 23, so older devices pass only FLAG_UPDATE_CURRENT;
            // with the fixed request code 100 each reminder reuses the same PendingIntent and
            // updates its extras.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                 contentIntent = PendingIntent.getActivity(context, 100, openMainActivity, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            }else{
                 contentIntent = PendingIntent.getActivity(context, 100, openMainActivity, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            String CHANNEL_ID = "16465";

            // Channels are required from API 26; creating one with an existing ID leaves that
            // channel's user-visible settings as they are, so repeating this on every broadcast
            // changes nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notification", importance);
                notificationManager.createNotificationChannel(channel);
            }

            // From API 26 the channel's importance decides how the notification appears;
            // setPriority and setSound take effect on older versions.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.journal_notification)
                    .setContentTitle(title.get(rand_int))
                    .setContentText(message.get(rand_int))
                    .setAutoCancel(true)
                    .setSound(notification_sound)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 1 makes each new reminder replace one still showing instead of adding
            // another.
            notificationManager.notify(1, notification.build());
            //Firebase analytics
            try{
                // Analytics has its own try, so a failure here cannot stop the notification
                // already posted; the event records the device language and the exact title and
                // message shown.
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                params.putString("title",  title.get(rand_int));
                params.putString("message", message.get(rand_int));
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.logEvent("journalNotificationShown", params);
            }catch (Exception e){e.printStackTrace();}
        }catch (Exception e){e.printStackTrace();}
    }
}
