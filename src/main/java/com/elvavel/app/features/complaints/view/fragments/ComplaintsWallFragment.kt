/*
 * Shows one wall of complaints in a paged RecyclerView, with refresh, sort, filter and per-row
 * actions (upvote, unpublish, delete, change status). Every request goes through
 * ComplaintListViewModel and returns LiveData that this fragment observes. A server status code of
 * 1000 takes the success path. Any other code, or an error Resource, shows either a tagged
 * snackbar or the exception layout. onSnackRetryWithName uses that tag to replay the failed call.
 * Row actions remember selectedPosition and the last requested status so a retry can repeat them.
 * Delete and status changes are handed to lambdas that the host must set through the setters
 * before those rows are used.
 */
package com.elvavel.app.features.complaints.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar as dismissSafely
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.base.util.setSafeOnClickListener as setOnSingleClickListener
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.complaints.event.ComplaintUpdatedEvent
import com.elvavel.app.complaints.adapter.ComplaintWallAdapter
import com.elvavel.app.features.complaints.model.FilterComplaint
import com.elvavel.app.features.complaints.model.complaintListResponse.ComplaintItem
import com.elvavel.app.features.complaints.model.complaintListResponse.ComplaintListResponseObject
import com.elvavel.app.features.complaints.view.activity.ComplaintFilterActivity
import com.elvavel.app.features.complaints.viewmodel.ComplaintListViewModel
import com.elvavel.app.features.complaints.viewmodel.SortOptionsViewModel as ComplaintSortViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.RxBus
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

/**
 * Behaviour depends on three argument strings: wallStatus, listType and relevanceType. They pick
 * the log tag, the empty-state text and image, the screen name and the wall type passed to the
 * adapter.
 */
class ComplaintsWallFragment : BaseFragment() {

    /**
     * The host sets these lambdas through the setters further down. They are lateinit, so a row
     * event that fires before its setter has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mCreateComplaintListener: () -> Unit
    private lateinit var mComplaintStatusUpdateListener: (Long, Int, String) -> Unit
    private lateinit var mComplaintDeleteListener: (Long, Int) -> Unit
    private lateinit var mCommentIconClickListener: (Long, Int) -> Unit
    private lateinit var mComplaintItemClickListener: (Long, Int) -> Unit
    /**
     * This is the filter currently shown on screen. applyFilter replaces it only when a load
     * succeeds, so a failed sort, filter or reset leaves it as it was.
     */
    lateinit var mFilterComplaint: FilterComplaint

    /**
     * Holds the status from the last status-change tap so that the "updateComplaintStatus" retry
     * can resend it.
     */
    private lateinit var mCurrentComplaintStatus: String
    /**
     * Holds a candidate filter built by sort, filter-screen or reset. Retries tagged
     * "fetchFilteredSortedList" reuse it until a load succeeds and it becomes mFilterComplaint.
     */
    private lateinit var mFilterComplaintCopy: FilterComplaint
    /**
     * Stays null until onViewCreated picks one of four tags. It is the receiver for every logEvent
     * and logInfo call.
     */
    private var logTag: String? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mComplaintsWallListAdapter: ComplaintWallAdapter
    private lateinit var mComplaintsListViewModel: ComplaintListViewModel
    private lateinit var mComplaintSortViewModel: ComplaintSortViewModel

    /**
     * Index of the last page requested. The pagination callback increments it before fetching, and
     * fetchPage decrements it on failure. A successful page-0 load resets it to 0.
     */
    private var currentPage = 0
    private lateinit var mComplaintListRecyclerView: EmptyRecyclerView
    private var snackbar: Snackbar? = null
    /**
     * Set to true when a refresh-style load (refresh = true) fails. It tells a
     * "fetchComplaintWallList" or "fetchFilteredSortedList" retry to reload page 0 instead of
     * fetching the next page. A failed next-page fetch clears it.
     */
    private var pendingRefresh = false

    /**
     * Backing list for the adapter. Row callbacks index into it by adapter position, so it must
     * stay in the same order as the rows shown.
     */
    val complaintItems = mutableListOf<ComplaintItem>()

    private val wallStatus: String? by lazy {
        arguments?.getString("complaintWallStatus")
    }

    private val listType: String? by lazy {
        arguments?.getString("listType")
    }

    private val relevanceType: String? by lazy {
        // Yields null when the key is absent, which routes the log tag, empty message and screen
        // name to their "assigned to me" branch. In getWallType it gives -1 instead.
        arguments?.takeIf { it.containsKey("relevanceType") }
            ?.getString("relevanceType")
    }

    private var selectedPosition = -1

    /**
     * The ViewModels must exist before initDefaultFilter runs, because the default filter asks the
     * sort ViewModel for the query at index 3.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mComplaintsListViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ComplaintListViewModel::class.java)

        mComplaintSortViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ComplaintSortViewModel::class.java)
        initDefaultFilter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_complaints_list, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Example: listType "public" with wallStatus "CLOSED" gives "closedComplaintWallFragment".
        // A non-public list whose relevanceType is missing or anything other than "CREATED_BY_ME"
        // gives "assignedToMeFragment".
        logTag = when {
            listType == "public" -> {
                if (wallStatus == "OPEN")
                    "openComplaintWallFragment"
                else
                    "closedComplaintWallFragment"
            }

            relevanceType == "CREATED_BY_ME" -> {
                "createdByMeFragment"
            }

            else -> {
                "assignedToMeFragment"
            }
        }

        timber.log.Timber.d("%s onViewCreated", logTag)

        // The RecyclerView and the adapter listeners must be set up before the first load, because
        // applyFilter's callback calls displayAdapter, and that reads mComplaintListRecyclerView.
        setupRecyclerView()
        // currentPage is still 0 here, so this is the initial page-0 load, logged as
        // "GetInitialData".
        applyFilter(currentPage)

        setupSwipeRefresh()
        setupCreateButton()

        // Clear All rebuilds the filter without the filter-screen criteria and reloads page 0; see
        // resetFilters.
        view.findViewById<CustomFilterBar>(R.id.layout_filter_count).setClearAllButtonClickListener { resetFilters() }
    }

    /**
     * Builds the starting filter from the fragment arguments with sort index 3. openSortSheet
     * passes that same index to preselect an entry in the sort sheet.
     */
    private fun initDefaultFilter() {
        mFilterComplaint = FilterComplaint(
            status = wallStatus,
            listType = listType,
            sort = mComplaintSortViewModel.getSortQuery(3),
            relevanceType = relevanceType,
            sortingIndex = 3
        )
    }

    /* ---------------- UI ---------------- */

    private fun setupRecyclerView() {
        mComplaintListRecyclerView = requireView().findViewById(R.id.rv_complaints_list)
        mComplaintListRecyclerView.setLayoutManager(LinearLayoutManager(fragmentContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        })

        // The empty view's text, image and action are configured before it is attached as the
        // RecyclerView's empty state.
        setupEmptyView()
        // When the list is empty, the floating create button is hidden, because the empty view
        // shows its own "new complaint" action.
        setupEmptyCallback()

        mComplaintListRecyclerView
            .setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_complaints_empty_view))

        mComplaintListRecyclerView.addItemDecoration(
            SpacingItemDecoration(appUtils.dpToPx(fragmentContext, 8f).toInt())
        )

        // The adapter fires this when more rows are needed. Advancing currentPage first means a
        // failure in fetchPage can roll it back by one.
        mComplaintsWallListAdapter.setPaginationEventListener {
            currentPage++
            fetchPage(currentPage)
        }

        // The adapter gives a position. It is turned into the complaint id and passed to the host
        // together with that position.
        mComplaintsWallListAdapter.setItemClickListener {
            val item = complaintItems[it]
            item?.id?.let { id ->
                mComplaintItemClickListener(id, it)
            }
        }

        mComplaintsWallListAdapter.setCommentIconClickListener {
            val item = complaintItems[it]
            item?.id?.let { id ->
                mCommentIconClickListener(id, it)
            }
        }


        // Each handler records selectedPosition first, so that a snackbar retry in
        // onSnackRetryWithName can find the same row again.
        mComplaintsWallListAdapter.setEventListeners(
            unPublishComplaintListener = { position ->

                selectedPosition = position
                val item = complaintItems[position]
                item?.id?.let { id ->
                    logActionEvent(
                        eventName = "suggestion_action",
                        action = "suggestion_unpublish",
                        category = "Suggestion"
                    )
                    // Unpublishing always sends the status "NOT_PUBLISHED". On success the row is
                    // removed and page 0 is reloaded.
                    unpublishComplaint(
                        id,
                        "NOT_PUBLISHED",
                        position
                    )
                }

            },

            deleteComplaintListener = { position ->
                selectedPosition = position
                if (snackbar?.isShown == true)
                    snackbar?.dismiss() // dismiss the snackbar.
                val item = complaintItems[position]
                item?.id?.let { id ->
                    logActionEvent(
                        eventName = "suggestion_action",
                        action = "suggestion_delete",
                        category = "Suggestion"
                    )
                    // The host performs the delete. The ComplaintUpdatedEvent below is published
                    // whether or not the item had an id.
                    mComplaintDeleteListener(id, position)
                }
                RxBus.publish(ComplaintUpdatedEvent())
            },
            complaintStatusListener = { position, status ->

                when (status) {
                    "CLOSED" ->
                        logActionEvent(
                            "suggestion_action",
                            "suggestion_closed",
                            "Suggestion"
                        )

                    "OPEN" ->
                        logActionEvent(
                            "suggestion_action",
                            "suggestion_reopened",
                            "Suggestion"
                        )

                    else -> timber.log.Timber.e("Suggestion: Wrong status sent")
                }
                selectedPosition = position
                mCurrentComplaintStatus = status
                val item = complaintItems[position]
                item?.id?.let { id ->
                    mComplaintStatusUpdateListener(id, position, status)
                }
            },
            upVoteChangeListener = { position ->
                logActionEvent(
                    eventName = "suggestion_action",
                    action = "suggestion_upvote",
                    category = "Suggestion"
                )
                selectedPosition = position
                val item = complaintItems[position]

                appUtils.runIfBothNonNull(item?.id, item?.upvoted) { id, upvoted ->
                    if (upvoted) {
                        // Sends the opposite of the row's current vote. Example: upvoted = true
                        // sends false, and on success the adapter marks that row as not upvoted.
                        sendUpvote(
                            id, !upvoted, position
                        )
                    } else
                        sendUpvote(
                            id, !upvoted, position
                        )
                }

            },
        )

    }

    /**
     * Toggles the vote on the server for one row. On code 1000 it updates only that row in the
     * adapter. On any other code, or an error, it shows a snackbar tagged "updateUpvoteStatus",
     * whose retry recomputes the toggle from the row at selectedPosition.
     */
    private fun sendUpvote(complaintId: Long, upvoted: Boolean, position: Int) {
        if (snackbar?.isShown == true)
            snackbar?.dismiss() // dismiss the snackbar.
        showProgressBar()
        logTag.logInfo(
            "UpVote api call : $upvoted",
            lifecycleState = lifecycle.currentState
        )
        // Each call registers a new observer on the LiveData returned for this request, tied to
        // the fragment's lifecycle.
        mComplaintsListViewModel.updateVisibility(complaintId, upvoted)
            .observe(this, object : androidx.lifecycle.Observer<Resource<CommonResponse?>> {

                override fun onChanged(resource: Resource<CommonResponse?>?) {
                    hideProgressBar()
                    logTag.logEvent(
                        "UpVote api Call : $upvoted",
                        "statusCode: ${resource?.data?.status?.code}",
                        lifecycleState = lifecycle.currentState
                    )
                    if (resource != null && !resource.isError) {
                        if (resource.data?.status?.code != 1000) {
                            snackbar = showSnackBar(
                                requireView().findViewById(R.id.swipe_to_refresh_complaint_wall),
                                resource.data?.status?.desc,
                                duration = 0,
                                isServerError = true,
                                tag = "updateUpvoteStatus"
                            )
                        } else {
                            mComplaintsWallListAdapter.setUpvoted(position, upvoted)
                        }
                    } else {
                        snackbar = showSnackBar(
                            requireView().findViewById(R.id.swipe_to_refresh_complaint_wall),
                            duration = 0,
                            tag = "updateUpvoteStatus"
                        )
                    }

                }
            })
    }

    /* ---------------- DATA ---------------- */

    /**
     * Fetches next page of complaints for pagination
     * Uses only ComplaintListViewModel
     */
    private fun fetchPage(pageNo: Int) {
        mComplaintsWallListAdapter.setLoading(true)
        if (snackbar?.isShown == true)
            snackbar?.dismiss() // dismiss the snackbar.
        logTag.logEvent(
            "pageNo : $pageNo",
            "FetchNextPage",
            lifecycleState = lifecycle.currentState
        )
        mComplaintsListViewModel.getComplaints(pageNo, mFilterComplaint)
            .observe(this, object : androidx.lifecycle.Observer<Resource<ComplaintListResponseObject?>> {

                override fun onChanged(resource: Resource<ComplaintListResponseObject?>?) {
                    hideProgressBar()
                    logTag.logEvent(
                        "pageNo : $pageNo",
                        "statusCode: ${resource?.data?.status?.code} FetchNextPage",
                        lifecycleState = lifecycle.currentState
                    )
                    // Loading is turned off before the result is checked, so the adapter leaves
                    // its loading state on success and on failure alike.
                    mComplaintsWallListAdapter.setLoading(false)

                    if (resource != null && !resource.isError) {
                        if (resource.data?.status?.code != 1000) {
                            pendingRefresh = false
                            currentPage-- // rollback
                            snackbar = showSnackBar(
                                requireView().findViewById(R.id.swipe_to_refresh_complaint_wall),
                                resource.data?.status?.desc,
                                isServerError = true,
                                tag = "fetchComplaintWallList"
                            )
                            return
                        } else {
                            // Only successful pages reach appendComplaints. Failed pages leave
                            // complaintItems as it was.
                            appendComplaints(resource.data?.responseObject?.content)
                        }
                    } else {
                        pendingRefresh = false
                        currentPage--
                        snackbar = showSnackBar(
                            requireView().findViewById(R.id.swipe_to_refresh_complaint_wall),
                            tag = "fetchComplaintWallList"
                        )
                    }
                }
            })
    }

    /**
     * Appends new complaints to existing list for page 1+
     * Updates pagination flag and adapter incrementally
     */
    private fun appendComplaints(newItems: List<ComplaintItem>?) {
        val previousSize = mComplaintsWallListAdapter.itemCount

        // The end-reached flag is set from the new batch before notifying, so the adapter knows
        // whether more pages exist when it redraws. Example: 4 new items means the end is reached.
        updateLoadMore(newItems)

        newItems?.let {
            complaintItems.addAll(it)
        }

        // An empty or null batch adds no rows and triggers notifyItemRemoved at position
        // previousSize. Otherwise exactly newItems.size rows are announced as inserted from
        // previousSize.
        if (newItems.isNullOrEmpty()) {
            mComplaintsWallListAdapter.notifyItemRemoved(previousSize)
        } else {
            mComplaintsWallListAdapter.notifyItemRangeInserted(previousSize, newItems.size)
        }
    }

    /**
     * Displays complaint list in RecyclerView
     * Attaches the adapter only once and reuses it afterwards
     */
    private fun displayAdapter(wallType: Int) {
        if (mComplaintListRecyclerView.getAdapter() != null) {
            // Adapter already attached → refresh UI
            mComplaintsWallListAdapter.notifyDataSetChanged()
        } else {
            // Adapter not attached → first time setup
            mComplaintsWallListAdapter.setComplaints(complaintItems, wallType)
            mComplaintListRecyclerView.setAdapter(mComplaintsWallListAdapter)
        }
    }

    private fun setupEmptyCallback() {
        mComplaintListRecyclerView.setEmptyViewCallback { isEmpty ->
            setCreateButtonVisible(isEmpty)
        }
    }

    /**
     * Initializes empty state view
     * Shows its "new complaint" action, which opens complaint creation
     */
    private fun setupEmptyView() {
        // The message and image depend on the wall type. The action button is then forced visible,
        // labelled "new complaint" and wired to the host's create lambda.
        setupEmptyMessage()

        requireView().findViewById<View>(R.id.layout_complaints_empty_view)
            .findViewById<LinearLayout>(R.id.container_btn_action)
            .setVisibility(View.VISIBLE)

        requireView().findViewById<View>(R.id.layout_complaints_empty_view)
            .findViewById<TextView>(R.id.tv_action)
            .setText(resources.getString(R.string.new_complaint))

        requireView().findViewById<View>(R.id.layout_complaints_empty_view)
            .findViewById<LinearLayout>(R.id.container_btn_action)
            .setOnClickListener {
                mCreateComplaintListener()
            }
    }

    /**
     * Covers four cases. A public wall shows the open or closed text by wallStatus. Otherwise the
     * wall shows "created by me" text when relevanceType is "CREATED_BY_ME", and "assigned to me"
     * text for any other value, including null.
     */
    private fun setupEmptyMessage() {
        val isPublic = listType == "public"

        val msg: String
        val imgId: Int

        if (isPublic) {
            if (wallStatus == "OPEN") {
                msg = resources.getString(R.string.empty_msg_complaint_open)
                imgId = R.drawable.ic_complaint_created_by_me_empty
            } else {
                msg = resources.getString(R.string.empty_msg_complaint_closed)
                imgId = R.drawable.ic_complaint_closed
            }
        } else {
            if (relevanceType == "CREATED_BY_ME") {
                msg = resources.getString(R.string.no_complaint_submitted_by_you)
                imgId = R.drawable.ic_complaint_created_by_me_empty
            } else {
                msg = resources.getString(R.string.no_complaints_assigned_to_you)
                imgId = R.drawable.ic_complaint_assign_to_me_empty
            }
        }

        requireView().findViewById<View>(R.id.layout_complaints_empty_view)
            .findViewById<TextView>(R.id.empty_tv)
            .setText(msg)

        requireView().findViewById<View>(R.id.layout_complaints_empty_view)
            .findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(
                ContextCompat.getDrawable(fragmentContext, imgId)
            )
    }

    /**
     * Passing true hides container_create_new and passing false shows it. The empty-view callback
     * passes isEmpty, so the button shows only while there are rows.
     */
    private fun setCreateButtonVisible(isVisible: Boolean) {
        if (isVisible)
            requireView().findViewById<LinearLayout>(R.id.container_create_new)
                .setVisibility(View.GONE)
        else
            requireView().findViewById<LinearLayout>(R.id.container_create_new)
                .setVisibility(View.VISIBLE)
    }

    /**
     * Sends the publish-status change for one complaint. On code 1000 it removes the row locally,
     * reloads page 0 as a refresh, and publishes ComplaintUpdatedEvent. Failures show a snackbar
     * tagged "updateComplaintPublish", and its retry sends "NOT_PUBLISHED" again for
     * selectedPosition.
     */
    private fun unpublishComplaint(complaintId: Long, status: String, position: Int) {
        if (snackbar?.isShown == true)
            snackbar?.dismiss() // dismiss the snackbar.
        showProgressBar()
        logTag.logEvent(
            "Complaint List ComplaintId: $complaintId",
            "UnPublish api Call : $status",
            lifecycleState = lifecycle.currentState
        )

        mComplaintsListViewModel.updatePublishStatus(complaintId, status)
            .observe(this, object : androidx.lifecycle.Observer<Resource<CommonResponse?>> {

                override fun onChanged(resource: Resource<CommonResponse?>?) {
                    hideProgressBar()
                    logTag.logEvent(
                        "ComplaintId: $complaintId",
                        "UnPublish api Call : $status statusCode: ${resource?.data?.status?.code} ",
                        lifecycleState = lifecycle.currentState
                    )
                    if (resource != null && !resource.isError) {
                        if (resource.data?.status?.code != 1000) {
                            snackbar = showSnackBar(
                                requireView().findViewById(R.id.swipe_to_refresh_complaint_wall),
                                resource.data?.status?.desc,
                                duration = 0,
                                isServerError = true,
                                tag = "updateComplaintPublish"
                            )

                        } else {
                            // The row is removed right away. The page-0 reload that follows then
                            // replaces complaintItems with the server's list.
                            mComplaintsWallListAdapter.removeComplaintAt(position)
                            showProgressBar()
                            applyFilter(0, refresh = true)

                            RxBus.publish(ComplaintUpdatedEvent())
                        }

                    } else {
                        snackbar = showSnackBar(
                            requireView().findViewById(R.id.swipe_to_refresh_complaint_wall),
                            duration = 0,
                            tag = "updateComplaintPublish"
                        )
                    }
                }
            })
    }

    /**
     * Returns the same four-way split as the log tag: public open or closed, then created-by-me
     * versus every other relevanceType.
     */
    override fun getScreenName(): String {
        return if (listType == "public") {
            if (wallStatus == "OPEN")
                "Suggestion List - Open"
            else
                "Suggestion List - Closed"
        } else {
            if (relevanceType == "CREATED_BY_ME")
                "Suggestion List - Given by me"
            else
                "Suggestion List - Assigned to me"
        }
    }

    /**
     * Request code 1015 pairs this launch with the check in onActivityResult. The current filter
     * is passed so the filter screen can start from it.
     */
    fun openFilter() {
        val intent = Intent(fragmentContext, ComplaintFilterActivity::class.java).apply {
            putExtra("complaintFilterModel", mFilterComplaint)
        }
        startActivityForResult(intent, 1015)
    }

    fun openSortSheet() {
        val sortData = mComplaintSortViewModel.getSortOptions()
        val bottomSheet = SortBottomSheetDialogFragment.newInstance(
            sortData,
            mFilterComplaint.sortingIndex
        )

        // Builds a copy with the chosen index and its sort query, so mFilterComplaint stays
        // unchanged until the reload succeeds. applied = true tags any failure
        // "fetchFilteredSortedList", whose retry reuses this copy.
        bottomSheet.setOnItemSelected { index ->
            bottomSheet.dismiss()
            mFilterComplaintCopy = mFilterComplaint.copy()
            val sort = mComplaintSortViewModel.getSortQuery(index)
            mFilterComplaintCopy.sortingIndex = index
            mFilterComplaintCopy.sort = sort
            showProgressBar()
            applyFilter(0, refresh = true, filterComplaint = mFilterComplaintCopy, applied = true)

        }

        bottomSheet.show(
            baseActivity.supportFragmentManager,
            "SortBottomSheetDialogFragment"
        )
    }

    private fun setupCreateButton() {
        requireView().findViewById<LinearLayout>(R.id.container_create_new)
            .setOnSingleClickListener {
                mCreateComplaintListener.invoke()
            }

    }

    /**
     * Pulling to refresh hides the exception layout and reloads page 0 with the committed filter.
     * Failures then set pendingRefresh and show a snackbar instead of the error layout.
     */
    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_complaint_wall)
            .apply {
                setColorSchemeResources(
                    R.color.colorAccent
                )
                setOnRefreshListener {
                    requireView().findViewById<View>(R.id.layout_complaints_exception_view).setVisibility(View.GONE)
                    applyFilter(0, refresh = true)
                }
            }
    }

    /**
     * Loads a page with the given filter. On code 1000 it replaces complaintItems, resets
     * currentPage to 0, commits filterComplaint, sets end-reached, attaches or refreshes the
     * adapter and updates the filter bar. On failure, refresh = true sets pendingRefresh and shows
     * a snackbar, while refresh = false shows the exception layout, which leads to onRetry.
     * applied only chooses the log text and the snackbar tag.
     */
    fun applyFilter(pageNo: Int, refresh: Boolean = false, filterComplaint: FilterComplaint = mFilterComplaint, applied: Boolean = false) {
        snackbar?.let {
            it.dismissSafely()
        }
        requireView().findViewById<View>(R.id.layout_complaints_exception_view).setVisibility(View.GONE)
        val filterStatus = if (applied) "Filter Applied" else "Filter Not Applied"
        if (refresh) {
            logTag.logEvent(
                filterStatus,
                "SwipeToRefresh",
                lifecycleState = lifecycle.currentState
            )
        } else {
            logTag.logEvent(
                filterStatus,
                "GetInitialData",
                lifecycleState = lifecycle.currentState
            )
        }
        mComplaintsWallListAdapter.setLoading(true)
        mComplaintsListViewModel.getComplaints(pageNo, filterComplaint)
            .observe(
                this,
                object : androidx.lifecycle.Observer<Resource<ComplaintListResponseObject?>> {

                    override fun onChanged(resource: Resource<ComplaintListResponseObject?>?) {
                        hideProgressBar()
                        // Stops the swipe spinner once a result arrives, whether the load
                        // succeeded or failed.
                        if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_complaint_wall)
                                .isRefreshing
                        )
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_complaint_wall)
                                .setRefreshing(false)
                        if (refresh) {
                            logTag.logEvent(
                                filterStatus,
                                "statusCode: ${resource?.data?.status?.code} SwipeToRefresh",
                                lifecycleState = lifecycle.currentState
                            )
                        } else {
                            logTag.logEvent(
                                filterStatus,
                                "statusCode: ${resource?.data?.status?.code} GetInitialData",
                                lifecycleState = lifecycle.currentState
                            )
                        }

                        mComplaintsWallListAdapter.setLoading(false)


                        // Hides the loader that onRetry makes visible before it calls this method.
                        requireView().findViewById<View>(R.id.rv_custom_loader)
                            .setVisibility(View.GONE)

                        if (resource != null && !resource.isError) {
                            if (resource.data?.status?.code != 1000) {
                                if (refresh) {
                                    pendingRefresh = true
                                    snackbar = showSnackBar(
                                        requireView().findViewById(R.id.swipe_to_refresh_complaint_wall),
                                        resource.data?.status?.desc,
                                        isServerError = true,
                                        tag = if (applied) "fetchFilteredSortedList" else "fetchComplaintWallList"
                                    )
                                } else {
                                    showErrorLayout(
                                        emptyView = requireView().findViewById(R.id.layout_complaints_exception_view),
                                        message = resource.data?.status?.desc,
                                        isServerError = true
                                    )
                                }

                            } else {
                                // The filter is committed only here. A failed sort or filter
                                // therefore keeps the old filter on screen and in later page
                                // fetches.
                                mFilterComplaint = filterComplaint
                                complaintItems.clear()
                                complaintItems.addAll(resource.data?.responseObject?.content ?: listOf())

                                currentPage = 0
                                // The end-reached flag is based on the full reloaded list.
                                // Example: 10 or more items leave pagination enabled, and 9 or
                                // fewer mark the end.
                                updateLoadMore(complaintItems)
                                displayAdapter(getWallType())

                                // The filter bar appears only for filters marked as applied, and
                                // shows the server's totalElements. Otherwise it is hidden.
                                if (mFilterComplaint.isFilterApplied) {
                                    requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count)
                                        .setFilterCount(resource.data?.responseObject?.totalElements)
                                    requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count)
                                        .setVisibility(View.VISIBLE)
                                } else {
                                    requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count)
                                        .setVisibility(View.GONE)
                                }
                            }
                        } else {
                            if (refresh) {
                                pendingRefresh = true
                                snackbar = showSnackBar(
                                    requireView().findViewById(R.id.swipe_to_refresh_complaint_wall),
                                    tag = if (applied) "fetchFilteredSortedList" else "fetchComplaintWallList"
                                )

                            } else {
                                showErrorLayout(
                                    emptyView = requireView().findViewById(R.id.layout_complaints_exception_view)
                                )

                            }

                        }
                    }
                })
    }

    /**
     * Maps the arguments to the adapter's wall type: public gives 0, "CREATED_BY_ME" gives 3, any
     * other non-null relevanceType gives 2, and a non-public wall with no relevanceType gives -1.
     */
    private fun getWallType(): Int {
        return if (listType == "public") {
            0
        } else if (relevanceType != null) {
            if (relevanceType == "CREATED_BY_ME") {
                3
            } else {
                2
            }
        } else {
            -1
        }
    }

    /**
     * The host calls this to report a delete result. The "deleteComplaint" tag makes a retry call
     * the delete lambda again for selectedPosition.
     */
    fun showDeleteSnackbar(title: String? = null, isError: Boolean = false) {
        snackbar = showSnackBar(
            requireView().findViewById(R.id.swipe_to_refresh_complaint_wall),
            title,
            isServerError = isError,
            tag = "deleteComplaint"
        )
    }

    /**
     * The "updateComplaintStatus" tag makes a retry resend mCurrentComplaintStatus for
     * selectedPosition through the host lambda.
     */
    fun showStatusSnackbar(title: String? = null, isError: Boolean = false) {
        snackbar = showSnackBar(
            requireView().findViewById(R.id.swipe_to_refresh_complaint_wall),
            title,
            isServerError = isError,
            tag = "updateComplaintStatus"
        )
    }

    /**
     * Called from the exception layout shown after a failed non-refresh load. It shows the loader
     * and reloads page 0 with the committed filter.
     */
    override fun onRetry() {
        requireView().findViewById<View>(R.id.rv_custom_loader).setVisibility(View.VISIBLE)
        applyFilter(0, false)
    }

    /**
     * Routes a snackbar retry by the tag the failed call set. Row actions replay against
     * selectedPosition. The two list tags choose between a full refresh and a next-page fetch
     * using pendingRefresh.
     */
    override fun onSnackRetryWithName(actionName: String?) {
        when (actionName) {
            "fetchComplaintWallList" -> {
                if (pendingRefresh) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_complaint_wall)
                        .setRefreshing(true)
                    applyFilter(0, refresh = true)
                } else {
                    // fetchPage already rolled currentPage back after the failure, so the
                    // pre-increment requests the same page that failed.
                    fetchPage(++currentPage)
                }
            }

            "updateUpvoteStatus" -> {
                val item = complaintItems[selectedPosition]
                appUtils.runIfBothNonNull(item?.id, item?.upvoted) { id, upvoted  ->
                    if (upvoted) {
                        sendUpvote(id, !upvoted, selectedPosition)
                    } else {
                        sendUpvote(id, !upvoted, selectedPosition)
                    }
                }
            }

            "updateComplaintPublish" -> {
                val item = complaintItems[selectedPosition]
                item?.id?.let { id ->
                    unpublishComplaint(id, "NOT_PUBLISHED", selectedPosition)
                }
            }

            "deleteComplaint" -> {
                val item = complaintItems[selectedPosition]
                item?.id?.let { id ->
                    mComplaintDeleteListener(id, selectedPosition)
                }
            }

            "fetchFilteredSortedList" -> {
                if(pendingRefresh) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_complaint_wall)
                        .setRefreshing(true)
                    // The filter candidate from the failed sort or filter attempt is retried,
                    // still marked applied, so its own failure keeps the same tag.
                    applyFilter(0, refresh = true, mFilterComplaintCopy, applied = true)
                } else {
                    fetchPage(++currentPage)
                }
            }

            "updateComplaintStatus" -> {
                val item = complaintItems[selectedPosition]
                item?.id?.let { id ->
                    mComplaintStatusUpdateListener(id, selectedPosition, mCurrentComplaintStatus)
                }
            }

            else -> {}
        }
    }

    /**
     * Resets the end flag, then sets it again for fewer than 10 items. A null list counts as 0, so
     * it also marks the end.
     */
    fun updateLoadMore(newItems: List<ComplaintItem>?) {
        mComplaintsWallListAdapter.setEndReached(false)
        if ((newItems?.size ?: 0) < 10) {
            mComplaintsWallListAdapter.setEndReached(true)
        }
    }

    fun setCommentIconClickListener(listener: (Long, Int) -> Unit) {
        mCommentIconClickListener = listener
    }

    fun setComplaintDeleteListener(complaintDeleteListener: (Long, Int) -> Unit) {
        mComplaintDeleteListener = complaintDeleteListener
    }

    fun setComplaintItemClickListener(listener: (Long, Int) -> Unit) {
        mComplaintItemClickListener = listener
    }

    fun setCreateComplaintListener(listener: () -> Unit) {
        mCreateComplaintListener = listener
    }

    fun setComplaintStatusUpdateListener(complaintStatusUpdate: (Long, Int, String) -> Unit) {
        mComplaintStatusUpdateListener = complaintStatusUpdate
    }

    /**
     * Keeps the current sort and sortingIndex but drops every other filter criterion and sets
     * isFilterApplied to false. Because applied stays false, a failure is tagged
     * "fetchComplaintWallList", and that retry reloads with the committed mFilterComplaint.
     */
    private fun resetFilters() {
        mFilterComplaintCopy = FilterComplaint(
            status = wallStatus,
            listType = listType,
            sort = mFilterComplaint.sort,
            relevanceType = relevanceType,
            sortingIndex = mFilterComplaint.sortingIndex,
            isFilterApplied = false
        )

        showProgressBar()
        logTag.logInfo(
            "Filter Clear All"
        )

        applyFilter(0, refresh = true, filterComplaint = mFilterComplaintCopy)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK reply to request 1015 triggers a reload. With null data, the previous
        // mFilterComplaintCopy is applied again.
        if (resultCode == Activity.RESULT_OK && requestCode == 1015) {
            data?.let {
                mFilterComplaintCopy =
                    it.getParcelableExtra<Parcelable>("complaintFilter") as FilterComplaint
            }
            showProgressBar()
            applyFilter(0, refresh = true, filterComplaint = mFilterComplaintCopy, applied = true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
