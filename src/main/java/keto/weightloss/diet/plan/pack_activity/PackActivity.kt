/*
 * Shows one workout pack: a collapsing toolbar with the pack's title and image, and a list of its
 * exercises built by ExercisesAdapter. onCreate reads the pack and the plan details from the
 * intent, saves those details to shared preferences, and decides whether the start button stays
 * visible. It then hands the pack to PackPresenter, and render, the PackPresenter.View callback,
 * fills the toolbar and the list. Separately, setCurrentPlayer records the inline YouTube player
 * that is playing. Turning to landscape opens FullScreenVideoActivity for that video, and the
 * position it returns is used to resume the inline player.
 */
package keto.weightloss.diet.plan.pack_activity

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.transition.Fade
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import java.text.SimpleDateFormat
import java.util.Date

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.ImageData
import keto.weightloss.diet.plan.walking_files.LoadJson
import keto.weightloss.diet.plan.walking_files.YouFragment

class PackActivity : AppCompatActivity(), PackPresenter.View {

    companion object {
        /**
         * Request code used by startFullScreenActivity; onActivityResult resumes playback only for
         * results carrying this code.
         */
        const val FULL_SCREEN_REQUEST = 121
    }


    /**
     * Set from the "pack_extra" intent extra in onCreate and replaced on each render call.
     */
    private var pack: ImageData? = null
    private var presenter: PackPresenter? = null

    /**
     * These four fields are written only by setCurrentPlayer; rotation and the full-screen result
     * read them.
     */
    private var currentVideo: String? = null
    /**
     * Playback position sent to the full-screen activity and updated from the position it returns.
     */
    private var currentDuration: Float? = null
    private var currentPlayerInstance: YouTubePlayer? = null
    private var currentPlayerViewInstance: YouTubePlayerView? = null
    var isPaused = false //flag for video play/pause on activity lifecycle changes
    /**
     * Read from the "itemPremium" extra (default false) and passed unchanged to each new
     * ExercisesAdapter.
     */
    var itemPremium: Boolean = false
    /**
     * Null until onCreate opens the "prefs.xml" store, so methods that run before then see no
     * preferences.
     */
    private var sharedPreferences: SharedPreferences? = null
    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    /**
     * Stores the pack, sets the title and font on both the expanded and collapsed toolbar, loads
     * the header image, and attaches a new adapter built from the pack's exercises and loop value
     * with a start index of 0.
     */
    override fun render(pack: ImageData, positionVal: Int) {
        this.pack = pack

        // updating Toolbar and RecyclerView adapter
        val toolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)

        toolbar.title = pack.imageName
        toolbar.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular))
        toolbar.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular))

        setToolbarBackgroundImage(pack)
        sharedPreferences?.getString("walkingarray", "")


        findViewById<RecyclerView>(R.id.exercisesRecyclerView).also {
            // Each call replaces the adapter; the layout manager is set once in onCreate.
            it.adapter = ExercisesAdapter(
                this,
                pack.exercises.toList(),
                lifecycle,
                pack.loop,
                0,
                itemPremium
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Nothing happens unless a player has been registered; the last recorded video id and
        // position are then sent to the full-screen activity.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && currentPlayerInstance != null) {
            startFullScreenActivity(currentPlayerViewInstance, currentVideo, currentDuration)
        }
    }

    /**
     * Passing nulls clears the recorded player, so later rotations no longer open full screen.
     */
    fun setCurrentPlayer(
        player: YouTubePlayer?,
        playerView: YouTubePlayerView?,
        video: String?,
        duration: Float?
    ) {
        currentPlayerInstance = player
        currentPlayerViewInstance = playerView
        currentVideo = video
        currentDuration = duration
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pack_details)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        itemPremium = intent.getBooleanExtra("itemPremium", false)
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);



        // The local copy allows a smart cast: after the !! check, the later getInt call in the
        // start-button check needs no safe-call.
        val sharedPreferences = sharedPreferences
        var text: String? = null
        // The pack extra is required, because a missing extra makes this non-null cast throw.
        pack = intent.getSerializableExtra("pack_extra") as ImageData
        val categoryName = intent.getStringExtra("categoryName")
        val categoryPosition = intent.getIntExtra("categoryPosition", 0)
        // Defaults to 0 here, but the start-button check below reads the same extra with 1000 as
        // the default.
        val dateClicked = intent.getIntExtra("dateClicked", 0)

        var startDate = intent.getStringExtra("startDate")

        val categorysize = intent.getIntExtra("categorysize", 0)
        val youorallworkout = intent.getStringExtra("youorallworkout")

        // The flag defaults to true, so this block runs only until it first saves false. It saves
        // the same keys the start button saves, so the plan counts as started the first time any
        // pack is opened.
        if(sharedPreferences!!.getBoolean("firstCLickDaySet", true)){
            sharedPreferences?.edit()?.putBoolean("firstCLickDaySet", false)?.apply()
            try {
                if (youorallworkout != null) {
                    sharedPreferences?.edit()?.putString("youorallworkout", youorallworkout)?.apply()
                } else {
                    // Missing extras fall back to "you" and "Your diet plan".
                    sharedPreferences?.edit()?.putString("youorallworkout", "you")?.apply()
                }
                if (categoryName != null) {
                    sharedPreferences?.edit()?.putString("categoryName", categoryName)?.apply()
                } else {
                    sharedPreferences?.edit()?.putString("categoryName", "Your diet plan")?.apply()
                }
                sharedPreferences?.edit()?.putInt("categoryPosition", categoryPosition)?.apply()
                sharedPreferences?.edit()?.putInt("categorysize", categorysize)?.apply()
                sharedPreferences?.edit()?.putInt("dateClicked", dateClicked)?.apply()
                if (startDate != null) {
                    sharedPreferences?.edit()?.putString("startDate", startDate)?.apply()
                } else {
                    val currentDate = Date()
                    // The pattern ends with a space, so the stored date string includes that
                    // space.
                    val dateFormat = SimpleDateFormat("MM/dd/yyyy ")
                    startDate = dateFormat.format(currentDate)
                    sharedPreferences?.edit()?.putString("startDate", startDate)?.apply()
                }

                if (categoryName != null) {
                    text = categoryName.trim()
                }
                // text stays null when categoryName is null, so the reload is skipped.
                if (text == "Your diet plan") {
                    // After 1000 ms the "you" data is loaded, then the "all" data, both into
                    // YouFragment.yourootView.
                    Handler().postDelayed({

                        val loadJson = LoadJson()
                        loadJson.getJson(this, "you", YouFragment.yourootView, true)
                        loadJson.getJson(this, "all", YouFragment.yourootView, false)

                    }, 1000)

                }


                // The start button is hidden because this block has already recorded the day.
                findViewById<Button>(R.id.startButton)?.visibility = Button.GONE
                // The snackbar shows a 1-based day, so dateClicked 0 appears as day 1.
                try {
                    // add +1 to dateclicked in string format
                    Snackbar.make(findViewById<Button>(R.id.startButton), getString(R.string.activityStarted) + " ${dateClicked + 1} .", Snackbar.LENGTH_LONG).show()
                } catch (e: Exception) {
                }

                // close the appbarlayout if it is open


                findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false)

                // scroll the recyclerview to top
                findViewById<RecyclerView>(R.id.exercisesRecyclerView).scrollToPosition(0)


            } catch (_: Exception) {
            }
        }

        // With 1000 as the default, a missing extra hides the button. Otherwise it is hidden only
        // when the extra matches the saved day: for example, extra 3 with saved 3 hides it, and
        // extra 4 with saved 3 shows it. On a first open the block above has just saved
        // dateClicked, so the two values match.
        try {
            Log.d("imagenamesize", dateClicked.toString())
            // hide the start button unless another day than the saved one was opened
            if(intent.getIntExtra("dateClicked", 1000) == 1000 ||
                intent.getIntExtra("dateClicked", 1000) == sharedPreferences.getInt("dateClicked", 0)){
                findViewById<Button>(R.id.startButton)?.visibility = Button.GONE
            }
        } catch (_: Exception) {
        }



        val position = categoryPosition
        // pack is non-null here because the cast above already succeeded.
        presenter = PackPresenter(this, pack!!, position)
        presenter?.onCreate()

        // Turning off change animations makes item updates rebind in place, without a cross-fade.
        findViewById<RecyclerView>(R.id.exercisesRecyclerView).also {
            it.layoutManager = LinearLayoutManager(this)
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
        }

        // One Fade serves as both the enter and the exit transition; the status and navigation bar
        // backgrounds are excluded so they do not fade.
        Fade().apply {
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
            window.enterTransition = this
            window.exitTransition = this
        }


        // This click handler saves the same values as the first-open block, on every click.
        // startDate is captured from onCreate, so a date filled in there is reused here rather
        // than replaced with the current date.
        findViewById<Button>(R.id.startButton).setOnClickListener {
            try {

// Save a string value

                if (youorallworkout != null) {
                    sharedPreferences?.edit()?.putString("youorallworkout", youorallworkout)?.apply()
                } else {
                    sharedPreferences?.edit()?.putString("youorallworkout", "you")?.apply()
                }
                if (categoryName != null) {
                    sharedPreferences?.edit()?.putString("categoryName", categoryName)?.apply()
                } else {
                    sharedPreferences?.edit()?.putString("categoryName", "Your diet plan")?.apply()
                }
                sharedPreferences?.edit()?.putInt("categoryPosition", categoryPosition)?.apply()
                sharedPreferences?.edit()?.putInt("categorysize", categorysize)?.apply()
                sharedPreferences?.edit()?.putInt("dateClicked", dateClicked)?.apply()
                if (startDate != null) {
                    sharedPreferences?.edit()?.putString("startDate", startDate)?.apply()
                } else {
                    val currentDate = Date()
                    val dateFormat = SimpleDateFormat("MM/dd/yyyy ")
                    startDate = dateFormat.format(currentDate)
                    sharedPreferences?.edit()?.putString("startDate", startDate)?.apply()
                }

                // The odd defaults make a key that was never saved easy to spot in the log.
                Log.d(
                    "fwefwefawf",
                    "youorallworkout: " + sharedPreferences?.getString("youorallworkout", "hahah")
                )
                Log.d(
                    "fwefwefawf",
                    "categoryName: " + sharedPreferences?.getString("categoryName", "hahah")
                )
                Log.d(
                    "fwefwefawf",
                    "categoryPosition: " + sharedPreferences?.getInt("categoryPosition", 23)
                )
                Log.d("fwefwefawf", "categorysize: " + sharedPreferences?.getInt("categorysize", 44))
                Log.d("fwefwefawf", "dateClicked: " + sharedPreferences?.getInt("dateClicked", 56))
                Log.d(
                    "fwefwefawf",
                    "startDate: " + sharedPreferences?.getString("startDate", "hahah")
                )

                // Logs the raw intent values next to the stored ones for comparison.
                Log.d("fwefwefawf", "youorallworkout: " + youorallworkout)
                Log.d("fwefwefawf", "categoryName: " + categoryName)
                Log.d("fwefwefawf", "categoryPosition: " + categoryPosition)
                Log.d("fwefwefawf", "categorysize: " + categorysize)
                Log.d("fwefwefawf", "dateClicked: " + dateClicked)
                Log.d("fwefwefawf", "startDate: " + startDate)


                // text is captured from onCreate, so a value set there is kept when categoryName
                // is null.
                if (categoryName != null) {
                    text = categoryName.trim()
                }
                if (text == "Your diet plan") {
                    Handler().postDelayed({

                        val loadJson = LoadJson()
                        loadJson.getJson(this, "you", YouFragment.yourootView, true)
                        loadJson.getJson(this, "all", YouFragment.yourootView, false)

                    }, 1000)

                }


                // Hiding the button after the values are saved keeps a start from being recorded
                // twice in one visit.
                findViewById<Button>(R.id.startButton)?.visibility = Button.GONE
                try {
                    // add +1 to dateclicked in string format
                    Snackbar.make(findViewById<Button>(R.id.startButton), getString(R.string.activityStarted) + " ${dateClicked + 1} .", Snackbar.LENGTH_LONG).show()
                } catch (e: Exception) {
                }

                // close the appbarlayout if it is open


                findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false)

                // scroll the recyclerview to top
                findViewById<RecyclerView>(R.id.exercisesRecyclerView).scrollToPosition(0)


            } catch (_: Exception) {
            }

        }

        // Opens the device's default music app through a selector intent for the music category.
        val musicButton = findViewById<LinearLayout>(R.id.musicButton)

        musicButton.setOnClickListener {
            val mainActivityIntent = Intent.makeMainSelectorActivity(
                Intent.ACTION_MAIN,
                Intent.CATEGORY_APP_MUSIC
            )

            startActivity(mainActivityIntent)
        }




    }


    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the activity's own teardown.
        presenter?.onDestroy()
    }

    private fun setToolbarBackgroundImage(pack: ImageData) {
        // Glide shows the placeholder while the URL loads; a null URL shows the placeholder
        // directly.
        if (pack.imageUrl != null) {
            Glide.with(this)
                .load(pack.imageUrl)
                .placeholder(R.drawable.pack_image_placeholder)
                .into(findViewById<ImageView>(R.id.collapsing_toolbar_bg))
        } else {
            val image = findViewById<ImageView>(R.id.collapsing_toolbar_bg)
            image.setImageResource(R.drawable.pack_image_placeholder)
        }
    }


    /**
     * opening the video in full screen mode
     */
    fun startFullScreenActivity(videoPlayer: YouTubePlayerView?, video: String?, currentDuration: Float?) {
        // The video id and the current position go to the full-screen activity as extras, and the
        // result comes back through onActivityResult.
        Intent(this, FullScreenVideoActivity::class.java).also {
            it.putExtra("video_extra", video)
            it.putExtra("duration_extra", currentDuration)
            startActivityForResult(it, FULL_SCREEN_REQUEST)
        }

        // The inline player leaves full-screen mode once the separate activity has been started.
        videoPlayer?.exitFullScreen()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code, or arriving when no player is recorded, are
        // ignored.
        if (requestCode == FULL_SCREEN_REQUEST && currentPlayerInstance != null) {
            // If the result has no duration extra, the stored position is kept: with 12.5 stored,
            // it stays 12.5. If there is no result intent, duration becomes null and playback
            // restarts from 0.
            val duration = data?.extras?.getFloat("duration_extra", currentDuration ?: 0f)
            currentDuration = duration

            currentPlayerInstance?.seekTo(duration ?: 0f)
            // Playback resumes right after the seek.
            currentPlayerInstance?.play()
        }
    }


}
