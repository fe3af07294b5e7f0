/*
 * Copies every DayCalorieInfo child of a Firebase snapshot into the local Room database, then
 * tells the UI to refresh. onDataChange launches a main-scope coroutine that inserts on the IO
 * dispatcher and switches to Main for the broadcast. The listener removes itself right after
 * launching, so it handles one delivery.
 */
package com.zenrarel.service

import android.content.Context
import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.utils.AppPref
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DbOperationUpdateRoomFromFirebaseClosure (private val childRefCalInfo: DatabaseReference, private val dbOperation: DbOperation,
                                private val appDb: AtomicReference<AppDatabase?>, private val applicationContext: Context):
    ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                Log.e(dbOperation.TAG, "INSERTING INTO DAYCALINFO -> " + snapshot.childrenCount)
                for (i in snapshot.children) {
                    val result = i.getValue(DayCalorieInfo::class.java)
                    Log.e("askldhklasd", result.toString())
                    val dbInstance = appDb.get()!!.dayCalorieInfoDao()
                    // A child that cannot be read as DayCalorieInfo gives null, and the !! throws,
                    // which stops the remaining inserts.
                    dbInstance.insertDayCalorieInfo(result!!)
                    // The flag is cleared once per inserted row. With zero children it stays as it
                    // was, though the broadcast below still fires.
                    AppPref(applicationContext).setLocalDataChangedStatus(false)
                }
                withContext(Dispatchers.Main) {
                    dbOperation.sendUpdateUIBroadcast(applicationContext)
                }
            }
        }
        // Listen only once
        childRefCalInfo.removeEventListener(this)
    }
    override fun onCancelled(error: DatabaseError) {
        Log.e(dbOperation.TAG, "cancelled 1")
    }
}
