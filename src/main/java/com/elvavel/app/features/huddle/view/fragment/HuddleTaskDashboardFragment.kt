/*
 * Shows a horizontally paged strip of huddle tasks for one team and date, with a row of dots
 * marking the card that is snapped into view. Arguments read in onCreate feed fetchTasks, which
 * asks the shared view model for page 0 with a page size of five and then swaps the shimmer loader
 * for the list, an exception view or the empty view. The view model is scoped to the parent
 * fragment, or to the activity when there is none, and its change events either trigger a full
 * reload or patch adapter rows in place. Tapping a task opens its detail screen with request code
 * 1012, and the result removes or updates that row. The host can call reload to switch team, date
 * and huddle without recreating the fragment.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.app.Activity
import android.content.Intent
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.huddle.types.ReportType as HuddleTeamType
import com.elvavel.app.features.huddle.view.activity.HuddleTaskListActivity
import com.elvavel.app.huddle.viewmodel.TaskListViewModel as HuddleTasksViewModel
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.task.adapter.TaskListAdapter
import javax.inject.Inject

class HuddleTaskDashboardFragment : HomePageBaseFragment(TAG) {

    companion object {
        private val TAG: String = HuddleTaskDashboardFragment::class.java.simpleName

        /**
         * Stores the four values under the same keys readArguments reads back, so the two must
         * stay in step.
         */
        fun newInstance(
            teamType: HuddleTeamType,
            teamId: Long,
            filteredDate: Long,
            huddleId: Long,
        ): HuddleTaskDashboardFragment {
            val fragment = HuddleTaskDashboardFragment()
            val args = Bundle()
            args.putSerializable("HUDDLE_TEAM_TYPE", teamType)
            args.putLong("teamId", teamId)
            args.putLong("FILTERED_DATE", filteredDate)
            args.putLong("HUDDLE_ID", huddleId)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var huddleTasksAdapter: TaskListAdapter
    lateinit var huddleTasksViewModel: HuddleTasksViewModel
    private lateinit var tasksListView: EmptyRecyclerView
    /**
     * Index of the dot currently drawn dark; highlightDot repaints this child grey before
     * darkening the new one, so it must always match the last highlighted dot.
     */
    private var currentDotIndex = 0
    /**
     * Left null only when the fragment has no arguments; while teamId or filteredDate is null,
     * fetchTasks and the view-all click do nothing.
     */
    private var filteredDate: Long? = null
    private var teamId: Long? = null
    /**
     * Adapter position of the last tapped task, kept so onActivityResult can find the row to
     * update or remove.
     */
    private var selectedPosition: Int? = null
    private var huddleId: Long = 0L
    /**
     * The fragment's copy of the loaded page; the click listener indexes it by adapter position.
     */
    private var taskItems = mutableListOf<TaskContentItem?>()
    private var teamType: HuddleTeamType = HuddleTeamType.TEAM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the view exists so the ids and date are set when onViewCreated starts the
        // first fetch.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_home_page_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before showLoaderAndLoad and observeUpdates, which touch the lateinit view
        // model, and setupTasksList must assign tasksListView before a response reaches
        // bindAdapter.
        initViewModel()
        setupTitle()
        setViewAllClickListener()
        setupTasksList()
        showLoaderAndLoad(0)
        observeUpdates()
    }

    private fun readArguments() {
        arguments?.let {
            it.getSerializable("HUDDLE_TEAM_TYPE")?.let {
                // A serializable of another type here would throw ClassCastException.
                teamType = it as HuddleTeamType
            }
            // getLong returns 0 for a missing key, so with arguments present these become 0 rather
            // than null and the fetch still runs.
            teamId = it.getLong("teamId")
            filteredDate = it.getLong("FILTERED_DATE")
            huddleId = it.getLong("HUDDLE_ID")
        }
    }

    private fun showLoaderAndLoad(page: Int) {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).apply {
            visibility = View.VISIBLE
            startShimmer()
        }
        // Set to true while the request runs; the observer sets it back to false as soon as any
        // response arrives.
        huddleTasksAdapter.setLastPage(true)
        fetchTasks(page)
    }

    /**
     * Read once, on the first fetch, and reused for every later request.
     */
    private val userId: Long by lazy {
        AppController.getInstance().customerID
    }

    private fun fetchTasks(pageNo: Int) {
        // Sends the date as a yyyy-MM-dd string with a page size of 5, and observes the returned
        // LiveData with the fragment as lifecycle owner, so each call adds a new observer.
        letIfBothNotNull(teamId, filteredDate) { id, date ->
            huddleTasksViewModel
                .getTaskList(
                    userId,
                    teamType.name,
                    pageNo,
                    helper.getDateFormat("yyyy-MM-dd").format(date),
                    id,
                    5,
                    huddleId,
                )
                .observe(this) { response ->
                    huddleTasksAdapter.setLastPage(false)
                    requireView()
                        .findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)
                        .apply {
                            visibility = View.GONE
                            stopShimmer()
                        }
                    hideExceptionAndEmptyViews()
                    // Three outcomes: a response with status code 1000 fills the list, any other
                    // code shows a server error with the status text, and a null or error response
                    // shows the generic exception view.
                    if (response != null && !response.isError()) {
                        if (response.data?.status?.code == 1000) {
                            // Clear then add replaces the list with this page only; if content is
                            // null the list stays empty, no dots are built and the empty view can
                            // show.
                            taskItems.clear()
                            response.data?.responseObject?.content?.let { list -> taskItems.addAll(list) }
                            bindAdapter()
                            buildDots()
                            huddleTasksAdapter.setFooterHidden(true)
                            // Shown again here because an earlier failure may have hidden it
                            // through hideTasksList.
                            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.VISIBLE
                        } else {
                            // Hides the list, the dots and the view-all link together so only the
                            // exception view is left.
                            hideTasksList()
                            showExceptionView(
                                requireView().findViewById(R.id.layout_list_exception_view),
                                response.data?.status?.desc,
                                isServerError = true,
                            )
                        }
                    } else {
                        hideTasksList()
                        showExceptionView(requireView().findViewById(R.id.layout_list_exception_view))
                    }
                }
        }
    }

    private fun hideExceptionAndEmptyViews() {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
    }

    private fun hideTasksList() {
        tasksListView.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.GONE
    }

    private fun setViewAllClickListener() {
        requireView().findViewById<TextView>(R.id.home_component_view_all).setOnClickListener {
            // Unlike fetchTasks, this passes the raw date value instead of a formatted string.
            letIfBothNotNull(teamId, filteredDate) { id, date ->
                val intent = Intent(baseActivity, HuddleTaskListActivity::class.java).apply {
                    putExtra("teamId", id)
                    putExtra("HUDDLE_CHECK_IN_DATE", date)
                    putExtra("HUDDLE_TEAM_TYPE", teamType)
                    putExtra("HUDDLE_ID", huddleId)
                }
                baseActivity.startActivity(intent)
            }
        }
    }

    private fun setupTasksList() {
        huddleTasksAdapter.setHuddleMode(true)
        tasksListView = requireView().findViewById(R.id.rv_list)
        // A horizontal layout with PagerSnapHelper pages one card at a time.
        val layoutManager = LinearLayoutManager(baseContext, RecyclerView.HORIZONTAL, false)
        tasksListView.layoutManager = layoutManager
        // attachToRecyclerView throws IllegalStateException if a fling listener is already set, so
        // it is cleared first.
        tasksListView.onFlingListener = null
        tasksListView.isNestedScrollingEnabled = false
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(tasksListView)
        tasksListView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
        setupEmptyState()

        // The first listener is a no-op; the second gets the tapped adapter position, and
        // NO_POSITION is skipped so taskItems is never indexed with -1.
        huddleTasksAdapter.setListeners({}) {
            if (it != RecyclerView.NO_POSITION) {
                selectedPosition = it
                val intent = Intent(baseActivity, TaskDetailActivity::class.java).apply {
                    putExtra("taskID", taskItems[it]?.taskId)
                    putExtra("SHOW_HUDDLE_SEARCH", true)
                }
                startActivityForResult(intent, 1012)
            }
        }

        tasksListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Takes the position of the snapped child once scrolling stops, falling back
                    // to 0 when no view is snapped.
                    val position = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) }
                    highlightDot(position ?: 0)
                }
            }
        })
    }

    private fun setupTitle() {
        requireView().findViewById<TextView>(R.id.tv_home_component_title).apply {
            visibility = View.VISIBLE
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_x_medium))
            setTypeface(typeface, Typeface.BOLD)
            text = getString(R.string.fragment_tasks)
        }
        requireView().findViewById<TextView>(R.id.home_component_view_all).apply {
            visibility = View.VISIBLE
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_medium))
        }
    }

    private fun observeUpdates() {
        huddleTasksViewModel.dataChangedLiveData
            .observe(viewLifecycleOwner) {
                // A refresh flag reloads page 0; otherwise only rows whose taskId has a pending
                // entry in dataById are patched.
                if (huddleTasksViewModel.flags.isRefreshRequired == true) {
                    showLoaderAndLoad(0)
                } else {
                    huddleTasksAdapter.items?.forEachIndexed { index, taskItem ->
                        if (huddleTasksViewModel.dataById.containsKey(taskItem?.taskId)) {
                            // An entry of another type becomes null through the safe cast and is
                            // passed to applyUpdate as null.
                            val data = huddleTasksViewModel.dataById[taskItem?.taskId] as? TaskUpdateRequestToList
                            huddleTasksAdapter.applyUpdate(index, data)
                        }
                    }
                }
                // Cleared after every event so each pending update is applied only once.
                huddleTasksViewModel.dataById.clear()
            }
    }

    private fun bindAdapter() {
        huddleTasksAdapter.updateItems(taskItems, "HUDDLE_TASKS")
        // Uses the list's width at bind time, which is 0 if the list has not been laid out yet.
        huddleTasksAdapter.setParentWidth(tasksListView.width)
        tasksListView.adapter = huddleTasksAdapter
    }

    private fun setupEmptyState() {
        requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.huddle_no_huddle_tasks)
        requireView().findViewById<ImageView>(R.id.iv_h_page_empty).setImageDrawable(
            ContextCompat.getDrawable(baseContext, R.drawable.ic_no_huddle_tasks)
        )
    }

    private fun buildDots() {
        requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).apply {
            visibility = View.VISIBLE
            removeAllViews()
        }
        // One dot per task, each with its index as view id; for example, three tasks give dots
        // with ids 0, 1 and 2.
        for (i in 0 until taskItems.size) {
            ImageView(baseContext).apply {
                setId(i)
                setPadding(
                    DimensionUtils.dpToPx(baseContext, 2.0f),
                    DimensionUtils.dpToPx(baseContext, 2.0f),
                    DimensionUtils.dpToPx(baseContext, 2.0f),
                    DimensionUtils.dpToPx(baseContext, 2.0f),
                )
                setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.layerlist_circle_fill_grey))
                requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).addView(this)
            }
        }
        (requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).getChildAt(currentDotIndex) as? ImageView).apply {
            // getChildAt returns null when currentDotIndex is past the last dot, so with two dots
            // and an index of 3 no dot is darkened.
            this?.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.layerlist_circle_fill_dark_grey))
        }
    }

    override fun onRetry() {
        showLoaderAndLoad(0)
    }

    /**
     * Repaints the old dot grey and the new one dark, then records the new index; an out-of-range
     * index just leaves no dot dark.
     */
    private fun highlightDot(index: Int) {
        (requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).getChildAt(currentDotIndex) as? ImageView).apply {
            this?.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.layerlist_circle_fill_grey))
        }
        (requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).getChildAt(index) as? ImageView).apply {
            this?.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.layerlist_circle_fill_dark_grey))
        }
        currentDotIndex = index
    }

    private fun initViewModel() {
        // A nested fragment shares the view model instance of its parent fragment; without a
        // parent it falls back to the activity scope.
        parentFragment?.let {
            huddleTasksViewModel = ViewModelProvider(it, viewModelFactory).get(HuddleTasksViewModel::class.java)
        } ?: run {
            huddleTasksViewModel = ViewModelProvider(baseActivity, viewModelFactory).get(HuddleTasksViewModel::class.java)
        }
        huddleTasksViewModel.registerForNotifications()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the detail screen opened with request code 1012 is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1012) {
            // The nullable cast yields null for a missing extra but throws for an extra of another
            // type.
            val updatedTask = data?.getParcelableExtra("UPDATE_MODEL") as TaskUpdateRequestToList?
            val taskId = data?.extras?.getLong("Id")
            // A removed task drops its row and refetches page 0; any other result patches the row
            // in place. Both paths need the task id and a selected position, and getLong gives 0,
            // not null, when extras exist without that key.
            if (updatedTask?.isRemoved == true) {
                letIfBothNotNull(taskId, selectedPosition) { id, position ->
                    huddleTasksAdapter.removeItem(position)
                    fetchTasks(0)
                }
            } else {
                letIfBothNotNull(taskId, selectedPosition) { id, position ->
                    huddleTasksAdapter.applyUpdate(position, updatedTask)
                }
            }
        }
    }

    /**
     * Stores the new ids and date, then clears the old results before loading page 0.
     */
    fun reload(filteredDate: Long, teamId: Long, huddleId: Long) {
        this.teamId = teamId
        this.filteredDate = filteredDate
        this.huddleId = huddleId
        hideExceptionAndEmptyViews()
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility = View.GONE
        // Reset so that after buildDots the first dot is the dark one, matching the list's
        // starting position.
        currentDotIndex = 0
        requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).removeAllViews()
        showLoaderAndLoad(0)
    }
}
