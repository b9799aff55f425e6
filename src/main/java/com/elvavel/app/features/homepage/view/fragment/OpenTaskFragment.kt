/*
 * Shows the home page card that lists the user's assigned tasks, with a shimmer loader while they
 * load, then the list, an empty state or an exception view. onCreate builds the TaskViewModel and
 * registers it for notifications, and onViewCreated then sets up the title, the RecyclerView and
 * the first load, and starts watching for data changes. Each load refills taskItems in place, and
 * the adapter receives the list on the first bind. Positions in taskItems are the indexes used by
 * the row click handler and by in-place row updates. setupRecyclerView must run before loadTasks
 * because bindTaskAdapter reads the lateinit mTaskListRecyclerView.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.view.adapter.HomeAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.features.task.view.activity.TaskHomeActivity
import com.elvavel.app.notification.model.TaskNotificationModel
import com.elvavel.app.viewmodel.TaskViewModel
import com.elvavel.app.utils.NonScrollableLayoutManager
import javax.inject.Inject

class OpenTaskFragment : HomePageBaseFragment(TAG) {

    /**
     * Injected before onCreate runs, because initViewModel reads it there.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory;
    private lateinit var mTaskListRecyclerView: EmptyRecyclerView
    private lateinit var mOpenTaskFragmentViewModel: TaskViewModel
    /**
     * Replaced as a whole on each successful load, so its order matches the adapter rows that
     * clicks and updates address by index.
     */
    private val taskItems = mutableListOf<TaskContentItem?>()
    @Inject
    lateinit var mTaskListAdapter: HomeAdapter

    /**
     * A retry runs a full reload, which shows the shimmer again and hides the exception view.
     */
    override fun onRetry() {
        loadTasks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_home_single_list, container, false)
        return view
    }

    /**
     * Only the shimmer animation is paused and resumed here, and loadTasks controls whether the
     * loader is visible.
     */
    override fun onPause() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
        setupRecyclerView()
        loadTasks()
        observeRefresh()
    }

    private fun setupTitle() {
        requireView().findViewById<TextView>(R.id.tv_home_component_title).text =
            mActivity.getString(R.string.home_page_open_task_title)
        requireView().findViewById<TextView>(R.id.home_component_view_all).setOnClickListener {
            openTaskHome()
        }
    }

    private fun openTaskHome() {
        val intent = Intent(mActivity, TaskHomeActivity::class.java)
        intent.putExtra("ScreenName", "TaskScreen")
        // SINGLE_TOP reuses TaskHomeActivity if it is already on top of the stack, instead of
        // stacking a second copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed and
     * cannot touch a dead view.
     */
    private fun observeRefresh() {
        // Every emission clears dataById, whichever branch runs, so pending updates are
        // applied at most once. In the reload branch they are dropped because the full list is
        // fetched again.
        mOpenTaskFragmentViewModel.dataChangedLiveData.observe(viewLifecycleOwner, { dataChanged ->
            if (mOpenTaskFragmentViewModel.flags.isRefreshRequired == true) {
                // The list is hidden until the reload's result decides between the list, empty and
                // exception views.
                requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility =
                    View.GONE
                loadTasks()
            } else {
                // Apply pending task updates to the matching list rows
                taskItems.forEachIndexed { index, taskContentItem ->
                    val taskId = taskContentItem?.id?.toLong()
                    if (taskId != null && mOpenTaskFragmentViewModel.dataById.containsKey(taskId)) {
                        val model = mOpenTaskFragmentViewModel.dataById[taskId]
                        if (model is TaskNotificationModel) {
                            val modelTaskId = model.taskId?.toLong() ?: return@forEachIndexed
                            val adapter: HomeAdapter = mTaskListAdapter
                            // The same index is used for taskItems and the adapter, so a task with
                            // id 42 at position 2 updates adapter row 2.
                            adapter.updateTaskItem(index, model)
                        }
                    }
                }
            }
            mOpenTaskFragmentViewModel.dataById.clear()
        })
    }


    /**
     * Sets the empty-state icon and text once during setup, and fixes the icon at 48 dp square,
     * converted to pixels for the current screen.
     */
    private fun setupEmptyState() {
        requireView().findViewById<ImageView>(R.id.empty_img)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.layout_empty_pending_task_view
                )
            )
        val params = requireView().findViewById<ImageView>(R.id.empty_img).layoutParams
        params.width = DimensionUtils.dpToPx(mActivity, 48f)
        params.height = DimensionUtils.dpToPx(mActivity, 48f)
        requireView().findViewById<ImageView>(R.id.empty_img).layoutParams = params
        // Needed so the changed layout params take effect on the next layout pass.
        requireView().findViewById<ImageView>(R.id.empty_img).requestLayout()
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.pendingTask_empty_tag)
    }

    /**
     * Only the first successful load attaches the adapter, and later loads just notify it that the
     * whole data set changed.
     */
    private fun bindTaskAdapter() {
        if (mTaskListRecyclerView.adapter != null) {
            mTaskListAdapter.notifyDataSetChanged()
        } else {

            TAG.logDebug(
                "Setting adapter after api call TodoFragment"
            )

            mTaskListAdapter.setTaskItems(taskItems)
            mTaskListRecyclerView
                .adapter = mTaskListAdapter

            // Turned off so the list does not take nested scroll events and the enclosing home
            // page scrolls instead.
            mTaskListRecyclerView.isNestedScrollingEnabled = false
        }
    }

    /**
     * Used both for an empty content list and for null content, and it hides the list.
     */
    private fun showEmptyState() {
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.empty_img)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    mActivity,
                    R.drawable.layout_empty_pending_task_view
                )
            )
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            getString(R.string.pendingTask_empty_tag)
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility = View.GONE
    }

    /**
     * The view model is scoped to this fragment, so it is kept across configuration changes and
     * shared by every load and refresh.
     */
    private fun initViewModel() {
        mOpenTaskFragmentViewModel =
            ViewModelProvider(
                this, viewModelFactory
            ).get(TaskViewModel::class.java)
        mOpenTaskFragmentViewModel.registerForNotifications()
    }

    /**
     * Shows the loader, hides any earlier exception, then observes getAssignedTasks with the
     * fragment as owner, and each result hides the loader before choosing a view.
     */
    private fun loadTasks() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE

        mOpenTaskFragmentViewModel.getAssignedTasks()?.observe(this, { resource ->
            // Stop shimmer when data is received
            requireView().findViewById<FrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()

            if (resource != null && !resource.isError) {
                // Only status code 1000 counts as success, and any other code shows a server error
                // with the response's description.
                if (resource.data?.status?.code == 1000) {
                    // If content is null, the elvis branch shows the empty state, and so does an
                    // empty list.
                    resource.data?.taskResponse?.content?.let { tasks ->
                        if (tasks.size > 0) {
                            requireView().findViewById<EmptyRecyclerView>(R.id.rv_list)
                                .visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.VISIBLE
                            // Clearing first makes a reload replace the rows instead of appending
                            // duplicates.
                            taskItems.clear()
                            taskItems.addAll(tasks)
                            bindTaskAdapter()
                        } else {
                            showEmptyState()
                        }
                    } ?: showEmptyState()
                } else {
                    showExceptionView(
                        requireView().findViewById(R.id.layout_list_exception_view),
                        resource.data?.status?.desc,
                        isServerError = true
                    )
                }
            } else {
                // A null resource or one marked as an error shows the generic exception view
                // without a message.
                showExceptionView(
                    requireView().findViewById(R.id.layout_list_exception_view)
                )
            }
        })
    }

    private fun setupRecyclerView() {
        mTaskListRecyclerView = requireView().findViewById<EmptyRecyclerView>(R.id.rv_list)
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility =
            View.VISIBLE
        val layoutManager: LinearLayoutManager = NonScrollableLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        mTaskListRecyclerView.layoutManager = layoutManager
        mTaskListRecyclerView.addItemDecoration(
            DividerItemDecoration(
                mActivity,
                layoutManager.orientation
            )
        )
        setupEmptyState()

        // The guard drops -1 and stale indexes: with 3 items, index 3 is ignored.
        mTaskListAdapter.setOnItemClick { index ->
            if (taskItems.size > index && index != -1) {
                logActionEvent("home_page_action", "item_click", "Open Task")
                val goToTaskDetailIntent = Intent(mActivity, TaskDetailActivity::class.java)
                val taskId = taskItems[index]?.id
                goToTaskDetailIntent.putExtra("taskID", taskId)
                // The tapped task's id goes to TaskDetailActivity under the "taskID" key, and the
                // activity is started for a result with request code 1012.
                startActivityForResult(goToTaskDetailIntent, 1012)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * All state views are hidden first, and the list uses INVISIBLE so it keeps its space while
     * loading, before reloading.
     */
    override fun onDataRefreshed() {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE

        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility =
            View.INVISIBLE
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.GONE
        loadTasks()
    }

    companion object {
        /**
         * Passed to the base fragment and used as the logging tag.
         */
        private val TAG: String = OpenTaskFragment::class.java.simpleName
    }
}
