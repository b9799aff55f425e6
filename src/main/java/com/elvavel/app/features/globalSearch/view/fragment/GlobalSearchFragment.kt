/*
 * Shows a paged global search across several kinds of records, driven by the query text held in a
 * GlobalSearchViewModel scoped to the host activity. Each new value of that text runs
 * performSearch, which resets to page 0, clears searchResults and refills it from the first
 * response. The adapter's load-more callback calls fetchNextPage, which appends later pages to the
 * same list. A module chip list, built from stored entitlement flags, narrows the search to one
 * kind or clears back to the default set, rewriting queryParam.moduleList and rerunning the
 * search. Failures show either a full exception view or a retryable Snackbar, and swipeToRefresh
 * and pageNumber decide which retry path runs.
 */
package com.elvavel.app.features.globalSearch.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.deepLink.DeepLinkIntents
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.globalSearch.adapter.GlobalSearchAdapter
import com.elvavel.app.features.globalSearch.adapter.SearchModuleAdapter
import com.elvavel.app.features.globalSearch.model.SearchApplicantResponse
import com.elvavel.app.features.globalSearch.model.SearchChallengeResponse
import com.elvavel.app.features.globalSearch.model.SearchComplaintResponse
import com.elvavel.app.features.globalSearch.model.SearchGoalResponse
import com.elvavel.app.features.globalSearch.model.SearchIdeaResponse
import com.elvavel.app.features.globalSearch.model.SearchJobsResponse
import com.elvavel.app.features.globalSearch.model.SearchResponse
import com.elvavel.app.features.globalSearch.model.SearchTaskResponse
import com.elvavel.app.features.globalSearch.model.SearchUserResponse
import com.elvavel.app.features.globalSearch.viewmodel.GlobalSearchViewModel
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

/**
 * Views are looked up with requireView() on every use, so each helper below may only run while the
 * fragment's view exists.
 */
class GlobalSearchFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var moduleHelper: AppDisplayHelper

    @Inject
    lateinit var searchAdapter: GlobalSearchAdapter


    @Inject
    lateinit var moduleAdapter: SearchModuleAdapter

    private lateinit var searchListViewModel: GlobalSearchViewModel

    private lateinit var emptyRecyclerView: EmptyRecyclerView

    @Inject
    lateinit var intentProvider: DeepLinkIntents

    /**
     * Set to true by resolveModuleTypes when a single module is picked, and to false for the clear
     * entry or an unmatched label. It decides whether updateModuleNames puts the clear entry
     * first, and it feeds moduleAdapter.highlighted.
     */
    private var clearVisible = false
    /**
     * Set to true after a module click. It makes first-page failures show a Snackbar instead of
     * the exception view and routes a Snackbar retry to performSearch. fetchNextPage failures
     * reset it to false, so their retry loads the next page instead.
     */
    private var swipeToRefresh: Boolean = false
    /**
     * Last Snackbar passed to setSnackbar. onSnackRetryWithName does nothing while this is null.
     */
    private var snackbar: Snackbar? = null

    /**
     * Zero-based index of the last requested page. Load-more pre-increments it before fetching,
     * and a failed fetch decrements it, so a retry's ++ asks for the same page. Example: a request
     * for page 2 fails, the number drops to 1, and the retry raises it to 2 again.
     */
    private var pageNumber: Int = 0

    /**
     * Rows shown by searchAdapter. refreshSearchList passes this list to setItems only when the
     * adapter is first attached; later changes are made in place and followed by
     * notifyDataSetChanged, so this list is never reassigned.
     */
    private val searchResults: MutableList<SearchResponse> = mutableListOf()
    /**
     * Labels of the module chips, in the same order as moduleAdapter items. resolveModuleTypes
     * maps a tapped position back to a module type by comparing these labels with string
     * resources.
     */
    private val moduleNames: MutableList<String> = mutableListOf()



    /**
     * Read once, on first access, from customPreference under the key "ENITLEMENT_ID" and cast to
     * a map of flag name to Boolean. When the result is null, every entitlement check below is
     * false, so only the user module is listed.
     */
    private val entitlements: HashMap<String, Boolean>? by lazy {
        customPreference.getObject(
            "ENITLEMENT_ID",
            HashMap::class.java
        ) as HashMap<String, Boolean>?
    }


    /**
     * Requests page pageNo with 10 rows for the current searchText and appends the rows to
     * searchResults. Each call registers a new observer on the returned LiveData, with the
     * fragment as lifecycle owner.
     */
    private fun fetchNextPage(pageNo: Int) {
        snackbar?.let { it.dismiss() }
        searchAdapter.setLoading(true)
        UiExtensions.logError(TAG, "pageNo : $pageNo", "FetchNextPage", lifecycle.currentState)
        searchListViewModel.searchGlobal(pageNo, 10, searchListViewModel.searchText.value)
            .observe(this) { data ->

                searchAdapter.setLoading(false)
                UiExtensions.logError(
                    TAG,
                    "pageNo : $pageNo",
                    "statusCode: ${data?.data?.status?.code} FetchNextPage",
                    lifecycle.currentState
                )
                // Only status code 1000 counts as success. Any other code, a null response or an
                // isError response is handled as a failure.
                if (data != null && !data.isError) {
                    when (data.data?.status?.code) {
                        1000 -> {
                            UiExtensions.logVerbose(
                                TAG,
                                data.data?.globalSearchResponse.toString()
                            )
                            // Null entries are dropped before appending, but updateLoadMoreState
                            // is given the raw content. Example: a page of 10 entries with one
                            // null appends 9 rows and still leaves load-more enabled.
                            data.data?.globalSearchResponse?.content?.let { searchResults.addAll(it.filterNotNull()) }
                            updateLoadMoreState(data.data?.globalSearchResponse?.content)
                            refreshSearchList()
                        }
                        else -> {
                            // step back so that a retry asks for the same page again
                            pageNumber--
                            swipeToRefresh = false
                            this.setSnackbar(
                                buildErrorSnackbar(
                                    requireView().findViewById(R.id.search_str_list),
                                    data.data?.status?.desc,
                                    isSnackRetry = true,
                                    retryAction = "fetchList"
                                )
                            )
                        }
                    }
                } else {
                    // Same step back as the server-error branch above, but the Snackbar uses the
                    // generic unable_to_load_data text instead of the server's description.
                    pageNumber--

                    swipeToRefresh = false
                    this.setSnackbar(

                        buildErrorSnackbar(
                            requireView().findViewById(R.id.search_str_list),
                            getString(R.string.unable_to_load_data),

                            retryAction = "fetchList"
                        )
                    )
                }

            }
    }


    private fun readArguments() {
        arguments?.let {
            val title = it.getInt("title")
        }
    }



    /**
     * Starts a fresh search for newText from page 0. Every response, successful or not, first
     * clears searchResults, stops the swipe spinner and hides the custom loader, so rows from
     * earlier searches or pages never remain.
     */
    private fun performSearch(newText: String) {
        snackbar?.let {
            if (it.isShown) {
                it.dismiss()
            }
        }
        // Hides a previous error view so it does not cover the new results.
        this.requireView().findViewById<View>(R.id.search_layout_list_exception_view).visibility = View.GONE

        pageNumber = 0
        searchAdapter.setLoading(true)
        searchListViewModel.searchGlobal(0, 10, newText).observe(this) { data ->
            searchAdapter.setLoading(false)
            this.requireView().findViewById<View>(R.id.search_rv_custom_loader).visibility = View.GONE


            // Cleared before the status check, so a failed search leaves an empty list, which
            // refreshSearchList at the end then shows.
            searchResults.clear()
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.search_str_list).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.search_str_list).isRefreshing =
                    false
            }
            when {
                data != null && !data.isError -> {
                    when (data.data?.status?.code) {
                        1000 -> {
                            UiExtensions.logVerbose(
                                TAG,
                                data.data?.globalSearchResponse.toString()
                            )

                            data.data?.globalSearchResponse?.content?.let { searchResults.addAll(it.filterNotNull()) }
                            updateLoadMoreState(data.data?.globalSearchResponse?.content)

                            // The count bar shows numberOfElements from the response. A null count
                            // hides the bar.
                            updateResultCountView(data.data?.globalSearchResponse?.numberOfElements)

                        }
                        else -> {
                            // After a module click, a failure keeps the list in place and offers a
                            // Snackbar retry. Otherwise the full exception view shows the server's
                            // description.
                            if (swipeToRefresh) {
                                this.setSnackbar(
                                    buildErrorSnackbar(
                                        requireView().findViewById(R.id.search_str_list),
                                        isSnackRetry = true
                                    )
                                )
                            } else {
                                showExceptionView(
                                    this.requireView().findViewById(R.id.search_layout_list_exception_view),
                                    message = data.data?.status?.desc,
                                    isServerError = true
                                )
                            }
                            // The count bar is hidden whenever the search fails.
                            updateResultCountView(null)
                        }
                    }
                }
                else -> {
                    if (swipeToRefresh) {
                        this.setSnackbar(
                            buildErrorSnackbar(
                                requireView().findViewById(R.id.search_str_list),
                                isSnackRetry = true
                            )
                        )
                    } else {
                        showExceptionView(
                            this.requireView().findViewById(R.id.search_layout_list_exception_view),

                            tag = "fetchList"
                        )
                    }
                    updateResultCountView(null)
                }
            }

            // Runs on every branch, so the adapter always reflects the cleared or refilled list.
            refreshSearchList()
        }

    }

    /**
     * Maps the chip at position, which must be an index into moduleNames, to a one-element list of
     * server module types, and updates clearVisible. The clear entry, or any label not matched
     * below, instead passes an empty list to moduleHelper.buildRequestModules with the
     * entitlements. Example: tapping the job label returns ["JOB"] and sets clearVisible to true.
     */
    private fun resolveModuleTypes(position: Int): ArrayList<String> {
        val moduleTypes = ArrayList<String>()
        val currentModule = moduleNames[position]

        // Labels are matched against localized resource strings, so the chip labels must come from
        // exactly these resources.
        when (currentModule) {
            getString(R.string.search_fragment_user) -> {
                clearVisible = true
                moduleTypes.add("USER")
            }

            getString(R.string.search_fragment_job) -> {
                clearVisible = true
                moduleTypes.add("JOB")
            }

            getString(R.string.search_fragment_idea) -> {
                clearVisible = true
                moduleTypes.add("IDEA")
            }

            getString(R.string.search_fragment_challenge) -> {
                clearVisible = true
                moduleTypes.add("CHALLENGE")
            }

            getString(R.string.search_fragment_complaint) -> {
                clearVisible = true
                moduleTypes.add("COMPLAINT")
            }

            getString(R.string.search_fragment_goals) -> {
                clearVisible = true
                moduleTypes.add("GOALS")
            }

            getString(R.string.search_fragment_tasks) -> {
                clearVisible = true
                moduleTypes.add("TASK")
            }

            getString(R.string.search_fragment_applications) -> {
                clearVisible = true
                moduleTypes.add("APPLICANT")
            }

            getString(R.string.search_fragment_clear) -> {
                clearVisible = false
                moduleHelper.buildRequestModules(moduleTypes, entitlements)

            }

            else -> {
                clearVisible = false
                moduleHelper.buildRequestModules(moduleTypes, entitlements)

            }
        }
        return moduleTypes
    }

    /**
     * Registered with viewLifecycleOwner, so an existing query is delivered again, and reruns the
     * search, whenever the view is recreated. Null text is ignored.
     */
    private fun observeInputText() {
        // Observe LiveData from ViewModel
        searchListViewModel.searchText.observe(viewLifecycleOwner) { text ->
            text?.let { performSearch(it) }
        }
    }

    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.search_str_list)
            .setColorSchemeResources(
                R.color.colorAccent
            )

        // A pull-to-refresh reruns page 0 with the current text, or an empty string, without
        // changing swipeToRefresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.search_str_list)
            .setOnRefreshListener {
                this.requireView().findViewById<View>(R.id.search_layout_list_exception_view).visibility = View.GONE

                performSearch(searchListViewModel.searchText.value ?: "")
            }
    }

    /**
     * Wires the result list: vertical layout, empty-state view, 8dp spacing converted to pixels,
     * and the adapter's two callbacks.
     */
    private fun setupRecyclerView() {
        emptyRecyclerView =
            this.requireView().findViewById<EmptyRecyclerView>(R.id.search_rv_list)
        this.emptyRecyclerView.layoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        setupEmptyState()
        emptyRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.search_layout_list_empty_view))
        emptyRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(
                    baseActivity,
                    8f
                ).toInt()
            )
        )


        // Load-more callback: the pre-increment asks for page 1 right after a fresh search. The
        // item-click callback ignores -1 and any position past the current list before opening the
        // result.
        searchAdapter.setListeners({
            fetchNextPage(++pageNumber)

        }, {
            if (it != -1 && it < searchResults.size) {
                val searchObj = searchResults[it]
                openSearchResult(searchObj)
            }
        })

    }

    /**
     * Builds the initial chips and shows them. Tapping a chip stores the picked types in
     * queryParam.moduleList, rebuilds the labels from that list, and reruns the search only when
     * there is query text.
     */
    private fun setupModuleList() {
        buildModuleList()
        updateModuleAdapter(moduleNames)
        if (moduleNames.isNotEmpty()) {
            moduleAdapter.itemClickListener = {
                if (it != -1) {
                    logActionEvent("search_actions", "module_click", "Search")
                    searchListViewModel.queryParam.moduleList = resolveModuleTypes(it)
                    // After a pick, the chips become the clear entry followed by the picked
                    // module, because clearVisible was just set to true.
                    updateModuleNames(searchListViewModel.queryParam.moduleList)
                    updateModuleAdapter(moduleNames)
                    searchListViewModel.searchText.value?.let {
                        searchAdapter.setLastPage(false)
                        pageNumber = 0
                        // Marks the rerun as a refresh, so any failure shows a Snackbar instead of
                        // replacing the list with the error view.
                        swipeToRefresh = true
                        performSearch(it)
                    }

                }
            }
        }
    }

    /**
     * A page with fewer than 10 entries, the requested page size, is treated as the last page.
     * Null content counts as 0. Examples: 7 entries end paging, and 10 entries keep load-more
     * active.
     */
    private fun updateLoadMoreState(data: List<SearchResponse?>?) {
        searchAdapter.setLastPage(false)
        if ((data?.size ?: 0) < 10) {
            searchAdapter.setLastPage(true)

        }

    }


    /**
     * Chooses a detail screen by the result's docType string. Each branch casts with as?, so a
     * mismatched class yields no intent, and numeric ids are converted to Long. An unknown docType
     * or a missing id starts no activity.
     */
    private fun openSearchResult(searchResult: SearchResponse) {
        logActionEvent("search_actions", "search_item_click", "Search")
        val nextIntent = searchResult.docType?.let {
            when (it) {
                "CHALLENGE" -> {
                    val challengeObj = searchResult as? SearchChallengeResponse
                    challengeObj?.challengeId?.toLong()?.let { challengeId ->
                        intentProvider.challengeDetailIntent(
                            baseContext,
                            challengeId
                        )
                    }
                }
                "JOB" -> {
                    val jobObj = searchResult as? SearchJobsResponse

                    jobObj?.extId?.let { jobId -> intentProvider.jobDetailIntent(baseContext, jobId) }
                }

                "IDEA" -> {
                    val ideaObj = searchResult as? SearchIdeaResponse
                    ideaObj?.ideaId?.toLong()?.let { ideaId -> intentProvider.ideaDetailIntent(baseContext, ideaId) }
                }
                "TASK" -> {
                    val tasksObj = searchResult as? SearchTaskResponse
                    tasksObj?.id?.toLong()?.let { taskId -> intentProvider.taskDetailIntent(baseContext, taskId) }


                }
                "USER" -> {
                    val userProfileObj = searchResult as? SearchUserResponse
                    userProfileObj?.userId?.toLong()?.let { userId -> intentProvider.userProfileIntent(baseContext, userId) }

                }
                "GOALS" -> {
                    val goalObj = searchResult as? SearchGoalResponse
                    goalObj?.id?.toLong()?.let { goalId -> intentProvider.goalDetailIntent(baseContext, goalId) }


                }
                "APPLICANT" -> {
                    val applicationObj = searchResult as? SearchApplicantResponse
                    // Applicant results use extId as given, pass an empty string as the second
                    // argument, and fall back to status "VIEW_RESUME" when status is null.
                    applicationObj?.extId?.let { applicationId ->
                        intentProvider.applicationInterviewIntent(
                            baseContext, "", applicationId, applicationObj.status ?: "VIEW_RESUME"

                        )
                    }


                }
                "COMPLAINT" -> {
                    val complaintObj = searchResult as? SearchComplaintResponse
                    complaintObj?.id?.toLong()
                        ?.let { complaintId ->
                            intentProvider.complaintDetailIntent(
                                baseContext,
                                complaintId
                            )
                        }

                }
                else -> {
                    null
                }
            }
        }

        // FLAG_ACTIVITY_FORWARD_RESULT hands the current activity's result target on to the
        // started activity.
        nextIntent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(this)
        }
    }

    /**
     * Rebuilds the default chips. The user chip always comes first, and the others follow only
     * when their flag is true. ENABLE_ATS adds both the job chip and the applications chip at the
     * end, and ENABLE_IDEATE adds idea and challenge. Example: flags {ENABLE_ATS=true,
     * ENABLE_TASK=true} give user, job, tasks, applications.
     */
    private fun buildModuleList() {

        moduleNames.clear()
        val moduleTypes = ArrayList<String>()
        moduleNames.add(getString(R.string.search_fragment_user))

        if (entitlements?.get("ENABLE_ATS") == true) {
            moduleNames.add(getString(R.string.search_fragment_job))
        }
        if (entitlements?.get("ENABLE_IDEATE") == true) {
            moduleNames.add(getString(R.string.search_fragment_idea))
            moduleNames.add(getString(R.string.search_fragment_challenge))
        }
        if (entitlements?.get("ENABLE_COMPLAINT") == true) {
            moduleNames.add(getString(R.string.search_fragment_complaint))
        }
        if (entitlements?.get("ENABLE_GOALS") == true) {
            moduleNames.add(getString(R.string.search_fragment_goals))
        }
        if (entitlements?.get("ENABLE_TASK") == true) {
            moduleNames.add(getString(R.string.search_fragment_tasks))
        }
        if (entitlements?.get("ENABLE_ATS") == true) {
            moduleNames.add(getString(R.string.search_fragment_applications))
        }

        // The empty moduleTypes list goes to moduleHelper with the entitlements, and that same
        // list instance becomes queryParam.moduleList. Whatever buildRequestModules puts into it
        // is the default module set.
        moduleHelper.buildRequestModules(moduleTypes, entitlements)

        searchListViewModel.queryParam.moduleList = moduleTypes


    }

    /**
     * Rebuilds the chip labels from module type codes, in the order of moduleList, with the clear
     * entry first when clearVisible is set. Unknown codes are skipped, and a null list leaves at
     * most the clear entry.
     */
    private fun updateModuleNames(
            moduleList: List<String>?
    ) {
        moduleNames.clear()

 if (clearVisible){
     moduleNames.add(getString(R.string.search_fragment_clear))

 }

        moduleList?.forEach {
            when (it) {
                "JOB" -> moduleNames.add(getString(R.string.search_fragment_job))
                "IDEA" -> moduleNames.add(getString(R.string.search_fragment_idea))
                "CHALLENGE" -> moduleNames.add(getString(R.string.search_fragment_challenge))
                "COMPLAINT" -> moduleNames.add(getString(R.string.search_fragment_complaint))
                "GOALS" -> moduleNames.add(getString(R.string.search_fragment_goals))
                "TASK" -> moduleNames.add(getString(R.string.search_fragment_tasks))
                "USER" -> moduleNames.add(getString(R.string.search_fragment_user))
                "APPLICANT" -> moduleNames.add(getString(R.string.search_fragment_applications))
            }
        }
    }

    /**
     * Attaches searchAdapter with the shared list on the first call only. Later calls just notify,
     * because the adapter was given searchResults itself.
     */
    private fun refreshSearchList() {
        if (emptyRecyclerView.adapter != null) {
            searchAdapter.notifyDataSetChanged()
        } else {
            searchAdapter.setItems(searchResults)
            emptyRecyclerView.adapter = searchAdapter
        }
    }

    /**
     * The adapter is attached only on the first call. Later calls refresh the items and the
     * highlight and notify.
     */
    private fun updateModuleAdapter(moduleList: List<String>) {
        if (this.requireView().findViewById<RecyclerView>(R.id.search_rv_module_list).adapter != null) {
            moduleAdapter.highlighted = clearVisible
            // toMutableList gives the adapter its own copy, so the later moduleNames.clear() in
            // updateModuleNames does not empty the chips already shown.
            moduleAdapter.items = moduleList.toMutableList()

            moduleAdapter.notifyDataSetChanged()
        } else {
            moduleAdapter.highlighted = clearVisible
            moduleAdapter.items = moduleList.toMutableList()
            this.requireView().findViewById<RecyclerView>(R.id.search_rv_module_list).adapter =
                moduleAdapter
        }

    }

    /**
     * Sets the text and image of the empty-state view that EmptyRecyclerView is given in
     * setupRecyclerView.
     */
    private fun setupEmptyState() {

        this.requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.empty_state_jobs)
        this.requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
            ContextCompat.getDrawable(
                baseContext,
                R.drawable.vector_job_empty
            )
        )

    }


    /**
     * Shows the result count through a plural resource chosen by count. The count string and black
     * color are passed to UiExtensions.createColorSpan, and the bar's clear-all action is hidden.
     * A null count hides the bar.
     */
    private fun updateResultCountView(count: Int?) {
        if (count != null) {
            this.requireView().findViewById<CustomFilterBar>(R.id.search_layout_filter_count).visibility =
                View.VISIBLE
            this.requireView().findViewById<CustomFilterBar>(R.id.search_layout_filter_count).setFilterText(
                UiExtensions.createColorSpan(
                    this.resources.getQuantityString(
                        R.plurals.search_result_title,
                        count,
                        count
                    ),
                    ContextCompat.getColor(baseContext, R.color.black),
                    count.toString()
                )
            )


            this.requireView().findViewById<CustomFilterBar>(R.id.search_layout_filter_count)
                .setClearAllVisible(false)
        } else {
            this.requireView().findViewById<FrameLayout>(R.id.search_layout_filter_count).visibility =
                View.GONE

        }
    }


    /**
     * The view model is obtained here, before onViewCreated runs any setup that reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_search_list, container, false)

    }

    /**
     * Order matters: setupRecyclerView assigns emptyRecyclerView, which refreshSearchList needs,
     * and setupModuleList sets queryParam.moduleList. observeInputText comes last because it can
     * start a search immediately.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupRecyclerView()
        setupModuleList()


        setupSwipeRefresh()

        observeInputText()


    }

    private fun initViewModel() {
        // Scoped to baseActivity, so searchText and queryParam are shared with anything else in
        // that activity using the same view model class.
        searchListViewModel = ViewModelProvider(baseActivity, viewModelFactory).get(
            GlobalSearchViewModel::class.java
        )


    }

    override fun onDestroyView() {
        super.onDestroyView()


    }


    /**
     * Only stores the reference. fetchNextPage and performSearch use it to dismiss an old
     * Snackbar, and onSnackRetryWithName checks it before retrying.
     */
    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }

    /**
     * Retry from the exception view: shows the custom loader, which performSearch hides again when
     * the response arrives, and reruns page 0. actionName is only logged.
     */
    override fun onRetryWithName(actionName: String?) {
        UiExtensions.logError(
            TAG,
            "onRetryButtonClick",
            actionName,
            lifecycle.currentState
        )

        this.requireView().findViewById<View>(R.id.search_rv_custom_loader).visibility =
            View.VISIBLE
        performSearch(searchListViewModel.searchText.value ?: "")
    }

    /**
     * Snackbar retry. With swipeToRefresh set, it shows the spinner and reruns page 0. Otherwise
     * the pre-increment re-requests the page that failed, because the failure already decremented
     * pageNumber.
     */
    override fun onSnackRetryWithName(actionName: String?) {
        snackbar?.let {
            if (swipeToRefresh) {
                UiExtensions.logError(
                    TAG,
                    "SnackBar RetryClick",
                    "SwipeToRefresh",
                    lifecycle.currentState
                )
                requireView().findViewById<SwipeRefreshLayout>(R.id.search_str_list).isRefreshing =
                    true
                performSearch(searchListViewModel.searchText.value ?: "")
            } else {
                UiExtensions.logError(
                    TAG,
                    "SnackBar RetryClick",
                    "FetchNextPage",
                    lifecycle.currentState
                )
                fetchNextPage(++pageNumber)
            }
        }
    }

    companion object {

        /**
         * Passed to the BaseFragment constructor and used as the tag in every log call.
         */
        val TAG: String = GlobalSearchFragment::class.java.simpleName

    }

}
