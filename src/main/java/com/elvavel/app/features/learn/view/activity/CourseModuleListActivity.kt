/*
 * Shows the modules of one course, passed in through the intent as a CourseModuleObject, in a
 * vertical list with swipe-to-refresh. Each load asks CourseModuleListViewModel for the module
 * list, using the user id from preferences and the course and instance ids, and observes the
 * LiveData it returns. A response with status code 1000 replaces moduleList and
 * lastVisitedModuleId and pushes both into the injected adapter. Any other outcome shows a
 * snackbar after a swipe refresh, or the error layout otherwise. Retries from those views come
 * back through the BaseActivity callbacks, and tapping a module opens CourseModuleDetailActivity.
 */
package com.elvavel.app.features.learn.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.learn.model.CourseModuleContent
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.learn.adapter.CourseModuleAdapter
import com.elvavel.app.di.factory2.CourseModuleListViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_course_module_list.*

class CourseModuleListActivity : BaseActivity("CourseModuleListActivity") {

    private var listPosition = 0
    private var snackbar: Snackbar? = null
    // Set to true when a swipe refresh fails; onSnackbarRetryWithTag reads it to decide whether
    // the retry runs as a swipe refresh.
    private var isRefreshError = false
    private lateinit var courseModuleListViewModel: CourseModuleListViewModel
    private var courseModuleObject: CourseModuleObject? = null

    @Inject

    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject

    lateinit var adapter: CourseModuleAdapter
    private var lastVisitedModuleId: Long? = null
    // Cleared and refilled on every successful load, so it always holds only the latest response;
    // openModuleDetail indexes into it by adapter position.
    private var moduleList: ArrayList<CourseModuleContent>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_course_module_list)
        // Must run before the other setup steps and before loadModules, because the course and
        // instance ids and the title come from courseModuleObject.
        readIntentExtras()
        initViewModel()
        setupToolbar()
        setupRecyclerView()
        setupSwipeRefresh()
        course_name.text = courseModuleObject?.courseName
    }

    override fun getScreenName(): String {
        return "Course Module list"
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the start on every resume, so coming back from a module detail screen
        // refreshes the list.
        loadModules(0)
    }

    override fun onEmptyRetryWithTag(tag: String?) {
        rv_module_custom_loader.visibility = View.VISIBLE
        loadModules(0, false, tag)
    }

    override fun onSnackbarRetryWithTag(tag: String?) {
        // Retries are handled only for these two tags and only when a snackbar has been created;
        // other tags are ignored.
        if (tag == "fetchList" || tag == "sortFilterList") {
            if (snackbar != null) {
                if (isRefreshError) {
                    logError("CourseModuleListActivity", "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                    course_module_sw.isRefreshing = true
                    loadModules(0, isRefreshError, tag)
                } else {
                    loadModules(0, false, tag)
                }
            }
        }
    }

    private fun loadModules(
        pageNo: Int,
        isSwipeToRefresh: Boolean = false,
        tag: String? = "fetchList"
    ) {
        adapter.setVisibleToUser(true)
        snackbar?.let { dismissSnackbar(it) }
        layout_course_module_list_exception_list_view.visibility = View.GONE
        if (isSwipeToRefresh) {
            logError("CourseModuleListActivity", "pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState)
        } else {
            logError("CourseModuleListActivity", "pageNo : $pageNo", "GetInitialData", lifecycle.currentState)
        }
        // If no course object came in the intent, both ids fall back to 0L and the request is
        // still sent.
        courseModuleListViewModel.getCourseModuleList(
            AppController.getInstance().preference.getLong("userId")
            , courseModuleObject?.courseId ?: 0L, courseModuleObject?.instanceId ?: 0L).observe(this, Observer { it ->
            rv_module_custom_loader.visibility = View.GONE
            // Stops the swipe spinner whichever way the load ended, so a failed refresh does not
            // leave it spinning.
            if (course_module_sw.isRefreshing) {
                course_module_sw.isRefreshing = false
            }
            adapter.setVisibleToUser(false)
            if (it != null && !it.isError) {
                val response = it.data
                // Only status code 1000 counts as success; a parsed response with any other code
                // goes to the error branches below with its status description.
                if (response?.status?.code == 1000) {
                    lastVisitedModuleId = it.data?.responseObject?.lastVisitedModuleId
                    moduleList?.clear()
                    it.data?.responseObject?.userModules?.content?.let { modules ->
                        moduleList?.addAll(modules)
                    }
                    listPosition = 0
                    updateLoadMoreState(moduleList)
                    updateAdapter()
                } else {
                    if (isSwipeToRefresh) {
                        isRefreshError = true
                        // A swipe refresh keeps the current list on screen and reports the failure
                        // in a snackbar; a missing description falls back to the generic message.
                        snackbar = makeSnackbar(
                            module_root_view,
                            message = it.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = tag
                        )
                    } else {
                        // Outside a swipe refresh the error layout is shown instead of a snackbar.
                        showErrorLayout(
                            layout_course_module_list_exception_list_view,
                            it.data?.status?.desc,
                            isServerError = true,
                            tag = tag
                        )

                    }
                }
            } else {
                // Reached when there is no result at all or the result is flagged isError; both
                // get the default message.
                if (isSwipeToRefresh) {
                    isRefreshError = true
                    snackbar = makeSnackbar(
                        module_root_view,
                        tag = tag
                    )
                } else {
                    showErrorLayout(layout_course_module_list_exception_list_view, tag = tag)

                }
            }
        })
    }

    private fun setupSwipeRefresh() {
        course_module_sw.setColorSchemeResources(R.color.colorAccent)
        course_module_sw.setOnRefreshListener {
            // Hides any earlier error layout before the refresh so it does not stay over the list.
            layout_course_module_list_exception_list_view.visibility = View.GONE
            loadModules(0, true)
        }
    }

    private fun setupRecyclerView() {
        course_module_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        setupEmptyView()
        // The empty view texts set in setupEmptyView are used when the list has no items.
        course_module_list.setEmptyStateToRecyclerView(layout_course_module_list_empty_view)
        course_module_list.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        adapter.setOnModuleClick { position ->
            if (position != -1) {
                openModuleDetail(position)
            }
        }
    }

    private fun readIntentExtras() {

        intent?.let {
            // If the extra is missing, courseModuleObject stays null and the null-safe fallbacks
            // further down apply.
            val moduleObject = it.getParcelableExtra<CourseModuleObject>("COURSE_MODULE_OBJECT")
            if (moduleObject != null) {
                this.courseModuleObject = moduleObject
            }
        }
    }

    private fun setupToolbar() {

        toolbar.setTitle(getString(R.string.learn_course_progress))
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    // Fewer than 10 modules means there is nothing more to load
    private fun updateLoadMoreState(list: List<CourseModuleContent>?) {

        adapter.setPrimary(false)
        // Null counts as size 0, so with 7 modules or no list setPrimary ends as true, and with 10
        // or more it stays false.
        if (list?.size ?: 0 < 10) {
            adapter.setPrimary(true)
        }
    }

    private fun openModuleDetail(position: Int) {
        // Builds a fresh object that takes the name and id from the tapped entry and the course
        // id, instance id and course name from this screen's object.
        var moduleObject = CourseModuleObject()
        moduleObject.moduleName = moduleList?.get(position)?.moduleName
        moduleObject.moduleId = moduleList?.get(position)?.courseModuleId
        moduleObject.instanceId = courseModuleObject?.instanceId
        moduleObject.courseId = courseModuleObject?.courseId
        moduleObject.courseName = courseModuleObject?.courseName
        val intent = Intent(this@CourseModuleListActivity, CourseModuleDetailActivity::class.java)
        intent.putExtra("COURSE_MODULE_OBJECT", moduleObject)
        // The whole current list is passed along with the selected module.
        intent.putParcelableArrayListExtra("COURSE_MODULE_DATA", moduleList)
        startActivity(intent)
    }

    private fun initViewModel() {
        courseModuleListViewModel = ViewModelProvider(this, viewModelFactory).get(
            CourseModuleListViewModel::class.java
        )
    }

    // Every call hands moduleList and lastVisitedModuleId to the adapter. The first call attaches
    // it and later calls notify it.
    private fun updateAdapter() {

        if (course_module_list.adapter != null) {
            adapter.setData(moduleList, lastVisitedModuleId)
            adapter.notifyDataSetChanged()
        } else {
            adapter.setData(moduleList, lastVisitedModuleId)
            course_module_list.adapter = adapter
        }
    }

    private fun setupEmptyView() {

        // Sets the text and image of the empty view registered in setupRecyclerView.
        empty_tv.text = resources.getString(R.string.huddle_list_empty)
        empty_iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_no_active_huddle))
    }
}
