package com.zenrarel.uihelpers

import android.util.Log

import com.github.mikephil.charting.data.Entry
import com.zenrarel.models.WeightData

import kotlinx.coroutines.CoroutineScope

// Draws the chart on the calling scope and logs the number of entries.
internal class WeightGraphHelperGetDataAndShowClosure1x1x1(
    private val helper: WeightGraphHelper,
    private val lineEntries: ArrayList<Entry>,
    private val singleGoalList: ArrayList<WeightData>
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        helper.drawLineChart(lineEntries, singleGoalList)
        return Log.e("sldkjddfsd",""+lineEntries.size)
    }
}
