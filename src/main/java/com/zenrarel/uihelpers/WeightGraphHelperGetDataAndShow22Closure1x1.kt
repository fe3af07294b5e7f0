/*
 * Builds weight-chart data for the last seven days and then draws it on the main thread. For each
 * day it queries rows by that day's time value and keeps only the first match. It appends that
 * match to the shared goalList and a matching Entry to lineEntries, both owned by
 * WeightGraphHelper and never cleared here. Only after the seventh lookup does it call
 * helper.drawLineChart with both lists.
 */
package com.zenrarel.uihelpers

import android.util.Log
import com.github.mikephil.charting.data.Entry
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.WeightData
import com.zenrarel.utils.getTodayDate
import com.zenrarel.utils.removeOneDayDate
import com.zenrarel.utils.weightKgToLb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WeightGraphHelperGetDataAndShow22Closure1x1(
    private val helper: WeightGraphHelper,
    private val goalList: ArrayList<WeightData>,
    private val isWeightInKg: Boolean,
    private val lineEntries: ArrayList<Entry>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val appDataBase = AppDatabase.getAppDataBase(helper.mContext)
        val weightDataDao = appDataBase!!.weightDataDao()
        var data = getTodayDate()
        // Walks back over the last seven days, starting with today
        for (j in 1..7) {
            var currentDate = data
            if (j != 1) {
                // The first day uses today's date unchanged, and later days pass j - 1 to
                // removeOneDayDate, e.g. 2 when j = 3.
                currentDate = data.removeOneDayDate(j - 1)
            }

            // The lookup key is the date's time value as a string, so only rows stored under
            // exactly that value match.
            val fDate = currentDate.time.toString()
            val weightData = weightDataDao.getWeightDataByDate(fDate) as ArrayList<WeightData>


            if (weightData.isNotEmpty()) {
                goalList.add(weightData[0])
                Log.e("dlkfhlds", "added-> " + weightData[0].timeStamp)

                if (isWeightInKg) {
                    // The x value is goalList.size - 1, so points are numbered by days that have
                    // data, not by day offset: if only today and three days back have rows, they
                    // get x = 0 and x = 1.
                    lineEntries.add(
                        Entry(
                            (goalList.size - 1).toFloat(),
                            weightData[0].weightInKg!!
                        )
                    )
                } else {
                    // weightInKg must be non-null here, because the !! throws and ends the
                    // coroutine before anything is drawn.
                    val wkg = weightData[0].weightInKg!!.weightKgToLb().toFloat()
                    lineEntries.add(
                        Entry(
                            (goalList.size - 1).toFloat(),
                            wkg
                        )
                    )
                }
            }
            Log.e("sldkjfsddd", "" + j)
            // Drawing inside the last iteration gives one draw after all seven queries, even when
            // no day matched and both lists are empty.
            if (j == 7) {
                withContext(Dispatchers.Main) {

                    helper.drawLineChart(lineEntries, goalList)
                    Log.e("sldkjfsd", "" + lineEntries.size)

                }
            }


        }


    }
}
