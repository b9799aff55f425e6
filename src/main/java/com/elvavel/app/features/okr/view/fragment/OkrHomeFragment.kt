/*
 * Shows one tab of a paged list of OKR objectives and lets the user refresh, sort, filter, open,
 * edit and check in on them. The tab is read from the fragment arguments. Requests go through the
 * fragment-scoped ObjectiveListViewModel and their LiveData results are observed here. A
 * successful first page replaces the contents of the shared `objectives` list, and later pages
 * append to it. The adapter is handed that list once and afterwards only notified of changes.
 * Swipe-refresh and full-screen retry do not fetch directly: they set `loading` on the
 * activity-scoped ObjectiveCountViewModel, and the list reloads whenever that model's
 * `objectiveDetail` emits. Two filter sets are kept: `fetchFilterParams` is the one in force,
 * while `sortFilterParams` holds a requested change that is copied into it only after a successful
 * response.
 */
package com.elvavel.app.features.okr.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.safeLet
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.model.CheckInViewDataModel
import com.elvavel.app.features.okr.model.KeyResultsItem
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.model.ObjectivesFilterParams
import com.elvavel.app.features.okr.model.OkrCheckInResponse
import com.elvavel.app.okr.adapter.OkrObjectiveAdapter
import com.elvavel.app.features.okr.view.activity.OKRDetailActivity
import com.elvavel.app.features.okr.view.activity.OkrFilterActivity
import com.elvavel.app.okr.viewmodel.ObjectiveCountViewModel
import com.elvavel.app.okr.viewmodel.ObjectiveListViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_okr_objectives_home.*

class OkrHomeFragment : BaseFragment(TAG) {

    companion object {
        /**
         * Serves both as the log tag and as the argument passed to BaseFragment.
         */
        private val TAG = OkrHomeFragment::class.java.simpleName
    }

    // Builds both view models: the count model is scoped to mActivity and the list model to this
    // fragment.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Receives the `objectives` list once, in refreshAdapter; every later change to that list is
    // reported to it through notify calls.
    @Inject
    lateinit var okrHomeAdapter: OkrObjectiveAdapter

    // Scoped to the activity, so any other screen using mActivity as owner sees the same instance.
    // An emission of its `objectiveDetail` reloads this list, and swipe-refresh and retry set its
    // `loading` flag.
    private lateinit var okrHomeViewModel: ObjectiveCountViewModel

    // Stays null until arguments are read. It is copied into fetchFilterParams only for the
    // INDIVIDUAL and TEAM tabs.
    private var isIndividualInvolved: Boolean? = null

    private lateinit var objectiveListRecyclerView: EmptyRecyclerView

    // Index of the last page requested for appending. It is reset to 0 after each successful
    // first-page load, raised by load-more and lowered again when a next-page request fails.
    // Example: with pages 0 and 1 loaded, pageNo is 1; load-more asks for 2; a failure sets it
    // back to 1; the snackbar retry then asks for 2 again.
    private var pageNo = 0

    // Holds the name of an ObjectiveListTab. If the "tabType" argument is missing it stays empty,
    // which matches no branch in fetchObjectivesFor, so no initial request is made.
    private var tabType = ""
    // Adapter position of the last tapped item, used by onActivityResult to find which row a
    // returned objective belongs to.
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    // Read from preferences once, when the fragment instance is created, and passed to every list
    // request.
    private val userId = AppController.getInstance().preference.getLong("userId")
    private var objectives: MutableList<OKRObjectiveDetailResponseObject?> =
        mutableListOf()

    // Active filter set, used for paging, the filter screen and the sort sheet's preselection.
    // fetchObjectivesFor also changes its `type` and `isIndividualInvolved` in place.
    var fetchFilterParams: ObjectivesFilterParams = ObjectivesFilterParams()
    // Pending filter set, used only by requests tagged "sortFilterList". It becomes active once
    // such a request succeeds.
    var sortFilterParams: ObjectivesFilterParams = ObjectivesFilterParams()

    // Lazy, so viewModelFactory is first read on use rather than at construction.
    private val homeViewModel: ObjectiveListViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        )[ObjectiveListViewModel::class.java]
    }
    // Records whether the last failed request was a first-page load (true) or a next-page load
    // (false). onSnackRetryWithName reads it to choose what to retry.
    private var isSwipeRefresh: Boolean = false
    // Holds the last error snackbar. It must be non-null for the snackbar retry to act, and it is
    // dismissed before each new request.
    var snackbar: Snackbar? = null
    // The order of calls matters: readArguments must set tabType first, and initViewModel must
    // assign the lateinit count model before observeViewModel uses it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_okr_objectives_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The recycler view must be set up before the first fetch, because refreshAdapter reads
        // the lateinit objectiveListRecyclerView.
        setupRecyclerView()
        // Uses the "fetchList" tag in non-refresh mode, so a failure is shown in the full-screen
        // exception layout rather than a snackbar.
        fetchObjectivesFor(0)
        setupSwipeRefresh()

        // The clear-all button in the filter badge resets every filter except the current sort.
        layout_filter_count.setClearAllButtonClickListener {
            clearAllFilters()
        }
    }

    private fun readArguments() {
        arguments?.getString("tabType")?.let { tabType = it }
        // Bundle.getBoolean returns false for a missing key, so the flag is non-null whenever
        // arguments exist.
        arguments?.let { isIndividualInvolved = it.getBoolean("isIndividualInvolved") }
    }


    private fun observeViewModel() {
        // Runs only once the fragment is started, which is after its views exist. Each emission
        // shows the spinner and reloads the first page from the active filters in non-refresh
        // mode.
        okrHomeViewModel.objectiveDetail.observe(this) {
            str_okr_objectives.isRefreshing = true
            fetchObjectives(0)
        }
    }


    private fun initViewModel() {
        okrHomeViewModel = ViewModelProvider(mActivity, viewModelFactory)[ObjectiveCountViewModel::class.java]
    }

    private fun setupSwipeRefresh() {
        str_okr_objectives.setColorSchemeResources(R.color.colorAccent)
        // Pulling to refresh does not fetch directly; it signals the shared count model, and the
        // reload comes through observeViewModel.
        str_okr_objectives.setOnRefreshListener {
            layout_okr_objectives_exception_list_view.visibility = View.GONE
            okrHomeViewModel.loading.value = true
        }
    }

    private fun clearAllFilters() {
        // Starts from a copy of the active params, so the sort is kept, and resets the tab type
        // (null for drafts) and every other filter.
        sortFilterParams = fetchFilterParams.copy(
            type = if (tabType == ObjectiveListTab.DRAFTS.name) null else listOf(tabType),
            isIndividualInvolved = false,
            startDateMills = null,
            endDateMills = null,
            reporteesObjectives = null,
            ownerIds = arrayListOf(),
            teamIds = arrayListOf(),
            state = null
        )

        hideProgressBar()
        logDebug(TAG, "Filter Clear All")
        // Refresh mode with the pending tag: a failure shows a snackbar, and its retry reloads
        // with the same cleared filters.
        fetchObjectivesFor(0, true, "sortFilterList")

    }

    // Appends the requested page to the list. It always uses the active filters and picks the
    // request by tab only.
    private fun fetchNextPage(pageNo: Int) {
        snackbar?.let {
            if (it.isShown) it.dismiss()
        }
        // Set while the request runs and cleared in the observer.
        okrHomeAdapter.isLoading = true
        logError(TAG, "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)

        val liveData = when (tabType) {
            ObjectiveListTab.FOLLOWED.name -> homeViewModel.getAssignedObjectives(
                pageNo,
                fetchFilterParams,
                userId
            )

            ObjectiveListTab.DRAFTS.name -> homeViewModel.getObjectives(
                pageNo,
                fetchFilterParams,
                userId
            )

            else -> homeViewModel.getObjectivesPaged(
                pageNo,
                fetchFilterParams,
                userId
            )
        }

        // A new observer is registered for each call, with this fragment as lifecycle owner.
        liveData.observe(this) { resource ->
            okrHomeAdapter.isLoading = false
            logError(
                TAG,
                "pageNo : $pageNo",
                "statusCode: ${resource?.data?.status?.code} FetchNextPage",
                lifecycle.currentState
            )
            // Lowers pageNo so the next load-more or snackbar retry asks for the same page again.
            // Clearing isSwipeRefresh makes the snackbar retry go through fetchNextPage.
            if (resource == null || resource.isError()) {
                this.pageNo--
                isSwipeRefresh = false
                snackbar = showApiExceptionOnSnackBar(
                    mActivity.findViewById<View>(R.id.root_okr_objective) as ViewGroup,
                    getString(R.string.unable_to_load_data),
                    tag = "fetchList"
                )
                return@observe
            }

            // A status code of 1000 is the only one treated as success; any other code shows the
            // server's description with a retry action.
            if (resource.data?.status?.code != 1000) {
                this.pageNo--
                isSwipeRefresh = false
                snackbar = showApiExceptionOnSnackBar(
                    mActivity.findViewById<View>(R.id.root_okr_objective) as ViewGroup,
                    resource.data?.status?.desc,
                    showRetry = true,
                    tag = "fetchList"
                )
                return@observe
            }

            // Insertion is reported from the adapter's item count taken before the append. An
            // empty page instead reports a removal at that position.
            val newList = resource.data?.responseObject?.content ?: emptyList()
            val prevSize = okrHomeAdapter.itemCount
            objectives.addAll(newList)
            // Only the new page's size decides the end of the list. Example: a page of 7 marks the
            // end, while a page of 10 leaves load-more on.
            updateLoadMoreState(newList)
            if (newList.isNotEmpty()) {
                okrHomeAdapter.notifyItemRangeInserted(prevSize, newList.size)
            } else {
                okrHomeAdapter.notifyItemRemoved(prevSize)
            }
        }
    }


    // Tag "sortFilterList" selects the pending set; "fetchList", null or any other tag selects the
    // active set.
    private fun filterParamsFor(tag: String?): ObjectivesFilterParams =
        when (tag) {
            "sortFilterList" -> sortFilterParams
            "fetchList" -> fetchFilterParams
            else -> fetchFilterParams
        }

    // Loads a first page and replaces the list. isSwipeRefresh chooses between showing errors as a
    // snackbar or in the full-screen layout. The tag chooses the filter set and is handed on to
    // the retry, so a retry uses the same filters.
    private fun fetchObjectives(
        pageNo: Int,
        isSwipeRefresh: Boolean = false,
        tag: String? = "fetchList",
    ) {

        val filterParams = filterParamsFor(tag)

        if (isSwipeRefresh) {
            logError(TAG, "pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState)
        } else {
            logError(TAG, "pageNo : $pageNo", "GetInitialData", lifecycle.currentState)
        }

        okrHomeAdapter.isLoading = true
        snackbar?.dismissSnackbar()

        layout_okr_objectives_exception_list_view.visibility = View.GONE

        // The FOLLOWED and DRAFTS tabs take precedence. The reportees flag is read from
        // sortFilterParams, not from the chosen set, so it also applies to "fetchList" requests
        // while the pending set still carries it.
        val liveData = when {
            tabType == ObjectiveListTab.FOLLOWED.name ->
                homeViewModel.getAssignedObjectives(pageNo, filterParams, userId)

            tabType == ObjectiveListTab.DRAFTS.name ->
                homeViewModel.getObjectives(pageNo, filterParams, userId)

            sortFilterParams.reporteesObjectives == true ->
                homeViewModel.fetchObjectivesPage(pageNo, filterParams, userId)

            else ->
                homeViewModel.getObjectivesPaged(pageNo, filterParams, userId)
        }

        // Every loading indicator is cleared before the outcome is checked, so they stop on both
        // success and failure.
        liveData.observe(this) {
            hideProgressBar()
            if (str_okr_objectives.isRefreshing) {
                str_okr_objectives.isRefreshing = false
            }
            okrHomeAdapter.isLoading = false
            rv_custom_loader.visibility = View.GONE

            if (isSwipeRefresh) {
                logError(TAG, "pageNo : $pageNo", "statusCode: ${it?.data?.status?.code} SwipeToRefresh", lifecycle.currentState)
            } else {
                logError(TAG, "pageNo : $pageNo", "statusCode: ${it?.data?.status?.code} GetInitialData", lifecycle.currentState)
            }

            if (it == null || it.isError()) {
                if (isSwipeRefresh) {
                    // Marks this as a first-page failure, so the snackbar retry reloads page 0
                    // with the same tag.
                    this.isSwipeRefresh = true
                    snackbar = showApiExceptionOnSnackBar(
                        mActivity.findViewById<View>(R.id.root_okr_objective) as ViewGroup,
                        tag = tag
                    )
                } else {
                    // The full-screen retry button reports the tag to onRetryWithName.
                    showApiException(
                        layout_okr_objectives_exception_list_view,
                        retryName = tag
                    )
                }
                return@observe
            }

            if (it.data?.status?.code != 1000) {
                if (isSwipeRefresh) {
                    this.isSwipeRefresh = true
                    snackbar = showApiExceptionOnSnackBar(
                        mActivity.findViewById<View>(R.id.root_okr_objective) as ViewGroup,
                        it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                        showRetry = true,
                        tag = tag
                    )
                } else {
                    showApiException(
                        layout_okr_objectives_exception_list_view,
                        it.data?.status?.desc,
                        showRetry = true,
                        retryName = tag
                    )
                }
                return@observe
            }

            // Success: the badge reflects the set that was used, and a differing pending set
            // becomes the active one. Data-class equality makes this a comparison of contents.
            val isFilterApplied = filterParams.isFilterApplied
            val count = it.data?.responseObject?.totalElements

            updateFilterBadge(isFilterApplied, count)
            if (filterParams != fetchFilterParams) {
                fetchFilterParams = filterParams
            }

            // Refilled in place because refreshAdapter, after the first load, only calls
            // notifyDataSetChanged and never hands the adapter a new list.
            objectives.clear()
            it.data?.responseObject?.content?.let { content -> objectives.addAll(content) }
            this.pageNo = 0

            // After a replace, the list size equals the first page's size, so a first page under
            // 10 items disables load-more.
            updateLoadMoreState(objectives)
            refreshAdapter()
        }
    }

    // Same flow as fetchObjectives, but it always requests through fetchObjectivesPage whatever
    // the tab is. Only a filter result with reporteesObjectives set calls it.
    private fun fetchReporteeObjectives(
        pageNo: Int,
        isSwipeRefresh: Boolean,
        tag: String?,
    ) {
        val filterParams = filterParamsFor(tag)

        if (isSwipeRefresh) {
            logError(TAG, "pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState)
        } else {
            logError(TAG, "pageNo : $pageNo", "GetInitialData", lifecycle.currentState)
        }

        okrHomeAdapter.isLoading = true
        snackbar?.dismissSnackbar()

        layout_okr_objectives_exception_list_view.visibility = View.GONE

        val liveData = homeViewModel.fetchObjectivesPage(pageNo, filterParams, userId)


        liveData.observe(this) {
            hideProgressBar()
            if (str_okr_objectives.isRefreshing) {
                str_okr_objectives.isRefreshing = false
            }
            okrHomeAdapter.isLoading = false
            rv_custom_loader.visibility = View.GONE

            if (isSwipeRefresh) {
                logError(TAG, "pageNo : $pageNo", "statusCode: ${it?.data?.status?.code} SwipeToRefresh", lifecycle.currentState)
            } else {
                logError(TAG, "pageNo : $pageNo", "statusCode: ${it?.data?.status?.code} GetInitialData", lifecycle.currentState)
            }

            if (it == null || it.isError()) {
                if (isSwipeRefresh) {
                    this.isSwipeRefresh = true
                    snackbar = showApiExceptionOnSnackBar(
                        mActivity.findViewById<View>(R.id.root_okr_objective) as ViewGroup,
                        tag = tag
                    )
                } else {
                    showApiException(
                        layout_okr_objectives_exception_list_view,
                        retryName = tag
                    )
                }
                return@observe
            }

            if (it.data?.status?.code != 1000) {
                if (isSwipeRefresh) {
                    this.isSwipeRefresh = true
                    snackbar = showApiExceptionOnSnackBar(
                        mActivity.findViewById<View>(R.id.root_okr_objective) as ViewGroup,
                        it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                        showRetry = true,
                        tag = tag
                    )
                } else {
                    showApiException(
                        layout_okr_objectives_exception_list_view,
                        it.data?.status?.desc,
                        showRetry = true,
                        retryName = tag
                    )
                }
                return@observe
            }

            val isFilterApplied = filterParams.isFilterApplied
            val count = it.data?.responseObject?.totalElements

            updateFilterBadge(isFilterApplied, count)
            if (filterParams != fetchFilterParams) {
                fetchFilterParams = filterParams
            }

            objectives.clear()
            it.data?.responseObject?.content?.let { content -> objectives.addAll(content) }
            this.pageNo = 0

            updateLoadMoreState(objectives)
            refreshAdapter()
        }
    }

    /**
     * Sets the list type for the current tab and loads the first page with the given mode and tag.
     */
    private fun fetchObjectivesFor(
        pageNo: Int,
        isSwipeRefresh: Boolean = false,
        tag: String? = "fetchList",
    ) {
        // Changes the active params in place even when the tag selects the pending set. DRAFTS
        // leaves `type` untouched, and only INDIVIDUAL and TEAM copy isIndividualInvolved. A tab
        // name outside these five starts no request.
        when (tabType) {
            ObjectiveListTab.INDIVIDUAL.name -> {
                fetchFilterParams.type = listOf(ObjectiveListTab.INDIVIDUAL.name)
                fetchFilterParams.isIndividualInvolved = isIndividualInvolved
                fetchObjectives(pageNo, isSwipeRefresh, tag)
            }
            ObjectiveListTab.TEAM.name -> {
                fetchFilterParams.type = listOf(ObjectiveListTab.TEAM.name)
                fetchFilterParams.isIndividualInvolved = isIndividualInvolved
                fetchObjectives(pageNo, isSwipeRefresh, tag)
            }
            ObjectiveListTab.ORGANIZATION.name -> {
                fetchFilterParams.type = listOf(ObjectiveListTab.ORGANIZATION.name)
                fetchObjectives(pageNo, isSwipeRefresh, tag)
            }
            ObjectiveListTab.FOLLOWED.name -> {
                fetchFilterParams.type = listOf(ObjectiveListTab.FOLLOWED.name)
                fetchObjectives(pageNo, isSwipeRefresh, tag)
            }
            ObjectiveListTab.DRAFTS.name -> {
                fetchObjectives(pageNo, isSwipeRefresh, tag)
            }
        }
    }


    // A null flag counts as no filter; the count, possibly null, is passed to the badge unchanged.
    private fun updateFilterBadge(isFilterApplied: Boolean?, count: Int?) {

        if (isFilterApplied == true) {
            layout_filter_count.apply {
                visibility = View.VISIBLE
                setFilterCount(count)
            }
        } else {
            layout_filter_count.apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Sets up the recycler view with its layout manager, empty view, item spacing
     * and the adapter's listeners for loading more, opening and checking in.
     */
    private fun setupRecyclerView() {

        objectiveListRecyclerView =
            rv_okr_objectives_list

        objectiveListRecyclerView.layoutManager =
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.VERTICAL,
                false
            )

        setupEmptyView()

        // Attaches the layout that setupEmptyView fills in.
        objectiveListRecyclerView.setEmptyStateToRecyclerView(layout_okr_objectives_empty_view)

        // 8dp of spacing, converted to pixels and truncated to an Int.
        objectiveListRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(
                    mContext,
                    8f
                ).toInt()
            )
        )

        okrHomeAdapter.setTabType(tabType)
        // Load-more raises pageNo before requesting, so from page 0 the first load-more asks for
        // page 1. Taps record the position even when it is NO_POSITION, but they act only on a
        // valid position.
        okrHomeAdapter.setListeners(
            loadMoreListener = {
                pageNo += 1
                fetchNextPage(pageNo)
            },
            listener = { position ->
                selectedPosition = position
                if (position != RecyclerView.NO_POSITION) {
                    // Drafts open the edit dialog instead of the detail screen.
                    if (tabType == ObjectiveListTab.DRAFTS.name) {
                        editObjective(position)
                    } else {
                        showObjectiveDetail(position)
                    }
                }
            },
            checkInClickListener = { position ->
                selectedPosition = position
                if (position != RecyclerView.NO_POSITION) {
                    showCheckInBottomSheet(position)
                }
            })

    }

    private fun setupEmptyView() {

        // DRAFTS and any unknown tab fall back to the individual title.
        empty_tv.text =
            when (tabType) {
                ObjectiveListTab.INDIVIDUAL.name -> {
                    resources.getString(R.string.empty_objective_title)
                }
                ObjectiveListTab.TEAM.name -> {
                    resources.getString(R.string.team_empty_objective_title)
                }
                ObjectiveListTab.ORGANIZATION.name -> {
                    resources.getString(R.string.org_empty_objective_title)
                }
                ObjectiveListTab.FOLLOWED.name -> {
                    resources.getString(R.string.followed_empty_objective_title)
                }
                else -> {
                    resources.getString(R.string.empty_objective_title)
                }
            }
        val ivImage = empty_img


        ivImage.setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                R.drawable.ic_nav_goals
            )
        )

        // The image is fixed at 96dp square, and requestLayout applies the new size.
        val params = ivImage.layoutParams
        params.width = DimensionUtils.dpToPx(mActivity, 96f)
        params.height = DimensionUtils.dpToPx(mActivity, 96f)
        ivImage.layoutParams = params
        ivImage.requestLayout()

        tv_empty_msg_desc.visibility = View.GONE
    }

    /**
     * Opens the check-in dialog for the objective at the given position with copies of its
     * key results, and updates the item when a check-in response comes back.
     */
    private fun showCheckInBottomSheet(position: Int) {
        // Deep copies let the dialog edit key results without changing the list item until a
        // response arrives.
        val copyModal = ArrayList<KeyResultsItem?>()
        objectives[position]?.keyResults?.forEach {
            copyModal.add(it?.deepCopy())
        }
        val bsFragment =
            CheckInDialogFragment.newInstance(
                CheckInViewDataModel(
                    objectives[position]?.id,
                    objectives[position]?.name,
                    copyModal,
                    objectives[position]?.checkInQuestions
                )
            )
        // Uses the position captured when the dialog opened. A null response sets both key results
        // and percentage to null.
        bsFragment.setKeyResultsUpdateListener { res: OkrCheckInResponse? ->
            val item = objectives[position]
            item?.keyResults = res?.keyResults
            item?.completedMetricPercentage = res?.completedMetricPercentage
            objectives[position] = item
            okrHomeAdapter.notifyItemChanged(position)
        }

        bsFragment.show(
            childFragmentManager,
            "CheckInDialogFragment"
        )
    }

    /**
     * Opens the objective detail screen for the objective at the given position.
     */
    private fun showObjectiveDetail(position: Int) {
           // Nothing opens when the objective or its id is null.
           objectives[position]
            ?.id
            ?.let {
                val intent =
                    Intent(
                        mContext,
                        OKRDetailActivity::class.java
                    )
                intent.putExtra(
                    "Id",
                    objectives[position]?.id
                )
                // Request code 1012 is handled in onActivityResult, which receives the detail
                // screen's result.
                startActivityForResult(
                    intent,
                    1012
                )
            }
    }


    /**
     * Opens the create/edit dialog for the objective at the given position.
     */
    private fun editObjective(position: Int) {
        // The dialog gets the whole objective together with its id and type.
        objectives[position]?.let {
            safeLet(
                it.id,
                it.type,
            ) { objectiveId, objectiveType ->
                OkrObjectiveCreateDialogFragment.newInstance(
                    objectiveId,
                    objectiveType,
                    it,
                    true,
                    true,
                )
                .show(childFragmentManager, "OkrObjectiveCreateDialogFragment")
            }
        }
    }

    override fun onSnackRetryWithName(tag: String?) {
        // Does nothing unless an error snackbar was shown. A first-page failure reloads page 0
        // with the failed request's tag. Otherwise `++pageNo` undoes the decrement made on
        // failure. Example: page 2 fails, pageNo becomes 1, and the retry asks for 2.
        if (snackbar != null) {
            if (isSwipeRefresh) {
                logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                str_okr_objectives.isRefreshing = true
                fetchObjectives(0, true, tag)
            } else {
                fetchNextPage(++pageNo)
            }
        }
    }

    // The tag is only logged; the reload itself comes through the shared model's `objectiveDetail`
    // observer.
    override fun onRetryWithName(tag: String?) {
        logError(TAG, "onRetryButtonClick", tag, lifecycle.currentState)
        rv_custom_loader.visibility = View.VISIBLE
        okrHomeViewModel.loading.value = true
    }

    // Reloads the first page in refresh mode from the active filters, so a failure shows a
    // snackbar.
    fun reloadWithLog(log: String = "Update of count happened and the list will be updates") {
        str_okr_objectives.isRefreshing = true
        logDebug(TAG, log)
        fetchObjectivesFor(0, true)
    }

    /**
     * Opens the sort bottom sheet and reloads the list with the chosen sorting.
     */
    fun showSortSheet() {
        // The sheet preselects the active sorting index.
        val sortBottomSheet =
            SortBottomSheetDialogFragment.newInstance(
                homeViewModel.sortOptions,
                fetchFilterParams.sortingIndex
            )

        showDialogFragment(
            sortBottomSheet,
            fragmentManager,
            SortBottomSheetDialogFragment::class.java.simpleName
        )

        // The selection becomes a pending copy of the active params with the new index and query.
        // It is committed only if the reload succeeds.
        sortBottomSheet.setOnItemSelected {
            sortBottomSheet.dismiss()

            hideProgressBar()

            sortFilterParams = fetchFilterParams.copy(
                sortingIndex = it,
                sort = homeViewModel.getSortQuery(it),
            )
            logDebug(TAG, "Sorting Applied")
            fetchObjectivesFor(0, true, "sortFilterList")
        }
    }

    // Resets the end flag first, then marks the end when fewer than 10 items are given. Example:
    // 10 keeps load-more on, 9 or a null list (counted as 0) turns it off.
    fun updateLoadMoreState(list: List<OKRObjectiveDetailResponseObject?>?) {
        okrHomeAdapter.setReachedEnd(false)
        val listSize = list?.size?:0
      if (listSize < 10 ) {
            okrHomeAdapter.setReachedEnd(true)
        }
    }

    // The first successful load hands the list to the adapter and attaches it; later loads only
    // trigger a full redraw.
    private fun refreshAdapter() {
        if (objectiveListRecyclerView.adapter != null) {
            okrHomeAdapter.notifyDataSetChanged()
        } else {
            okrHomeAdapter.setObjectives(objectives)
            objectiveListRecyclerView.adapter = okrHomeAdapter
        }
    }

    // Passes the active filters and tab; the result comes back under request code 2000.
    fun openFilterScreen() {
        val intent = Intent(mContext, OkrFilterActivity::class.java)
        intent.putExtra("FILTER_PARAM", fetchFilterParams)
        intent.putExtra("TYPE", tabType)
        startActivityForResult(
            intent,
            2000
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1012 -> {
                    val updateModel =
                        data?.getParcelableExtra<OKRObjectiveDetailResponseObject>("UPDATE_MODEL")
                    // Bundle.getLong gives 0 for a missing "Id"; modelId is null only when data or
                    // its extras are null.
                    val modelId = data?.extras?.getLong("Id")
                    // A deleted objective, or one unfollowed while on the FOLLOWED tab, is removed
                    // when the row at selectedPosition still has that id. Emitting updateModel on
                    // the shared model then reloads this list through observeViewModel, even when
                    // no row matched.
                    if (updateModel?.isDeleted == true || (updateModel?.follower == false && tabType == ObjectiveListTab.FOLLOWED.name)) {
                        safeLet(
                            modelId,
                            selectedPosition
                        ) { _, position ->
                            val isObjectiveUpdated =
                                objectives.getOrNull(selectedPosition)?.id == modelId
                            if (isObjectiveUpdated) {
                                okrHomeAdapter.removeItem(position)
                            }
                            okrHomeViewModel.objectiveDetail.value = updateModel
                        }
                    } else {
                        // Otherwise the matching row is replaced with the returned model and
                        // redrawn.
                        val isObjectiveUpdated =
                            objectives.getOrNull(selectedPosition)?.id == modelId
                        if (isObjectiveUpdated) {
                            objectives[selectedPosition] = updateModel
                            okrHomeAdapter.notifyItemChanged(selectedPosition)
                        }
                    }
                }


                2000 -> {
                    // The chosen filters are stored as pending and applied in refresh mode. The
                    // reportees option goes through its own request.
                    data?.extras?.getParcelable<ObjectivesFilterParams>("FILTER_PARAM")
                        ?.let { filterParamApply ->
                            hideProgressBar()

                            sortFilterParams = filterParamApply

                            logDebug(TAG, "Filter Applied")
                            if (sortFilterParams.reporteesObjectives == true) {
                                fetchReporteeObjectives(0, true, "sortFilterList")
                            } else{
                                fetchObjectives(0, true, "sortFilterList")
                            }

                        }
                }
            }
        }
    }
}
