/*
 * Two suspend helpers for SingleFoodDetails that read and rewrite the tracked-meal row of the
 * current food on context.currentDate. saveCustomFoodCalorie loads that row into context.trackMeal
 * and sets up the portion spinner and the calorie label. saveGramPortion recalculates the
 * nutrients for a new portion, saves the row, adjusts the day's eaten calories, syncs, and closes
 * the screen. Both run their database calls on the caller's dispatcher and switch to Main only for
 * view work. Both do nothing when no row matches.
 */
package com.zenrarel.activities

import android.widget.TextView

import com.zenrarel.R
import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.dbroom.getCalorieFromServing
import com.zenrarel.dbroom.getCarbsFromGram
import com.zenrarel.dbroom.getCarbsFromServing
import com.zenrarel.dbroom.getFatFromGram
import com.zenrarel.dbroom.getFatFromServing
import com.zenrarel.dbroom.getProteinFromGram
import com.zenrarel.dbroom.getProteinFromServing
import com.zenrarel.dbroom.isCategoryRecipes
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.service.DbOperation

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Edit mode of SingleFoodDetails: keeps the tracked meal of this food on the edited day and shows its portion
suspend fun saveCustomFoodCalorie(context: SingleFoodDetails, foodItem: FoodItem) {
    // If several rows track this food on the same day, only the first one returned is used.
    val trackMeals = context.appDb.trackMealDao().getFooDByIdData(context.currentDate, foodItem.fcdId)
    if (trackMeals.isNotEmpty()) {
        context.trackMeal = trackMeals[0]
        withContext(Dispatchers.Main) {
            // A recipe gets a spinner driven by servings alone; other foods start at the gram
            // amount already stored on the row.
            if (isCategoryRecipes(foodItem)) {
                context.initServingSpinner2Recipes(foodItem.servings)
            } else {
                context.initServingSpinner(foodItem.servings, context.trackMeal.gram)
            }
            // Shows the stored calories rounded to the nearest whole number, so 249.6 is shown as
            // "250 kcal".
            context.findViewById<TextView>(R.id.tvTotalCal2).text =
                "${context.trackMeal.calories.roundToInt()} kcal"
        }
    }
}

// Stores the edited portion (grams, or servings of a recipe) on the tracked meal and the day's eaten calories
suspend fun saveGramPortion(context: SingleFoodDetails, servings: Int) {
    val foodItem = context.foodItem
    val trackMeals = context.appDb.trackMealDao().getFooDByIdData(context.currentDate, foodItem.fcdId)
    // With no tracked row for this food and day, nothing is saved and the screen stays open.
    if (trackMeals.isEmpty()) return
    val trackMeal = trackMeals[0]
    // Read before the row is overwritten, so the day total can be changed by the difference rather
    // than by the full amount.
    val oldCalories = trackMeal.calories
    // The same number is stored in gram and used as a serving count for recipes or as grams for
    // other foods.
    val portion = servings.toFloat()
    trackMeal.gram = portion
    if (isCategoryRecipes(foodItem)) {
        trackMeal.calories = getCalorieFromServing(foodItem, portion)
        trackMeal.carbs = getCarbsFromServing(foodItem, portion)
        trackMeal.protein = getProteinFromServing(foodItem, portion)
        trackMeal.fat = getFatFromServing(foodItem, portion)
    } else {
        trackMeal.calories = getCalorieFromGram(foodItem, portion)
        trackMeal.carbs = getCarbsFromGram(foodItem, portion)
        trackMeal.protein = getProteinFromGram(foodItem, portion)
        trackMeal.fat = getFatFromGram(foodItem, portion)
    }
    context.appDb.trackMealDao().updateTrackMeal(trackMeal)
    // Only the change is passed, not the new total; for example, a row changing from 200 to 350
    // kcal passes 150, and a smaller portion passes a negative value.
    context.appDb.dayCalorieInfoDao().updateTodayCalorieEaten(
        DayCalorieInfo(trackMeal.timestamp, trackMeal.calories - oldCalories)
    )
    DbOperation().updateFirebaseFromRoom(context.applicationContext)
    // Keeps the activity's copy in step with the row just saved.
    context.trackMeal = trackMeal
    // Views can only be touched on Main; the label is refreshed before finish closes the screen.
    withContext(Dispatchers.Main) {
        context.findViewById<TextView>(R.id.tvTotalCal2).text = "${trackMeal.calories.roundToInt()} kcal"
        context.finish()
    }
}
