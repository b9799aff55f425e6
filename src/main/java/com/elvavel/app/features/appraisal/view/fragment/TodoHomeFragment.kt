package com.elvavel.app.features.appraisal.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logWarning
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.appraisal.types.ReviewerRole
import com.elvavel.app.appraisal.types.AppraisalTab as TodoTabType
import com.elvavel.app.features.appraisal.model.AppraisalFilterParam
import com.elvavel.app.features.appraisal.model.TodoFeedbackResponseObject
import com.elvavel.app.features.appraisal.view.activity.AppraisalFilterActivity
import com.elvavel.app.features.appraisal.view.activity.AppraisalQuestionnaireActivity
import com.elvavel.app.features.appraisal.view.activity.ManagerReviewActivity
import com.elvavel.app.features.appraisal.view.activity.SuggestedReviewerActivty
import com.elvavel.app.appraisal.adapter.TodoFeedbackAdapter
import com.elvavel.app.appraisal.viewmodel.TodoCountViewModel as AppraisalTabViewModel
import com.elvavel.app.appraisal.viewmodel.FeedbackViewModel as TodoHomeViewModel

import javax.inject.Inject

/*
 This fragment shows the Todo Feedback List
 */

class TodoHomeFragment : BaseFragment() {

    /**
     * initViewModel reads this in onCreate, so it must be set before onCreate runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Index of the last page requested. fetchTodoList resets it to 0 on success, and the load-more
     * callback increments it before loadPage. A failed loadPage decrements it so that a retry asks
     * for the same page again.
     */
    private var pageNumber: Int = 0

    @Inject
    lateinit var mTodoHomeAdapter: TodoFeedbackAdapter

    private lateinit var mTodoHomeViewModel: TodoHomeViewModel

    private lateinit var mAppraisalTabViewModel: AppraisalTabViewModel

    private lateinit var mAppraisalEmptyRecyclerView: EmptyRecyclerView

    /**
     * Holds the last snackbar shown by a failed fetch. Both fetch paths dismiss it if it is
     * visible before requesting, and the snackbar retry handlers act only when it is not null.
     */
    var snackbar: Snackbar? = null

    /**
     * Chooses the snackbar retry path. It becomes true after a failed fetchTodoList with
     * isPullToRefresh set, so a retry reloads page 0. It becomes false after a failed loadPage, so
     * a retry requests that page again.
     */
    private var isRefreshing = false

    /**
     * Backing list for the adapter and for click lookups by position; fetchTodoList clears and
     * refills it, and loadPage appends to it.
     */
    private val todoList = ArrayList<TodoFeedbackResponseObject>()

    /**
     * Filter sent with fetchList reloads and load-more pages, and handed to the filter screen.
     */
    private var filterParam: AppraisalFilterParam? = AppraisalFilterParam()

    /**
     * Pending filter from the filter screen or clear-all, used only by sortFilterList requests. It
     * becomes filterParam once such a request succeeds, so a failed apply leaves the list's filter
     * unchanged.
     */
    private var sortFilterParam: AppraisalFilterParam? = AppraisalFilterParam()

    /**
     * Defaults to the pending-feedback tab. parseTabArguments overwrites tabType and actionType
     * together, and they must stay paired: actionType goes to every fetchTodoFeedback call, and
     * tabType picks the empty view and the screen to open.
     */
    private var tabType: TodoTabType = TodoTabType.PENDING_FEEDBACK

    private var actionType: String = "ACTION_ITEM_PENDING_FEEDBACK"

    /**
     * Appends one page to the existing list. The adapter is marked end-reached while the request
     * is outstanding and cleared once any response arrives. On failure pageNumber is rolled back
     * and isRefreshing cleared, so a snackbar retry calls loadPage(++pageNumber) for the same
     * page: page 3 fails, pageNumber goes from 3 to 2, and the retry asks for 3 again.
     */
    private fun loadPage(page: Int) {
        if (snackbar != null && snackbar!!.isShown) {
            snackbar!!.dismiss()
        }
        mTodoHomeAdapter.setEndReached(true)
        val todoHomeListLiveData = mTodoHomeViewModel.fetchTodoFeedback(page, actionType, filterParam)
        todoHomeListLiveData?.observe(viewLifecycleOwner) {
            mTodoHomeAdapter.setEndReached(false)
            if (it != null && !it.isError) {
                val status =
                    it.data?.status
                // Any status other than 1000 counts as failure, including a missing status, since
                // null compared with 1000 is unequal.
                if (status?.code != 1000) {
                    pageNumber--
                    isRefreshing = false
                    snackbar = makeSnackbar(
                        requireView().findViewById(R.id.todo_tabs_fragment_root),
                        it.data?.status?.desc,
                        isServerError = true,
                        tag = "fetchList"
                    )
                    return@observe
                }
                // The insert position is read before appending: with 20 rows shown and 10 new
                // items, rows 20 to 29 are reported inserted.
                val lastSize = mTodoHomeAdapter.itemCount
                val itemList = it.data?.responseObject?.content
                itemList?.let { items ->
                    todoList.addAll(items)
                }
                // Only this page's items are passed, so the 10-item threshold applies to the new
                // page, not to the whole list.
                updatePaginationState(itemList)
                // An empty or null page reports the row at lastSize removed instead of announcing
                // an insertion.
                if (itemList.isNullOrEmpty()) {
                    mTodoHomeAdapter.notifyItemRemoved(lastSize)
                } else {
                    mTodoHomeAdapter.notifyItemRangeInserted(lastSize, itemList.size)

                }
            } else {
                pageNumber--
                isRefreshing = false
                snackbar = makeSnackbar(
                    requireView().findViewById(R.id.todo_tabs_fragment_root),
                    getString(R.string.unable_to_load_data),
                    tag = "fetchList"
                )
                return@observe
            }
        }
    }

    /**
     * Reads the "tabType" serializable argument. Without it, tabType and actionType keep their
     * pending-feedback defaults, and an argument of any other type makes the cast throw.
     */
    private fun parseTabArguments() {
        val args = arguments
        if (args != null) {
            args.getSerializable("tabType")?.let { tab ->
                tabType = tab as TodoTabType
                // This when is an expression, so it must cover every tab; a new tab value needs
                // its own action string here.
                actionType = when (tabType) {
                    TodoTabType.PENDING_FEEDBACK    -> "ACTION_ITEM_PENDING_FEEDBACK"
                    TodoTabType.SUGGESTED_REVIEWERS -> "ACTION_ITEM_FEEDBACK_RECOMENDATION"
                    TodoTabType.MANAGER_REVIEW   -> "ACTION_ITEM_REVIEW_RECOMENDATION"
                }
            }
        }
    }

    private fun fetchTodoList(page: Int, isPullToRefresh: Boolean, source: String?) {
        val effectiveFilter = getFilterForSource(source)

        // Hides the error layout before the request so an earlier failure view does not stay over
        // the new result.
        requireView().findViewById<View>(R.id.layout_todo_objectives_exception_list_view).visibility = View.GONE
        if (snackbar != null && snackbar!!.isShown) {
            snackbar!!.dismiss()
        }
        mTodoHomeAdapter.setEndReached(true)
        val todoHomeListLiveData = mTodoHomeViewModel.fetchTodoFeedback(page, actionType, effectiveFilter)

        todoHomeListLiveData?.observe(viewLifecycleOwner) {
            hideProgressBar()
            mTodoHomeAdapter.setEndReached(false)
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.str_todo).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_todo).setRefreshing(false)
            }
            requireView().findViewById<View>(R.id.rv_todo_custom_loader).visibility = View.GONE

            if (it != null && !it.isError) {
                val status =
                    it.data?.status
                if (status?.code != 1000) {
                    if (isPullToRefresh) {
                        isRefreshing = true
                        snackbar = makeSnackbar(
                            requireView().findViewById(R.id.todo_tabs_fragment_root),
                            it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = source
                        )
                    } else {
                        showEmptyView(
                            requireView().findViewById(R.id.layout_todo_objectives_exception_list_view),
                            it.data?.status?.desc,
                            isServerError = true,
                            tag = source
                        )
                    }
                    return@observe
                }

                // The filter bar shows the count from the response's numberOfElements, and reads
                // isFilterApplied from the filter actually sent.
                showFilterCount(effectiveFilter?.isFilterApplied, it.data?.responseObject?.numberOfElements)
                // Promotes a successful sortFilterList filter. In that case effectiveFilter is
                // sortFilterParam, so filterParam now refers to it, and later fetchList, load-more
                // and openFilterScreen calls use it. For fetchList both are already the same
                // object.
                if (effectiveFilter != filterParam) filterParam = effectiveFilter
                todoList.apply {
                    clear()
                    it.data?.responseObject?.content?.let { content -> addAll(content) }
                }
                // Replacing the list restarts paging, so the next load-more asks for page 1.
                pageNumber = 0
                updatePaginationState(todoList)
                refreshAdapter()
            } else {
                if (isPullToRefresh) {
                    isRefreshing = true
                    snackbar = makeSnackbar(
                        requireView().findViewById(R.id.todo_tabs_fragment_root),
                        tag = source
                    )
                } else {
                    showEmptyView(
                        requireView().findViewById(R.id.layout_todo_objectives_exception_list_view),
                        tag = source
                    )
                }
                return@observe
            }
        }
    }

    /**
     * "sortFilterList" selects the pending sortFilterParam; "fetchList", null and any other name
     * fall back to filterParam.
     */
    private fun getFilterForSource(source: String?): AppraisalFilterParam? {
        return when (source) {
            "sortFilterList" -> sortFilterParam
            "fetchList"      -> filterParam
            else             -> filterParam
        }
    }

    /**
     * Stores as the pending sortFilterParam a copy of filterParam with its first seven constructor
     * arguments null and the eighth false; if filterParam is null, the result is null. The fetch
     * goes through the sortFilterList path, so filterParam is replaced only once the unfiltered
     * fetch succeeds.
     */
    private fun clearAllFilters() {
        sortFilterParam = filterParam?.copy(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            false
        )?.copy()
        logWarning(TAG, "Filter Clear All")
        showProgressBar()
        // Trigger “Apply Filter” flow vs. a normal refresh
        fetchTodoList(0, true, "sortFilterList")
    }

    /**
     * Clears the adapter's loading flag, then sets it again when fewer than 10 entries are given.
     * For example, 7 items leave it true, 10 leave it false, and a null list counts as 0.
     */
    private fun updatePaginationState(todoList: List<TodoFeedbackResponseObject?>?) {
        mTodoHomeAdapter.setLoading(false)
        if ((todoList?.size ?: 0) < 10) {
            mTodoHomeAdapter.setLoading(true)
        }
    }

    /**
     * A pull always reloads through the fetchList source, so it uses filterParam, and it sets
     * enabled on the shared tab view model.
     */
    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_todo).setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_todo).setOnRefreshListener {
            requireView().findViewById<View>(R.id.layout_todo_objectives_exception_list_view).visibility = View.GONE
            mAppraisalTabViewModel.enabled.setValue(true)
            fetchTodoList(0, true, "fetchList")
        }
    }

    private fun setupRecyclerView() {
        mAppraisalEmptyRecyclerView = requireView().findViewById(R.id.rv_todo_objectives_list)
        val homeListLayoutManager =
            LinearLayoutManager(activity2)
        homeListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        mAppraisalEmptyRecyclerView.layoutManager = homeListLayoutManager
        mAppraisalEmptyRecyclerView.addItemDecoration(
            DividerItemDecoration(
                activity2,
                homeListLayoutManager.getOrientation()
            )
        )
        setEmptyState()
        mAppraisalEmptyRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_todo_objectives_empty_view))
        mTodoHomeAdapter.setClickListeners({
            pageNumber++
            loadPage(pageNumber)
        }) { position: Int ->
            if (position != -1) {
                val todo = todoList[position]
                if (todo != null) {
                    logActionEvent(
                        "appraisal_item_click",
                        null,
                        "Appraisal"
                    )
                    openTodoItem(todo)
                }
            }
        }
    }

    /**
     * Each tab opens its own activity with its own request code, and onActivityResult uses that
     * code to decide how to refresh: 1010 for the questionnaire, 2004 for the suggested reviewer,
     * and 2005 for the manager review.
     */
    private fun openTodoItem(todo: TodoFeedbackResponseObject) {
        when (tabType) {
            TodoTabType.PENDING_FEEDBACK -> openQuestionnaire(todo)
            TodoTabType.SUGGESTED_REVIEWERS -> openSuggestedReviewer(todo)
            TodoTabType.MANAGER_REVIEW -> openManagerReview(todo)
        }
    }

    private fun openManagerReview(todo: TodoFeedbackResponseObject) {
        val intent = Intent(activity2, ManagerReviewActivity::class.java)
        intent.putExtra("INSTANCE_ID", todo.instanceId)
        intent.putExtra("CYCLE_ID", todo.cycleId)
        intent.putExtra("REVIEW_CYCLE_NAME", todo.cycleName)
        startActivityForResult(intent, 2005)
    }

    private fun openQuestionnaire(todo: TodoFeedbackResponseObject) {
        val intent = Intent(activity2, AppraisalQuestionnaireActivity::class.java)
        intent.putExtra("TRACKING_ID", todo.trackingCode)
        startActivityForResult(intent, 1010)
    }


    private fun openSuggestedReviewer(todo: TodoFeedbackResponseObject) {
        val intent = Intent(activity2, SuggestedReviewerActivty::class.java)
        intent.putExtra("INSTANCE_ID", todo.instanceId)
        intent.putExtra("CYCLE_ID", todo.cycleId)
        intent.putExtra("REVIEW_CYCLE_NAME", todo.cycleName)
        // The suggested reviewer screen is always opened with the SELF role from here.
        intent.putExtra("SUGGESTED_REVIEWER_TYPE", ReviewerRole.SELF)

        startActivityForResult(intent, 2004)
    }

    /**
     * Full-screen retry reloads through fetchList with the custom loader shown, even if the failed
     * request used sortFilterList; onRetryWithName keeps the source it is given instead.
     */
    override fun onRetry() {
        requireView().findViewById<View>(R.id.rv_todo_custom_loader).visibility = View.VISIBLE
        fetchTodoList(0, false, "fetchList")
    }

    override fun onRetryWithName(source: String?) {
        logError(TAG, "onRetryButtonClick", source, lifecycle.currentState)
        requireView().findViewById<View>(R.id.rv_todo_custom_loader).visibility = View.VISIBLE
        fetchTodoList(0, false, source)
    }

    override fun onSnackRetry() {
        if (snackbar != null) {
            retrySnackbarAction(snackbar!!)
        }
    }

    /**
     * Dismisses the snackbar, then retries whatever failed last. When isRefreshing is set, it
     * reloads page 0, passing true as isPullToRefresh. Otherwise it asks for the page loadPage
     * rolled back, because the pre-increment restores the counter.
     */
    private fun retrySnackbarAction(snackbar: Snackbar) {
        snackbar.dismiss()
        if (isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.str_todo).setRefreshing(true)
            fetchTodoList(0, isRefreshing, "fetchList")
        } else {

            loadPage(++pageNumber)
        }
    }

    /**
     * Makes the same choice as retrySnackbarAction but passes source through, so a failed
     * sortFilterList reload retries with the pending filter. Both branches log which path was
     * taken.
     */
    override fun onSnackRetryWithName(source: String?) {
        if (snackbar != null) {
            if (isRefreshing) {
                logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_todo).setRefreshing(true)
                fetchTodoList(0, isRefreshing, source)
            } else {
                logError(
                    TAG,
                    "SnackBar RetryClick",
                    "FetchNextPage",
                    lifecycle.currentState
                )

                loadPage(++pageNumber)
            }
        }
    }

    private fun refreshAdapter() {
        if (mAppraisalEmptyRecyclerView.adapter != null) {
            mTodoHomeAdapter.notifyDataSetChanged()
        } else {
            mTodoHomeAdapter.setItems(todoList, tabType)
            mAppraisalEmptyRecyclerView.adapter = mTodoHomeAdapter
        }
    }

    /**
     * Sets the empty view's image and text to match tabType. It runs once, from setupRecyclerView,
     * so tabType must be settled before the view is created.
     */
    private fun setEmptyState() {
        when (this.tabType) {
            TodoTabType.PENDING_FEEDBACK -> {
                requireView().findViewById<View>(R.id.layout_todo_objectives_empty_view).findViewById<ImageView>(
                    R.id.empty_iv
                )
                    .setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity2, R.drawable.ic_appraisal_empty))
                requireView().findViewById<View>(R.id.layout_todo_objectives_empty_view).findViewById<TextView>(R.id.empty_tv)
                    .setText(getString(R.string.appraisal_empty_pending_feedback))
            }
            TodoTabType.SUGGESTED_REVIEWERS -> {
                requireView().findViewById<View>(R.id.layout_todo_objectives_empty_view).findViewById<ImageView>(
                    R.id.empty_iv
                )
                    .setImageDrawable(
                        androidx.core.content.ContextCompat.getDrawable(
                            activity2,
                            R.drawable.empty_suggested_reviewers
                        )
                    )
                requireView().findViewById<View>(R.id.layout_todo_objectives_empty_view).findViewById<TextView>(R.id.empty_tv)
                    .setText(getString(R.string.appraisal_empty_suggested_reviewers))
            }
            TodoTabType.MANAGER_REVIEW -> {
                requireView().findViewById<View>(R.id.layout_todo_objectives_empty_view).findViewById<ImageView>(
                    R.id.empty_iv
                )
                    .setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity2, R.drawable.empty_manager_review))
                requireView().findViewById<View>(R.id.layout_todo_objectives_empty_view).findViewById<TextView>(R.id.empty_tv)
                    .setText(getString(R.string.appraisal_empty_manager_review))
            }
        }

    }

    /**
     * Shows the filter bar with the count only when the filter sent reports isFilterApplied as
     * true; false or null hides it.
     */
    private fun showFilterCount(applyFilter: Boolean?, filteredCount: Int?) {
        if (applyFilter == true) {
            requireView().findViewById<CustomFilterBar>(R.id.todo_layout_filter_count).visibility = View.VISIBLE
            requireView().findViewById<CustomFilterBar>(R.id.todo_layout_filter_count).setFilterCount(filteredCount)
        } else {
            requireView().findViewById<CustomFilterBar>(R.id.todo_layout_filter_count).visibility = View.GONE
        }
    }

    /**
     * Acts only on RESULT_OK. Questionnaire (1010) and manager review (2005) reload page 0 with
     * the swipe spinner shown. The filter screen (2000) stores the returned filter as pending and
     * reloads through sortFilterList; without FILTER_PARAM nothing happens. The suggested reviewer
     * screen (2004) shows a success snackbar naming the reviewer and reloads, but only when
     * REVIEWER_USER_NAME is returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1010 || requestCode == 2005) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_todo).setRefreshing(true)
                fetchTodoList(0, true, "fetchList")
                mAppraisalTabViewModel.enabled.setValue(true)
            } else if (requestCode == 2000) {

                data?.extras?.getParcelable<AppraisalFilterParam>("FILTER_PARAM")?.let {
                    sortFilterParam = it
                    logWarning(TAG, "Filter Applied")
                    showProgressBar()
                    fetchTodoList(0, true, "sortFilterList")
                }
            } else if (requestCode == 2004) {
                data?.getStringExtra("REVIEWER_USER_NAME")?.let {
                    val successMsg = String.format(getString(R.string.appraisal_review_setup_success), it)
                    showSnackbar(
                        requireView().findViewById(R.id.todo_tabs_fragment_root),
                        successMsg,
                        1
                    )
                        .show()
                    showProgressBar()
                    fetchTodoList(0, true, "fetchList")
                    mAppraisalTabViewModel.enabled.setValue(true)
                }
            }
        }
    }

    /**
     * Passes the current filterParam, not the pending one; the chosen filter comes back in
     * onActivityResult under request code 2000.
     */
    fun openFilterScreen() {
        val intent = Intent(
            activity2, AppraisalFilterActivity::class.java
        )
        intent.putExtra("FILTER_PARAM", filterParam)
        startActivityForResult(
            intent,
            2000
        )
    }

    /**
     * setupRecyclerView runs first because the fetch's result callback calls refreshAdapter, which
     * reads the lateinit mAppraisalEmptyRecyclerView set there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        fetchTodoList(0, false, "fetchList")
        setupSwipeRefresh()
        requireView().findViewById<CustomFilterBar>(R.id.todo_layout_filter_count).setClearAllButtonClickListener {
            clearAllFilters()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_appraisal_tab_view, container, false)
    }

    /**
     * parseTabArguments runs before anything reads tabType or actionType, and initViewModel needs
     * viewModelFactory to be already injected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseTabArguments()
        initViewModel()

    }

    /**
     * The feedback view model belongs to this fragment, while the tab view model comes from
     * activity2's store, so every fragment asking activity2 for it gets the same instance and its
     * enabled value.
     */
    private fun initViewModel() {
        mTodoHomeViewModel = ViewModelProvider(this, viewModelFactory).get(TodoHomeViewModel::class.java)
        mAppraisalTabViewModel = ViewModelProvider(activity2, viewModelFactory).get(AppraisalTabViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = TodoHomeFragment::class.java.simpleName
    }
}
