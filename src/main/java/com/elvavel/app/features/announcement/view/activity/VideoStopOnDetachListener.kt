/*
 * When a RecyclerView row leaves the window, stops its video, rewinds it to 1 ms and shows its
 * play button again.
 */
package com.elvavel.app.features.announcement.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R

internal class VideoStopOnDetachListener : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewDetachedFromWindow(view: View) {
        val video = view.findViewById<VideoView>(R.id.announcement_video_view)
        val videoPlay = view.findViewById<ImageView>(R.id.play_button)
        // A row that lacks either the video view or the play button is skipped, and attach events
        // do nothing.
        video?.let {
            videoPlay?.apply {
                video.stopPlayback()
                video.seekTo(1)
                videoPlay.visibility = View.VISIBLE
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
    }
}
