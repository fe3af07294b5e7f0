/*
 * Splash activity that sets up preferences, utilities and the Room database, shows a loading
 * animation, then decides where to go by checking whether the food table already holds rows. If it
 * finds any rows, it opens HomeActivity straight away. If the table is empty, it first starts
 * CalorieTrackerService in the foreground when that service is not running, then opens
 * HomeActivity. A separate routine inserts a list of food items one at a time while filling a
 * determinate progress bar, and navigates home after the last insert.
 */
package com.zenrarel.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.zenrarel.R
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.FoodItem
import com.zenrarel.service.CalorieTrackerService
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.isMyServiceRunning
import com.zenrarel.utils.showLoadingGif
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.imaginativeworld.oopsnointernet.NoInternetDialog

class SplashScreen : AppCompatActivity() {

    private var noInternetDialog: NoInternetDialog? = null
    private var myCompositeDisposable: CompositeDisposable? = null
    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils
    var gson = Gson()
    lateinit var appDb: AppDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        appPref = AppPref(applicationContext)
        appUtils = AppUtils(applicationContext)
        // The result is force-unwrapped, so a null database throws here before any of the screen's
        // work runs.
        appDb = AppDatabase.getAppDataBase(context = applicationContext)!!
        val imageView = findViewById<ImageView>(R.id.imageVSpinner)
        imageView.showLoadingGif(applicationContext)

        // This must follow the assignment of appDb above, because the check reads the database
        // straight away.
        checkAndGo()

    }


    fun showLoading() {

    }

    override fun onResume() {
        super.onResume()
    }

    private fun saveMainApiToRoom(foodList: ArrayList<FoodItem>) {

        // The bar's max is the list size while progress reaches at most size minus one, so with 5
        // items the bar last shows 4 of 5.
        findViewById<ProgressBar>(R.id.progressBar2).max = foodList.size
        findViewById<ProgressBar>(R.id.progressBar2).isIndeterminate = false
        findViewById<ProgressBar>(R.id.progressBar2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageVSpinner).visibility = View.GONE
        MainScope().launch {

            withContext(Dispatchers.IO) {
                val dao = appDb.foodDao()

                for (i in 0 until foodList.size) {
                    // Views may only be changed on the main thread, so each progress update
                    // switches back from IO before that item's insert.
                    withContext(Dispatchers.Main) {
                        findViewById<ProgressBar>(R.id.progressBar2).progress = i
                    }
                    dao.insertFoodItem(foodList[i])
                    // Navigation fires only after the last index; an empty list never enters the
                    // loop, so nothing navigates.
                    if (i == foodList.size - 1) {
                        Log.e("slkajdlas", "done")
                        startActivity(Intent(applicationContext, HomeActivity::class.java))
                        finish()
                    }
                }


            }


        }
    }

    private fun checkAndGo() {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                // Only whether this sample is empty matters: any row at all counts as data already
                // present.
                val foodItemOfFirst = appDb.foodDao().getFoodItemFirst10() as ArrayList<FoodItem>
                if (foodItemOfFirst.size > 0) {
                    Log.e("alkdjlaskd", "searching for ${foodItemOfFirst[0]}")
                    withContext(Dispatchers.Main) {
                        startActivity(Intent(applicationContext, HomeActivity::class.java))
                        finish()
                    }
                } else {

                    //start service
                    if (!this@SplashScreen.isMyServiceRunning(CalorieTrackerService::class.java)) {
                        val intent = Intent(applicationContext, CalorieTrackerService::class.java)

                        // ContextCompat calls startForegroundService on API 26 and above and plain
                        // startService below that.
                        ContextCompat.startForegroundService(applicationContext, intent)
                    }
                    // HomeActivity opens whether or not the service was started, so an empty table
                    // does not hold the user on the splash screen.
                    startActivity(Intent(applicationContext, HomeActivity::class.java))
                    finish()

                }


            }
        }
    }


}
