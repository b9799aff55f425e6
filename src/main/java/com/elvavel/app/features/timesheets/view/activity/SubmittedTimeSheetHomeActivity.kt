/*
 * Shows submitted time sheets in a two-page ViewPager, one page for PENDING and one for REJECTED,
 * with tabs driven by a TabLayout. onCreate builds everything in a fixed order: view model,
 * toolbar, tab list, pager and adapter, then custom tab views, the floating action button and the
 * refresh observer. The injected pager adapter is keyed by tabStatuses. When the view model's flag
 * turns true, only the tab on screen is refreshed, by passing its status name to the adapter.
 */
package com.elvavel.app.features.timesheets.view.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.approval.status.RequestStatus
import com.elvavel.app.features.timesheets.view.adapter.SubmittedTimeSheetPagerAdapter
import com.elvavel.app.di.factories2.TimesheetFlagViewModel
import java.util.ArrayList
import javax.inject.Inject

class SubmittedTimeSheetHomeActivity : BaseActivity(TAG) {
    companion object {
        private val TAG = SubmittedTimeSheetHomeActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mFragmentPagerAdapter: SubmittedTimeSheetPagerAdapter
    override fun getScreenName(): String {
        return "Submitted Time Sheets Screen"
    }

    /**
     * The list order sets the page order: index 0 is PENDING and index 1 is REJECTED. populateTabs
     * fills it before setupViewPager hands it to the adapter.
     */
    private val tabStatuses = ArrayList<RequestStatus>()

    private lateinit var submittedTimeSheetHomeViewModel: TimesheetFlagViewModel

    fun getFragmentPagerAdapter(): SubmittedTimeSheetPagerAdapter{
        return mFragmentPagerAdapter
    }

    // Maps the selected page to its status name, falling back to PENDING
    private fun getSelectedStatusName(): String {
        val status: String
        val currentIndex = getCurrentPageIndex()
        // This compares the page index with enum ordinals, so it is right only while the pager
        // order matches RequestStatus declaration order. Any index matching neither ordinal is
        // treated as PENDING.
        if (currentIndex == RequestStatus.PENDING.ordinal) {
            status = RequestStatus.PENDING.name
        } else if (currentIndex == RequestStatus.REJECTED.ordinal) {
            status = RequestStatus.REJECTED.name
        } else {
            status = RequestStatus.PENDING.name
        }
        return status
    }

    private fun getCurrentPageIndex(): Int {
        val viewPager = findViewById<ViewPager>(R.id.timeentry_tab_todo_container)
        // The !! throws if the current layout has no pager with this id.
        return viewPager!!.currentItem
    }

    private fun observeRefresh() {
        // The observer is bound to this activity's lifecycle. The check result == true skips both
        // false and null, so only a true flag triggers a refresh.
        submittedTimeSheetHomeViewModel.flag.observe(this, Observer { result ->
            if (result == true)
                getFragmentPagerAdapter().refreshTab(getSelectedStatusName())
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_home_submitted_timesheets)
        // The view model must exist before observeRefresh reads its flag at the end of onCreate.
        initViewModel()
        setupToolbar()
        // populateTabs must run before setupViewPager because the adapter is keyed from
        // tabStatuses. setupTabViews must follow setupViewPager because TabLayout has no tabs
        // until setupWithViewPager runs.
        populateTabs()
        setupViewPager()
        setupTabViews()
        val expendableFab = findViewById<ExpendableFabView>(R.id.sticky_notes_fab_timeentry)
        attachExpendableFab(expendableFab)
        observeRefresh()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.common_toolbar)
        toolbar.title = getString(R.string.timeentry_submitted)
        findViewById<Toolbar>(R.id.common_toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.common_toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupViewPager() {
        val numberPages = 2
        val viewPager = findViewById<ViewPager>(R.id.timeentry_tab_todo_container)
        // With two pages, a limit of 2 keeps both page fragments alive while the user switches
        // tabs.
        viewPager.offscreenPageLimit = numberPages
        // A null adapter means first setup: wire the adapter and tabs, then open on REJECTED. If
        // an adapter is already attached, it is only told that its data changed.
        if (findViewById<ViewPager>(R.id.timeentry_tab_todo_container).adapter == null) {

            mFragmentPagerAdapter.setFragmentKey(tabStatuses)
            viewPager.adapter = mFragmentPagerAdapter

            val mTabLayout = findViewById<TabLayout>(R.id.tl_timesheet)
            mTabLayout.setupWithViewPager(viewPager)
            selectRejectedTab()
        } else {
            mFragmentPagerAdapter.notifyDataSetChanged()
        }
    }

    private fun populateTabs() {
        tabStatuses.add(RequestStatus.PENDING)
        tabStatuses.add(RequestStatus.REJECTED)
    }

    private fun selectRejectedTab() {
        if (findViewById<ViewPager>(R.id.timeentry_tab_todo_container) == null) return
        // The page is chosen by REJECTED.position, with a smooth scroll.
        findViewById<ViewPager>(R.id.timeentry_tab_todo_container)?.setCurrentItem(RequestStatus.REJECTED.position, true)
    }

    private fun setupTabViews() {
        // Each status gets a custom tab view whose title is the adapter's page title at the same
        // index.
        for (i in 0 until tabStatuses.size) {
            val tab = findViewById<TabLayout>(R.id.tl_timesheet).getTabAt(i)
            tab?.setCustomView(R.layout.item_custom_tab_learn)

            val view = tab?.customView
            val tabInfoView = view?.findViewById(R.id.tv_custom_tab_title) as TextView?
            tabInfoView?.text = mFragmentPagerAdapter.getPageTitle(i)

        }
    }

    private fun initViewModel(){
        submittedTimeSheetHomeViewModel = ViewModelProvider(this,viewModelFactory).get(TimesheetFlagViewModel::class.java)
    }
}
