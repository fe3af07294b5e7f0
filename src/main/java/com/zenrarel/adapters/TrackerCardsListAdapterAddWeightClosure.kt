/*
 * Stores one WeightData row: an object callable as a suspend function of a CoroutineScope, whose
 * scope argument goes unused, inserts the row through the weight DAO.
 */
package com.zenrarel.adapters

import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.WeightData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TrackerCardsListAdapterAddWeightClosure(
    private val appDb: AppDatabase,
    private val weightData: WeightData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The insert runs on the IO dispatcher, off the caller's thread.
        withContext(Dispatchers.IO) {
            appDb.weightDataDao().insertWeightData(weightData)

            withContext(Dispatchers.Main) {
                // Nothing is done on the main thread after saving
            }
        }
    }
}
