/*
 * Draws a daily calorie line chart on an MPAndroidChart LineChart, either as a weekly or a monthly
 * view chosen by the type value. getDataAndShow and getDataAndShowMonthly clear the shared
 * lineEntries list and hand it, with an empty DayCalorieInfo list, to a coroutine block on the IO
 * dispatcher. drawLineChart builds the dataset, axes, labels and goal limit line from that state.
 * The y axis uses a scale where one unit is 400 kcal, and getGoalPoint, getPointInSeven and
 * getGoalIn7 convert calories into that scale.
 */
package com.zenrarel.uihelpers

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View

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
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.getFormattedDateForDisplay
import com.zenrarel.utils.getFormattedDateForGraph
import com.zenrarel.utils.getFormattedDateMonthForGraph
import com.zenrarel.utils.getTodayTimeStamp

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the chart it draws into and the context used for colors, fonts and preferences; type is
 * compared against TYPE_WEEKLY and TYPE_MONTHLY to pick the x label format.
 */
class MealGraphHelper2(
    val mContext: Context, val lineChart: LineChart,
    val type: Int
) {

    /**
     * Entry list that drawLineChart wraps in its dataset; both data-loading methods clear it
     * before starting a new load.
     */
    val lineEntries = ArrayList<Entry>()

    /**
     * Clears chart state in order: zoom is reset, dataset values are dropped, the x formatter is
     * removed, then the chart is cleared and redrawn.
     */
    private fun resetChart() {

        lineChart.fitScreen()
        lineChart.data?.clearValues()
        lineChart.xAxis.valueFormatter = null
        lineChart.notifyDataSetChanged()
        lineChart.clear()

        lineChart.invalidate()
    }

    /**
     * Hides the chart while it is configured and shows it again only at the end, so a half-set-up
     * chart is never visible.
     */
    fun drawLineChart(goalList: ArrayList<DayCalorieInfo>) {
        lineChart.visibility = View.GONE
        lineChart.extraLeftOffset = 15f
        lineChart.extraTopOffset = 5f

        val lineDataSet =
            LineDataSet(lineEntries, "Calories (in Kcal)")
        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
        lineDataSet.setDrawValues(false)
        lineDataSet.color = mContext.resources.getColor(R.color.graph_meal_color_line)
        lineDataSet.setCircleColor(mContext.resources.getColor(R.color.graph_meal_color_circle))
        lineDataSet.lineWidth = 7f
        lineDataSet.circleHoleRadius = 4f
        lineDataSet.circleRadius = 4f
        lineDataSet.setDrawCircles(true)
        lineDataSet.setHighlightEnabled(true)
        lineDataSet.setDrawHighlightIndicators(false)
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.highLightColor = Color.BLACK
        lineDataSet.valueTextSize = 18f
        lineDataSet.valueTextColor = Color.DKGRAY
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER

        val data = LineData(lineDataSet)
        lineChart.description.textSize = 18f
        lineChart.description.isEnabled = false
        lineChart.animateY(500)

        val xax = lineChart.xAxis
        xax.position = XAxis.XAxisPosition.BOTTOM
        xax.isGranularityEnabled = true

        xax.granularity = 1f
        xax.xOffset = 1f
        // The x range runs from 0 to goalList.size, so with 7 days the points sit at x 1 to 7 and
        // x 0 holds the blank label.
        xax.labelCount = goalList.size
        xax.axisMinimum = 0f
        xax.axisMaximum = goalList.size.toFloat()
        xax.textSize = 12f
        lineChart.extraBottomOffset = 10f

        val labels = ArrayList<String>()
        // Blank first label fills index 0, so label i belongs to goalList[i - 1]; for a type other
        // than weekly or monthly only this blank label exists.
        labels.add("")
        goalList.forEach {
            if (type == TYPE_WEEKLY) {
                labels.add(getFormattedDateForGraph(it.timeStamp))
            } else if (type == TYPE_MONTHLY) {
                labels.add(getFormattedDateMonthForGraph(it.timeStamp))
            }
        }

        lineChart.xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        lineChart.legend.typeface = ResourcesCompat.getFont(mContext, R.font.roboto_normal)
        lineChart.legend.isEnabled = true
        lineChart.legend.textSize = 8f
        lineChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        lineChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        lineChart.legend.orientation = Legend.LegendOrientation.HORIZONTAL
        lineChart.legend.setDrawInside(false)

        val leftAxis = lineChart.axisLeft
        leftAxis.axisMinimum = 0f // Set minimum value for y-axis
        leftAxis.axisMaximum = 7f // Set maximum value for y-axis
        leftAxis.granularity = 1f // Set step size for y - axis labels
        leftAxis.textSize = 10f
        xax.spaceMax = .5f
        xax.spaceMin = .5f
        leftAxis.spaceMax = .5f
        leftAxis.spaceMin = .5f
        xax.typeface = ResourcesCompat.getFont(mContext, R.font.roboto_bold)
        leftAxis.textColor = mContext.resources.getColor(R.color.graph_calorie_text_color_y_axis)
        xax.textColor = mContext.resources.getColor(R.color.graph_calorie__text_color_x_axis)

        xax.textSize = 12f
        // IndexAxisValueFormatter picks label i for y value i, so each step is 400 kcal: index 3
        // shows "1.2k", index 5 shows "2.0k".
        val labelsy = ArrayList<String>()
        labelsy.add("0") //0
        labelsy.add("0.4k") // 400
        labelsy.add("0.8k")
        labelsy.add("1.2k")
        labelsy.add("1.6k")
        labelsy.add("2.0k")
        labelsy.add("2.4k")
        labelsy.add("")


        // Dashed limit line at the goal converted to the 400-kcal scale, labelled with the plan
        // calorie value from preferences.
        val goalPoint = getGoalPoint()
        val goal = AppPref(mContext).getPrefPlan().planCalorie
        Log.e("ldfjhdfdf", "$goalPoint")
        val ll = LimitLine(goalPoint, "Goal $goal Kcal")
        ll.lineWidth = 1f
        ll.textSize = 10f
        ll.lineColor = mContext.resources.getColor(R.color.graph_limit_line_color)
        ll.enableDashedLine(40f, 15f, 0f)
        lineChart.axisLeft.addLimitLine(ll)


        lineChart.axisLeft.setDrawGridLines(false);

        lineChart.axisRight.setDrawGridLines(false);


        val gridColor = mContext.resources.getColor(R.color.graph_grid_line_color)

        xax.setDrawAxisLine(false)
        xax.gridColor = gridColor
        leftAxis.gridColor = gridColor
        leftAxis.axisLineColor = gridColor
        xax.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)



        leftAxis.axisMinimum = data.xMin - 1.5f
        leftAxis.axisMaximum = data.xMax + 1.5f
        lineChart.axisLeft.setCenterAxisLabels(true)
        lineChart.axisLeft.valueFormatter = IndexAxisValueFormatter(labelsy)
        lineChart.axisRight.isEnabled = false


        // Data is attached only after every axis and legend setting, then notify and invalidate
        // make the chart recompute and redraw.
        lineChart.data = data
        lineChart.notifyDataSetChanged()
        lineChart.invalidate()
        lineChart.visibility = View.VISIBLE
    }

    /**
     * Returns seven fixed entries at x 1 to 7 with y values between 0.9 and 2.
     */
    private fun getDataSet(): ArrayList<Entry> {
        val dataSet = ArrayList<Entry>()
        dataSet.add(Entry(1f, .9f))
        dataSet.add(Entry(2f, 1.2f))
        dataSet.add(Entry(3f, 2f))
        dataSet.add(Entry(4f, 1.6f))
        dataSet.add(Entry(5f, 1.22f))
        dataSet.add(Entry(6f, .9f))
        dataSet.add(Entry(7f, 1.9f))

        return dataSet
    }

    /**
     * 168 hours moves the calendar back exactly seven days from now.
     */
    fun getDataAndShow() {
        Log.e("sldkjfsd", "getDataAndShow() CALLED")
        val mTodayStamp = getTodayTimeStamp()

        lineEntries.clear()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR, -168)
        //now we have calendar at one week before.
        val goalList = ArrayList<DayCalorieInfo>()

        val goalListPercentage = ArrayList<DayCalorieInfo>()

        // Each call creates a new MainScope coroutine started on the main thread; the closure
        // block gets this helper and goalList and runs on Dispatchers.IO.
        MainScope().launch {
            withContext(
                Dispatchers.IO,
                MealGraphHelper2GetDataAndShowClosure1x1(this@MealGraphHelper2, goalList)
            )
        }


    }

    /**
     * Same flow as getDataAndShow but with the monthly closure block and without the one-week
     * calendar.
     */
    fun getDataAndShowMonthly() {
        Log.e("sldkjfsd", "getDataAndShow() CALLED")


        lineEntries.clear()


        val goalList = ArrayList<DayCalorieInfo>()
        MainScope().launch {
            withContext(
                Dispatchers.IO,
                MealGraphHelper2GetDataAndShowMonthlyClosure1x1(this@MealGraphHelper2, goalList)
            )
        }
    }


    /**
     * Converts the plan goal to the y scale: (goal / 1600) * 100 * 4 / 100 equals goal / 400, so a
     * 2000 kcal goal gives 5.0, the "2.0k" label.
     */
    fun getGoalPoint(): Float {
        val goal = AppPref(mContext).getPrefPlan().planCalorie
        val goalPercentage = (goal.toFloat() / 1600) * 100

        val percentageSeven = ((goalPercentage * 4) / 100f)
        return percentageSeven
    }

    /**
     * Places eaten calories relative to that day's goal, so eating exactly the goal lands at 4;
     * eaten 1000 with goal 2000 gives (1000 / 2000) * 100 * 4 / 100 = 2.
     */
    fun getPointInSeven(dayCalorieInfo: DayCalorieInfo): Float {
        val todayEaten = dayCalorieInfo.totalCaloriesEaten
        var goal = dayCalorieInfo.totalCalorieGoal

        // A zero goal is replaced by 1600, so the point becomes eaten / 400 and the division never
        // has a zero divisor.
        if (goal == 0f) {
            goal = 1600f
        }

        val percentageEaten = (todayEaten / goal) * 100
        val percentageSeven = ((4 * percentageEaten) / 100f)


        // Logs the inputs whenever the result is infinite or NaN; the value is returned unchanged
        // either way.
        if (percentageSeven.isInfinite()) {
            Log.e("dlkfjldsf", "goal-> $goal")
            Log.e("dlkfjldsf", "todayEaten-> ${dayCalorieInfo.totalCaloriesEaten}")
            Log.e("dlkfjldsf", "percentageEaten-> $percentageEaten")
            Log.e("dlkfjldsf", "percentageSeven-> $percentageSeven")
        }

        if (percentageSeven.isNaN()) {
            Log.e("dlkfjldsf56", "NAN ALERT")

            Log.e("dlkfjldsf56", "goal-> $goal")
            Log.e("dlkfjldsf56", "todayEaten-> ${dayCalorieInfo.totalCaloriesEaten}")
            Log.e("dlkfjldsf56", "percentageEaten-> $percentageEaten")
            Log.e("dlkfjldsf56", "percentageSeven-> $percentageSeven")
        }

        return percentageSeven
    }

    /**
     * Scales eaten calories against the day's goal onto 8 units: eaten 1000 with goal 2000 gives
     * 50 percent, then 8 * 50 / 100 = 4. A zero goal makes the division give Infinity, or NaN if
     * eaten is also zero.
     */
    fun getGoalIn7(dayCalorieInfo: DayCalorieInfo): Float {
        val goal = dayCalorieInfo.totalCaloriesEaten

        val goalPercentage = (goal.toFloat() / dayCalorieInfo.totalCalorieGoal) * 100
        return (8 * goalPercentage) / 100
    }

    /**
     * mMonth is the zero-based Calendar.MONTH value, and the year is the current one; the result
     * holds the start and end of that month.
     */
    fun getStartEndDate(mMonth: Int): ArrayList<Date> {

        val start = Calendar.getInstance()
        // Day is set to 1 before the month changes, so a date such as the 31st cannot roll over
        // into the following month when a shorter month is set.
        start[Calendar.DAY_OF_MONTH] = 1
        start[Calendar.MONTH] = mMonth
        start.set(Calendar.YEAR, start[Calendar.YEAR])
        start[Calendar.DAY_OF_MONTH] = start.getActualMinimum(Calendar.DAY_OF_MONTH)
        // Start is the first day at 10:00:00.000, not midnight.
        start[Calendar.HOUR_OF_DAY] = 10
        start[Calendar.MINUTE] = 0
        start[Calendar.SECOND] = 0
        start[Calendar.MILLISECOND] = 0

        val end = Calendar.getInstance()
        end[Calendar.DAY_OF_MONTH] = 1
        end[Calendar.MONTH] = mMonth
        end.set(Calendar.YEAR, end[Calendar.YEAR])
        end[Calendar.DAY_OF_MONTH] = end.getActualMaximum(Calendar.DAY_OF_MONTH)
        // End is the last day of the month at 23:59:59.999, found with getActualMaximum so 28, 29,
        // 30 and 31 day months all work.
        end[Calendar.HOUR_OF_DAY] = 23
        end[Calendar.MINUTE] = 59
        end[Calendar.SECOND] = 59
        end[Calendar.MILLISECOND] = 999

        val startDate = start.time
        val endDate = end.time

        Log.e("kljdhlff", "start-> ${getFormattedDateForDisplay(startDate.time)}")
        Log.e("kljdhlff", "end-date -> ${getFormattedDateForDisplay(endDate.time)}")



        return arrayListOf<Date>(startDate, endDate)
    }

    companion object {
        // Define integer constants for your types
        const val TYPE_WEEKLY = 0
        /**
         * Compared against the type constructor value in drawLineChart to pick the monthly date
         * format for x labels.
         */
        const val TYPE_MONTHLY = 1


    }
}
