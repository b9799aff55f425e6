/*
 * Shows a paged list of one-to-one items, either the user's own or, when the intent's TYPE extra
 * is 1, their team's, with swipe refresh, sort, filter and load-more. First-page loads go through
 * fetchList, which picks filterParam or the pending sortFilterParam by tag, replaces items and, on
 * success, commits the pending params. Later pages go through fetchNextPage, which appends using
 * the committed filterParam. pageNo, items, snackbar and isRefreshRetry are shared by both fetch
 * paths and the retry callbacks, which use the tag and isRefreshRetry to repeat the right request.
 */
package com.elvavel.app.features.one2one.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logMessage
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.one2one.model.One2OneFilterParam
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneContentItem
import com.elvavel.app.actionitems.OneToOneHomeAdapter
import com.elvavel.app.features.one2one.view.dialogfragment.One2OneScheduleDialogFragment
import com.elvavel.app.di.presentation.One2OneFilterViewModel as One2OneListViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class One2OneHomeActivity : BaseActivity(TAG) {

    companion object {
        private val TAG: String = One2OneHomeActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var homeAdapter: OneToOneHomeAdapter

    /**
     * Index of the last page requested by load-more. It is reset to 0 after each successful
     * first-page load, incremented before each next-page request, and stepped back by one when
     * that request fails, so a retry asks for the same page again.
     */
    private var pageNo: Int = 0
    private lateinit var viewModel: One2OneListViewModel
    /**
     * Backing list for the adapter: cleared and refilled on first-page success, appended to on
     * next-page success. Elements are nullable as they come from the response content.
     */
    private val items = mutableListOf<MyOne2OneContentItem?>()
    private var snackbar: Snackbar? = null
    /**
     * True when the last snackbar came from a failed first-page load (swipe refresh or a
     * sort/filter reload), and false when it came from a failed next page. onSnackbarRetryWithTag
     * branches on it.
     */
    private var isRefreshRetry: Boolean = false
    private var totalElements: Int? = null
    /**
     * Params of the list currently shown, and the ones fetchNextPage uses. Its type field is set
     * from the intent before any other setup reads it.
     */
    private var filterParam :One2OneFilterParam? = One2OneFilterParam()
    /**
     * Pending params from sort, filter or clear-all. They are used only when fetchList runs with
     * the tag sortFilterList and become filterParam once that load succeeds, so a failed reload
     * leaves the shown list's params untouched.
     */
    private var sortFilterParam:One2OneFilterParam? = One2OneFilterParam()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_one2one_home)
        // Must run first, because the toolbar title, empty-state text and create-new visibility
        // below all read filterParam.type.
        readTypeFromIntent()
        // viewModel is lateinit and fetchList uses it two lines later, so it has to be created
        // before the first fetch.
        initLogoutViewModel()
        setupToolbar()
        setupRecyclerView()
        fetchList(0)
        // Only the team view (type 1) shows the schedule button; any other type, including the -1
        // default for a missing extra, hides it.
        if (filterParam?.type == 1){
            findViewById<View>(R.id.layout_create_new).visibility = View.VISIBLE
            setupCreateNewButton()
        }else{
            if (findViewById<View>(R.id.layout_create_new).visibility != View.GONE){
                findViewById<View>(R.id.layout_create_new).visibility = View.GONE
            }
        }
        setupSwipeRefresh()
        handleStickyNotes(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))
        findViewById<CustomFilterBar>(R.id.layout_filter_count).setClearAllButtonClickListener {
            logEventWithExtras("one2one_action", "clear_filter", "One2one")
            clearAllFilters()
        }
    }


    private fun setupCreateNewButton() {
        findViewById<TextView>(R.id.tv_create_new).apply {
            text = getString(R.string.title_one2one_schedule)
        }
        findViewById<ImageView>(R.id.iv_create_new).apply {
            setImageDrawable(ContextCompat.getDrawable(this@One2OneHomeActivity, R.drawable.ic_setting_white))
        }

        findViewById<View>(R.id.layout_create_new).apply {
            setOnClickListener {
                logEventWithExtras("one2one_action", "schedule_one2one_click", "One2one")
                showScheduleDialog()
            }
        }
    }

    private fun clearAllFilters() {
        // Clearing keeps only the current sort, its sorting index and type; every other filter
        // field falls back to the One2OneFilterParam defaults.
        sortFilterParam = One2OneFilterParam(sort = filterParam?.sort, sortingIndex = filterParam?.sortingIndex, type = filterParam?.type)
        resetCustomView()
        logMessage(TAG,"Filter Clear All")
        // Passing true as isSwipeToRefresh makes a failure show a retry snackbar instead of the
        // full error layout, and the tag selects sortFilterParam.
        fetchList(0, true, "sortFilterList")
    }

    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.str_list).apply {
            setColorSchemeResources(R.color.colorAccent)
            setOnRefreshListener {
                // Hides a previous full-screen error so the list area is visible during the
                // refresh.
                this@One2OneHomeActivity.findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE

                // Uses the default tag, so a refresh reloads with filterParam and not with any
                // pending sort or filter.
                fetchList(0, true)
            }
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val spaceInPixels = helper.dpToPx(this, 8f).toInt()
        findViewById<EmptyRecyclerView>(R.id.rv_list).apply {
            layoutManager = linearLayoutManager
            addItemDecoration(SpacingItemDecoration(spaceInPixels))
            setupEmptyView()
            val emptyLayout = this@One2OneHomeActivity.findViewById<View>(R.id.layout_list_empty_view)
            setEmptyStateToRecyclerView(emptyLayout)
            // The first lambda is the load-more callback: pageNo is bumped before the request so
            // fetchNextPage asks for the following page. The second lambda handles item clicks and
            // ignores NO_POSITION.
            homeAdapter.setListeners({
                pageNo += 1
                fetchNextPage(pageNo)
            }, { position ->
                logEventWithExtras("one2one_action", "one2one_item_click", "One2one")
                if (position != RecyclerView.NO_POSITION) {
                    openDetail(position)
                }
            })
        }
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {

            title = if (filterParam?.type == 1) {
                getString(R.string.title_my_teams_one2one_home)
            } else {
                getString(R.string.title_my_one2one_home)
            }

            inflateMenu(R.menu.menu_sort_filter)
            setNavigationIcon(R.drawable.ic_back_white)

            setNavigationOnClickListener { onBackPressed() }
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_filter -> {
                        logEventWithExtras("one2one_action", "filter_click", "One2one")
                        openFilterScreen()
                        true
                    }
                    R.id.menu_sort -> {
                        logEventWithExtras("one2one_action", "sort_click", "One2one")
                        showSortDialog()
                        true
                    }
                    else -> false
                }

            }


        }
    }

    /**
     * Treats a page of fewer than 10 items as the last one. For example, a page of 7 marks
     * everything loaded, a page of 10 keeps load-more enabled, and a null list counts as 0.
     */
    private fun updateLoadMoreState(list: List<MyOne2OneContentItem?>?) {
        homeAdapter.setAllLoaded(false)
        if ((list?.size ?: 0) < 10) {
            homeAdapter.setAllLoaded(true)
        }
    }

    /**
     * Starts the detail screen only when the item at position has a user id, and passes the list
     * type along as TYPE. Request code 2000 is shared with the filter screen; onActivityResult
     * reacts only when a FILTER_PARAM extra comes back.
     */
    private fun openDetail(position: Int) {
        val intent = Intent(this, One2OneDetailActivity::class.java)
        items[position]?.userInfo?.id?.let {
            intent.putExtra("Id", items[position]?.userInfo?.id)
            intent.putExtra("TYPE", filterParam?.type)
            startActivityForResult(intent, 2000)
        }
    }

    private fun showScheduleDialog() {
        val scheduleDialogFragment = One2OneScheduleDialogFragment()
        // Only an explicit true shows the success snackbar; false or null does nothing.
        scheduleDialogFragment.setResultCallback { isSuccess ->
            if (isSuccess == true) {
                val rootView = findViewById<CoordinatorLayout>(R.id.root_one2one)
                val successSnackbar = buildSnackbar(
                    rootView,
                    getString(R.string.success_one2one_schedule_save),
                    1)
                successSnackbar.show()
            }

        }
        scheduleDialogFragment.show(supportFragmentManager, "One2OneScheduleDialogFragment")
    }

    /**
     * The first call hands items to the adapter and attaches it. Later calls only notify, since
     * items is changed in place and no new list is passed.
     */
    private fun refreshAdapter() {
        val recyclerView = findViewById<EmptyRecyclerView>(R.id.rv_list)
        if (recyclerView.adapter != null) {
            homeAdapter.notifyDataSetChanged()
        } else {
            homeAdapter.setItems(items)
            findViewById<EmptyRecyclerView>(R.id.rv_list).adapter = homeAdapter
        }
    }

    private fun setupEmptyView() {
        val emptyLayout = findViewById<View>(R.id.layout_list_empty_view)
        emptyLayout.findViewById<ImageView>(R.id.empty_iv).apply {
            setImageDrawable(ContextCompat.getDrawable(this@One2OneHomeActivity, R.drawable.vector_1_on_1_list_empty))
        }
        // Set the empty state text
        emptyLayout.findViewById<TextView>(R.id.empty_tv).apply {
            text = if (filterParam?.type == 1) {
                getString(R.string.one2one_home_my_teams_one2one_empty)
            } else {
                getString(R.string.one2one_home_my_one2one_empty)
            }
        }

    }

    private fun showSortDialog() {
        // The dialog preselects the committed sortingIndex, not a pending one.
        val sortDialog = SortBottomSheetDialogFragment.newInstance(viewModel.sortOptions, filterParam?.sortingIndex)
        sortDialog.show(supportFragmentManager, "SortBottomSheetDialogFragment")
        sortDialog.setOnItemSelected { selectedIndex ->
            sortDialog.dismiss()
            resetCustomView()
            // Builds the pending params from the committed filterParam with the chosen sort query
            // and index. If filterParam is null, the pending params become null too.
            sortFilterParam = filterParam?.copy(sort= viewModel.getSortQuery(selectedIndex), sortingIndex = selectedIndex)
            logMessage(TAG,"Sorting Applied")
            fetchList(0, true, "sortFilterList")
        }
    }

    private fun openFilterScreen() {
        val intent = Intent(this, One2OneHomeFilterActivity::class.java)
        intent.putExtra("FILTER_PARAM", filterParam)
        startActivityForResult(intent, 2000)
    }

    /**
     * The filter bar with the result count appears only when isFilterApplied is true; false or
     * null hides it.
     */
    private fun updateFilterCount(isFilterApplied: Boolean?, totalElements: Int?) {
        if (isFilterApplied == true) {
            findViewById<CustomFilterBar>(R.id.layout_filter_count).apply {
                visibility = View.VISIBLE
                setFilterCount(totalElements)
            }
        } else {
            findViewById<CustomFilterBar>(R.id.layout_filter_count).visibility = View.GONE
        }
    }

    private fun initLogoutViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory).get(One2OneListViewModel::class.java)

    }

    /**
     * Appends the next page to items. Unlike fetchList, it never shows the full error layout. On a
     * non-1000 status, or on an error or null result, it steps pageNo back and shows a snackbar
     * with isRefreshRetry false, so the snackbar retry asks for that page again.
     */
    private fun fetchNextPage(pageNo: Int) {
        snackbar?.let { dismissSnackbar(it) }
        homeAdapter.setLoading(true)
        logError(TAG, "pageNo : $pageNo","FetchNextPage",lifecycle.currentState)
        viewModel.getOne2OneList(pageNo, filterParam)
            .observe(this, Observer {
                homeAdapter.setLoading(false)
                logError(TAG, "pageNo : $pageNo","statusCode: ${it?.data?.status?.code} FetchNextPage",lifecycle.currentState)
                if (it != null && !it.isError()) {
                    if (it.data?.status?.code == 1000) {
                        val newItems = it.data?.responseObject?.content
                        // Read before the notification so the inserted range starts at the old
                        // end. For example, an adapter count of 10 with 4 new items reports
                        // positions 10 to 13 as inserted.
                        val previousSize = homeAdapter.itemCount
                        newItems?.let { newList -> items.addAll(newList) }
                        val totalElements = it.data?.responseObject?.totalElements
                        this.totalElements = totalElements
                        // The as? cast gives null when content is not a MutableList; that page
                        // then counts as 0 items and load-more is marked finished.
                        updateLoadMoreState(newItems as? MutableList<MyOne2OneContentItem>)
                        if (!newItems.isNullOrEmpty()) {
                            homeAdapter.notifyItemRangeInserted(previousSize, newItems.size)
                        } else {
                            // An empty page inserts nothing; instead the adapter is told that the
                            // position right after the previous items was removed.
                            homeAdapter.notifyItemRemoved(previousSize)
                        }
                    } else {
                        this@One2OneHomeActivity.pageNo = this@One2OneHomeActivity.pageNo - 1
                        this@One2OneHomeActivity.pageNo
                        this@One2OneHomeActivity.isRefreshRetry = false
                        snackbar = makeSnackbar(
                            findViewById(R.id.str_list),
                            it.data?.status?.desc,
                            tag = "fetchList",
                            isServerError = true
                        )
                    }

                } else {
                    this@One2OneHomeActivity.pageNo = this@One2OneHomeActivity.pageNo - 1
                    this@One2OneHomeActivity.pageNo
                    this@One2OneHomeActivity.isRefreshRetry = false
                    snackbar = makeSnackbar(
                        findViewById(R.id.str_list),
                        getString(R.string.unable_to_load_data),
                        tag = "fetchList"
                    )
                }
            })

    }

    private fun readTypeFromIntent() {
        // A missing extra gives -1, and a null intent leaves type null. In both cases the non-team
        // titles and layout are used.
        filterParam?.type = this.intent?.getIntExtra("TYPE",-1)
    }

    /**
     * Only the tag sortFilterList selects the pending params; any other tag, including null,
     * selects filterParam. The same tag is carried into error views and snackbars, so a retry
     * reloads with the same choice.
     */
    private fun pickFilterParam(tag :String?) :One2OneFilterParam?{
        return if (tag=="sortFilterList"){
            sortFilterParam
        }else{
            filterParam
        }
    }

    /**
     * Loads page 0 and replaces the whole list. Status code 1000 is the only success. Any other
     * code shows the server's desc, with a generic fallback on the swipe path. An error or null
     * result shows the default error. Failures appear as a snackbar when isSwipeToRefresh is true
     * and as the full error layout otherwise.
     */
    private fun fetchList(pageNo: Int, isSwipeToRefresh: Boolean = false,tag :String? ="fetchList") {
        findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        // Shadows the field: below, filterParam means the params this request uses, while
        // this.filterParam is the committed one.
        val filterParam = pickFilterParam(tag)
        if (isSwipeToRefresh) {
            logError(TAG, "pageNo : $pageNo","SwipeToRefresh",lifecycle.currentState)
        } else {
            logError(TAG, "pageNo : $pageNo","GetInitialData",lifecycle.currentState)
        }
        snackbar?.let { dismissSnackbar(it) }
        homeAdapter.setLoading(true)
        viewModel.getOne2OneList(pageNo,filterParam)
            .observe(this, Observer {
                // The loaders are cleared before branching, whether or not the result succeeded.
                hideLoading()
                homeAdapter.setLoading(false)
                if (findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = false
                }
                findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                if (it != null && !it.isError()) {
                    if (it.data?.status?.code != 1000) {
                        if (isSwipeToRefresh) {
                            this@One2OneHomeActivity.isRefreshRetry = true
                            snackbar = makeSnackbar(findViewById(R.id.str_list), it.data?.status?.desc ?: getString(R.string.something_went_wrong), tag = tag, isServerError = true)
                        } else {
                            showErrorLayout(findViewById(R.id.layout_list_exception_view), it.data?.status?.desc, tag = tag, isServerError = true)
                        }
                    } else {
                        // The count bar follows the params just used, so after clear-all it hides.
                        updateFilterCount(filterParam?.isFilterApplied, it.data?.responseObject?.totalElements)
                        // Commits the pending params only after a success. != compares with
                        // equals, so an equal object is not reassigned.
                        if (filterParam!=this.filterParam){
                            this.filterParam = filterParam
                        }
                        items.clear()
                        val newItems = it.data?.responseObject?.content
                        newItems?.let { items.addAll(it) }
                        this.totalElements = it.data?.responseObject?.totalElements
                        // Earlier load-more progress is dropped because the list now holds page 0
                        // only.
                        this.pageNo = 0
                        // Passes the whole items list, which after the clear holds just the new
                        // page.
                        updateLoadMoreState(items)
                        refreshAdapter()
                    }
                } else {
                    if (isSwipeToRefresh) {
                        this@One2OneHomeActivity.isRefreshRetry = true
                        snackbar = makeSnackbar(findViewById(R.id.str_list), tag = tag)
                    } else {
                        showErrorLayout(findViewById(R.id.layout_list_exception_view), tag = tag)
                    }

                }
            })
    }

    /**
     * Retry from the full error layout. It shows the loader, which fetchList's observer hides
     * again, and reloads page 0 without swipe mode using the failed request's tag.
     */
    override fun onEmptyRetryWithTag(tag: String?) {
        logError(TAG, "onRetryButtonClick", tag,lifecycle.currentState)
        findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE

        fetchList(0, false,tag)
    }

    /**
     * Does nothing when no snackbar is held. A first-page failure reloads page 0 in swipe mode
     * with the same tag. A next-page failure pre-increments pageNo back to the page that failed,
     * since fetchNextPage decremented it.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        snackbar?.let {
            it.dismiss()
            if (isRefreshRetry) {
                logError(TAG, "SnackBar RetryClick", "SwipeToRefresh",lifecycle.currentState)
                findViewById<SwipeRefreshLayout>(R.id.str_list).isRefreshing = true
                this@One2OneHomeActivity.fetchList(0, isRefreshRetry,tag)
            } else {
                logError(TAG, "SnackBar RetryClick", "FetchNextPage",lifecycle.currentState)
                fetchNextPage(++pageNo)
            }
        }
    }

    override fun getScreenName(): String {
        // Type 1 means the team view; any other value, including null or -1, counts as the user's
        // own list.
        return if (filterParam?.type != 1) {
            "My One2one Home"
        } else {
            "My Team One2one Home"
        }
    }

    override fun onResume() {
        super.onResume()
        if (filterParam?.type != 1) {
            logEventWithExtras("open_my_one2one", null, "One2one")
        } else {
            logEventWithExtras("open_my_team_one2one", null, "One2one")
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both child screens use request code 2000. A result without a FILTER_PARAM parcelable is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            if (data != null && data.extras != null) {
                data.extras?.getParcelable<One2OneFilterParam>("FILTER_PARAM")
                    ?.apply {
                        // The returned params become pending and are loaded with the
                        // sortFilterList tag; they become filterParam only if that load succeeds.
                        resetCustomView()
                        sortFilterParam = this
                        logMessage(TAG,"Filter Applied")

                        fetchList(0, true, "sortFilterList")
                    }
            }
        }
    }

}
