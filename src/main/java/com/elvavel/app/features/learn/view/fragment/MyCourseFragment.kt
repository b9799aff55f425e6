/*
 * Shows the user's courses in two pager tabs, ACTIVE then COMPLETED, and appends each tab's course
 * count to its title. Once the view exists, the tab list is filled, the pager gets the injected
 * adapter and is linked to the tab strip, and counts are requested from the view model for the
 * stored user id. Replies arrive through a LiveData observer bound to the view lifecycle. A failed
 * or non-success reply builds a snackbar tagged "fetch", and a retry with that tag reruns the
 * request.
 */
package com.elvavel.app.features.learn.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.customview.CustomViewPager
import com.elvavel.app.features.learn.model2.CourseState
import com.elvavel.app.features.learn.model.MyCourseCountResponseObject
import com.elvavel.app.features.learn.adapter.CourseTabsAdapter
import com.elvavel.app.di.factory2.MyCourseCountViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class MyCourseFragment : BaseFragment(TAG) {
    private var myCourseViewModel: MyCourseCountViewModel? = null

    companion object {
        private val TAG: String = MyCourseFragment::class.java.simpleName
    }

    @Inject
    lateinit var myCoursesFragmentPagerAdapter: CourseTabsAdapter

    /**
     * The order here gives each page its position: populateTabs puts ACTIVE at 0 and COMPLETED at
     * 1, matching the enum ordinals used as tab indexes for the count titles.
     */
    private val tabs = ArrayList<CourseState>()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private fun initViewModel() {
        myCourseViewModel =
            ViewModelProvider(this, viewModelFactory).get(MyCourseCountViewModel::class.java)
    }

    /**
     * Index of the visible page, used by refreshCurrentCourses to pick the page fragment.
     */
    private fun getCurrentTabPosition(): Int {
        return requireView().findViewById<CustomViewPager>(R.id.vp_my_courses_container)
            .currentItem
    }

    private fun fetchCourseCounts() {
        myCourseViewModel?.run {
            // The user id comes from preferences under "userId". Each call registers another
            // observer on viewLifecycleOwner.
            getMyCourseCount(AppController.getInstance().preference.getLong("userId"))
                .observe(
                    viewLifecycleOwner,
                    Observer<Resource<MyCourseCountResponseObject>> {
                        if (!it.isError) {
                            val data = it.data
                            // Only status code 1000 takes the success path. Missing counts default
                            // to 0, so the tab still gets a count.
                            if (data?.status?.code == 1000) {
                                val activeTabCount = data?.responseObject?.courseCountMap?.ACTIVE ?: 0L
                                val completedTabCount =
                                    data?.responseObject?.courseCountMap?.COMPLETED ?: 0L
                                // The ordinal is used as the tab index, so this relies on tabs
                                // following enum order.
                                CourseState.ACTIVE.ordinal.setTabTitle(activeTabCount)
                                CourseState.COMPLETED.ordinal.setTabTitle(completedTabCount)
                            } else {
                                // Shows the server's desc when present, otherwise the generic
                                // string. The "fetch" name lets onSnackRetryWithName rerun this
                                // request.
                                showSnackbar(
                                    buildSnackbar(
                                        requireView().findViewById<CoordinatorLayout>(R.id.courses_nested_scroll),
                                        data?.status?.desc
                                            ?: getString(R.string.something_went_wrong),
                                        isCustomMessage = true,
                                        requestFromSnackbar = "fetch"
                                    )
                                )
                            }
                        } else {
                            // The error branch passes no message, so buildSnackbar's default text
                            // is used.
                            showSnackbar(
                                buildSnackbar(
                                    requireView().findViewById<CoordinatorLayout>(R.id.courses_nested_scroll),
                                    requestFromSnackbar = "fetch"
                                )
                            )
                        }
                    })
        }

    }

    private fun setupViewPager() {
        // Keeps one page on each side of the current one alive.
        requireView().findViewById<CustomViewPager>(R.id.vp_my_courses_container)
            .offscreenPageLimit = 1
        // The adapter is attached and the tabs linked only while the pager has no adapter.
        // Otherwise the existing pages are just refreshed.
        if (requireView().findViewById<CustomViewPager>(R.id.vp_my_courses_container)
                .adapter == null
        ) {
            // Must run before the adapter is attached, so page count and titles come from the
            // filled list.
            myCoursesFragmentPagerAdapter.setTabTypes(tabs)
            requireView().findViewById<CustomViewPager>(R.id.vp_my_courses_container)
                .also {
                    it.adapter = myCoursesFragmentPagerAdapter
                }
            // Builds the tabs from the adapter's pages and page titles.
            requireView().findViewById<TabLayout>(R.id.tab_my_courses)
                .setupWithViewPager(requireView().findViewById<CustomViewPager>(R.id.vp_my_courses_container))
        } else {
            myCoursesFragmentPagerAdapter.notifyDataSetChanged()
        }
    }

    private fun populateTabs() {
        tabs.clear()
        tabs.add(CourseState.ACTIVE)
        tabs.add(CourseState.COMPLETED)
    }

    private fun setupTabTitles() {
        // Resets every tab to the adapter's bare title, without any count.
        repeat(tabs.size) {
            requireView().findViewById<TabLayout>(R.id.tab_my_courses)
                .getTabAt(it)
                ?.setText(myCoursesFragmentPagerAdapter.getPageTitle(it))
        }
    }

    /**
     * The receiver is the tab index. For example, 1.setTabTitle(5) sets the COMPLETED tab to its
     * title followed by "  5". A null count leaves the tab unchanged.
     */
    private fun Int.setTabTitle(tabCount: Long?) {
        tabCount?.let {
            val modified = StringBuilder().append(myCoursesFragmentPagerAdapter.getPageTitle(this))
                .append("  $tabCount")

            requireView().findViewById<TabLayout>(R.id.tab_my_courses)
                .getTabAt(this)
                ?.setText(modified)
        }
    }

    override fun onSnackRetryWithName(requestFrom: String?) {
        // Only the "fetch" name is handled; any other name is ignored.
        when (requestFrom) {
            "fetch" -> fetchCourseCounts()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, so the view model belongs to the fragment and is kept when the view
        // is recreated.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_courses, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs must be filled before the pager is set up, and the pager must be set up before
        // titles can be written to its tabs.
        populateTabs()
        setupViewPager()
        fetchCourseCounts()
        setupTabTitles()
    }

    fun reloadCourseCounts() {
        fetchCourseCounts()
    }

    /**
     * instantiateItem returns the page fragment at the current position. openFilterActivity is
     * called only when that page is a MyCoursesFragment.
     */
    fun refreshCurrentCourses() {
        (myCoursesFragmentPagerAdapter.instantiateItem(
            requireView().findViewById<CustomViewPager>(R.id.vp_my_courses_container),
            getCurrentTabPosition()
        ) as? MyCoursesFragment)?.openFilterActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showSnackbar(snackbar: Snackbar?) {}
}
