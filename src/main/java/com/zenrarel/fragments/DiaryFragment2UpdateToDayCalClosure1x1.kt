/*
 * Loads the calorie record for a date key, or builds a new one, and stores it in the shared
 * AtomicReference. On the main thread, it then pushes the record into the fragment's views with
 * updateTodayMealCalories, waits half a second and opens the second popup with the same record. An
 * exception from the query, the fallback build or the UI steps is logged with its stack trace.
 */
package com.zenrarel.fragments

import android.util.Log
import com.zenrarel.dbroom.updateTodayMealCalories
import com.zenrarel.models.DayCalorieInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DiaryFragment2UpdateToDayCalClosure1x1(
    private val fragment: DiaryFragment2,
    private val currentDateTime: String,
    private val calinfo: AtomicReference<DayCalorieInfo?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var dayCal = fragment.appDb.dayCalorieInfoDao()


        try {
            var data = dayCal.getDayCalorieInfoByDate(currentDateTime) as ArrayList<DayCalorieInfo>
            if (data.size != 0) {
                // When the date has several rows, only the first one is used.
                calinfo.set(data[0])
                Log.e("adjkhdksj", fragment.gson.toJson(calinfo.get()))
            } else {
                // The date string is parsed with toLong, so a non-numeric date throws here and
                // ends in the catch below. Zeros alternate with the companion's todayTotalCal,
                // todayGoalCarbs, todayGoalProtein and todayGoalFat.
                calinfo.set(
                    DayCalorieInfo(
                        currentDateTime.toLong(),
                        0.0f,
                        DiaryFragment2.todayTotalCal.toFloat(),
                        0.0f,
                        DiaryFragment2.todayGoalCarbs.toFloat(),
                        0.0f,
                        DiaryFragment2.todayGoalProtein.toFloat(),
                        0.0f,
                        DiaryFragment2.todayGoalFat.toFloat()
                    )
                )
                Log.e(
                    "adjkhdksj",
                    "todayGoalCarbs.toFloat() -> ${DiaryFragment2.todayGoalCarbs.toFloat()}"
                )
                Log.e(
                    "adjkhdksj",
                    "NO DATA -> " + fragment.gson.toJson(calinfo.get())
                )

            }

            withContext(Dispatchers.Main) {
                // Switches back to the Main thread to update your UI elements
                updateTodayMealCalories(calinfo.get()!!, fragment.binding.root)
                // delay suspends without blocking the main thread, so the views are updated before
                // the popup opens.
                kotlinx.coroutines.delay(500)
                fragment.showPopupSecond(calinfo.get()!!)
            }
        } catch (e: Exception) {
            Log.e("adjkhdksj", "EXCEPTION HERE45")
            e.printStackTrace()

        }
    }
}
