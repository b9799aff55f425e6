/*
 * Shows the course catalogue in two modes on one screen: a paged list of categories, each
 * previewing up to five of its courses, and a paged flat list of courses for search and filter
 * results. Blank search text drives category mode through loadCategoriesWithQuery. Non-blank text
 * or a returned filter drives search mode through loadSearchWithQuery; each of these first-page
 * loads clears its backing list on success and swaps which RecyclerView is visible. Adapter
 * load-more callbacks advance categoryPage or searchPage and append through loadCategories or
 * loadSearchResults, which roll the page back on failure. The view model must exist from onCreate
 * before onViewCreated wires the views, and filterParams is shared by every request and by the
 * filter screen opened with request code 2000.
 */
package com.elvavel.app.features.learn.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.util.sendEvent
import com.elvavel.app.base.util.onTextChange
import com.elvavel.app.customview.CustomFilterBar
import com.elvavel.app.features.learn.model.CourseCatalogueAdapterData
import com.elvavel.app.features.learn.model.CourseCatalogueCategoryResponseObject
import com.elvavel.app.features.learn.model.CourseCatalogueListContentItem
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.learn.model.SearchFilterParams
import com.elvavel.app.features.learn.view.activity.CourseDetailActivity
import com.elvavel.app.features.learn.view.activity.CourseFilterActivity
import com.elvavel.app.features.learn.view.activity.LearnCatalogueCategoryActivity
import com.elvavel.app.features.learn.adapter.CourseCategoryAdapter
import com.elvavel.app.features.learn.adapter.CourseCategoryListAdapter
import com.elvavel.app.di.factory2.CourseCatalogueViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

/**
 * Passes TAG to BaseFragment; the same TAG names the analytics events sent when a filter is
 * applied or cleared.
 */
class CourseCatalogueFragment : BaseFragment(TAG) {
    /**
     * Used by initViewModel, so it must be injected before onCreate runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Adapter for category mode; its listeners are set in setupCategoryList, and
     * refreshCategoryView attaches it to rv_course_list on the first successful load.
     */
    @Inject
    lateinit var mCourseCatalogueCategoryAdapter: CourseCategoryAdapter

    /**
     * Adapter for search mode, attached to rv_course_search_list by refreshSearchView on the first
     * successful search.
     */
    @Inject
    lateinit var mCourseCatalogueSearchAdapter: CourseCategoryListAdapter

    /**
     * Zero-based index of the last page requested in each mode. The load-more callbacks increment
     * it and a failed request decrements it, so the next attempt asks for the same page. Example:
     * categoryPage 2 becomes 3 for the request, and a failure brings it back to 2.
     */
    private var searchPage = 0
    private var categoryPage = 0
    private var isLoading = false

    /**
     * Last snackbar shown by a load; every load dismisses it first so an old error does not stay
     * over new results.
     */
    private var snackbar: Snackbar? = null

    /**
     * Read from preferences in onViewCreated and sent with every catalogue request.
     */
    private var userId = 0L
    private lateinit var courseCatalogueViewModel: CourseCatalogueViewModel

    /**
     * Backing list for category mode; loadCategoriesWithQuery clears it and loadCategories appends
     * to it page by page.
     */
    private val categoryList = ArrayList<CourseCatalogueAdapterData>()
    /**
     * Backing list for search mode; the indexes passed by the search adapter's callbacks point
     * into it.
     */
    private val courseList = ArrayList<CourseCatalogueListContentItem>()
    private lateinit var courseCatalogueListView: RecyclerView
    /**
     * Current filter for both modes; the filter screen's result replaces it, clearFilters resets
     * it, and openFilter hands it to the filter screen.
     */
    var filterParams = SearchFilterParams()


    /**
     * Scopes the view model to this fragment, so it outlives configuration changes for as long as
     * the fragment lives.
     */
    private fun initViewModel() {
        courseCatalogueViewModel =
            ViewModelProvider(
                this,
                viewModelFactory
            )[CourseCatalogueViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done here because observeSearchQuery and every loader read courseCatalogueViewModel once
        // the view exists.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_catalogue_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // userId must be set before the first load below, since every request sends it.
        userId = customPreference.getLong("userId")

        // The RecyclerViews and adapter callbacks are set up before anything can start a load.
        setupCategoryList()
        setupCourseList()
        observeSearchQuery()
        setupSearchText()
        setupClickListeners()
        setupSwipeRefresh()

        // Initial load starts in category mode at page 0.
        loadCategoriesWithQuery(0)

    }

    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_course_list).setColorSchemeResources(
            R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.str_course_list)
            .setOnRefreshListener {
                // Hides the empty view so it does not cover the reloaded list.
                requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
                loadCategoriesWithQuery(0, true)
            }
    }

    private fun setupClickListeners() {

        // One button is both the search icon and the clear button; clearing the text sends an
        // empty value to searchText, which switches back to category mode.
        requireView().findViewById<ImageView>(R.id.btn_search_clear).setOnClickListener {
            val query =
                requireView().findViewById<EditText>(R.id.et_course_search).text
            // Text is reset only when it is not blank, so the text watcher does not start another
            // load for nothing.
            if (!query.isNullOrBlank()) {
                requireView().findViewById<EditText>(R.id.et_course_search).setText("")
            }
        }

        requireView().findViewById<TextView>(R.id.tv_clear_filter).setOnClickListener {
            clearFilters()
        }
        // The text link and the filter bar's clear-all action both run clearFilters.
        requireView().findViewById<CustomFilterBar>(R.id.course_layout_filter_count).setClearAllButtonClickListener { clearFilters() }
    }

    private fun clearFilters() {
        // The copy arguments are positional, so their order must match the property order of
        // SearchFilterParams; the trailing copy() makes one more new instance.
        filterParams= filterParams.copy(
            null,
            null,
            false,
            null,
            null
        ).copy()
        sendEvent(TAG, "Filter Clear All")
        // loadCategoriesWithQuery's observer hides this progress bar again.
        showProgressBar()
        requireView().findViewById<CustomFilterBar>(R.id.course_layout_filter_count).visibility = View.GONE

        // After clearing, category mode reloads from page 0 even if search text remains.
        loadCategoriesWithQuery(0,true)
    }

    /**
     * Each change pushes the text to the view model, where observeSearchQuery picks a mode.
     */
    private fun setupSearchText() {
        requireView().findViewById<EditText>(R.id.et_course_search)
            .onTextChange { charSequence: CharSequence?, _: Int, _: Int, _: Int ->
                courseCatalogueViewModel.searchText.value = charSequence.toString()
                // Blank text shows the search icon; any other text shows the close icon that
                // clears the field.
                if (charSequence.isNullOrBlank()) requireView().findViewById<ImageView>(R.id.btn_search_clear)
                    .setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_search)) else {
                    requireView().findViewById<ImageView>(R.id.btn_search_clear)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_close
                            ))

                }
            }
    }

    private fun observeSearchQuery() {
        // Observed with the view lifecycle so the observer goes away with the view. Example:
        // typing "a" loads search page 0; deleting it back to blank loads categories page 0.
        courseCatalogueViewModel.searchText.observe(this.viewLifecycleOwner) { text ->
            if(text.isNullOrBlank())
                loadCategoriesWithQuery(0)
            else
                loadSearchWithQuery(0)
        }
    }

    private fun setupCategoryList() {
        // Kept in a field because refreshCategoryView checks whether this list already has an
        // adapter.
        courseCatalogueListView =
            requireView().findViewById<RecyclerView>(R.id.rv_course_list).apply {
                layoutManager =
                    LinearLayoutManager(requireActivity()).apply {
                        this.orientation =
                            LinearLayoutManager.VERTICAL
                    }
                // 8 dp is converted to pixels for the spacing between items.
                addItemDecoration(
                    SpacingItemDecoration(
                        helper.dpToPx(
                            requireActivity(), 8f
                        )
                            .toInt()
                    )
                )
            }
        setupEmptyView()
        // Three callbacks: load more, open a whole category by its index in categoryList, and open
        // one course by category index plus course index within that category.
        mCourseCatalogueCategoryAdapter.setListeners(
            {
                // The page advances before the request; loadCategories rolls it back on failure.
                categoryPage++
                loadCategories(categoryPage)
            },
            { position ->
                openCategory(position)
            },
            { position, itemPosition ->
                openCourseInCategory(position,itemPosition)
            }
        )
    }
    private fun setupCourseList() {
        val layoutManager =
            LinearLayoutManager(requireActivity()).apply {
                this.orientation = LinearLayoutManager.VERTICAL
            }

        requireView().findViewById<RecyclerView>(R.id.rv_course_search_list).apply {
            this.layoutManager = layoutManager
            addItemDecoration(
                SpacingItemDecoration(
                    helper.dpToPx(
                        requireActivity(), 8f
                    ).toInt()
                )
            )
        }
        setupEmptyView()
        // Two callbacks: load more, and open a course by its index in courseList.
        mCourseCatalogueSearchAdapter.setListeners(
            {
                // Same advance-then-rollback paging as in category mode.
                searchPage++
                loadSearchResults(searchPage)
            },
            { markPosition ->
                openCourseModule(markPosition)
            }
        )
    }



    /**
     * Loads the next page of categories together with the courses of each category
     */
    private fun loadCategories(page: Int) {
        // Appends rather than replaces: categoryList and the page counter are kept and only the
        // requested page is added. Any earlier error snackbar is dismissed first.
        snackbar?.let {
            if (it.isShownOrQueued) snackbar?.dismiss()
        }
        // The adapter stays marked as loading until the observer below clears the flag.
        mCourseCatalogueCategoryAdapter.setLoading(true)
        courseCatalogueViewModel.getCourseCatalogueCategories(
            userId,
            page,
            2 // This is the no of categories
        )
            .observe(
                this.viewLifecycleOwner
            ) {
                mCourseCatalogueCategoryAdapter.setLoading(false)
                // A null or error result rolls the page back, so the next load-more asks for the
                // same page.
                if (it == null || it.isError) {
                    categoryPage--
                    isLoading = false
                    snackbar = showSnackBar(
                        requireView().findViewById<LinearLayout>(
                            R.id.course_list_fragment_root
                        ),
                        getString(R.string.unable_to_load_data),
                        tag = "fetchList"
                    )
                    return@observe
                }
                // Code 1000 is handled as success; any other code shows the server's description
                // instead.
                when (it.data?.status?.code) {
                    1000 -> {

                        // tempCategoryList keeps the server order, while tempList fills in
                        // whatever order the per-category course responses arrive.
                        val tempCategoryList = ArrayList<CourseCatalogueCategoryResponseObject?>()
                        val tempList = ArrayList<CourseCatalogueAdapterData>()
                        val list = it.data?.responseObject?.content
                            list?.forEach { response ->
                                if (response != null) {
                                    tempCategoryList.add(response)
                                    // The category id is sent as a one-element category filter, so
                                    // each request returns only that category's courses; a null id
                                    // sends an empty list.
                                    val tempSkillList = ArrayList<Long>()
                                    response.id?.toLong()?.let { id ->
                                        tempSkillList.add(id)
                                    }
                                    // One request per category for its first page of five courses,
                                    // using the current skill filter.
                                    courseCatalogueViewModel.getCourseCatalogueList(
                                        userId,
                                        0,
                                        5, // This is the no of courses
                                        tempSkillList,
                                        filterParams.skillFilter
                                    )
                                        .observe(
                                            this
                                        ) { courseResponse ->
                                            val courseList = courseResponse?.data?.responseObject?.content
                                            // A totalElements above five means the category has
                                            // more courses than the preview shows. Example: 7
                                            // gives isViewMore true, 5 gives false, and a missing
                                            // value counts as 0.
                                            val courseItemSize = courseResponse?.data?.responseObject?.totalElements ?: 0
                                            tempList.add(
                                                    CourseCatalogueAdapterData(
                                                        courseCategoryModel = response,
                                                        courseDetailModel = courseList,
                                                        isViewMore = courseItemSize > 5
                                                    ))

                                            // All categories of this page have got their courses
                                            if (tempList.size == tempCategoryList.size) {
                                                // Reached once the page's last category has
                                                // answered; sorting by index in tempCategoryList
                                                // restores server order. Example: categories [A, B]
                                                // where B answers first give tempList [B, A], and
                                                // the sort appends [A, B].
                                                categoryList.addAll(tempList.sortedBy { tempCategoryList.indexOf(it.courseCategoryModel) })
                                                // The paging flag comes from the outer category
                                                // response, not from the course response.
                                                showCategories(it.data?.responseObject)


                                                mCourseCatalogueCategoryAdapter.notifyDataSetChanged()
                                            }

                                        }
                                }
                            }
                        }

                    else -> {
                        // Same rollback of the page as for a null or error result.
                        categoryPage--
                        isLoading = false
                        snackbar = showSnackBar(
                            requireView().findViewById<LinearLayout>(R.id.course_list_fragment_root),
                            it.data?.status?.desc,
                            isServerError = true,
                            tag = "fetchList"
                        )
                    }
                }
            }
    }

    /**
     * Loads the next page of the course search results
     */
    private fun loadSearchResults(page: Int) {
        // Appends the next page of five courses, using the current category and skill filters.
        snackbar?.let {
            if (it.isShownOrQueued) snackbar?.dismiss()
        }
        mCourseCatalogueSearchAdapter.setLoading(true)
        courseCatalogueViewModel.getCourseCatalogueList(
            userId,
            page,
            5, // This is the no of courses
            filterParams.categoryFilter,
            filterParams.skillFilter
        )
            .observe(
                this.viewLifecycleOwner
            ) {
                mCourseCatalogueSearchAdapter.setLoading(false)
                if (it == null || it.isError) {
                    // A failed page is rolled back so the next load-more retries it.
                    searchPage--
                    isLoading = false
                    snackbar = showSnackBar(
                        requireView().findViewById<LinearLayout>(
                            R.id.course_list_fragment_root
                        ),
                        getString(R.string.unable_to_load_data),
                        tag = "fetchList"
                    )
                    return@observe
                }
                when (it.data?.status?.code) {
                    1000 -> {
                        val list = it.data?.responseObject?.content
                        // New results are added after the existing ones in courseList; the notify
                        // below redraws the list.
                        list?.let { item ->
                            courseList.addAll(item)
                        }
                        showCourses(it.data?.responseObject)

                        mCourseCatalogueSearchAdapter.notifyDataSetChanged()
                    }
                    else -> {
                        // Same rollback of the page as for a null or error result.
                        searchPage--
                        isLoading = false
                        snackbar = showSnackBar(
                            requireView().findViewById<LinearLayout>(R.id.course_list_fragment_root),
                            it.data?.status?.desc,
                            isServerError = true,
                            tag = "fetchList"
                        )
                    }
                }
            }
    }

    /**
     * Sets the image and text of the shared empty view; both list setups call it.
     */
    private fun setupEmptyView() {
        requireView().findViewById<View>(R.id.layout_list_empty_view).apply {
            val imageView = this.findViewById<ImageView>(R.id.empty_iv)
            imageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_appraisal_empty))
            val txtSadDescription = this.findViewById<TextView>(R.id.empty_tv)
            txtSadDescription.text = getString(R.string.learn_active_courses_empty)
        }
    }

    private fun showCategories(response: CommonContentModelList<CourseCatalogueCategoryResponseObject>?) {
        // Clears the no-more-data flag first, then sets it only when the server marks this page as
        // the last one.
        mCourseCatalogueCategoryAdapter.setNoMoreData(false)
        if (response?.last == true)
            mCourseCatalogueCategoryAdapter.setNoMoreData(true)

    }

    private fun showCourses(response: CommonContentModelList<CourseCatalogueListContentItem>?) {

        // Same last-page rule as showCategories, applied to the search adapter.
        mCourseCatalogueSearchAdapter.setNoMoreData(false)
        if (response?.last == true)
            mCourseCatalogueSearchAdapter.setNoMoreData(true)
    }

    /**
     *  Opens the screen with all courses of the selected category
     */
    private fun openCategory(position: Int) {
        // Sends the category model of the chosen row under LEARN_COURSE_CATEGORY; position must be
        // a valid index into categoryList.
        val intent = Intent(requireActivity(), LearnCatalogueCategoryActivity::class.java)
        val resObject = categoryList[position]
        intent.putExtra(
            "LEARN_COURSE_CATEGORY",
            resObject?.courseCategoryModel
        )
        startActivity(intent)
    }

    private fun openCourseModule(position: Int) {
        // Builds the detail key from the course and instance ids of courseList[position]; the
        // extra boolean marks the launch as coming from the catalogue.
        val courseModuleObject = CourseModuleObject()
        courseModuleObject.courseId = courseList[position]?.courseId
        courseModuleObject.instanceId = courseList[position]?.courseInstanceId

        val intent = Intent(requireActivity(), CourseDetailActivity::class.java)
        intent.putExtra(
            "COURSE_MODULE_OBJECT",
            courseModuleObject
        )
        intent.putExtra(
            "IS_FROM_COURSE_CATALOGUE",
            true
        )

        startActivity(intent)

    }

    private fun openCourseInCategory(position: Int,childPosition: Int) {
        val courseModuleObject = CourseModuleObject()
        // position picks the category row and childPosition the course in that row's preview list;
        // a null preview list leaves both ids null.
        courseModuleObject.courseId =
            categoryList[position]?.courseDetailModel?.get(childPosition)?.courseId
        courseModuleObject.instanceId =
            categoryList[position]?.courseDetailModel?.get(childPosition)?.courseInstanceId
        // Same extras as openCourseModule.
        val intent = Intent(requireActivity(), CourseDetailActivity::class.java)
        intent.putExtra(
            "COURSE_MODULE_OBJECT",
            courseModuleObject
        )
        intent.putExtra(
            "IS_FROM_COURSE_CATALOGUE",
            true
        )

        startActivity(intent)
    }

    fun updateView() {}


    @SuppressLint("NotifyDataSetChanged")
    private fun refreshCategoryView() {
        // The first call attaches the adapter with categoryList; later calls only notify, which
        // relies on categoryList being changed in place.
        if(courseCatalogueListView.adapter != null ){
            mCourseCatalogueCategoryAdapter.notifyDataSetChanged()
        }else{
            mCourseCatalogueCategoryAdapter.setCategories(categoryList)
            courseCatalogueListView.adapter = mCourseCatalogueCategoryAdapter
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshSearchView() {
        // Same attach-once-then-notify pattern as refreshCategoryView, using courseList.
        if(requireView().findViewById<RecyclerView>(R.id.rv_course_search_list).adapter != null ){
            mCourseCatalogueSearchAdapter.notifyDataSetChanged()
        }else{
            mCourseCatalogueSearchAdapter.setCourses(courseList)
            requireView().findViewById<RecyclerView>(R.id.rv_course_search_list).adapter = mCourseCatalogueSearchAdapter
        }
    }

    /**
     * Rebuilds category mode from the given page; every call site passes 0. It hides the exception
     * view and dismisses any snackbar before requesting two categories.
     */
    private fun loadCategoriesWithQuery(page: Int, isFromSwipeRefresh: Boolean = false,fetchList: String = "fetchList") {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        snackbar?.let {
            if (it.isShownOrQueued) snackbar?.dismiss()
        }
        mCourseCatalogueCategoryAdapter.setLoading(true)

        courseCatalogueViewModel.getCourseCatalogueCategories(
            userId,
            page,
            2 // This is the no of categories
        )
            .observe(
                this.viewLifecycleOwner
            ) {
                // Every response, success or not, ends the progress bar, the pull-to-refresh
                // spinner and the retry loader.
                hideProgressBar()
                mCourseCatalogueCategoryAdapter.setLoading(false)
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.str_course_list).isRefreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.str_course_list).isRefreshing =
                        false
                }
                requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE

                // On failure categoryList keeps its old rows and a snackbar tagged with fetchList
                // is shown.
                if (it == null || it.isError) {
                    snackbar = showSnackBar(
                        requireView().findViewById<LinearLayout>(R.id.course_list_fragment_root),
                        tag = fetchList
                    )
                    return@observe
                }
                when (it.data?.status?.code) {
                    1000 -> {
                        // Cleared and notified at once so the old rows vanish while the
                        // per-category course requests run.
                        categoryList.clear()
                        mCourseCatalogueCategoryAdapter.notifyDataSetChanged()
                        // Paging restarts, so the next load-more asks for page 1.
                        categoryPage = 0
                        val tempCategoryList = ArrayList<CourseCatalogueCategoryResponseObject?>()
                        val tempList = ArrayList<CourseCatalogueAdapterData>()
                        val list = it.data?.responseObject?.content
                        list?.forEach { response ->
                            if (response != null) {
                                tempCategoryList.add(response)
                                val tempSkillList = ArrayList<Long>()
                                response.id?.toLong()?.let { id ->
                                    tempSkillList.add(id)
                                }
                                courseCatalogueViewModel.getCourseCatalogueList(
                                    userId,
                                    0,
                                    5, // This is the no of courses
                                    tempSkillList,
                                    filterParams.skillFilter
                                ).observe(
                                    this
                                ) { courseResponse ->
                                    val courseList = courseResponse?.data?.responseObject?.content
                                    val courseItemSize = courseResponse?.data?.responseObject?.totalElements ?: 0
                                    tempList.add(
                                        CourseCatalogueAdapterData(
                                            courseCategoryModel = response,
                                            courseDetailModel = courseList,
                                            isViewMore = courseItemSize > 5
                                        ))

                                    // All categories have got their courses
                                    if (tempList.size == tempCategoryList.size) {
                                        // Same ordered append as in loadCategories; the adapter is
                                        // then attached or notified and category mode is made
                                        // visible.
                                        categoryList.addAll(tempList.sortedBy { tempCategoryList.indexOf(it.courseCategoryModel) })
                                        showCategories(it.data?.responseObject)
                                        refreshCategoryView()

                                        // Category mode hides the search list and shows the
                                        // category list.
                                        requireView().findViewById<RecyclerView>(R.id.rv_course_search_list).visibility = View.GONE
                                        requireView().findViewById<RecyclerView>(R.id.rv_course_list).visibility = View.VISIBLE
                                    }

                                }
                            }
                        }
                    }
                    else -> {
                        snackbar = showSnackBar(
                            requireView().findViewById<LinearLayout>(R.id.active_courses_fragment_root),
                            it.data?.status?.desc
                                ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = fetchList
                        )
                    }
                }
            }
    }

    /**
     * Rebuilds search mode with the first page of five courses filtered by filterParams.
     */
    private fun loadSearchWithQuery(page: Int, isFromSwipeRefresh: Boolean = false,fetchList: String = "fetchList") {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        // Snapshot of the filter at request time, compared with filterParams when the response
        // arrives.
        val filter = filterParams
        snackbar?.let {
            if (it.isShownOrQueued) snackbar?.dismiss()
        }
        mCourseCatalogueSearchAdapter.setLoading(true)
        courseCatalogueViewModel.getCourseCatalogueList(
            userId,
            page,
            5, // This is the no of courses
            filterParams.categoryFilter,
            filterParams.skillFilter
        )
            .observe(
                this.viewLifecycleOwner
            ) {
                hideProgressBar()
                mCourseCatalogueSearchAdapter.setLoading(false)

                if (requireView().findViewById<SwipeRefreshLayout>(R.id.str_course_list).isRefreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.str_course_list).isRefreshing =
                        false
                }
                requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE

                // On failure the old courseList is kept and a snackbar tagged with fetchList is
                // shown.
                if (it == null || it.isError) {
                    snackbar = showSnackBar(
                        requireView().findViewById<LinearLayout>(R.id.course_list_fragment_root),
                        tag = fetchList
                    )
                    return@observe
                }
                when (it.data?.status?.code) {
                    1000 -> {
                        // The filter bar shows this page's numberOfElements, and only when the
                        // snapshot had a filter applied.
                        updateFilterCount(filter.isFilterApplied, it.data?.responseObject?.numberOfElements)
                        // Setting filterParams back to the snapshot keeps the stored filter in
                        // step with the results now shown.
                        if(filter!=filterParams){
                            // filterParams has been changed meanwhile
                            filterParams = filter
                        }
                        // Page 0 replaces earlier results and resets paging.
                        courseList.clear()
                        searchPage = 0
                        val list = it.data?.responseObject?.content
                        list?.let { item ->
                            courseList.addAll(item)
                        }
                        showCourses(it.data?.responseObject)
                        refreshSearchView()

                        // Search mode shows the search list and hides the category list.
                        requireView().findViewById<RecyclerView>(R.id.rv_course_search_list).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_course_list).visibility = View.GONE
                    }

                    else -> {
                        snackbar = showSnackBar(
                            requireView().findViewById<LinearLayout>(R.id.active_courses_fragment_root),
                            it.data?.status?.desc
                                ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = fetchList
                        )
                    }

                }
            }
    }

    override fun onRetry() {
        // Shows the full-screen loader, which the load's observer hides again, and restarts
        // category mode at page 0.
        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        loadCategoriesWithQuery(0, false)
    }

    override fun onSnackRetry() {
        super.onSnackRetry()
    }


    private fun updateFilterCount(isFilterApplied: Boolean?, filterCount: Int?) {
        // A null or false flag hides the bar; filterCount is passed on as given, null included.
        if (isFilterApplied == true) {
            requireView().findViewById<CustomFilterBar>(R.id.course_layout_filter_count).let { view ->
                view.isVisible = true
                view.setFilterCount(filterCount)
            }
        } else {
            requireView().findViewById<CustomFilterBar>(R.id.course_layout_filter_count).isVisible =
                false
        }
    }

    fun openFilter() {
        // The current filter is passed along so the filter screen can start from it.
        val intent = Intent(requireActivity(), CourseFilterActivity::class.java)
        intent.putExtra(
            "FILTER_PARAM",
            filterParams
        )
        // Request code 2000 must match the check in onActivityResult.
        startActivityForResult(
            intent,
            2000
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 2000 that carries a SearchFilterParams under FILTER_PARAM
        // is used; any other result leaves filterParams unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            data?.let { searchIntent ->
                searchIntent.extras?.let { bundle ->
                    val searchParams =
                        bundle.getParcelable<SearchFilterParams>(
                            "FILTER_PARAM"
                        )
                    searchParams?.let { params ->
                        showProgressBar()
                        filterParams = params
                        sendEvent(
                            TAG, "Filter Applied"
                        )
                        // A new filter always loads search mode from page 0, whatever the search
                        // text.
                        loadSearchWithQuery(0)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * The simple class name serves as the tag.
         */
        private val TAG: String = CourseCatalogueFragment::class.java.simpleName
    }
}
