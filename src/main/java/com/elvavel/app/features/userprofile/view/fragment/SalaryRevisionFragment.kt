/*
 * Shows a paged list of salary revisions for one record and lets the user edit an entry, view its
 * history, or download its attachment. The record id comes from the fragment arguments and is sent
 * with every request to an activity-scoped view model. fetchPage loads page 0 and replaces the
 * whole list. fetchNextPage appends later pages when the adapter's load callback fires. Both track
 * state in pageNumber, hasError and snackbar so that the retry callbacks can repeat the load that
 * failed. View lookups use requireView, so every loader runs only after onViewCreated.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.getFullUrl
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionContentItem
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionHistoryResponse
import com.elvavel.app.features.userprofile.view.adapter.CompensationHistoryAdapter
import com.elvavel.app.features.userprofile.view.dialogfragment.EditReviseSalaryDialogFragment
import com.elvavel.app.userprofile.viewmodel.EsopsViewModel as FinanceHistoryActivityViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class SalaryRevisionFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mSalaryRevisionAdapter: CompensationHistoryAdapter
    private var clickedPosition: Int? = null

    private lateinit var mFinanceHistoryActivityViewModel: FinanceHistoryActivityViewModel

    private lateinit var mHistoryListRecyclerView: EmptyRecyclerView

    /**
     * Record whose revisions are listed. It is read once in onCreate and passed to every page
     * request and to both dialogs. It stays 0 when there are no arguments.
     */
    private var recordId: Long = 0

    /**
     * Records whether the last snackbar failure came from a refresh (true) or from a next-page
     * load (false). onSnackRetryWithName uses it to choose which load to repeat.
     */
    private var hasError = false

    /**
     * Index of the most recently requested page. The load callback raises it before fetchNextPage,
     * a failed next-page load lowers it again, and a successful fetchPage sets it back to 0.
     */
    private var pageNumber = 0

    private var snackbar: Snackbar? = null
    private var editPosition: Int? = null

    /**
     * Backing list for the adapter. Click positions index into it directly, so it must stay in
     * step with what the adapter shows.
     */
    private var salaryRevisionList: MutableList<SalaryRevisionContentItem> = ArrayList()

    /**
     * Bundle.getLong returns 0 when the key is missing, so recordId is 0 in both the missing-key
     * and no-arguments cases.
     */
    private fun readArguments() {
        arguments?.let {
            recordId = it.getLong("Id")
        }
    }

    /**
     * Loads page 0 and replaces the list. isRefresh picks how failures are shown: a snackbar over
     * the list for swipe or sort refreshes, or the full-screen error layout for the first load.
     * fetchName becomes the retry tag, and its default matches the "fetchList" case in
     * onSnackRetryWithName.
     */
    private fun fetchPage(pageToLoad: Int, isRefresh: Boolean = false, fetchName: String = "fetchList") {
        logDebug(TAG, "pageNo : $pageToLoad", if (isRefresh) "SwipeToRefresh" else "GetInitialData",lifecycle.currentState)
        // The adapter's all-loaded flag is true while this request is in flight, and the observer
        // sets it back to false once any result arrives.
        mSalaryRevisionAdapter.setAllLoaded(true)
        snackbar?.let { dismissSnackbar(it) }
        val tvException = requireView().findViewById<View>(R.id.layout_list_exception_view)
        tvException.visibility = View.GONE
        // Each call registers a new observer on the LiveData returned for this request, tied to
        // the fragment's lifecycle.
        mFinanceHistoryActivityViewModel.getSalaryRevisionHistory(pageToLoad, recordId).observe(
            this,
            Observer { salaryRevisionHistoryResponseResource: Resource<SalaryRevisionHistoryResponse>? ->
                hideProgressBar()
                val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
                // Whether the result succeeds or fails, the refresh spinner and the list loader
                // are cleared first, so no failure path leaves them showing.
                if (swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false
                mSalaryRevisionAdapter.setAllLoaded(false)
                requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                logDebug(
                    TAG,
                    "pageNo : $pageToLoad",
                    "statusCode: ${salaryRevisionHistoryResponseResource?.data?.status?.code} ${if (isRefresh) "SwipeToRefresh" else "GetInitialData"}",
                    lifecycle.currentState
                )
                // A null resource or one flagged isError is treated as a network failure. A
                // response whose status code is not 1000 is treated as a server failure and shows
                // the server's desc message.
                if (null != salaryRevisionHistoryResponseResource && !salaryRevisionHistoryResponseResource.isError) {
                    if (salaryRevisionHistoryResponseResource.data?.status?.code != 1000) {
                        if (isRefresh) {
                            hasError = true
                            snackbar = showSnackBar(
                                requireView().findViewById(R.id.str_list),
                                salaryRevisionHistoryResponseResource.data?.status?.desc ?: getString(
                                    R.string.something_went_wrong
                                ),
                                isServerError = true,
                                tag = fetchName
                            )
                        } else {
                            showErrorLayout(
                                requireView().findViewById(R.id.layout_list_exception_view),
                                salaryRevisionHistoryResponseResource.data?.status?.desc,
                                isServerError = true,
                                tag = fetchName
                            )
                        }
                    } else {
                        // A success replaces the list, so a refresh drops every page that was
                        // appended earlier. Null entries in content are skipped.
                        salaryRevisionList.clear()
                        salaryRevisionHistoryResponseResource.data?.responseObject?.content?.let {
                            salaryRevisionList.addAll(it.filterNotNull())
                        }

                        // fetchPage is only called with page 0, so the next-page counter restarts
                        // from here.
                        pageNumber = 0

                        // The whole list is passed here, which right after the clear is just page
                        // 0. For example, 7 items count as the last page.
                        updateHasMore(salaryRevisionList)
                        bindAdapter()
                    }
                } else {
                    // Network failures show the default snackbar or error text because there is no
                    // server message to show.
                    if (isRefresh) {
                        hasError = true
                        snackbar = showSnackBar(
                            requireView().findViewById(R.id.str_list),
                            tag = fetchName
                        )
                    } else {
                        showErrorLayout(
                            requireView().findViewById(R.id.layout_list_exception_view),
                            tag = fetchName
                        )
                    }
                }
            })
    }

    /**
     * Appends the requested page to the list. On any failure it rolls pageNumber back by one and
     * clears hasError, so a snackbar retry raises it again and asks for the same page. For
     * example, if page 3 fails, pageNumber returns to 2 and the retry loads 3.
     */
    private fun fetchNextPage(pageToLoad: Int) {
        snackbar?.let {
            if (it.isShown) {
                it.dismiss()
            }
        }

        mSalaryRevisionAdapter.setAllLoaded(true)
        logDebug(TAG, "pageNo : $pageToLoad", "FetchNextPage",lifecycle.currentState)
        mFinanceHistoryActivityViewModel.getSalaryRevisionHistory(
            pageToLoad,
            recordId
        ).observe(this, Observer { salaryRevisionHistoryResponseResource: Resource<SalaryRevisionHistoryResponse>? ->
            mSalaryRevisionAdapter.setAllLoaded(false)
            logDebug(
                TAG,
                "pageNo : $pageToLoad",
                "statusCode: ${salaryRevisionHistoryResponseResource?.data?.status?.code} FetchNextPage",
                lifecycle.currentState
            )
            if (null != salaryRevisionHistoryResponseResource && !salaryRevisionHistoryResponseResource.isError) {
                if (salaryRevisionHistoryResponseResource.data?.status?.code != 1000) {
                    pageNumber--
                    hasError = false
                    snackbar = showSnackBar(
                        requireView().findViewById(R.id.str_list),
                        salaryRevisionHistoryResponseResource.data?.status?.desc,
                        isServerError = true,
                        tag = "fetchList"
                    )

                } else {
                    val contentList = salaryRevisionHistoryResponseResource.data?.responseObject?.content
                    // The item count is taken before the new items are added, so it marks where
                    // the inserted range begins.
                    val adapterPosition = mSalaryRevisionAdapter.itemCount

                    if (null != contentList) {
                        salaryRevisionList.addAll(contentList.filterNotNull())
                    }
                    // Here only the new page's items are counted, unlike in fetchPage.
                    updateHasMore(contentList)

                    // An empty or null page reports a removal at the old item count instead of an
                    // insertion. A page of 4 items on a count of 20 reports insertion at 20 for 4.
                    if (contentList.isNullOrEmpty()) {
                        mSalaryRevisionAdapter.notifyItemRemoved(adapterPosition)
                    } else {
                        mSalaryRevisionAdapter.notifyItemRangeInserted(adapterPosition, contentList.size)
                    }
                }
            } else {
                pageNumber--
                hasError = false
                snackbar = showSnackBar(
                    requireView().findViewById(R.id.str_list),
                    getString(R.string.unable_to_load_data),
                    tag = "fetchList"
                )
            }
        })
    }

    private fun setupSwipeRefresh() {
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        // pull to refresh listener
        swipeRefreshLayout.setOnRefreshListener {
            val tvException = requireView().findViewById<View>(R.id.layout_list_exception_view)
            tvException.visibility = View.GONE
            // A swipe counts as a refresh, so a failure shows a snackbar and sets hasError for the
            // retry.
            fetchPage(0, true)
        }
    }

    private fun setupRecyclerView() {
        mHistoryListRecyclerView = requireView().findViewById(R.id.rv_list)
        mHistoryListRecyclerView.run {
            layoutManager = LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false)
            setupEmptyState()
            setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
            addItemDecoration(
                SpacingItemDecoration(
                    helper.dpToPx(context2, 16.0f)
                        .toInt()
                )
            )
        }
        // The first callback runs when the adapter asks for more items. It moves to the next page
        // index and appends that page. The second callback does nothing.
        mSalaryRevisionAdapter.apply {
            setLoadCallbacks({
                pageNumber += 1
                fetchNextPage(pageNumber)

            }) { }

            // The three listeners handle, in order: editing in a dialog, showing the finance
            // history dialog for the item's id, and downloading the item's attachment.
            setClickListeners({ pos ->
                clickedPosition = pos

                salaryRevisionList[pos]?.let {
                    editPosition = pos
                    EditReviseSalaryDialogFragment.newInstance(
                        recordId, content = it,
                        selectedValue = editPosition
                    ).apply {
                        setEventListeners({

                        }, { pos, data ->

                            if (salaryRevisionList.size > pos && pos != -1) {
                                salaryRevisionList[pos] = data
                                mSalaryRevisionAdapter.notifyItemChanged(pos)
                            }
                        })
                    }.show(childFragmentManager, "EditReviseSalaryDialogFragment")
                }
            }, { pos ->
                clickedPosition = pos
                snackbar?.let {
                    if (it.isShown) {
                        it.dismiss()
                    }
                }
                // The id is sent to the history dialog as a string, with the fixed type "SALARY".
                salaryRevisionList[pos]?.id?.toLong()?.let {

                    FinanceHistoryDialogFragment.newInstance(recordId, it.toString(), "SALARY")
                        .show(
                            childFragmentManager,
                            "FinanceHistoryDialogFragment"
                        )
                }
            }, { pos ->
                clickedPosition = pos
                // The attachment url is resolved against the base endpoint before download, and
                // the attachment name is passed along with it. Nothing happens if the item has no
                // url.
                salaryRevisionList[pos]?.attachment?.value?.url?.let {
                    val uri = Uri.parse(
                        it.getFullUrl(baseUrlProvider.provideBaseUrlEndPoint())
                    )
                    helper.downloadFile(
                        activity2, uri,
                        salaryRevisionList[pos]?.attachment?.value?.name
                    )
                }
            })
        }

    }

    private fun observeRetryEvents() {
        // The sort value lives in the activity-scoped view model, so a change made elsewhere in
        // the activity reloads page 0 here as a refresh and shows the progress bar. A null value
        // is ignored.
        mFinanceHistoryActivityViewModel.salaryRevisionSort.observe(this, Observer<Int?> { sortValue: Int? ->
            if (sortValue != null) {
                showProgressBar()
                fetchPage(0, true)
            }
        })
    }

    /**
     * The list is passed to the adapter, and the adapter attached to the RecyclerView, only on the
     * first successful load. Later loads only call notifyDataSetChanged.
     */
    private fun bindAdapter() {
        if (mHistoryListRecyclerView.adapter != null) {
            mSalaryRevisionAdapter.notifyDataSetChanged()
        } else {
            mSalaryRevisionAdapter.apply {
                setHistoryType(0)
                setSalaryRevisions(salaryRevisionList)
            }
            mHistoryListRecyclerView.adapter = mSalaryRevisionAdapter
        }
    }

    private fun setupEmptyState() {
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.empty_state_jobs)
        requireView().findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.vector_job_empty))
    }

    /**
     * The view model is scoped to the host activity, so the fragment shares it, including the sort
     * value, with the activity's other users.
     */
    private fun initViewModel() {
        mFinanceHistoryActivityViewModel = ViewModelProvider(
            activity2,
            viewModelFactory
        )
            .get(FinanceHistoryActivityViewModel::class.java)
    }

    // a page with fewer than 10 items means there is nothing more to load
    fun updateHasMore(list: List<SalaryRevisionContentItem?>?) {
        // setLoading is reset to false on each call and then set to true when the count is under
        // 10, so a null or empty list also sets it to true.
        mSalaryRevisionAdapter.setLoading(false)
        if ((list?.size ?: 0) < 10) {
            mSalaryRevisionAdapter.setLoading(true)
        }
    }

    /**
     * The full-screen error layout's retry ignores the name and reloads page 0 as a first load,
     * not a refresh.
     */
    override fun onRetryWithName(name: String?) {
        fetchPage(0)
    }

    override fun onSnackRetryWithName(name: String?) {
        when (name) {
            "fetchList" -> {
                // hasError set means the failed load was a refresh, so page 0 is loaded again.
                // Otherwise a next-page load failed and was rolled back, so the same page is
                // requested again.
                if (hasError) {
                    fetchPage(0, true)
                } else {
                    pageNumber += 1
                    fetchNextPage(pageNumber)
                }
            }
        }
    }

    /**
     * These steps do not touch the view, so they can run here. The sort observer registered here
     * calls fetchPage, which needs the view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
        observeRetryEvents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_list_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The RecyclerView and adapter callbacks must be set up before the first fetchPage,
        // because bindAdapter and the load callback depend on them.
        setupRecyclerView()
        setupSwipeRefresh()
        fetchPage(0)
    }

    companion object {
        private val TAG: String = SalaryRevisionFragment::class.java.simpleName
    }
}
