/*
 * Shows the OKR dashboard as two tabs in a variable-height view pager linked to a tab layout.
 * onViewCreated fills the tab list, attaches the injected pager adapter, gives each tab a custom
 * title view, and requests focus on the pager whenever a page is selected. The dashboard view
 * model comes from the activity scope, and each true value of its loading flag makes the adapter
 * refresh objectives before the pager is set up again and refocused. populateTabs must run before
 * the first setupViewPager, because the adapter receives the tab list only when it is first
 * attached.
 */
package com.elvavel.app.features.okr.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.homepage.view.ViewPagerWithVariableHeight
import com.elvavel.app.okr.adapter.OkrDashboardPagerAdapter
import com.elvavel.app.okr.viewmodel.OkrDashboardViewModel
import com.elvavel.app.feature.visibility.FeatureVisibility
import javax.inject.Inject

class OkrDashboardViewPagerFragment : BaseFragment(TAG) {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedDataStore: FeatureVisibility

    @Inject
    lateinit var pagerAdapter: OkrDashboardPagerAdapter
    private lateinit var mOkrDashBoardViewModel: OkrDashboardViewModel

    private val tabs = ArrayList<ObjectiveType>()

    companion object {
        private val TAG = OkrDashboardViewPagerFragment::class.java.simpleName
    }

    private fun initViewModel() {
        // The view model is scoped to the activity, so other fragments of the same activity get
        // this same instance.
        mOkrDashBoardViewModel = ViewModelProvider(getBaseActivity(), viewModelFactory)
            .get(OkrDashboardViewModel::class.java)

        // Reload the pager once the dashboard reports that loading is done
        mOkrDashBoardViewModel.loading.observe(viewLifecycleOwner, Observer {
            // Only true emissions do anything. Because the observer is bound to
            // viewLifecycleOwner, it stops once the view is destroyed, which keeps the requireView
            // calls below from running without a view.
            if (it)
                with (pagerAdapter) {
                    refreshObjectives()
                    setupViewPager()
                    focusViewPager()
                }
        })

    }



    private fun setupViewPager() {
        // The adapter is attached and linked to the tab layout only on the first call. Every later
        // call just notifies the adapter of changed data.
        if (requireView().findViewById<ViewPagerWithVariableHeight>(R.id.okr_dashboard_viewpager).adapter == null) {
            pagerAdapter.setFragmentKeys(tabs)
            requireView().findViewById<ViewPagerWithVariableHeight>(R.id.okr_dashboard_viewpager).adapter = pagerAdapter
            requireView().findViewById<TabLayout>(R.id.okr_dashboard_tab_layout).setupWithViewPager(requireView().findViewById<ViewPagerWithVariableHeight>(R.id.okr_dashboard_viewpager))
        } else {
            pagerAdapter.notifyDataSetChanged()
        }
    }


    private fun populateTabs() {
        // Clearing first keeps exactly two entries when the view is created again, since the list
        // belongs to the fragment and can outlive its view.
        tabs.clear()

        tabs.add(ObjectiveType.MY_OBJECTIVES)
        tabs.add(ObjectiveType.ORG_OBJECTIVES)
    }

    private fun setupTabTitles() {
        var i = 0
        // Covers indices 0 to tabs.size - 1, that is 0 and 1 for the two objective types. A null
        // tab from getTabAt is skipped by the safe calls.
        while (i <= tabs.size - 1) {
            val tab = requireView().findViewById<TabLayout>(R.id.okr_dashboard_tab_layout).getTabAt(i)
            tab?.setCustomView(R.layout.item_custom_image_tab)

            val tabTitle = pagerAdapter.getPageTitle(i)
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text = tabTitle
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.setTextColor(
                ContextCompat.getColor(
                    getBaseActivity(),
                    R.color.text_selection_color
                )
            )

            i++
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_viewpager_okr_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()

        populateTabs()
        setupViewPager()
        setupTabTitles()

        requireView().findViewById<ViewPagerWithVariableHeight>(R.id.okr_dashboard_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Refocuses the pager on every page switch. The other two callbacks are left empty.
            override fun onPageSelected(position: Int) {
                focusViewPager()
            }

        })
    }

    fun hasPagerAdapter() : Boolean {
        // Lets callers check whether injection has assigned the adapter, so they can avoid reading
        // it while it is uninitialized.
        return this::pagerAdapter.isInitialized
    }

    fun focusViewPager() {
        requireView().findViewById<ViewPagerWithVariableHeight>(R.id.okr_dashboard_viewpager).requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    enum class ObjectiveType {
        MY_OBJECTIVES, ORG_OBJECTIVES
    }

}
