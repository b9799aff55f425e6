/*
 * Builds the home page's tabbed pager from the sections that FeatureVisibility allows, and tells
 * each page when it is selected. On view creation, loadTabs fills the tabs list, setupViewPager
 * hands that list to the injected HomePageTabsAdapter and binds the TabLayout to the pager, and
 * configureTabs then gives each tab the adapter's title and icon. The order matters: the adapter
 * needs its keys before it is attached, and tabs exist only after setupWithViewPager. A
 * page-change listener passes each selection to pages that extend HomePageBaseFragment.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.features.homepage.view.ViewPagerWithVariableHeight
import com.elvavel.app.features.homepage.view.adapter.HomePageTabsAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import javax.inject.Inject

class ViewPagerAdapterFragment : BaseFragment(TAG) {

    companion object {
        private val TAG = ViewPagerAdapterFragment::class.java.simpleName

    }
    @Inject
    lateinit var pagerAdapter: HomePageTabsAdapter

    @Inject
    lateinit var mHomePageHelper: FeatureVisibility

    // All possible tabs
    enum class HomeSection {
        /**
         * Declaration order does not set the tab order; loadTabs decides it.
         */
        ANNOUNCEMENT
        , RECOGNITION
    }
    // Tabs that are visible (after filtering)
    private val tabs = ArrayList<HomeSection>()
    /**
     * Read from customPreference only on first access, and the unchecked cast throws if the stored
     * value is not a HashMap.
     */
    private val entitlementIds: HashMap<String, Boolean> by lazy {
        customPreference.get("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>
    }



    private fun setupViewPager() {
        // A null adapter marks the first setup. Later calls skip rebinding the TabLayout and only
        // ask the existing adapter to redraw.
        if (requireView().findViewById<ViewPagerWithVariableHeight>(R.id.homepage_viewpager).adapter == null) {
            // First time creating the adapter
            pagerAdapter.setFragmentKeys(tabs)
            requireView().findViewById<ViewPagerWithVariableHeight>(R.id.homepage_viewpager).adapter = pagerAdapter
            requireView().findViewById<TabLayout>(R.id.homepage_tab_layout).setupWithViewPager(requireView().findViewById<ViewPagerWithVariableHeight>(R.id.homepage_viewpager))
        } else {
            // Adapter already exists, just update data
            pagerAdapter.notifyDataSetChanged()
        }
    }

    private fun loadTabs() {
        // Cleared first so that calling this again rebuilds the list instead of appending
        // duplicates. Recognition is added before announcement, so when both are visible
        // recognition is tab 0.
        tabs.clear()
        if(mHomePageHelper.isRecognitionSectionVisible()) {
            tabs.add(HomeSection.RECOGNITION)

        }
        if(mHomePageHelper.isAnnouncementSectionVisible()) {
            tabs.add(HomeSection.ANNOUNCEMENT)

        }
    }
    private fun configureTabs() {

        // Index i serves as both the tab position and the adapter page. getTabAt returns null past
        // the tab count, and the ?. calls then skip that index.
        for (i in 0 until tabs.size) {
            val tab = requireView().findViewById<TabLayout>(R.id.homepage_tab_layout).getTabAt(i)

            // Set a custom view for each tab
            tab?.setCustomView(R.layout.item_custom_image_tab)

            // Access the TextView and ImageView of the custom tab layout
            val pageTitle = pagerAdapter.getPageTitle(i)
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text = pageTitle
            // getPageIcon supplies a drawable resource id for the same position as the title.
            tab?.customView?.findViewById<ImageView>(R.id.tv_custom_tab_image)?.setImageDrawable(ContextCompat.getDrawable(context2, pagerAdapter.getPageIcon(i))
            )
            // Set the text color state list for the tab title
            tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)
                ?.setTextColor(activity2.resources.getColorStateList(R.color.text_selection_color))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.fragment_view_pager_homepage, container, false)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTabs()
        setupViewPager()
        configureTabs()
        requireView().findViewById<ViewPagerWithVariableHeight>(R.id.homepage_viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Because of the as? cast, pages that do not extend HomePageBaseFragment are not
                // notified.
                val fragment = pagerAdapter.getItem(position) as? HomePageBaseFragment
                fragment?.onPageVisible() // Notify the newly selected page
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
