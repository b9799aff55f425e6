/*
 * Shows the activity log of one task, given by the "taskID" intent extra, and pages through it.
 * The first page is fetched through ActivityLogViewModel and handed to a newly added
 * ActivityLogFragment in its arguments. Each later page is requested when the fragment fires its
 * pagination listener, and its items are appended to the fragment. currentPage is shared state: it
 * is bumped before each page request, stepped back when a request fails, and saved across
 * recreation. On recreation nothing is fetched; the listener is only reattached to the restored
 * fragment.
 */
package com.elvavel.app.base.view.activity

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.activitylogs.ActivityLogContentItem
import com.elvavel.app.base.view.fragment.ActivityLogFragment
import com.elvavel.app.base.viewmodel.ActivityLogViewModel
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_activity_log.*

class ActivityLogActivity : BaseActivity("ActivityLogActivity") {

    private lateinit var activityLogFragment: ActivityLogFragment
    private lateinit var activityLogViewModel: ActivityLogViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var taskId = 0L
    // Zero-based index of the last page requested. Page 0 comes from fetchActivityLogs and each
    // later page from loadActivityLogPage.
    private var currentPage = 0
    // Collects the items from the first-page fetch, and the whole list is passed to the fragment.
    private val activityLogItems: MutableList<ActivityLogContentItem> = mutableListOf()

    // Loads page currentPage, and the progress bar is hidden on any result. A null or errored
    // resource, or a missing content list, shows the empty layout. A status code other than 1000
    // shows that layout with the server's description as a server error.
    private fun fetchActivityLogs() {
        activityLogViewModel.getActivityLogs(taskId, currentPage).observe(this, Observer {
            progress_bar.visibility = View.GONE
            if (it != null && !it.isError) {
                if (it.data?.status?.code != 1000) {
                    showErrorLayout(layout_empty_activity_log, it.data?.status?.desc, isServerError = true)
                } else {
                    it.data?.activityLogResponseObject?.activityLogContentList?.let { list ->
                        activityLogItems.addAll(list.filterNotNull())
                        showActivityLogFragment(taskId, activityLogItems)
                    } ?: showErrorLayout(layout_empty_activity_log)
                }
            } else {
                showErrorLayout(layout_empty_activity_log)
            }
        })
    }

    // Puts the task id and the items into the fragment's arguments under "taskID" and "Activity
    // log" and adds the fragment to the container. It then wires pagination: with currentPage at
    // 0, the first load-more asks for page 1 and the next one for page 2.
    private fun showActivityLogFragment(
        taskId: Long,
        activityLogItems: List<ActivityLogContentItem>
    ) {
        activityLogFragment = ActivityLogFragment()
        val bundle = Bundle()
        bundle.putLong("taskID", taskId)
        bundle.putParcelableArrayList(
            "Activity log",
            activityLogItems as ArrayList<out Parcelable>
        )
        activityLogFragment.arguments = bundle
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.activity_log_fragment_container, activityLogFragment)
        fragmentTransaction.commit()
        activityLogFragment.setPaginationListener {
            ++currentPage
            loadActivityLogPage(currentPage)
        }
    }

    private fun loadActivityLogPage(pageNumber: Int) {
        // setHasMore(true) is called before the request, and setHasMore(false) runs as soon as any
        // result arrives.
        activityLogFragment.setHasMore(true)
        activityLogViewModel.getActivityLogs(taskId, pageNumber)
            .observe(this, Observer { resource ->
                activityLogFragment.setHasMore(false)
                if (resource != null && !resource.isError) {
                    if (resource.data?.status?.code != 1000) {
                        // step back so the next load-more asks for the same page again
                        currentPage--
                        activityLogFragment.showMessage(
                            resource.data?.status?.desc,
                            "actionActivityLogPagination",
                            true
                        )
                    } else activityLogFragment.appendItems(
                        resource.data?.activityLogResponseObject?.activityLogContentList?.filterNotNull()
                    )
                } else {
                    // The same step back happens for a null or errored resource. For example, a
                    // failed page 3 leaves currentPage at 2, so the retry asks for page 3 again.
                    currentPage--
                    activityLogFragment.showMessage(actionName = "actionActivityLogPagination")
                }
            })
    }

    // Shows the progress bar again and repeats the first-page fetch for the current taskId and
    // currentPage.
    override fun onEmptyRetry() {
        progress_bar.visibility = View.VISIBLE
        fetchActivityLogs()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory is set before the
        // ViewModelProvider below uses it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_log)
        val appBar = findViewById<View>(R.id.activity_log_app_bar)
        val toolbar = appBar.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_activity_log)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Falls back to 0 when the intent has no extras.
        taskId = intent?.extras?.getLong("taskID") ?: 0L
        activityLogViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ActivityLogViewModel::class.java)
        // On recreation the fetch is skipped. The fragment manager restores the
        // fragment added earlier, so fetching again would add a second copy on top.
        if (savedInstanceState != null) {
            // Paging goes on from the last page the restored fragment holds.
            currentPage = savedInstanceState.getInt("currentPage")
            (supportFragmentManager.findFragmentById(R.id.activity_log_fragment_container) as? ActivityLogFragment)?.let { fragment ->
                activityLogFragment = fragment
                // The listener is set again here because showActivityLogFragment, which normally
                // sets it, does not run on recreation.
                fragment.setPaginationListener {
                    ++currentPage
                    loadActivityLogPage(currentPage)
                }
            }
            return
        }
        fetchActivityLogs()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate only when the activity is recreated.
        outState.putInt("currentPage", currentPage)
    }

    override fun getScreenName(): String {
        return "App Logging Screen"
    }
}
