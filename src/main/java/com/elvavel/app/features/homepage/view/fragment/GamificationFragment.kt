/*
 * Shows a homepage card of the user's badges, switching between an earned view and a can-earn view
 * on each load. fetchBadges hides every result section, starts the shimmer loader and flips a
 * stored boolean. It then observes the view model's badge LiveData, whose observer picks the
 * exception view, the earned-all panel, showEarnedBadges or showCanEarnBadges. Both show methods
 * rebuild their container from createBadgeView, skipping disabled badges. The view model is
 * created in onCreate, before onViewCreated first calls fetchBadges, which needs both the view
 * model and the view.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.di.badge.model.GamificationBadgeHelper
import com.elvavel.app.features.gamification.model.GetUserBadgesResponse
import com.elvavel.app.features.gamification.view.activity.BadgeActivity
import com.elvavel.app.viewmodel.BadgesViewModel as GamificationViewModel
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 * The inner size in the observer's achieved branch shadows the outer size read from
 * totalBadgesCount; this suppression keeps that shadowing without a warning.
 */
@Suppress("NAME_SHADOWING")
class GamificationFragment : HomePageBaseFragment(TAG) {

    /**
     * Assigned in initViewModel from onCreate, which runs before onViewCreated, so it is set by
     * the time fetchBadges first reads it.
     */
    private lateinit var gamificationViewModel: GamificationViewModel

    /**
     * Keeps the LiveData from the last main request so the next fetchBadges can detach its
     * observers first; otherwise observers from earlier loads would stay attached and could
     * overwrite a newer result.
     */
    private var badgesLiveData: LiveData<Resource<GetUserBadgesResponse>>? = null

    /**
     * Set only by the second request in showEarnedBadges, and detached at the start of every
     * fetchBadges for the same reason as badgesLiveData.
     */
    private var fallbackBadgesLiveData: LiveData<Resource<GetUserBadgesResponse>>? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mCustomPreferences: PreferenceStore<Any>

    @Inject
    lateinit var mGamificationBadgeHelper: GamificationBadgeHelper

    companion object {
        /**
         * Passed to the HomePageBaseFragment constructor.
         */
        private val TAG = GamificationFragment::class.java.simpleName
    }

    private fun initViewModel() {
        // The provider is scoped to this fragment, so the same view model instance is returned for
        // as long as the fragment lives.
        val dashboardViewModel = ViewModelProvider(this, viewModelFactory)
        gamificationViewModel = dashboardViewModel.get(GamificationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_gamification_homepage, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fetchBadges calls requireView and uses viewLifecycleOwner, so it can only run once the
        // view exists.
        fetchBadges()

        requireView().findViewById<LinearLayout>(R.id.gamification_homepage_layout).setOnClickListener {
            requireActivity().startActivity(Intent(requireContext(), BadgeActivity::class.java))
        }
    }

    /**
     * Builds one badge column: an 80x60dp icon above an 80dp-wide name of at most two lines,
     * ellipsized at the end, with an 8dp right margin on both so neighbouring columns stay apart.
     */
    private fun createBadgeView(badgeId: String?, badgeName: String?): LinearLayout {
        val context = requireContext()

        val badgeLayout = LinearLayout(context)
        badgeLayout.orientation = LinearLayout.VERTICAL

        val badgeImageView = ImageView(context)
        val params = LinearLayout.LayoutParams(DimensionUtils.dpToPx(context, 80f), DimensionUtils.dpToPx(context, 60f))
        params.setMargins(0, 0, DimensionUtils.dpToPx(context, 8f), 0)
        badgeImageView.layoutParams = params

        badgeImageView.setImageDrawable(
            AppCompatResources.getDrawable(requireContext(), mGamificationBadgeHelper.getBadgeIcon(badgeId ?: ""))
        )
        // With the icon neither clickable nor focusable, taps are not consumed by it and reach the
        // container's click listener.
        badgeImageView.isClickable = false
        badgeImageView.isFocusable = false

        badgeLayout.addView(badgeImageView)

        val badgeNameTextView = TextView(context)
        val nameParams = LinearLayout.LayoutParams(DimensionUtils.dpToPx(context, 80f), LinearLayout.LayoutParams.WRAP_CONTENT)
        nameParams.setMargins(0, 0, DimensionUtils.dpToPx(context, 8f), 0)
        badgeNameTextView.layoutParams = nameParams
        badgeNameTextView.text = badgeName
        badgeNameTextView.ellipsize = TextUtils.TruncateAt.END
        badgeNameTextView.maxLines = 2
        badgeNameTextView.gravity = Gravity.CENTER_HORIZONTAL
        badgeLayout.addView(badgeNameTextView)

        return badgeLayout
    }

    private fun fetchBadges() {
        // Every result section starts hidden, so while loading only the shimmer shows; each
        // observer branch then turns on at most one section.
        requireView().findViewById<View>(R.id.layout_gamification_exception_view).visibility = View.GONE
        requireView().findViewById<View>(R.id.gamification_can_earn_layout).visibility = View.GONE
        requireView().findViewById<View>(R.id.gamification_have_earned_layout).visibility = View.GONE
        requireView().findViewById<View>(R.id.gamification_earned_all).visibility = View.GONE

        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_gamification_loader).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_gamification_loader).startShimmer()

        // Alternates between achieved and not yet achieved badges on each load
        val showAchieved = if (mCustomPreferences.contains("HOMEPAGE_SHOW_ACHIEVED")) {
            mCustomPreferences.getBoolean("HOMEPAGE_SHOW_ACHIEVED").also {
                mCustomPreferences.putBoolean("HOMEPAGE_SHOW_ACHIEVED", !it)
            }
        } else {
            // No stored value means a first load: show achieved badges now and store false. The
            // next load reads false, stores true and shows not-achieved badges, and so on.
            mCustomPreferences.putBoolean("HOMEPAGE_SHOW_ACHIEVED", false)
            true
        }

        // Retry and refresh also come through here, so each of them flips the mode as well.
        badgesLiveData?.removeObservers(viewLifecycleOwner)
        fallbackBadgesLiveData?.removeObservers(viewLifecycleOwner)
        // The user id is read from preferences on every load.
        gamificationViewModel.getUserBadges(
            mCustomPreferences.getLong("userId"),
            showAchieved
        ).also { badgesLiveData = it }.observe(viewLifecycleOwner, object : Observer<Resource<GetUserBadgesResponse>> {
            override fun onChanged(resource: Resource<GetUserBadgesResponse>?) {
                // A null or error resource stops the shimmer and shows the exception view; no
                // section is made visible.
                if (resource == null || resource.isError) {
                    hideShimmer()
                    showExceptionView(
                        requireView().findViewById<View>(R.id.layout_gamification_exception_view),
                        tag = "fetchList"
                    )
                    return
                }
                // This is an Int?, so a missing count or missing data is not equal to 0 and falls
                // through; only an exact 0 stops here, leaving the card with just its static
                // parts.
                val size = resource.data?.badgeResponseBean?.totalBadgesCount
                if (size == 0) {
                    hideShimmer()
                    return
                }
                if (showAchieved) {
                    val size = resource.data?.badgeResponseBean?.activeBadges?.size ?: 0
                    // With 5 of 5 badges achieved the earned-all panel shows; with 2 of 5 the
                    // earned list shows. If data is missing, both sides become 0 and earned-all
                    // shows.
                    if (size == (resource.data?.badgeResponseBean?.totalBadgesCount ?: 0)) {
                        hideShimmer()
                        requireView().findViewById<View>(R.id.gamification_can_earn_layout).visibility = View.GONE
                        requireView().findViewById<View>(R.id.gamification_have_earned_layout).visibility = View.GONE
                        requireView().findViewById<View>(R.id.gamification_earned_all).visibility = View.VISIBLE
                    } else {
                        showEarnedBadges(resource.data)
                    }
                } else {
                    // Here the same activeBadges field comes from the not-achieved request; an
                    // empty list means nothing is left to earn. A null list reads as not empty and
                    // goes to showCanEarnBadges.
                    if (resource.data?.badgeResponseBean?.activeBadges?.isEmpty() == true) {
                        hideShimmer()
                        requireView().findViewById<View>(R.id.gamification_can_earn_layout).visibility = View.GONE
                        requireView().findViewById<View>(R.id.gamification_have_earned_layout).visibility = View.GONE
                        requireView().findViewById<View>(R.id.gamification_earned_all).visibility = View.VISIBLE
                    } else {
                        showCanEarnBadges(resource.data)
                    }
                }
            }
        })
    }

    /**
     * With no achieved badges, such as 0 of 5, it asks for the not-achieved list instead and shows
     * it as can-earn. This is the only path that sends a second request.
     */
    private fun showEarnedBadges(responseData: GetUserBadgesResponse?) {
        val size = responseData?.badgeResponseBean?.activeBadges?.size ?: 0
        if (size == 0) {
            gamificationViewModel.getUserBadges(
                mCustomPreferences.getLong("userId"),
                false
            ).also { fallbackBadgesLiveData = it }.observe(viewLifecycleOwner, object : Observer<Resource<GetUserBadgesResponse>> {
                // An error shows the exception view; otherwise the data goes straight to
                // showCanEarnBadges without the empty or earned-all checks of the main observer.
                override fun onChanged(resource: Resource<GetUserBadgesResponse>) {
                    if (resource.isError) {
                        hideShimmer()
                        showExceptionView(
                            requireView().findViewById<View>(R.id.layout_gamification_exception_view),
                            tag = "fetchList"
                        )
                        return
                    }
                    showCanEarnBadges(resource.data)
                }
            })
        } else {
            hideShimmer()
            requireView().findViewById<View>(R.id.gamification_can_earn_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.gamification_earned_all).visibility = View.GONE
            requireView().findViewById<View>(R.id.gamification_have_earned_layout).visibility = View.VISIBLE

            requireView().findViewById<View>(R.id.gamification_have_earned_layout).findViewById<TextView>(R.id.view_all_earned_badges).setOnClickListener {
                requireActivity().startActivity(Intent(requireContext(), BadgeActivity::class.java))
            }

            // The container is cleared before it is filled, so a reload does not repeat badges
            // left from the previous one.
            requireView().findViewById<View>(R.id.gamification_have_earned_layout).findViewById<LinearLayout>(R.id.earned_badges_container).removeAllViews()
            responseData?.badgeResponseBean?.activeBadges?.forEach {
                // Badges the helper reports as disabled are skipped; if every badge is disabled,
                // the section is still shown with an empty container.
                if (mGamificationBadgeHelper.isBadgeEnabled(it.badgeId)) {
                    requireView().findViewById<View>(R.id.gamification_have_earned_layout).findViewById<LinearLayout>(R.id.earned_badges_container).addView(createBadgeView(it.badgeId, it.name))
                }
            }

            // The container opens the same BadgeActivity as the view-all link and the whole card.
            requireView().findViewById<View>(R.id.gamification_have_earned_layout).findViewById<LinearLayout>(R.id.earned_badges_container).setOnClickListener {
                requireActivity().startActivity(Intent(requireContext(), BadgeActivity::class.java))
            }
        }
    }

    /**
     * This always hides the shimmer and shows the can-earn section, even when the list is null or
     * empty.
     */
    private fun showCanEarnBadges(responseData: GetUserBadgesResponse?) {
        hideShimmer()
        requireView().findViewById<View>(R.id.gamification_have_earned_layout).visibility = View.GONE
        requireView().findViewById<View>(R.id.gamification_earned_all).visibility = View.GONE

        requireView().findViewById<View>(R.id.gamification_can_earn_layout).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.gamification_can_earn_layout).findViewById<TextView>(R.id.view_all_can_earn_badges).setOnClickListener {
            requireActivity().startActivity(Intent(requireContext(), BadgeActivity::class.java))
        }

        requireView().findViewById<View>(R.id.gamification_can_earn_layout).findViewById<LinearLayout>(R.id.can_earn_badges_container).removeAllViews()
        responseData?.badgeResponseBean?.activeBadges?.forEach {
            if (mGamificationBadgeHelper.isBadgeEnabled(it.badgeId)) {
                requireView().findViewById<View>(R.id.gamification_can_earn_layout).findViewById<LinearLayout>(R.id.can_earn_badges_container).addView(createBadgeView(it.badgeId, it.name))
            }
        }

        requireView().findViewById<View>(R.id.gamification_can_earn_layout).findViewById<LinearLayout>(R.id.can_earn_badges_container).setOnClickListener {
            requireActivity().startActivity(Intent(requireContext(), BadgeActivity::class.java))
        }
    }

    private fun hideShimmer() {
        // ShimmerFrameLayout extends FrameLayout, so this finds the same loader view used
        // elsewhere; stopping the shimmer as well ends its animation once it is hidden.
        requireView().findViewById<FrameLayout>(R.id.shimmer_gamification_loader).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_gamification_loader).stopShimmer()
    }

    override fun onRetryWithName(name: String?) {
        super.onRetryWithName(name)
        // fetchBadges hides the exception view too, and because it flips the stored flag, a retry
        // shows the other mode.
        requireView().findViewById<View>(R.id.layout_gamification_exception_view).visibility = View.GONE
        fetchBadges()
    }

    override fun onDataRefreshed() {
        // A refresh reloads and also switches between earned and can-earn.
        fetchBadges()
    }

    override fun onDestroyView() {
        // Observers attached with viewLifecycleOwner are removed by LiveData when the view is
        // destroyed, so nothing is detached here by hand.
        super.onDestroyView()
    }
}
