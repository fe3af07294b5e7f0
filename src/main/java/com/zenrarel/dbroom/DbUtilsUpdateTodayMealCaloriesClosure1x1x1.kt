/*
 * Pushes one day's precomputed calorie and macro figures into the dashboard views. The class is a
 * suspend function object: the caller builds it with the remaining values, the views and the
 * shared AtomicReference holders, then invokes it with a CoroutineScope. Each of the four groups
 * has a remaining value, and its sign chooses the display. When the value counts as "left", the
 * group shows that value and its own progress figure. Otherwise it shows the matching over value
 * and fills the bar. The holders are read only when the object is invoked, so the caller must fill
 * them first.
 */
package com.zenrarel.dbroom

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.zenrarel.models.DayCalorieInfo
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

internal class DbUtilsUpdateTodayMealCaloriesClosure1x1x1(
    private val remainingCalories: Float,
    private val tvTotalCal: TextView,
    private val calProgressBar: CircularProgressBar,
    private val calorieProgress: AtomicReference<Float?>,
    private val tvLabelCalLeft: TextView,
    private val overCalories: AtomicReference<Float?>,

    private val remainingCarbs: Float,
    private val tvCarbsLeft: TextView,
    private val tvLeftOverCarb: TextView,
    private val progressCarbs: RoundCornerProgressBar,
    private val carbsProgress: AtomicReference<Float?>,
    private val overCarbs: AtomicReference<Float?>,

    private val remainingProtein: Float,
    private val tvProteinLeft: TextView,
    private val tvLeftOverProtein: TextView,
    private val progressProtein: RoundCornerProgressBar,
    private val proteinProgress: AtomicReference<Float?>,
    private val overProtein: AtomicReference<Float?>,

    private val remainingFat: Float,
    private val tvFatLeft: TextView,
    private val tvLeftOverFat: TextView,
    private val progressFat: RoundCornerProgressBar,
    private val fatProgress: AtomicReference<Float?>,
    private val overFat: AtomicReference<Float?>,

    private val tvEatenCal: TextView,
    private val calinfo:DayCalorieInfo,
    private val layoutEaten: LinearLayout,
    private val layoutRecommend: LinearLayout
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Log.e("alsdkjalksd","here ahahah364328")
        // Group 1: Calories
        if (remainingCalories >= 0) {
            // roundToInt rounds to the nearest integer, so 412.6 is shown as 413.
            tvTotalCal.text = remainingCalories.roundToInt().toString()
            // The ring's target comes from the holder as it is at this moment and animates over
            // 1000 ms; this class does not compute the value.
            calProgressBar.setProgressWithAnimation(calorieProgress.get()!!, 1000L)
            tvLabelCalLeft.text = "Kcal Left"
        } else {
            // The number shown is whatever overCalories holds, not the negated remainingCalories.
            tvTotalCal.text = overCalories.get()!!.roundToInt().toString()
            // Any overshoot fills the ring completely, whatever its size.
            calProgressBar.setProgressWithAnimation(100f, 1000L)
            tvLabelCalLeft.text = "Kcal Over"
        }

        // Group 2: Carbs
        if (remainingCarbs >= 0) {
            // Math.round on a Float gives an Int, so 37.5 becomes 38 and is shown as "38g".
            tvCarbsLeft.text = Math.round(remainingCarbs).toString() + "g"
            tvLeftOverCarb.text = "left"
            // The macro bars jump straight to their value, unlike the animated calorie ring.
            progressCarbs.setProgress(carbsProgress.get()!!)
        } else {
            tvCarbsLeft.text = Math.round(overCarbs.get()!!).toString() + "g"
            tvLeftOverCarb.text = "over"
            progressCarbs.setProgress(100f)
        }

        // Group 3: Protein
        if (remainingProtein > 0) {
            // Protein and fat use a strict > 0 test, while calories and carbs use >= 0, so a
            // remainder of exactly 0 shows as "over" with the overProtein value.
            tvProteinLeft.text = Math.round(remainingProtein).toString() + "g"
            tvLeftOverProtein.text = "left"
            progressProtein.setProgress(proteinProgress.get()!!)
        } else {
            tvProteinLeft.text = Math.round(overProtein.get()!!).toString() + "g"
            tvLeftOverProtein.text = "over"
            progressProtein.setProgress(100f)
        }

        // Group 4: Fat
        if (remainingFat > 0) {
            tvFatLeft.text = Math.round(remainingFat).toString() + "g"
            tvLeftOverFat.text = "left"
            progressFat.setProgress(fatProgress.get()!!)
        } else {
            tvFatLeft.text = Math.round(overFat.get()!!).toString() + "g"
            tvLeftOverFat.text = "over"
            progressFat.setProgress(100f)
        }

        // Group 5: Eaten Info
        tvEatenCal.text = calinfo.totalCaloriesEaten.roundToInt().toString()

        // toInt truncates, so an eaten total such as 0.8 counts as zero and hides both layouts.
        if (calinfo.totalCaloriesEaten.toInt() == 0) {

            // INVISIBLE keeps the layouts' space, so the rest of the screen does not shift.
            layoutEaten.visibility = View.INVISIBLE
            layoutRecommend.visibility = View.INVISIBLE
        } else {

            layoutEaten.visibility = View.VISIBLE
            layoutRecommend.visibility = View.VISIBLE
        }

    }
}
