/*
 * Hosts the complaint wall: a tabbed ViewPager whose two pages, the open and closed complaint
 * fragments, come from the injected pager adapter. Row actions raised in either fragment come back
 * here through callbacks bound in onCreate. Status changes and deletes go through the ViewModel
 * and are observed here. Comment and detail taps start child activities for a result. The tapped
 * row's index is stored in commentPosition or updatePosition so onActivityResult can apply the
 * returned data to that row of the visible tab.
 */
package com.elvavel.app.features.complaints.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.util.logApiCall
import com.elvavel.app.customview.CustomViewPager
import com.elvavel.app.features.complaints.model.ComplaintsUpdateRequestToList
import com.elvavel.app.complaints.adapter.ComplaintWallPagerAdapter
import com.elvavel.app.features.complaints.view.dialogfragment.ComplaintCreateDialogFragment
import com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment
import com.elvavel.app.features.complaints.viewmodel.ComplaintStatusViewModel as ComplaintHomeViewModel
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

/**
 * TAG from the companion object is handed to BaseActivity and reused as the tag for every
 * logApiCall in this class.
 */
class ComplaintWallActivity : BaseActivity(ComplaintWallActivity.TAG) {

    @Inject
    lateinit var androidInjector: PreferenceStore<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned only in initLogoutViewModel during onCreate; a status or delete callback that ran
     * before that would hit an uninitialized lateinit.
     */
    private lateinit var mComplaintHomeViewModel: ComplaintHomeViewModel
    // Track which index is being updated/commented on
    private var commentPosition: Int? = null
    /**
     * Holds the row index of the last detail tap and is read only by the 1016 result branch; while
     * it is still null, that branch skips every position-based change.
     */
    private var updatePosition: Int? = null
    @Inject
    lateinit var mComplaintFragmentPagerAdapter: ComplaintWallPagerAdapter

    /**
     * A new dialog replaces this field on each showCreateComplaintDialog call, so it always refers
     * to the most recently shown dialog.
     */
    lateinit var createComplaintDialogFragment: ComplaintCreateDialogFragment
    /**
     * Must run before the bind calls in onCreate, because every bound handler reaches the
     * ViewModel through mComplaintHomeViewModel; the provider is scoped to this activity, so the
     * same ViewModel comes back across recreation.
     */
    private fun initLogoutViewModel() {

        mComplaintHomeViewModel =
            ViewModelProvider(this, viewModelFactory).get(ComplaintHomeViewModel::class.java)

    }
        override fun getScreenName(): String = "Suggestion Home"

    /**
     * The layout is set first because setupToolbar, setupViewPager and getCurrentFragment all look
     * up views in it; the listeners go on the adapter's fragment instances, not on views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.layout_complaint_home)
        initLogoutViewModel()
        setupToolbar()
        setupViewPager()

        // Attach cross-fragment callbacks
        bindStatusListeners()
        bindDeleteListeners()
        bindCommentListeners()
        bindDetailListeners()
        bindRefreshListeners()

        attachExpendableFab(findViewById<ExpendableFabView>(R.id.sticky_notes_fab))

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the comment, detail or create screens logs the
        // event again.
        logEventWithExtras("opened_suggestion_home", null, "Suggestion")
    }

    /**
     * Central method for status change across all fragments.
     * - Performs the API call
     * - On status code 1000: removes item at [position] and reloads both tabs
     * - Otherwise: shows the status snackbar
     */
    private fun updateComplaintStatus(complaintId: Long, position: Int, status: String) {
        resetCustomView()
        logApiCall(TAG, "Complaint Wall ComplaintId: $complaintId, Update status api call $status", state = lifecycle.currentState)
        // Observed with this activity as lifecycle owner, so the result is delivered only while
        // the activity is started and the observer is dropped when it is destroyed.
        mComplaintHomeViewModel.updateComplaintStatus(complaintId, status)
            .observe(this, Observer { response ->
                hideLoading()
                logApiCall(TAG, "Complaint Wall ComplaintId: $complaintId Update status api Call : $status", "statusCode: ${response?.data?.status?.code} ", lifecycle.currentState)
                // Only a non-null response carrying status code 1000 drops the row and reloads.
                // Any other code shows the server's desc. A null response, or one whose isError
                // is true, shows the default status snackbar.
                if (response != null && !response.isError) {
                    if (response.data?.status?.code == 1000) {
                        // The position is an index into the visible tab's list, because
                        // refreshAfterStatusChange resolves its adapter through
                        // getCurrentFragment.
                        refreshAfterStatusChange(position)
                    } else {
                        getCurrentFragment().showStatusSnackbar(response.data?.status?.desc, true)
                    }
                } else {
                    getCurrentFragment().showStatusSnackbar()
                }
            })
    }

    // === Callback bindings to each fragment ===
    private fun bindStatusListeners() {
        // Both tabs feed the same handler. The handler does not know which tab raised the call and
        // acts on whichever tab is selected when the response arrives.
        mComplaintFragmentPagerAdapter.getOpenComplaintWallFragment()
            .setComplaintStatusUpdateListener { complaintId, position, status ->
                updateComplaintStatus(complaintId, position, status)
            }
        mComplaintFragmentPagerAdapter.getClosedComplaintWallFragment()
            .setComplaintStatusUpdateListener { complaintId, position, status ->
                updateComplaintStatus(complaintId, position, status)
            }
    }

    private fun bindDeleteListeners() {
        mComplaintFragmentPagerAdapter.getOpenComplaintWallFragment()
            .setComplaintDeleteListener { complaintId, position ->
                deleteComplaint(complaintId, position)
            }
        mComplaintFragmentPagerAdapter.getClosedComplaintWallFragment()
            .setComplaintDeleteListener { complaintId, position ->
                deleteComplaint(complaintId, position)
            }
    }

    private fun bindCommentListeners() {
        // The comment result carries only the new count and no row index, so the index is stored
        // before launch for onActivityResult to use.
        mComplaintFragmentPagerAdapter.getOpenComplaintWallFragment()
            .setCommentIconClickListener { complaintId, position ->
                commentPosition = position
                startCommentActivity(complaintId)
            }
        mComplaintFragmentPagerAdapter.getClosedComplaintWallFragment()
            .setCommentIconClickListener { complaintId, position ->
                commentPosition = position
                startCommentActivity(complaintId)
            }
    }

    private fun bindDetailListeners() {
        // Each tap overwrites updatePosition, so the 1016 result is always applied to the most
        // recently tapped row.
        mComplaintFragmentPagerAdapter.getOpenComplaintWallFragment()
            .setComplaintItemClickListener { complaintId, position ->
                updatePosition = position
                startDetailActivity(complaintId)
            }
        mComplaintFragmentPagerAdapter.getClosedComplaintWallFragment()
            .setComplaintItemClickListener { complaintId, position ->
                updatePosition = position
                startDetailActivity(complaintId)
            }
    }

    /**
     * Binds each tab's create action to the same dialog; no list is refreshed here, only after the
     * dialog reports a creation.
     */
    private fun bindRefreshListeners() {
        mComplaintFragmentPagerAdapter.getOpenComplaintWallFragment()
            .setCreateComplaintListener { showCreateComplaintDialog() }
        mComplaintFragmentPagerAdapter.getClosedComplaintWallFragment()
            .setCreateComplaintListener { showCreateComplaintDialog() }
    }

    // === Create Complaint Dialog ===
    private fun showCreateComplaintDialog() {
        // Whichever tab is visible, the creation callback reloads only the open tab, from index 0
        // with refresh set.
        createComplaintDialogFragment = ComplaintCreateDialogFragment().apply {
            setOnCreateComplaintListener {
                this@ComplaintWallActivity.showSnackbar(
                    findViewById<CoordinatorLayout>(R.id.complaint_home_coordinator_layout),
                    this@ComplaintWallActivity.getString(R.string.complaint_created_successfully),
                    1
                ).show()
                // Show loader before refreshing list
                mComplaintFragmentPagerAdapter.getOpenComplaintWallFragment().showProgressBar()
                mComplaintFragmentPagerAdapter.getOpenComplaintWallFragment()
                    .applyFilter(0, refresh = true)
            }
        }
        // The tag lets supportFragmentManager find this dialog by name while it is shown.
        createComplaintDialogFragment.show(supportFragmentManager, "CreateComplaintDialogFragment")
    }

    // === Delete flow ===
    private fun deleteComplaint(complaintId: Long, position: Int) {
        resetCustomView()
        logApiCall(TAG, "Complaint Wall ComplaintId $complaintId", "Delete Complaint api call", lifecycle.currentState)
        // Same response handling as the status flow. On status code 1000, however,
        // removeComplaintAt reloads only the visible tab, while a status change reloads both tabs.
        mComplaintHomeViewModel.deleteComplaint(complaintId)
            .observe(this, Observer { response ->
                hideLoading()
                logApiCall(TAG, "Complaint Wall ComplaintId $complaintId Delete Complaint api call", "statusCode: ${response?.data?.status?.code} ", lifecycle.currentState)
                if (response != null && !response.isError) {
                    if (response.data?.status?.code == 1000) {
                        removeComplaintAt(position)
                    } else {
                        getCurrentFragment().showDeleteSnackbar(response.data?.status?.desc, true)
                    }
                } else {
                    getCurrentFragment().showDeleteSnackbar()
                }
            })
    }

    // === Fragment of the selected tab ===
    private fun getCurrentFragment(): ComplaintsWallFragment =
        if (findViewById<CustomViewPager>(R.id.vp_complaint_container).currentItem == 0) {
            mComplaintFragmentPagerAdapter.getOpenComplaintWallFragment()
        } else {
            mComplaintFragmentPagerAdapter.getClosedComplaintWallFragment()
        }

    // === Toolbar & Tabs setup ===
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.common_toolbar)
        toolbar.title = getString(R.string.complaint_wall)
        toolbar.inflateMenu(R.menu.menu_sort_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Returns true for every item id, so a click is reported as handled even when neither
        // filter nor sort matched.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_filter -> getCurrentFragment().openFilter()
                R.id.menu_sort -> getCurrentFragment().openSortSheet()
            }
            true
        }
    }

    private fun setupViewPager() {
        // The adapter is set before setupWithViewPager so the TabLayout can build its tabs from
        // the adapter's pages.
        findViewById<CustomViewPager>(R.id.vp_complaint_container).adapter =
            mComplaintFragmentPagerAdapter
        findViewById<CustomViewPager>(R.id.vp_complaint_container).mPagingEnabled = true
        findViewById<TabLayout>(R.id.common_tab_layout)
            .setupWithViewPager(findViewById<CustomViewPager>(R.id.vp_complaint_container))

    }

    // === CommentActivity launch & result ===
    private fun startCommentActivity(complaintId: Long) {
        // Request code 1009 ties this launch to the comment-count branch of onActivityResult.
        Intent(this, ComplaintCommentActivity::class.java)
            .apply { putExtra("COMPLAINT_ID", complaintId) }
            .also { startActivityForResult(it, 1009) }
    }

    // === DetailActivity launch & result ===
    private fun startDetailActivity(complaintId: Long) {
        val intent = Intent(this, ComplaintDetailActivity::class.java)
        intent.putExtra("COMPLAINT_ID", complaintId)
        // Request code 1016 ties this launch to the detail branch, which handles a delete, a
        // publish-status change or other updates.
        startActivityForResult(intent, 1016)
    }

    private fun removeComplaintAt(position: Int) {
        // Drops the row locally at once, then reloads the visible tab from index 0. For example,
        // deleting row 3 removes it right away and then refetches the tab.
        getCurrentFragment().mComplaintsWallListAdapter.removeComplaintAt(position)
        // Show loader in current fragment before refreshing
        getCurrentFragment().showProgressBar()
        getCurrentFragment().applyFilter(0, refresh = true)
    }

    private fun refreshAfterStatusChange(position: Int) {
        // Remove the item from the list since its status has changed
        getCurrentFragment().mComplaintsWallListAdapter.removeComplaintAt(position)
        // Show loader in the current fragment to provide feedback
        getCurrentFragment().showProgressBar()
        // Refresh both tabs
        mComplaintFragmentPagerAdapter.getOpenComplaintWallFragment().applyFilter(0, refresh = true)
        // The closed tab is reloaded too, so a complaint whose status moved it between tabs shows
        // up in its new tab.
        mComplaintFragmentPagerAdapter.getClosedComplaintWallFragment().applyFilter(0, refresh = true)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancel, leaves both lists and the stored positions
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1009 -> {
                    // A missing extra gives -1 and a null Intent gives null, and either is passed
                    // on unchanged. For example, returning commentCount 5 after tapping row 2 sets
                    // row 2's count to 5.
                    val updatedCount = data?.getIntExtra("commentCount", -1)
                    commentPosition?.let { position ->
                       getCurrentFragment().mComplaintsWallListAdapter.setCommentCount(position, updatedCount)
                    }
                }

                1016 -> {
                    val updateComplaintModel = data?.getParcelableExtra<ComplaintsUpdateRequestToList>(
                        "updateComplaintModel"
                    )
                    // Yields 0 when the extra is absent and null when data is null; the check
                    // further down skips the local update in both cases.
                    val complaintUpdateId: Long? = data?.getLongExtra("COMPLAINT_ID", 0)
                    
                    // The branches are checked in order: deletion wins over a publish-status
                    // change, which wins over other updates. Comparing with true lets a null model
                    // fall through to the next branch.
                    if (updateComplaintModel?.isDeleted == true) {
                        // Complaint was deleted, remove it from the list
                        updatePosition?.let {
                            // removeComplaintAt also reloads the visible tab after dropping the
                            // row.
                            removeComplaintAt(it)
                            showSnackbar(
                                findViewById<CoordinatorLayout>(R.id.complaint_home_coordinator_layout),
                                getString(R.string.complaint_delete_succesful_msg),
                                1
                            )
                        }
                    } else if (updateComplaintModel?.publishStatus != null) {
                        // Publish status was changed
                        updatePosition?.let {
                            // A NOT_PUBLISHED complaint is removed from the current list
                            if (updateComplaintModel.publishStatus == "NOT_PUBLISHED") {
                                // Remove directly from the current fragment's adapter
                                getCurrentFragment().mComplaintsWallListAdapter.removeComplaintAt(it)
                            }
                            // Always reload to ensure data consistency
                            getCurrentFragment().showProgressBar()
                            // A reload runs for any non-null publish status, not only
                            // NOT_PUBLISHED, so a row that stays in the list is still refreshed
                            // from index 0.
                            getCurrentFragment().applyFilter(0, refresh = true)
                        }
                    } else {
                        // Complaint was updated (status change or other updates)
                        if (updateComplaintModel?.status != null) {
                            // Status was updated
                            updatePosition?.let { position ->
                                refreshAfterStatusChange(position)
                            }
                        }
                        
                        // Also update the local list to reflect changes
                        if (complaintUpdateId != null && complaintUpdateId != 0L) {
                            // Keyed by the returned complaint id rather than updatePosition. It
                            // also runs when no status arrived, and then the model passed may be
                            // null.
                            getCurrentFragment().mComplaintsWallListAdapter
                                .updateComplaintById(complaintUpdateId, updateComplaintModel)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * simpleName gives the unqualified class name, so the tag reads ComplaintWallActivity.
         */
        private val TAG = ComplaintWallActivity::class.java.simpleName
    }
}
