/*
 * Lets the user edit a complaint filter received through the intent and hands the edited filter
 * back to the caller. On start it reads the filter, hides one filter card according to list and
 * relevance type, and fills the creator and assignee avatar rows, the status checkboxes, a custom
 * date range and a tag fragment from it. Tapping an avatar row opens a people picker. Its result
 * is matched by request code 1005 and by mFilterType, which is set just before launch, and
 * replaces that row's users and ids. Apply writes tags, status, dates and an isFilterApplied flag
 * into the same filter object and returns it with RESULT_OK. Reset puts the views back to defaults
 * and clears users and tags from the filter.
 */
package com.elvavel.app.features.complaints.view.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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
import com.elvavel.app.base.features.tags.view.TagFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.viewmodel.HuddleTaskFilterViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.complaints.model.FilterComplaint
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import java.util.Calendar
import javax.inject.Inject

class ComplaintFilterActivity : BaseActivity(TAG) {


    companion object {
        private val TAG = ComplaintFilterActivity::class.java.simpleName
    }

    /**
     * Read once on first access and edited in place by the whole screen; this same object is sent
     * back on Apply. If the "complaintFilterModel" extra is missing, the cast throws.
     */
    private val complaintFilter: FilterComplaint by lazy {
        intent.getParcelableExtra<Parcelable>("complaintFilterModel") as FilterComplaint
    }

    /**
     * Holds the tags selected inside TagFragment; saveSelectedTags and resetFilters read it, so
     * initLogoutViewModel must run before either.
     */
    private lateinit var mTagViewModel: HuddleTaskFilterViewModel

    /**
     * The start is kept at start of day and the end at end of day; the pickers change only year,
     * month and day, so those times of day survive edits.
     */
    private lateinit var calendarSubmittedStartDate: Calendar
    private lateinit var calendarSubmittedEndDate: Calendar

    /**
     * Non-null copies of the users carried in by the filter, used only to build the avatar items
     * below.
     */
    private val assigneeUsers: ArrayList<AssigneeResponseListItem> = ArrayList()
    private val creatorUsers: ArrayList<AssigneeResponseListItem> = ArrayList()

    /**
     * Backing lists handed to the avatar row calculators; they are cleared and refilled in place
     * when the picker returns or the filter is reset.
     */
    private val assigneeItems: ArrayList<AssigneesItem> = ArrayList()
    private val creatorItems: ArrayList<AssigneesItem> = ArrayList()

    /**
     * Scratch list shared by both picker branches; it is cleared before each use and copied into a
     * new ArrayList before being stored on the filter.
     */
    private val selectedUserIds: ArrayList<Long> = ArrayList()
    private val tagIds: ArrayList<Long> = ArrayList()

    /**
     * Records which row opened the people picker; openPeoplePicker and onActivityResult both
     * branch on it, so it must be set before the picker is launched.
     */
    private lateinit var mFilterType: String

    @Inject
    lateinit var mCreatorItemLayout: AvatarRowCalculator
    @Inject
    lateinit var mAssigneeItemLayout: AvatarRowCalculator

    @Inject
    lateinit var dataHolder: PreferenceStore<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The order matters: the view model must exist before the tag and reset paths use it, and the
     * user lists must be filled before the recyclers are set up, since the calculators bind those
     * same lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint_filter)
        setupToolbar()
        initLogoutViewModel()
        hideUnusedFilterCards()
        initUserLists()
        setupCreatorRecycler()
        setupAssigneeRecycler()
        initStatusCheckboxes()
        initDates()
        setupDateCheckboxListener()
        setupDatePickers()
        setupClickListeners()
        showTagFragment()
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = this@ComplaintFilterActivity.resources.getString(R.string.title_filter)
            setNavigationIcon(R.drawable.ic_back_white)
            // Back from the toolbar reports RESULT_CANCELED, so the caller keeps its filter
            // unchanged.
            setNavigationOnClickListener {
                setResult(Activity.RESULT_CANCELED)
                onBackPressed()
            }
        }
    }

    private fun hideUnusedFilterCards() {
        // In the suggestion filter: hide the unnecessary card based on the flow.
        // If we're coming from Public Suggestion, always hide the "Status" card.
        // If not, hide "Created By" for CREATED_BY_ME; otherwise hide "Assigned To".
        if (complaintFilter.listType == "public") {
            findViewById<CardView>(R.id.cvComplaintStatus).visibility = View.GONE
        } else if (complaintFilter.relevanceType == "CREATED_BY_ME") {
            findViewById<CardView>(R.id.cvFilterCreatedBy).visibility = View.GONE
        } else {
            findViewById<CardView>(R.id.cvFilterAssignedTo).visibility = View.GONE
        }
    }

    /**
     * Converts each passed-in user into an AssigneesItem carrying name, id, image and status,
     * first for assignees and then for creators; a null list adds nothing.
     */
    private fun initUserLists() {
        complaintFilter.assigneeUsersList?.let {
            assigneeUsers.addAll(it.filterNotNull())
        }
        for (item in assigneeUsers) {
            assigneeItems.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        item?.name,
                        item?.userId,
                        item?.profileImg,
                        item?.status
                    )
                )
            )
        }
        complaintFilter.creatorUsersList?.let {
            creatorUsers.addAll(it.filterNotNull())
        }
        for (item in creatorUsers) {
            creatorItems.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        item?.name,
                        item?.userId,
                        item?.profileImg,
                        item?.status
                    )
                )
            )
        }
    }

    /**
     * The two nested post calls run the setup later on the UI thread message queue, after onCreate
     * has returned. The injected calculator is replaced here with one built from helper, so
     * mCreatorItemLayout is only ready once this runnable has run.
     */
    private fun setupCreatorRecycler() {
        findViewById<RecyclerView>(R.id.rvCreatedByFilter).post {
            findViewById<FrameLayout>(R.id.imageCreateOneItemFl).post {
                mCreatorItemLayout = AvatarRowCalculator(helper)
                setupUserRecycler(
                    findViewById(R.id.rvCreatedByFilter),
                    findViewById(R.id.imageCreateOneItemFl),
                    creatorItems,
                    mCreatorItemLayout
                )
            }
        }
    }

    /**
     * Same deferred setup as the creator row, for the assignee row. Both rows share the
     * imageCreateOneItemFl frame.
     */
    private fun setupAssigneeRecycler() {
        findViewById<RecyclerView>(R.id.rvAssignedToFilter).post {
            findViewById<FrameLayout>(R.id.imageCreateOneItemFl).post {
                mAssigneeItemLayout = AvatarRowCalculator(helper)
                setupUserRecycler(
                    findViewById(R.id.rvAssignedToFilter),
                    findViewById(R.id.imageCreateOneItemFl),
                    assigneeItems,
                    mAssigneeItemLayout
                )
            }
        }
    }

    /**
     * Lays the row out horizontally, binds the items, and sets the tap callback that opens the
     * people picker. It then turns on the show-more indicator, computes how many avatars fit, and
     * builds the adapter, in that order.
     */
    private fun setupUserRecycler(
        recyclerView: RecyclerView,
        imageCreateOneItemFl: FrameLayout,
        items: List<AssigneesItem>,
        avatarRowCalculator: AvatarRowCalculator
    ) {
        recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        avatarRowCalculator.bindViews(
            recyclerView,
            imageCreateOneItemFl,
            recyclerView,
            items
        )
        // The row is identified by comparing against the creator recycler, and mFilterType is set
        // before openPeoplePicker reads it for the title. Both rows pass peopleType 2 and the
        // users currently on the filter as the preselection.
        avatarRowCalculator.adapterDialogInterface = {
            if (recyclerView == findViewById<RecyclerView>(R.id.rvCreatedByFilter)) {
                mFilterType = "filterTypeCreator"
                openPeoplePicker(2, complaintFilter.creatorUsersList?.filterNotNull(), true)
            } else {
                mFilterType = "filterTypeAssignee"
                openPeoplePicker(2, complaintFilter.assigneeUsersList?.filterNotNull())
            }
        }
        avatarRowCalculator.setShowMoreIndicator(true)
        avatarRowCalculator.calculateItemCount()
        avatarRowCalculator.setupAdapter(true)
    }

    /**
     * A null status leaves both boxes unchecked. Any value other than OPEN or CLOSED, for example
     * "OPEN,CLOSED", checks both.
     */
    private fun initStatusCheckboxes() {
        complaintFilter.status?.let {
            when (it) {
                "OPEN" -> findViewById<CheckBox>(R.id.cbComplaintStatusOpen).isChecked = true
                "CLOSED" -> findViewById<CheckBox>(R.id.cbComplaintStatusClose).isChecked = true
                else -> {
                    findViewById<CheckBox>(R.id.cbComplaintStatusOpen).isChecked = true
                    findViewById<CheckBox>(R.id.cbComplaintStatusClose).isChecked = true
                }
            }
        }
    }

    /**
     * The defaults are today at start of day through end of day seven days ahead; for example, if
     * today is the 10th, the range is the 10th to the 17th.
     */
    private fun initDates() {
        calendarSubmittedStartDate = Calendar.getInstance().apply {
            UiExtensions.resetTimeToStartOfTheDay(this)
        }
        calendarSubmittedEndDate = Calendar.getInstance().apply {
            UiExtensions.resetTimeToEndOfTheDay(this)
            add(Calendar.DAY_OF_MONTH, 7)
        }
        // A custom range is restored only when both millis are present; in that case the range
        // checkbox is checked and the two fields are enabled. The ?: 0L fallbacks are not reached
        // because of this check.
        if (complaintFilter.startDateMills != null && complaintFilter.endDateMills != null) {
            findViewById<CheckBox>(R.id.cbComplaintSubmittedDateCustomRange).isChecked = true
            findViewById<EditText>(R.id.etComplaintSubmittedDate).isEnabled = true
            findViewById<EditText>(R.id.etComplaintSubmittedEndDate).isEnabled = true
            calendarSubmittedStartDate.timeInMillis = complaintFilter.startDateMills ?: 0L
            calendarSubmittedEndDate.timeInMillis = complaintFilter.endDateMills ?: 0L
        }
    }

    /**
     * The date fields can only be edited while the custom range box is checked; unchecking it also
     * makes the getters below return null.
     */
    private fun setupDateCheckboxListener() {
        findViewById<CheckBox>(R.id.cbComplaintSubmittedDateCustomRange)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    findViewById<EditText>(R.id.etComplaintSubmittedDate).isEnabled = true
                    findViewById<EditText>(R.id.etComplaintSubmittedEndDate).isEnabled = true
                } else {
                    findViewById<EditText>(R.id.etComplaintSubmittedDate).isEnabled = false
                    findViewById<EditText>(R.id.etComplaintSubmittedEndDate).isEnabled = false
                }
            }
    }

    /**
     * Shows the current dates in both fields and wires each field to a date picker. Each listener
     * updates its calendar and then redraws its field with helper.dateFormat.
     */
    private fun setupDatePickers() {
        val submittedStartDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarSubmittedStartDate.set(Calendar.YEAR, year)
            calendarSubmittedStartDate.set(Calendar.MONTH, monthOfYear)
            calendarSubmittedStartDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            findViewById<EditText>(R.id.etComplaintSubmittedDate).setText(
                helper.dateFormat.format(calendarSubmittedStartDate.time)
            )
        }
        findViewById<EditText>(R.id.etComplaintSubmittedDate).apply {
            setText(helper.dateFormat.format(calendarSubmittedStartDate.time))
            setOnClickListener {
                UiExtensions.createDatePickerDialog(
                    this@ComplaintFilterActivity,
                    calendarSubmittedStartDate,
                    submittedStartDateListener
                )?.show()
            }
        }
        val submittedEndDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarSubmittedEndDate.set(Calendar.YEAR, year)
            calendarSubmittedEndDate.set(Calendar.MONTH, monthOfYear)
            calendarSubmittedEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            findViewById<EditText>(R.id.etComplaintSubmittedEndDate).setText(
                helper.dateFormat.format(calendarSubmittedEndDate.time)
            )
        }
        findViewById<EditText>(R.id.etComplaintSubmittedEndDate).apply {
            setText(helper.dateFormat.format(calendarSubmittedEndDate.time))
            setOnClickListener {
                val datePickerDialog = UiExtensions.createDatePickerDialog(
                    this@ComplaintFilterActivity,
                    calendarSubmittedEndDate,
                    submittedEndDateListener
                )
                // The end picker cannot go earlier than the current start. The start picker has no
                // upper limit, so the start can still be moved past a chosen end.
                datePickerDialog?.datePicker?.minDate = calendarSubmittedStartDate.timeInMillis
                datePickerDialog?.show()
            }
        }
    }

    /**
     * Launches PeopleActivity with the preselected users and a title chosen from mFilterType. The
     * reply arrives in onActivityResult under request code 1005.
     */
    private fun openPeoplePicker(peopleType: Int, selectedList: List<AssigneeResponseListItem>?, isUserTypeCreator: Boolean? = null) {
        val intent = Intent(this@ComplaintFilterActivity, PeopleActivity::class.java).apply {
            putExtra("PeopleType", peopleType)
            putParcelableArrayListExtra(
                "selectedAssigneeList",
                selectedList as ArrayList<AssigneeResponseListItem>?
            )
            if (mFilterType == "filterTypeCreator")
                putExtra("peopleSearchTitle", getString(R.string.complaint_detail_createdby))
            else
                putExtra("peopleSearchTitle", getString(R.string.complaint_detail_assigned_to))
        }
        startActivityForResult(intent, 1005)
    }

    /**
     * Apply saves tags, then status, then dates, and computes isFilterApplied last, because
     * hasActiveFilter reads the values just written to the filter.
     */
    private fun setupClickListeners() {
        findViewById<TextView>(R.id.tvReset).setOnClickListener { resetFilters() }
        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            logEventWithExtras("suggestion_action", "suggestion_filter_applied", "Suggestion")
            saveSelectedTags()
            updateStatusFromCheckboxes()
            complaintFilter.startDateMills = getSubmittedStartMillis()
            complaintFilter.endDateMills = getSubmittedEndMillis()
            complaintFilter.isFilterApplied = hasActiveFilter()
            val resultIntent = Intent().apply {
                putExtra("complaintFilter", complaintFilter)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            onBackPressed()
        }
    }

    /**
     * For a public list, only the box that matches the current status is checked, and the other
     * box keeps its state. Otherwise the defaults are Open checked and Closed unchecked, which
     * matches the state hasActiveFilter treats as no filter.
     */
    private fun resetFilters() {
        if (complaintFilter.listType == "public") {
            if (complaintFilter.status == "OPEN") {
                findViewById<CheckBox>(R.id.cbComplaintStatusOpen).isChecked = true
            } else {
                findViewById<CheckBox>(R.id.cbComplaintStatusClose).isChecked = true
            }
        } else {
            findViewById<CheckBox>(R.id.cbComplaintStatusOpen).isChecked = true
            findViewById<CheckBox>(R.id.cbComplaintStatusClose).isChecked = false
        }

        findViewById<CheckBox>(R.id.cbComplaintSubmittedDateCustomRange).isChecked = false
        // The dates and field texts are reset to today and today plus seven days.
        calendarSubmittedStartDate = Calendar.getInstance().apply {
            UiExtensions.resetTimeToStartOfTheDay(this)
        }
        calendarSubmittedEndDate = Calendar.getInstance().apply {
            UiExtensions.resetTimeToEndOfTheDay(this)
            add(Calendar.DAY_OF_MONTH, 7)
        }
        findViewById<EditText>(R.id.etComplaintSubmittedDate).setText(helper.dateFormat.format(calendarSubmittedStartDate.time))
        findViewById<EditText>(R.id.etComplaintSubmittedEndDate).setText(helper.dateFormat.format(calendarSubmittedEndDate.time))
        // Clears the users on the filter and the row's backing list, then rebinds and rebuilds the
        // adapter so the row shows empty. The same is done for creators below.
        complaintFilter.assigneeUsersList = null
        complaintFilter.assignedToUserIds?.clear()
        assigneeItems.clear()
        mAssigneeItemLayout.bindViews(
            findViewById(R.id.rvAssignedToFilter),
            findViewById(R.id.imageCreateOneItemFl),
            findViewById(R.id.rvAssignedToFilter),
            assigneeItems
        )
        mAssigneeItemLayout.setupAdapter(true)
        complaintFilter.creatorUsersList = null
        complaintFilter.creatorUserIds?.clear()
        creatorItems.clear()
        mCreatorItemLayout.bindViews(
            findViewById(R.id.rvCreatedByFilter),
            findViewById(R.id.imageCreateOneItemFl),
            findViewById(R.id.rvCreatedByFilter),
            creatorItems
        )
        mCreatorItemLayout.setupAdapter(true)
        // Clears tags in three places (the filter ids, the filter objects and the view model) and
        // then replaces the fragment. Since selectedTagsList is now null, the new TagFragment
        // starts with no selection.
        complaintFilter.tags?.clear()
        complaintFilter.selectedTagsList = null
        mTagViewModel.selectedTags?.clear()
        UiExtensions.replaceFragment(
            this,
            TagFragment.newInstance(complaintFilter.selectedTagsList?.filterNotNull()),
            R.id.cv_filter_tags,
            "TagFragment",
            false
        )
    }

    /**
     * Initial tag view, seeded from the filter's saved tag objects with nulls dropped.
     */
    private fun showTagFragment() {
        UiExtensions.addFragment(
            this,
            TagFragment.newInstance(complaintFilter.selectedTagsList?.filterNotNull()),
            R.id.cv_filter_tags,
            "TagFragment",
            false
        )
    }

    /**
     * Turns the checkbox pair into the status string. Both checked, or neither checked, gives
     * "OPEN,CLOSED"; for example, only Closed checked gives "CLOSED".
     */
    private fun updateStatusFromCheckboxes() {
        complaintFilter.status = when {
            findViewById<CheckBox>(R.id.cbComplaintStatusOpen).isChecked &&
                    findViewById<CheckBox>(R.id.cbComplaintStatusClose).isChecked -> "OPEN,CLOSED"
            findViewById<CheckBox>(R.id.cbComplaintStatusOpen).isChecked -> "OPEN"
            findViewById<CheckBox>(R.id.cbComplaintStatusClose).isChecked -> "CLOSED"
            else -> "OPEN,CLOSED"
        }
    }

    /**
     * Public lists count only user ids, a date range, or tags as active. Other lists count the id
     * list for the visible card, a date range, any status other than Open alone, or tags. Example:
     * CREATED_BY_ME with no assignees, no dates, both boxes checked and no tags returns true.
     */
    private fun hasActiveFilter(): Boolean {
        var hasFilter = false
        if (complaintFilter.listType == "public") {
            if (complaintFilter.assignedToUserIds?.isNotEmpty() == true ||
                complaintFilter.creatorUserIds?.isNotEmpty() == true ||
                (complaintFilter.startDateMills != null && complaintFilter.endDateMills != null)
            ) {
                hasFilter = true
            }
        } else {
            // Checks only the id list whose card stays visible: assignees for CREATED_BY_ME and
            // creators otherwise, matching hideUnusedFilterCards.
            if (complaintFilter.relevanceType == "CREATED_BY_ME") {
                val assignedTo = complaintFilter.assignedToUserIds
                if (!assignedTo.isNullOrEmpty())
                    hasFilter = true
            } else {
                val creatorIds = complaintFilter.creatorUserIds
                if (!creatorIds.isNullOrEmpty())
                    hasFilter = true
            }
            if (!hasFilter && complaintFilter.startDateMills != null && complaintFilter.endDateMills != null) {
                hasFilter = true
            }
            if (!hasFilter) {
                if (findViewById<CheckBox>(R.id.cbComplaintStatusOpen).isChecked &&
                    !findViewById<CheckBox>(R.id.cbComplaintStatusClose).isChecked
                ) {
                    // Default state
                } else {
                    hasFilter = true
                }
            }
        }
        // Tags are checked last, in every branch, and only when nothing else has already marked
        // the filter active.
        if (!hasFilter) {
            val tags = complaintFilter.tags
            if (!tags.isNullOrEmpty())
                hasFilter = true
        }
        return hasFilter
    }

    /**
     * Built with the injected factory and scoped to this activity; TagFragment is expected to
     * write the selected tags into it.
     */
    private fun initLogoutViewModel() {
        mTagViewModel =
            ViewModelProvider(this, viewModelFactory).get(HuddleTaskFilterViewModel::class.java)
    }

    /**
     * Returns null when the custom range box is unchecked, so Apply clears any previous range from
     * the filter.
     */
    private fun getSubmittedStartMillis(): Long? {
        return if (findViewById<CheckBox>(R.id.cbComplaintSubmittedDateCustomRange).isChecked)
            calendarSubmittedStartDate.timeInMillis
        else null
    }

    private fun getSubmittedEndMillis(): Long? {
        return if (findViewById<CheckBox>(R.id.cbComplaintSubmittedDateCustomRange).isChecked)
            calendarSubmittedEndDate.timeInMillis
        else null
    }

    /**
     * If the view model has tags, they replace the filter's tag objects. Each tag's id is then
     * appended to tagIds, with a null id stored as 0, and tagIds is set as the filter's tag id
     * list.
     */
    private fun saveSelectedTags() {
        mTagViewModel.selectedTags?.let {
            complaintFilter.selectedTagsList = it.toList()
        }
        complaintFilter.selectedTagsList?.forEach { tag ->
            tagIds.add(tag?.id ?: 0)
        }
        complaintFilter.tags = tagIds
    }

    /**
     * Handles only successful replies to the people picker, request code 1005. The returned list
     * replaces the users for the row named by mFilterType, and any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK && requestCode == 1005) {
            val returnedList =
                intent?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
            when (mFilterType) {
                "filterTypeCreator" -> {
                    // The row's items and ids are rebuilt from scratch, so users dropped in the
                    // picker also disappear here. A null returned list leaves both empty.
                    creatorItems.clear()
                    selectedUserIds.clear()
                    complaintFilter.creatorUsersList = returnedList
                    returnedList?.forEach {
                        creatorItems.add(
                            AssigneesItem(
                                userDetails = UserDetails(
                                    it?.name,
                                    it?.userId,
                                    it?.profileImg,
                                    it?.status
                                )
                            )
                        )
                    }
                    // A user with a null id is stored as 0L.
                    returnedList?.forEach {
                        selectedUserIds.add(it?.userId ?: 0L)
                    }
                    // A copy is stored because selectedUserIds is cleared and reused by the next
                    // picker result.
                    complaintFilter.creatorUserIds = ArrayList(selectedUserIds)
                    // Rebinding with the refilled list and rebuilding the adapter are both needed
                    // for the row to show the new selection.
                    mCreatorItemLayout.bindViews(
                        findViewById(R.id.rvCreatedByFilter),
                        findViewById(R.id.imageCreateOneItemFl),
                        findViewById(R.id.rvCreatedByFilter),
                        creatorItems
                    )
                    mCreatorItemLayout.setupAdapter(true)
                }
                "filterTypeAssignee" -> {
                    selectedUserIds.clear()
                    assigneeItems.clear()
                    complaintFilter.assigneeUsersList = returnedList
                    returnedList?.forEach {
                        assigneeItems.add(
                            AssigneesItem(
                                userDetails = UserDetails(
                                    it?.name,
                                    it?.userId,
                                    it?.profileImg,
                                    it?.status
                                )
                            )
                        )
                    }
                    returnedList?.forEach {
                        selectedUserIds.add(it?.userId ?: 0L)
                    }
                    // As in the creator branch, a copy is stored so that reusing selectedUserIds
                    // later does not change the filter's ids.
                    complaintFilter.assignedToUserIds = ArrayList(selectedUserIds)
                    mAssigneeItemLayout.bindViews(
                        findViewById(R.id.rvAssignedToFilter),
                        findViewById(R.id.imageCreateOneItemFl),
                        findViewById(R.id.rvAssignedToFilter),
                        assigneeItems
                    )
                    mAssigneeItemLayout.setupAdapter(true)
                }
            }
        }
    }

    /**
     * Reported as the screen name; it uses the "Suggestion" wording of the event logged on Apply.
     */
    override fun getScreenName(): String = "Suggestion Filter"
}
