/*
 * An activity that shows a two-tab recruit screen (pending and active) in one of three modes
 * picked by the "TYPE" intent extra: screening, assessments or interviews. onCreate builds the
 * view model, toolbar, pager and custom tab views, then fetches counts from RecruitCountViewModel
 * and writes the pending and active numbers into the tab badges. Pager fragments get callbacks
 * that call fetchCounts again, and the view model's countStatus makes the adapter refresh
 * assessments. The view model must exist before fetchCounts and observeRefresh run, and the pager
 * must be attached before setupTabs, because the tabs come from the adapter.
 */
package com.elvavel.app.features.recruit.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.model.count.ATSCountResponse
import com.elvavel.app.features.recruit.model.count.ApplicationsCountRO
import com.elvavel.app.features.recruit.view.fragment.AssessmentFragment
import com.elvavel.app.features.recruit.view.fragment.InterviewFragment
import com.elvavel.app.features.recruit.view.fragment.ScreeningFragment
import com.elvavel.app.recruit.adapter.RecruitHomePagerAdapter
import com.elvavel.app.recruit.viewmodel.RecruitCountViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class RecruitHomeActivity : BaseActivity("RecruitHomeActivity") {

    /**
     * Mode string read from the intent in onCreate; it drives the toolbar title, adapter tab type,
     * count matching, fragment callbacks and analytics event.
     */
    private lateinit var activityType: String
    private lateinit var viewModel: RecruitCountViewModel

    /**
     * Remembers the last screening pending count so a later response can tell whether the
     * screening history list must reload.
     */
    private var counts = ApplicationsCountRO()


    @Inject
    lateinit var pagerAdapter: RecruitHomePagerAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_recruit_home)
        // The expected values are "SCREENING_AWAITED", "ASSESMENTS" and "ACTIVE_INTERVIEW"; any
        // other value leaves the title unset, wires no fragment callbacks and shows 0 on both
        // badges after a successful fetch.
        activityType = intent.getStringExtra("TYPE")
        initViewModel()

        setupToolbar(activityType)
        setupViewPager(activityType)
        setupTabs()
        fetchCounts()

        val expandableFab = findViewById<ExpendableFabView>(R.id.sticky_notes_fab)
        attachExpendableFab(expandableFab)
        observeRefresh()
    }

    override fun getScreenName() = "Recruit Home"
    private fun fetchCounts() {
        // A null or error resource, or a status code other than 1000, sets needsRefresh to false
        // and leaves the badges untouched; only code 1000 fills them and sets needsRefresh to
        // true.
        viewModel.getAtsCount().observe(this, object : Observer<Resource<ATSCountResponse>> {
            override fun onChanged(it: Resource<ATSCountResponse>?) {
                if (it == null || it.isError) {
                    viewModel.needsRefresh = false
                } else {
                    val response = it.data
                    val status = response?.status?.code
                    if (status != null && status == 1000) {
                        viewModel.needsRefresh =true
                        // Both start at 0, so a mode whose entry is missing from the response
                        // still shows a 0 badge.
                        var pendingCount = 0
                        var activeCount = 0


                        when (activityType) {
                            "SCREENING_AWAITED" -> {
                                response?.responseObject?.let { responseArray ->
                                    responseArray.forEach { count ->
                                        if (count?.status == "NOT_SCORED" &&
                                            count.state == "SCREENING_AWAITED") {

                                            // Example: an entry with count 5, when screeningActive
                                            // was 3, reloads the screening history list and then
                                            // stores 5; while screeningActive is null the value is
                                            // only stored, with no reload.
                                            count.count?.let { value -> pendingCount = value.toInt() }
                                            if (counts.screeningActive != count.count &&
                                                counts.screeningActive != null) {
                                                refreshScreeningFragment()
                                            }
                                            // Stored after the comparison so the next response is
                                            // compared against this one.
                                            counts.screeningActive = pendingCount
                                        }

                                        if (count?.status == "SCORED" &&
                                            count.state == "SCREENED") {
                                            // Scored entries in state SCREENED feed the active
                                            // tab.
                                            count.count?.let { value -> activeCount = value.toInt() }

                                        }
                                    }
                                }
                            }

                            "ASSESMENTS" -> {
                                response?.responseObject?.let { responseArray ->
                                    responseArray.forEach { count ->
                                        if (count?.status == "NOT_SCORED" &&
                                            count.state == "TEST_SENT") {
                                            // In assessments mode, unscored TEST_SENT entries are
                                            // pending and scored TEST_CLEARED entries are active.
                                            count.count?.let { value -> pendingCount = value.toInt() }

                                        }
                                        if (count?.status == "SCORED" &&
                                            count.state == "TEST_CLEARED") {
                                            count.count?.let { value -> activeCount = value.toInt() }
                                        }
                                    }
                                }
                            }

                            "ACTIVE_INTERVIEW" -> {
                                response?.responseObject?.let { responseArray ->
                                    responseArray.forEach { count ->
                                        if (count?.status == "NOT_SCORED" &&
                                            count.state == "ACTIVE_INTERVIEW") {
                                            // In interview mode both tabs match state
                                            // ACTIVE_INTERVIEW; only the scored flag decides which
                                            // tab gets the count.
                                            count.count?.let { value -> pendingCount = value.toInt() }
                                        }
                                        if (count?.status == "SCORED" &&
                                            count.state == "ACTIVE_INTERVIEW") {

                                            count.count?.let { value -> activeCount = value.toInt() }
                                        }
                                    }
                                }
                            }
                        }
                        // Tab 0 always gets the pending count and tab 1 the active count; if
                        // several entries match, the last one in the array wins.
                        setTabCount(0, pendingCount)
                        setTabCount(1, activeCount)
                    } else {
                        viewModel.needsRefresh =false
                    }
                }
            }
        })
    }

    private fun observeRefresh() {
        // The isInitialized check skips the refresh if the injected adapter is not set yet.
        viewModel.countStatus.observe(this) {
            if(::pagerAdapter.isInitialized)
                pagerAdapter.refreshAssessments()
        }
    }

    /**
     * An unknown type keeps the layout's default title; the back icon is set for every type and
     * closes the activity.
     */
    private fun setupToolbar(type: String) {
        when (type) {
            "ACTIVE_INTERVIEW" -> {
                findViewById<Toolbar>(R.id.common_toolbar).title = getString(R.string.interviewing)
            }

            "ASSESMENTS" -> {
                findViewById<Toolbar>(R.id.common_toolbar).title = getString(R.string.assessments)
            }
            "SCREENING_AWAITED" -> {
                findViewById<Toolbar>(R.id.common_toolbar).title = getString(R.string.screening)

            }
        }
        findViewById<Toolbar>(R.id.common_toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.common_toolbar).setNavigationOnClickListener {
            finish()
        }
    }
    private fun setupViewPager(type: String) {
        // The tab type is set before the adapter is attached, so the pager builds the fragments
        // for this mode.
        pagerAdapter.setTabType(type)
        findViewById<ViewPager>(R.id.vp_recruit_container).adapter = pagerAdapter
        // setupWithViewPager creates the tabs from the adapter's page titles; setupTabs later
        // replaces their views, so it must run after this.
        findViewById<TabLayout>(R.id.recruit_tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.vp_recruit_container))

        // Let the tab fragments reload the counts
        refreshFragments()
    }
    private fun refreshScreeningFragment() {
        // Only screening mode has this history fragment to reload.
        if (activityType == "SCREENING_AWAITED") {
            val fragment = pagerAdapter.screeningHistoryFragment
            // The isAdded check keeps refreshList from running on a fragment that is not attached
            // to the activity.
            if (fragment.isAdded) {
                fragment.refreshList()
            }
        }
    }


    /**
     * The same position 0 and 1 fragments that the pager shows are given callbacks that refetch
     * the tab counts; a safe cast that fails skips that tab silently.
     */
    private fun refreshFragments() {
        when (activityType) {
            "ACTIVE_INTERVIEW" -> {
                (pagerAdapter.getItem(0) as? InterviewFragment)?.setRetryCallback {
                    // Reload the tab counts
                    fetchCounts()
                }
                (pagerAdapter.getItem(1) as? InterviewFragment)?.setRetryCallback {
                    fetchCounts()
                }

            }
            "SCREENING_AWAITED" -> {
                (pagerAdapter.getItem(0) as? ScreeningFragment)?.setPendingAction {
                    // Reload the tab counts
                    fetchCounts()
                }
                (pagerAdapter.getItem(1) as? ScreeningFragment)?.setPendingAction {
                    fetchCounts()
                }
            }

            "ASSESMENTS" -> {
                (pagerAdapter.getItem(0) as? AssessmentFragment)?.setRefreshCallback {
                    // Reload the tab counts
                    fetchCounts()
                }
                (pagerAdapter.getItem(1) as? AssessmentFragment)?.setRefreshCallback {
                    fetchCounts()
                }
            }
        }
    }


    private fun setupTabs() {
        // Exactly two tabs, matching the pending and active positions used by setTabCount.
        for (i in 0..1) {
            val tab = findViewById<TabLayout>(R.id.recruit_tab_layout).getTabAt(i)
            tab?.setCustomView(R.layout.item_custom_tabs)
            tab?.customView?.run {
                // Runs inside the tab's custom view, so this findViewById searches that view, not
                // the activity.
                findViewById<TextView>(R.id.tv_custom_tab_title)?.text = pagerAdapter.getPageTitle(i)
            }
        }
    }

    /**
     * A null count does nothing; a tab whose custom view is missing is also skipped.
     */
    private fun setTabCount(position: Int, count: Int?) {

        count?.let { countValue ->
            findViewById<TabLayout>(R.id.recruit_tab_layout).getTabAt(position)?.customView?.run {
                findViewById<TextView>(R.id.tv_custom_tab_count)?.apply {
                    // The badge is made visible the first time a count arrives, so it stays hidden
                    // until a successful fetch.
                    if (visibility != View.VISIBLE) visibility = View.VISIBLE
                    text = countValue.toString()
                    // Position 0 gets the green background and position 1 the orange one; other
                    // positions keep their current background.
                    when (position) {
                        0 -> background = ContextCompat.getDrawable(this@RecruitHomeActivity, R.drawable.background_corner_fill_green)
                        1 -> background = ContextCompat.getDrawable(this@RecruitHomeActivity, R.drawable.background_corner_fill_orange)
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        // The injected factory builds the view model; it is scoped to this activity, so it
        // survives configuration changes.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(RecruitCountViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()

        // Logs a mode-specific open event on every resume, including returns from other screens;
        // an unknown type logs nothing.
        when (activityType) {
            "SCREENING_AWAITED" -> {
                logEventWithExtras("open_my_screening", null, "Recruit")
            }

            "ACTIVE_INTERVIEW" -> {
                logEventWithExtras("open_my_interview", null, "Recruit")
            }

            "ASSESMENTS" -> {
                logEventWithExtras("open_my_assessments", null, "Recruit")
            }

        }
    }
}
