/*
 * Hosts a three-page tabbed screen of goals that asked for comments, with a toolbar, a ViewPager
 * fed by an injected pager adapter, and tabs whose custom views show a count badge per page. On
 * creation it fetches goal counts through the view model, and each page fragment's status-change
 * listener fetches them again, passing that page's status. When a page's count differs from the
 * last stored response, its badge is updated; if a previous count existed, the page is also
 * refreshed when its filter status differs. Sort and filter menu actions and snackbar dismissal
 * reach page fragments through the adapter's instantiateItem.
 */
package com.elvavel.app.features.goal.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.logDebug as log
import com.elvavel.app.features.goal.adapter.CommentGoalsPagerAdapter
import com.elvavel.app.di.providers3.CommentedCountViewModel
import com.elvavel.app.features.goal.model.commentedCount.CommentRequestGoalCount
import com.elvavel.app.features.goal.model.commentedCount.CommentRequestedGoalCountRspObject
import com.elvavel.app.features.goal.view.fragment.CommentRequestedGoalsFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_comment_requested_goal_home.*

class CommentRequestedGoalsActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = CommentRequestedGoalsActivity::class.java.simpleName

    }
    @Inject
    lateinit var liveEvents: PreferenceStore<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Assigned in initLogoutViewModel; loadGoalCount reads it, so it must be set before any count
    // load.
    private lateinit var mCommentRequestedViewModel: CommentedCountViewModel
    @Inject
    lateinit var mCommentRequestedFragmentPagerAdapter: CommentGoalsPagerAdapter

    // Holds the last applied counts; each field is compared with the next response to decide
    // whether to update a badge and possibly refresh its page.
    private var goalCountResponse = CommentRequestedGoalCountRspObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_comment_requested_goal_home)
        // The order matters: the view model must exist before loadGoalCount, and setupViewPager
        // must run before setupTabs, because the tabs that setupTabs reads are created by
        // setupWithViewPager.
        initLogoutViewModel()
        setupToolbar()
        setupViewPager()
        setupTabs()
       loadGoalCount()
        attachExpendableFab(sticky_notes_fab)
    }

    override fun onResume() {
        super.onResume()
        logEventWithExtras("opened_cr_goal_home", null, "Goals")
    }

    override fun getScreenName(): String {
        return "CR Goal List"
    }

    private fun initLogoutViewModel() {
        this.mCommentRequestedViewModel =
            ViewModelProvider(this, viewModelFactory).get(CommentedCountViewModel::class.java)
    }

    // The index doubles as the adapter position used to look up the page fragment.
    private fun getSelectedPage(): Int {
        return vp_my_goals_container.currentItem
    }

    private fun setupToolbar() {
        this.common_toolbar.apply {
            this.title = getString(R.string.title_goal_comment_request)
        }
        this.common_toolbar.inflateMenu(R.menu.menu_sort_filter)
        this.common_toolbar.setNavigationIcon(R.drawable.ic_back_white)
        this.common_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // The listener returns true for every item, so clicks are reported as handled even for ids
        // not matched here.
        this.common_toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_sort -> {
                    logEventWithExtras("goal_action", "sort_click", "Goals")
                    // instantiateItem on the pager's own container yields the fragment at the
                    // selected position; the nullable cast and safe call skip the action when it
                    // yields null.
                    val fragment = mCommentRequestedFragmentPagerAdapter.instantiateItem(
                        vp_my_goals_container, getSelectedPage()
                    ) as CommentRequestedGoalsFragment?
                    fragment?.showSortDialog()
                }
                R.id.menu_filter -> {
                    logEventWithExtras("goal_action", "filter_click", "Goals")
                    val fragment = mCommentRequestedFragmentPagerAdapter.instantiateItem(
                        vp_my_goals_container, getSelectedPage()
                    ) as CommentRequestedGoalsFragment?
                    fragment?.openFilterScreen()
                }
            }
            true
        }

    }

    private fun setupViewPager() {
        vp_my_goals_container.adapter = mCommentRequestedFragmentPagerAdapter
        common_tab.setupWithViewPager(vp_my_goals_container)
        registerPageChangeListener()
        attachFilterListeners()
    }

    // Refreshes the page's fragment when its status filter differs from the given one
    private fun applyFilterStatus(
        page: Int,
        initialStatus: String
    ) {
        // A page whose fragment is not added, or an index outside 0..2, counts as using the
        // default status string, as does a null filter status at the comparison below.
        val selectedFilter = when (page) {
            0 -> {
                if (mCommentRequestedFragmentPagerAdapter.mRequestedFragment.isAdded) {
                    mCommentRequestedFragmentPagerAdapter.mRequestedFragment.getFilterParam()?.status
                } else {
                    "ACTIVE,CLOSED,OVERDUE"
                }
            }
            1 -> {
                if (mCommentRequestedFragmentPagerAdapter.mCommentedGoalsFragment.isAdded) {
                    mCommentRequestedFragmentPagerAdapter.mCommentedGoalsFragment.getFilterParam()?.status
                } else {
                    "ACTIVE,CLOSED,OVERDUE"
                }
            }
            2 -> {
                if (mCommentRequestedFragmentPagerAdapter.mClosedGoalsFragment.isAdded) {
                    mCommentRequestedFragmentPagerAdapter.mClosedGoalsFragment.getFilterParam()?.status
                } else {
                    "ACTIVE,CLOSED,OVERDUE"

                }
            }
            else -> "ACTIVE,CLOSED,OVERDUE"
        }

        // Example: loading with "ACTIVE,CLOSED,OVERDUE" while page 1's filter status is "ACTIVE"
        // makes the strings differ, so page 1 is refreshed; matching strings leave the page as is.
        if (initialStatus != (selectedFilter ?: "ACTIVE,CLOSED,OVERDUE")){
            when (page) {
                0 -> {
                    if (mCommentRequestedFragmentPagerAdapter.mRequestedFragment.isAdded) {
                        mCommentRequestedFragmentPagerAdapter.mRequestedFragment.refreshGoals()
                    }
                }
                1 -> {
                    if (mCommentRequestedFragmentPagerAdapter.mCommentedGoalsFragment.isAdded) {
                        mCommentRequestedFragmentPagerAdapter.mCommentedGoalsFragment.refreshGoals()
                    }
                }
                2 -> {
                    if (mCommentRequestedFragmentPagerAdapter.mClosedGoalsFragment.isAdded) {
                        mCommentRequestedFragmentPagerAdapter.mClosedGoalsFragment.refreshGoals()

                    }
                }
            }
        }
    }

    private fun registerPageChangeListener() {
        // Remembers the last selected page across callbacks and starts at 0, the pager's initial
        // page.
        var currentPosition = 0
        vp_my_goals_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Moving forward, the page just left is assumed to be position - 1; moving from 0
                // to 1 dismisses page 0's snackbar if it is shown.
                if (currentPosition < position) {
                    val fragment = mCommentRequestedFragmentPagerAdapter.instantiateItem(
                        vp_my_goals_container,
                        position - 1
                    ) as CommentRequestedGoalsFragment?
                    fragment?.getSnackbar().takeIf { snackbar -> snackbar?.isShown ?: false }
                        ?.dismiss()
                    currentPosition = position
                } else if (currentPosition > position) {
                    val fragment = mCommentRequestedFragmentPagerAdapter.instantiateItem(
                        vp_my_goals_container,
                        position + 1
                    ) as CommentRequestedGoalsFragment?
                    fragment?.getSnackbar().takeIf { snackbar -> snackbar?.isShown ?: false }
                        ?.dismiss()
                    currentPosition = position
                }

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    // Each fragment reports its new status, which becomes initialStatus for a fresh count load, so
    // badges and refresh decisions follow filter changes.
    private fun attachFilterListeners() {
        mCommentRequestedFragmentPagerAdapter.mRequestedFragment.setStatusChangeListener {
            loadGoalCount(it)
        }
        mCommentRequestedFragmentPagerAdapter.mCommentedGoalsFragment.setStatusChangeListener {
            loadGoalCount(it)
        }
        mCommentRequestedFragmentPagerAdapter.mClosedGoalsFragment.setStatusChangeListener {
            loadGoalCount(it)
        }
    }

    private fun setupTabs() {
        // Three pages are assumed; getTabAt returns null for a missing index, and the safe calls
        // then skip that tab.
        for (i in 0..2) {
            val tab = common_tab.getTabAt(i)
            tab?.setCustomView(R.layout.item_custom_tabs)
            // The layout's custom view replaces the default tab title, so the title is set on its
            // own text view.
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)
                ?.text = mCommentRequestedFragmentPagerAdapter.getPageTitle(i)
        }
        common_tab.tabMode = TabLayout.MODE_SCROLLABLE
    }

    private fun loadGoalCount(
        initialStatus: String = "ACTIVE,CLOSED,OVERDUE"
    ) {
        TAG.log("goalCount")
        // The activity is the lifecycle owner, so the observer only receives updates while the
        // activity is active and is removed when it is destroyed.
        this.mCommentRequestedViewModel.getCommentRequestCount().observe(
            this, Observer<Resource<CommentRequestGoalCount>?> { resource ->
                TAG.log(
                    "goalCount", "statusCode:${resource?.data?.status?.code}"
                )
                // Every branch turns refreshing off; only a non-error resource with status code
                // 1000 applies counts.
                if (resource != null && !resource.isError) {
                    when (resource.data?.status?.code) {
                        1000 -> {
                            this.mCommentRequestedViewModel.setRefreshing(false)
                            // Example: stored requested 3 and new requested 5 updates tab 0's
                            // badge to 5 and checks page 0's filter; if stored requested was null,
                            // only the badge changes.
                            resource.data?.myGoalsCountRO?.let { _goalCountResponse ->
                                if (this.goalCountResponse.requested != _goalCountResponse.requested) {
                                    showTabCount(0, _goalCountResponse.requested)
                                    this.goalCountResponse.requested?.let {
                                        applyFilterStatus(0, initialStatus)
                                    }
                                }
                                if (this.goalCountResponse.commented != _goalCountResponse.commented) {
                                    showTabCount(1, _goalCountResponse.commented)
                                    this.goalCountResponse.commented?.let {
                                        applyFilterStatus(1, initialStatus)
                                    }
                                }
                                if (this.goalCountResponse.closed != _goalCountResponse.closed) {
                                    showTabCount(2, _goalCountResponse.closed)
                                    this.goalCountResponse.closed?.let {
                                        applyFilterStatus(2, initialStatus)
                                    }
                                }
                                // Replaced only after all three comparisons, so each one compares
                                // against the previous response.
                                this.goalCountResponse = _goalCountResponse
                            }
                        }
                        else -> {
                            this.mCommentRequestedViewModel.setRefreshing(false)
                        }
                    }
                } else {
                    this.mCommentRequestedViewModel.setRefreshing(false)
                }
            }
        )
    }

    private fun showTabCount(tabNumber: Int, count: Int?) {
        // A null count leaves the badge as it was; a non-null count makes it visible.
        count?.let {
            val customView =
                common_tab.getTabAt(tabNumber)?.customView?.findViewById<TextView>(
                    R.id.tv_custom_tab_count
                )
            customView?.visibility = View.VISIBLE
            customView?.text = count.toString()
            // Tab 0 keeps the layout's own background; tabs 1 and 2 get red and green fills.
            when (tabNumber) {
                1 -> customView?.background =
                    ContextCompat.getDrawable(this, R.drawable.background_corner_fill_red)
                2 -> customView?.background =
                    ContextCompat.getDrawable(this, R.drawable.background_corner_fill_green)
            }
        }
    }
}
