/*
 * Runs a full-text food search for the activity's current search key on whatever dispatcher
 * invokes it. When SearchActivityOnCreateOnTickClosure2x1 starts it, that dispatcher is IO. It
 * then hands the result list to OnTickUpdateUiTask on the main thread, which decides whether
 * loading is finished.
 */
package com.zenrarel.activities

import android.util.Log
import com.zenrarel.models.FoodItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OnTickLoadFoodsTask(private val activity: SearchActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val listFood: ArrayList<FoodItem> =
            activity.appDb.foodFtsDao()
                .searchFoodWithText(activity.currentSearchKey) as ArrayList<FoodItem>
        Log.e("dlkfhdf", listFood.size.toString())
        withContext(Dispatchers.Main, OnTickUpdateUiTask(listFood, activity))
    }
}
