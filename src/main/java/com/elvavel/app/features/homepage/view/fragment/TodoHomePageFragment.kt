/*
 * Hosts a home-page tab pager whose tabs depend on which sections FeatureVisibility reports as
 * visible. onViewCreated first builds the tab keys, then hands them to the pager adapter and binds
 * the TabLayout to the pager. Finally it gives each tab a custom view, with title and icon taken
 * from the adapter. This order matters, since getTabAt only returns tabs once setupWithViewPager
 * has created them from the adapter.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.features.homepage.view.ViewPagerWithVariableHeight
import com.elvavel.app.features.homepage.view.adapter.TodoPagerAdapter
import javax.inject.Inject

class TodoHomePageFragment : BaseFragment(TAG) {
    companion object {
        private val TAG: String = TodoHomePageFragment::class.java.simpleName
    }

    @Inject
    lateinit var mCommentRequestedFragmentPagerAdapter: TodoPagerAdapter
    @Inject
    lateinit var mHomePageHelper: FeatureVisibility
    /**
     * Holds section keys rather than display text; it is rebuilt on every view creation and handed
     * to the adapter.
     */
    private val tabTitles = ArrayList<String>()

    private fun setupViewPager() {
        // The adapter and tab binding are installed only when the pager has no adapter yet;
        // otherwise the existing adapter is told its data changed.
        if (requireView().findViewById<ViewPagerWithVariableHeight>(R.id.homepage_viewpager).adapter == null) {
            mCommentRequestedFragmentPagerAdapter.setFragmentKeys(tabTitles)
            requireView().findViewById<ViewPagerWithVariableHeight>(R.id.homepage_viewpager).adapter =
                mCommentRequestedFragmentPagerAdapter
            requireView().findViewById<TabLayout>(R.id.homepage_tab_layout)
                .setupWithViewPager(requireView().findViewById<ViewPagerWithVariableHeight>(R.id.homepage_viewpager))
        } else {
            mCommentRequestedFragmentPagerAdapter.notifyDataSetChanged()
        }
    }

     /**
      * Yields zero, one or two keys, and the to-do key always comes before the feedback key, which
      * fixes tab order.
      */
     private fun loadTabTitles() {
        tabTitles.clear()
        if (mHomePageHelper.isTodoSectionVisible()) {
            tabTitles.add("HOME_PAGE_TAB_TODO_ITEMS")
        }
        if (mHomePageHelper.isFeedbackSectionVisible()) {
            tabTitles.add("HOME_PAGE_TAB_FEEDBACK_REQ")
        }
    }

    private fun setupTabs() {
        // The same color is used for both selected and unselected tab text; the custom title below
        // is colored separately.
        requireView().findViewById<TabLayout>(R.id.homepage_tab_layout).setTabTextColors(
            ContextCompat.getColor(context2, R.color.colorAccent),
            ContextCompat.getColor(context2, R.color.colorAccent)
        )
        // Runs once per key, and an empty list means no iterations. Tabs missing at an index are
        // skipped by the safe calls.
        for (i in 0..tabTitles.size - 1) {
            val tab: TabLayout.Tab? =
                requireView().findViewById<TabLayout>(R.id.homepage_tab_layout).getTabAt(i)
            // The plain tab text gets the raw key, while the custom view shows the adapter's page
            // title and icon for the same index.
            tab?.text = tabTitles[i]
            tab?.setCustomView(R.layout.item_custom_image_tab)
            val tabTitle = mCommentRequestedFragmentPagerAdapter.getPageTitle(i)
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text = tabTitle
            tab?.customView?.findViewById<ImageView>(R.id.tv_custom_tab_image)?.setImageDrawable(
                ContextCompat.getDrawable(
                    context2,
                    mCommentRequestedFragmentPagerAdapter.getTabIcon(i)
                )
            )
            // A color state list lets the custom title's color follow the tab's selection state.
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.setTextColor(
                activity2.resources.getColorStateList(R.color.text_selection_color)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_view_pager_variable_height, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTabTitles()
        setupViewPager()
        setupTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
