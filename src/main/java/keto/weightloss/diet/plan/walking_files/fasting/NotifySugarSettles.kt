/*
 * Posts one fasting-stage notification each time WorkManager runs this worker. doWork calls
 * dailyNotification, which fills a list of stage messages and builds a tap intent that opens
 * FastingActivity. On Android O and later it also makes sure a high-importance channel exists,
 * then posts under a fixed id. Exceptions are caught and logged at both levels, so every run
 * reports success.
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
import java.util.ArrayList
import keto.weightloss.diet.plan.R

class NotifySugarSettles(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    var index: Int? = 0
    var random = String()
    var randomTitle:Int =0

    val randomSubText:Int= java.util.Random().nextInt(6)
    var title = ArrayList<String>()
    var subText = ArrayList<String>()

    /**
     * Returns success even when posting threw, so WorkManager does not retry or back off this run.
     */
    override fun doWork(): Result {
        try {
            dailyNotification()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result.success()

    }

    private fun dailyNotification() {


        try {
            subText.add(0, "Blood sugar drops")
            subText.add(1, "Blood sugar settles down")
            subText.add(2, "Fat burning phase")
            subText.add(3, "Ketosis")
            subText.add(4, "Autophagy")

            randomTitle = java.util.Random().nextInt(subText.size)


            val actionIntent = Intent(
                applicationContext,
                FastingActivity::class.java
            )
            // CLEAR_TOP with SINGLE_TOP reuses a FastingActivity already on top of the stack
            // instead of starting another copy.
            actionIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            var contentIntent: PendingIntent? = null
            // From API 23 on the PendingIntent is marked immutable, which newer Android versions
            // require. Older versions use FLAG_UPDATE_CURRENT instead.
            contentIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    applicationContext,
                    100,
                    actionIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    applicationContext,
                    100,
                    actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val manager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from Android O. Creating a channel whose id already exists does
            // not add a second one, so repeated runs reuse it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel("16465", "Notification", NotificationManager.IMPORTANCE_HIGH)
                manager.createNotificationChannel(channel)
            }
            // The text shown is the entry at index 1 of the list, whatever random values were
            // drawn above.
            val longText = subText[1]
            val mBuilder = NotificationCompat.Builder(applicationContext,"16465")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentTitle(applicationContext.getString(R.string.app_name))
                .setContentText(longText)

                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(longText)
                )
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
            // Because the id is always 1, each new post replaces the previous notification rather
            // than adding another.
            manager.notify(1, mBuilder.build())
        } catch (e: Exception) {
            Log.d("TAG", e.message.toString())
        }
    }
}
