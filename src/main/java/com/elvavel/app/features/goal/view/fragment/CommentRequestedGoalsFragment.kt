/*
 * Shows a paged, swipe-refreshable list of goals with comment requests, loaded through
 * MyGoalsViewModel with the current filter parameters and the stored user's id. Sort, filter and
 * clear-all actions write to sortFilterParam, and fetchGoals copies that into filterParam only
 * after a response with status code 1000. Results from the detail, comment and filter screens
 * arrive in onActivityResult by request code, and either patch the row at pendingPosition or
 * reload page 0. Failures show an exception view or a snackbar, and its retry tag routes back
 * through onRetryWithName or onSnackRetryWithName. onCreate must prepare the arguments and view
 * models, and onViewCreated must set up the list, before the first fetch.
 */
package com.elvavel.app.features.goal.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.goal.model.CommentRequestedGoalFilterParam
import com.elvavel.app.features.goal.model.mygoalrespoonse.ContentItem
import com.elvavel.app.features.goal.model.update.GoalUpdateRequestToList
import com.elvavel.app.features.goal.view.activity.GoalCommentActivity
import com.elvavel.app.features.goal.view.activity.GoalDetailActivity
import com.elvavel.app.features.goal.view.activity.MyCommentGoalsFilterActivity
import com.elvavel.app.features.goal.adapter.GoalCommentAdapter
import com.elvavel.app.di.providers3.MyGoalsCountViewModel
import com.elvavel.app.di.providers3.MyGoalsViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_my_goals_home.*

class CommentRequestedGoalsFragment : BaseFragment("CommentRequestedGoalsFragment") {
    // Set in loadArguments from the cached user and sent with every list request. It stays null
    // when no user object is stored.
    private var userId:Long? = null
    // Holds the goal that updateItemStatus takes out of the list, so a failed toggle can put it
    // back at selectedPosition and a "menuItem" snackbar retry can toggle that same position
    // again.
    private var selectedItem: ContentItem? = null
    private var selectedPosition = 0
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var myGoalsAdapter: GoalCommentAdapter
    // Receives a status string from fetchGoals, but only when that call asks for a count.
    private var statusChangeListener: ((String) -> Unit)? = null
    private lateinit var myGoalsListViewModel: MyGoalsViewModel
    private lateinit var myGoalsViewModel: MyGoalsCountViewModel
    // Zero-based page counter. A full load resets it to 0, load-more raises it before requesting,
    // and a failed next page lowers it again so a retry asks for the same page.
    private var currentPage = 0
    private var snackbar: Snackbar? = null
    // Records what produced the current snackbar. A failed page-0 fetch in refresh mode sets it to
    // true, and a failed next page sets it to false. onSnackRetryWithName reads it to choose
    // between reloading and fetching the next page.
    private var isSwipeToRefresh: Boolean = false


    private lateinit var goalListRecyclerView: EmptyRecyclerView
    // Rows backing the adapter. A page-0 success replaces them all, a next page appends to them,
    // and activity results patch them in place by index.
    private var goalList = mutableListOf<ContentItem?>()

    /*
     *  Filter params
     */
    private var filterParam: CommentRequestedGoalFilterParam? = CommentRequestedGoalFilterParam()
    // Staging copy for sort, filter and clear-all changes. fetchGoals reads it only under the
    // "sortFilterList" tag, and it becomes filterParam after a successful response.
    private var sortFilterParam: CommentRequestedGoalFilterParam? =
        CommentRequestedGoalFilterParam()
    // Read from customPreference under "USER_OBJECT" on first access and then kept for the life of
    // this fragment instance. A null result from the preference gives a null user.
    private val userLazy: User? by lazy {
        customPreference.getObject(
            "USER_OBJECT",
            User::class.java
        ) as User?
    }

    // Set by the item click and action listeners before the detail or comment screen opens.
    // onActivityResult uses it as the index of the row to patch. It is -1 until the first click.
    private var pendingPosition = -1
    // Id of the goal whose comment screen was opened. The 1009 result applies the returned count
    // only if the row at pendingPosition still has this id.
    private var pendingCommentGoalId: Long? = null

    companion object {
        private const val TAG = "CommentRequestedGoalsFragment"
    }


    // Overrides the default filterParam with the "filterParams" parcelable when the arguments
    // carry one. If they don't, the freshly built default stays in place.
    private fun loadArguments() {
        arguments?.apply {
            (getParcelable<CommentRequestedGoalFilterParam>("filterParams"))?.let {
                this@CommentRequestedGoalsFragment.filterParam = it
            }
        }
         userId = getUser()?.id
    }

    // Maps a request tag to its parameter set. "sortFilterList" picks the staged params, and every
    // other tag, including null and "menuItem", picks the committed filterParam.
    private fun getFilterParamFor(tag: String?): CommentRequestedGoalFilterParam? {
        return when (tag) {
            "fetchList" -> filterParam
            "sortFilterList" -> sortFilterParam
            else -> filterParam
        }
    }

    // Loads page 0 and replaces the whole list. The callback later compares the param chosen here
    // with filterParam to decide whether to commit it.
    private fun fetchGoals(
        page: Int,
        isSwipeToRefresh: Boolean = false,
        countRequested: Boolean = true,
        tag: String? = "fetchList"
    ) {
        val param = getFilterParamFor(tag)
        if (countRequested) {
            // Passes the chosen status, or the fallback "ACTIVE,CLOSED,OVERDUE" when param or its
            // status is null.
            statusChangeListener?.invoke(param?.status ?: "ACTIVE,CLOSED,OVERDUE")
        }
        if (isSwipeToRefresh) {
            TAG.logError(
                "pageNo : $page",
                "SwipeToRefresh", lifecycle.currentState
            )
        } else {
            TAG.logError(
                "pageNo : $page",
                "GetInitialData", lifecycle.currentState
            )
        }
        // The adapter's loading state is set before the request and cleared in the callback,
        // whatever the outcome.
        myGoalsAdapter.setLoading(true)
        snackbar?.let { snackbar -> dismissSnackbar(snackbar) }
        // Hides any earlier exception view so it does not stay over the results of the new load.
        layout_my_goals_exception_list_view.visibility = View.GONE

        // Each call registers a new observer on the returned LiveData, bound to this fragment's
        // lifecycle.
        myGoalsListViewModel.getMyGoals(page, param, userId)
            .observe(this, Observer { response ->
                hideProgressBar()
                // Stops the swipe spinner in every outcome, including a refresh started from code
                // through refreshGoals.
                if (str_my_goals.isRefreshing) {
                    str_my_goals.isRefreshing = false
                }
                myGoalsAdapter.setLoading(false)
                rv_custom_loader.visibility = View.GONE
                if (isSwipeToRefresh) {
                    TAG.logError(
                        "pageNo : $page",
                        "statusCode: ${response?.data?.status?.code} SwipeToRefresh",
                        lifecycle.currentState
                    )
                } else {
                    TAG.logError(
                        "pageNo : $page",
                        "statusCode: ${response?.data?.status?.code} GetInitialData",
                        lifecycle.currentState
                    )
                }
                if (response != null && !response.isError) {
                    when (response.data?.status?.code) {
                        // Status code 1000 is the only branch that treats the response as a
                        // success. Any other code in a non-error response goes to the else branch.
                        1000 -> {
                            val totalCount = response.data?.responseObject?.totalElements
                            updateFilterCount(param?.isFilterApplied, totalCount)
                            // Commits staged sort or filter params only now, so a failed sort or
                            // filter request leaves filterParam unchanged.
                            if (param != filterParam) {
                                filterParam = param
                            }
                            goalList.clear()
                            response.data?.responseObject?.content?.let { it -> goalList.addAll(it) }
                            // Resets the page counter because the list now holds only the first
                            // page.
                            currentPage = 0
                            updateLoadMoreState(goalList)
                            updateAdapter()
                        }
                        else -> {
                            // In refresh mode a snackbar keeps the existing list visible.
                            // Otherwise the exception view replaces it. this.isSwipeToRefresh
                            // names the field, because the parameter shadows it.
                            if (isSwipeToRefresh) {
                                this.isSwipeToRefresh = true
                                val errorMessage =
                                    response.data?.status?.desc ?: getString(R.string.something_went_wrong)
                                snackbar = makeSnackbar(
                                    str_my_goals,
                                    errorMessage,
                                    tag = tag,
                                    isServerError = true
                                )
                            } else {
                                showEmptyView(
                                    layout_my_goals_exception_list_view,
                                    response.data?.status?.desc,
                                    isServerError = true,
                                    tag = tag
                                )
                            }
                        }
                    }
                } else {
                    // A null response or one flagged isError is handled like a server error, but
                    // without a server description.
                    if (isSwipeToRefresh) {
                        this.isSwipeToRefresh = true
                        snackbar = makeSnackbar(str_my_goals, tag = tag)
                    } else {
                        showEmptyView(layout_my_goals_exception_list_view, tag = tag)
                    }
                }
            })
    }

    /*
  *
  * Clear all filters
  * */
    private fun clearAllFilters() {
        // Clears only the listed filter fields. Fields not named here, such as status and the sort
        // fields, keep their committed values through copy.
        sortFilterParam = filterParam?.copy(
            assignedTo = null,
            commentRequestedBy = null,
            dueDateStart = null,
            dueDateEnd = null,
            startDateStart = null,
            startDateEnd = null,
            isFilterApplied = false
        )
        showProgressBar()
        TAG.logDebug("Filter Clear All")
        // Uses refresh mode so that a failure shows a snackbar over the current list, and the
        // "sortFilterList" tag so a retry reuses the staged params.
        fetchGoals(
            page = 0,
            isSwipeToRefresh = true,
            countRequested = true,
            tag = "sortFilterList"
        )
    }

    // Appends the next page to goalList. Unlike fetchGoals, it always uses the committed
    // filterParam.
    private fun fetchNextPage(pageNo: Int) {
        if(snackbar?.isShown==true){
            snackbar?.dismiss()
        }
        myGoalsAdapter.setLoading(true)
        TAG.logError(
            "pageNo : $pageNo",
            "FetchNextPage",
            lifecycle.currentState
        )
        myGoalsListViewModel.getMyGoals(pageNo, filterParam, userId)
            .observe(this, Observer { response ->
                myGoalsAdapter.setLoading(false)
                TAG.logError(
                    "pageNo : $pageNo", "statusCode: ${response?.data?.status?.code} FetchNextPage",
                    lifecycle.currentState
                )
                if (response != null && !response.isError) {
                    when (response.data?.status?.code) {
                        1000 -> {
                            val list: List<ContentItem>? = response.data?.responseObject?.content
                            // Read before appending. For example, with 10 rows shown and 10 new
                            // ones, notifyItemRangeInserted(10, 10) is called.
                            val startPosition = myGoalsAdapter.itemCount
                            list?.let {
                                goalList.addAll(it)
                            }
                            updateLoadMoreState(list)
                            // An empty or null page signals a removal at the position equal to the
                            // count taken before the append.
                            if (list.isNullOrEmpty()) {
                                myGoalsAdapter.notifyItemRemoved(startPosition)
                            } else {
                                myGoalsAdapter.notifyItemRangeInserted(startPosition, list.size)
                            }
                        }
                        else -> {
                            // Undoes the increment from the caller. Load-more moves the counter
                            // from 0 to 1, a failure brings it back to 0, and the snackbar retry
                            // raises it to 1 again.
                            currentPage--
                            isSwipeToRefresh = false
                            // The "fetchList" tag, together with isSwipeToRefresh set to false,
                            // sends this snackbar's retry into fetchNextPage.
                            snackbar = makeSnackbar(
                                str_my_goals,
                                message = response.data?.status?.desc,
                                tag = "fetchList",
                                isServerError = true
                            )
                        }
                    }
                } else {
                    currentPage--
                    isSwipeToRefresh = false
                    snackbar = makeSnackbar(
                        str_my_goals,
                        message = getString(R.string.unable_to_load_data),
                        tag = "fetchList"
                    )
                }
            })
    }

    private fun setupSwipeRefresh() {
        str_my_goals.setColorSchemeResources(R.color.colorAccent)
        // A pull reloads page 0 with the committed params and asks for a count.
        str_my_goals.setOnRefreshListener {
            layout_my_goals_exception_list_view.visibility = View.GONE
            fetchGoals(
                page = 0,
                isSwipeToRefresh = true,
                countRequested = true,
                tag = "fetchList"
            )
        }
    }

    private fun setupRecyclerView() {
        goalListRecyclerView = rv_my_goals_list
        goalListRecyclerView.layoutManager =
            LinearLayoutManager(context2, RecyclerView.VERTICAL, false)
        updateEmptyState()
        goalListRecyclerView.setEmptyStateToRecyclerView(layout_my_goals_empty_view)
        // Spacing between items is 8 dp, converted to pixels for the current context.
        goalListRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(
                    context2,
                    8f
                ).toInt()
            )
        )
        // Pre-increment: with currentPage at 0, the load-more callback requests page 1.
        myGoalsAdapter.setListeners(
            onLoadMoreListener = { fetchNextPage(++currentPage) },
            markAsClosedItemClickListener = { position ->
                showToggleStatusDialog(position)
            },
            onItemClickListener = { position ->
                pendingPosition = position
                if (position != RecyclerView.NO_POSITION) {
                    openGoalDetail(position)
                }
            },
            onItemActionListener = { pos ->
                pendingPosition = pos
                if (pos != RecyclerView.NO_POSITION) {
                    openCommentScreen(pos)
                }
            }
        )
    }

    private fun openCommentScreen(position: Int) {
        val intent = Intent(context2, GoalCommentActivity::class.java)
        // Captured so the comment result can check that the row at pendingPosition was not
        // replaced by a reload in the meantime.
        pendingCommentGoalId = goalList[position]?.id
        intent.putExtra(
            "Id",
            goalList[position]?.id
        )
        // Request code 1009 is matched in onActivityResult to update the comment count.
        startActivityForResult(intent, 1009)
    }

    private fun openGoalDetail(position: Int) {
        val intent = Intent(context2, GoalDetailActivity::class.java)
        intent.putExtra(
            "Id",
            goalList[position]?.id
        )
        // Request code 1012 is matched in onActivityResult to apply edits, a deletion or a status
        // change.
        startActivityForResult(intent, 1012)
    }

    /*
    *
    * Show dialog to toggle status of goal
    * */
    private fun showToggleStatusDialog(position: Int) {
        val dialog = MaterialDialog(context2)
        // Picks the reopen text for a goal whose status is "CLOSED" and the mark-as-closed text
        // for any other status, with the goal's details as the format argument.
        dialog.message(
            text = getString(
                if (goalList[position]?.status == "CLOSED") R.string.goal_re_open_confirmation_title else R.string.goal_mark_as_closed_confirmation_title,
                goalList[position]?.details
            )
        )
        // Not cancelable, so only the confirm or cancel button closes the dialog.
        dialog.cancelable(false)
        dialog.positiveButton(R.string.confirm) {
            updateItemStatus(position)
            it.dismiss()
        }
            .negativeButton(R.string.cancel) {
                it.dismiss()
            }.show()
    }

    /*
    *
    * Update the adapter with the goal list
    * */
    private fun updateAdapter() {
        // The first successful load attaches the adapter with setItems. Later loads only notify it
        // of a data change.
        if (goalListRecyclerView.adapter != null) {
            myGoalsAdapter.notifyDataSetChanged()
        } else {
            myGoalsAdapter.setItems(goalList)
            goalListRecyclerView.adapter = myGoalsAdapter
        }
    }

    /*
  *
  * Update the empty state image and message
  * */
    private fun updateEmptyState() {
        // Sets the image for the "REQUESTED", "COMMENTED" and "CLOSED" statuses. Any other status
        // leaves the layout's own image. The text is the same for every status.
        when (filterParam?.status) {
            "REQUESTED" -> {
                empty_iv.setImageDrawable(
                    ContextCompat.getDrawable(
                        context2,
                        R.drawable.vector_goals_active_empty
                    )
                )
            }
            "COMMENTED" -> {
                empty_iv.setImageDrawable(
                    ContextCompat.getDrawable(
                        context2,
                        R.drawable.vector_goals_overdue_empty
                    )
                )
            }
            "CLOSED" -> {
                empty_iv.setImageDrawable(
                    ContextCompat.getDrawable(
                        context2,
                        R.drawable.vector_goals_closed_empty
                    )
                )
            }
        }
        empty_tv.text = resources.getString(
            R.string.empty_goal_combined_title
        )
    }

    private fun updateFilterCount(isFilterApplied: Boolean?, totalElement: Int?) {
        // The count bar shows only when the filter is explicitly applied. A null flag counts as
        // not applied.
        if (isFilterApplied == true) {
            layout_filter_count.visibility = View.VISIBLE
            layout_filter_count.setFilterCount(totalElement)
        } else {
            layout_filter_count.visibility = View.GONE
        }
    }

    /*
    *
    * Toggle status of goal
    * */
    private fun updateItemStatus(position: Int) {
        selectedPosition = position
        selectedItem = goalList[position]
        // Takes the row off the list before the request so the change shows at once. The failure
        // branches below put it back.
        myGoalsAdapter.removeItem(selectedPosition)
        TAG.logDebug("updateStatus from : ${selectedItem?.status}")
        // When the goal has no id, no request is made and the row stays removed.
        selectedItem?.id?.toLong()?.let {
            myGoalsListViewModel.toggleStatus(it, selectedItem?.status)
                .observe(this, Observer { response ->
                    myGoalsAdapter.setLoading(false)
                    TAG.logError(
                        "updateStatus from : ${selectedItem?.status}",
                        "statusCode: ${response?.data?.status?.code} ",
                        lifecycle.currentState
                    )
                    if (response != null && !response.isError) {
                        when (response.data?.status?.code) {
                            1000 -> {
                                // On success the held item is cleared and page 0 is reloaded,
                                // which brings in the server's new status.
                                this.selectedItem = null
                                fetchGoals(
                                    page = 0,
                                    isSwipeToRefresh = true,
                                    countRequested = true,
                                    tag = "fetchList"
                                )
                            }
                            else -> {
                                // Puts the held item back into goalList at its original index and
                                // notifies the adapter of that single insertion.
                                goalList.add(position, selectedItem)
                                myGoalsAdapter.notifyItemInserted(position)
                                // The "menuItem" tag makes the snackbar retry call
                                // updateItemStatus(selectedPosition) again.
                                snackbar = makeSnackbar(
                                    str_my_goals,
                                    message = response.data?.status?.desc,
                                    tag = "menuItem",
                                    isServerError = true
                                )
                            }
                        }
                    } else {
                        goalList.add(position, selectedItem)
                        myGoalsAdapter.notifyItemInserted(position)
                        snackbar = makeSnackbar(
                            str_my_goals,
                            message = getString(R.string.unable_to_load_data),
                            tag = "menuItem"
                        )
                    }
                })
        }
    }

    private fun initViewModel() {
        // The list view model is scoped to this fragment. The count view model is scoped to the
        // activity, so its countRequested flag is shared with anything else that uses the same
        // activity as owner.
        myGoalsListViewModel =
            ViewModelProvider(this, viewModelFactory).get(MyGoalsViewModel::class.java)
        myGoalsViewModel = ViewModelProvider(
            activity2,
            viewModelFactory
        ).get(MyGoalsCountViewModel::class.java)
    }

    private fun getUser(): User? {
       return userLazy
    }

    override fun getScreenName(): String? {
        // Returns null for any status other than these three.
        return when (filterParam?.status) {
            "REQUESTED" -> "Goal List - Requested"
            "COMMENTED" -> "Goal List - Commented"
            "CLOSED" -> "Goal List - Closed"
            else -> null
        }
    }

    fun getSnackbar(): Snackbar? {
        return snackbar
    }

    fun getFilterParam(): CommentRequestedGoalFilterParam? {
        return filterParam
    }

    fun updateLoadMoreState(list: List<ContentItem?>?) {
        // Clears the end flag first, then sets it when a page holds fewer than 10 items. For
        // example, 7 items or a null list (size 0) set it, and exactly 10 leaves load-more
        // enabled.
        myGoalsAdapter.setEndReached(false)
        if ((list?.size ?: 0) < 10) {
            myGoalsAdapter.setEndReached(true)
        }
    }

    // Public entry that reloads page 0 in refresh mode with the spinner shown. It does not call
    // the status listener.
    fun refreshGoals(log: String = "Update of count happened and the list will be updates") {
        str_my_goals.isRefreshing = true
        TAG.logDebug(log)
        fetchGoals(0, isSwipeToRefresh = true, countRequested = false)
    }

    fun setStatusChangeListener(listener: ((String) -> Unit)?) {
        statusChangeListener = listener
    }

    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }

    // Replaces the committed params directly, without staging and without a fetch.
    fun setFilterParam(filterParams: CommentRequestedGoalFilterParam?) {
        this.filterParam = filterParams
    }

    fun showSortDialog() {
        // Opens with the committed sortingIndex preselected.
        val sortBottomSheet = SortBottomSheetDialogFragment.FACTORY.newInstance(
            myGoalsListViewModel.sortOptions,
            filterParam?.sortingIndex
        )
        showDialogFragment(sortBottomSheet, fragmentManager, "SortBottomSheetDialogFragment")

        // The selection handler stages a copy of the committed params with the chosen sort, and
        // asks for no count because sorting does not change the statuses.
        sortBottomSheet.setOnItemSelected {
            sortBottomSheet.dismiss()
            showProgressBar()
            sortFilterParam = getFilterParam()?.copy(
                sort = myGoalsListViewModel.getSortParam(it),
                sortingIndex = it
            )
            TAG.logDebug("Sorting Applied")
            fetchGoals(
                page = 0,
                isSwipeToRefresh = true,
                countRequested = false,
                tag = "sortFilterList"
            )
        }
    }

    fun openFilterScreen() {
        val intent = Intent(context2, MyCommentGoalsFilterActivity::class.java)
        // Sends the committed params. The chosen ones come back under request code 1011.
        intent.putExtra("FILTER_PARAM", filterParam)
        startActivityForResult(intent, 1011)
    }

    // Retries from the exception view in non-refresh mode with the loader shown. A count is
    // requested only while the shared view model's countRequested flag is false.
    override fun onRetryWithName(tag: String?) {
        TAG.logError("onRetryButtonClick", tag, lifecycle.currentState)
        rv_custom_loader.visibility = View.VISIBLE
        fetchGoals(
            page = 0,
            isSwipeToRefresh = false,
            countRequested = !myGoalsViewModel.countRequested,
            tag = tag
        )
    }

    override fun onSnackRetryWithName(tag: String?) {

        // A "menuItem" retry repeats the status toggle. Any other tag is handled only while a
        // snackbar is held.
        if (tag == "menuItem") {
            TAG.logError("SnackBar RetryClick", "menuItem", lifecycle.currentState)
            updateItemStatus(selectedPosition)
        } else {
            if (snackbar != null) {
                // The field chooses the path: true reloads page 0 with the same tag, and false
                // requests the next page again.
                if (isSwipeToRefresh) {
                    TAG.logError("SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                    str_my_goals.isRefreshing = true
                    fetchGoals(
                        page = 0,
                        isSwipeToRefresh = true,
                        countRequested = !myGoalsViewModel.countRequested,
                        tag = tag
                    )
                } else {
                    TAG.logError("SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                    fetchNextPage(++currentPage)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results other than RESULT_OK, such as a back press, leave the list untouched.
        if(resultCode==Activity.RESULT_OK) {
            when (requestCode) {

                // to check if some details of the GR is updated for cards changes
                1012 -> {
                    val goalUpdateModel =
                        intent?.getParcelableExtra<GoalUpdateRequestToList>("UPDATE_MODEL")
                    // Bundle.getLong returns 0 when "Id" is absent.
                    val idGoalId = intent?.extras?.getLong("Id")
                    if (goalUpdateModel?.isDeleted == true) {
                        // On deletion the row at pendingPosition is removed at once, a success
                        // message is shown, and page 0 is reloaded.
                        letIfBothNotNull(idGoalId, pendingPosition) { id, position ->
                            myGoalsAdapter.removeItem(position)
                            showSnackbar(
                                my_goals_fragment_root,
                                getString(
                                    R.string.goal_deleted_successful_response
                                ),
                                1
                            )
                            str_my_goals.isRefreshing = true
                            fetchGoals(
                                page = 0,
                                isSwipeToRefresh = true,
                                countRequested = true,
                                tag = "fetchList"
                            )
                            onGoalsChanged(true)
                        }
                    } else {
                        // to check any field is updated or not to check the API call is needed or not
                        var isUpdated = false
                        goalUpdateModel?.detail?.let {
                            goalList[pendingPosition]?.details = it
                            isUpdated = true
                        }

                        // A changed due date is written to the row and also triggers a page-0
                        // reload.
                        goalUpdateModel?.updatedDueDate?.let {
                            goalList[pendingPosition]?.dueDate = it.toLong()
                            fetchGoals(
                                page = 0,
                                isSwipeToRefresh = true,
                                countRequested = true,
                                tag = "fetchList"
                            )
                            isUpdated = true
                        }

                        // The count is copied into the row in every case.
                        goalUpdateModel?.commentCount?.let {
                            goalList[pendingPosition]?.commentCount = it.toInt()
                            // The comment count reloads the list only when the committed filter
                            // status is "REQUESTED".
                            if (filterParam?.status == "REQUESTED") {
                                fetchGoals(
                                    page = 0,
                                    isSwipeToRefresh = true,
                                    countRequested = true,
                                    tag = "fetchList"
                                )
                            }
                            isUpdated = true
                        }

                        goalUpdateModel?.strategicObjective?.let {
                            goalList[pendingPosition]?.strategicObjective = it
                            isUpdated = true
                        }

                        goalUpdateModel?.achievementPercent?.let {
                            goalList[pendingPosition]?.achievementPercentage = it.toDouble()
                            isUpdated = true
                        }

                        // One change notification covers every in-place edit above.
                        if (isUpdated)
                            myGoalsAdapter.notifyItemChanged(pendingPosition)

                        // Compared after the other edits. A status that differs from the row's
                        // removes the row and reloads, because the goal may no longer belong under
                        // the current filter.
                        goalUpdateModel?.status?.let {
                            if (goalList[pendingPosition]?.status != it) {
                                myGoalsAdapter.removeItem(pendingPosition)
                                fetchGoals(
                                    page = 0,
                                    isSwipeToRefresh = true,
                                    countRequested = true,
                                    tag = "fetchList"
                                )
                            }
                        }
                    }
                }

                // to check if comment is added and need to update the comment count
                1009 -> {
                    // getOrNull gives null for a -1 or out-of-range position, so nothing is
                    // patched in that case.
                    val goal = goalList.getOrNull(pendingPosition)
                    if (goal != null && goal.id == pendingCommentGoalId) {
                        // Bundle.getInt gives 0 when the key is absent. A null intent leaves the
                        // count null.
                        goal.commentCount = intent?.extras?.getInt("commentCount")
                        myGoalsAdapter.notifyItemChanged(pendingPosition)
                    }
                    // Unlike the edit path, this reload does not depend on whether the row was
                    // patched.
                    if (filterParam?.status == "REQUESTED") {
                        fetchGoals(
                            page = 0,
                            isSwipeToRefresh = true,
                            countRequested = true,
                            tag = "fetchList"
                        )
                    }
                }
                // The chosen filter is staged and fetched under "sortFilterList", then committed
                // only if the response succeeds.
                1011 -> {
                    intent?.extras?.apply {
                        val param =
                            getParcelable<CommentRequestedGoalFilterParam>("FILTER_PARAM")
                        // A missing filter result leaves the list and both param sets unchanged.
                        if (param != null) {
                            showProgressBar()
                            sortFilterParam = param
                            TAG.logDebug("Filter Applied")
                            fetchGoals(
                                page = 0,
                                isSwipeToRefresh = true,
                                countRequested = true,
                                tag = "sortFilterList"
                            )
                        }
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments and view models are ready here, before onViewCreated starts the first fetch
        // that uses them.
        loadArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_my_goals_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list must be set up before the fetch, because the fetch callback calls
        // updateAdapter, which reads the lateinit goalListRecyclerView.
        setupRecyclerView()
        // The first load asks for no count and uses the default "fetchList" tag, so it reads the
        // committed params.
        fetchGoals(0, countRequested = false)
        setupSwipeRefresh()
        // Clear-all reloads with the filter fields removed but keeps the committed status and
        // sort.
        layout_filter_count.setClearAllButtonClickListener {
            clearAllFilters()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onGoalsChanged(changed: Boolean){}
}
