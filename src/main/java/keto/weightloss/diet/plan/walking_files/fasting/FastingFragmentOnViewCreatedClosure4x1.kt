/*
 * Countdown that, on each tick, turns elapsed time into whole seconds, stores them in the
 * fragment's preferences under "numberEating", and shows them as hours, minutes and seconds on the
 * fragment's timer text and circular progress bar.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.content.SharedPreferences
import android.os.CountDownTimer
import android.util.Log
import java.text.DecimalFormat
import kotlin.math.absoluteValue

class FastingFragmentOnViewCreatedClosure4x1(private val totalSeconds: Long, private val fragment: FastingFragment, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // With totalSeconds 3600 and 3,540,000 ms left, this gives (3,600,000 − 3,540,000) / 1000
        // = 60 elapsed seconds.
        val difference = (totalSeconds * 1000 - millisUntilFinished).absoluteValue / 1000
        val preferences: SharedPreferences? = fragment.sharedPreferences
        preferences?.edit()?.putLong("numberEating", difference)?.apply()
        val df = DecimalFormat("00")
        // For 3725 elapsed seconds this gives 5 seconds, 2 minutes and 1 hour, shown as "01 : 02 :
        // 05".
        val seconds = difference % 60
        val minutes = (difference / 60 % 60)
        val hours = (difference / 60 / 60)
        fragment.timer.text = df.format(hours).toString() + " : " + df.format(minutes) + " : " + df.format(seconds)
        fragment.circularProgressBar.max = totalSeconds.toInt()
        fragment.circularProgressBar.progress = (totalSeconds * 1000 - millisUntilFinished) / 1000
    }

    override fun onFinish() {
        Log.d("seconds done!", "Time's up!")
    }
}
