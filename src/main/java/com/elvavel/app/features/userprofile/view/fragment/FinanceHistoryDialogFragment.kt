/*
 * Shows a paged list of finance history entries for one record, titled and worded for PAYOUT,
 * SALARY or ESOP. Arguments from newInstance are read in onCreate. onViewCreated builds the
 * toolbar, list and swipe refresh, then requests page 0 from the ViewModel. The first page
 * replaces financeItems and attaches the adapter, and each load-more request increments pageNo and
 * appends through fetchPage. The first failed first-page load shows the full-screen exception view
 * and later failures show a snackbar. Retries from a snackbar come back through onSnackRetryWith
 * by tag.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.userprofile.model.financehistory.FinanceHistoryContent
import com.elvavel.app.features.userprofile.view.adapter.FinanceHistoryAdapter
import com.elvavel.app.userprofile.viewmodel.FinanceHistoryViewModel as FinanceHistoryDialogFragmentViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class FinanceHistoryDialogFragment : BaseDialogFragment(TAG) {

    /**
     * These defaults stay in effect when arguments are absent; onCreate falls back to the same
     * values.
     */
    private var recordId: Long = 0
    private var type: String = "SALARY"
    private var entityId: String = "0"

    /**
     * Holds the most recent snackbar so that the next load can dismiss it before starting.
     */
    private var snackbar: Snackbar? = null

    private lateinit var mHistoryListRecyclerView: EmptyRecyclerView  // view

    @Inject
    lateinit var mFinanceHistoryAdapter: FinanceHistoryAdapter //adapter

    /**
     * Cleared and refilled by a first-page load and appended to by fetchPage; the adapter receives
     * this list on the first successful load.
     */
    private var financeItems = mutableListOf<FinanceHistoryContent>() //datalist

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mFinanceHistoryDialogFragmentViewModel: FinanceHistoryDialogFragmentViewModel

    /**
     * Zero-based index of the last page requested. It is incremented before a next-page request
     * and decremented again when that request fails.
     */
    private var pageNo: Int = 0
    /**
     * Once true, later first-page failures use a snackbar instead of the exception view; a failed
     * next-page load sets it back to false.
     */
    private var isErrorShown: Boolean = false

    companion object Factory {
        private val TAG = FinanceHistoryDialogFragment::class.java.simpleName
        /**
         * The bundle keys here must match the ones onCreate reads, or the defaults are used
         * silently.
         */
        fun newInstance(id: Long, entityId: String, type: String): FinanceHistoryDialogFragment {
            return FinanceHistoryDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong("Id", id)
                    putString("TYPE", type)
                    putString("ENTITY_ID", entityId)
                }
            }
        }
    }


    /*Base*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments or a missing string key, the elvis operator supplies the same
        // defaults as the fields.
        recordId = arguments?.getLong("Id") ?: 0
        type = arguments?.getString("TYPE") ?: "SALARY"
        entityId = arguments?.getString("ENTITY_ID") ?: "0"
        // Uses the injected viewModelFactory, so injection must have run before this point or the
        // lateinit access throws.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_finance_history_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: setupRecyclerView assigns mHistoryListRecyclerView and the load-more
        // listener, which loadFirstPage's observer later relies on through updateAdapter.
        setupToolbar()
        setupRecyclerView()
        setupRefresh()
        loadFirstPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    /*Methods*/
    private fun loadFirstPage() {
        // Marks the adapter busy while the request is in flight; the observer clears the flag on
        // every outcome.
        mFinanceHistoryAdapter.isLoading = true
        snackbar?.let { dismissSnackbar(it) }
        val errorView: View = requireView().findViewById(R.id.fin_history_layout_list_exception_view)
        errorView.visibility = View.GONE

        // The observer is tied to the fragment's lifecycle. Every branch first hides the loader
        // and stops any swipe-refresh spinner.
        mFinanceHistoryDialogFragmentViewModel.getFinanceHistory(recordId, entityId, type, 0).observe(this, { resource ->
            dismissLoader()

            val swipeRefresh: SwipeRefreshLayout =
                requireView().findViewById(R.id.fin_history_str_list)
            if (swipeRefresh.isRefreshing)
                swipeRefresh.isRefreshing = false
            mFinanceHistoryAdapter.isLoading = false
            requireView().findViewById<View>(R.id.fin_history_rv_custom_loader).visibility =
                View.GONE
            if (resource != null && !resource.isError) {
                // Only status code 1000 counts as success. Any other code with a non-error
                // resource shows the server's desc text.
                if (resource.data?.status?.code == 1000) {
                    financeItems.clear()
                    resource.data?.responseObject?.content?.let { financeItems.addAll(it) }
                    // Reset so that the next load-more request asks for page 1.
                    pageNo = 0
                    // Gets the whole list here, which after a first-page load is exactly that
                    // page's content.
                    setLoadMoreFlag(financeItems)
                    updateAdapter()
                } else if (!isErrorShown) {
                    val errorViewNew: View =
                        requireView().findViewById(R.id.fin_history_layout_list_exception_view)
                    isErrorShown = true
                    showExceptionView(
                        errorViewNew,
                        resource.data?.status?.desc,
                        isServerError = true
                    )
                } else {
                    // The snackbar's "fetchList" tag makes its retry run loadFirstPage again.
                    isErrorShown = true
                    val swipeRefreshError: SwipeRefreshLayout =
                        requireView().findViewById(R.id.fin_history_str_list)
                    snackbar = showSnackbar(
                        swipeRefreshError,
                        resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                        isServerError = true,
                        tag = "fetchList"
                    )
                }
            } else {
                // A null or error resource carries no server text, so the default messages of
                // showExceptionView and showSnackbar are used.
                if (!isErrorShown) {
                    val errorViewNew: View =
                        requireView().findViewById(R.id.fin_history_layout_list_exception_view)
                    isErrorShown = true
                    showExceptionView(
                        errorViewNew,
                        isServerError = true
                    )
                } else {
                    isErrorShown = true
                    val swipeRefreshError: SwipeRefreshLayout =
                        requireView().findViewById(R.id.fin_history_str_list)
                    snackbar = showSnackbar(
                        swipeRefreshError,
                        tag = "fetchList"
                    )
                }
            }
        })
    }

    /**
     * Appends one page to financeItems. The adapter is notified of the inserted range instead of
     * being rebound.
     */
    private fun fetchPage(pageNo: Int) {
        if (snackbar?.isShownOrQueued == true) snackbar?.dismiss()
        mFinanceHistoryAdapter.isLoading = true
        logDebug(TAG, "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)
        mFinanceHistoryDialogFragmentViewModel.getFinanceHistory(recordId, entityId, type, pageNo).observe(this, { resource ->
            mFinanceHistoryAdapter.isLoading = false
            logDebug(
                TAG,
                "pageNo : $pageNo",
                "statusCode: " + resource?.data?.status?.code + " FetchNextPage",
                lifecycle.currentState
            )
            if (resource != null && !resource.isError) {
                if (resource.data?.status?.code == 1000) {
                    val newQuotations: List<FinanceHistoryContent>? =
                        resource.data?.responseObject?.content
                    // Read before appending so that it marks where the new rows start. For
                    // example, with 10 rows and 10 new items, the call is
                    // notifyItemRangeInserted(10, 10).
                    val currentSize: Int = mFinanceHistoryAdapter.itemCount
                    if (newQuotations != null) {
                        financeItems.addAll(newQuotations)
                    }
                    setLoadMoreFlag(newQuotations)
                    if (newQuotations != null && newQuotations.isNotEmpty()) {
                        mFinanceHistoryAdapter.notifyItemRangeInserted(
                            currentSize,
                            newQuotations.size
                        )
                    } else {
                        // A null or empty page inserts nothing, and a removal is notified at
                        // currentSize instead.
                        mFinanceHistoryAdapter.notifyItemRemoved(currentSize)

                    }
                } else {
                    // Undoes the increment made before the request. For example, if page 2 fails,
                    // pageNo drops to 1, and the "fetchNextPage" retry raises it back to 2.
                    this.pageNo--
                    isErrorShown = false
                    snackbar = showSnackbar(
                        requireView().findViewById(R.id.fin_history_str_list),
                        resource.data?.status?.desc,
                        isServerError = true,
                        tag = "fetchNextPage"
                    )
                }
            } else {
                this.pageNo--
                isErrorShown = false
                snackbar = showSnackbar(
                    requireView().findViewById(R.id.fin_history_str_list),
                    getString(R.string.unable_to_load_data),
                    tag = "fetchNextPage"
                )
            }
        })
    }

    /**
     * A swipe hides the exception view and reloads from page 0, which discards the appended pages.
     */
    private fun setupRefresh() {
        val swipeRefreshLayout: SwipeRefreshLayout =
            requireView().findViewById(R.id.fin_history_str_list)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        swipeRefreshLayout.setOnRefreshListener {
            val errorView: View =
                requireView().findViewById(R.id.fin_history_layout_list_exception_view)
            errorView.visibility = View.GONE
            loadFirstPage()
        }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        // Any type outside these three leaves the toolbar title unset.
        when (type) {
            "PAYOUT" -> {
                toolbar.setTitle(R.string.userprofile_payouts_title_edit_history)
            }
            "SALARY" -> {
                toolbar.setTitle(R.string.userprofile_salary_title_edit_history)
            }
            "ESOP" -> {
                toolbar.setTitle(R.string.userprofile_esops_title_edit_history)
            }
        }
        toolbar.setNavigationOnClickListener { dismiss() }
    }

    private fun setupRecyclerView() {
        mHistoryListRecyclerView = requireView().findViewById(R.id.fin_history_rv_list)
        mHistoryListRecyclerView.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        setupEmptyView()
        mHistoryListRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.fin_history_layout_list_empty_view))
        // Adds an 8 dp spacing between rows, passed through mHelper.dpToPx as a whole number.
        val decoration = SpacingItemDecoration(
            mHelper.dpToPx(
                requireActivity(),
                8f
            ).toInt()
        )
        mHistoryListRecyclerView.addItemDecoration(decoration)
        // pageNo is incremented before the request, and fetchPage's failure paths step it back.
        mFinanceHistoryAdapter.loadMoreListener = {
            pageNo++
            fetchPage(pageNo)
        }
    }

    /**
     * A page with fewer than 10 items marks the end of the list. For example, 7 items set
     * hasNoMore to true, while 10 items leave it false and allow another request. A null list
     * counts as 0 items.
     */
    private fun setLoadMoreFlag(content: List<FinanceHistoryContent>?) {
        mFinanceHistoryAdapter.hasNoMore = false
        if ((content?.size ?: 0) < 10) {
            mFinanceHistoryAdapter.hasNoMore = true
        }
    }

    private fun updateAdapter() {
        // The first successful load attaches the adapter with financeItems, and later loads only
        // notify it that the data changed.
        if (mHistoryListRecyclerView.adapter != null)
            mFinanceHistoryAdapter.notifyDataSetChanged()
        else {
            mFinanceHistoryAdapter.items = financeItems
            mHistoryListRecyclerView.adapter = mFinanceHistoryAdapter
        }
    }

    private fun setupEmptyView() {
        val description: TextView = requireView().findViewById(R.id.empty_tv)
        when (type) {
            "PAYOUT" -> {
                description.text = resources.getString(R.string.userprofile_payout_empty)
            }
            "SALARY" -> {
                description.text =
                    resources.getString(R.string.userprofile_salary_revision_empty)
            }
            "ESOP" -> {
                description.text = resources.getString(R.string.userprofile_esops_empty)
            }
        }
        // The empty-state image is the same for every type; only the text above depends on type.
        requireView().findViewById<ImageView>(R.id.emptyImage).setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.vector_finance_history_empty
            )
        )
    }

    private fun initViewModel() {
        // The ViewModel is scoped to this fragment, so it is created once per fragment instance
        // rather than once per view.
        mFinanceHistoryDialogFragmentViewModel = ViewModelProvider(this, viewModelFactory)
            .get(FinanceHistoryDialogFragmentViewModel::class.java)
    }

    /**
     * Snackbar retries are routed by tag. "fetchList" loads the first page again; "fetchNextPage"
     * requests the page after pageNo through fetchPage.
     */
    override fun onSnackRetryWith(tag: String?) {
        // A null or unknown tag does nothing.
        when (tag) {
            "fetchList" -> {
                loadFirstPage()
            }
            "fetchNextPage" -> {
                pageNo++
                fetchPage(pageNo)
            }
        }
    }

}
