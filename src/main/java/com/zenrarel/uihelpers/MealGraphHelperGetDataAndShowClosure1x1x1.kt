package com.zenrarel.uihelpers

import android.util.Log
import com.zenrarel.models.DayCalorieInfo
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope

/**
 * Acts as a suspend lambda taking a CoroutineScope, so it can be passed to a coroutine builder;
 * the scope argument is not used.
 */
internal class MealGraphHelperGetDataAndShowClosure1x1x1(
    private val helper: MealGraphHelper,
    private val goalList: ArrayList<DayCalorieInfo>
) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        helper.drawLineChart(goalList)
        // The size is read only after drawLineChart returns, and the Int result is whatever Log.e
        // returns.
        return Log.e("sldkjfsd", helper.lineEntries.size.toString())
    }
}
