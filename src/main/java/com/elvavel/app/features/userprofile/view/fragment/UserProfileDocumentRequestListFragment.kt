/*
 * Shows a paged list of one user's document requests, fetched from the view model and drawn in a
 * RecyclerView through an injected adapter. newInstance puts the user id in the arguments and
 * onCreate reads it back; onViewCreated sets up the list and swipe refresh, then loads page 0.
 * fetchList clears and refills the shared documentRequests list, fetchNextPage appends to it, and
 * openDocumentDetail reads rows from it. A failure shows either a full error layout or a snackbar,
 * and the retry tag given to it chooses which fetch onSnackRetryWithName runs again.
 */
package com.elvavel.app.features.userprofile.view.fragment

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
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.userprofile.model.document.DocumentRequestListResponse
import com.elvavel.app.features.userprofile.model.document.DocumentRequestListResponseObject
import com.elvavel.app.features.userprofile.view.activity.DocumentRequestDetailActivity
import com.elvavel.app.features.userprofile.view.adapter.DocumentRequestAdapter
import com.elvavel.app.userprofile.viewmodel.DocumentRequestViewModel as DocumentRequestListViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_document_list.*

class UserProfileDocumentRequestListFragment : BaseFragment(TAG) {
    // Stays null if the fragment has no arguments; both fetch methods then send 0L. Bundle.getLong
    // also returns 0L when the key is missing.
    private var userId: Long? = null
    // fetchList clears and refills this list in place, fetchNextPage appends to it, and
    // openDocumentDetail indexes into it by adapter position.
    private var documentRequests: MutableList<DocumentRequestListResponseObject> =
        mutableListOf()
    // The last page asked for. It is raised before fetchNextPage, lowered again when that fetch
    // fails, and set to 0 after each successful fetchList.
    private var currentPage = 0

    // initViewModel reads this in onCreate, so it must be set before onCreate runs.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var documentRequestListViewModel: DocumentRequestListViewModel

    private var snackbar: Snackbar? = null
    // Set true when a refresh-style fetchList fails into a snackbar and false when a next-page
    // fetch fails. The "fetchList" retry uses it to choose whether to show the refresh spinner and
    // keep the current rows.
    private var retryOnRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewModel()
        loadUserIdArgument()
    }

    private fun loadUserIdArgument() {
        userId = arguments?.getLong("DOCUMENT_USER_ID")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_document_list, container, false)
    }

    @Inject
    lateinit var adapter: DocumentRequestAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupSwipeRefresh()
        // The first load passes retainData false, so a failure here shows the full error layout
        // rather than a snackbar.
        fetchList(0)
    }

    // retainData only picks the log label and how an error is shown; a success always replaces the
    // list. The default retryTag matches the "fetchList" case in onSnackRetryWithName.
    private fun fetchList(pageNo: Int, retainData: Boolean = false, retryTag: String? = "fetchList") {
        // Stays true while the request is in flight and goes back to false as soon as any result
        // arrives.
        adapter.setEndReached(true)

        snackbar?.let { dismissSnackbar(it) }

        layout_list_exception_view.visibility = View.GONE

        if (retainData) {
            logError(
                TAG,
                "pageNo : $pageNo",
                "SwipeToRefresh",
                lifecycle.currentState
            )
        } else {
            logError(
                TAG,
                "pageNo : $pageNo",
                "GetInitialData",
                lifecycle.currentState
            )
        }

        // Each call observes newly with the view's lifecycle owner, so its observers stop when the
        // view is destroyed. A null userId is sent as 0L.
        documentRequestListViewModel.getDocumentRequests(userId ?: 0L, "USER", pageNo)
            .observe(viewLifecycleOwner, Observer { result: Resource<DocumentRequestListResponse>? ->

                rv_custom_loader.visibility = View.GONE

                if (document_swipe_refresh.isRefreshing)
                    document_swipe_refresh.isRefreshing = false

                adapter.setEndReached(false)

                // A missing or error result keeps the current rows on a refresh and shows a
                // snackbar; on the initial load it shows the error layout instead.
                if (result == null || result.isError) {
                    if (retainData) {
                        retryOnRefresh = true
                        snackbar = createSnackbar(
                            document_list_root_view,
                            tag = retryTag
                        )
                    } else {
                        showErrorLayout(layout_list_exception_view, tag = retryTag)
                    }
                    return@Observer
                }

                // Handle Response

                //Meaning we got some error from server
                val code = result.data?.status?.code
                // Any status code other than 1000, including a missing one, counts as a server
                // error. Only the snackbar path falls back to the generic message when desc is
                // null.
                if (code == null || code != 1000) {

                    if (retainData) {
                        retryOnRefresh = true
                        snackbar = createSnackbar(
                            document_list_root_view,
                            result.data?.status?.desc
                                ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = retryTag
                        )
                    } else {
                        showErrorLayout(
                            layout_list_exception_view,
                            result.data?.status?.desc,
                            isServerError = true,
                            tag = retryTag
                        )
                    }
                    return@Observer
                }

                // Clearing before adding makes page 0 replace whatever was loaded. Null content
                // leaves the list empty, and the empty state view is then shown.
                this.documentRequests.clear()
                result.data?.responseObject?.let { it.content?.let { content -> documentRequests.addAll(content) }}

                // The list now holds only page 0, so paging restarts from here.
                currentPage = 0
                updateEndOfList(this.documentRequests)
                bindAdapter()
            })


    }

    private fun setupSwipeRefresh() {
        document_swipe_refresh.setColorSchemeResources(R.color.colorAccent)
        // A refresh passes retainData true, so a failed refresh keeps the rows already shown and
        // offers a snackbar.
        document_swipe_refresh.setOnRefreshListener {
            layout_list_exception_view.visibility = View.GONE
            fetchList(0, true)
        }
    }

    private fun setupRecyclerView() {
        document_list.layoutManager =
            LinearLayoutManager(activity2, LinearLayoutManager.VERTICAL, false)

        setupEmptyState()
        document_list.setEmptyStateToRecyclerView(layout_list_empty_view)

        // decoration
        document_list.addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(
                    activity2,
                    8f
                ).toInt()
            )
        )

        // Load-more callback: the page is raised before the fetch, and fetchNextPage lowers it
        // back on failure.
        adapter.setListeners({
            currentPage++
            fetchNextPage(currentPage)
        }, { position ->
            if (position != RecyclerView.NO_POSITION) {
                openDocumentDetail(position)
            }

        })
    }

    // A result smaller than 10 is taken as the last page and hides the progress footer. For
    // example, 7 rows hide it and 10 rows keep it. fetchList passes the whole list, which equals
    // page 0 at that point.
    private fun updateEndOfList(list: List<DocumentRequestListResponseObject>?) {
        adapter.setProgressHidden(false)

        val size = list?.size ?: 0

        if (size < 10) {
            adapter.setProgressHidden(true)
        }
    }

    // position indexes documentRequests directly, so adapter positions must line up with list
    // indices.
    private fun openDocumentDetail(position: Int) {
        val intent= Intent(context2, DocumentRequestDetailActivity::class.java).apply {
            putExtra("DOCUMENT_REQUEST_DETAIL", documentRequests[position])
        }
        startActivity(intent)
    }

    // The first success gives the list to the adapter and attaches it; later calls only notify it
    // of changes.
    private fun bindAdapter() {
        // Binding the document requests to adapter
        if (document_list.adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.setItems(documentRequests)
            document_list.adapter = adapter
        }
    }

    /**
     * For the case where there is empty state
     * Need to sync it with the layout
     */
    private fun setupEmptyState() {

        empty_tv.text = resources.getString(R.string.userprofile_no_document_requested)
        empty_image.setImageDrawable(
            ContextCompat.getDrawable(
                activity2,
                R.drawable.vector_table_empty
            )
        )
    }

    // Unlike fetchList, this observes with the fragment itself as the lifecycle owner.
    private fun fetchNextPage(pageNo: Int) {

        // Dismiss the snackbar
        snackbar?.apply {
            if (isShown) {
                dismiss()
            }
        }

        // Show the loader

        adapter.setEndReached(true)

        documentRequestListViewModel.getDocumentRequests(userId ?: 0L, "USER", pageNo).observe(
            this,
            Observer { result: Resource<DocumentRequestListResponse>? ->

                adapter.setEndReached(false)

                if (result == null || result.isError) {
                    // Undoing the increment lets the retry request the same page again through
                    // ++currentPage.
                    currentPage -= 1
                    retryOnRefresh = false
                    snackbar = createSnackbar(
                        document_list_root_view,
                        getString(R.string.unable_to_load_data),
                        tag = "FetchNextPage"
                    )
                    return@Observer
                }

                // Handle Response

                //Meaning we got some error from server
                val code = result.data?.status?.code
                if (code == null || code != 1000) {
                    currentPage -= 1
                    retryOnRefresh = false
                    snackbar = createSnackbar(
                        document_list_root_view,
                        result.data?.status?.desc,
                        isServerError = true,
                        tag = "FetchNextPage"
                    )
                    return@Observer
                }

                val list: List<DocumentRequestListResponseObject>? =result.data?.responseObject?.content
                // start is read before appending, so the inserted range begins at the old count.
                // For example, with 10 rows and a 10-row page this calls
                // notifyItemRangeInserted(10, 10).
                val start = adapter.itemCount
                if (list != null) {
                    this.documentRequests.addAll(list)

                }
                updateEndOfList(list)
                if (list != null && list.isNotEmpty()) {
                    adapter.notifyItemRangeInserted(start, list.size)
                } else {
                    // An empty or null page inserts nothing and instead reports a removal at the
                    // old item count.
                    adapter.notifyItemRemoved(start)
                }
            })
    }

    // Reloads page 0 and keeps the current rows on failure, as a swipe refresh does.
    fun reloadFromStart() {
        layout_list_exception_view.visibility = View.GONE
        fetchList(0, true)
    }

    // Retry from the error layout shows the loader and reloads without retainData, so another
    // failure shows the error layout again.
    override fun onRetryWithName(tag: String?) {
        rv_custom_loader.visibility = View.VISIBLE
        fetchList(0, retryTag = tag)
    }

    // Picks the retry path by the tag given when the snackbar was made, and does nothing when no
    // snackbar reference is held.
    override fun onSnackRetryWithName(tag: String?) {
        when (tag) {
            "fetchList" -> if (snackbar != null) {

                if (retryOnRefresh) {
                    logError(
                        TAG,
                        "SnackBar RetryClick",
                        "SwipeToRefresh",
                        lifecycle.currentState
                    )
                    document_swipe_refresh.isRefreshing = true
                    fetchList(0, retryOnRefresh, tag)
                } else
                    fetchList(0, retryTag = tag)
            }

            "FetchNextPage" -> if (snackbar != null) {
                logError(
                    TAG,
                    "SnackBar RetryClick",
                    "FetchNextPage",
                    lifecycle.currentState
                )
                // The pre-increment brings back the failed page. For example, if page 2 fails,
                // currentPage drops to 1 and this retries page 2.
                fetchNextPage(++currentPage)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViewModel() {
        documentRequestListViewModel =
            ViewModelProvider(this, viewModelFactory).get(DocumentRequestListViewModel::class.java)

    }

    companion object {

        /**
         * Passed to the BaseFragment constructor and used as the logError tag.
         */
        private val TAG: String = UserProfileDocumentRequestListFragment::class.java.simpleName
        /**
         * Stores userId under the key that loadUserIdArgument reads back in onCreate.
         */
        fun newInstance(userId: Long): UserProfileDocumentRequestListFragment {
            val fragment = UserProfileDocumentRequestListFragment()
            val bundle = Bundle()
            bundle.putLong("DOCUMENT_USER_ID", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
