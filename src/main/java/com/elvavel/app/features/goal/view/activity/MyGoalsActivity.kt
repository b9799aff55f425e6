/*
 * Shows the signed-in user's goals in three pager tabs, each backed by one of the adapter's
 * fragments: mActiveMyGoalsFragment, mOverdueMyGoalsFragment and mClosedMyGoalsFragment. onCreate
 * builds the view model, toolbar, pager and tab views, then calls loadGoalCount, which observes
 * the view model's count LiveData. When a tab's total changes, its badge is updated, and if a
 * total was already known, syncTabFilter may reload that tab's list. The view model must exist
 * before loadGoalCount runs, and the tabs must exist before their custom views and badges are set.
 */
package com.elvavel.app.features.goal.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.util.logMessage
import com.elvavel.app.di.providers3.MyGoalsCountViewModel
import com.elvavel.app.features.goal.adapter.MyGoalsPagerAdapter
import com.elvavel.app.features.goal.model.mygoalscount.MyGoalsCountRO
import com.elvavel.app.features.goal.view.dialogfragment.GoalCreateDialogFragment
import com.elvavel.app.features.goal.view.fragment.MyGoalsFragment
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_goals_home.*

class MyGoalsActivity : BaseActivity(TAG) {

    @Inject
    lateinit var eventHolder: PreferenceStore<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    // Assigned in initLogoutViewModel; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var mMyGoalsViewModel: MyGoalsCountViewModel

    @Inject
    lateinit var mMyGoalsFragmentPagerAdapter: MyGoalsPagerAdapter


    companion object {
        private val TAG = MyGoalsActivity::class.java.simpleName
    }

    // Last counts applied to the badges, compared against each new response; it starts as a
    // freshly constructed MyGoalsCountRO, so any total that is null there only sets a badge on
    // first arrival and never triggers a reload.
    private var goalsCount: MyGoalsCountRO = MyGoalsCountRO()

    override fun getScreenName(): String {
        return "Goal List - Self"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because every synthetic view used below is looked up in this layout.
        setContentWithLayout(R.layout.activity_my_goals_home)

        // initializing viewModel
        initLogoutViewModel()
        // setup toolbar
        setupToolbar()

        // setupViewPager must run before setupTabViews, since setupWithViewPager creates the tabs
        // that setupTabViews customises; setupTabViews must run before loadGoalCount, since badges
        // live inside those custom views.
        setupViewPager()
        setupCreateGoalButton()
        setupTabViews()

        loadGoalCount()

        val expandableFabLayout: ExpendableFabView = sticky_notes_fab
        attachExpendableFab(expandableFabLayout)
    }

    private fun setupViewPager() {

        vp_my_goals_container.adapter = mMyGoalsFragmentPagerAdapter
        // Creates one tab per adapter page and keeps tab selection and pager position in sync.
        tab_layout.setupWithViewPager(vp_my_goals_container)

        setupPageChangeListener()
        setupFilterCallbacks()
    }

    // Dismisses the snackbar of the page that was left
    private fun setupPageChangeListener() {
        // Captured by the listener, so it keeps its value across callbacks and always holds the
        // last selected page.
        var prevPosition = 0
        vp_my_goals_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Uses the previous position, so a jump of several tabs dismisses the snackbar
                // on the page that was left.
                if (prevPosition < position) {
                    // Asks the adapter for the fragment at the page being left; the nullable cast
                    // throws ClassCastException if that item is not a MyGoalsFragment. Example: a
                    // jump from 0 to 2 dismisses tab 0's snackbar and sets prevPosition to 2.
                    val oldFragment = mMyGoalsFragmentPagerAdapter.instantiateItem(vp_my_goals_container, prevPosition)
                    val fragment = (oldFragment as MyGoalsFragment?)
                    val snackBar = fragment?.snackbar
                    if (snackBar != null && snackBar.isShown) {
                        snackBar.dismiss()
                    }
                    // If the same position is selected again, neither branch runs and nothing
                    // changes.
                    prevPosition = position
                } else if (prevPosition > position) {
                    val oldFragment = mMyGoalsFragmentPagerAdapter.instantiateItem(vp_my_goals_container, prevPosition)
                    val fragment = (oldFragment as MyGoalsFragment?)
                    val snackBar = fragment?.snackbar
                    if (snackBar != null && snackBar.isShown) {
                        snackBar.dismiss()
                    }
                    prevPosition = position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }


    private fun setupToolbar() {
        with(common_toolbar) {
            title = getString(R.string.title_my_goals_home)
            inflateMenu(R.menu.menu_sort_filter)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { onBackPressed() }
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_sort -> {
                        // Handle sort click
                        logEventWithExtras("goal_action", "sort_click", "Goals")

                        // Sort and filter act only on the fragment of the currently visible tab.
                        val myGoalsFragment = mMyGoalsFragmentPagerAdapter.instantiateItem(vp_my_goals_container, getCurrentTabPosition()) as MyGoalsFragment?

                        myGoalsFragment?.showSortSheet()
                    }

                    R.id.menu_filter -> {
                        logEventWithExtras("goal_action", "filter_click", "Goals")

                        // Open filter screen
                        val myGoalsFragment = mMyGoalsFragmentPagerAdapter.instantiateItem(vp_my_goals_container, getCurrentTabPosition()) as MyGoalsFragment?

                        myGoalsFragment?.openFilterScreen()

                    }
                }
                // Every menu click is reported as consumed, including ids not matched above.
                true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on each resume, not only on first creation.
        logEventWithExtras("opened_my_goal_home", null, "Goals")
    }

    private fun getCurrentTabPosition(): Int {
        return vp_my_goals_container.currentItem
    }

    private fun setupCreateGoalButton() {
        tv_create_new.text = getString(R.string.title_create_goal)
        iv_fab.setOnClickListener {

            val goalCreateDialog = GoalCreateDialogFragment()

            // The callback gets a Boolean; counts reload only when it is true, but the success
            // snackbar is shown in both cases.
            goalCreateDialog.setGoalCreatedListener {
                if (it) {
                    loadGoalCount()
                }

                makeSnackbar(root_my_goal, getString(R.string.goal_created_successful_response),
                    1
                ).show()

            }
            goalCreateDialog.show(
                supportFragmentManager, "GoalCreateDialogFragment"
            )
        }
    }

    // Reloads the tab's goals when its current status filter differs from the given one
    private fun syncTabFilter(tabPosition: Int, newFilter: String) {
        // Reads the tab fragment's current status filter only while that fragment is added;
        // otherwise, and for any position outside 0 to 2, the default "ACTIVE,CLOSED,OVERDUE"
        // stands in. Example: tab 1 not added and newFilter "ACTIVE" gives a mismatch, but no
        // refresh happens below because the fragment is not added.
        val currentFilter = when (tabPosition) {
            0 -> {
                if (mMyGoalsFragmentPagerAdapter.mActiveMyGoalsFragment.isAdded) mMyGoalsFragmentPagerAdapter.mActiveMyGoalsFragment.filterParams?.status
                else "ACTIVE,CLOSED,OVERDUE"
            }


            1 -> {
                if (mMyGoalsFragmentPagerAdapter.mOverdueMyGoalsFragment.isAdded) mMyGoalsFragmentPagerAdapter.mOverdueMyGoalsFragment.filterParams?.status
                else "ACTIVE,CLOSED,OVERDUE"
            }

            2 -> {
                if (mMyGoalsFragmentPagerAdapter.mClosedMyGoalsFragment.isAdded) mMyGoalsFragmentPagerAdapter.mClosedMyGoalsFragment.filterParams?.status
                else "ACTIVE,CLOSED,OVERDUE"
            }

            else -> "ACTIVE,CLOSED,OVERDUE"
        }

        // A null filterParams or status counts as the default string, so an unfiltered tab with
        // the default filter is not reloaded.
        if ((currentFilter ?: "ACTIVE,CLOSED,OVERDUE") != newFilter) {
            when (tabPosition) {
                0 -> {
                    if (mMyGoalsFragmentPagerAdapter.mActiveMyGoalsFragment.isAdded) mMyGoalsFragmentPagerAdapter.mActiveMyGoalsFragment.refreshList()
                }


                1 -> {
                    if (mMyGoalsFragmentPagerAdapter.mOverdueMyGoalsFragment.isAdded) mMyGoalsFragmentPagerAdapter.mOverdueMyGoalsFragment.refreshList()
                }

                2 -> {
                    if (mMyGoalsFragmentPagerAdapter.mClosedMyGoalsFragment.isAdded) mMyGoalsFragmentPagerAdapter.mClosedMyGoalsFragment.refreshList()
                }

            }
        }

    }

    private fun setupFilterCallbacks() {
        // Whenever a tab fragment reports a new status filter, counts are reloaded with it, so
        // syncTabFilter compares tabs against that filter.
        mMyGoalsFragmentPagerAdapter.mActiveMyGoalsFragment.statusFilterListener = { filter ->
            loadGoalCount(filter)
        }
        mMyGoalsFragmentPagerAdapter.mOverdueMyGoalsFragment.statusFilterListener = { filter ->

            loadGoalCount(filter)
        }
        mMyGoalsFragmentPagerAdapter.mClosedMyGoalsFragment.statusFilterListener = { filter ->

            loadGoalCount(filter)
        }
    }

    // The status only feeds syncTabFilter through the observer's closure; it is not passed to the
    // view model here. Each call registers another observer on myGoalsCount, tied to this
    // activity's lifecycle.
    private fun loadGoalCount(status: String = "ACTIVE,CLOSED,OVERDUE") {

        TAG.logMessage(
            "goalCount"
        )
        mMyGoalsViewModel.myGoalsCount.observe(this) {
            TAG.logMessage(
                "goalCount", "statusCode:" + it?.data?.status?.code
            )
            // isError must be exactly false; a null value counts as an error and clears
            // countRequested.
            if (it != null && it.isError == false) {

                // Only status code 1000 is handled as a result; any other code clears
                // countRequested.
                if (it.data?.status?.code == 1000) {
                    mMyGoalsViewModel.countRequested = true

                    it.data?.let { response ->
                        response.myGoalsCountRO?.let { myGoalsCountRO ->
                            if (goalsCount.activeGoal?.total != myGoalsCountRO.activeGoal?.total) {
                                updateTabBadge(0, myGoalsCountRO.activeGoal?.total)
                                if (goalsCount.activeGoal?.total != null) {
                                    syncTabFilter(0, status)
                                }
                            }

                            if (goalsCount.overdueGoal?.total != myGoalsCountRO.overdueGoal?.total) {
                                updateTabBadge(1, myGoalsCountRO.overdueGoal?.total)
                                if (goalsCount.overdueGoal?.total != null) {
                                    syncTabFilter(1, status)
                                }
                            }

                            if (goalsCount.closedGoal?.total != myGoalsCountRO.closedGoal?.total) {
                                updateTabBadge(2, myGoalsCountRO.closedGoal?.total)
                                if (goalsCount.closedGoal?.total != null) {
                                    syncTabFilter(2, status)
                                }
                            }

                            // Replaced only after all three comparisons, so each comparison uses
                            // the previous response.
                            goalsCount = myGoalsCountRO
                        }

                    }
                } else {
                    mMyGoalsViewModel.countRequested = false
                }
            } else {
                mMyGoalsViewModel.countRequested = false
            }
        }
    }


    private fun initLogoutViewModel() {

        // Scoped to this activity, so the same instance is returned after a configuration change.
        mMyGoalsViewModel = ViewModelProvider(
            this, viewModelFactory
        ).get(MyGoalsCountViewModel::class.java)
    }

    private fun setupTabViews() {
        // Three tabs are assumed; if fewer exist, getTabAt returns null and the safe calls skip
        // that tab.
        for (i in 0..2) {
            val tab = tab_layout.getTabAt(i)
            tab?.setCustomView(R.layout.item_custom_tabs)
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text =
                mMyGoalsFragmentPagerAdapter.getPageTitle(i)
        }
    }


    private fun updateTabBadge(position: Int, count: Int?) {
        // A null total leaves the badge as it was, hidden or showing an older count.
        if (count == null) return

        val tab = tab_layout.getTabAt(position)
        val tvCustomTitle = tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_count)

        tvCustomTitle?.visibility = View.VISIBLE
        tvCustomTitle?.text = "$count"

        // Position 0 keeps the layout's own background; only tabs 1 and 2 get the red and green
        // drawables.
        when (position) {
            1 -> {
                tvCustomTitle?.background =
                    ContextCompat.getDrawable(this, R.drawable.background_corner_fill_red)
            }

            2 -> {
                tvCustomTitle?.background =
                    ContextCompat.getDrawable(this, R.drawable.background_corner_fill_green)
            }
        }
    }


}
