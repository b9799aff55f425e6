/*
 * Shows a paged list of catalogue courses for the category passed in the intent, narrowed by skill
 * filters and a search box. onCreate reads the category into filterParams, creates the view model,
 * wires the toolbar, list, search and swipe refresh, then runs a first full reload. fetchList
 * replaces the contents of courseList and resets page, while fetchPage, started by the adapter's
 * load-more callback, appends the next page. Both ask the view model for pages of 10 using userId,
 * category and skill filters. They share courseList with the adapter, plus the page counter,
 * listGeneration and isLoading. The filter screen hands new filters back through onActivityResult
 * under request code 2000.
 */
package com.elvavel.app.features.learn.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.util.onTextChange
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.features.learn.model.CourseCatalogueCategoryResponseObject
import com.elvavel.app.features.learn.model.CourseCatalogueListContentItem
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.learn.model.SearchFilterParams
import com.elvavel.app.features.learn.adapter.CourseCategoryListAdapter
import com.elvavel.app.di.factory2.CourseCatalogueListViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_learn_catalogue_category.*

class LearnCatalogueCategoryActivity : BaseActivity(TAG) {

    // TAG is passed to BaseActivity and is also the receiver of the logEvent calls for filter
    // actions.
    companion object {
        private val TAG: String = LearnCatalogueCategoryActivity::class.java.simpleName
    }

    // Read by initViewModel, so it must be injected before onCreate reaches that call.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // updateCourseList hands this adapter the courseList object itself, so later edits to
    // courseList reach the screen through notify calls alone.
    @Inject
    lateinit var mCourseCatalogueSearchAdapter : CourseCategoryListAdapter

    private lateinit var mLearnCatalogueCategoryActivityViewModel: CourseCatalogueListViewModel
    // Null when the intent lacks the extra; then the toolbar keeps its default title and no
    // category filter is set.
    private var categoryObject: CourseCatalogueCategoryResponseObject? = null;
    // The same list object lives for the whole activity: reloads clear and refill it in place, and
    // fetchPage appends to it.
    private val courseList: MutableList<CourseCatalogueListContentItem?> = ArrayList()
    // Read from baseCustomPreference in onCreate and sent with every list request.
    private var userId: Long = 0
    // Index of the last page requested. Reloads reset it to 0, load-more raises it before
    // fetching, and a failed page lowers it again. Example: pages 0 and 1 are shown and page is 1;
    // load-more sets 2; a failure returns it to 1; the snackbar retry sets 2 again.
    private var  page : Int = 0

    // Incremented on every full reload, so next-page results requested before it are dropped
    private var listGeneration = 0

    // true when the last failed request was a full reload rather than a next page
    private var isLoading = false

    // Dismissed at the start of each fetch; onSnackbarRetryWithTag does nothing while it is null.
    private var snackbar: Snackbar? = null

    // Sent whole to the filter screen and replaced by the filters it returns.
    var filterParams: SearchFilterParams = SearchFilterParams()


    // The position from the adapter's click callback indexes courseList directly, so adapter rows
    // must match list order.
    private fun openCourseDetail(position : Int){
        val courseModuleObject : CourseModuleObject = CourseModuleObject()
        courseModuleObject.courseId = courseList[position]?.courseId
        courseModuleObject.instanceId = courseList[position]?.courseInstanceId

        val intent: Intent = Intent(this, CourseDetailActivity::class.java).apply {
            putExtra("COURSE_MODULE_OBJECT", courseModuleObject)
            putExtra("IS_FROM_COURSE_CATALOGUE", true)
        }
        startActivity(intent)
    }

    private fun showEmptyState() {
        val emptyStateView = layout_list_empty_view
        emptyStateView.findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_appraisal_empty))
        emptyStateView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.learn_active_courses_empty)
    }

    // The first call attaches the adapter with the shared list; later calls only notify, because
    // the adapter already holds that list.
    private fun updateCourseList() {
        if (rv_course_list.adapter != null) {
            mCourseCatalogueSearchAdapter.notifyDataSetChanged()
        } else {
            mCourseCatalogueSearchAdapter.setCourses(courseList)
            rv_course_list.adapter = mCourseCatalogueSearchAdapter
        }
    }

    // A null hasFilter counts as no filter, so the count badge is hidden.
    private fun updateFilterCount(hasFilter: Boolean?, count: Int?) {
        if (hasFilter == true) {
            course_activity_layout_filter_count.visibility = View. VISIBLE
            course_activity_layout_filter_count.setFilterCount(count)
        } else {
            course_activity_layout_filter_count.visibility = View. GONE
        }
    }

    // Loads the given page and appends it to the list
    private fun fetchPage(page: Int) {
        snackbar?.let {
            if (it.isShown) {
                it.dismiss()
            }
        }
        mCourseCatalogueSearchAdapter.setLoading(true)

        // The generation is captured here so the observer can drop this result if a reload started
        // later. Example: 3 is captured, a swipe refresh raises listGeneration to 4, and the late
        // page result returns early without touching the list.
        val generation = listGeneration
        mLearnCatalogueCategoryActivityViewModel.getCourseCatalogueList(userId,page,10,filterParams.categoryFilter,filterParams.skillFilter).observe(
            this,
            Observer { result ->
                if (generation != listGeneration) return@Observer
                mCourseCatalogueSearchAdapter.setLoading(false)
                if (result != null && !result.isError) {
                    val response = result.data
                    if (response?.status?.code == 1000) {

                        // The item count taken before appending is the start position for the
                        // inserted range.
                        val size = mCourseCatalogueSearchAdapter.itemCount
                        response?.responseObject?.content?.let { courses -> courseList.addAll(courses) }

                        updateLoadMoreState(response?.responseObject)
                        val dataCount = response?.responseObject?.content?.size ?: 0
                        if (dataCount > 0) {
                            mCourseCatalogueSearchAdapter.notifyItemRangeInserted(size, dataCount)
                        } else {
                            mCourseCatalogueSearchAdapter.notifyItemRemoved(size)
                        }
                    } else {
                        // Undo the increment made before the request so a retry asks for the same
                        // page; isLoading false sends the snackbar retry to fetchPage.
                        this.page -= 1
                        isLoading = false
                        snackbar = this.makeSnackbar(
                            course_list_fragment_root,
                            response?.status?.desc,
                            tag = "fetchList"
                        )
                    }
                } else {
                    this.page -= 1
                    isLoading = false
                    snackbar = this.makeSnackbar(
                        course_list_fragment_root,
                        getString(R.string.unable_to_load_data),
                        tag = "fetchList"
                    )
                }
            })
    }

    private fun readCategoryFromIntent() {
        categoryObject = intent?.getParcelableExtra<CourseCatalogueCategoryResponseObject>("LEARN_COURSE_CATEGORY")
        // The category id becomes the only entry of the category filter.
        categoryObject?.id?.toLong()?.let {
            filterParams.categoryFilter = arrayListOf(it)
        }
    }

    // Reloads the list from the first page with the current filters
    private fun fetchList(page: Int, showLoading: Boolean = false, tag: String? = "fetchList") {
        // Raising the generation makes observers of pending fetchPage calls ignore their results.
        listGeneration += 1
         layout_list_exception_view.visibility = View. GONE
        // Filters are taken at request time so the badge count reflects the filters this request
        // used.
        val currentFilterParams = filterParams
        rv_custom_loader.visibility = View.VISIBLE
        snackbar?.let {
            if (it.isShown) {
                it.dismiss()
            }
        }
        mCourseCatalogueSearchAdapter.setLoading(true)

        mLearnCatalogueCategoryActivityViewModel.getCourseCatalogueList(userId,page,10,filterParams.categoryFilter,filterParams.skillFilter).observe(
            this,
            Observer { result ->
                hideLoading()
                mCourseCatalogueSearchAdapter.setLoading(false)
                str_list.takeIf { it.isRefreshing }?.let {
                    it.isRefreshing = false
                }
                rv_custom_loader.visibility = View.GONE
                if (result != null && !result.isError) {
                    val response = result.data
                    if (response?.status?.code == 1000) {
                        updateFilterCount(currentFilterParams?.isFilterApplied, response?.responseObject?.numberOfElements)
                        if (currentFilterParams != filterParams) {
                            filterParams = currentFilterParams
                        }
                        // Clearing and refilling in place keeps the adapter's reference to
                        // courseList valid.
                        courseList.clear()

                        // Every caller in this file reloads from page 0, so 0 is the only page now
                        // loaded.
                        this.page = 0
                        response?.responseObject?.content?.let { courses -> courseList.addAll(courses) }
                        updateLoadMoreState(response?.responseObject)
                        updateCourseList()
                    } else {
                        // With showLoading, a failure keeps the current list and shows a snackbar,
                        // and isLoading true makes its retry a full reload. Without it, the error
                        // layout covers the list.
                        if (showLoading){
                            isLoading = true
                            snackbar = this.makeSnackbar(
                                course_list_fragment_root,
                                response?.status?.desc ?: getString(R.string.something_went_wrong),
                                tag = tag
                            )
                        }else{
                            showErrorLayout(layout_list_exception_view, response?.status?.desc, isServerError = true,tag = tag)
                        }

                    }
                } else {
                    if (showLoading){
                        isLoading = true
                        snackbar = this.makeSnackbar(
                            course_list_fragment_root,
                            tag = tag
                        )
                    }else{
                        showErrorLayout(layout_list_exception_view, tag = tag)
                    }

                }
            })
    }

    private fun initViewModel() {
        mLearnCatalogueCategoryActivityViewModel = ViewModelProvider(this, viewModelFactory)
            .get(CourseCatalogueListViewModel::class.java)

    }


    private fun clearAllFilters() {
        // The positional copy keeps the first component and sets the next three to null, false and
        // null. The reload then reports failures by snackbar.
        filterParams =
            filterParams.copy(
                filterParams.component1(), null, false, null
            ).copy()
        TAG.logEvent("Filter Clear All")
        resetCustomView()
        fetchList(0,true,"fetchList")
    }

    private fun setupSwipeRefresh() {
        str_list.setColorSchemeResources(R.color.colorAccent)
        str_list.setOnRefreshListener {
            layout_list_exception_view.visibility = View.GONE
            fetchList(0, true)
        }
    }

    private fun setupClickListeners() {
        iv_clear_search.setOnClickListener {
            // Clearing the text fires onTextChange, which posts an empty search and so triggers a
            // reload.
            if (!et_course_search.text.isNullOrBlank())
                et_course_search.setText("")
        }

        tv_clear_all.setOnClickListener {
            clearAllFilters()
        }
    }

    private fun setupSearch() {
        et_course_search.onTextChange { s, start, end, count ->
            mLearnCatalogueCategoryActivityViewModel.searchText.postValue(s.toString())
            if (s.isNullOrBlank()) {
                iv_clear_search.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_search
                    )
                )
            } else {
                iv_clear_search.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_close
                    )
                )
            }
        }
    }

    private fun observeSearchQuery() {
        mLearnCatalogueCategoryActivityViewModel.searchText.observe(this, Observer {
            fetchList(0, true)
        })
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL;
        rv_course_list.layoutManager = layoutManager
        // 8 dp spacing between rows, converted to pixels.
        rv_course_list.addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(
                    this,
                    8.0f
                ).toInt())
        )

        this.showEmptyState()
        rv_course_list.setEmptyStateToRecyclerView(layout_list_empty_view)
        // The first lambda is load-more, which advances page before fetching; the second receives
        // the clicked position.
        mCourseCatalogueSearchAdapter.setListeners({
            page += 1
            fetchPage(page)
        }, {
            this.openCourseDetail(it)
        })


    }

    private fun setupToolbar() {
        categoryObject?.courseCategory?.let {
            toolbar.title = it
        }
        toolbar.inflateMenu(R.menu.menu_sort_filter);
        val menu = toolbar.menu
        // Only the filter item stays visible, so it is the only item the click listener handles.
        menu?.findItem(R.id.menu_sort)?.isVisible = false
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_filter -> {
                    openFilter()
                }
            }
            // Returning true marks every menu click as handled, even an unmatched id.
            true
        }
    }

    private fun updateLoadMoreState(response: CommonContentModelList<CourseCatalogueListContentItem>?) {
        // The flag ends equal to response.last, and is false when the response or last is null.
        mCourseCatalogueSearchAdapter.setNoMoreData(false)
        if (response?.last == true) {
            mCourseCatalogueSearchAdapter.setNoMoreData(true)
        }
    }

    fun openFilter() {
       val intent: Intent= Intent(this, CourseFilterActivity::class.java).apply {
           putExtra("FILTER_PARAM", filterParams)
       }
        // The category is fixed by the intent, so the filter screen hides its category section.
        intent.putExtra("SHOW_COURSE_CATEGORY_FILTER", false)
        // Request code 2000 is matched in onActivityResult.
        startActivityForResult(intent, 2000)
    }

    override fun onEmptyRetryWithTag(tag: String?) {
        // Retry from the error layout reloads with showLoading false, so another failure shows the
        // error layout again.
        rv_custom_loader.visibility = View.VISIBLE
        fetchList(0, tag = tag)
    }

    override fun onSnackbarRetryWithTag(tag: String?) {
        snackbar?.let {
            // isLoading true means the last failure was a reload; otherwise page is raised again
            // to retry the page that failed.
            if (isLoading) {
                str_list.isRefreshing = true
                fetchList(0, true,tag)
            } else {
                page+=1
                fetchPage(page)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or a missing FILTER_PARAM extra leaves the current filters and list
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2000 -> {
                    data?.extras?.getParcelable<SearchFilterParams>("FILTER_PARAM")?.let {
                        val filterParams = it
                        // The custom view is reset before the filters are swapped; the reload then
                        // shows the error layout on failure.
                        this.resetCustomView()
                        this.filterParams = filterParams
                        TAG.logEvent("Filter Applied")
                        fetchList(0)
                    }


                }
            }
        }
    }

    override fun getScreenName(): String {
        // The screen name is always an empty string.
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_learn_catalogue_category)
        userId = baseCustomPreference.getLong("userId")
        // Must come before setupToolbar, which reads categoryObject for the title, and before
        // the first fetch, which uses the category filter.
        readCategoryFromIntent();
        initViewModel()

        setupToolbar()
        setupRecyclerView()
        observeSearchQuery()
        setupSearch()
        setupClickListeners()
        setupSwipeRefresh()

        // On failure, the first load shows the full error layout rather than a snackbar.
        fetchList(0, false)
    }
}
