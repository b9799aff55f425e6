package com.elvavel.app.base.workers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.elvavel.app.R

/** Title : Broadcast receiver to receive download complete notification event
 *  Details : This receiver receives notification when a download is complete
 *            Then displays a message that the file has been downloaded
 */
class DownloadCompletedReceiver : BroadcastReceiver() {

    /**
     * Title : Overridden function to receive the system broadcast and handle it
     *         Shows a toast
     *
     * @param context : application context
     * @param intent : intent with required info about the broadcast
     */
    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        // Context is nullable in this signature and no toast can be built without it. The intent
        // is never read, so any delivered broadcast shows the message.
        context?.let {
            Toast.makeText(it, context.getString(R.string.download_completed), Toast.LENGTH_SHORT).show()
        }
    }
}
