/*
 * Recomputes one day's eaten calories, carbs, protein and fat from the tracked meals and shows
 * them on the dashboard. The class is a suspend function over a CoroutineScope, so it can run as a
 * coroutine body. Its only inputs are the database, the day's DayCalorieInfo with its goals, and
 * the views it was built with. Each run queries the joined meal rows for the day's timestamp and
 * sums them. It then inserts a new DayCalorieInfo with those sums and the unchanged goals, and
 * only after that switches to the main dispatcher. There the values and views go to
 * DbUtilsUpdateTodayMealCaloriesClosure1x1x2 when there are no meals, or to
 * DbUtilsUpdateTodayMealCaloriesClosure1x1x1 together with remaining amounts, overage and
 * percentages.
 */
package com.zenrarel.dbroom

import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItemTrackMeal
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

// Recomputes today's totals from the tracked meals, stores them and refreshes the dashboard views.
internal class DbUtilsUpdateTodayMealCaloriesClosure1x1(
    private val appDb: AppDatabase,
    private val calorieInfo: DayCalorieInfo,
    private val tvTotalCal: TextView,
    private val calProgressBar: CircularProgressBar,
    private val tvLabelCalLeft: TextView,
    private val tvCarbsLeft: TextView,
    private val tvLeftOverCarb: TextView,
    private val progressCarbs: RoundCornerProgressBar,
    private val tvProteinLeft: TextView,
    private val tvLeftOverProtein: TextView,
    private val progressProtein: RoundCornerProgressBar,
    private val tvFatLeft: TextView,
    private val tvLeftOverFat: TextView,
    private val progressFat: RoundCornerProgressBar,
    private val tvEatenCal: TextView,
    private val layoutEaten: LinearLayout,
    private val layoutRecommend: LinearLayout

) : suspend (CoroutineScope) -> Unit {

    /**
     * All database work runs in the caller's context before any view is touched, and any exception
     * aborts the run before the UI step, so the views keep their old values.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val trackMealFullDao = appDb.trackMealFullDao()
        val dayCalorieInfoDao = appDb.dayCalorieInfoDao()
        try {
            // The rows are looked up by the timestamp's string form, and the result is cast to
            // ArrayList; a ClassCastException from that cast ends up in the catch block like any
            // DAO failure.
            val data: ArrayList<FoodItemTrackMeal> =
                trackMealFullDao.getJoinedMealDataByDateOnly(calorieInfo.timeStamp.toString()) as ArrayList<FoodItemTrackMeal>
            var totalCalories = 0f
            var totalCarbs = 0f
            var totalProtein = 0f
            var totalFat = 0f
            // With no meals for the day, the stored record resets every eaten amount to 0 and
            // copies the four goals from calorieInfo.
            if (data.isEmpty()) {
                Log.e("adjskfdfdajd", "herer hahahahvf")
                val todayCalorieInfo = DayCalorieInfo(
                    calorieInfo.timeStamp, 0f,
                    calorieInfo.totalCalorieGoal,
                    0f,
                    calorieInfo.totalCarbsGoal,
                    0f,
                    calorieInfo.totalProteinGoal,
                    0f,
                    calorieInfo.totalFatGoal
                )
                // The row is written before the switch to the main thread, so what is stored and
                // what is shown come from the same object.
                dayCalorieInfoDao.insertDayCalorieInfo(todayCalorieInfo)
                // withContext suspends until the block has finished on the main thread, which
                // Android requires for changing views.
                withContext(
                    Dispatchers.Main,
                    DbUtilsUpdateTodayMealCaloriesClosure1x1x2(
                        tvTotalCal,
                        todayCalorieInfo,
                        tvEatenCal,
                        calProgressBar,
                        tvCarbsLeft,
                        tvLeftOverCarb,
                        tvProteinLeft,
                        tvLeftOverProtein,
                        tvFatLeft,
                        tvLeftOverFat,
                        progressCarbs,
                        progressProtein,
                        progressFat,
                        layoutEaten,
                        layoutRecommend
                    )
                )

            } else {
                var test = ""
                // The sums grow on every pass, but the derived values are built only when i is the
                // last index, so they see the full totals; e.g. meals of 300 and 450 calories give
                // totalCalories 750 at i = 1.
                for (i in 0..<data.size) {
                    totalCalories += data[i].trackMeal.calories
                    totalCarbs += data[i].trackMeal.carbs
                    totalProtein += data[i].trackMeal.protein
                    totalFat += data[i].trackMeal.fat
                    test += data[i].foodItem.foodName + ","
                    if (i == data.size - 1) {
                        val trackcalories = totalCalories
                        val goal = calorieInfo.totalCalorieGoal
                        // The difference is the amount left, and it goes negative once the goal is
                        // passed; with goal 2000 and 2300 eaten, dif is -300 and overTake becomes
                        // 300.
                        val dif = goal - trackcalories
                        // The AtomicReference acts as a holder handed to the UI closure; it stays
                        // 0 unless intake exceeds the goal, and equal intake and goal also leave
                        // it at 0.
                        val overTake = AtomicReference<Float?>(0f)
                        if (goal < trackcalories) {
                            overTake.set(trackcalories - goal)
                        }
                        val carbGoal = calorieInfo.totalCarbsGoal
                        val trackCarbs = totalCarbs
                        val carbdif = carbGoal - trackCarbs
                        val carbOverTake = AtomicReference<Float?>(0f)
                        if (carbGoal < trackCarbs) {
                            carbOverTake.set(trackCarbs - carbGoal)
                        }
                        val proteinGoal = calorieInfo.totalProteinGoal
                        val trackProtein = totalProtein
                        val proteindif = proteinGoal - trackProtein
                        val proteinOverTake = AtomicReference<Float?>(0f)
                        if (proteinGoal < trackProtein) {
                            proteinOverTake.set(trackProtein - proteinGoal)
                        }
                        val fatGoal = calorieInfo.totalFatGoal
                        val trackFat = totalFat
                        val fatdif = fatGoal - trackFat
                        val fatOverTake = AtomicReference<Float?>(0f)
                        if (fatGoal < totalFat) {
                            fatOverTake.set(totalFat - fatGoal)
                        }
                        // The new record keeps the goals from calorieInfo and replaces only the
                        // four eaten totals.
                        val todayCalorieInfo = DayCalorieInfo(
                            calorieInfo.timeStamp,
                            totalCalories,
                            calorieInfo.totalCalorieGoal,
                            totalCarbs,
                            calorieInfo.totalCarbsGoal,
                            totalProtein,
                            calorieInfo.totalProteinGoal,
                            totalFat,
                            calorieInfo.totalFatGoal
                        )
                        dayCalorieInfoDao.insertDayCalorieInfo(todayCalorieInfo)

                        Log.e("lksdfjlkjd", todayCalorieInfo.totalCalorieGoal.toString())
                        val percentCal = AtomicReference<Float?>(0f)
                        val percentCarb = AtomicReference<Float?>(0f)
                        val percentProtein = AtomicReference<Float?>(0f)
                        val percentFat = AtomicReference<Float?>(0f)
                        // A percentage is computed only when the eaten amount is above 0;
                        // otherwise it stays 0. For example, 750 eaten against a 2000 goal gives
                        // 37.5, and intake past the goal gives more than 100.
                        if (todayCalorieInfo.totalCaloriesEaten > 0) {
                            percentCal.set(
                                100 * (todayCalorieInfo.totalCaloriesEaten /
                                        todayCalorieInfo.totalCalorieGoal)
                            )

                        }
                        if (todayCalorieInfo.totalCarbsEaten > 0) {
                            percentCarb.set(
                                todayCalorieInfo.totalCarbsEaten /
                                        todayCalorieInfo.totalCarbsGoal * 100
                            )
                        }
                        if (todayCalorieInfo.totalProteinEaten > 0) {
                            percentProtein.set(
                                todayCalorieInfo.totalProteinEaten /
                                        todayCalorieInfo.totalProteinGoal * 100
                            )
                        }
                        if (todayCalorieInfo.totalFatEaten > 0) {
                            percentFat.set(
                                todayCalorieInfo.totalFatEaten /
                                        todayCalorieInfo.totalFatGoal * 100
                            )
                        }
                        Log.e(
                            "sdsdwqdwq",
                            "totalCaloriesEaten ->" + todayCalorieInfo.totalCaloriesEaten
                        )
                        Log.e("sdsdwqdwq", "totalCalorieGoal ->" + todayCalorieInfo.totalCalorieGoal)
                        Log.e("sdsdwqdwq", percentCal.get().toString())


                        // The main-thread closure receives each nutrient's remaining amount,
                        // overage holder, percentage holder and views, plus the stored record and
                        // the two layouts.
                        withContext(
                            Dispatchers.Main,
                            DbUtilsUpdateTodayMealCaloriesClosure1x1x1(
                                dif,
                                tvTotalCal,
                                calProgressBar,
                                percentCal,
                                tvLabelCalLeft,
                                overTake,
                                carbdif,
                                tvCarbsLeft,
                                tvLeftOverCarb,
                                progressCarbs,
                                percentCarb, carbOverTake, proteindif,
                                tvProteinLeft,
                                tvLeftOverProtein,
                                progressProtein,
                                percentProtein,
                                proteinOverTake,
                                fatdif, tvFatLeft, tvLeftOverFat, progressFat, percentFat, fatOverTake,
                                tvEatenCal, todayCalorieInfo, layoutEaten,
                                layoutRecommend
                            )
                        )
                    }
                }
            }

        } catch (e: Exception) {
            // Failures are only printed, so the caller never sees an exception from this block.
            e.printStackTrace()
        }
    }
}
