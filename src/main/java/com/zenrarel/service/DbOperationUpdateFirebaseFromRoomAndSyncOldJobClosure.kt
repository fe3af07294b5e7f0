/*
 * Copies every day-calorie record and tracked meal stored in the Room database into the Firebase
 * Realtime Database under the current user's id, then starts MealSyncService. The work is packaged
 * as a suspend function object that runs on the IO dispatcher and switches to the main dispatcher
 * only to start the service.
 */
package com.zenrarel.service

import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.TrackMeal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DbOperationUpdateFirebaseFromRoomAndSyncOldJobClosure(
    private val appDb: AppDatabase,
    private val ref: DatabaseReference,
    private val currentUser: FirebaseUser?,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            try {
                val dayCalorieInfoList = appDb.dayCalorieInfoDao()
                    .getDayCalorieInfoAll() as ArrayList<DayCalorieInfo>
                val trackMealList =
                    appDb.trackMealDao().getAllTrackMealData() as ArrayList<TrackMeal>
                if (dayCalorieInfoList.size > 0) {
                    for (dayCalorieInfo in dayCalorieInfoList) {
                        val key =
                            ref.child("calt_daycalorieinfo").child(currentUser!!.uid).push().key
                        // Day records are keyed by their timestamp, so syncing the same record
                        // again overwrites one node instead of adding another.
                        ref.child("calt_daycalorieinfo").child(currentUser!!.uid).child(dayCalorieInfo.timeStamp.toString())
                            .setValue(dayCalorieInfo)
                    }
                }
                if (trackMealList.size > 0) {
                    for (trackMeal in trackMealList) {
                        val key = ref.child("calt_meal_track").child(currentUser!!.uid).push().key
                        // Meals get a fresh push key on each write, so every run adds new child
                        // nodes under the user.
                        ref.child("calt_meal_track").child(currentUser!!.uid).child(key.toString())
                            .setValue(trackMeal)
                    }
                }
                Log.e("jshdlasd", "Success")
            } catch (e: Exception) {
            }
            // The sync service has to be started from the main thread.
            withContext(Dispatchers.Main) {
                // This sits after the try block, so the service starts whether the upload
                // succeeded or threw.
                context.startService(Intent(context, MealSyncService::class.java))
            }
        }
    }
}
