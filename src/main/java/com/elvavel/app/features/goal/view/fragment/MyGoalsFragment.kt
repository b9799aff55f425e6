/*
 * Shows a paged list of goals for either the signed-in user or another user, with
 * swipe-to-refresh, sorting, filtering, closing or reopening goals, and comment and detail
 * screens. onCreate reads the arguments and builds the ViewModels. onViewCreated wires up the
 * RecyclerView and loads page 0 through loadGoals, and scrolling appends further pages through
 * fetchNextPage. filterParams holds the criteria currently in force, while sortParams holds
 * criteria from the sort sheet, the filter screen or clear-all, which are sent under the
 * "sortFilterList" tag and copied into filterParams only after the load succeeds. Failures show an
 * empty view or a snackbar that carries a tag, and the retry callbacks use that tag and
 * swipeToRefresh to pick which request to repeat.
 */
package com.elvavel.app.features.goal.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.feedback.ui.FeedbackPrompt
import com.elvavel.app.features.goal.model.MyGoalsFilterParams
import com.elvavel.app.features.goal.model.mygoalrespoonse.ContentItem
import com.elvavel.app.features.goal.model.update.GoalUpdateRequestToList
import com.elvavel.app.features.goal.view.activity.GoalCommentActivity
import com.elvavel.app.features.goal.view.activity.GoalDetailActivity
import com.elvavel.app.features.goal.view.activity.UserGoalsFilterActivity
import com.elvavel.app.features.goal.adapter.MyGoalsAdapter
import com.elvavel.app.di.providers3.GoalListViewModel
import com.elvavel.app.di.providers3.MyGoalsCountViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import java.util.Locale
import javax.inject.Inject

/**
 * Every server reply counts as a success only when its status code is 1000. Any other code, an
 * error flag or a null response goes down the failure paths described on each method.
 */
class MyGoalsFragment : BaseFragment("MyGoalsFragment") {
    /**
     * Position of the goal whose status was last toggled, kept so a "menuItem" snackbar retry can
     * call updateGoalStatus again for the same row.
     */
    private var statusPosition: Int = 0

    /**
     * Public flag that is set to true after a goal is reported deleted from the detail screen.
     * This class never resets it.
     */
    var refreshPending: Boolean = false

    /**
     * Called with the status string that loadGoals is about to query, or "ACTIVE,CLOSED,OVERDUE"
     * when no status is set, unless the caller passes notifyStatusFilter = false.
     */
    var statusFilterListener: ((String) -> Unit)? = null

    /**
     * ViewModels
     * */

    private lateinit var mMyGoalsListViewModel: GoalListViewModel

    /**
     * Obtained from the activity's ViewModelProvider, so its countRequested flag is the
     * activity-level value. The retry handlers read that flag to decide whether to notify
     * statusFilterListener.
     */
    private lateinit var mMyGoalsViewModel: MyGoalsCountViewModel

    /**
     * Pagination and Loading States
     * */

    private var pageNo: Int = 0

    /**
     * Last snackbar shown. fetchNextPage and loadGoals dismiss it before a new request, and
     * onSnackRetryWithName only retries a list load while it is non-null.
     */
    var snackbar: Snackbar? = null

    /**
     * Chooses the snackbar retry path: true repeats loadGoals for page 0, false repeats
     * fetchNextPage. Failed page-0 swipe loads set it to true, and failed next-page loads set it
     * to false.
     */
    private var swipeToRefresh: Boolean = false

    /**
     * lateinit, assigned in setupRecyclerView. updateAdapter reads it, so setupRecyclerView must
     * run before the first loadGoals response arrives.
     */
    private lateinit var mGoalListRecyclerView: EmptyRecyclerView

    /**
     * Filter and Sorting
     * */

    private var goalList = mutableListOf<ContentItem?>()

    /**
     * The filter and sort criteria actually applied to the list shown. After arguments are read it
     * changes only when a "sortFilterList" load succeeds.
     */
    var filterParams: MyGoalsFilterParams? = MyGoalsFilterParams()

    /**
     * Pending criteria that have not been committed yet. loadGoals uses them only when the tag is
     * "sortFilterList".
     */
    private var sortParams: MyGoalsFilterParams? = MyGoalsFilterParams()

    /**
     * True when the userId argument is 0, meaning the list shows the signed-in user's goals. It
     * affects the empty state, the screen name, clear-all and the filter screen.
     */
    private var isMyGoals: Boolean = false

    /**
     * Read once from custom preferences under "USER_OBJECT" on first access; its id becomes
     * goalUserId for the own-goals case.
     */
    private val currentUser by lazy {
        getCustomPreference().getObject("USER_OBJECT", User::class.java)
    }

    /**
     * The goal taken out of the list while its status change is in flight, so it can be put back
     * at the same position if the request fails.
     */
    private var selectedItem: ContentItem? = null

    /**
     * Row last tapped for detail or comments. onActivityResult also compares ids before using it,
     * because the list may have been reloaded while the other screen was open.
     */
    private var clickedPosition: Int = -1

    /**
     * Id of the goal whose comments were opened. A 1009 result updates the comment count only if
     * the row at clickedPosition still has this id.
     */
    private var commentGoalId: Any? = null

    /**
     * User whose goals are requested. It is currentUser's id for own goals and the userId argument
     * otherwise.
     */
    private var goalUserId: Long? = null

    /**
     * Dependencies
     * */

    @Inject

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Adapter
     * */

    @Inject

    lateinit var mMyGoalsAdapter: MyGoalsAdapter

    /**
     * Appends page pageNo to goalList. The caller has already incremented this.pageNo, and every
     * failure path decrements it again. For example, a failed load of page 2 sets pageNo back to
     * 1, and a snackbar retry then runs fetchNextPage(++pageNo) for page 2 again.
     */
    private fun fetchNextPage(pageNo: Int) {
        snackbar?.let {
            if (it.isShown)
                it.dismiss()
        }

        // Flags the adapter as loading while the request runs; the observer clears the flag when
        // any response arrives.
        mMyGoalsAdapter.isLoading = true

        UiExtensions.logError(
            "MyGoalsFragment", "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState
        )

        // Uses filterParams, the committed criteria, so later pages match what page 0 was loaded
        // with.
        mMyGoalsListViewModel.loadMyGoals(pageNo, filterParams, goalUserId).observe(this) { listResponse ->

            mMyGoalsAdapter.isLoading = false

            UiExtensions.logError(
                "MyGoalsFragment",
                "pageNo : $pageNo",
                "statusCode: ${listResponse?.data?.status?.code} FetchNextPage",
                lifecycle.currentState
            )

            if (listResponse != null && !listResponse.isError) {
                if (listResponse.data?.status?.code != 1000) {
                    // Undoes the increment made by onLoadMore so the same page is requested again
                    // on retry.
                    this.pageNo -= 1

                    // false routes a snackbar retry to fetchNextPage instead of a page-0 reload.
                    swipeToRefresh = false
                    snackbar = showSnackbar(
                        requireView().findViewById(R.id.str_my_goals),
                        listResponse.data?.status?.desc,
                        isServerError = true,
                        tag = "fetchList"
                    )
                } else {
                    val content = listResponse.data?.responseObject?.content
                    // Read before the new items are added so it marks where the inserted range
                    // begins.
                    val startPosition = mMyGoalsAdapter.itemCount

                    content?.let { goalList.addAll(it) }

                    // Called with the page just received, not the whole list, because the size of
                    // a single page decides whether more pages exist.
                    updateLoadMoreState(content)

                    // A null or empty page adds no rows, so the adapter gets a single removal at
                    // startPosition instead of an insertion.
                    if (content != null && content.isNotEmpty())
                        mMyGoalsAdapter.notifyItemRangeInserted(startPosition, content.size)
                    else
                        mMyGoalsAdapter.notifyItemRemoved(startPosition)
                }
            } else {
                this.pageNo -= 1

                swipeToRefresh = false
                snackbar = showSnackbar(
                    requireView().findViewById(R.id.str_my_goals),
                    getString(R.string.unable_to_load_data),
                    tag = "fetchList"
                )
            }
        }
    }

    /**
     * Uses the "filterParams" argument if one is present. A userId of 0 selects own goals, and any
     * other value selects that user's goals. When arguments are absent, the comparison with 0L is
     * false, so the else branch runs with a null goalUserId.
     */
    private fun loadArguments() {
        arguments?.getParcelable<MyGoalsFilterParams?>("filterParams")?.let {
            filterParams = it
        }

        if (arguments?.getLong("userId") == 0L) {
            // The adapter hides the status view for the user's own goals and shows it otherwise.
            mMyGoalsAdapter.hideStatus = true
            goalUserId = currentUser?.id
            isMyGoals = true
        } else {
            mMyGoalsAdapter.hideStatus = false
            goalUserId = arguments?.getLong("userId")
            isMyGoals = false
        }

        // For another user's goals the filter bar is always shown, because updateFilterBar only
        // makes it visible when isFilterApplied is true.
        if (!isMyGoals) {
            filterParams?.isFilterApplied = true
        }
    }

    /**
     * Maps a load tag to its criteria: "sortFilterList" picks the pending sortParams, and
     * "fetchList", null or any other tag picks filterParams.
     */
    private fun selectFilterParams(tag: String?): MyGoalsFilterParams? {
        return when (tag) {
            "sortFilterList" -> sortParams
            "fetchList" -> filterParams
            else -> filterParams
        }
    }

    /**
     * Loads page 0 and replaces goalList. isSwipe decides how failures are shown: a snackbar when
     * true, the full exception view when false. The tag selects the criteria and is carried into
     * the error UI so a retry repeats the same request. For example, a failed sort load shows a
     * snackbar tagged "sortFilterList", and its retry uses sortParams again.
     */
    private fun loadGoals(pageNo: Int, isSwipe: Boolean = false, notifyStatusFilter: Boolean = true, tag: String? = "fetchList") {

        val params = selectFilterParams(tag)

        // Notifies the listener before the request, with the status being queried, so listeners
        // see the new status even if the load later fails.
        if (notifyStatusFilter)
            statusFilterListener?.invoke(params?.status ?: "ACTIVE,CLOSED,OVERDUE")

        if (isSwipe) {
            UiExtensions.logError(
                "MyGoalsFragment", "pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState
            )
        } else {
            UiExtensions.logError(
                "MyGoalsFragment", "pageNo : $pageNo", "GetInitialData", lifecycle.currentState
            )
        }

        mMyGoalsAdapter.isLoading = true

        snackbar?.let { UiExtensions.dismissSnackbar(it) }

        // Hides any earlier exception view so a stale error does not stay on screen during the new
        // load.
        requireView().findViewById<View>(R.id.layout_my_goals_exception_list_view).visibility = View.GONE

        // Each call attaches a new observer to the LiveData returned by loadMyGoals, scoped to
        // this fragment's lifecycle.
        mMyGoalsListViewModel.loadMyGoals(pageNo, params, goalUserId).observe(this) {

            hideProgressBar()

            // Stops the spinner whether the refresh came from a swipe, refreshList or a retry.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.str_my_goals).isRefreshing)
                requireView().findViewById<SwipeRefreshLayout>(R.id.str_my_goals).isRefreshing =
                    false

            mMyGoalsAdapter.isLoading = false

            requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE

            UiExtensions.logError(
                "MyGoalsFragment",
                "pageNo : $pageNo",
                "statusCode: ${it?.data?.status?.code} ${if (isSwipe) "SwipeToRefresh" else "GetInitialData"}",
                lifecycle.currentState
            )

            if (it != null && !it.isError) {
                // A reply that arrives but has a code other than 1000 shows the server's
                // description, with a generic message for swipe loads when that description is
                // null.
                if (it.data?.status?.code != 1000) {
                    if (isSwipe) {
                        swipeToRefresh = true
                        snackbar = showSnackbar(
                            requireView().findViewById(R.id.str_my_goals),
                            it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = tag
                        )
                    } else {
                        showEmptyView(
                            requireView().findViewById(R.id.layout_my_goals_exception_list_view),
                            it.data?.status?.desc,
                            isServerError = true,
                            tag = tag
                        )
                    }
                } else {

                    // Shows the count of matching goals from totalElements, using the criteria
                    // that were just loaded.
                    updateFilterBar(params?.isFilterApplied, it.data?.responseObject?.totalElements)

                    // Commits pending criteria only after a successful load, so a failed sort or
                    // filter leaves the previous filterParams in force. The check compares with
                    // equals, so identical criteria are not reassigned.
                    if (params != filterParams)
                        filterParams = params

                    // goalList is cleared and refilled instead of replaced.
                    goalList.clear()

                    it.data?.responseObject?.content?.let { goals -> goalList.addAll(goals) }

                    // Resets paging so the next onLoadMore asks for page 1.
                    this.pageNo = 0
                    updateLoadMoreState(goalList)
                    updateAdapter()
                }
            } else if (isSwipe) {
                // true routes a snackbar retry back to loadGoals with the same tag.
                swipeToRefresh = true
                snackbar = showSnackbar(
                    requireView().findViewById(R.id.str_my_goals),
                    tag = tag
                )
            } else {
                // For non-swipe loads the error replaces the list with the exception layout, whose
                // retry reaches onRetryWithName with this tag.
                showEmptyView(
                    requireView().findViewById(R.id.layout_my_goals_exception_list_view),
                    tag = tag
                )
            }
        }
    }

    /**
     * Builds criteria with goalType, startDate and type cleared and isFilterApplied false, keeping
     * the sort and status from filterParams. For another user's goals it also clears status and
     * keeps isFilterApplied true, so the filter bar stays visible.
     */
    private fun clearAllFilters() {
        val clearSortFilter = filterParams?.copy(
            goalType = emptyList(), startDate = null, isFilterApplied = false, type = null
        )

        if (!isMyGoals) {
            clearSortFilter?.status = null
            clearSortFilter?.type = null
            clearSortFilter?.isFilterApplied = true
        }

        // Stored as pending; filterParams takes these values only if the load below succeeds.
        sortParams = clearSortFilter

        showProgressBar()

        UiExtensions.logMessage("MyGoalsFragment", "Filter Clear All")

        // Uses swipe mode, so a failure shows a snackbar while the current list stays visible.
        loadGoals(0, true, tag = "sortFilterList")
    }

    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_my_goals)
            .setColorSchemeResources(R.color.colorAccent)


        // A pull clears the exception view and reloads page 0 with filterParams under the default
        // "fetchList" tag.
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_my_goals)
            .setOnRefreshListener {

                requireView().findViewById<View>(R.id.layout_my_goals_exception_list_view).visibility = View.GONE

                loadGoals(0, isSwipe = true)
            }
    }

    /**
     * Creates the vertical list, sets the empty-state image and text, and registers the adapter
     * callbacks. The adapter itself is attached later, by updateAdapter after the first successful
     * load.
     */
    private fun setupRecyclerView() {

        mGoalListRecyclerView = requireView().findViewById(R.id.rv_my_goals_list)
        mGoalListRecyclerView.layoutManager =
            LinearLayoutManager(context2, RecyclerView.VERTICAL, false)

        // Runs once here, so the empty-state image and text reflect the status in filterParams at
        // creation time.
        updateEmptyState()

        mGoalListRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_my_goals_empty_view))

        mGoalListRecyclerView.addItemDecoration(
            SpacingItemDecoration(helper.dpToPx(context2, 8f).toInt())
        )

        // onLoadMore increments pageNo before fetching, and fetchNextPage decrements it on
        // failure. Tap callbacks store clickedPosition even when it is NO_POSITION, but they only
        // open a screen for a valid position.
        mMyGoalsAdapter.setListeners(
            onLoadMore = {
                fetchNextPage(++pageNo)
            },
            markAsClosedListener = { position ->
                confirmStatusChange(position)
            },
            onItemClick = { position ->
                clickedPosition = position
                if (position != RecyclerView.NO_POSITION) {
                    openGoalDetail(position)
                }
            },
            onStatusClick = { position ->
                clickedPosition = position
                if (position != RecyclerView.NO_POSITION)
                    openComments(position)
            }
        )
    }

    /**
     * Opens the comment screen for the tapped goal under request code 1009. It records the goal id
     * so the result can be matched to the same goal.
     */
    private fun openComments(position: Int) {
        val intent = Intent(context2, GoalCommentActivity::class.java)
        commentGoalId = goalList[position]?.id
        intent.putExtra("Id", goalList[position]?.id)
        startActivityForResult(intent, 1009)
    }

    /**
     * Opens the detail screen under request code 1012. The result can report a deletion, field
     * edits or a status change.
     */
    private fun openGoalDetail(position: Int) {
        val intent = Intent(context2, GoalDetailActivity::class.java)
        intent.putExtra("Id", goalList[position]?.id)
        startActivityForResult(intent, 1012)
    }

    /**
     * Asks for confirmation before toggling status: closed goals get the reopen message and all
     * other statuses get the close message. The dialog cannot be cancelled, so only the two
     * buttons dismiss it.
     */
    private fun confirmStatusChange(position: Int) {

        val materialDialog = MaterialDialog(context2)

        val goal = goalList[position]

        if (goal?.status == "CLOSED") {
            materialDialog.message(text = getString(R.string.goal_re_open_confirmation_title, goal?.details))
        } else {
            materialDialog.message(text = getString(R.string.goal_mark_as_closed_confirmation_title, goal?.details))
        }

        materialDialog.cancelable(false)

        materialDialog.positiveButton(R.string.confirm) {
            updateGoalStatus(position)
            it.dismiss()
        }

        materialDialog.negativeButton(R.string.cancel) {
            it.dismiss()
        }

        materialDialog.show()
    }

    /**
     * Public entry point that reloads page 0 with the spinner shown. The third argument passes
     * notifyStatusFilter = false, so statusFilterListener is not called.
     */
    fun refreshList(log: String = "Update of count happened and the list will be updates") {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_my_goals).isRefreshing = true
        UiExtensions.logMessage("MyGoalsFragment", log)
        // Swipe mode, so a failure shows a snackbar instead of hiding the list.
        loadGoals(0, isSwipe = true, false)
    }

    /**
     * On the first successful load the adapter is given goalList and attached. Later loads only
     * notify a full data change.
     */
    private fun updateAdapter() {
        if (mGoalListRecyclerView.adapter != null) {
            mMyGoalsAdapter.notifyDataSetChanged()
        } else {
            mMyGoalsAdapter.items = goalList
            mGoalListRecyclerView.adapter = mMyGoalsAdapter
        }
    }

    /**
     * For own goals the image follows the status (OVERDUE, ACTIVE or CLOSED), and the text is
     * formatted with the lowercased status. Any other status keeps the layout's default image.
     * Another user's list always uses the combined image and text.
     */
    private fun updateEmptyState() {
        if (isMyGoals) {
            when (filterParams?.status) {
                "OVERDUE" -> requireView().findViewById<ImageView>(R.id.iv_empty_goal)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            context2, R.drawable.vector_goals_overdue_empty
                        )
                    )

                "ACTIVE" -> requireView().findViewById<ImageView>(R.id.iv_empty_goal)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            context2, R.drawable.vector_goals_active_empty
                        )
                    )

                "CLOSED" -> requireView().findViewById<ImageView>(R.id.iv_empty_goal)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            context2, R.drawable.vector_goals_closed_empty
                        )
                    )
            }

            requireView().findViewById<TextView>(R.id.empty_tv).text =
                resources.getString(
                    R.string.empty_goal_active_title, filterParams?.status?.lowercase(Locale.getDefault())
                )
        } else {
            requireView().findViewById<ImageView>(R.id.iv_empty_goal).setImageDrawable(
                ContextCompat.getDrawable(
                    context2, R.drawable.vector_goals_everyones_empty
                )
            )

            requireView().findViewById<TextView>(R.id.empty_tv).text =
                resources.getString(R.string.empty_goal_combined_title)
        }
    }

    /**
     * The list ViewModel is scoped to this fragment and the count ViewModel to the hosting
     * activity, both created from the injected factory.
     */
    private fun initViewModel() {

        mMyGoalsListViewModel = ViewModelProvider(this, viewModelFactory)[GoalListViewModel::class.java]

        activity2.let {
            mMyGoalsViewModel = ViewModelProvider(it, viewModelFactory)[MyGoalsCountViewModel::class.java]
        }
    }

    /**
     * Shows the bar with totalElements only when filterApplied is true. A null or false value
     * hides it.
     */
    private fun updateFilterBar(filterApplied: Boolean?, totalElements: Int?) {

        requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count)
            .apply {
                if (filterApplied == true) {
                    visibility = View.VISIBLE
                    setFilterCount(totalElements)
                } else {
                    visibility = View.GONE
                }
            }
    }

    /**
     * Removes the row before the server answers. On failure selectedItem is inserted back into
     * goalList at the same position and the adapter is notified, with a snackbar tagged "menuItem"
     * whose retry calls this method again with statusPosition.
     */
    private fun updateGoalStatus(position: Int) {
        statusPosition = position
        selectedItem = goalList[position]
        mMyGoalsAdapter.removeItem(statusPosition)

        UiExtensions.logMessage("MyGoalsFragment", "updateStatus from : ${selectedItem?.status}")

        selectedItem?.id?.let {
            // Sends the goal's current status along with its id, so the reply toggles away from
            // that status.
            mMyGoalsListViewModel.toggleGoalStatus(it.toLong(), selectedItem?.status)
                .observe(this) { statusUpdateResponse ->

                    mMyGoalsAdapter.isLoading = false

                    UiExtensions.logError(
                        "MyGoalsFragment",
                        "updateStatus from : ${selectedItem?.status}",
                        "statusCode: ${statusUpdateResponse?.data?.status?.code} ",
                        lifecycle.currentState
                    )

                    if (statusUpdateResponse != null && !statusUpdateResponse.isError) {
                        // A reply with a code other than 1000 puts the goal back where it was.
                        if (statusUpdateResponse.data?.status?.code != 1000) {

                            goalList.add(position, selectedItem)
                            mMyGoalsAdapter.notifyItemInserted(position)
                            snackbar = showSnackbar(
                                requireView().findViewById(R.id.str_my_goals),
                                statusUpdateResponse.data?.status?.desc,
                                isServerError = true,
                                tag = "menuItem"
                            )
                        } else {
                            // On success the list is reloaded from page 0 in swipe mode, so the
                            // server's order replaces the local removal.
                            selectedItem = null

                            loadGoals(0, true)

                            // Counts a completed workflow and may show the feedback prompt under
                            // the "Update Goal" label.
                            FeedbackPrompt.apply {
                                incrementWorkflowCount()
                                maybeShowFeedback(activity2, "Update Goal")
                            }
                        }
                    } else {
                        goalList.add(position, selectedItem)
                        mMyGoalsAdapter.notifyItemInserted(position)
                        snackbar = showSnackbar(
                            requireView().findViewById(R.id.str_my_goals),
                            getString(R.string.unable_to_load_data),
                            tag = "menuItem"
                        )
                    }
                }
        }
    }

    /**
     * Opens the sort sheet with the committed sortingIndex preselected.
     */
    fun showSortSheet() {
        val sortingOptionList = mMyGoalsListViewModel.sortOptions

        val bottomSheet = SortBottomSheetDialogFragment.newInstance(
            sortingOptionList, filterParams?.sortingIndex
        )

        UiExtensions.showDialogFragment(
            bottomSheet, fragmentManager, "SortBottomSheetDialogFragment"
        )

        bottomSheet.setOnItemSelected { param ->
            bottomSheet.dismiss()

            showProgressBar()
            // Copies the committed criteria with the chosen sort and index into sortParams. They
            // become filterParams only when the load below succeeds.
            sortParams = filterParams?.copy(
                sort = mMyGoalsListViewModel.getSortParam(param), sortingIndex = param
            )

            UiExtensions.logMessage("MyGoalsFragment", "Sorting Applied")

            // Swipe mode with notifyStatusFilter false, because sorting does not change the status
            // being queried.
            loadGoals(0, true, false, tag = "sortFilterList")
        }
    }

    /**
     * Passes the committed criteria and the own-goals flag. The chosen filter returns through
     * onActivityResult under request code 1011.
     */
    fun openFilterScreen() {
        val intent = Intent(context2, UserGoalsFilterActivity::class.java)
        intent.putExtra("FILTER_PARAM", filterParams)
        intent.putExtra("TYPE", isMyGoals)
        startActivityForResult(intent, 1011)
    }

    /**
     * Returns a title only for own goals with status OVERDUE, ACTIVE or CLOSED. Every other case
     * returns null.
     */
    override fun getScreenName(): String? {
        var screenTitle: String? = null
        if (isMyGoals) {
            when (filterParams?.status) {
                "OVERDUE" -> screenTitle = "Goal List - Overdue"
                "ACTIVE" -> screenTitle = "Goal List - Active"
                "CLOSED" -> screenTitle = "Goal List - Closed"
            }
        }

        return screenTitle
    }

    /**
     * For example, a page of 7 items or a null page marks the last page, while a page of exactly
     * 10 leaves loading more enabled.
     */
    fun updateLoadMoreState(content: List<ContentItem?>?) {
        // Reset first so that a fresh page-0 load can re-enable paging after an earlier last page.
        mMyGoalsAdapter.isLastPage = false
        // a page smaller than 10 items is the last one
        if (content?.size ?: 0 < 10)
            mMyGoalsAdapter.isLastPage = true
    }

    /**
     * Retry from the exception view. name is the tag the failed load used, so the same criteria
     * are requested again, this time in non-swipe mode.
     */
    override fun onRetryWithName(name: String?) {
        UiExtensions.logError(
            "MyGoalsFragment",
            "onRetryButtonClick",
            name,
            lifecycle.currentState
        )
        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        // The status listener is notified only when the activity-scoped count ViewModel has not
        // already requested counts.
        loadGoals(0, false, notifyStatusFilter = !mMyGoalsViewModel.countRequested, name)
    }

    /**
     * Dispatches snackbar retries. "menuItem" repeats the status update. Any other tag repeats the
     * page-0 load when swipeToRefresh is true, or the next page otherwise, and does nothing when
     * no snackbar has been recorded.
     */
    override fun onSnackRetryWithName(name: String?) {
        if (name == "menuItem") {
            UiExtensions.logError(
                "MyGoalsFragment",
                "SnackBar RetryClick",
                "menuItem",
                lifecycle.currentState
            )
            updateGoalStatus(statusPosition)
        } else {
            if (snackbar != null) {
                if (swipeToRefresh) {
                    UiExtensions.logError(
                        "MyGoalsFragment",
                        "SnackBar RetryClick",
                        "SwipeToRefresh",
                        lifecycle.currentState
                    )
                    requireView().findViewById<SwipeRefreshLayout>(R.id.str_my_goals).isRefreshing =
                        true
                    loadGoals(0, true, notifyStatusFilter = !mMyGoalsViewModel.countRequested, name)
                } else {
                    UiExtensions.logError(
                        "MyGoalsFragment",
                        "SnackBar RetryClick",
                        "FetchNextPage",
                        lifecycle.currentState
                    )
                    // Increments the page that fetchNextPage decremented on failure, so the same
                    // page is requested again.
                    fetchNextPage(++pageNo)
                }
            }
        }
    }

    /**
     * Handles results by request code: 1009 comments, 1012 detail, 1011 filter. Results other than
     * RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1009 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // getOrNull returns null for clickedPosition -1 or a position past the end
                    // after a reload.
                    val goal = goalList.getOrNull(clickedPosition)
                    if (goal != null && goal.id == commentGoalId) {
                        // If the result has no extras, commentCount becomes null.
                        goal.commentCount = data?.extras?.getInt("commentCount")

                        mMyGoalsAdapter.notifyItemChanged(clickedPosition)
                    }
                }
            }
            1012 -> {
                if (resultCode == Activity.RESULT_OK) {

                    // Bundle.getLong returns 0 when "Id" is missing, so a result without an id
                    // does not match any real goal id in the checks below.
                    val updateModel = data?.getParcelableExtra<GoalUpdateRequestToList>("UPDATE_MODEL")
                    val extras = data?.extras

                    val id = extras?.getLong("Id")

                    if (updateModel?.isDeleted == true) {

                        // The row is removed only if the goal at clickedPosition still has the
                        // returned id. The success snackbar and the page-0 reload then run, and
                        // refreshPending is set.
                        UiExtensions.safeLet(id, clickedPosition) { _, pos ->

                            if (goalList.getOrNull(clickedPosition)?.id == id) {
                                mMyGoalsAdapter.removeItem(pos)
                            }

                            showSnackbar(requireView().findViewById<LinearLayout>(R.id.my_goals_fragment_root), getString(R.string.goal_deleted_successful_response), 1)

                            requireView().findViewById<SwipeRefreshLayout>(R.id.str_my_goals).isRefreshing = true

                            loadGoals(0, true)

                            refreshPending = true
                        }


                    } else {
                        // Each non-null field in updateModel is copied into the matching goal, and
                        // a single notifyItemChanged is issued if any field was copied.
                        var isModified = false

                        if (goalList.getOrNull(clickedPosition)?.id == id) {

                            updateModel?.detail?.let {
                                goalList.getOrNull(clickedPosition)?.details = it
                                isModified = true
                            }

                            // A changed due date also triggers a page-0 reload, so the list is
                            // fetched again with its server order.
                            updateModel?.updatedDueDate?.toLong()?.let {
                                goalList.getOrNull(clickedPosition)?.dueDate = it
                                loadGoals(0, true)
                                isModified = true
                            }

                            updateModel?.commentCount?.let {
                                goalList.getOrNull(clickedPosition)?.commentCount = it.toInt()
                                isModified = true
                            }

                            updateModel?.strategicObjective?.let {
                                goalList.getOrNull(clickedPosition)?.strategicObjective = it
                                isModified = true
                            }

                            updateModel?.achievementPercent?.toDouble()?.let {
                                goalList.getOrNull(clickedPosition)?.achievementPercentage = it
                                isModified = true
                            }

                            if (isModified)
                                mMyGoalsAdapter.notifyItemChanged(clickedPosition)

                            // A status that differs from the goal's current one removes the row
                            // and reloads page 0 with the current criteria.
                            updateModel?.status?.let {
                                if (goalList.getOrNull(clickedPosition)?.status != it) {
                                    mMyGoalsAdapter.removeItem(clickedPosition)

                                    loadGoals(0, true)
                                }
                            }

                        }
                    }
                }
            }
            1011 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.extras?.let {
                        // The returned criteria become pending and are committed to filterParams
                        // only after the load succeeds.
                        val filter = it.getParcelable<MyGoalsFilterParams>("FILTER_PARAM")
                        filter?.let {

                            showProgressBar()
                            sortParams = it

                            UiExtensions.logMessage("MyGoalsFragment", "Filter Applied")

                            // Swipe mode, so a failed filter load shows a snackbar with the
                            // "sortFilterList" tag and its retry uses the same sortParams.
                            loadGoals(0, true, tag = "sortFilterList")
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loadArguments sets properties on the injected mMyGoalsAdapter, so injection must already
        // be complete at this point.
        loadArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_my_goals_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The RecyclerView must be set up before loading, because updateAdapter uses
        // mGoalListRecyclerView when the first response arrives.
        setupRecyclerView()
        // The initial load runs in non-swipe mode, so a failure shows the exception view. It
        // passes notifyStatusFilter false, so the status listener is not called.
        loadGoals(0, false, false)
        setupSwipeRefresh()

        // Clear-all builds pending criteria and reloads through clearAllFilters.
        requireView().findViewById<CustomFilterBar>(R.id.layout_filter_count)
            .setClearAllButtonClickListener {
                clearAllFilters()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
