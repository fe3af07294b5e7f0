/*
 * Loads stored weight rows, turns each into a chart Entry in kg or lb, and hands the shared lists
 * to WeightGraphHelperGetDataAndShowClosure1x1x1 on the main thread. When no rows exist, it seeds
 * today's row from the saved plan weight and restarts helper.getDataAndShow. That second pass then
 * finds the new row and takes the drawing path.
 */
package com.zenrarel.uihelpers

import android.util.Log
import com.github.mikephil.charting.data.Entry
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.WeightData
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.getTodayDate
import com.zenrarel.utils.weightKgToLb
import com.zenrarel.utils.weightLbToKg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

internal class WeightGraphHelperGetDataAndShowClosure1x1(
    private val helper: WeightGraphHelper,
    private val goalList: kotlin.collections.ArrayList<WeightData>,
    private val isWeightInKg: Boolean,
    private val lineEntries: kotlin.collections.ArrayList<Entry>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val appDataBase = AppDatabase.getAppDataBase(helper.mContext)
        val weightDataDao = appDataBase!!.weightDataDao()

        // Rows are appended in the order the DAO returns them.
        var weightDataList = weightDataDao.getWeightDataFirst10() as ArrayList<WeightData>
        if (weightDataList.isNotEmpty()) {
            for (j in 0 until weightDataList.size) {

                goalList.add(weightDataList[j])
                Log.e("dlkfhlds", "added-> " + weightDataList[0].timeStamp)

                if (isWeightInKg) {
                    lineEntries.add(
                        Entry(
                            j.toFloat(),
                            weightDataList[j].weightInKg!!
                        )
                    )
                } else {

                    // Rows are stored in kg, so lb display converts each value on the way out.
                    val wkg = weightDataList[j].weightInKg!!.weightKgToLb().toFloat()
                    lineEntries.add(
                        Entry(
                            j.toFloat(),
                            wkg
                        )
                    )
                }
            }
            // The helper and both filled lists are handed to
            // WeightGraphHelperGetDataAndShowClosure1x1x1, which runs on the main thread.
            withContext(
                Dispatchers.Main,
                WeightGraphHelperGetDataAndShowClosure1x1x1(helper, lineEntries, goalList)
            )
        } else {

            // No stored weights yet: seed today's entry from the plan weight when it is given in lb
            try {
                var weight = AppPref(helper.mContext).getPrefPlan().weight

                // The plan weight is expected as "<number> <unit>". Without a space, index 1
                // throws and the catch below ends the load with nothing drawn.
                val unit = weight.split(" ")[1]

                // Any unit other than "lb" inserts nothing and does not retry, so the chart is
                // never drawn on this path.
                if (unit == "lb") {
                    weight = weight.split(" ")[0]
                    // The number is rounded before conversion, e.g. "150.6 lb" becomes 151 lb and
                    // is then turned into kg for storage.
                    val wLb = weight.toDouble().roundToInt()
                    val oneItemData =
                        WeightData(getTodayDate().time, wLb.weightLbToKg().toFloat())
                    weightDataDao.insertWeightData(oneItemData)

                    // This re-runs the whole load, which now finds the inserted row.
                    helper.getDataAndShow()
                }
            } catch (e: Exception) {
            }


        }

    }
}
