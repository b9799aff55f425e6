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
import h.c.a.b.a2.a.b
import h.c.a.b.e2.d0
import h.c.a.b.g1
import h.c.a.b.g2.f_2
import h.c.a.b.h2.h0
import h.c.a.b.q1
import h.c.a.b.u0
import kotlinx.android.synthetic.main.activity_video_playback.*

class VideoPlaybackActivity: BaseActivity("VideoPlaybackActivity") {
    lateinit var httpClientLimitedDI: HttpClient

    lateinit var mBaseUrlProvider: BaseUrlProvider

    private var playWhenReady = true
    private lateinit var playbackStateListener: PlaybackStateListener
    private lateinit var player: q1
    private var videoUrl: String ?= null

    private fun readVideoUrl() {
        videoUrl = intent.extras?.getString("VIDEO_URL")
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        // Reapplied on every onResume. IMMERSIVE_STICKY lets the hidden bars show briefly on a
        // swipe and then hide again.
        video_view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    private fun startPlayer() {
        // Initialize Track Selector
        val trackSelector = f_2(this)
        val pp = trackSelector.m()
        pp.i()
        trackSelector.L(pp)

        // Initialize Media Source
        val dataSourceFactory = b(httpClientLimitedDI.provideHttpClient())
        val mediaSourceFactory = d0.b(dataSourceFactory)
        // videoUrl stays null when the intent has no "VIDEO_URL" extra. It is resolved against the
        // base endpoint before parsing.
        val mediaSource = mediaSourceFactory.a(u0.b(Uri.parse(videoUrl.resolveApiUrl(mBaseUrlProvider.provideBaseUrlEndPoint()))))

        // Initialize Player
        val playerBuilder = q1.b(this)
        playerBuilder.v(trackSelector)
        player = playerBuilder.u()
        // Only one media source is ever loaded, so the next and previous buttons are hidden.
        video_view.controllerAutoShow = false
        video_view.setShowNextButton(false)
        video_view.setShowPreviousButton(false)

        // Bind player to view
        video_view.player = player

        // Load Media Source, supply flag of Autoplay & attach Play Back Listener
        player.V0(mediaSource)
        player.A(playWhenReady)
        player.r(playbackStateListener)

        // Prepare to play
        player.f()
    }
    private fun releasePlayer() {
        player.Z()
        player.x()
        // The saved value is what startPlayer passes to player.A on the next start, so a recreated
        // player keeps this autoplay setting.
        playWhenReady = player.j()
        player.w(playbackStateListener)
        player.R0()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_playback)
        readVideoUrl()
        // startPlayer attaches this listener, so it must exist before the first onStart or
        // onResume.
        playbackStateListener = PlaybackStateListener()
    }

    override fun onPause() {
        super.onPause()
        if (h0.a_4 <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        // Player setup is split by API level: on M and below it runs from onResume to onPause, and
        // above M from onStart to onStop. Each start must be matched by the release in the paired
        // callback.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            startPlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        // Above M the player is created here and released in onStop, so it also lives while the
        // activity is visible but paused.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            startPlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (h0.a_4 > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun getScreenName(): String {
        return "Video Playback Screen"
    }

    class PlaybackStateListener : g1.a {
        override fun t(state: Int) {
            // States 1 to 4 get padded labels so the log lines line up. Any other value is logged
            // as unknown.
            val stateString: String = when (state) {
                1 -> "ExoPlayer.STATE_IDLE      -"
                2 -> "ExoPlayer.STATE_BUFFERING -"
                3 -> "ExoPlayer.STATE_READY     -"
                4 -> "ExoPlayer.STATE_ENDED     -"
                else -> "UNKNOWN_STATE             -"
            }
            t.a.a.a("VideoPlaybackActivity","changed state to $stateString")
        }
    }
}
