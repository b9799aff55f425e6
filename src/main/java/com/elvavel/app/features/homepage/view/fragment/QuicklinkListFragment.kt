/*
 * Shows a paged list of quick links with swipe-to-refresh, an empty view, an inline exception view
 * and snackbar retries. The view model is created in onCreate, and once the view exists the list
 * is set up and page 0 (size 10) is requested. The adapter's load-more hook raises currentPage and
 * fetches the next page, which is appended to quickLinks; a failed page lowers currentPage again.
 * retryFromRefresh records whether the last failure snackbar came from a refresh or a page fetch,
 * so onSnackRetry repeats the right call. A status code of 1000 is the only code treated as
 * success.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.model.QuickLink
import com.elvavel.app.features.homepage.model.QuickLinkResponse
import com.elvavel.app.features.homepage.view.adapter.TodoAdapter
import com.elvavel.app.viewmodel.QuickLinkViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.NonScrollableLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home_quick_list.*

/**
 * Fragment showing the paged list of quick links.
 */
class QuicklinkListFragment : BaseFragment(TAG) {

    companion object Helpers {

        private val TAG = QuicklinkListFragment::class.java.simpleName
    }

    private lateinit var mQuickFragmentViewModel: QuickLinkViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Rows behind the adapter and the click handler; a first-page load clears and refills it, and
    // each later page appends to it.
    private var quickLinks: MutableList<QuickLink> = ArrayList()

    @Inject
    lateinit var mQuickLinkListAdapter: TodoAdapter
    // Zero-based index of the last page asked for. It is raised before each next-page request and
    // lowered when that request fails, so a retry asks for the same page. Example: page 2 fails,
    // so the value drops to 1, and a retry raises it back to 2.
    private var currentPage: Int = 0
    // Kept through setSnackbar; fetchNextPage dismisses it if shown, and onSnackRetry does nothing
    // while it is null.
    private var snackbar: Snackbar? = null
    private lateinit var mQuickLinkListRecyclerView: EmptyRecyclerView
    // True when the latest failure snackbar came from a first-page refresh, false when it came
    // from a next-page fetch.
    private var retryFromRefresh: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before onViewCreated calls loadQuickLinks, which reads the lateinit view
        // model.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_quick_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede loadQuickLinks, because bindAdapter reads the lateinit
        // mQuickLinkListRecyclerView set up here.
        setupRecyclerView()
        setupSwipeRefresh()
        loadQuickLinks()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupSwipeRefresh() {
        str_quick_links.apply {
            setColorSchemeResources(R.color.colorAccent)
            setOnRefreshListener {
                // The refresh passes isRefresh = true, so its failures show a snackbar instead of
                // the inline exception view hidden here.
                layout_quick_links_exception_list_view.visibility = View.GONE
                loadQuickLinks(true)
            }
        }
    }

    private fun setupRecyclerView() {
        mQuickLinkListRecyclerView = rv_quick_links_list
        mQuickLinkListRecyclerView.visibility = View.VISIBLE
        val linearLayoutManager = NonScrollableLayoutManager(baseActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mQuickLinkListRecyclerView.layoutManager = linearLayoutManager
        mQuickLinkListRecyclerView.addItemDecoration(
            DividerItemDecoration(
                baseActivity,
                linearLayoutManager.orientation
            )
        )
        setupEmptyView()
        // The first lambda is load-more: the pre-increment means the pages requested are 1, 2, and
        // so on, after the initial page 0. The second handles a tap on a row position.
        mQuickLinkListAdapter.setListeners({
            fetchNextPage(++currentPage)
        }, { position ->
            if (quickLinks.size > position && position != -1) {
                val item = quickLinks.getOrNull(position)
                item?.let {
                    val fileUrl = it.fileUrl
                    val linkUrl = it.linkUrl
                    // A file URL takes precedence: the file is downloaded under the item's name.
                    // Otherwise a link URL opens in a custom tab, and an item with neither does
                    // nothing. Both are resolved against the base endpoint first.
                    when {
                        fileUrl != null -> {
                            AppController.getInstance().helper.downloadFile(
                                baseActivity,
                                Uri.parse(UiExtensions.resolveApiUrl(fileUrl, baseUrlProvider.provideBaseUrlEndPoint())),
                                item.name
                            )
                        }

                        linkUrl != null -> {
                            AppController.getInstance().helper.openInCustomTab(
                                baseActivity,
                                Uri.parse(UiExtensions.resolveApiUrl(linkUrl, baseUrlProvider.provideBaseUrlEndPoint())),
                                "url"
                            )
                        }
                    }
                }
            }
        })
    }

    // The server's last flag wins when present. Otherwise the end is inferred only from a short
    // page: with last null and 7 items, allLoaded becomes true; with 10 items it stays unchanged.
    // A null size counts as 0 and also ends paging.
    private fun applyLoadMoreState(last: Boolean?, contentSize: Int?) {
        if (last != null) {
            mQuickLinkListAdapter.allLoaded = last
        } else if ((contentSize ?: 0) < 10) {
            mQuickLinkListAdapter.allLoaded = true
        }
    }

    // Sets the same image and text as showEmptyState but leaves visibility alone.
    private fun setupEmptyView() {
        empty_iv
            .setImageDrawable(
                ContextCompat.getDrawable(
                    context2,
                    R.drawable.vector_table_empty
                )
            )
        empty_tv.apply {
            text = resources.getString(R.string.home_page_policies_document_empty)
        }
    }

    // The first successful load hands quickLinks to the adapter and attaches it. Later loads
    // refresh the contents in place and only notify that the data changed.
    private fun bindAdapter() {
        if (mQuickLinkListRecyclerView.adapter != null) {
            mQuickLinkListAdapter.notifyDataSetChanged()
        } else {
            UiExtensions.logDebug(TAG, "Setting adapter after api call TodoFragment")
            mQuickLinkListAdapter.setData(quickLinks)
            mQuickLinkListRecyclerView.adapter = mQuickLinkListAdapter
        }
    }

    private fun initViewModel() {
        mQuickFragmentViewModel = ViewModelProvider(this, viewModelFactory)
            .get(QuickLinkViewModel::class.java)
    }

    // Always requests page 0 with size 10. If getQuickLinks returns null, nothing is observed and
    // the screen stays as it is, apart from the hidden exception view.
    private fun loadQuickLinks(isRefresh: Boolean = false) {
        layout_quick_links_exception_list_view.visibility = View.GONE
        mQuickFragmentViewModel.getQuickLinks(0, 10)
            ?.observe(
                viewLifecycleOwner,
                Observer<Resource<QuickLinkResponse>?> { response ->
                    str_quick_links.apply { if (isRefreshing) isRefreshing = false }
                    mQuickLinkListAdapter.loading = false
                    rv_custom_loader.visibility = View.GONE

                    if (response != null && !response.isError) {
                        val responseBody = response.data

                        // For a non-1000 code, a refresh shows a snackbar with the server's
                        // description or a generic message, while an initial load shows the inline
                        // view as a server error.
                        if (responseBody?.status?.code != 1000) {
                            if (isRefresh) {
                                retryFromRefresh = true
                                setSnackbar(
                                    buildSnackbar(
                                        str_quick_links,
                                        responseBody?.status?.desc
                                            ?: getString(R.string.something_went_wrong),
                                        isCustomMessage = true
                                    )
                                )
                            } else {
                                showExceptionView(
                                    layout_quick_links_exception_list_view,
                                    responseBody?.status?.desc,
                                    isServerError = true
                                )
                            }
                        } else {
                            val list = responseBody?.responseObject?.content
                            if (list != null) {
                                if (list.size > 0) {
                                    rv_quick_links_list.apply {
                                        visibility = View.VISIBLE
                                        layout_quick_links_empty_view.visibility = View.GONE
                                        // Replaces the whole list, resets allLoaded before
                                        // applying the server's paging state, and sets currentPage
                                        // to 0 so the next load-more asks for page 1.
                                        quickLinks.clear()
                                        quickLinks.addAll(list)
                                        mQuickLinkListAdapter.allLoaded = false
                                        applyLoadMoreState(responseBody?.responseObject?.last, list.size)
                                        currentPage = 0
                                        bindAdapter()
                                    }
                                } else {
                                    // A null content list and an empty one both end in the empty
                                    // state.
                                    showEmptyState()
                                }
                            } else {
                                showEmptyState()
                            }
                        }
                    } else {
                        // Reached for a null response or an error resource. A refresh shows a
                        // snackbar, while an initial load shows the plain exception view.
                        if (isRefresh) {
                            retryFromRefresh = true
                            setSnackbar(
                                buildSnackbar(
                                    str_quick_links,
                                    response?.data?.status?.desc
                                        ?: getString(R.string.something_went_wrong),
                                    isCustomMessage = true
                                )
                            )
                        } else {
                            showExceptionView(layout_quick_links_exception_list_view)
                        }
                    }

                }
            )
    }

    private fun fetchNextPage(pageNo: Int) {
        // Clears any visible failure snackbar before a new page request, so an old retry prompt
        // does not stay on screen.
        if (snackbar != null && snackbar!!.isShown) {
            snackbar?.dismiss()
        }
        mQuickLinkListAdapter.loading = true

        UiExtensions.logError(TAG, "pageNo : $pageNo", "FetchNextPage", this.lifecycle.currentState)
        mQuickFragmentViewModel.getQuickLinks(pageNo, 10)
            ?.observe(
                viewLifecycleOwner,
                Observer<Resource<QuickLinkResponse>?> { response ->
                    mQuickLinkListAdapter.loading = false
                    UiExtensions.logError(
                        TAG,
                        "pageNo : $pageNo",
                        "statusCode: " + response?.data?.status?.code + " FetchNextPage",
                        this.lifecycle.currentState
                    )
                    if (response != null && !response.isError) {
                        val responseBody = response.data
                        if (responseBody?.status?.code != 1000) {
                            // Undoes the increment made by the caller, so the snackbar retry
                            // requests this same page again.
                            --currentPage
                            retryFromRefresh = false
                            setSnackbar(
                                buildSnackbar(
                                    str_quick_links,
                                    responseBody?.status?.desc,
                                    isCustomMessage = true,
                                    requestFromSnackbar = "fetchList"
                                )
                            )
                        } else {
                            val list = responseBody?.responseObject?.content
                            // Taken before addAll, so the insert notification starts at the
                            // adapter's count from before this page.
                            val startRange = mQuickLinkListAdapter.itemCount
                            list?.let { content -> quickLinks.addAll(content) }
                            applyLoadMoreState(responseBody?.responseObject?.last, list?.size)
                            if (!list.isNullOrEmpty()) {
                                mQuickLinkListAdapter.notifyItemRangeInserted(
                                    startRange,
                                    list.size
                                )
                            } else {
                                // An empty or null page notifies a removal at the old count
                                // instead of an insert.
                                mQuickLinkListAdapter.notifyItemRemoved(startRange)
                            }
                        }
                    } else {
                        // A transport failure or null response rolls back the page and offers a
                        // retry through the next-page path.
                        --currentPage
                        retryFromRefresh = false
                        setSnackbar(
                            buildSnackbar(
                                str_quick_links,
                                getString(R.string.unable_to_load_data),
                                requestFromSnackbar = "fetchList"
                            )
                        )
                    }
                }
            )
    }

    private fun showEmptyState() {
        // Shows the empty view with its image and text and hides the list, the reverse of the
        // visibility set when rows arrive.
        layout_quick_links_empty_view.visibility = View.VISIBLE
        empty_iv
            .setImageDrawable(
                ContextCompat.getDrawable(
                    baseActivity,
                    R.drawable.vector_table_empty
                )
            )
        empty_tv.apply {
            text = getString(R.string.home_page_policies_document_empty)
        }
        rv_quick_links_list.visibility = View.GONE
    }

    override fun onRetry() {
        // Repeats the initial load with isRefresh false, so a new failure again shows the inline
        // exception view.
        loadQuickLinks()
    }

    override fun onSnackRetry() {
        super.onSnackRetry()
        // With no snackbar recorded, the retry is ignored.
        if (snackbar != null) {
            if (retryFromRefresh) {
                UiExtensions.logError(
                    TAG,
                    "SnackBar RetryClick",
                    "SwipeToRefresh",
                    this.lifecycle.currentState
                )
                // Shows the refresh spinner before reloading, so the observer's reset of
                // isRefreshing has something to clear.
                str_quick_links.apply {
                    isRefreshing = true
                }
                loadQuickLinks(true)
            } else {
                UiExtensions.logError(
                    TAG,
                    "SnackBar RetryClick",
                    "FetchNextPage",
                    this.lifecycle.currentState
                )
                // currentPage was lowered when the fetch failed, so the pre-increment asks for the
                // page that failed.
                fetchNextPage(++currentPage)
            }
        }
    }

    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }

}
