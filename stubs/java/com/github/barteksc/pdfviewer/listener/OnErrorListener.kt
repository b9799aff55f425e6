// Stand-in for the android-pdf-viewer library (com.github.barteksc:android-pdf-viewer), which no
// registry here serves. Written from the app's callers; only what they use.
package com.github.barteksc.pdfviewer.listener

/** Told when a document cannot be opened or drawn. */
interface OnErrorListener {
    fun onError(t: Throwable?)
}
