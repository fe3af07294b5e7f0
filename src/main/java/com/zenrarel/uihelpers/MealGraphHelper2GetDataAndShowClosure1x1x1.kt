/*
 * Suspending callback that draws the helper's line chart from the given calorie list, then logs
 * how many line entries resulted.
 */
package com.zenrarel.uihelpers

import android.util.Log

import com.zenrarel.models.DayCalorieInfo

import kotlinx.coroutines.CoroutineScope

internal class MealGraphHelper2GetDataAndShowClosure1x1x1 constructor(
    private val helper: MealGraphHelper2,
    private val goalList: ArrayList<DayCalorieInfo>
) : suspend (CoroutineScope) -> Int {


    override suspend fun invoke(scope: CoroutineScope): Int {
        helper.drawLineChart(goalList)
        // The returned Int is Log.e's byte count, not the entry count.
        return Log.e("sldkjfsd", helper.lineEntries.size.toString())
    }
}
