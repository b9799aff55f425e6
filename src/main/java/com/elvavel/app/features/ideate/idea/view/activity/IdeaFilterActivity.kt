/*
 * Lets the user edit the filter for an idea list: a name text, an optional custom date range, and
 * chosen creator and collaborator users. The IdeaFilterParams passed in under "FILTER_PARAM" is
 * read once and reused, so every field the screen changes is written straight into that one
 * object. Picking users opens PeopleActivity with request code 1005, and onActivityResult sends
 * the result to the creator or collaborator list according to mFilterType. Apply stores the name
 * and dates in the params and returns the same object under "FILTER_PARAM" with RESULT_OK. The
 * back arrow returns RESULT_CANCELED.
 */
package com.elvavel.app.features.ideate.idea.view.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.resetTimeToEndOfTheDay
import com.elvavel.app.base.util.resetTimeToStartOfTheDay
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.ideate.idea.model.common.IdeaFilterParams
import com.elvavel.app.preference.PreferenceStore
import java.util.Calendar
import javax.inject.Inject

class IdeaFilterActivity : BaseActivity(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var listAdapter: PreferenceStore<Any>

    /**
     * Cached with lazy so every readFilterParams() call gives the same instance. Assignments such
     * as readFilterParams()?.ideaName = ... therefore add up on one object, and that object is the
     * one put into the result intent.
     */
    private val paramsLazy: IdeaFilterParams? by lazy {
        intent.getParcelableExtra<IdeaFilterParams>("FILTER_PARAM")
    }

    /**
     * Hold the chosen range. The start is kept at the start of its day and the end at the end of
     * its day, because the picker listeners only change year, month and day. Both must be set by
     * initDateRange before setupDatePickers reads them.
     */
    private lateinit var calendarSubmittedStartDate: Calendar
    private lateinit var calendarSubmittedEndDate: Calendar

    @Inject
    lateinit var mCollaboratorsItemLayout: AvatarRowCalculator
    @Inject
    lateinit var mCreatorItemLayout: AvatarRowCalculator

    /**
     * Records which list the last people-picker request was for, either "filterTypeCreator" or
     * "filterTypeAssignee". It is set just before PeopleActivity is started and is saved and
     * restored in the instance state, so a result that arrives after the activity is recreated
     * still goes to the right list.
     */
    private lateinit var mFilterType: String
    /**
     * Users given in the incoming params; they are converted once into the AssigneesItem lists
     * below for display.
     */
    private var collaboratorsItems: MutableList<AssigneeResponseListItem?> = ArrayList()
    private var creatorItems: MutableList<AssigneeResponseListItem?> = ArrayList()

    /**
     * Rows shown by the avatar rows. They are cleared and rebuilt whenever a picker result arrives
     * or the filter is cleared, and are bound again with bindViews followed by setupAdapter.
     */
    private var collaboratorsAssignees: ArrayList<AssigneesItem> = ArrayList()
    private var creatorAssignees: ArrayList<AssigneesItem> = ArrayList()

    companion object {
        private val TAG: String = IdeaFilterActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The filter type is restored before any picker result can be delivered. A missing key
        // leaves the lateinit unset.
        savedInstanceState?.getString("filterType")?.let { mFilterType = it }
        setContentView(R.layout.activity_idea_filter)

        setupToolbar()
        showCreatedByFilter()
        populateIdeaName()
        initCreatorFilter()
        initCollaboratorsFilter()
        // Must run before setupDatePickers, which formats both calendars into the date fields. It
        // also runs before setupCustomRangeToggle, so that checking the box here does not fire
        // that listener, which is why initDateRange enables the fields itself.
        initDateRange()
        setupCustomRangeToggle()
        setupDatePickers()
        setupButtons()
    }

    private fun readFilterParams(): IdeaFilterParams? = paramsLazy

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            this.title = resources.getString(R.string.title_filter)
            this.setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener {
                setResult(Activity.RESULT_CANCELED)
                onBackPressed()
            }
        }
    }

    private fun showCreatedByFilter() {
        // The created-by card is revealed for every type except "MY_IDEA", including when no
        // params were passed at all.
        if (readFilterParams()?.type != "MY_IDEA") {
            findViewById<CardView>(R.id.cv_filter_created_by).visibility = View.VISIBLE
        }

    }

    private fun populateIdeaName() {
        readFilterParams()?.ideaName?.let {
            findViewById<EditText>(R.id.et_idea_name).setText(it)
        }

    }

    /**
     * Builds the collaborator rows from the incoming params. Null entries still become rows whose
     * UserDetails fields are all null.
     */
    private fun initCollaboratorsFilter() {
        readFilterParams()?.collaboratorsUsersList?.let {
            collaboratorsItems.addAll(it)
        }
        for (collaborator in collaboratorsItems) {

            var userDetails = UserDetails(collaborator?.name, collaborator?.userId, collaborator?.profileImg, collaborator?.status)
            var assigneesItem = AssigneesItem(userDetails = userDetails)
            collaboratorsAssignees.add(assigneesItem)
        }
        // Binding is queued with post on both views so it runs after they are attached and laid
        // out. The calculator built here replaces the injected one and is the instance later used
        // for rebinding.
        findViewById<RecyclerView>(R.id.rv_assigned_to_filter).post {
            findViewById<FrameLayout>(R.id.image_create_one_item_fl).post {
                mCollaboratorsItemLayout = AvatarRowCalculator(helper)
                setupAssigneeList(
                    findViewById<RecyclerView>(R.id.rv_assigned_to_filter),
                    findViewById<FrameLayout>(R.id.image_create_one_item_fl),
                    collaboratorsAssignees, mCollaboratorsItemLayout
                )
            }

        }
    }

    /**
     * Same flow as initCollaboratorsFilter, but for the created-by list and its own RecyclerView,
     * sharing the same FrameLayout for bounds.
     */
    private fun initCreatorFilter() {
        readFilterParams()?.creatorUsersList?.let {
            creatorItems.addAll(it)
        }
        for (creator in creatorItems) {
            var userDetails = UserDetails(creator?.name, creator?.userId, creator?.profileImg, creator?.status)
            var assigneesItem = AssigneesItem(userDetails = userDetails)
            creatorAssignees.add(assigneesItem)
        }
        findViewById<RecyclerView>(R.id.rv_created_by_filter).post {
            findViewById<FrameLayout>(R.id.image_create_one_item_fl).post {
                mCreatorItemLayout = AvatarRowCalculator(helper)
                setupAssigneeList(
                    findViewById<RecyclerView>(R.id.rv_created_by_filter),
                    findViewById<FrameLayout>(R.id.image_create_one_item_fl),
                    creatorAssignees, mCreatorItemLayout
                )

            }
        }
    }

    /**
     * Default range when no custom range was saved: start at the start of today and end at the end
     * of the day seven days later. For example, on the 10th the range runs from the 10th at the
     * start of the day to the 17th at the end of the day.
     */
    private fun initDateRange() {
        calendarSubmittedStartDate = Calendar.getInstance()
        calendarSubmittedStartDate.resetTimeToStartOfTheDay()
        calendarSubmittedEndDate = Calendar.getInstance()
        calendarSubmittedEndDate.resetTimeToEndOfTheDay()
        calendarSubmittedEndDate.add(Calendar.DAY_OF_MONTH, 7)

        // Only when both start and end millis are present is the custom range restored. The exact
        // saved millis then replace the defaults, and the box is checked.
        letIfBothNotNull(
            readFilterParams()?.startDateMills,
            readFilterParams()?.endDateMills
        ) { startMillis, endMillis ->
            findViewById<CheckBox>(R.id.cb_idea_submitted_date_custom_range).isChecked = true
            findViewById<EditText>(R.id.et_idea_submitted_date).isEnabled = true
            findViewById<EditText>(R.id.et_idea_submitted_end_date).isEnabled = true
            calendarSubmittedStartDate.timeInMillis = startMillis
            calendarSubmittedEndDate.timeInMillis = endMillis
        }
    }

    /**
     * Enabling follows the checkbox, so the date fields can only be edited while a custom range is
     * selected. This includes the unchecking done by resetFilterFields.
     */
    private fun setupCustomRangeToggle() {
        findViewById<CheckBox>(R.id.cb_idea_submitted_date_custom_range).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<EditText>(R.id.et_idea_submitted_date).isEnabled = true
                findViewById<EditText>(R.id.et_idea_submitted_end_date).isEnabled = true
            } else {
                findViewById<EditText>(R.id.et_idea_submitted_date).isEnabled = false
                findViewById<EditText>(R.id.et_idea_submitted_end_date).isEnabled = false
            }
        }
    }

    private fun setupDatePickers() {

        // From Date
        val startDateListener =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                calendarSubmittedStartDate.set(Calendar.YEAR, year)
                calendarSubmittedStartDate.set(Calendar.MONTH, month)
                calendarSubmittedStartDate.set(Calendar.DAY_OF_MONTH, day)
                findViewById<EditText>(R.id.et_idea_submitted_date).setText(helper.getDateFormat().format(calendarSubmittedStartDate.time))
            }


        findViewById<EditText>(R.id.et_idea_submitted_date).apply {
            setText(helper.getDateFormat().format(calendarSubmittedStartDate.time))
            setOnClickListener {
                val datePickerDialog =
                    createDatePickerDialog(
                        this@IdeaFilterActivity,
                        calendarSubmittedStartDate,
                        startDateListener
                    )
                datePickerDialog?.show()
            }
        }

        // To Date
        val endDateListener =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                calendarSubmittedEndDate.set(Calendar.YEAR, year)
                calendarSubmittedEndDate.set(Calendar.MONTH, month)
                calendarSubmittedEndDate.set(Calendar.DAY_OF_MONTH, day)
                findViewById<EditText>(R.id.et_idea_submitted_end_date).setText(helper.getDateFormat().format(calendarSubmittedEndDate.time))
            }
        findViewById<EditText>(R.id.et_idea_submitted_end_date).apply {
            setText(helper.getDateFormat().format(calendarSubmittedEndDate.time))
            setOnClickListener {
                val datePickerToDate =
                    createDatePickerDialog(
                        this@IdeaFilterActivity,
                        calendarSubmittedEndDate,
                        endDateListener
                    )
                // The end picker cannot go earlier than the start value at the moment it opens.
                // The dialog may be null, hence the safe calls.
                datePickerToDate?.datePicker?.minDate = calendarSubmittedStartDate.timeInMillis
                datePickerToDate?.show()
            }
        }


    }

    private fun setupAssigneeList(
        assignee: RecyclerView,
        layoutAssigneeListBounds: FrameLayout,
        assigneeList: List<AssigneesItem>,
        layout: AvatarRowCalculator
    ) {

        // Shows the avatar rows horizontally. The same RecyclerView is passed both as the list and
        // as the third bindViews argument.
        assignee?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        layout.bindViews(
            assignee,
            layoutAssigneeListBounds,
            assignee,
            assigneeList
        )
        // Tapping the row's dialog entry decides which list it belongs to by comparing the
        // RecyclerView with rv_created_by_filter. It records that in mFilterType before opening
        // the picker, so onActivityResult can route the result. Both branches pass 2 as the picker
        // type.
        layout.setAdapterDialogInterface {
            var listSize = 0
            if (assignee == findViewById<RecyclerView>(R.id.rv_created_by_filter)) {
                mFilterType = "filterTypeCreator"
                listSize = 2
                openPeoplePicker(
                    listSize,
                    readFilterParams()?.creatorUsersList
                )
            } else {
                mFilterType = "filterTypeAssignee"
                listSize = 2
                openPeoplePicker(
                    listSize,
                    readFilterParams()?.collaboratorsUsersList
                )
            }

        }
        layout.setShowMoreIndicator(true)
        layout.calculateItemCount()
        layout.setupAdapter(true)
    }

    /**
     * type is sent as "PeopleType". The current selection is sent as an ArrayList extra, and the
     * title is chosen from mFilterType. Request code 1005 must match the case in onActivityResult.
     */
    private fun openPeoplePicker(
        type: Int,
        selectedList: List<AssigneeResponseListItem?>?
    ) {
        var intent = Intent(this, PeopleActivity::class.java)
        intent.apply {
            putExtra("PeopleType", type)
            putParcelableArrayListExtra(
                "selectedAssigneeList",
                selectedList as ArrayList<AssigneeResponseListItem?>?
            )
            if (mFilterType == "filterTypeAssignee") {
                putExtra("peopleSearchTitle", getString(R.string.collaborators))
            } else if (mFilterType == "filterTypeCreator") {
                putExtra("peopleSearchTitle", getString(R.string.created_by))
            }
        }
        startActivityForResult(
            intent,
            1005
        )

    }

    /**
     * Blank or whitespace-only input gives null, so "   " does not count as a name filter. Any
     * other text is returned unchanged, including its surrounding spaces.
     */
    private fun readIdeaName(): String? {
        return if (findViewById<EditText>(R.id.et_idea_name).text?.isBlank() == true)
            null
        else
            findViewById<EditText>(R.id.et_idea_name).text.toString()
    }

    /**
     * Both range readers return null while the checkbox is unchecked, so dates picked and then
     * switched off are not applied.
     */
    private fun readSubmittedStartMillis(): Long? =
        if (findViewById<CheckBox>(R.id.cb_idea_submitted_date_custom_range).isChecked)
            calendarSubmittedStartDate.timeInMillis
        else
            null

    private fun readSubmittedEndMillis(): Long? =
        if (findViewById<CheckBox>(R.id.cb_idea_submitted_date_custom_range).isChecked)
            calendarSubmittedEndDate.timeInMillis
        else
            null

    /**
     * Any single active part marks the filter as applied. User filters count as active when their
     * id lists are non-empty, and those lists come from the incoming params or from picker
     * results. A picker result with no users leaves an empty id list, which counts as inactive.
     */
    private fun hasActiveFilters(): Boolean? {
        val nameActive = findViewById<EditText>(R.id.et_idea_name)?.text?.isBlank() == false
        val rangeActive = findViewById<CheckBox>(R.id.cb_idea_submitted_date_custom_range).isChecked
        val collabUserActive =
            readFilterParams()?.collaboratorsUserIds.isNullOrEmpty() == false
        val creatorUserActive =
            readFilterParams()?.creatorUserIds.isNullOrEmpty() == false
        return nameActive || rangeActive || collabUserActive || creatorUserActive
    }

    /**
     * Resets every field in place without closing the screen. Unchecking the box fires the toggle
     * listener, which disables the date fields. The shown dates come from a fresh calendar (today
     * and today plus seven days), while the stored calendars go back to the defaults used by
     * initDateRange.
     */
    private fun resetFilterFields() {
        findViewById<EditText>(R.id.et_idea_name).setText(null)
        findViewById<CheckBox>(R.id.cb_idea_submitted_date_custom_range).isChecked = false
        val currentCalendarInstance = Calendar.getInstance()
        calendarSubmittedStartDate = Calendar.getInstance()
        calendarSubmittedStartDate.resetTimeToStartOfTheDay()
        calendarSubmittedEndDate = Calendar.getInstance()
        calendarSubmittedEndDate.resetTimeToEndOfTheDay()
        calendarSubmittedEndDate.add(Calendar.DAY_OF_MONTH, 7)
        val dateFormat = helper.getDateFormat()
        findViewById<EditText>(R.id.et_idea_submitted_date).setText(dateFormat.format(currentCalendarInstance.time))
        currentCalendarInstance.add(Calendar.DAY_OF_MONTH, 7)
        findViewById<EditText>(R.id.et_idea_submitted_end_date).setText(helper.getDateFormat().format(currentCalendarInstance.time))

        // The user selections are cleared both in the shared params and in the shown rows, so a
        // later Apply returns them as null.
        readFilterParams()?.collaboratorsUsersList = null
        readFilterParams()?.collaboratorsUserIds = null
        collaboratorsAssignees.clear()

        // Rebinding with the now-empty lists followed by setupAdapter refreshes the visible
        // avatars.
        mCollaboratorsItemLayout.bindViews(
            findViewById<RecyclerView>(R.id.rv_assigned_to_filter),
            findViewById<FrameLayout>(R.id.image_create_one_item_fl),
            findViewById<RecyclerView>(R.id.rv_assigned_to_filter),
            collaboratorsAssignees
        )
        mCollaboratorsItemLayout.setupAdapter(true)

        readFilterParams()?.creatorUsersList = null
        readFilterParams()?.creatorUserIds = null
        creatorAssignees.clear()

        mCreatorItemLayout.bindViews(
            findViewById<RecyclerView>(R.id.rv_created_by_filter),
            findViewById<FrameLayout>(R.id.image_create_one_item_fl),
            findViewById<RecyclerView>(R.id.rv_created_by_filter),
            creatorAssignees
        )
        mCreatorItemLayout.setupAdapter(true)
    }

    private fun setupButtons() {


        findViewById<TextView>(R.id.tv_clear_filter).setOnClickListener {
            logEventWithExtras("idea_action", "clear_filter", "Idea")
            resetFilterFields()
        }

        // Apply copies the current name and range into the shared params and then computes
        // isFilterApplied from the screen state. The params object is returned even if nothing was
        // changed.
        findViewById<TextView>(R.id.tv_apply_filter).setOnClickListener {

            logEventWithExtras("idea_action", "apply_filter", "Idea")

            readFilterParams()?.ideaName = readIdeaName()
            readFilterParams()?.startDateMills = readSubmittedStartMillis()
            readFilterParams()?.endDateMills = readSubmittedEndMillis()
            readFilterParams()?.isFilterApplied = hasActiveFilters()
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra("FILTER_PARAM", readFilterParams())
            )
            onBackPressed()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results other than RESULT_OK, such as a cancelled picker, leave all selections
        // unchanged.
        if (resultCode == Activity.RESULT_OK) when (requestCode) {
            1005 -> {
                val responseList =
                    intent?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
                when (mFilterType) {
                    "filterTypeCreator" -> {
                        var assignedTo = 0L
                        val assignedList = ArrayList<Long>()

                        creatorAssignees.clear()
                        assignedList.clear()
                        // The picker's list replaces the creator list in the params, and may be
                        // null. The rows and the id list are then rebuilt from it.
                        readFilterParams()?.creatorUsersList = responseList
                        responseList?.forEach {
                            var userDetails =
                                UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)
                            var assigneesItem = AssigneesItem(userDetails = userDetails)
                            creatorAssignees.add(assigneesItem)

                        }
                        // One id per returned user, with a missing userId stored as 0. For
                        // example, users with ids 5 and null give [5, 0]. A null response gives an
                        // empty id list rather than null.
                        responseList?.forEach {
                            assignedTo = it?.userId ?: 0L
                            assignedList.add(assignedTo)
                        }
                        readFilterParams()?.creatorUserIds = assignedList


                        // Rebinding with the rebuilt rows is followed by setupAdapter so the row
                        // shows the new selection.
                        mCreatorItemLayout.bindViews(
                            findViewById<RecyclerView>(R.id.rv_created_by_filter),
                            findViewById<FrameLayout>(R.id.image_create_one_item_fl),
                            findViewById<RecyclerView>(R.id.rv_created_by_filter),
                            creatorAssignees
                        )
                        mCreatorItemLayout.setupAdapter(true)

                    }
                    "filterTypeAssignee" -> {
                        var assignedTo = 0L
                        val assignedList = ArrayList<Long>()

                        assignedList.clear()
                        collaboratorsAssignees.clear()
                        // Mirror of the creator branch for collaborators, writing
                        // collaboratorsUsersList and collaboratorsUserIds and redrawing the
                        // collaborator row.
                        readFilterParams()?.collaboratorsUsersList = responseList
                        responseList?.forEach {
                            var userDetails =
                                UserDetails(it?.name, it?.userId, it?.profileImg, it?.status)
                            var assigneesItem = AssigneesItem(userDetails = userDetails)
                            collaboratorsAssignees.add(assigneesItem)

                        }
                        responseList?.forEach {
                            assignedTo = it?.userId ?: 0L
                            assignedList.add(assignedTo)
                        }
                        readFilterParams()?.collaboratorsUserIds = assignedList


                        mCollaboratorsItemLayout.bindViews(
                            findViewById<RecyclerView>(R.id.rv_assigned_to_filter),
                            findViewById<FrameLayout>(R.id.image_create_one_item_fl),
                            findViewById<RecyclerView>(R.id.rv_assigned_to_filter),
                            collaboratorsAssignees
                        )
                        mCollaboratorsItemLayout.setupAdapter(true)
                    }

                }

            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard is needed because mFilterType is only assigned once a picker has been opened
        // or a value was restored; reading it earlier would throw.
        if (::mFilterType.isInitialized) outState.putString("filterType", mFilterType)
    }

    /**
     * Fixed screen name for this activity, returned as stated regardless of the filter contents.
     */
    override fun getScreenName(): String {
        return "Idea Filter"
    }
}
