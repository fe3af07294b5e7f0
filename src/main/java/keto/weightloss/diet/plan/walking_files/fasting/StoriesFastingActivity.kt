/*
 * Runs a tap-driven slideshow of fasting stories, where each slide has three text lines and a top
 * and a bottom image, with a StoriesProgressView for timing and progress. onCreate binds the views
 * and checks connectivity, then either requests the stories or shows a retry dialog. The request
 * is enqueued with StoriesFastingActivityStoriesFromAPIClosure, which is handed this activity, the
 * preferences, the parent layout and the language. The per-slide lists are parallel and indexed by
 * counter, which onNext and onPrev step through to redraw the slide. Holding the left or right
 * touch area pauses the progress, and releasing it resumes.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.app.AlertDialog
import android.content.Context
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
import keto.weightloss.diet.plan.walking_files.newYouDiet.APIInterface
import keto.weightloss.diet.plan.walking_files.newYouDiet.APIs
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base

import retrofit2.Call
import retrofit2.Retrofit

class StoriesFastingActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {

    var storiesProgressView: StoriesProgressView? = null
    var progressbar: ProgressBar? = null
    var ivStories: ImageView? = null
    var ivStoriesTop: ImageView? = null
    var tvStories: TextView? = null
    var tvStories2: TextView? = null
    var tvStories3: TextView? = null
    /**
     * Index of the slide on screen; onNext and onPrev move it before reading the same position
     * from every per-slide list.
     */
    var counter = 0
    /**
     * The text, bold-flag and image lists are parallel, with one entry per slide at the same
     * index; a bold flag counts only when it equals the string "true".
     */
    var startTextArrayList: ArrayList<String> = ArrayList()
    var bold1: ArrayList<String> = ArrayList()
    var secondTextArrayList: ArrayList<String> = ArrayList()
    var bold2: ArrayList<String> = ArrayList()
    var thirdTextArrayList: ArrayList<String> = ArrayList()
    var bold3: ArrayList<String> = ArrayList()
    var topImages: ArrayList<String> = ArrayList()
    var bottomImages: ArrayList<String> = ArrayList()
    /**
     * Set on ACTION_DOWN so that ACTION_UP can measure how long the press lasted.
     */
    var pressTime: Long = 0
    var count: Int? = null
    // minimum press duration (ms) after which a release is consumed instead of treated as a tap
    var limit = 500L
    var textColor: String? = null
    private var tvStories1: TextView? = null
    private var ivClose: ImageView? = null
    var topList1: ArrayList<String> = ArrayList()
    var bottomList1: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories)
        val parent = findViewById<ConstraintLayout>(R.id.parent)
        tvStories = findViewById(R.id.tvStories)
        tvStories2 = findViewById(R.id.tvStories2)
        tvStories3 = findViewById(R.id.tvStories3)
        ivStories = findViewById(R.id.ivStories)
        progressbar = findViewById(R.id.progressbar)
        ivStoriesTop = findViewById(R.id.ivStoriesTop)
        tvStories?.setTypeface(tvStories?.typeface, Typeface.BOLD)
        storiesProgressView = findViewById(R.id.stories)
        val prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
        val sharedCategory = intent.getStringExtra("dietData")
        var noInternet = getString(R.string.no_connection)
        var noConnection = getString(R.string.no_internet)
        // With no connection the request is not sent at all; the dialog's retry button is the only
        // way to send it from here.
        if (isNetworkConnected()) {
            storiesFromAPI(sharedCategory)
        } else {
            try {
                val builder250 = android.app.AlertDialog.Builder(this).create()
                builder250.setTitle(noInternet)
                builder250.setMessage(noConnection)
                // Retry calls storiesFromAPI directly without checking connectivity again, so a
                // failed request simply gets no response.
                builder250.setButton(getString(R.string.retry)) { dialogInterface, i ->
                    storiesFromAPI(sharedCategory)
                }
                builder250.show()
            } catch (e: Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + e.message)
            }
        }
        prefs.getString("textColor", "")

        // Registers this activity so the progress view calls onNext, onPrev and onComplete as
        // segments change.
        storiesProgressView?.setStoriesListener(this)

        // Any exception while binding the tap areas is swallowed, which leaves the story without
        // tap navigation.
        try {
            // bind reverse view
            val reverse = findViewById<View>(R.id.reverse)
            reverse.setOnClickListener { storiesProgressView?.reverse() }
            // Both tap areas share one touch listener: it pauses on press and resumes on release,
            // and a long press consumes the release so the click does not also skip or reverse.
            reverse.setOnTouchListener(onTouchListener)

            // bind skip view
            val skip = findViewById<View>(R.id.skip)
            skip.setOnClickListener { storiesProgressView?.skip() }
            skip.setOnTouchListener(onTouchListener)
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the spinner and asynchronously requests the story content for the given category in
     * the saved language, leaving the response handling to the callback class.
     */
    private fun storiesFromAPI(sharedCategory: String?) {
        try {
            // The parent layout is wrapped in an AtomicReference so that the callback object can
            // hold and read it.
            val view = AtomicReference<ConstraintLayout?>(findViewById(R.id.parent))

            progressbar?.visibility = View.VISIBLE

            val prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)

            val sharedPref44 = getSharedPreferences(packageName, Context.MODE_PRIVATE)

            // The language stored under "lang" in the package-named preferences is sent with the
            // request, with "en" as the default.
            val source = sharedPref44.getString("lang", "en")

            var storyAPI: Call<Base>? = null
            // With a null category no call is built, storyAPI stays null, nothing is enqueued and
            // the spinner stays visible.
            if (sharedCategory != null) {
                val retrofit: Retrofit? = APIInterface.retrofit
                val story = retrofit?.create(APIs.Story::class.java)
                if (story != null) {
                    storyAPI = story.getStories(sharedCategory, "story", "fasting.diet.weightloss", source!!)
                }
            }
            // Retrofit runs the call off the main thread and reports back to the closure, so the
            // lists are still empty when this method returns.
            storyAPI?.enqueue(StoriesFastingActivityStoriesFromAPIClosure(prefs, this, view, source))
        } catch (e: Exception) {

        }
    }

    /**
     * Reached once the last segment finishes, and closes the screen through the normal back
     * handling.
     */
    override fun onComplete() {
        onBackPressed()
    }

    /**
     * Steps back one slide and redraws its text, images and font styling from the lists at the new
     * index.
     */
    override fun onPrev() {
        try {
            // On the first slide (counter 0) nothing changes.
            if (counter - 1 < 0) return
            val prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
            // The pre-decrement changes counter before the first read, so all later lookups use
            // the new index; with counter 2, slide 1 is shown.
            tvStories?.text = startTextArrayList[--counter]
            tvStories2?.text = secondTextArrayList[counter]
            tvStories3?.text = thirdTextArrayList[counter]
            prefs.getString("topImages", "")
            prefs.getString("bottomImages", "")
            ivStories?.let {
                Glide.with(this).load(bottomImages[counter]).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options).centerCrop().into(it)
            }
            ivStoriesTop?.let {
                Glide.with(this).load(topImages[counter]).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options).centerCrop().into(it)
            }

            // English text is larger: a bold line gets the regular font at 30sp and any other line
            // the medium font at 23sp, while other languages get 28sp and 20sp.
            if (getSharedPreferences(packageName, Context.MODE_PRIVATE).getString("lang", "en") == "en") {
                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 30F
                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 23F

                }

                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 30F

                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 23F

                }

                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 30F

                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 23F

                }

            } else {

                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 28F

                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 20F

                }

                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 28F

                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 20F

                }

                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 28F

                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 20F

                }

            }
            // The text color is set again on every slide change, overriding whatever the views had
            // before.
            tvStories?.setTextColor(Color.parseColor("#364e5f"))
            tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            tvStories2?.setTextColor(Color.parseColor("#364e5f"))
        } catch (e: Exception) {
        }
    }

    /**
     * Advances one slide and redraws it; any exception, such as an index past the end of a list,
     * is caught, and the views stay as they were.
     */
    override fun onNext() {
        try {
            getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
            // The pre-increment moves counter before any list is read, so moving from slide 0
            // shows entry 1.
            tvStories?.text = startTextArrayList[++counter]
            tvStories2?.text = secondTextArrayList[counter]
            tvStories3?.text = thirdTextArrayList[counter]
            ivStories?.let {
                Glide.with(this).load(bottomImages[counter]).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options).centerCrop().into(it)
            }
            ivStoriesTop?.let {
                Glide.with(this).load(topImages[counter]).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options).centerCrop().into(it)
            }

            // Applies the same size and font rules as onPrev, chosen by the saved language.
            if (getSharedPreferences(packageName, Context.MODE_PRIVATE).getString("lang", "en") == "en") {
                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 30F


                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 23F


                }

                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 30F

                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 23F

                }

                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 30F

                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 23F

                }

            } else {

                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 28F

                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 20F

                }

                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 28F

                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 20F

                }

                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 28F

                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 20F

                }

            }
            tvStories?.setTextColor(Color.parseColor("#364e5f"))
            tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            tvStories2?.setTextColor(Color.parseColor("#364e5f"))
        } catch (e: Exception) {
        }
    }


    /**
     * Releases the progress view's animations before the activity itself is torn down.
     */
    override fun onDestroy() {
        storiesProgressView!!.destroy()
        super.onDestroy()
    }

    /**
     * ACTION_DOWN returns false so the view still tracks the press and can deliver a click later.
     */
    private val onTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                storiesProgressView!!.pause()
                return@OnTouchListener false
            }
            MotionEvent.ACTION_UP -> {
                val now = System.currentTimeMillis()
                storiesProgressView!!.resume()
                // Against the 500 ms limit, a 300 ms press returns false, so the click fires and
                // the story moves; an 800 ms press returns true, so the story only resumes.
                return@OnTouchListener limit < now - pressTime
            }
        }
        false
    }

    /**
     * Reports true if the Wi‑Fi network is connected, then the mobile network, then the active
     * network; an exception from ConnectivityManager leaves the result false.
     */
    private fun isNetworkConnected(): Boolean {
        var result: Boolean = false
        try {
            val cm =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (network != null && network.isConnected) {
                return true
            }
            val network2 =
                    cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (network2 != null && network2.isConnected) {
                return true
            }
            val activeNetwork = cm.activeNetworkInfo
            result = activeNetwork != null && activeNetwork.isConnected
        } catch (e: Exception) {

        }
        return result
    }
}
