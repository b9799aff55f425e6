/*
 * Hosts five objective tabs in a pager and shows a count badge on each tab, plus a create button
 * and a sort/filter toolbar whose visibility depends on the selected tab. onCreate wires the
 * layout, the view model, the pager, the tabs and the first count fetch, in an order where each
 * step needs the previous one. Counts come from the view model as a Resource; only the badges
 * whose numbers changed against the last applied counts are rewritten. Results from the objective
 * detail and loading LiveData trigger a recount, a tab reselection on the adapter and, for detail
 * results, a snackbar.
 */
package com.elvavel.app.features.okr.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.model.ObjectiveCount
import com.elvavel.app.features.okr.model.ObjectiveCountRO
import com.elvavel.app.okr.adapter.OkrTabsAdapter
import com.elvavel.app.features.okr.view.fragment.MyAndOthersObjectiveFragment
import com.elvavel.app.features.okr.view.fragment.OkrHomeFragment
import com.elvavel.app.features.okr.view.fragment.OkrObjectiveCreateDialogFragment
import com.elvavel.app.okr.viewmodel.ObjectiveCountViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_okr_home.*

class OkrHomeActivity : BaseActivity(TAG) {

    companion object {
        /**
         * Passed to BaseActivity's constructor and used as the tag for every logError call in this
         * class.
         */
        private val TAG = OkrHomeActivity::class.java.simpleName
    }


    // Supplies the tab fragments, page titles and per-tab lookups; it must be set before
    // setupViewPager runs, or lateinit access throws.
    @Inject
    lateinit var objectivesPagerAdapter: OkrTabsAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var accessRightHelper: AccessRightsChecker

    // Assigned by initLogoutViewModel; observeViewModel and fetchObjectiveCount read it, so it has
    // to be set before either runs.
    private lateinit var okrHomeViewModel: ObjectiveCountViewModel

    // Last counts applied to the badges; each new response is compared against it and then
    // replaces it, so a badge is only rewritten when its own numbers change.
    private var objectiveCount = ObjectiveCountRO()

    // The order matters: views exist only after setContentWithLayout, the view model must exist
    // before it is observed, and tabs exist only after setupViewPager links the TabLayout, so
    // setupTabs has to follow it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_okr_home)
        initLogoutViewModel()
        setupToolbar()
        observeViewModel()
        setupViewPager()
        setupCreateButton()
        setupTabs()
        fetchObjectiveCount()
        attachExpendableFab(sticky_notes_fab)
    }

    // Fixed screen label handed to BaseActivity through this override.
    override fun getScreenName(): String {
        return "OKR Objectives Home"
    }

    /**
     * code to fetch objective counts across tabs.
     */
    private fun fetchObjectiveCount() {
        // Only a non-error Resource whose status code is 1000 is applied; any other code is logged
        // with the message and the badges stay as they were.
        okrHomeViewModel.fetchObjectiveCounts().observe(this, object:Observer<Resource<ObjectiveCount>>{
            override fun onChanged(resource: Resource<ObjectiveCount>) {
                if (!resource.isError) {
                    if (resource.data?.status?.code == 1000) {
                        resource.data?.let {

                            // The response is also published on objectiveCountState, even when no
                            // badge changes.
                            it.responseObject?.let { objectiveState ->
                                okrHomeViewModel.objectiveCountState.value =
                                    objectiveState
                                // Tab 0 shows own plus others; nulls count as 0. Example: last own
                                // 3 and others 2, new own 4 and others 2, so the pair differs and
                                // the badge becomes 6.
                                if (objectiveCount.ownList != objectiveState.ownList ||
                                    objectiveCount.othersList != objectiveState.othersList
                                ) {
                                    updateTabCountBadge(
                                        0,
                                        (objectiveState.ownList ?: 0).plus(
                                            objectiveState.othersList ?: 0
                                        )
                                    )
                                }
                                // Tab 1 follows the same rule with the team counts.
                                if (objectiveCount.ownTeamList != objectiveState.ownTeamList ||
                                    objectiveCount.othersTeamList != objectiveState.othersTeamList
                                ) {
                                    updateTabCountBadge(
                                        1,
                                        (objectiveState.ownTeamList ?: 0).plus(
                                            objectiveState.othersTeamList ?: 0
                                        )
                                    )
                                }
                                // Tabs 2 to 4 pass the raw value, so a null count leaves that
                                // badge untouched.
                                if (objectiveCount.organizationList != objectiveState.organizationList)
                                    updateTabCountBadge(2, objectiveState.organizationList)
                                if (objectiveCount.followedObjectiveCount != objectiveState.followedObjectiveCount)
                                    updateTabCountBadge(
                                        3,
                                        objectiveState.followedObjectiveCount
                                    )
                                if (objectiveCount.draftObjectiveCount != objectiveState.draftObjectiveCount)
                                    updateTabCountBadge(
                                        4,
                                        objectiveState.draftObjectiveCount
                                    )
                                // Stored only after all comparisons, so every comparison above
                                // sees the previous response.
                                objectiveCount = objectiveState
                            }
                        }
                    } else {
                        logError(
                            TAG,
                            "count api call failed",
                            resource.message
                        )
                    }
                } else {
                    logError(TAG, resource.message)
                }

            }

        })
    }

    // Page index 0 to 4, matching the tab order used throughout this class.
    private fun getCurrentPageIndex() = vp_okr_objective_container.currentItem

    // Converts the current page into the enum name the dialog and adapter expect; any index
    // outside 0 to 4 falls back to INDIVIDUAL.
    private fun getCurrentObjectiveType() =
            when (getCurrentPageIndex()) {
                0 -> ObjectiveListTab.INDIVIDUAL.name
                1 -> ObjectiveListTab.TEAM.name
                2 -> ObjectiveListTab.ORGANIZATION.name
                3 -> ObjectiveListTab.FOLLOWED.name
                4 -> ObjectiveListTab.DRAFTS.name
                else -> ObjectiveListTab.INDIVIDUAL.name
            }

    /**
     * set up the create objective button.
     */
    private fun setupCreateButton() {
        tv_create_new.text = getString(R.string.okr_create_objective)
        layout_create_new.setOnClickListener {
            // The objective type is read when the button is tapped, so the dialog opens for the
            // tab shown at that moment.
            OkrObjectiveCreateDialogFragment.Factory.newInstance(
                    0L,
                    getCurrentObjectiveType(),
                    null,
                    null,
                    true,
                    null
            ).show(
                    supportFragmentManager,
                    "OkrObjectiveCreateDialogFragment"
            )
        }
    }


    /**
     * show or hide the create objective button
     * based on the current tab and the user's OKR access rights.
     */
    private fun updateCreateButtonVisibility(currentIndex: Int) {
        // Runs only on page selection, so before the first swipe the button keeps the visibility
        // set in the layout.
        when (currentIndex) {
            0 -> layout_create_new.visibility = View.VISIBLE
            // On tab 1 admins and leads see the button and plain users do not; if none of the
            // three checks passes, the visibility stays as the previous tab left it.
            1 -> {
                if (accessRightHelper.canManageOkrAdmin())
                    layout_create_new.visibility = View.VISIBLE
                else if (accessRightHelper.canManageOkrLead())
                    layout_create_new.visibility = View.VISIBLE
                else if (accessRightHelper.canManageOkrUser())
                    layout_create_new.visibility = View.GONE
            }
            // On tab 2 only admins see the button; leads and users get GONE, and with no matching
            // right the prior visibility stays.
            2 -> {
                if (accessRightHelper.canManageOkrAdmin())
                    layout_create_new.visibility = View.VISIBLE
                else if (accessRightHelper.canManageOkrLead())
                    layout_create_new.visibility = View.GONE
                else if (accessRightHelper.canManageOkrUser())
                    layout_create_new.visibility = View.GONE
            }
            // Followed and draft tabs never offer creation here.
            3 -> layout_create_new.visibility = View.GONE
            4 -> layout_create_new.visibility = View.GONE
        }
    }

    /**
     * toggle the visibility of the sort menu item (R.id.menu_sort) depending on the **TAB** selected.
     *
     *
     *  **value**	**status**
     *   0	Individual
     *   1	Team
     *   2	Organisation
     *   3	Followed
     *   4	Drafts (sort hidden)
     */

    private fun updateSortMenuVisibility(currentIndex: Int) {
        // Sort is hidden only on the drafts tab; the menu must already be inflated by
        // setupToolbar, since findItem is called on it.
        common_toolbar.menu.findItem(R.id.menu_sort).isVisible = currentIndex != 4
    }

    private fun initLogoutViewModel() {
        // Scoped to this activity, so the fragments in the pager can obtain the same instance
        // through the activity.
        okrHomeViewModel = ViewModelProvider(this, viewModelFactory).get(
            ObjectiveCountViewModel::class.java
        )
    }

    /**
     * set up the toolbar with the filter and sort menu.
     *
     * @see updateSortMenuVisibility to control visibility of the sort menu item.
     */
    private fun setupToolbar() {
        common_toolbar.apply {
            title = getString(R.string.title_okr_home)
            // Inflated before any page change, because updateSortMenuVisibility looks up menu_sort
            // in this menu.
            inflateMenu(R.menu.menu_sort_filter)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { onBackPressed() }
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_filter -> {
                        // Tabs 0 and 1 host MyAndOthersObjectiveFragment and only refresh on
                        // filter; the other tabs are treated as OkrHomeFragment and open their
                        // filter screen.
                        if(getCurrentPageIndex() == 0 || getCurrentPageIndex() == 1)
                            (objectivesPagerAdapter.instantiateItem(vp_okr_objective_container,getCurrentPageIndex()) as MyAndOthersObjectiveFragment?)?.refreshCurrentPage()
                        else
                            (objectivesPagerAdapter.instantiateItem(vp_okr_objective_container,getCurrentPageIndex()) as OkrHomeFragment?)?.openFilterScreen()
                    }
                    R.id.menu_sort -> {
                        // Individual and team sorting goes through the adapter's dedicated
                        // fragment getters; the other tabs show the sort sheet of the fragment at
                        // the current index.
                        if(getCurrentPageIndex() == 0)
                       objectivesPagerAdapter.getIndividualFragment().rebuildCurrentPage()
                        else if(getCurrentPageIndex() == 1)
                        objectivesPagerAdapter.getTeamFragment().rebuildCurrentPage()
                        else
                        (objectivesPagerAdapter.instantiateItem(vp_okr_objective_container,getCurrentPageIndex()) as OkrHomeFragment?)?.showSortSheet()
                    }
                    else -> {
                        //  unsupported menu action
                    }
                }
                // Every item, including unknown ones, is reported as handled.
                return@setOnMenuItemClickListener true
            }
        }
    }

    /**
     * code to setup the [OkrTabsAdapter] pager.
     */
    private fun setupViewPager() {
        // With five tabs, keeping four pages on each side of the current one keeps every tab's
        // fragment alive, so the instantiateItem lookups elsewhere find existing fragments.
        vp_okr_objective_container.offscreenPageLimit = 4
        vp_okr_objective_container.adapter = objectivesPagerAdapter
        // Creates the tabs from the adapter's pages; setupTabs then replaces their views, so it
        // must run after this.
        common_tab_layout.setupWithViewPager(vp_okr_objective_container)
        // The listener is added after the adapter is set, so it fires only on later selections,
        // not for the starting page.
        addPageChangeListener()
    }

    /**
     * Observe the objective detail to get the back-stack result based on user action.
     *
     * **deleted objective** or  **drafts** are tab specific case
     *
     */
    private fun observeViewModel() {
        okrHomeViewModel.objectiveDetail.observe(this, object :
            Observer<OKRObjectiveDetailResponseObject> {
            override fun onChanged(detail: OKRObjectiveDetailResponseObject?) {
                // Branch order decides the message: deletion wins over everything, then unfollow,
                // then draft, and all other results are treated as a creation. A null detail
                // matches none of the first three and takes the creation branch.
                when {
                    detail?.isDeleted == true -> {
                        objectivesPagerAdapter.selectTab(getCurrentObjectiveType())
                        fetchObjectiveCount()
                        makeSnackbar(
                            root_okr_objective,
                            resources.getString(R.string.objective_deleted_successfully),
                            1
                        ).show()
                    }
                    // Unfollow is only special on the Followed tab (index 3); on any other tab a
                    // follower=false result falls through to the draft or creation branch.
                    detail?.follower == false && getCurrentPageIndex() == 3 -> {
                        fetchObjectiveCount()
                        objectivesPagerAdapter.selectTab(getCurrentObjectiveType())
                        makeSnackbar(
                            root_okr_objective,
                            resources.getString(R.string.unfollowed_objective),
                            1
                        ).show()
                    }
                    detail?.state == "DRAFT" -> {
                        fetchObjectiveCount()
                        objectivesPagerAdapter.selectTab(getCurrentObjectiveType())

                        // Tab 4 is the drafts tab, so a draft result there is an update; from any
                        // other tab it is a newly saved draft.
                        if (getCurrentPageIndex() == 4)
                            makeSnackbar(
                                root_okr_objective,
                                resources.getString(R.string.okr_draft_update),
                                1
                            ).show()
                        else
                            makeSnackbar(
                                root_okr_objective,
                                resources.getString(R.string.okr_draft_saved),
                                1
                            ).show()
                    }
                    else -> {
                        objectivesPagerAdapter.selectTab(getCurrentObjectiveType())
                        fetchObjectiveCount()
                        makeSnackbar(
                            root_okr_objective,
                            resources.getString(R.string.objective_created_successfully),
                            1
                        ).show()
                    }
                }
            }
        })
        // Only a true value triggers a recount and reselection; false and null are ignored.
        okrHomeViewModel.loading.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                if (it == true) {
                    fetchObjectiveCount()
                    objectivesPagerAdapter.selectTab(getCurrentObjectiveType())
                }
            }
        })
    }

    /**
     * the view pager to register a page drag event.
     *
     * onPageSelected will enable us understand which tab is currently active.
     * we dismiss the previous snackbar from the previous tab when switching to the selected tab
     *
     */
    private fun addPageChangeListener() {
        // Page last seen on tab 2 or 3; it is updated only when the current page is one of those,
        // so moves that land on other tabs leave it unchanged.
        var lastPosition = 2
        vp_okr_objective_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Moving forward, the neighbour at position - 1 is fetched as OkrHomeFragment and
                // its snackbar is dismissed only if it is showing. Example: from page 2 to page 3,
                // lastPosition 2 < 3 and the fragment at 2 loses its snackbar.
                if (lastPosition < position) {
                    if (getCurrentPageIndex() == 2 || getCurrentPageIndex() == 3) {
                        val fragment =
                            objectivesPagerAdapter.instantiateItem(
                                vp_okr_objective_container,
                                position - 1
                            ) as OkrHomeFragment?
                        fragment?.snackbar.takeIf { snack ->
                            snack?.isShown == true
                        }?.dismiss()
                        lastPosition = position
                    }
                } else if (lastPosition > position) {
                    if (getCurrentPageIndex() == 2 || getCurrentPageIndex() == 3) {
                        val fragment =
                            objectivesPagerAdapter.instantiateItem(
                                vp_okr_objective_container,
                                position + 1
                            ) as OkrHomeFragment?
                        fragment?.snackbar.takeIf { snackbar ->
                            snackbar?.isShown == true
                        }?.dismiss()
                        lastPosition = position
                    }
                }
                // Runs on every selection, whether or not a snackbar was handled above.
                updateSortMenuVisibility(position)
                updateCreateButtonVisibility(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * apply to all the tabs a common layout with count bubble.
     */
    private fun setupTabs() {
        // Assumes five tabs; a missing tab or missing title view is skipped by the ?. calls
        // instead of failing.
        for (index in 0..4) {
            val tab: TabLayout.Tab? = common_tab_layout.getTabAt(index)
            // This custom view carries the tv_custom_tab_count view that updateTabCountBadge
            // writes into.
            tab?.setCustomView(R.layout.item_custom_tab_okr)
            val titleTextView =
                tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)
            titleTextView?.text = objectivesPagerAdapter.getPageTitle(index)
        }
    }

    /**
     * @param index is required as the tab index not more than or exceeding _5_
     * @param count to be optional if an api call to get the count fails
     */
    private fun updateTabCountBadge(index: Int, count: Int?) {
        // A null count leaves the badge as it was. A zero count is still shown as "0", and nothing
        // here hides a badge once it is visible.
        count?.let { result ->
            val tab: TabLayout.Tab? = common_tab_layout.getTabAt(index)
            val countTextView: TextView? =
                tab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_count)
            countTextView?.visibility = View.VISIBLE
            countTextView?.text = "$result"
        }
    }
}
