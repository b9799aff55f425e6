// Stand-in for the android-pdf-viewer library (com.github.barteksc:android-pdf-viewer), which no
// registry here serves. Written from the app's callers; only what they use. Pages are drawn with
// the platform's android.graphics.pdf.PdfRenderer.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import java.io.File
import java.io.InputStream

/**
 * Shows a PDF document as a vertical list of its pages, scaled to the view's width.
 * pdfView.fromStream(stream).onError(listener).spacing(px).load().
 */
class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun fromStream(stream: InputStream?): Configurator = Configurator(stream)

    inner class Configurator internal constructor(private val stream: InputStream?) {
        private var onErrorListener: OnErrorListener? = null
        private var spacing = 0

        fun onError(listener: OnErrorListener?): Configurator = apply { onErrorListener = listener }

        fun spacing(spacingPx: Int): Configurator = apply { spacing = spacingPx }

        // Everything happens here on the calling thread, with every page opened and drawn at once,
        // whereas the library decodes the document in the background and draws pages as they come
        // into view.
        fun load() {
            pages.removeAllViews()
            try {
                val input = stream ?: throw IllegalArgumentException("No document")
                val file = File.createTempFile("document", ".pdf", context.cacheDir)
                input.use { source -> file.outputStream().use { source.copyTo(it) } }
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                    PdfRenderer(descriptor).use { renderer ->
                        val targetWidth = if (width > 0) width else resources.displayMetrics.widthPixels
                        for (index in 0 until renderer.pageCount) {
                            renderer.openPage(index).use { page ->
                                val height = (targetWidth.toLong() * page.height / page.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
                                val bitmap = Bitmap.createBitmap(targetWidth, height, Bitmap.Config.ARGB_8888)
                                bitmap.eraseColor(Color.WHITE)
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                pages.addView(ImageView(context).apply {
                                    adjustViewBounds = true
                                    setImageBitmap(bitmap)
                                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                    if (index > 0) topMargin = spacing
                                })
                            }
                        }
                    }
                }
                file.delete()
            } catch (t: Throwable) {
                // With no listener set, the error is dropped silently, whereas the library logs
                // it.
                onErrorListener?.onError(t)
            }
        }
    }
}
