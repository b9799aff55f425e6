package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.approval.view.activity.ApprovalListActivity
import com.elvavel.app.features.homepage.model.UserTodoItem
import com.elvavel.app.features.homepage.view.adapter.UserTodoAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeHomeActivity
import com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity
import com.elvavel.app.features.survey.view.activity.SurveyHomeActivity
import com.elvavel.app.viewmodel.PendingTodoViewModel
import com.elvavel.app.utils.NonScrollableLayoutManager
import kotlinx.android.synthetic.main.fragment_home_todo.*
import javax.inject.Inject

/**
 * Fragment for displaying the user's pending to-do items on the home page.
 */
class UserTodoFragment : HomePageBaseFragment(SIMPLE_CLASS_NAME, SCREEN_NAME) {

    /** Factory for creating [PendingTodoViewModel]. */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** Instance of [PendingTodoViewModel]. */
    private lateinit var userTodoViewModel: PendingTodoViewModel

    /** RecyclerView for displaying the to-do items. */
    private lateinit var todoListRecyclerView: EmptyRecyclerView

    /** Adapter for the RecyclerView. */
    @Inject
    lateinit var userTodoListAdapter: UserTodoAdapter

    /**
     * Read from customPreference on first access and then kept for the fragment's lifetime; a
     * stored value of another type becomes null, which makes both leave checks return false.
     */
    private val accessRights: AccessRights? by lazy { customPreference.get("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights }
    /**
     * Feature flags read once from the app-wide preference. The ATS, survey and leave checks only
     * test that a key is present, so a stored false still enables them; the challenge row needs
     * the value true.
     */
    private val entitlements: HashMap<String, Boolean>? by lazy {
        AppController.getInstance().preference.get("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>?
    }

    /**
     * Shared with the adapter, because refreshAdapter passes this same instance to setItems; later
     * loads clear and refill it in place and then only notify.
     */
    private val todoItems: MutableList<UserTodoItem> = ArrayList()

    /**
     * Keeps the last LiveData returned by getUserTodos so its observer can be removed before the
     * next request is observed.
     */
    private var userTodosLiveData: LiveData<*>? = null

    /**
     * Companion object containing constant values used throughout the fragment.
     */
    companion object {
        /**
         * Passed to the base fragment and also used as the tag for debug logging.
         */
        private val SIMPLE_CLASS_NAME: String = UserTodoFragment::class.java.simpleName

        /** Constant representing the screen name for this fragment. */
        private const val SCREEN_NAME = "Todo"
    }

    private fun initViewModel() {
        userTodoViewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[PendingTodoViewModel::class.java]
        // Registered in onCreate, so it happens once per fragment instance, not each time the
        // view is recreated.
        userTodoViewModel.registerForNotifications()
    }

    /**
     * Retrying from the error view reruns the whole load, shimmer included.
     */
    override fun onRetry() = loadTodoList()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        initViewModel()
    }

    /**
     * super is still called for the base class's work, but its returned view is dropped in favour
     * of fragment_home_todo.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_todo, container, false)
    }

    /**
     * The placeholder only animates while the fragment is resumed.
     */
    override fun onPause() {
        shimmer_activity_tasks_loader.stopShimmer()

        super.onPause()
    }

    /**
     * Restarts the animation even after a load has finished; by then loadTodoList has set the
     * shimmer to GONE, so nothing shows.
     */
    override fun onResume() {
        super.onResume()
        shimmer_activity_tasks_loader.startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        loadTodoList()
        observeRefresh()
    }

    /**
     * Puts the card back into a loading state before reloading; INVISIBLE keeps the list's space
     * while the other views collapse.
     */
    override fun onDataRefreshed() {
        layout_list_exception_view.visibility = View.GONE
        rv_list.visibility = View.INVISIBLE
        todo_list_component_view_all.visibility = View.GONE
        layout_list_empty_view.visibility = View.GONE
        loadTodoList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the shimmer, requests the counts and observes the result, which ends in exactly one of
     * three states: the list, the empty view or an error view.
     */
    private fun loadTodoList() {
        shimmer_activity_tasks_loader.visibility = FrameLayout.VISIBLE
        shimmer_activity_tasks_loader.startShimmer()
        layout_list_exception_view.visibility = View.GONE

        // Each call requests the todos again and replaces the previous observer with one bound to
        // this fragment's lifecycle.
        userTodosLiveData?.removeObservers(this)
        val todos = userTodoViewModel.getUserTodos()
        userTodosLiveData = todos
        // Observed with the fragment itself as owner rather than viewLifecycleOwner; the
        // removeObservers call above clears the earlier registration.
        todos.observe(this) { resource ->
            hideProgressBar()
            shimmer_activity_tasks_loader.visibility = FrameLayout.GONE
            shimmer_activity_tasks_loader.stopShimmer()
            // A null or error resource shows the generic error view. Otherwise status code 1000
            // counts as success, and any other code shows the API exception with the status
            // description.
            if (resource != null && !resource.isError) {
                when {
                    resource.data?.status?.code == 1000 -> {
                        val response = resource.data?.response

                        when {
                            response != null -> {
                                rv_list.visibility = View.VISIBLE
                                todoItems.clear()

                                if (entitlements?.get("ENABLE_ATS") != null) {
                                    // A count of 0 adds no row; a count of 3 adds a screening row
                                    // showing 3.
                                    if (response.screeningRequests?.toInt() != 0) {
                                        todoItems.add(UserTodoItem("HOME_PAGE_TODO_SCREENING", response.screeningRequests ?: 0))
                                    }
                                }
                                if (entitlements?.get("ENABLE_SURVEY") != null) {
                                    if (response.surveyPending?.toInt() != 0) {
                                        todoItems.add(UserTodoItem("HOME_PAGE_TODO_SURVEY", response.surveyPending ?: 0))
                                    }
                                }

                                // The challenge row is gated by the ENABLE_COMPLAINT flag through
                                // isComplaintEnabled, not by a challenge key.
                                if (isComplaintEnabled()) {
                                    if (response.challengeOpen?.toInt() != 0) {
                                        todoItems.add(UserTodoItem("HOME_PAGE_TODO_CHALLENGE", response.challengeOpen ?: 0))
                                    }
                                }

                                // Team leave requests are only shown to leave admins and leads
                                if (entitlements?.get("ENABLE_LEAVE_MANAGEMENT") != null) {
                                    // Either role is enough: a non-empty leaveAdmin or leaveLead
                                    // value from the stored access rights.
                                    if (isLeaveAdmin() || isLeaveLead()) {
                                        if (response.teamLeaveRequest?.toInt() != 0) {
                                            todoItems.add(UserTodoItem("HOME_PAGE_TODO_LEAVE", response.teamLeaveRequest ?: 0))
                                        }
                                    }
                                }

                                // All feature checks failing or all counts being 0 both end here
                                // with the empty view.
                                if (todoItems.isEmpty()) {
                                    layout_list_empty_view.visibility = View.VISIBLE
                                    rv_list.visibility = View.GONE
                                } else {
                                    layout_list_empty_view.visibility = View.GONE
                                    refreshAdapter()
                                }
                            }
                            else -> {
                                // A success code with a null response body is shown the same way
                                // as having no to-dos.
                                layout_list_empty_view.visibility = View.VISIBLE
                                rv_list.visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                        // closeImage, launchPlayStore and unWrappedError are passed to the base
                        // class's handling of the error key.
                        showApiException(
                            emptyView = layout_list_exception_view,
                            errorKey = resource.data?.status?.desc,
                            closeImage = false,
                            launchPlayStore = true,
                            unWrappedError = true
                        )
                    }
                }
            } else {
                showErrorView(
                    emptyView = layout_list_exception_view
                )
            }
        }
    }

    /**
     * Only a stored true enables the row; a missing key or false disables it.
     */
    private fun isComplaintEnabled(): Boolean {
        return entitlements?.get("ENABLE_COMPLAINT") == true
    }

    private fun setupRecyclerView() {
        todoListRecyclerView = rv_list
        rv_list.visibility = View.VISIBLE
        // Nested scrolling is also turned off once the adapter is attached in refreshAdapter.
        val layoutManager =NonScrollableLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        todoListRecyclerView.layoutManager = layoutManager

        todoListRecyclerView.addItemDecoration(DividerItemDecoration(mActivity, layoutManager.orientation))
        // Sets up the icon and text once; loadTodoList and onDataRefreshed only toggle the empty
        // view's visibility.
        setupEmptyView()

        // The adapter hands back the key string given to UserTodoItem in loadTodoList; any key not
        // matched below does nothing.
        userTodoListAdapter.setOnItemClick { item ->
            when (item) {
                "HOME_PAGE_TODO_LEAVE" -> {
                    logActionEvent("home_page_action", "item_click", "Team Leave Request")
                    startApprovalActivity()
                }
                "HOME_PAGE_TODO_CHALLENGE" -> {
                    logActionEvent("home_page_action", "item_click", "Challenges")
                    startChallengeActivity()
                }
                "HOME_PAGE_TODO_SURVEY" -> {
                    logActionEvent("home_page_action", "item_click", "Open Surveys")
                    startSurveyActivity()
                }
                "HOME_PAGE_TODO_SCREENING" -> {
                    logActionEvent("home_page_action", "item_click", "Screening Requests")
                    startRecruitActivity()
                }
            }
        }
    }

    private fun startChallengeActivity() {
        val intent = Intent(mActivity, ChallengeHomeActivity::class.java)
        intent.putExtra(SCREEN_NAME, "ToDoScreen")
        intent.putExtra("TYPE", 1)
        startActivity(intent)
    }

    /**
     * Team leave rows open the approval list filtered by the "PendingApproval" type.
     */
    private fun startApprovalActivity() {
        val intent = Intent(mActivity, ApprovalListActivity::class.java)
        intent.putExtra("TYPE", "PendingApproval")
        startActivity(intent)
    }

    /**
     * Screening rows open the recruit screen with the "SCREENING_AWAITED" type.
     */
    private fun startRecruitActivity() {
        val intent = Intent(mActivity, RecruitHomeActivity::class.java)
        intent.putExtra(SCREEN_NAME, "ScreeningScreen")
        intent.putExtra("TYPE", "SCREENING_AWAITED")
        startActivity(intent)
    }

    /**
     * Survey rows open the survey home with the "SURVEY" type.
     */
    private fun startSurveyActivity() {
        val intent = Intent(mActivity, SurveyHomeActivity::class.java)
        intent.putExtra("TYPE", "SURVEY")
        intent.putExtra(SCREEN_NAME, "SurveyScreen")
        startActivity(intent)
    }

    /**
     * Bound to viewLifecycleOwner, so it stops when the view is destroyed. A change only reloads
     * when flags.isRefreshRequired is true, and dataById is then cleared after the reload request.
     */
    private fun observeRefresh() {
        userTodoViewModel.dataChangedLiveData.observe(
            viewLifecycleOwner
        ) {
            if (userTodoViewModel.flags.isRefreshRequired == true) {
                rv_list.visibility = View.GONE
                loadTodoList()
                userTodoViewModel.dataById.clear()
            }
        }
    }

    /**
     * Sizes the empty-state icon to 48 dp in both directions, converted to pixels for the current
     * density.
     */
    private fun setupEmptyView() {
        val noTaskImageView = empty_img
        noTaskImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_todo_icon))
        val layoutParams = noTaskImageView.layoutParams
        layoutParams.width = DimensionUtils.dpToPx(mActivity, 48f)
        layoutParams.height = DimensionUtils.dpToPx(mActivity, 48f)
        noTaskImageView.layoutParams = layoutParams
        noTaskImageView.requestLayout()

        val noTaskTextView = empty_tv
        noTaskTextView.text = resources.getString(R.string.home_page_empty_todos)
    }

    /**
     * The first non-empty load attaches the adapter with the shared list; later loads refill that
     * same list and only call notifyDataSetChanged.
     */
    private fun refreshAdapter() {
        if (todoListRecyclerView.adapter != null) {
            userTodoListAdapter.notifyDataSetChanged()
        } else {
            SIMPLE_CLASS_NAME.logDebug("Setting adapter after api call TodoFragment")
            userTodoListAdapter.setItems(todoItems)
            todoListRecyclerView.adapter = userTodoListAdapter
            todoListRecyclerView.isNestedScrollingEnabled = false
        }
    }

    /**
     * Returns false when access rights are missing or leaveAdmin is null or empty.
     */
    fun isLeaveAdmin(): Boolean {
        return accessRights?.leaveAdmin?.isNotEmpty() ?: false
    }

    /**
     * Returns true only when leaveLead is present and not empty.
     */
    fun isLeaveLead(): Boolean {
        return accessRights?.leaveLead?.isNotEmpty() ?: false
    }
}
