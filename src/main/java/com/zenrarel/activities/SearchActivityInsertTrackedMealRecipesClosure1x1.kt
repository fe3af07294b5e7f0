/*
 * Records a recipe entry the same way as a food portion, except the nutrient totals are read
 * straight from the TrackMeal instead of being computed from grams. The day's totals are updated
 * first. The meal is then inserted locally, sent to Firebase, and the tracked list is reloaded.
 */
package com.zenrarel.activities

import android.util.Log
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.TrackMeal
import com.zenrarel.service.DbOperation
import kotlinx.coroutines.CoroutineScope

internal class SearchActivityInsertTrackedMealRecipesClosure1x1(
    private val activity: SearchActivity,
    private val trackMeal: TrackMeal
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val trackMealDao = activity.appDb.trackMealDao()
        val dayCalorieDao = activity.appDb.dayCalorieInfoDao()
        val date = activity.currentDateTime

        // The TrackMeal must already carry its calories, carbs, protein and fat, because nothing
        // here scales them by weight.
        val totalCalories =
            trackMeal.calories
        val totalCarbs =
            trackMeal.carbs
        val totalProtein =
            trackMeal.protein
        val totalFat: Float =
            trackMeal.fat
        Log.e("asjdhslkajd", "totalCalories=$totalCalories")

        // Uses the same argument layout as the food path: the eaten values go in alternating
        // slots, and zeros fill the rest.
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
        trackMealDao.insertTrackMeal(trackMeal)

        DbOperation().insertMealToFirebase(activity.applicationContext, trackMeal)
        // Runs after the insert and the Firebase call, so the reloaded list reflects this entry.
        activity.getTrackedMealData()
    }
}
