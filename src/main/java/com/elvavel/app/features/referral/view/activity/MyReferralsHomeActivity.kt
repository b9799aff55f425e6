/*
 * Displays a paged list of referral items loaded through the view model, with swipe-to-refresh, a
 * sort sheet, a filter screen and a dialog for creating a referral. fetchReferrals loads page 0
 * and replaces contentItems, while fetchNextPage appends later pages each time the adapter's
 * loadMore callback advances currentPage. Two param sets are kept: filterParams, the ones behind
 * the list on screen, and sortFilterParams, a candidate built by sort, filter or clear actions
 * that replaces filterParams only once a load with it succeeds. Failures show either an error
 * layout or a snackbar, and the filterKey given to them as a tag, together with
 * swipeRefreshActive, lets the retry callbacks repeat the same kind of load.
 */
package com.elvavel.app.features.referral.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.getFullUrl
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.referral.model.MyReferralsFilterParams
import com.elvavel.app.features.referral.model.getmyreferrals.MyReferralsContentItem
import com.elvavel.app.referral.adapter.MyReferralsAdapter
import com.elvavel.app.features.referral.view.dialogfragment.CreateReferralDialogFragment
import com.elvavel.app.referral.viewmodel.MyReferralsViewModel as MyReferralsHomeViewModel
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_referrals_home.*

class MyReferralsHomeActivity : BaseActivity(TAG) {
    companion object {
        private val TAG: String = MyReferralsHomeActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_my_referrals_home)
        readIntentFilter()
        initViewModel()
        setupToolbar()
        setupRecyclerView()
        // The first page is requested only after readIntentFilter and initViewModel have
        // run, so it uses any filter passed in the intent and a view model that already exists.
        fetchReferrals(pageNo = 0)
        setupCreateButton()
        attachExpendableFab(sticky_notes_fab)
        setupSwipeRefresh()
        layout_filter_count.setClearAllButtonClickListener {
            logEventWithExtras("referral_action", "clear_filter", "Referral")
            clearAllFilters()
        }
    }

    override fun onResume() {
        super.onResume()
        logEventWithExtras("open_referral_home", null, "Referral")
    }

    // Reloads page 0 as a non-refresh load, so another failure shows the error layout again rather
    // than a snackbar; the tag picks the same param set that failed.
    override fun onEmptyRetryWithTag(tag: String?) {
        logError(TAG, "onRetryButtonClick", tag, lifecycle.currentState)
        rv_custom_loader.visibility = View.VISIBLE
        fetchReferrals(pageNo = 0, filterKey = tag)
    }

    // Does nothing unless a snackbar is held. swipeRefreshActive is set true only by a failed
    // refresh and false only by a failed next-page load, so it picks which of the two to repeat.
    override fun onSnackbarRetryWithTag(tag: String?) {
        snackbar?.let {
            it.dismiss()
            if (swipeRefreshActive) {
                logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                str_list.isRefreshing = true
                fetchReferrals(pageNo = 0, isRefresh = swipeRefreshActive, filterKey = tag)
            } else {
                logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                // fetchNextPage failures step currentPage back, so this increment asks for the
                // same page again: a failed page 2 leaves currentPage at 1, and the retry requests
                // 2.
                currentPage++
                fetchNextPage(pageNo = currentPage)
            }
        }
    }

    override fun getScreenName() = "Referral Home"

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mMyReferralsHomeAdapter: MyReferralsAdapter
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider
    private lateinit var mMyReferralsHomeViewModel: MyReferralsHomeViewModel
    // Index of the last page requested; reset to 0 by every successful first-page load.
    private var currentPage: Int = 0
    // Holds every item shown, in order; the adapter positions used by openReferralDetail and
    // openResume index straight into it.
    private val contentItems: MutableList<MyReferralsContentItem> = mutableListOf()
    // Kept so any pending snackbar can be dismissed before a new request and checked by the retry
    // callback.
    private var snackbar: Snackbar? = null
    private var swipeRefreshActive = false

    // Params of the list currently shown; sent to the filter screen and used for every next-page
    // request.
    private var filterParams: MyReferralsFilterParams? = MyReferralsFilterParams()
    // Candidate params from sort, filter or clear; used only by loads keyed "sortFilterList".
    private var sortFilterParams: MyReferralsFilterParams? = MyReferralsFilterParams()

    private var totalCount: Int? = 0

    // Only "sortFilterList" selects sortFilterParams; "fetchList", null or any other key falls
    // back to filterParams.
    private fun resolveFilterParams(filterKey: String?): MyReferralsFilterParams? = when (filterKey) {
        "fetchList" -> filterParams
        "sortFilterList" -> sortFilterParams
        else -> filterParams
    }

    // Loads page 0 and, on success, replaces the whole list. isRefresh decides how failures are
    // shown: a snackbar over the list when true, the full error layout when false.
    private fun fetchReferrals(pageNo: Int, isRefresh: Boolean = false, filterKey: String? = "fetchList") {
        layout_list_exception_view.visibility = View.GONE
        val fetchParams = resolveFilterParams(filterKey)

        if (isRefresh) {
            logError(TAG, "pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState)
        } else {
            logError(TAG, "pageNo : $pageNo", "GetInitialData", lifecycle.currentState)
        }
        snackbar?.dismissSnackbar()

        mMyReferralsHomeAdapter.setLoading(true)
        // Status code 1000 in the response body is the only case treated as success; any other
        // code is a server error whose desc becomes the message.
        mMyReferralsHomeViewModel.fetchMyReferrals(pageNo, fetchParams).observe(this, Observer {
            hideLoading()
            mMyReferralsHomeAdapter.setLoading(false)
            // Stops the swipe spinner whichever way the response turns out.
            if (str_list.isRefreshing) str_list.isRefreshing = false
            rv_custom_loader.visibility = View.GONE

            if (it != null && !it.isError) {
                if (it.data?.status?.code == 1000) {
                    updateFilterBadge(fetchParams?.isFilterApplied, it.data?.responseObject?.totalElements)

                    // The params that produced this list become the current ones
                    if (fetchParams != filterParams) filterParams = fetchParams

                    contentItems.clear()
                    it.data?.responseObject?.content?.let { items ->
                        contentItems.addAll(items.filterNotNull())
                    }
                    totalCount = it.data?.responseObject?.totalElements
                    updateToolbarTitle()
                    // A fresh first page restarts paging, so the next loadMore asks for page 1.
                    currentPage = 0
                    // Checks the whole list, which at this point holds only the first page.
                    updatePaginationState(contentItems)
                    bindAdapter()

                } else if (isRefresh) {
                    swipeRefreshActive = true
                    snackbar = makeSnackbar(str_list,
                        message = it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                        isServerError = true, tag = filterKey)
                } else {
                    showErrorLayout(layout_list_exception_view,
                        message = it.data?.status?.desc,
                        isServerError = true, tag = filterKey)
                }
            } else if (isRefresh) {
                swipeRefreshActive = true
                snackbar = makeSnackbar(str_list, tag = filterKey)
            } else {
                showErrorLayout(layout_list_exception_view, tag = filterKey)
            }
        })
    }

    private fun setupCreateButton() {
        createButton.setOnClickListener {
            logEventWithExtras("referral_action", "open_create_referral", "Referral")
            showCreateReferralDialog()
        }
    }

    // Builds from filterParams, the params of the list on screen; if those are null the candidate
    // becomes null too. Runs as a refresh, so a failure shows a snackbar and the list stays.
    private fun clearAllFilters() {
        // Keeps the sort order and sort param, drops every filter
        sortFilterParams = filterParams?.let {
            it.copy(it.sort, null, null, null, null, null, null, it.sortingIndex, false)
        }
        resetCustomView()
        logDebug(TAG, "Filter Clear All")
        // Keyed "sortFilterList" so the cleared params are used, and they replace filterParams
        // only if this load succeeds.
        fetchReferrals(0, true, "sortFilterList")
    }

    private fun setupSwipeRefresh() {
        str_list.setColorSchemeResources(R.color.colorAccent)
        str_list.setOnRefreshListener {
            layout_list_exception_view.visibility = View.GONE
            // Hides any error layout first so the refreshed list, or a snackbar on failure, is
            // what shows.
            fetchReferrals(pageNo = 0, isRefresh = true)
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        rv_list.layoutManager = layoutManager
        rv_list.addItemDecoration(
            SpacingItemDecoration(helper.dpToPx(this@MyReferralsHomeActivity, 8f).toInt())
        )

        setupEmptyView()

        rv_list.setEmptyStateToRecyclerView(layout_list_empty_view)

        // Every listener here acts on contentItems, so a position must index that list; -1 is
        // skipped for item and download clicks.
        mMyReferralsHomeAdapter.setListeners(
            loadMore = {
                currentPage++
                fetchNextPage(pageNo = currentPage)
            },
            itemClicked = { position ->
                logEventWithExtras("referral_action", "referral_item_click", "Referral")
                if (position != -1) openReferralDetail(position)
            },
            downloadClicked = { position ->
                logEventWithExtras("referral_action", "download_attachment", "Referral")
                if (position != -1) openResume(position)
            }
        )
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.title_referral_home)
        toolbar.inflateMenu(R.menu.menu_sort_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Returns true for every item, including ids not matched here.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_filter -> {
                    logEventWithExtras("referral_action", "filter_click", "Referral")
                    openFilterScreen()
                }
                R.id.menu_sort -> {
                    logEventWithExtras("referral_action", "sort_click", "Referral")
                    showSortSheet()
                }
            }
            true
        }
    }

    // A page shorter than 10 marks the end of data: 7 items sets end reached, 10 leaves more to
    // load, and a null page counts as 0 and also ends paging.
    private fun updatePaginationState(items: List<MyReferralsContentItem?>?) {
        mMyReferralsHomeAdapter.setEndReached(false)
        if ((items?.size ?: 0) < 10) mMyReferralsHomeAdapter.setEndReached(true)
    }

    private fun showCreateReferralDialog() {
        val dialog = CreateReferralDialogFragment()
        // The list is reloaded as a refresh only when submitted is true, so a failure leaves the
        // current list and shows a snackbar.
        dialog.setOnReferralCreatedListener { referralName, submitted ->
            if (submitted) {
                logEventWithExtras("referral_action", "referral_created", "Referral")
                buildSnackbar(root_my_referrals, getString(R.string.referral_created_successful_response, referralName), 1).show()
                fetchReferrals(pageNo = 0, isRefresh = true)
            }
        }
        dialog.show(supportFragmentManager, "CreateReferralDialogFragment")
    }

    private fun openReferralDetail(position: Int) {
        startActivity(Intent(this, ReferralDetailActivity::class.java).apply {
            putExtra("content", contentItems[position])
        })
    }

    // Items are handed over only on the first bind; later loads refill contentItems in place and
    // just notify the adapter.
    private fun bindAdapter() {
        if (rv_list.adapter != null) {
            mMyReferralsHomeAdapter.notifyDataSetChanged()
        } else {
            mMyReferralsHomeAdapter.setItems(contentItems)
            rv_list.adapter = mMyReferralsHomeAdapter
        }
    }

    private fun setupEmptyView() {
        layout_list_empty_view.findViewById<ImageView>(R.id.emptyIcon)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_referral_empty))
        layout_list_empty_view.findViewById<TextView>(R.id.empty_tv)
            .text = getString(R.string.referral_empty_no_applicants_referred)
    }

    private fun updateToolbarTitle() {
        // A null totalCount is shown as 0 and also picks the plural form, e.g. 1 gives the
        // singular string.
        toolbar.title = resources.getQuantityString(R.plurals.count_my_referrals, totalCount ?: 0, totalCount ?: 0)
    }

    // The sheet opens on the sorting index of the params currently shown, and a chosen index
    // becomes a sort param through the view model.
    private fun showSortSheet() {
        val sheet = SortBottomSheetDialogFragment.newInstance(
            mMyReferralsHomeViewModel.sortOptions, filterParams?.sortingIndex
        )
        sheet.show(supportFragmentManager, "SortBottomSheetDialogFragment")
        sheet.setOnItemSelected { index ->
            sheet.dismiss()
            resetCustomView()
            // Keeps every filter of the current params and changes only the sort; the change is
            // kept only if the refresh below succeeds.
            sortFilterParams = filterParams?.copy(
                sort = mMyReferralsHomeViewModel.toSortParam(index),
                sortingIndex = index)
            logDebug(TAG, "Sorting Applied")
            fetchReferrals(0, true, "sortFilterList")
        }
    }

    // Request code 2000 and key "FILTER_PARAM" must match what onActivityResult reads back.
    private fun openFilterScreen() {
        startActivityForResult(
            Intent(this, MyReferralsFilterActivity::class.java).putExtra(
                "FILTER_PARAM", filterParams
            ), 2000
        )
    }

    // Only an explicit true shows the badge; false or null hide it. The count shown is the total
    // element count from the response.
    private fun updateFilterBadge(isFilterApplied: Boolean?, totalElements: Int?) {
        if (isFilterApplied == true) {
            layout_filter_count.visibility = View.VISIBLE
            layout_filter_count.setFilterCount(totalElements)
        } else {
            layout_filter_count.visibility = View.GONE
        }
    }

    private fun initViewModel() {
        mMyReferralsHomeViewModel = ViewModelProvider(this, viewModelFactory).get(MyReferralsHomeViewModel::class.java)
    }

    // A null item or null resumeUrl both lead to the toast; otherwise the stored path is made into
    // a full URL from the base endpoint before opening.
    private fun openResume(position: Int) {
        val model = contentItems[position]
        val resumeUrl = model?.resumeUrl
        if (resumeUrl != null) {
            Uri.parse(resumeUrl.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())).apply {
                helper.openInCustomTab(this@MyReferralsHomeActivity, this, contentItems[position]?.candidateName)
            }
        } else {
            Toast.makeText(this, getString(R.string.no_resume_available), Toast.LENGTH_SHORT).show()
        }
    }

    // Appends one page using filterParams, so a later page always follows the params of the list
    // already on screen. On any failure currentPage is stepped back and swipeRefreshActive
    // cleared, so a snackbar retry requests this page again.
    private fun fetchNextPage(pageNo: Int) {
        snackbar?.dismissSnackbar()
        mMyReferralsHomeAdapter.setLoading(true)
        logError(TAG, "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)
        mMyReferralsHomeViewModel.fetchMyReferrals(pageNo, filterParams).observe(this, Observer {
            mMyReferralsHomeAdapter.setLoading(false)
            logError(TAG, "pageNo : $pageNo", "statusCode: ${it?.data?.status?.code} FetchNextPage", lifecycle.currentState)
            if (it != null && !it.isError) {
                if (it.data?.status?.code != 1000) {
                    currentPage--
                    swipeRefreshActive = false
                    snackbar = makeSnackbar(str_list,
                        message = it.data?.status?.desc,
                        isServerError = true, tag = "fetchList")
                } else {
                    val items = it.data?.responseObject?.content
                    // Read before the append so the inserted range starts at the former end, e.g.
                    // 10 shown plus 10 new notifies insertion at 10 for 10 items.
                    val oldCount = mMyReferralsHomeAdapter.itemCount
                    items?.let { list -> contentItems.addAll(list.filterNotNull()) }
                    totalCount = it.data?.responseObject?.totalElements
                    updateToolbarTitle()
                    // Checks only the page just received, not the whole list.
                    updatePaginationState(items)

                    if (!items.isNullOrEmpty()) {
                        mMyReferralsHomeAdapter.notifyItemRangeInserted(oldCount, items.size)
                    } else {
                        // An empty page adds no rows and notifies a removal at position oldCount,
                        // the adapter count taken before this page.
                        mMyReferralsHomeAdapter.notifyItemRemoved(oldCount)
                    }
                }
            } else {
                currentPage--
                swipeRefreshActive = false
                snackbar = makeSnackbar(str_list,
                    message = getString(R.string.unable_to_load_data),
                    tag = "fetchList")
            }
        })
    }

    // Key "content" is optional; without it filterParams keeps its default empty params.
    private fun readIntentFilter() {
        intent?.extras?.let {
            it.getParcelable<MyReferralsFilterParams>("content")?.let { filter ->
                filterParams = filter
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, another request code or a missing "FILTER_PARAM" extra leaves the
        // list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            data?.extras?.getParcelable<MyReferralsFilterParams>("FILTER_PARAM")?.let {
                resetCustomView()
                // The returned params are only a candidate until the refresh succeeds, so a failed
                // load keeps the previous filterParams for paging and the filter screen.
                sortFilterParams = it
                logDebug(TAG, "Filter Applied")
                fetchReferrals(0, true, "sortFilterList")
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        openHomeIfRoot()
    }
}
