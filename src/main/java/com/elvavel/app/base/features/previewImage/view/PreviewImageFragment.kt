/*
 * Shows one image inside a shared-element move transition and reports taps on it. onCreate holds
 * the enter transition and sets the move animation. onViewCreated resolves the url argument
 * against baseUrlProvider.baseUrl, queues a Glide load with center crop, 4dp rounded corners and a
 * placeholder, then releases the transition. Arguments come from newInstance, and taps go to the
 * listener stored by setListener.
 */
package com.elvavel.app.base.features.previewImage.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import javax.inject.Inject

class PreviewImageFragment : BaseFragment(TAG) {

    private var listener: ImageClickListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val jsonArray = arguments?.getString("details")
        // The raw url goes to the listener, the resolved one is loaded
        val url = arguments?.getString("EXTRA_URL")
        // A missing url leaves imageUrl null, so Glide gets a null model and no remote request is
        // made.
        val imageUrl = url?.let {
            UiExtensions.resolveApiUrl(it, baseUrlProvider.baseUrl)
        }
        val requestBuilder = GlideRequestManagers.with(this)
            .load(imageUrl)
            .transform(
                CenterCrop(),
                RoundedCorners(DimensionUtils.dpToPx(baseActivity, 4F))
            ).placeholder(R.drawable.placeholder_comment_holder)
        requestBuilder.into(requireView().findViewById<ImageView>(R.id.preview_image))
        // This runs right after the request is queued, not when the image arrives, so the
        // transition can play while the placeholder is still shown.
        startPostponedEnterTransition()
        requireView().findViewById<ImageView>(R.id.preview_image)?.setOnClickListener {
            // With no listener set, the tap does nothing; the listener lives only in this field,
            // not in the arguments.
            listener?.onImageClick(url)
        }
        requireView().findViewById<LinearLayout>(R.id.layout_back).setOnClickListener {
            baseActivity.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val factory: Companion get() = this
        private val TAG: String = PreviewImageFragment::class.java.simpleName
        /**
         * Either value may be null, and these keys must match the ones read in onViewCreated.
         */
        fun newInstance(imageUrl: String?, jsonArray: String?): PreviewImageFragment {
            val fragment = PreviewImageFragment()
            val args = Bundle()
            args.putString("details", jsonArray)
            args.putString("EXTRA_URL", imageUrl)
            fragment.arguments = args
            return fragment
        }
    }

    interface ImageClickListener {
        fun onImageClick(url: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is paired with startPostponedEnterTransition in onViewCreated; without that call
        // the enter transition stays held.
        postponeEnterTransition()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transition: Transition =
                TransitionInflater.from(context)
                    .inflateTransition(android.R.transition.move)
            sharedElementEnterTransition = transition
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with a null parent, so the container passed in does not supply the
        // root's layout params.
        return View.inflate(
            baseContext,
            R.layout.fragment_preview_image, null
        )
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    fun setListener(listener: ImageClickListener?) {
        this.listener = listener
    }
}
