/*
 * Shows one action item received in the launching intent's extras under "content": its title,
 * formatted due date and assignees. onCreate sets up the toolbar, reads the parcelable into
 * actionItem and binds it, or calls onBackPressed when there are no extras. Assignees appear
 * either as a horizontal avatar row built in a posted runnable or, when absent, as a text view.
 * Touching that text view, or the row's dialog callback, turns the current assignees into
 * pre-selected entries and starts PeopleActivity with type 1.
 */
package com.elvavel.app.features.one2one.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.one2one.model.getone2onedetail.ActionsItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.synthetic.main.activity_one2one_action_item_detail.*
import timber.log.Timber

class One2OneActionItemDetailActivity : BaseActivity(TAG) {

    /**
     * Assigned only inside AssigneeListRunnable, so reading it before that runnable has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAssigneeItemLayout: AvatarRowCalculator
    private var actionItem: ActionsItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one2one_action_item_detail)

        setupToolbar()
        // Extras present but without "content" leave actionItem null, and bindActionItem then
        // changes nothing.
        intent?.extras?.run {
            actionItem = getParcelable("content")
            bindActionItem()
        } ?: run {
            Timber.d(TAG + " received empty extras so finishing activity")
            // onCreate keeps running after this, so the touch listener below is still attached.
            onBackPressed()
        }

        tv_assigning_to_one2one_action_item_detail.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                gatherAssigneesAndPick()

            }
            // Returning true consumes every touch event, so only ACTION_UP triggers anything.
            return@setOnTouchListener true
        }
    }

    override fun getScreenName(): String = "One2one Action detail"

    private fun setupToolbar() {
        toolbar.run {
            title = this@One2OneActionItemDetailActivity.resources.getString(R.string.title_detail)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { onBackPressed() }
        }
    }


    @Suppress("UNCHECKED_CAST")
    private fun startPeopleActivity(peopleType: Int, assigneeListItem: List<AssigneeResponseListItem>) {
        val intent = Intent(this, PeopleActivity::class.java)
        intent.putExtra("PeopleType", peopleType)
        // The only caller passes an ArrayList, so this cast holds for it.
        intent.putParcelableArrayListExtra("selectedAssigneeList", assigneeListItem as java.util.ArrayList<AssigneeResponseListItem>)
        startActivity(intent)
    }

    private fun gatherAssigneesAndPick() {
        val arrayList: ArrayList<AssigneeResponseListItem> = arrayListOf()

        actionItem?.assignedTo?.forEach {
            // Each assignee becomes an entry with selected = true; for example, two assignees give
            // two pre-selected entries. A null entry yields an item whose fields are all null.
            arrayList.add(AssigneeResponseListItem(name = it?.name, profileImg = it?.imageUrl, selected = true, userId = it?.id))
        }
        startPeopleActivity(1, arrayList)
    }

    private fun bindAssignees() {
        actionItem?.assignedTo?.let { userList ->

            val assignees = mutableListOf<AssigneesItem>()
            userList.forEach {
                assignees.add(AssigneesItem(userDetails = UserDetails(name = it?.name, userId = it?.id, profileImg = it?.imageUrl)))
            }

            rv_assigning_to_one2one_action_item_detail.visibility = View.VISIBLE
            tv_assigning_to_one2one_action_item_detail.visibility = View.GONE
            // Posting defers the row setup to a later turn of the UI thread, after the current
            // layout work.
            rv_assigning_to_one2one_action_item_detail.post(AssigneeListRunnable(assignees, this))
        } ?: run {
            rv_assigning_to_one2one_action_item_detail.visibility = View.GONE
            tv_assigning_to_one2one_action_item_detail.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps a reference to the activity so it can reach its views, baseHelper and
     * mAssigneeItemLayout when it runs.
     */
    private class AssigneeListRunnable(private val list: List<AssigneesItem?>, private val activity: One2OneActionItemDetailActivity) : Runnable {
        override fun run() {
            activity.rv_assigning_to_one2one_action_item_detail.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            activity.mAssigneeItemLayout = AvatarRowCalculator(activity.baseHelper)
            activity.mAssigneeItemLayout.bindViews(
                    activity.rv_assigning_to_one2one_action_item_detail,
                    activity.assignee_container_one2one_action_item_detail,
                    activity.rv_assigning_to_one2one_action_item_detail,
                    list as List<AssigneesItem>
            )
            // Opening the row's dialog leads back into the same picker flow as touching the text
            // view.
            activity.mAssigneeItemLayout.setAdapterDialogInterface {
                activity.gatherAssigneesAndPick()
            }

            activity.mAssigneeItemLayout.calculateItemCount()
            activity.mAssigneeItemLayout.setupAdapter()
        }
    }

    companion object {
        private val TAG = One2OneActionItemDetailActivity::class.java.simpleName
    }

    private fun bindActionItem() {
        actionItem?.run {

            // A null title leaves the view's existing text unchanged; the same holds for dueDate
            // below.
            title?.let {
                tv_title_one2one_action_item_detail.text = it
            }

            dueDate?.let {
                tv_due_date_one2one_action_item_detail.text = helper.formatDateTime(it.toLong())
            }

            // Runs only when actionItem is non-null, so an item without assignees still shows the
            // text view.
            bindAssignees()
        }
    }
}
