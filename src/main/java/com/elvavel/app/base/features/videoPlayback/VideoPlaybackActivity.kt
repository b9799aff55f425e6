/*
 * Plays one video full-screen with ExoPlayer, taking its URL from the launching intent's extras.
 * onCreate reads the URL once. startPlayer builds a player capped at SD resolution, resolves the
 * URL against the base endpoint and binds the player to the layout's view. releasePlayer saves the
 * position, window and autoplay flag into fields that the next startPlayer reads back. Above
 * Marshmallow the player lives from onStart to onStop, and at or below it from onResume to
 * onPause, while a shared listener logs each playback state change.
 */
package com.elvavel.app.base.features.videoPlayback

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.resource.HttpClient
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import timber.log.Timber
import kotlinx.android.synthetic.main.activity_video_playback.*
import javax.inject.Inject

class VideoPlaybackActivity: BaseActivity("VideoPlaybackActivity") {
    @Inject
    lateinit var httpClientLimitedDI: HttpClient

    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    /**
     * releasePlayer writes these three fields and startPlayer reads them, so a stop/start cycle
     * resumes where playback stood; the defaults start window 0 at 0 ms and play at once.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition = 0L
    /**
     * Created once in onCreate and reused, so the same instance is added in startPlayer and
     * removed in releasePlayer.
     */
    private lateinit var playbackStateListener: PlaybackStateListener
    /**
     * Reassigned by each startPlayer call; releasePlayer reads it, so it relies on startPlayer
     * having run first.
     */
    private lateinit var player: SimpleExoPlayer
    /**
     * Null when the intent has no VIDEO_URL extra, and passed as is to resolveApiUrl.
     */
    private var videoUrl: String ?= null

    private fun readVideoUrl() {
        videoUrl = intent.extras?.getString("VIDEO_URL")
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        // Reapplied on every onResume, so the bars are hidden again each time the screen returns;
        // the layout flags let content extend under the hidden status and navigation bars.
        video_view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    private fun startPlayer() {
        // Initialize Track Selector
        val trackSelector = DefaultTrackSelector(this)
        // Caps track selection at SD size, so when a source offers several video tracks the
        // higher-resolution ones are not chosen.
        val pp = trackSelector.buildUponParameters()
        pp.setMaxVideoSizeSd()
        trackSelector.setParameters(pp)

        // Initialize Media Source (ExoPlayer's own HTTP stack; its OkHttp extension is not served)
        val dataSourceFactory = DefaultHttpDataSource.Factory()
        val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
        // The intent's URL is resolved against the BaseUrlProvider endpoint before parsing and is
        // loaded as a single progressive stream, not an adaptive one.
        val mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl.resolveApiUrl(mBaseUrlProvider.provideBaseUrlEndPoint()))))

        // Initialize Player
        val playerBuilder = SimpleExoPlayer.Builder(this)
        playerBuilder.setTrackSelector(trackSelector)
        player = playerBuilder.build()
        // The controller does not appear by itself at start, and next/previous are hidden because
        // only one item is ever loaded.
        video_view.controllerAutoShow = false
        video_view.setShowNextButton(false)
        video_view.setShowPreviousButton(false)

        // Bind player to view
        video_view.player = player

        // Load Media Source, supply flag of Autoplay & attach Play Back Listener
        player.setMediaSource(mediaSource)
        // Saved state is applied before prepare: after a stop/start with playbackPosition 42000,
        // seekTo resumes at 42 s instead of 0.
        player.setPlayWhenReady(playWhenReady)
        player.seekTo(currentWindow, playbackPosition)
        player.addListener(playbackStateListener)

        // Prepare to play
        player.prepare()
    }
    private fun releasePlayer() {
        // Read before release so the saved values reflect where playback stood at teardown.
        playbackPosition = player.currentPosition
        currentWindow = player.currentWindowIndex
        // The saved value is what startPlayer passes to player.setPlayWhenReady on the next start, so a recreated
        // player keeps this autoplay setting.
        playWhenReady = player.playWhenReady
        // The listener is detached first so no state change reaches it from a released player.
        player.removeListener(playbackStateListener)
        player.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_playback)
        readVideoUrl()
        playbackStateListener = PlaybackStateListener()
    }

    override fun onPause() {
        super.onPause()
        // At API 23 or lower, release pairs with the start in onResume; above it, onStop does the
        // release, so playback can go on while the activity is paused but still visible.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            startPlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        // Above API 23 the player is created here, pairing with the release in onStop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            startPlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun getScreenName(): String {
        return "Video Playback Screen"
    }

    class PlaybackStateListener : Player.EventListener {
        override fun onPlaybackStateChanged(state: Int) {
            // Maps the ExoPlayer state ints 1 to 4 to padded labels; any other value is logged as
            // unknown.
            val stateString: String = when (state) {
                1 -> "ExoPlayer.STATE_IDLE      -"
                2 -> "ExoPlayer.STATE_BUFFERING -"
                3 -> "ExoPlayer.STATE_READY     -"
                4 -> "ExoPlayer.STATE_ENDED     -"
                else -> "UNKNOWN_STATE             -"
            }
            Timber.tag("VideoPlaybackActivity").d("changed state to $stateString")
        }
    }
}
