/*
 * A coroutine block for MealCategoryAdapter. On IO it loads the joined tracked meals for
 * adapter.timeStamp and one meal type, then adds up their calories. It passes the result to a step
 * that runs on Main. If there are rows, the step gets the total, the views and the type; if there
 * are none, a different step gets only layoutCal.
 */
package com.zenrarel.adapters

import android.widget.LinearLayout
import android.widget.TextView

import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.FoodItemTrackMeal

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sums the calories tracked for this meal type on the adapter's day and shows them on the card.
internal class MealCategoryAdapterGetTrackedMealDataClosure(
    private val db: AppDatabase,
    private val adapter: MealCategoryAdapter,
    private val type: Int,
    private val tvTotalCalorie: TextView,
    private val layoutCal: LinearLayout,
    private val tvTitle: TextView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // The cast requires the DAO to return an ArrayList; any other List type makes it throw
            // ClassCastException.
            val trackedMeals = db.trackMealFullDao()
                .getJoinedMealDataByDate(adapter.timeStamp, type) as ArrayList<FoodItemTrackMeal>
            if (trackedMeals.isNotEmpty()) {
                // Example: rows of 120.5 and 300 kcal leave 420.5 here after the loop.
                val totalCal = AtomicReference<Float?>(0f)
                for (trackedMeal in trackedMeals) {
                    totalCal.set(totalCal.get()!! + trackedMeal.trackMeal.calories)
                }
                // Runs the given suspend block on Main and waits for it before the IO block ends.
                withContext(
                    Dispatchers.Main,
                    MealCategoryAdapterGetTrackedMealDataClosure1x1x1(tvTotalCalorie, totalCal, layoutCal, tvTitle, type)
                )
            } else {
                withContext(Dispatchers.Main, MealCategoryAdapterGetTrackedMealDataClosure1x1x2(layoutCal))
            }
        }
    }
}
