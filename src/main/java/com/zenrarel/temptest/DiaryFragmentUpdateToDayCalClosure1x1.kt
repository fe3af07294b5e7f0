/*
 * Loads the calorie record for the fragment's current date from the database, or builds a default
 * one from the fragment's daily total when none is stored. It publishes the record through the
 * shared atomic reference, then runs the next step on the main thread.
 */
package com.zenrarel.temptest

import android.util.Log

import com.zenrarel.models.DayCalorieInfo

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DiaryFragmentUpdateToDayCalClosure1x1(
    private val fragment: DiaryFragment,
    private val calinfo: AtomicReference<DayCalorieInfo?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = fragment.appDb.dayCalorieInfoDao()
        try {
            val list =
                dao.getDayCalorieInfoByDate(fragment.currentDateTime) as ArrayList<DayCalorieInfo>
            // An empty result builds a record with the date as a Long and zero alternating with
            // todayTotalCal.
            if (list.size == 0) {
                // no stored data so create with 0.0
                calinfo.set(
                    DayCalorieInfo(
                        fragment.currentDateTime.toLong(),
                        0f,
                        DiaryFragment.todayTotalCal.toFloat(),
                        0f,
                        DiaryFragment.todayTotalCal.toFloat(),
                        0f,
                        DiaryFragment.todayTotalCal.toFloat(),
                        0f,
                        DiaryFragment.todayTotalCal.toFloat()
                    )
                )
                Log.e("adjkhdksj", "NO DATA -> " + fragment.gson.toJson(calinfo.get()))
            } else {
                // Only the first row is kept when several match the date.
                calinfo.set(list[0])
                Log.e("adjkhdksj", "${fragment.gson.toJson(calinfo.get())}")
            }
            // calinfo is set before switching to Dispatchers.Main so the main-thread step reads
            // this value; withContext suspends here until that step returns.
            withContext(Dispatchers.Main, DiaryFragmentUpdateToDayCalClosure1x1x1(calinfo, fragment))
        } catch (e: Exception) {
            // Errors are only printed; if the main-thread step fails, calinfo already holds the
            // loaded record.
            e.printStackTrace()
        }
    }
}
