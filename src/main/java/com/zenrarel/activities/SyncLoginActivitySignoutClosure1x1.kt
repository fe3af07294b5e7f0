/*
 * Suspending block that deletes all rows from the meal and calorie DAOs and signs out of Firebase
 * and the activity's Google client. It then returns RESULT_OK with a "result" extra and finishes
 * the activity.
 */
package com.zenrarel.activities

import android.app.Activity
import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import com.zenrarel.dbroom.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyncLoginActivitySignoutClosure1x1(
    private val activity: SyncLoginActivity
) : suspend (CoroutineScope) -> Unit {

    // Clears local data, signs out, then returns the result on the main thread.
    override suspend fun invoke(scope: CoroutineScope) {
        // A null database skips both deletes through the safe calls, but sign-out still happens.
        val db = AppDatabase.getAppDataBase(activity.applicationContext)
        val mealDao = db?.trackMealDao()
        val calorieDao = db?.dayCalorieInfoDao()
        calorieDao?.deleteAll()
        mealDao?.deleteAll()
        FirebaseAuth.getInstance().signOut()
        activity.googleSignInClient.signOut()
        // Only this step is switched to Main, after every delete and sign-out has returned.
        withContext(Dispatchers.Main) {
            val resultIntent = Intent().apply { putExtra("result", "logout_success") }
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
        }
    }
}
