/*
 * Shows a team's tasks as a list that loads pages of ten from the view model and appends each page
 * as the user scrolls down. onCreate reads the team id, builds the toolbar and list, and calls
 * fetchList. The scroll listener raises currentPage and calls fetchList again, while the observer
 * in fetchList updates totalPages, lastPage, loadingMore and initialLoadDone, which the listener
 * reads. A result from the filter screen rebuilds the request, resets paging, detaches the adapter
 * and reloads from page 0. An RxBus event also reruns bindViews, and that subscription is disposed
 * in onDestroy.
 */
package com.elvavel.app.features.teamHum.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.di.badge.model.EndlessRecyclerViewScrollListener
import com.elvavel.app.features.task.model.TaskResponse.TaskContentItem
import com.elvavel.app.features.task.model.TaskResponse.TaskListResponse
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.features.complaints.event.RxUpdateEvent3
import com.elvavel.app.features.teamHum.model.TeamHumTaskRequest
import com.elvavel.app.adapters.TaskBoardAdapter
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.RxBus
import com.elvavel.app.utils.SpacingItemDecoration

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

/**
 * TeamHum task list.
 * **10** items per page, next page when the user
 * scrolls to the bottom (endless scroll), up to total pages / last page from API.
 */
class TeamHumAllTaskActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = TeamHumAllTaskActivity::class.java.simpleName
    }

    @Inject
    lateinit var taskBoardAdapter: TaskBoardAdapter
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var teamHumHomeViewModel: TeamHumViewModel
    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    /**
     * Set to true when the scroll listener asks for more, and cleared once a non-empty page is
     * handled; isLoading reports it so the listener does not ask twice.
     */
    private var loadingMore = false
    /**
     * Set only when a page arrives with currentPage at or beyond totalPages; a new filter resets
     * it.
     */
    private var lastPage = false
    /**
     * Zero-based page index sent to getTasks.
     */
    private var currentPage = 0
    private val pageSize = 10
    /**
     * Stays false until the first non-empty page arrives; it controls the spinner, the empty
     * state, and the clear and canPaginate flags given to the adapter.
     */
    private var initialLoadDone = false
    private var totalPages = 0
    private val tasks = mutableListOf<TaskContentItem>()
    private lateinit var eventDisposable: Disposable

    private var teamId: Long? = null
    private var status: String? = null
    private var taskName: String? = null
    private var tagIds: List<Long>? = null
    private var assigneeIds: List<Long>? = null
    /**
     * Becomes true after the first filter result and is never set back to false.
     */
    private var filterApplied = false
    /**
     * Sent to the filter screen so it opens with the current choices, and replaced by whatever it
     * returns, which may be null.
     */
    private var taskFilter: FilterTask? = FilterTask()

    override fun getScreenName() = "TeamHum Task List Screen"

    private fun bindViews() {
        // The list stays hidden until a non-empty page makes it visible.
        findViewById<RecyclerView>(R.id.rv_task_list).visibility = View.GONE
        setupRecyclerView()
        fetchList()
    }

    private fun readTeamId() {
        // A missing extra yields 0, and the request later sends 0 for a null id as well.
        teamId = intent?.getLongExtra("TeamId", 0)
    }

    private fun initLogoutViewModel() {
        // Replaces the injected instance with one from the factory, looked up by the injected
        // instance's class, so the model is scoped to this activity.
        teamHumHomeViewModel = ViewModelProvider(this, viewModelFactory)[teamHumHomeViewModel.javaClass]
    }

    /**
     * Loads tasks for the current [currentPage].
     */
    private fun fetchList() {
        // The spinner shows only before the first page; later pages load without it.
        findViewById<ProgressBar>(R.id.pb_task).visibility = if (initialLoadDone) View.GONE else View.VISIBLE

        val request = TeamHumTaskRequest(
            tagIds = tagIds,
            taskStatusFilter = status,
            title = taskName,
            userIds = assigneeIds,
        )
        // Each call makes a new LiveData observed with this activity as owner; the user id comes
        // from preferences.
        teamHumHomeViewModel.getTasks(
            customPreference.getLong("userId"),
            teamId ?: 0,
            request,
            currentPage,
            pageSize
        ).observe(this, object : Observer<Resource<TaskListResponse>> {
            override fun onChanged(resource: Resource<TaskListResponse>?) {
                findViewById<ProgressBar>(R.id.pb_task).visibility = View.GONE
                // Success needs a non-null, non-error resource whose status code is 1000; anything
                // else shows the error layout tagged "fetchList", which onEmptyRetryWithTag
                // answers by fetching again.
                if (resource != null && !resource.isError() && resource.getData()?.status?.code == 1000) {
                    val items = resource.getData()?.taskResponse?.content
                    if (!UiExtensions.isNullOrEmpty(items)) {
                        findViewById<RecyclerView>(R.id.rv_task_list).visibility = View.VISIBLE
                        totalPages = resource.getData()?.taskResponse?.totalPages ?: 0
                        // A missing last flag counts as the end.
                        taskBoardAdapter.setEndReached(resource.getData()?.taskResponse?.last ?: true)
                        // With totalPages 3, pages 0, 1 and 2 are appended; a page index of 3 or
                        // more sets lastPage instead.
                        if (currentPage < totalPages) {
                            // The first page after a filter has clear true and canPaginate false,
                            // so it replaces the old rows; later pages have clear false and
                            // canPaginate true and are appended.
                            resource.getData()?.taskResponse?.content?.let { items ->
                                taskBoardAdapter.updateItems(
                                    data = items as MutableList<TaskContentItem?>,
                                    clear = filterApplied && !initialLoadDone,
                                    canPaginate = initialLoadDone
                                )
                            }
                        } else {
                            lastPage = true
                        }
                        loadingMore = false
                        initialLoadDone = true
                    }

                    // Reached with initialLoadDone false only when the first page came back empty,
                    // so the empty view shows; an empty later page leaves the screen unchanged.
                    if (!initialLoadDone) {
                         updateEmptyState()
                        findViewById<View>(R.id.layout_exception_all_task_view).visibility = View.VISIBLE
                    }
                } else {
                    showErrorLayout(findViewById(R.id.layout_exception_all_task_view), tag = "fetchList")
                }
            }
        })
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.rv_task_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_task_list).invalidateItemDecorations()
        setupAdapter()
        findViewById<RecyclerView>(R.id.rv_task_list).adapter = taskBoardAdapter
        // Clicks without a valid adapter position are ignored; the item may be null, so the id
        // passed on may be null.
        taskBoardAdapter.setClickListener { pos, itemModel ->
            if (pos != RecyclerView.NO_POSITION) {
                openTaskDetail(itemModel?.id)
            }
        }

        findViewById<RecyclerView>(R.id.rv_task_list).addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun isLastPage(): Boolean = lastPage

            override fun isLoading(): Boolean = loadingMore

            // currentPage is raised before the check. With totalPages 3 and currentPage 2 it
            // becomes 3, 3 <= 2 fails, and no fetch runs; loadingMore stays true, so the listener
            // stops asking.
            override fun loadMoreItems() {
                loadingMore = true
                currentPage += 1
                if (currentPage <= totalPages - 1) {
                    fetchList()
                }
            }
        })
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.apply {
            title = resources.getString(R.string.title_task)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { onBackPressed() }
           inflateMenu(R.menu.menu_sort_filter)

            // The sort entry is hidden, so only the filter entry is handled below; the listener
            // returns true for every item.
            this@TeamHumAllTaskActivity.findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(R.id.menu_sort)?.isVisible = false

            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_filter -> openFilter()
                }
                true
            }
        }


    }

    private fun openTaskDetail(taskId: Long?) {
        Intent(this, TaskDetailActivity::class.java).apply {
            putExtra("taskID", taskId)
        }.also { startActivity(it) }
    }

    /**
     * The request code 1111 is matched in onActivityResult.
     */
    private fun openFilter() {
        Intent(this, TeamHumTaskFilterActivity::class.java).apply {
            putExtra("TeamId", teamId)
            putExtra("TEAMHUM_TASK_FILTER", taskFilter)
        }.also { startActivityForResult(it, 1111) }
    }


    private fun updateEmptyState() {
        // With a filter, the message follows status; "ALL" and any other value use the general
        // empty text.
        if (filterApplied == true){
            findViewById<View>(R.id.layout_exception_all_task_view).findViewById<TextView>(R.id.empty_tv)
                .text = when (status) {
                "PENDING" -> getString(R.string.teamhum_task_pending)
                "OVERDUE" -> getString(R.string.teamhum_task_overdue)
                else -> getString(R.string.teamhum_task_empty)
            }
        } else {
            findViewById<View>(R.id.layout_exception_all_task_view).findViewById<TextView>(R.id.empty_tv)
                .text = getString(R.string.teamhum_task_empty)
        }

        findViewById<View>(R.id.layout_exception_all_task_view)
            .findViewById<ImageView>(R.id.empty_iv)
            .setImageResource(R.drawable.ic_no_tasks)

    }

    private fun setupAdapter() {
        // After a filter the adapter is detached first, so the else branch re-seeds the adapter
        // with tasks and filterApplied before attaching it again.
        if(findViewById<RecyclerView>(R.id.rv_task_list).adapter!= null){
            taskBoardAdapter.notifyDataSetChanged()
        } else {
            taskBoardAdapter.updateItems(tasks,filterApplied)
            findViewById<RecyclerView>(R.id.rv_task_list).adapter = taskBoardAdapter
        }
    }
    override fun onEmptyRetryWithTag(functionName: String?) {
        super.onEmptyRetryWithTag(functionName)
        fetchList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave the current filter and list unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 1111) {
            val filter = data?.getParcelableExtra<FilterTask?>("TEAMHUM_TASK_FILTER")
            taskFilter = filter
            // Open only gives PENDING and overdue only gives OVERDUE; both, neither, or a null
            // filter gives ALL.
            status = when {
                taskFilter?.openTask == true && taskFilter?.overdueTask == false -> "PENDING"
                taskFilter?.overdueTask == true && taskFilter?.openTask == false -> "OVERDUE"
                else -> "ALL"
            }
            taskName = taskFilter?.taskName
            tagIds = taskFilter?.tagIds
            assigneeIds = taskFilter?.assigneeIds
            filterApplied = true

          // Clearing the adapter makes setupAdapter take its re-seed branch.
          findViewById<RecyclerView>(R.id.rv_task_list).adapter = null

            // Resets paging so the next fetch asks for page 0, shows the spinner and sends clear
            // as true.
            initialLoadDone = false
            currentPage = 0
            lastPage = false
            findViewById<View>(R.id.layout_exception_all_task_view).visibility = View.GONE
            setupRecyclerView()
            fetchList()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_teamhum_task_list)
        readTeamId()
        initLogoutViewModel()
        setupToolbar()
        // The spacing is added once here rather than in setupRecyclerView, which runs again after
        // each filter, so the spacing does not pile up.
        findViewById<RecyclerView>(R.id.rv_task_list).addItemDecoration(SpacingItemDecoration(helper.dpToPx(this, 8f).toInt()))
        bindViews()

        // Any RxUpdateEvent3 resets initialLoadDone and reruns bindViews, keeping currentPage and
        // the filter fields as they were.
        this.eventDisposable = RxBus.listen(RxUpdateEvent3::class.java).subscribe(object : Consumer<RxUpdateEvent3> {
            override fun accept(event: RxUpdateEvent3) {

                initialLoadDone = false
                findViewById<ProgressBar>(R.id.pb_task).visibility = View.VISIBLE
                bindViews()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops bus events from reaching this finished activity.
        if (!this.eventDisposable.isDisposed) {
            this.eventDisposable.dispose()
        }
    }
}
