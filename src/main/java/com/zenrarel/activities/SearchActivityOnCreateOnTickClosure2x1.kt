/*
 * Runs on each timer tick and moves the food search onto Dispatchers.IO.
 */
package com.zenrarel.activities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchActivityOnCreateOnTickClosure2x1(private val activity: SearchActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, OnTickLoadFoodsTask(activity))
    }
}
