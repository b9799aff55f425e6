/*
 * Shows the reviewers of one review cycle as a paged list of 10 per request, searchable by name or
 * by reporting manager, and opens a suggested-reviewer screen for a tapped entry. onCreate reads
 * the cycle extras, builds the view model and wires the spinner, the search-text stream, the list
 * and swipe refresh, then loads page 0. loadReviewers replaces the list with the first page, while
 * requestPage appends later pages when the adapter asks for more. The reviewers list, the page
 * counter, errorState and snackbar are shared between the two loaders and the snackbar retry
 * handler, and must stay in step.
 */
package com.elvavel.app.features.appraisal.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.features.appraisal.model.ManagerReviewerListResponseObject
import com.elvavel.app.appraisal.types.ReviewerRole
import com.elvavel.app.appraisal.types.SearchField
import com.elvavel.app.appraisal.adapter.ManagerReviewerAdapter
import com.elvavel.app.appraisal.viewmodel.ManagerReviewerSearchViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_manager_review.*

class ManagerReviewActivity : BaseActivity(TAG), AdapterView.OnItemSelectedListener,
    SearchObservables.ClearListDataCallback {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Stays null when the intent has no extras, and requests then send 0L instead.
    private var instanceId: Long? = null
    private var cycleId: Long? = null
    private var reviewCycleName: String = ""
    private lateinit var managerReviewerViewModel: ManagerReviewerSearchViewModel
    // Holds a SearchField name that is sent as searchBy; onItemSelected switches it.
    private var searchType: String = SearchField.NAME.name
    private var searchText: String = ""
    // Backing rows for the adapter. After the first setData, later loads only mutate this list in
    // place and notify the adapter, and never call setData again.
    private var reviewers = ArrayList<ManagerReviewerListResponseObject>()

    @Inject
    lateinit var adapter: ManagerReviewerAdapter
    // Index of the last page requested. It is reset to 0 after a successful first-page load and
    // rolled back after a failed next-page load.
    private var page = 0
    // True only when the last failing first-page load came from swipe refresh, so a retry shows
    // the refresh indicator again.
    private var errorState = false
    // Last error snackbar. Snackbar retries are honoured only while this is non-null.
    private var snackbar: Snackbar? = null

    public override fun getScreenName(): String {
        return "Manager Reviewers"
    }

    // Order matters: the view model must exist before bindViews and loadReviewers use it, and the
    // adapter listeners are set before the first load.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_manager_review)
        readIntentExtras()
        initLogoutViewModel()
        setupToolbar()
        setupSpinner()
        bindViews()
        setupRecyclerView()
        setupSwipeRefresh()
        loadReviewers(page)
    }

    private fun readIntentExtras() {
        intent.extras?.let {
            // Bundle.getLong returns 0 when the key is missing, so the ids become 0 rather than
            // null in that case.
            instanceId = it.getLong("INSTANCE_ID")
            cycleId = it.getLong("CYCLE_ID")
            reviewCycleName = it.getString("REVIEW_CYCLE_NAME") ?: ""
        }
    }

    // Must run before bindViews and loadReviewers, which use this lateinit view model.
    private fun initLogoutViewModel() {
        managerReviewerViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(ManagerReviewerSearchViewModel::class.java)
    }

    private fun setupToolbar() {
        toolbar.apply {
            title = reviewCycleName
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    private fun setupSpinner() {
        // onItemSelected compares the spinner position with SearchField ordinals, so this order
        // has to follow the order of NAME and REPORTING_MANAGER_NAME in that enum.
        val types = listOf(
            getString(R.string.name),
            getString(R.string.userprofile_reporting_manager_key)
        )
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, types)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_review_search_type.adapter = adapter
        spinner_review_search_type.setSelection(0, true)
        spinner_review_search_type.onItemSelectedListener = this
    }

    private fun bindViews() {
        // Each emitted query becomes searchText, with null mapped to an empty string, and restarts
        // the list from page 0 with the current search field.
        managerReviewerViewModel.observeSearchText(etSearch, this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { query ->
                searchText = query ?: ""
                loadReviewers(0)
            }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL, false
        )
        manager_reviewers_list.layoutManager = linearLayoutManager

        setupEmptyView()

        manager_reviewers_list.setEmptyStateToRecyclerView(review_layout_list_empty_view)

        manager_reviewers_list.addItemDecoration(
            SpacingItemDecoration(
                spacing = getHelper().dpToPx(this, 8f).toInt()
            )
        )

        // The first callback is load-more and advances page before fetching, so after page 0 the
        // next request is for page 1. The second callback is item click, and it skips NO_POSITION.
        adapter.setListeners(
            {
                page++
                requestPage(page)
            },
            { position ->
                if (position != RecyclerView.NO_POSITION) {
                    openSuggestedReviewer(position)
                }
            }
        )
    }

    private fun setupSwipeRefresh() {
        mr_swipe_refresh.apply {
            setColorSchemeResources(R.color.colorAccent)
            // Swipe reloads are flagged so that a failure shows a snackbar over the current list
            // instead of the full error layout.
            setOnRefreshListener {
                review_layout_list_exception_view.visibility = View.GONE
                loadReviewers(0, isCalledFromSwipe = true)
            }
        }
    }

    // A page shorter than the page size of 10 ends paging: 7 rows set allLoaded to true, and null
    // counts as 0. A full page of 10 leaves paging open, so one more request can come back empty.
    private fun updateListEndState(reviewers: List<ManagerReviewerListResponseObject>?) {
        adapter.allLoaded = false
        if ((reviewers?.size ?: 0) < 10) {
            adapter.allLoaded = true
        }
    }

    private fun loadReviewers(
        pageNumber: Int,
        isCalledFromSwipe: Boolean = false,
        tag: String = "fetchList"
    ) {
        // Show loading progress
        adapter.loadingMore = true

        // Clears any earlier error before the new request, so the stale retry is not shown
        // alongside the result.
        snackbar?.dismissSnackbar()

        review_layout_list_exception_view.visibility = View.GONE

        // Page size 10 here must match the threshold in updateListEndState and the one used in
        // requestPage.
        managerReviewerViewModel.searchManagerReviewers(
            instanceId = instanceId ?: 0L,
            cycleId = cycleId ?: 0L,
            page = pageNumber,
            size = 10,
            searchBy = searchType,
            keyword = searchText
        )
            .observe(this) { result ->
                // Stop swipe refresh
                if (mr_swipe_refresh.isRefreshing) {
                    mr_swipe_refresh.isRefreshing = false
                }

                adapter.loadingMore = false

                review_custom_loader.visibility = View.GONE

                // Only status code 1000 is read as data; any other code, including a missing one,
                // takes the error branch. A result that is null or still loading falls to the
                // outer else.
                if (result != null && !result.isLoading) {
                    when (result.data?.status?.code) {
                        1000 -> {
                            reviewers.clear()
                            result.data?.responseObject?.content?.let {
                                reviewers.addAll(it)
                            }
                            // Puts the counter back to the first page, so the next load-more asks
                            // for page 1 even after a reload from a later page.
                            page = 0
                            // Here the whole list equals the first page, so its size decides
                            // whether more pages exist.
                            updateListEndState(reviewers)
                            refreshAdapter()

                        }

                        else -> {
                            // A swipe failure keeps the list on screen and reports through a
                            // snackbar. Other failures replace the list with the exception layout.
                            if (isCalledFromSwipe) {
                                errorState = true
                                snackbar =
                                    makeSnackbar(
                                        mr_root_view, result.data?.status?.desc
                                            ?: getString(R.string.something_went_wrong),
                                        duration = Snackbar.LENGTH_LONG, isServerError = true
                                    )
                            } else {
                                showErrorLayout(
                                    review_layout_list_exception_view,
                                    message = result.data?.status?.desc,
                                    isServerError = true
                                )
                            }

                        }
                    }
                } else {
                    if (isCalledFromSwipe) {
                        errorState = true
                        snackbar =
                            makeSnackbar(
                                mr_root_view, duration = Snackbar.LENGTH_LONG
                            )
                    } else {
                        showErrorLayout(review_layout_list_exception_view)
                    }

                }
            }
    }

    // The first successful load attaches the adapter with the data, and later loads only signal
    // the change.
    private fun refreshAdapter() {
        if (manager_reviewers_list.adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.setData(reviewers)
            manager_reviewers_list.adapter = adapter
        }
    }

    private fun setupEmptyView() {

        empty_tv.text = resources.getString(R.string.okr_align_objective_empty)
        emptyImageView.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_nav_goals
            )
        )
    }

    private fun openSuggestedReviewer(position: Int) {
        // The request code 2004 must match the branch in onActivityResult that shows the
        // confirmation.
        val intent = Intent(this, SuggestedReviewerActivty::class.java)

        intent.putExtra("INSTANCE_ID", instanceId)
        intent.putExtra("CYCLE_ID", cycleId)

        intent.putExtra("REVIEW_CYCLE_NAME", reviewCycleName)
        // The position comes from the adapter click and indexes reviewers directly.
        intent.putExtra(
            "SUGGESTED_REVIEWER_USER",
            reviewers[position]?.userDetail
        )
        intent.putExtra(
            "SUGGESTED_REVIEWER_TYPE",
            ReviewerRole.MANAGER
        )
        startActivityForResult(intent, 2004)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            2004 -> {

                // The confirmation appears only when the result carries a reviewer name, which is
                // formatted into the success string.
                data?.getStringExtra("REVIEWER_USER_NAME")?.let {
                    val message =
                        String.format(
                            getString(R.string.appraisal_review_setup_success), it
                        )
                    showSnackbar(
                        mr_root_view,
                        message = message,
                        duration = 1
                    ).show()
                }

            }

        }
    }

    // The snackbar tag decides which load to retry: fetchList restarts page 0, and FetchNextPage
    // asks again for the page that failed.
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "fetchList" -> {
                if (snackbar != null) {
                    // This keeps the swipe flag on the retry, so a repeated failure is again shown
                    // as a snackbar and not as the error layout.
                    if (errorState) {
                        // Swipe refresh
                        mr_swipe_refresh.isRefreshing = true
                        loadReviewers(0, isCalledFromSwipe = errorState, tag = tag)
                    } else {
                        loadReviewers(0, tag = tag)
                    }

                }
            }
            "FetchNextPage" -> {
                if (snackbar != null) {
                    // requestPage rolled page back on failure, so this brings it to the failed
                    // page again. For example, page 2 fails, page becomes 1, and the retry
                    // requests 2.
                    page++
                    requestPage(page)
                }
            }

        }

    }

    // The loader shown here is hidden again in the loadReviewers observer once a result arrives.
    override fun onEmptyRetry() {
        review_custom_loader.visibility = View.VISIBLE
        loadReviewers(0)
    }

    // The parameter shadows the field, which is why the failure branches write this.page.
    private fun requestPage(page: Int) {

        // Dismiss previous error if any...
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }

        // Show pagination progress...
        adapter.loadingMore = true

        managerReviewerViewModel.searchManagerReviewers(
            instanceId = instanceId ?: 0L,
            cycleId = cycleId ?: 0L,
            page = page,
            size = 10,
            searchBy = searchType,
            keyword = searchText
        )
            .observe(this) { result ->
                adapter.loadingMore = false
                if (result != null && !result.isLoading) {
                    when (result.data?.status?.code) {
                        1000 -> {
                            val goals = result.data?.responseObject?.content

                            // The count is read before addAll, so it marks where the new rows
                            // begin.
                            val itemCount = adapter.itemCount
                            goals?.let {
                                reviewers.addAll(it)
                            }
                            // Only the newly fetched page is measured here, unlike loadReviewers,
                            // which measures the whole list.
                            updateListEndState(goals)
                            if (goals.isNullOrEmpty()) {
                                adapter.notifyItemRemoved(itemCount)
                            } else {
                                // The current item count is the start position of the inserted range.
                                adapter.notifyItemRangeInserted(itemCount, goals.size)
                            }
                        }
                        else -> {
                            // Rolls back the increment made before the request, and clears
                            // errorState so the retry goes through the FetchNextPage tag.
                            this.page--
                            errorState = false
                            snackbar = makeSnackbar(
                                mr_root_view,
                                result.data?.status?.desc,
                                isServerError = true,
                                tag = "FetchNextPage"
                            )

                        }
                    }
                } else {
                    this.page--
                    errorState = false
                    snackbar = makeSnackbar(
                        mr_root_view,
                        getString(R.string.unable_to_load_data),
                        tag = "FetchNextPage"
                    )

                }
            }
    }

    // Positions are matched against SearchField ordinals, and any other position is ignored. A
    // change keeps searchText and reloads from page 0.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (position) {
            SearchField.NAME.ordinal -> {
                searchType = SearchField.NAME.name
                loadReviewers(0)
            }
            SearchField.REPORTING_MANAGER_NAME.ordinal -> {
                searchType = SearchField.REPORTING_MANAGER_NAME.name
                loadReviewers(0)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    companion object {
        /**
         * Passed to BaseActivity as the screen's tag.
         */
        private val TAG = ManagerReviewActivity::class.java.simpleName
    }
}
