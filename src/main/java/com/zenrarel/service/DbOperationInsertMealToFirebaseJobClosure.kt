/*
 * Switches to the IO dispatcher and runs DbOperationInsertMealToFirebaseJobClosure1x1, built from
 * the given context and meal, as the block, so that closure's work stays off the caller's thread.
 */
package com.zenrarel.service

import android.content.Context

import com.zenrarel.models.TrackMeal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DbOperationInsertMealToFirebaseJobClosure(
    private val context: Context,
    private val trackMeal: TrackMeal,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, DbOperationInsertMealToFirebaseJobClosure1x1(context, trackMeal))
    }
}
