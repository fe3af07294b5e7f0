/*
 * Runs as a suspend block taking a coroutine scope. It queries the food DAO through the fragment's
 * database. When nothing comes back and CalorieTrackerService is not yet running, it starts that
 * service in the foreground. Only after that start does it call the fragment's registerReceiver
 * with true.
 */
package com.zenrarel.fragments

import android.content.Intent
import androidx.core.content.ContextCompat
import com.zenrarel.models.FoodItem
import com.zenrarel.service.CalorieTrackerService
import com.zenrarel.utils.isMyServiceRunning
import kotlinx.coroutines.CoroutineScope

internal class DiaryFragment2CheckAndGoClosure1x1(private val fragment: DiaryFragment2) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var data = fragment.appDb.foodDao().getFoodItemFirst10() as ArrayList<FoodItem>
        // Start the tracker service only while no food items are stored yet
        if (data.size <= 0) {
            try {
                if (!fragment.requireContext().isMyServiceRunning(CalorieTrackerService::class.java)) {

                    val intent = Intent(fragment.requireContext(), CalorieTrackerService::class.java)

                    ContextCompat.startForegroundService(fragment.requireContext(), intent)
                    fragment.registerReceiver(true)
                }


            } catch (e: Exception) {

            }

        }
    }
}
