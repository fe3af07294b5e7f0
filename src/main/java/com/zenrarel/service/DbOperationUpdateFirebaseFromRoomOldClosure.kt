/*
 * Copies every day calorie record and tracked meal from the local Room database to Firebase
 * Realtime Database under the current user's id, then clears the local-data-changed flag in app
 * preferences. Run as a suspend function taking a scope, it does the database work on the IO
 * dispatcher and the preference write on Main.
 */
package com.zenrarel.service

import android.content.Context
import android.util.Log
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.TrackMeal
import com.zenrarel.utils.AppPref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DbOperationUpdateFirebaseFromRoomOldClosure(
    private val appDb: AppDatabase, private val ref: DatabaseReference, private val currentUser: FirebaseUser?,
    private val applicationContext: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            try {
                // A DAO result that is not an ArrayList throws here, and the catch skips both
                // uploads.
                val list = appDb.dayCalorieInfoDao().getDayCalorieInfoAll() as ArrayList<DayCalorieInfo>
                val mealsList = appDb.trackMealDao().getAllTrackMealData() as ArrayList<TrackMeal>
                if (list.isNotEmpty()) {
                    // If currentUser is null, the first write throws, and the catch stops all
                    // remaining uploads.
                    for (i in list) {
                        val key =
                            ref.child("calt_daycalorieinfo").child(currentUser!!.uid)
                                .key
                        // Day records are keyed by their timeStamp, so running again overwrites
                        // the same nodes instead of adding copies.
                        ref.child("calt_daycalorieinfo")
                            .child(currentUser!!.uid).child(i.timeStamp.toString())
                            .setValue(i)
                    }
                }
                if (mealsList.isNotEmpty()) {
                    for (i in mealsList) {
                        // push() makes a new key on every call, so each run adds new meal nodes
                        // beside the earlier ones.
                        val key =
                            ref.child("calt_meal_track").child(currentUser!!.uid)
                                .push().key
                        ref.child("calt_meal_track")
                            .child(currentUser!!.uid).child(key.toString())
                            .setValue(i)
                    }
                }
                Log.e("jshdlasd", "Success")
            } catch (e: Exception) {
            }
            // The local data is considered synced even when the upload failed
            withContext(Dispatchers.Main) {
                AppPref(applicationContext).setLocalDataChangedStatus(false)
            }
        }
    }
}
