/*
 * Shows leave pages in a view pager with a tab strip. The personal and team tabs are added only
 * when FeatureVisibility reports them as visible. onViewCreated runs three steps in order: it
 * fills the tab keys, hands them to the adapter and attaches it to the pager, then decorates the
 * tabs that setupWithViewPager created.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.features.homepage.view.adapter.LeaveTabsAdapter
import kotlinx.android.synthetic.main.fragment_view_pager_variable_height.*
import kotlinx.android.synthetic.main.item_custom_image_tab.view.*
import javax.inject.Inject

class LeaveHomePageFragment : BaseFragment(TAG) {

    companion object {
        private val TAG = LeaveHomePageFragment::class.java.simpleName
    }

    @Inject
    lateinit var mCommentRequestedFragmentPagerAdapter: LeaveTabsAdapter

    @Inject
    lateinit var mHomePageHelper: FeatureVisibility

    private val tabNames = ArrayList<String>()

    private fun setupViewPager() {

        // The adapter is attached only when the pager has none. If one is already attached, this
        // call only refreshes its pages.
        if (homepage_viewpager.adapter == null) {
            mCommentRequestedFragmentPagerAdapter.setFragmentKeys(tabNames)
            homepage_viewpager.apply {
                this.adapter = mCommentRequestedFragmentPagerAdapter
            }
            tabs.apply {
                // Linking the tab strip creates one tab for each adapter page, and setupTabs then
                // restyles those tabs.
                setupWithViewPager(homepage_viewpager)
            }

        } else {
            mCommentRequestedFragmentPagerAdapter.notifyDataSetChanged()
        }
    }

    private fun loadTabNames() {
        // Clearing first stops the keys from being added twice when the view is created again. If
        // neither flag is set, the list stays empty.
        tabNames.clear()

        if (mHomePageHelper.isPersonalLeaveVisible())
            tabNames.add("HOME_PAGE_PERSONAL_LEAVE")

        if (mHomePageHelper.isTeamLeaveVisible())
            tabNames.add("HOME_PAGE_MY_TEAM_LEAVE")
    }

    private fun setupTabs() {
        tabs.apply {
            // The same accent color is passed for both unselected and selected text.
            setTabTextColors(
                ContextCompat.getColor(requireContext(), R.color.colorAccent),
                ContextCompat.getColor(requireContext(), R.color.colorAccent)
            )

            // With no keys, the range 0..-1 is empty and the loop is skipped. getTabAt can return
            // null, so every tab access is null-safe.
            for (index in 0..(tabNames.size - 1)) {
                val tab = tabs.getTabAt(index)
                tab?.text = tabNames[index]
                // The custom view displays the adapter's page title and icon for this index, in
                // place of the key text set on the line above.
                tab?.setCustomView(R.layout.item_custom_image_tab)
                val title = mCommentRequestedFragmentPagerAdapter.getPageTitle(index)
                tab?.customView?.tv_custom_tab_title?.text = title
                tab?.customView?.tv_custom_tab_image?.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        mCommentRequestedFragmentPagerAdapter.getPageIcon(index)
                    )
                )
                // A color state list lets the title color follow the tab's selection state.
                tab?.customView?.tv_custom_tab_title?.setTextColor(
                    requireActivity().resources.getColorStateList(R.color.text_selection_color)
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_view_pager_variable_height, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTabNames()
        setupViewPager()
        setupTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
