/*
 * Shows a paged list of the user's courses for one course state, loading pages of ten through
 * ActiveCourseViewModel and showing them with the injected CourseListAdapter. fetchCourses
 * replaces the list with page 0. It runs at start, on swipe refresh, on search, on filter changes
 * and on retries. fetchCoursePage appends the next page when the adapter asks for more. Both share
 * courseList, currentPage and swipeRefreshActive, and the snackbar retry handlers read that state
 * to decide which load to repeat. Filters go to and come back from CourseFilterActivity under
 * request code 2000.
 */
package com.elvavel.app.features.learn.view.fragment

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.learn.model2.CourseState as UserCoursesType
import com.elvavel.app.features.learn.model.ActiveCourseResponseObject
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.learn.model.SearchFilterParams
import com.elvavel.app.features.learn.view.activity.CourseDetailActivity
import com.elvavel.app.features.learn.view.activity.CourseFilterActivity
import com.elvavel.app.features.learn.adapter.CourseListAdapter
import com.elvavel.app.di.factory2.ActiveCourseViewModel
import com.elvavel.app.di.factory2.LearnFlagViewModel as LearnHomeViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_active_courses.*

class MyCoursesFragment : BaseFragment() {
    private val TAG = MyCoursesFragment::class.java.simpleName
    // Stays 0 until onViewCreated reads it from preferences, so it must be set before the first
    // fetch.
    private var userId: Long = 0
    // Index of the last page appended: reset to 0 by a full load, pre-incremented before a
    // next-page request and decremented again if that request fails.
    private var currentPage = 0
    // Set true when a reset load fails and false when a next-page load fails; the retry handlers
    // use it to choose between reloading page 0 and requesting the next page again.
    private var swipeRefreshActive = false
    // Holds the snackbar from the last failed load; each new request dismisses it if it is shown.
    var snackbar: Snackbar? = null
    private lateinit var courseCatalogueListView: EmptyRecyclerView

    private lateinit var mActiveCourseViewModel: ActiveCourseViewModel
    private lateinit var learnHomeViewModel: LearnHomeViewModel
    // Sent with every request and to the filter screen; resetFilters keeps its fields other than
    // the category and skill selections.
    var filterParams: SearchFilterParams? = SearchFilterParams()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mMyCoursesAdapter: CourseListAdapter

    // Used when the fragment has no arguments; its name is sent as the course state of each
    // request.
    private var userCoursesType: UserCoursesType = UserCoursesType.ACTIVE
    // Holds every loaded course in display order; openCourseDetail indexes it with adapter
    // positions.
    private val courseList = mutableListOf<ActiveCourseResponseObject>()

    // arguments
    private fun readTabTypeArgument() {
        // When arguments exist, "tabType" must hold a CourseState; a missing value makes the cast
        // to the non-null type throw.
        arguments?.let { bundle ->
            userCoursesType = bundle.getSerializable("tabType") as UserCoursesType
        }
    }

    // init view models
    private fun initViewModel() {
        // Scoped to this fragment, so a recreated view reuses the same view model and its
        // searchQuery.
        mActiveCourseViewModel = ViewModelProvider(this, viewModelFactory)[ActiveCourseViewModel::class.java]
        // Scoped to the host activity, so the flag posted on refresh reaches anything sharing that
        // activity; the activity must be attached here.
        learnHomeViewModel = ViewModelProvider(activity!!, viewModelFactory)[LearnHomeViewModel::class.java]
    }

    override fun onRetry() {
        rv_custom_loader.visibility = View.VISIBLE
        // Without reset, a second failure shows the full exception layout again instead of a
        // snackbar.
        fetchCourses(page = 0, reset = false)
    }

    override fun onRetryWithName(name: String?) {
        logError(TAG, "onRetryButtonClick", name, lifecycle.currentState)
        rv_custom_loader.visibility = View.VISIBLE
        fetchCourses(page = 0, reset = false, tag = name)
    }

    override fun onSnackRetry() {
        snackbar?.let { handleSnackbarRetry(it) }
    }

    override fun onSnackRetryWithName(name: String?) {
        snackbar?.let {
            // A failed reset load retries page 0 with the refresh spinner; otherwise the failed
            // next page is requested again.
            if (swipeRefreshActive) {
                logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                str_active_courses.isRefreshing = true
                fetchCourses(page = 0, reset = true, tag = name)
            } else {
                logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                // currentPage was rolled back on failure, so the pre-increment asks for the same
                // page that failed.
                fetchCoursePage(++currentPage)
            }
        }
    }

    // open filter screen with the current filter params
    fun openFilterActivity() {
        val intent = Intent(activity, CourseFilterActivity::class.java)
        intent.putExtra("FILTER_PARAM", filterParams)
        // The same request code is checked in onActivityResult.
        startActivityForResult(intent, 2000)
    }

    // on activity result
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            // Only a returned params object applies; a cancel or a missing extra leaves the
            // filters and the list unchanged.
            data?.extras?.getParcelable<SearchFilterParams>("FILTER_PARAM")?.let {
                showProgressBar()
                // Assigned before fetching so the request carries the new filters.
                filterParams = it
                logEvent(TAG, "Filter Applied")
                fetchCourses(page = 0, reset = false, tag = "fetchList")
            }
        }
    }

    // overriden methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because onViewCreated fetches right away and needs the view model.
        initViewModel()
        readTabTypeArgument()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_active_courses, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userId = customPreference.getLong("userId")
        setupRecyclerView()
        // The searchQuery observer set up below may trigger another page-0 load, since LiveData
        // delivers any value it already holds on observe.
        fetchCourses(page = 0, reset = false)
        setupSwipeRefresh()
        observeSearchQuery()
        setupSearchTextWatcher()
        setupSearchListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // setup recycler view
    private fun setupRecyclerView() {
        courseCatalogueListView = rv_active_courses_list
        val courseLayoutManager = LinearLayoutManager(activity)
        courseLayoutManager.orientation = RecyclerView.VERTICAL
        courseCatalogueListView.let {
            it.layoutManager = courseLayoutManager
            // Spacing of 8dp converted to pixels for the current screen density.
            it.addItemDecoration(SpacingItemDecoration(helper.dpToPx(requireActivity(), 8f).toInt()))
            setupEmptyView()
            it.setEmptyStateToRecyclerView(layout_active_courses_empty_view)
        }
        // The first callback loads more pages; the second opens the tapped course and ignores
        // position -1.
        mMyCoursesAdapter.setListeners({
            fetchCoursePage(++currentPage)
        }, { position ->
            if (position != -1) {
                openCourseDetail(position)
            }
        })
    }

    // update end of page and load more bool
    private fun updateLoadMoreState(courseList: List<ActiveCourseResponseObject>?) {
        mMyCoursesAdapter.setEndOfList(false)
        // Page size is 10. A page of 7 marks the end of the list; a full page of 10 does not, so
        // one more request may come back empty.
        if ((courseList?.size ?: 0) < 10) mMyCoursesAdapter.setEndOfList(true)
    }

    // open course detail activity
    private fun openCourseDetail(adapterPosition: Int) {
        val moduleObject = CourseModuleObject()
        // Adapter positions index courseList directly, so the adapter must list courses in the
        // same order.
        moduleObject.courseId = courseList[adapterPosition].courseDetailModel?.courseId
        moduleObject.instanceId = courseList[adapterPosition].courseDetailModel?.courseInstanceId

        val intent = Intent(activity, CourseDetailActivity::class.java)
        intent.putExtra("COURSE_MODULE_OBJECT", moduleObject)
        intent.putExtra("IS_FROM_COURSE_CATALOGUE", false)
        startActivity(intent)
    }

    // fetch next page and append it to the list
    private fun fetchCoursePage(page: Int) {
        if (snackbar != null && snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        // Shows the adapter's loading state until the response arrives.
        mMyCoursesAdapter.setLoadingMore(true)
        mActiveCourseViewModel.getActiveCourses(userId, userCoursesType.name, page, 10, filterParams)
            .observe(viewLifecycleOwner, Observer {
                mMyCoursesAdapter.setLoadingMore(false)
                if (it == null || it.isError) {
                    // Undoes the pre-increment: if loading page 2 fails, currentPage goes back to
                    // 1 and the next retry asks for 2 again.
                    currentPage--
                    swipeRefreshActive = false
                    snackbar = showSnackbar(active_courses_fragment_root, getString(R.string.unable_to_load_data),
                        tag = "fetchList")

                } else if (it.data?.status?.code != 1000) {
                    currentPage--
                    swipeRefreshActive = false
                    snackbar = showSnackbar(active_courses_fragment_root, it.data?.status?.desc,
                        isServerError = true, tag = "fetchList")

                } else {
                    // Read before the new courses are added and used as the start of the inserted
                    // range.
                    val adapterPos = mMyCoursesAdapter.itemCount
                    val courses = it.data?.responseObject?.content
                    courses?.let { newCourses -> courseList.addAll(newCourses) }

                    // Checks only the new page's size, not the whole list.
                    updateLoadMoreState(courses)
                    if(courses!= null && courses.isNotEmpty()){
                        mMyCoursesAdapter.notifyItemRangeInserted(adapterPos, courses.size)
                    } else{
                        mMyCoursesAdapter.notifyItemInserted(adapterPos)
                    }
                }
            })
    }

    // fetch course list
    private fun fetchCourses(
        page: Int,
        reset: Boolean = false,
        tag: String? = "fetchList"
    ) {
        layout_active_courses_exception_list_view.visibility = View.GONE

        // Snapshot of the filters at call time; the success branch uses it for the badge and
        // writes it back to the field.
        val filterParams: SearchFilterParams? = filterParams
        snackbar?.let { if (it.isShown) it.dismiss() }
        mMyCoursesAdapter.setLoadingMore(true)
        mActiveCourseViewModel.getActiveCourses(
            userId,
            userCoursesType.name,
            page,
            10,
            this.filterParams
        ).observe(viewLifecycleOwner, Observer {
            hideProgressBar()
            mMyCoursesAdapter.setLoadingMore(false)
            // Stops the swipe spinner whatever the outcome.
            str_active_courses.let { if(it.isRefreshing) it.isRefreshing = false }
            rv_custom_loader.visibility = View.GONE
            if (it == null || it.isError) {
                // Reset loads keep the current list on screen and report the failure in a
                // snackbar; other loads show the exception layout.
                if (reset) {
                    swipeRefreshActive = true
                    snackbar = showSnackbar(active_courses_fragment_root, tag = tag)
                } else {
                    showApiException(layout_active_courses_exception_list_view, retryName = tag)

                }
            } else if (it.data?.status?.code != 1000) {
                if (reset) {
                    swipeRefreshActive = true
                    snackbar =
                        showSnackbar(
                            active_courses_fragment_root,
                            it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = tag
                        )
                } else
                    showApiException(
                        layout_active_courses_exception_list_view,
                        it.data?.status?.desc,
                        showHelpEmail = true,
                        retryName = tag
                    )
            } else {
                // The badge shows the response's numberOfElements, and only when the snapshot says
                // a filter is applied.
                updateFilterBadge(filterParams?.isFilterApplied, it.data?.responseObject?.numberOfElements)
                if (filterParams != this.filterParams) {
                    this.filterParams = filterParams
                }
                // Replaces the list instead of appending, so the list holds only page 0 and paging
                // restarts from there.
                courseList.clear()
                it.data?.responseObject?.content?.let { courses -> courseList.addAll(courses) }
                currentPage = 0
                updateLoadMoreState(courseList)
                refreshAdapter()
            }
        })
    }

    // handle snack bar click
    private fun handleSnackbarRetry(snackBar: Snackbar) {
        snackBar.dismiss()
        if (swipeRefreshActive) {
            str_active_courses.isRefreshing = true
            // swipeRefreshActive is true in this branch, so this is a reset load.
            fetchCourses(0, reset = swipeRefreshActive)
        } else {
            fetchCoursePage(++currentPage)
        }
    }

    // refresh/notify adapter
    private fun refreshAdapter() {
        // setCourses runs only once, when the adapter is first attached; later loads only notify it.
        if (courseCatalogueListView.adapter != null) {
            mMyCoursesAdapter.notifyDataSetChanged()
        } else {
            mMyCoursesAdapter.setCourses(courseList, userCoursesType)
            courseCatalogueListView.adapter = mMyCoursesAdapter
        }
    }

    // setup swipe refresh and listener
    private fun setupSwipeRefresh() {
        str_active_courses.let { it.setColorSchemeResources(R.color.colorAccent) }
        str_active_courses.let {
            it.setOnRefreshListener {
                // Notifies anything observing the activity-scoped flag that a refresh began.
                learnHomeViewModel.flag.postValue(true)
                layout_active_courses_exception_list_view.visibility = View.GONE
                // Reset load: on failure the current list stays and a snackbar offers a retry.
                fetchCourses(0, true)
            }
        }
    }

    // set up empty view
    private fun setupEmptyView() {
        val emptyIcon = layout_active_courses_empty_view.findViewById<ImageView>(R.id.emptyStateIcon)
        emptyIcon.setImageDrawable(
            ContextCompat.getDrawable(
                activity!!,
                R.drawable.ic_appraisal_empty
            )
        )
        val emptyMessage = layout_active_courses_empty_view.findViewById<TextView>(R.id.empty_tv)
        emptyMessage.text = getString(R.string.learn_active_courses_empty)
    }

    private fun resetFilters() {
        // Clears the category and skill selections and the applied flag; other fields carry over.
        filterParams = filterParams?.copy(categoryFilter = null, skillFilter = null, isFilterApplied = false, selectedSkillsApiResponse = null, selectedCategoryApiResponse = null)?.copy()
        logEvent(TAG, "Filter Clear All")
        showProgressBar()
        // Reset load, so a failure keeps the list visible and shows a snackbar.
        fetchCourses(page = 0, reset = true, tag = "fetchList")
    }

    // add on text change listener
    private fun setupSearchTextWatcher() {
        et_course_search.addOnTextChangedListener { text, _, _, _ ->
            mActiveCourseViewModel.searchQuery.postValue("$text")
            // The icon becomes a close button while there is text and a search icon otherwise.
            if (!text.isNullOrBlank()) clearSearchImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_close
                )
            )
            else clearSearchImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_search
                )
            )
        }
    }

    // search query handling
    private fun observeSearchQuery() {
        mActiveCourseViewModel.searchQuery.observe(viewLifecycleOwner, Observer {
            fetchCourses(page = 0, reset = false)
        })
    }

    // setup search event listener
    private fun setupSearchListeners() {
        clearSearchImageView.setOnClickListener {
            // Clearing the text fires the watcher, which posts an empty query and reloads the
            // list.
            if (!et_course_search.text.isNullOrBlank()) et_course_search.setText("")
        }
        clearAll.setOnClickListener { resetFilters() }
    }

    private fun updateFilterBadge(isFilterApplied:Boolean?,filterCount:Int?) {
        // A null flag counts as no filter applied, so the badge is hidden.
        if(isFilterApplied == true) {
            active_cr_layout_filter_count.visibility = View.VISIBLE
            active_cr_layout_filter_count.setFilterCount(filterCount)
        }else{
            active_cr_layout_filter_count.visibility = View.GONE
        }
    }
}
