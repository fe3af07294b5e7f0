/*
 * Sets up an MPAndroidChart line chart of daily calories on a 0 to 7 scale, where 4 marks the
 * calorie goal. drawLineChart wraps the shared lineEntries list in a dataset, so that list must
 * hold the points before it is called. It labels the x axis from the timestamps of the given days
 * and the y axis from fixed calorie labels. The two getDataAndShow methods clear lineEntries and
 * then run a block on the IO dispatcher with this helper and a new empty list. getPointInSeven and
 * getGoalIn7 turn a day's calories into chart values.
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
import com.zenrarel.utils.getFormattedDateForDisplay
import com.zenrarel.utils.getFormattedDateForGraph
import com.zenrarel.utils.getFormattedDateMonthForGraph
import com.zenrarel.utils.getTodayTimeStamp
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * type is compared with TYPE_WEEKLY or TYPE_MONTHLY to pick the x-axis date format.
 */
class MealGraphHelper( val mContext:Context,  val lineChart: LineChart,  val type: Int) {

    /**
     * Shared point list: the dataset in drawLineChart holds this same list, and both fetch methods
     * empty it before loading.
     */
    val lineEntries: ArrayList<Entry>
    init {
        lineEntries=ArrayList()
    }
    /**
     * Undoes zoom with fitScreen, then drops the data values and the x label formatter before
     * clearing and redrawing an empty chart.
     */
    private fun resetChart(){
        lineChart.fitScreen()
        val data: LineData? =lineChart.data
        data?.clearValues()
        lineChart.xAxis.valueFormatter=null
        lineChart!!.notifyDataSetChanged()
        lineChart!!.clear(); // clear the graph
        lineChart.invalidate()
    }
    /**
     * The chart stays hidden while it is styled and gets its data, and is shown only at the end.
     */
    fun drawLineChart( goalList:ArrayList<DayCalorieInfo>){
        lineChart.visibility = View.GONE
        lineChart.extraLeftOffset = 15F
        lineChart.extraTopOffset = 5F
        val lineDataSet = LineDataSet(lineEntries, "Calories (in Kcal)")
        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
        lineDataSet.setDrawValues(false)
        lineDataSet.color = mContext.resources.getColor(R.color.graph_meal_color_line)
        lineDataSet.setCircleColor(mContext.resources.getColor(R.color.graph_meal_color_circle))
        lineDataSet.lineWidth = 7F
        lineDataSet.circleHoleRadius = 4F
        lineDataSet.circleRadius = 4F
        lineDataSet.setDrawCircles(true)
        lineDataSet.isHighlightEnabled = true
        lineDataSet.setDrawHighlightIndicators(false)
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.highLightColor = Color.BLACK
        lineDataSet.valueTextSize = 18F
        lineDataSet.valueTextColor = Color.DKGRAY
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER

        val lineData = LineData(lineDataSet)
        lineChart!!.description.textSize = 18F
        lineChart!!.description.isEnabled = false
        lineChart.animateY(500);

       val xAxis: XAxis = lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setGranularityEnabled(true)
        xAxis.granularity = 1F
        xAxis.xOffset = 1F
        xAxis.labelCount = 7
        xAxis.axisMinimum = 0F
        xAxis.axisMaximum = 7F
        xAxis.textSize = 12F
        lineChart.extraBottomOffset = 10F

        var yAxis: YAxis
        yAxis = lineChart.axisLeft


        // The blank first label fills index 0, so day i of goalList is labelled at x = i + 1. That
        // matches points placed at x 1 to 7 on an x axis from 0 to 7. If type is neither constant,
        // only the blank label is added.
        var datesList  =ArrayList<String>()
        datesList.add("")
        for(dayCaler in goalList){
            if(type==TYPE_WEEKLY){
                datesList.add(getFormattedDateForGraph(dayCaler.timeStamp))
            }else if(type==TYPE_MONTHLY){
                datesList.add(getFormattedDateMonthForGraph(dayCaler.timeStamp))
            }

        }


        lineChart.xAxis.valueFormatter =IndexAxisValueFormatter(datesList)

        lineChart.legend.typeface = ResourcesCompat.getFont(mContext,R.font.roboto_normal)
        lineChart.legend.isEnabled = true
        lineChart.legend.textSize = 8F
        lineChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        lineChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        lineChart.legend.orientation = Legend.LegendOrientation.HORIZONTAL
        lineChart.legend.setDrawInside(false)

       yAxis.axisMinimum = 0F
        yAxis.axisMaximum = 7F
        yAxis.granularity = 1F
        yAxis.setTextSize(10F)

        xAxis.spaceMax = 0.5F
        xAxis.spaceMin = 0.5F
        yAxis.spaceMax = 0.5F
        yAxis.spaceMin = 0.5F

        xAxis.typeface = ResourcesCompat.getFont(mContext,R.font.roboto_bold)

        yAxis.textColor = mContext.resources.getColor(R.color.graph_calorie_text_color_y_axis)
        xAxis.textColor = mContext.resources.getColor(R.color.graph_calorie__text_color_x_axis)


        xAxis.textSize = 12F


        // IndexAxisValueFormatter labels y value i with entry i, so each step of 1 is 400 kcal.
        // For example, 4 shows "1.6k", which is where the goal limit line is drawn.
        val yValuesList = ArrayList<String>()
        yValuesList.add("0")
        yValuesList.add("0.4k")
        yValuesList.add("0.8k")
        yValuesList.add("1.2k")
        yValuesList.add("1.6k")
        yValuesList.add("2.0k")
        yValuesList.add("2.4k")
        yValuesList.add("")
        val limitLine = LimitLine(4F, "Goal 1600 Kcal")
        limitLine.lineWidth = 1F
        limitLine.textSize = 10F
        limitLine.lineColor = mContext.resources.getColor(R.color.graph_limit_line_color)
        limitLine.enableDashedLine(40F, 15F, 0F)

        lineChart.axisLeft.addLimitLine(limitLine)
        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.axisRight.setDrawGridLines(false)
        val gridColor = mContext.resources.getColor(R.color.graph_grid_line_color)

        xAxis.setDrawAxisLine(false)

        xAxis.gridColor = gridColor
        yAxis.gridColor = gridColor
        yAxis.axisLineColor = gridColor
        xAxis.setDrawGridLines(false)
        yAxis.setDrawAxisLine(false)
        yAxis.setDrawGridLines(true)

        // These replace the 0 to 7 range set earlier and are worked out from the data's x range.
        // With points at x 1 to 7, the axis runs from -0.5 to 8.5.
        yAxis.axisMinimum = lineData.xMin - 1.5F
        yAxis.axisMaximum = lineData.xMax + 1.5F
        lineChart.axisLeft.setCenterAxisLabels(true)
        lineChart.axisLeft.valueFormatter = IndexAxisValueFormatter(yValuesList)
        lineChart.axisRight.isEnabled = false

        // The data is set only after every axis and formatter is set up, and then the chart is
        // redrawn and shown.
        lineChart.data = lineData
        lineChart.notifyDataSetChanged()
        lineChart.invalidate()
        lineChart.visibility = View.VISIBLE


    }

    /**
     * Builds a new list of seven fixed points at x 1 to 7 each time it is read.
     */
    private val dataSet: ArrayList<Entry>
        private get() {
            val list: ArrayList<Entry> = ArrayList<Entry>()
            list.add(Entry(1F, 0.9F))
            list.add(Entry(2F, 1.2F))
            list.add(Entry(3F, 2F))
            list.add(Entry(4F, 1.6F))
            list.add(Entry(5F, 1.22F))
            list.add(Entry(6F, 0.9F))
            list.add(Entry(7F, 1.9F))
            return list
        }
     fun getDataAndShow(){
        Log.e("sldkjfsd", "getDataAndShow() CALLED")
        val todayStamp = getTodayTimeStamp()
        // The list is cleared first, so points from an earlier call are not kept when the
        // background block runs.
        lineEntries!!.clear()
        val calendar = Calendar.getInstance()
        // Moving back 168 hours puts this calendar exactly seven days before now.
        calendar.add(Calendar.HOUR, -168)

        val goalList: ArrayList<DayCalorieInfo> = ArrayList<DayCalorieInfo>()
        val goalIDs: ArrayList<DayCalorieInfo> = ArrayList<DayCalorieInfo>()
        val mainScope = MainScope()

            // Each call makes a new MainScope and hands the work to Dispatchers.IO along with this
            // helper and goalList.
            mainScope.launch {
            withContext(Dispatchers.IO, MealGraphHelperGetDataAndShowClosure1x1(this@MealGraphHelper, goalList))
        }

    }

    fun getDataAndShowMonthly() {
        Log.e("sldkjfsd", "getDataAndShow() CALLED")

        // As in getDataAndShow, the list is emptied before the monthly block starts.
        lineEntries!!.clear()

        val goalList: ArrayList<DayCalorieInfo> = ArrayList<DayCalorieInfo>()
        val mainScope = MainScope()
        mainScope.launch {
            withContext(Dispatchers.IO, MealGraphHelperGetDataAndShowMonthlyClosure1x1(this@MealGraphHelper, goalList))
        }
    }

    // Maps eaten calories onto the 0..7 chart scale, where 4 is the goal
    public fun getPointInSeven(dayCalorieInfo: DayCalorieInfo):Float {
        val todayEaten = dayCalorieInfo.totalCaloriesEaten
        var goal =  dayCalorieInfo.totalCalorieGoal
        // A goal of 0 is replaced with 1600 kcal so the division has a nonzero divisor.
        if(goal==0F)
            goal=1600F
        val percentageEaten = (todayEaten/goal)*100F
        // Eating 100 percent of the goal maps to 4. For example, 800 eaten of 1600 gives 50
        // percent, so 2.0, and 2400 eaten gives 6.0.
        val percentageSeven = (4*percentageEaten)/100F
        // The two checks only log. An infinite or NaN result is still returned.
        if(percentageSeven.isInfinite()){
            Log.e("dlkfjldsf", "goal-> $goal")
            Log.e("dlkfjldsf", "todayEaten-> ${dayCalorieInfo.totalCaloriesEaten}")
            Log.e("dlkfjldsf", "percentageEaten-> $percentageEaten")
            Log.e("dlkfjldsf", "percentageSeven-> $percentageSeven")
        }
        if(percentageSeven.isNaN()){
            Log.e("dlkfjldsf56", "NAN ALERT")
            Log.e("dlkfjldsf56", "goal-> $goal")
            Log.e("dlkfjldsf56", "todayEaten-> ${dayCalorieInfo.totalCaloriesEaten}")
            Log.e("dlkfjldsf56", "percentageEaten-> $percentageEaten")
            Log.e("dlkfjldsf56", "percentageSeven-> $percentageSeven")
        }
        return percentageSeven
    }
    /**
     * Here 100 percent maps to 8, not 4, so 800 of 1600 gives 4.0. A goal of 0 is not replaced, so
     * float division gives Infinity or NaN.
     */
    fun getGoalIn7(dayCalorieInfo: DayCalorieInfo):Float{

        var todayEaten = dayCalorieInfo.totalCaloriesEaten
        var goal =  dayCalorieInfo.totalCalorieGoal
        val percentageEaten = (todayEaten/goal)*100F
        val ansIn7 = (8*percentageEaten)/100F
       return ansIn7

    }
    /**
     * Returns the first and last moment of month mMonth in the current calendar year: day one at
     * 10:00:00.000 and the last day at 23:59:59.999.
     */
    public fun getStartEndDate(mMonth:Int):ArrayList<Date> {

        val startCal : Calendar
        val yearStart: Int
        val endCal : Calendar
        val yearEnd: Int

        startCal = Calendar.getInstance()
        endCal = Calendar.getInstance()

        // The day is set to 1 before the month changes, so a day such as the 31st cannot roll over
        // when the new month is shorter. On the 31st, choosing February would otherwise move into
        // March.
        startCal.set(Calendar.DAY_OF_MONTH, 1)
        startCal.set(Calendar.MONTH,mMonth)
        yearStart= startCal.get(Calendar.YEAR)
        startCal.set(Calendar.YEAR,yearStart)
        startCal.set(Calendar.DAY_OF_MONTH,  startCal.getActualMinimum(Calendar.DAY_OF_MONTH))

        startCal.set(Calendar.HOUR_OF_DAY, 10)
        startCal.set(Calendar.MINUTE, 0)
        startCal.set(Calendar.SECOND, 0)
        startCal.set(Calendar.MILLISECOND, 0)

        endCal.set(Calendar.DAY_OF_MONTH, 1)
        endCal.set(Calendar.MONTH,mMonth)
        yearEnd = endCal.get(Calendar.YEAR)
        endCal.set(Calendar.YEAR,yearEnd)
        // getActualMaximum is read after the month is set, so it gives that month's length, such
        // as 28 or 29 for February.
        endCal.set(Calendar.DAY_OF_MONTH,  endCal.getActualMaximum(Calendar.DAY_OF_MONTH))

        endCal.set(Calendar.HOUR_OF_DAY, 23)
        endCal.set(Calendar.MINUTE, 59)
        endCal.set(Calendar.SECOND, 59)
        endCal.set(Calendar.MILLISECOND, 999)

        var startDate = startCal.time
        var endDate = endCal.time

        Log.e("kljdhlff", "start-> ${getFormattedDateForDisplay(startDate.time)}")
        Log.e("kljdhlff", "end-date -> ${getFormattedDateForDisplay(endDate.time)}")
        return arrayListOf<Date>(startDate,endDate)
    }

    /**
     * Values for the type constructor argument: 0 gives weekly date labels and 1 gives monthly
     * ones.
     */
    companion object{
        const val TYPE_WEEKLY=0
        const val TYPE_MONTHLY=1
    }

}
