/*
 * Shows a bottom sheet with a short summary of one user's profile, looked up by the id passed
 * through the factory. The id is read from the arguments once the view exists. It is then sent to
 * the activity-scoped view model, and the LiveData that comes back drives the shimmer loader, the
 * data group, and either the bound text fields or a retry snackbar. Tapping the photo switches its
 * height between two sizes with an animation, and the "view full profile" link opens the full
 * profile screen for the same id.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.base.viewmodel.BaseBottomSheetDialogFragment
import com.elvavel.app.features.userprofile.model.onboarding.OnBoardingResponse
import com.elvavel.app.features.userprofile.model.onboarding.OnBoardingResponseObject
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.userprofile.viewmodel.OnBoardingViewModel
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.resource.Resource

import javax.inject.Inject

class QuickProfileViewBottomSheetFragment : BaseBottomSheetDialogFragment("QUICK PROFILE VIEW") {

    /**
     * Stores the id under the key "Id", which is the same key readArguments reads back.
     */
    companion object Factory {
        fun newInstance(id : Long): QuickProfileViewBottomSheetFragment {
            val fragment = QuickProfileViewBottomSheetFragment()
            val args = Bundle()
            args.putLong("Id", id)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built in onCreate from the host activity's store, so it exists before onViewCreated starts
     * any fetch.
     */
    lateinit var mQuickViewProfileViewModel: OnBoardingViewModel
    private var rootView: View? = null
    /**
     * Stays null until readArguments runs, so neither a load nor a retry starts without arguments.
     */
    private var userId: Long? = null
    private var profileData: OnBoardingResponseObject? = null
    /**
     * False means the next tap grows the image to 360dp, and true means it shrinks it to 300dp.
     */
    private var imageExpanded = false
    /**
     * Kept so that a new load can first dismiss the snackbar a failed load left on screen.
     */
    private var snackbar : Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, or the custom theme will not apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = mActivity.layoutInflater.inflate(R.layout.layout_quick_profile_view, null)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the load, because loadQuickProfile and the navigation click both depend on
        // userId.
        readArguments()

        userId?.let(::loadQuickProfile)
        setupImageClick()
        setupProfileNavigation()
    }

    /**
     * Shows the shimmer and hides the data group while the request is in flight, then reverses
     * both on the first emission, whatever the outcome.
     */
    private fun loadQuickProfile(id: Long) {

        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        requireView().findViewById<Group>(R.id.group_quick_data).visibility = View.GONE
        UiExtensions.logDebug("QUICK PROFILE VIEW", "GET Quick profile INFO", "FETCH quick profile", lifecycle.currentState)
        // Each call, including each retry, registers another observer on the LiveData that
        // fetchOnBoarding returns.
        mQuickViewProfileViewModel.fetchOnBoarding(id)
            .observe(this, Observer<Resource<OnBoardingResponse>> { resource ->
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
                requireView().findViewById<Group>(R.id.group_quick_data).visibility = View.VISIBLE
                UiExtensions.logDebug(
                    "QUICK PROFILE VIEW",
                    "fetchQuickProfileInfo: $resource : fetchQuickProfileInfo",
                    "statusCode: ${resource?.data?.status?.code} ",
                    lifecycle.currentState
                )

                // A null resource or a transport error gets the generic retry snackbar, with no
                // message from the server.
                if (resource == null || resource.isError) {
                    snackbar = showSnackBarWithRetry(requireView().findViewById<NestedScrollView>(R.id.quick_profile_nested_scroll))

                } else if (resource.data?.status?.code != 1000) {
                    snackbar = showSnackBarWithRetry(
                        requireView().findViewById<NestedScrollView>(R.id.quick_profile_nested_scroll),
                        resource.data?.status?.desc
                    )
                } else {
                    // Only this branch stores profileData, so the fields are bound only when the
                    // response succeeds.
                    profileData = resource.data?.responseObject
                    bindProfileData()
                }
            })
    }

    /**
     * Reruns the whole load for the same id, so the shimmer comes back and the old snackbar is
     * dismissed.
     */
    override fun onRetry() {
        userId?.let(::loadQuickProfile)
    }

    private fun readArguments() {
        arguments?.let {
            // Bundle.getLong returns 0 when the key is missing, so a bundle without "Id" still
            // starts a fetch for id 0.
            userId = it.getLong("Id")
        }
    }

    /**
     * Every missing value falls back to the dash string, and the team shows only the first entry
     * of userTeam.
     */
    private fun bindProfileData() {
        val data = profileData
        // With no profileImg, no Glide request starts, and the ImageView keeps whatever the layout
        // gives it.
        data?.profileImg?.let { loadProfileImage(it) }
        rootView?.findViewById<TextView>(R.id.txt_quick_profile_name)?.text =
            data?.name ?: getString(R.string.dash)
        rootView?.findViewById<TextView>(R.id.txt_quick_profile_team)?.text =
            data?.userTeam?.getOrNull(0)?.teamName ?: getString(R.string.dash)
        rootView?.findViewById<TextView>(R.id.txt_quick_profile_designation)?.text =
            data?.userDesignation ?: getString(R.string.dash)
        rootView?.findViewById<TextView>(R.id.txt_quick_profile_reporting_manager)?.text =
            data?.reportingManager?.name ?: getString(R.string.dash)
        rootView?.findViewById<TextView>(R.id.txt_quick_profile_job_function)?.text =
            data?.jobFunction?.name ?: getString(R.string.dash)
        rootView?.findViewById<TextView>(R.id.txt_quick_profile_email)?.text =
            data?.email ?: getString(R.string.dash)
    }

    private fun loadProfileImage(path: String) {
        // Turns the stored path into a full URL using the injected base URL.
        val imageUrl = UiExtensions.resolveApiUrl(path, mBaseUrlProvider.baseUrl)
        GlideRequestManagers.with(this)
            .load(imageUrl)
            .placeholder(R.drawable.vector_people_circle)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide put the loaded drawable into the ImageView as usual.
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean = false

                // Returning true marks the failure as handled, so Glide does not call the target's
                // failure handling and the placeholder stays visible.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean = true
            })
            .into(rootView?.findViewById<ImageView>(R.id.img_quick_profile)!!)
    }

    /**
     * Both branches start from the image's current height, so a tap during a running animation
     * continues from the height at that moment.
     */
    private fun setupImageClick() {
        UiExtensions.setSafeOnClickListener(requireView().findViewById<ImageView>(R.id.img_quick_profile)) {
            if (imageExpanded) {
                animateImageHeight(requireView().findViewById<ImageView>(R.id.img_quick_profile),
                    requireView().findViewById<ImageView>(R.id.img_quick_profile).height,
                    DimensionUtils.dpToPx(hostContext, 300f)
                )
                imageExpanded = false
            } else {
                animateImageHeight(requireView().findViewById<ImageView>(R.id.img_quick_profile),
                    requireView().findViewById<ImageView>(R.id.img_quick_profile).height,
                    DimensionUtils.dpToPx(hostContext, 360f)
                )
                imageExpanded = true
            }
        }
    }

    /**
     * Passes the same userId on to UserProfileActivity under the key "Id".
     */
    private fun setupProfileNavigation() {
        requireView().findViewById<TextView>(R.id.txt_view_full_profile).setOnClickListener {
            val intent = Intent(hostContext, UserProfileActivity::class.java).apply {
                putExtra("Id", userId)
            }
            startActivity(intent)
        }
    }

    /**
     * Because the view model is scoped to mActivity, it is shared with the activity and outlives
     * this sheet being dismissed.
     */
    private fun initViewModel() {
        mQuickViewProfileViewModel = ViewModelProvider(mActivity, viewModelFactory)
            .get(OnBoardingViewModel::class.java)
    }

    /**
     * Animates the view's layout height over 500ms. For example, going from 300dp to 360dp steps
     * the height through the values in between.
     */
    private fun animateImageHeight(view: View, from: Int, to: Int) {
        val animator = ValueAnimator.ofInt(from, to).setDuration(500)
        animator.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            view.layoutParams.height = value
            // Changing layoutParams alone does not trigger a new measure, so requestLayout is
            // needed for each step to show.
            view.requestLayout()
        }
        val set = AnimatorSet().apply {
            interpolator = AccelerateDecelerateInterpolator()
            play(animator)
        }
        // The ValueAnimator is started on its own, so it runs with its own default interpolator.
        animator.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
