/*
 * Shows the signed-in user's badges by observing a badge result from the view model for the user
 * id stored in preferences. On a successful result with active badges, it reveals a coverflow
 * pager with arrow buttons, a title that follows the selected page, a child fragment listing the
 * earned badges and, optionally, a ranking child fragment. An empty badge list shows the empty
 * view. Errors or any other status code fall through to the exception view, and onRetryWithName
 * observes again. initViewModel runs in onCreate so that the view model is replaced before
 * observeUserBadges uses it.
 */
package com.elvavel.app.features.gamification.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.di.badge.model.GamificationBadgeHelper
import com.elvavel.app.di.badge.presenter.UserBadgesViewModel
import com.elvavel.app.badges.adapter.BadgePagerAdapter
import com.elvavel.app.features.gamification.model.BadgeObject
import com.elvavel.app.features.gamification.view.custom_views.PagerContainer
import com.elvavel.app.features.gamification.view.custom_views.coverflow.CoverFlowTransformer
import com.elvavel.app.preference.PreferenceStore
import androidx.core.view.ViewCompat
import javax.inject.Inject

class BadgesScoreboardMeFragment : BaseFragment() {

    @Inject
    lateinit var mCustomPreferences: PreferenceStore<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var gamificationBadgeHelper: GamificationBadgeHelper

    /**
     * The injected instance only supplies the class used as the lookup key; initViewModel swaps it
     * for the instance from ViewModelProvider, which is scoped to this fragment.
     */
    @Inject
    lateinit var badgeScoreboardMeViewModel: UserBadgesViewModel
    /**
     * Added once as a child under the tag "earned_badges_fragment"; later results update the
     * instance found by that tag instead of adding it again.
     */
    @Inject
    lateinit var earnedBadgesFragment: EarnedBadgesFragment
    @Inject
    lateinit var userBadgesRankingFragment: UserBadgesRankingFragment
    override fun getScreenName(): String = "Badge Scoreboard Me Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    /**
     * Read only when a non-empty successful result is handled, so setUserRankingVisible must be
     * called before that point to take effect.
     */
    private var userRankingVisible: Boolean = true

    /**
     * Kept so that setupBadgePager can remove the listener from the previous result before adding
     * a new one; otherwise listeners would pile up on repeated results.
     */
    private var badgePageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_badges_scoreboard_me_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUserBadges()
        // Logged each time the view is created, not once per fragment instance.
        logActionEvent("opened_scoreboard", null, "Badges")

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Registers a fresh observation so the badge request runs again after the exception view is
     * shown.
     */
    override fun onRetryWithName(retry: String?) {
        super.onRetryWithName(retry)
        observeUserBadges()
    }

    private fun initViewModel() {

        badgeScoreboardMeViewModel = ViewModelProvider(this, viewModelFactory).get(badgeScoreboardMeViewModel::class.java)
    }

    private fun observeUserBadges() {

        // The fragment itself is the lifecycle owner, so this observer lives until the fragment is
        // destroyed. Every call to this method adds another observer.
        badgeScoreboardMeViewModel.getUserBadges(
            mCustomPreferences.getLong("userId")
        ).observe(this, Observer { badgeResult ->
            requireView().findViewById<View>(R.id.progress_bar_loader).visibility=GONE
            // Only a non-error result with status code 1000 reaches the badge UI. Anything else,
            // including null data, skips both branches and reaches the exception view.
            if (!badgeResult.isError) {

                if (badgeResult.data?.status?.code == 1000) {
                    
                    // isNullOrEmpty treats a null list and an empty list the same way, so both go
                    // to the empty view.
                    if (!badgeResult.data?.badgeResponseBean?.activeBadges.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_your_badges).visibility=VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_total_badges_count).visibility=VISIBLE
                        // For example, a total of 12 shows "/ 12" next to the user's count; a
                        // missing total shows "/ 0".
                        requireView().findViewById<TextView>(R.id.tv_total_badges_count).text="/ ${badgeResult.data?.badgeResponseBean?.totalBadgesCount?:0}"
                        requireView().findViewById<ImageView>(R.id.iv_badge_background).visibility=VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_user_badge_count).visibility=VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_user_badge_count).text="${badgeResult.data?.badgeResponseBean?.activeBadges?.size?:0}"
                        requireView().findViewById<PagerContainer>(R.id.badges_pager_container).visibility=VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_right_arrow).visibility=VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_badge_title).visibility=VISIBLE
                        // The title starts with the first badge because the pager opens on page 0;
                        // onPageSelected keeps it in step after that.
                        requireView().findViewById<TextView>(R.id.tv_badge_title).text=badgeResult.data?.badgeResponseBean?.activeBadges?.get(0)?.name?:""
                        requireView().findViewById<ImageView>(R.id.iv_right_arrow).setOnClickListener {
                            goToNextBadge()
                        }
                        requireView().findViewById<ImageView>(R.id.iv_left_arrow).visibility=VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_left_arrow).setOnClickListener {
                            goToPreviousBadge()
                        }
                        setupBadgePager(badgeResult.data?.badgeResponseBean?.activeBadges?:ArrayList())
                        requireView().findViewById<FrameLayout>(R.id.fl_badge_listing).visibility=VISIBLE
                        showEarnedBadges(badgeResult.data?.badgeResponseBean?.activeBadges?:ArrayList())
                        requireView().findViewById<FrameLayout>(R.id.fl_badge_user_ranking).visibility=VISIBLE
                        showUserRanking()
                        // Returning here keeps the success path from falling through to the
                        // exception view below.
                        return@Observer
                    } else {
                        requireView().findViewById<View>(R.id.layout_empty_badge_me_view).visibility=VISIBLE
                        requireView().findViewById<View>(R.id.layout_empty_badge_me_view).findViewById<TextView>(R.id.tv_empty_desc).text=getString(R.string.badges_empty_me_desc)

                        return@Observer

                    }
                }
            }
            // The "fetchList" tag identifies this exception view; onRetryWithName re-runs the
            // observation.
            showExceptionView(requireView().findViewById(R.id.layout_exception_badge_me_scoreboard), tag = "fetchList")

        })
    }

    private fun showEarnedBadges(badges: ArrayList<BadgeObject>): Unit {
        val fragment = childFragmentManager.findFragmentByTag("earned_badges_fragment")
        if(fragment!=null){
            // A fragment that is found but not yet added gets no update here; it keeps the list
            // from its original arguments.
            if(fragment.isAdded)(fragment as? EarnedBadgesFragment)?.setBadges(badges)
        }
        else{
            val bundle = Bundle()
            // The first list travels as fragment arguments under "badge_list".
            // commitAllowingStateLoss lets the add go through even after the state is saved.
            bundle.putParcelableArrayList("badge_list", badges)
            earnedBadgesFragment.arguments = bundle
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fl_badge_listing,
                    earnedBadgesFragment,
                    "earned_badges_fragment"
                )
               
                .commitAllowingStateLoss()
        }


    }

    private fun setupBadgePager(badges: ArrayList<BadgeObject>) {
        requireView().findViewById<PagerContainer>(R.id.badges_pager_container).setOverlapEnabled(true)
        val viewPager: ViewPager? = requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager
        // Detaching the previous listener first means only the latest badge list drives the title.
        badgePageChangeListener?.let { viewPager?.removeOnPageChangeListener(it) }
        val listener = object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // position indexes the list captured when this listener was built, so the
                // adapter's page count must match that list's size.
                requireView().findViewById<TextView>(R.id.tv_badge_title).text=  badges[position].name
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        badgePageChangeListener = listener
        viewPager?.addOnPageChangeListener(listener)
        val adapter = BadgePagerAdapter(
            childFragmentManager,

            gamificationBadgeHelper
        )
        // The same list backs both the adapter and the title listener, so page n and badges[n]
        // describe the same badge.
        adapter.setBadgeObjects(badges)

        // Two pages are kept alive on each side so neighbours stay rendered in the coverflow. The
        // negative pageMargin makes adjacent pages overlap.
        viewPager?.offscreenPageLimit = 2
        viewPager?.pageMargin = -100
        viewPager?.adapter = adapter

        // Apply the coverflow effect to ViewPager.
        val transformer = CoverFlowTransformer()
        // The transformer is attached to the pager and configured, with scale 0.3, margin -60 and
        // no spacing, before build applies it.
        transformer.setViewPager(viewPager)
        transformer.setScale(0.3f)
        transformer.setPagerMargin(-60)
        transformer.setSpaceSize(0f)
        transformer.build()
        // Posting waits until the pager has laid out its pages, so page 0 can already have a view
        // when the runnable runs.
        viewPager?.post(ElevateFirstPageRunnable(viewPager))
    }

    // Raises the view of the first page once the pager has laid out its pages.
    private class ElevateFirstPageRunnable(private val pager: ViewPager) : Runnable {
        override fun run() {
            val adapter = pager.adapter
            // Asks the adapter for the page-0 item; if it is not a Fragment or has no view yet,
            // nothing is raised.
            val fragment = adapter?.instantiateItem(pager, 0) as? Fragment
            fragment?.view?.let {

                // Elevation 8 lifts the first page above its overlapping neighbours.
                ViewCompat.setElevation(it, 8f)
            }

        }
    }

    /**
     * Only stores the flag; it does not add or hide the ranking on its own.
     */
    fun setUserRankingVisible(visible: Boolean) {
        this.userRankingVisible = visible
    }

    private fun showUserRanking() {
        if (userRankingVisible) {
            // The tag check keeps repeated results from adding the injected ranking fragment
            // twice.
            if (childFragmentManager.findFragmentByTag("user_ranking_fragment") == null) {
                childFragmentManager
                    .beginTransaction()
                    .add(
                        R.id.fl_badge_user_ranking,
                        userBadgesRankingFragment,
                        "user_ranking_fragment"
                    )
                    .commitAllowingStateLoss()
            }
        } else {
            // Hides the container that the success path has just made visible.
            requireView().findViewById<FrameLayout>(R.id.fl_badge_user_ranking).visibility=GONE
        }
    }

    /**
     * Wraps forward: with 5 badges, item 4 (count - 1) goes back to 0, and any other item moves up
     * by one.
     */
    private fun goToNextBadge() {
        if ((requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager?.currentItem
                ?: 0) ==
            (requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager?.adapter?.count
                ?: 0) - 1
        ) {
            requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager?.currentItem =0
            return
        } else{
            requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager?.currentItem =(requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager?.currentItem
                ?: 0) + 1
        }
    }
    /**
     * Wraps backward: with 5 badges, item 0 jumps to 4 (count - 1), and any other item moves down
     * by one.
     */
    private fun goToPreviousBadge() {
        if (requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager?.currentItem == 0
        ) {
            requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager?.currentItem =(requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager?.adapter?.count
                ?: 0) - 1
            return
        } else{
            requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager?.currentItem =(requireView().findViewById<PagerContainer>(R.id.badges_pager_container).viewPager?.currentItem
                ?: 0) - 1
        }
    }
}
