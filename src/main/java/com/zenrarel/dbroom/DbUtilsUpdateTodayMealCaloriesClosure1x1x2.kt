/*
 * Resets the same dashboard views to a day's starting state, using only the goal figures in
 * calinfo. Each goal is shown as the amount left and every bar is set to zero. The eaten total is
 * shown as it stands. It also shows or hides the eaten and recommend layouts depending on whether
 * anything has been eaten.
 */
package com.zenrarel.dbroom

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.zenrarel.models.DayCalorieInfo
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs
import kotlin.math.roundToInt

internal class DbUtilsUpdateTodayMealCaloriesClosure1x1x2(
    // daily summary
    private val tvTotalCal: TextView,
    private val calinfo:DayCalorieInfo,
    private val tvEatenCal: TextView,
    private val calProgressBar: CircularProgressBar,
    // macros
    private val tvCarbsLeft: TextView,
    private val tvLeftOverCarb: TextView,
    private val tvProteinLeft: TextView,
    private val tvLeftOverProtein: TextView,
    private val tvFatLeft: TextView,
    private val tvLeftOverFat: TextView,
    private val progressCarbs: RoundCornerProgressBar,
    private val progressProtein: RoundCornerProgressBar,
    private val progressFat: RoundCornerProgressBar,
    private val layoutEaten: LinearLayout,
    private val layoutRecommend: LinearLayout
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // calories
        tvTotalCal.text = calinfo.totalCalorieGoal.roundToInt().toString()



        tvEatenCal.text = calinfo.totalCaloriesEaten.roundToInt().toString()
        // The ring animates back to empty over 1000 ms.
        calProgressBar.setProgressWithAnimation(0f, 1000)

        // macros
        tvCarbsLeft.text = Math.round(calinfo.totalCarbsGoal).toString()+"g"
        tvLeftOverCarb.text = "left"

        tvProteinLeft.text =  Math.round(calinfo.totalProteinGoal).toString()+"g"
        tvLeftOverProtein.text = "left"


        // Fat is the only goal checked for sign, and a goal of 0 or less is labelled "over".
        if(calinfo.totalFatGoal > 0){
            // abs and toInt truncate rather than round, so a goal of -12.7 shows "12g" and 12.7
            // shows "12g", unlike the Math.round used for carbs and protein.
            tvFatLeft.text =abs(calinfo.totalFatGoal).toInt().toString()+"g"
            tvLeftOverFat.text = "left"
        }
        else{
            tvFatLeft.text =abs(calinfo.totalFatGoal).toInt().toString()+"g"
            tvLeftOverFat.text = "over"
        }

        // The bars are cleared without animation.
        progressCarbs.setProgress(0f)
        progressProtein.setProgress(0f)
        progressFat.setProgress(0f)

        // Show/hide
        try {
            // The same truncation applies here, so an eaten total below 1 hides both layouts.
            if (calinfo.totalCaloriesEaten.toInt() == 0) {
                layoutEaten.visibility = View.INVISIBLE
                layoutRecommend.visibility = View.INVISIBLE
            } else {
                layoutEaten.visibility = View.VISIBLE
                layoutRecommend.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
        }

    }
}
