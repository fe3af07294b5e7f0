/*
 * Shows a sequence of story pages, each with up to three text lines plus a top and a bottom image,
 * timed by StoriesProgressView. onCreate binds the views, checks connectivity and calls
 * storiesFromAPI, which enqueues a Retrofit request whose callback object receives the
 * preferences, this activity, the parent layout and the language. The progress view then calls
 * onNext and onPrev, which move the shared counter and read the parallel lists of texts, bold
 * flags and image URLs at that index. onComplete closes the screen. The reverse and skip tap areas
 * share one touch listener that pauses the progress while a finger is down.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

import jp.shts.android.storiesprogressview.StoriesProgressView

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base

import retrofit2.Call

/**
 * Implements StoriesListener so the progress view can report page changes here; the listener is
 * registered in onCreate.
 */
class StoriesActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {

    var ivStories: ImageView? = null
    var ivStoriesTop: ImageView? = null



    var tvStories: TextView? = null
    var tvStories2: TextView? = null
    var tvStories3: TextView? = null

    var progressbar: ProgressBar? = null

    /**
     * Index of the page on screen; every list below is read at this position, so each must hold at
     * least counter + 1 entries.
     */
    var counter = 0
    var count: Int? = null

    var textColor: String? = null

    /**
     * startTextArrayList, secondTextArrayList and thirdTextArrayList feed tvStories, tvStories2
     * and tvStories3 respectively.
     */
    var startTextArrayList: ArrayList<String> = arrayListOf()
    /**
     * bold1, bold2 and bold3 hold one flag string per page for the three lines; only an exact
     * "true" selects the larger googlesans style, and anything else gets googlesans_medium.
     */
    var bold1: ArrayList<String> = arrayListOf()

    var secondTextArrayList: ArrayList<String> = arrayListOf()
    var bold2: ArrayList<String> = arrayListOf()

    var thirdTextArrayList: ArrayList<String> = arrayListOf()
    var bold3: ArrayList<String> = arrayListOf()

    /**
     * Glide loads topImages into ivStoriesTop and bottomImages into ivStories, both at index
     * counter.
     */
    var topImages: ArrayList<String> = arrayListOf()
    var bottomImages: ArrayList<String> = arrayListOf()

    var topList1: ArrayList<String> = arrayListOf()
    var bottomList1: ArrayList<String> = arrayListOf()




    private var tvStories1: TextView? = null
    private var ivClose: ImageView? = null
    var storiesProgressView: StoriesProgressView? = null
    /**
     * Time of the last ACTION_DOWN, compared with limit on ACTION_UP.
     */
    var pressTime = 0L
    /**
     * Press length in milliseconds above which a release counts as a hold rather than a tap.
     */
    var limit = 500L


    // Pauses the stories while pressed; a press longer than limit consumes the click.
    private val onTouchListener = object : View.OnTouchListener {
        // ACTION_DOWN returns false so the click listener still gets the gesture. On ACTION_UP the
        // result decides whether the click fires: with limit 500, a 200 ms press gives 500 < 200,
        // which is false, so skip or reverse runs. A 700 ms press gives true, so the event is
        // consumed and the page stays. Other actions return false without touching the progress
        // view.
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressTime = System.currentTimeMillis()
                    storiesProgressView!!.pause()
                    return false
                }
                MotionEvent.ACTION_UP -> {
                    val now = System.currentTimeMillis()
                    storiesProgressView!!.resume()
                    return limit < now - pressTime
                }
            }
            return false
        }
    }

    @SuppressLint("ClickableViewAccessibility", "ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories)

        val parent: ConstraintLayout = findViewById(R.id.parent)

        tvStories = findViewById(R.id.tvStories)
        tvStories2 = findViewById(R.id.tvStories2)
        tvStories3 = findViewById(R.id.tvStories3)

        ivStories = findViewById(R.id.ivStories)

        progressbar = findViewById(R.id.progressbar)

        ivStoriesTop = findViewById(R.id.ivStoriesTop)

        storiesProgressView = findViewById(R.id.stories)
        tvStories?.setTypeface(tvStories?.typeface, Typeface.BOLD)

        val sharedPreferences: SharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE)
        val data = intent.getStringExtra("dietData")
        val no_connection = getString(R.string.no_connection)
        val no_internet = getString(R.string.no_internet)
        // The dialog appears only when offline. Its retry button calls storiesFromAPI directly,
        // without calling isNetworkConnected again.
        if (isNetworkConnected()) {
            storiesFromAPI(data)
        } else {
            try {
                val alertDialog: AlertDialog = AlertDialog.Builder(this@StoriesActivity).create()
                alertDialog.setTitle(no_connection)
                alertDialog.setMessage(no_internet)
                alertDialog.setButton(
                    getString(R.string.retry)
                ) { _, _ ->
                    storiesFromAPI(data)
                }
                alertDialog.show()
            } catch (ex: java.lang.Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + ex.message)
            }
        }






        sharedPreferences.getString("textColor", "")

        storiesProgressView?.setStoriesListener(this@StoriesActivity)

        // bind reverse view
        try {
            // Click on either area moves one page and the shared touch listener adds
            // pause-on-hold. Any failure while binding them, such as a missing view, is swallowed
            // and leaves the stories without tap navigation.
            var reverse = findViewById<View>(R.id.reverse)
            reverse.setOnClickListener { storiesProgressView?.reverse() }
            reverse.setOnTouchListener(onTouchListener)


            // bind skip view
            val skip = findViewById<View>(R.id.skip)
            skip.setOnClickListener { storiesProgressView?.skip() }
            skip.setOnTouchListener(onTouchListener)
        } catch (e: Exception) {
        }



    }




    /**
     * Steps back one page. The guard returns at counter 0, so the first page is never left
     * backwards. Otherwise counter is pre-decremented inside the tvStories let block, so it only
     * moves when tvStories is non-null, and every later read uses the new value.
     */
    override fun onPrev() {
        // The whole step runs inside try, so an index past a list's end or a failed font lookup is
        // swallowed. The page may then be left partly updated, with earlier steps applied and
        // later ones not.
        try {

            if (counter - 1 < 0) return

            val sharedPreferences: SharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE)

            tvStories?.text = tvStories?.let {
                startTextArrayList[--counter]
            }

            tvStories2?.text = tvStories2?.let {
                secondTextArrayList[counter]
            }
            tvStories3?.text = tvStories3?.let {
                thirdTextArrayList[counter]
            }



            sharedPreferences.getString("topImages", "")
            sharedPreferences.getString("bottomImages", "")



            // DiskCacheStrategy.ALL keeps both the downloaded data and the cropped result on disk,
            // so revisiting a page can be served from the disk cache.
            if (ivStories != null) {
                ivStories?.let {
                    Glide.with(this)
                        .load(bottomImages[counter])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop()
                        .into(it)
                }

            }


            if (ivStoriesTop != null) {
                ivStoriesTop?.let {
                    Glide.with(this)
                        .load(topImages[counter])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop()
                        .into(it)
                }

            }


            // Language comes from a preferences file named after the package, key "lang",
            // defaulting to "en"; only the exact value "en" picks the larger sizes.
            val shared = getSharedPreferences(
                packageName.toString(),
                Context.MODE_PRIVATE
            )
            val languageKey = "lang"
            val language = shared.getString(languageKey, "en").toString()

            // English uses 30 sp for flagged lines and 23 sp otherwise, and every other language
            // uses 28 and 20. A flag counts only if its string equals "true", so "True" or "1"
            // gets the medium font and the smaller size.
            if (language == "en") {


                if (bold1.get(counter).toString() == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 30.0f
                }
                else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 23.0f

                }
                if (bold2.get(counter).toString() == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 30.0f
                }
                else
                {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 23.0f
                }
                if (bold3.get(counter).toString() == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 30.0f

                }
                else
                {

                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 23.0f

                }
            }
            else
            {

                if (bold1.get(counter).toString() == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 28.0f

                }
                else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 20.0f

                }
                if (bold2.get(counter).toString() == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 28.0f

                }
                else
                {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 20.0f

                }
                if (bold3.get(counter).toString() == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 28.0f

                }
                else
                {

                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 20.0f

                }
            }



            // All three lines get the same fixed colour on every step.
            tvStories?.setTextColor(Color.parseColor("#364e5f"))
            tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            tvStories2?.setTextColor(Color.parseColor("#364e5f"))



        } catch (e: Exception) {
        }
    }

    /**
     * Advances one page, with the same text, image and font steps as onPrev. counter is
     * pre-incremented with no upper check, so at the end the lookup throws, the catch swallows it,
     * and counter keeps the larger value. For example, with 3 pages and counter 2, ++counter gives
     * 3 and startTextArrayList[3] throws.
     */
    override fun onNext() {
        try {

            val sharedPreferences: SharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE)

            tvStories?.text = tvStories?.let {
                startTextArrayList[++counter]
            }

            tvStories2?.text = tvStories2?.let {
                secondTextArrayList[counter]
            }
            tvStories3?.text = tvStories3?.let {
                thirdTextArrayList[counter]
            }



            if (ivStories != null) {
                ivStories?.let {
                    Glide.with(this)
                        .load(bottomImages[counter])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop()
                        .into(it)
                }

            }


            if (ivStoriesTop != null) {
                ivStoriesTop?.let {
                    Glide.with(this)
                        .load(topImages[counter])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop()
                        .into(it)
                }

            }


            val shared = getSharedPreferences(
                packageName.toString(),
                Context.MODE_PRIVATE
            )
            val languageKey = "lang"
            val language = shared.getString(languageKey, "en").toString()

            if (language == "en") {


                if (bold1.get(counter).toString() == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 30.0f

                }
                else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 23.0f

                }
                if (bold2.get(counter).toString() == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 30.0f

                }
                else
                {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 23.0f

                }
                if (bold3.get(counter).toString() == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 30.0f

                }
                else
                {

                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 23.0f

                }
            }
            else
            {
                if (bold1.get(counter).toString() == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 28.0f

                }
                else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 20.0f

                }
                if (bold2.get(counter).toString() == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 28.0f

                }
                else
                {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 20.0f

                }
                if (bold3.get(counter).toString() == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 28.0f

                }
                else
                {

                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 20.0f

                }
            }



            tvStories?.setTextColor(Color.parseColor("#364e5f"))
            tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            tvStories2?.setTextColor(Color.parseColor("#364e5f"))




        } catch (e: Exception) {
        }
    }

    /**
     * Called once the progress view finishes its last page; going back closes this screen.
     */
    override fun onComplete() {
        onBackPressed()

    }

    /**
     * The progress view is destroyed before super.onDestroy, and the !! throws if it was never
     * bound.
     */
    override fun onDestroy() {
        storiesProgressView!!.destroy()
        super.onDestroy()
    }

    /**
     * The plan value defaults to the package name and is replaced by a non-empty "currentDataPlan"
     * from prefs.xml. The call is only built when data is non-null and APIInterface.retrofit is
     * set. Otherwise mainCall is null, nothing is enqueued, and the progress bar shown here stays
     * visible.
     */
    private fun storiesFromAPI(data: String?) {
        val parent = AtomicReference<ConstraintLayout?>(findViewById(R.id.parent))
        progressbar?.visibility = View.VISIBLE
        val sharedPreferences =
            getSharedPreferences("prefs.xml", MODE_PRIVATE)
        var currentDataPlan = packageName
        if (sharedPreferences.getString("currentDataPlan", "") != "") {
            currentDataPlan = sharedPreferences.getString("currentDataPlan", "")
        }
        val shared = getSharedPreferences(
            packageName.toString(),
            Context.MODE_PRIVATE
        )
        val languageKey = "lang"
        val clientLanguage = shared.getString(languageKey, "en")
        // Arguments in order are the "dietData" extra, the fixed type "story", the plan and the
        // language.
        val mainCall: Call<Base>? =
            data?.let {
                APIInterface.retrofit?.let { retrofit ->
                    retrofit
                        .create(APIs.Story::class.java)?.getStories(
                            it,
                            "story",
                            currentDataPlan,
                            clientLanguage!!
                        )
                }
            }

        // The response is handled asynchronously by StoriesActivityStoriesFromAPIClosure, and this
        // method returns right after enqueueing.
        mainCall?.enqueue(StoriesActivityStoriesFromAPIClosure(sharedPreferences, this@StoriesActivity, parent, clientLanguage))
    }

    /**
     * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected. It
     * returns false only when all three are absent or disconnected.
     */
    private fun isNetworkConnected(): Boolean {
        val connMgr =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo != null && networkInfo.isConnected) {
            return true
        }
        val mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (mobile != null && mobile.isConnected) {
            return true
        }
        val activeNetwork = connMgr.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

}
