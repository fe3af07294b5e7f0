/*
 * Reads every day calorie record and tracked meal from Room on the IO dispatcher, writes each one
 * under the current user's uid in two Firebase branches, then switches to the main dispatcher so
 * the service can broadcast a UI refresh. The database, reference and user arrive through shared
 * AtomicReferences, and all three must be set before invocation, or a read of an empty reference
 * throws.
 */
package com.zenrarel.service

import android.util.Log
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.TrackMeal
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the locally stored day calorie info and tracked meals from Room into
 * Firebase on the IO dispatcher, then notifies the UI on the main dispatcher.
 */
internal class MealSyncServiceUpdateFirebaseFromRoomClosure(
    private val appDb: AtomicReference<AppDatabase?>,
    private val ref: AtomicReference<DatabaseReference?>,
    private val currentUser: AtomicReference<FirebaseUser?>,
    private val service: MealSyncService,
) : suspend (CoroutineScope) -> Unit {

    // appDb is a lateinit value of the creator; reading it unset fails like lateinit access.
    private fun requireAppDb(): AppDatabase =
        appDb.get()
            ?: throw UninitializedPropertyAccessException("lateinit property appDb has not been initialized")

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            val dayInfo = requireAppDb().dayCalorieInfoDao().getDayCalorieInfoAll() as ArrayList<DayCalorieInfo>
            val mList = requireAppDb().trackMealDao().getAllTrackMealData() as ArrayList<TrackMeal>

            // With an empty list, this branch writes nothing.
            if (dayInfo.size > 0) {
                for (i in dayInfo.indices) {
                    val push =
                        ref.get()!!.child("calt_daycalorieinfo").child(currentUser.get()!!.uid).key
                    val mData = dayInfo[i]
                    // Keying by timeStamp makes a re-run overwrite the same entries, and two
                    // records with an equal timeStamp keep only the last one written.
                    ref.get()!!.child("calt_daycalorieinfo").child(currentUser.get()!!.uid)
                        .child(mData.timeStamp.toString()).setValue(mData)
                }
            }

            if (mList.size > 0) {
                for (i in mList.indices) {
                    // push() creates a fresh unique key on every call, so each run adds new copies
                    // of every meal instead of replacing earlier ones.
                    val push2 =
                        ref.get()!!.child("calt_meal_track").child(currentUser.get()!!.uid).push().key
                    val mData = mList[i]
                    ref.get()!!.child("calt_meal_track").child(currentUser.get()!!.uid)
                        .child(push2.toString())
                        .setValue(mData)
                }
            }
            Log.e("jshdlasd", "Success")
            // setValue results are never awaited, so this broadcast can fire before Firebase
            // confirms the writes.
            withContext(Dispatchers.Main) { service.sendUpdateUIBroadcast() }
        }
    }
}
