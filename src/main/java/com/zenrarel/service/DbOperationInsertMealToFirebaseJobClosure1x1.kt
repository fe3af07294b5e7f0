/*
 * Coroutine body that mirrors one newly tracked meal to Firebase when backup is enabled in
 * AppPref. It first overwrites the remote day summary keyed by the meal's timestamp with the
 * matching Room row, then appends the meal itself under the user's meal node.
 */
package com.zenrarel.service

import android.content.Context

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.TrackMeal
import com.zenrarel.utils.AppPref

import kotlinx.coroutines.CoroutineScope

internal class DbOperationInsertMealToFirebaseJobClosure1x1(
    private val context: Context,
    private val trackMeal: TrackMeal
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (AppPref(context).isBackupEnabled()) {
            val firebaseInstanceDb = FirebaseDatabase.getInstance()
            val database = firebaseInstanceDb.reference.child(context.packageName.replace(".", "_"))
            val user = FirebaseAuth.getInstance().currentUser
            val appDataBase = AppDatabase.getAppDataBase(context)

            val database1 = appDataBase!!
            // If Room has no row for that date, index 0 throws and the empty catch moves on, so
            // the meal upload below is still attempted.
            try {
                val checkDayCalorieInfo =
                    database1.dayCalorieInfoDao().getDayCalorieInfoByDate(trackMeal.timestamp.toString())
                val daycalorieRef =
                    database.child(DbOperation.NODE_DAYCALINFO).child(user!!.uid)
                daycalorieRef.key
                database.child(DbOperation.NODE_DAYCALINFO).child(user.uid)
                    .child(trackMeal.timestamp.toString()).setValue(checkDayCalorieInfo[0])

            } catch (e: Exception) {

            }

            try {
                val mealHistoryRef =
                    database.child(DbOperation.NODE_MEAL_TRACK).child(user!!.uid)
                mealHistoryRef.key
                // push() creates a new unique key each time, so inserting the same meal twice
                // stores two remote entries.
                database.child(DbOperation.NODE_MEAL_TRACK).child(user.uid)
                    .push().setValue(trackMeal)

            } catch (e: Exception) {

            }
        }
    }
}
