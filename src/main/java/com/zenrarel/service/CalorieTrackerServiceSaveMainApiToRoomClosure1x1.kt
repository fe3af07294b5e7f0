/*
 * Inserts each food item through the service's food DAO, and after the final insert reports
 * progress on the main dispatcher. The service's currentApiCall and currentApiSize are shared
 * counters. The completion check compares them before currentApiCall is incremented, so that order
 * decides when the service broadcasts the UI update, stops itself and records that all foods are
 * updated.
 */
package com.zenrarel.service

import android.util.Log
import com.zenrarel.models.FoodItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CalorieTrackerServiceSaveMainApiToRoomClosure1x1(
    private val service: CalorieTrackerService,
    private val foodList: ArrayList<FoodItem>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(service) {
            val dao = appDb.foodDao()
            for (i in foodList.indices) {
                dao.insertFoodItem(foodList[i])
                // Only the final index enters this block, so progress is reported once per list;
                // an empty list inserts nothing and reports nothing.
                if (i == foodList.size - 1) {
                    Log.e("database_ceTracker1", "CALL COUNT-> $currentApiCall")
                    Log.e("database_ceTracker1", "API SIZE-> $currentApiSize")
                    withContext(Dispatchers.Main) {
                        updateNotification(
                            CalorieTrackerService.UpdateProgress(
                                currentApiSize, currentApiCall, false
                            )
                        )


                    // all API calls are done: notify the UI and shut the service down
                    if (currentApiCall == currentApiSize) {
                        Log.e("databalorieTrackevdr", "finisghhh $currentApiCall")
                        sendUpdateUIBroadcast()
                        stopSelf()
                        stopForeground(true)
                        appPref.setAllFoodsUpdated(true)
                    }
                    // Runs after the equality check, so the list that finds the counters equal
                    // triggers completion before the count moves past the size.
                    currentApiCall++
                    }
                    Log.e("database_calorieTracker", "TOTAL $currentApiCall")
                    // Reading foodList[0] needs no empty check here, because reaching this block
                    // means the list has at least one item.
                    Log.e(
                        "database_calorieTracker",
                        "DONE SAVING DATA " + foodList[0].priority
                    )
                }
            }
        }
    }
}
