/*
 * Shows a jobs list fragment under a toolbar and connects the two: toolbar sort and filter actions
 * call into the fragment, and the fragment's count and item-click callbacks update the toolbar or
 * open a detail screen. onCreate sets the layout first, because each setup step then looks up
 * views by id. Analytics events are logged on each resume and on each menu or item click.
 */
package com.elvavel.app.features.jobs.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.jobs.model.common.JobFilterParams
import com.elvavel.app.features.jobs.model.joblist.JobListContentItem
import com.elvavel.app.features.jobs.view.fragment.JobsFragment
import javax.inject.Inject

class JobsHomeActivity : BaseActivity(TAG) {

    @Inject lateinit var jobsFragment: JobsFragment

    companion object {

        private val TAG = JobsHomeActivity::class.java.simpleName
    }

    private fun setupJobsFragment() {
        val bundle = Bundle().apply {
            // The arguments are attached before addFragment below, so they are in place when the
            // fragment is added.
            putParcelable("FILTER_PARAM", JobFilterParams("POST"))
        }
        jobsFragment.arguments = bundle
        // Each count the fragment reports replaces the plain title set in setupToolbar with the
        // count-formatted title.
        jobsFragment.setTotalCountListener {
            findViewById<Toolbar>(R.id.toolbar).title =
                getString(R.string.title_jobs_home_with_count, it)
        }
        // The fragment is added under the "ActiveJobFragment" tag into the container from the
        // layout set in onCreate.
        UiExtensions.addFragment(this, jobsFragment, R.id.job_frag_container, "ActiveJobFragment", false)
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.title_jobs_home)
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_sort_filter)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_filter -> {
                    logEventWithExtras(
                        "jobs_action",
                        "filter_click",
                        "Jobs"
                    )
                    jobsFragment.openFilterScreen()
                }
                R.id.menu_sort -> {
                    logEventWithExtras(
                        "jobs_action",
                        "sort_click",
                        "Jobs"
                    )
                    jobsFragment.showSortDialog()
                }
            }
            // Returning true marks every menu click as handled, including ids other than filter
            // and sort.
            return@setOnMenuItemClickListener true
        }
    }

    private fun openJobDetail(item: JobListContentItem?) {
        val intent = Intent(this, JobDetailActivity::class.java)
        // The extra is put even when the id is null; the guard below decides whether the screen
        // opens.
        intent.putExtra("Id", item?.id)
        // A null item, a null id or a blank id such as "  " means no detail screen is started.
        if (!item?.id.isNullOrBlank()) {
            startActivity(intent)
        }
    }

    private fun setupJobItemListener() {
        // The content type passed by the fragment is not used; every click logs the same event.
        jobsFragment.setItemClickListener { contentType, item ->
            logEventWithExtras("jobs_action", "job_item_click", "Jobs")
            openJobDetail(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_jobs_home)
        setupToolbar()
        setupJobsFragment()
        setupJobItemListener()
        attachExpendableFab(findViewById<ExpendableFabView>(R.id.stickyNotesFab))
    }

    override fun onResume() {
        super.onResume()
        logEventWithExtras("open_jobs", null, "Jobs")
    }

    override fun getScreenName(): String {
        return "Jobs"
    }
}
