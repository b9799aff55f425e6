/*
 * Shows a paged, swipe-to-refresh list of pinned announcements, ideas and challenges, keeping only
 * the types the user is entitled to, and lets the user unpin an item or open its detail screen.
 * onViewCreated sets up the list and loads page 0 through fetchList, which replaces pinnedItems.
 * The adapter's load-more callback moves pageNo forward and calls fetchNextPage, which appends to
 * the list. pageNo, refreshRequested and pendingPinPosition carry state between these loads, the
 * unpin call and the snackbar retry handler, which uses the snackbar tag to choose what to repeat.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.adapter.PinnedItemAdapter
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.announcement.view.activity.AnnouncementDetailActivity
import com.elvavel.app.features.homepage.model.PinRequestBody
import com.elvavel.app.features.homepage.model.PinnedItem
import com.elvavel.app.features.homepage.model.PinnedItemNotificationModel
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeDetailActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.viewmodel.PinnedItemViewModel
import com.elvavel.app.utils.EntityType
import javax.inject.Inject

class PinnedItemFragment : BaseFragment(TAG) {


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mPinnedItemHomePageAdapter: PinnedItemAdapter

    @Inject
    lateinit var entitlementHelper: EntitlementChecker

    /**
     * Set in onCreate through initViewModel, before any view callback reads it.
     */
    private lateinit var mPinnedItemListViewModel: PinnedItemViewModel
    private lateinit var mPinnedListRecyclerView: EmptyRecyclerView
    private var snackBar: Snackbar? = null
    /**
     * Index of the last page requested. It is stepped back when a fetch fails, so a retry that
     * steps it forward asks for the same page again.
     */
    private var pageNo = 0
    /**
     * True only when a swipe refresh failed, so the snackbar retry repeats the refresh rather than
     * the next-page fetch.
     */
    private var refreshRequested = false
    /**
     * Adapter position of the item whose unpin was last requested. A successful unpin removes the
     * item at this position, and a retry of the unpin reads it again.
     */
    private var pendingPinPosition: Int? = null
    /**
     * Cleared and refilled in place, never reassigned, so the object handed to the adapter in
     * updateAdapter stays the one being changed.
     */
    private var pinnedItems: MutableList<PinnedItem> = mutableListOf()

    /**
     * Appends one page to the list. The observer is tied to the fragment's lifecycle, not the
     * view's, and a new one is added on every call.
     */
    private fun fetchNextPage(pageNo: Int) {
        if (snackBar?.isShown == true)
            snackBar?.dismiss()
        mPinnedItemHomePageAdapter.setLoading(true)
        UiExtensions.logError(
            TAG,
            "pageNo : $pageNo",
            "FetchNextPage",
            lifecycle.currentState
        )
        mPinnedItemListViewModel.getPinnedItems(pageNo)
            .observe(this) { resource ->
                mPinnedItemHomePageAdapter.setLoading(false)

                val statusCode = resource?.data?.status?.code
                UiExtensions.logError(
                    TAG,
                    "pageNo : $pageNo",
                    "statusCode: $statusCode FetchNextPage",
                    lifecycle.currentState
                )
                if (resource != null && !resource.isError) {
                    // 1000 is the API's success status code
                    when (statusCode) {
                        1000 -> {
                            val list = resource.data?.responseObject?.content
                            // Taken before appending, so it marks where the new rows start.
                            val startPos = mPinnedItemHomePageAdapter.itemCount
                            val sizeBefore = pinnedItems.size
                            list?.forEach {
                                // Announcements need the announcement entitlement, and ideas and
                                // challenges both need the ideate entitlement. Any other entity
                                // type is dropped.
                                if ((it.entityType == EntityType.ANNOUNCEMENT.value && entitlementHelper.isAnnouncementEnabled()) ||
                                    (it.entityType == EntityType.IDEA.value && entitlementHelper.isIdeateEnabled()) ||
                                    (it.entityType == EntityType.CHALLENGE.value && entitlementHelper.isIdeateEnabled())
                                ) {
                                    pinnedItems.add(it)
                                }
                            }
                            // Uses the raw page size, not the number kept. A full page of 10 keeps
                            // the footer shown even if the filter kept only 7.
                            updateHasMoreState(list)
                            if (list.isNullOrEmpty()) {
                                mPinnedItemHomePageAdapter.notifyItemRemoved(startPos)
                            } else {
                                // Reports only the rows that passed the filter. Example: a page of
                                // 10 with 3 ideas while ideate is off inserts 7 rows at startPos.
                                mPinnedItemHomePageAdapter.notifyItemRangeInserted(startPos, pinnedItems.size - sizeBefore)
                            }
                        }

                        else -> {
                            // Undoes the increment made before this call. Example: page 2 fails,
                            // pageNo goes back to 1, and the snackbar retry steps it to 2 again.
                            this.pageNo--
                            refreshRequested = false
                            snackBar = showSnackbar(
                                requireView().findViewById<SwipeRefreshLayout>(R.id.str_list),
                                resource.data?.status?.desc,
                                isServerError = true,
                                tag = ACTION_FETCH_LIST
                            )
                        }
                    }
                } else {
                    this.pageNo--
                    refreshRequested = false
                    snackBar = showSnackbar(
                        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list),
                        getString(R.string.unable_to_load_data),
                        tag = ACTION_FETCH_LIST
                    )
                }
            }
    }

    /**
     * Loads page 0 in place of the whole list, used for the first load, swipe refresh,
     * exception-view retry and data-change refresh. The pageNo parameter shadows the field, which
     * is reached as this.pageNo.
     */
    private fun fetchList(
        pageNo: Int,
        isRefresh: Boolean = false,
        tag: String = ACTION_FETCH_LIST,
    ) {
        if (isRefresh) {
            UiExtensions.logError(
                TAG,
                "pageNo : $pageNo",
                "SwipeToRefresh",
                lifecycle.currentState
            )
        } else {
            UiExtensions.logError(
                TAG,
                "pageNo : $pageNo",
                "GetInitialData",
                lifecycle.currentState
            )
        }

        mPinnedItemHomePageAdapter.setLoading(true)

        // Any earlier snackbar and exception view are cleared first, so only this fetch's outcome
        // is shown.
        snackBar?.let { UiExtensions.dismissSnackbar(it) }
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility =
            View.GONE

        mPinnedItemListViewModel.getPinnedItems(pageNo)
            .observe(this) { resource ->
                hideProgressBar()
                val swipeRefreshLayout =
                    requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
                // Ends the swipe spinner whether the fetch succeeded or failed.
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                }
                val statusCode = resource?.data?.status?.code
                mPinnedItemHomePageAdapter.setLoading(false)
                requireView().findViewById<View>(R.id.rv_custom_loader).visibility =
                    View.GONE
                val refreshStr = if (isRefresh) {
                    "SwipeToRefresh"
                } else {
                    "GetInitialData"
                }
                UiExtensions.logError(
                    TAG,
                    "pageNo : $pageNo",
                    "statusCode: $statusCode $refreshStr",
                    lifecycle.currentState
                )
                if (resource != null && !resource.isError) {
                    when (statusCode) {
                        1000 -> {
                            // Cleared only on success, so a failed refresh leaves the old rows
                            // visible.
                            pinnedItems.clear()
                            val itemList = resource.data?.responseObject?.content
                            itemList?.forEach {
                                if ((it.entityType == EntityType.ANNOUNCEMENT.value && entitlementHelper.isAnnouncementEnabled()) ||
                                    (it.entityType == EntityType.IDEA.value && entitlementHelper.isIdeateEnabled()) ||
                                    (it.entityType == EntityType.CHALLENGE.value && entitlementHelper.isIdeateEnabled())
                                ) {
                                    pinnedItems.add(it)
                                }
                            }
                            // Resets paging so the next load-more asks for page 1.
                            this.pageNo = 0
                            // Here the count is taken from the page as returned, before entitlement filtering.
                            updateHasMoreState(itemList)
                            updateAdapter()
                        }

                        else -> {
                            // A failed refresh shows a retryable snackbar over the current list. A
                            // failed first load shows the full exception view, whose retry goes to
                            // onRetryWithName.
                            if (isRefresh) {
                                // Makes the snackbar retry run the refresh again rather than fetch
                                // a next page.
                                refreshRequested = true
                                snackBar = showSnackbar(
                                    requireView().findViewById<SwipeRefreshLayout>(R.id.str_list),
                                    resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                                    isServerError = true,
                                    tag = tag
                                )
                            } else {
                                showExceptionView(
                                    requireView().findViewById<View>(R.id.layout_list_exception_view),
                                    resource.data?.status?.desc,
                                    isServerError = true,
                                    tag = tag
                                )
                            }
                        }
                    }
                } else {
                    if (isRefresh) {
                        refreshRequested = true
                        snackBar = showSnackbar(
                            requireView().findViewById<SwipeRefreshLayout>(R.id.str_list),
                            tag = tag
                        )
                    } else {
                        showExceptionView(
                            requireView().findViewById<View>(R.id.layout_list_exception_view),
                            tag = tag
                        )
                    }
                }
            }
    }

    private fun setupSwipeRefresh() {
        requireView()
            .findViewById<SwipeRefreshLayout>(R.id.str_list)
            .apply {
                setColorSchemeResources(R.color.colorAccent)
                setOnRefreshListener {
                    requireView().findViewById<View>(R.id.layout_list_exception_view)
                        .visibility = View.GONE
                    // A swipe always starts again from page 0 as a refresh, so a failure shows a
                    // snackbar and not the exception view.
                    fetchList(
                        pageNo = 0,
                        isRefresh = true
                    )
                }
            }
    }

    private fun setupRecyclerView() {
        mPinnedListRecyclerView = requireView().findViewById(R.id.rv_list)
        mPinnedListRecyclerView.layoutManager =
            LinearLayoutManager(context, VERTICAL, false)
        setupEmptyView()
        mPinnedListRecyclerView.setEmptyStateToRecyclerView(
            requireView().findViewById<View>(R.id.layout_list_empty_view)
        )
        mPinnedListRecyclerView.addItemDecoration(
            DividerItemDecoration(mPinnedListRecyclerView.context, VERTICAL)
        )
        // Load-more moves pageNo forward before fetching. Failed fetches move it back.
        mPinnedItemHomePageAdapter.setCallbacks(
            loadMoreHandler = {
                pageNo++
                fetchNextPage(pageNo)
            },
            onItemClick = { item ->
                if (item != -1) {
                    openItemDetail(item)
                }
            })
        mPinnedItemHomePageAdapter.setOnMoreClick { item ->
            pendingPinPosition = item
            // pinItem runs only when the position is in range and both the id and the type are
            // non-null. Otherwise nothing is sent.
            UiExtensions.letIfBothNotNull(
                pinnedItems.getOrNull(item)?.entityId,
                pinnedItems.getOrNull(item)?.entityType
            ) { entityId, entityType ->
                pinItem(entityId, entityType)
            }
        }
    }

    private fun openAnnouncementDetail(itemId: Long?) {
        val intent = Intent(
            activity,
            AnnouncementDetailActivity::class.java
        )
        // The id goes under the key "Id" and may be null.
        intent.putExtra("Id", itemId)
        startActivity(intent)
    }

    private fun openChallengeDetail(itemId: Long?) {
        val intent =
            Intent(activity, ChallengeDetailActivity::class.java)
        intent.putExtra("Id", itemId)
        // Ideas and challenges are opened with request code 1012, while announcements are opened
        // without a result.
        startActivityForResult(
            intent,
            1012
        )
    }

    private fun openIdeaDetail(itemId: Long?) {
        val intent = Intent(activity, IdeaDetailActivity::class.java)
        intent.putExtra("Id", itemId)
        startActivityForResult(
            intent,
            1012
        )
    }

    /**
     * Opens the screen that matches the item's entity type. An out-of-range position or an unknown
     * type does nothing.
     */
    private fun openItemDetail(item: Int) {
        if (pinnedItems.getOrNull(item)?.entityType == EntityType.ANNOUNCEMENT.value) {
            openAnnouncementDetail(pinnedItems.getOrNull(item)?.entityId)
        } else if (pinnedItems.getOrNull(item)?.entityType == EntityType.IDEA.value) {
            openIdeaDetail(pinnedItems.getOrNull(item)?.entityId)
        } else if (pinnedItems.getOrNull(item)?.entityType == EntityType.CHALLENGE.value) {
            openChallengeDetail(pinnedItems.getOrNull(item)?.entityId)
        }
    }

    /**
     * Observed with the view's lifecycle, so it stops when the view is destroyed.
     */
    private fun observeRefresh() {
        mPinnedItemListViewModel.dataChangedLiveData.observe(viewLifecycleOwner) {
            if (mPinnedItemListViewModel.flags.isRefreshRequired == true) {
                // Reloads page 0 as a first load, not a refresh, so a failure shows the exception
                // view.
                fetchList(0)
            }
            // Cleared on every emission, whether or not a reload was needed.
            mPinnedItemListViewModel.dataById.clear()
        }
    }

    private fun postDeleteNotification(entityId: Long, entityType: String) {
        val pinnedItemNotificationModel =
            PinnedItemNotificationModel(entityId, entityType, false)
        notificationServer.postNotification(
            "GLOBAL_PINNED_MODULE",
            "GLOBAL_PINNED_LIST_WORKFLOW",
            entityId,
            pinnedItemNotificationModel,
            "GLOBAL_NOTIFICATION_DELETE"
        )
    }

    /**
     * Does nothing when no unpin was requested. The position is not cleared after removal, so a
     * later retry reads whatever row now sits there.
     */
    private fun removePinnedItem() {
        pendingPinPosition?.let {
            pinnedItems.removeAt(it)
            mPinnedItemHomePageAdapter.notifyItemRemoved(it)
        }
    }

    /**
     * The first successful load attaches the adapter with the list. Later loads only notify it,
     * because pinnedItems is the same object, changed in place.
     */
    private fun updateAdapter() {
        if (mPinnedListRecyclerView.adapter != null) {
            mPinnedItemHomePageAdapter.notifyDataSetChanged()
        } else {
            mPinnedItemHomePageAdapter.setItems(pinnedItems)
            mPinnedListRecyclerView.adapter = mPinnedItemHomePageAdapter
        }
    }

    private fun setupEmptyView() {
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.home_page_empty_pinned_items)
        val iconImage =
            requireView().findViewById<ImageView>(R.id.empty_img)
        iconImage.setImageDrawable(
            ContextCompat.getDrawable(
                context!!, R.drawable.ic_no_pinned_items
            )
        )
        val params =
            iconImage.layoutParams
        // Fixes the empty-state icon at 48 by 48 dp, converted to pixels for this activity.
        val width = DimensionUtils.dpToPx(requireActivity(), 48.0f)
        val height = DimensionUtils.dpToPx(requireActivity(), 48.0f)
        params.width = width
        params.height = height
        iconImage.layoutParams = params
        iconImage.requestLayout()
    }

    /**
     * Sends the pin request for one item. On success the row at pendingPinPosition is removed and
     * a delete notification is posted. Failures show a short snackbar tagged for retry.
     */
    private fun pinItem(entityId: Long, entityType: String) {
        // An open snackbar is dismissed so it cannot trigger a second retry while this request
        // runs.
        snackBar?.let { UiExtensions.dismissSnackbar(it) }
        showProgressBar()
        mPinnedItemListViewModel.pinItem(
            PinRequestBody(
                entityId,
                entityType
            )
        ).observe(this) { itemResource ->
            hideProgressBar()
            if (itemResource != null && !itemResource.isError) {
                val statusCode = itemResource.data?.status?.code
                when (statusCode) {
                    1000 -> {
                        removePinnedItem()
                        postDeleteNotification(entityId, entityType)
                    }
                    else -> {
                        snackBar = showSnackbar(
                            requireView().findViewById<LinearLayout>(R.id.list_fragment_root),
                            itemResource.data?.status?.desc,
                            duration = Snackbar.LENGTH_SHORT,
                            isServerError = true,
                            tag = "ACTION_PIN_ITEM"
                        )
                    }
                }
            } else {
                snackBar = showSnackbar(
                    requireView().findViewById<LinearLayout>(R.id.list_fragment_root),
                    duration = Snackbar.LENGTH_SHORT,
                    tag = "ACTION_PIN_ITEM"
                )
            }
        }
    }

    private fun initViewModel() {
        mPinnedItemListViewModel =
            ViewModelProvider(this, viewModelFactory).get(
                PinnedItemViewModel::class.java
            )
        // Runs once per fragment instance, from onCreate, not each time the view is created.
        mPinnedItemListViewModel.registerForNotifications()
    }

    // A page with fewer than 10 items is the last one, so the footer is hidden
    fun updateHasMoreState(list: List<PinnedItem>?) {
        // Shows the footer first, so that a full page shows it again after a short page hid it. A
        // null list counts as 0 items, which hides it.
        mPinnedItemHomePageAdapter.setHideFooter(false)
        if ((list?.size ?: 0) < 10) {
            mPinnedItemHomePageAdapter.setHideFooter(true)
        }
    }

    /**
     * Retry from the exception view. It shows the loader and reloads as a refresh, so a second
     * failure shows a snackbar and not the exception view.
     */
    override fun onRetryWithName(tag: String?) {
        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        fetchList(pageNo = 0, isRefresh = true)
    }

    override fun onSnackRetryWithName(tag: String?) {
        // Unpin retries reuse the stored position, so they act on whatever item is now at that
        // row.
        if (tag == "ACTION_PIN_ITEM") {
            pendingPinPosition?.let {
                UiExtensions.letIfBothNotNull(
                    pinnedItems.getOrNull(it)?.entityId,
                    pinnedItems.getOrNull(it)?.entityType
                ) { entityId, feedName ->
                    pinItem(entityId, feedName)
                }
            }
        } else if (tag == ACTION_FETCH_LIST && snackBar != null) {
            if (refreshRequested) {
                UiExtensions.logError(
                    TAG,
                    "SnackBar RetryClick",
                    "SwipeToRefresh",
                    lifecycle.currentState
                )
                // Shows the swipe spinner by hand, since this refresh was not started by a swipe.
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing =
                    true
                fetchList(
                    pageNo = 0,
                    isRefresh = true
                )
            } else {
                UiExtensions.logError(
                    TAG,
                    "SnackBar RetryClick",
                    "FetchNextPage",
                    lifecycle.currentState
                )
                // Steps forward to the page that failed, which the failure handler stepped back.
                pageNo += 1
                fetchNextPage(pageNo)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_list_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView assigns the lateinit list view that updateAdapter reads when the fetch
        // returns, so it must run before fetchList.
        setupRecyclerView()
        setupSwipeRefresh()
        // The full-screen loader is hidden again in fetchList's result handler.
        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        fetchList(pageNo = 0, isRefresh = false)
        observeRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = PinnedItemFragment::class.java.simpleName
        /**
         * Snackbar tag for list fetches, checked in onSnackRetryWithName to route the retry.
         */
        private const val ACTION_FETCH_LIST = "fetchList"
    }
}
