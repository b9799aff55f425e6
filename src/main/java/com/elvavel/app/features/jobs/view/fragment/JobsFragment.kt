/*
 * Shows a paged list of jobs. Page 0 loads when the view is created, and later pages load when the
 * adapter's load-more callback fires. Both paths observe the view model's getJobList result, and
 * only a status code of 1000 counts as success. A null result, an error result or any other code
 * shows a snackbar or the exception view, tagged with the request kind so the retry handlers can
 * run it again. Sort, filter and clear-all changes are staged in sortFilterParams and fetched
 * under the "sortFilterList" tag. filterParams only takes them over after that fetch succeeds, so
 * a failed change leaves the previous filters in use.
 */
package com.elvavel.app.features.jobs.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.jobs.model.common.JobFilterParams
import com.elvavel.app.features.jobs.model.joblist.JobListContentItem
import com.elvavel.app.features.jobs.view.activity.JobFilterActivity
import com.elvavel.app.jobs.adapter.JobListAdapter
import com.elvavel.app.jobs.viewmodel.JobListViewModel
import kotlinx.android.synthetic.main.fragment_list_home.*
import javax.inject.Inject

class JobsFragment : BaseFragment(TAG) {

    companion object {
        private val TAG = JobsFragment::class.java.simpleName
    }

    private lateinit var mJobsListRecyclerView: EmptyRecyclerView
    private var snackbar: Snackbar? = null
    private lateinit var mJobsListViewModel: JobListViewModel
    /**
     * Index of the last page requested. It goes up before each next-page load and down again when
     * that load fails, so a retry asks for the same page.
     */
    private var pageNo = 0
    /**
     * Tells onSnackRetryWithName which kind of request the snackbar came from: a refresh of page 0
     * (true, set by fetchJobs failures with isRefresh) or a next-page load (false, set by
     * fetchNextPage failures).
     */
    private var isSwipeRefresh = false
    private var itemClickListener: ((Int, JobListContentItem) -> Unit)? = null
    private var totalCountListener: ((Int) -> Unit)? = null
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var mJobsHomeAdapter: JobListAdapter
    /**
     * Handed to the adapter once in refreshAdapter; after that, changes are only announced through
     * notify calls, and click positions index straight into this list.
     */
    private var jobList = arrayListOf<JobListContentItem>()
    /**
     * Filters of the list on screen. They start from the FILTER_PARAM argument and are replaced
     * only after a successful first-page fetch with different params.
     */
    private var filterParams: JobFilterParams? = JobFilterParams()
    /**
     * Pending filters from sorting, the filter screen or clear-all, read only by fetches tagged
     * "sortFilterList".
     */
    private var sortFilterParams: JobFilterParams? = JobFilterParams()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before the view exists, so the first fetch in onViewCreated already
        // uses any filters passed in.
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_list_home, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupSwipeRefresh()
        // isRefresh is false here, so a failure shows the full exception view instead of a
        // snackbar.
        fetchJobs(0, false, "fetchList")

        layout_filter_count.setClearAllButtonClickListener {
            clearAllFilters()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Appends one page to jobList using the committed filterParams. On any failure it rolls pageNo
     * back and shows a snackbar tagged "fetchList" with isSwipeRefresh false, so a snackbar retry
     * comes back here for the same page.
     */
    private fun fetchNextPage(pageNo: Int) {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        // The adapter is flagged with setEndReached(true) while this request runs, and set back to
        // false as soon as any result arrives.
        mJobsHomeAdapter.setEndReached(true)
        UiExtensions.logError(
            TAG,
            "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState
        )
        mJobsListViewModel.getJobList(pageNo, filterParams)
            .observe(this) { result ->
                mJobsHomeAdapter.setEndReached(false)
                UiExtensions.logError(
                    TAG,
                    "pageNo : $pageNo", "statusCode: ${result?.data?.status?.code} FetchNextPage", lifecycle.currentState
                )
                // Example: the load-more callback raised pageNo from 1 to 2 and the request fails,
                // so pageNo returns to 1 and the snackbar retry's ++pageNo asks for page 2 again.
                if (result == null || result.isError)
                {
                    // throwable case
                    this.pageNo--
                    isSwipeRefresh = false
                    snackbar = showSnackbar(
                        str_list,
                        getString(R.string.unable_to_load_data), tag = "fetchList"
                    )
                } else {
                    if (result.data?.status?.code == 1000)
                    {
                        val list = result.data?.responseObject?.content
                        // Taken before the append, this count is where the new rows begin. With 20
                        // items and a 10-item page, positions 20 to 29 are reported as inserted.
                        val newPageStart = mJobsHomeAdapter.itemCount
                        if (list != null) {
                            jobList.addAll(list)
                        }
                        // Only this page's size is checked here, not the whole list's.
                        updatePagination(list)
                        if (list.isNullOrEmpty()) {
                            mJobsHomeAdapter.notifyItemRemoved(newPageStart)
                        } else {
                            mJobsHomeAdapter.notifyItemRangeInserted(newPageStart, list.size)
                        }
                    }
                    else{
                        // exception case
                        this.pageNo--
                        isSwipeRefresh = false
                        snackbar = showSnackbar(
                            str_list,
                            result.data?.status?.desc, isServerError = true, tag = "fetchList"
                        )
                    }
                }
            }
    }

    private fun readArguments() {

        arguments?.let { bundle ->
            val filterData = bundle.getParcelable<JobFilterParams>("FILTER_PARAM")
            filterData?.let {
                filterParams = it
            }

        }
    }


    /**
     * Picks the params for a request kind. Tags other than the two named ones fall back to the
     * committed filterParams.
     */
    private fun getFilterParamsFor(tag: String?): JobFilterParams? {
        return when (tag) {
            "fetchList" -> filterParams
            "sortFilterList" -> sortFilterParams
            else -> filterParams
        }
    }


    /**
     * Loads page 0 and replaces the whole list. isRefresh decides how a failure is shown: a
     * snackbar over the list when true, the exception view when false. The tag selects the filters
     * and travels with the error so retries reuse them.
     */
    private fun fetchJobs(pageNo: Int, isRefresh: Boolean, tag: String?) {
        val finalFilterParam = getFilterParamsFor(tag)
        if (isRefresh) {
            UiExtensions.logError(
                TAG,
                "pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState
            )
        } else {
            UiExtensions.logError(
            TAG,
            "pageNo : $pageNo", "GetInitialData", lifecycle.currentState
            )
        }
        mJobsHomeAdapter.setEndReached(true)
        snackbar?.let {
            UiExtensions.dismissSnackbar(
                it
            )
        }
        // Any earlier exception view is hidden first, so only this request's outcome is shown.
        layout_list_exception_view.visibility =
            View.GONE
        mJobsListViewModel.getJobList(pageNo, finalFilterParam)
            .observe(this) { result ->
                hideProgressBar()
                if (str_list.isRefreshing) {
                    str_list.isRefreshing =
                        false
                }
                mJobsHomeAdapter.setEndReached(false)
                rv_custom_loader.visibility =
                    View.GONE

                if (isRefresh){
                    UiExtensions.logError(TAG, "pageNo : $pageNo", "statusCode: ${result?.data?.status?.code} SwipeToRefresh", lifecycle.currentState)
                }
                else{
                    UiExtensions.logError(TAG, "pageNo : $pageNo", "statusCode: ${result?.data?.status?.code} GetInitialData", lifecycle.currentState)
                }

                if (result == null || result.isError)
                {
                    // throwable case
                    if (isRefresh) {
                        isSwipeRefresh = true
                        snackbar = showSnackbar(
                            str_list,
                            tag = tag
                        )
                    } else {
                        showEmptyView(
                            layout_list_exception_view,
                            tag = tag
                        )
                    }
                }

                else{
                    if (result.data?.status?.code == 1000)
                    {
                        // The filter count bar reflects the params just fetched, showing
                        // totalElements only when isFilterApplied is true.
                        val isShowFilterLayout = finalFilterParam?.isFilterApplied
                        val totalSize = result.data?.responseObject?.totalElements
                        // update filter count
                        updateFilterCount(isShowFilterLayout, totalSize)
                        // This is where staged sort or filter params become the committed ones. On
                        // failure this line is never reached, so filterParams keeps its old value.
                        if (finalFilterParam != filterParams){
                            filterParams = finalFilterParam
                        }
                        jobList.clear()
                        result.data?.responseObject?.content?.let {
                            jobList.addAll(it)
                        }
                        // A new first page resets pagination, so the next load-more asks for page
                        // 1.
                        this.pageNo = 0
                        updatePagination(jobList)
                        refreshAdapter()
                        // A missing total is reported to the listener as 0.
                        totalCountListener?.invoke(result.data?.responseObject?.totalElements ?: 0)
                    }
                    else{
                        // exception case
                        if (isRefresh) {
                            isSwipeRefresh = true
                            snackbar = showSnackbar(
                                str_list,
                                result.data?.status?.desc?:getString(R.string.something_went_wrong),
                                isServerError = true,
                                tag = tag
                            )
                        } else {
                            showEmptyView(
                                layout_list_exception_view,
                                result.data?.status?.desc,
                                isServerError = true,
                                tag = tag
                            )
                        }
                    }

                }
            }
    }

    /**
     * The cleared copy goes to sortFilterParams, so the current filters stay committed until the
     * cleared fetch succeeds. If filterParams is null, the staged params are null too.
     */
    private fun clearAllFilters() {
        // Keeps the first three fields and resets every remaining filter field
        sortFilterParams = filterParams?.let {
            it.copy(
                it.component1(), it.component2(), it.component3(),
                null, null, null, null, null, null, null, null, null, null, null, null,
                false
            )
        }
        showProgressBar()
        UiExtensions.showDialog(TAG, "Filter Clear All")
        // isRefresh is true, so a failure shows a retryable snackbar and keeps the current list
        // visible.
        fetchJobs(0, true, "sortFilterList")
    }

    private fun setupSwipeRefresh() {
        str_list
            .setColorSchemeResources(
            R.color.colorAccent
        )
        str_list.setOnRefreshListener {
            layout_list_exception_view.visibility =
                View.GONE
            // Pull-to-refresh reloads page 0 with the committed filters, not with any staged ones.
            fetchJobs(0, true, "fetchList")
        }
    }


    private fun setupRecyclerView() {
        mJobsListRecyclerView = rv_list
        mJobsListRecyclerView.setLayoutManager(
            LinearLayoutManager(
                fragmentContext, RecyclerView
                    .VERTICAL, false
            )
        )
        setupEmptyView()
        mJobsListRecyclerView.setEmptyStateToRecyclerView(layout_list_empty_view)
        mJobsListRecyclerView.addItemDecoration(
            DividerItemDecoration(
                mJobsListRecyclerView
                    .getContext(), RecyclerView.VERTICAL
            )
        )
        // The first callback is the load-more trigger and the second is the row click handler.
        mJobsHomeAdapter.setCallbacks(
            {
                // pageNo is raised before the request, and fetchNextPage lowers it again if the
                // load fails.
                pageNo++
                fetchNextPage(pageNo)
            },
            { position ->
                if (position != RecyclerView.NO_POSITION) {
                    // The position indexes jobList directly, so a NO_POSITION value (-1) must be
                    // filtered out first.
                    itemClickListener?.invoke(position, jobList[position])
                }
            }
        )
    }

    /**
     * The first successful load attaches the adapter with jobList, and later loads only notify it,
     * because jobList has already been changed in place.
     */
    private fun refreshAdapter() {
        if (mJobsListRecyclerView.getAdapter() != null) {
            mJobsHomeAdapter.notifyDataSetChanged()
        } else {
            mJobsHomeAdapter.setItems(jobList)
            mJobsListRecyclerView.setAdapter(mJobsHomeAdapter)
        }
    }

    private fun setupEmptyView() {
        empty_tv.text = resources.getString(R.string.empty_state_jobs)
        empty_iv.setImageDrawable(
            ContextCompat.getDrawable(
                fragmentContext,
                R.drawable.vector_job_empty
            )
        )
    }

    /**
     * Shows the filter count bar only when isApplied is exactly true. Both null and false hide it,
     * and count is passed through even when null.
     */
    private fun updateFilterCount(isApplied: Boolean?, count: Int?) {
        if (isApplied == true) {
            layout_filter_count.visibility = View.VISIBLE
            layout_filter_count
                .setFilterCount(count)
        } else {
            layout_filter_count.visibility = View.GONE
        }
    }

    private fun initViewModel() {
        mJobsListViewModel = ViewModelProvider(this, viewModelFactory).get(JobListViewModel::class.java)
    }


    /**
     * A page of fewer than 10 items (null and empty count as 0) leaves setLoading(true). For
     * example, 7 items gives true and 10 items gives false.
     */
    fun updatePagination(list: List<JobListContentItem>?) {

        mJobsHomeAdapter.setLoading(false)

        if ((list?.size ?: 0) < 10) {
            mJobsHomeAdapter.setLoading(true)
        }
    }

    fun setTotalCountListener(listener: ((Int) -> Unit)?) {
        totalCountListener = listener
    }

    fun setItemClickListener(listener: ((Int, JobListContentItem) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Opens the sort sheet with the committed sortingIndex as the current choice. A pick is staged
     * in sortFilterParams and fetched as a refresh.
     */
    fun showSortDialog() {
        val sortBottomSheetDialogFragment =
            SortBottomSheetDialogFragment.newInstance(mJobsListViewModel.getSortOptions(), filterParams?.sortingIndex)
        UiExtensions.showDialogFragment(
            sortBottomSheetDialogFragment,
            this.fragmentManager,
            "SortBottomSheetDialogFragment"
        )
        // The selection listener is set after the sheet is shown, and it dismisses the sheet
        // before any loading starts.
        sortBottomSheetDialogFragment.setOnItemSelected {
            sortBottomSheetDialogFragment.dismiss()
            showProgressBar()
            // The copy changes only sort and sortingIndex, so filters already applied carry over
            // into the sorted request.
            sortFilterParams = filterParams?.copy(sort = mJobsListViewModel.toSortQuery(it), sortingIndex = it)
            UiExtensions.showDialog(TAG, "Sorting Applied")
            fetchJobs(pageNo = 0, isRefresh = true, tag = "sortFilterList")
        }
    }

    fun openFilterScreen() {
        val iApplyFilterScreen = Intent(fragmentContext, JobFilterActivity::class.java)
        iApplyFilterScreen.putExtra("FILTER_PARAM", filterParams)
        // Request code 2000 is the value onActivityResult checks before reading the returned
        // filters.
        startActivityForResult(iApplyFilterScreen, 2000)
    }

    /**
     * Retry from the exception view. That view only appears for failures with isRefresh false, so
     * the request is repeated the same way, with the failing request's tag choosing the filters
     * again.
     */
    override fun onRetryWithName(buttonTag: String?) {
        UiExtensions.logError(
            TAG,
            "onRetryButtonClick", buttonTag, lifecycle.currentState
        )
        rv_custom_loader.visibility = View.VISIBLE
        fetchJobs(0, false, buttonTag)
    }


    override fun onSnackRetryWithName(snackTag: String?) {
        // Only the two list tags are handled, and only while a snackbar has been stored.
        if ((snackTag == "fetchList" || snackTag == "sortFilterList") && snackbar != null) {
            if (isSwipeRefresh) {
                UiExtensions.logError(
                    TAG,
                    "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState
                )
                str_list.isRefreshing = true
                // The refresh indicator is turned on by hand, because this reload starts from the
                // snackbar and not from a swipe.
                fetchJobs(0, true, snackTag)
            } else {
                UiExtensions.logError(
                    TAG,
                    "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState
                )
                // The prefix increment re-requests the page that the failed fetchNextPage rolled
                // pageNo back from.
                fetchNextPage(++pageNo)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 2000 that carries data is used. A cancelled filter screen
        // leaves the list and both param sets unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000 && data != null) {
            val extras = data.extras
            if (extras != null) {
                val selectedFilterData = extras.getParcelable<JobFilterParams>("FILTER_PARAM")
                if (selectedFilterData != null) {
                    showProgressBar()
                    // The returned filters are staged, not committed; fetchJobs commits them only
                    // if the reload succeeds.
                    sortFilterParams = selectedFilterData
                    UiExtensions.showDialog(TAG, "Filter Applied")
                    fetchJobs(pageNo = 0, isRefresh = true, tag = "sortFilterList")
                }
            }
        }
    }
}
