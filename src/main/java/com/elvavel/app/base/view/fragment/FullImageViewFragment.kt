/*
 * Shows one attachment image full screen in a zoomable view, with an optional toolbar, an optional
 * download button and a details panel with name and date. Everything is driven by the argument
 * bundle that newInstance writes, which the lazy properties read on first use. onViewCreated loads
 * the image with Glide and creates rxPermissions before attaching DownloadClickListener, which
 * calls back into this fragment. It also routes touches on the image through a gesture detector
 * whose confirmed single tap toggles the details panel. onDestroyView removes that touch listener
 * again.
 */
package com.elvavel.app.base.view.fragment

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.zoompanimage.ZoomPanImageView
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.utils.AppDisplayHelper

class FullImageViewFragment : BaseFragment("FullImageViewFragment") {
    private var gestureDetector: GestureDetectorCompat? = null

    /**
     * Assigned in onViewCreated before the download listener is attached, so the listener can read
     * it on any click.
     */
    internal lateinit var rxPermissions: RxPermissions

    /**
     * Keys here must match those written in newInstance; with no arguments bundle each of these
     * lazies yields null.
     */
    internal val contentItem by lazy { arguments?.getParcelable<AttachmentsItem>("ContentItem") }
    /**
     * When newInstance got a null createdOn the key is absent, and Bundle.getLong returns 0, which
     * onViewCreated shows as an empty date.
     */
    private val createdOn by lazy { arguments?.getLong("createdOn") }
    private val attachmentType by lazy { arguments?.getBoolean("isAttachmenttype") }

    /**
     * Assumes the panel starts shown; each confirmed single tap flips it.
     */
    private var detailsVisible = true

    /**
     * Checked with == true, so missing arguments keep the bar and the download button hidden.
     */
    private val showAppBar by lazy { arguments?.getBoolean("YES_NO_BOOLEAN") }
    private val showDownloadButton by lazy { arguments?.getBoolean("SHOW_ATTACHMENT_DOWNLOAD_BUTTON") }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.background = ContextCompat.getDrawable(hostContext, R.color.black)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            // Back navigation pops the fragment back stack.
            hostActivity.supportFragmentManager.popBackStack()
        }
    }

    /**
     * Lazy, so the animation is loaded only on the first tap, when the fragment is attached and
     * hostContext is available.
     */
    private val slideUpAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            hostContext,
            R.anim.slide_up_comment_image
        )
    }
    private val slideDownAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            hostContext,
            R.anim.slide_down_comment_image
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_comment_display_image, container, false)
    }

    override fun onDestroyView() {
        // Runs before super while the view still exists, so requireView succeeds and the listener
        // holding the detector is dropped.
        requireView().findViewById<ZoomPanImageView>(R.id.zoom_pan_image_view).setOnTouchListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (showAppBar == true) {
            view.findViewById<View>(R.id.profile_layout_app_bar_id).visibility = VISIBLE
            setupToolbar()
        }
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        // Without a file URL nothing is loaded and the download button keeps its visibility from
        // the layout.
        contentItem?.fileUrl?.let { fileUrl ->
            val model: String? =
                UiExtensions.resolveApiUrl(
                    fileUrl,
                    baseUrlProvider.provideBaseUrlEndPoint()
                )
            // dontTransform applies no Glide transformation, so the zoom view gets the image as
            // decoded.
            GlideRequestManagers.with(this)
                .load(model).dontTransform().placeholder(R.drawable.placeholder_comment_holder)
                .into(view.findViewById<ZoomPanImageView>(R.id.zoom_pan_image_view))

            if (showDownloadButton == true) {
                view.findViewById<ImageView>(R.id.img_download_attahcments).visibility = VISIBLE
                view.findViewById<ImageView>(R.id.img_download_attahcments)
                    .setOnClickListener(DownloadClickListener(fileUrl, this))
            } else {
                view.findViewById<ImageView>(R.id.img_download_attahcments).visibility = GONE
            }
        }

        // Created before the touch listener below, which reads it on each event.
        gestureDetector = GestureDetectorCompat(hostActivity, GestureListener())

        view.findViewById<ZoomPanImageView>(R.id.zoom_pan_image_view)
            .setOnTouchListener(View.OnTouchListener { v, event ->
                gestureDetector?.apply {
                    onTouchEvent(event)
                }
                // Returning true claims the gesture from ACTION_DOWN on, so later events in the
                // sequence keep reaching the detector.
                true
            })
        // Null or false hides the details panel; only an explicit true shows the name and date.
        if (attachmentType != true) {
            view.findViewById<LinearLayout>(R.id.ll_comment_detail).visibility = GONE
        } else {
            view.findViewById<LinearLayout>(R.id.ll_comment_detail).visibility = VISIBLE
            view.findViewById<TextView>(R.id.img_comment_image_name).text = contentItem?.fileName
            createdOn?.let {
                // Zero means no date was passed, so the date text is cleared.
                if (it != 0L) {
                    view.findViewById<TextView>(R.id.tv_comment_image_date).text =
                        helper.formatDateTime(it)
                } else {
                    view.findViewById<TextView>(R.id.tv_comment_image_date).text = ""
                }
            }
        }

    }

    // A single tap slides the comment details panel out of or back into view.
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * GestureDetector confirms a single tap only after the double-tap timeout passes, so a
         * double tap does not toggle the panel.
         */
        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            if (detailsVisible) {
                // Only an animation is started; the panel's visibility stays as set in
                // onViewCreated, and view is null once the view is destroyed.
                view?.findViewById<LinearLayout>(R.id.ll_comment_detail)?.startAnimation(
                    slideDownAnimation
                )
                detailsVisible = false
            } else {
                view?.findViewById<LinearLayout>(R.id.ll_comment_detail)?.startAnimation(
                    slideUpAnimation
                )
                detailsVisible = true
            }
            return true
        }
    }

    /**
     * Called by DownloadClickListener when a permission was refused but a rationale should be
     * shown.
     */
    internal fun showAllowPermissionToast() {
        Toast.makeText(hostActivity, getString(R.string.allow_permission), Toast.LENGTH_SHORT).show()
    }

    /**
     * Called by DownloadClickListener for any other refusal.
     */
    internal fun showPermissionNotGrantedToast() {
        Toast.makeText(hostActivity, getString(R.string.permission_not_granted), Toast.LENGTH_SHORT)
            .show()
    }

    companion object Factory {
        /** The companion under the other names the screens call it by. */
        val factory: Factory get() = this
        val FACTORY: Factory get() = this
        /**
         * By default the details panel is shown, while the toolbar and the download button stay
         * hidden.
         */
        fun newInstance(
            ContentItem: AttachmentsItem? = null, createdOn: Long? = null,
            isAttachmenttype: Boolean = true, YES_NO_BOOLEAN: Boolean = false,
            SHOW_DOWNLOAD: Boolean = false
        ): FullImageViewFragment {
            val fragment = FullImageViewFragment()
            val bundle = Bundle().apply {
                // A null ContentItem is stored as null, so contentItem is null and no image or
                // download button is set up.
                putParcelable("ContentItem", ContentItem)
                // Skipped when createdOn is null; reading it back then gives 0.
                createdOn?.let { putLong("createdOn", it) }
                putBoolean("isAttachmenttype", isAttachmenttype)
                putBoolean("YES_NO_BOOLEAN", YES_NO_BOOLEAN)
                putBoolean("SHOW_ATTACHMENT_DOWNLOAD_BUTTON", SHOW_DOWNLOAD)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
