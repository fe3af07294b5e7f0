/*
 * Receives an alarm broadcast whose intent carries a ready-built Notification and an int id, and
 * posts that notification through the system NotificationManager.
 */
package keto.weightloss.diet.plan;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notification that an alarm was set with (meal plan reminders, scheduled pushes)
 */
public class NotificationPublisher extends BroadcastReceiver {

    /**
     * Posting again with the same id replaces the notification already shown; if the id extra is
     * missing, the id falls back to 0.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Notification notification = intent.getParcelableExtra(NOTIFICATION);
            // An intent without the notification extra is ignored.
            if (notification == null) {
                return;
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
