/*
 * Hosts a two-tab pager, ASK then OFFER, below a title on the OKR dashboard. onViewCreated fills
 * the tab list, attaches the injected pager adapter with those keys and links the TabLayout, then
 * gives each tab a custom view holding the adapter's page title. The order of these steps matters:
 * tabs must be filled before setupViewPager passes them to the adapter, and the TabLayout must be
 * linked before styleTabs looks tabs up by index. Every page selection asks the pager's parent to
 * move focus to the pager.
 */
package com.elvavel.app.features.okr.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.homepage.view.ViewPagerWithVariableHeight
import com.elvavel.app.okr.adapter.OkrFeedbackPagerAdapter

import javax.inject.Inject

class OkrDashboardFeedbackFragment : BaseFragment(TAG) {
    companion object {
        private val TAG = OkrDashboardFeedbackFragment::class.java.simpleName
    }

    /**
     * The order of the entries sets the order of the tabs that populateTabs adds.
     */
    enum class FeedbackTab {
        ASK, OFFER
    }

    @Inject
    lateinit var pagerAdapter: OkrFeedbackPagerAdapter
    /**
     * Passed to the pager adapter as its fragment keys. styleTabs also uses its size to decide how
     * many tabs to style.
     */
    private val tabs = ArrayList<FeedbackTab>()

    private fun setupViewPager() {
        // The adapter is attached only once; later calls just refresh it
        if (requireView().findViewById<ViewPagerWithVariableHeight>(R.id.okr_dashboard_viewpager)
                .adapter == null
        ) {
            pagerAdapter.setFragmentKeys(tabs)
            requireView().findViewById<ViewPagerWithVariableHeight>(R.id.okr_dashboard_viewpager)
                .adapter = pagerAdapter
            requireView().findViewById<TabLayout>(R.id.okr_dashboard_tab_layout).apply {
                setupWithViewPager(requireView().findViewById(R.id.okr_dashboard_viewpager))
            }
        } else {
            pagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Clearing first keeps the tabs from duplicating when the view is created again.
     */
    private fun populateTabs() {
        tabs.clear()
        tabs.add(FeedbackTab.ASK)
        tabs.add(FeedbackTab.OFFER)
    }

    private fun styleTabs() {
        // Walks indexes 0 through size minus 1. A missing tab or custom view yields null, so the
        // safe calls skip it.
        for (i in 0..tabs.size - 1) {
            val tab = requireView().findViewById<TabLayout>(R.id.okr_dashboard_tab_layout).getTabAt(i)
            tab?.setCustomView(R.layout.item_custom_image_tab)
            val tabTitle = pagerAdapter.getPageTitle(i)
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)
                ?.text = tabTitle
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)
                ?.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.text_selection_color))

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_viewpager_okr_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title view is made visible explicitly.
        requireView().findViewById<TextView>(R.id.okr_title).visibility =
            View.VISIBLE
        populateTabs()
        setupViewPager()
        styleTabs()

        requireView().findViewById<ViewPagerWithVariableHeight>(R.id.okr_dashboard_viewpager)
            .addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

                // Only page selection matters here. The scroll callbacks above are intentionally
                // left empty.
                override fun onPageSelected(position: Int) {
                    refreshViewPagerFocus()
                }

            })

    }
    /**
     * Passes the pager as both the child and the focused view to its parent's requestChildFocus.
     * It is public, so code outside this fragment can trigger it too.
     */
    fun refreshViewPagerFocus() {
        requireView().findViewById<ViewPagerWithVariableHeight>(R.id.okr_dashboard_viewpager)
            .apply {
                parent.requestChildFocus(
                    requireView().findViewById(R.id.okr_dashboard_viewpager),
                    requireView().findViewById(R.id.okr_dashboard_viewpager)
                )
            }
    }
}
