/*
 * Hosts two tab pages that are treated as OkrHomeFragment. Tab 0 takes its count from the own
 * lists and tab 1 from the others lists, for the individual or team view named by the "tabType"
 * argument. The count view model comes from the activity in onCreate, so other fragments of that
 * activity share it, and its state is written into the tab titles. Once the view exists, the
 * pager, the adapter tab type, the count observer and the plain titles are set up in that order.
 * refreshCurrentPage, rebuildCurrentPage and setFilterType all act on the page at the pager's
 * current index.
 */
package com.elvavel.app.features.okr.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.customview.CustomViewPager
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.model.ObjectivesFilterParams
import com.elvavel.app.okr.adapter.MyAndOthersPagerAdapter
import com.elvavel.app.okr.viewmodel.ObjectiveCountViewModel
import javax.inject.Inject

class MyAndOthersObjectiveFragment : BaseFragment(TAG) {
    @Inject
    lateinit var pagerAdapter: MyAndOthersPagerAdapter
    /**
     * Empty until readTabType finds a "tabType" argument. An empty or unknown value makes the
     * adapter use INDIVIDUAL, but observeCounts then matches neither branch, so no counts appear.
     */
    private var tabType: String = ""

    @Inject

    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var okrHomeViewModel: ObjectiveCountViewModel

    private val filterParams: ObjectivesFilterParams = ObjectivesFilterParams()

    companion object {
        private val TAG: String = MyAndOthersObjectiveFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readTabType()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(
            R.layout.fragment_my_and_others_objective,
            container,
            false,
        )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        applyTabType()
        // Uses the raw tabType, not the INDIVIDUAL fallback that applyTabType gives the adapter.
        observeCounts(type = tabType)
        setTabTitles()
    }

    /**
     * instantiateItem with the current index yields that position's page. The page is cast to
     * OkrHomeFragment and, if non-null, asked to open its filter screen.
     */
    fun refreshCurrentPage() {
        (
            pagerAdapter.instantiateItem(
                requireView().findViewById<CustomViewPager>(R.id.vp_okr_objective_container),
                getCurrentTabIndex(),
            ) as OkrHomeFragment?
        )?.openFilterScreen()
    }

    private fun readTabType() {
        arguments?.getString("tabType")?.let { tabType = it }
    }

    private fun initViewModel() {
        okrHomeViewModel =
            ViewModelProvider(
                getBaseActivity(),
                viewModelFactory,
            )[ObjectiveCountViewModel::class.java]
    }

    private fun observeCounts(type: String) {
        // Removing this fragment's earlier observers first means a later call from setFilterType
        // replaces the old type's observer. Without it, a second observer would also write the
        // titles.
        okrHomeViewModel.objectiveCountState.removeObservers(this)
        // Each observer captures its own type. INDIVIDUAL writes ownList and othersList, TEAM
        // writes ownTeamList and othersTeamList, and a null state or count leaves that title as it
        // is.
        okrHomeViewModel.objectiveCountState.observe(this) { counts ->
            if (type == ObjectiveListTab.INDIVIDUAL.name) {
                updateTabCount(index = 0, counts?.ownList)
                updateTabCount(index = 1, counts?.othersList)
            }
            if (type == ObjectiveListTab.TEAM.name) {
                updateTabCount(index = 0, counts?.ownTeamList)
                updateTabCount(index = 1, counts?.othersTeamList)
            }
        }
    }

    private fun setupViewPager() {
        // A limit of 1 keeps one page on each side of the current one. With two pages both stay
        // created, so the neighbour lookup in onPageSelected finds a live fragment.
        requireView().findViewById<CustomViewPager>(R.id.vp_okr_objective_container)
            .offscreenPageLimit = 1
        requireView().findViewById<CustomViewPager>(R.id.vp_okr_objective_container)
            .adapter = pagerAdapter
        requireView().findViewById<TabLayout>(R.id.tl_okr_objective)
            .setupWithViewPager(
                requireView().findViewById<CustomViewPager>(
                    R.id.vp_okr_objective_container,
                ),
            )
        registerPageChangeListener()
    }

    private fun registerPageChangeListener() {
        // Captured by the listener below and kept across its calls. It starts at 0, the pager's
        // initial item.
        var lastPosition = 0
        requireView().findViewById<CustomViewPager>(R.id.vp_okr_objective_container)
            .addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                    // Moving from 0 to 1 looks up page 0, and moving from 1 to 0 looks up page 1.
                    // A snackbar still shown on that page is dismissed so it does not stay over
                    // the new page. Equal positions match neither branch and do nothing.
                    override fun onPageSelected(newPosition: Int) {
                        when {
                            lastPosition < newPosition -> {
                                // Fragment which is in left of newly selected fragment
                                val previousFragment =
                                    pagerAdapter
                                        .instantiateItem(
                                            requireView().findViewById<CustomViewPager>(
                                                R.id.vp_okr_objective_container,
                                            ),
                                            newPosition - 1,
                                        ) as OkrHomeFragment?

                                val snackbar =
                                    previousFragment?.snackbar?.takeIf {
                                        it.isShown
                                    }
                                snackbar?.dismiss()

                                // Updated inside each branch after the dismissal, so the next
                                // selection compares against this page.
                                lastPosition = newPosition
                            }

                            lastPosition > newPosition -> {
                                // Fragment which is in right of newly selected fragment
                                val previousFragment =
                                    pagerAdapter
                                        .instantiateItem(
                                            requireView().findViewById<CustomViewPager>(
                                                R.id.vp_okr_objective_container,
                                            ),
                                            newPosition + 1,
                                        ) as OkrHomeFragment?
                                val snackbar =
                                    previousFragment?.snackbar?.takeIf {
                                        it.isShown
                                    }
                                snackbar?.dismiss()
                                lastPosition = newPosition
                            }
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                },
            )
    }

    private fun applyTabType() {
        // Any value other than the two names, including the empty default, falls back to
        // INDIVIDUAL.
        when (tabType) {
            ObjectiveListTab.INDIVIDUAL.name -> {
                pagerAdapter.setTabType(ObjectiveListTab.INDIVIDUAL.name)
            }

            ObjectiveListTab.TEAM.name -> {
                pagerAdapter.setTabType(ObjectiveListTab.TEAM.name)
            }

            else -> {
                pagerAdapter.setTabType(ObjectiveListTab.INDIVIDUAL.name)
            }
        }
    }

    /**
     * Fixed to indexes 0 and 1 for the two pages, and a missing tab is skipped. It runs after
     * observeCounts, so a count written before this call would be replaced by the plain title.
     */
    private fun setTabTitles() {
        (0..1).forEach { i ->
            requireView().findViewById<TabLayout>(R.id.tl_okr_objective)
                .getTabAt(i)?.text = pagerAdapter.getPageTitle(i)
        }
    }

    /**
     * A page title T with count 3 becomes "T  3", with two spaces. A null count changes nothing.
     */
    private fun updateTabCount(
        index: Int,
        count: Int?,
    ) {
        count?.let {
            val text = "${pagerAdapter.getPageTitle(index)}  $it"
            requireView().findViewById<TabLayout>(R.id.tl_okr_objective)
                .getTabAt(index)?.text = text
        }
    }

    /**
     * This index picks the page for refreshCurrentPage, rebuildCurrentPage and setFilterType.
     */
    private fun getCurrentTabIndex(): Int = requireView().findViewById<CustomViewPager>(R.id.vp_okr_objective_container).currentItem

    /**
     * Re-subscribes with the new type so the titles follow that type's counts, then has the
     * adapter refresh the page at the current index. It leaves tabType and the adapter's tab type
     * unchanged.
     */
    fun setFilterType(type: String) {
        observeCounts(type)
        pagerAdapter.refreshTab(getCurrentTabIndex())
    }

    /**
     * Uses the same current-page lookup as refreshCurrentPage, but asks the page to show its sort
     * sheet.
     */
    fun rebuildCurrentPage() {
        (
            pagerAdapter.instantiateItem(
                requireView().findViewById<CustomViewPager>(R.id.vp_okr_objective_container),
                getCurrentTabIndex(),
            ) as OkrHomeFragment?
        )?.showSortSheet()
    }
}
