/*
 * Shows a paged list of team goals and keeps it in step with the sort, filter and goal-creation
 * screens. There are two load paths. loadGoals fetches page 0 and replaces contentItems.
 * requestGoals fetches the next page and appends to it. Two parameter sets are shared.
 * filterParams is the committed set, used for plain reloads and paging. sortFilterParams is a
 * pending set built by sort, filter or clear-all, and loadGoals copies it into filterParams only
 * after a successful response, so a failed sort or filter leaves the previous criteria in force.
 */
package com.elvavel.app.features.goal.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.goal.model.MyTeamGoalsFilterParams
import com.elvavel.app.features.goal.model.myteamsgoalresponse.ContentItem
import com.elvavel.app.features.goal.adapter.MyTeamsGoalsAdapter
import com.elvavel.app.features.goal.view.dialogfragment.GoalCreateDialogFragment
import com.elvavel.app.di.providers3.MyTeamGoalsViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_teams_goals_home.*

class MyTeamsGoalsActivity : BaseActivity(TAG) {

    @Inject
    lateinit var dataProvider: PreferenceStore<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mMyTeamsGoalsAdapter: MyTeamsGoalsAdapter

    private lateinit var mMyTeamsGoalsViewModel: MyTeamGoalsViewModel

    // Index of the last page merged into contentItems. Loading more pre-increments it, a failed
    // page decrements it back, and a successful full load resets it to 0.
    private var currentPage = 0
    // Backing list for the adapter. It is cleared and refilled in place on a full load and
    // appended to on paging, never reassigned.
    private val contentItems: MutableList<ContentItem> = ArrayList()

    private var snackbar: Snackbar? = null
    // Set by a failed full load that was a refresh and cleared by a failed page request.
    // onSnackbarRetryWithTag reads it to choose between redoing the full load and retrying the
    // next page.
    private var isRefreshRequest: Boolean = false
    // Starts with isFilterApplied set, so the first successful load already shows the filter badge
    // with the total count.
    private var filterParams: MyTeamGoalsFilterParams? = MyTeamGoalsFilterParams(isFilterApplied = true)
    // Pending criteria, read only when a load is tagged "sortFilterList".
    private var sortFilterParams: MyTeamGoalsFilterParams? = MyTeamGoalsFilterParams()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_my_teams_goals_home)

        initLogoutViewModel()
        setupToolbar()
        setupRecyclerView()
        setupSwipeRefresh()
        setupCreateGoalButton()

        // The initial load uses the committed filterParams and shows the full-screen error layout
        // on failure rather than a snackbar.
        attachExpendableFab(sticky_notes_fab)
        loadGoals(pageNo = 0, isRefreshRequest = false, tag = "fetchList")

        layout_filter_count.setClearAllButtonClickListener {
            clearAllFilters()
        }
    }

    private fun setupRecyclerView() {
        rv_my_teams_goals_home.layoutManager = LinearLayoutManager(this)
        val spacingInPixels = (getHelper().dpToPx(this, 8F)).toInt()
        rv_my_teams_goals_home.addItemDecoration(SpacingItemDecoration(spacingInPixels))

        setupEmptyView()
        rv_my_teams_goals_home.setEmptyStateToRecyclerView(layout_empty_my_teams_goals_home_view)

        // Fires when the list asks for more. Page numbers advance before the request, and
        // requestGoals undoes the increment if it fails.
        mMyTeamsGoalsAdapter.loadMoreCallback = {
            requestGoals(++currentPage, filterParams = filterParams)
        }
        // The position indexes contentItems directly, so the list and the adapter rows are assumed
        // to line up one to one.
        mMyTeamsGoalsAdapter.onTabClickListener = { userId, position, type ->
            contentItems[position]?.user.let { user ->
                openUserGoals(userId, user?.name, user?.profileImg, type)
            }
        }
    }

    private fun setupSwipeRefresh() {
        stor_my_teams_goals_home.setColorSchemeResources(R.color.colorAccent)
        stor_my_teams_goals_home.setOnRefreshListener {
            // Hides any earlier error layout so the refreshed list is visible again. A failed
            // refresh reports through a snackbar instead.
            layout_exception_my_teams_goals_home_view.visibility = View.GONE
            loadGoals(0, true, "fetchList")
        }
    }


    private fun setupToolbar() {
        val title = intent?.extras?.getString("title")
        // A "title" extra from the launching intent overrides the default string resource.
        toolbar.title = title ?: "${getString(R.string.title_my_teams_goals_home)}"
        toolbar.inflateMenu(R.menu.menu_sort_filter)

        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_sort -> {
                    logEventWithExtras(
                        "goal_action",
                        "sort_click",
                        "Goals"
                    )

                    onSortClicked()
                }

                R.id.menu_filter -> {
                    logEventWithExtras(
                        "goal_action",
                        "filter_click",
                        "Goals"
                    )
                    openFilter()
                }
            }
            // Returning true marks every menu click as handled, including ids not listed in the
            // when.
            true
        }
    }

    private fun setupEmptyView() {
        layout_empty_my_teams_goals_home_view.findViewById<ImageView>(R.id.ivEmptyIcon)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_goals_everyones_empty))
        layout_empty_my_teams_goals_home_view.findViewById<TextView>(R.id.empty_tv)
            .text = getString(R.string.empty_goal_combined_title)


    }

    private fun setupCreateGoalButton() {
        tv_create_new.text = getString(R.string.title_create_goal)
        llCreateGoals.setOnClickListener {
            val createGoalFragment = GoalCreateDialogFragment()
            createGoalFragment.setGoalCreatedListener {
                // Shows the spinner by hand, because this reload is not triggered by a swipe.
                // loadGoals clears it when the response arrives.
                stor_my_teams_goals_home.isRefreshing = true
                loadGoals(pageNo = 0, isRefreshRequest = true, tag = "fetchList")

                makeSnackbar(
                    root_my_teams_goals,
                    getString(R.string.goal_created_successful_response),
                    1
                ).show()
            }
            createGoalFragment.show(supportFragmentManager, "GoalCreateDialogFragment")
        }
    }

    private fun onSortClicked() {
        // Pre-selects the sort index of the committed parameters, not of any pending ones.
        val sortingDialog = SortBottomSheetDialogFragment.FACTORY.newInstance(
            mMyTeamsGoalsViewModel.sortOptions,
            filterParams?.sortingIndex
        )
        sortingDialog.show(
            supportFragmentManager,
            "SortBottomSheetDialogFragment"
        )

        sortingDialog.setOnItemSelected { position ->
            sortingDialog.dismiss()

            resetCustomView()
            // Starts from the committed filterParams, so the current filters are kept and only the
            // sort changes. If filterParams is null, the pending set becomes null as well.
            sortFilterParams = filterParams?.copy(
                sort = mMyTeamsGoalsViewModel.getSortParam(position),
                sortingIndex = position
            )

            UiExtensions.logEvent(
                TAG,  "Sorting Applied"
            )

            // The "sortFilterList" tag makes loadGoals use sortFilterParams and commit them only
            // if the response succeeds.
            loadGoals(pageNo = 0, isRefreshRequest = true, tag = "sortFilterList")
        }
    }

    private fun openFilter() {
        startActivityForResult(
            Intent(
                this,
                MyTeamsGoalsFilterActivity::class.java
            ).apply {
                // The filter screen receives the committed parameters. Its result comes back in
                // onActivityResult under request code 1002.
                putExtra("FILTER_PARAM", filterParams)
            }, 1002
        )
    }


    // Shows the badge with the count only when the parameters say a filter is applied. A null flag
    // hides it.
    private fun updateFilterBadge(filterApplied: Boolean?, count: Int?) {
        if (filterApplied == true) {
            layout_filter_count
                .visibility = View.VISIBLE
            layout_filter_count
                .setFilterCount(count)
        } else {
            layout_filter_count
                .visibility = View.GONE
        }
    }

    // The elvis binds before the comparison, so a null list counts as size 0. Any batch smaller
    // than 10 marks loading as complete. For example, 7 items gives 7 < 10, so no further pages
    // are requested.
    private fun onContentLoaded(content: List<ContentItem?>?) {
        mMyTeamsGoalsAdapter.isLoadComplete = false
        if (content?.size ?: 0 < 10) {
            mMyTeamsGoalsAdapter.isLoadComplete = true
        }
    }

    private fun initLogoutViewModel() {
        mMyTeamsGoalsViewModel =
            ViewModelProvider(this, viewModelFactory).get(MyTeamGoalsViewModel::class.java)
    }

    private fun openUserGoals(
        userId: Long?,
        userName: String?,
        userImg: String?,
        type: Int
    ) {
        val intent =
            Intent(this, UserGoalsActivity::class.java).apply {
                putExtra("userId", userId)
                putExtra("userName", userName)
                putExtra("userImg", userImg)
                putExtra("TYPE", type)
                // Forwards the type of the committed filter under "CREATED_BY_ME". Request code
                // 1012 lets onActivityResult reload when the user screen reports a change.
                putExtra("CREATED_BY_ME", filterParams?.type)
            }
        startActivityForResult(intent, 1012)
    }


    // Appends one page to the list. Unlike loadGoals, it always sends the committed filterParams
    // and does not touch the badge or the error layout.
    private fun requestGoals(pageNo: Int, filterParams: MyTeamGoalsFilterParams?) {
        snackbar?.let {
            if (it.isShown) snackbar?.dismiss()
        }
        mMyTeamsGoalsAdapter.isLoading = true

        mMyTeamsGoalsViewModel.getMyTeamsGoals(pageNo, filterParams)
            .observe(this, Observer { response ->
                mMyTeamsGoalsAdapter.isLoading = false
                if (response != null && !response.hasError()) {
                    // Only status code 1000 counts as success. Any other code in a response
                    // without a transport error is shown as a server error using its description.
                    if (response.data?.status?.code == 1000) {
                        val items: List<ContentItem>? = response.data?.responseObject?.content
                        // Read before contentItems grows. The new rows are reported as inserted
                        // starting from this count.
                        val oldSize = mMyTeamsGoalsAdapter.itemCount

                        items?.let { contentItems.addAll(it) }
                        // Only this page's batch is measured, so a short last page stops further
                        // paging.
                        onContentLoaded(items)

                        if (items.isNullOrEmpty()) {
                            mMyTeamsGoalsAdapter.notifyItemRemoved(oldSize)
                        } else {
                            mMyTeamsGoalsAdapter.notifyItemRangeInserted(oldSize, items.size)
                        }
                    } else {
                        // Rolls the page counter back so a snackbar retry requests the same page
                        // again. Clearing the flag routes that retry to requestGoals.
                        currentPage--
                        isRefreshRequest = false
                        snackbar = makeSnackbar(
                            stor_my_teams_goals_home,
                            response.data?.status?.desc,
                            isServerError = true,
                            tag = "fetchList"
                        )
                    }
                } else {
                    currentPage--
                    isRefreshRequest = false
                    snackbar =
                        makeSnackbar(
                            stor_my_teams_goals_home,
                            message = getString(R.string.unable_to_load_data),
                            tag = "fetchList"
                        )
                }
            })
    }


    // Fetches page 0 and replaces the whole list. A refresh failure keeps the current list and
    // shows a retryable snackbar, while a failure on a non-refresh load swaps in the error layout.
    private fun loadGoals(pageNo: Int, isRefreshRequest: Boolean, tag: String?) {
        // A "sortFilterList" tag selects the pending parameters. Any other tag, including null,
        // selects the committed ones.
        val params = getParamsForTag(tag)

        if (isRefreshRequest) UiExtensions.logError(
            TAG,
            "pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState
        ) else
            UiExtensions.logError(
                TAG,
                "pageNo : $pageNo", "GetInitialData", lifecycle.currentState
            )
        mMyTeamsGoalsAdapter.isLoading = true
        snackbar?.let { UiExtensions.dismissSnackbar(it) }

        layout_exception_my_teams_goals_home_view.visibility = View.GONE

        mMyTeamsGoalsViewModel.getMyTeamsGoals(pageNo, params)
            .observe(this, Observer { response ->
                hideLoading()

                // Both the swipe spinner and the first-load progress bar are cleared whatever the
                // outcome.
                if (stor_my_teams_goals_home.isRefreshing) {
                    stor_my_teams_goals_home.setRefreshing(false)
                }
                progress_bar.visibility = View.GONE
                mMyTeamsGoalsAdapter.isLoading = false
                if (isRefreshRequest) UiExtensions.logError(
                    TAG,
                    "pageNo : $pageNo",
                    "statusCode: ${response?.data?.status?.code} SwipeToRefresh",
                    lifecycle.currentState
                ) else
                    UiExtensions.logError(
                        TAG,
                        "pageNo : $pageNo",
                        "statusCode: ${response?.data?.status?.code} GetInitialData",
                        lifecycle.currentState
                    )

                if (response != null && !response.hasError()) {
                    if (response.data?.status?.code == 1000) {

                        // The badge count is the server's totalElements for the whole query, not
                        // the number of rows on this page.
                        updateFilterBadge(
                            params?.isFilterApplied,
                            response.data?.responseObject?.totalElements
                        )

                        // This is the commit step. Pending sort or filter parameters become the
                        // committed set only here, after a successful response, so later paging
                        // and the filter screen use them.
                        if (params != filterParams) {
                            filterParams = params
                        }

                        contentItems.clear()
                        response.data?.responseObject?.content?.let { contentItems.addAll(it) }
                        // A full load always restarts paging from page 0, even if it was triggered
                        // while later pages were loaded.
                        currentPage = 0
                        // After the clear, contentItems holds only page 0, so this test sees the
                        // first page's size.
                        onContentLoaded(this.contentItems)
                        refreshAdapter()

                    } else {
                        if (isRefreshRequest) {
                            // Uses the qualified name because the parameter shadows the field.
                            // Setting it makes a snackbar retry repeat this full load with the
                            // same tag.
                            this@MyTeamsGoalsActivity.isRefreshRequest = true
                            snackbar = makeSnackbar(
                                stor_my_teams_goals_home,
                                response.data?.status?.desc
                                    ?: getString(R.string.something_went_wrong),
                                isServerError = true,
                                tag = tag
                            )
                        } else {
                            showErrorLayout(
                                layout_exception_my_teams_goals_home_view, response.data?.status?.desc,
                                isServerError = true,
                                tag = tag
                            )
                        }
                    }
                } else {
                    if (isRefreshRequest) {
                        this@MyTeamsGoalsActivity.isRefreshRequest = true
                        // Passing the original tag lets a retry reuse the same parameter set,
                        // pending or committed.
                        snackbar = makeSnackbar(stor_my_teams_goals_home, tag = tag)
                    } else {
                        showErrorLayout(layout_exception_my_teams_goals_home_view, tag = tag)
                    }
                }
            })
    }

    // The first successful load attaches the adapter and hands it contentItems. Later loads only
    // notify, after contentItems has been refilled in place.
    private fun refreshAdapter() {
        if (rv_my_teams_goals_home.adapter != null) {
            mMyTeamsGoalsAdapter.notifyDataSetChanged()
        } else {
            mMyTeamsGoalsAdapter.items = contentItems
            rv_my_teams_goals_home.adapter = mMyTeamsGoalsAdapter
        }
    }

    private fun getParamsForTag(tag: String?): MyTeamGoalsFilterParams? {
        return when (tag) {
            "fetchList" -> filterParams
            "sortFilterList" -> sortFilterParams
            else -> filterParams

        }

    }

    private fun clearAllFilters() {
        // keeps the sorting and clears every filter value
        sortFilterParams = filterParams?.let {
            // The first two arguments keep the sort fields, the next six are passed as null, and
            // the last is false. The result goes through the pending path, so it is committed only
            // if the reload succeeds.
            it.copy(it.sort, it.sortingIndex, null, null, null, null, null, null, false)
        }
        resetCustomView()
        UiExtensions.logEvent(
            TAG,
            "Filter Clear All"
        )
        loadGoals(pageNo = 0, isRefreshRequest = true, tag = "sortFilterList")
    }


    override fun getScreenName(): String {
        return "My Team Goals"
    }

    // Ignores the given tag and reloads with the committed parameters, showing the progress bar
    // that loadGoals hides on completion.
    override fun onEmptyRetryWithTag(tag: String?) {
        progress_bar.visibility = View.VISIBLE
        loadGoals(pageNo = 0, isRefreshRequest = false, tag = "fetchList")
    }

    override fun onSnackbarRetryWithTag(tag: String?) {
        // Acts only while a snackbar exists. The isRefreshRequest field decides whether to repeat
        // the failed full load or the failed page request.
        snackbar?.also {
            if (isRefreshRequest) {
                UiExtensions.logError(
                    TAG,
                    "SnackBar RetryClick",
                    "SwipeToRefresh",
                    lifecycle.currentState
                )
                stor_my_teams_goals_home.isRefreshing = true
                // Repeats with the tag of the failed load, so a failed sort or filter is retried
                // with the same pending parameters.
                loadGoals(pageNo = 0, isRefreshRequest = isRefreshRequest, tag = tag)
            } else {
                UiExtensions.logError(
                    TAG,
                    "SnackBar RetryClick",
                    "FetchNextPage",
                    lifecycle.currentState
                )
                // The failed page had already rolled currentPage back, so this pre-increment
                // requests that same page again.
                requestGoals(++currentPage, filterParams = filterParams)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                if (data != null && data.extras != null) {
                    data.extras?.getParcelable<MyTeamGoalsFilterParams>("FILTER_PARAM")
                        ?.let { filterParams ->
                            resetCustomView()
                            // The filter screen's result becomes pending and replaces any pending
                            // sort. It is committed in loadGoals only when the reload succeeds.
                            this.sortFilterParams = filterParams
                            UiExtensions.logEvent(
                                TAG,
                                "Filter Applied"
                            )
                            loadGoals(
                                pageNo = 0,
                                isRefreshRequest = true,
                                tag = "sortFilterList"
                            )
                        }
                }
            }
            else if (requestCode == 1012) {
                // The user goals screen signals a change through "YES_NO_BOOLEAN". Only a true
                // value triggers a full reload with the spinner shown.
                if (data?.extras?.getBoolean("YES_NO_BOOLEAN") == true) {
                    stor_my_teams_goals_home.isRefreshing = true
                    loadGoals(pageNo = 0, isRefreshRequest = true, tag = "fetchList")
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        logEventWithExtras(
            "opened_my_team_goal_home",
            null, "Goals"
        )
    }

   fun getAdapter(): MyTeamsGoalsAdapter {
        return mMyTeamsGoalsAdapter
    }

    companion object {
        private val TAG = MyTeamsGoalsActivity::class.java.simpleName
    }

}
