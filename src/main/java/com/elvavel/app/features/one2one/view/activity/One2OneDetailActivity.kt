/*
 * Shows the paged list of one-to-one records for the id passed in the intent, loading pages
 * through One2OneDetailViewModel into a list shared with the injected adapter. onCreate reads the
 * extras and wires the toolbar, list and swipe refresh before loading page 0. Later pages come
 * from the adapter's load-more callback, which bumps pageNo; a failed page load rolls it back.
 * filterParam is the filter in force, while sortParam holds a pending choice that replaces it only
 * after a load with it succeeds. Failures show a tagged error layout or snackbar whose retry
 * routes back by tag to the matching call.
 */
package com.elvavel.app.features.one2one.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.common.UserWithId
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.features.one2one.model.One2OneDetailListFilterParam
import com.elvavel.app.features.one2one.model.getone2onedetail.ActionsItem
import com.elvavel.app.features.one2one.model.getone2onedetail.One2OneDetailContentItem
import com.elvavel.app.actionitems.One2OneDetailAdapter
import com.elvavel.app.features.one2one.view.dialogfragment.One2OneRecordDialogFragment
import com.elvavel.app.di.presentation.One2OneDetailViewModel
import com.elvavel.app.features.task.model.update.TaskUpdateRequestToList
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.task.viewmodel.TaskListViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import java.util.Calendar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_one2one_detail.*

class One2OneDetailActivity : BaseActivity(TAG) {

    companion object {
        /**
         * Tag passed to BaseActivity and used for every log line here.
         */
        private val TAG = One2OneDetailActivity::class.java.simpleName
    }

    // Factory used by initLogoutViewModel to build both view models.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Callbacks are set on this adapter in setupRecyclerView, but it is only attached to rv_list
    // on the first successful load, in refreshAdapter.
    @Inject
    lateinit var mOne2OneDetailListAdapter: One2OneDetailAdapter

    // Index of the last page requested. fetchList resets it to 0 on success, load-more increments
    // it before fetching, and a failed next-page fetch decrements it so a retry asks for the same
    // page again.
    private var pageNo: Int = 0
    // Record id from the intent extra "Id"; 0 means none was given and blocks the first load in
    // onCreate.
    private var detailId: Long = 0
    // Filled from userInfo on each successful first-page load and used for the header, the
    // empty-state text and the record dialog.
    private var otherUser: UserWithId? = null
    private lateinit var mOne2OneDetailListViewModel: One2OneDetailViewModel
    private lateinit var mTaskListViewModel: TaskListViewModel
    private var snackbar: Snackbar? = null
    // True after a first-page load started as a refresh fails; onSnackbarRetryWithTag uses it to
    // choose between reloading page 0 and refetching the next page.
    private var isRefreshing = false
    // Backing list of records. It is cleared and refilled in place rather than replaced, and the
    // positions in the adapter's callbacks index into it.
    private val contentItems: MutableList<One2OneDetailContentItem?> = mutableListOf()
    // Total record count from the last response's totalElements.
    private var recordCount: Int? = null
    private var taskFlag: Boolean = false

    // Filtering and Sorting parameters
    private var filterParam: One2OneDetailListFilterParam? = One2OneDetailListFilterParam()
    // Pending filter from the filter screen or clear-all; fetchList reads it only when the tag is
    // "sortFilterList".
    private var sortParam: One2OneDetailListFilterParam? = One2OneDetailListFilterParam()
    // Id of the record the user asked to delete; kept until a delete succeeds so a snackbar retry
    // can resend it.
    private var selectedActionId: Long? = null

    // Positions of the action item opened in task detail
    private var selectedPosition: Int = -1
    // Outer list position of the action item opened in task detail. With selectedPosition, -1
    // means nothing is open, and both must be set for a 1012 result to be applied.
    private var itemPosition: Int = -1

    // Name this screen reports to BaseActivity.
    override fun getScreenName(): String = "One2one Detail"

    // Retry from the full-screen error layout: shows the loader and reloads page 0 with the same
    // tag, so a failed filter load retries with sortParam.
    override fun onEmptyRetryWithTag(tag: String?) {
        BaseUtils.logInfo(TAG, "onRetryButtonClick", tag, lifecycle.currentState)
        rv_custom_loader.visibility = View.VISIBLE
        fetchList(pageNo = 0, tag = tag)
    }

    // Snackbar retry dispatch. The "delete" tag resends the delete; any other tag is a list load,
    // either a first-page refresh when isRefreshing is set or a next-page fetch.
    override fun onSnackbarRetryWithTag(tag: String?) {
        BaseUtils.dismissSnackbar(snackbar)
        when (tag) {

            "delete" -> {
                BaseUtils.logInfo(TAG, "SnackBar RetryClick", tag, lifecycle.currentState)
                resetCustomView()
                deleteOne2One()
            }

            else -> {
                if (isRefreshing) {
                    BaseUtils.logInfo(
                        TAG, "SnackBar RetryClick", "SwipeToRefresh",
                        lifecycle.currentState
                    )
                    // Shows the spinner by hand; fetchList clears it when the response arrives.
                    str_list.isRefreshing = true
                    fetchList(pageNo = 0, isSwipeToRefresh = isRefreshing, tag = tag)
                } else {
                    BaseUtils.logInfo(
                        TAG, "SnackBar RetryClick", "FetchNextPage",
                        lifecycle.currentState
                    )
                    // Pre-increments because fetchNextPage's failure path decremented pageNo: page
                    // 3 fails, pageNo drops to 2, and the retry asks for 3 again.
                    fetchNextPage(pageNo = ++pageNo)
                }
            }
        }
    }

    // Handles results only when RESULT_OK; a cancelled screen leaves the list as it is.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Result from TaskDetailActivity opened by openTaskDetail. The action item is
                // rebuilt from the returned task and patched into the list in place, without a
                // refetch.
                1012 -> {
                    val taskToList = data?.getParcelableExtra<TaskUpdateRequestToList>("UPDATE_MODEL")
                    // Assignees are copied from the task's assignee list; an empty list is sent as
                    // a null assignedTo.
                    val assignees = mutableListOf<UserWithId>()
                    taskToList?.assigneeList?.forEach {
                        assignees.add(
                            UserWithId(
                                it.userDetails?.profileImg, it.userDetails?.name,
                                it.userDetails?.userId,
                            )
                        )
                    }
                    val model = ActionsItem(
                        title = taskToList?.title, isCompleted = taskToList?.status, dueDate = taskToList?.dueDate,
                        assignedTo = if (assignees.isEmpty()) null else assignees,
                        commentCount = taskToList?.commentCount, completedOn = taskToList?.completedOn,
                    )
                    if (itemPosition != -1 && selectedPosition != -1) {
                        mOne2OneDetailListAdapter.notifyActionItemUpdated(itemPosition, selectedPosition, model)
                    }
                }

                // Result from One2OneDetailFilterActivity. The returned param becomes the pending
                // sortParam and is loaded as a refresh with the "sortFilterList" tag; it only
                // becomes filterParam if that load succeeds.
                2000 -> {
                    //filter act res
                    data?.extras?.let {
                        it.getParcelable<One2OneDetailListFilterParam>("FILTER_PARAM")?.let { param ->
                            resetCustomView()
                            sortParam = param
                            BaseUtils.logError(TAG, "Filter Applied")
                            fetchList(pageNo = 0, isSwipeToRefresh = true, tag = "sortFilterList")
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs BaseActivity's openHomeIfRoot after the normal back handling.
        openHomeIfRoot()
    }

    // Order matters here: the view models must exist before any fetch, and readIntentExtras must
    // set detailId and the type before the first load.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_one2one_detail)
        initLogoutViewModel()
        setupToolbar()
        readIntentExtras()
        setupRecyclerView()
        // Skipped when no id arrived; in that case readIntentExtras has already called
        // onBackPressed.
        if (detailId != 0L) fetchList(pageNo = 0)
        setupSwipeRefresh()
        layout_filter_count.setClearAllButtonClickListener {
            clearAllFilters()
        }
        handleStickyNotes(sticky_notes_fab)
    }

    // Keeps only the record type from the active filter and drops every other criterion, then
    // reloads through sortParam so the badge clears once that load succeeds.
    private fun clearAllFilters() {
        sortParam = One2OneDetailListFilterParam().apply { type = filterParam?.type }
        resetCustomView()
        BaseUtils.logError(TAG, "Filter Clear All")
        fetchList(pageNo = 0, isSwipeToRefresh = true, tag = "sortFilterList")
    }

    // Pull-to-refresh hides any error layout and reloads page 0 with the active filterParam, since
    // no tag is passed.
    private fun setupSwipeRefresh() {
        str_list.setColorSchemeResources(R.color.colorAccent)
        str_list.setOnRefreshListener {
            layout_list_exception_view.visibility = View.GONE
            fetchList(pageNo = 0, isSwipeToRefresh = true)
        }
    }

    // A null flag is treated as false. The click listener is reset on every call; it opens the
    // record dialog with no position, for a new record, and type 2.
    private fun showRecordButton(showRecordButton: Boolean?) {
        holder_one2one_detail_record.visibility =
            if (showRecordButton == true) View.VISIBLE else View.GONE
        holder_one2one_detail_record.setOnClickListener {
            openRecordDialog(null, 2)
        }
    }

    // On the first load the adapter receives contentItems, the record type and the other user, and
    // is then attached. Every later load only sends notifyDataSetChanged.
    private fun refreshAdapter() {
        if (rv_list.adapter != null) {
            mOne2OneDetailListAdapter.notifyDataSetChanged()
        } else {
            mOne2OneDetailListAdapter.setItems(contentItems, filterParam?.type, otherUser)
            rv_list.adapter = mOne2OneDetailListAdapter
        }
    }

    // Does nothing when no record is selected. Otherwise it sends selectedActionId through
    // updateOne2OneDetail, and a status code of 1000 counts as success.
    private fun deleteOne2One() {
        selectedActionId?.let { id ->
            snackbar?.let { BaseUtils.dismissSnackbar(it) }
            mOne2OneDetailListViewModel.updateOne2OneDetail(id).observe(this, Observer {
                hideLoading()
                if (it != null && !it.isLoading()) {
                    if (it.data()?.status?.code == 1000) {
                        resetCustomView()
                        // Reloads from page 0 so the deleted record drops out and paging starts
                        // over.
                        fetchList(pageNo = 0)
                        selectedActionId = null
                        taskFlag = true
                        showSnackbar(
                            root_one2one,
                            getString(R.string.success_one2one_delete_one2one),
                            1
                        ).show()
                    } else {
                        // A server rejection shows the server's description. Both failure
                        // snackbars carry the tag "delete", so a retry calls this method again
                        // with the same id.
                        snackbar = showSnackBar(
                            root_one2one,
                            message = (it.data()?.status?.desc),
                            isServerError = true, tag = "delete"
                        )
                    }
                } else {
                    snackbar = showSnackBar(root_one2one, tag = "delete")
                }
            })
        }
    }

    // Appends one page to contentItems using the active filterParam. The caller must already have
    // advanced pageNo to the page wanted.
    private fun fetchNextPage(pageNo: Int) {
        snackbar?.let { BaseUtils.dismissSnackbar(it) }
        mOne2OneDetailListAdapter.setLoadingMore(true)
        BaseUtils.logInfo(
            TAG, "pageNo : $pageNo", "FetchNextPage",
            lifecycle.currentState
        )
        mOne2OneDetailListViewModel.getOne2OneDetailList(pageNo, filterParam, detailId).observe(this, Observer {
            mOne2OneDetailListAdapter.setLoadingMore(false)
            BaseUtils.logInfo(
                TAG,
                "pageNo : $pageNo",
                "statusCode: ${it?.data()?.status?.code} FetchNextPage",
                lifecycle.currentState
            )
            if (it != null && !it.isLoading()) {
                if (it.data()?.status?.code == 1000) {
                    val items = it.data()?.responseObject?.recordPages?.content
                    // Read before adding, so it is the index where the new rows start.
                    val startPos: Int = mOne2OneDetailListAdapter.itemCount
                    if (items != null) contentItems.addAll(items)
                    recordCount = it.data()?.responseObject?.recordPages?.totalElements
                    // Items that aren't a MutableList reach updateLoadMore as null through the as?
                    // cast, which counts as zero items and stops paging.
                    updateLoadMore(items as? MutableList<One2OneDetailContentItem>)
                    // A non-empty page inserts the new rows at startPos; an empty page reports a
                    // single removal at startPos instead.
                    if (items != null && items.isNotEmpty()) mOne2OneDetailListAdapter.notifyItemRangeInserted(
                        startPos, items.size
                    ) else mOne2OneDetailListAdapter.notifyItemRemoved(startPos)
                    showRecordButton(it.data()?.responseObject?.showRecordButton)
                } else {
                    // Rolls back so the snackbar retry's ++pageNo asks for the same page, and
                    // clearing isRefreshing routes that retry to fetchNextPage.
                    this.pageNo--
                    isRefreshing = false
                    snackbar = showSnackBar(
                        str_list,
                        message = it.data()?.status?.desc, isServerError = true,
                        tag = "fetchList"
                    )
                }
            } else {
                this.pageNo--
                isRefreshing = false
                snackbar = showSnackBar(
                    str_list,
                    message = getString(R.string.unable_to_load_data),
                    tag = "fetchList"
                )
            }
        })
    }

    // Reads "Id" and "TYPE". getLong and getInt return 0 for missing keys, so a missing Id ends
    // the screen through onBackPressed, just as missing extras do.
    private fun readIntentExtras() {
        val extras = intent?.extras
        if (intent != null && extras != null) {
            detailId = extras.getLong("Id")
            filterParam?.type = extras.getInt("TYPE")
        } else {
            BaseUtils.logError(TAG, "Received empty extras so finishing activity")
            onBackPressed()
            // Returns so the Id check doesn't log a second error for the same missing extras.
            return
        }
        if (detailId == 0L) {
            BaseUtils.logError(TAG, "Received Id=null so finishing activity")
            onBackPressed()
        }
    }

    // Chooses the filter for a load by tag: "sortFilterList" gives the pending sortParam, and
    // every other tag, null included, gives the active filterParam.
    private fun filterFor(tag: String?) = when (tag) {
        "sortFilterList" -> sortParam
        "fetchList" -> filterParam
        else -> filterParam
    }

    // Every caller passes page 0, and the whole list is replaced. The tag picks the filter and is
    // carried into any error view, so a retry uses the same filter. A refresh reports failure by
    // snackbar; any other load shows the full-screen error layout.
    private fun fetchList(pageNo: Int, isSwipeToRefresh: Boolean = false, tag: String? = "fetchList") {
        layout_list_exception_view.visibility = View.GONE
        // This local shadows the field; the field is only replaced once the response succeeds.
        val filterParam = filterFor(tag)
        if (isSwipeToRefresh) {
            BaseUtils.logInfo(
                TAG, "pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState
            )
        } else {
            BaseUtils.logInfo(
                TAG, "pageNo : $pageNo", "GetInitialData", lifecycle.currentState
            )
        }
        snackbar?.let { BaseUtils.dismissSnackbar(it) }
        mOne2OneDetailListAdapter.setLoadingMore(true)
        mOne2OneDetailListViewModel.getOne2OneDetailList(pageNo, filterParam, detailId).observe(this, Observer {
            // The loading indicators are cleared on every response, whether it succeeds or not.
            hideLoading()
            mOne2OneDetailListAdapter.setLoadingMore(false)
            if (str_list.isRefreshing) {
                str_list.isRefreshing = false
            }
            rv_custom_loader.visibility = View.GONE
            if (it != null && !it.isLoading()) {
                if (it.data()?.status?.code == 1000) {
                    // The badge shows this response's totalElements as its count, and only when
                    // the filter used reports isFilterApplied.
                    val showFilterBadge = filterParam?.isFilterApplied
                    val recordCount = it.data()?.responseObject?.recordPages?.totalElements
                    updateFilterBadge(showFilterBadge, recordCount)

                    // Commit point: a sortParam that loaded successfully becomes the active
                    // filter, so later pages, refreshes and the filter screen all use it.
                    if (filterParam != this.filterParam) this.filterParam = filterParam
                    this.contentItems.clear()
                    it.data()?.responseObject?.recordPages?.content?.let { content ->
                        contentItems.addAll(content)
                    }
                    this.recordCount = it.data()?.responseObject?.recordPages?.totalElements
                    // A fresh first page resets paging, so the next load-more requests page 1.
                    this.pageNo = 0
                    updateLoadMore(it.data()?.responseObject?.recordPages?.content)
                    otherUser = it.data()?.responseObject?.userInfo
                    // Runs before refreshAdapter so the empty-state text already names the new
                    // otherUser.
                    setupEmptyView()
                    refreshAdapter()
                    setupUserHeader()
                    showRecordButton(it.data()?.responseObject?.showRecordButton)
                } else {
                    if (isSwipeToRefresh) {
                        // Marks the failure as a refresh so the snackbar retry reloads page 0
                        // instead of fetching a next page.
                        isRefreshing = true
                        snackbar = showSnackBar(
                            str_list,
                            message = it.data()?.status?.desc
                                ?: getString(R.string.something_went_wrong),
                            isServerError = true, tag = tag
                        )
                    } else {
                        val errorMsg = it.data()?.status?.desc
                        // A failed load that isn't a refresh swaps to the full-screen error
                        // layout, whose retry arrives in onEmptyRetryWithTag.
                        showErrorLayout(
                            layout_list_exception_view, message = errorMsg,
                            isServerError = true, tag = tag
                        )
                    }
                }
            } else {
                if (isSwipeToRefresh) {
                    isRefreshing = true
                    snackbar = showSnackBar(str_list, tag = tag)
                } else showErrorLayout(layout_list_exception_view, tag = tag)
            }
        })
    }

    // The empty view is set up before any data arrives, so it shows the placeholder until the
    // first load; setEmptyStateToRecyclerView links it to rv_list.
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rv_list.layoutManager = layoutManager
        val spaceBelowView = helper.dpToPx(this, 8f).toInt()
        rv_list.addItemDecoration(SpacingItemDecoration(spaceBelowView))
        setupEmptyView()
        rv_list.setEmptyStateToRecyclerView(layout_list_empty_view)
        // onLoadMore increments pageNo before fetchNextPage. onItemAction and onActionItemChecked
        // ignore an outer position of -1.
        mOne2OneDetailListAdapter.setCallbacks(
            onLoadMore = {
                pageNo++
                fetchNextPage(pageNo)
            },
            onItemAction = { position, option ->
                if (position != -1) {
                    // Option 4 asks to delete the record
                    if (option == 4) {
                        // Stored so the delete, and any retry of it, knows which record to act on;
                        // the due date only changes the confirmation wording.
                        selectedActionId = contentItems[position]?.id
                        confirmDelete(contentItems[position]?.dueDate)
                    } else {
                        trackEvent("one2one_action", "record_one2one_click", "One2one")
                        // Any option other than 4 is passed as the dialog's TYPE and opens the
                        // record dialog on that entry.
                        openRecordDialog(position, option)
                    }
                }
            },
            onActionItemChecked = { outerPosition, innerPosition, isChecked ->
                if (outerPosition != -1) {
                    // The inner action's entityId is the task id sent to setCompleted; nothing
                    // happens if any link in this chain is null.
                    contentItems[outerPosition]?.actions?.get(innerPosition)?.entityId?.toLong()
                        ?.let { id ->
                            resetCustomView()
                            markActionComplete(id, isChecked, outerPosition, innerPosition)
                        }
                }
            },
            onActionItemLinked = { outerPosition, innerPosition, itemId ->
                itemPosition = outerPosition
                selectedPosition = innerPosition
                trackEvent("one2one_action", "action_item_click", "One2one")
                openTaskDetail(itemId)
            },
            onActionItemClick = { item ->
                trackEvent("one2one_action", "action_item_click", "One2one")
                openActionDetail(item)
            }
        )
    }

    // Reuses the shared sort/filter menu with the sort and task badge items hidden. Only filter is
    // handled; other items return false.
    private fun setupToolbar() {
        toolbar_one2one_detail.inflateMenu(R.menu.menu_sort_filter_badge_task)
        toolbar_one2one_detail.menu.findItem(R.id.menu_sort).isVisible = false
        toolbar_one2one_detail.menu.findItem(R.id.menu_task_badge).isVisible = false

        toolbar_one2one_detail.setNavigationIcon(R.drawable.ic_back_white)
        toolbar_one2one_detail.setNavigationOnClickListener {
            onBackPressed()
        }

        toolbar_one2one_detail.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_filter -> {
                    trackEvent("one2one_action", "filter_click", "One2one")
                    openFilter()
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    // A page of fewer than 10 items means the end was reached: 7 items stops load-more, while 10
    // keeps it on. A null list counts as 0.
    private fun updateLoadMore(list: List<One2OneDetailContentItem>?) {
        mOne2OneDetailListAdapter.setNoMoreItems(false)
        if ((list?.size ?: 0) < 10) mOne2OneDetailListAdapter.setNoMoreItems(true)
    }

    // Confirms a checkbox change through the task view model. On success the adapter keeps
    // isChecked; on any failure it is told !isChecked so the box goes back. Both cases pass the
    // current time in millis.
    private fun markActionComplete(
        id: Long, isChecked: Boolean,
        position: Int, innerPosition: Int
    ) {
        BaseUtils.dismissSnackbar(snackbar)
        mTaskListViewModel.setCompleted(id, isChecked).observe(this, Observer {
            hideLoading()
            if (it != null && !it.isLoading()) {
                if (it.data()?.status?.code == 1000) {
                    mOne2OneDetailListAdapter.notifyActionItemChecked(
                        position, innerPosition, isChecked, Calendar.getInstance().timeInMillis
                    )
                } else {
                    mOne2OneDetailListAdapter.notifyActionItemChecked(
                        position, innerPosition, !isChecked, Calendar.getInstance().timeInMillis
                    )
                }
            } else {
                mOne2OneDetailListAdapter.notifyActionItemChecked(
                    position, innerPosition, !isChecked,
                    Calendar.getInstance().timeInMillis
                )
            }
        })
    }

    // Opens the action detail screen with the item; no result is awaited.
    private fun openActionDetail(content: ActionsItem?) {
        startActivity(Intent(this, One2OneActionItemDetailActivity::class.java).apply {
            putExtra("content", content)
        })
    }

    // A null position opens the dialog for a new record. Otherwise the entry at position is passed
    // as a copy.
    private fun openRecordDialog(position: Int?, type: Int) {
        trackEvent("one2one_action", "edit_one2one", "One2one")
        val recordDialog = One2OneRecordDialogFragment()
        val arg = Bundle()
        if (position != null) {
            arg.putParcelable("content", contentItems[position]?.copy())
        }
        arg.putInt("TYPE", type)
        arg.putParcelable("ONE2ONEOFUSER", otherUser)
        // True only when the record type taken from the intent is 0.
        arg.putBoolean("YES_NO_BOOLEAN", filterParam?.type == 0)
        recordDialog.arguments = arg
        // On a successful save the list reloads page 0 as a refresh and a confirmation snackbar is
        // shown; a false result changes nothing.
        recordDialog.setResultCallback(fun(success: Boolean) {
            if (success) {
                fetchList(
                    pageNo = 0, isSwipeToRefresh = true
                )
                showSnackbar(
                    root_one2one,
                    getString(R.string.success_one2one_record),
                    1
                ).show()
            }
        })
        recordDialog.show(supportFragmentManager, "One2OneRecordDialogFragment")
    }

    // Started for result with code 1012; onActivityResult then patches the action at the positions
    // saved in onActionItemLinked.
    private fun openTaskDetail(id: Long) {
        val intent = Intent(this, TaskDetailActivity::class.java)
        intent.putExtra("taskID", id)
        startActivityForResult(intent, 1012)
    }

    // The profile image is shown only when a name exists. Without a name, the text falls back to
    // the empty_string resource and the image's visibility is left unchanged.
    private fun setupUserHeader() {
        val name = otherUser?.name?.let {
            img_one2one_detail_user_profile.visibility = View.VISIBLE
            img_one2one_detail_user_profile.bindUserProfile(otherUser?.imageUrl, it, helper)
            it
        } ?: getString(R.string.empty_string)
        tv_one2one_detail_user_name.text = name
    }

    private fun setupEmptyView() {
        layout_list_empty_view.findViewById<ImageView>(R.id.iv_empty)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.vector_1_on_1_detail_list_empty
                )
            )
        // Falls back to the empty_string resource when otherUser or its name is null, as it is
        // before the first load.
        val otherUserName = otherUser?.name ?: getString(R.string.empty_string)
        layout_list_empty_view.findViewById<TextView>(R.id.empty_tv).text =
            getString(R.string.one2one_detail_empty, otherUserName)
    }

    // With a due date, the message includes it as formatted by helper.formatDate; without one, the
    // plain confirmation is used. Yes calls deleteOne2One with the already stored
    // selectedActionId.
    private fun confirmDelete(dueDate: Long?) {
        MaterialDialog(this).show {
            BaseUtils.ifNotNull(dueDate, {
                message(
                    text = getString(
                        R.string.confirm_one2one_delete_one2one_with_due_date,
                        helper.formatDate(it)
                    )
                )
            }, {
                message(R.string.confirm_one2one_delete_one2one)
            })
            cancelable(true)
            positiveButton(R.string.yes) { dialog ->
                resetCustomView()
                deleteOne2One()
                dialog.dismiss()
            }
            negativeButton(R.string.no) { it.dismiss() }
        }
    }

    // Hands the active filterParam to the filter screen; its answer arrives in onActivityResult
    // under code 2000.
    private fun openFilter() {
        val intent = Intent(this, One2OneDetailFilterActivity::class.java)
        intent.putExtra("FILTER_PARAM", filterParam)
        startActivityForResult(intent, 2000)
    }

    // The badge stays hidden unless showFilterBadge is true; a null count is passed on to
    // setFilterCount as is.
    private fun updateFilterBadge(showFilterBadge: Boolean?, filterCount: Int?) {
        if (showFilterBadge == true) {
            layout_filter_count.visibility = View.VISIBLE
            layout_filter_count.setFilterCount(filterCount)
        } else layout_filter_count.visibility = View.GONE
    }

    // Builds both view models this screen uses from the injected factory; it must run before any
    // fetch.
    private fun initLogoutViewModel() {
        mOne2OneDetailListViewModel = ViewModelProvider(this, viewModelFactory)
            .get(One2OneDetailViewModel::class.java)
        mTaskListViewModel = ViewModelProvider(this, viewModelFactory)
            .get(TaskListViewModel::class.java)
    }
}
