/*
 * Shows the meal categories for one day, held as a millisecond timestamp string, and lets the user
 * step days or pick a date from a calendar. The date comes from the "date" argument, is saved to
 * AppPref, and drives both the header text and the MealCategoryAdapter. The list is rebuilt in
 * onViewCreated, in onResume and after each date pick. Day stepping, slide regeneration and the
 * day calendar belong to the parent fragment, which must be a DiaryFragment2 for the casts to
 * succeed.
 */
package com.zenrarel.fragments

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.gson.Gson
import com.zenrarel.R
import com.zenrarel.activities.SearchActivity
import com.zenrarel.activities.TrackedFoodDetails
import com.zenrarel.adapters.MealCategoryAdapter
import com.zenrarel.databinding.FragmentMealCategoryBinding
import com.zenrarel.models.MealCategory
import com.zenrarel.repo.mealsCategory
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.checkDigit
import com.zenrarel.utils.dateStringToDate
import com.zenrarel.utils.getDateFromTimeStamp
import com.zenrarel.utils.getFormattedDateForDisplay
import com.zenrarel.utils.removeTime
import java.util.Calendar

class FragmentMealCategory : Fragment(R.layout.fragment_meal_category) {
    private lateinit var binding: FragmentMealCategoryBinding
    lateinit var currentDateTime: String

    var gson = Gson()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMealCategoryBinding.bind(view)
        // The argument must be a decimal millisecond timestamp, since it is parsed with toLong()
        // for the header and the date picker.
        currentDateTime = arguments?.getString("date").toString()

        // Any failure while saving the selected date is swallowed, so the view is still built.
        try {
            AppPref(requireContext()).setCurrentSelectedDate(currentDateTime)

        }catch (e: Exception) {

        }


        // Only logs; the casts to DiaryFragment2 further down still run when no parent fragment
        // exists.
        if(parentFragment == null){
            Log.e("safkjdlsdf", "niullll")
        }




        binding.tvDateText.text = getFormattedDateForDisplay(currentDateTime.toLong())




        showMealsCategory(mealsCategory, currentDateTime!!)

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
     * The parent moves the diary forward; currentDateTime is not changed here.
     */
    fun moveToNextDay(){


        Log.e("cuhaskjlhdf", "current date-> "+getFormattedDateForDisplay(currentDateTime.toLong()) )
        (parentFragment as DiaryFragment2).gotoNext()


    }

    fun moveToPrevDay(){
        (parentFragment as DiaryFragment2).gotoPrev()
    }

    /**
     * Opens a DatePickerDialog preset to the day in timeStamp. A picked day is rebuilt as a
     * yyyy-MM-dd string, turned back into a Date, passed through removeTime, and its epoch
     * milliseconds become the new currentDateTime. The parent's slides, the list and the header
     * are then refreshed from that value.
     */
    fun showDatePickerCalender(timeStamp: String){
        Log.e("sldjhsald", "hisds")
        var date = getDateFromTimeStamp(timeStamp.toLong())

        var todaysYear = 0
        var todaysMonth = 0
        var todaysDay = 0

        var selectedDateStr = ""


        // below line is used to get the
        // instance of the calendar.
        val c = Calendar.getInstance()
        c.setTime(date)

        // below line is used to get
        // our year, month and day.
        todaysYear = c[Calendar.YEAR]
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so it is
        // passed through unchanged.
        todaysMonth = c[Calendar.MONTH]
        todaysDay = c[Calendar.DAY_OF_MONTH]



        // on below line we are creating a
        // variable for date picker dialog.
        val datePickerDialog = context?.let {
            DatePickerDialog(
                // on below line we are passing context.
                it, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    // on below line we are building the
                    // selected date as yyyy-MM-dd.
                    selectedDateStr = year.toString() + "-" + checkDigit(monthOfYear + 1) + "-" + checkDigit(dayOfMonth)

                    var date = dateStringToDate(selectedDateStr)
                    date = date.removeTime()
                    currentDateTime = date!!.time.toString()


                    Log.e("lkhdafldk", getFormattedDateForDisplay(currentDateTime.toLong()).toString())

                    (parentFragment as DiaryFragment2).generateSlidesFwdBwd( currentDateTime)
                    showMealsCategory(mealsCategory, currentDateTime)
                    binding.tvDateText.text = getFormattedDateForDisplay(currentDateTime.toLong())

                },
                // on below line we are passing year, month
                // and day for the selected date in our date picker.
                todaysYear, todaysMonth, todaysDay
            )
        }

        // below line is used to display our date picker dialog
        if (datePickerDialog != null) {
            datePickerDialog.show()
        }

    }


    /**
     * First asks the parent to update its day calendar, then installs a fresh layout manager and
     * adapter on every call, replacing the previous ones. Failures in either step are logged and
     * not rethrown.
     */
    private fun showMealsCategory(mealcatlist: ArrayList<MealCategory>, timeStamp: String) {

        Log.e("ajdhasd",gson.toJson(mealcatlist))

        try {
            (parentFragment as DiaryFragment2).updateToDayCal(timeStamp)
        }catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            binding.rcViewMealCategory.layoutManager = LinearLayoutManager(context)
            binding.rcViewMealCategory.isNestedScrollingEnabled = false
            // The callback's second value selects the screen: 0 opens TrackedFoodDetails, 1 opens
            // SearchActivity, and any other value does nothing. Both screens get the category as
            // JSON and currentDateTime as read at click time, so a later date pick is reflected.
            var adapter = MealCategoryAdapter(
                mealcatlist,
                timeStamp,
                requireContext()
            ) { mealcat, position ->

                when (position) {

                    0 -> {

                        val intent = Intent(context, TrackedFoodDetails::class.java)
                        intent.putExtra("data", gson.toJson(mealcat))
                        intent.putExtra("date", currentDateTime)
                        startActivity(intent)


                    }
                    1 -> {

                        val intent = Intent(context, SearchActivity::class.java)
                        intent.putExtra("data", gson.toJson(mealcat))
                        intent.putExtra("date", currentDateTime)
                        startActivity(intent)


                    }
                }
            }



            binding.rcViewMealCategory.adapter = adapter

        }
        catch (e: Exception){

            Log.e("ajdhasd","exception111")
            e.printStackTrace()

        }

    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the list whenever the fragment resumes, such as after returning from either
        // launched activity.
        showMealsCategory(mealsCategory, currentDateTime)
        (parentFragment as DiaryFragment2).updateToDayCal(currentDateTime)
    }

    /**
     * Shows a TapTargetView highlight over the meal list. Because cancelable is false, it closes
     * only through the target tap, which the listener passes to the default handling.
     */
    fun testSpotlight(view: View) {
        val secondFragSpotlight= view.findViewById<View>(R.id.rcViewMealCategory)

        TapTargetView.showFor(
            requireActivity(),

            TapTarget.forView(secondFragSpotlight, "this is the target", "yes, click ehere for ll the other stuff")
                .outerCircleAlpha(0.96f)
                .outerCircleColor(R.color.blue_btn_bg_color)
                .titleTextSize(20)
                .titleTextColor(R.color.white)
                .descriptionTextSize(10)
                .descriptionTextColor(R.color.red_btn_bg_color)
                .textColor(R.color.calt_color_lunch_dark)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.black)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(true)
                .transparentTarget(false)
                .targetRadius(100),

            object : TapTargetView.Listener() {

                override fun onTargetClick(view: TapTargetView) {

                    super.onTargetClick(view)
                }
            }
        )
    }
}
