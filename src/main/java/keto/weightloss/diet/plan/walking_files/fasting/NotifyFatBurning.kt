/*
 * Runs as a WorkManager job that marks the start of the fasting window. It posts a "You can start
 * fasting now!" notification, reads the fasting plan from "prefs.xml", computes when fasting ends
 * and saves the phase, start time and end time. It mirrors Notify, which handles the eating window
 * and writes the same "currentPhase" key, so the two alternate the stored phase. The notification
 * is sent before the time bookkeeping, and an exception in either step is swallowed, so doWork
 * always reports success.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.SecondActivity

class NotifyFatBurning(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    var sharedPreferences: SharedPreferences? = null

    init {
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
    }
    override fun doWork(): Result {
        try {
            dailyNotification()
            // One calendar is enough because formatedDate is taken before cal is shifted.
            // Formatting after the when would make the start equal the end.
            val cal = Calendar.getInstance()
            val time = cal.time
            val formatter = SimpleDateFormat("HH:mm:ss")
            val formatedDate = formatter.format(time)

            // The fasting window lasts for the first number of the plan
            when (sharedPreferences?.getString("fastingPlans", "")) {
                "16:8" -> cal.add(Calendar.HOUR, 16);
                "14:10" -> cal.add(Calendar.HOUR, 14)
                "12:12" -> cal.add(Calendar.HOUR, 12);
                else -> {
                }
            }
            // Only HH:mm:ss is kept, so an overnight fast wraps: a 16:8 plan started at 20:00:00
            // ends at "12:00:00" the next day. An unknown or missing plan leaves cal unchanged,
            // and the end then equals the start.
            newTime16 = cal.time
            val time8 = formatter.format(newTime16)

            newFastStartTime = formatedDate
            newFastEndTime = time8



            // Each key is saved with its own editor and apply(), which updates memory at once and
            // writes to disk in the background.
            sharedPreferences!!.edit().putString("currentPhase","fasting").apply()

            sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)?.apply()

            sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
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

    /**
     * Builds the notification the same way Notify does, but with the fasting message. Errors are
     * logged under "TAG" and do not stop doWork.
     */
    private fun dailyNotification() {
        try {
         // This local String shadows the subText list field, so the builder calls below receive
         // the message, not the list.
         var   subText = "You can start fasting now!"

            val intent = Intent(applicationContext, SecondActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP

            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                applicationContext,
                100,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            val manager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "16465",
                    "Notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
                manager.createNotificationChannel(channel)
            }
            val builder = NotificationCompat.Builder(applicationContext, "16465")
                .setSmallIcon(R.drawable.ic_notification_fork)
                .setAutoCancel(true)
                .setContentTitle(applicationContext.getString(R.string.app_name))
                .setContentText(subText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(subText))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
            // Id 1 replaces any still-shown notification from Notify or NotifyAutophagy, so only
            // the latest message stays visible.
            manager.notify(1, builder.build())
        } catch (e: Exception) {
            Log.d("TAG", e.message.toString())
        }
    }
}
