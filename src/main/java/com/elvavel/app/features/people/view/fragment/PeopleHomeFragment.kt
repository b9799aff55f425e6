/*
 * Shows a paged, filterable list of people for the stored team inside a fragment. When the view is
 * created it reads its arguments and the stored team, then loads the searchable user attributes.
 * From those it builds the default filter payload (the team plus ACTIVE/INVITED status) and then
 * loads page 0. Further pages are appended through the adapter's first callback. filterParam is
 * the state every path edits: team changes, the filter screen result, clear-all and new-joinee
 * mode each rewrite its payload and then reload page 0. Failures go either to a snackbar or to a
 * full-screen exception view, and refreshOnRetry plus the retry name decide what a retry runs
 * again.
 */
package com.elvavel.app.features.people.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.expendablefab.FabUtils
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.people.view.activity.OrgChartActivity
import com.elvavel.app.features.people.view.activity.UsersListFilterActivity
import com.elvavel.app.viewmodel.TeamSearchViewModel as TeamChangeViewModel
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.model.UserAttributeFilterRequestPayload
import com.elvavel.app.features.userprofile.model.userslist.UsersListContentItem
import com.elvavel.app.features.userprofile.model.userslist.UsersListResponse
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserAttributeFilterLongRequestPayload
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserAttributeFilterStringRequestPayload
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserAttributeResponseObjectItem
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserServiceAttributeResponse
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.orgchart.UsersListAdapter
import com.elvavel.app.people.viewmodel.UsersSortViewModel as UsersListViewModel
import com.elvavel.app.usersfilter.UsersFilterParams
import com.elvavel.app.people.viewmodel.UserFilterViewModel as UsersFilterViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SpacingItemDecoration
import java.util.Calendar
import javax.inject.Inject

class PeopleHomeFragment : BaseFragment(TAG) {
    companion object {
        private val TAG: String = PeopleHomeFragment::class.java.simpleName

        /**
         * Packs the two launch options under the same keys that readArguments reads back. A null
         * filterParam is stored as is, and readArguments then keeps the default
         * UsersFilterParams().
         */
        fun newInstance(filterParam: UsersFilterParams?, newJoineeNavigation: Boolean): PeopleHomeFragment {
            val fragment = PeopleHomeFragment()
            val bundle = Bundle()
            bundle.putParcelable("FILTER_PARAM", filterParam)
            bundle.putBoolean("NEW_JOINEE_NAVIGATION", newJoineeNavigation)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getScreenName(): String? = "User List Home"

    private lateinit var usersListViewModel: UsersListViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    @Inject
    lateinit var viewUtils: AppDisplayHelper

    /**
     * Index of the last page requested. It is incremented before a next-page request, decremented
     * when that request fails, and reset to 0 after every successful page-0 load.
     */
    private var pageNo: Int = 0

    /**
     * Chooses what a snackbar retry runs again. True reloads from page 0 or fetches the attributes
     * again behind the swipe spinner. False retries the failed next page or fetches the attributes
     * again behind the full loader.
     */
    private var refreshOnRetry: Boolean = false

    /**
     * Rows behind the adapter. The list is only cleared and appended, never reassigned, so the
     * instance given to setUsers in bindAdapter is the one later loads refill.
     */
    private var usersList: MutableList<UsersListContentItem?> = ArrayList()

    /**
     * True when the screen was opened to show recent joiners. A team change or clear-all resets
     * it, after which filter results get the team entry instead of the joiner date range.
     */
    private var newJoineeNavigation: Boolean = false

    /**
     * Request state shared by every load. Every edit goes through ?., so a null value turns all
     * the filter steps into no-ops.
     */
    private var filterParam: UsersFilterParams? = UsersFilterParams()

    @Inject
    lateinit var usersHomeAdapter: UsersListAdapter

    /**
     * Team id read from preferences. It is set to null for the root team, so no team entry is
     * added for it.
     */
    private var teamId: Long? = 0L

    lateinit var teamChangeViewModel: TeamChangeViewModel

    /**
     * Team whose name is shown and whose id feeds applyTeamFilter; a null teamId leaves the list
     * covering all teams.
     */
    private var selectedTeam: TeamResponseItem? = null

    /**
     * Set on the first team pick and never reset here. From then on, swipe refresh reloads only
     * the list instead of rebuilding the filter from the attributes.
     */
    private var teamChanged: Boolean = false

    private lateinit var changeTeamFragment: TeamChangeFragment

    private lateinit var usersRecyclerView: EmptyRecyclerView

    /**
     * Last snackbar shown; it is dismissed before each new load. onSnackRetryWithName ignores
     * fetchList retries while this is null.
     */
    private var snackbar: Snackbar? = null

    /**
     * Works in two passes: indices of createdOn and dateOfJoining entries (keys compared ignoring
     * case) are collected first and removed afterwards. Example: entries [status, createdOn,
     * userTeam, dateOfJoining] give indices [1, 3]. These are removed as 3 then 1, leaving
     * [status, userTeam].
     */
    private fun removeDateFilters() {
        val datesFilter: MutableList<Int> = ArrayList()
        this.filterParam?.filterRequestPayload?.forEachIndexed { index, searchAttribute ->
            if ("createdOn".equals(searchAttribute?.userSearchAttribute?.key, ignoreCase = true)) {
                datesFilter.add(index)
            } else if ("dateOfJoining".equals(searchAttribute?.userSearchAttribute?.key, ignoreCase = true)) {
                datesFilter.add(index)
            }
        }
        // Highest index first, so earlier removals do not shift the later ones
        datesFilter.asReversed().forEach { index ->
            this.filterParam?.filterRequestPayload?.removeAt(index)
        }
    }

    /**
     * Collects the indices of entries keyed userTeam, ignoring case, and then removes them.
     * applyTeamFilter and applyJoineeFilter call it before adding their own entry.
     */
    private fun removeTeamFilters() {
        val teamFilter: MutableList<Int> = ArrayList()
        this.filterParam?.filterRequestPayload?.forEachIndexed { index, searchAttribute ->
            if ("userTeam".equals(searchAttribute?.userSearchAttribute?.key, ignoreCase = true)) {
                teamFilter.add(index)
            }
        }
        teamFilter.forEach { index ->
            this.filterParam?.filterRequestPayload?.removeAt(index)
        }
    }

    /**
     * Loads a later page and appends it to usersList. On any failure pageNo is stepped back and
     * refreshOnRetry cleared, so a snackbar retry runs fetchNextPage(++pageNo) for the same page.
     * Example: a failed page 3 sets pageNo to 2, and the retry asks for page 3 again.
     */
    private fun fetchNextPage(pageNo: Int) {
        if ((this.snackbar != null) && this.snackbar!!.isShown) {
            this.snackbar?.dismiss()
        }
        this.usersHomeAdapter.setLoadingMore(true)
        UiExtensions.logBreadcrumb(
            TAG,
            "pageNo : $pageNo",
            "FetchNextPage",
            this.lifecycle.currentState,
        )
        this.usersListViewModel.getUsersList(pageNo, this.filterParam).observe(this, object : Observer<Resource<UsersListResponse>?> {
            override fun onChanged(resource: Resource<UsersListResponse>?) {
                usersHomeAdapter.setLoadingMore(false)

                UiExtensions.logBreadcrumb(
                    TAG,
                    "pageNo : $pageNo",
                    "statusCode: ${resource?.data?.status?.code} FetchNextPage",
                    lifecycle.currentState,
                )
                if ((resource != null) && !resource.isError) {
                    // Any status code other than 1000 counts as a failure: its desc is shown in a
                    // snackbar with a retry button.
                    if (resource.data?.status?.code != 1000) {
                        this@PeopleHomeFragment.pageNo--
                        refreshOnRetry = false
                        val errorGroup = requireView().findViewById<LinearLayout>(R.id.list_fragment_root)

                        snackbar = showApiExceptionOnSnackBar(
                            errorGroup,
                            resource.data?.status?.desc,
                            showRetryButton = true,
                            retryName = "fetchList",
                        )
                    } else {
                        val userList: List<UsersListContentItem?>? = resource.data?.responseObject?.content
                        // Captured before the rows are appended, so it is the start position
                        // passed to notifyItemRangeInserted.
                        val itemCount: Int = usersHomeAdapter.itemCount
                        if (userList != null) {
                            usersList.addAll(userList)
                        }

                        // Receives only the new page, not the whole list, so a page of fewer than
                        // 10 rows hides the footer.
                        updatePagingState(userList)
                        userList?.let {
                            if (!it.isEmpty()) {
                                usersHomeAdapter.notifyItemRangeInserted(itemCount, userList.size)
                            } else {
                                // An empty or null page inserts nothing and only notifies a
                                // removal at the old itemCount position.
                                usersHomeAdapter.notifyItemRemoved(itemCount)
                            }
                        } ?: run {
                            usersHomeAdapter.notifyItemRemoved(itemCount)
                        }
                    }
                } else {
                    // A null or error resource is handled like a bad status code, but with the
                    // generic unable-to-load text.
                    this@PeopleHomeFragment.pageNo--
                    refreshOnRetry = false
                    val errorGroup = requireView().findViewById<LinearLayout>(R.id.list_fragment_root)

                    snackbar = showApiExceptionOnSnackBar(
                        errorGroup,
                        getString(R.string.unable_to_load_data),
                        retryName = "fetchList",
                    )
                }
            }
        })
    }

    /**
     * A missing FILTER_PARAM keeps the current filterParam. A missing NEW_JOINEE_NAVIGATION reads
     * as false, the Bundle.getBoolean default.
     */
    private fun readArguments() {
        val arguments: Bundle? = arguments
        if (arguments != null) {
            val params: UsersFilterParams? = arguments.getParcelable<UsersFilterParams>("FILTER_PARAM")
            if (params != null) {
                this.filterParam = params
            }

            this.newJoineeNavigation = arguments.getBoolean("NEW_JOINEE_NAVIGATION")
        } else {
            timber.log.Timber.d("Arguement is null")
        }
    }

    /**
     * Retry from the full-screen exception view. It shows the loader and reloads page 0 whatever
     * retryName is, only passing the name on as the tag. showSnackbar stays false, so another
     * failure brings back the full-screen view.
     */
    override fun onRetryWithName(retryName: String?) {
        UiExtensions.logEvent(
            TAG,
            "onRetryButtonClick",
            retryName,
            this.lifecycle.currentState,
        )
        requireView().findViewById<View>(R.id.rv_custom_loader).setVisibility(View.VISIBLE)
        this.fetchUsersList(
            0,
            retryTag = retryName,
        )
    }

    /**
     * Loads the attribute definitions, rebuilds the default filter from them and then loads page
     * 0. silent skips the full loader and, on success, makes fetchUsersList report errors in a
     * snackbar. On failure silent is copied into refreshOnRetry, so a retry runs the same way.
     */
    private fun fetchUserAttributes(silent: Boolean = false) {
        this.usersHomeAdapter.setLoadingMore(true)
        this.snackbar?.let {
            UiExtensions.dismissSnackBar(it)
        }

        requireView().findViewById<View>(
            R.id.layout_list_exception_view_people,
        ).setVisibility(View.GONE)
        if (!silent) {
            requireView().findViewById<View>(R.id.rv_custom_loader).setVisibility(View.VISIBLE)
        }

        UiExtensions.logBreadcrumb(
            TAG,
            "getUserServiceAttributes",
            "getAttributes",
            this.lifecycle.currentState,
        )
        this.usersListViewModel.getServiceAttributes().observe(this, object : Observer<Resource<UserServiceAttributeResponse>?> {
            override fun onChanged(resource: Resource<UserServiceAttributeResponse>?) {
                UiExtensions.logBreadcrumb(
                    TAG,
                    "getUserServiceAttributes",
                    "statusCode: ${resource?.data?.status?.code} getAttributes",
                    lifecycle.currentState,
                )
                hideProgressBar()
                if ((resource != null) && !resource.isError) {
                    if (resource.data?.status?.code != 1000) {
                        refreshOnRetry = silent

                        requireView().findViewById<View>(R.id.rv_custom_loader).setVisibility(View.GONE)
                        val errorGroup = requireView().findViewById<LinearLayout>(R.id.list_fragment_root)

                        snackbar = showApiExceptionOnSnackBar(
                            errorGroup,
                            resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            showRetryButton = true,
                            retryName = "getAttributes",
                        )
                    } else {
                        // Stored in the activity-scoped view model before buildSortOptions runs
                        // below.
                        usersListViewModel.attributes.value = resource.data?.responseObject
                        if (filterParam != null) {
                            // copyOfDataInFilter is rebuilt from scratch on every successful load.
                            filterParam?.copyOfDataInFilter = ArrayList()
                        }

                        // Only searchable STRING attributes are used. reportingManager, location
                        // and userDesignation get a Long entry with no query, and name and email
                        // get a String entry with no query; both kinds go into copyOfDataInFilter
                        // only. userTeam and status each replace the whole filterRequestPayload
                        // with their single entry, so the one later in the list wins.
                        // applyTeamFilter below re-adds the team entry anyway. All other keys are
                        // skipped.
                        usersListViewModel.attributes.value?.forEach { filterType ->
                            if ((filterType?.searchable == true)) {
                                if (filterType.dataType == "STRING") {
                                    if ("reportingManager" != filterType.key && "location" != filterType.key && "userDesignation" != filterType.key) {
                                        if ("name" != filterType.key && "email" != filterType.key) {
                                            if ("userTeam" == filterType.key) {
                                                val filterListStringUser = ArrayList<UserAttributeFilterRequestPayload?>()
                                                filterListStringUser.add(
                                                    UserAttributeFilterStringRequestPayload(
                                                        arrayListOf(teamId.toString()),
                                                        filterType,
                                                    ),
                                                )
                                                if (filterParam != null) {
                                                    filterParam?.filterRequestPayload = filterListStringUser
                                                }
                                            } else if ("status" == filterType.key) {
                                                // copyOfDataInFilter and filterRequestPayload each
                                                // get their own ACTIVE/INVITED entry object for
                                                // status.
                                                filterParam?.copyOfDataInFilter?.add(
                                                    UserAttributeFilterStringRequestPayload(
                                                        arrayListOf(
                                                            "ACTIVE",
                                                            "INVITED",
                                                        ),
                                                        filterType,
                                                    ),
                                                )

                                                // Kept so clearAllFilters can rebuild the
                                                // ACTIVE/INVITED entry.
                                                filterParam?.defaultAttribute = filterType
                                                val filterList = ArrayList<UserAttributeFilterRequestPayload?>()
                                                filterList.add(
                                                    UserAttributeFilterStringRequestPayload(
                                                        arrayListOf(
                                                            "ACTIVE",
                                                            "INVITED",
                                                        ),
                                                        filterType,
                                                    ),
                                                )
                                                filterParam?.filterRequestPayload = filterList
                                            }
                                        } else {
                                            filterParam?.copyOfDataInFilter?.add(
                                                UserAttributeFilterStringRequestPayload(null, filterType),
                                            )
                                        }
                                    } else {
                                        filterParam?.copyOfDataInFilter?.add(
                                            UserAttributeFilterLongRequestPayload(null, filterType),
                                        )
                                    }
                                }
                            }
                        }

                        // Order matters here. The team entry is applied after the loop has
                        // replaced the payload. The joiner filter comes after that, so it can
                        // remove the team entry again before page 0 is requested.
                        usersListViewModel.buildSortOptions()
                        applyTeamFilter(selectedTeam)
                        applyNewJoineeNavigation()
                        fetchUsersList(0, silent)
                    }
                } else {
                    // A null or error resource shows the default snackbar text, with getAttributes
                    // as the retry name.
                    refreshOnRetry = silent

                    requireView().findViewById<View>(R.id.rv_custom_loader).setVisibility(View.GONE)
                    val errorGroup = requireView().findViewById<LinearLayout>(R.id.list_fragment_root)

                    snackbar = showApiExceptionOnSnackBar(
                        errorGroup,
                        retryName = "getAttributes",
                    )
                }
            }
        })
    }

    /**
     * Loads page 0 with the current filter and replaces the list. showSnackbar picks how errors
     * appear. True keeps the list and shows a snackbar, setting refreshOnRetry to true. False
     * hides the list and shows the full-screen exception view with retryTag.
     */
    private fun fetchUsersList(pageNo: Int, showSnackbar: Boolean = false, retryTag: String? = "fetchList") {
        // For the root team with no filter applied, this runs before every page-0 load. It drops
        // any date filter and restores the team filter and name sort.
        this.resetTeamFilterIfRoot()
        // Captured now so the success path can compare it with filterParam when the response
        // arrives.
        val filter: UsersFilterParams? = this.filterParam
        this.usersHomeAdapter.setLoadingMore(true)
        this.snackbar?.let {
            UiExtensions.dismissSnackBar(it)
        }

        this.requireView().findViewById<View>(R.id.layout_list_exception_view_people).setVisibility(View.GONE)
        UiExtensions.logBreadcrumb(
            TAG,
            "pageNo : $pageNo",
            "fetchList",
            this.lifecycle.currentState,
        )
        this.usersListViewModel.getUsersList(pageNo, filter).observe(
            this,
            object : Observer<Resource<UsersListResponse>?> {
                override fun onChanged(resource: Resource<UsersListResponse>?) {
                    UiExtensions.logBreadcrumb(
                        TAG,
                        "pageNo : $pageNo",
                        "statusCode: ${resource?.data?.status?.code} fetchList",
                        lifecycle.currentState,
                    )
                    hideProgressBar()
                    // Ends the swipe spinner however the request turned out.
                    val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                    }

                    usersHomeAdapter.setLoadingMore(false)
                    requireView().findViewById<View>(R.id.rv_custom_loader).setVisibility(View.GONE)
                    if ((resource != null) && !resource.isError) {
                        if (resource.data?.status?.code != 1000) {
                            if (showSnackbar) {
                                refreshOnRetry = true
                                val errorGroup = requireView().findViewById<LinearLayout>(R.id.list_fragment_root)

                                snackbar = showApiExceptionOnSnackBar(
                                    errorGroup,
                                    resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                                    showRetryButton = true,
                                    retryName = retryTag,
                                )
                            } else {
                                // Without a snackbar, a bad status code hides the list and puts
                                // the desc in the full-screen exception view.
                                requireView().findViewById<View>(
                                    R.id.rv_list,
                                ).setVisibility(View.GONE)
                                val emptyState = requireView().findViewById<View>(R.id.layout_list_exception_view_people)

                                showApiException(emptyState, resource.data?.status?.desc, showRetry = true, retryName = retryTag)
                            }
                        } else {
                            val totalElements = resource.data?.responseObject?.totalElements
                            // totalElements is shown as the filter-bar count, only when
                            // filterApplied is true, and as the team size, which reads 0 when the
                            // value is absent.
                            showFilterCount(filter?.filterApplied, totalElements)
                            val teamSize = requireView().findViewById<TextView>(R.id.tv_team_size)
                            if (totalElements != null) {
                                teamSize.setText(totalElements.toString())
                            } else {
                                teamSize.setText("0")
                            }
                            // Compared with != (equals), so filterParam is set back to the filter
                            // this page was requested with only when their contents differ.
                            if (filter != filterParam) {
                                this@PeopleHomeFragment.filterParam = filter
                            }

                            usersList.clear()
                            val contentList = resource.data?.responseObject?.content
                            if (contentList != null) {
                                usersList.addAll(contentList)
                            }

                            // A fresh page 0 restarts paging. updatePagingState gets the whole
                            // list here, so fewer than 10 results in total hides the footer.
                            this@PeopleHomeFragment.pageNo = 0
                            updatePagingState(usersList)
                            bindAdapter()
                        }
                    } else if (showSnackbar) {
                        refreshOnRetry = true
                        val errorGroup = requireView().findViewById<LinearLayout>(R.id.list_fragment_root)

                        snackbar = showApiExceptionOnSnackBar(
                            errorGroup,
                            retryName = retryTag,
                        )
                    } else {
                        requireView().findViewById<View>(
                            R.id.rv_list,
                        ).setVisibility(View.GONE)
                        val emptyState = requireView().findViewById<View>(R.id.layout_list_exception_view_people)

                        showApiException(emptyState, retryName = retryTag)
                    }
                }
            },
        )
    }

    /**
     * Resets every filter choice and reloads page 0, with errors shown in a snackbar. Queries in
     * copyOfDataInFilter are emptied, except status, which goes back to ACTIVE and INVITED. In the
     * copy below, position 3 gets the ACTIVE and INVITED items, positions 5 to 18 become null,
     * position 24 becomes false and position 26 receives selectedStatus.
     */
    private fun clearAllFilters() {
        this.newJoineeNavigation = false
        this.filterParam?.copyOfDataInFilter?.forEach {
            if (it is UserAttributeFilterStringRequestPayload) {
                if (!it.query.isNullOrEmpty()) it.query = null
            }

            if (it is UserAttributeFilterLongRequestPayload) {
                if (!it.query.isNullOrEmpty()) it.query = null
            }

            if (((it as? UserAttributeFilterStringRequestPayload)?.userSearchAttribute?.key == "status")) {
                (it as? UserAttributeFilterStringRequestPayload)?.query = arrayListOf("ACTIVE", "INVITED")
            }
        }

        // Built with defaultAttribute, which fetchUserAttributes takes from the status attribute.
        // If that never succeeded, the entry holds a null attribute.
        val selectedStatus = ArrayList<UserAttributeFilterRequestPayload?>()
        selectedStatus.add(
            UserAttributeFilterStringRequestPayload(
                arrayListOf("ACTIVE", "INVITED"),
                filterParam?.defaultAttribute,
            ),
        )
        // Positions handed their own component keep their current value; the rest are reset
        this.filterParam = filterParam?.let {
            it.copy(
                it.component1(),
                it.component2(),
                arrayListOf(
                    GenderListResponseObjectItem(
                        this.getString(R.string.ACTIVE),
                        "ACTIVE",
                    ),
                    GenderListResponseObjectItem(
                        this.getString(R.string.INVITED),
                        "INVITED",
                    ),
                ),
                it.component4(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                it.component19(),
                it.component20(),
                it.component21(),
                it.component22(),
                it.component23(),
                false,
                it.component25(),
                selectedStatus,
                it.component27(),
            )
        }

        // Adds the current team back after the payload was rebuilt. The label is restored because
        // joiner mode had replaced it with the all-teams text.
        applyTeamFilter(selectedTeam)
        requireView().findViewById<TextView>(
            R.id.tv_team_name,
        ).setText(this.selectedTeam?.teamName)
        this.filterParam?.sort = "name,asc"
        showProgressBar()
        UiExtensions.logEvent(
            TAG,
            "Filter Clear All",
        )
        fetchUsersList(0, true, "fetchList")
    }

    /**
     * With no filter applied and no team change, refresh runs fetchUserAttributes(true), which
     * rebuilds the default payload. Otherwise it only reloads page 0, so the user's filter or team
     * stays.
     */
    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(
            R.id.str_list,
        ).setColorSchemeResources(
            R.color.colorAccent,
        )
        val swipeRefreshLayout: SwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(
            R.id.str_list,
        )

        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requireView().findViewById<View>(R.id.layout_list_exception_view_people).setVisibility(View.GONE)
                if ((filterParam?.filterApplied != true) && !teamChanged) {
                    fetchUserAttributes(true)
                } else {
                    fetchUsersList(0, true)
                }
            }
        })
    }

    /**
     * Handles snackbar retries. For fetchList, refreshOnRetry true (set by failures in
     * fetchUsersList) reloads page 0 behind the swipe spinner, and false (set by failures in
     * fetchNextPage) retries the failed page. getAttributes runs the attribute load again, either
     * silently or behind the full loader, using the same flag.
     */
    override fun onSnackRetryWithName(retryName: String?) {
        if ((retryName == "fetchList")) {
            if (snackbar != null) {
                if (refreshOnRetry) {
                    UiExtensions.logBreadcrumb(
                        TAG,
                        "SnackBar RetryClick",
                        "SwipeToRefresh",
                        this.lifecycle.currentState,
                    )
                    requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = true

                    fetchUsersList(0, true, retryName)
                } else {
                    UiExtensions.logBreadcrumb(
                        TAG,
                        "SnackBar RetryClick",
                        "FetchNextPage",
                        this.lifecycle.currentState,
                    )
                    // pageNo was stepped back on failure, so ++pageNo asks for the same page
                    // again.
                    fetchNextPage(++pageNo)
                }
            }
        } else if ((retryName == "getAttributes")) {
            UiExtensions.logBreadcrumb(
                TAG,
                "SnackBar RetryClick",
                "getAttributes",
                this.lifecycle.currentState,
            )
            if (refreshOnRetry) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = true
                fetchUserAttributes(true)
            } else {
                fetchUserAttributes()
            }
        }
    }

    /**
     * The org chart icon opens the team-wide chart, which carries no user Id.
     */
    private fun setupClickListeners() {
        val filterButton: ImageView = requireView().findViewById<ImageView>(
            R.id.iv_filter,
        )
        filterButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                logActionEvent("user_list_action", "people_filter_opened", "People")
                openFilterScreen()
            }
        })
        requireView().findViewById<CustomFilterBar>(
            R.id.layout_filter_count,
        ).setClearAllButtonClickListener {
            logActionEvent("user_list_action", "clear_filter", "People")
            clearAllFilters()
        }
        requireView().findViewById<ImageView>(
            R.id.iv_org_chart,
        ).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                openOrgChart(true)
            }
        })
    }

    /**
     * Sets up a vertical list with 8dp spacing and its empty view. The adapter callbacks, in
     * order: advance pageNo and load that page, open the profile for a row, open the org chart for
     * a row. The two row callbacks ignore INVALID_POSITION.
     */
    private fun setupRecyclerView() {
        usersRecyclerView = requireView().findViewById(R.id.rv_list)
        usersRecyclerView.setLayoutManager(
            LinearLayoutManager(baseActivity, LinearLayout.VERTICAL, false),
        )
        setupEmptyView()
        usersRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
        usersRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                FabUtils.convertDpToPixel(baseActivity, 8.0f).toInt(),
            ),
        )
        usersHomeAdapter.setCallbacks(
            {
                pageNo++
                fetchNextPage(pageNo)
            },
            { position ->
                if (position != ListView.INVALID_POSITION) {
                    logActionEvent("user_list_action", "user_item_click", "User List")
                    openUserProfile(position)
                }
            },
            { position ->
                if (position != ListView.INVALID_POSITION) {
                    logActionEvent("user_list_action", "user_item_click", "User List")
                    openOrgChart(false, position)
                }
            },
        )
    }

    /**
     * Shows the footer, then hides it when the given list has fewer than 10 rows, with null
     * counting as 0. Example: 7 rows hide it, 10 keep it.
     */
    private fun updatePagingState(list: List<UsersListContentItem?>?) {
        this.usersHomeAdapter.setHideFooter(false)
        if (((list?.size ?: 0)) < 10) {
            this.usersHomeAdapter.setHideFooter(true)
        }
    }

    private fun showChangeTeamDialog(team: TeamResponseItem?) {
        this.changeTeamFragment = TeamChangeFragment.newInstance(team, newJoineeNavigation)
        this.changeTeamFragment.show(
            this.childFragmentManager,
            "ChangeTeamFragment",
        )
    }

    /**
     * The team-wide chart opens with no Id extra. A row chart passes that row's userId, using
     * position directly as an index into usersList.
     */
    private fun openOrgChart(isTodayOrgChart: Boolean, position: Int = 0) {
        val intent = Intent(this.baseActivity, OrgChartActivity::class.java)
        if (!isTodayOrgChart) intent.putExtra(
            "Id",
            this.usersList.get(position)?.userId,
        )
        this.startActivity(intent)
    }

    private fun openUserProfile(position: Int) {
        val intent = Intent(this.baseActivity, UserProfileActivity::class.java)
        intent.putExtra(
            "Id",
            this.usersList.get(position)?.userId,
        )
        this.startActivity(intent)
    }

    /**
     * Observed with viewLifecycleOwner. Picking a team leaves joiner mode and marks teamChanged.
     * It then drops date filters, swaps the team entry, sorts by name and reloads page 0 with
     * full-screen errors.
     */
    private fun observeTeamChange() {
        teamChangeViewModel.teamResult.observe(viewLifecycleOwner, object : Observer<TeamResponseItem> {
            override fun onChanged(team: TeamResponseItem) {
                requireView().findViewById<View>(R.id.rv_custom_loader).setVisibility(View.VISIBLE)
                newJoineeNavigation = false
                selectedTeam = team
                requireView().findViewById<TextView>(R.id.tv_team_name).setText(team.teamName)
                teamChanged = true
                removeDateFilters()
                applyTeamFilter(team)
                filterParam?.sort = "name,asc"
                fetchUsersList(0)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
        R.layout.fragment_people_list,
        container,
        false,
    )

    /**
     * The list view model is scoped to the activity, the team view model to this fragment.
     */
    private fun initViewModel() {
        val activity: AppCompatActivity = this.baseActivity
        this.usersListViewModel = ViewModelProvider(activity, viewModelFactory).get(UsersListViewModel::class.java)

        ViewModelProvider(this, viewModelFactory).get(UsersFilterViewModel::class.java)
        this.teamChangeViewModel = ViewModelProvider(this, viewModelFactory).get(TeamChangeViewModel::class.java)
    }

    /**
     * Order matters here. View models exist before anything reads them, and arguments are read
     * before the team setup and the attribute load use filterParam. The recycler view is set up
     * before any response can reach bindAdapter, which reads usersRecyclerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.initViewModel()
        this.setupClickListeners()
        this.readArguments()
        this.initTeamSelection()
        this.setupRecyclerView()
        this.setupSwipeRefresh()
        this.fetchUserAttributes()
        this.observeTeamChange()
        this.logActionEvent("user_list_action", "opened_people_screen", "People")
    }

    /**
     * The first successful page-0 load attaches the adapter with usersList. Later loads only call
     * notifyDataSetChanged, after the display flags are refreshed.
     */
    private fun bindAdapter() {
        bindAdapterData()
        if (usersRecyclerView.getAdapter() != null) {
            usersHomeAdapter.notifyDataSetChanged()
        } else {
            usersHomeAdapter.setUsers(usersList)
            usersRecyclerView.setAdapter(usersHomeAdapter)
        }
    }

    private fun setupEmptyView() {
        val emptyMessage: TextView = requireView().findViewById<TextView>(
            R.id.empty_tv,
        )
        emptyMessage.setText(resources.getString(R.string.empty_state_jobs))
        val emptyImage: ImageView = requireView().findViewById<ImageView>(
            R.id.empty_iv,
        )

        emptyImage.setImageDrawable(
            ContextCompat.getDrawable(this.baseActivity, R.drawable.vector_job_empty),
        )
    }

    /**
     * Column visibility flags are read from the view model on every page-0 bind.
     */
    private fun bindAdapterData() {
        this.usersHomeAdapter.setShowReportingManager(this.usersListViewModel.isReportingManager)
        this.usersHomeAdapter.setShowUserTeam(this.usersListViewModel.isUserTeam)
        this.usersHomeAdapter.setShowDesignation(this.usersListViewModel.isUserDesignation)
        this.usersHomeAdapter.setShowLocation(this.usersListViewModel.isLocation)
    }

    /**
     * Replaces the team and date entries with one dateOfJoining range, sorted newest first. It
     * marks the filter applied, so the filter bar shows and resetTeamFilterIfRoot leaves it alone.
     * Calendar field 2 is MONTH and 5 is DAY_OF_MONTH. Example: on 15 March the lower bound falls
     * on 16 February. On 31 March, one month back clamps to the end of February, and adding one
     * day gives 1 March.
     */
    private fun applyJoineeFilter() {
        this.removeTeamFilters()
        this.removeDateFilters()

        val today: Calendar = Calendar.getInstance()
        UiExtensions.setEndOfDay(today)
        val todayValue: Long = today.getTimeInMillis()
        today.add(2, -1)
        today.add(5, 1)
        UiExtensions.setStartOfDay(today)
        val prevMonthValue: Long = today.getTimeInMillis()
        this.filterParam?.filterRequestPayload?.add(
            UserAttributeFilterLongRequestPayload(
                arrayListOf(prevMonthValue, todayValue),
                UserAttributeResponseObjectItem(dataType = "DATE_TIME", attributeType = "SYSTEM", key = "dateOfJoining"),
            ),
        )
        this.filterParam?.sort = "dateOfJoining,desc"
        this.filterParam?.filterApplied = true
    }

    /**
     * For the root team, selectedTeam has a null teamId unless another team was picked.
     * applyTeamFilter here then only strips team entries, so the list covers all teams.
     */
    private fun resetTeamFilterIfRoot() {
        if (customPreference.getString("teamName") == "PH_ROOT_TEAM" && this.filterParam?.filterApplied != true) {
            this.removeDateFilters()
            this.applyTeamFilter(this.selectedTeam)
            this.filterParam?.sort = "name,asc"
        }
    }

    /**
     * Reads the stored team; the root team is shown with the all-teams text and a null id. Tapping
     * the team label opens the team picker with selectedTeam.
     */
    private fun initTeamSelection() {
        this.teamId = this.customPreference.getLong("teamId")
        var userTeamName: String? = customPreference.getString("teamName")
        if (userTeamName == "PH_ROOT_TEAM") {
            userTeamName = getString(R.string.all_teams)
            teamId = null
        }

        requireView().findViewById<TextView>(R.id.tv_team_name).setText(userTeamName)
        selectedTeam = TeamResponseItem(
            userTeamName,
            teamId,
        )
        requireView().findViewById<LinearLayout>(R.id.ll_team_name).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val it: TeamResponseItem? = selectedTeam
                    if (it != null) {
                        logActionEvent("user_list_action", "people_team_search", "People")
                        showChangeTeamDialog(it)
                    }
                }
            },
        )
    }

    /**
     * Drops existing userTeam entries, then adds a Long entry holding the team id. A null team or
     * id leaves no team entry, meaning all teams.
     */
    private fun applyTeamFilter(teamResponseItem: TeamResponseItem?) {
        this.removeTeamFilters()
        val teamID: Long? = teamResponseItem?.teamId
        if (teamID != null) {
            this.filterParam?.filterRequestPayload?.add(
                UserAttributeFilterLongRequestPayload(
                    arrayListOf(teamID),
                    UserAttributeResponseObjectItem(dataType = "STRING", attributeType = "SYSTEM", key = "userTeam"),
                ),
            )
        }
    }

    private fun showFilterCount(isFilterApplied: Boolean?, resultsFound: Int?) {
        if ((isFilterApplied == true)) {
            requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count).setVisibility(View.VISIBLE)
            requireView().findViewById<CustomFilterBar>(
                R.id.layout_filter_count,
            ).setFilterCount(resultsFound)
        } else {
            requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count).setVisibility(View.GONE)
        }
    }

    /**
     * Runs after applyTeamFilter in fetchUserAttributes, so the joiner range replaces the team
     * entry and the label shows all teams.
     */
    private fun applyNewJoineeNavigation() {
        if (newJoineeNavigation) {
            applyJoineeFilter()
            requireView().findViewById<TextView>(R.id.tv_team_name).setText(getString(R.string.all_teams))
        }
    }

    /**
     * The result comes back in onActivityResult under the same FILTER_PARAM key and request code.
     */
    fun openFilterScreen() {
        val intent = Intent(this.baseActivity, UsersListFilterActivity::class.java)
        intent.putExtra("FILTER_PARAM", this.filterParam)
        this.startActivityForResult(intent, 2000)
    }

    /**
     * A returned filter replaces filterParam whole, so the team or joiner entry is applied again
     * before page 0 reloads with snackbar errors. In joiner mode, any date filter chosen on the
     * screen gives way to the joiner range.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2000 is the request code used by openFilterScreen.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 2000) && (data != null)) {
            val params: UsersFilterParams? = data.extras?.getParcelable<UsersFilterParams>("FILTER_PARAM")
            if (params != null) {
                showProgressBar()
                this.filterParam = params
                if (newJoineeNavigation) applyJoineeFilter() else applyTeamFilter(selectedTeam)
                UiExtensions.logEvent(
                    TAG,
                    "Filter Applied",
                )
                fetchUsersList(0, true, "fetchList")
            }
        }
    }

}
