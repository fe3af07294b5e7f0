/*
 * Shows one day's meal categories and lets the user step between days or pick a date. The chosen
 * day is kept in currentDateTime as epoch milliseconds in string form. init fills it with today
 * when it is empty. The next-day and previous-day buttons and the date picker change it, update
 * the date label and call showMealsCategory, which rebuilds the list and then refreshes the
 * calorie label through updateToDayCal. binding is assigned in onViewCreated, so every other
 * method here relies on that having run first.
 */
package com.zenrarel.temptest

import android.app.Activity.RESULT_OK
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.google.gson.Gson
import com.zenrarel.R
import com.zenrarel.activities.SearchActivity
import com.zenrarel.activities.TrackedFoodDetails
import com.zenrarel.adapters.MealCategoryAdapter
import com.zenrarel.databinding.FragmentDiaryBinding
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.models.MealCategory
import com.zenrarel.repo.mealsCategory
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.checkDigit
import com.zenrarel.utils.dateStringToDate
import com.zenrarel.utils.getDateFromTimeStamp
import com.zenrarel.utils.getFormattedDateForDisplay
import com.zenrarel.utils.getTodayTimeStamp
import com.zenrarel.utils.removeTime
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiaryFragment : Fragment() {

    /**
     * A lateinit property, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentDiaryBinding
    lateinit var appDb: AppDatabase

    var gson = Gson()
    /**
     * Only appended to, by updateTodayCal.
     */
    var listOfTracked = arrayListOf<FoodItem>()

    /**Fragment **/
    lateinit var fragmentList: ArrayList<Fragment>
    lateinit var pagerAdapter: PagerAdapter
    var CURRENT_FRAGMENT_ID = 0

    /**
     * An empty string means no day has been chosen yet; once set, every reader calls toLong on it,
     * so it must hold only digits.
     */
    var currentDateTime = ""
    var isLastItem = false
    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils

    companion object {
        const val MEAL_TYPE_BREAKFAST = 1
        const val MEAL_TYPE_LUNCH = 2
        const val MEAL_TYPE_DINNER = 3
        const val MEAL_TYPE_SNACK = 4
        /**
         * A companion var, so all instances share it; updateTodayCal reads it but never changes
         * it.
         */
        var todayTotalCal: Long = 1600
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_diary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDiaryBinding.bind(view)
        init()
    }

    override fun onResume() {
        super.onResume()

        // Rebuilds the list each time the fragment resumes, so it is current after returning from
        // the launched activities; post runs it later on the main thread.
        binding.root.post {
            if (currentDateTime != "") {
                showMealsCategory(mealsCategory, currentDateTime)
            } else {
                currentDateTime =  getTodayTimeStamp()
                showMealsCategory(mealsCategory, currentDateTime)
            }
        }
    }

    fun updateTodayCal(foodItem: FoodItem) {
        listOfTracked.add(foodItem)
        binding.tvTotalCal.text = todayTotalCal.toString()
        // Expects "<number> <unit>", e.g. "250 kcal" gives 250, and with todayTotalCal 1600 the
        // label shows 1350; a null calorie or a non-numeric first token throws.
        val itemCal = foodItem.calorie!!.split(" ")[0].toLong()
        val netCal = todayTotalCal - itemCal
        binding.tvTotalCal.text = netCal.toString()
    }

    fun init() {
        appPref = AppPref(requireContext())
        appUtils = AppUtils(requireContext())
        // Throws NullPointerException if getAppDataBase returns null.
        appDb = AppDatabase.getAppDataBase(requireContext())!!

        if (currentDateTime == "") {
            currentDateTime =  getTodayTimeStamp()
        }


        binding.fabAddMeal.setOnClickListener {
            showMealsCategory(mealsCategory, currentDateTime)
        }

        binding.imgNextDay.setOnClickListener {
            moveToNextDay()
        }

        binding.imgPrevDay.setOnClickListener {
            moveToPrevDay()
        }

        binding.openCalender.setOnClickListener {
            showDatePickerCalender(currentDateTime)
        }


    }

    /**
     * Calendar.add carries over month and year ends, e.g. the last day of a month plus one gives
     * the 1st of the next month; the time of day is kept.
     */
    fun moveToNextDay() {
        val dbMealDate = getDateFromTimeStamp(currentDateTime.toLong())
        val dbMealDateCal = Calendar.getInstance()
        dbMealDateCal.time = dbMealDate
        dbMealDateCal.add(Calendar.DATE, 1)
        currentDateTime = dbMealDateCal.time.time.toString()
        binding.tvDateText.text = getFormattedDateForDisplay(currentDateTime.toLong())
        showMealsCategory(mealsCategory, currentDateTime)
    }

    fun moveToPrevDay() {
        val dbMealDate = getDateFromTimeStamp(currentDateTime.toLong())
        val dbMealDateCal = Calendar.getInstance()
        dbMealDateCal.time = dbMealDate
        dbMealDateCal.add(Calendar.DATE, -1)
        currentDateTime =  dbMealDateCal.time.time.toString()
        binding.tvDateText.text = getFormattedDateForDisplay(currentDateTime.toLong())
        showMealsCategory(mealsCategory, currentDateTime)
    }

    /**
     * Creates a new adapter and layout manager on every call. An exception during setup is logged
     * and swallowed, and updateToDayCal still runs.
     */
    private fun showMealsCategory(mealcatlist: ArrayList<MealCategory>, timeStamp:String) {
        Log.e("ajdhasd", gson.toJson(mealcatlist).toString())
        try {
            binding.rcViewMealCategory.layoutManager =
                LinearLayoutManager(context)


            binding.rcViewMealCategory.isNestedScrollingEnabled = false
            val adapter = MealCategoryAdapter(
                mealcatlist,timeStamp,requireContext(),
                listener = { data: MealCategory, position ->
                    when (position) {
                        0 -> {
                            val intent = Intent(context, TrackedFoodDetails::class.java)
                            intent.putExtra("data", gson.toJson(data))
                            intent.putExtra("date",currentDateTime)
                            startActivity(intent)

                        }
                        1 -> {
                            val intent = Intent(context, SearchActivity::class.java)
                            intent.putExtra("data", gson.toJson(data))
                            intent.putExtra("date",currentDateTime)
                            startActivity(intent)
                        }
                    }
                }
            )
            binding.rcViewMealCategory.adapter = adapter
        } catch (e: Exception) {
            Log.e("ajdhasd", "exception111")
            e.printStackTrace()
        }
        updateToDayCal()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // Throws if the result has no Intent; the "resultData" extra is parsed as FoodItem
                // JSON.
                val resultData = data!!.getStringExtra("resultData")
                val foodItem = gson.fromJson(resultData, FoodItem::class.java)
            }
        }
    }

    fun updateToDayCal() {
        // Label textView
        val tvLabelCalLeft = view!!.findViewById<TextView>(R.id.tvLabelCalLeft)
        tvLabelCalLeft.setText(getString(R.string.calt_text_kcal_left))

        // Starts empty and is handed to the IO closure together with the fragment.
        val calinfo = AtomicReference<DayCalorieInfo?>()

        // Each call creates a new MainScope and switches to Dispatchers.IO to run the closure
        // object as the block.
        MainScope().launch {
            withContext(Dispatchers.IO, DiaryFragmentUpdateToDayCalClosure1x1(this@DiaryFragment, calinfo))
        }
    }

    fun showDatePickerCalender(timeStamp: String) {
        val dbMealDate = getDateFromTimeStamp(timeStamp.toLong())
        val dbMealDateCal = Calendar.getInstance()
        dbMealDateCal.time = dbMealDate

        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects for its month
        // argument.
        val dayOfMonth = dbMealDateCal.get(Calendar.DAY_OF_MONTH)
        val currentMonth = dbMealDateCal.get(Calendar.MONTH)
        val currentYear = dbMealDateCal.get(Calendar.YEAR)

        // If getContext returns null, no dialog is built or shown.
        val datePickerDialog = getContext()?.let {
            DatePickerDialog(
                it,
                { view, year, monthOfYear, dayOfMonth ->
                    val displayDate = year.toString() + '-' + checkDigit(monthOfYear + 1) + '-' + checkDigit(dayOfMonth)
                    // Stored in the same millisecond-string form that moveToNextDay, moveToPrevDay
                    // and this method read back.
                    currentDateTime = dateStringToDate(displayDate).removeTime().time.toString()
                    binding.tvDateText.text = getFormattedDateForDisplay(currentDateTime.toLong())
                    showMealsCategory(mealsCategory, currentDateTime)
                },
                currentYear,
                currentMonth,
                dayOfMonth
            )
        }

        datePickerDialog?.show()
    }

}
