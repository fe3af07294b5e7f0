/*
 * Fasting clock whose ring is scaled by d3: each tick saves elapsed seconds under "number", labels
 * the fragment's timer hh : mm : ss, calls the matching phase method on the fragment at the 3, 9,
 * 12, 14 and 18 hour marks, and sets progress to elapsed over d3.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.content.SharedPreferences
import android.os.CountDownTimer
import android.util.Log
import java.text.DecimalFormat
import kotlin.math.absoluteValue

class FastingFragmentOnViewCreatedClosure7(private val secondsFromCurrent: Long, private val fragment: FastingFragment, private val d3: Long, private val d1: Long, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Elapsed seconds grow as the time left shrinks; with secondsFromCurrent 50,400 and
        // 7,200,000 ms left this gives 43,200, shown as "12 : 00 : 00", which triggers
        // fatBurningPhase below.
        val difference = (secondsFromCurrent * 1000 - millisUntilFinished).absoluteValue / 1000
        val preferences:SharedPreferences? = fragment.sharedPreferences
        preferences?.edit()?.putLong("number", difference)?.apply()
        val df = DecimalFormat("00")
        val seconds = difference % 60
        val minutes = (difference / 60 % 60)
        val hours = (difference / 60 / 60)
        fragment.timer.text=df.format(hours).toString() + " : " + df.format(minutes) + " : " + df.format(seconds)
        // Matching is on the label text, so a tick past the mark, such as "03 : 00 : 01", does not
        // trigger a phase.
        if (fragment.timer.text== "03 : 00 : 00"){
            //        sugar drop phase
            fragment.sugarDropPhase()
        }
        if (fragment.timer.text== "09 : 00 : 00"){
//        sugar settles phase
            fragment.sugarSettlesPhase()
        }
        if (fragment.timer.text== "12 : 00 : 00"){
//        fat burning phase
            fragment.fatBurningPhase()
        }
        if (fragment.timer.text== "14 : 00 : 00"){
//        ketosis phase
            fragment.ketosisPhase()
        }
        if (fragment.timer.text== "18 : 00 : 00"){
//        autophagy phase
            fragment.autophagyPhase()
        }
        if (d3>d1){
            val totalDifference = ((d3 * 1000 - d1 * 1000) / 1000)
        }

        fragment.circularProgressBar.max = d3.toInt()
        fragment.circularProgressBar.progress = difference

    }

    override fun onFinish() {
        Log.d("seconds done!", "Time's up!")
    }
}
