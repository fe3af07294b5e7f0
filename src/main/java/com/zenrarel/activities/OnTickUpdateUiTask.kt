/*
 * Decides on the main thread what the periodic food-loading poll does next. It looks at the latest
 * search result and at whether CalorieTrackerService is still running, then stops polling, stops
 * polling and shows results, or keeps the loading indicator up.
 */
package com.zenrarel.activities

import com.zenrarel.models.FoodItem
import com.zenrarel.service.CalorieTrackerService
import com.zenrarel.uihelpers.hide
import com.zenrarel.uihelpers.show
import com.zenrarel.utils.isMyServiceRunning
import kotlinx.coroutines.CoroutineScope

internal class OnTickUpdateUiTask(
    private val listFood: ArrayList<FoodItem>,
    private val activity: SearchActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any result means foods are available. Polling stops, the loading layout hides, the
        // receiver is unregistered through registerReceiver(false), and suggestions and the
        // default view are shown.
        if (listFood.isNotEmpty()) {
            activity.timer.cancel()
            activity.binding.loadingFoodsLayout.hide()
            activity.registerReceiver(false)
            activity.showSuggestions()
            activity.showDefaultView()
        } else if (!activity.isMyServiceRunning(
                CalorieTrackerService::class.java
            )
        ) {
            activity.binding.loadingFoodsLayout.hide()
            activity.timer.cancel()
            activity.registerReceiver(false)
        } else {
            // Service still loading foods: keep the loading indicator visible.
            activity.binding.loadingFoodsLayout.show()
        }
    }
}
