package com.zenrarel.activities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.zenrarel.adapters.FoodSearchAdapter
import com.zenrarel.adapters.FoodTrackedAdapter
import com.zenrarel.adapters.spinner.SpinnerAdapterPortion
import com.zenrarel.databinding.ActivitySearchBinding
import com.zenrarel.databinding.CaltPopupAddPortion2Binding
import com.zenrarel.databinding.CaltPopupAddPortionBinding
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.dbroom.getCarbsFromGram
import com.zenrarel.dbroom.getCarbsFromServing
import com.zenrarel.dbroom.getFatFromGram
import com.zenrarel.dbroom.getFatFromServing
import com.zenrarel.dbroom.getProteinFromGram
import com.zenrarel.dbroom.getProteinFromServing
import com.zenrarel.models.FoodItem
import com.zenrarel.models.FoodItemTrackMeal
import com.zenrarel.models.MealCategory
import com.zenrarel.models.TrackMeal
import com.zenrarel.repo.getMealTypeTitle
import com.zenrarel.service.CalorieTrackerService
import com.zenrarel.uihelpers.TutorialHelper
import com.zenrarel.uihelpers.hide
import com.zenrarel.uihelpers.show
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.isMyServiceRunning

import java.util.Timer
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchActivity : AppCompatActivity() {
    lateinit var binding: ActivitySearchBinding
    lateinit var appDb: AppDatabase
    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils
    lateinit var mealCategory: MealCategory
    lateinit var foodAdapter: FoodSearchAdapter
    lateinit var timer: CountDownTimer
    lateinit var popAddFood: PopupWindow

    var gson = Gson()
    var currentDateTime = ""
    var currentSearchKey = ""
    var isFinishAfterAdd = false
    var isReceiverRegistered = false

    val QUERY_TYPE_SEARCH = 1

    // The food database download finished: the foods can be searched now
    private val foodsUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.hasExtra("progress") != true) {
                binding.loadingFoodsLayout.hide()
                registerReceiver(false)
                showSuggestions()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPref = AppPref(applicationContext)
        appUtils = AppUtils(applicationContext)
        appDb = AppDatabase.getAppDataBase(applicationContext)!!

        mealCategory = gson.fromJson(intent.getStringExtra("data"), MealCategory::class.java)
        currentDateTime = intent.getStringExtra("date").toString()
        isFinishAfterAdd = intent.getBooleanExtra("isFinishAfterAdd", false)
        binding.tvMealType.text = getMealTypeTitle(mealCategory.mealType)

        // While the food database downloads, a search without results is retried on every tick
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                MainScope().launch(block = SearchActivityOnCreateOnTickClosure2x1(this@SearchActivity))
            }

            override fun onFinish() {
                binding.loadingFoodsLayout.hide()
            }
        }

        if (isMyServiceRunning(CalorieTrackerService::class.java)) {
            binding.loadingFoodsLayout.show()
            registerReceiver(true)
        } else {
            binding.loadingFoodsLayout.hide()
        }

        initClicks()
        getTrackedMealData()
    }

    override fun onDestroy() {
        timer.cancel()
        registerReceiver(false)
        super.onDestroy()
    }

    private fun initClicks() {
        binding.clickBack.setOnClickListener { finish() }
        val searchTimer = AtomicReference<Timer?>(Timer())
        val delay = AtomicReference<Long?>(600L)
        binding.etSearch.addTextChangedListener(SearchActivityInitClicksClosure(searchTimer, delay, this))
    }

    fun registerReceiver(stat: Boolean) {
        if (stat && !isReceiverRegistered) {
            val filter = IntentFilter(CalorieTrackerService.ACTION_FOODS_UPDATED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(foodsUpdatedReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(foodsUpdatedReceiver, filter)
            }
            isReceiverRegistered = true
        } else if (!stat && isReceiverRegistered) {
            unregisterReceiver(foodsUpdatedReceiver)
            isReceiverRegistered = false
        }
    }

    fun getFoodsByName(key: String, queryType: Int) {
        MainScope().launch {
            withContext(Dispatchers.IO, SearchActivityGetFoodsByNameClosure1x1(this@SearchActivity, key))
        }
    }

    fun getTrackedMealData() {
        MainScope().launch {
            withContext(Dispatchers.IO, SearchActivityGetTrackedMealDataClosure1x1(this@SearchActivity))
            showSuggestions()
        }
    }

    fun showSuggestions() {
        MainScope().launch {
            withContext(Dispatchers.IO, SearchActivityShowSuggestionsClosure1x1(this@SearchActivity))
        }
    }

    // The default view (foods tracked for this meal, suggestions) stands while no search is typed
    fun showDefaultView() {
        if (binding.etSearch.text.toString().length > 2) {
            binding.layoutDefaultView.visibility = View.GONE
        } else {
            binding.layoutSearchResults.visibility = View.GONE
            binding.layoutNoFoodsAlert.visibility = View.GONE
            binding.layoutDefaultView.visibility = View.VISIBLE
        }
    }

    fun updateFoodList(listFood: ArrayList<FoodItem>) {
        binding.rcViewSearchResults.layoutManager = LinearLayoutManager(applicationContext)
        binding.rcViewSearchResults.isNestedScrollingEnabled = false
        binding.rcViewSearchResults.adapter =
            FoodSearchAdapter(listFood, mealCategory.mealType, applicationContext) { item, type, _ ->
                when (type) {
                    0 -> {
                        val intent = Intent(applicationContext, SingleFoodDetails::class.java)
                        intent.putExtra("data", gson.toJson(item))
                        startActivity(intent)
                    }
                    1 -> {
                        if (item.category == "recipes") showPopupAddFoodRecipes(item) else showPopupAddFood(item)
                    }
                }
            }
        binding.layoutSearchResults.visibility = if (listFood.isEmpty()) View.GONE else View.VISIBLE
    }

    fun showNoFoodFOundMessage(show: Boolean) {
        if (show) {
            binding.layoutNoFoodsAlert.visibility = View.VISIBLE
            binding.layoutSearchResults.visibility = View.GONE
            binding.layoutDefaultView.visibility = View.GONE
        } else {
            binding.layoutNoFoodsAlert.visibility = View.GONE
        }
    }

    fun showTrackedDataForTheDay(trackedData: ArrayList<FoodItemTrackMeal>) {
        binding.rcViewTrackedFoods.layoutManager = LinearLayoutManager(applicationContext)
        binding.rcViewTrackedFoods.isNestedScrollingEnabled = false
        binding.rcViewTrackedFoods.adapter = FoodTrackedAdapter(
            trackedData,
            mealCategory.mealType,
            applicationContext,
            SearchActivityShowTrackedDataForTheDayTrackedAdapterClosure(trackedData, this)
        )
        showDefaultView()
    }

    fun showTutorialPopup(showPopup: Boolean, popupType: Int) {
        val tutStat = appPref.getTutorialStat()
        if (showPopup && popupType == 2 && tutStat.isSearchResultShown != true) {
            TutorialHelper(this, binding.root).showTutTool(
                binding.rcViewSearchResults,
                "Tap + to add a food to your ${getMealTypeTitle(mealCategory.mealType)}"
            )
            tutStat.isSearchResultShown = true
            appPref.setTutorialStat(tutStat)
        }
    }

    private fun showPopup(contentView: View) {
        popAddFood = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popAddFood.isFocusable = true
        popAddFood.isOutsideTouchable = true
        popAddFood.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }

    // Portion of a food in grams (or one of its servings)
    fun showPopupAddFood(foodItem: FoodItem) {
        val popupBinding = CaltPopupAddPortionBinding.inflate(layoutInflater)
        val firstGram = if (foodItem.servings.isNotEmpty()) foodItem.servings[0].portionGram ?: 100 else 100
        val portionGram = AtomicReference<Float?>(firstGram.toFloat())
        val currentCal = AtomicReference<Float?>(getCalorieFromGram(foodItem, firstGram.toFloat()))

        popupBinding.tvFoodName.text = foodItem.foodName
        popupBinding.etPortion.setText(firstGram.toString())
        popupBinding.tvTotalCal.text = "${Math.round(currentCal.get()!!)} kcal"
        popupBinding.etPortion.addTextChangedListener(
            SearchActivityShowPopupAddFoodClosure2(portionGram, currentCal, foodItem, popupBinding.tvTotalCal)
        )
        popupBinding.spinnerPortion.adapter = SpinnerAdapterPortion(applicationContext, foodItem.servings)
        popupBinding.spinnerPortion.onItemSelectedListener = SearchActivityShowPopupAddFoodClosure3(
            popupBinding.etPortion, foodItem, portionGram, currentCal, popupBinding.tvTotalCal
        )
        popupBinding.buttonAddFood.setOnClickListener {
            val gram = portionGram.get()!!
            if (gram > 0) {
                insertTrackedMeal(
                    foodItem,
                    TrackMeal(
                        null, foodItem.fcdId, currentDateTime.toLong(), mealCategory.mealType, gram,
                        getCalorieFromGram(foodItem, gram), getCarbsFromGram(foodItem, gram),
                        getProteinFromGram(foodItem, gram), getFatFromGram(foodItem, gram)
                    )
                )
                popAddFood.dismiss()
            } else {
                appUtils.showErrorToasty("Portion cannot be zero")
            }
        }
        showPopup(popupBinding.root)
    }

    // Number of servings of a recipe
    fun showPopupAddFoodRecipes(foodItem: FoodItem) {
        val popupBinding = CaltPopupAddPortion2Binding.inflate(layoutInflater)
        val calories = foodItem.calorie!!.replace("kcal", "").trim().toFloat()
        val caloriePerOneServing = AtomicReference<Float?>(calories / foodItem.servings[0].portionGram!!)
        val serving = AtomicReference<Float?>(foodItem.servings[0].portionGram!!.toFloat())
        val currentCal = AtomicReference<Float?>(calories)

        popupBinding.tvFoodName.text = foodItem.foodName
        popupBinding.etPortion.text = foodItem.servings[0].portionGram.toString()
        popupBinding.tvTotalCal.text = Math.round(calories).toString()
        popupBinding.etPortion.addTextChangedListener(
            SearchActivityShowPopupAddFoodRecipesClosure6(
                serving, currentCal, caloriePerOneServing, popupBinding.tvTotalCal, popupBinding.etPortion
            )
        )
        popupBinding.spinnerPortion.adapter = SpinnerAdapterPortion(applicationContext, foodItem.servings)
        popupBinding.spinnerPortion.onItemSelectedListener =
            SearchActivityShowPopupAddFoodRecipesClosure7(popupBinding.etPortion, foodItem, popupBinding.tvTotalCal)
        popupBinding.plusClick.setOnClickListener {
            popupBinding.etPortion.text = (serving.get()!!.toInt() + 1).toString()
        }
        popupBinding.minusClick.setOnClickListener {
            if (serving.get()!! > 1) popupBinding.etPortion.text = (serving.get()!!.toInt() - 1).toString()
        }
        popupBinding.buttonAddFood.setOnClickListener {
            val servings = serving.get()!!
            if (servings > 0) {
                insertTrackedMealRecipes(
                    TrackMeal(
                        null, foodItem.fcdId, currentDateTime.toLong(), mealCategory.mealType, servings,
                        currentCal.get()!!, getCarbsFromServing(foodItem, servings),
                        getProteinFromServing(foodItem, servings), getFatFromServing(foodItem, servings)
                    )
                )
                popAddFood.dismiss()
            } else {
                appUtils.showErrorToasty("Servings cannot be 0")
            }
        }
        showPopup(popupBinding.root)
    }

    fun insertTrackedMeal(foodItem: FoodItem, trackMeal: TrackMeal) {
        MainScope().launch {
            withContext(Dispatchers.IO, SearchActivityInsertTrackedMealClosure1x1(this@SearchActivity, foodItem, trackMeal))
            if (isFinishAfterAdd) finish()
        }
    }

    fun insertTrackedMealRecipes(trackMeal: TrackMeal) {
        MainScope().launch {
            withContext(Dispatchers.IO, SearchActivityInsertTrackedMealRecipesClosure1x1(this@SearchActivity, trackMeal))
            if (isFinishAfterAdd) finish()
        }
    }

    fun hideSoftKeyboard(activity: Activity) {
        try {
            val inputMethodManager =
                activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager.isAcceptingText) {
                inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
            }
        } catch (ignored: Exception) {
        }
    }
}
