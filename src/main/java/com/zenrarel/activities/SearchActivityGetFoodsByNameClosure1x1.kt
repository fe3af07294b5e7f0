/*
 * Runs a full-text food search for a SearchActivity inside a coroutine and applies the outcome to
 * the activity's UI. When results are found, the activity gets the list and the loading and
 * default views are switched off. When nothing matches, the activity either keeps the search
 * pattern and starts its timer (if CalorieTrackerService is running) or shows the no-food message.
 * Exceptions are caught and dropped.
 */
package com.zenrarel.activities

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.zenrarel.R
import com.zenrarel.models.FoodItem
import com.zenrarel.service.CalorieTrackerService
import com.zenrarel.uihelpers.hide
import com.zenrarel.utils.isMyServiceRunning
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchActivityGetFoodsByNameClosure1x1(
    private val activity: SearchActivity,
    private val key: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val foodDao = activity.appDb.foodFtsDao()
        try {
            // The key is wrapped in asterisks, so "egg" becomes "*egg*". The cast needs the DAO to
            // return an ArrayList; otherwise the outer catch ends the search with no UI change.
            val results = foodDao.searchFoodWithText("*$key*") as ArrayList<FoodItem>
            Log.e("kajhdflkas", "results->" + activity.gson.toJson(results))
            if (results.size > 0) {
                // View updates must run on the main thread, and withContext suspends here until
                // they finish.
                withContext(Dispatchers.Main) {
                    activity.updateFoodList(listFood = results)
                    activity.showNoFoodFOundMessage(show = false)
                    activity.findViewById<LinearLayout>(R.id.layoutDefaultView).visibility = View.GONE
                    activity.hideSoftKeyboard(activity)
                    activity.showTutorialPopup(
                        showPopup = true, popupType = 2
                    )
                    activity.binding.loadingFoodsLayout.hide()
                    // Stops a timer that an earlier search with no results may have started.
                    activity.timer.cancel()
                    activity.showDefaultView()
                }
            } else {
                val foodList = ArrayList<FoodItem>()
                Log.e("kajhdflkas", "NO FOOD " + foodList.size)

                try {
                    if (activity.isMyServiceRunning(CalorieTrackerService::class.java)) {
                        // Keeps the same "*key*" pattern on the activity before its timer runs.
                        activity.currentSearchKey = "*$key*"
                        activity.timer.start()
                    } else {
                        withContext(Dispatchers.Main) {
                            activity.showNoFoodFOundMessage(show = true)
                        }
                    }
                } catch (e: Exception) {
                    // If the service check throws, the no-food message is still shown. Any error
                    // from showing it is ignored.
                    try {
                        withContext(Dispatchers.Main) {
                            activity.showNoFoodFOundMessage(show = true)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
