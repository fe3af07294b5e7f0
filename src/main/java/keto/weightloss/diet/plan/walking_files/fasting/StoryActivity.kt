/*
 * Shows a sequence of story pages, each with three lines of text and a top and bottom image, and
 * lets StoriesProgressView move between them. onCreate binds the views and requests the stories
 * over Retrofit, or offers a retry dialog when offline. It then registers this activity as the
 * progress listener and attaches the reverse and skip touch areas. onNext and onPrev move the
 * shared counter and read every parallel list at that same index to set text, images, font and
 * size. Holding a touch area pauses playback, finishing the sequence leaves the screen, and
 * onDestroy releases the progress view.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkInfo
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

import java.util.concurrent.atomic.AtomicReference

import jp.shts.android.storiesprogressview.StoriesProgressView

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.APIInterface
import keto.weightloss.diet.plan.walking_files.newYouDiet.APIs
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton

@Suppress("UNCHECKED_CAST")
class StoryActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {

  /**
   * Index of the page on screen, shared by onNext and onPrev; it starts at 0, the first page.
   */
  var counter = 0

  /**
   * Parallel lists: entry i of every text, flag and image list describes page i, so all must hold
   * at least as many entries as pages shown.
   */
  var startTextArrayList: ArrayList<String> = java.util.ArrayList()
  /**
   * Per-page flags for the matching text line; only the exact string "true" selects the larger
   * regular font.
   */
  var bold1: ArrayList<String> = java.util.ArrayList()
  var secondTextArrayList: ArrayList<String> = java.util.ArrayList()
  var bold2: ArrayList<String> = java.util.ArrayList()
  var thirdTextArrayList: ArrayList<String> = java.util.ArrayList()
  var bold3: ArrayList<String> = java.util.ArrayList()
  var topImages: ArrayList<String> = java.util.ArrayList()
  var bottomImages: ArrayList<String> = java.util.ArrayList()
  var topList1 = ArrayList<String>()
  var bottomList1 = ArrayList<String>()

  var textColor: String? = null
  var tvStories: TextView? = null
  var tvStories2: TextView? = null
  var tvStories3: TextView? = null
  var ivStories: ImageView? = null
  var ivStoriesTop: ImageView? = null
  var progressbar: ProgressBar? = null
  var storiesProgressView: StoriesProgressView? = null
  private var tvStories1: TextView? = null
  private var ivClose: ImageView? = null

  var count: Int? = null

  /**
   * Time of the last ACTION_DOWN in milliseconds, compared against limit on release.
   */
  var pressTime = 0L
  /**
   * Press length in milliseconds above which a release counts as a hold rather than a tap.
   */
  var limit = 500L

  // Pauses the stories while pressed; a long press consumes the release so no tap is fired
  private val onTouchListener = object : View.OnTouchListener {
    // Returning false lets the view go on to its click listener, so the result here decides
    // whether reverse or skip runs.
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
          // Example: a 200 ms tap gives 500 < 200, false, so the click fires; an 800 ms hold gives
          // true and only resumes playback.
          return limit < now - pressTime
        }
      }
      return false
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_stories)
    val ref = findViewById<ConstraintLayout>(R.id.parent)
    tvStories = findViewById(R.id.tvStories)
    tvStories2 = findViewById(R.id.tvStories2)
    tvStories3 = findViewById(R.id.tvStories3)
    ivStories = findViewById(R.id.ivStories)
    progressbar = findViewById(R.id.progressbar)
    ivStoriesTop = findViewById(R.id.ivStoriesTop)
    storiesProgressView = findViewById(R.id.stories)

    tvStories?.setTypeface(tvStories?.typeface, Typeface.BOLD)
    val sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
    val sharedPhase = intent.getStringExtra("sharedPhase")
    val no_connection = getString(R.string.no_connection)
    val no_internet = getString(R.string.no_internet)

    // The launching intent must carry the sharedPhase extra, otherwise the !! throws before any
    // request is made.
    if (isNetworkConnected()) {
      storiesFromAPI(sharedPhase!!)
    } else {
      try {
        val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle(no_connection)
        alertDialog.setMessage(no_internet)
        // Retry requests the stories again without checking the connection first.
        alertDialog.setButton(
            getString(R.string.retry)
        ) { _, _ ->
          storiesFromAPI(sharedPhase!!)
        }
        alertDialog.show()
      } catch (e: Exception) {
        // Any failure while building or showing the dialog is logged under this tag and the screen
        // stays without content.
        Log.d("Constants.TAG", "Show Dialog: " + e.message)
      }
    }
    sharedPreferences.getString("textColor", "")

    // Registered after the request is queued; the listener receives onNext, onPrev and onComplete
    // from the progress view.
    storiesProgressView?.setStoriesListener(this)

    // bind reverse view
    try {
      val reverse = findViewById<View>(R.id.reverse)
      reverse.setOnClickListener {
        storiesProgressView?.reverse()
      }
      // The same listener serves both areas, so a hold on either pauses playback and suppresses
      // its click.
      reverse.setOnTouchListener(onTouchListener)

      // bind skip view
      val skip = findViewById<View>(R.id.skip)
      skip.setOnClickListener {
        storiesProgressView?.skip()
      }
      skip.setOnTouchListener(onTouchListener)
    } catch (e: Exception) {

    }


  }

  /**
   * Called when the last segment finishes; leaving through back closes the stories screen.
   */
  override fun onComplete() {
    onBackPressed()
  }

  /**
   * Mirrors onNext but steps back one page, sharing the same counter and lists.
   */
  override fun onPrev() {
    try {
      // At the first page (counter 0) nothing changes; otherwise, for counter 2, the predecrement
      // below shows page 1.
      if ((counter - 1 < 0)) return
      val sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
      // The predecrement must come first so every following lookup uses the new index.
      tvStories?.text = startTextArrayList[--counter]
      tvStories2?.text = secondTextArrayList[counter]
      tvStories3?.text = thirdTextArrayList[counter]
      sharedPreferences.getString("topImages", "")
      sharedPreferences.getString("bottomImages", "")

      // Each image is loaded with Glide into its view, caching on disk and using the shared
      // GlideSingleton options.
      if (ivStories != null) {
        Glide.with(this@StoryActivity)
            .load(bottomImages[counter])
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(GlideSingleton.getInstance().options)
            .centerCrop()
            .into(ivStories!!)
      }
      if (ivStoriesTop != null) {
        Glide.with(this@StoryActivity)
            .load(topImages[counter])
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(GlideSingleton.getInstance().options)
            .centerCrop()
            .into(ivStoriesTop!!)
      }

      // Language comes from the package-named preferences and defaults to "en" when unset.
      val sharedPreference = getSharedPreferences(packageName, Context.MODE_PRIVATE)
      val language = sharedPreference.getString("lang", "en")
      // English uses 30 sp for flagged lines and 23 sp otherwise; other languages use 28 and 20.
      if (language == "en") {
        if (bold1[counter] == "true") {
          tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories?.textSize = 30f
        } else {
          tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories?.textSize = 23f
        }
        if (bold2[counter] == "true") {
          tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories2?.textSize = 30f
        } else {
          tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories2?.textSize = 23f
        }
        if (bold3[counter] == "true") {
          tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories3?.textSize = 30f
        } else {
          tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories3?.textSize = 23f
        }
      } else {
        if (bold1[counter] == "true") {
          tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories?.textSize = 28f
        } else {
          tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories?.textSize = 20f
        }
        if (bold2[counter] == "true") {
          tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories2?.textSize = 28f
        } else {
          tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories2?.textSize = 20f
        }
        if (bold3[counter] == "true") {
          tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories3?.textSize = 28f
        } else {
          tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories3?.textSize = 20f
        }
      }
      // All three lines get the same fixed colour on every page change.
      tvStories?.setTextColor(Color.parseColor("#364e5f"))
      tvStories3?.setTextColor(Color.parseColor("#364e5f"))
      tvStories2?.setTextColor(Color.parseColor("#364e5f"))
    } catch (e: Exception) {

    }

  }

  /**
   * Called by the progress view when a segment ends or skip is pressed; it advances to the next
   * page.
   */
  override fun onNext() {
    try {
      getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
      // The preincrement moves to the next page before reading, so from counter 0 this shows page
      // 1.
      tvStories?.text = startTextArrayList[++counter]
      tvStories2?.text = secondTextArrayList[counter]
      tvStories3?.text = thirdTextArrayList[counter]
      if (ivStories != null) {
        Glide.with(this@StoryActivity)
            .load(bottomImages[counter])
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(GlideSingleton.getInstance().options)
            .centerCrop()
            .into(ivStories!!)
      }
      if (ivStoriesTop != null) {
        Glide.with(this@StoryActivity)
            .load(topImages[counter])
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(GlideSingleton.getInstance().options)
            .centerCrop()
            .into(ivStoriesTop!!)
      }
      val sharedPreference = getSharedPreferences(packageName, Context.MODE_PRIVATE)
      val language = sharedPreference.getString("lang", "en")
      if (language == "en") {
        if (bold1[counter] == "true") {
          tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories?.textSize = 30f
        } else {
          tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories?.textSize = 23f
        }
        if (bold2[counter] == "true") {
          tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories2?.textSize = 30f
        } else {
          tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories2?.textSize = 23f
        }
        if (bold3[counter] == "true") {
          tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories3?.textSize = 30f
        } else {
          tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories3?.textSize = 23f
        }
      } else {
        if (bold1[counter] == "true") {
          tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories?.textSize = 28f
        } else {
          tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories?.textSize = 20f
        }
        if (bold2[counter] == "true") {
          tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories2?.textSize = 28f
        } else {
          tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories2?.textSize = 20f
        }
        if (bold3[counter] == "true") {
          tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
          tvStories3?.textSize = 28f
        } else {
          tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
          tvStories3?.textSize = 20f
        }
      }
      tvStories?.setTextColor(Color.parseColor("#364e5f"))
      tvStories3?.setTextColor(Color.parseColor("#364e5f"))
      tvStories2?.setTextColor(Color.parseColor("#364e5f"))
    } catch (e: Exception) {

    }
  }

  override fun onDestroy() {
    // The progress view is released before the activity's own teardown; it must have been bound in
    // onCreate.
    storiesProgressView!!.destroy()
    super.onDestroy()
  }

  /**
   * Shows the progress bar, then queues an asynchronous stories request whose result goes to a
   * separate callback.
   */
  private fun storiesFromAPI(sharedPhase: String) {
    val ref = AtomicReference<ConstraintLayout?>(findViewById(R.id.parent))
    progressbar?.visibility = View.VISIBLE


    val sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
    // The query arguments are fixed; sharedPhase does not change the request, and if retrofit is
    // null no call is made.
    val call = APIInterface.retrofit?.create(APIs.Story::class.java)
        ?.getStories("How does intermittent fasting works?", "story",
            "fasting.diet.weightloss", "en")
    // The callback receives the preferences, this activity, the parent layout reference, the phase
    // and the language code.
    call?.enqueue(StoryActivityStoriesFromAPIClosure(sharedPreferences, this, ref, sharedPhase, "en"))

  }


  /**
   * Reports a connection if Wi-Fi, then mobile, then the active network is connected; the first
   * connected one returns true.
   */
  private fun isNetworkConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var activeNetwork: NetworkInfo? = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
    if (activeNetwork != null && activeNetwork.isConnected) return true
    activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
    if (activeNetwork != null && activeNetwork.isConnected) return true
    activeNetwork = cm.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isConnected
  }

}
