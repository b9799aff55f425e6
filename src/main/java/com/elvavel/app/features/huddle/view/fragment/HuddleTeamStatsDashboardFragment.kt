/*
 * Shows team stats for a huddle as a horizontal, page-snapping strip with one indicator dot per
 * item and a "View all" link that opens the full list. Arguments written by newInstance are read
 * back in onCreate, and onViewCreated sets up the view model, title, click handler and recycler
 * before it requests page 0. loadStats shows the shimmer and calls fetchTeamStats, whose LiveData
 * observer fills teamStats, binds the adapter, rebuilds the dots and sets "View all" visibility,
 * or shows the exception view on failure. selectedDotIndex is shared by rebuildDots, selectDot and
 * updateFilter. updateFilter and every loader step call requireView, so they only work while the
 * view exists.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.huddle.types.ReportType as HuddleTeamType
import com.elvavel.app.features.huddle.model.TeamStatsResponse
import com.elvavel.app.huddle.adapter.TeamStatsAdapter
import com.elvavel.app.huddle.viewmodel.TeamStatsViewModel
import javax.inject.Inject

/**
 * The tag passed to the base constructor is the companion's private simple class name.
 */
class HuddleTeamStatsDashboardFragment : HomePageBaseFragment(tag) {

    companion object Factory {
        private val tag = HuddleTeamStatsDashboardFragment::class.java.simpleName

        fun newInstance(
            teamType: HuddleTeamType,
            teamId: Long,
            filteredDate: Long,
            huddleId: Long
        ): HuddleTeamStatsDashboardFragment {
            val fragment = HuddleTeamStatsDashboardFragment()
            val bundle = Bundle().apply {
                // These keys must match the ones onCreate reads; a renamed key silently falls back
                // to the field defaults.
                putSerializable("HUDDLE_TEAM_TYPE", teamType)
                putLong("teamId", teamId)
                putLong("FILTERED_DATE", filteredDate)
                putLong("HUDDLE_ID", huddleId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initViewModel, which must run before any fetch or the lateinit access throws.
     */
    lateinit var huddleTeamStatsViewModel: TeamStatsViewModel
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var teamStatListView: EmptyRecyclerView

    /**
     * Child index of the highlighted dot; a fresh rebuild highlights this position.
     */
    private var selectedDotIndex = 0

    /**
     * Loading and "View all" only act while both filteredDate and teamId are non-null, so without
     * arguments nothing loads.
     */
    private var filteredDate: Long? = null
    private var teamId: Long? = null

    private var huddleId: Long = 0L

    /**
     * Kept as TEAM when the bundle has no team type.
     */
    private var teamType: HuddleTeamType = HuddleTeamType.TEAM

    @Inject lateinit var teamStatsAdapter: TeamStatsAdapter
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each successful response,
     * so it holds only the latest page.
     */
    private val teamStats: MutableList<TeamStatsResponse> = mutableListOf()
    /**
     * Held so the previous request's observer can be removed before a new one starts; otherwise
     * old and new LiveData would both update the UI.
     */
    private var teamStatsLiveData: LiveData<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            it.getSerializable("HUDDLE_TEAM_TYPE")?.let { type -> teamType = type as HuddleTeamType }
            // getLong returns 0L for a missing key, so after this point both fields are non-null
            // whenever arguments exist.
            teamId = it.getLong("teamId")
            filteredDate = it.getLong("FILTERED_DATE")
            huddleId = it.getLong("HUDDLE_ID")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_home_page_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the view model and recycler must exist before loadStats, whose observer
        // uses teamStatListView and huddleTeamStatsViewModel.
        initViewModel()
        setupTitle()
        setupViewAllClick()
        setupRecycler()
        loadStats(page = 0)
    }

    /**
     * A retry always restarts from the first page.
     */
    override fun onRetry() {
        loadStats(page = 0)
    }

    private fun setupTitle() {
        requireView().findViewById<TextView>(R.id.tv_home_component_title).apply {
            visibility = View.VISIBLE
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_x_medium)
            )
            // Passing the current typeface keeps its family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
            text = getString(R.string.feed_empty_item_team)
        }

        requireView().findViewById<TextView>(R.id.home_component_view_all)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_medium))

    }

    private fun setupViewAllClick() {
        requireView().findViewById<TextView>(R.id.home_component_view_all).setOnClickListener {
            // The click does nothing until both team id and date are set; the full list opens as a
            // dialog owned by childFragmentManager.
            letIfBothNotNull(teamId, filteredDate) { selectedTeamId, selectedDate ->
                HuddleTeamStatsListFragment.newInstance(
                    teamType,
                    selectedTeamId,
                    selectedDate,
                    huddleId
                ).show(childFragmentManager, "HuddleTeamStatsListFragment")
            }
        }
    }

    private fun setupRecycler() {

        teamStatsAdapter.setFixedWidthEnabled(true)

        teamStatListView = requireView().findViewById(R.id.rv_list)
        val layoutManager = LinearLayoutManager(
            getFragmentContext(),
            RecyclerView.HORIZONTAL,
            false
        )

        teamStatListView.layoutManager = layoutManager
        // PagerSnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so any
        // existing one is cleared first.
        teamStatListView.setOnFlingListener(null)

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(teamStatListView)

        teamStatListView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
        setupEmptyState()
        teamStatListView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only settled scrolls update the dots; with no snap view the first dot is chosen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val centerView: View? = snapHelper.findSnapView(layoutManager)
                    val centeredIndex =
                        if (centerView != null) layoutManager.getPosition(centerView) else 0
                    selectDot(centeredIndex)
                }
            }
        })
    }

    /**
     * Shows the loader and loads the given page of team stats
     */
    private fun loadStats(page: Int) {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).apply {
            visibility = View.VISIBLE
            startShimmer()
        }
        // Set to true for the duration of the request and set back to false as soon as the
        // observer receives a response.
        teamStatsAdapter.setEndReached(true)
        fetchTeamStats(page)
    }

    /**
     * Fetches team stats from backend and updates UI
     */
    private fun fetchTeamStats(page: Int) {
        letIfBothNotNull(teamId, filteredDate) { teamId, date ->
            val formattedDate = getHelper().formatDate(date, "yyyy-MM-dd")
            teamStatsLiveData?.removeObservers(viewLifecycleOwner)
            // Five items per page; together with the "> 4" check below, "View all" appears only
            // when the server has more items than fit in one page.
            huddleTeamStatsViewModel.getTeamStats(
                customerId = currentUserId,
                reportType = teamType.name,
                pageNumber = page,
                date = formattedDate,
                teamId = teamId,
                pageSize = 5,
                huddleId = huddleId
            ).apply { teamStatsLiveData = this }.observe(viewLifecycleOwner) { response ->
                teamStatsAdapter.setEndReached(false)
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).apply {
                    visibility = View.GONE
                    stopShimmer()
                }
                hideEmptyStates()
                // Three outcomes: a null or error response shows the plain exception view, a body
                // whose status code is not 1000 shows it with the server's description, and code
                // 1000 shows the data.
                if (response != null && !response.isError) {
                    val body = response.data
                    if (body != null && body.status?.code == 1000) {
                        teamStats.clear()
                        // Null entries in the content are dropped, so dot count equals the number
                        // of non-null items.
                        body.responseObject?.content?.let { teamStats.addAll(it.filterNotNull()) }
                        initAdapter()
                        rebuildDots()
                        // Example: totalElements 5 shows "View all", 4 hides it, and a null list
                        // counts as 0 and hides it.
                        updateViewAllVisibility(response.data?.responseObject)
                        teamStatsAdapter.setLoading(true)
                    } else {
                        hideStatsViews()
                        val msgView = requireView().findViewById<View>(R.id.layout_list_exception_view)
                        showEmptyView(
                            emptyView = msgView,
                            message = body?.status?.desc,
                            isServerError = true
                        )
                    }
                } else {
                    hideStatsViews()
                    val notFoundView = requireView().findViewById<View>(R.id.layout_list_exception_view)
                    showEmptyView(
                        emptyView = notFoundView,
                    )
                }
            }
        }
    }

    /**
     * Hide empty-state views
     */
    private fun hideEmptyStates() {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
    }

    /**
     * Hide statistic-related UI components (recycler, dots and "View all")
     */
    private fun hideStatsViews() {
        // Used on every failure path so stale items, dots and the link from an earlier success do
        // not stay on screen.
        teamStatListView.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.GONE
    }

    /**
     * Inflates adapter with loaded data
     */
    private fun initAdapter() {
        teamStatsAdapter.setItems(teamStats)
        // Reads the recycler's measured width at the time data arrives, for the adapter's
        // fixed-width items.
        teamStatsAdapter.setParentWidth(teamStatListView.width)
        teamStatListView.adapter = teamStatsAdapter
    }

    /**
     * Sets up empty-state visuals for team stats dashboard
     */
    private fun setupEmptyState() {
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.huddle_empty_stats_team)
        requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
            ContextCompat.getDrawable(getFragmentContext(), R.drawable.ic_no_feedback_requests)
        )
    }

    /**
     * Read from AppController once, on first use, then reused for every request.
     */
    private val currentUserId: Long by lazy { AppController.instance.customerId }

    /**
     * Builds indicator dots based on stats size
     */
    private fun rebuildDots() {
        val container = requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots)
        container.visibility = View.VISIBLE
        container.removeAllViews()
        // One grey dot per item, with the item index as the view id.
        teamStats.indices.forEachIndexed { index, _ ->
            val dot = ImageView(getFragmentContext()).apply {
                this.id = index
                // 2dp converted to pixels, applied on all sides.
                val padding = DimensionUtils.dpToPx(getFragmentContext(), 2f)
                setPadding(padding, padding, padding, padding)
                setImageDrawable(
                    ContextCompat.getDrawable(
                        getFragmentContext(),
                        R.drawable.layerlist_circle_fill_grey
                    )
                )
            }
            container.addView(dot)
        }
        // Highlight the currently selected dot
        (container.getChildAt(selectedDotIndex) as? ImageView)?.setImageDrawable(
            ContextCompat.getDrawable(
                getFragmentContext(),
                R.drawable.layerlist_circle_fill_dark_grey
            )
        )
    }

    /**
     * Highlights the dot corresponding to [index]
     */
    private fun selectDot(index: Int) {
        // Swaps the highlight, e.g. from 0 to 2: child 0 turns grey, child 2 turns dark grey, and
        // 2 becomes the stored index.
        val container = requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots)

        // Reset previously selected
        (container.getChildAt(selectedDotIndex) as? ImageView)?.setImageDrawable(
            ContextCompat.getDrawable(
                getFragmentContext(),
                R.drawable.layerlist_circle_fill_grey
            )
        )

        // Highlight newly selected
        (container.getChildAt(index) as? ImageView)?.setImageDrawable(
            ContextCompat.getDrawable(
                getFragmentContext(),
                R.drawable.layerlist_circle_fill_dark_grey
            )
        )
        // Stored last so the next call knows which dot to reset.
        selectedDotIndex = index
    }

    private fun updateViewAllVisibility(contentModelList: CommonContentModelList<TeamStatsResponse?>?) {
        if ((contentModelList?.totalElements ?: 0) > 4) {
            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.GONE
        }
    }

    private fun initViewModel() {
        // Scoped to the parent fragment when there is one, otherwise to the activity, so the view
        // model is shared within that owner.
        huddleTeamStatsViewModel = parentFragment?.let {
            ViewModelProvider(it, viewModelFactory)[TeamStatsViewModel::class.java]
        } ?: run {
            ViewModelProvider(getBaseActivity(), viewModelFactory)[TeamStatsViewModel::class.java]
        }
    }

    // Updates the filter and reloads the stats
    fun updateFilter(newFilteredDate: Long, newTeamId: Long) {
        // requireView below throws if this runs before onViewCreated or after the view is
        // destroyed.
        teamId = newTeamId
        filteredDate = newFilteredDate

        // Reset UI
        hideEmptyStates()
        // INVISIBLE rather than GONE keeps the list's space in the layout while reloading.
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility = View.INVISIBLE
        // Reset so the first dot is highlighted when the new results rebuild the dots.
        selectedDotIndex = 0
        requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).removeAllViews()

        // Reload
        loadStats(page = 0)
    }
}
