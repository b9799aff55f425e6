/*
 * Shows a user's ESOP award history as a paged list with pull-to-refresh, and opens edit and
 * history dialogs for a chosen row. loadPage fetches page 0 from the view model, replaces
 * historyItems and binds the adapter. The adapter's load-more callback raises pageNo and calls
 * fetchNextPage, which appends rows and notifies only the inserted range. Both paths treat a null
 * result, an error flag or any status code other than 1000 as failure. On failure they show an
 * exception view or a snackbar whose tag decides what onSnackRetryWithName runs again. Each
 * history request calls setAllLoaded(true) before it starts and setAllLoaded(false) when its
 * response arrives.
 */
package com.elvavel.app.features.userprofile.view.fragment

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
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.userprofile.model.esops.ESOPsHistoryContentItem
import com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapter
import com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardESOPsDialogFragment
import com.elvavel.app.userprofile.viewmodel.EsopsViewModel as FinanceHistoryActivityViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

/**
 * historyItems, pageNo and selectedPosition are shared state. The list callbacks, the dialogs and
 * the retry handlers all read or change them.
 */
class ESOPSFragment : BaseFragment(TAG) {

    /**
     * Injected, so it already exists when setupRecyclerView gives it callbacks and bindAdapter
     * attaches it.
     */
    @Inject
    lateinit var mSalaryRevisionAdapter: CompensationHistoryAdapter
    /**
     * Created in initViewModel during onCreate, so every later method may use it.
     */
    private lateinit var mFinanceHistoryActivityViewModel: FinanceHistoryActivityViewModel


    private var snackbar: Snackbar? = null
    /**
     * Holds the last page number requested. onLoadMore and the snackbar retry raise it before
     * fetchNextPage, a failed next page lowers it again, and a successful loadPage sets it back to
     * 0.
     */
    private var pageNo: Int = 0
    /**
     * Stays 0 when the fragment has no arguments or no "Id" entry, and that 0 is then sent with
     * every request.
     */
    private var userId: Long = 0
    /**
     * Holds the row index of the last edit, history or attachment click, and stays null until the
     * first click. fetchEsopInfo reads it to fill the edit dialog.
     */
    private var selectedPosition: Int? = null
    private var errorShown: Boolean = false
    /**
     * Holds the type of the last row opened for editing. The "fetch" snackbar retry needs it to
     * reopen the same dialog.
     */
    private var lastType: String? = null

    /**
     * Given to the adapter once in bindAdapter. After that, loads clear and refill this same list
     * in place and only send notify calls, so the list is never reassigned.
     */
    private val historyItems =
        mutableListOf<ESOPsHistoryContentItem?>()  // Always hold current data
    private lateinit var mHistoryListRecyclerView: EmptyRecyclerView
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    companion object {
        /**
         * Passed to BaseFragment and used as the tag for all debug logging here.
         */
        private val TAG: String = SalaryRevisionFragment::class.java.simpleName
    }

    /**
     * Requests one more page and appends it after the rows already loaded. The caller must raise
     * pageNo first.
     */
    private fun fetchNextPage(pageNo: Int) {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        // Any open snackbar is dismissed above, so a stale retry cannot fire while this page
        // loads.
        mSalaryRevisionAdapter.setAllLoaded(true)
        UiExtensions.logDebug(TAG, "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)
        mFinanceHistoryActivityViewModel.getEsopsHistory(page = pageNo, userId = this.userId).observe(
            this
        )
        {
            mSalaryRevisionAdapter.setAllLoaded(false)
            UiExtensions.logDebug(
                TAG,
                "pageNo : $pageNo",
                "statusCode: ${it?.data?.status?.code} FetchNextPage"
                , lifecycle.currentState
            )
            // 1000 marks a successful response
            if (it == null || it.isError || it.data?.status?.code != 1000) {
                // A response that arrived without an error flag but with a bad code shows the
                // server's description and offers retry. A null or error result shows the generic
                // message instead.
                if (it != null && !it.isError) {
                    // Undoes the increment so that a retry requests the same page again. If page 2
                    // fails, pageNo goes back to 1, and the retry raises it to 2.
                    this.pageNo = this.pageNo.minus(1)
                    errorShown = false
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById(R.id.str_list),
                        it.data?.status?.desc,
                        isRetry = true,
                        tag = "fetchNextPage"
                    )
                } else {
                    this.pageNo = this.pageNo.minus(1)
                    errorShown = false
                    snackbar = getString(R.string.unable_to_load_data).let { desc ->
                        showApiExceptionOnSnackBar(
                            requireView().findViewById(R.id.str_list),
                            desc,
                            tag = "fetchNextPage"
                        )
                    }
                }
                return@observe
            }

            val content = it?.data?.responseObject?.content
            // Read before the append, so it is the adapter's count from before the new rows. With
            // 20 rows and a 10-item page, the insertion covers positions 20 to 29.
            val curretIndex = mSalaryRevisionAdapter.itemCount
            content?.let { newItems ->
                historyItems.addAll(newItems)
            }
            // Only this page's size is checked here, not the size of the whole list.
            updateLoadMoreState(content)
            if (!content.isNullOrEmpty()) {
                mSalaryRevisionAdapter.notifyItemRangeInserted(curretIndex, content.size)
            } else {
                // A null or empty page inserts nothing, so only the item at the old count is
                // refreshed.
                mSalaryRevisionAdapter.notifyItemChanged(curretIndex)
            }
        }
    }

    private fun readArguments() {
        arguments?.let {
            // Bundle.getLong gives 0 when the key is missing.
            userId = it.getLong("Id")
        }
    }

    /**
     * Loads the current and vested ESOP holdings, then opens the edit dialog for the row in
     * selectedPosition. The type comes from that row.
     */
    private fun fetchEsopInfo(type: String) {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        showProgressBar()
        mFinanceHistoryActivityViewModel.getEsopsInfo(userId = this.userId).observe(this)
        {
            hideProgressBar()
            // Unlike the history paths, this failure always offers retry, under the tag "fetch".
            // That retry reuses lastType.
            if (it.isError || it.data?.status?.code != 1000) {
                snackbar = showApiExceptionOnSnackBar(
                    requireView().findViewById(R.id.str_list),
                    it?.data?.status?.desc,
                    duration = Snackbar.LENGTH_LONG,
                    isRetry = true,
                    tag = "fetch"
                )
                return@observe
            }
            // Both holdings come from this response. The award fields below come from the locally
            // cached row.
            val currentESOP = it?.data?.responseObject?.currentESOPHolding?.value
            val vestedESOP = it?.data?.responseObject?.vestedESOPHolding?.value
            var historicalId: Long? = null
            var awardGivenOn: Long? = null
            var awardTotalShare: Long? = null
            // A valid selected row supplies its id, total and grant time. An index of -1, an index
            // past the end of the list, or no selection at all gives id 0 and null award fields.
            selectedPosition?.let { position ->
                if (historyItems.size > position && position != -1) {
                    historicalId = historyItems.get(position)?.id?.toLong()
                    awardTotalShare = historyItems.get(position)?.total?.toLong()
                    awardGivenOn = historyItems.get(position)?.givenOn
                } else {
                    historicalId = 0
                    awardTotalShare = null
                    awardGivenOn = null
                }
            } ?: run {
                historicalId = 0
                awardTotalShare = null
                awardGivenOn = null
            }


            val dialogFragment =
                EditAwardESOPsDialogFragment.newInstance(
                    userId = userId,
                    type = type,
                    currentEsopHolding = currentESOP,
                    vestedEsopHolding = vestedESOP,
                    id = historicalId,
                    totalEsops = awardTotalShare,
                    awardedOnMillis = awardGivenOn
                )
            // A successful save in the dialog triggers a refresh from page 0. The refresh flag
            // keeps any error in a snackbar instead of hiding the list.
            dialogFragment
                .setNoArgumentEventListener {
                    loadPage(
                        pageNo = 0,
                        isSwipeToRefresh = true,
                        tag = "fetchList"
                    )
                }
            dialogFragment.show(childFragmentManager, "EditAwardESOPsDialogFragment")
        }
    }

    /**
     * Replaces the whole list with the given page. isSwipeToRefresh decides whether a failure
     * hides the list behind an exception view or shows a snackbar over the rows already there.
     */
    private fun loadPage(pageNo: Int, isSwipeToRefresh: Boolean = false, tag: String = "fetchList") {

        if (isSwipeToRefresh)
            UiExtensions.logDebug(
                TAG,
                "pageNo : $pageNo",
                "SwipeToRefresh",
                lifecycle.currentState
            )
        else UiExtensions.logDebug(
            TAG,
            "pageNo : $pageNo",
            "GetInitialData",
            lifecycle.currentState
        )


        mSalaryRevisionAdapter.setAllLoaded(true)

        // A previous retry snackbar is dismissed and the exception view is hidden before the
        // request, so only this load's outcome is shown.
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        mFinanceHistoryActivityViewModel.getEsopsHistory(pageNo, userId = this.userId).observe(this)
        {
            hideProgressBar()
            // Ends the pull-to-refresh spinner whatever the outcome, including when the refresh
            // came from code rather than a gesture.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = false
            }
            mSalaryRevisionAdapter.setAllLoaded(false)
            requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
            if (isSwipeToRefresh) {
                UiExtensions.logDebug(
                    TAG,
                    "pageNo : $pageNo",
                    "statusCode: ${it?.data?.status?.code} SwipeToRefresh",
                    lifecycle.currentState
                )
            } else {
                UiExtensions.logDebug(
                    TAG,
                    "pageNo : $pageNo",
                    "statusCode: ${it?.data?.status?.code} GetInitialData",
                    lifecycle.currentState
                )
            }

            if (it == null || it.isError || it.data?.status?.code != 1000) {

                // On the first load there are no rows yet, so the full exception view is shown. On
                // a refresh, a snackbar keeps the existing rows visible.
                if (!isSwipeToRefresh) {
                    if (it != null && !it.isError) {
                        showExceptionView(
                            requireView().findViewById(R.id.layout_list_exception_view),
                            message = it.data?.status?.desc,
                            isServerError = true,
                            tag = tag
                        )
                    } else {
                        showExceptionView(
                            requireView().findViewById(R.id.layout_list_exception_view),
                            tag = tag
                        )
                    }
                } else {
                    // Server errors fall back to the something_went_wrong text when the server
                    // gave no description.
                    errorShown = true
                    snackbar = if (it != null && !it.isError) {
                        showApiExceptionOnSnackBar(
                            requireView().findViewById(R.id.str_list),
                            it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isRetry = true,
                            tag = tag
                        )
                    } else {
                        showApiExceptionOnSnackBar(
                            requireView().findViewById(R.id.str_list),
                            tag = tag
                        )
                    }
                }
                return@observe
            }

            val content = it?.data?.responseObject?.content
            // Clearing before adding means a null content leaves an empty list, which the empty
            // view then covers.
            historyItems.clear()
            content?.let { newItems ->
                historyItems.addAll(newItems)
            }
            // Resets paging so the next load-more asks for page 1.
            this.pageNo = 0
            // After the clear, historyItems holds exactly this page, so its size decides whether
            // more pages may load.
            updateLoadMoreState(historyItems)
            bindAdapter()
        }
    }

    private fun setupSwipeRefresh() {
        // Pulling the list hides the exception view and reloads page 0 as a refresh, so a failure
        // shows as a snackbar.
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
            .setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).setOnRefreshListener {
            requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
            loadPage(pageNo = 0, isSwipeToRefresh = true, tag = "fetchList")
        }
    }

    /**
     * Must run after the view exists, because loadPage's bindAdapter uses
     * mHistoryListRecyclerView.
     */
    private fun setupRecyclerView() {
        mHistoryListRecyclerView = requireView().findViewById(R.id.rv_list)
        mHistoryListRecyclerView.layoutManager = LinearLayoutManager(
            context2, LinearLayoutManager.VERTICAL, false
        )
        setupEmptyView()
        mHistoryListRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
        mHistoryListRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(context2, 16f).toInt()
            )
        )
        // onLoadMore raises pageNo before fetching. fetchNextPage undoes that raise if the page
        // fails.
        mSalaryRevisionAdapter.setLoadCallbacks(
            onLoadMore = {
                pageNo += 1
                fetchNextPage(pageNo = pageNo)
            },
            onLoadFailed = {
            }
        )

        // Editing opens only for a row that has both an id and a type. The type is kept in
        // lastType for the "fetch" retry.
        mSalaryRevisionAdapter.setClickListeners(editListener = {
            selectedPosition = it
            historyItems.get(it)?.id?.toLong()?.let { _ ->
                historyItems.get(it)?.type?.let {
                    this.lastType = it
                    fetchEsopInfo(type = it)
                }
            }
        }, historyListener = {
            selectedPosition = it
            if (snackbar?.isShown == true) {
                // Dismissed so a stale retry snackbar does not stay over the history dialog.
                snackbar?.dismiss()
            }
            historyItems.get(it)?.id?.toLong()?.let { historicalId ->
                FinanceHistoryDialogFragment.newInstance(
                    userId,
                    historicalId.toString(),
                    "ESOP"
                ).show(childFragmentManager, "FinanceHistoryDialogFragment")
            }
        }, attachmentListener = {
            selectedPosition = it
            historyItems.get(it)?.id?.toLong()?.let { _ ->

            }
        })

    }

    /**
     * Any non-null sort value shows the progress bar and reloads page 0 as a refresh. Errors then
     * go to a snackbar instead of replacing the list.
     */
    private fun observeViewModel() {
        mFinanceHistoryActivityViewModel.esopsSort.observe(this) { position ->
            if (position != null) {
                showProgressBar()
                loadPage(0, true, tag = "fetchList")
            }
        }
    }

    /**
     * The first call sets history type 1, hands over historyItems and attaches the adapter. Later
     * calls only send a full data-changed notice, because the list was already changed in place.
     */
    private fun bindAdapter() {
        if (mHistoryListRecyclerView.adapter != null) {
            mSalaryRevisionAdapter.notifyDataSetChanged()
        } else {
            mSalaryRevisionAdapter.setHistoryType(1)
            mSalaryRevisionAdapter.setEsopItems(historyItems)
            mHistoryListRecyclerView.adapter = mSalaryRevisionAdapter
        }
    }

    private fun setupEmptyView() {
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.empty_state_jobs)
        requireView().findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    context2, R.drawable.vector_job_empty
                )
            )
    }

    /**
     * The owner is activity2, not this fragment, so the ViewModel, and esopsSort with it, lasts
     * longer than this fragment.
     */
    private fun initViewModel() {
        mFinanceHistoryActivityViewModel = ViewModelProvider(
            activity2, viewModelFactory
        )[FinanceHistoryActivityViewModel::class.java]
    }

    /**
     * Calls setLoading(false), then calls setLoading(true) when the page has fewer than 10 items.
     * A page of 10 leaves it false, while 7 items or a null page (counted as 0) set it true.
     */
    fun updateLoadMoreState(content: List<ESOPsHistoryContentItem?>?) {
        mSalaryRevisionAdapter.setLoading(false)
        if ((content?.size ?: 0) < 10) {
            mSalaryRevisionAdapter.setLoading(true)
        }
    }

    /**
     * The full-screen retry ignores its tag and always repeats the initial load from page 0.
     */
    override fun onRetryWithName(tag: String?) {
        loadPage(pageNo = 0, isSwipeToRefresh = false, tag = "fetchList")
    }

    /**
     * "fetchList" reloads from page 0 as a refresh; "fetchNextPage" requests the page after the
     * last loaded one. "fetch" reopens the ESOP dialog for lastType, and does nothing if no type
     * was chosen yet. Any other tag is ignored.
     */
    override fun onSnackRetryWithName(tag: String?) {
        when (tag) {
            "fetchList" -> {
                loadPage(pageNo = 0, isSwipeToRefresh = true, tag = "fetchList")
            }
            "fetchNextPage" -> {
                pageNo += 1
                fetchNextPage(pageNo = pageNo)
            }
            "fetch" -> {
                this.lastType?.let {
                    fetchEsopInfo(type = it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are read first so userId is set before any request. The sort observer is
        // registered once here rather than once per view.
        readArguments()
        initViewModel()
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_list_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The recycler view and adapter must be ready before loadPage, because its success path
        // calls bindAdapter.
        setupRecyclerView()
        setupSwipeRefresh()
        loadPage(
            pageNo = 0,
            isSwipeToRefresh = false,
            tag = "fetchList"
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
