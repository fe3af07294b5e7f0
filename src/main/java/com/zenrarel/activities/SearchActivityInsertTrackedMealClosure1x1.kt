/*
 * Records one food portion. It computes calories, carbs, protein and fat for trackMeal.gram of
 * foodItem and passes them to the day's calorie record. It then stores the tracked meal locally,
 * sends it to Firebase through DbOperation and reloads the activity's tracked-meal list.
 */
package com.zenrarel.activities

import android.util.Log
import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.dbroom.getCarbsFromGram
import com.zenrarel.dbroom.getFatFromGram
import com.zenrarel.dbroom.getProteinFromGram
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.models.TrackMeal
import com.zenrarel.service.DbOperation
import kotlinx.coroutines.CoroutineScope

internal class SearchActivityInsertTrackedMealClosure1x1(
    private val activity: SearchActivity,
    private val foodItem: FoodItem,
    private val trackMeal: TrackMeal
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val trackMealDao = activity.appDb.trackMealDao()
        val dayCalorieDao = activity.appDb.dayCalorieInfoDao()
        val date = activity.currentDateTime

        // Every nutrient is derived from the same gram amount, so the four totals always describe
        // one portion size.
        val totalCalories =
            getCalorieFromGram(foodItem, trackMeal.gram)
        val totalCarbs =
            getCarbsFromGram(foodItem, trackMeal.gram)
        val totalProtein =
            getProteinFromGram(foodItem, trackMeal.gram)
        val totalFat: Float =
            getFatFromGram(foodItem, trackMeal.gram)
        Log.e("asjdhslkajd", "totalCalories=$totalCalories")

        // The computed values fill alternating slots of DayCalorieInfo, with 0 passed in the other
        // four numeric slots. The record is keyed by the activity's current date converted to
        // Long.
        dayCalorieDao.updateTodayCalorieEaten(
            DayCalorieInfo(
                date.toLong(),
                totalCalories,
                0f,
                totalCarbs,
                0f,
                totalProtein,
                0F,
                totalFat,
                0F
            )
        )
        // The day totals are updated before the meal row is inserted. A failure in the insert
        // leaves the totals already changed.
        trackMealDao.insertTrackMeal(trackMeal)

        DbOperation().insertMealToFirebase(activity.applicationContext, trackMeal)
        // Reloading last means the refreshed list can include the meal just inserted.
        activity.getTrackedMealData()
    }
}
