/*
 * Coroutine block that passes a tracked-meal list to the activity's showTrackedDataForTheDay. The
 * scope argument is ignored.
 */
package com.zenrarel.activities

import com.zenrarel.models.FoodItemTrackMeal
import kotlinx.coroutines.CoroutineScope

internal class SearchActivityGetTrackedMealDataClosure1x1x1(
    private val activity: SearchActivity,
    private val listFood: ArrayList<FoodItemTrackMeal>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.showTrackedDataForTheDay(trackedData = listFood)
    }
}
