/*
 * Walks the given categories on the IO dispatcher, in list order, handing each one to the
 * service's getAllFoods after setting its isLastOne flag.
 */
package com.zenrarel.service

import android.util.Log
import com.zenrarel.models.CategoryPriority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CalorieTrackerServiceGetFoodByCategoryClosure(
    private val categories: ArrayList<CategoryPriority>,
    private val service: CalorieTrackerService,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            with(service) {
                Log.e("database_calorieTracker", "in loop")
                // An empty list skips the loop, so getAllFoods is never called and no category is
                // marked as last.
                for (i in categories.indices) {
                    // only the final category is flagged as the last one
                    categories[i].isLastOne = i == categories.size - 1
                    Log.e("database_calorieTracker", "item " + categories[i].priority)
                    getAllFoods(categories[i])
                }
            }
        }
    }
}
