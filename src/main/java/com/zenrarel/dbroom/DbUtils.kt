/*
 * Top-level helpers that turn a food item's nutrient strings into numbers, scale them by an
 * amount, and split a saved plan's calorie target across meal types. Per-gram helpers divide a
 * per-100 g value by 100, while serving helpers divide by the first serving's portionGram. The
 * from-gram functions build on the per-gram ones. The plan JSON stored under "prefsPlan" feeds
 * both the meal-type split and the day's goal fallback. deleteTrackedData and
 * updateTodayMealCalories do their first step on the calling thread, then launch a MainScope
 * coroutine that switches to Dispatchers.IO.
 */
package com.zenrarel.dbroom

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrarel.R
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.models.FoodItemTrackMeal
import com.zenrarel.models.PrefPlan
import com.zenrarel.service.DbOperation
import com.zenrarel.utils.AppPref
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Parses a weight label such as "150 G" to 150f. Only the exact " G" suffix is removed, so any
 * other text makes toFloat throw NumberFormatException.
 */
fun getActualValueFromGram(
    valueText : String
) : Float {
    return valueText.replace(" G","").toFloat()
}

/**
 * Same parsing as getActualValueFromGram: "80 G" gives 80f.
 */
fun getActualValueFromRecipes(
    valueText : String
) : Float {
    return valueText.replace(" G","").toFloat()
}

/*calories per gm*/

fun getCalPerGram(foodItem: FoodItem): Float {
    try {
        // Drops every character except digits and dots, so "250 kcal" becomes 250. A null calorie,
        // or text that still fails to parse, lands in the catch and yields 0.
        val calorieRegex = foodItem.calorie!!.replace("[^0-9.]".toRegex(), "").toFloat()
        // The value is per 100 g. Formatting with Locale.US to two decimals keeps a dot separator,
        // so toFloat can read it back; 250 / 100 gives 2.50.
        val calPerGram = String.format(Locale.US, "%.2f", calorieRegex / 100).toFloat()
        Log.e("dclkasjdfld", "calPerGram->$calPerGram")
        return calPerGram
    }catch (e : Exception){
        return 0.0f
    }
}

fun getCarbsPerGram(foodItem: FoodItem): Float {
    // There is no catch here, so a null carbs field or text other than "<number> G" throws to the
    // caller. "12.5 G" gives 0.125 after five-decimal rounding.
    val carbsRegex = foodItem.carbs!!.replace(" G", "").toFloat()
    val carbsPerGram = String.format(Locale.US, "%.5f", carbsRegex / 100).toFloat()
    Log.e("dclkasjdfld", "carbsPerGram->$carbsPerGram")
    return carbsPerGram
}

fun getProteinPerGram(foodItem: FoodItem): Float {
    // Same per-100 g to per-gram step as carbs, rounded to five decimals.
    val proteinRegex = foodItem.protein!!.replace(" G", "").toFloat()
    val proteinPerGram = String.format(Locale.US, "%.5f", proteinRegex / 100).toFloat()
    Log.e("dclkasjdfld", "proteinPerGram->$proteinPerGram")
    return proteinPerGram
}

/**
 * Same per-100 g to per-gram step as carbs, rounded to five decimals.
 */
fun getFatPerGram(foodItem: FoodItem): Float {
    val fatRegex = foodItem.fat!!.replace(" G", "")
    Log.e("dclkasjdfsdld", "fat100gm->${fatRegex}")
    val fatPerGram = String.format(Locale.US, "%.5f", fatRegex.toFloat() / 100).toFloat()
    Log.e("dclkasjdfsdld", "fatPerGram->$fatPerGram")
    return fatPerGram
}


/**
 * Scales the per-gram value by the weight: 2.5 kcal/g at 120 g gives 300. The carbs, protein and
 * fat versions follow the same pattern.
 */
fun getCalorieFromGram(foodItem: FoodItem, gram : Float) : Float{
    return getCalPerGram(foodItem)*gram
}
fun getCarbsFromGram(foodItem: FoodItem, gram : Float) : Float{
    return getCarbsPerGram(foodItem)*gram
}
fun getProteinFromGram(foodItem: FoodItem, gram : Float) : Float{
    return getProteinPerGram(foodItem)*gram
}
fun getFatFromGram(foodItem: FoodItem, gram : Float) : Float{
    return getFatPerGram(foodItem)*gram
}

fun getCalorieFromServing(
    foodItem: FoodItem,
    serving : Float
) : Float {
    // Here the stored value is taken to belong to the first serving's portionGram, not to 100 g.
    // "200kcal" with portionGram 50 gives 4 per unit, and a serving of 30 gives 120. An empty
    // servings list or a null portionGram throws.
    val calRegex = foodItem.calorie!!.replace("kcal","").toFloat()
    val gram = foodItem.servings[0].portionGram!!
    return (calRegex/gram)*serving
}

fun getCarbsFromServing(
    foodItem: FoodItem,
    serving : Float
) : Float {
    Log.e("lksdhlskd",Gson().toJson(foodItem))
    // Strips a lowercase "g", so these serving helpers expect a different unit format from the "
    // G" per-gram helpers.
    val carbsRegex = foodItem.carbs!!.replace("g","").toFloat()
    val gram = foodItem.servings[0].portionGram!!
    return (carbsRegex/gram)*serving
}
fun getProteinFromServing(
    foodItem: FoodItem,
    serving : Float
) : Float {
    val proteinRegex = foodItem.protein!!.replace("g","").toFloat()
    val gram = foodItem.servings[0].portionGram!!
    return (proteinRegex/gram)*serving
}

fun getFatFromServing(
    foodItem: FoodItem,
    serving : Float
) : Float {
    val fatRegex = foodItem.fat!!.replace("g","").toFloat()
    val gram = foodItem.servings[0].portionGram!!
    return (fatRegex/gram)*serving
}

// Moves up to the next multiple of 50 (an exact multiple also moves up by 50)
fun Int.roundToFifty(): Int {
    return this + (50 - this % 50)
}

// Share of the daily plan calories per meal type
fun getDailyRecommendedCaloriesByCategory(mContext : Context,type: Int): Int {
    val prefJsonStr = AppPref(mContext).getData("prefsPlan")

    // The cast needs the stored text to be a JSON object. This function has no catch, so
    // unparseable or non-object prefs throw here.
    val json: JsonObject = JsonParser.parseString(prefJsonStr) as JsonObject
    val planCalorie = Gson().fromJson(json, PrefPlan::class.java).planCalorie

    // Types 1 to 4 take 27%, 34%, 34% and 5% of the plan, which sum to 100%. A 2000 kcal plan
    // gives 540 for type 1, raised to 550, and 100 for type 4, raised to 150. Any other type
    // returns a fixed 350.
    when (type) {
        1 -> {
            return (0.27f * planCalorie).roundToInt().roundToFifty()
        }
        2 -> {
            return (0.34f * planCalorie).roundToInt().roundToFifty()
        }
        3 -> {
            return (0.34f * planCalorie).roundToInt().roundToFifty()
        }
        4 -> {
            return (0.05f * planCalorie).roundToInt().roundToFifty()
        }
        else -> {
            return 350
        }
    }
}

fun isCategoryRecipes(foodItem: FoodItem) : Boolean{
    // Exact, case-sensitive comparison with "recipes".
    return foodItem.category == "recipes"
}

fun getImageUrl(foodItem: FoodItem, isHighQuality: Boolean? = false) : String{
    // Only recipes get an image URL, built from fcdId with a -m or -s suffix. A null isHighQuality
    // counts as false, and other categories return "" with no URL.
    return if(isCategoryRecipes(foodItem)) {
        if (isHighQuality == true)"http://media.app.example/${foodItem.fcdId}-m.webp"
        else "http://media.app.example/${foodItem.fcdId}-s.webp"
    } else ""
}

fun deleteTrackedData(trackMeal: FoodItemTrackMeal, context: Context){
    val dbOperation = DbOperation()
    // getAppDataBase's result is forced non-null, and the Room delete runs on the calling thread
    // before any coroutine starts.
    val db = AppDatabase.getAppDataBase(context)!!
    Log.e("roomoperation","called")
    // deleted before returning, so that a refresh right after the call no longer lists it
    db.trackMealDao().deleteByIdDate(
        trackMeal.trackMeal.timestamp.toString(),
        trackMeal.foodItem.fcdId
    )
    // Remote cleanup runs afterwards on Dispatchers.IO: the tracked meal is first removed
    // remotely, then updateFirebaseFromRoom runs against the already-updated local data. Any
    // exception is swallowed, so a remote failure leaves the local delete in place and reports
    // nothing.
    MainScope().launch {
        withContext(Dispatchers.IO){
            try {
                dbOperation.deleteFoodFromFirebase(
                    context,
                    trackMeal.trackMeal
                )
                dbOperation.updateFirebaseFromRoom(context)
            }catch (e : Exception){}
        }
    }
}

fun updateTodayMealCalories(
    calorieInfo: DayCalorieInfo,
    view: View
){
    val mealDao = AppDatabase.getAppDataBase(view.context)!!

    // A goal under 100 is treated as unset. It is replaced by the plan calorie from "prefsPlan",
    // or by 1600 when that value is not positive or cannot be parsed.
    if(calorieInfo.totalCalorieGoal < 100f) {
        try {
            val prefJsonStr = AppPref(view.context).getData("prefsPlan")
            val json: JsonObject = JsonParser.parseString(prefJsonStr) as JsonObject
            val planObj = Gson().fromJson(json, PrefPlan::class.java)
            if (planObj.planCalorie > 0f){
                calorieInfo.totalCalorieGoal = planObj.planCalorie.toFloat()
            }else{
                calorieInfo.totalCalorieGoal = 1600f
            }
        }catch (
            e : Exception){
            calorieInfo.totalCalorieGoal = 1600f
        }
        // keto share of the goal: 5% carbs and 20% protein at 4 kcal/g, 75% fat at 9 kcal/g
        calorieInfo.totalCarbsGoal = calorieInfo.totalCalorieGoal * 0.05f / 4
        // With the 1600 fallback this gives 20 g carbs, 80 g protein and about 133.3 g fat. When
        // the goal was already 100 or more, the caller's macro goals are kept.
        calorieInfo.totalProteinGoal = calorieInfo.totalCalorieGoal * 0.2f / 4
        calorieInfo.totalFatGoal = calorieInfo.totalCalorieGoal * 0.75f / 9
    }

    Log.e("lakhdlksad",calorieInfo.totalCalorieGoal.toString())

    // Views are looked up here on the calling thread and passed in, so the background block never
    // calls findViewById.
    val tvTotalCal = view.findViewById<TextView>(R.id.tvTotalCal)
    val tvEatenCal = view.findViewById<TextView>(R.id.tvEatenCal)
    val tvLabelCalLeft = view.findViewById<TextView>(R.id.tvLabelCalLeft)
    val calProgressBar = view.findViewById<CircularProgressBar>(R.id.calProgressBar)

    val tvCarbsLeft = view.findViewById<TextView>(R.id.tvCarbsLeft)
    val tvProteinLeft = view.findViewById<TextView>(R.id.tvProteinLeft)
    val tvFatLeft = view.findViewById<TextView>(R.id.tvFatLeft)

    val tvLeftOverCarb = view.findViewById<TextView>(R.id.tvLeftOverCarb)
    val tvLeftOverProtein = view.findViewById<TextView>(R.id.tvLeftOverProtein)
    val tvLeftOverFat = view.findViewById<TextView>(R.id.tvLeftOverFat)

    val progressCarbs = view.findViewById<RoundCornerProgressBar>(R.id.progressCarbs)
    val progressProtein = view.findViewById<RoundCornerProgressBar>(R.id.progressProtein)
    val progressFat = view.findViewById<RoundCornerProgressBar>(R.id.progressFat)

    val layoutEaten = view.findViewById<LinearLayout>(R.id.layoutEaten)
    val layoutRecommend = view.findViewById<LinearLayout>(R.id.layoutRecommend)


    // calorieInfo is changed in place above, so the caller sees the new goals.
    // DbUtilsUpdateTodayMealCaloriesClosure1x1 is the block withContext runs on Dispatchers.IO,
    // and it receives the database, that same calorieInfo and every looked-up view.
    MainScope().launch {
        withContext(
            Dispatchers.IO,
            DbUtilsUpdateTodayMealCaloriesClosure1x1(
                mealDao,
                calorieInfo,
                tvTotalCal,
                calProgressBar,
                tvLabelCalLeft,
                tvCarbsLeft,
                tvLeftOverCarb,
                progressCarbs,
                tvProteinLeft,
                tvLeftOverProtein,
                progressProtein,
                tvFatLeft,
                tvLeftOverFat,
                progressFat,
                tvEatenCal,
                layoutEaten,
                layoutRecommend
            )
        )
    }
}
