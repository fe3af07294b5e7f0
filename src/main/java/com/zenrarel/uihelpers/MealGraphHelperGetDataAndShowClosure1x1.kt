/*
 * A suspending block that, for x = 1 to 7, reads one day's row and appends it, or a blank row
 * stamped with that day, to the shared goalList. It also appends a chart point to
 * helper.lineEntries. Both lists gain one item per pass, seven in all, and the main-thread closure
 * receives them after the seventh pass.
 */
package com.zenrarel.uihelpers

import android.util.Log

import com.github.mikephil.charting.data.Entry
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.utils.getTodayDate
import com.zenrarel.utils.removeOneDayDate

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Collects the last seven days of calorie info, then draws the chart on the main thread.
internal class MealGraphHelperGetDataAndShowClosure1x1(
    private val helper: MealGraphHelper,
    private val goalList: ArrayList<DayCalorieInfo>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val db = AppDatabase.getAppDataBase(helper.mContext)!!
        val infoDao = db.dayCalorieInfoDao()
        var date = getTodayDate()
        // x = 1 is today; each later pass takes startDate.removeOneDayDate(i - 1), always counted
        // from the fixed startDate, not from the previous pass's date.
        val startDate: Date? = date

        for (i in 1..7) {
            if (i != 1) {
                date = startDate!!.removeOneDayDate(i - 1)
            }

            // Only the first row returned for the day is used.
            val infolist = infoDao.getDayCalorieInfoByDate(date.time.toString()) as ArrayList<DayCalorieInfo>
            if (infolist.isNotEmpty()) {
                goalList.add(infolist[0])
                Log.e("dlkfhlds", "added-> ${infolist[0].timeStamp}")
                val yPoint = helper.getPointInSeven(infolist[0])
                // A NaN or infinite point from getPointInSeven is plotted at 0 so the chart gets a
                // finite value.
                if (yPoint.isInfinite() || yPoint.isNaN()) {
                    helper.lineEntries.add(Entry(i.toFloat(), 0f))
                } else {
                    helper.lineEntries.add(Entry(i.toFloat(), yPoint))
                }
            } else {
                // A day without a row still gets a blank entry stamped with its date, keeping
                // goalList aligned with the x values.
                val dayInfo = DayCalorieInfo()
                dayInfo.timeStamp = date.time
                goalList.add(dayInfo)
                helper.lineEntries.add(Entry(i.toFloat(), 0f))
                Log.e("perc11", "x = ${i.toFloat()} | y = 0")
            }
            Log.e("sldkjfsddd", i.toString())

            if (i == 7) {
                withContext(Dispatchers.Main, MealGraphHelperGetDataAndShowClosure1x1x1(helper, goalList))
            }
        }
    }
}
