/*
 * Builds the learning home screen: a toolbar, a tab layout and a two-page pager for the user's
 * courses and the course catalogue. onCreate fixes the order of setup. The tab list is filled
 * before the pager gets its adapter. The tab layout is bound to the pager before custom tab views
 * are set, since getTabAt only returns tabs created by that binding. The filter menu item and the
 * view model's flag both act on whichever page is showing, found by its pager position.
 */
package com.elvavel.app.features.learn.view.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.features.learn.model2.CourseListType
import com.elvavel.app.features.learn.adapter.LearnPagerAdapter
import com.elvavel.app.features.learn.view.fragment.CourseCatalogueFragment
import com.elvavel.app.features.learn.view.fragment.MyCourseFragment
import com.elvavel.app.di.factory2.LearnFlagViewModel
import kotlinx.android.synthetic.main.activity_learn_home.*
import javax.inject.Inject

class LearnHomeActivity : BaseActivity(TAG) {
    override fun getScreenName() = "Learn Home Screen"
    @Inject lateinit var pagerAdapter: LearnPagerAdapter
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var learnHomeViewModel: LearnFlagViewModel
    private val tabs = ArrayList<CourseListType>()

    /**
     * Maps the pager position to an enum name by comparing it with each enum ordinal, so it relies
     * on pager order matching enum order; any other position falls back to MY_COURSES.
     */
    private fun currentTabName(): String {
        val currentTabIndex = currentTabIndex()
        return when (currentTabIndex) {
            CourseListType.MY_COURSES.ordinal -> CourseListType.MY_COURSES.name
            CourseListType.COURSE_CATALOGUE.ordinal -> CourseListType.COURSE_CATALOGUE.name
            else -> CourseListType.MY_COURSES.name
        }
    }

    private fun currentTabIndex() = learn_tab_todo_container.currentItem

    companion object {
        private val TAG: String = LearnHomeActivity::class.java.simpleName
    }

    private fun observeViewModel() {
        // Only a true value triggers a refresh; false and null are ignored. The adapter is given
        // the name of the tab now showing, not its position.
        learnHomeViewModel.flag.observe(this, Observer {
            if (it == true) {
                pagerAdapter.refreshTab(currentTabName())
            }
        })
    }

    private fun setupToolbar() {

        common_toolbar.let {
            it.title = getString(R.string.learn_courses)
            it.inflateMenu(R.menu.menu_sort_filter)
            it.menu.findItem(R.id.menu_sort).isVisible = false
            it.setNavigationIcon(R.drawable.ic_back_white)
            it.setNavigationOnClickListener { onBackPressed() }
            it.setOnMenuItemClickListener {
                when(it.itemId) {
                    R.id.menu_filter -> {
                        // On the my-courses tab the filter item refreshes the current course list;
                        // on any other tab it opens the catalogue filter. The cast to a nullable
                        // type lets a null page skip the call.
                        if (currentTabIndex() == CourseListType.MY_COURSES.ordinal) {
                            (pagerAdapter.instantiateItem(learn_tab_todo_container, currentTabIndex()) as MyCourseFragment?)
                                    ?.let {
                                        it.refreshCurrentCourses()
                                    }
                        } else {
                            (pagerAdapter.instantiateItem(learn_tab_todo_container, currentTabIndex()) as CourseCatalogueFragment?)
                                    ?.let {
                                        it.openFilter()
                                    }
                        }
                    }
                }
                // Every item click is reported as handled, including ids other than the filter.
                return@setOnMenuItemClickListener true
            }
        }
    }

    private fun setupViewPager() {
        // With two pages and a limit of one, the page beside the shown one stays created, so both
        // fragments are kept alive.
        learn_tab_todo_container.offscreenPageLimit = 1
        // Adapter setup and tab binding happen only once; later calls just tell the existing
        // adapter that its data changed.
        if (learn_tab_todo_container.adapter == null) {
            pagerAdapter.setFragmentKeys(tabs)
            learn_tab_todo_container.adapter = pagerAdapter
            common_tab_layout.setupWithViewPager(learn_tab_todo_container)
        } else {
            pagerAdapter.notifyDataSetChanged()
        }
    }

    private fun addTabs() {
        tabs.add(CourseListType.MY_COURSES)
        tabs.add(CourseListType.COURSE_CATALOGUE)
    }

    private fun setupTabViews() {
        (0 until tabs.size).forEach { position ->
            val tab = common_tab_layout.getTabAt(position)
            // Each tab gets a custom layout, and its title view is filled from the adapter's page
            // title for the same position; a missing tab or title view is skipped.
            tab?.let {
                it.setCustomView(R.layout.item_custom_tab_learn)
            }

            tab?.customView?.run {
                findViewById<TextView?>(R.id.tv_custom_tab_title)?.let {
                    it.text = pagerAdapter.getPageTitle(position)
                }
            }
        }
    }

    private fun initViewModel() {
        learnHomeViewModel = ViewModelProvider(this, viewModelFactory)
                .get(LearnFlagViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_learn_home)
        initViewModel()
        setupToolbar()
        addTabs()
        setupViewPager()
        setupTabViews()

        sticky_notes_fab_learn.let {
            attachExpendableFab(sticky_notes_fab_learn)
        }
        observeViewModel()
    }
}
