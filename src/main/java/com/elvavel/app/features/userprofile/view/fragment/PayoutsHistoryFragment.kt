/*
 * Shows a paged list of payout history entries for the profile id read from the fragment
 * arguments, loading pages through the activity-scoped EsopsViewModel. onCreate reads the
 * arguments and gets the ViewModel, and onViewCreated sets up the list, swipe refresh and sort
 * observer, then loads page 0. fetchList replaces the shared contentItems with a first page, and
 * fetchNextPage appends later pages, keeping the pageNo field in step so a retry requests the
 * right page. Failed first loads show a full exception view, while failed refreshes and next pages
 * show a retry snackbar whose name routes back through onSnackRetryWithName.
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
import com.elvavel.app.features.userprofile.model.esops.PayoutsHistoryContentItem
import com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapter
import com.elvavel.app.features.userprofile.view.dialogfragment.EditAwardPayoutsDialogFragment
import com.elvavel.app.userprofile.viewmodel.EsopsViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class PayoutsHistoryFragment : BaseFragment(TAG) {

    companion object {
        private val TAG = PayoutsHistoryFragment::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: EsopsViewModel

    @Inject
    lateinit var salaryRevisionAdapter: CompensationHistoryAdapter

    // Recycler View
    private lateinit var historyList: EmptyRecyclerView
    private var selectedPosition: Int? = null

    // Read From Arguments
    private var profileId = 0L

    /**
     * The fragment keeps this one list instance, clearing and refilling it rather than replacing
     * it, and it is the list handed to the adapter in setupAdapter; click callbacks index into it
     * by adapter position.
     */
    private val contentItems = mutableListOf<PayoutsHistoryContentItem>()

    // Booleans
    private var errorShown: Boolean = false

    // Pagination
    private var pageNo = 0

    // SnackBar
    private var snackbar: Snackbar? = null

    private fun readArguments() {
        arguments?.let { bundle ->
            profileId = bundle.getLong("Id")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before anything else, so profileId is set before any request is made.
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_list_home,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupSwipeRefresh()
        observeRefresh()
        // The first load is not a swipe refresh, so a failure here shows the full exception view
        // instead of a snackbar.
        fetchList(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The pageNo parameter shadows the field, so the field must be written as this.pageNo. The tag
     * becomes the retry name, and its default "fetchList" matches a branch in
     * onSnackRetryWithName.
     */
    private fun fetchList(pageNo: Int, isSwipeRefresh: Boolean = false, tag: String = "fetchList") {
        if (isSwipeRefresh) {
            UiExtensions.logDebug(
                TAG,
                "pageNo : $pageNo",
                "SwipeToRefresh",
                lifecycle.currentState
            )
        } else {
            UiExtensions.logDebug(
                TAG,
                "pageNo : $pageNo",
                "GetInitialData",
                lifecycle.currentState
            )
        }
        // The adapter is marked all-loaded while the request runs and unmarked once any result
        // arrives, whatever its outcome.
        salaryRevisionAdapter.setAllLoaded(true)
        snackbar?.apply { UiExtensions.dismissSnackbar(this) }
        // Hides any earlier exception view before the new request, so a stale error does not stay
        // over fresh data.
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        viewModel.getPayoutsHistory(pageNo, profileId).observe(this) { result ->
            hideProgressBar()
            // Stops the pull-to-refresh spinner whether the result succeeded or failed.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing)
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing =
                    false
            salaryRevisionAdapter.setAllLoaded(false)
            requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
            UiExtensions.logDebug(
                TAG,
                "pageNo : $pageNo",
                "statusCode: ${result?.data?.status?.code} ${
                    if (isSwipeRefresh) "SwipeToRefresh" else {
                        "GetInitialData"
                    }
                }",
                lifecycle.currentState
            )
            // There are four outcomes: a non-error result with status code 1000 fills the list,
            // and any other code or an error or null result shows either a snackbar (swipe
            // refresh) or the full exception view (initial load).
            if (result != null && !result.isError) {
                if (result.data?.status?.code != 1000) {
                    if (isSwipeRefresh) {
                        // Handle Swipe Refresh Exception
                        errorShown = true
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<SwipeRefreshLayout>(R.id.str_list),
                            result.data?.status?.desc
                                ?: getString(R.string.something_went_wrong),
                            isApiError = true,
                            retryName = tag
                        )
                    } else {
                        showEmptyView(
                            requireView().findViewById<View>(R.id.layout_list_exception_view),
                            result.data?.status?.desc,
                            isServerError = true,
                            tag = tag
                        )
                    }
                } else {
                    // A successful first page replaces everything loaded so far and resets the
                    // page counter to 0, so a later load-more starts again at page 1.
                    contentItems.clear()
                    result.data?.responseObject?.content?.let { contents ->
                        contentItems.addAll(contents)
                    }
                    this.pageNo = 0
                    // Load-more state is judged from the whole list here, since it holds just the
                    // one page.
                    updateLoadMoreState(contentItems)
                    setupAdapter()
                }
            } else if (isSwipeRefresh) {
                // Handle Swipe Refresh Exception
                errorShown = true
                snackbar = showApiExceptionOnSnackBar(
                    requireView().findViewById<SwipeRefreshLayout>(R.id.str_list),
                    retryName = tag
                )
            } else {
                showEmptyView(
                    requireView().findViewById<View>(R.id.layout_list_exception_view),
                    tag = tag
                )
            }
        }
    }

    /**
     * Appends the next page without clearing the list and without touching the progress bar or
     * swipe spinner.
     */
    private fun fetchNextPage(pageNo: Int) {
        if (snackbar?.isShown == true) snackbar?.apply { dismiss() }
        salaryRevisionAdapter.setAllLoaded(true)
        UiExtensions.logDebug(TAG, "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)
        viewModel.getPayoutsHistory(pageNo, profileId).observe(this) { result ->
            salaryRevisionAdapter.setAllLoaded(false)
            UiExtensions.logDebug(
                TAG,
                "pageNo : $pageNo",
                "statusCode: ${result?.data?.status?.code} FetchNextPage",
                lifecycle.currentState
            )
            if (result != null && !result.isError) {
                if (result.data?.status?.code != 1000) {
                    // Undoes the increment made before this call. For example, load-more raises
                    // pageNo from 2 to 3; a failure drops it back to 2, and the snackbar retry
                    // raises it to 3 again, so page 3 is requested once more.
                    this.pageNo--
                    errorShown = false
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list),
                        result.data?.status?.desc,
                        isApiError = true,
                        retryName = "fetchNextPage"
                    )
                } else {
                    result.data.let { res ->
                        val contents = res?.responseObject?.content
                        // The adapter count is taken before appending, so it marks where the new
                        // rows begin.
                        val prevSize = salaryRevisionAdapter.itemCount

                        if (contents != null) {
                            contentItems.addAll(contents)
                        }

                        // Judged from this page alone: a page with fewer than 10 items, or none,
                        // passes true to setLoading.
                        updateLoadMoreState(contents)

                        if (contents.isNullOrEmpty().not()) {
                            salaryRevisionAdapter.notifyItemRangeInserted(
                                prevSize,
                                contents?.size ?: 0
                            )
                        } else {
                            // With a null or empty page nothing is appended, and the adapter is
                            // told that the single position at the old count was removed.
                            salaryRevisionAdapter.notifyItemRemoved(prevSize)
                        }
                    }
                }
            } else {
                this.pageNo--
                errorShown = false
                snackbar = showApiExceptionOnSnackBar(
                    requireView().findViewById<SwipeRefreshLayout>(R.id.str_list),
                    getString(R.string.unable_to_load_data),
                    retryName = "fetchNextPage"
                )
            }
        }

    }

    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
            .setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
            .setOnRefreshListener {
                requireView().findViewById<View>(R.id.layout_list_exception_view).visibility =
                    View.GONE
                // A manual pull reloads page 0 in refresh mode, so errors appear as a snackbar
                // over the existing list.
                fetchList(0, true)
            }
    }

    private fun setupRecyclerView() {
        historyList = requireView().findViewById(R.id.rv_list)
        historyList.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        setupEmptyView()
        historyList.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
        // Converts 16 dp to pixels for the spacing decoration between rows.
        mHelper.dpToPx(mContext, 16f).toInt()
            .let { SpacingItemDecoration(it) }
            .also { decoration ->
                historyList.addItemDecoration(decoration)
            }
        // The first callback raises pageNo before fetching, so the next request is for the page
        // after the last one loaded; the second callback does nothing.
        salaryRevisionAdapter.setLoadCallbacks(
            {
                pageNo++
                fetchNextPage(pageNo)
            },
            { }
        )

        // There are three item callbacks: the first opens the edit dialog for the entry, the
        // second opens the finance history dialog with the entry's id and the "PAYOUT" type, and
        // the third only records the position.
        salaryRevisionAdapter.setClickListeners(
            { index ->
                selectedPosition = index
                contentItems[index]?.id?.let {
                    contentItems[index]?.let { content ->
                        val dialog = EditAwardPayoutsDialogFragment.newInstance(
                            profileId,
                            content
                        )
                        dialog.setNoArgumentEventListener { }
                        dialog.show(
                            childFragmentManager,
                            "EditAwardPayoutsDialogFragment"
                        )
                    }
                }
            },
            { index ->
                selectedPosition = index
                if (snackbar?.isShown == true) {
                    snackbar?.dismiss()
                }
                contentItems[index]?.id?.let {
                    val dialog = FinanceHistoryDialogFragment.newInstance(
                        profileId,
                        it.toString(),
                        "PAYOUT"
                    )
                    dialog.show(childFragmentManager, "FinanceHistoryDialogFragment")
                }
            },
            { index ->
                selectedPosition = index
                contentItems[index]?.id?.let { }
            }
        )
    }

    private fun observeRefresh() {
        // Any non-null sort value shows the progress bar and reloads page 0 in refresh mode;
        // fetchList hides the bar when the result arrives.
        viewModel.payoutsSort.observe(viewLifecycleOwner) {
            it?.let {
                showProgressBar()
                fetchList(0, true)
            }
        }
    }

    /**
     * setLoading is first reset to false and set to true only when the list is shorter than 10.
     * For example, 7 items give true, while 10 or a null list give true and false respectively
     * (null counts as 0, so it also gives true).
     */
    fun updateLoadMoreState(content: List<PayoutsHistoryContentItem>?) {
        salaryRevisionAdapter.setLoading(false)
        if ((content?.size ?: 0) < 10) {
            salaryRevisionAdapter.setLoading(true)
        }
    }

    private fun setupAdapter() {
        // The first successful load attaches the adapter; later ones only notify it, since the
        // same contentItems list was already handed over.
        if (historyList.adapter != null) {
            salaryRevisionAdapter.notifyDataSetChanged()
        } else {
            salaryRevisionAdapter.setHistoryType(2)
            salaryRevisionAdapter.setPayoutItems(contentItems)
            historyList.adapter = salaryRevisionAdapter
        }
    }

    private fun setupEmptyView() {
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.empty_state_jobs)
        requireView().findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.vector_job_empty
                )
            )
    }

    private fun initViewModel() {
        // The ViewModelProvider's store owner is mActivity, not this fragment, so the instance
        // outlives the fragment and is shared with anything else that gets EsopsViewModel from the
        // same owner.
        viewModel = ViewModelProvider(
            mActivity,
            viewModelFactory
        )[EsopsViewModel::class.java]
    }

    override fun onRetryWithName(name: String?) {
        // The name is ignored; every retry from the exception view reloads page 0 in initial-load
        // mode.
        fetchList(0)
    }

    /**
     * "fetchList" reloads from page 0 as a refresh; "fetchNextPage" requests the page after the
     * last loaded one.
     */
    override fun onSnackRetryWithName(name: String?) {
        // Any other name does nothing.
        when (name) {
            "fetchList" -> {
                fetchList(0, true)
            }
            "fetchNextPage" -> {
                pageNo++
                fetchNextPage(pageNo)
            }
        }
    }
}
