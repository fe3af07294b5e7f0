/*
 * Drives the eating-window clock: each tick turns the time left into elapsed seconds, saves them
 * under "numberEating", and shows them as hours, minutes and seconds on an optional text view and
 * progress ring. Finishing only logs, leaving the last saved value and display in place.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView
import java.text.DecimalFormat
import kotlin.math.absoluteValue

class FastingFragmentBottomSheetEatingStartClosure3x1(countDownInterval: Long, private val totalSeconds: Long, private val secondsFromCurrent: Long, private val fragment: FastingFragment, private val timer: TextView?, private val circularProgressBar: CircularSeekBar?, private val t: Long, private val difference3: Long, millisInFuture: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        val difference: Long = (totalSeconds * 1000L).absoluteValue
        val difference2: Long = millisUntilFinished.absoluteValue
        // Elapsed seconds are the distance between the window length and the time still left; with
        // secondsFromCurrent 3600 and 3,000,000 ms left this gives 600, shown as "00 : 10 : 00".
        val secondsFromCurrent: Long = (this.secondsFromCurrent * 1000 - millisUntilFinished).absoluteValue / 1000
        val preferences = fragment.sharedPreferences
        preferences?.edit()?.putLong("numberEating", secondsFromCurrent)?.apply()
        val df = DecimalFormat("00")
        val seconds = secondsFromCurrent % 60
        val minutes = (secondsFromCurrent / 60 % 60)
        val hours = (secondsFromCurrent / 60 / 60)
        timer?.text = df.format(hours).toString() + " : " + df.format(minutes) + " : " + df.format(seconds)

        if (circularProgressBar != null) {
            circularProgressBar.max = t.toInt()
            circularProgressBar.progress = secondsFromCurrent
        }
    }

    override fun onFinish() {
        Log.d("seconds done!", "Time's up!")

    }
}
