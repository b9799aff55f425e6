/*
 * Shows a paged list of tasks for one filter type. loadTasks replaces the list with page 0, and
 * fetchPage appends later pages when the adapter's load-more listener fires. Sorting, clearing
 * filters and results from TaskFilterActivity stage a pending sortFilter and load with retryName
 * "sortFilterList". filter only takes that value once a response arrives. Failures show either an
 * exception view, whose retry returns through onRetryWithName, or a snackbar, whose retry goes
 * through onSnackRetryWithName, where forceRefresh picks between a full reload and the next page.
 */
package com.elvavel.app.features.task.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logWarning
import com.elvavel.app.base.util.showDialog
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.features.task.view.activity.TaskFilterActivity
import com.elvavel.app.task.adapter.TaskListAdapter
import com.elvavel.app.task.viewmodel.EmptyViewModel as TaskHomeViewModel
import com.elvavel.app.task.viewmodel.TaskListViewModel
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_task_list.*

class TaskHomeFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appDisplayHelper: AppDisplayHelper

    // The adapter is flagged with setLastPage(true) while any request is in flight and set back to
    // false when its response arrives.
    @Inject
    lateinit var mTaskListAdapter: TaskListAdapter

    private lateinit var mTaskListViewModel: TaskListViewModel
    // Only its isEnabled value is read: retries invoke logCallback only when it is false.
    private lateinit var mTaskHomeViewModel: TaskHomeViewModel

    // Receives the type of the filter used, or an empty string, each time a load runs with
    // eventFired true.
    var logCallback: ((String) -> Unit)? = null
    var itemClickCallback: ((Int, TaskContentItem?) -> Unit)? = null
    // Arguments are task id, whether the action closes the task, row position and filter type; set
    // through setStatusCallback.
    private var callback: ((Long, Boolean, Int, String?) -> Unit)? = null
    // Arguments are task id, row position and filter type; set through setArchiveCallback and
    // reused for archive retries.
    private var optionCallBack: ((Long, Int, String?) -> Unit)? = null
    private lateinit var mEmptyRecyclerView: EmptyRecyclerView
    var snackbar: Snackbar? = null
    // Index of the last page requested: raised before each fetchPage, lowered again when that
    // fetch fails, and reset to 0 after a successful full load.
    private var lastPage: Int = 0
    // Row of the last task action; snackbar retries and showCloseSnackbar read taskList at this
    // index.
    private var selectedPosition: Int = -1
    // Steers the generic snackbar retry: true reruns a mandatory loadTasks, false fetches the next
    // page.
    private var forceRefresh: Boolean = false

    // Replaced from the fragment arguments in readArguments and by the filter actually used once a
    // load responds.
    var filter: FilterTask? = FilterTask()

    // After the first bindAdapter, loads change this list in place and only notify the adapter.
    private val taskList = ArrayList<TaskContentItem?>()
    // Pending filter for sort, clear-all and filter-screen results; read only when retryName is
    // "sortFilterList".
    private var sortFilter: FilterTask? = FilterTask()


    companion object {
        private val TAG = TaskHomeFragment::class.java.simpleName
    }

    // Appends one page with the current filter. Each call adds a new observer bound to the
    // fragment's lifecycle.
    private fun fetchPage(page: Int) {
        mTaskListAdapter.setLastPage(true)
        snackbar?.apply { if(this.isShown) this.dismiss() }
        mTaskListViewModel.getFilteredTasks(page,filter).observe(this, Observer { taskResponse ->
            mTaskListAdapter.setLastPage(false)
            if (taskResponse != null && !taskResponse.isError) {
                val status = taskResponse.data?.status?.code
                // Only status code 1000 adds the page; any other code or an error response is
                // treated as a failure.
                if (status == 1000) {
                    val appendList = taskResponse.data?.taskResponse?.content
                    appendTasks(appendList)
                } else {
                    // Undoing the increment lets a retry request the same page again, e.g. page 2
                    // fails, lastPage drops to 1, and the retry raises it back to 2.
                    this.lastPage = this.lastPage - 1
                    // Routes the snackbar retry to fetchPage rather than a full reload.
                    forceRefresh = false
                    snackbar = getSnackBar(task_swipe_refresh, taskResponse.data?.status?.desc, isFetchMandatory = true, logValue = "fetchNextPage")
                }
            }else{
                this.lastPage = this.lastPage - 1
                forceRefresh = false
                snackbar = getSnackBar(task_swipe_refresh, logValue = "fetchNextPage")
            }
        })
    }

    private fun readArguments() {
        arguments?.let {
            // A missing or null argument keeps the default FilterTask created at declaration.
            val argments = it.getParcelable<FilterTask>("FILTER_PARAM")
            if (argments != null) {
                filter = argments
            }
        }
    }

    private fun filterFor(retryName: String?): FilterTask? {
        return when(retryName) {
            "sortFilterList" -> sortFilter
            "fetchList" -> filter
            else -> filter
        }
    }

    // Item order must line up with the indexes in sortParam. The two completed-date entries,
    // indexes 6 and 7, are offered only for ALL_MY_TASKS.
    private fun buildSortOptions(): ArrayList<String> {
        val items = arrayListOf(
            requireContext().getString(R.string.sort_title_a_to_z),
            requireContext().getString(R.string.sort_title_z_to_a),
            requireContext().getString(R.string.due_date_earliest_first),
            requireContext().getString(R.string.due_date_latest_first),
            requireContext().getString(R.string.created_earliest_first),
            requireContext().getString(R.string.created_latest_first)
        )
        if (filter?.type == "ALL_MY_TASKS") {
            items.add(requireContext().getString(R.string.completed_date_earliest_first))
            items.add(requireContext().getString(R.string.completed_date_latest_first))
        }
        return items
    }

    // Maps a sheet index to a "field,direction" sort string. Any other index falls back by type,
    // e.g. index 9 gives "completedDate,desc" for ALL_MY_TASKS and "dueDate,desc" otherwise.
    private fun sortParam(index: Int): String = when (index) {
        0 -> "title,asc"
        1 -> "title,desc"
        2 -> "dueDate,asc"
        3 -> "dueDate,desc"
        4 -> "createdOn,asc"
        5 -> "createdOn,desc"
        6 -> "completedDate,asc"
        7 -> "completedDate,desc"
        else -> if (filter?.type == "ALL_MY_TASKS") "completedDate,desc" else "dueDate,desc"
    }

    // The page parameter shadows the field; every caller passes 0. isDataFetchMandatory selects
    // snackbar over exception-view reporting, and eventFired controls logCallback.
    private fun loadTasks(lastPage: Int, isDataFetchMandatory: Boolean = false, eventFired: Boolean = true,retryName: String? = "fetchList") {
        snackbar?.apply { if(this.isShown) this.dismiss() }
        // A retryName of "sortFilterList" loads with the pending sortFilter; "fetchList" and any
        // other value load with the current filter.
        val toBeUsedFilter = filterFor(retryName)
        val filterName = toBeUsedFilter?.type ?: ""
        if (eventFired) this.logCallback?.invoke(filterName)
        mTaskListAdapter.setLastPage(true)
        // Hides any earlier error view so it does not stay visible over the new load.
        layout_exception_task_view.visibility = View.GONE
        mTaskListViewModel.getFilteredTasks(lastPage, toBeUsedFilter).observe(this, Observer { taskResponse ->
            mTaskListAdapter.setLastPage(false)

            // The loader, swipe spinner and progress bar are cleared on every response, whether it
            // succeeded or failed.
            rv_custom_loader.visibility = View.GONE
            if (task_swipe_refresh.isRefreshing)
                task_swipe_refresh.isRefreshing = false
            hideProgressBar()

            val isSortingEnabled = toBeUsedFilter?.isFilterApplied
            // The count bar shows numberOfElements from the response, which is null when the
            // response carries no data.
            val size = taskResponse?.data?.taskResponse?.numberOfElements
            updateFilterCount(isSortingEnabled, size)
            // The staged filter is adopted before the status check, so even a failed sort or
            // filter load leaves filter switched. For "fetchList" loads both are the same object
            // and nothing changes.
            if (toBeUsedFilter != filter) {
                filter = toBeUsedFilter
            }
            if (taskResponse != null && !taskResponse.isError) {
                val status = taskResponse.data?.status?.code
                if (status == 1000) {
                    // Replaces the list wholesale. With lastPage back at 0, the next load-more
                    // asks for page 1.
                    taskList.clear()
                    taskResponse.data?.taskResponse?.content?.let {
                        taskList.addAll(it)
                    }
                    this.lastPage = 0
                    // A first page of fewer than 10 tasks hides the load-more footer straight
                    // away.
                    updateLoadMoreState(taskList)
                    bindAdapter()
                } else {
                    // A mandatory fetch reports failure through the swipe snackbar with
                    // forceRefresh set, so its retry reruns loadTasks; otherwise the retry view
                    // carries the same retryName back through onRetryWithName, keeping the same
                    // filter source.
                    if (isDataFetchMandatory) {
                        forceRefresh = true
                        snackbar = getSnackBar(task_swipe_refresh, isFetchMandatory = true, logValue = "taskListRefresh")
                    } else {
                        showApiException(
                            layout_exception_task_view,
                            taskResponse.data?.status?.desc,
                            showHelpEmail = true,
                            retryName = retryName
                        )
                    }
                }
            } else {
                if (isDataFetchMandatory) {
                    forceRefresh = true
                    snackbar = getSnackBar(task_swipe_refresh, isFetchMandatory = true, logValue = "taskListRefresh")
                } else {
                    showApiException(
                        layout_exception_task_view,
                        retryName = retryName
                    )
                }
            }
        })
    }

    // The cleared copy is only staged, so filter changes once the load responds. A mandatory load
    // sends failures to the snackbar with forceRefresh set.
    private fun clearFilters() {
        // empties the filter criteria and marks the filter as not applied, keeping type and sorting
        sortFilter = filter?.let {
            // Components 1, 2 and 8 are carried over; the other positional fields and
            // isFilterApplied are reset.
            it.copy(it.component1(), it.component2(), null, null, null, null, null, it.component8(), null, null, null, isFilterApplied = false)
        }
        showProgressBar()
        TAG.logWarning("Filter Clear All")
        loadTasks(0, isDataFetchMandatory = true, eventFired = true, retryName = "sortFilterList")
    }

    private fun setupSwipeRefresh() {
        task_swipe_refresh.setColorSchemeResources(R.color.colorAccent)
        // Pull-to-refresh reloads page 0 with the current filter as a mandatory fetch, so failures
        // use the snackbar.
        task_swipe_refresh.setOnRefreshListener {
            layout_exception_task_view.visibility = View.GONE
            loadTasks(0, isDataFetchMandatory = true, eventFired = true)
        }
    }

    private fun setupRecyclerView() {
        mEmptyRecyclerView = rv_task_list
        mEmptyRecyclerView.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The empty view is themed from the filter type known at setup time, before it is attached
        // to the list.
        updateEmptyView()
        mEmptyRecyclerView.setEmptyStateToRecyclerView(layout_task_empty_view)
        mEmptyRecyclerView.addItemDecoration(
            SpacingItemDecoration(appDisplayHelper.dpToPx(requireContext(), 8f).toInt())
        )
        mTaskListAdapter.apply {
            setListeners({
                // Raised before fetching; fetchPage lowers it again if that page fails.
                this@TaskHomeFragment.lastPage += 1
                fetchPage(this@TaskHomeFragment.lastPage)
            }, { postion ->
                if (postion != -1) {
                    itemClickCallback?.invoke(postion, taskList[postion])
                }
            })
            // Both action listeners store selectedPosition so snackbar retries can repeat the call
            // for the same row. Nothing is sent when the task has no id.
            setTaskActionListeners(
                { position ->
                    selectedPosition = position
                    val taskId = taskList[position]?.id?.toLong()
                    if (taskId != null) {
                        this@TaskHomeFragment.optionCallBack?.invoke(taskId, position, filter?.type)
                    }
                },
                { position, isClosedAction ->
                    selectedPosition = position
                    val taskId = taskList[position]?.id?.toLong()
                    if (taskId != null) {
                        this@TaskHomeFragment.callback?.invoke(taskId, isClosedAction, position, filter?.type)
                    }
                }
            )
        }
    }

    // start is the adapter's item count before the new tasks are added. A null or empty page
    // signals a removal at start; otherwise rows are inserted from start, e.g. start 10 with 10
    // new tasks inserts rows 10 to 19.
    private fun appendTasks(list: List<TaskContentItem>?) {
        val start = mTaskListAdapter.itemCount
        list?.let { taskList.addAll(it) }
        // The footer state follows this page's size, so a short last page hides the footer.
        updateLoadMoreState(list)
        if (list.isNullOrEmpty())
            mTaskListAdapter.notifyItemRemoved(start)
        else
            mTaskListAdapter.notifyItemRangeInserted(start, list.size)
    }

    // updateItems runs only on the first bind, with the filter type of that moment; later binds
    // just call notifyDataSetChanged.
    private fun bindAdapter() {
        if (mEmptyRecyclerView.adapter != null) {
            mTaskListAdapter.notifyDataSetChanged()
        } else {
            mTaskListAdapter.updateItems(taskList, filter?.type)
            mEmptyRecyclerView.adapter = mTaskListAdapter
        }
    }

    // Types other than these three leave the empty view as the layout defines it.
    private fun updateEmptyView() {
        when (filter?.type) {
            "ASSIGNED_TO_ME" -> {
                layout_task_empty_view.findViewById<ImageView>(R.id.ivEmpty).setImageDrawable(
                        ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.layout_empty_pending_task_view
                        )
                )
                layout_task_empty_view.findViewById<TextView>(R.id.empty_tv).text = requireContext().getString(R.string.pendingTask_empty_tag)
            }
            "ALL_MY_TASKS" -> {
                layout_task_empty_view.findViewById<ImageView>(R.id.ivEmpty).setImageDrawable(
                        ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.layout_empty_completed_task_view
                        )
                )
                layout_task_empty_view.findViewById<TextView>(R.id.empty_tv).text = requireContext().getString(R.string.completed_task_empty_tag)
            }
            "CREATED_BY_ME" -> {
                layout_task_empty_view.findViewById<ImageView>(R.id.ivEmpty).setImageDrawable(
                        ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.layout_empty_created_task_view
                        )
                )
                layout_task_empty_view.findViewById<TextView>(R.id.empty_tv).text = requireContext().getString(R.string.createdByMe_empty_tag)
            }
        }
    }

    // Both view models are scoped to this fragment through the injected factory. They must exist
    // before any load, so this runs in onCreate.
    private fun initViewModel() {
        mTaskListViewModel = ViewModelProvider(this, viewModelFactory).get(TaskListViewModel::class.java)
        mTaskHomeViewModel = ViewModelProvider(this, viewModelFactory).get(TaskHomeViewModel::class.java)
    }

    private fun updateFilterCount(isSortingEnabled: Boolean?, size: Int?) {
        // A null isFilterApplied is treated as false and hides the bar.
        if (isSortingEnabled == true) {
            layout_filter_count.visibility = View.VISIBLE
            layout_filter_count.setFilterCount(size)
        } else {
            layout_filter_count.visibility = View.GONE
        }
    }

    // fewer than 10 items means there is no further page to load
    fun updateLoadMoreState(list: List<TaskContentItem?>?) {
        // The footer is shown first so a full page re-enables it after a short one. For example, 7
        // items hide it, and a null list counts as 0 and also hides it.
        mTaskListAdapter.setFooterHidden(false)
        if (list.orEmpty().size < 10) {
            mTaskListAdapter.setFooterHidden(true)
        }
    }

    override fun getScreenName(): String? {
        // Other or null types give no screen name.
        return when (filter?.type) {
            "ASSIGNED_TO_ME" -> "Task List - ASSIGNED TO ME"
            "ALL_MY_TASKS" -> "Task List - COMPLETED"
            "CREATED_BY_ME" -> "Task List - CREATED BY ME"
            else -> null
        }
    }

    // Non-mandatory, so another failure brings back the exception view with the same retryName.
    override fun onRetryWithName(retryName: String?) {
        TAG.logError("onRetryButtonClick", retryName , lifecycle.currentState)
        rv_custom_loader.visibility = View.VISIBLE
        loadTasks(0, eventFired = !mTaskHomeViewModel.isEnabled,retryName = retryName)
    }

    // Non-mandatory reload of page 0 with the current filter.
    fun onMarkCompleteSuccess() {
        showProgressBar()
        TAG.logWarning("Mark Complete Successful - refreshing the list")
        loadTasks(0)
    }

    fun onTaskUpdated() {
        showProgressBar()
        // Set before loading so a later generic snackbar retry reloads the list instead of
        // fetching a next page.
        forceRefresh = true
        loadTasks(0)
    }

    fun openFilter() {
        val intent = Intent(context, TaskFilterActivity::class.java)
        intent.putExtra("FILTER_PARAM", filter)
        // Request code 2000 is the one onActivityResult accepts.
        startActivityForResult(intent, 2000)
    }

    // Shows the swipe spinner and runs a mandatory reload without invoking logCallback.
    fun refreshWithLog(log: String = "Update of count happened and the list will be updates"){
        task_swipe_refresh.isRefreshing = true
        TAG.logWarning(log)
        loadTasks(0, true,false)
    }
    fun showArchiveSnackbar(logValue: String? = null, isFetchMandatory: Boolean = false) {
        // The "archive" key sends this snackbar's retry to the archive branch of
        // onSnackRetryWithName.
        snackbar = getSnackBar(task_swipe_refresh, logValue, isFetchMandatory = isFetchMandatory, logValue = "archive")

    }

    fun showCloseSnackbar(logValue: String? = null, isFetchMandatory: Boolean = false) {
        // The row's status is set to false in the adapter before the retry snackbar shows.
        mTaskListAdapter.setTaskStatus(selectedPosition, false)
        snackbar = getSnackBar(task_swipe_refresh, logValue, isFetchMandatory = isFetchMandatory, logValue = "close")
    }

    // "archive" and "close" repeat the last task action for selectedPosition. Any other key acts
    // only while a snackbar exists, with forceRefresh choosing a full reload or the next page.
    override fun onSnackRetryWithName(retryName: String?) {
        when(retryName) {
            "archive" -> {
                TAG.logError("SnackBar RetryClick", retryName , lifecycle.currentState)
                val taskId = taskList[selectedPosition]?.id?.toLong() ?: return
                this@TaskHomeFragment.optionCallBack?.invoke(taskId,selectedPosition,filter?.type)
            }
            "close" -> {
                TAG.logError("SnackBar RetryClick", retryName , lifecycle.currentState)
                val taskId = taskList[selectedPosition]?.id?.toLong() ?: return
                // The requested state is the inverse of the stored status: true gives false, and
                // false or null gives true.
                val option = !(taskList[selectedPosition]?.status ?: false)
                this@TaskHomeFragment.callback?.invoke(taskId,option,selectedPosition,filter?.type)
            }
            else -> {
                if (snackbar != null) {
                    if(forceRefresh) {
                        TAG.logError("SnackBar RetryClick", "SwipeToRefresh" , lifecycle.currentState)
                        task_swipe_refresh.isRefreshing = true
                        loadTasks(0, isDataFetchMandatory = true, eventFired = !mTaskHomeViewModel.isEnabled,retryName = retryName)
                    } else {
                        TAG.logError("SnackBar RetryClick", "FetchNextPage" , lifecycle.currentState)
                        // fetchPage lowered lastPage on failure, so this asks for the failed page
                        // again.
                        lastPage += 1
                        fetchPage(lastPage)
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read first so filter is in place before the view is built and loaded.
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_task_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler view must be set up first: loadTasks ends in bindAdapter, which reads the
        // lateinit mEmptyRecyclerView.
        setupRecyclerView()
        setupSwipeRefresh()
        // The first load does not invoke logCallback.
        loadTasks(0, eventFired = false)
        layout_filter_count.setClearAllButtonClickListener { clearFilters() }
    }

    fun setStatusCallback(callback: (Long, Boolean, Int, String?) -> Unit) {
        this.callback = callback
    }

    fun setArchiveCallback(callback: (Long, Int, String?) -> Unit) {
        this.optionCallBack = callback
    }

    fun showSortSheet() {
        // The current sortingIndex is passed so the sheet can show the active choice.
        val sheet = SortBottomSheetDialogFragment.newInstance(buildSortOptions(),filter?.sortingIndex)
        sheet.showDialog(fragmentManager, "SortBottomSheetDialogFragment")
        sheet.setOnItemSelected { sortingIndex ->
            sheet.dismiss()
            showProgressBar()
            // The choice is staged on a copy of filter and only becomes filter once the load
            // responds.
            sortFilter = filter?.copy(sort = sortParam(sortingIndex), sortingIndex = sortingIndex)
            TAG.logWarning("Sorting Applied")
            loadTasks(0, isDataFetchMandatory = true, eventFired = true, retryName = "sortFilterList")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 2000 with a non-null FILTER_PARAM triggers a reload;
        // anything else is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            data?.extras?.let {
                val option = it.getParcelable<FilterTask>("FILTER_PARAM")
                if (option != null) {
                    showProgressBar()
                    sortFilter = option
                    TAG.logWarning("Filter Applied")
                    loadTasks(0, isDataFetchMandatory = true, eventFired = true, retryName = "sortFilterList")
                }
            }
        }
    }
}
