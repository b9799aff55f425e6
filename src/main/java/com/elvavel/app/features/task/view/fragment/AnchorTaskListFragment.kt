/*
 * Shows a paged list of tasks that belong to one parent entity, given by an id and a type string
 * passed as fragment arguments, and lets the user open a task's detail screen or toggle whether it
 * is completed. Arguments and the view model are set up in onCreate; once the view exists, the
 * recycler is wired to the injected adapter and page 0 is requested. fetchList replaces the shared
 * taskList and resets pageNo, while fetchNextPage appends to taskList and steps pageNo back when a
 * request fails. A failed request can leave a snackbar tagged with a name, and
 * onSnackRetryWithName uses that name to repeat the request.
 */
package com.elvavel.app.features.task.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.task.adapter.TaskAdapter
import com.elvavel.app.task.viewmodel.TaskListViewModel
import javax.inject.Inject

class AnchorTaskListFragment : BaseFragment(TAG) {

    /**
     * The companion is named Factory, so factory returns the companion itself and create is only
     * another path to newInstance.
     */
    companion object Factory {
        val factory: Factory get() = this
        fun create(entityId: Long, parentEntityType: String) = newInstance(entityId, parentEntityType)
        private val TAG = AnchorTaskListFragment::class.java.simpleName
        /**
         * The "Id" and "TYPE" keys written here are the ones readArguments reads back.
         */
        fun newInstance(entityId: Long, parentEntityType: String) = AnchorTaskListFragment().apply {
            arguments = Bundle().apply {
                putLong("Id", entityId)
                putString("TYPE", parentEntityType)
            }
        }
    }

    @Inject
    lateinit var adapter: TaskAdapter
    private lateinit var taskListViewModel: TaskListViewModel
    private lateinit var recyclerView: RecyclerView
    private var snackbar: Snackbar? = null
    private var entityId: Long? = null
    private var parentEntityType: String? = null
    /**
     * Index of the last page requested: it is raised before a next-page request, lowered again if
     * that request fails, and set back to 0 after every successful full fetch.
     */
    private var pageNo = 0
    /**
     * Together with actionPosition, remembers the latest completion toggle so a "markAsComplete"
     * retry can resend it; actionPosition stays -1 until the first toggle.
     */
    private var isCompleted = false
    private var taskList = mutableListOf<TaskContentItem?>()
    /**
     * Row that was opened in TaskDetailActivity, read again when its result arrives.
     */
    private var clickedPosition: Int? = null
    private var actionPosition = -1

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be read here, because fetchList in onViewCreated sends no request while
        // entityId or parentEntityType is null.
        readArguments()
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_anchor_task_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        fetchList(0)
    }

    private fun setupRecyclerView() {
        recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_anchor_task_list).apply {
            layoutManager = LinearLayoutManager(context2, RecyclerView.VERTICAL, false)
        }
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById(R.id.rv_anchor_task_list), false)
        // The first callback requests the next page without the isLoading and isAllLoaded checks
        // that loadMore makes; the second gets a row position, where -1 is ignored.
        adapter.setCallbacks({
            pageNo++
            fetchNextPage(pageNo)
        }, {
            if (it != -1) {
                logActionEvent("anchor_task_item_click", null, getEntityLabel())
                clickedPosition = it
                val intent = Intent(activity2, TaskDetailActivity::class.java)
                intent.putExtra("taskID", taskList[it]?.id)
                // Request code 1012 is the one onActivityResult checks before applying the
                // returned update.
                startActivityForResult(intent, 1012)
            }
        })

        adapter.setOnStatusChanged { position, checked ->
            logActionEvent("challenge_action", "task_item_click", getEntityLabel())
            actionPosition = position
            isCompleted = checked
            // A toggle is sent only when the row's id is not null.
            taskList[position]?.id?.toLong()?.let {
                if (checked) {
                    logActionEvent("anchor_task_action", "task_completed", getEntityLabel())
                } else {
                    logActionEvent("anchor_task_action", "task_reopened", getEntityLabel())
                }
                showProgressBar()
                sendTaskStatus(it, checked, position)
            }
        }
    }

    private fun sendTaskStatus(taskId: Long, completed: Boolean, position: Int) {
        // Removes any visible snackbar so an older error does not stay on screen during the new
        // request.
        if (snackbar != null && snackbar!!.isShown) snackbar?.dismiss()
        taskListViewModel.setCompleted(taskId, completed).observe(this, { response ->
            hideProgressBar()
            if (response != null && !response.isError) {
                // Status code 1000 is treated as success in every response check here; on any
                // other result the row is set back to the opposite of the requested state, undoing
                // the toggle.
                if (response.data?.status?.code == 1000) {
                    adapter.updateItemStatus(position, completed)
                } else {
                    adapter.updateItemStatus(position, !completed)
                    snackbar = createSnackbar(requireView().findViewById<RelativeLayout>(R.id.root_fragment_anchor_task),
                            response.data?.status?.desc, duration = Snackbar.LENGTH_LONG, isServerError = true,
                            tag = "markAsComplete")
                }
            } else {
                adapter.updateItemStatus(position, !completed)
                snackbar = createSnackbar(requireView().findViewById<RelativeLayout>(R.id.root_fragment_anchor_task),
                        duration = Snackbar.LENGTH_LONG, tag = "markAsComplete")
            }
        })
    }


    private fun bindAdapter() {
        // The first successful fetch hands taskList to the adapter and attaches it; later fetches
        // only notify the adapter that the data changed.
        if (recyclerView.adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.setItems(taskList)
            recyclerView.adapter = adapter
        }
    }

    private fun initViewModel() {
        taskListViewModel = ViewModelProvider(this, viewModelFactory).get(TaskListViewModel::class.java)
    }

    private fun fetchList(page: Int, isFromSwipeRefresh: Boolean = false, action: String = "fetchList") {
        if (isFromSwipeRefresh) logError(TAG, "pageNo : $page", "SwipeToRefresh", lifecycle.currentState)
        else logError(TAG, "pageNo : $page", "GetInitialData", lifecycle.currentState)
        adapter.isLoading = true
        snackbar?.let { dismissSnackbar(it) }
        // The request is made only when both entityId and parentEntityType are non-null.
        letIfBothNotNull(entityId, parentEntityType) { id, mParentEntityType ->
            taskListViewModel.getTasksByEntity(page, id, mParentEntityType).observe(this, { response ->
                hideProgressBar()
                adapter.isLoading = false
                if (isFromSwipeRefresh) logError(TAG, "pageNo : $page", "statusCode: ${response?.data?.status?.code} SwipeToRefresh", lifecycle.currentState)
                else logError(TAG, "pageNo : $page", "statusCode: ${response?.data?.status?.code} GetInitialData", lifecycle.currentState)

                if (response == null || response.isError) {
                    timber.log.Timber.e(response?.data?.status?.desc)
                    snackbar = createSnackbar(requireView().findViewById<RelativeLayout>(R.id.root_fragment_anchor_task),
                            duration = Snackbar.LENGTH_LONG, tag = "fetchList")
                } else if (response.data?.status?.code != 1000) {
                    timber.log.Timber.e(response.data?.status?.desc)
                    snackbar = createSnackbar(requireView().findViewById<RelativeLayout>(R.id.root_fragment_anchor_task),
                            response.data?.status?.desc, duration = Snackbar.LENGTH_LONG, isServerError = true,
                            tag = "fetchList")
                } else {
                    // taskList is cleared only on success, so after an error the rows already
                    // shown stay in place.
                    taskList.clear()
                    // The divider, title and list are made visible only when the page has items;
                    // nothing in this class hides them again.
                    if (!response.data?.taskResponse?.content.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.anchor_task_divider).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_idea_details_anchor_task_key).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_anchor_task_list).visibility = View.VISIBLE
                    }
                    response.data?.taskResponse?.content?.let { taskList.addAll(it) }

                    // A full fetch always loads page 0, so paging restarts from there.
                    pageNo = 0
                    updateLoadState(taskList)
                    bindAdapter()
                }
            })
        }
    }

    private fun fetchNextPage(page: Int) {
        if (snackbar != null && snackbar!!.isShown) snackbar?.dismiss()
        adapter.isLoading = true
        logError(TAG, "pageNo : $page", "FetchNextPage", lifecycle.currentState)
        letIfBothNotNull(entityId, parentEntityType) { id, type ->
            taskListViewModel.getTasksByEntity(page, id, type).observe(this, { response ->
                adapter.isLoading = false
                logError(TAG, "pageNo : $page", "statusCode: ${response?.data?.status?.code} FetchNextPage", lifecycle.currentState)
                if (response == null || response.isError) {
                    // Stepping pageNo back means the next load asks for the same page again.
                    pageNo--
                    timber.log.Timber.e(response?.data?.status?.desc)
                } else if (response.data?.status?.code != 1000) {
                    pageNo--
                    timber.log.Timber.e(response.data?.status?.desc)
                } else {
                    val taskContent = response.data?.taskResponse?.content
                    // The start index is taken before appending; for example, with 10 rows and a
                    // next page of 4, rows 10 to 13 are reported as inserted and isAllLoaded
                    // becomes true. An empty page instead refreshes the row at the old item count.
                    val positionStart: Int = adapter.itemCount
                    taskContent?.let { taskList.addAll(it) }
                    updateLoadState(taskContent)
                    if (!taskContent.isNullOrEmpty()) adapter.notifyItemRangeInserted(positionStart, taskContent.size)
                    else adapter.notifyItemChanged(positionStart)
                }
            })
        }
    }

    private fun readArguments() {
        // Bundle.getLong returns 0 when the key is missing, so entityId is null only when there
        // are no arguments at all.
        entityId = arguments?.getLong("Id")
        parentEntityType = arguments?.getString("TYPE")
    }

    fun loadMore() {
        // Skips the request while one is already running or after a short page has marked the list
        // as fully loaded.
        if (!adapter.isLoading && !adapter.isAllLoaded) {
            pageNo++
            fetchNextPage(pageNo)
        }
    }

    fun reload() {
        fetchList(0)
    }

    fun getEntityLabel(): String {
        // The label is passed to every analytics event logged in this class; an unknown type gives
        // an empty string.
        return when (parentEntityType) {
            "IDEA" -> "Idea"
            "COMPLAINT" -> "Suggestion"
            "IDEA_BOARD" -> "Challenge"
            else -> ""
        }
    }

    // A page with fewer than 10 items means there is nothing more to load
    fun updateLoadState(taskContent: List<TaskContentItem?>?) {
        // For example, a page of 10 items keeps isAllLoaded false, 9 items set it true, and a null
        // page counts as 0 and also sets it true.
        adapter.isAllLoaded = false
        if ((taskContent?.size ?: 0) < 10) adapter.isAllLoaded = true
    }

    override fun onSnackRetryWithName(name: String?) {
        super.onSnackRetryWithName(name)
        name?.let { retryName ->
            when (retryName) {
                "fetchList" -> fetchList(0)
                "markAsComplete" -> taskList[actionPosition]?.id?.toLong()?.let {
                    sendTaskStatus(it, isCompleted, actionPosition)
                }
                "fetchNextPage" -> {
                    pageNo++
                    fetchNextPage(pageNo)
                }
                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned update model is applied to the row that was clicked. Because getLong
        // returns 0 for a missing key, taskID is null only when the result has no data or no
        // extras, and its value is otherwise not used.
        if (resultCode == Activity.RESULT_OK && requestCode == 1012) {
            val updateModel = data?.getParcelableExtra<TaskUpdateRequestToList>("UPDATE_MODEL")
            val taskID = data?.extras?.getLong("Id")
            letIfBothNotNull(taskID, clickedPosition) { _, pos ->
                adapter.updateItem(pos, updateModel)
            }
        }
    }
}
