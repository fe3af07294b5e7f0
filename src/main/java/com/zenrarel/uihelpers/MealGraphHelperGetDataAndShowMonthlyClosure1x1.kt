/*
 * For each of seven periods from helper.getStartEndDate(i) (index 0 the start, index 1 the end),
 * it reads the rows between them and averages the calories eaten over the days that have any. Each
 * pass appends one DayCalorieInfo stamped with the period start to goalList and one point to
 * helper.lineEntries, so both gain seven items. After the seventh pass helper.drawLineChart draws
 * them on the main thread.
 */
package com.zenrarel.uihelpers

import android.util.Log

import com.github.mikephil.charting.data.Entry
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Collects average calorie info for seven periods, then draws the chart on the main thread.
internal class MealGraphHelperGetDataAndShowMonthlyClosure1x1(
    private val helper: MealGraphHelper,
    private val goalList: ArrayList<DayCalorieInfo>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val db = AppDatabase.getAppDataBase(helper.mContext)!!
        val infoDao = db.dayCalorieInfoDao()

        for (i in 1..7) {
            val datesList = helper.getStartEndDate(i)
            val startDate: Date = datesList[0]
            val endDate: Date = helper.getStartEndDate(i)[1]
            // Stays 0 only for a period without rows.
            var averageCalories = 0f
            val infolist = infoDao.getDayCalorieInfoBetweenDates(startDate.time, endDate.time) as ArrayList<DayCalorieInfo>
            Log.e("dldsfdf","size-> ${infolist.size}")

            if (infolist.isNotEmpty()) {
                val myAdjusterCalendar = Calendar.getInstance()
                myAdjusterCalendar.time = helper.getStartEndDate(i)[0]
                val daysInCurrentMonth =
                    myAdjusterCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

                var totalCalories = 0f
                var totalCount = 0
                for (calorieInfo in infolist) {
                    // Days with zero eaten are left out of the average: rows of 1500, 0 and 1700
                    // give a total of 3200 over 2 days, an average of 1600.
                    if (calorieInfo.totalCaloriesEaten != 0f) {
                        totalCalories += calorieInfo.totalCaloriesEaten
                        totalCount++
                    }
                }
                // If every row has zero eaten, 0f / 0 is NaN under float rules rather than an
                // exception, and that NaN is stored as the period's calories.
                averageCalories = totalCalories / totalCount
                Log.e("dlkfjldsf5s6","totalCal->$totalCalories")
                Log.e("dlkfjldsf5s6","totalCount->$totalCount")
                Log.e("dlkfjldsf5s6","${startDate.time} TO ${endDate.time} ")
                Log.e("dldsfdf","avg cal =$averageCalories")
                // The period entry reuses the first row, so its other fields, such as the goal,
                // come from that row while the timestamp and calories are replaced.
                val monthInfo = infolist[0]
                monthInfo.timeStamp = helper.getStartEndDate(i)[0].time
                monthInfo.totalCaloriesEaten = averageCalories
                goalList.add(monthInfo)
                val yPoint = helper.getPointInSeven(monthInfo)
                // NaN or infinite points are plotted at 0.
                if (yPoint.isInfinite() || yPoint.isNaN()) {
                    helper.lineEntries.add(Entry(i.toFloat(), 0f))
                } else {
                    helper.lineEntries.add(Entry(i.toFloat(), yPoint))
                }
                Log.e("dldsfdssf","$i, ${helper.getPointInSeven(monthInfo)}")
                Log.e("dldsfdssf","$i, ${monthInfo.totalCaloriesEaten}")
            } else {
                Log.e("dldsfdssf","$i, 0")
                // An empty period gets a blank entry with a goal of 1600 and no calories, plotted
                // at 0.
                val monthInfo = DayCalorieInfo()
                monthInfo.timeStamp = helper.getStartEndDate(i)[0].time
                monthInfo.totalCalorieGoal = 1600f
                goalList.add(monthInfo)
                helper.lineEntries.add(Entry(i.toFloat(), 0f))
            }

            if (i == 7) {
                withContext(Dispatchers.Main) {
                    helper.drawLineChart(goalList)
                    Log.e("sldkjfsd",helper.lineEntries.size.toString())
                }
            }
        }
    }
}
