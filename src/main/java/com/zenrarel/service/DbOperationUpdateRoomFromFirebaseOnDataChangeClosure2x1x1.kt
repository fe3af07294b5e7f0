/*
 * Inserts every TrackMeal child of a snapshot into Room as a suspend block whose scope argument is
 * unused. The caller picks the dispatcher.
 */
package com.zenrarel.service

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.TrackMeal
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class DbOperationUpdateRoomFromFirebaseOnDataChangeClosure2x1x1(
    private val dbOperation: DbOperation, private val dataSnapshot: DataSnapshot,
    private val appDb: AtomicReference<AppDatabase?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.e(dbOperation.TAG, "INSERTING INTO TRACKMEAL -> " + dataSnapshot.childrenCount)
        for (i in dataSnapshot.children) {
            val result = i.getValue(TrackMeal::class.java)
            val dbInstance = appDb.get()!!.trackMealDao()
            // A null from the mapping or from appDb throws here and ends the loop.
            dbInstance.insertUniqueTrackmeal(result!!)
        }
    }
}
