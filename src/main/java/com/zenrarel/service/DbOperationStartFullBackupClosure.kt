/*
 * Uploads each given day-calorie record and tracked meal to the Firebase Realtime Database under
 * the current user's id, then refreshes Room from Firebase on the IO dispatcher and marks the
 * first-startup backup as done. The setValue calls are not awaited, so the Room refresh can start
 * before the uploads finish.
 */
package com.zenrarel.service

import android.content.Context

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.TrackMeal
import com.zenrarel.utils.AppPref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DbOperationStartFullBackupClosure(
    private val dayCalorieInfoList: ArrayList<DayCalorieInfo>,
    private val ref: DatabaseReference,
    private val currentUser: FirebaseUser?,
    private val trackMealList: ArrayList<TrackMeal>,
    private val dbOperation: DbOperation,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (dayCalorieInfo in dayCalorieInfoList) {
            // currentUser!! throws if no user is signed in, before anything is written.
            val key = ref.child("calt_daycalorieinfo").child(currentUser!!.uid).key
            // Day records are keyed by their timeStamp, so two records with equal timestamps write
            // the same node and the later one wins.
            ref.child("calt_daycalorieinfo").child(currentUser!!.uid)
                .child(dayCalorieInfo.timeStamp.toString()).setValue(dayCalorieInfo)
        }
        for (trackMeal in trackMealList) {
            val key = ref.child("calt_meal_track").child(currentUser!!.uid).key
            // push() makes a new unique child for each meal, so running the backup again adds more
            // meal entries instead of overwriting the old ones.
            ref.child("calt_meal_track").child(currentUser!!.uid).push().setValue(trackMeal)
        }
        withContext(Dispatchers.IO) {
            dbOperation.updateRoomFromFirebase(context)
            val appPref = AppPref(context)
            appPref.setFirstStartupBackup(true)
        }
    }
}
