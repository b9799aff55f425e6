/*
 * Shows a paged history list for one section of a user's custom table, with data coming from
 * CustomTableHistoryViewModel. onCreate reads the user id and section from the arguments, and
 * onViewCreated wires up the list and swipe refresh before requesting page 0. fetchList replaces
 * the whole list with the first page, and the adapter's onRefresh callback calls loadPage to
 * append each later page. Both paths share currentPage and historyItems. When a load fails, the
 * retry callbacks use the tag it reported to decide which loader runs again.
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
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.userprofile.model.customtables.CustomTableData
import com.elvavel.app.features.userprofile.model.customtables.HistoryResponse
import com.elvavel.app.features.userprofile.model.customtables.HistoryResponseObject
import com.elvavel.app.features.userprofile.model.tabresponse.Section
import com.elvavel.app.features.userprofile.view.activity.CustomTableDetailActivity
import com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter2
import com.elvavel.app.userprofile.viewmodel.CustomTableHistoryViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.synthetic.main.fragment_custom_table_history.*
import javax.inject.Inject

/**
 * Fragment that displays the History/changes of a selected Custom Table section.
 */
class CustomTableHistoryFragment : BaseFragment(TAG) {

    companion object {
        private val TAG: String = CustomTableHistoryFragment::class.java.simpleName
        private const val CUSTOM_TABLE_USER_ID = "CUSTOM_TABLE_USERID"
        private const val CUSTOM_TABLE_SELECTED_SECTION = "CUSTOM_TABLE_SELECTED_SECTION"
        /**
         * Tag that loadPage gives its snackbars, so a snack retry requests the next page again
         * instead of reloading the list.
         */
        private const val TAG_FETCH_NEXT_PAGE = "FetchNextPage"

        /**
         * A null userId is stored as 0L, so readArguments gets a number rather than null, while a
         * null section is stored as is.
         */
        fun newInstance(userId: Long?, selectedSection: Section?): CustomTableHistoryFragment {
            return CustomTableHistoryFragment().apply {
                arguments = Bundle().apply {
                    putLong(CUSTOM_TABLE_USER_ID, userId ?: 0L)
                    putParcelable(CUSTOM_TABLE_SELECTED_SECTION, selectedSection)
                }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Args
    private var userId: Long? = null
    /**
     * Its id and attributes drive every request and the adapter's columns, and it is passed on to
     * the detail screen.
     */
    private var selectedSection: Section? = null

    // ViewModel + Adapter
    lateinit var customTableHistoryViewModel: CustomTableHistoryViewModel

    @Inject
    lateinit var adapter: CustomTableAdapter2

    // Paging and state
    private var currentPage = 0
    private var snackbar: Snackbar? = null
    /**
     * Set to true only when a swipe-refresh load fails and reset to false by loadPage failures, so
     * a snack retry knows whether to show the refresh spinner again.
     */
    private var isRetryable = false

    // Data
    private var historyItems: MutableList<HistoryResponseObject> = mutableListOf()
    /**
     * Stays -1 until a row is clicked, and openDetail reads historyItems at this index.
     */
    private var selectedIndex = -1

    /**
     * Used by the full error layout's retry, which shows the loader and reloads page 0, passing
     * the tag on so a second failure reports the same name.
     */
    override fun onRetryWithName(functionName: String?) {
        rv_custom_loader_custom_table_history.visibility = View.VISIBLE
        fetchList(0, tag = functionName)
    }

    /**
     * Both branches act only while a snackbar has been shown, and the tag chooses between
     * reloading page 0 and requesting the next page.
     */
    override fun onSnackRetryWithName(functionName: String?) {
        when (functionName) {
            "fetchList" -> {
                snackbar?.let {
                    if (isRetryable) {
                        UiExtensions.logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                        custom_table_history_swipe_refresh.isRefreshing = true
                        fetchList(0, isRetryable = isRetryable, tag = functionName)
                    } else {
                        fetchList(0, tag = functionName)
                    }
                }
            }
            TAG_FETCH_NEXT_PAGE -> {
                snackbar?.let {
                    UiExtensions.logError(TAG, "SnackBar RetryClick", TAG_FETCH_NEXT_PAGE, lifecycle.currentState)
                    // loadPage lowered currentPage when it failed, so this increment asks for the
                    // same page again: page 2 fails, currentPage drops to 1, and the retry loads
                    // page 2.
                    currentPage++
                    loadPage(currentPage)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_custom_table_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupSwipeRefresh()
        // Initial load, without isRetryable, so a failure here shows the full error layout rather
        // than a snackbar.
        fetchList(0)
    }

    private fun readArguments() {
        userId = arguments?.getLong(CUSTOM_TABLE_USER_ID)
        selectedSection = arguments?.getParcelable(CUSTOM_TABLE_SELECTED_SECTION)
    }

    private fun initViewModel() {
        customTableHistoryViewModel = ViewModelProvider(this, viewModelFactory)[CustomTableHistoryViewModel::class.java]
    }

    private fun setupRecyclerView() {
        custom_table_history_list.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // Fills in the empty view's text and image before the list is given that view as its empty
        // state.
        showEmptyState()
        custom_table_history_list.setEmptyStateToRecyclerView(layout_list_empty_view_custom_table_history)
        custom_table_history_list.addItemDecoration(SpacingItemDecoration(helper.dpToPx(mContext, 8f).toInt()))
        // onRefresh raises currentPage before loadPage runs, and onItemClick ignores position -1,
        // which RecyclerView reports for a row with no adapter position.
        adapter.setListeners(
            onRefresh = {
                currentPage++
                loadPage(currentPage)
            },
            onItemClick = { position, list ->
                if (position != -1) {
                    selectedIndex = position
                    openDetail(list)
                }
            }
        )
    }

    /**
     * The clicked rows are copied into an ArrayList for the extras, and the item key comes from
     * historyItems at selectedIndex, so adapter positions must match that list's order.
     */
    private fun openDetail(list: List<CustomTableData>) {
        val intent = Intent(mContext, CustomTableDetailActivity::class.java)
        intent.putExtra("CUSTOM_TABLE_DETAIL_DATA", ArrayList(list))
        intent.putExtra("CUSTOM_TABLE_SELECTED_SECTION", selectedSection)
        intent.putExtra("CUSTOM_TABLE_USERID", userId)
        // false tells the detail screen not to show menu items for history entries.
        intent.putExtra("CUSTOM_TABLE_MENU_ITEMS", false) // history: no menu items
        intent.putExtra("CUSTOM_TABLE_ITEMS_ID", historyItems[selectedIndex]?.key)
        startActivity(intent)
    }

    /**
     * Loads page 0 and replaces the list with it; isRetryable is true only for swipe refresh and
     * makes failures show a snackbar instead of the error layout. Each call observes the LiveData
     * returned by fetchHistory with viewLifecycleOwner.
     */
    private fun fetchList(pageNumber: Int, isRetryable: Boolean = false, tag: String? = "fetchList") {
        adapter?.setLoadingMore(true)
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        // Hide any previous error view
        layout_list_exception_view_custom_table_history.visibility = View.GONE
        UiExtensions.letIfBothNotNull(userId, selectedSection?.id) { uid, sid ->
            customTableHistoryViewModel.fetchHistory(uid, sid, pageNumber).observe(
                viewLifecycleOwner,
                Observer<Resource<HistoryResponse>?> { resource ->
                    rv_custom_loader_custom_table_history.visibility = View.GONE
                    if (custom_table_history_swipe_refresh.isRefreshing) custom_table_history_swipe_refresh.isRefreshing = false
                    adapter.setLoadingMore(false)

                    // A null or error resource stops here, and the tag is passed on so a retry
                    // returns through the matching callback.
                    if (resource == null || resource.isError) {
                        if (isRetryable) {
                            this@CustomTableHistoryFragment.isRetryable = true
                            snackbar = showSnackbar(
                                custom_table_history_root_view, duration = Snackbar.LENGTH_LONG, tag = tag
                            )
                        } else {
                            showErrorLayout(layout_list_exception_view_custom_table_history, tag = tag)
                        }
                        return@Observer
                    }

                    val data = resource.data
                    // Only status code 1000 counts as success; a missing status or any other code
                    // falls to the server-error branch, which shows the status description.
                    if (data?.status?.code != null && data.status?.code == 1000) {
                        historyItems.clear()
                        data.responseObject?.content?.let { historyItems.addAll(it) }
                        // The list now holds only the first page, so paging starts again from 0.
                        currentPage = 0
                        applyItems(historyItems)
                        // applyItems runs first so the end-of-list flag is set before the adapter
                        // receives the data.
                        bindList()
                    } else {
                        if (isRetryable) {
                            this@CustomTableHistoryFragment.isRetryable = true
                            snackbar = showSnackbar(
                                custom_table_history_root_view, data?.status?.desc ?: getString(R.string.something_went_wrong),
                                isServerError = true, tag = tag, duration = Snackbar.LENGTH_INDEFINITE
                            )
                        } else {
                            showErrorLayout(
                                layout_list_exception_view_custom_table_history,
                                message = data?.status?.desc, isServerError = true, tag = tag
                            )
                        }
                    }
                })
        }
    }

    /**
     * Appends one page to the list; callers raise currentPage before calling, and every failure
     * lowers it again.
     */
    private fun loadPage(pageNumber: Int) {
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        adapter?.setLoadingMore(true)
        UiExtensions.letIfBothNotNull(userId, selectedSection?.id) { uid, sid ->
            customTableHistoryViewModel.fetchHistory(uid, sid, pageNumber).observe(
                viewLifecycleOwner,
                Observer { resource ->
                    adapter.setLoadingMore(false)
                    if (resource == null || resource.isError) {
                        // Rolls back the page number so the snack retry or the next onRefresh asks
                        // for the same page.
                        currentPage--
                        isRetryable = false
                        snackbar = showSnackbar(
                            custom_table_history_root_view,
                            getString(R.string.unable_to_load_data),
                            duration = Snackbar.LENGTH_LONG,
                            tag = TAG_FETCH_NEXT_PAGE
                        )
                        return@Observer
                    }

                    val data = resource.data
                    if (data?.status?.code != null && data.status?.code == 1000) {
                        val fetched = data.responseObject?.content
                        // Read before the new items are added, so the insert range starts at the
                        // old end. For example, 10 rows shown and 10 fetched gives
                        // notifyItemRangeInserted(10, 10).
                        val sizeBefore = adapter.itemCount
                        fetched?.let { historyItems.addAll(it) }
                        // Sets the end flag from this page's size only, so a short page stops
                        // further paging.
                        applyItems(fetched)
                        if (!fetched.isNullOrEmpty()) {
                            adapter.notifyItemRangeInserted(sizeBefore, fetched.size)
                        } else {
                            // No rows were added, so only position sizeBefore is told it changed,
                            // which lets the adapter redraw there after setLoadingMore and
                            // setReachedEnd.
                            adapter.notifyItemChanged(sizeBefore)
                        }
                    } else {
                        currentPage--
                        isRetryable = false
                        snackbar = showSnackbar(
                            custom_table_history_root_view,
                            data?.status?.desc,
                            isServerError = true,
                            duration = Snackbar.LENGTH_INDEFINITE,
                            tag = TAG_FETCH_NEXT_PAGE
                        )
                    }
                })
        }
    }

    /**
     * The adapter gets historyItems itself, which loadPage appends to in place; the adapter is
     * attached to the list only after a successful fetchList.
     */
    private fun bindList() {
        custom_table_history_list.visibility = View.VISIBLE
        adapter.setHistoryData(historyItems, selectedSection?.attributes)
        custom_table_history_list.adapter = adapter
    }

    /**
     * A page with fewer than 10 items marks the end: 7 items sets reachedEnd to true, 10 leaves it
     * false, and null counts as 0. The flag is reset first so that a full page after a short one
     * turns paging back on.
     */
    private fun applyItems(items: List<HistoryResponseObject>?) {
        adapter.setReachedEnd(false)
        if ((items?.size ?: 0) < 10) adapter.setReachedEnd(true)
    }

    /**
     * Hides any error view and reloads page 0 with isRetryable set, so a failed refresh shows a
     * snackbar and keeps the current list visible.
     */
    private fun setupSwipeRefresh() {
        custom_table_history_swipe_refresh.setColorSchemeResources(R.color.colorAccent)
        custom_table_history_swipe_refresh.setOnRefreshListener {
            layout_list_exception_view_custom_table_history.visibility = View.GONE
            fetchList(0, true)
        }
    }

    private fun showEmptyState() {
        empty_tv.text = resources.getString(R.string.userprofile_no_data)
        empty_iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.vector_table_empty))
    }

    /**
     * Switches to another user or section without recreating the fragment, hiding every view and
     * showing the loader until page 0 arrives. The arguments bundle is not changed, so a recreated
     * fragment reads the original values again in readArguments.
     */
    fun reloadFor(userId: Long?, section: Section?) {
        this.userId = userId
        this.selectedSection = section
        layout_list_exception_view_custom_table_history.visibility = View.GONE
        layout_list_empty_view_custom_table_history.visibility = View.GONE
        custom_table_history_list.visibility = View.GONE
        rv_custom_loader_custom_table_history.visibility = View.VISIBLE
        fetchList(0)
    }
}
