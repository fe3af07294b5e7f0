/*
 * Draws a calorie line chart on a given MPAndroidChart LineChart, with one point per
 * DayCalorieInfo record plotted at its totalCaloriesEaten. getDataAndShow reads records from the
 * Room database on the IO dispatcher and fills the shared lineEntries list plus a parallel
 * goalList. It then switches to the main thread to call drawLineChart, which wraps lineEntries in
 * a styled data set, labels the x axis from goalList by the weekly or monthly type, and adds a
 * dashed limit line at the saved plan's calorie goal. lineEntries is cleared at the start of each
 * load and must be filled before drawLineChart reads it. getPointInSeven, getGoalIn7 and
 * getStartEndDate are standalone calculations that scale intake against a goal or compute a
 * month's bounds.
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
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.getFormattedDateForDisplay
import com.zenrarel.utils.getFormattedDateForGraph
import com.zenrarel.utils.getFormattedDateMonthForGraph
import com.zenrarel.utils.getTodayDate
import com.zenrarel.utils.getTodayTimeStamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date

class MealGraphHelper3(val mContext: Context, lineChart: LineChart, type: Int) {
    /**
     * Points whose x starts at 1, so each one lines up with its x-axis label, since slot 0 of the
     * label list is empty; the loaders clear and refill this list, and drawLineChart reads it.
     */
    val lineEntries = java.util.ArrayList<Entry>()
    val lineChart: LineChart
    /**
     * Chooses the x-axis label format in drawLineChart; a value other than TYPE_WEEKLY or
     * TYPE_MONTHLY adds no date labels, leaving only the empty first slot.
     */
    val type = type

    private fun resetChart() {
        lineChart.fitScreen()
        lineChart.data?.clearValues()
        lineChart.xAxis.valueFormatter = null
        lineChart.notifyDataSetChanged()
        lineChart.clear()
        lineChart.invalidate()
    }

    fun drawLineChart(goalList: ArrayList<DayCalorieInfo>) {
        Log.e("dflkjf", "here called graph 3")
        // Hidden while it is reconfigured and shown again only after setData at the end, so a
        // half-styled chart is not displayed.
        lineChart.setVisibility(View.GONE)
        lineChart.extraLeftOffset = 15f

        // top offset to add extra space at top
        lineChart.extraTopOffset = 5f

        //create line dataSet from entries
        val lineDataSet = LineDataSet(lineEntries, "Calories (in Kcal)")
        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
        lineDataSet.setDrawValues(false)

        //style line dataSet
        lineDataSet.color = mContext.resources.getColor(R.color.graph_meal_color_line)

        //circle style
        lineDataSet.circleColor = mContext.resources.getColor(R.color.graph_meal_color_circle)
        lineDataSet.lineWidth = 7f
        lineDataSet.circleHoleRadius = 4f //size of hollow portion of circle

        lineDataSet.circleRadius = 4f
        lineDataSet.setDrawCircles(true)
        lineDataSet.setHighlightEnabled(true)
        lineDataSet.setDrawHighlightIndicators(false)

        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.setHighLightColor(Color.BLACK)
        lineDataSet.valueTextSize = 18f
        lineDataSet.valueTextColor = Color.DKGRAY
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        val lineData = LineData(lineDataSet)

        //disable graph description
        lineChart.description.textSize = 18f
        lineChart.description.isEnabled = false
        lineChart.animateY(500) //0.5sec animation

        //x axis
        val xAxis: XAxis = lineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.isGranularityEnabled = true
        xAxis.granularity = 1f //single label processing
        xAxis.xOffset = 2f //xOffset of label ahead of line
        xAxis.labelCount = goalList.size //must so that all label of x axis get shown
        xAxis.axisMinimum = 0f
        // With n records the axis runs from 0 to n; for example, 7 records put points at 1 to 7
        // and leave x = 0 for the blank label at the left edge.
        xAxis.axisMaximum = goalList.size.toFloat()
        xAxis.textSize = 12f //axis x text size

        lineChart.extraBottomOffset = 10f

        // take x labels list to hold date
        val arrayList: ArrayList<String> = java.util.ArrayList()
        arrayList.add("") //empty first label so that graph points start from 1

        //x axis label names from the goal list
        for (dayCalorieInfo in goalList) {
            // Labels are added in record order, so the label at index i+1 belongs to the point
            // whose x is i+1.
            when(type){
                TYPE_WEEKLY->{
                    val date = getFormattedDateForGraph(dayCalorieInfo.timeStamp)
                    arrayList.add(date)
                }
                TYPE_MONTHLY->{
                    val shortMonth: String =
                        getFormattedDateMonthForGraph(dayCalorieInfo.timeStamp)
                    arrayList.add(shortMonth)
                }
            }

        }
        // IndexAxisValueFormatter shows, for each x value, the string at that index of the list.
        lineChart.xAxis.valueFormatter = IndexAxisValueFormatter(arrayList)

        //set legend appearance
        lineChart.legend.typeface = ResourcesCompat.getFont(mContext, R.font.roboto_normal)
        lineChart.legend.isEnabled = true
        lineChart.legend.textSize = 8f
        lineChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        lineChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        lineChart.legend.orientation = Legend.LegendOrientation.HORIZONTAL
        lineChart.legend.isDrawInside = false
        val leftYAxis: YAxis = lineChart.axisLeft
        leftYAxis.axisMinimum = 00f
        // The y range is fixed at 0 to 2500 whatever the data, so the scale stays the same between
        // loads.
        leftYAxis.axisMaximum = 2500f
        leftYAxis.granularity = 1f
        leftYAxis.textSize = 10f

        xAxis.spaceMax = 0.5f //more space so that the points does not touch each other
        xAxis.spaceMin = 0.5f
        leftYAxis.spaceMax = 0.5f
        leftYAxis.spaceMin = 0.5f
        xAxis.typeface = ResourcesCompat.getFont(mContext, R.font.roboto_bold)
        leftYAxis.textColor = mContext.resources.getColor(R.color.graph_calorie_text_color_y_axis)
        xAxis.textColor = mContext.resources.getColor(R.color.graph_calorie__text_color_x_axis)
        xAxis.textSize = 12f //axis x text size

        val leftYAixsArrayList: ArrayList<String> = java.util.ArrayList()
        // The string at index i is i itself, so through the index formatter set below, each y
        // value from 0 to 2499 is labelled as its own integer.
        for (i in 0..2499) {
            leftYAixsArrayList.add(i.toString())
            Log.e("dflkjf", i.toString())
        }

        val appPref = AppPref(mContext)
        // The goal line comes from the plan saved in preferences, not from the records' own
        // totalCalorieGoal values.
        val plan = appPref.getPrefPlan()
        val goalCal = plan.planCalorie
        val upperLimit: LimitLine = LimitLine(goalCal.toFloat(), "Goal $goalCal Kcal")
        upperLimit.lineWidth = 1f
        upperLimit.textSize = 10f
        upperLimit.lineColor = mContext.resources.getColor(R.color.graph_limit_line_color)
        upperLimit.enableDashedLine(40f, 15f, 0f) //dash length, space length, phase
        lineChart.axisLeft.addLimitLine(upperLimit)
        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.axisRight.setDrawGridLines(false)
        val gridColor: Int = mContext.resources.getColor(R.color.graph_grid_line_color)
        xAxis.setDrawAxisLine(false)
        xAxis.setGridColor(gridColor)
        leftYAxis.setGridColor(gridColor)
        leftYAxis.setAxisLineColor(gridColor)
        xAxis.setDrawGridLines(false) //disabling vertical line on x axis
        leftYAxis.setDrawAxisLine(false)
        leftYAxis.setDrawGridLines(true)
        lineChart.axisLeft.setCenterAxisLabels(true)
        lineChart.axisLeft.valueFormatter = IndexAxisValueFormatter(leftYAixsArrayList)
        lineChart.axisRight.setEnabled(false)
        // Data is set last, after all axis, legend and limit line settings; notifyDataSetChanged
        // and invalidate then make the chart recompute and redraw.
        lineChart.setData(lineData)
        lineChart.notifyDataSetChanged()
        lineChart.invalidate()
        lineChart.setVisibility(View.VISIBLE)
    }

    private val dataSet: ArrayList<Entry>
        private get() {
            val entries: ArrayList<Entry> = java.util.ArrayList()
            entries.add(Entry(1f, 0.9f))
            entries.add(Entry(2f, 1.2f))
            entries.add(Entry(3f, 2.0f))
            entries.add(Entry(4f, 1.6f))
            entries.add(Entry(5f, 1.22f))
            entries.add(Entry(6f, 0.9f))
            entries.add(Entry(7f, 1.9f))
            return entries
        }

    fun getDataAndShow(){
        Log.e("sldkjfsd", "getDataAndShow() CALLED")
        getTodayTimeStamp()
        val goalList = ArrayList<DayCalorieInfo>()
        lineEntries.clear()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR, -(24*7))
        val todayDate = ArrayList<DayCalorieInfo>()
        // Database work runs on Dispatchers.IO inside a coroutine started on MainScope, and
        // drawing switches back to Dispatchers.Main because chart views must be touched on the
        // main thread.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val appDatabase: AppDatabase? =
                    AppDatabase.getAppDataBase(mContext)
                // Records are looked up with today's date in milliseconds as a string key; the !!
                // throws if getAppDataBase returns null.
                val list = appDatabase!!.dayCalorieInfoDao().getDayCalorieInfoByDate(getTodayDate().time.toString()) as ArrayList<DayCalorieInfo>
                // With no records nothing is drawn, so the chart keeps whatever it showed before.
                if (list.isNotEmpty()){
                    val size = list.size
                    for (index in 0 until size) {
                        goalList.add(list[index])
                        Log.e("dlkfhlds", "added-> "+list[index].timeStamp)
                        // x is the 1-based position in the result and y is the calories eaten; for
                        // example, the third record becomes Entry(3, its totalCaloriesEaten).
                        lineEntries.add(
                            Entry(
                                (index + 1).toFloat(),
                                list[index].totalCaloriesEaten
                            )
                        )
                    }
                    // Switching to Main only after the loop ensures lineEntries and goalList are
                    // complete before drawLineChart reads them.
                    withContext(Dispatchers.Main) {
                        drawLineChart(goalList)
                        Log.e("sldkjfsd", lineEntries.size.toString())
                    }
                }
            }
        }
    }

    fun getDataAndShowMonthly() {
        Log.e("sldkjfsd", "getDataAndShow() CALLED")
        val goalList = ArrayList<DayCalorieInfo>()
        lineEntries.clear()
        MainScope().launch {
            // The block run on the IO dispatcher is given this helper and the freshly created
            // goalList, so it works on the same shared state that getDataAndShow fills.
            withContext(Dispatchers.IO, MealGraphHelper3GetDataAndShowMonthlyClosure1x1(this@MealGraphHelper3, goalList))
        }
    }

    /**
     * Scales intake so that 4 means the goal was met exactly, since the result equals 4 × eaten ÷
     * goal; for example, 800 eaten against 1600 is 50 percent and returns 2.0, and intake above
     * the goal returns more than 4.
     */
    fun getPointInSeven(dayCalorieInfo: DayCalorieInfo): Float {
        val todayEaten =  dayCalorieInfo.totalCaloriesEaten
        var goal =  dayCalorieInfo.totalCalorieGoal

        // A goal of exactly zero is replaced by 1600 so the division below is never by zero.
        if (goal == 0.0F)
            goal = 1600.0F

        val percentageEaten : Float = todayEaten / goal * 100
        var percentageSeven = 4*percentageEaten/100
        // The infinite and NaN checks only log the values; the result is returned unchanged.
        if (percentageSeven.isInfinite()){
            Log.e("dlkfjldsf","goal-> $goal")
            Log.e("dlkfjldsf","todayEaten-> ${ dayCalorieInfo.totalCaloriesEaten}")
            Log.e("dlkfjldsf","percentageEaten-> $percentageEaten")
            Log.e("dlkfjldsf","percentageSeven-> $percentageSeven")
        }
        if (percentageSeven.isNaN()){
            Log.e("dlkfjldsf56","NAN ALERT")
            Log.e("dlkfjldsf56","goal-> $goal")
            Log.e("dlkfjldsf56","todayEaten-> ${ dayCalorieInfo.totalCaloriesEaten}")
            Log.e("dlkfjldsf56","percentageEaten-> $percentageEaten")
            Log.e("dlkfjldsf56","percentageSeven-> $percentageSeven")
        }
        return percentageSeven
    }

    /**
     * Same ratio as getPointInSeven on a scale of 8, so 800 eaten with a 1600 goal gives 4.0; with
     * no zero check, a zero goal gives Infinity, or NaN when nothing was eaten either.
     */
    fun getGoalIn7(dayCalorieInfo: DayCalorieInfo): Float {
        val todayEaten: Float = dayCalorieInfo.totalCaloriesEaten
        val goal: Float = dayCalorieInfo.totalCalorieGoal
        val percentageEaten = todayEaten / goal * 100
        return 8 * percentageEaten / 100
    }

    /**
     * mMonth is a Calendar month index (0 for January) in the current year and default time zone;
     * for mMonth 1 in a non-leap year, start is day 1 at 10:00:00.000 and end is day 28 at
     * 23:59:59.999.
     */
    fun getStartEndDate(mMonth: Int): ArrayList<Date> {
        //Set date to 1st Day of month for current year
        val start = Calendar.getInstance()
        // Day 1 is set before the month changes, so a current day such as 31 cannot roll a shorter
        // target month over into the next one.
        start[Calendar.DAY_OF_MONTH] = start.getActualMinimum(Calendar.DAY_OF_MONTH)
        start[Calendar.MONTH] = mMonth
        // Reading YEAR makes the Calendar compute its pending fields; writing it back leaves the
        // year unchanged.
        start[Calendar.YEAR] = start[Calendar.YEAR]
        start[Calendar.DAY_OF_MONTH] = start.getActualMinimum(Calendar.DAY_OF_MONTH)

        //Set time of start date to 10:00:00.000
        start[Calendar.HOUR_OF_DAY] = 10
        start[Calendar.MINUTE] = 0
        start[Calendar.SECOND] = 0
        start[Calendar.MILLISECOND] = 0

//Get the last date of the given month in the current year
        val end = Calendar.getInstance()
        end[Calendar.DAY_OF_MONTH] = end.getActualMinimum(Calendar.DAY_OF_MONTH)
        end[Calendar.MONTH] = mMonth
        end[Calendar.YEAR] = end[Calendar.YEAR]
        // getActualMaximum is evaluated after the month change, so it gives that month's length,
        // such as 30 for April or 29 for February in a leap year.
        end[Calendar.DAY_OF_MONTH] = end.getActualMaximum(Calendar.DAY_OF_MONTH)

//Set time of end date to last millisecond of day
        end[Calendar.HOUR_OF_DAY] = 23
        end[Calendar.MINUTE] = 59
        end[Calendar.SECOND] = 59
        end[Calendar.MILLISECOND] = 999
        val startDate = start.time
        val endDate = end.time
        Log.e("kljdhlff", "start-> " + getFormattedDateForDisplay(startDate.time))
        Log.e("kljdhlff", "end-date -> " + getFormattedDateForDisplay(endDate.time))
        return arrayListOf(startDate, endDate)
    }

    companion object {
        const val TYPE_WEEKLY = 0
        const val TYPE_MONTHLY = 1
    }

    init {
        this.lineChart = lineChart
    }
}
