/*
 * Runs the older name search for a SearchActivity through foodDao, wrapping the key in percent
 * signs, so "egg" becomes "%egg%". It hands matches to the activity's list on the main thread.
 */
package com.zenrarel.activities

import android.util.Log
import com.zenrarel.models.FoodItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchActivityGetFoodsByNameOldClosure1x1(
    private val activity: SearchActivity,
    private val key: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val foodDao = activity.appDb.foodDao()
        try {
            val results = foodDao.getFoodItemByName("%$key%") as ArrayList<FoodItem>
            Log.e("kajhdflkas", "results->" + activity.gson.toJson(results))
            if (results.size > 0) {
                withContext(Dispatchers.Main) {
                    activity.updateFoodList(listFood = results)
                }
            } else {
                // With no matches, the list is replaced by an empty one.
                activity.updateFoodList(ArrayList())
            }
        } catch (e: Exception) {
        }
    }
}
