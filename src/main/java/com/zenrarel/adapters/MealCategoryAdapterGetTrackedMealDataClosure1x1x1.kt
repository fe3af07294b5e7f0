/*
 * Coroutine block that fills a row's calorie summary: writes the total, shows the layout and sets
 * the title for the meal type.
 */
package com.zenrarel.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zenrarel.repo.getMealTypeTitle

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

internal class MealCategoryAdapterGetTrackedMealDataClosure1x1x1(
    private val tvTotalCalorie: TextView,
    private val totalCal: AtomicReference<Float?>,
    private val layoutCal: LinearLayout,
    private val tvTitle: TextView,
    private val type: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // totalCal must hold a value when this runs; the float is truncated, so 512.8 shows as
        // "512 Kcal".
        tvTotalCalorie.text = "${totalCal.get()!!.toInt()} Kcal"
        layoutCal.visibility = View.VISIBLE
        tvTitle.text = getMealTypeTitle(type)
    }
}
