/*
 * Logs the MediaPlayer error codes through Timber and returns true, so the player treats the error
 * as handled and does not call its completion listener.
 */
package com.elvavel.app.features.announcement.view.activity

import android.media.MediaPlayer

internal object VideoErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        timber.log.Timber.e("Unable to play video, what: %d, extra: %d", what, extra)
        return true
    }
}
