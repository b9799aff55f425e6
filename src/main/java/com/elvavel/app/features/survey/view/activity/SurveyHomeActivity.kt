/*
 * Shows a paged list of surveys fetched through SurveyListViewModel, with pull-to-refresh,
 * sorting, load-more and a questionnaire screen opened per item. loadList fetches page 0 and
 * replaces contentItems. fetchPage appends a later page and rolls pageNo back if the fetch fails.
 * Each response is checked the same way: null or isError is a load error, a status code other than
 * 1000 is a server error carrying its desc, and anything else is data. isSwipeToRefresh and the
 * tag passed along with each load decide whether a retry reloads from the start or fetches the
 * next page again, and which filter it uses.
 */
package com.elvavel.app.features.survey.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.survey.model.SurveyFilterParam
import com.elvavel.app.features.survey.model.getlist.ContentItem
import com.elvavel.app.survey.view.adapter.SurveyHomeAdapter
import com.elvavel.app.survey.viewmodel.SurveyListViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_survey_home.*

class SurveyHomeActivity : BaseActivity(TAG) {

    // Used by initLogoutViewModel, so it must be set before that call in onCreate.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mSurveyHomeAdapter: SurveyHomeAdapter

    // Index of the last page shown: set to 0 after each successful loadList, raised by load-more,
    // and lowered again when that fetch fails.
    private var pageNo = 0

    private lateinit var mSurveyHomeViewModel: SurveyListViewModel
    private lateinit var mSurveyEmptyRecyclerView: EmptyRecyclerView
    // Kept so the next load can dismiss it and a retry from it can be handled.
    private var snackbar: Snackbar? = null
    // Records whether the current snackbar came from a full reload (true) or a next-page fetch
    // (false); onSnackbarRetryWithTag branches on it.
    private var isSwipeToRefresh: Boolean = false
    // Read from the "TYPE" extra; only "SURVEY" gets toolbar and empty-view titles.
    private var type: String? = null
    // Items in display order; click positions from the adapter index into this list.
    private val contentItems = mutableListOf<ContentItem?>()
    // Filter of the list on screen, used for next pages and plain reloads; replaced only after a
    // successful loadList.
    private var fetchFilterParam: SurveyFilterParam? = SurveyFilterParam()
    // Pending filter built by the sort dialog, read only for loads tagged "sortFilterList".
    private var sortFilterParam: SurveyFilterParam? = SurveyFilterParam()
    // Server-reported total shown in the toolbar; null is shown as 0.
    private var totalElements: Int? = 0

    companion object {
        private val TAG = SurveyHomeActivity::class.java.simpleName
    }

    override fun getScreenName(): String? {
        return "Survey List"
    }

    // Order matters: type is read before the toolbar and empty view use it, and the view model and
    // recycler view are set up before loadList, whose observer uses both.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_survey_home)
        readTypeFromIntent()
        initLogoutViewModel()
        setupToolbar()
        setupRecyclerView()
        loadList(0)
        setupSwipeRefresh()
        handleStickyNotes(sticky_notes_fab)
    }

    private fun readTypeFromIntent() {
        this.type = intent?.getStringExtra("TYPE") ?: "SURVEY"
    }


    override fun onResume() {
        super.onResume()
        logEventWithExtras("opened_survey_home", null, "Survey")
    }

    private fun setupToolbar() {
        // Placeholder title until a successful load replaces it with the count.
        toolbar.title = if (type == "SURVEY") {
            resources.getString(R.string.title_survey_home)
        } else {
            resources.getString(R.string.empty_string)
        }
        toolbar.inflateMenu(R.menu.menu_sort_filter)
        // Only sorting is offered from the shared sort/filter menu.
        toolbar.menu.findItem(R.id.menu_filter).isVisible = false

        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Returns true for every item, so all clicks count as handled.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_sort -> {
                    showSortDialog()
                }

            }

            true
        }
    }

    private fun setupEmptyView() {
        layout_empty_survey_home_view.findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(ContextCompat.getDrawable(this@SurveyHomeActivity, R.drawable.vector_survey_to_do))
        // For other types the empty view keeps the layout's own text.
        if (type == "SURVEY") {
            layout_empty_survey_home_view.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.empty_survey_home_title)
        }
    }

    private fun updateToolbarTitle() {
        toolbar.title = if (type == "SURVEY") {
            // For example, totalElements 3 picks the quantity-3 form of count_survey, formatted
            // with 3.
            resources.getQuantityString(R.plurals.count_survey, totalElements ?: 0, totalElements ?: 0)
        } else {
            resources.getString(R.string.empty_string)
        }
    }

    private fun setupRecyclerView() {
        mSurveyEmptyRecyclerView = rv_survey_home

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        mSurveyEmptyRecyclerView.layoutManager = linearLayoutManager
        val itemDecorator = DividerItemDecoration(this, linearLayoutManager.orientation)
        mSurveyEmptyRecyclerView.addItemDecoration(itemDecorator)

        // Set empty view
        setupEmptyView()
        mSurveyEmptyRecyclerView.setEmptyStateToRecyclerView(layout_empty_survey_home_view)
        mSurveyHomeAdapter.apply {
            // First callback is load-more: pageNo is raised before fetching, so after the initial
            // page 0 the first load-more asks for page 1.
            setListeners({
                pageNo++
                fetchPage(pageNo)

            }) {
                // Second callback gets the clicked position.
                openSurveyQuestionnaire(it)
                logEventWithExtras("survey_item_click", null, "Survey")

            }
        }

    }

    // Request code 1017 is matched in onActivityResult to reload after the questionnaire finishes.
    private fun openSurveyQuestionnaire(position: Int) {
        val intent = Intent(this, SurveyQuestionnaireActivity::class.java)
        intent.apply {
            putExtra("title", contentItems[position]?.instance?.surveyPollModel?.name)
            putExtra("TYPE", type)
            putExtra("TRACKING_ID", contentItems[position]?.instance?.trackingCode)
            putExtra("USER_DISTRIBUTION_CODE", contentItems[position]?.userDistributionCode)
        }
        startActivityForResult(intent, 1017)
    }

    // For example, 7 items marks the list complete, while exactly 10 leaves load-more on, and the
    // next fetch may come back empty.
    private fun updateLoadMoreState(items: MutableList<ContentItem?>?) {
        mSurveyHomeAdapter.setAllItemsLoaded(false)
        val size = items?.size ?: 0
        // Fewer items than a full page of 10 means there is nothing more to load
        if (size < 10) {
            mSurveyHomeAdapter.setAllItemsLoaded(true)
        }
    }

    private fun setupSwipeRefresh() {
        stor_survey_home.setColorSchemeResources(R.color.colorAccent)
        stor_survey_home.setOnRefreshListener {
            // Hides a leftover error layout so the refreshed list can show.
            layout_exception_survey_home_view.visibility = View.GONE
            loadList(0, true)
        }
    }

    // tag picks the filter through selectFilterParam and is passed to the error UI so a retry
    // reuses the same filter; isSwipeToFresh sends errors to a snackbar instead of the full-screen
    // error layout.
    private fun loadList(pageNo: Int, isSwipeToFresh: Boolean = false, tag: String? = "fetchList") {
        layout_exception_survey_home_view.visibility = View.GONE

        val filterParam = selectFilterParam(tag)

        if (isSwipeToFresh) {
            logError(TAG, "pageNo : $pageNo", "SwipeToRefresh", this@SurveyHomeActivity.lifecycle.currentState)
        } else {
            logError(TAG, "pageNo : $pageNo", "GetInitialData", this@SurveyHomeActivity.lifecycle.currentState)
        }
        // Dismiss the snack bar if it is showing
        snackbar?.let { dismissSnackbar(it) }

        mSurveyHomeAdapter.setLoading(loading = true)
        mSurveyHomeViewModel.loadSurveys(pageNo, filterParam, type).observe(this) {
            hideLoading()
            mSurveyHomeAdapter.setLoading(loading = false)

            // Stops the pull-to-refresh spinner whether the load worked or not.
            if (stor_survey_home.isRefreshing) {
                stor_survey_home.isRefreshing = false
            }
            progress_bar.visibility = View.GONE

            if (it == null || it.isError) {
                if (isSwipeToFresh) {
                    // Marks the snackbar so its retry reloads page 0 instead of fetching the next
                    // page.
                    isSwipeToRefresh = true
                    snackbar = makeSnackbar(
                        stor_survey_home,
                        tag = tag
                    )
                } else {
                    showErrorLayout(layout_exception_survey_home_view, tag = tag)
                }
            } else if (it.data?.status?.code != 1000) {
                if (isSwipeToFresh) {
                    isSwipeToRefresh = true
                    snackbar = makeSnackbar(
                        stor_survey_home,
                        message = it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                        isServerError = true,
                        tag = tag
                    )
                } else {
                    showErrorLayout(layout_exception_survey_home_view, message = it.data?.status?.desc, isServerError = true, tag = tag)
                }
            } else {
                // The filter is adopted only on success, so a failed sort leaves the current
                // filter in place and a retry tagged "sortFilterList" uses the pending one again.
                if (filterParam != fetchFilterParam) {
                    this.fetchFilterParam = filterParam
                }
                // A full load replaces the list rather than appending to it.
                this.contentItems.clear()
                it.data?.responseObject?.content?.let { items -> this.contentItems.addAll(items) }
                this.totalElements = it.data?.responseObject?.totalElements
                updateToolbarTitle()
                this.pageNo = 0 // Reset the page number to 0
                updateLoadMoreState(contentItems)
                refreshAdapter()
            }
        }
    }

    // The first successful load hands the items to the adapter and attaches it; later loads only
    // notify it.
    private fun refreshAdapter() {
        if (mSurveyEmptyRecyclerView.adapter != null) {
            mSurveyHomeAdapter.notifyDataSetChanged()
        } else {
            mSurveyHomeAdapter.setItems(contentItems, type)
            mSurveyEmptyRecyclerView.adapter = mSurveyHomeAdapter
        }
    }

    private fun showSortDialog() {
        // The current sorting index is passed so the dialog can show the active choice.
        val sortBottomSheetDialogFragment =
            SortBottomSheetDialogFragment.FACTORY.newInstance(mSurveyHomeViewModel.getSortOptions(), fetchFilterParam?.sortingIndex)
        sortBottomSheetDialogFragment.show(supportFragmentManager, "SortBottomSheetDialogFragment")
        sortBottomSheetDialogFragment.setOnItemSelected { selectedOptionIndex ->
            sortBottomSheetDialogFragment.dismiss()
            resetCustomView()
            // Copies the current filter so its other fields carry over and only sort and
            // sortingIndex change; if fetchFilterParam is null this is null too.
            this.sortFilterParam = fetchFilterParam?.copy(sort = mSurveyHomeViewModel.getSortQuery(selectedOptionIndex), sortingIndex = selectedOptionIndex)
            TAG.logEvent("Sorting Applied")
            // Runs as a refresh so an error shows as a snackbar over the current list.
            loadList(0, true, "sortFilterList")
        }
    }

    // Any tag other than "sortFilterList", null included, uses the current filter.
    private fun selectFilterParam(tag: String?): SurveyFilterParam? {
        return when (tag) {
            "sortFilterList" -> sortFilterParam
            "fetchList" -> fetchFilterParam
            else -> fetchFilterParam
        }
    }

    private fun initLogoutViewModel() {
        mSurveyHomeViewModel = ViewModelProvider(this, viewModelFactory).get(SurveyListViewModel::class.java)
    }

    // Appends one page using the current filter; the caller has already set pageNo to the page
    // being requested.
    private fun fetchPage(pageNo: Int) {
        // Dismiss the snack bar if it is showing
        snackbar?.let { dismissSnackbar(it) }
        mSurveyHomeAdapter.setLoading(true)
        logError(TAG, "pageNo : $pageNo", "FetchNextPage", this@SurveyHomeActivity.lifecycle.currentState)
        mSurveyHomeViewModel.loadSurveys(pageNo, fetchFilterParam, type).observe(this) {
            mSurveyHomeAdapter.setLoading(false)
            logError(TAG, "pageNo : $pageNo", "statusCode: ${it?.data?.status?.code} FetchNextPage", this@SurveyHomeActivity.lifecycle.currentState)
            if (it == null || it.isError) {
                // Undoes the load-more increment so a retry asks for the same page.
                this.pageNo-- // Reset the page no to previous state
                isSwipeToRefresh = false
                snackbar = makeSnackbar(
                    stor_survey_home,
                    message = getString(R.string.unable_to_load_data),
                    tag = "fetchList"
                )
            } else if (it.data?.status?.code != 1000) {
                this.pageNo-- // Reset the page no to previous state
                isSwipeToRefresh = false
                snackbar = makeSnackbar(
                    stor_survey_home,
                    message = it.data?.status?.desc,
                    isServerError = true,
                    tag = "fetchList"
                )
            } else {
                // Read before the new items are added and used as the insert start, e.g. 10 shown
                // plus a page of 5 gives notifyItemRangeInserted(10, 5).
                val totalItemCount = mSurveyHomeAdapter.itemCount
                val items = it.data?.responseObject?.content
                items?.let { itemList ->
                    this.contentItems.addAll(itemList)
                }
                this.totalElements = it.data?.responseObject?.totalElements
                updateToolbarTitle()
                updateLoadMoreState(items as MutableList<ContentItem?>?)
                // An empty or missing page inserts nothing, so only the row at that position is
                // redrawn.
                items?.takeIf { items.isNotEmpty() }?.let { item ->
                    mSurveyHomeAdapter.notifyItemRangeInserted(totalItemCount, item.size)
                } ?: run {
                    mSurveyHomeAdapter.notifyItemChanged(totalItemCount) // Show load more tv
                }
            }
        }
    }

    // Retry from the full-screen error layout: shows the progress bar and reloads page 0 with the
    // same tag, not as a refresh, so a second failure shows the layout again.
    override fun onEmptyRetryWithTag(tag: String?) {
        logError(TAG, "onRetryButtonClick", tag, this.lifecycle.currentState)
        progress_bar.visibility = View.VISIBLE
        loadList(0, false, tag)
    }

    override fun onSnackbarRetryWithTag(tag: String?) {
        // Acts only while a snackbar is held.
        snackbar?.let {
            it.dismiss()
            if (isSwipeToRefresh) {
                logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", this.lifecycle.currentState)
                stor_survey_home.isRefreshing = true
                loadList(0, isSwipeToRefresh, tag)
            } else {
                logError(TAG, "SnackBar RetryClick", "FetchNextPage", this.lifecycle.currentState)
                // pageNo was lowered after the failure, so the pre-increment asks for the same
                // page again, e.g. a failed page 2 leaves pageNo 1 and the retry fetches page 2.
                fetchPage(++pageNo)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from the questionnaire reloads page 0 with the refresh spinner showing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1017) {
            stor_survey_home.isRefreshing = true
            loadList(0, true)
        }
    }

}
