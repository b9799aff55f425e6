/*
 * Hosts two complaint lists, "created by me" and "assigned", as tabs of a view pager, and routes
 * their row events: status changes, deletes, comment and detail opens, and create requests. Delete
 * and status calls go through the view model. The observed result decides whether both lists are
 * patched and refiltered, or whether a snackbar shows the error. Comment and detail screens are
 * started for a result, and the tapped row's position is stored first so onActivityResult can
 * patch that row in the visible tab, while the other tab is matched by complaint id. Listener
 * binding relies on the pager adapter already holding both fragments when onCreate runs.
 */
package com.elvavel.app.features.complaints.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.complaints.model.ComplaintsUpdateRequestToList
import com.elvavel.app.complaints.adapter.MyComplaintPagerAdapter
import com.elvavel.app.features.complaints.view.dialogfragment.ComplaintCreateDialogFragment
import com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment
import com.elvavel.app.features.complaints.viewmodel.ComplaintStatusViewModel as ComplaintHomeViewModel
import kotlinx.android.synthetic.main.layout_complaint_home.*
import javax.inject.Inject

/**
 * The private TAG is handed to BaseActivity's constructor, and getTag exposes it to the observer
 * lambdas below.
 */
class MyComplaintActivity : BaseActivity(MyComplaintActivity.TAG) {
    companion object {
        private val TAG = MyComplaintActivity::class.java.simpleName
        fun getTag() = TAG
    }

    override fun getScreenName() = "My Suggestion Home"

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mComplaintHomeViewModel: ComplaintHomeViewModel
    /**
     * A fresh instance is assigned on every showCreateComplaintDialog call, so reading it before
     * the first call throws for an uninitialised lateinit.
     */
    lateinit var createComplaintDialogFragment: ComplaintCreateDialogFragment
    @Inject
    lateinit var mMyComplaintPagerAdapter: MyComplaintPagerAdapter
    /**
     * List position of the row last clicked for detail, stored before ComplaintDetailActivity
     * starts and read by the 1016 result branch; it stays null until the first click and keeps its
     * value until the next one.
     */
    private var detailPosition: Int? = null
    /**
     * Same role as detailPosition, for the comment screen and the 1009 result branch.
     */
    private var commentPosition: Int? = null
    /**
     * The layout must be set before any synthetic view access, and the view model must be assigned
     * before a bound listener can call deleteComplaint or updateComplaintStatus.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.layout_complaint_home)
        initLogoutViewModel()
        setupToolbar()
        setupViewPager()
        bindStatusListeners()
        bindDeleteListeners()
        bindCommentListeners()
        bindDetailListeners()
        bindRefreshListeners()
        attachExpendableFab(sticky_notes_fab)
    }

    /**
     * Despite its name, this obtains the activity-scoped ComplaintHomeViewModel (an alias of
     * ComplaintStatusViewModel) from the injected factory.
     */
    private fun initLogoutViewModel() {
        mComplaintHomeViewModel = ViewModelProvider(this, viewModelFactory).get(ComplaintHomeViewModel::class.java)
    }

    /**
     * Enables swiping and lets the tab layout take its tabs from the injected pager adapter.
     */
    private fun setupViewPager() {
        vp_complaint_container.adapter = mMyComplaintPagerAdapter
        vp_complaint_container.mPagingEnabled = true
        tabLayout.setupWithViewPager(
            vp_complaint_container
        )
    }

    /**
     * Pager index 0 is the created-by-me list and every other index is the assigned list, so with
     * currentItem 1 the assigned fragment is returned.
     */
    private fun getCurrentWallFragment(): ComplaintsWallFragment {
        val currentPos = vp_complaint_container.currentItem
        return if (currentPos == 0) mMyComplaintPagerAdapter.getCreatedByMeComplaintListFragment()
        else mMyComplaintPagerAdapter.getAssignedComplaintListFragment()
    }

    /**
     * Returns whichever of the two adapter fragments is not the current one, so the pair always
     * covers both tabs.
     */
    private fun getOtherWallFragment(): ComplaintsWallFragment {
        val current = getCurrentWallFragment()
        return if (current == mMyComplaintPagerAdapter.getCreatedByMeComplaintListFragment()) mMyComplaintPagerAdapter.getAssignedComplaintListFragment()
        else mMyComplaintPagerAdapter.getCreatedByMeComplaintListFragment()
    }

    /**
     * The visible tab drops the row by the clicked position, while the other tab drops it by id
     * because the same complaint may sit at a different index there, or be absent. Both tabs then
     * call applyFilter(0, true), with a progress bar only on the visible one.
     */
    private fun removeComplaint(complaintId: Long, position: Int) {
        getCurrentWallFragment().mComplaintsWallListAdapter.removeComplaintAt(position)
        getOtherWallFragment().mComplaintsWallListAdapter.removeComplaintById(complaintId)
        getCurrentWallFragment().showProgressBar()
        mMyComplaintPagerAdapter.getCreatedByMeComplaintListFragment().applyFilter(0, true)
        mMyComplaintPagerAdapter.getAssignedComplaintListFragment().applyFilter(0, true)
    }

    /**
     * A row stays in a list only when that list's status filter is exactly "OPEN,CLOSED". Under
     * any other filter it is removed, so a complaint closed while the filter is "OPEN" disappears.
     * The other tab is touched only when indexOfComplaint finds the id, that is, when it is not
     * -1.
     */
    private fun applyStatusChange(complaintId: Long, position: Int) {
        getCurrentWallFragment().showProgressBar()
        val currentFilterComplaint = getCurrentWallFragment().mFilterComplaint.status
        if (currentFilterComplaint != "OPEN,CLOSED") {
            getCurrentWallFragment().mComplaintsWallListAdapter.removeComplaintById(complaintId)
        }
        getCurrentWallFragment().applyFilter(0, true)
        val otherIndex =
            getOtherWallFragment().mComplaintsWallListAdapter.indexOfComplaint(complaintId)
        if (otherIndex != -1) {
            val otherFilterComplaint = getOtherWallFragment().mFilterComplaint.status
            if (otherFilterComplaint != "OPEN,CLOSED") {
                getOtherWallFragment().mComplaintsWallListAdapter.removeComplaintAt(otherIndex)
            }
            getOtherWallFragment().applyFilter(0, true)
        }
    }

    /**
     * Both fragments share one handler. The position it receives is later applied through
     * getCurrentWallFragment, which assumes the event came from the visible tab.
     */
    private fun bindStatusListeners() {
        val createdByMeComplaintListFragment = mMyComplaintPagerAdapter.getCreatedByMeComplaintListFragment()
        createdByMeComplaintListFragment.setComplaintStatusUpdateListener { complaintId, position, status ->
            updateComplaintStatus(
                complaintId,
                position,
                status
            )
        }

        val assignedComplaintListFragment = mMyComplaintPagerAdapter.getAssignedComplaintListFragment()
        assignedComplaintListFragment.setComplaintStatusUpdateListener { complaintId, position, status ->
            updateComplaintStatus(
                complaintId,
                position,
                status
            )
        }
    }

    /**
     * The position is stored before the comment screen opens because onActivityResult no longer
     * has the clicked row.
     */
    private fun bindCommentListeners() {
        val createdByMeComplaintListFragment = mMyComplaintPagerAdapter.getCreatedByMeComplaintListFragment()
        createdByMeComplaintListFragment.setCommentIconClickListener { complaintId, position ->
            commentPosition = position
            openComments(complaintId)
        }

        val assignedComplaintListFragment = mMyComplaintPagerAdapter.getAssignedComplaintListFragment()
        assignedComplaintListFragment.setCommentIconClickListener { complaintId, position ->
            commentPosition = position
            openComments(complaintId)
        }
    }

    /**
     * Stores the clicked position for the 1016 result branch, then opens the detail screen.
     */
    private fun bindDetailListeners() {
        val createdByMeComplaintListFragment = mMyComplaintPagerAdapter.getCreatedByMeComplaintListFragment()
        createdByMeComplaintListFragment.setComplaintItemClickListener { complaintId, position ->
            detailPosition = position
            openDetail(complaintId)
        }

        val assignedComplaintListFragment = mMyComplaintPagerAdapter.getAssignedComplaintListFragment()
        assignedComplaintListFragment.setComplaintItemClickListener { complaintId, position ->
            detailPosition = position
            openDetail(complaintId)
        }
    }

    private fun bindDeleteListeners() {
        val createdByMeComplaintListFragment = mMyComplaintPagerAdapter.getCreatedByMeComplaintListFragment()
        createdByMeComplaintListFragment.setComplaintDeleteListener { complaintId, position ->
            deleteComplaint(
                complaintId,
                position
            )
        }

        val assignedComplaintListFragment = mMyComplaintPagerAdapter.getAssignedComplaintListFragment()
        assignedComplaintListFragment.setComplaintDeleteListener { complaintId, position ->
            deleteComplaint(
                complaintId,
                position
            )
        }
    }

    /**
     * Both fragments' create-complaint callbacks open the same create dialog.
     */
    private fun bindRefreshListeners() {
        val createdByMeComplaintListFragment = mMyComplaintPagerAdapter.getCreatedByMeComplaintListFragment()
        createdByMeComplaintListFragment.setCreateComplaintListener {
            showCreateComplaintDialog()
        }

        val assignedComplaintListFragment = mMyComplaintPagerAdapter.getAssignedComplaintListFragment()
        assignedComplaintListFragment.setCreateComplaintListener {
            showCreateComplaintDialog()
        }
    }

    /**
     * On success, the created-by-me list is always refiltered from page 0, and the assigned list
     * only when the dialog reports isClear as true. Both showSnackbar's result and the coordinator
     * layout are force-unwrapped with !!.
     */
    private fun showCreateComplaintDialog() {
        createComplaintDialogFragment =
            ComplaintCreateDialogFragment()
        createComplaintDialogFragment.setOnCreateComplaintListener { isClear ->
            val coordinatorLayout = complaint_home_coordinator_layout
            showSnackbar(
                coordinatorLayout!!,
                this.getString(R.string.complaint_created_successfully),
                Toast.LENGTH_LONG
            )!!.show()
            getCurrentWallFragment().showProgressBar()
            mMyComplaintPagerAdapter.getCreatedByMeComplaintListFragment().applyFilter(0, true)
            if (isClear) {
                mMyComplaintPagerAdapter.getAssignedComplaintListFragment()
                    .applyFilter(0, true)
            }
        }
        // The dialog is shown under the fixed tag "CreateComplaintDialogFragment".
        createComplaintDialogFragment.show(supportFragmentManager, "CreateComplaintDialogFragment")
    }

    /**
     * The result LiveData is observed against this activity's lifecycle, and hideLoading runs on
     * every emission. A null or error result shows the generic delete snackbar. Status code 1000
     * removes the row from both tabs, and any other code shows the server's desc text in the
     * snackbar.
     */
    private fun deleteComplaint(complaintId: Long, position: Int) {
        resetCustomView()
        logError(
            TAG,
            "Complaint Wall ComplaintId $complaintId",
            "Delete Complaint api call",
            lifecycle.currentState
        )
        mComplaintHomeViewModel.deleteComplaint(complaintId).observe(this) {
            hideLoading()
            val tag = getTag()
            logError(
                tag,
                "Complaint Wall ComplaintId $complaintId Delete Complaint api call",
                "statusCode: ${it?.data?.status?.code} ",
                lifecycle.currentState
            )
            if (it == null || it.isError) {
                getCurrentWallFragment().showDeleteSnackbar()
                return@observe
            }
            // For example, a response with code 1000 leads to removeComplaint, while any other
            // code, or a null code when status is missing, takes the else branch.
            val code = it.data?.status?.code
            if (code == 1000) {
                removeComplaint(complaintId, position)
            } else {
                getCurrentWallFragment().showDeleteSnackbar(it.data?.status?.desc, true)
            }
        }
    }

    /**
     * Mirrors deleteComplaint: a null or error result shows the generic status snackbar, code 1000
     * applies the change to both tabs through applyStatusChange, and any other code shows the
     * server's desc text.
     */
    private fun updateComplaintStatus(complaintId: Long, position: Int, status: String) {
        resetCustomView()
        val tag = TAG
        val message = "MyComplaint ComplaintId: $complaintId, Update status api call: $status"
        logError(
            tag,
            message,
            null,
            lifecycle.currentState
        )
        mComplaintHomeViewModel.updateComplaintStatus(complaintId, status).observe(this) {
            hideLoading()
            val tag = getTag()
            val message =
                "MyComplaint ComplaintId: $complaintId Update status api Call : $status"
            logError(
                tag,
                message,
                "statusCode: ${it?.data?.status?.code} ",
                lifecycle.currentState
            )
            if (it == null || it.isError) {
                getCurrentWallFragment().showStatusSnackbar()
                return@observe
            }
            val code = it.data?.status?.code
            if (code == 1000) {
                applyStatusChange(complaintId, position)
            } else {
                getCurrentWallFragment().showStatusSnackbar(it.data?.status?.desc, true)
            }
        }
    }

    /**
     * Request code 1016 must match the detail branch in onActivityResult.
     */
    private fun openDetail(complaintId: Long) {
        val intent = Intent(this@MyComplaintActivity, ComplaintDetailActivity::class.java)
        intent.putExtra("COMPLAINT_ID", complaintId)
        startActivityForResult(intent, 1016)
    }

    /**
     * Request code 1009 must match the comment branch in onActivityResult.
     */
    private fun openComments(complaintId: Long) {
        val intent = Intent(this@MyComplaintActivity, ComplaintCommentActivity::class.java)
        intent.putExtra("COMPLAINT_ID", complaintId)
        startActivityForResult(intent, 1009)
    }

    override fun onResume() {
        super.onResume()
        logEventWithExtras("opened_my_suggestion_home", null, "Suggestion")
    }

    private fun setupToolbar() {
        common_toolbar.title = getString(R.string.my_complaints)
        common_toolbar.inflateMenu(R.menu.menu_sort_filter)

        common_toolbar.setNavigationIcon(R.drawable.ic_back_white)
        common_toolbar.setNavigationOnClickListener {
            finish()
        }

        // Sort and filter always act on the visible tab's fragment, and the listener returns true
        // for every item, including unmatched ones.
        common_toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_sort -> {
                    getCurrentWallFragment().openSortSheet()
                }

                R.id.menu_filter -> {
                    getCurrentWallFragment().openFilter()
                }
            }
            true
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled or failed returns leave both lists as they
     * are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1009 -> {
                    // A missing extra gives -1 and a null intent gives null. Either value is
                    // passed straight through to both adapters.
                    val commentCount = data?.getIntExtra("commentCount", -1)
                    val complaintId = data?.getLongExtra("COMPLAINT_ID", -1)
                    // The visible tab is updated by the stored position and the other tab by id.
                    commentPosition?.let {
                        getCurrentWallFragment().mComplaintsWallListAdapter.setCommentCount(
                            it, commentCount
                        )
                    }
                    complaintId?.let {
                        getOtherWallFragment().mComplaintsWallListAdapter.setCommentCountById(
                            it, commentCount
                        )
                    }
                }

                1016 -> {
                    val updateModel =
                        data?.getParcelableExtra<ComplaintsUpdateRequestToList>("updateComplaintModel")
                    // The id here defaults to 0 when the extra is missing, unlike -1 in the
                    // comment branch.
                    val complaintId = data?.getLongExtra("COMPLAINT_ID", 0)
                    // For a deletion, the row is removed and the snackbar is shown only when
                    // helper.runIfBothNonNull receives both the id and the stored detail position.
                    if (updateModel?.isDeleted == true) {
                        helper.runIfBothNonNull(complaintId, detailPosition) { id, position ->
                            removeComplaint(id, position)
                            val coordinatorLayout = complaint_home_coordinator_layout
                            showSnackbar(
                                coordinatorLayout!!,
                                this.getString(R.string.complaint_delete_succesful_msg),
                                Toast.LENGTH_LONG
                            )!!.show()
                        }
                    } else {
                        // A returned status triggers the same filter-aware handling as an in-list
                        // status change.
                        if (updateModel?.status != null) {
                            helper.runIfBothNonNull(complaintId, detailPosition) { id, position ->
                                applyStatusChange(
                                    id,
                                    position
                                )
                            }
                        }

                        // A reassignment can change which complaints belong in the assigned list,
                        // so that list alone is refiltered.
                        if (updateModel?.assignToListItem != null) {
                            getCurrentWallFragment().showProgressBar()
                            mMyComplaintPagerAdapter.getAssignedComplaintListFragment()
                                .applyFilter(0, true)
                        }

                        // After any status or assignment handling, the visible row is updated by
                        // position and the other tab's copy by id with the same update model,
                        // which may be null.
                        detailPosition?.let {
                            getCurrentWallFragment().mComplaintsWallListAdapter.updateComplaint(
                                it,
                                updateModel
                            )
                        }
                        if (complaintId != null) {
                            getOtherWallFragment().mComplaintsWallListAdapter.updateComplaintById(
                                complaintId, updateModel
                            )
                        }
                    }
                }
            }
        }
    }
}
