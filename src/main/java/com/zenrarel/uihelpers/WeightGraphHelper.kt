/*
 * Sets up an MPAndroidChart line chart of weight readings over a week or a month, with a dashed
 * goal line at the user's target weight. drawLineChart takes the entries to plot and a WeightData
 * list whose timestamps become the x-axis labels. The type field picks weekly or monthly date
 * formatting for those labels. Each draw first reloads targetWeightInKg from the saved plan, and
 * the goal line then shows that value in the display unit. getDataAndShow and getDataAndShow22
 * only start a coroutine that runs a block on the IO dispatcher with this helper, an empty
 * WeightData list, the unit flag and an empty entry list.
 */
package com.zenrarel.uihelpers

import android.content.Context
import android.graphics.Color
import android.util.Log

import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.zenrarel.R
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.WeightData
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.getFormattedDateForGraphWeight
import com.zenrarel.utils.getFormattedDateForGraphWeightMonthly
import com.zenrarel.utils.getTodayTimeStamp
import com.zenrarel.utils.getCurrentWeightUnit
import com.zenrarel.utils.weightKgToLb
import com.zenrarel.utils.weightLbToKg

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Calendar

/**
 * type is expected to be TYPE_WEEKLY or TYPE_MONTHLY; any other value adds no x labels, so every
 * date label is blank.
 */
class WeightGraphHelper(val mContext: Context, val lineChart: LineChart, val type: Int) {
    companion object {
        const val TYPE_WEEKLY = 0
        const val TYPE_MONTHLY = 1
        const val UNIT_KG = "kg"
        const val UNIT_LB = "lb"
    }

    /**
     * Holds 75 until drawLineChart overwrites it from the plan, so getPointInSeven called before
     * any draw divides by 75.
     */
    var targetWeightInKg: Int = 75

    fun drawLineChart(lineEntries: ArrayList<Entry>, goalList: ArrayList<WeightData>) {
        Log.e("dflkjf", "goalList size-> ${goalList.size}")
        Log.e("dflkjf", "lineEntries size-> ${lineEntries.size}")
        // True only for "kg"; every other unit string is treated as pounds for the axis range and
        // the goal conversion.
        val weightUnitSymbol = mContext.getCurrentWeightUnit() == UNIT_KG
        val targetWt = AppPref(mContext).getPrefPlan().tweight
        // The plan's target weight must have the form "<number> <unit>", because index 1 of the
        // split needs a space. For example "165 lb" becomes weightLbToKg(165f), and "70.6 kg"
        // rounds to 71.
        if (targetWt.split(" ")[1] == UNIT_LB) {
            targetWeightInKg = targetWt.split(" ")[0].toFloat().weightLbToKg()
        } else {
            targetWeightInKg = targetWt.split(" ")[0].toFloat().roundToInt()
        }
        lineChart.invalidate()
        lineChart.setExtraLeftOffset(5f)
        lineChart.setExtraTopOffset(5f)
        val dataSet = LineDataSet(lineEntries, "Weight (in ${mContext.getCurrentWeightUnit()})")
        dataSet.axisDependency=YAxis.AxisDependency.LEFT
        dataSet.setDrawValues(false)
        dataSet.color = mContext.resources.getColor(R.color.graph_weight_color_line)
        dataSet.setCircleColor(mContext.resources.getColor(R.color.graph_weight_color_circle))
        dataSet.lineWidth = 10f
        dataSet.circleHoleRadius = 5f
        dataSet.circleRadius = 5f
        dataSet.setDrawCircles(true)
        dataSet.isHighlightEnabled = true
        dataSet.setDrawHighlightIndicators(false)
        dataSet.setDrawHorizontalHighlightIndicator(false)
        dataSet.setHighLightColor(Color.BLACK)
        dataSet.valueTextSize = 18f
        dataSet.valueTextColor = Color.DKGRAY
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER); //SMOOTHNESS
        val lineData = LineData(dataSet)
        lineChart.description.textSize = 18F
        lineChart.description.isEnabled = false
        lineChart.animateY(500)
        lineChart.data = lineData
        val xAxis = lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setGranularityEnabled(true)
        xAxis.granularity = 1F
        xAxis.xOffset = 2F
        // Asks for one x label per goal entry.
        xAxis.setLabelCount(goalList.size)
        xAxis.axisMinimum = 0f;
        xAxis.axisMaximum = goalList.size.toFloat();
        xAxis.textSize = 12F
        xAxis.spaceMin = -0.1f
        xAxis.spaceMax = 6.1f

        val formatter = ArrayList<String>()
        Log.e("sldkfjld", "goal size=> ${goalList.size}")
        // Label i comes from goalList[i], so an entry's x value must be the index of its matching
        // WeightData for the dates to line up.
        for (goal in goalList) {
            if (type == TYPE_WEEKLY) {
                formatter.add(getFormattedDateForGraphWeight(goal.timeStamp))
            }
            if (type == TYPE_MONTHLY) {
                formatter.add(getFormattedDateForGraphWeightMonthly(goal.timeStamp))
            }
        }
        // IndexAxisValueFormatter rounds each x value to an index and shows a blank label when
        // that index is outside the list.
        lineChart.xAxis.valueFormatter = IndexAxisValueFormatter(formatter)

        lineChart.legend.let {
            it.typeface= ResourcesCompat.getFont(mContext, R.font.roboto_normal)
            it.isEnabled = true
            it.textSize=8F
            it.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            it.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
            it.orientation = Legend.LegendOrientation.HORIZONTAL
            it.setDrawInside(false)
        }


        val leftAxis = lineChart.axisLeft
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.textSize = 10F
        // The y range is fixed at 0–150 for kg and 0–400 for pounds, whatever the data holds.
        if (weightUnitSymbol) {
            leftAxis.axisMaximum = 150f
        } else {
            leftAxis.axisMaximum = 400f
        }
        leftAxis.spaceMax = 0.5f
        leftAxis.spaceMin = 0.5f

        //fonts
        xAxis.typeface= ResourcesCompat.getFont(mContext, R.font.roboto_regular)
        leftAxis.textColor = mContext.resources.getColor(R.color.graph_text_color)
        xAxis.textColor = mContext.resources.getColor(R.color.flat_green_1)
        xAxis.textSize = 10F
        // Entry i is the text "i", so each y label shows its own rounded value. The axis maximum
        // (150 or 400) has no entry and shows blank.
        val yFormatter = ArrayList<String>()
        if (weightUnitSymbol) {
            for (i in 0..149) {
                yFormatter.add(i.toString())
            }
        } else {
            for (i in 0..399) {
                yFormatter.add(i.toString())
            }

        }


        var calculatedGoalWeight: Int
        // The goal is stored in kg and converted only for display, so 75 kg becomes
        // weightKgToLb(75) when the unit is not kg.
        var goalWeight = targetWeightInKg
        if (weightUnitSymbol) {
            calculatedGoalWeight = goalWeight
        } else {
            calculatedGoalWeight = goalWeight.weightKgToLb()
        }
        // Old limit lines are removed first, so repeated drawLineChart calls do not stack goal
        // lines.
        lineChart.axisLeft.removeAllLimitLines()
        val limitLine = LimitLine(calculatedGoalWeight.toFloat(), "Goal ${calculatedGoalWeight} ${mContext.getCurrentWeightUnit()}")
        limitLine.lineWidth = 1.0f
        limitLine.textSize = 10f
        limitLine.lineColor = mContext.resources.getColor(R.color.graph_limit_line_color)
        limitLine.yOffset = 10f
        // Draws 25 px dashes with 15 px gaps, starting at phase 0.
        limitLine.enableDashedLine(25f, 15f, 0f)
        lineChart.axisLeft.addLimitLine(limitLine)

        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.axisRight.setDrawGridLines(false)
        val color: Int = mContext.resources.getColor(R.color.graph_grid_line_color)

        xAxis.setDrawAxisLine(false)
        xAxis.gridColor = color
        leftAxis.gridColor = color
        leftAxis.axisLineColor = color
        xAxis.setDrawGridLines(false)

        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)



        // With centred labels, each y label sits between grid lines instead of on them.
        lineChart.axisLeft.setCenterAxisLabels(true)
        lineChart.axisLeft.valueFormatter = IndexAxisValueFormatter(yFormatter)
        // These bounds replace the 0..goalList.size range set above, fitting the axis to the
        // plotted x values with half a unit on each side. For example, entries at x 0 to 6 give an
        // axis from -0.5 to 6.5.
        xAxis.axisMinimum = lineData.xMin - .5f
        xAxis.axisMaximum = lineData.xMax + .5f
        lineChart.axisRight.isEnabled = false
        // Redraws once every axis, legend and limit-line setting is in place; the earlier
        // invalidate ran before the new data was attached.
        lineChart.invalidate()
    }

    /**
     * Works like getDataAndShow, but passes the same four values to
     * WeightGraphHelperGetDataAndShow22Closure1x1.
     */
    fun getDataAndShow22() {
        Log.e("sldkjfsd", "getDataAndShow() CALLED")
        val currentTimeStamp = getTodayTimeStamp();
        val now = Calendar.getInstance()
        now.add(Calendar.HOUR, -7 * 24);

        val goalList = ArrayList<WeightData>()
        val goalListInOneEntries: ArrayList<Entry> = ArrayList() //show in one graph
        val allGoalListEntries: ArrayList<ArrayList<Entry>> = ArrayList()
        val weightUnitSymbol = mContext.getCurrentWeightUnit() == UNIT_KG
        // A new MainScope is made on each call and not kept, so this class holds no handle to
        // cancel the coroutine.
        MainScope().launch {
            withContext(
                Dispatchers.IO,
                WeightGraphHelperGetDataAndShow22Closure1x1(this@WeightGraphHelper, goalList, weightUnitSymbol, goalListInOneEntries)
            )
        }
    }

    /**
     * Returns seven fixed sample points at x 1 to 7, with y values between 0.9 and 2.0.
     */
    private fun getDataSet(): ArrayList<Entry> {
        val dataSet = ArrayList<Entry>()
        dataSet.add(Entry(1F, 0.9f))
        dataSet.add(Entry(2F, 1.2f))
        dataSet.add(Entry(3F, 2.0F))
        dataSet.add(Entry(4F, 1.6f))
        dataSet.add(Entry(5F, 1.22f))
        dataSet.add(Entry(6F, 0.9f))
        dataSet.add(Entry(7F, 1.9f))
        return dataSet
    }

    fun getDataAndShow() {
        Log.e("sldkjfsd", "getDataAndShow() CALLED")
        val currentTimeStamp = getTodayTimeStamp();
        val now = Calendar.getInstance()
        now.add(Calendar.HOUR, -7 * 24);

        val goalList = ArrayList<WeightData>()
        val goalListInOneEntries: ArrayList<Entry> = ArrayList() //show in one graph
        val allGoalListEntries: ArrayList<ArrayList<Entry>> = ArrayList()
        val weightUnitSymbol = mContext.getCurrentWeightUnit() == UNIT_KG
        MainScope().launch {
            withContext(
                Dispatchers.IO,
                WeightGraphHelperGetDataAndShowClosure1x1(this@WeightGraphHelper, goalList, weightUnitSymbol, goalListInOneEntries)
            )
        }
    }


    /**
     * Scales weight against the target so that meeting the target gives 3. For example, 60 kg
     * against a 75 kg target gives 0.8 × 3 = 2.4. weightInKg must be non-null, or the !! throws.
     */
    fun getPointInSeven(weightData: WeightData): Float {
        return (weightData.weightInKg!! / targetWeightInKg.toFloat()) * 100 * 3 / 100
    }

    /**
     * Scales calories eaten against the calorie goal so that meeting the goal gives 8. For
     * example, 1500 of 2000 gives 0.75 × 8 = 6.0. The float division means a zero goal yields
     * Infinity or NaN instead of throwing.
     */
    fun getGoalIn7(dayCalorieInfo: DayCalorieInfo): Float {
        return (dayCalorieInfo.totalCaloriesEaten / dayCalorieInfo.totalCalorieGoal.toFloat()) * 100 * 8 / 100
    }


}
