/*
 * Shows the details screen for one food item and lets the user change its portion. onCreate parses
 * the item from the JSON "data" extra into foodItem, draws its name, image and macro split, then
 * starts a network request whose response goes through handleResponse to updateUI. updateUI fills
 * the nutrient list and attaches a text watcher that recalculates total calories as the portion
 * field changes. showEditLayout switches between display and edit views, and the update button
 * saves the entered portion on the IO dispatcher. foodItem is read by the edit, response and
 * spinner code, so it must be assigned in onCreate before any of them run.
 */
package com.zenrarel.activities

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.zenrarel.R
import com.zenrarel.adapters.NutrientsAdapter
import com.zenrarel.adapters.spinner.SpinnerAdapterPortion
import com.zenrarel.databinding.ActivitySingleFoodDetailsBinding
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.dbroom.getActualValueFromGram
import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.dbroom.getImageUrl
import com.zenrarel.dbroom.isCategoryRecipes
import com.zenrarel.models.FoodItem
import com.zenrarel.models.Nutrients
import com.zenrarel.models.Serving
import com.zenrarel.models.TrackMeal
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.isNutrientAmountNull
import com.zenrarel.web_service.APIExecutor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.ibrahimsn.lib.OnItemSelectedListener

import retrofit2.Response

/**
 * The lateinit fields are assigned only in onCreate; reading one before that, or after the
 * assignment failed, throws UninitializedPropertyAccessException.
 */
class SingleFoodDetails : AppCompatActivity() {
    lateinit var appPref: AppPref
    lateinit var appDb: AppDatabase
    lateinit var appUtils: AppUtils
    lateinit var foodItem: FoodItem
    var gson = Gson()
    /**
     * Holds the subscription of the nutrient request; each getFoodDetails call replaces it with a
     * new instance.
     */
    private var myCompositeDisposable: CompositeDisposable? = null
    /**
     * Filled from the "date" extra only in edit mode and stays empty otherwise.
     */
    var currentDate = ""
    lateinit var trackMeal: TrackMeal
    lateinit var binding: ActivitySingleFoodDetailsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySingleFoodDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // All setup that depends on the "data" extra sits in one try. If parsing or any later step
        // throws, the exception is swallowed and the screen keeps whatever was already set.
        try {
            appPref = AppPref(applicationContext)
            appUtils = AppUtils(applicationContext)
            // The !! turns a null database into an exception, which is caught by the surrounding
            // try.
            appDb = AppDatabase.getAppDataBase(applicationContext)!!

            var foodData = intent.getStringExtra("data")
            foodItem = gson.fromJson(foodData, FoodItem::class.java)
            // An empty name skips rendering, the nutrient request and listener setup, so the edit
            // and back buttons stay inert.
            if (foodItem.foodName != "") {
                findViewById<TextView>(R.id.tvFoodName).text = foodItem.foodName
                // Recipes get a split computed from gram amounts. Other categories pass each value
                // through getActualValueFromGram and use the result directly as a percentage.
                if (foodItem.category == "recipes") {
                    try {
                        appUtils.showImage(
                            getImageUrl(foodItem, isHighQuality = true),
                            binding.imgViewBig,
                            applicationContext
                        )
                        Log.e("kjsakldd", getImageUrl(foodItem).toString())

                        // Energy share: 4 kcal per gram for carbs and protein, 9 kcal per gram for fat
                        val carb: Float = foodItem.carbs!!.replace("g", "").toFloat() * 4
                        val protein: Float = foodItem.protein!!.replace("g", "").toFloat() * 4
                        val fat: Float = foodItem.fat!!.replace("g", "").toFloat() * 9
                        val sumCalories: Float = carb + protein + fat

                        // Example: carbs 10g, protein 5g and fat 4g give 40, 20 and 36 kcal, a sum
                        // of 96. Carbs are 41.67% and round to 42, protein is 20.83% and rounds to
                        // 21, and fat is the remainder, 37. If all three are zero, 0/0 is NaN and
                        // roundToInt throws, which also ends in the catch.
                        val carbPercentage: Int = ((carb / sumCalories) * 100).roundToInt()
                        val proteinPercentage: Int = ((protein / sumCalories) * 100).roundToInt()
                        // Taking fat as the remainder keeps the three labels summing to exactly
                        // 100 despite rounding.
                        val fatPercentage: Int = 100 - (carbPercentage + proteinPercentage)
                        setCircularProgress(
                            carbPercentage.toFloat(),
                            proteinPercentage.toFloat(),
                            fatPercentage.toFloat()
                        )
                        findViewById<TextView>(R.id.tvCarbs).text = carbPercentage.toString() + "%"
                        findViewById<TextView>(R.id.tvProtein).text = proteinPercentage.toString() + "%"
                        findViewById<TextView>(R.id.tvFat).text = fatPercentage.toString() + "%"

                        Log.e("lakshdlksa", "carbs->" + foodItem.carbs)
                        Log.e("lakshdlksa", "protein->" + foodItem.protein)
                        Log.e("lakshdlksa", "fat->" + foodItem.fat)
                    } catch (e: Exception) {
                        // Any failure in the recipe branch, including the image call, hides the
                        // whole percentage row rather than showing partial values.
                        findViewById<LinearLayout>(R.id.percentageLayout).visibility = View.GONE
                    }
                } else {
                    binding.imgViewBig.setImageResource(R.drawable.single_food_placeholder_02)

                    // Math.round rounds the label, while setCircularProgress truncates. A value of
                    // 12.7 therefore shows "13%" but fills the bar to 12.
                    findViewById<TextView>(R.id.tvCarbs).text =
                        "${Math.round(getActualValueFromGram(foodItem.carbs!!))}%"
                    findViewById<TextView>(R.id.tvProtein).text =
                        "${Math.round(getActualValueFromGram(foodItem.protein!!))}%"
                    findViewById<TextView>(R.id.tvFat).text =
                        "${Math.round(getActualValueFromGram(foodItem.fat!!))}%"
                    setCircularProgress(
                        getActualValueFromGram(foodItem.carbs!!),
                        getActualValueFromGram(foodItem.protein!!),
                        getActualValueFromGram(foodItem.fat!!)
                    )
                }
                // The request starts only after foodItem is assigned, because handleResponse and
                // updateUI read it.
                getFoodDetails(data = foodItem)

                initListeners()
            }
        } catch (ignored: Exception) {
        }
        // This is a separate try so edit-mode setup is attempted even if the first block failed.
        // If foodItem was never assigned, the call below throws and is swallowed here.
        try {
            if (intent.getBooleanExtra("edit", false) == true) {
                // Edit mode opens in display state: the edit icon is shown and the input fields
                // are hidden until the icon is tapped.
                showEditLayout(stat = false)
                // If the extra is absent, toString on the null result stores the text "null".
                currentDate = intent.getStringExtra("date").toString()
                Log.e("adjshkasd", currentDate)

                updateCustomFoodCalorieData(foodItem)

                findViewById<LinearLayout>(R.id.layoutEditCalories).visibility = View.VISIBLE
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * ProgressBar.progress takes an Int; toInt truncates toward zero, so 33.9 becomes 33.
     */
    fun setCircularProgress(
        carb: Float,
        protein: Float,
        fat: Float
    ) {
        binding.progressCarbs.progress = carb.toInt()
        binding.progressProtein.progress = protein.toInt()
        binding.progressFat.progress = fat.toInt()
    }

    /**
     * true means editing: the update button and field group are shown and the edit icon is hidden.
     * false reverses all three.
     */
    fun showEditLayout(stat: Boolean) {
        if (stat) {
            binding.buttonUpdateF.visibility = View.VISIBLE
            binding.imgEdit.visibility = View.GONE
            binding.layoutEditFeields.visibility = View.VISIBLE
        } else {
            binding.buttonUpdateF.visibility = View.GONE
            binding.imgEdit.visibility = View.VISIBLE
            binding.layoutEditFeields.visibility = View.GONE
        }
    }

    private fun initListeners() {
        binding.imgEdit.setOnClickListener {
            showEditLayout(stat = true)
        }
        // The edit view is closed before validation runs. updateFoodAfterEdit reopens it only for
        // a zero portion on a non-recipe item.
        binding.buttonUpdateF.setOnClickListener {
            showEditLayout(stat = false)
            updateFoodAfterEdit()
        }
        binding.clickBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Validates the portion field. Empty text, zero, and text that does not parse as an Int all
     * stop before saving. For example, "0" and "99999999999" both leave servingGram at 0 and take
     * the zero branch.
     */
    fun updateFoodAfterEdit() {
        if (findViewById<EditText>(R.id.etPortion2).text.isNotEmpty()) {
            var servingGram = 0
            try {
                servingGram = findViewById<EditText>(R.id.etPortion2).text.toString().toInt()
            } catch (_: NumberFormatException) {
            }
            if (servingGram != 0) {
                // Each call starts a new main-thread scope and moves saveGramPortion to the IO
                // dispatcher, so the UI thread is not blocked by the save.
                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        saveGramPortion(
                            context = this@SingleFoodDetails,
                            servings = servingGram
                        )
                    }
                }
            } else {
                if (isCategoryRecipes(foodItem)) {
                    appUtils.showErrorToasty("Servings cannot be 0")
                } else {
                    showEditLayout(stat = true)
                    appUtils.showErrorToasty("Portion cannot be zero")
                }
            }
        } else {
            if (isCategoryRecipes(foodItem)) {
                appUtils.showErrorToasty("Please enter valid Serving")
            } else {
                appUtils.showErrorToasty("Please enter valid portion in grams")
            }
        }
    }

    /**
     * Shows the nutrient list and then wires the portion field to recalculate the total calorie
     * label. servings, currentCal and currentCal2Recipes are captured by the watcher and persist
     * between keystrokes.
     */
    private fun updateUI(data: ArrayList<Nutrients>) {
        showNutrients(nutrientsList = data)

        var servings = 1f
        var caloriesWithoutUnit = 0f
        // Each unit spelling that appears is stripped in turn, and later matches overwrite earlier
        // ones. "250 kcal" matches "kcal" and then " kcal", giving 250 both times. If no spelling
        // matches, the value stays 0.
        for (un in arrayOf("kcal", " kcal", "KCAL", " KCAL"))
            if (foodItem.calorie!!.contains(un)) {
                caloriesWithoutUnit = (foodItem.calorie!!.replace(un, "").trim().toFloat())
            }

        // Calories per serving come from dividing by the first serving's portionGram: 600 kcal
        // over 4 gives 150. An empty servings list or a null portionGram throws out of updateUI
        // into handleResponse's catch. A zero portionGram yields Infinity, since this is Float
        // division.
        var caloriePerOneServingFor2Recipes =
            caloriesWithoutUnit / foodItem.servings[0].portionGram!!.toFloat()

        var currentCal = 0f
        var currentCal2Recipes = caloriesWithoutUnit

        findViewById<EditText>(R.id.etPortion2).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Log.e("lkfdhldkf", "change visibilitty HERE 2")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.e("lkfdhldkf", "change visibilitty HERE 1")
            }

            override fun afterTextChanged(editableText: Editable?) {
                Log.e("lkfdhldkf", "change visibilitty HERE 3")
                // For recipes the field holds a serving count: "3" with 150 kcal per serving shows
                // "450 kcal". isDigitsOnly rejects text such as "1.5" or "-2", leaving the label
                // at its last value.
                if (isCategoryRecipes(foodItem)) {
                    if (editableText.toString().length > 0) {
                        if (TextUtils.isDigitsOnly(editableText.toString())) {
                            servings = editableText.toString().toFloat()
                            currentCal2Recipes = servings * caloriePerOneServingFor2Recipes
                            findViewById<TextView>(R.id.tvTotalCal2).text =
                                "${currentCal2Recipes.roundToInt()} kcal"
                        }
                    } else {
                        // Clearing the field shows a hint of 0 and resets the label to "0 kcal".
                        findViewById<EditText>(R.id.etPortion2).hint = "0"
                        servings = 0f
                        currentCal2Recipes = servings
                        findViewById<TextView>(R.id.tvTotalCal2).text =
                            "${currentCal2Recipes.roundToInt()} kcal"
                    }
                } else {
                    // For other categories the field holds grams, and getCalorieFromGram derives
                    // the calories from foodItem. Empty text is treated as 0 grams.
                    if (editableText.toString().length > 0) {
                        if (TextUtils.isDigitsOnly(editableText.toString())) {
                            var serving = editableText.toString().toInt().toFloat()
                            currentCal = getCalorieFromGram(foodItem = foodItem, gram = serving)

                            findViewById<TextView>(R.id.tvTotalCal2).text =
                                "${Math.round(currentCal)} kcal"
                        }
                    } else {
                        var serving = 0f
                        currentCal = getCalorieFromGram(foodItem = foodItem, gram = serving)
                        findViewById<TextView>(R.id.tvTotalCal2).text =
                            "${Math.round(currentCal)} kcal"
                    }
                }
            }
        })


    }

    /**
     * Starts on the last entry, then selects every serving whose portionGram equals currentGram
     * truncated to Int and whose name is not "GRAM". The last such match wins. For example, a
     * currentGram of 150.9 is compared as 150.
     */
    fun initServingSpinner(listServings: ArrayList<Serving>, currentGram: Float) {
        var firstTime = true
        var serving = 0f
        var currentCal = 0f

        var spinnerAdapterServingUnit =
            SpinnerAdapterPortion(context =applicationContext, listServing =listServings)
        findViewById<Spinner>(R.id.spinnerPortion2).adapter = spinnerAdapterServingUnit
        findViewById<Spinner>(R.id.spinnerPortion2).setSelection(listServings.size - 1)
        binding.titleServingEdit.text = "GRAM"
        for (i in listServings.indices) {
            if (listServings[i].portionGram != null) {
                if (listServings[i].portionGram == currentGram.toInt()) {
                    if (listServings[i].portionName != "GRAM") {
                        findViewById<Spinner>(R.id.spinnerPortion2).setSelection(i)
                        Log.e("kldfsjlkfj", "here " + listServings[i].portionName)
                        binding.titleServingEdit.text = listServings[i].portionName.toString()
                    }
                }
            }
        }
        findViewById<EditText>(R.id.etPortion2).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> }

        // The handler indexes foodItem.servings with the spinner position. It therefore relies on
        // listServings being in the same order as that list.
        findViewById<Spinner>(R.id.spinnerPortion2).onItemSelectedListener =
            object : OnItemSelectedListener, AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only the "GRAM" entry lets the user type. Every other entry locks the field
                    // and fills in its fixed gram value.
                    var enableEdit: Boolean = false
                    if (foodItem!!.servings[position].portionName == "GRAM")
                        enableEdit = true
                    findViewById<EditText>(R.id.etPortion2).isEnabled = enableEdit
                    binding.titleServingEdit.text =
                        foodItem!!.servings[position].portionName.toString()
                    // Setting the text also fires any TextWatcher on etPortion2, such as the one
                    // updateUI adds, so the total is recalculated there as well.
                    findViewById<EditText>(R.id.etPortion2).setText(foodItem!!.servings[position].portionGram.toString())
                    serving = foodItem!!.servings[position].portionGram!!.toFloat()

                    currentCal = getCalorieFromGram(foodItem = foodItem, gram = serving)
                    findViewById<TextView>(R.id.tvTotalCal2).text =
                        "${Math.round(currentCal)} kcal"

                    firstTime = false
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                // Required by the library listener interface; it always reports the selection as
                // handled.
                override fun onItemSelect(p0: Int): Boolean {
                    return true
                }

            }
    }

    /**
     * Binds the servings to the same spinner as initServingSpinner, but selecting an entry here
     * changes nothing else on screen.
     */
    fun initServingSpinner2Recipes(listServings: ArrayList<Serving>) {
        var spinnerAdapterServingUnit =
            SpinnerAdapterPortion(context =applicationContext, listServing =listServings)
        findViewById<Spinner>(R.id.spinnerPortion2).adapter = spinnerAdapterServingUnit

        findViewById<Spinner>(R.id.spinnerPortion2).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    fun showLoading(stat: Boolean) {
        if (stat) {
            findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
        }
    }

    /**
     * Runs saveCustomFoodCalorie on the IO dispatcher in a new main-thread scope, the same pattern
     * updateFoodAfterEdit uses.
     */
    fun updateCustomFoodCalorieData(foodItem: FoodItem) {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                saveCustomFoodCalorie(
                    context = this@SingleFoodDetails,
                    foodItem = foodItem
                )
            }
        }
    }


    /**
     * Inside apply, findViewById is called on the RecyclerView itself, which returns that same
     * view because its id matches. Item clicks are ignored. The loading overlay is hidden only
     * when setup succeeds.
     */
    private fun showNutrients(nutrientsList: ArrayList<Nutrients>) {
        try {
            findViewById<RecyclerView>(R.id.rcViewNutrients).apply {
                layoutManager =
                    LinearLayoutManager(applicationContext)
                findViewById<RecyclerView>(R.id.rcViewNutrients).isNestedScrollingEnabled = false
                NutrientsAdapter(
                    listNutrients = nutrientsList,
                    mContext = applicationContext,
                    listener = { _, _ -> }
                ).also { adapter = it }
            }
            showLoading(stat = false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * A null fcdId throws before subscribing and is caught, so no request is made and loading is
     * never shown.
     */
    private fun getFoodDetails(data: FoodItem) {

        Log.e("adlax", gson.toJson(data).toString())

        try {

            myCompositeDisposable = CompositeDisposable()
            // The network call runs on the IO scheduler and results arrive on the main thread.
            // doFinally hides the loading overlay after either success or error.
            myCompositeDisposable?.add(
                APIExecutor.getApiService(
                    cacheDir = applicationContext.cacheDir,
                    myTrackerCode = 0,
                ).getFoodDetails(data.fcdId!!.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { showLoading(true) }
                    .doFinally { showLoading(false) }
                    .subscribe(
                        { handleResponse(it) },
                        { errorOnlineStatus(it) }
                    )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Reads the first element of the response array and its "foodNutrients" and "servings" arrays.
     * A missing key or empty body throws into the outer catch, so no nutrients are shown.
     */
    internal fun handleResponse(response: Response<JsonArray>) {

        val nutritionList = ArrayList<Nutrients>()
        try {
            Log.e("kjghfjkwefs1", response.body().toString())

            when (response.isSuccessful) {
                true -> {
                    val listNutrients = response.body()
                    val jsonObject = listNutrients!!.get(0).asJsonObject
                    val nutrientsArray = jsonObject["foodNutrients"].asJsonArray
                    val servingArray = jsonObject["servings"].asJsonArray

                    lateinit var servings: Serving
                    // The title is set in its own try, so a bad serving entry leaves the default
                    // title but does not stop the nutrient list.
                    try {
                        val servingElement = servingArray.get(0)
                        servings = Gson().fromJson(servingElement, Serving::class.java)
                        if (foodItem.category == "recipes") {
                            binding.tvNutritionTitle.text =
                                "${resources.getString(R.string.nutritional_information)} (${servings.portionGram} ${servings.portionName})"
                        } else {
                            binding.tvNutritionTitle.text =
                                "${resources.getString(R.string.nutritional_information)} (${servings.portionName})"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    for (nutrients in nutrientsArray) {
                        val mealNutrients =
                            gson.fromJson(nutrients, Nutrients::class.java) as Nutrients
                        // Only nutrients whose amount passes isNutrientAmountNull are kept. If
                        // none remain, updateUI is skipped and the portion watcher is never
                        // attached.
                        if (isNutrientAmountNull(mealNutrients.amount) == false)
                            nutritionList.add(mealNutrients)

                    }

                    if (nutritionList.size > 0)
                    {
                        updateUI(data = nutritionList)
                    }


                }

                // An unsuccessful response changes nothing on screen; the loading overlay is still
                // hidden by doFinally.
                false -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("adkhasd", e.printStackTrace().toString())
        }
    }

    /**
     * Only logs the failure. A null Throwable or message makes the !! throw, and that is swallowed
     * too.
     */
    internal fun errorOnlineStatus(it: Throwable?) {
        Log.e("adkhasd", "i am here 0000")
        try {
            Log.e("handleUpdateError", it?.message!!)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Hides the keyboard only while an input is accepting text. If no view has focus, the !!
     * throws and the exception is swallowed.
     */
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
