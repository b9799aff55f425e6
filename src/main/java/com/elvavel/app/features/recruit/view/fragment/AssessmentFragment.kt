/*
 * Shows a paged list of interviews for one type and status. It loads page 0 through the interview
 * list view model and appends later pages when the adapter asks for more. loadData replaces the
 * whole list and resets paging, while fetchPage appends one page and steps pageNumber back if that
 * page fails. Both set the adapter's isEndOfList to true while a request is pending and back to
 * false when its response arrives. Saved state carries the list, selection, footer flags and page
 * number across recreation. Failures show either a full error view or a snackbar, and needsRetry
 * decides which request the snackbar's retry repeats.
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.UiExtensions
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

/**
 * Passes the companion TAG to BaseFragment, and the same TAG labels every logError call made after
 * a response.
 */
class AssessmentFragment : BaseFragment(Companion.TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mInterviewListAdapter: InterviewListAdapter

    private lateinit var mRecruitRecyclerView: EmptyRecyclerView
    /**
     * Index of the last page requested: incremented before a next-page fetch, decremented when
     * that fetch fails, and reset to 0 by every full reload.
     */
    private var pageNumber: Int = 0
    /**
     * Chooses what onSnackRetry does: true reruns the page 0 load as a swipe refresh, false
     * requests the next page again.
     */
    private var needsRetry = false
    /**
     * The type and status defaults are replaced by the "TYPE" and "STATUS" arguments when present,
     * and both go with every list request and to the adapter.
     */
    private var interviewType = "TEST_SENT"
    private var interviewStatus = "NOT_SCORED"
    /**
     * Invoked at the start of loadData only when its cleatCache argument is true.
     */
    private var refreshCallback: (() -> Unit)? = null
    /**
     * Kept so that a new load or page fetch can dismiss a snackbar that is still showing or
     * queued.
     */
    private var snackbar: Snackbar? = null
    private lateinit var mInterviewViewModel: RecruitInterviewListViewModel
    private var interviews: MutableList<InterviewResponse?> = mutableListOf()
    /**
     * Stays -1 until an item is clicked, and is saved and restored with the list.
     */
    private var selectedPosition: Int = -1
    /**
     * Both fields hold the same view model class with different owners: this one is scoped to the
     * fragment and supplies needsRefresh on retry.
     */
    private lateinit var mRecruitHomeViewModel: RecruitHomeViewModel
    /**
     * Scoped to the host activity, so any other owner asking that activity for this class gets the
     * same instance and sees the countStatus set after scoring.
     */
    private lateinit var recruitHomeViewModel: RecruitHomeViewModel

    /**
     * Any status other than the two known values yields no screen name.
     */
    override fun getScreenName(): String? {
        return when (interviewStatus) {
            "NOT_SCORED" -> "Recruit List - Interview"
            "SCORED" -> "Recruit List - Interview History"
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit view models are read later by loadData, onRetry and onActivityResult, so
        // they must be set here before the view exists.
        mInterviewViewModel = ViewModelProvider(this, viewModelFactory).get(
            RecruitInterviewListViewModel::class.java
        )
        mRecruitHomeViewModel = ViewModelProvider(this, viewModelFactory)
            .get(RecruitHomeViewModel::class.java)
        recruitHomeViewModel = ViewModelProvider(baseActivity, viewModelFactory)
            .get(RecruitHomeViewModel::class.java)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.recruit_list_layout, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The list is copied into an ArrayList because putParcelableArrayList accepts only that
        // type.
        outState.putParcelableArrayList("interviewTodoList", ArrayList(interviews))
        outState.putInt("SELECTED_VALUE", selectedPosition)
        outState.putBoolean("isLastPage", mInterviewListAdapter.isHideFooter)
        // The "isLoading" key holds isEndOfList, which is true only while a request is still
        // waiting for its response.
        outState.putBoolean("isLoading", mInterviewListAdapter.isEndOfList)
        outState.putInt("pageNumber", pageNumber)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read before setupRecyclerView, because updateEmptyState picks the
        // empty image and text from interviewStatus.
        readArguments()
        setupRecyclerView()
        // After recreation, the list, selection, footer flags and page number come from the saved
        // state, and only a request that was still in flight is made again.
        if (savedInstanceState != null) {
            val interviewList =
                savedInstanceState.getParcelableArrayList<InterviewResponse?>("interviewTodoList")
            if (interviewList != null) {
                interviews.addAll(interviewList)
            }
            selectedPosition = savedInstanceState.getInt("SELECTED_VALUE")
            progress_bar.visibility = View.GONE
            mInterviewListAdapter.isHideFooter = savedInstanceState.getBoolean("isLastPage")
            mInterviewListAdapter.isEndOfList = savedInstanceState.getBoolean("isLoading")
            pageNumber = savedInstanceState.getInt("pageNumber")
            bindAdapter()
            if (mInterviewListAdapter.isEndOfList) {
                // A pending page 0 is rerun as a full load, and a later page is fetched again. For
                // example, a saved page 2 calls fetchPage(2), and a failure there brings
                // pageNumber back to 1.
                if (pageNumber == 0) loadData(pageNumber, false, false) else fetchPage(pageNumber)
            }
        } else {
            // On first creation, page 0 loads with cleatCache false, so refreshCallback is not
            // invoked.
            loadData(pageNumber, false, false)
        }
        setupSwipeRefresh()
    }

    private fun readArguments() {
        interviewType = arguments?.getString("TYPE") ?: interviewType
        interviewStatus = arguments?.getString("STATUS") ?: interviewStatus
    }

    private fun setupSwipeRefresh() {
        recruit_swipe_refresh.setColorSchemeResources(R.color.colorAccent)
        recruit_swipe_refresh.setOnRefreshListener {
            layout_recruit_exception_view.visibility = View.GONE
            // Pull-to-refresh loads with isSwipeRefresh true, so failures appear in a snackbar
            // rather than the full error view, and cleatCache true invokes refreshCallback first.
            pageNumber = 0
            loadData(pageNumber, true, true)
        }
    }

    private fun setupRecyclerView() {
        mRecruitRecyclerView = rv_recruit_list
        val linearLayoutManager = LinearLayoutManager(baseContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecruitRecyclerView.layoutManager = linearLayoutManager
        updateEmptyState()
        // The empty layout registered here already carries the image and text that
        // updateEmptyState set just above.
        mRecruitRecyclerView.setEmptyStateToRecyclerView(layout_recruit_empty_view)
        val dividerItemDecoration =
            DividerItemDecoration(mRecruitRecyclerView.context, linearLayoutManager.orientation)
        mRecruitRecyclerView.addItemDecoration(dividerItemDecoration)
        // The page counter is advanced before the fetch, and fetchPage steps it back on any
        // failure, so the next attempt asks for the same page.
        mInterviewListAdapter.setLoadMoreListener {
            pageNumber++
            fetchPage(pageNumber)
        }
        // Takes three listeners: item click opens the interview detail, the second is the
        // companion no-op, and the third opens job detail unless the position is -1.
        mInterviewListAdapter.setListeners(object : Function1<Int, Unit> {
            override fun invoke(position: Int) {
                selectedPosition = position
                logActionEvent(
                    "recruit_action",
                    "interview_item_click", "Recruit"
                )
                // The adapter position is used directly as an index into interviews.
                openInterviewDetailActivity(interviews[selectedPosition])
            }
        }, Companion.NoOpCallback, object : Function1<Int, Unit> {
            override fun invoke(position: Int) {
                if (position != -1) {
                    openJobDetail(position)
                }
            }
        })

    }

    private fun openJobDetail(position: Int) {
        val intent = Intent(baseActivity, JobDetailActivity::class.java)
        // The "Id" extra is null when the item or its jobInfo is null.
        intent.putExtra("Id", interviews.get(position)?.jobInfo?.id)
        startActivity(intent)
    }

    private fun fetchPage(pageNo: Int) {
        // Marks a request as pending; the observer clears the flag as soon as any response
        // arrives.
        mInterviewListAdapter.isEndOfList = true
        if (snackbar?.isShownOrQueued == true) {
            snackbar?.dismiss()
        }
        mInterviewViewModel.getInterviewList(pageNo, interviewType, interviewStatus).observe(
            this
        ) { listResource: Resource<InterviewListResponseObject>? ->
            mInterviewListAdapter.isEndOfList = false
            UiExtensions.logError(
                TAG,
                "pageNo : $pageNo",
                "statusCode:" + listResource?.data?.status?.code + " FetchNextPage",
                lifecycle.currentState
            )
            // A null or error response undoes the page increment and clears needsRetry. For
            // example, if page 3 fails, pageNumber drops to 2, and a snackbar retry raises it to 3
            // and fetches page 3 again.
            if ((listResource == null) || listResource.isError) {
                pageNumber--
                needsRetry = false
                snackbar = showApiExceptionOnSnackBar(
                    recruit_swipe_refresh,
                    duration = Snackbar.LENGTH_INDEFINITE
                )
            } else if (listResource.data?.status?.code == 1000) {
                // Status code 1000 is the only response treated as success here.
                appendItems(listResource.data?.interviewListResponse?.content)
            } else {
                // Any other status code gets the same rollback, and the server's description is
                // shown in an indefinite snackbar with a retry action.
                pageNumber--
                needsRetry = false
                snackbar = showApiExceptionOnSnackBar(
                    recruit_swipe_refresh,
                    listResource.data?.status?.desc,
                    duration = Snackbar.LENGTH_INDEFINITE, showRetry = true
                )

            }
        }
    }

    private fun appendItems(
        interviewList: List<InterviewResponse?>?
    ) {
        // The item count is read before the new rows are added, so it marks where the inserted
        // range begins. An empty or null page notifies a removal at that position instead.
        val position = mInterviewListAdapter.getItemCount()
        if (interviewList != null) {
            // The footer flag is computed from this page's size only, not from the total list.
            updateLastPageFlag(interviewList)
            interviews.addAll(interviewList)
            if (interviewList.isNotEmpty()) {
                mInterviewListAdapter.notifyItemRangeInserted(
                    position,
                    interviewList.size
                )
            } else {
                mInterviewListAdapter.notifyItemRemoved(position)
            }
        } else {
            mInterviewListAdapter.notifyItemRemoved(position)
        }
    }

    private fun loadData(
        pageNoStart: Int,
        isSwipeRefresh: Boolean = false,
        cleatCache: Boolean = true
    ) {
        if (snackbar?.isShownOrQueued == true) {
            snackbar?.dismiss()
        }
        // Set before observing, so saved state can tell whether this load was still in flight.
        mInterviewListAdapter.isEndOfList = true
        if (cleatCache) {
            refreshCallback?.invoke()
        }
        mInterviewViewModel.getInterviewList(pageNoStart, interviewType, interviewStatus).observe(
            this
        ) { listResource: Resource<InterviewListResponseObject>? ->
            mInterviewListAdapter.isEndOfList = false
            hideProgressBar()
            // Hides both the base fragment's progress indicator and this layout's progress_bar.
            progress_bar.visibility = View.GONE
            UiExtensions.logError(
                TAG,
                "pageNo : " + pageNoStart,
                "statusCode: " + listResource?.data?.status?.code + (if (isSwipeRefresh) " SwipeToRefresh" else " GetInitialData"),
                lifecycle.currentState
            )
            if (recruit_swipe_refresh.isRefreshing) {
                recruit_swipe_refresh.isRefreshing = false
            }
            if (!(listResource == null) && !listResource.isError) {
                if (listResource.data?.status?.code == 1000) {
                    val interviewListResponseObject = listResource.data
                    if (interviewListResponseObject != null) {
                        // A successful load replaces the list instead of appending to it and
                        // restarts paging from page 0.
                        interviews.clear()
                        if (interviewListResponseObject.interviewListResponse?.content != null) {
                            interviews.addAll(listResource.data!!.interviewListResponse?.content!!)
                        }
                        pageNumber = 0
                        // Here the whole list is only page 0. For example, 7 items hide the
                        // footer, while 10 leave it shown so more can load.
                        updateLastPageFlag(interviews)
                        bindAdapter()
                    }
                } else if (isSwipeRefresh) {
                    // A failed swipe refresh sets needsRetry, so the snackbar's retry reruns the
                    // page 0 load rather than a page fetch.
                    needsRetry = true
                    snackbar = showApiExceptionOnSnackBar(
                        recruit_swipe_refresh,
                        listResource.data?.status?.desc, showRetry = true
                    )
                } else {
                    // Failures of non-swipe loads, including the first load, reload and onRetry,
                    // replace the list area with the exception view and the server's description.
                    showErrorView(
                        layout_recruit_exception_view,
                        listResource.data?.status?.desc, isServerError = true
                    )
                }
            } else {
                if (isSwipeRefresh) {
                    needsRetry = true
                    snackbar = showApiExceptionOnSnackBar(recruit_swipe_refresh)
                } else {
                    showErrorView(layout_recruit_exception_view)
                }

            }
        }
    }

    private fun bindAdapter() {
        // setData runs only once, when no adapter is attached; after that only
        // notifyDataSetChanged is called.
        if (mRecruitRecyclerView.adapter != null) {
            mInterviewListAdapter.notifyDataSetChanged()
        } else {
            mInterviewListAdapter.setData(
                interviews, interviewType,
                interviewStatus
            )
            mRecruitRecyclerView.adapter = mInterviewListAdapter
        }
    }

    private fun updateEmptyState() {
        // Any status other than these two leaves the empty layout as it was inflated.
        if ((interviewStatus == "NOT_SCORED")) {

            layout_recruit_empty_view.findViewById<ImageView>(R.id.empty_view)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        baseContext,
                        R.drawable.layout_empty_interviewing
                    )
                )
            layout_recruit_empty_view.findViewById<TextView>(R.id.empty_tv)
                .setText(baseContext.getString(R.string.no_candidate_to_interview))
        } else if ((interviewStatus == "SCORED")) {
            layout_recruit_empty_view.findViewById<ImageView>(R.id.empty_view)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        baseContext,
                        R.drawable.ic_interview_history_empty
                    )
                )
            layout_recruit_empty_view.findViewById<TextView>(R.id.empty_tv)
                .setText(baseContext.getString(R.string.recruit_interview_no_history_found))
        }
    }

    /**
     * Function to open [InterviewDetailActivity] and pass the interview detail object
     * @param interview [InterviewResponse] which contains the data to be shown
     */
    private fun openInterviewDetailActivity(interview: InterviewResponse?) {
        interview?.let {
            val intent = Intent(baseContext, InterviewDetailActivity::class.java)
            // The interview object is given this fragment's interviewType before it is sent, and
            // request code 1008 is matched in onActivityResult.
            interview.interviewType = interviewType
            intent.putExtra("InterviewDetail", interview)
            startActivityForResult(intent, 1008)
        }
    }

    /**
     * Function to update the end of list flag
     */
    fun updateLastPageFlag(interviews: List<InterviewResponse?>?) {
        // The flag is reset first, so a full page shows the footer again after a short one. A null
        // list counts as size 0 and hides the footer.
        mInterviewListAdapter.isHideFooter = false
        val pageSize = interviews?.size ?: 0
        // fewer items than a full page of 10 means there is no next page
        if (pageSize < 10) {
            mInterviewListAdapter.isHideFooter = true
        }
    }

    /**
     * Function to reload the content from the first page
     */
    fun reload() {
        // Unlike swipe refresh, this shows the progress bar, and a failure here opens the full
        // error view rather than a snackbar.
        pageNumber = 0
        showProgressBar()
        loadData(pageNumber, cleatCache = true)
    }

    /**
     * Function used to set callback for when the content needs to be refreshed
     */
    fun setRefreshCallback(refreshCallback: (() -> Unit)?) {
        this.refreshCallback = refreshCallback
    }

    override fun onRetry() {
        progress_bar.visibility = View.VISIBLE
        // The retry from the error view reloads page 0, and it invokes refreshCallback only when
        // the fragment-scoped needsRefresh is false.
        loadData(0, false, !mRecruitHomeViewModel.needsRefresh)
    }

    override fun onSnackRetry() {
        // needsRetry picks between rerunning the page 0 swipe load and fetching the next page
        // again.
        if (needsRetry)
            loadData(0, true, !mRecruitHomeViewModel.needsRefresh)
        else {
            pageNumber++
            fetchPage(pageNumber)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1008 whose "selected" extra is true shows the success
        // snackbar and sets countStatus. The list itself is not reloaded here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1008) {
                val isFinished = data?.getBooleanExtra("selected", false)
                if (isFinished == true) {
                    getSnackBar(
                        recruit_swipe_refresh,
                        baseContext.getString(R.string.assessment_score_success),
                        1,
                        null
                    )
                    recruitHomeViewModel.countStatus.value = true
                }

            }

        }

    }

    companion object {
        private val TAG = AssessmentFragment::class.java.simpleName
        /**
         * Fills the adapter's second listener slot and ignores every position and action it
         * receives.
         */
        private val NoOpCallback: Function2<Int, String, Unit> = object : Function2<Int, String, Unit> {
            override fun invoke(position: Int, action: String) {
            }
        }
    }


}
