/*
 * Shows the current customer's feedback items in a paged, pull-to-refresh list, newest first, and
 * opens the linked objective when an item is tapped. onCreate sets up the view model, the recycler
 * with its adapter callbacks and the swipe refresh, then loads the first page through
 * refreshFeedback, which replaces feedbackList. Later pages come through fetchFeedbackPage, which
 * appends to feedbackList and tells the adapter which range was inserted. The pageNumber,
 * refreshing and snackbar fields are shared by both loaders and the two retry hooks, so a failed
 * page lowers pageNumber and the retry's pre-increment asks for that page again.
 */
package com.elvavel.app.features.okr.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.resource.Resource
import com.elvavel.app.okr.adapter.OfferFeedbackAdapter
import com.elvavel.app.okr.viewmodel.OfferFeedbackViewModel
import com.elvavel.app.features.okr.model.FeedbackContent
import com.elvavel.app.features.okr.model.OfferFeedBackResponse

import javax.inject.Inject

class OfferFeedbackListActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = OfferFeedbackListActivity::class.java.simpleName
    }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var okrOfferFeedbackViewModel : OfferFeedbackViewModel
    @Inject lateinit var okrOfferFeedbackAdapter: OfferFeedbackAdapter
    /**
     * Index of the last page requested: raised before a next-page fetch, lowered when that fetch
     * fails, and set back to 0 after a successful full reload.
     */
    private var pageNumber = 0
    private var snackbar: Snackbar? = null
    /**
     * True when a reload came from a swipe or a snackbar retry. On failure it picks a snackbar
     * (true) over the full-screen error layout (false), and it is cleared once that snackbar is
     * made.
     */
    private var refreshing = false
    /**
     * The list passed to the adapter in setData, and the list the click callback indexes into; a
     * reload clears and refills it, while a next page appends to it.
     */
    private val feedbackList: MutableList<FeedbackContent> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_offer_feedback)
        setupToolbar()
        // Must run before refreshFeedback, which reads the lateinit view model; setupRecyclerView
        // also registers the adapter callbacks before any data arrives.
        initLogoutViewModel()
        setupRecyclerView()
        setupSwipeRefresh()
        refreshFeedback(pageNumber)
        logEventWithExtras("opened_okr_feedback", null, "Okr")
    }

    override fun getScreenName(): String = "OKR Offer Feedback"

    /**
     * While the request runs, the adapter is set to last-page mode, and any old snackbar and error
     * layout are cleared. A status code of 1000 replaces the list with the returned content and
     * resets pageNumber to 0 whatever pageNo was. Other results go to a snackbar when refreshing
     * is true, or to the error layout when it is false.
     */
    private fun refreshFeedback(pageNo: Int, refreshing: Boolean = false, tag: String? = "fetchList") {
        okrOfferFeedbackAdapter.setLastPage(true)
        snackbar?.let { BaseUtils.dismissSnackbar(it) }
        this.refreshing = refreshing
        val offeredErrorLayout = findViewById<View>(R.id.feedback_activity_exception_view)
        offeredErrorLayout.visibility = View.GONE
        okrOfferFeedbackViewModel.getOfferFeedback(AppController.getInstance().customerId, "createdOn,desc", pageNo).observe(this, Observer { resource: Resource<OfferFeedBackResponse>? ->
           hideLoading()
            // Stops the swipe spinner once any result arrives, whether it succeeded or failed.
            if (findViewById<SwipeRefreshLayout>(R.id.feedback_swipe_refresh).isRefreshing) {
                findViewById<SwipeRefreshLayout>(R.id.feedback_swipe_refresh).isRefreshing = false
            }
            okrOfferFeedbackAdapter.setLastPage(false)
            val customLoader = findViewById<View>(R.id.rv_custom_loader)
            customLoader.visibility = View.GONE

            // A null resource, or one still loading, takes the else branch below and is handled
            // like a failed request, with the default snackbar text.
            if (resource != null && !resource.isLoading()){
                val response = resource.data
                // 1000 is the success status code
                if (response?.status?.code == 1000) {
                    feedbackList.clear()
                    resource.data?.responseObject?.content?.let { feedbackList.addAll(it) }
                    pageNumber = 0
                    // Checked against the whole list: a reload that returns 7 items hides the
                    // load-more footer.
                    evaluateLoadMoreState(feedbackList)
                    refreshFeedbackAdapter()
                } else {
                    if (this.refreshing) {
                        this.refreshing = false
                        // Uses the server's status description when there is one, else the generic
                        // error string.
                        snackbar = makeSnackbar(findViewById<RelativeLayout>(R.id.activity_offer_feedback), resource.data?.status?.desc?:getString(R.string.something_went_wrong),
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true
                        )
                    } else
                        showErrorLayout(offeredErrorLayout, response?.status?.desc, isServerError = true)
                }

            }else{
                if (this.refreshing) {
                    this.refreshing = false
                    snackbar = makeSnackbar(findViewById<RelativeLayout>(R.id.activity_offer_feedback),
                            duration = Snackbar.LENGTH_LONG
                    )
                } else
                    showErrorLayout(offeredErrorLayout)
            }
        })
    }

    /**
     * Appends one page to the list. Any failure, whether a null or loading resource or a non-1000
     * code, lowers pageNumber and shows a snackbar tagged FetchNextPage, which
     * onSnackbarRetryWithTag uses to try the same page again.
     */
    private fun fetchFeedbackPage(pageNo: Int) {
        if (snackbar?.isShownOrQueued == true) snackbar?.dismiss()
        okrOfferFeedbackAdapter.setLastPage(true)

        okrOfferFeedbackViewModel.getOfferFeedback(AppController.getInstance().customerId, "createdOn,desc", pageNo).observe(this, Observer { resource: Resource<OfferFeedBackResponse>? ->
            okrOfferFeedbackAdapter.setLastPage(false)
            if (resource == null || resource.isLoading()){
                // Example: the fetch for page 2 fails and pageNumber drops to 1, then the retry's
                // ++pageNumber asks for page 2 again.
                pageNumber--
                this.refreshing = false
                snackbar = makeSnackbar(findViewById<RelativeLayout>(R.id.activity_offer_feedback), getString(R.string.unable_to_load_data),
                        tag = "FetchNextPage"
                )
            } else {
                val response = resource.data
                val pageOption = response?.responseObject?.content
                if (response?.status?.code == 1000) {
                    // Read before addAll, so it marks where the new rows start: with 10 items
                    // shown and 10 returned, rows 10 to 19 are reported as inserted.
                    val resultSize: Int = okrOfferFeedbackAdapter.itemCount
                    if (pageOption != null) {
                        feedbackList.addAll(pageOption)
                    }
                    // Checked against this page alone, so a page shorter than 10 hides the footer
                    // and ends the paging.
                    evaluateLoadMoreState(pageOption)
                    if(pageOption.isNullOrEmpty()) {
                        // An empty page adds no rows and instead reports a removal at the old item
                        // count.
                        okrOfferFeedbackAdapter.notifyItemRemoved(resultSize)
                    }
                    else {
                        okrOfferFeedbackAdapter.notifyItemRangeInserted(resultSize, pageOption.size)
                    }
                } else {
                    pageNumber--
                    this.refreshing = false
                    snackbar = makeSnackbar(findViewById<RelativeLayout>(R.id.activity_offer_feedback), response?.status?.desc,
                            isServerError = true,
                            tag = "FetchNextPage"
                    )
                }
            }
        })
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<EmptyRecyclerView>(R.id.offer_activity_feedback_list).layoutManager = layoutManager
        setupEmptyView()
        findViewById<EmptyRecyclerView>(R.id.offer_activity_feedback_list).setEmptyStateToRecyclerView(findViewById(R.id.feedback_layout_list_empty_view))
        findViewById<EmptyRecyclerView>(R.id.offer_activity_feedback_list).addItemDecoration(DividerItemDecoration(findViewById<EmptyRecyclerView>(R.id.offer_activity_feedback_list).context, layoutManager.orientation))
        okrOfferFeedbackAdapter.setShowAll(false)
        // The first callback loads the next page and the second gets the tapped position.
        okrOfferFeedbackAdapter.setCallbacks(
                {
                    // load the next page
                    pageNumber++
                    fetchFeedbackPage(pageNumber)
                },
        {
            // open the objective of the clicked feedback
            if(it !=-1) feedbackList[it]?.objectiveId?.toLong()?.let { objectiveId -> openOkrDetail(objectiveId) }
        }
        )
    }

    private fun setupSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.feedback_swipe_refresh).setColorSchemeResources(R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.feedback_swipe_refresh).setOnRefreshListener {
            findViewById<View>(R.id.feedback_activity_exception_view).visibility = View.GONE
            // Reloads from page 0 with refreshing set to true, so any failure shows a snackbar and
            // leaves the list on screen.
            refreshFeedback(0, true)
        }
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.okr_offer_feedback_title)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }

    }

    private fun initLogoutViewModel() {
        okrOfferFeedbackViewModel = ViewModelProvider(this, viewModelFactory).get(OfferFeedbackViewModel::class.java)
    }

    /**
     * The footer is shown only for a list of 10 or more items; a null list counts as size 0 and
     * hides it.
     */
    private fun evaluateLoadMoreState(list : List<FeedbackContent>?) {
        okrOfferFeedbackAdapter.setHideFooter(false)
        if(list?.size?:0 < 10) okrOfferFeedbackAdapter.setHideFooter(true)
    }

    private fun openOkrDetail(objectiveId: Long) {
        val okrDetailIntent = Intent(this, OKRDetailActivity::class.java)
        // The objective id is sent under the extra key "Id".
        okrDetailIntent.putExtra("Id", objectiveId)
        startActivityForResult(okrDetailIntent, 1027)
    }

    /**
     * The first successful load gives the adapter feedbackList and attaches it; later loads only
     * call notifyDataSetChanged.
     */
    private fun refreshFeedbackAdapter() {
        val rv = findViewById<EmptyRecyclerView>(R.id.offer_activity_feedback_list)
        if (rv.adapter != null) {
            okrOfferFeedbackAdapter.notifyDataSetChanged()
        } else {
            okrOfferFeedbackAdapter.setData(feedbackList)
            findViewById<EmptyRecyclerView>(R.id.offer_activity_feedback_list).adapter = okrOfferFeedbackAdapter
        }
    }

    private fun setupEmptyView() {
        findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.okr_no_feedback_requests)
        findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_nav_goals))
    }

    /**
     * Shows the loader and reloads pageNumber as a non-refresh, so a failure brings the error
     * layout back.
     */
    override fun onEmptyRetry() {
        findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        refreshFeedback(pageNumber)
    }

    /**
     * Sends a snackbar retry by its tag. "fetchList" reloads page 0 and keeps the refresh mode,
     * turning the spinner back on; "FetchNextPage" asks for the next page, and its pre-increment
     * undoes the decrement made on failure. Neither runs unless a snackbar exists.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        if(tag == "fetchList") {
            if (snackbar != null) {
                if(this.refreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.feedback_swipe_refresh).isRefreshing = true
                    refreshFeedback(0, true, tag = tag)
                } else {
                    refreshFeedback(0, tag = tag)
                }
            }
        } else if(tag == "FetchNextPage") {
            if (snackbar != null) fetchFeedbackPage(++pageNumber)
        }
    }
}
