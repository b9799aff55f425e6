/*
 * Lets the user edit a One2OneDetailListFilterParam received in the "FILTER_PARAM" extra and
 * returns it, changed in place, under the same key with RESULT_OK. The param, the assignees list
 * and the avatar row helper are shared state. The helper is created only in a posted callback
 * after layout, so later code that uses it depends on that callback having run. A tap on the
 * avatar row opens a people picker with request code 1005. Its result replaces both the user list
 * and the id list in the param. Pressing Done copies the date range and switch state into the
 * param, while back navigation returns RESULT_CANCELED.
 */
package com.elvavel.app.features.one2one.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.filters.DateRangeFilterView
import com.elvavel.app.features.one2one.model.One2OneDetailListFilterParam
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class One2OneDetailFilterActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = One2OneDetailFilterActivity::class.java.simpleName
    }


    @Inject


    lateinit var adapter: PreferenceStore<Any>


    /**
     * Assigned only inside the nested post in loadSelectedUsers; onActivityResult checks
     * isInitialized before touching it, resetFilter does not.
     */
    private lateinit var mUserItemLayout: AvatarRowCalculator


    /**
     * Null when the launching intent carries no "FILTER_PARAM"; every write uses a safe call, so
     * in that case Done returns a null extra.
     */
    private var filterParam: One2OneDetailListFilterParam? = null
    private val selectedUsers = mutableListOf<AssigneeResponseListItem?>()
    /**
     * The exact list handed to the avatar row; it is cleared and refilled in place, then rebound,
     * rather than replaced.
     */
    private val assignees = arrayListOf<AssigneesItem>()


    override fun getScreenName(): String = "One2one Detail Filter"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one2one_detail_filter)

        // Must run first: every setup step after it reads filterParam.
        readFilterParam()

        setupToolbar()
        updateVisibility()
        loadSelectedUsers()
        setupDateRange()
        restoreSwitchState()
        setupClickListeners()
    }


    /**
     * Clears the user selection in both the param and the row, but the date range and switch reach
     * the param only when Done copies them.
     */
    private fun resetFilter() {

        filterParam?.one2OneWithUsersList?.clear()
        filterParam?.one2OneWithUserIds?.clear()
        assignees.clear()
        mUserItemLayout.bindViews(
            findViewById<RecyclerView>(R.id.rv_one2one_detail_filter_with),
            findViewById<FrameLayout>(R.id.image_create_one_item_fl),
            findViewById<RecyclerView>(R.id.rv_one2one_detail_filter_with),
            assignees
        )
        mUserItemLayout.setupAdapter(true)

        findViewById<DateRangeFilterView>(R.id.dateRangeFilter).reset()

        findViewById<SwitchCompat>(R.id.switch_one2one_detail_filter).isChecked = false
    }

    @Suppress("DEPRECATION")
    private fun readFilterParam() {
        filterParam =
            intent.getParcelableExtra("FILTER_PARAM")
    }

    /**
     * True if any criterion is set; with no user ids, an invalid date range and the switch off it
     * yields false. The declared type is nullable, yet the expression never produces null.
     */
    private fun computeFilterApplied(): Boolean? {

        val hasUsers = filterParam?.one2OneWithUserIds?.isNotEmpty() == true
        val hasDate = findViewById<DateRangeFilterView>(R.id.dateRangeFilter).isValid()
        val isSwitchOn = isSwitchChecked()

        return hasUsers || hasDate || isSwitchOn
    }

    private fun isAppraisalSwitchOn(): Boolean {
        return findViewById<SwitchCompat>(R.id.switch_one2one_detail_filter).isChecked
    }


    /**
     * Lays the row out horizontally, binds the list and add button, and wires the row's dialog
     * callback to the picker (type 2) with the currently selected users, then sizes and builds the
     * adapter.
     */
    private fun setupUserList(
        userItemList: RecyclerView,
        addButton: FrameLayout,
        users: List<AssigneesItem>,
        componentClass: AvatarRowCalculator
    ) {
        userItemList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        componentClass.bindViews(userItemList, addButton, userItemList, users)
        componentClass.setAdapterDialogInterface {
            openPeoplePicker(
                2,
                filterParam?.one2OneWithUsersList
            )
        }

        componentClass.setShowMoreIndicator(true)
        componentClass.calculateItemCount()
        componentClass.setupAdapter(true)
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.btnReset).setOnClickListener {
            resetFilter()
        }
        findViewById<TextView>(R.id.btnDone).setOnClickListener {

            // Users were already written into the param by onActivityResult; only the date range
            // and switch are copied here.
            filterParam?.o2oFrom = findViewById<DateRangeFilterView>(R.id.dateRangeFilter).getStartDate()
            filterParam?.o2oTo = findViewById<DateRangeFilterView>(R.id.dateRangeFilter).getEndDate()
            filterParam?.isLinkedToAppraisal = isAppraisalSwitchOn()
            filterParam?.isFilterApplied = computeFilterApplied()

            val intent = Intent()
            intent.putExtra("FILTER_PARAM", filterParam)
            setResult(RESULT_OK, intent)
            // onBackPressed only finishes, so the result set just above is the one delivered.
            onBackPressed()

        }
    }


    private fun setupDateRange() {
        // Prefills the date view with the param's saved bounds and passes the helper along with
        // them.
        findViewById<DateRangeFilterView>(R.id.dateRangeFilter).bind(
            filterParam?.o2oFrom,
            filterParam?.o2oTo,
            helper
        )
    }



    private fun restoreSwitchState() {
        // Applied only when the saved value is non-null; otherwise the switch keeps its layout
        // default.
        filterParam?.isLinkedToAppraisal?.let { findViewById<SwitchCompat>(R.id.switch_one2one_detail_filter).isChecked = it }
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.title_filter)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Leaving by the toolbar arrow discards edits: the caller gets RESULT_CANCELED with no
            // data.
            setResult(RESULT_CANCELED)
            onBackPressed()
        }
    }





    private fun loadSelectedUsers() {
        // Each selected item is wrapped as AssigneesItem(UserDetails(name, userId, profileImg,
        // status)); a null item yields a UserDetails with all fields null.
        filterParam?.one2OneWithUsersList?.let { selectedUsers.addAll(it) }

        var assigneesDetails: UserDetails
        selectedUsers.forEach {
            assigneesDetails = UserDetails(
                it?.name,
                it?.userId,
                it?.profileImg,
                it?.status
            )
            assignees.add(
                AssigneesItem(userDetails = assigneesDetails)
            )
        }

        // The avatar row is built only after both views have been laid out
        findViewById<RecyclerView>(R.id.rv_one2one_detail_filter_with).post {
            // The inner post waits for the add-button frame as well, so the helper sees both views
            // after they are laid out.
            findViewById<FrameLayout>(R.id.image_create_one_item_fl).post {
                mUserItemLayout = AvatarRowCalculator(helper)
                setupUserList(
                    findViewById<RecyclerView>(R.id.rv_one2one_detail_filter_with),
                    findViewById<FrameLayout>(R.id.image_create_one_item_fl),
                    assignees,
                    mUserItemLayout
                )
            }
        }
    }


    private fun isSwitchChecked(): Boolean {
        return findViewById<SwitchCompat>(R.id.switch_one2one_detail_filter).isChecked
    }

    @Suppress("DEPRECATION")
    private fun openPeoplePicker(
        peopleType: Int,
        assignees: List<AssigneeResponseListItem?>?
    ) {

        val intent = Intent(this, PeopleActivity::class.java)
        intent.putExtra("PeopleType", peopleType)
        intent.putParcelableArrayListExtra(
            "selectedAssigneeList",
            assignees as ArrayList<AssigneeResponseListItem>?
        )
        intent.putExtra("peopleSearchTitle", getString(R.string.one2one_filter_detail_with))

        // 1005 is the request code onActivityResult matches to accept the picker's selection.
        startActivityForResult(intent, 1005)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picker results and other request codes leave the current selection untouched.
        if (resultCode == RESULT_OK && requestCode == 1005) {
            val resultantAssignees =
                data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")

            val acl = ArrayList<Long>()
            assignees.clear()
            acl.clear()



            // Replaced by the picker's list, which is null if that extra is absent; the id list
            // then becomes empty.
            filterParam?.one2OneWithUsersList = resultantAssignees

            resultantAssignees?.forEach {
                val assigneesDetails = UserDetails(
                    it?.name,
                    it?.userId,
                    it?.profileImg,
                    it?.status
                )
                assignees.add(
                    AssigneesItem(userDetails = assigneesDetails)
                )
            }

            resultantAssignees?.forEach {
                // A null item or null id is stored as 0L, e.g. picks with ids 5 and null give [5,
                // 0].
                acl.add(it?.userId ?: 0L)
            }

            // The id list, not the user list, is what computeFilterApplied checks for a user
            // filter.
            filterParam?.one2OneWithUserIds = acl

            // Before the posted callback runs, it binds assignees itself.
            if (!::mUserItemLayout.isInitialized) return
            mUserItemLayout.bindViews(
                findViewById<RecyclerView>(R.id.rv_one2one_detail_filter_with),
                findViewById<FrameLayout>(R.id.image_create_one_item_fl),
                findViewById<RecyclerView>(R.id.rv_one2one_detail_filter_with),
                assignees
            )
            mUserItemLayout.setupAdapter(true)
        }
    }


    /**
     * The with-users card is made visible only when type is 1; for null or any other type its
     * visibility stays as the layout sets it.
     */
    private fun updateVisibility() {


        val type = filterParam?.type

        if (type != null) {
            if (type == 1) findViewById<CardView>(R.id.cv_one2one_detail_filter_with).visibility = View.VISIBLE
        }

    }


    /**
     * Finishes directly without the default back handling, so a result set before this call is
     * kept.
     */
    override fun onBackPressed() {
        finish()
    }


}
