/*
 * Shows time entries on three swipeable pages, one each for days, weeks and months, with a
 * matching tab strip and an expandable floating button. onCreate runs its steps in a fixed order:
 * it fetches the view model first, fills the unit list before the pager adapter takes it as keys,
 * and styles the tabs only after setupWithViewPager has created them. Each timesheet id from the
 * view model's selectedId stream is then passed to the pager adapter.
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
import com.elvavel.app.approval.status.DurationUnit
import com.elvavel.app.features.timesheets.view.adapter.TimeEntryPagerAdapter
import com.elvavel.app.di.factories2.TimesheetIdViewModel
import javax.inject.Inject

class TimeEntryHomeActivity : BaseActivity(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fragmentPagerAdapter: TimeEntryPagerAdapter

    companion object {
        private val TAG = TimeEntryHomeActivity::class.java.simpleName
    }

    /**
     * Holds the page keys in order, so each unit's index here is its page and tab position; for
     * example, DAYS is page 0.
     */
    private val tabTypes = arrayListOf<DurationUnit>()
    private lateinit var timeEntryHomeViewModel: TimesheetIdViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_home_time_entry)

        initViewModel()
        setupToolbar()
        addTabTypes()
        setupViewPager()
        setupTabLayout()
        attachExpendableFab(findViewById<ExpendableFabView>(R.id.stickyNotesFabTimeentry))
        observeTimeEntryTotal()
    }

    override fun getScreenName(): String {
        return "Time Entry Screen"
    }

    private fun observeTimeEntryTotal() {
        // The observer is tied to this activity's lifecycle, so ids stop arriving once the
        // activity is destroyed.
        timeEntryHomeViewModel.selectedId.observe(this@TimeEntryHomeActivity, Observer<Long> { data ->

            data.let {
                fragmentPagerAdapter.setTimesheetId(it)
            }
        })
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.commonToolbar)
        toolbar.title = getString(R.string.timeentry_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.timeentryTabTodoContainer)
        // There are only three pages, so a limit of two on each side keeps all of them in memory
        // once they are created.
        viewPager.offscreenPageLimit = 2
        if (viewPager.adapter == null) {
            // The keys come from tabTypes, so addTabTypes must run before this call.
            fragmentPagerAdapter.setFragmentKeys(tabTypes)
            viewPager.adapter = fragmentPagerAdapter
            findViewById<TabLayout>(R.id.timeentryTabLayout).setupWithViewPager(viewPager)
        } else
            fragmentPagerAdapter.notifyDataSetChanged()

    }

    private fun addTabTypes() {
        /**
         * Add Days, Weeks & Months tabs
         */
        tabTypes.add(DurationUnit.DAYS)
        tabTypes.add(DurationUnit.WEEKS)
        tabTypes.add(DurationUnit.MONTHS)
    }

    private fun setupTabLayout() {
        (0 until tabTypes.size).forEach {
            val tabLayout = findViewById<TabLayout>(R.id.timeentryTabLayout)
            val tab = tabLayout.getTabAt(it)
            tab?.setCustomView(R.layout.item_custom_tab_learn)
            tab?.customView?.findViewById<TextView?>(R.id.tv_custom_tab_title)
                ?.text = fragmentPagerAdapter.getPageTitle(it)
        }

    }

    private fun initViewModel() {
        // The view model is scoped to the activity, so the same instance survives configuration
        // changes.
        timeEntryHomeViewModel = ViewModelProvider(this, viewModelFactory).get(TimesheetIdViewModel::class.java)
    }

}
