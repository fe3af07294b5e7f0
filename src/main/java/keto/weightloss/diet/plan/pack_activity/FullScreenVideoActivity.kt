/*
 * Plays a YouTube video in an immersive full-screen activity, starting at a position given by the
 * caller and returning the last reached position when it closes. onCreate hides the system bars,
 * reads the video string and start time from the intent, and registers a player listener. When the
 * player is ready, the listener loads the video at currentDuration, and each onCurrentSecond tick
 * then overwrites currentDuration. Pressing back or rotating to portrait returns currentDuration
 * with RESULT_OK, and pausing the activity pauses the player.
 */
package keto.weightloss.diet.plan.pack_activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.getVideoId

class FullScreenVideoActivity : AppCompatActivity() {
    /**
     * Set only in onReady, so it stays null until the player is ready.
     */
    var youTubePlayer: YouTubePlayer? = null
    /**
     * Playback position in seconds. It starts as the caller's start time, or 0 if none was sent,
     * and holds the latest played second afterwards.
     */
    var currentDuration = 0F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.apply {
            // IMMERSIVE_STICKY lets a swipe show the bars for a moment without leaving immersive
            // mode.
            systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        setContentView(R.layout.activity_full_screen_video)

        // If this is null, onReady loads no video.
        val videoUrl = intent.getStringExtra("video_extra")
        currentDuration = intent.getFloatExtra("duration_extra", 0F)

        // Registers the view as a lifecycle observer, so it is tied to this activity's lifecycle.
        lifecycle.addObserver(findViewById<YouTubePlayerView>(R.id.youtube_player_view))
        findViewById<YouTubePlayerView>(R.id.youtube_player_view).enterFullScreen()
        // Both callbacks are empty, so full-screen changes on the view leave the activity
        // unchanged.
        findViewById<YouTubePlayerView>(R.id.youtube_player_view).addFullScreenListener(object : YouTubePlayerFullScreenListener {
            override fun onYouTubePlayerEnterFullScreen() {
            }

            override fun onYouTubePlayerExitFullScreen() {
            }
        })

        findViewById<YouTubePlayerView>(R.id.youtube_player_view).addYouTubePlayerListener(object : YouTubePlayerListener {
            override fun onApiChange(youTubePlayer: YouTubePlayer) {
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                // For example, at 42.5 s of playback currentDuration becomes 42.5, and a later
                // exit returns 42.5.
                currentDuration = second
            }

            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {

            }

            override fun onPlaybackQualityChange(
                youTubePlayer: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality
            ) {
            }

            override fun onPlaybackRateChange(
                youTubePlayer: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate
            ) {
            }

            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Stored so that onPause can pause it.
                this@FullScreenVideoActivity.youTubePlayer = youTubePlayer;
                // Starts at the passed time; for example, a duration_extra of 30 starts playback
                // at 30 s.
                videoUrl?.let { youTubePlayer.loadVideo(it.getVideoId(), currentDuration) }
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
            }

            override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
            }

            override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a change to portrait closes the activity; other orientations leave it open.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen()
        }
    }

    private fun exitFullScreen() {
        // The position goes back under the same key it was read from.
        setResult(Activity.RESULT_OK, Intent().putExtra("duration_extra", currentDuration))
        finish()
    }

    /**
     * super is not called, so back always goes through exitFullScreen and sets the result first.
     */
    override fun onBackPressed() {
        exitFullScreen()
    }

    override fun onPause() {
        super.onPause()
        // If the player is not ready yet, the safe call does nothing.
        youTubePlayer?.pause()
    }
}
