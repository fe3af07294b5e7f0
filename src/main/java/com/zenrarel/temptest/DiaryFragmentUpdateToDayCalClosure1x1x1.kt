/*
 * Suspend function object that takes the shared calorie-info reference and passes its value,
 * together with the fragment's root view, to updateTodayMealCalories.
 */
package com.zenrarel.temptest

import com.zenrarel.dbroom.updateTodayMealCalories
import com.zenrarel.models.DayCalorieInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

// Pushes the day's calorie info into the fragment's root view.
internal class DiaryFragmentUpdateToDayCalClosure1x1x1(
    private val calinfo: AtomicReference<DayCalorieInfo?>,
    private val myFragment: DiaryFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val rootView = myFragment.binding.root
        // Throws NullPointerException if the reference is still empty when this runs.
        updateTodayMealCalories(calinfo.get()!!,rootView)
    }
}
