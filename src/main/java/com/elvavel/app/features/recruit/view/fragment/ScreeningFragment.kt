/*
 * Shows a paged list of screening candidates, lets the user shortlist or reject a candidate with a
 * comment, and opens a candidate's detail screen or resume. loadInterviews fetches page 0 and
 * replaces the list, and fetchPage appends later pages when the adapter asks for more. Both share
 * interviewResponses, pageNumber and the adapter's isEndOfList and isHideFooter flags. Failed
 * requests show snackbars tagged "fetchScreeningList" or "screeningResult", and
 * onSnackRetryWithName uses that tag to repeat the right call. A successful shortlist or reject,
 * or a result from the detail screen, reloads the list from page 0.
 */
package com.elvavel.app.features.recruit.view.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.AttachmentUtils
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.recruit.adapter.InterviewListAdapter
import com.elvavel.app.recruit.viewmodel.RecruitCountViewModel as RecruitHomeViewModel
import com.elvavel.app.recruit.viewmodel.RecruitInterviewListViewModel
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewListResponseObject
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewResponse
import com.elvavel.app.features.recruit.model.ScreeningAction.request.ScreeningActionRequest
import com.elvavel.app.features.recruit.view.activity.InterviewDetailActivity
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.FileUtils
import javax.inject.Inject

class ScreeningFragment : BaseFragment(LOG_TAG) {

    /**
     * Zero-based index of the last page requested. The load-more listener increments it before
     * fetching, and a failed fetchPage decrements it again, so it tracks the last page that
     * actually loaded.
     */
    private var pageNumber = 0
    /**
     * Chooses what the "fetchScreeningList" snackbar retry does. true means a page-0 reload
     * failed, so the retry reloads the whole list. false means a next-page fetch failed, so the
     * retry asks for that page again. No successful response resets it.
     */
    private var refreshPending = false
    /**
     * Set only in postScreeningResult and read by the "screeningResult" retry. It is uninitialised
     * until a first submission has been attempted.
     */
    private lateinit var screenedResult: String
    /**
     * Replaced by the "TYPE" argument when present. It is sent as recruitmentType on every list
     * request and stamped onto the item passed to the detail screen.
     */
    private var interviewType: String = "SCREENING_AWAITED"
    /**
     * Replaced by the "STATUS" argument when present. It selects the empty-state art, the values
     * passed to the adapter's setData and the screen name. Only "NOT_SCORED" and "SCORED" have
     * branches.
     */
    private var statusFilter: String = "NOT_SCORED"


    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var interviewViewModel: RecruitInterviewListViewModel
    private lateinit var recruitHomeViewModel: RecruitHomeViewModel
    @Inject lateinit var interviewListAdapter: InterviewListAdapter
    private lateinit var recruitRecyclerView: EmptyRecyclerView
    /**
     * Built fresh by the dialog's positive button just before postScreeningResult runs. The
     * "screeningResult" retry sends the same instance again.
     */
    private lateinit var screeningActionRequest: ScreeningActionRequest


    /**
     * Backing list for the adapter, passed in through setData. A page-0 success clears and refills
     * it, later pages append to it, and it is saved to and restored from the instance-state
     * bundle.
     */
    private val interviewResponses: MutableList<InterviewResponse> =
        mutableListOf()

    /**
     * Index of the row last tapped or acted on; it stays -1 until then. postScreeningResult,
     * showScreeningDialog and handleAction index interviewResponses with it, so a row must have
     * been selected before they run.
     */
    private var selectedPosition = -1


    companion object {
        private val LOG_TAG = ScreeningFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are scoped to this fragment through the injected factory, so they live
        // as long as the fragment does.
        interviewViewModel = ViewModelProvider(this, viewModelFactory).get(
            RecruitInterviewListViewModel::class.java
        )
        recruitHomeViewModel = ViewModelProvider(this, viewModelFactory).get(
            RecruitHomeViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.recruit_list_layout, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The list is saved as parcelables, so a restore rebuilds it without a network call.
        outState.putParcelableArrayList(
            "screeningTodoList",
            ArrayList(interviewResponses)
        )
        outState.putInt("SELECTED_VALUE", selectedPosition)
        // The keys do not match the values stored under them: "isLastPage" holds isHideFooter and
        // "isLoading" holds isEndOfList. onViewCreated reads them back under the same keys.
        outState.putBoolean("isLastPage", interviewListAdapter.isHideFooter)
        outState.putBoolean("isLoading", interviewListAdapter.isEndOfList)
        outState.putInt("pageNumber", pageNumber)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // readArguments must run before setupRecyclerView, because updateEmptyState and
        // refreshAdapter branch on statusFilter.
        readArguments()

        setupRecyclerView()

        // A restored state rebuilds the list from the bundle. It issues a network request only when
        // one was still in flight when the state was saved.
        if (savedInstanceState != null) {

            val savedInterviews: List<InterviewResponse>? =
                savedInstanceState.getParcelableArrayList("screeningTodoList")

            savedInterviews?.let {
                // If the bundle holds no list, interviewResponses stays empty.
                interviewResponses.addAll(it)
            }

            selectedPosition = savedInstanceState.getInt("SELECTED_VALUE")
            // Restored data is already on hand, so the initial loading indicator is hidden at
            // once.
            view.findViewById<View>(R.id.progress_bar).visibility = View.GONE
            interviewListAdapter.isHideFooter =
                savedInstanceState.getBoolean("isLastPage")

            interviewListAdapter.isEndOfList =
                savedInstanceState.getBoolean("isLoading")

            pageNumber = savedInstanceState.getInt("pageNumber")
            // On a fresh view the adapter is not yet attached, so this call hands it the restored
            // list and attaches it.
            refreshAdapter()
            // A request in flight at save time does not survive, so the list is loaded again from
            // page 0.
            if (interviewListAdapter.isEndOfList) {
                pageNumber = 0
                loadInterviews(
                    page = pageNumber,
                    status = "SCREENING_AWAITED",
                    isSwipeRefresh = interviewResponses.isNotEmpty(),
                    isPageReload = false,
                )
            }
        } else {
            // First creation: page 0 is fetched without running pendingAction, and a failure shows
            // the exception view.
            pageNumber = 0
            loadInterviews(
                page = pageNumber,
                status = "SCREENING_AWAITED",
                isSwipeRefresh = false,
                isPageReload = false,
            )
        }

        // Set up after the first load starts. The listener only acts on later pulls.
        setupSwipeRefresh()
    }

    private fun readArguments() {
        // A missing argument keeps the default value of the field.
        arguments?.getString("TYPE")?.let { result ->
            this.interviewType = result
        }

        arguments?.getString("STATUS")?.let { result ->
            this.statusFilter = result
        }
    }

    private fun loadInterviews(
        page: Int,
        status: String,
        isSwipeRefresh: Boolean = false,
        isPageReload: Boolean = true
    ) {
        // Clears any earlier fetch error, so only one retry snackbar for the list is visible.
        if (fetchSnackbar?.isShown == true) {
            fetchSnackbar?.dismiss()
        }

        // Marks a request as in flight. onSaveInstanceState stores this flag, and onViewCreated
        // uses it to reissue the load. The response handler clears it.
        interviewListAdapter.isEndOfList = true

        // Runs the action set through setPendingAction before the request is sent. It is skipped
        // when isPageReload is false.
        if (isPageReload) {
            pendingAction?.invoke()
        }

        // Each call registers a new observer bound to this fragment's lifecycle, so the callback
        // only runs while the fragment is at least started.
        interviewViewModel.getInterviewList(
            page = page,
            recruitmentType = interviewType,
            recruitmentStatus = statusFilter
        )
            .observe(
                this,
                Observer<Resource<InterviewListResponseObject>> { resource ->

                    interviewListAdapter.isEndOfList = false
                    // Hides the loading indicator that showProgressBar raised, for example after a
                    // screening result or a detail-screen result.
                    hideProgressBar()

                    // Stops the swipe spinner whichever path started the load, including
                    // refreshList, which sets it on directly.
                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.recruit_swipe_refresh).isRefreshing) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.recruit_swipe_refresh).isRefreshing =
                            false
                    }

                    val statusCode = resource?.data?.status?.code

                    // The two branches differ only in the log label, which records whether the
                    // load came from a swipe or a first load.
                    if (isSwipeRefresh) {
                        UiExtensions.logError(
                            LOG_TAG,
                            "pageNo : $page",
                            "statusCode: $statusCode SwipeToRefresh",
                            lifecycle.currentState
                        )
                    } else {
                        UiExtensions.logError(
                            LOG_TAG,
                            "pageNo : $page",
                            "statusCode: $statusCode GetInitialData",
                            lifecycle.currentState
                        )
                    }

                    requireView().findViewById<View>(R.id.progress_bar).visibility =
                        View.GONE

                    // A null resource is handled the same way as an error resource. The observer
                    // returns early, so the list and adapter are left unchanged.
                    if (resource == null || resource.isError) {
                        if (isSwipeRefresh) {
                            // Sets refreshPending so that the snackbar's retry repeats a page-0
                            // reload rather than a next-page fetch.
                            refreshPending = true
                            fetchSnackbar = showSnackbar(
                                requireView().findViewById(R.id.recruit_swipe_refresh),
                                tag = "fetchScreeningList"
                            )
                        } else {
                            showApiException(
                                emptyView = requireView().findViewById(R.id.layout_recruit_exception_view)
                            )
                        }
                        return@Observer
                    }

                    // Only status code 1000 counts as success. Any other code in a non-error
                    // resource is shown to the user using the server's description.
                    when (resource.data?.status?.code) {

                        1000 -> {
                            // A page-0 success replaces the whole list rather than appending to
                            // it. A null content leaves the list empty.
                            interviewResponses.clear()
                            resource.data?.interviewListResponse?.content?.let { interviewResponses.addAll(it) }
                            // Resetting to 0 means the next load-more request asks for page 1.
                            pageNumber = 0
                            // For example, 10 items leave the footer shown for more pages, and 7
                            // items hide it as the last page.
                            updateLastPageState(interviewResponses)
                            refreshAdapter()
                        }

                        else -> {
                            // A server-side failure shows a retryable snackbar for swipe-style
                            // loads. Other loads get the exception view with a retry button, and
                            // onRetry handles that retry.
                            if (isSwipeRefresh) {
                                refreshPending = true
                                fetchSnackbar = showSnackbar(
                                    requireView().findViewById(R.id.recruit_swipe_refresh),
                                    message = resource.data?.status?.desc,
                                    isServerError = true,
                                    tag = "fetchScreeningList"
                                )
                            } else {
                                showApiException(
                                    emptyView = requireView().findViewById(R.id.layout_recruit_exception_view),
                                    message = resource.data?.status?.desc,
                                    showRetry = true
                                )
                            }
                        }
                    }
                })
    }

    private fun setupSwipeRefresh() {
        val swipeRefreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(R.id.recruit_swipe_refresh)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        // A pull always reloads page 0 and runs pendingAction first.
        swipeRefreshLayout.setOnRefreshListener {
            // Hides any earlier exception view so the refreshed list can be seen.
            requireView().findViewById<View>(R.id.layout_recruit_exception_view).visibility =
                View.GONE

            loadInterviews(
                page = 0,
                status = "SCREENING_AWAITED",
                isSwipeRefresh = true,
                isPageReload = true
            )
        }
    }

    private fun setupRecyclerView() {
        recruitRecyclerView =
            requireView().findViewById(R.id.rv_recruit_list)

        // activity2 comes from BaseFragment and supplies the context for the layout manager and
        // the dialog.
        val mLayoutManager = LinearLayoutManager(activity2)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        recruitRecyclerView.layoutManager = mLayoutManager

        recruitRecyclerView.addItemDecoration(
            DividerItemDecoration(
                recruitRecyclerView.context,
                mLayoutManager.orientation
            )
        )

        // Fills the empty view's image and text for the current statusFilter before the view is
        // attached.
        updateEmptyState()
        val emptyview = requireView().findViewById<View>(R.id.layout_recruit_empty_view)
        // EmptyRecyclerView shows this view in place of the list when it has no rows.
        recruitRecyclerView.setEmptyStateToRecyclerView(emptyview)

        // The adapter calls this when more rows are needed. For example, pageNumber 0 becomes 1
        // and page 1 is fetched.
        interviewListAdapter.setLoadMoreListener {
            pageNumber += 1
            fetchPage(pageNumber, "SCREENING_AWAITED")
        }

        // Three callbacks, in order: row tap, row action button, and a third that does nothing.
        interviewListAdapter.setItemActionListeners(

            { position ->
                logActionEvent(
                    "recruit_action",
                    "screening_item_click",
                    "Recruit"
                )
                // The position is stored first, because openInterviewDetail reads the list through
                // selectedPosition.
                selectedPosition = position
                openInterviewDetail(
                    interviewResponses[selectedPosition]
                )
            },

            { position, actionType ->
                selectedPosition = position
                // handleAction uses the action string to choose between viewing the resume and
                // opening the shortlist or reject dialog.
                handleAction(actionType)
            },

            { }

        )
    }

    /**
     * Holds the most recent list-fetch error snackbar, so the next fetch can dismiss it.
     */
    private var fetchSnackbar: Snackbar? = null

    /**
     * Holds the most recent screening-result error snackbar, so the next submission can dismiss
     * it.
     */
    private var resultSnackbar: Snackbar? = null

    private fun fetchPage(page: Int, status: String) {
        // Marks a page fetch as in flight in the same way loadInterviews does.
        interviewListAdapter.isEndOfList = true

        if (fetchSnackbar?.isShown == true) {
            fetchSnackbar?.dismiss()
        }

        interviewViewModel.getInterviewList(
            page = page,
            recruitmentType = interviewType,
            recruitmentStatus = statusFilter
        ).observe(
            this,

            Observer<Resource<InterviewListResponseObject>> { resource ->

                interviewListAdapter.isEndOfList = false

                UiExtensions.logError(
                    LOG_TAG,
                    "pageNo : $page",
                    "statusCode:${resource?.data?.status?.code} FetchNextPage",
                    lifecycle.currentState
                )

                if (resource == null || resource.isError) {
                    // Undoes the increment made by the load-more listener or the retry. For
                    // example, a failed fetch of page 3 leaves pageNumber at 2, and a retry raises
                    // it to 3 and asks for page 3 again.
                    pageNumber -= 1
                    // Sends the snackbar retry to fetchPage rather than to a full reload.
                    refreshPending = false

                    // LENGTH_INDEFINITE keeps the retry on screen until the user acts, because
                    // nothing else triggers another page fetch.
                    fetchSnackbar = showSnackbar(
                        requireView().findViewById(R.id.recruit_swipe_refresh),
                        duration = Snackbar.LENGTH_INDEFINITE,
                        tag = "fetchScreeningList"
                    )
                } else {
                    when (resource.data?.status?.code) {

                        1000
                        -> {
                            // Only a 1000 status appends rows. Any other code is handled below as
                            // a server error.
                            appendInterviews(resource.data?.interviewListResponse?.content)
                        }

                        else -> {
                            pageNumber -= 1
                            refreshPending = false
                            fetchSnackbar = showSnackbar(
                                requireView().findViewById(R.id.recruit_swipe_refresh),
                                message = resource.data?.status?.desc,
                                duration = Snackbar.LENGTH_INDEFINITE,
                                isServerError = true,
                                tag = "fetchScreeningList"
                            )
                        }
                    }
                }
            })
    }

    private fun appendInterviews(content: List<InterviewResponse>?) {
        // The count is taken before the new rows are added, so it is the adapter position where
        // they start.
        val itemCount = interviewListAdapter.itemCount

        if (content != null) {
            // The footer state is set before the adapter is notified, so the rebound rows see the
            // new last-page flag.
            updateLastPageState(content)
            interviewResponses.addAll(content)

            if (content.isNotEmpty()) {
                // For example, with 10 rows already counted and 10 new rows, positions 10 to 19
                // are reported as inserted.
                interviewListAdapter.notifyItemRangeInserted(
                    itemCount,
                    content.size
                )
            } else {
                // An empty page adds no rows. Only removal of the row at the old count is
                // reported, after updateLastPageState has hidden the footer.
                interviewListAdapter.notifyItemRemoved(itemCount)
            }
        } else {
            // A null content is treated as the end of the list.
            interviewListAdapter.isHideFooter = true
            interviewListAdapter.notifyItemRemoved(itemCount)
        }
    }

    private fun postScreeningResult(result: String) {
        // Requires selectedPosition to be a valid index.
        val interview = interviewResponses[selectedPosition]
        val applicationId =
            interview?.applicationInfo?.id

        // Stored so that the "screeningResult" snackbar retry can repeat the same submission.
        screenedResult = result

        showProgressBar()

        if (resultSnackbar?.isShown == true) {
            resultSnackbar?.dismiss()
        }

        // The request is sent only when the item has an application id.
        applicationId?.let {
            interviewViewModel.submitScreeningAction(
                applicationId, screeningActionRequest
            ).observe(
                this,
                Observer<Resource<CommonResponse>> { resource ->

                    hideProgressBar()

                    UiExtensions.logMessage(
                        tag = LOG_TAG,
                        message = "statusCode: ${resource?.data?.status?.code} PostScreenedResult",
                        lifecycleState = lifecycle.currentState
                    )

                    if (resource == null || resource.isError) {
                        resultSnackbar = showSnackbar(
                            requireView().findViewById(R.id.recruit_swipe_refresh),
                            tag = "screeningResult"
                        )
                    } else {
                        when (resource.data?.status?.code) {

                            1000
                            -> {
                                // Any result other than "SCREENED" is reported as a rejection.
                                val resultMessage =
                                    if (result == "SCREENED") context2.getString(R.string.candidate_shortlisted)
                                    else context2.getString(R.string.candidate_rejected)

                                getSnackBar(
                                    parentView = requireView().findViewById(R.id.recruit_swipe_refresh),
                                    snackBarText = resultMessage,
                                    colorType = 1
                                )

                                // The acted-on row is removed at once, and then the list is
                                // reloaded from page 0 to match the server.
                                interviewListAdapter.removeItem(selectedPosition)
                                pageNumber = 0

                                showProgressBar()
                                // Passing isSwipeRefresh = true means a failed reload shows a
                                // retryable snackbar rather than the exception view. isPageReload =
                                // true runs pendingAction first.
                                loadInterviews(
                                    page = pageNumber,
                                    status = "SCREENING_AWAITED",
                                    isSwipeRefresh = true,
                                    isPageReload = true
                                )

                                // Broadcasts a refresh so that other screens following the
                                // screening workflow reload their data.
                                mGlobalNotificationServerImpl.postNotification(
                                    "GLOBAL_SCREENING_MODULE",
                                    "GLOBAL_SCREENING_LIST_WORKFLOW",
                                    actionType = "GLOBAL_NOTIFICATION_REFRESH"
                                )
                            }

                            else -> {
                                resultSnackbar = showSnackbar(
                                    requireView().findViewById(R.id.recruit_swipe_refresh),
                                    message = resource.data?.status?.desc,
                                    isServerError = true,
                                    tag = "screeningResult"
                                )
                            }
                        }
                    }
                })
        }
    }

    /**
     * Public entry point for callers outside this fragment. It shows the swipe spinner, skips
     * pendingAction and, on failure, shows the exception view rather than a snackbar.
     */
    public fun refreshList(msg: String = "Update of count happened and the list will be updated") {
        requireView().findViewById<SwipeRefreshLayout>(R.id.recruit_swipe_refresh).isRefreshing = true
        UiExtensions.logMessage(
            tag = LOG_TAG,
            message = msg
        )

        loadInterviews(
            page = 0,
            status = "SCREENING_AWAITED",
            isSwipeRefresh = false,
            isPageReload = false
        )
    }

    private fun showScreeningDialog(action: String) {
        // Title for the positive button. An action other than the two known values leaves it
        // empty.
        val title =
            if (action == "SCREENED") getString(R.string.shortlist) else if (action == "REJECT") getString(R.string.reject) else ""

        val dialog = MaterialDialog(activity2)

        dialog.customView(
            R.layout.layout_edittext_dialog,
            scrollable = true
        )

        dialog.positiveButton(
            text = title
        ) {
            // A new request object is built for each confirmation, so a comment from an earlier
            // dialog is not carried over.
            screeningActionRequest = ScreeningActionRequest()

            // The comment is the trimmed text of the dialog's edit field.
            screeningActionRequest.comment =
                it.getCustomView()?.findViewById<EditText>(
                    R.id.et_comment
                )?.text?.trim().toString()

            // screeningActionRequest must be complete before postScreeningResult, which sends it
            // as is.
            if (action == "SCREENED") {
                screeningActionRequest.nextState = "SCREENED"
                postScreeningResult("SCREENED")
            } else if (action == "REJECT") {
                screeningActionRequest.nextState = "REJECT"
                postScreeningResult("REJECT")
            }
            it.dismiss()
        }

        dialog.negativeButton(R.string.cancel) { it.dismiss() }

        // The prompt is filled with the selected candidate's name before the dialog is shown.
        if (action == "SCREENED") {
            val textView = dialog.getCustomView()
                ?.findViewById<TextView>(R.id.tv_comment)
            textView?.let {
                val candidateName =
                    interviewResponses[selectedPosition]?.candidateInfo?.name

                it.text = getString(R.string.screen_accept_title, candidateName)
            }

        } else if (action == "REJECT") {
            val textView = dialog.getCustomView()
                ?.findViewById<TextView>(R.id.tv_comment)
            textView?.let {
                val candidateName =
                    interviewResponses[selectedPosition]?.candidateInfo?.name

                it.text = getString(R.string.screen_reject_title, candidateName)
            }
        }


        dialog.show()
    }

    /**
     * The first call passes the list to the adapter and attaches it. Later calls only notify the
     * attached adapter, which already holds the list instance set here.
     */
    private fun refreshAdapter() {

        if (recruitRecyclerView.adapter != null) {
            interviewListAdapter.notifyDataSetChanged()
        } else {
            // Each statusFilter value passes its own pair of status strings to setData. Any other
            // value attaches the adapter without calling setData.
            if (statusFilter == "NOT_SCORED") {
                interviewListAdapter.setData(
                    interviewResponses,
                    "SCREENING_AWAITED",
                    "NOT_SCORED"
                )
            } else if (statusFilter == "SCORED") {
                interviewListAdapter.setData(
                    interviewResponses,
                    "SCREENED",
                    "SCORED"
                )
            }
            // Attaching the adapter is what marks it as set up for every later call.
            recruitRecyclerView.adapter = interviewListAdapter
        }
    }

    /**
     * Sets the empty-state art and text for the two known filters. Any other filter leaves the
     * layout's defaults.
     */
    private fun updateEmptyState() {

        if (statusFilter == "NOT_SCORED") {
            requireView().findViewById<View>(R.id.layout_recruit_empty_view)
                .findViewById<ImageView>(R.id.empty_iv)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        context2,
                        R.drawable.layout_empty_screening
                    )
                )

            requireView().findViewById<View>(R.id.layout_recruit_empty_view)
                .findViewById<TextView>(R.id.empty_tv).text =
                context2.getString(R.string.no_resume_screening)

        } else if (statusFilter ==
            "SCORED"
        ) {
            requireView().findViewById<View>(R.id.layout_recruit_empty_view)
                .findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
                    ContextCompat.getDrawable(
                        context2,
                        R.drawable.ic_screenings_history_empty
                    )
                )

            requireView().findViewById<View>(R.id.layout_recruit_empty_view)
                .findViewById<TextView>(R.id.empty_tv).text =
                context2.getString(R.string.recruit_screening_no_history_found)
        }
    }


    /**
     * A null item opens nothing. interviewType is written onto the item itself before it goes into
     * the intent.
     */
    private fun openInterviewDetail(interviewResponse: InterviewResponse?) {
        interviewResponse?.let {
            val intent = Intent(context2, InterviewDetailActivity::class.java)
            interviewResponse.interviewType = interviewType
            intent.putExtra("InterviewDetail", interviewResponse)
            // Request code 1008 is the one onActivityResult checks for.
            startActivityForResult(intent, 1008)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UiExtensions.logMessage(LOG_TAG, "OnActivityResult Called")

        // Only an OK result for request 1008 is handled. Any other result leaves the list as it
        // is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1008) {
            // A missing "selected" extra counts as false, so the rejection message is shown.
            val isCandidateSelected =
                data?.getBooleanExtra("selected", false) ?: false

            if (isCandidateSelected) {
                getSnackBar(
                    parentView = requireView().findViewById(R.id.recruit_swipe_refresh),
                    snackBarText = context2.getString(R.string.candidate_shortlisted),
                    colorType = 1
                )
            } else {
                getSnackBar(
                    parentView = requireView().findViewById(R.id.recruit_swipe_refresh),
                    snackBarText = context2.getString(R.string.candidate_rejected),
                    colorType = 1
                )
            }

            // The default arguments apply: isPageReload runs pendingAction, and a failure shows
            // the exception view.
            pageNumber = 0
            showProgressBar()

            loadInterviews(
                page = pageNumber,
                status = "SCREENING_AWAITED"
            )

        }
    }

    /**
     * Action strings other than the three handled here are ignored.
     */
    private fun handleAction(actionType: String) {
        when (actionType) {

            "VIEW_RESUME" -> {

                // handled is true only when the selected candidate has a resume URL. Every missing
                // link in the chain falls through to the toast below.
                val handled =
                    interviewResponses[selectedPosition]
                        ?.candidateInfo
                        ?.resume
                        ?.url
                        ?.let { resumeUrl ->

                            val candidateName =
                                interviewResponses[selectedPosition]?.candidateInfo?.name
                                    ?: getString(R.string.resume)

                            // The file name is the candidate's name, or the resume string resource
                            // when there is no name, followed by the extension taken from the URL.
                            val fileExtension =
                                AttachmentUtils.getFileExtension(resumeUrl)

                            // Uses the first preview URL when the list is present and not empty.
                            val previewUrl =
                                interviewResponses[selectedPosition]
                                    ?.candidateInfo
                                    ?.resumePreviewUrls
                                    ?.takeIf { it.isNotEmpty() }
                                    ?.first()
                                    ?: ""

                            // Wraps the resume's scan status and download settings, which may each
                            // be null. The same object goes to both the helper and the viewer.
                            val settings =
                                FileDowloadSettings(
                                    interviewResponses[selectedPosition]
                                        ?.candidateInfo
                                        ?.resume
                                        ?.scanStatus,
                                    interviewResponses[selectedPosition]
                                        ?.candidateInfo
                                        ?.resume
                                        ?.downloadSettings
                                )

                            // Download settings are prepared before the viewer opens.
                            helper.prepareDownloadSettings(
                                "$candidateName$fileExtension",
                                FileUtils.PickerMode.RESUME,
                                settings
                            )

                            // Both the resume URL and the preview URL are expanded against the
                            // base URL endpoint before they are parsed.
                            AttachmentUtils.openAttachmentViewer(
                                activity2 as BaseActivity,
                                "$candidateName$fileExtension",
                                fileExtension,
                                Uri.parse(
                                    UiExtensions.getFullUrl(
                                        resumeUrl,
                                        baseUrlProvider.provideBaseUrlEndPoint()
                                    )
                                ),
                                Uri.parse(
                                    UiExtensions.getFullUrl(
                                        previewUrl,
                                        baseUrlProvider.provideBaseUrlEndPoint()
                                    )
                                ),
                                settings
                            )

                            true
                        } ?: false

                if (!handled) {
                    Toast.makeText(
                        context2,
                        context2.getString(R.string.no_resume_available),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            "SCREENED" -> {
                // Shortlisting and rejecting each log their own event before opening the same
                // dialog with a different action.
                logActionEvent(
                    "recruit_action",
                    "accept_screening",
                    "Recruit"
                )
                showScreeningDialog("SCREENED")
            }

            "REJECT" -> {
                logActionEvent(
                    "recruit_action",
                    "reject_screening",
                    "Recruit"
                )
                showScreeningDialog("REJECT")
            }
        }
    }

    /**
     * Adds nothing to the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set through setPendingAction. loadInterviews invokes it before a request whenever
     * isPageReload is true, and it is never cleared after running.
     */
    private var pendingAction: (() -> Unit)? =
        null

    // A page with fewer than 10 items is treated as the last one
    fun updateLastPageState(items: List<InterviewResponse?>?) {
        // The flag is reset first so that a full page shows the footer again after an earlier
        // short page. A null list counts as 0 items.
        interviewListAdapter.isHideFooter = false
        if ((items?.size ?: 0) < 10) interviewListAdapter.isHideFooter = true
    }

    /**
     * Any other filter returns null.
     */
    override fun getScreenName(): String? {
        return when (statusFilter) {
            "NOT_SCORED" -> "Recruit List - Screening"
            "SCORED" -> "Recruit List - Screening History"
            else -> null
        }
    }

    /**
     * Lets the host register work that must run before reloads.
     */
    fun setPendingAction(action: (() -> Unit)?) {
        pendingAction = action
    }

    override fun onRetry() {
        // isPageReload is the opposite of the home view model's refresh flag, so pendingAction runs
        // only when that flag is false.
        requireView().findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE

        loadInterviews(
            page = 0,
            status = "SCREENING_AWAITED",
            isSwipeRefresh = false,
            isPageReload = !recruitHomeViewModel.needsRefresh
        )
    }

    /**
     * Dispatches snackbar retries by the tag they were shown with. An unknown or null tag does
     * nothing.
     */
    override fun onSnackRetryWithName(name: String?) {
        UiExtensions.logMessage(LOG_TAG, "retry $name")

        name?.let {
            when (it) {

                "fetchScreeningList" -> {
                    // refreshPending was set by a failed loadInterviews, so the retry repeats the
                    // page-0 reload with the spinner showing.
                    if (refreshPending) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.recruit_swipe_refresh).isRefreshing =
                            true

                        loadInterviews(
                            page = 0,
                            status = "SCREENING_AWAITED",
                            isSwipeRefresh = true,
                            isPageReload = !recruitHomeViewModel.needsRefresh
                        )
                    } else {
                        // Undoes the decrement made by the failed fetchPage. For example,
                        // pageNumber 2 becomes 3, and page 3 is requested again.
                        pageNumber += 1
                        fetchPage(pageNumber, "SCREENING_AWAITED")
                    }
                }

                "screeningResult" -> {
                    // Resends the stored result with the stored request for the row still held in
                    // selectedPosition.
                    postScreeningResult(screenedResult)
                }
            }
        }

    }

}
