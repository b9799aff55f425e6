/*
 * Shows the shifts home screen as a tabbed pager. onCreate inflates the layout and sets the
 * toolbar, then fills tabTypes from access rights, hands that list to the injected pager adapter
 * and gives each tab a custom title view. The order matters: tabTypes must be built before the
 * adapter gets its keys, and tabs exist only after setupWithViewPager runs. Last, the expandable
 * FAB is attached.
 */
package com.elvavel.app.features.shifts.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.features.shifts.adapter.ShiftsPagerAdapter
import com.elvavel.app.shift.type.ShiftScope
import com.elvavel.app.shifts.viewmodel.ShiftsViewModel as ShiftsHomeViewModel
import kotlinx.android.synthetic.main.activity_shifts_home.*
import kotlinx.android.synthetic.main.activity_shifts_home.view.*
import javax.inject.Inject

class ShiftsHomeActivity : BaseActivity(LOG_TAG) {

    companion object {
        private val LOG_TAG: String = ShiftsHomeActivity::class.java.simpleName
    }

    override fun getScreenName(): String = "Shifts Home Screen"
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mFragmentPagerAdapter: ShiftsPagerAdapter
    @Inject
    lateinit var accessRightHelper: AccessRightsChecker
    /**
     * Ordered tab scopes shared by buildTabs, setupViewPager and setupCustomTabs; its size sets
     * how many tabs get custom views.
     */
    private val tabTypes = ArrayList<ShiftScope>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_shifts_home)
        initViewModel()
        setupToolbar()
        buildTabs()
        setupViewPager()
        setupCustomTabs()

        /**
         * expendible FAB
         */
        val fabView: ExpendableFabView = sticky_notes_fab_shifts
        attachExpendableFab(fabView)
    }

    /**
     * shifts home ViewModel
     */
    private fun initViewModel() {
        val viewModel = ViewModelProvider(this, viewModelFactory).get(ShiftsHomeViewModel::class.java)
    }

    /**
     * default toolbar setup
     * without search
     */
    private fun setupToolbar() {
        common_toolbar.title = getString(R.string.shifts_title)
        common_toolbar.setNavigationIcon(R.drawable.ic_back_white)
        common_toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Tab setup
     * MyShifts is always shown, TeamShifts only with access rights
     */
    private fun buildTabs() {
        // Clearing first keeps a repeat call from adding duplicate scopes.
        tabTypes.clear()
        tabTypes.add(ShiftScope.MY_SHIFT)
        // Example: without the right, tabTypes is [MY_SHIFT], giving one page and a hidden tab
        // bar; with it, tabTypes is [MY_SHIFT, TEAM_SHIFT], giving two pages and a visible bar.
        if (accessRightHelper.canViewShiftRosterReports()) {
            shifts_tab.common_tab.run {
                visibility = View.VISIBLE
            }
            tabTypes.add(ShiftScope.TEAM_SHIFT)
        } else {
            shifts_tab.common_tab.run {
                visibility = View.GONE
            }
        }
    }

    /**
     * setup viewPager
     */
    private fun setupViewPager() {
        // Keys are set and the adapter attached only on the first call; if an adapter is already
        // present, it is only told to refresh.
        if (shifts_tab_container.adapter == null) {
            mFragmentPagerAdapter.setFragmentKeys(tabTypes)
            shifts_tab_container.adapter = mFragmentPagerAdapter
            common_tab.setupWithViewPager(shifts_tab_container)
        } else {
            mFragmentPagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * custom tab setup
     */
    private fun setupCustomTabs() {
        repeat(tabTypes.size) { i ->
            val tab = common_tab.getTabAt(i)
            // getTabAt can return null, so each step is null-guarded; the title text comes from
            // the adapter's page title at the same index.
            tab?.setCustomView(R.layout.item_custom_tab_learn)
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text = mFragmentPagerAdapter.getPageTitle(i)
        }
    }
}
