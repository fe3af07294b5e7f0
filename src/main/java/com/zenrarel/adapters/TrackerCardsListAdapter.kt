/*
 * Shows a RecyclerView of home cards in three layouts: a calorie line chart, a weight tracker with
 * a kg/lb entry form, and an empty placeholder. Each HomeCard's cardType picks the view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the card to that
 * holder's bind. Weights typed in the inline form or the bottom popup go through addWeight, which
 * launches TrackerCardsListAdapterAddWeightClosure on a main-thread coroutine. The adapter-level
 * currentUnit is shared by the unit switches and the save button, and is mirrored into AppPref
 * under "currentWeightUnit". Both charts load 2000 ms after the row is posted, with a loading
 * overlay shown until then.
 */
package com.zenrarel.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.zenrarel.R
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.HomeCard
import com.zenrarel.models.WeightData
import com.zenrarel.uihelpers.MealGraphHelper2
import com.zenrarel.uihelpers.WeightGraphHelper
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.changeBg
import com.zenrarel.utils.getCurrentWeightUnit
import com.zenrarel.utils.getTodayTimeStamp
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * rcCardsView is only used by the meal card to scroll to the second row, and listener receives
 * (card, 0, adapter position) when a meal or weight card is tapped.
 */
class TrackerCardsListAdapter (
    var rcCardsView: RecyclerView,
    var listHomeCardData: ArrayList<HomeCard>,
    val mContext: Context,
    val listener: (HomeCard, Int, Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced with a new instance each time showWeightAddPopup runs.
     */
    var appUtils: AppUtils = AppUtils(mContext)
    var appPref: AppPref = AppPref(mContext)
    /**
     * Assigned only in showWeightAddPopup, so reading it before the first popup has been shown
     * throws UninitializedPropertyAccessException.
     */
    lateinit var popWeightAdd: PopupWindow
    /**
     * Holds exactly "kg" or "lb"; every check compares these literal strings. The switch handlers
     * write it, and the save button reads it to convert pounds to kilograms.
     */
    var currentUnit = "kg"

    /**
     * These values are compared directly against HomeCard.cardType.
     */
    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_MEAL_GRAPH = 1
        const val TYPE_WEIGHT_TRACKER = 2
    }

    /**
     * TYPE_DEFAULT and any cardType other than 1 or 2 fall through to the empty LoadingLayout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MEAL_GRAPH -> {
                MealGraphViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_meal_graph, parent, false)
                )
            }
            TYPE_WEIGHT_TRACKER -> {
                WeightTrackViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_weight_graph, parent, false)
                )
            }
            else -> LoadingLayout(
                LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return listHomeCardData.size
    }

    /**
     * The card's own cardType is returned unchanged, so the list data alone decides which layout
     * each row gets.
     */
    override fun getItemViewType(position: Int): Int {
        return listHomeCardData[position].cardType
    }

    /**
     * LoadingLayout.bind does nothing, so placeholder rows get no data or click handling.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadingLayout) {
            holder.bind(listHomeCardData[position], mContext, listener)
        } else if(holder is WeightTrackViewHolder){
            holder.bind(listHomeCardData[position], mContext, position, listener)
        }
        else if(holder is MealGraphViewHolder){
            holder.bind(listHomeCardData[position], mContext, position, listener)
        }
    }


    /**
     * Builds a full-width popup at the bottom of the anchor's window. The typed number is saved
     * with today's timestamp exactly as entered; currentUnit is not consulted here.
     */
    fun showWeightAddPopup(anchor: View) {
        appUtils = AppUtils(mContext)

        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The view is inflated without a parent, because the PopupWindow supplies its own size
        // below.
        @SuppressLint("InflateParams") val popupView =
            inflater.inflate(R.layout.popup_add_weight, null)

        popWeightAdd = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        popWeightAdd.animationStyle = R.style.popup_window_animation
        // Being focusable lets the EditText receive the keyboard, and outside touches dismiss the
        // popup.
        popWeightAdd.isFocusable = true
        popWeightAdd.isOutsideTouchable = true
        popWeightAdd.update(0, 0, -1, -2)

        @SuppressLint("StringFormatInvalid") val txtView =
            popupView.findViewById<Button>(R.id.btnAddWeight)
        val etWeight = popupView.findViewById<EditText>(R.id.etWeight)
        val closePop = popupView.findViewById<RelativeLayout>(R.id.clickClose)

        txtView.setOnClickListener {
            // An empty field shows an error toast and saves nothing.
            if (etWeight.text.toString().isNotEmpty()) {
                addWeight(
                    WeightData(
                        getTodayTimeStamp().toLong(),
                        etWeight.text.toString().toFloat()
                    )
                )
            } else {
                appUtils.showErrorToasty("Enter valid weight")
            }
        }

        closePop.setOnClickListener {
            if (popWeightAdd.isShowing) {
                popWeightAdd.dismiss()
            }
        }

        // The second assignment replaces the first, so the popup ends up with ADJUST_RESIZE and is
        // resized above the keyboard.
        popWeightAdd.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        popWeightAdd.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        popWeightAdd.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }


    /**
     * The `!!` throws if getAppDataBase returns null. Each call creates a new MainScope, so the
     * closure runs on the main dispatcher and receives that coroutine's scope.
     */
    fun addWeight(weightData: WeightData) {
        val appDatabase: AppDatabase = AppDatabase.getAppDataBase(mContext)!!
        MainScope().launch {
            TrackerCardsListAdapterAddWeightClosure(appDatabase, weightData)(this)
        }
    }

    /**
     * With stat true, the chart is hidden and the entry form shown with a cross icon; with false,
     * it reverses and shows a plus icon. The subtitle is the same in both states.
     */
    fun showAddWeightLayout(stat: Boolean, itemView: View) {
        val goalChartLayout = itemView.findViewById<LinearLayout>(R.id.goalChartLayout)
        val addWeightLayout = itemView.findViewById<RelativeLayout>(R.id.addWeightLayout)
        val tvCardTitle = itemView.findViewById<TextView>(R.id.tvCardTitle)
        val tvCardSubtitle = itemView.findViewById<TextView>(R.id.tvCardSubtitle)
        val imgCorner = itemView.findViewById<ImageView>(R.id.imgCorner)
        if (stat) {
            goalChartLayout.visibility = View.GONE
            addWeightLayout.visibility = View.VISIBLE

            tvCardTitle.text = "Add your weight"
            tvCardSubtitle.text = "Keep track of your weight"
            imgCorner.setImageResource(R.drawable.ic_cross)
        } else {
            goalChartLayout.visibility = View.VISIBLE
            addWeightLayout.visibility = View.GONE

            tvCardTitle.text = "Weight Tracker"
            tvCardSubtitle.text = "Keep track of your weight"
            imgCorner.setImageResource(R.drawable.ic_add_plus)
        }
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then redraws every row.
     */
    fun updateList(list: ArrayList<HomeCard>) {
        this.listHomeCardData = list
        notifyDataSetChanged()
    }


    /**
     * Placeholder holder for TYPE_DEFAULT and unknown types; its bind is empty.
     */
    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            chat: HomeCard,
            mContext: Context,
            listener: (HomeCard, Int, Int) -> Unit
        ) {

        }
    }

    /**
     * Each bind shows the overlay and wires the weekly/monthly toggles, then loads weekly data
     * after a delay.
     */
    inner class MealGraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            banner: HomeCard, mContext: Context,
            position: Int, listener: (HomeCard, Int, Int) -> Unit
        ) {

            val goalChart = itemView.findViewById<LineChart>(R.id.goalChart)
            goalChart.setNoDataText("No Calorie Data is available")
            val loadingLayoutMg = itemView.findViewById<RelativeLayout>(R.id.loadingLayoutMg)
            loadingLayoutMg.visibility = View.VISIBLE

            // The fallback goal of 1600 is kept if reading the saved plan throws.
            var goal = 1600
            try {
                goal = AppPref(mContext).getPrefPlan().planCalorie
            } catch (e: Exception) {
            }

            val tvCalorieGoal = itemView.findViewById<TextView>(R.id.tvCalorieGoal)
            tvCalorieGoal.text = "Daily Calorie Goal : $goal Kcal"


            // Scrolls the list to the second card.
            itemView.findViewById<RelativeLayout>(R.id.clickScrollToNext)
                .setOnClickListener {
                    rcCardsView.smoothScrollToPosition(1)
                }

            // "Up" switches to monthly data (helper mode 1). The down button gets the half-filled
            // background and the arrow tints swap, so the highlighted button is the one not
            // currently selected.
            itemView.findViewById<RelativeLayout>(R.id.clickDaUp).setOnClickListener {
                itemView.findViewById<TextView>(R.id.tvMealGraphTitle).text = "Monthly Calorie Goals"
                itemView.findViewById<LineChart>(R.id.goalChart).visibility = View.GONE

                val goalChart = itemView.findViewById<LineChart>(R.id.goalChart)
                MealGraphHelper2(itemView.context, goalChart, 1).getDataAndShowMonthly()

                itemView.findViewById<RelativeLayout>(R.id.clickDaDown)
                    .changeBg(R.drawable.shape_half_enabled_bottom, itemView.context)
                itemView.findViewById<RelativeLayout>(R.id.clickDaUp).background = null
                itemView.findViewById<ImageView>(R.id.imgDownArrow).setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.findViewById<ImageView>(R.id.imgUpArrow).setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_green_popup
                    )
                )

                itemView.findViewById<LineChart>(R.id.goalChart).visibility = View.VISIBLE
            }

            // "Down" switches back to weekly data (helper mode 0) and mirrors the up button's
            // styling.
            itemView.findViewById<RelativeLayout>(R.id.clickDaDown).setOnClickListener {
                itemView.findViewById<TextView>(R.id.tvMealGraphTitle).text = "Weekly Calorie Goals"

                val goalChart = itemView.findViewById<LineChart>(R.id.goalChart)
                MealGraphHelper2(itemView.context, goalChart, 0).getDataAndShow()

                itemView.findViewById<RelativeLayout>(R.id.clickDaUp)
                    .changeBg(R.drawable.shape_half_enabled_top, itemView.context)
                itemView.findViewById<RelativeLayout>(R.id.clickDaDown).background = null
                itemView.findViewById<ImageView>(R.id.imgDownArrow).setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_green_popup
                    )
                )
                itemView.findViewById<ImageView>(R.id.imgUpArrow).setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
            }

            // post waits for the row's layout pass, and the 2000 ms delay follows it. After that,
            // weekly data is loaded and the overlay hidden, so a rebind always returns the chart
            // to weekly data.
            itemView.rootView.post {
                itemView.findViewById<LineChart>(R.id.goalChart).invalidate()

                Handler(Looper.getMainLooper()).postDelayed({
                    val goalChart = itemView.findViewById<LineChart>(R.id.goalChart)
                    MealGraphHelper2(itemView.context, goalChart, 0).getDataAndShow()
                    loadingLayoutMg.visibility = View.GONE
                }, 2000)
            }
            // The middle argument is always 0, and position is the one captured at bind time.
            itemView.setOnClickListener {
                listener.invoke(banner, 0, position)
            }
        }
    }

    inner class WeightTrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The returned Boolean comes from callOnClick, which is true here because both switches
         * have just been given click listeners.
         */
        fun bind(
            banner: HomeCard, mContext: Context, position: Int,
            listener: (HomeCard, Int, Int) -> Unit
        ): Boolean {

            itemView.findViewById<RelativeLayout>(R.id.loadingLayoutWg).visibility = View.VISIBLE

            // If reading the unit throws, "kg" is written to prefs, but currentUnit keeps whatever
            // value it already had.
            try {
                currentUnit = mContext.getCurrentWeightUnit()
            } catch (e: Exception) {
                appPref.putData("currentWeightUnit", "kg")
            }
            itemView.findViewById<LineChart>(R.id.weightChart).setNoDataText("No Weight Data is available")
            // Every bind starts with the chart visible and the entry form hidden.
            showAddWeightLayout(false, itemView)

            itemView.rootView.post {
                Handler(Looper.getMainLooper()).postDelayed({
                    val goalChart = itemView.findViewById<LineChart>(R.id.weightChart)
                    WeightGraphHelper(itemView.context, goalChart, 0).getDataAndShow()
                    itemView.findViewById<RelativeLayout>(R.id.loadingLayoutWg).visibility =
                        View.GONE
                }, 2000)
            }

            // The corner button toggles between the chart and the form, based on whether the chart
            // is visible.
            itemView.findViewById<RelativeLayout>(R.id.clickAddWeight).setOnClickListener {
                if (itemView.findViewById<LinearLayout>(R.id.goalChartLayout).visibility == View.VISIBLE) {
                    showAddWeightLayout(true, itemView)
                } else {
                    showAddWeightLayout(false, itemView)
                }
            }
            // This hint is overwritten again by the switch click at the end of bind.
            itemView.findViewById<EditText>(R.id.etWeight)
                .hint = "Your weight (in $currentUnit)"

            // Converting to kg divides by 2.205 without rounding, and only when the unit was "lb"
            // and the field is non-empty. For example, 220.5 lb becomes 100.0.
            itemView.findViewById<RelativeLayout>(R.id.switchKg).setOnClickListener {

                val valueEn = itemView.findViewById<EditText>(R.id.etWeight).text.toString()

                if (currentUnit == "lb") {
                    if (valueEn.isNotEmpty()) {
                        val conVer = valueEn.toFloat() / 2.205f
                        itemView.findViewById<EditText>(R.id.etWeight).setText(conVer.toString())
                    }
                }

                itemView.findViewById<RelativeLayout>(R.id.switchKg)
                    .setBackgroundColor(itemView.context.resources.getColor(R.color.switch_selected_color))
                itemView.findViewById<RelativeLayout>(R.id.switchLb)
                    .setBackgroundColor(itemView.context.resources.getColor(R.color.switch_un_selected_color))
                itemView.findViewById<TextView>(R.id.textKg)
                    .setTextColor(itemView.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.textLb)
                    .setTextColor(itemView.resources.getColor(R.color.black))
                itemView.findViewById<EditText>(R.id.etWeight).hint = "Your weight (in kg)"
                currentUnit = "kg"
                appPref.putData("currentWeightUnit", "kg")
            }

            // Converting to lb multiplies by 2.205 and rounds to a whole number. For example, 70
            // kg gives 154.35, shown as 154.
            itemView.findViewById<RelativeLayout>(R.id.switchLb).setOnClickListener {

                val valueKg = itemView.findViewById<EditText>(R.id.etWeight).text.toString()

                if (currentUnit == "kg") {
                    if (valueKg.isNotEmpty()) {
                        val conVer = (valueKg.toFloat() * 2.205f).roundToInt()
                        itemView.findViewById<EditText>(R.id.etWeight).setText(conVer.toString())
                    }
                }

                itemView.findViewById<RelativeLayout>(R.id.switchLb)
                    .setBackgroundColor(itemView.context.resources.getColor(R.color.switch_selected_color))
                itemView.findViewById<RelativeLayout>(R.id.switchKg)
                    .setBackgroundColor(itemView.context.resources.getColor(R.color.switch_un_selected_color))
                itemView.findViewById<TextView>(R.id.textKg)
                    .setTextColor(itemView.resources.getColor(R.color.black))
                itemView.findViewById<TextView>(R.id.textLb)
                    .setTextColor(itemView.resources.getColor(R.color.white))
                itemView.findViewById<EditText>(R.id.etWeight).hint = "Your weight (in lb)"
                currentUnit = "lb"
                appPref.putData("currentWeightUnit", "lb")

            }

            // Weights are always stored in kg: 154 lb becomes 154 / 2.205 ≈ 69.84. The insert runs
            // in a coroutine, so the chart reload 1000 ms later is timed rather than chained to
            // the insert finishing.
            itemView.findViewById<Button>(R.id.btnAddWeight).setOnClickListener {
                if (itemView.findViewById<EditText>(R.id.etWeight).text.toString().isNotEmpty()) {

                    val wgToApply = if (currentUnit == "lb") {
                        itemView.findViewById<EditText>(R.id.etWeight).text.toString().toFloat() / 2.205f
                    }
                    else{
                        itemView.findViewById<EditText>(R.id.etWeight).text.toString().toFloat()
                    }
                    addWeight(
                        WeightData(
                            getTodayTimeStamp().toLong(),
                            wgToApply.toFloat()
                        )
                    )
                    showAddWeightLayout(false, itemView)
                    Handler(Looper.getMainLooper()).postDelayed({
                        val goalChart = itemView.findViewById<LineChart>(R.id.weightChart)
                        WeightGraphHelper(itemView.context, goalChart, 0).getDataAndShow()
                    }, 1000)
                }
            }

            itemView.setOnClickListener {
                listener.invoke(banner, 0, position)
            }

            // Clicking the switch that matches the stored unit brings colors, hint, currentUnit
            // and prefs into line with it. The field's text is converted only when currentUnit
            // differed from that stored unit.
            return if (mContext.getCurrentWeightUnit() == "kg") {
                itemView.findViewById<RelativeLayout>(R.id.switchKg).callOnClick()
            } else {
                itemView.findViewById<RelativeLayout>(R.id.switchLb).callOnClick()
            }
        }
    }

    /**
     * Maps picker index 0 to "kg" and 1 to "lb". FOCUS_BLOCK_DESCENDANTS keeps the keyboard off
     * the picker's text, and the closure is then run on a new MainScope coroutine with the picker.
     */
    private fun initPickerValue(np: NumberPicker, defaultValue: Int) {
        np.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        np.wrapSelectorWheel = true
        np.displayedValues = arrayOf<String>("kg", "lb")
        np.minValue = 0
        np.maxValue = 1
        np.value = defaultValue
        MainScope().launch {
            TrackerCardsListAdapterInitPickerValueClosure(np)(this)
        }
    }
}
