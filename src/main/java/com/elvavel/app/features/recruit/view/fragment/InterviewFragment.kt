/*
 * Shows a paged list of interviews in a swipe-refreshable RecyclerView, filtered by the STATUS
 * argument, which is typically "NOT_SCORED" or "SCORED". loadInterviewPage fetches a first page
 * and replaces interviewList. The adapter's load-more listener calls requestPage, which appends
 * later pages. Both paths share interviewList, pageNumber and two adapter flags: isEndOfList is
 * set true before each request and false when its result arrives, and isHideFooter hides the
 * footer after a short page. Failures show a snackbar or an exception view, and refreshFailed
 * records which fetch the snackbar retry repeats.
 */
package com.elvavel.app.features.recruit.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.jobs.view.activity.JobDetailActivity
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewListResponseObject
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewResponse
import com.elvavel.app.features.recruit.view.activity.InterviewDetailActivity
import com.elvavel.app.recruit.adapter.InterviewListAdapter
import com.elvavel.app.recruit.viewmodel.RecruitCountViewModel as RecruitHomeViewModel
import com.elvavel.app.recruit.viewmodel.RecruitInterviewListViewModel
import com.elvavel.app.resource.Resource
import kotlinx.android.synthetic.main.recruit_list_layout.*
import javax.inject.Inject

class InterviewFragment : BaseFragment(TAG) {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mInterviewViewModel: RecruitInterviewListViewModel
    private lateinit var mRecruitRecyclerView: EmptyRecyclerView
    @Inject lateinit var mInterviewListAdapter: InterviewListAdapter
    private lateinit var mRecruitHomeViewModel: RecruitHomeViewModel
    /**
     * Index of the last page requested. It is incremented before each load-more request,
     * decremented when that request fails, and reset to 0 after a first page loads.
     */
    private var pageNumber: Int = 0
    /**
     * True when the last snackbar came from a failed pull refresh and false when it came from a
     * failed load-more. onSnackRetry uses it to pick which fetch to repeat.
     */
    private var refreshFailed = false
    private var snackbar: Snackbar? = null
    /**
     * Defaults to "NOT_SCORED" and is overwritten by the STATUS argument. It is passed to the view
     * model and also picks the screen name, the empty-state art and the detail interviewType.
     */
    private var interviewStatus = "NOT_SCORED"
    /**
     * Cleared and refilled in place rather than replaced. It is handed to the adapter through
     * setData.
     */
    private var interviewList: MutableList<InterviewResponse> = mutableListOf()
    private var selectedPosition = -1
    /**
     * Invoked by loadInterviewPage only when its showRetry argument is true.
     */
    private var retryCallback: (() -> Unit)? = null

    /**
     * The keys hold the adapter's isHideFooter under "isLastPage" and its isEndOfList under
     * "isLoading". isEndOfList is true while a request is still pending.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putParcelableArrayList("interviewTodoList", ArrayList(interviewList))
            putInt("SELECTED_VALUE", selectedPosition)
            putBoolean("isLastPage", mInterviewListAdapter.isHideFooter)
            putBoolean("isLoading", mInterviewListAdapter.isEndOfList)
            putInt("pageNumber", pageNumber)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are scoped to this fragment. viewModelFactory must already be injected
        // at this point, or the lateinit access throws.
        mInterviewViewModel = ViewModelProvider(this, viewModelFactory)
            .get(RecruitInterviewListViewModel::class.java)
        mRecruitHomeViewModel = ViewModelProvider(this, viewModelFactory)
            .get(RecruitHomeViewModel::class.java)
    }

    /**
     * Returns null for any status other than the two known ones.
     */
    override fun getScreenName(): String? {
        return when {
            interviewStatus == "NOT_SCORED" -> {
                "Recruit List - Interview"
            }
            interviewStatus == "SCORED" -> {
                "Recruit List - Interview History"
            }
            else -> {
                null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.recruit_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupRecyclerView, because updateEmptyState reads interviewStatus to
        // choose the empty-state art and text.
        readStatusArgument()
        setupRecyclerView()
        if (savedInstanceState != null) {
            savedInstanceState.getParcelableArrayList<InterviewResponse>("interviewTodoList")?.let { savedInterviews ->
                interviewList.addAll(savedInterviews)
            }
            selectedPosition = savedInstanceState.getInt("SELECTED_VALUE")
            progress_bar.visibility = View.GONE
            mInterviewListAdapter.isHideFooter = savedInstanceState.getBoolean("isLastPage")
            val wasLoading = savedInstanceState.getBoolean("isLoading")
            // Cleared because this new instance has no request in flight. If one was pending when
            // state was saved, page 0 is fetched again below.
            mInterviewListAdapter.isEndOfList = false
            pageNumber = savedInstanceState.getInt("pageNumber")
            bindAdapter()
            if (wasLoading) {
                // Example: state saved while page 2 was loading. The restored list is shown first;
                // then page 0 is fetched, and on success it replaces the list and resets
                // pageNumber to 0.
                loadInterviewPage(0, "ACTIVE_INTERVIEW", isPull = false, showRetry = false)
            }
        } else {

            // A fresh start fetches page 0 with showRetry false, so retryCallback is not invoked.
            loadInterviewPage(
                pageNumber,
                "ACTIVE_INTERVIEW",
                isPull = false,
                showRetry = false
            )
        }
        setupSwipeRefresh()
    }

    private fun requestPage(page: Int, status: String) {
        mInterviewListAdapter.isEndOfList = true

        // A snackbar left over from an earlier failure is dismissed before the new request.
        if (snackbar != null && snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        mInterviewViewModel.getInterviewList(page, status, interviewStatus).apply {
            observe(this@InterviewFragment, object : Observer<Resource<InterviewListResponseObject>> {
                override fun onChanged(resource: Resource<InterviewListResponseObject>?) {
                    mInterviewListAdapter.isEndOfList = false
                    BaseUtils.logError(
                        TAG,
                        "pageNo : $page",
                        "statusCode:${resource?.data?.status?.code} FetchNextPage",
                        lifecycle.currentState)
                    if (resource != null && !resource.isError) {
                        // Only status code 1000 counts as success. Any other code, or an error
                        // resource, rolls pageNumber back so a retry asks for the same page.
                        // Example: pageNumber 2 fails and becomes 1; onSnackRetry then increments
                        // it back to 2.
                        if (resource.data?.status?.code == 1000) {
                            appendInterviews(resource.data?.interviewListResponse?.content)
                        } else {
                            pageNumber -= 1
                            // False sends the snackbar retry down the load-more path instead of a
                            // page-0 reload.
                            refreshFailed = false
                            // LENGTH_INDEFINITE keeps the snackbar up until a retry or the next
                            // request dismisses it.
                            snackbar = showSnackBar(
                                recruit_swipe_refresh,
                                resource.data?.status?.desc,
                                duration = Snackbar.LENGTH_INDEFINITE,
                                isServerError = true
                            )
                        }
                    } else {
                        pageNumber -= 1
                        refreshFailed = false
                        snackbar = showSnackBar(
                            recruit_swipe_refresh,
                            duration = Snackbar.LENGTH_INDEFINITE
                        )
                    }
                }
            })
        }
    }

    private fun readStatusArgument() {
        arguments?.getString("STATUS")?.let { status ->
            interviewStatus = status
        }
    }

    /**
     * Fetches a page and replaces the whole list. It serves the first load, pull refresh, retries
     * and the reload after the detail screen.
     */
    private fun loadInterviewPage(
        page: Int,
        status: String,
        isPull: Boolean = false,
        showRetry: Boolean = true
    ) {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        mInterviewListAdapter.isEndOfList = true
        if (showRetry) retryCallback?.invoke()
        mInterviewViewModel.getInterviewList(page, status, interviewStatus)
            .apply {
                observe(this@InterviewFragment, object : Observer<Resource<InterviewListResponseObject>> {
                    override fun onChanged(resource: Resource<InterviewListResponseObject>?) {
                        mInterviewListAdapter.isEndOfList = false
                        // Both loading indicators are hidden whatever the outcome.
                        hideProgressBar()
                        progress_bar.visibility = View.GONE
                        if (isPull) {
                            BaseUtils.logError(
                                TAG,
                                "pageNo : $page",
                                "statusCode: ${resource?.data?.status?.code} SwipeToRefresh",
                                lifecycle.currentState)
                        } else {
                            BaseUtils.logError(
                                TAG,
                                "pageNo : $page",
                                "statusCode: ${resource?.data?.status?.code} GetInitialData",
                                lifecycle.currentState)
                        }
                        // Stops the refresh spinner for both pull refreshes and other loads.
                        if (recruit_swipe_refresh.isRefreshing) {
                            recruit_swipe_refresh.isRefreshing = false
                        }
                        if (resource != null && !resource.isError) {
                            if (resource.data?.status?.code == 1000) {
                                // On success, interviewList is cleared and refilled in place, and
                                // pageNumber returns to 0 whatever page was asked for.
                                resource.data?.let { data ->
                                    val interviewCount = interviewList
                                    interviewCount.clear()
                                    data.interviewListResponse?.content?.let {
                                        interviewCount.addAll(it)
                                    }
                                    pageNumber = 0
                                    updateLastPageState(interviewCount)
                                    bindAdapter()
                                }
                            } else {
                                // A failed pull refresh keeps the current list and shows a
                                // snackbar, with refreshFailed set so the retry reloads page 0.
                                // Other failures replace the screen with the exception view.
                                if (isPull) {
                                    refreshFailed = true
                                    snackbar = showSnackBar(
                                        recruit_swipe_refresh,
                                        resource.data?.status?.desc,
                                        isServerError = true
                                    )
                                } else {
                                    showExceptionView(
                                        layout_recruit_exception_view,
                                        resource.data?.status?.desc,
                                        isServerError = true
                                    )
                                }
                            }
                        } else {
                            if (isPull) {
                                refreshFailed = true
                                snackbar = showSnackBar(recruit_swipe_refresh)
                            } else {
                                showExceptionView(layout_recruit_exception_view)
                            }
                        }
                    }
                })
            }
    }

    /**
     * Assumes a page size of 10. Example: 10 items keep the footer visible so more can load; 7
     * items, or a null list counted as 0, hide it.
     */
    fun updateLastPageState(content: List<InterviewResponse>?) {
        mInterviewListAdapter.isHideFooter = false
        // Fewer items than a full page means there is nothing more to load
        if ((content?.size ?: 0) < 10) {
            mInterviewListAdapter.isHideFooter = true
        }
    }

    private fun setupSwipeRefresh() {
        // Clears any exception view and resets paging before reloading page 0 as a pull refresh.
        val onRefreshListener = {
            layout_recruit_exception_view.visibility = View.GONE
            pageNumber = 0
            loadInterviewPage(pageNumber, "ACTIVE_INTERVIEW", isPull = true, showRetry = true)
        }
        // The refresh spinner uses the app's accent colour.
        recruit_swipe_refresh.setColorSchemeResources(R.color.colorAccent)
        recruit_swipe_refresh.setOnRefreshListener(onRefreshListener)
    }

    private fun setupRecyclerView() {
        mRecruitRecyclerView = rv_recruit_list
        val layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = RecyclerView.VERTICAL
        }
        mRecruitRecyclerView.apply {
            setLayoutManager(layoutManager)
            updateEmptyState()
            setEmptyStateToRecyclerView(layout_recruit_empty_view)
            addItemDecoration(
                DividerItemDecoration(
                    mRecruitRecyclerView.context,
                    layoutManager.orientation
                )
            )
        }
        // Advances pageNumber before requesting the next page. requestPage steps it back if the
        // request fails.
        mInterviewListAdapter.setLoadMoreListener {
            pageNumber = pageNumber.inc()
            requestPage(pageNumber, "ACTIVE_INTERVIEW")
        }
        mInterviewListAdapter.setListeners(
            {
                // Stores the tapped position and opens the detail screen for that item of
                // interviewList.
                selectedPosition = it
                logActionEvent("recruit_action", "interview_item_click", "Recruit")
                startDetailActivity(interviewList[selectedPosition])
            },
            { _, _ -> },
            {
                // -1 is ignored. Any other value is used as an index into interviewList.
                if (it != -1) {
                    openJobDetail(it)
                }
            }
        )
    }

    private fun openJobDetail(position: Int) {
        val intent = Intent(requireActivity(), JobDetailActivity::class.java)
        // Indexes interviewList directly, so the position must lie within the list.
        val todoResponse = interviewList[position]
        intent.putExtra("Id", todoResponse?.jobInfo?.id)
        startActivity(intent)
    }

    private fun appendInterviews(content: List<InterviewResponse>?) {
        // Read before adding, so it marks where the new rows begin. Example: itemCount 10 with 10
        // new items gives notifyItemRangeInserted(10, 10). An empty or null page instead notifies
        // a removal at that position.
        val newStartItem = mInterviewListAdapter.itemCount
        if (content != null) {
            // Footer state is updated from this page's size before the rows are inserted.
            updateLastPageState(content)
            interviewList.addAll(content)
            if (content.isNotEmpty()) {
                mInterviewListAdapter.notifyItemRangeInserted(newStartItem, content.size)
            } else {
                mInterviewListAdapter.notifyItemRemoved(newStartItem)
            }
        } else {
            mInterviewListAdapter.notifyItemRemoved(newStartItem)
        }
    }

    private fun bindAdapter() {
        // The first bind hands the list and both statuses to the adapter and attaches it. Later
        // calls only signal a full data change.
        if (mRecruitRecyclerView.adapter != null) {
            mInterviewListAdapter.notifyDataSetChanged()
        } else {
            mInterviewListAdapter.setData(interviewList, "ACTIVE_INTERVIEW", interviewStatus)
            mRecruitRecyclerView.adapter = mInterviewListAdapter
        }
    }

    private fun updateEmptyState() {
        // Any other status leaves the empty view as laid out.
        when {
            interviewStatus == "NOT_SCORED" -> {
                layout_recruit_empty_view.findViewById<ImageView>(R.id.empty_view).setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.layout_empty_interviewing
                    )
                )
                layout_recruit_empty_view.findViewById<TextView>(R.id.empty_tv)
                    .setText(requireContext().getString(R.string.no_candidate_to_interview))
            }
            interviewStatus == "SCORED" -> {
                layout_recruit_empty_view.findViewById<ImageView>(R.id.empty_view).setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_interview_history_empty
                    )
                )
                layout_recruit_empty_view.findViewById<TextView>(R.id.empty_tv)
                    .setText(requireContext().getString(R.string.recruit_interview_no_history_found))
            }
        }
    }

    /**
     * A null item is ignored. Otherwise interviewType is set on the list item itself before it is
     * sent as an extra. Request code 1008 is matched in onActivityResult.
     */
    private fun startDetailActivity(interview: InterviewResponse?) {
        interview?.let {
            val intent = Intent(requireContext(), InterviewDetailActivity::class.java)
            when {
                interviewStatus == "NOT_SCORED" -> {
                    it.interviewType = "ACTIVE_INTERVIEW"
                }
                interviewStatus == "SCORED" -> {
                    it.interviewType = "SCORED_INTERVIEW"
                }
            }
            intent.putExtra("InterviewDetail", it)
            startActivityForResult(intent, 1008)
        }
    }

    fun setRetryCallback(callback: (() -> Unit)?) {
        retryCallback = callback
    }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches show the same message. Afterwards page 0 is reloaded with the default
        // showRetry true, so retryCallback is invoked.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1008) {
                if (data?.getBooleanExtra("selected", false) == true) {
                    getSnackBar(
                        recruit_swipe_refresh,
                        requireContext().getString(R.string.score_submitted_successfully),
                        1,
                        null
                    )
                } else {
                    getSnackBar(
                        recruit_swipe_refresh,
                        requireContext().getString(R.string.score_submitted_successfully),
                        1,
                        null
                    )
                }
                pageNumber = 0
                showProgressBar()
                loadInterviewPage(pageNumber, "ACTIVE_INTERVIEW")
            }
        }
    }

    /**
     * Reloads page 0 with the progress bar visible. retryCallback runs only when
     * mRecruitHomeViewModel.needsRefresh is false.
     */
    override fun onRetry() {
        progress_bar.visibility = View.VISIBLE
        loadInterviewPage(0, "ACTIVE_INTERVIEW", showRetry = !mRecruitHomeViewModel.needsRefresh)
    }

    /**
     * After a failed pull refresh, page 0 is reloaded as a pull refresh. Otherwise pageNumber is
     * advanced again to retry the load-more page that requestPage rolled back.
     */
    override fun onSnackRetry() {
        if (refreshFailed) {
            loadInterviewPage(0, "ACTIVE_INTERVIEW", true, !mRecruitHomeViewModel.needsRefresh)
        } else {
            pageNumber = pageNumber.inc()
            requestPage(pageNumber, "ACTIVE_INTERVIEW")
        }
    }

    companion object {
        /**
         * Used as this fragment's tag and as the tag for its error logs.
         */
        private val TAG: String = InterviewFragment::class.java.simpleName
    }
}
