/*
 * Hands each Firebase value snapshot for one reference, with the operation and shared database
 * holder, to a block run on the IO dispatcher.
 */
package com.zenrarel.service

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.zenrarel.dbroom.AppDatabase
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * appDb is a shared AtomicReference, so the block sees whatever database it holds when it runs,
 * possibly null.
 */
class DbOperationUpdateRoomFromFirebaseClosure2 internal constructor(
    private val trackMealRef: DatabaseReference,
    private val operation: DbOperation,
    private val appDb: AtomicReference<AppDatabase?>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // launch returns at once, so the listener is removed before the IO work finishes.
        MainScope().launch {
            withContext(
                Dispatchers.IO,
                DbOperationUpdateRoomFromFirebaseOnDataChangeClosure2x1x1(operation, snapshot, appDb)
            )
        }
        // Listen for a single update only
        trackMealRef.removeEventListener(this)
    }

    /**
     * Cancellation is only logged; no snapshot is passed on.
     */
    override fun onCancelled(error: DatabaseError) {
        Log.e(operation.TAG, "cancelled 2")
    }
}
