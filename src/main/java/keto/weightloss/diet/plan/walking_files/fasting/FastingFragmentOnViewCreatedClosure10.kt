/*
 * Counts the eating window up from the time left: each tick saves elapsed seconds under
 * "numberEating" and shows them on the fragment's timer and progress ring, whose maximum is t.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.content.SharedPreferences
import android.os.CountDownTimer
import android.util.Log
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

class FastingFragmentOnViewCreatedClosure10(private val secondsFromCurrent: Long, private val fragment: FastingFragment, private val t: Long, private val difference3: Long, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        val difference: Long = (secondsFromCurrent * 1000 - millisUntilFinished).absoluteValue / 1000
        val preferences:SharedPreferences? = fragment.sharedPreferences
        preferences?.edit()?.putLong("numberEating", difference)?.apply()
        val df = DecimalFormat("00")
        // The extra modulo by one minute's seconds (60) changes nothing after % 60; 125 seconds
        // still gives 5.
        val seconds = difference % 60 % TimeUnit.MINUTES.toSeconds(1)
        val minutes = (difference / 60 % 60)
        val hours = (difference / 60 / 60)
        fragment.timer.text=df.format(hours).toString() + " : " + df.format(minutes) + " : " + df.format(seconds)
        // Progress is the elapsed seconds, so the ring fills as the window passes and is full once
        // elapsed reaches t.
        fragment.circularProgressBar.max = t.toInt()
        fragment.circularProgressBar.progress = difference

    }

    override fun onFinish() {
        Log.d("seconds done!", "Time's up!")
    }
}
