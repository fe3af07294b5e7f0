/*
 * Keeps a per-user Firebase Realtime Database copy of the calorie day summaries and tracked meals
 * in step with the local Room database, in both directions. Each method builds the same remote
 * root and places data under a node name and the signed-in user's uid. Work that touches Room or
 * the network is handed to coroutine closures launched on MainScope or GlobalScope, or to Firebase
 * listeners, so callers return before it finishes. startFullBackup either hands the local lists to
 * a backup closure or pulls remote data down, and sendUpdateUIBroadcast signals that food data
 * changed.
 */
package com.zenrarel.service

import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.TrackMeal
import com.zenrarel.utils.AppPref

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DbOperation {
    /**
     * Attaches persistent listeners to the user's day-summary and meal nodes, so the closures run
     * once with current data and again on every later remote change until the listeners are
     * removed. It requires a signed-in user: with none, user!! throws NullPointerException here,
     * uncaught.
     */
    fun updateRoomFromFirebase(applicationContext: Context) {
        val dayCalorieInfoList = ArrayList<DayCalorieInfo>()
        val trackMealList = ArrayList<TrackMeal>()
        val firebaseInstanceDb = FirebaseDatabase.getInstance()
        // Firebase keys may not contain '.', so a package name like a.b.c becomes the root child
        // a_b_c; every method here builds this same root.
        val database = firebaseInstanceDb.reference.child(applicationContext.packageName.replace(".", "_"))
        // One Room handle is wrapped so both listener closures share the same reference.
        val database1 = AtomicReference<AppDatabase?>(AppDatabase.getAppDataBase(applicationContext)!!)
        val user = FirebaseAuth.getInstance().currentUser
        val calt_daycalorieinfoRef =
            database.child(NODE_DAYCALINFO).child(user!!.uid)
        val mealTrackHistoryRef =
            database.child(NODE_MEAL_TRACK).child(user.uid)

        calt_daycalorieinfoRef.addValueEventListener(
            DbOperationUpdateRoomFromFirebaseClosure(calt_daycalorieinfoRef, this, database1, applicationContext)
        )

        mealTrackHistoryRef.addValueEventListener(
            DbOperationUpdateRoomFromFirebaseClosure2(mealTrackHistoryRef, this, database1)
        )

    }

    fun updateFirebaseFromRoom(applicationContext: Context) {

    }

    fun updateFirebaseFromRoomAndSync(applicationContext: Context) {

    }

    fun updateFirebaseFromRoomAndSyncOld(context: Context) {
        val firebaseInstanceDb = FirebaseDatabase.getInstance()
        val database = firebaseInstanceDb.reference.child(context.packageName.replace(".", "_"))
        val user = FirebaseAuth.getInstance().currentUser
        val appDataBase = AppDatabase.getAppDataBase(context)
        val database1 = appDataBase!!
        // Launched on MainScope, so the closure starts on the main thread unless it switches
        // dispatchers itself.
        MainScope().launch(block = DbOperationUpdateFirebaseFromRoomAndSyncOldJobClosure(database1, database, user, context))
    }

    /**
     * Acts only when backup is enabled in AppPref; a setup failure such as a missing Room instance
     * is caught and logged instead of crashing the caller.
     */
    fun updateFirebaseFromRoomOld(applicationContext: Context) {
        try {
            if (AppPref(applicationContext).isBackupEnabled()) {
                val firebaseInstanceDb = FirebaseDatabase.getInstance()
                val database = firebaseInstanceDb.reference.child(applicationContext.packageName.replace(".", "_"))
                val user = FirebaseAuth.getInstance().currentUser
                val appDataBase = AppDatabase.getAppDataBase(applicationContext)
                val database1 = appDataBase!!

                MainScope().launch(block = DbOperationUpdateFirebaseFromRoomOldClosure(database1, database, user, applicationContext))

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("jshdlasd", "Exception")
        }

    }

    fun updateDailyRecommendedCalories(context: Context) {
        MainScope().launch(block = DbOperationUpdateDailyRecommendedCaloriesJobClosure(context))
    }

    /**
     * Fire-and-forget: the closure runs in a new MainScope, so the caller gets no result back.
     */
    fun insertMealToFirebase(context: Context, trackMeal: TrackMeal) {
        MainScope().launch(block = DbOperationInsertMealToFirebaseJobClosure(context, trackMeal))
    }


    /**
     * Mirrors a local meal deletion by refreshing that day's remote summary and removing matching
     * remote meal entries, all on Dispatchers.IO inside a main-scope launch.
     */
    fun deleteFoodFromFirebase(context: Context, trackMeal: TrackMeal) {
        val firebaseInstanceDb = FirebaseDatabase.getInstance()
        val database = firebaseInstanceDb.reference.child(context.packageName.replace(".", "_"))
        val user = FirebaseAuth.getInstance().currentUser
        val appDataBase = AppDatabase.getAppDataBase(context)

        val database1 = appDataBase!!

        MainScope().launch {

            withContext(Dispatchers.IO) {

                try {
                    // Rewrites the remote day summary keyed by the meal's timestamp with the Room
                    // row for that date; if Room has no row, index 0 throws and the empty catch
                    // skips straight to the meal removal below.
                    val checkDayCalorieInfo =
                        database1.dayCalorieInfoDao().getDayCalorieInfoByDate(trackMeal.timestamp.toString())

                    database.child(NODE_DAYCALINFO).child(user!!.uid)
                        .child(trackMeal.timestamp.toString()).setValue(checkDayCalorieInfo[0])

                } catch (e: Exception) {

                }


                try {
                    val mealHistoryRef =
                        database.child(NODE_MEAL_TRACK).child(user!!.uid)

                    // Reads the meal list once rather than subscribing, so the removals happen a
                    // single time per call.
                    mealHistoryRef.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {

                            for (postSnapshot in dataSnapshot.children) {
                                val key = postSnapshot.key
                                val checkTrackMeal = postSnapshot.getValue(TrackMeal::class.java)
                                // Matches by foodId, not by key, so every remote entry sharing the
                                // meal's foodId is removed; two entries with foodId 7 both go.
                                if (checkTrackMeal!!.foodId == trackMeal.foodId) {
                                    dataSnapshot.ref.child(key.toString()).removeValue()
                                }
                            }
                            database.child(NODE_MEAL_TRACK).child(user!!.uid)
                                .removeEventListener(this)

                        }

                        override fun onCancelled(databaseError: DatabaseError) {}
                    })

                } catch (e: Exception) {

                }
            }
        }
    }

    fun startFullBackup(context: Context) {
        Log.e("DBOPERATIONSDD","startfullbackup")

        val firebaseInstanceDb = FirebaseDatabase.getInstance()
        val database = firebaseInstanceDb.reference.child(context.packageName.replace(".", "_"))
        val user = FirebaseAuth.getInstance().currentUser
        val appDataBase = AppDatabase.getAppDataBase(context)

        val database1 = appDataBase!!
        // Both lists are read from Room on the caller's thread, before the backup flag is checked.
        val dayCalorieInfoList = database1.dayCalorieInfoDao().getDayCalorieInfoAll() as ArrayList<DayCalorieInfo>
        val trackMealList = database1.trackMealDao().getAllTrackMealData() as ArrayList<TrackMeal>


        if (AppPref(context).isBackupEnabled()) {

            // Hands data to the backup closure only when both tables have rows; with, say, 5 day
            // summaries and 0 meals it takes the else branch and restores from Firebase instead.
            if (dayCalorieInfoList.size > 0 && trackMealList.size > 0) {
                Log.e("DBOPERATIONSDD","2 list not zero")
                GlobalScope.launch(
                    block = DbOperationStartFullBackupClosure(dayCalorieInfoList, database, user, trackMealList, this, context)
                )
            } else {
                Log.e("DBOPERATIONSDD","dayCalorieInfoList->${dayCalorieInfoList.size}")
                Log.e("DBOPERATIONSDD","trackMealList -> ${trackMealList.size}")

                // Fills Room from the remote copy, then records through AppPref that the
                // first-startup backup step has run.
                updateRoomFromFirebase(context)
                AppPref(context).setFirstStartupBackup(true)
            }

        } else {
            Log.e("DBOPERATIONSDD","trackMealList -> backup OFF")

        }
    }

    /**
     * Receivers registered for ACTION_FOODS_UPDATED get only the signal; the intent carries no
     * extras.
     */
    fun sendUpdateUIBroadcast(context: Context) {
        Log.e("broadcastcheck","sendUpdateUIBroadcast")
        val intent = Intent(CalorieTrackerService.ACTION_FOODS_UPDATED)
        context.sendBroadcast(intent)
    }

    /**
     * Child node names under the package root; each holds one subtree per user uid.
     */
    companion object {
        const val NODE_DAYCALINFO = "calt_daycalorieinfo"
        const val NODE_MEAL_TRACK = "calt_meal_track"
    }

    var TAG = "dboperatoons"

}
