/*
 * Shows the foods tracked for one meal category on one date, with their calorie total measured
 * against a daily recommendation. onCreate reads the category as JSON from the "data" extra and
 * the date from the "date" extra, fills the header and wires the buttons. It then looks up the
 * recommended calories. On every resume, getTrackedMealData queries the joined meal rows off the
 * main thread, sums their calories and posts the progress, totals and list back on the main
 * thread. It closes the screen when no rows exist. recommendedCal is set in onCreate and read by
 * that query as the progress divisor.
 */
package com.zenrarel.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zenrarel.adapters.FoodListAdapter
import com.zenrarel.adapters.FoodTrackedAdapter
import com.zenrarel.databinding.ActivityTrackedFoodDetailsBinding
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.dbroom.getDailyRecommendedCaloriesByCategory
import com.zenrarel.models.FoodItem
import com.zenrarel.models.FoodItemTrackMeal
import com.zenrarel.models.MealCategory
import com.zenrarel.repo.getMealTypeTitle
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.getFormattedDateForDisplay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrackedFoodDetails : AppCompatActivity() {
    lateinit var binding: ActivityTrackedFoodDetailsBinding
    lateinit var appDb: AppDatabase
    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils

    var gson : Gson = Gson()
    lateinit var mealCategory: MealCategory
    var currentDate = ""
    /**
     * Default divisor for progress, kept when the category lookup in onCreate fails.
     */
    var recommendedCal = 500F;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrackedFoodDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Any failure while parsing the extras or filling the header closes the screen. onCreate
        // still runs the second block, whose own try catches a mealCategory that was never set.
        try {
            appPref = AppPref(applicationContext)
            appUtils = AppUtils(applicationContext)
            appDb = AppDatabase.getAppDataBase(applicationContext)!!

            mealCategory = gson.fromJson(intent.getStringExtra("data"),MealCategory::class.java)
            // A missing extra becomes the text "null", which updateUI's toLong then rejects,
            // leading to finish().
            currentDate = intent.getStringExtra("date").toString()
            updateUI()
            initListeners()
        }catch (e: Exception){
            finish()
        }

        try {
            // Replaces the 500 default with the per-category value.
            recommendedCal = getDailyRecommendedCaloriesByCategory(applicationContext, mealCategory.mealType).toFloat()
            binding.tvRecommended.text = "${recommendedCal.toInt()} kcal"
        }catch (e: Exception){
            e.printStackTrace()
        }
    }


    /**
     * Reloads every time the screen returns to the foreground, so foods added through
     * SearchActivity appear on return.
     */
    override fun onResume() {
        super.onResume()
        getTrackedMealData()
    }


    private fun initListeners() {
        binding.clickBack.setOnClickListener { finish() }
        binding.buttonAddMoreFood.setOnClickListener {
            val intent = Intent(applicationContext,SearchActivity::class.java)
            intent.putExtra("data",gson.toJson(mealCategory))
            intent.putExtra("date",currentDate)
            intent.putExtra("isFinishAfterAdd",true)
            startActivity(intent)
        }
    }


    fun updateUI() {
        // currentDate must be a numeric string.
        binding.tvDateText.text = getFormattedDateForDisplay(currentDate.toLong())
        binding.tvMealType.text = getMealTypeTitle(mealCategory.mealType)
    }



    private fun showFoodList(foodList: ArrayList<FoodItem>) {
        try {
            binding.rcViewFoodList.layoutManager =
                LinearLayoutManager(applicationContext)
            binding.rcViewFoodList.isNestedScrollingEnabled = false
            binding.rcViewFoodList.adapter = FoodListAdapter(
                foodList,
                mealCategory.mealType,
                this.applicationContext,
                listener = { foodItem, t ->
                    val intent = Intent(applicationContext, SingleFoodDetails::class.java)
                    intent.putExtra("data", gson.toJson(foodItem))
                    startActivity(intent)
                })
        }catch (e: Exception) { }
    }


    /**
     * Replaces the adapter on each load. The click closure receives the same list and this
     * activity.
     */
    fun showTrackedDataForTheDay(trackedFoodList: ArrayList<FoodItemTrackMeal>) {
        try {
            binding.rcViewFoodList.layoutManager =
                LinearLayoutManager(applicationContext)
            binding.rcViewFoodList.isNestedScrollingEnabled = true

            binding.rcViewFoodList.adapter = FoodTrackedAdapter(
                trackedFoodList,
                mealCategory.mealType,
                this.applicationContext,
                listener = TrackedFoodDetailsShowTrackedDataForTheDayTrackedAdapterClosure(trackedFoodList,this)
            )

            // Returns to the first row after each reload.
            binding.rcViewFoodList.smoothScrollToPosition(0)
        }catch (e: Exception) {
        }
    }


    fun getTrackedMealData() {
        Log.e("adfkljfld","last item")
        // Starts on the main thread and switches to IO only for the database work.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val trackMealFullDao = appDb.trackMealFullDao()
                try {
                    var trackedListDataForMeal =
                       trackMealFullDao.getJoinedMealDataByDate(currentDate,mealCategory.mealType) as ArrayList<FoodItemTrackMeal>

                    val foodListData: ArrayList<FoodItem> = arrayListOf()
                    var totalCal = 0F

                    // An empty result means nothing is tracked for this meal, so the branch below
                    // finishes the activity.
                    if (trackedListDataForMeal.size > 0) {

                        var item = ""
                        for (i in 0 until trackedListDataForMeal.size) {
                            totalCal += trackedListDataForMeal[i].trackMeal.calories
                            item += trackedListDataForMeal[i].foodItem.foodName + ","
                            foodListData.add(trackedListDataForMeal[i].foodItem)
                            // The UI is updated only once, at the last index, after the total
                            // includes every row.
                            if (i == trackedListDataForMeal.size - 1) {

                                // Percentage of the recommendation. For example, 350 of 500 kcal
                                // gives 70, and 600 of 500 gives 120, which the next line caps at
                                // 100.
                                var progress = (totalCal / (recommendedCal)) * 100F
                                if (progress > 100) progress = 100F

                                // Views may only be touched on the main thread.
                                withContext(Dispatchers.Main) {

                                    binding.calProgressBar.setProgressWithAnimation(progress.toFloat(), 1000)
                                    showTrackedDataForTheDay(trackedListDataForMeal)
                                    // toInt truncates, so 349.8 shows as 349.
                                    binding.tvTotalCal.text = "${totalCal.toInt()}"
                                    binding.tvCalText.text = "${totalCal.toInt()} Kcal"
                                    binding.tvCalText2.text = "${totalCal.toInt()} Kcal"

                                }
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main){
                            finish()
                        }
                    }

                } catch (e: Exception) {
                    // A failed query or cast leaves the screen showing its previous state.
                    Log.e("alkdjlaskddsdd","exception")
                    e.printStackTrace()
                }

            }
        }
    }

}
