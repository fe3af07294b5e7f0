/*
 * Runs as a WorkManager job that posts one autophagy-stage notification opening FastingActivity,
 * with no preference reads or writes. doWork only calls dailyNotification and reports success
 * whether or not it threw, so the job is never retried.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.util.Random

import keto.weightloss.diet.plan.R

class NotifyAutophagy(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        try {
            dailyNotification()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Result.success()
    }

    var title: ArrayList<String> = ArrayList()
    var subText: ArrayList<String> = ArrayList()
    val randomSubText: Int = Random().nextInt(6)
    var randomTitle: Int = 0
    var index: Int? = 0
    var random: String = ""
    private fun dailyNotification() {
        try {
            // The list is refilled on each call with five fasting stages at indexes 0 to 4. The
            // text shown below always uses index 4, "Autophagy".
            subText.add(0, "Blood sugar drops")
            subText.add(1, "Blood sugar settles down")
            subText.add(2, "Fat burning phase")
            subText.add(3, "Ketosis")
            subText.add(4, "Autophagy")

            randomTitle = Random().nextInt(subText.size)

            // The target is FastingActivity, not the SecondActivity the other two workers open.
            // The flags reuse an open instance and clear anything above it.
            val intent = Intent(applicationContext, FastingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP

            // Request code 100 matches the other workers, but the intents name different
            // activities, so the PendingIntents stay distinct.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                applicationContext,
                100,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            val manager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // It uses the same channel id "16465" as the other workers, so all three notifications
            // share one channel and its user settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "16465",
                    "Notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
                manager.createNotificationChannel(channel)
            }
            // PRIORITY_MAX and setWhen affect display only before API 26. From then on, the
            // channel's IMPORTANCE_HIGH governs how the notification appears.
            val builder = NotificationCompat.Builder(applicationContext, "16465")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentTitle(applicationContext.getString(R.string.app_name))
                .setContentText(subText[4])
                .setStyle(NotificationCompat.BigTextStyle().bigText(subText[4]))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
            // Id 1 replaces any notification still shown from Notify or NotifyFatBurning.
            manager.notify(1, builder.build())
        } catch (e: Exception) {
            Log.d("TAG", e.message.toString())
        }
    }
}
