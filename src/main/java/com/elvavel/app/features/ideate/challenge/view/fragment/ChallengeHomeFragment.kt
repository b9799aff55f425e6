/*
 * Shows a paged list of challenge items in a RecyclerView, loaded through ChallengeListViewModel
 * with a ChallengeFilterParam, and handles swipe refresh, sorting, filtering, clearing filters and
 * retries. fetchChallenges reloads page 0 and replaces the shared challenges list, while
 * fetchNextPage appends the next page when the adapter asks for more. Sort, filter and clear-all
 * actions first build a candidate in sortFilterParam, which becomes filterParam only after its
 * reload succeeds. Snackbars and the exception view carry a tag, and the retry handlers use that
 * tag to repeat the same kind of request. The host wires close, edit, delete, item and
 * filter-change callbacks through setters. onCreate must read arguments before creating the view
 * models and sort, and onViewCreated must set up the list before the first fetch.
 */
package com.elvavel.app.features.ideate.challenge.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logEvent as logAnalytics
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.ideate.challenge.model.common.ChallengeFilterParam
import com.elvavel.app.features.ideate.challenge.model.getchallengelist.ContentItem
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeFilterActivity
import com.elvavel.app.challenge.home.pager.ChallengeListAdapter
import com.elvavel.app.challenge.viewmodel.ChallengeCountViewModel as ChallengeHomeViewModel
import com.elvavel.app.challenge.viewmodel.ChallengeListViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class ChallengeHomeFragment : BaseFragment(TAG) {
    /**
     * Set true when a page-0 reload fails into a snackbar and false when a next-page load fails.
     * onSnackRetryWithName reads it to choose between reloading and fetching the next page again.
     */
    private var isSwipeRefresh: Boolean = false
    private lateinit var mChallengeListRecyclerView: EmptyRecyclerView
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mChallengeHomeAdapter: ChallengeListAdapter
    /**
     * Receives the status of the filter being fetched, or an empty string when that status is
     * null.
     */
    private var onFilterChange: ((String) -> Unit)? = null
    /**
     * Each action callback receives the item id as Long, its adapter position and its title.
     */
    private var onDeleteClick: ((Long, Int, String?) -> Unit)? = null
    private var onCloseClick: ((Long, Int, String?) -> Unit)? = null
    private var onEditClick: ((Long, Int, String?) -> Unit)? = null
    /**
     * Receives the clicked position, the item at that position and the status of the shown filter.
     */
    private var onItemClick: ((Int, ContentItem?, String?) -> Unit)? = null
    private lateinit var mChallengeListViewModel: ChallengeListViewModel
    private lateinit var mChallengeHomeViewModel: ChallengeHomeViewModel
    /**
     * Index of the last page loaded. A successful full reload resets it to 0, each load-more adds
     * one before the request, and a failed next-page load subtracts one so the retry asks for the
     * same page.
     */
    private var pageNo: Int = 0
    var snackbar: Snackbar? = null
    /**
     * Backing list handed to the adapter in updateAdapter; later loads clear or append to this
     * same list and then only notify the adapter.
     */
    private val challenges: MutableList<ContentItem?> = mutableListOf()
    /**
     * Filter of the list now shown. fetchNextPage, item clicks, the empty state and the sort and
     * filter screens read it.
     */
    private var filterParam: ChallengeFilterParam? = ChallengeFilterParam()
    /**
     * Candidate filter built by sort, filter or clear-all; it is used only by SORT_FILTER_LIST
     * fetches.
     */
    private var sortFilterParam: ChallengeFilterParam? = ChallengeFilterParam()
    /**
     * Set by the close, edit and delete callbacks so close and delete snackbar retries can act on
     * the same item.
     */
    private var selectedPosition = -1
    /**
     * Read from the "TYPE" argument on first use, 0 when absent. updateEmptyState uses it to pick
     * the CLOSED text.
     */
    private val challengeType: Int by lazy {
        arguments?.getInt("TYPE") ?: 0
    }

    /**
     * Appends one page using the shown filter. Load-more stays blocked while the request runs. On
     * success with 10 items already shown and 10 more returned, the items are added and
     * notifyItemRangeInserted(10, 10) runs.
     */
    private fun fetchNextPage(pageNo: Int) {
        if (snackbar?.isShownOrQueued == true) {
            snackbar?.dismiss()
        }
        mChallengeHomeAdapter.setLoadMoreBlocked(true)
        logError(TAG,"pageNo : ${pageNo}", "FetchNextPage", lifecycle.currentState)
        // The observer is tied to this fragment's lifecycle and runs when the view model publishes
        // the result.
        mChallengeListViewModel.loadChallenges(pageNo, filterParam).observe(this) {
            mChallengeHomeAdapter.setLoadMoreBlocked(false)
            logError(TAG,"pageNo : ${pageNo}", "statusCode: ${it?.data?.status?.code} FetchNextPage", lifecycle.currentState)
            if (it != null && !it.isError) {
                // 1000 is the success status code
                if (it.data?.status?.code != 1000) {
                    // this.pageNo is the field; the parameter of the same name shadows it. Rolling
                    // it back and clearing isSwipeRefresh makes a snackbar retry fetch this page
                    // again.
                    this.pageNo--
                    isSwipeRefresh = false
                    snackbar = showSnackbar(requireView().findViewById(R.id.str_list), it.data?.status?.desc, isServerError = true, tag = FETCH_LIST)
                } else {
                    val challengeList = it.data?.responseObject?.content
                    val currentItemCount = mChallengeHomeAdapter.itemCount
                    challengeList?.let { challenges.addAll(it) }
                    // The end-of-list flag is set before the adapter is notified, so it is already
                    // current when rows are inserted.
                    updateEndOfList(challengeList)
                    if (!challengeList.isNullOrEmpty())
                        mChallengeHomeAdapter.notifyItemRangeInserted(currentItemCount, challengeList.size)
                    else
                        mChallengeHomeAdapter.notifyItemRemoved(currentItemCount)
                }
            } else {
                this.pageNo--
                isSwipeRefresh = false
                snackbar = showSnackbar(requireView().findViewById(R.id.str_list), getString(R.string.unable_to_load_data), tag = FETCH_LIST)
            }
        }
    }


    /**
     * Reloads page 0. method picks the filter through getFilterForTag and is also the tag given to
     * the snackbar or exception view, so a retry repeats the same kind of request. On success it
     * adopts the filter, replaces the list and resets paging. On failure a swipe reload shows a
     * snackbar and a non-swipe one shows the full exception view.
     */
    private fun fetchChallenges(pageNo: Int, isSwipe: Boolean = false, updateCount: Boolean = true, method: String? = FETCH_LIST) {
        val filterParamForMethod = getFilterForTag(method)
        if(updateCount)
            // Tells the host which status is being loaded so it can update its counts. Callers
            // pass false when the count should stay as it is.
            onFilterChange?.invoke(if(filterParamForMethod?.status!=null) filterParamForMethod.status!! else "")
        if (isSwipe) logError(
            TAG, "pageNo : $pageNo",
            "SwipeToRefresh", lifecycle.currentState
        )
        else
            logError(
                TAG, "pageNo : $pageNo",
                "GetInitialData", lifecycle.currentState
            )
        mChallengeHomeAdapter.setLoadMoreBlocked(true)
        snackbar?.let { dismissSnackbar(it) }
        // Hides any earlier exception view so it does not stay over the new result.
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        mChallengeListViewModel.loadChallenges(pageNo, filterParamForMethod).observe(this) {
            hideProgressBar()
            // Stops the swipe spinner, which refreshWithLog, refreshWithCount and the snackbar
            // retry turn on.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing =
                    false
            }
            mChallengeHomeAdapter.setLoadMoreBlocked(false)
            requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
            if (isSwipe) {
                logError(
                    TAG, "pageNo : $pageNo",
                    "statusCode: ${it?.data?.status?.code} SwipeToRefresh",
                    lifecycle.currentState
                )
            } else {
                logError(
                    TAG,
                    "pageNo : $pageNo",
                    "statusCode: ${it?.data?.status?.code} GetInitialData",
                    lifecycle.currentState
                )
            }
            if (it != null && !it.isError) {
                if (it.data?.status?.code != 1000) {
                    if (isSwipe) {
                        // Marks the failure as a reload so a snackbar retry reloads page 0 rather
                        // than fetching the next page.
                        isSwipeRefresh = true
                        snackbar = showSnackbar(
                            requireView().findViewById(R.id.str_list), it.data?.status?.desc
                                ?: getString(
                                    R.string.something_went_wrong
                                ), isServerError = true, tag = method
                        )
                    } else {
                        showExceptionView(
                            requireView().findViewById(R.id.layout_list_exception_view),
                            it.data?.status?.desc, isServerError = true, tag = method
                        )
                    }
                } else {
                    // The filter bar shows totalElements only when the fetched filter has
                    // isFilterApplied set to true.
                    updateFilterCount(filterParamForMethod?.isFilterApplied, it.data?.responseObject?.totalElements)
                    // A sort, filter or clear-all candidate replaces the shown filter only here,
                    // after success, so a failed attempt leaves filterParam unchanged.
                    if(filterParamForMethod != filterParam)
                        filterParam  = filterParamForMethod
                    challenges.clear()
                    it.data?.responseObject?.content?.let { content -> challenges.addAll(content) }
                    // The next load-more then adds one and requests page 1.
                    this.pageNo = 0
                    updateEndOfList(challenges)
                    updateAdapter()
                }
            } else {
                if (isSwipe) {
                    isSwipeRefresh = true
                    snackbar = showSnackbar(
                        requireView().findViewById(R.id.str_list), tag = method
                    )
                }
                else {
                    showExceptionView(
                        requireView().findViewById(R.id.layout_list_exception_view), tag = method
                    )
                }
            }
        }
    }

    /**
     * SORT_FILTER_LIST selects the candidate filter. FETCH_LIST, null and any other tag fall back
     * to the shown filter.
     */
    private fun getFilterForTag(method : String?) : ChallengeFilterParam? {
        return when(method) {
            SORT_FILTER_LIST -> {
                sortFilterParam
            }
            FETCH_LIST -> {
                filterParam
            }
            else -> filterParam
        }
    }

    private fun clearAllFilters() {
        // keeps the first three fields and resets every other filter field
        sortFilterParam = filterParam?.let {
            it.copy(it.component1(), it.sort, it.sortingIndex, null, null, null, null, null, null, null, null, null, false)
        }
        showProgressBar()
        logAnalytics(TAG, "Filter Clear All")
        fetchChallenges(0,isSwipe = true, method = SORT_FILTER_LIST)
    }

    /**
     * A pull reloads page 0 with the shown filter through the default FETCH_LIST tag and updates
     * the host count.
     */
    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
            .setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).setOnRefreshListener {
            requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
            fetchChallenges(0, isSwipe = true)
        }
    }


    /**
     * Sets up a vertical list with 8dp spacing and the empty-state view. It also registers the
     * adapter's load-more, item-click and action callbacks, which all index into challenges.
     */
    private fun setupRecyclerView() {
        mChallengeListRecyclerView = requireView().findViewById(R.id.rv_list)
        mChallengeListRecyclerView.layoutManager = LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false)
        // Runs before the empty view is attached so its text and image already match the status.
        updateEmptyState()
        mChallengeListRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
        mChallengeListRecyclerView.addItemDecoration(SpacingItemDecoration(mHelper.dpToPx(context2, 8f).toInt()))
        mChallengeHomeAdapter.setLoadMoreCallbacks(
            {
                // The counter moves forward before the request; fetchNextPage moves it back if the
                // load fails.
                pageNo += 1
                fetchNextPage(pageNo)
            },
            {
                // -1 means the click has no valid position, so nothing is called.
                if (it != -1) {
                    onItemClick?.invoke(
                        it,
                        challenges[it],
                        filterParam?.status
                    )
                }
            }
        )
        mChallengeHomeAdapter.setActionCallbacks(
            { position ->
                selectedPosition = position
                val item = challenges[position]
                // The host callback runs only when the item and its id are not null.
                item?.id?.toLong()?.let { onCloseClick?.invoke(it, position, item?.title) }
            },
            { position ->
                selectedPosition = position
                val item = challenges[position]
                item?.id?.toLong()?.let { onEditClick?.invoke(it, position, item?.title) }
            },
            { position ->
                selectedPosition = position
                val item = challenges[position]
                item?.id?.toLong()?.let { onDeleteClick?.invoke(it, position, item?.title) }
            }
        )
    }


    /**
     * Fills in the sort value from sortingIndex, using index 3 when none is set. It needs the view
     * model, so onCreate calls it after initViewModel.
     */
    private fun setSortParam() {
        filterParam?.let { it.sort = mChallengeListViewModel.getSortParam(it.sortingIndex ?: 3) }
    }

    /**
     * The first successful load attaches the adapter with setData. Later loads only call
     * notifyDataSetChanged because challenges was changed in place, and the status passed to
     * setData stays as it was at first attach.
     */
    private fun updateAdapter() {
        if (mChallengeListRecyclerView.adapter != null) {
            mChallengeHomeAdapter.notifyDataSetChanged()
        } else {
            mChallengeHomeAdapter.setData(
                challenges,
                challengeType,
                filterParam?.status
            )
            mChallengeListRecyclerView.adapter = mChallengeHomeAdapter
        }
    }

    private fun updateEmptyState() {
       when(filterParam?.status) {
           "SCHEDULED" -> {
               requireView().findViewById<TextView>(R.id.empty_tv).text= resources.getString(R.string.empty_state_challenge_scheduled)
               requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(context2,R.drawable.vector_idea_scheduled_empty))
           }
           "ACTIVE" -> {
               requireView().findViewById<TextView>(R.id.empty_tv).text= resources.getString(R.string.empty_state_challenge_active)
               requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(context2,R.drawable.vector_idea_active_empty))
           }
           "TODO" -> {
               requireView().findViewById<TextView>(R.id.empty_tv).text= resources.getString(R.string.empty_state_todo_active)
               requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(context2,R.drawable.vector_idea_active_empty))
           }
           "CLOSED" -> {
               requireView().findViewById<TextView>(R.id.empty_tv).text= if(challengeType == 0) resources.getString(R.string.empty_state_challenge_closed) else resources.getString(R.string.empty_state_todo_closed)
               requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(context2,R.drawable.vector_idea_closed_empty))
           }
           "DRAFT" -> {
               requireView().findViewById<TextView>(R.id.empty_tv).text= resources.getString(R.string.empty_state_challenge_draft)
               requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(context2,R.drawable.vector_idea_draft_empty))
           }
       }
    }

    private fun initViewModel() {
        // The list view model is scoped to this fragment. The count view model is scoped to the
        // activity, so fragments of the same activity share one instance.
        mChallengeListViewModel = ViewModelProvider(this, viewModelFactory).get(ChallengeListViewModel::class.java)
        mChallengeHomeViewModel = ViewModelProvider(activity2, viewModelFactory).get(ChallengeHomeViewModel::class.java)
        mChallengeListViewModel.setIdeaScope(challengeType)
        // Reads filterParam, so initFilterFromArguments must run before this.
        mChallengeListViewModel.setStatus(filterParam?.status)
    }

    private fun updateFilterCount(isFilterApplied: Boolean?, filterCount: Int?) {
        if(isFilterApplied == true) {
           requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count).visibility = View.VISIBLE
           requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count).setFilterCount(filterCount)
        }
        else requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count).visibility = View.GONE
    }

    /**
     * The CLOSE tag makes a snackbar retry re-run the close callback for selectedPosition.
     */
    fun showSnackbarForRetry(message: String? = null, retry: Boolean = false) {
        snackbar = showSnackbar(requireView().findViewById(R.id.str_list), message, isServerError = retry, tag = CLOSE)
    }

    fun getFilterParam () = filterParam

    /**
     * Fewer than 10 items, or a null list counted as 0, marks the end. For example 7 items stops
     * further load-more, while 10 items allows it.
     */
    fun updateEndOfList(challengeList: List<ContentItem?>?) {
        mChallengeHomeAdapter.setEndOfList(false)
        if ((challengeList?.size ?: 0) < 10) {
            mChallengeHomeAdapter.setEndOfList(true)
        }
    }
    /**
     * Reloads page 0 with the shown filter, without updating the host count.
     */
    fun onPostIdeaSuccess() {
        showProgressBar()
        logAnalytics(TAG,"Posting an idea to a Challenge Successful - refreshing the list")
        fetchChallenges(0, isSwipe = true, updateCount = false, method = FETCH_LIST)
    }

    /**
     * Shows the progress bar rather than the swipe spinner, and updates the host count.
     */
    fun updateFilterLog(log: String) {
        showProgressBar()
        logAnalytics(TAG,log)
        fetchChallenges(0, isSwipe = true)
    }

    /**
     * Shows the swipe spinner and updates the host count.
     */
    fun refreshWithLog(log : String) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = true
        logAnalytics(TAG,log)
        fetchChallenges(0, isSwipe = true)
    }

    /**
     * Same as refreshWithLog except the host count callback is skipped.
     */
    fun refreshWithCount(log : String = "Update of count happened and the list will be updates") {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = true
        logAnalytics(TAG,log)
        fetchChallenges(0, isSwipe = true, updateCount = false)
    }

    fun setOnCloseClick(onCloseClick: ((Long, Int, String?) -> Unit)?) {
        this.onCloseClick = onCloseClick
    }

    fun setOnFilterChange(onFilterChange: ((String) -> Unit)?) {
        this.onFilterChange = onFilterChange
    }
    fun setOnDeleteClick(onDeleteClick : ((Long, Int, String?) -> Unit)?) {
        this.onDeleteClick = onDeleteClick
    }

    fun setOnItemClick(onItemClick : ((Int, ContentItem?, String?) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    /**
     * Called from the exception view's retry. name is the tag the failed reload passed, so the
     * same filter is used. The host count is updated only when the shared count view model has no
     * count selected.
     */
    override fun onRetryWithName(name: String?) {
        logError(TAG, "onRetryButtonClick", name, lifecycle.currentState)
        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        fetchChallenges(0, isSwipe = false, updateCount = !mChallengeHomeViewModel.countSelected, method = name)
    }

    fun setFilterParam(filterParam: ChallengeFilterParam?) {
        this.filterParam = filterParam
    }

    fun setOnEditClick(onEditClick: ((Long, Int, String?) -> Unit)?) {
        this.onEditClick = onEditClick
    }


    /**
     * CLOSE and DELETE repeat the host action for selectedPosition and stop there. Any other tag
     * acts only while a snackbar exists: a failed reload runs again with the same tag, or the next
     * page is fetched again.
     */
    override fun onSnackRetryWithName(tag: String?) {
        when (tag) {
            CLOSE -> {
                logError(TAG, "SnackBar RetryClick", CLOSE , lifecycle.currentState)
                val item = challenges[selectedPosition]
                item?.id?.toLong()
                    ?.let { onCloseClick?.invoke(it, selectedPosition, challenges[selectedPosition]?.title) }
                return
            }
            DELETE -> {
                logError(TAG, "SnackBar RetryClick", DELETE , lifecycle.currentState)
                val item = challenges[selectedPosition]
                item?.id?.toLong()
                    ?.let { onDeleteClick?.invoke(it, selectedPosition, challenges[selectedPosition]?.title) }
                return
            }
        }
        if (snackbar != null) {
            if (isSwipeRefresh) {
                logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = true
                fetchChallenges(0, isSwipe = true, updateCount = !mChallengeHomeViewModel.countSelected, method = tag)
            } else {
                logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                // The failed load already moved pageNo back, so adding one requests the same page.
                // For example, if page 2 fails, pageNo returns to 1 and this retry asks for page 2
                // again.
                this.pageNo += 1
                fetchNextPage(pageNo)
            }
        }
    }

    /**
     * Opens the sort sheet with the current sortingIndex selected. A pick builds a candidate
     * filter from filterParam with the new sort and index, then reloads with SORT_FILTER_LIST. If
     * filterParam is null, the candidate is null.
     */
    fun launchSortPicker() {
        val values = mChallengeListViewModel.sortLabels
        val sortDialog = SortBottomSheetDialogFragment.FACTORY.newInstance(
            values,
            selectedValue = filterParam?.sortingIndex
        )
        showDialogFragment(sortDialog, fragmentManager, TAG_SORT_BOTTOMSHEET)
        sortDialog.setOnItemSelected {
            sortDialog.dismiss()
            showProgressBar()
            sortFilterParam = filterParam?.copy(sort = mChallengeListViewModel.getSortParam(it) , sortingIndex =  it)
            logAnalytics(TAG,"Sorting Applied")
            fetchChallenges(0, isSwipe = true, method = SORT_FILTER_LIST)
        }
    }


    /**
     * Opens the filter screen with the shown filter. onActivityResult handles the result under
     * REQUEST_CODE.
     */
    fun launchFilter() {
        val intent = Intent(context2, ChallengeFilterActivity::class.java)
        intent.putExtra(FILTER_PARAM,filterParam )
        startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * The DELETE tag makes a snackbar retry re-run the delete callback for selectedPosition.
     */
    fun showDeleteSnackbar(desc: String? = null, retry: Boolean = false) {
        snackbar = showSnackbar(requireView().findViewById(R.id.str_list), desc, isServerError = retry, tag = DELETE)
    }


    /**
     * Only an OK result for REQUEST_CODE that carries a non-null filter starts a reload. That
     * filter becomes the candidate and replaces filterParam only if the load succeeds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK  && requestCode == REQUEST_CODE) {
            val filterParam = data?.extras?.getParcelable<ChallengeFilterParam>(FILTER_PARAM)
            if(filterParam != null) {
                showProgressBar()
                sortFilterParam = filterParam
                logAnalytics(TAG,"Filter Applied")
                fetchChallenges(0, isSwipe = true, method = SORT_FILTER_LIST)
            }
        }
    }


    /**
     * The order matters: the arguments give the filter, the view models read its status, and the
     * sort is then derived through the list view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFilterFromArguments()
        initViewModel()
        setSortParam()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_list_home, container, false)
    }

    /**
     * setupRecyclerView must come first because updateAdapter reads the lateinit RecyclerView. The
     * first load does not update the host count.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        fetchChallenges(pageNo = 0, updateCount = false)
        setupSwipeRefresh()
        requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count).setClearAllButtonClickListener { clearAllFilters() }
    }

    /**
     * When the argument is missing, the default ChallengeFilterParam stays in place.
     */
    private fun initFilterFromArguments() {
        arguments?.getParcelable<ChallengeFilterParam>(FILTER_PARAM)?.let {
            filterParam = it
        }
    }

    /**
     * FETCH_LIST and SORT_FILTER_LIST choose which filter a reload uses. CLOSE and DELETE route
     * snackbar retries to host actions, and REQUEST_CODE identifies the filter screen's result.
     */
    companion object {
        private val TAG: String = ChallengeHomeFragment::class.java.simpleName
        private const val FETCH_LIST = "fetchList"
        private const val SORT_FILTER_LIST = "sortFilterList"
        private const val CLOSE = "close"
        private const val DELETE = "delete"
        private const val FILTER_PARAM = "FILTER_PARAM"
        private const val REQUEST_CODE = 2000
        private const val TAG_SORT_BOTTOMSHEET = "SortBottomSheetDialogFragment"
    }

}
