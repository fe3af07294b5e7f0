/*
 * A suspend function object that walks seven periods from helper.getStartEndDate, reads each
 * period's DayCalorieInfo rows from Room and turns them into one average. Each period adds one
 * item to goalList and one chart Entry to helper.lineEntries, so both lists are shared, mutable
 * state that grows during the loop. Database reads run on the caller's dispatcher, and only the
 * final drawing step switches to the main thread.
 */
package com.zenrarel.uihelpers

import android.util.Log
import com.github.mikephil.charting.data.Entry
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

// Builds one averaged entry per period (1..7) and draws the line chart on the main thread after the last one.
internal class MealGraphHelper3GetDataAndShowMonthlyClosure1x1(
    private val helper: MealGraphHelper3,
    private val goalList: ArrayList<DayCalorieInfo>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val appDb = AppDatabase.getAppDataBase(helper.mContext)
        val dayCalDao = appDb!!.dayCalorieInfoDao()
        for ( i in  1 .. 7){

            // Index 0 of getStartEndDate(i) is the period start and index 1 the end, both turned
            // into epoch millis for the query.
            val startTime = helper.getStartEndDate(i)[0].time
            val endTime = helper.getStartEndDate(i)[1].time
            val list =
                dayCalDao.getDayCalorieInfoBetweenDates(
                    startTime,
                    endTime,
                ) as ArrayList<DayCalorieInfo>
            Log.e("dldsfdf","size-> ${list.size}")
            if(list.isNotEmpty()){
                val cal  = Calendar.getInstance()
                cal.time = helper.getStartEndDate(i)[0]
                val daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                var totalCal = 0f
                var totalCount= 0
                // Zero-calorie rows are skipped, so rows of 1800, 0 and 1400 give totalCal 3200,
                // totalCount 2 and an average of 1600.
                for ( t in list){
                    if(t.totalCaloriesEaten!=0f ){
                        totalCal += t.totalCaloriesEaten
                        totalCount++
                    }

                }
                // If every row is zero, totalCount stays 0 and the average falls back to 0 instead
                // of the NaN that 0f / 0 would give.
                val avgCal = if (totalCount > 0) totalCal / totalCount else 0f

                Log.e("dlkfjldsf5s6","totalCal->${totalCal}")
                Log.e("dlkfjldsf5s6","totalCount->${totalCount}")
                Log.e("dlkfjldsf5s6","${startTime} TO ${endTime} ")
                Log.e("dldsfdf","avg cal =${avgCal}")

                // The first row carries the result, and its timestamp and calories are overwritten
                // with the period start and the average.
                val data = list[0]
                data.timeStamp = helper.getStartEndDate(i)[0].time
                data.totalCaloriesEaten = avgCal
                goalList.add(data)
                helper.lineEntries.add(Entry(i.toFloat(), data.totalCaloriesEaten))
                Log.e("dldsfdssf","${i}, ${helper.getPointInSeven(data)}")
                Log.e("dldsfdssf","${i}, ${data.totalCaloriesEaten}")
            }else{
                Log.e("dldsfdssf","${i}, 0")
                // An empty period still gets a placeholder item and a 0 entry, so the chart keeps
                // seven points with x from 1 to 7.
                val data = DayCalorieInfo()
                data.timeStamp = helper.getStartEndDate(i)[0].time
                data.totalCalorieGoal = 1600f
                goalList.add(data)
                helper.lineEntries.add(Entry(i.toFloat(), 0f))
            }

            // Drawing waits until the seventh period, when goalList and lineEntries hold all seven
            // items.
            if( i == 7){
                withContext(Dispatchers.Main){
                    helper.drawLineChart(goalList)
                    Log.e("sldkjfsd",helper.lineEntries.size.toString())
                }
            }


        }

    }
}
