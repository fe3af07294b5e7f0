/*
 * Coroutine block that hides the calorie summary layout, its only state, when invoked.
 */
package com.zenrarel.adapters

import android.view.View
import android.widget.LinearLayout

import kotlinx.coroutines.CoroutineScope

internal class MealCategoryAdapterGetTrackedMealDataClosure1x1x2(
    private val layoutCal: LinearLayout,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        layoutCal.visibility = View.GONE
    }
}
