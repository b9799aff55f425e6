/*
 * Lets the user narrow a huddle's task list by a start and due date range, by assignees and by
 * tags, and hands the edited FilterTask back to the caller. onCreate reads the incoming filter,
 * request and check-in date, builds two UTC calendars, fills the date fields, and draws the
 * assignee avatar row and the tag fragment. Picking either date rewrites the shared
 * HuddleTaskFilterRequest, clears assignees and tags, and passes the request to TagViewModel.
 * Assignees come back from PeopleActivity under request code 1005. Apply writes tags and dates
 * into filterTask and finishes with RESULT_OK, while Reset restores the default range and keeps
 * the screen open.
 */
package com.elvavel.app.features.huddle.view.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.features.tags.view.TagFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.assignee.source.AssigneeSource
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.viewmodel.TagViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.huddle.model.HuddleTaskFilterRequest
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.base.viewmodel.HuddleTaskFilterViewModel as TaskFilterViewModel
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject
import kotlin.math.abs

class HuddleTaskFilterActivity : BaseActivity(TAG) {

    /**
     * Assigned only inside the posted callbacks of setupAssigneeList, so clearAssignees and
     * onActivityResult rely on those callbacks having already run.
     */
    lateinit var mAssigneeItemLayout: AvatarRowCalculator
    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var itemAdapter: PreferenceStore<Any>

    /**
     * Comes in as the FILTER_PARAM extra, is edited in place by every action on this screen, and
     * is returned under the same key on apply.
     */
    private var filterTask: FilterTask? = null
    private lateinit var mTagViewModel: TagViewModel
    private var startDateListener: DatePickerDialog.OnDateSetListener? = null
    private var dueDateListener: DatePickerDialog.OnDateSetListener? = null
    /**
     * Both calendars use UTC. Their millis become filterTask's dueDateStart and dueDateEnd, and
     * their yyyy-MM-dd form becomes the request's startDate and endDate.
     */
    private lateinit var calendarSelectedStartDate: Calendar
    private lateinit var calendarSelectedDueDate: Calendar
    private var startDateSelected = false
    private var dueDateSelected = false
    /**
     * Passed to PeopleActivity, TagFragment and TagViewModel, so their lists follow the dates
     * chosen here.
     */
    private var huddleTaskFilterRequest: HuddleTaskFilterRequest? = null
    private lateinit var tagFragment: TagFragment
    /**
     * Default range used by Reset: the end comes from HUDDLE_CHECK_IN_DATE and the start is
     * derived from it by helper.sixDaysBefore in UTC.
     */
    private var dueDateStartMillis: Long? = null
    private var dueDateEndMillis: Long? = null
    /**
     * assigneeUsers and selectedAssignees hold the assignees present at creation, while
     * selectedAssigneeItems holds the set rebuilt after clearing or after a picker result.
     */
    private val assigneeUsers = mutableListOf<AssigneeResponseListItem?>()
    private val selectedAssignees = ArrayList<AssigneesItem>()
    private val selectedAssigneeItems = ArrayList<AssigneesItem>()

    companion object {
        private val TAG: String = HuddleTaskFilterActivity::class.java.simpleName
    }

    override fun getScreenName(): String {
        return "Task Filter"
    }

    /**
     * Injection must run before super.onCreate and initViewModels so the factory exists.
     * setupDatePickers must run before populateDates because it creates the lateinit calendars
     * that populateDates writes. readIntentExtras must run before the assignee and tag setup,
     * which read filterTask and the request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_huddle_task_filter)

        initViewModels()
        setupToolbar()
        readIntentExtras()
        setupDatePickers()
        populateDates()
        setupAssigneeList()
        setupTagFragment()
        setupClickListeners()
    }

    /**
     * The back arrow leaves with RESULT_CANCELED, so the caller keeps its previous filter.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_filter)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
    }

    /**
     * The only caller passes type 2 and filterTask's stored assignee list. The unchecked cast
     * requires that list to be an ArrayList or null. The answer arrives in onActivityResult under
     * request code 1005.
     */
    private fun openPeoplePicker(
        peopleType: Int,
        selectedList: List<AssigneeResponseListItem?>?,
    ) {
        val intent = Intent(this, PeopleActivity::class.java)
        intent.putExtra("PeopleType", peopleType)
        intent.putParcelableArrayListExtra("selectedAssigneeList", selectedList as ArrayList<AssigneeResponseListItem>?)
        intent.putExtra("peopleSearchTitle", getString(R.string.assigned_to))
        intent.putExtra("getUserType", AssigneeSource.TASK_FILTER)
        intent.putExtra("HUDDLE_TASK_FILTER_REQUEST", huddleTaskFilterRequest)
        startActivityForResult(intent, 1005)
    }

    /**
     * Copies each stored bound into its calendar and shows it formatted. A null bound leaves its
     * calendar at the value set during setupDatePickers and leaves its field untouched.
     */
    private fun populateDates() {
        filterTask?.dueDateStart?.let {
            calendarSelectedStartDate.time = (Date(it))
            if (helper.getDateFormat().format(it) != null) {
                findViewById<TextInputEditText>(R.id.taskStartDateInput).setText(
                    helper.getDateFormat().format(calendarSelectedStartDate.time)
                )
            }
        }
        filterTask?.dueDateEnd?.let {
            calendarSelectedDueDate.time = (Date(it))
            if (helper.getDateFormat().format(it) != null) {
                findViewById<TextInputEditText>(R.id.taskDueDateInput).setText(
                    helper.getDateFormat().format(calendarSelectedDueDate.time)
                )
            }
        }
    }

    /**
     * Runs after either date is picked. Both bounds are rewritten together from the calendars, so
     * changing one date also resends the other. Assignees and tags are then cleared, so nothing
     * chosen under the old range stays selected.
     */
    private fun applyDateFilter() {
        huddleTaskFilterRequest?.startDate =
            helper.getUtcDateFormat("yyyy-MM-dd").format(calendarSelectedStartDate.timeInMillis)
        huddleTaskFilterRequest?.endDate =
            helper.getUtcDateFormat("yyyy-MM-dd").format(calendarSelectedDueDate.timeInMillis)
        clearAssignees()
        resetTags()
        pushFilterRequestToViewModel()
    }

    private fun pushFilterRequestToViewModel() {
        mTagViewModel.filterRequest = huddleTaskFilterRequest
    }

    /**
     * Restores the default range in filterTask, reloads the calendars and fields, and rewrites the
     * request's dates, clearing assignees and tags first as a date change does. Unlike
     * applyDateFilter, it does not reassign the request on TagViewModel.
     */
    private fun restoreDefaultDates() {
        clearAssignees()
        resetTags()
        filterTask?.dueDateStart = (dueDateStartMillis)
        filterTask?.dueDateEnd = (dueDateEndMillis)
        populateDates()
        huddleTaskFilterRequest?.startDate =
            helper.getUtcDateFormat("yyyy-MM-dd").format(calendarSelectedStartDate.timeInMillis)
        huddleTaskFilterRequest?.endDate =
            helper.getUtcDateFormat("yyyy-MM-dd").format(calendarSelectedDueDate.timeInMillis)
    }

    /**
     * Empties both the stored assignees and the avatar row, then rebinds the row to the now empty
     * list so the add button shows alone.
     */
    private fun clearAssignees() {
        filterTask?.assigneeUsersList = null
        filterTask?.assigneeIds = null
        selectedAssigneeItems.clear()
        mAssigneeItemLayout.bindViews(
            findViewById(R.id.huddleTaskFilterAssignees),
            findViewById(R.id.imageCreateOneItemFl),
            findViewById(R.id.huddleTaskFilterAssignees),
            selectedAssigneeItems,
        )
        mAssigneeItemLayout.setupAdapter(true)
    }

    /**
     * selectedTagsList is nulled before newInstance, so the replacement fragment starts with no
     * tags. It replaces the fragment that setupTagFragment added, in the same container and under
     * the same tag.
     */
    private fun resetTags() {
        filterTask?.tagIds = null
        filterTask?.selectedTagsList = null
        mTagViewModel.getSelectedTags()?.clear()
        tagFragment = TagFragment.newInstance(
            filterTask?.selectedTagsList?.filterNotNull(),
            filterRequest = huddleTaskFilterRequest,
            isFromTask = true,
        )
        tagFragment.enabled = false
        BaseUtils.replaceFragment(
            this,
            tagFragment,
            R.id.huddle_task_filter_tags,
            "TagFragment",
            false,
        )
    }

    /**
     * Both models come from the injected factory. Only the TagViewModel is kept in a field.
     */
    private fun initViewModels() {
        val taskFilterViewModel = ViewModelProvider(this, mViewModelFactory)
            .get(TaskFilterViewModel::class.java)
        mTagViewModel = ViewModelProvider(this, mViewModelFactory)
            .get(TagViewModel::class.java)
    }

    /**
     * Bundle.getLong returns 0 when the key is absent, so whenever extras exist dueDateEndMillis
     * is non-null and the start bound is always derived. Without extras, both bounds stay null.
     */
    private fun readIntentExtras() {
        intent.extras?.let { extra ->
            filterTask = extra.getParcelable("FILTER_PARAM")
            huddleTaskFilterRequest = extra.getParcelable("HUDDLE_TASK_FILTER_REQUEST")
            dueDateEndMillis = extra.getLong("HUDDLE_CHECK_IN_DATE")
            if (dueDateEndMillis != null) {
                dueDateStartMillis =
                    helper.sixDaysBefore(
                        dueDateEndMillis?.toLong()!!,
                        TimeZone.getTimeZone("UTC"),
                    )
            }
        }
    }

    /**
     * Only assignee and tag ids count as an active filter. The date range does not.
     */
    private fun hasActiveFilter(): Boolean {
        val task = filterTask ?: return false
        return !task.assigneeIds.isNullOrEmpty() || !task.tagIds.isNullOrEmpty()
    }

    /**
     * Prefers the view model's current selection and otherwise keeps the stored list. Each tag
     * becomes its id, with a null tag giving 0. For example, tags with id 4 and null yield [4, 0].
     * The result is always assigned, even when empty.
     */
    private fun collectSelectedTagIds() {
        val tagIds = ArrayList<Long>()
        mTagViewModel.getSelectedTags()?.let {
            filterTask?.selectedTagsList = it.toMutableList()
        }
        filterTask?.selectedTagsList?.forEach { item -> tagIds.add(item?.id ?: 0) }
        filterTask?.tagIds = tagIds
    }

    /**
     * Converts the stored people into avatar items once, at creation. Later changes go through
     * selectedAssigneeItems instead.
     */
    private fun setupAssigneeList() {
        filterTask?.assigneeUsersList?.let { assigneeUsers.addAll(it) }
        assigneeUsers.map {
            AssigneesItem(
                userDetails = UserDetails(
                    name = it?.name,
                    userId = it?.userId,
                    status = it?.status,
                    profileImg = it?.profileImg,
                )
            )
        }.toCollection(selectedAssignees)

        // The avatar row is sized from the laid-out views, so wait for both of them
        findViewById<RecyclerView>(R.id.huddleTaskFilterAssignees).post {
            // This inner post is queued only after the recycler's own post has run, so both views
            // have been through layout before the calculator sizes the row.
            findViewById<FrameLayout>(R.id.imageCreateOneItemFl).post {
                mAssigneeItemLayout = AvatarRowCalculator(helper)
                setupAssigneeRecycler(
                    findViewById(R.id.huddleTaskFilterAssignees),
                    findViewById(R.id.imageCreateOneItemFl),
                    selectedAssignees,
                    mAssigneeItemLayout,
                )
            }
        }
    }

    /**
     * Sets the row horizontal, binds the recycler and the add button to the list, and makes the
     * add click open the people picker with whatever assignees filterTask holds at that moment.
     */
    private fun setupAssigneeRecycler(
        recyclerView: RecyclerView,
        addItem: FrameLayout,
        list: List<AssigneesItem>,
        itemLayout: AvatarRowCalculator,
    ) {
        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        itemLayout.bindViews(recyclerView, addItem, recyclerView, list)
        itemLayout.setAdapterDialogInterface { openPeoplePicker(2, filterTask?.assigneeUsersList) }
        itemLayout.setShowMoreIndicator(true)
        itemLayout.calculateItemCount()
        itemLayout.setupAdapter(true)
    }

    private fun setupClickListeners() {
        findViewById<TextView>(R.id.resetFilter).setOnClickListener {
            restoreDefaultDates()
        }

        // Tags are collected before hasActiveFilter so the flag reflects the current selection.
        // Both dates are always written back, even if the user never changed them.
        findViewById<TextView>(R.id.applyFilter).setOnClickListener {
            collectSelectedTagIds()
            filterTask?.let { it.isFilterApplied = hasActiveFilter() }
            filterTask?.dueDateStart = calendarSelectedStartDate.timeInMillis
            filterTask?.dueDateEnd = calendarSelectedDueDate.timeInMillis
            val returnIntent = Intent()
            returnIntent.putExtra("FILTER_PARAM", filterTask)
            setResult(Activity.RESULT_OK, returnIntent)
            onBackPressed()
        }
    }

    /**
     * Both calendars start at the current time. The listeners change only year, month and day, so
     * the time of day set here or loaded by populateDates is kept.
     */
    private fun setupDatePickers() {
        calendarSelectedDueDate =
            Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendarSelectedStartDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        startDateListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                calendarSelectedStartDate[Calendar.YEAR] = year
                calendarSelectedStartDate[Calendar.MONTH] = monthOfYear
                calendarSelectedStartDate[Calendar.DAY_OF_MONTH] = dayOfMonth
                startDateSelected = true
                findViewById<TextInputEditText>(R.id.taskStartDateInput).setText(helper.getDateFormat().format(calendarSelectedStartDate.time))
                BaseUtils.showInputError(findViewById<TextInputLayout>(R.id.taskStartDateView), null)
                applyDateFilter()
            }
        dueDateListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                calendarSelectedDueDate[Calendar.YEAR] = year
                calendarSelectedDueDate[Calendar.MONTH] = monthOfYear
                calendarSelectedDueDate[Calendar.DAY_OF_MONTH] = dayOfMonth
                dueDateSelected = true
                findViewById<TextInputEditText>(R.id.taskDueDateInput).setText(helper.getDateFormat().format(calendarSelectedDueDate.time))
                BaseUtils.showInputError(findViewById<TextInputLayout>(R.id.taskDueDateView), null)
                applyDateFilter()
            }
        findViewById<TextInputEditText>(R.id.taskStartDateInput).setOnClickListener {
            findViewById<TextInputEditText>(R.id.taskStartDateInput).clearFocus()
            hideKeyboard()
            val dialog = BaseUtils.createDatePickerDialog(
                this,
                calendarSelectedStartDate,
                startDateListener,
            )
            // The start picker cannot go past the due date. The absolute time zone offset is added
            // to the limit, so an offset of -18,000,000 ms moves it 18,000,000 ms (five hours)
            // later.
            dialog?.datePicker?.maxDate = calendarSelectedDueDate.timeInMillis + abs(helper.getTimeZoneOffsetMillis())
            dialog?.show()
        }

        findViewById<TextInputEditText>(R.id.taskDueDateInput).setOnClickListener {
            findViewById<TextInputEditText>(R.id.taskDueDateInput).clearFocus()
            hideKeyboard()

            // Create a DatePickerDialog
            val dialog = BaseUtils.createDatePickerDialog(
                this,
                calendarSelectedDueDate,
                dueDateListener,
            )

            // The due date cannot be before the selected start date
            dialog?.datePicker?.minDate = calendarSelectedStartDate.timeInMillis + abs(helper.getTimeZoneOffsetMillis())

            // Show the DatePickerDialog
            dialog?.show()
        }
    }

    /**
     * Adds the first tag fragment with the stored tags and the request. resetTags later replaces
     * it under the same tag.
     */
    private fun setupTagFragment() {
        tagFragment = TagFragment.newInstance(
            filterTask?.selectedTagsList?.filterNotNull(),
            filterRequest = huddleTaskFilterRequest,
            isFromTask = true,
        )
        tagFragment.enabled = false
        BaseUtils.addFragment(
            this,
            tagFragment,
            R.id.huddle_task_filter_tags,
            "TagFragment",
            false,
        )
    }

    /**
     * Only an OK result for request 1005 is handled. The picker's list replaces the stored
     * assignees, each person's userId is added to assigneeIds (a null id gives 0), and the avatar
     * row is rebound. A missing list stores null users, an empty id list and an empty row.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK &&
            requestCode == 1005
        ) {
            val currentList = data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
            val currentListIds = arrayListOf<Long>()
            currentListIds.clear()
            selectedAssigneeItems.clear()
            filterTask?.assigneeUsersList = currentList
            currentList?.let {
                it.map { item ->
                    AssigneesItem(
                        userDetails = UserDetails(
                            name = item?.name,
                            userId = item?.userId,
                            status = item?.status,
                            profileImg = item?.profileImg,
                        )
                    )
                }.toCollection(selectedAssigneeItems)

                it.forEach { item ->
                    currentListIds.add(item?.userId ?: 0)
                }
            }

            filterTask?.assigneeIds = currentListIds

            mAssigneeItemLayout.bindViews(
                findViewById(R.id.huddleTaskFilterAssignees),
                findViewById(R.id.imageCreateOneItemFl),
                findViewById(R.id.huddleTaskFilterAssignees),
                selectedAssigneeItems,
            )
            mAssigneeItemLayout.setupAdapter(true)
        }
    }
}
