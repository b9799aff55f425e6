/*
 * Shows a paged, pull-to-refresh list of team statistics for one team, filter date and huddle
 * inside a dialog fragment. newInstance packs the team type, team id, filter date and huddle id
 * into arguments. onViewCreated reads them back, builds the toolbar, list and refresh control,
 * then requests page 0 from a TeamStatsViewModel shared with the parent fragment or host activity.
 * fetchList replaces the shared items list with the first page. fetchNextPage, triggered by the
 * adapter's pagination callback, appends later pages. Failures show either a full error view or a
 * snackbar whose tag, "fetchList" or "FetchNextPage", decides which request onSnackRetryWith
 * repeats.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.huddle.types.ReportType as HuddleTeamType
import com.elvavel.app.features.huddle.model.TeamStatsResponse
import com.elvavel.app.huddle.adapter.TeamStatsAdapter
import com.elvavel.app.huddle.viewmodel.TeamStatsViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class HuddleTeamStatsListFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var preferenceStore: PreferenceStore<Any>


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    @Inject
    lateinit var teamStatsAdapter: TeamStatsAdapter
    lateinit var huddleTeamStatsViewModel: TeamStatsViewModel
    /**
     * Kept so fetchNextPage can dismiss it, and so onSnackRetryWith only retries after a snackbar
     * has been shown.
     */
    private var snackbar: Snackbar? = null
    /**
     * teamId and filteredDate stay null when the fragment has no arguments, and then
     * letIfBothNotNull skips every request; with arguments present, a missing key reads back as 0.
     */
    private var teamId: Long? = null
    private var filteredDate: Long? = null
    /**
     * Index of the last page requested. It is raised before each next-page request, lowered again
     * when that request fails, and reset to 0 after a successful first-page load.
     */
    private var pageIndex = 0
    /**
     * Set by a pull to refresh; while true, a failed first-page load shows a snackbar over the
     * current list instead of the full error view.
     */
    private var isRefreshing = false
    private var huddleId: Long = 0L

    /**
     * All rows loaded so far across pages. setupAdapter hands it to the adapter, and both fetch
     * methods change it in place before notifying the adapter.
     */
    private var items: MutableList<TeamStatsResponse?> = ArrayList()
    private var teamType: HuddleTeamType = HuddleTeamType.TEAM
    companion object {
        private val TAG = HuddleTeamStatsListFragment::class.java.simpleName
        /**
         * The bundle keys written here must match the ones read in readArguments.
         */
        fun newInstance(
            teamType: HuddleTeamType, teamId: Long, filteredDate: Long, huddleId: Long
        ): HuddleTeamStatsListFragment {
            val myStatsListFragment = HuddleTeamStatsListFragment()
            val bundle = Bundle()
            bundle.putSerializable("HUDDLE_TEAM_TYPE", teamType)
            bundle.putLong("teamId", teamId)
            bundle.putLong("FILTERED_DATE", filteredDate)
            bundle.putLong("HUDDLE_ID", huddleId)
            myStatsListFragment.arguments = bundle
            return myStatsListFragment
        }
    }

    /**
     * Resolved on first use, which is the first request made from onViewCreated.
     */
    private val userId by lazy { AppController.instance.getCustomerId() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is created here so it already exists when onViewCreated starts the first
        // fetch.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_teams_stat_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, because the setup steps and the fetch below use teamId, filteredDate,
        // teamType and huddleId.
        readArguments()
        setupToolbar()
        setupRecyclerView()
        setupSwipeRefresh()

        fetchList(pageIndex)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * A retry from the full error view always reloads from the first page.
     */
    override fun onRetryWith(tag: String?) {
        fetchList(0)
    }

    override fun onSnackRetryWith(tag: String?) {
        if (tag == "fetchList") {
            if (snackbar != null) {
                // A retry after a failed pull to refresh shows the spinner again; otherwise the
                // plain first-page load is repeated without it.
                if (isRefreshing) {
                    logDebug(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)

                    val swipeRefreshLayout = requireView()
                        .findViewById<SwipeRefreshLayout>(R.id.teamStatSwipeRefresh)
                    swipeRefreshLayout.isRefreshing = true
                    fetchList(0, true, tag)
                } else {
                    logDebug(TAG, "SnackBar RetryClick", "fetchList", lifecycle.currentState)
                    fetchList(0, false, tag)
                }
            }
        } else if (tag == "FetchNextPage") {
            if (snackbar != null) {
                // fetchNextPage lowered pageIndex when it failed, so raising it here asks for the
                // same page again: if page 2 fails, pageIndex drops to 1, and the retry requests
                // page 2.
                pageIndex++
                fetchNextPage(pageIndex)
            }
        }

    }

    private fun fetchNextPage(pageNo: Int) {
        dismissSnackbar(snackbar)
        // The end-reached flag is set while the request is pending and cleared again as soon as
        // any response arrives.
        teamStatsAdapter.setEndReached(true)

        logDebug(TAG, "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)

        letIfBothNotNull(teamId, filteredDate) { teamId, filteredDate ->

            val simpleDateFormat = helper.getDateFormat("yyyy-MM-dd")
            val filterDateString = simpleDateFormat.format(filteredDate)

            huddleTeamStatsViewModel.getTeamStats(
                userId,
                teamType.name,
                pageNo,
                filterDateString,
                teamId,
                huddleId = huddleId
            )
                .observe(this) { resource ->


                    teamStatsAdapter.setEndReached(false)

                    logDebug(
                        TAG,
                        "pageNo : $pageNo",
                        "statusCode: ${resource?.data?.status?.code} FetchNextPage",
                        lifecycle.currentState
                    )

                    if (resource != null && !resource.isError) {
                        // Only status code 1000 appends rows; any other code, even on a non-error
                        // resource, leads to the server-error snackbar.
                        if (resource.data?.status?.code == 1000) {

                            val paginatedList = resource.data?.responseObject?.content
                            // Captured before appending, so the insert starts at the old count:
                            // with 10 rows shown and a page of 10 returned, positions 10 to 19 are
                            // reported as inserted.
                            val currentPosition = teamStatsAdapter.itemCount

                            paginatedList?.let { items.addAll(it) }

                            // Takes only the new page's size, so a short final page turns the
                            // adapter's loading flag on.
                            updateLoading(paginatedList)

                            // An empty page inserts nothing, so only the position at the old count
                            // is refreshed.
                            if (paginatedList.isNullOrEmpty()) {
                                teamStatsAdapter.notifyItemChanged(currentPosition)
                            } else {
                                teamStatsAdapter.notifyItemRangeInserted(
                                    currentPosition,
                                    paginatedList.size
                                )
                            }
                        } else {
                            // Step back so that a retry requests the same page again
                            pageIndex--
                            isRefreshing = false

                            val rootTeamsStat = requireView()
                                .findViewById<RelativeLayout>(R.id.rootTeamsStatView)

                            snackbar = showSnackbar(
                                rootTeamsStat,
                                resource.data?.status?.desc,
                                isServerError = true,
                                tag = "FetchNextPage"
                            )
                        }
                    } else {
                        // Same rollback as the server-error branch, here for a null or error
                        // resource, shown with a generic message.
                        pageIndex--
                        isRefreshing = false

                        val rootTeamsStat = requireView()
                            .findViewById<RelativeLayout>(R.id.rootTeamsStatView)

                        snackbar = showSnackbar(
                            rootTeamsStat,
                            getString(R.string.unable_to_load_data),
                            tag = "FetchNextPage"
                        )
                    }
                }
        }
    }

    private fun readArguments() {
        arguments?.let {

            // teamType keeps its TEAM default when this argument is absent.
            it.getSerializable("HUDDLE_TEAM_TYPE")?.let { type ->
                teamType = type as HuddleTeamType
            }
            teamId = it.getLong("teamId")
            filteredDate = it.getLong("FILTERED_DATE")
            huddleId = it.getLong("HUDDLE_ID")
        }
    }

    private fun fetchList(pageNo: Int, isPullToRefresh: Boolean = false, tag: String = "fetchList") {
        // Posted rather than called directly, so clearLoader runs only after the current work on
        // this thread's looper finishes.
        Handler().post { clearLoader() }

        letIfBothNotNull(teamId, filteredDate) { teamId, filteredDate ->

            val simpleDateFormat = helper.getDateFormat("yyyy-MM-dd")
            val filterDateString = simpleDateFormat.format(filteredDate)

            huddleTeamStatsViewModel.getTeamStats(
                userId,
                teamType.name,
                pageNo,
                filterDateString,
                teamId,
                huddleId = huddleId
            )
                .observe(this) { resource ->

                    val teamStatsSwipeRefreshLayout =
                        requireView().findViewById<SwipeRefreshLayout>(R.id.teamStatSwipeRefresh)
                    // Stops the pull-to-refresh spinner on every response, whether it succeeds or
                    // fails.
                    if (teamStatsSwipeRefreshLayout.isRefreshing) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.teamStatSwipeRefresh).isRefreshing =
                            false
                    }

                    teamStatsAdapter.setEndReached(false)
                    dismissLoader()

                    if (resource != null && !resource.isError) {
                        val code = resource.data?.status?.code
                        if (code == 1000) {
                            // A first-page success replaces all rows, so pages loaded before a
                            // refresh are dropped and paging starts again from 0.
                            items.clear()
                            resource.data?.responseObject?.content?.let { items.addAll(it) }
                            pageIndex = 0
                            updateLoading(items)
                            setupAdapter()
                        } else {
                            // During a pull to refresh, the list stays visible and the error
                            // appears as a snackbar tagged for retry; otherwise the full exception
                            // view replaces the list.
                            if (isRefreshing) {
                                isRefreshing = true

                                val rootTeamsStat = requireView()
                                    .findViewById<RelativeLayout>(R.id.rootTeamsStatView)

                                snackbar = showSnackbar(
                                    rootTeamsStat,
                                    resource.data?.status?.desc
                                        ?: getString(R.string.something_went_wrong),
                                    isServerError = true,
                                    tag = tag
                                )

                            } else {
                                showErrorView(
                                    requireView().findViewById<View>(R.id.teamStatLayoutListExceptionView),
                                    resource.data?.status?.desc,
                                    isServerError = true,
                                    tag = tag
                                )
                            }
                        }
                    } else {
                        if (isRefreshing) {
                            isRefreshing = true

                            val rootTeamsStat =
                                requireView().findViewById<RelativeLayout>(R.id.rootTeamsStatView)
                            snackbar = showSnackbar(
                                rootTeamsStat,
                                tag = tag
                            )

                        } else {
                            showErrorView(
                                requireView().findViewById<View>(R.id.teamStatLayoutListExceptionView),
                                tag = tag
                            )
                        }
                    }
                }
        }
    }

    private fun setupToolbar() {

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)

        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.title = resources.getString(R.string.feed_empty_item_team)
        // Back navigation closes the whole dialog.
        toolbar.setNavigationOnClickListener {
            dismiss()
        }

    }

    private fun setupSwipeRefresh() {
        val swipeRefresh =
            requireView().findViewById<SwipeRefreshLayout>(R.id.teamStatSwipeRefresh)
        swipeRefresh.setColorSchemeResources(R.color.colorAccent)
        swipeRefresh.setOnRefreshListener {
            // Set before fetching so that a failure shows a snackbar rather than the full error
            // view; the old error view is hidden first.
            isRefreshing = true

            requireView().findViewById<View>(R.id.teamStatLayoutListExceptionView).visibility =
                View.GONE
            fetchList(0, true)
        }
    }


    private fun initViewModel() {
        // Scoped to the parent fragment when one exists, otherwise to the host activity, so the
        // model outlives this dialog and is shared within that scope.
        huddleTeamStatsViewModel = parentFragment?.let {
            ViewModelProvider(it, viewModelFactory).get(TeamStatsViewModel::class.java)
        } ?: ViewModelProvider(hostActivity, viewModelFactory).get(TeamStatsViewModel::class.java)
    }

    private fun setupRecyclerView() {

        val layoutManager = LinearLayoutManager(hostActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        val teamStatsList = requireView().findViewById<EmptyRecyclerView>(R.id.teamStatsList)
        teamStatsList.layoutManager = layoutManager
        // Fills in the empty-state text and image before that view is registered as the list's
        // empty state.
        setupEmptyState()
        val emptyStateView = requireView().findViewById<View>(R.id.teamStatLayoutListEmptyView)
        teamStatsList.setEmptyStateToRecyclerView(emptyStateView)

        teamStatsList.addItemDecoration(SpacingItemDecoration(helper.dpToPx(hostContext, 6f).toInt()))

        // The second callback loads the next page. pageIndex is raised before the request, so
        // fetchNextPage receives the new page number.
        teamStatsAdapter.setPaginationListeners({  }) {
            pageIndex++
            fetchNextPage(pageIndex)
        }

    }

    private fun updateLoading(paginatedList: List<TeamStatsResponse?>?) {
        teamStatsAdapter.setLoading(false)
        // Counts a null list as 0: a page of 7 rows ends with the flag true, while 10 or more ends
        // with it false.
        if ((paginatedList?.size ?: 0) < 10) teamStatsAdapter.setLoading(true)
    }

    private fun setupAdapter() {
        val statList = requireView().findViewById<RecyclerView>(R.id.teamStatsList)
        // The adapter is attached only once; later first-page loads just notify it that the items
        // were replaced.
        if (statList.adapter != null) {
            teamStatsAdapter.notifyDataSetChanged()

        } else {
            teamStatsAdapter.setItems(items)
            val teamStatsList = requireView().findViewById<EmptyRecyclerView>(R.id.teamStatsList)
            teamStatsList.adapter = teamStatsAdapter
        }
    }

    private fun setupEmptyState() {

        val emptyTv = requireView().findViewById<TextView>(R.id.emptyTv)
        emptyTv.text = resources.getString(R.string.huddle_empty_stats_team)

        val emptyImage = requireView().findViewById<ImageView>(R.id.emptyImage)
        emptyImage.setImageDrawable(
            ContextCompat.getDrawable(
                hostContext,
                R.drawable.ic_no_feedback_requests
            )
        )
    }


}
