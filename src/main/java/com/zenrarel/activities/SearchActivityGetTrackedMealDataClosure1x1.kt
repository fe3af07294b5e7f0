/*
 * Loads the tracked meals for the activity's current date and meal type through the joined
 * track-meal query, then switches to the main thread to render them. A non-empty list goes to
 * SearchActivityGetTrackedMealDataClosure1x1x1 together with the list. An empty one goes to
 * SearchActivityGetTrackedMealDataClosure1x1x2, which receives only the activity.
 */
package com.zenrarel.activities

import android.util.Log
import com.zenrarel.models.FoodItemTrackMeal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchActivityGetTrackedMealDataClosure1x1(private val activity: SearchActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val trackMealFullDao = activity.appDb.trackMealFullDao()
        try {
            val trackedMealList = trackMealFullDao.getJoinedMealDataByDate(
                activity.currentDateTime,
                activity.mealCategory.mealType
            ) as ArrayList<FoodItemTrackMeal>


            // Exactly one of the two main-thread handlers runs per call, chosen only by whether
            // the query returned any rows.
            if (trackedMealList.isNotEmpty()) {
                Log.e("alkdjlaskddsdd", activity.gson.toJson(trackedMealList).toString())
                withContext(
                    Dispatchers.Main,
                    SearchActivityGetTrackedMealDataClosure1x1x1(activity, trackedMealList)
                )
            } else {
                Log.e("alkdjlaskddsdd", "hidenofood")
                withContext(
                    Dispatchers.Main,
                    SearchActivityGetTrackedMealDataClosure1x1x2(activity)
                )
            }
        } catch (e: Exception) {
            // A failure in the query or in either main-thread handler is logged and swallowed
            // here. Neither handler's work completes, and the caller sees no error.
            Log.e("alkdjlaskddsdd", "exception")
            e.printStackTrace()
        }
    }
}
