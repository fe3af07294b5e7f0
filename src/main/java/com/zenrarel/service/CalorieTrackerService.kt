/*
 * Runs as a foreground service that downloads food data and stores it locally, showing progress in
 * an ongoing notification. Starting it requests the category list. A successful response is parsed
 * into CategoryPriority objects and handed to a coroutine closure together with this service.
 * getAllFoods fetches the foods of one category, stamps each FoodItem with that category's
 * priority and writes the list through another closure on the IO dispatcher. Network callbacks
 * arrive on the main thread, and progress goes out through updateNotification, which also stores
 * it in AppPref, and through broadcasts under ACTION_FOODS_UPDATED; a failed category request
 * stops the service.
 */
package com.zenrarel.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.zenrarel.R
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.CategoryPriority
import com.zenrarel.models.FoodItem
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.web_service.APIExecutor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Response

class CalorieTrackerService : Service() {
    private val mBinder: IBinder = LocalBinder()
    lateinit var appPref: AppPref
    lateinit var appDb: AppDatabase
    /**
     * Assigned only in createNotification, as is mNotificationManager. updateNotification reuses
     * both, so createNotification must have run first (onCreate does this) or the lateinit access
     * throws.
     */
    lateinit var mBuilder: NotificationCompat.Builder
    lateinit var mNotificationManager: NotificationManager

    lateinit var appUtils: AppUtils
    private var myCompositeDisposable: CompositeDisposable? = null
    var currentApiCall = 1
    /**
     * Set to the number of categories in getFoodByCategory. Like currentApiCall, it is public, so
     * code holding this service, such as the closures given this instance, can read or change it.
     */
    var currentApiSize = 0
    var gson = Gson()

    companion object {
        private const val TAG = "CalorieTrackerService"
        // Both broadcasts use this action. updateProgressBroadcast adds a "progress" extra holding
        // the UpdateProgress as JSON, while sendUpdateUIBroadcast sends it with no extras.
        val ACTION_FOODS_UPDATED = "FOODS_UPDATED"
        private val CHANNEL_NAME: CharSequence = "CalorieTrackerChannel"
        // The same ID names the channel and the builder's channel. From Android O, a notification
        // posted to an unregistered channel is not shown, which is why createNotification
        // registers it.
        private const val CHANNEL_ID = "IDCalorieTracker"
        // startForeground and every notify call reuse this ID, so each update replaces the single
        // foreground notification instead of adding another.
        private const val NOTIFICATION_ID = 1101
    }

    /**
     * Clients that bind receive this binder, and its service property returns the running
     * instance, so they can call its public methods directly.
     */
    inner class LocalBinder : Binder() {
        val service: CalorieTrackerService
            get() = this@CalorieTrackerService
    }

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        appPref = AppPref(applicationContext)
        appUtils = AppUtils(applicationContext)
        appDb = AppDatabase.getAppDataBase(applicationContext)!!
        // This must come before any network work: it builds mBuilder and mNotificationManager and
        // shows an indeterminate bar (max 100, progress 0) until real progress arrives.
        startForeground(NOTIFICATION_ID, createNotification(UpdateProgress(100,0,true)))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try{
            getFoodCategory()
        }catch (e: Exception){
            stopSelf()
            appDb.clearAllTables()
        }
        // If the process is killed after a start, the system restarts the service and redelivers
        // the last intent, so the category download begins again.
        return START_REDELIVER_INTENT
    }

    fun updateNotification(uprogress: UpdateProgress) {
        appPref.setUpdatedFoodProgress(uprogress)
        Log.e("jldfhklfdj", "progress->" + (uprogress.progress / uprogress.max)*100)
        // interm selects the indeterminate style. With max 40, progress 10 and interm false, the
        // bar shows a quarter filled.
        mBuilder.setProgress(uprogress.max,uprogress.progress,uprogress.interm)
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build())
    }

    private fun createNotification(uprogress: UpdateProgress) : Notification {
        val maxProgress = (uprogress.progress / uprogress.max)*100
        var notificationLayout01 = RemoteViews(packageName, R.layout.notification_01)
        notificationLayout01.setTextViewText(R.id.tvTitle,"Updating Food Database")
        notificationLayout01.setProgressBar(R.id.progressBar,uprogress.max,uprogress.progress,uprogress.interm)
        mBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        // The target activity is looked up by class name at runtime, not through a compile-time
        // reference.
        val c = Class.forName("keto.weightloss.diet.plan.walking_files.SecondActivity")
        val notificationIntent = Intent(applicationContext, c)
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of that activity forward and
        // delivers the intent to it, rather than stacking a new one.
        notificationIntent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP)
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addCategory(Intent.ACTION_MAIN)
        notificationIntent.putExtra("data", "fromWalkService")

        val pendingIntent: PendingIntent
        val REQUEST_CODE: Int = 126
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(this,
                REQUEST_CODE, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this,
                REQUEST_CODE, notificationIntent, 0)
        }
        val largeIconNotification = resources
        val bitmap_image = BitmapFactory.decodeResource(largeIconNotification, R.drawable.basic_icon_01)
        // The notification is ongoing and not auto-cancelled, so it stays while the service runs.
        // Only-alert-once and a null sound keep the repeated progress updates silent.
        mBuilder.setOngoing(true).setContentTitle("Updating Foods")
            .setProgress(uprogress.max,maxProgress, true)
            .setAutoCancel(false).setSmallIcon(R.drawable.ic_notification_fork)
            .setSound(null)
            .setContentIntent(pendingIntent)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
        mNotificationManager  =  getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels are required from Android O. Registering an ID that already exists keeps that
        // channel's settings, so rebuilding the notification does not duplicate the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            mChannel.setSound(null, null)
            mNotificationManager.createNotificationChannel(mChannel)
            mBuilder.setChannelId(CHANNEL_ID)
        }
        return mBuilder.build()
    }
    private fun updateNotification123(progress: UpdateProgress) {
        // This rebuilds the whole notification and replaces mBuilder, rather than only changing
        // the progress as updateNotification does.
        val notification = createNotification(progress)
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.notify(NOTIFICATION_ID, notification)
    }

    internal fun getAllFoods(priorityCategory: CategoryPriority) {
        try {
            myCompositeDisposable = CompositeDisposable()
            val apiCache = APIExecutor.getApiService(applicationContext.cacheDir, 0)
            // subscribeOn runs the request on the IO scheduler, and observeOn delivers both the
            // success and error callbacks on the main thread, whatever their order in the chain.
            myCompositeDisposable!!.add(
                apiCache.getFoodDataByCategory("all",priorityCategory.name)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                    }
                    .doFinally {
                    }
                    .subscribe({ response: Response<JsonArray> ->
                        handleOnlineStatus(response, priorityCategory)
                    }) { throwable: Throwable ->
                        errorOnlineStatus(
                            throwable
                        )
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun handleOnlineStatus(response: Response<JsonArray>, priorityCategory: CategoryPriority) {
        try {
            Log.e("kjghfjkwef1", response.body().toString())
            if (response.isSuccessful) {
                val jsonArray = response.body()!!
                jsonArray.asJsonArray
                Log.e("adkhasd", "i am here")
                // Each array element is parsed on its own and its priority is overwritten with the
                // category's, so all items from one call share one priority. An empty array yields
                // an empty list that is still saved, and a non-successful response does nothing.
                var foodArray = ArrayList<FoodItem>()
                jsonArray.forEach {
                    val foodItem = gson.fromJson(it,FoodItem::class.java)
                    foodItem.priority = priorityCategory.priority
                    foodArray.add(foodItem)
                }
                Log.e("adkhasd", "i am here 234")
                saveMainApiToRoom(foodArray)
            }
        } catch (e: Exception) {
            Log.e("adkhasd", e.message.toString())
            e.printStackTrace()
        }
    }
    private fun errorOnlineStatus(throwable: Throwable?) {
        Log.e("adkhasd", "i am here 0000")
        try {
            // If throwable or its message is null, the !! throws and the empty catch swallows it,
            // so nothing is logged.
            val gettingError = throwable?.message!!
            Log.e("handleUpdateError",gettingError)
        } catch (e: Exception) {
        }
    }
    private fun saveMainApiToRoom(foodList: ArrayList<FoodItem>) {
        Log.e("database_calorieTracker", "1233332")
        // MainScope starts on the main thread. withContext then runs the closure on the IO
        // dispatcher, keeping database writes off the UI thread, and passes it that inner scope.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                CalorieTrackerServiceSaveMainApiToRoomClosure1x1(this@CalorieTrackerService,foodList)(this)
            }
        }
    }

    private fun getFoodCategory(){
        Log.e("database_calorieTracker", "getting category list")
        try {
            myCompositeDisposable = CompositeDisposable()
            val apiCache = APIExecutor.getApiService(applicationContext.cacheDir, 0)
            myCompositeDisposable!!.add(
                apiCache.getFoodCategories("list")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                    }
                    .doFinally {
                    }
                    .subscribe({ response: Response<JsonArray> ->
                        handleResponseCategory(response)
                    }) { throwable: Throwable ->
                        errorCategory(
                            throwable
                        )
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    internal fun handleResponseCategory(response: Response<JsonArray>) {
        try {
            Log.e("kjghfjkwef1", response.body().toString())
            if (response.isSuccessful) {
                val categoryList = response.body()
                // TypeToken keeps the generic element type, which Gson needs to build
                // CategoryPriority objects instead of plain maps.
                val getFoodType = object : TypeToken<ArrayList<CategoryPriority?>?>() {}.type
                val pearlPosts: ArrayList<CategoryPriority> = gson.fromJson(categoryList, getFoodType)
                getFoodByCategory(pearlPosts)
                Log.e("adkhasd", "i am here 234")
            } else {
                // An unsuccessful HTTP status takes the same path as a network error but passes
                // null, so the service stops without logging a message.
                errorCategory(null)
            }
        } catch (e: Exception) {
            Log.e("adkhasd", e.message.toString())
            e.printStackTrace()
        }
    }
    internal fun errorCategory(throwable: Throwable?) {
        Log.e("adkhasd", "i am here 0000")
        // Stopping comes before the logging, so it happens even when the message lookup below
        // throws.
        stopSelf()
        try {

            val gettingError = throwable?.message!!
            Log.e("handleUpdateError",gettingError)
        } catch (e: Exception) {
        }
    }

    fun getFoodByCategory(categories: ArrayList<CategoryPriority>) {
        Log.e("database_calorieTracker", "getting good by category")
        // This is recorded before the coroutine is launched, so it is already set when the closure
        // runs.
        currentApiSize = categories.size
        MainScope().launch {
            // async runs on the main dispatcher and hands the closure its own scope; nothing
            // awaits the Deferred it returns.
            async {
                CalorieTrackerServiceGetFoodByCategoryClosure(categories,this@CalorieTrackerService)(this)
            }
        }
    }

    fun sendUpdateUIBroadcast() {
        Log.e("broadcastcheck", "sendUpdateUIBroadcast")
        val intent = Intent(ACTION_FOODS_UPDATED)
        sendBroadcast(intent)
    }

    fun updateProgressBroadcast(progress: UpdateProgress) {
        val intent = Intent(ACTION_FOODS_UPDATED)
        // The UpdateProgress is serialised with the shared Gson instance, so receivers must parse
        // the extra back from JSON.
        intent.putExtra("progress",gson.toJson(progress))
        sendBroadcast(intent)
    }

    /**
     * max is the bar's upper bound, progress is the filled amount, and interm requests the
     * indeterminate style; the fields are mutable, so one instance can be updated and sent again.
     */
    data class UpdateProgress(var max: Int, var progress: Int, var interm: Boolean)
}
