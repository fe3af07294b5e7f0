/*
 * Keeps the local Room database and the Firebase Realtime Database in step for the signed-in user.
 * On creation it checks the backup preferences and may run a first full backup through
 * DbOperation. A bound client gets the service through LocalBinder and can call
 * getRecentsFromFirebase. That method listens to the user's day-calorie and meal-track nodes and
 * writes each received child into Room on the IO dispatcher. Once the day-calorie rows are stored,
 * it calls updateFirebaseFromRoom, which launches MealSyncServiceUpdateFirebaseFromRoomClosure
 * with the database, reference, user and this service.
 */
package com.zenrarel.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.TrackMeal
import com.zenrarel.utils.AppPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

class MealSyncService : Service() {
    // Binder given to clients
    private val mBinder: IBinder = LocalBinder()

    var gson = Gson()

    var TAG: String = "MealSyncService"

    override fun onBind(intent: Intent?): IBinder {
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        Log.e(TAG, "oncreate started")
        initializeSync()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSelf()
    }


    /**
     * class used for the client Binder.
     */
    inner class LocalBinder : Binder() {
        /**
         * Returns the outer service instance, so a client bound in the same process can call its
         * public methods directly.
         */
        fun getService(): MealSyncService = this@MealSyncService
    }

    /**
     * Acts only when a user is signed in. With backup enabled, the full backup runs until the
     * first-startup flag reports it finished. With backup disabled, the service stops itself. With
     * no signed-in user, nothing is done.
     */
    private fun initializeSync() {
        try {


                FirebaseAuth.getInstance().currentUser?.let {
                    Log.e(TAG, "user exists")
                    if (AppPref(applicationContext).isBackupEnabled()) {
                        if (!AppPref(applicationContext).isFirstStartupBackupFinished()) {
                            DbOperation().apply {
                                startFullBackup(applicationContext)
                            }
                        }
                    } else {
                        stopSelf()
                    }
                }


        } catch (e: Exception) {

        }
    }


    fun getRecentsFromFirebase() {

        Log.e(TAG, "getRecentsFromFirebase()")

        val listCalinfo = ArrayList<DayCalorieInfo>()
        val listTrackMeal = ArrayList<TrackMeal>()
        val database = FirebaseDatabase.getInstance()

        // Dots become underscores because Realtime Database keys may not contain '.'; for example,
        // com.zenrarel turns into com_zenrarel.
        val packageName = applicationContext.packageName.replace(".", "_")

        val databaseReference: DatabaseReference = database.reference.child(packageName)

        val appDb = AppDatabase.getAppDataBase(applicationContext)!!

        val currentUser = FirebaseAuth.getInstance().currentUser

        // The path is <package>/calt_daycalorieinfo/<uid>; the !! throws when no user is signed
        // in.
        val myDailyRecordReference =
            databaseReference.child("calt_daycalorieinfo").child(currentUser!!.uid)

        val mealRecord =
            databaseReference.child("calt_meal_track").child(currentUser.uid)

        // A value listener fires once with the current data and again on every later change, so
        // the rows are inserted again each time.
        myDailyRecordReference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {


                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        Log.e(TAG, "INSERTING INTO DAYCALINFO -> ${snapshot.childrenCount}")
                        // Each child is read as a DayCalorieInfo, and a child whose value is null
                        // makes the !! throw. The local-data-changed flag is cleared after every
                        // insert.
                        for (child in snapshot.children) {
                            val daycalinfo = child.getValue(DayCalorieInfo::class.java)!!
                            appDb.dayCalorieInfoDao().insertDayCalorieInfo(daycalinfo)
                            AppPref(applicationContext).setLocalDataChangedStatus(false)
                        }
                        // This runs on the main thread only after the loop ends, so the push back
                        // to Firebase sees every row just stored.
                        withContext(Dispatchers.Main) {
                            updateFirebaseFromRoom()
                        }
                    }
                }

                Log.e(TAG, gson.toJson(listCalinfo).toString())
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e(TAG, "cancelled 1")
            }
        })

        // Meal-track rows are only stored in Room; this listener neither clears the changed flag
        // nor triggers a push.
        mealRecord.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(p0: DataSnapshot) {

                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        Log.e(TAG, "INSERTING INTO TRACKMEAL -> ${p0.childrenCount}")
                        for (child in p0.children) {
                            val trackMeal = child.getValue(TrackMeal::class.java)!!
                            appDb.trackMealDao().insertTrackMeal(trackMeal)
                        }
                    }
                }


            }

            override fun onCancelled(p0: DatabaseError) {
                Log.e(TAG, "cancelled 2")
            }

        })

    }

    fun updateFirebaseFromRoom() {

        try {

            val database = FirebaseDatabase.getInstance()
            val packageName = applicationContext.packageName.replace(".", "_")
            // The three values are wrapped in AtomicReference holders before being handed to the
            // closure together with this service.
            val databaseReference = AtomicReference<DatabaseReference?>(database.reference.child(packageName))
            val currentUser = AtomicReference<FirebaseUser?>(FirebaseAuth.getInstance().currentUser)
            val appDb = AtomicReference<AppDatabase?>(AppDatabase.getAppDataBase(applicationContext)!!)
            MainScope().launch(
                block = MealSyncServiceUpdateFirebaseFromRoomClosure(appDb, databaseReference, currentUser, this)
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("jshdlasd", "Exception")
        }


    }


    fun sendUpdateUIBroadcast() {
        // Ui update here
        Log.e("broadcastcheck", "sendUpdateUIBroadcast")
        // Uses the action constant that CalorieTrackerService defines, so receivers registered for
        // that action are told the food data changed.
        val intent = Intent(CalorieTrackerService.ACTION_FOODS_UPDATED)
        sendBroadcast(intent)


        stopSelf()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent.
        return Service.START_STICKY

    }

    fun startSync() {

    }


}
