/*
 * Shows a paged, swipe-refreshable list of ideas that a list view model fetches, and handles
 * filtering, sorting, upvoting, deleting and retries. loadIdeas always asks for page 0 and
 * replaces contentItems, and refreshAdapter then redraws the adapter; fetchNextPage appends the
 * later pages when the adapter asks for more. A sort or filter choice is first stored in
 * sortFilterParams and becomes filterParams only after a successful load. Retries from the empty
 * view or the snackbar come back through tag strings that pick which request runs again. The host
 * registers callbacks through the setters and reports a finished delete through deleteCompleted or
 * showDeleteSnack.
 */
package com.elvavel.app.features.ideate.idea.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.complaints.event.RxUpdateEvent
import com.elvavel.app.features.ideate.idea.model.common.IdeaFilterParams
import com.elvavel.app.features.ideate.idea.model.getidea.ContentItem
import com.elvavel.app.features.ideate.idea.view.activity.IdeaFilterActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaUpVotedUserListActivity
import com.elvavel.app.di.ideate.IdeaBoardAdapter
import com.elvavel.app.di.factory.IdeaCountViewModel
import com.elvavel.app.di.factory.IdeaListViewModel
import com.elvavel.app.utils.RxBus
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

/**
 * viewModelFactory must be injected before onCreate reaches initViewModel, and ideaHomeAdapter
 * before onViewCreated reaches setupRecyclerView.
 */
class IdeaHomeFragment() : BaseFragment(TAG) {

    /*
    *****************************************************************************************************************************************
                                                        Class properties
    *****************************************************************************************************************************************
    */
    private lateinit var ideaListRecyclerView: EmptyRecyclerView
    /**
     * Every getIdeas call sends this id, and a value of null or 0 lets setEmptyState choose the
     * board-level empty messages.
     */
    private var ideaId: Long? = null
    /**
     * Sent with every getIdeas call, and chooses the shortlist empty message when true.
     */
    private var isShortlistView: Boolean = false

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var ideaHomeAdapter: IdeaBoardAdapter

    /**
     * The host sets these callbacks; each is invoked with ?., so one that was never set is
     * skipped.
     */
    private var filterTypeListener: ((String) -> Unit)? = null
    private var deleteListener: ((Long, Int, String?) -> Unit)? = null
    private var itemClickListener: ((Int, ContentItem) -> Unit)? = null
    private var totalCountListener: ((Int) -> Unit)? = null

    private lateinit var ideaListViewModel: IdeaListViewModel

    private lateinit var ideaCountViewModel: IdeaCountViewModel
    /**
     * Index of the last page fetched: reset to 0 after a full load, raised before fetchNextPage,
     * and lowered when that fetch fails so that a retry asks for the same page again.
     */
    private var pageNo: Int = 0
    var snackbar: Snackbar? = null

    /**
     * Decides what a snackbar retry with a list tag does: true after a failed swipe-style reload,
     * which repeats page 0, and false after a failed next-page fetch, which fetches the next page
     * again.
     */
    private var isRefreshing = false
    /**
     * Adapter callbacks pass row positions that are used as indexes into this list.
     */
    private var contentItems: MutableList<ContentItem> = ArrayList()
    /**
     * Parameters behind the list now shown; the filter screen and the sort sheet start from them.
     */
    var filterParams: IdeaFilterParams? = IdeaFilterParams()
    /**
     * Holds a sort or filter choice until a "sortFilterList" load succeeds and moves it into
     * filterParams.
     */
    private var sortFilterParams: IdeaFilterParams? = IdeaFilterParams()
    /**
     * Row that was last upvoted or deleted; the "updateUpvoteStatus" and "delete" snackbar retries
     * act on it again.
     */
    private var selectedPosition = -1


    /*
    *****************************************************************************************************************************************
                                                            Lifecycle methods
    *****************************************************************************************************************************************
    */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        // Runs here so that ideaListViewModel exists before onViewCreated starts the first load.
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_list_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadIdeas, because the load's observer calls refreshAdapter, which reads
        // the lateinit ideaListRecyclerView.
        setupRecyclerView()
        // The first load passes showFilterCount = false, so filterTypeListener is not called.
        loadIdeas(0, showFilterCount = false)
        setupSwipeRefresh()
        view.findViewById<CustomFilterBar>(R.id.layout_filter_count).setClearAllButtonClickListener { clearAllFilters() }
    }

    /*
    *****************************************************************************************************************************************
                                                            Private methods
    *****************************************************************************************************************************************
    */
    private fun readArguments() {
        arguments?.let {
            // If FILTER_PARAM is missing, the default IdeaFilterParams stays in place.
            filterParams = it.getParcelable("FILTER_PARAM") ?: filterParams
            // Bundle.getLong returns 0 for a missing key, so ideaId becomes 0 and not null
            // whenever arguments exist.
            ideaId = it.getLong("Id")
            isShortlistView=it.getBoolean("YES_NO_BOOLEAN")
        }
    }

    private fun initViewModel() {
        // Scoped to this fragment; each fragment instance gets its own list view model.
        ideaListViewModel = ViewModelProvider(this, viewModelFactory).get(IdeaListViewModel::class.java)
        // Scoped to the hosting activity, so fragments of the same activity share this count view
        // model; the retry paths read its refreshRequired.
        ideaCountViewModel = ViewModelProvider(baseActivity, viewModelFactory).get(IdeaCountViewModel::class.java)
    }

    /**
     * "sortFilterList" picks the pending sortFilterParams; "fetchList", null and any other tag
     * pick filterParams.
     */
    private fun getFilterParamsForTag(tag: String?): IdeaFilterParams? {
        return when (tag) {
            "fetchList" -> filterParams
            "sortFilterList" -> sortFilterParams
            else -> filterParams
        }
    }

    /**
     * Every caller passes page 0, so a successful response replaces contentItems and does not
     * append to it. Status code 1000 counts as success. Any other code shows the server
     * description, and a null or error result shows a generic failure. With isSwipe these appear
     * as a snackbar; without it they appear in the exception view.
     */
    private fun loadIdeas(pageNo: Int, isSwipe: Boolean = false, showFilterCount: Boolean = true, tag: String? = "fetchList") {
        val params = getFilterParamsForTag(tag)
        if (showFilterCount) {
            filterTypeListener?.invoke(params?.type ?: "")
        }
        if (isSwipe) TAG.logError("pageNo : $pageNo", "SwipeToRefresh",lifecycle.currentState)
        else TAG.logError("pageNo : $pageNo", "GetInitialData",lifecycle.currentState)
        ideaHomeAdapter.setLoading(true)
        snackbar?.let { dismissSnackbar(it) }
        // Hides the exception view before the request so that an earlier error does not stay on
        // screen while the new load runs.
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        ideaListViewModel.getIdeas(pageNo, params,ideaId,isShortlistView).observe(this, Observer {
            hideProgressBar()
            val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
            // Stops the pull-to-refresh spinner that swipes, reload and refreshWithLog start.
            if (layout.isRefreshing) layout.isRefreshing = false
            ideaHomeAdapter.setLoading(false)
            requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE

            if (isSwipe) TAG.logError("pageNo : $pageNo", "statusCode: ${it?.data?.status?.code} SwipeToRefresh",lifecycle.currentState)
            else TAG.logError("pageNo : $pageNo", "statusCode: ${it?.data?.status?.code} GetInitialData",lifecycle.currentState)

            // A null result or isError means the request itself failed; otherwise the status code
            // decides between success and a server-side error.
            if (it != null && !it.isError) {
                if (it.data?.status?.code != 1000) {
                    if (isSwipe) {
                        // Set so that the snackbar retry repeats this page-0 load instead of
                        // fetching the next page.
                        isRefreshing = true
                        snackbar = getSnackBar(requireView().findViewById<SwipeRefreshLayout>(R.id.str_list), it.data?.status?.desc ?: getString(R.string.something_went_wrong), isError = true, tag = tag)
                    } else {
                        showEmptyView(requireView().findViewById<View>(R.id.layout_list_exception_view), it.data?.status?.desc, isServerError = true, tag = tag)
                    }
                } else {
                    // Shows the filter bar according to the parameters that were actually
                    // requested, so a pending clear or filter is reflected at once.
                    updateFilterCount(params?.isFilterApplied, it.data?.responseObject?.totalElements)
                    // Only here does a pending sort or filter become current; IdeaFilterParams has
                    // copy and component functions, so this compares by content.
                    if(params!= filterParams){
                        filterParams = params
                    }
                    contentItems.clear()
                    it.data?.responseObject?.content?.let { content -> contentItems.addAll(content) }
                    // Resets the counter so that the next load-more asks for page 1.
                    this@IdeaHomeFragment.pageNo = 0
                    // A first page with fewer than 10 items turns load-more off.
                    setLoadMore(contentItems)
                    refreshAdapter()
                    totalCountListener?.invoke(it.data?.responseObject?.totalElements ?: 0)
                }
            } else {
                if (isSwipe) {
                    isRefreshing = true
                    snackbar = getSnackBar(requireView().findViewById<SwipeRefreshLayout>(R.id.str_list), tag = tag)
                } else {
                    showEmptyView(requireView().findViewById<View>(R.id.layout_list_exception_view), tag = tag)
                }
            }
        })
    }

    private fun clearAllFilters() {
        // Keeps the first three fields (type and sorting), turns the filter off and clears every other field
        sortFilterParams = filterParams?.let { it.copy(it.component1(), it.component2(), it.component3(), false, null, null, null, null, null, null, null) }
        // The cleared parameters go through sortFilterParams, so filterParams changes only if this
        // reload succeeds; isSwipe = true makes a failure show a snackbar.
        showProgressBar()
        TAG.logDebug("Filter Clear All")
        loadIdeas(0, true, tag = "sortFilterList")
    }

    private fun setupSwipeRefresh() {
        val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
        layout.setColorSchemeResources(R.color.colorAccent)
        layout.setOnRefreshListener {
            requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
            // Uses the default "fetchList" tag, so it reloads with the current filterParams.
            loadIdeas(0, true)
        }
    }

    private fun setupRecyclerView() {
        ideaListRecyclerView = requireView().findViewById<EmptyRecyclerView>(R.id.rv_list)
        ideaListRecyclerView.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        // Runs once here, so later changes to filterParams.type do not change the empty message.
        setEmptyState()
        ideaListRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById<View>(R.id.layout_list_empty_view))
        ideaListRecyclerView.addItemDecoration(SpacingItemDecoration(helper.dpToPx(baseContext, 8f).toInt()))
        ideaHomeAdapter.let {
            // The counter goes up before the fetch, and fetchNextPage lowers it again if the fetch
            // fails.
            it.setLoadMoreListener({
                pageNo++
                fetchNextPage(pageNo)
            }, { position ->
                if (position != -1) {
                    logActionEvent("idea_action", "idea_item_click", "Idea")
                    itemClickListener?.invoke(position, contentItems[position])
                }
            })
            // An upvote click sends the opposite of ownUpvote, and null counts as not upvoted:
            // null or false sends true, true sends false. A long press opens the list of users who
            // upvoted. A delete hands off to deleteListener and publishes an update event at once,
            // without waiting for the result.
            it.setUpvoteListeners(onUpvoteClick = { position ->
                logActionEvent("idea_action", "idea_upvote_click", "Idea")
                selectedPosition = position
                val itemId = contentItems[position].id?.toLong()
                val likeStatus = contentItems[position].ownUpvote ?: false
                itemId?.let { id -> upvoteIdea(id, !likeStatus, position) }
            }, onUpvoteLongClick = { position ->
                logActionEvent("idea_action", "idea_upvote_open", "Idea")
                val itemId = contentItems[position].id?.toLong()
                itemId?.let { id -> openUpVotedUsers(id) }
            }, onDeleteClick = { position ->
                logActionEvent("idea_action", "idea_delete", "Idea")
                selectedPosition = position
                contentItems[position].id?.let { id -> deleteListener?.invoke(id.toLong(), position, contentItems[position].title) }
                RxBus.publish(RxUpdateEvent())
            })
        }
    }


    private fun openUpVotedUsers(ideaId: Long) {
        val intent = Intent(baseActivity, IdeaUpVotedUserListActivity::class.java)
        intent.putExtra("Id", ideaId)
        startActivity(intent)
    }

    /**
     * The first call gives the adapter the list and the type and attaches it. Later calls only
     * notify a full change, so the type is not passed again.
     */
    private fun refreshAdapter() {
        if (ideaListRecyclerView.adapter != null) {
            ideaHomeAdapter.notifyDataSetChanged()
        } else {
            ideaHomeAdapter.setItems(contentItems, filterParams?.type)
            ideaListRecyclerView.adapter = ideaHomeAdapter
        }
    }

    /**
     * The checks run in order. The board-level cases need ideaId to be null or 0 and a matching
     * type. Any other case falls to the shortlist flag; for example, ideaId 5 with "OPEN_IDEA" and
     * isShortlistView false gets the third message.
     */
    private fun setEmptyState() {
        when {
            (ideaId == 0L || ideaId == null) && filterParams?.type == "OPEN_IDEA" -> {
                requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.empty_state_idea_board)
                requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.vector_idea_active_empty))
            }
            (ideaId == 0L || ideaId == null) && filterParams?.type == "MY_IDEA" -> {
                requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.empty_state_my_ideas)
                requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.vector_idea_scheduled_empty))
            }
            (!isShortlistView)-> {
                requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.empty_state_idea_in_idea_board)
                requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.vector_idea_common_empty))
            }
            (isShortlistView)-> {
                requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.empty_state_shortlist_in_idea_board)
                requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.vector_idea_common_empty))
            }

        }
    }


    /**
     * Updates the adapter row only on status 1000. Any failure shows a snackbar tagged
     * "updateUpvoteStatus", and its retry toggles the row at selectedPosition again.
     */
    private fun upvoteIdea(ideaId: Long, upvote: Boolean, position: Int) {
        snackbar?.let {
            if (it.isShown) it.dismiss()
        }
        TAG.logDebug("UpVote api call : $upvote", lifecycleState = lifecycle.currentState)
        showProgressBar()
        ideaListViewModel.upvoteIdea(ideaId, upvote).observe(this, Observer {
            hideProgressBar()
            TAG.logError("UpVote api Call : $upvote", "statusCode: ${it?.data?.status?.code}",lifecycle.currentState)
            if (it != null && !it.isError) {
                if (it.data?.status?.code != 1000) {
                    snackbar = getSnackBar(requireView().findViewById<SwipeRefreshLayout>(R.id.str_list), it.data?.status?.desc, isError = true, tag = "updateUpvoteStatus")
                } else {
                    ideaHomeAdapter.updateUpvoteAt(position, upvote)
                }
            } else {
                snackbar = getSnackBar(requireView().findViewById<SwipeRefreshLayout>(R.id.str_list), tag = "updateUpvoteStatus")
            }
        })
    }

    /**
     * The filter bar is shown with the total only when isApplied is exactly true; false or null
     * hides it.
     */
    private fun updateFilterCount(isApplied: Boolean?, totalElements: Int?) {
        if (isApplied==true) {
            requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count).visibility = View.VISIBLE
            requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count).setFilterCount(totalElements)
        } else {
            requireView().findViewById<FrameLayout>(R.id.layout_filter_count).visibility = View.GONE
        }
    }

    /**
     * Uses 10 as the page size: 7 items mark the list as fully loaded, 10 items keep load-more on,
     * and a null list counts as 0 items and marks it fully loaded.
     */
    fun setLoadMore(contentItem: List<ContentItem>?) {
        ideaHomeAdapter.setAllLoaded(false)
        if ((contentItem?.size ?: 0) < 10) {
            ideaHomeAdapter.setAllLoaded(true)
        }
    }

    /**
     * Always requests with filterParams, whatever tag started the earlier load. New items are
     * added to the end of contentItems, and only the inserted range is notified.
     */
    private fun fetchNextPage(pageNo: Int) {
        snackbar?.let {
            if (it.isShown) it.dismiss()
        }
        ideaHomeAdapter.setLoading(true)
        TAG.logError("pageNo : $pageNo", "FetchNextPage",lifecycle.currentState)
        ideaListViewModel.getIdeas(pageNo, filterParams,ideaId,isShortlistView).observe(this, Observer {
            ideaHomeAdapter.setLoading(false)
            TAG.logError("pageNo : $pageNo", "statusCode: ${it?.data?.status?.code} FetchNextPage",lifecycle.currentState)
            if (it != null && !it.isError) {
                if (it.data?.status?.code != 1000) {
                    // Lowers the counter so that a retry requests this same page.
                    this.pageNo--
                    isRefreshing = false
                    snackbar = getSnackBar(requireView().findViewById<SwipeRefreshLayout>(R.id.str_list), it.data?.status?.desc, isError = true, tag = "fetchList")
                } else {
                    val contentItem = it.data?.responseObject?.content
                    // The adapter count is read before the append, so it is the first position of
                    // the inserted range.
                    val startCount = ideaHomeAdapter.itemCount
                    contentItem?.let { items -> contentItems.addAll(items) }
                    setLoadMore(contentItem)
                    if (contentItem != null && contentItem.isNotEmpty()) {
                        ideaHomeAdapter.notifyItemRangeInserted(startCount, contentItem.size)
                    } else {
                        // An empty page inserts nothing, so only position startCount is notified.
                        ideaHomeAdapter.notifyItemChanged(startCount)
                    }
                    totalCountListener?.invoke(it.data?.responseObject?.totalElements ?: 0)
                }
            } else {
                this.pageNo--
                isRefreshing = false
                snackbar = getSnackBar(requireView().findViewById<SwipeRefreshLayout>(R.id.str_list), getString(R.string.unable_to_load_data), tag = "fetchList")
            }
        })
    }

    /**
     * The "delete" tag makes a snackbar retry call deleteListener again for selectedPosition.
     */
    fun showDeleteSnack(message: String? = null, isError: Boolean = false) {
        snackbar = getSnackBar(requireView().findViewById<SwipeRefreshLayout>(R.id.str_list), message, isError = isError, tag = "delete")
    }

    /**
     * Retry from the exception view shows the loader and runs a page-0 load with the tag of the
     * request that failed. filterTypeListener is called only when the count view model reports
     * refreshRequired as false.
     */
    override fun onRetryWithName(tag: String?) {
        TAG.logError("onRetryButtonClick", tag,lifecycle.currentState)
        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        loadIdeas(0, false, !ideaCountViewModel.refreshRequired, tag)
    }

    /**
     * "updateUpvoteStatus" and "delete" repeat a row action at selectedPosition. Any other tag,
     * including "fetchList", acts only while a snackbar exists, and isRefreshing then chooses
     * between a page-0 reload and the next page.
     */
    override fun onSnackRetryWithName(tag: String?) {
        when (tag) {
            "updateUpvoteStatus" -> {
                TAG.logError("SnackBar RetryClick", "updateUpvoteStatus",lifecycle.currentState)
                val itemId = contentItems[selectedPosition].id?.toLong()
                val likeStatus = contentItems[selectedPosition].ownUpvote ?: false
                itemId?.let { id -> upvoteIdea(id, !likeStatus, selectedPosition) }
            }
            "delete" -> {
                TAG.logError("SnackBar RetryClick", "delete",lifecycle.currentState)
                contentItems[selectedPosition].id?.let { id -> deleteListener?.invoke(id.toLong(), selectedPosition, contentItems[selectedPosition].title) }
            }
            else -> if (snackbar != null) {
                if (isRefreshing) {
                    TAG.logError("SnackBar RetryClick", "SwipeToRefresh",lifecycle.currentState)
                    val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.str_list)
                    layout.isRefreshing = true
                    loadIdeas(0, true, !ideaCountViewModel.refreshRequired, tag)
                } else {
                    TAG.logError("SnackBar RetryClick", "FetchNextPage",lifecycle.currentState)
                    pageNo++
                    fetchNextPage(pageNo)
                }
            }

        }
    }
    /*
    *****************************************************************************************************************************************
                                                            Public Methods
    *****************************************************************************************************************************************
    */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2000 is the one that openFilter uses.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 2000)) {
            data?.extras?.let { params ->
                val filterParam: IdeaFilterParams? = params.getParcelable("FILTER_PARAM")
                filterParam?.let {
                    showProgressBar()
                    // Kept as pending until the "sortFilterList" load succeeds and moves it into
                    // filterParams.
                    sortFilterParams = filterParam
                    TAG.logDebug("Filter Applied")
                    loadIdeas(0, true, tag = "sortFilterList")
                }
            }
        }
    }

     fun openFilter() {
        // Sends the current filterParams so that the filter screen opens with them.
        startActivityForResult(Intent(baseContext, IdeaFilterActivity::class.java).putExtra("FILTER_PARAM", filterParams), 2000)
    }


    fun openSortSheet() {
        // The current sortingIndex is passed so that the sheet can show the sort option in use.
        val dialogFragment = SortBottomSheetDialogFragment.FACTORY.newInstance(ideaListViewModel.getSortOptions(), filterParams?.sortingIndex)
        showDialogFragment(dialogFragment, fragmentManager, "SortBottomSheetDialogFragment")
        dialogFragment.setOnItemSelected { sortIndex ->
            dialogFragment.dismiss()
            showProgressBar()
            // The copy keeps every other filter field and changes only the sort query and its
            // index.
            sortFilterParams = filterParams?.copy(sort = ideaListViewModel.getSortQuery(sortIndex), sortingIndex = sortIndex)
            TAG.logDebug("Sorting Applied")
            loadIdeas(0, true, tag = "sortFilterList")
        }
    }

    /**
     * Runs a swipe-style page-0 reload with showFilterCount = false, so filterTypeListener is not
     * called.
     */
    fun reload(log: String = "Update of count happened and the list will be updates") {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = true
        TAG.logDebug(log)
        loadIdeas(0, true, false)
    }

    fun deleteCompleted() {
        showProgressBar()
        TAG.logDebug("Delete Successful - refreshing the list")
        // isSwipe = true, so if the reload after a delete fails, a snackbar appears instead of the
        // exception view.
        loadIdeas(0, true)
    }

    /**
     * Like reload, but this load also calls filterTypeListener with the current type.
     */
    fun refreshWithLog(log: String) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = true
        TAG.logDebug(log)
        loadIdeas(0, true)
    }

    /**
     * Passing null to any of these setters removes that callback.
     */
    fun setOnFilterTypeListener(listener: ((String) -> Unit)?) {
        filterTypeListener = listener
    }
    fun setOnTotalCountListener(listener: ((Int) -> Unit)?) {
        totalCountListener = listener
    }

    fun setOnDeleteListener(listener: ((Long, Int, String?) -> Unit)?) {
        deleteListener = listener
    }

    fun setOnItemClickListener(listener: ((Int, ContentItem) -> Unit)?) {
        itemClickListener = listener
    }


    /*
    *****************************************************************************************************************************************
                                                            Companion Objects
    *****************************************************************************************************************************************
    */

    companion object {
        /**
         * Passed to BaseFragment through the constructor and also used as the tag for every log
         * call here.
         */
        private val TAG = IdeaHomeFragment::class.java.simpleName
    }
}
