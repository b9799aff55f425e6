/*
 * Shows a filter screen for comment-requested goals and returns the chosen filter to the caller as
 * an activity result. The filter has a start-date range, a due-date range and two user lists:
 * "assigned to" and "requested by". onCreate reads the incoming filter param and turns its saved
 * users into the display lists and the picker selections. It then sets up the date fields and
 * toolbar, and builds the avatar rows in posted callbacks. Users are picked in PeopleActivity and
 * come back through onActivityResult, which rebuilds both lists for that row. On apply, the
 * checkbox states decide which date bounds are sent and which are null, the view model receives
 * every value, and the param is returned with RESULT_OK.
 */
package com.elvavel.app.features.goal.view.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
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
import com.elvavel.app.base.util.UiExtensions.resetTimeToEndOfTheDay
import com.elvavel.app.base.util.UiExtensions.resetTimeToStartOfTheDay
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.di.providers3.CommentRequestedFilterViewModel
import com.elvavel.app.features.goal.model.CommentRequestedGoalFilterParam
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.AndroidInjection
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject

/**
 * The filter state lives in four Calendar fields and two pairs of user lists, while the checkboxes
 * keep their own checked state; the getters read both at apply time.
 */
class MyCommentGoalsFilterActivity : BaseActivity(TAG) {

    /**
     * Set by AndroidInjection.inject at the start of onCreate, which must run before initViewModel
     * reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: CommentRequestedFilterViewModel

    /**
     * Null when the caller sent no "FILTER_PARAM" extra; every prefill is then skipped and the
     * defaults stay.
     */
    private var filterParam: CommentRequestedGoalFilterParam? = null
    /**
     * Only isFilterApplied sets this to true and only resetFilters sets it back to false, so a
     * true value stays until a reset.
     */
    private var filterApplied = false

    /**
     * Start-date range bounds, mutated in place by the pickers. Because the listeners read the
     * fields when they fire, resetFilters can replace these objects outright.
     */
    private lateinit var startDateStartCalendar: Calendar
    private lateinit var startDateEndCalendar: Calendar
    /**
     * Due-date range bounds, with the same defaults and the same mutation rules as the start-date
     * pair.
     */
    private lateinit var dueDateStartCalendar: Calendar
    private lateinit var dueDateEndCalendar: Calendar


    /**
     * Both are created only inside the posted callbacks from onCreate; resetFilters or a picker
     * result arriving before that would read an uninitialized lateinit and throw.
     */
    lateinit var assignedToLayout: AvatarRowCalculator
    lateinit var requestedByLayout: AvatarRowCalculator

    lateinit var adapter: PreferenceStore<Any>

    /**
     * Looked up in bindViews, then used as the rows' targets and as the views that onCreate posts
     * to.
     */
    private lateinit var assignedToRecyclerView: RecyclerView
    private lateinit var requestedByRecyclerView: RecyclerView
    private lateinit var oneImageItem: FrameLayout

    override fun getScreenName() = "CR Goal List Filter"

    /**
     * What each avatar row draws, in AssigneesItem form. The user IDs and draw lists sent on apply
     * come from here, and the lists are cleared and refilled in place.
     */
    private var assignedToUsers = arrayListOf<AssigneesItem>()
    private var requestedByUsers = arrayListOf<AssigneesItem>()

    /**
     * The same users in the AssigneeResponseListItem form that PeopleActivity takes as
     * "selectedAssigneeList", so the picker opens with the current choices. A picker result
     * replaces the whole list and may leave it null.
     */
    private var assignedToSelections: MutableList<AssigneeResponseListItem>? = mutableListOf()
    private var requestedBySelections: MutableList<AssigneeResponseListItem>? = mutableListOf()

    companion object {
        private val TAG = MyCommentGoalsFilterActivity::class.java.simpleName
        // These let onActivityResult tell which avatar row a PeopleActivity result belongs to.
        private const val ASSIGNED_TO_REQUEST_CODE = 1005
        private const val REQUESTED_BY_REQUEST_CODE = 1024
    }

    /**
     * Finishes without calling the superclass; the caller gets whatever result was set before this
     * call, or the platform default RESULT_CANCELED if none was set.
     */
    override fun onBackPressed() {
        finish()
    }

    /** Wire up both date fields and checkbox behavior */
    private fun bindViews() {
        // These must be found here, before onCreate posts the row setup to them.
        assignedToRecyclerView = findViewById(R.id.rv_my_comments_goals_filter_find_assignedTo)
        requestedByRecyclerView = findViewById(R.id.rv_my_comments_goals_filter_find_requestedBy)
        oneImageItem = findViewById(R.id.image_create_one_item_fl)
        // Start Date
        initStartDateCalendars()
        // Init runs before the listener is bound, so setting isChecked during prefill fires no
        // listener; that is why init enables the fields itself. Setup runs after init because it
        // formats the calendars into the fields.
        bindStartDateCheckboxListener()
        setupStartDateFields()

        // Due Date
        initDueDateCalendars()
        bindDueDateCheckboxListener()
        setupDueDateFields()
    }

    // -------------------------------------------------------------------------
    // START DATE
    // -------------------------------------------------------------------------

    private fun initStartDateCalendars() {
        // The start bound is now passed through resetTimeToStartOfTheDay. The end bound is now
        // passed through resetTimeToEndOfTheDay and then moved seven days later, so by default the
        // range spans a week from today.
        startDateStartCalendar = Calendar.getInstance().also {
            resetTimeToStartOfTheDay(it)
        }

        startDateEndCalendar = Calendar.getInstance().also {
            resetTimeToEndOfTheDay(it)
            it.add(Calendar.DAY_OF_MONTH, 7)
        }

        // Preload filter values if exist
        if (filterParam?.startDateStart != null && filterParam?.startDateEnd != null) {
            findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range).isChecked = true
            findViewById<EditText>(R.id.et_user_goals_start_date).isEnabled = true
            findViewById<EditText>(R.id.et_user_goals_end_date).isEnabled = true

            startDateStartCalendar.timeInMillis = filterParam?.startDateStart ?: 0
            startDateEndCalendar.timeInMillis = filterParam?.startDateEnd ?: 0
        }
    }

    private fun bindStartDateCheckboxListener() {
        // Toggling only enables or disables the two fields and leaves the calendars alone, so a
        // range picked earlier is kept and sent once the box is checked again.
        findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range).setOnCheckedChangeListener { _, isChecked ->
            findViewById<EditText>(R.id.et_user_goals_start_date).isEnabled = isChecked
            findViewById<EditText>(R.id.et_user_goals_end_date).isEnabled = isChecked
        }
    }

    /**
     * Each picker copies only year, month and day into its calendar, so the time of day set at
     * init or by a reset is kept.
     */
    private fun setupStartDateFields() {
        // Start
        val startListener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
            startDateStartCalendar.apply {
                set(Calendar.YEAR, y)
                set(Calendar.MONTH, m)
                set(Calendar.DAY_OF_MONTH, d)
            }
            // The field shows the calendar through helper's date format, right after the calendar
            // changes.
            findViewById<EditText>(R.id.et_user_goals_start_date).setText(
                helper.getDateFormat().format(startDateStartCalendar.time)
            )
            // before compares full instants. Example: the end is on the 8th and the start is moved
            // to the 12th; the end then becomes the 12th with its own time of day, so the range
            // stays ordered.
            if (startDateEndCalendar.before(startDateStartCalendar)) {
                startDateEndCalendar.apply {
                    set(Calendar.YEAR, y)
                    set(Calendar.MONTH, m)
                    set(Calendar.DAY_OF_MONTH, d)
                }
                findViewById<EditText>(R.id.et_user_goals_end_date).setText(
                    helper.getDateFormat().format(startDateEndCalendar.time)
                )
            }
        }

        // The initial text comes from the calendar. On click, the dialog is built with the current
        // calendar; because of the safe call, nothing is shown if createDatePickerDialog returns
        // null.
        findViewById<EditText>(R.id.et_user_goals_start_date).apply {
            setText(helper.getDateFormat().format(startDateStartCalendar.time))
            setOnClickListener {
                createDatePickerDialog(
                    this@MyCommentGoalsFilterActivity,
                    startDateStartCalendar,
                    startListener
                )?.show()
            }
        }

        // End
        val endListener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
            startDateEndCalendar.apply {
                set(Calendar.YEAR, y)
                set(Calendar.MONTH, m)
                set(Calendar.DAY_OF_MONTH, d)
            }
            // This listener does not check the value against the start; the minDate set below is
            // what keeps the end from being earlier.
            findViewById<EditText>(R.id.et_user_goals_end_date).setText(
                helper.getDateFormat().format(startDateEndCalendar.time)
            )
        }

        // minDate is read on each click, so the picker reflects the latest start chosen.
        findViewById<EditText>(R.id.et_user_goals_end_date).apply {
            setText(helper.getDateFormat().format(startDateEndCalendar.time))
            setOnClickListener {
                createDatePickerDialog(
                    this@MyCommentGoalsFilterActivity,
                    startDateEndCalendar,
                    endListener
                )?.apply {
                    // The end picker cannot go before the current range start. Moving the start
                    // past the end afterwards also moves the end to the start's day.
                    this.datePicker.minDate = startDateStartCalendar.timeInMillis
                }?.show()
            }
        }
    }

    // -------------------------------------------------------------------------
    // DUE DATE
    // -------------------------------------------------------------------------

    private fun initDueDateCalendars() {
        // Same defaults as the start-date pair: today's start, and the end of today plus seven
        // days.
        dueDateStartCalendar = Calendar.getInstance().also {
            resetTimeToStartOfTheDay(it)
        }

        dueDateEndCalendar = Calendar.getInstance().also {
            resetTimeToEndOfTheDay(it)
            it.add(Calendar.DAY_OF_MONTH, 7)
        }

        // Prefill
        if (filterParam?.dueDateStart != null && filterParam?.dueDateEnd != null) {
            findViewById<CheckBox>(R.id.cb_user_goals_due_date_custom_range).isChecked = true
            findViewById<EditText>(R.id.et_user_goals_due_date_start).isEnabled = true
            findViewById<EditText>(R.id.et_user_goals_due_date_end).isEnabled = true

            dueDateStartCalendar.timeInMillis = filterParam?.dueDateStart ?: 0
            dueDateEndCalendar.timeInMillis = filterParam?.dueDateEnd ?: 0
        }
    }

    private fun bindDueDateCheckboxListener() {
        // Like the start-date checkbox, this only toggles whether the two due fields are enabled
        // and leaves the calendars unchanged.
        findViewById<CheckBox>(R.id.cb_user_goals_due_date_custom_range).setOnCheckedChangeListener { _, isChecked ->
            findViewById<EditText>(R.id.et_user_goals_due_date_start).isEnabled = isChecked
            findViewById<EditText>(R.id.et_user_goals_due_date_end).isEnabled = isChecked
        }
    }

    /**
     * Unlike setupStartDateFields, the due-start listener does not move the due end; the end
     * picker's minDate is the only bound between the two.
     */
    private fun setupDueDateFields() {
        // Start
        val startListener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
            dueDateStartCalendar.apply {
                set(Calendar.YEAR, y)
                set(Calendar.MONTH, m)
                set(Calendar.DAY_OF_MONTH, d)
            }
            // The text is updated from the calendar after year, month and day are copied in.
            findViewById<EditText>(R.id.et_user_goals_due_date_start).setText(
                helper.getDateFormat().format(dueDateStartCalendar.time)
            )
        }

        findViewById<EditText>(R.id.et_user_goals_due_date_start).apply {
            setText(helper.getDateFormat().format(dueDateStartCalendar.time))
            setOnClickListener {
                createDatePickerDialog(
                    this@MyCommentGoalsFilterActivity,
                    dueDateStartCalendar,
                    startListener
                )?.show()
            }
        }

        // End
        val endListener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
            dueDateEndCalendar.apply {
                set(Calendar.YEAR, y)
                set(Calendar.MONTH, m)
                set(Calendar.DAY_OF_MONTH, d)
            }
            findViewById<EditText>(R.id.et_user_goals_due_date_end).setText(
                helper.getDateFormat().format(dueDateEndCalendar.time)
            )
        }

        // The end field is prefilled from dueDateEndCalendar, and its dialog is built from that
        // calendar on each click.
        findViewById<EditText>(R.id.et_user_goals_due_date_end).apply {
            setText(helper.getDateFormat().format(dueDateEndCalendar.time))
            setOnClickListener {
                createDatePickerDialog(
                    this@MyCommentGoalsFilterActivity,
                    dueDateEndCalendar,
                    endListener
                )?.apply {
                    // Read when the dialog opens, so it tracks the current due start.
                    this.datePicker.minDate = dueDateStartCalendar.timeInMillis
                }?.show()
            }
        }
    }

    /**
     * Each call creates a new AvatarRowCalculator and runs the whole setup sequence; resetFilters
     * and onActivityResult later repeat only bindViews and setupAdapter on this same instance.
     */
    private fun setupRequestedByList(
        requestedByRecyclerView: RecyclerView,
        oneImageItem: FrameLayout,
        usersList: List<AssigneesItem>
    ) {
        requestedByRecyclerView.layoutManager =
            LinearLayoutManager(this@MyCommentGoalsFilterActivity, LinearLayoutManager.HORIZONTAL, false)

        requestedByLayout = AvatarRowCalculator(helper)

        // The recycler view is passed in two argument positions, and usersList is the
        // requestedByUsers instance itself, not a copy.
        requestedByLayout.bindViews(
            requestedByRecyclerView,
            oneImageItem,
            requestedByRecyclerView,
            usersList
        )
        requestedByLayout.setAdapterDialogInterface {
            // Reads requestedBySelections when tapped, so it passes whatever the last picker
            // result or reset left there, possibly null; 2 is passed as the PeopleType.
            openPeoplePicker(
                REQUESTED_BY_REQUEST_CODE,
                2,
                requestedBySelections
            )
        }
        requestedByLayout.setShowMoreIndicator(true)
        requestedByLayout.calculateItemCount()
        requestedByLayout.setupAdapter(true)
    }

    private fun loadFilterParam() {
        // If the extra is missing, this gives null. If it holds a different Parcelable type, the
        // cast throws.
        filterParam = intent.getParcelableExtra("FILTER_PARAM") as CommentRequestedGoalFilterParam?
        filterParam?.selectedassignedToUsersToDraw?.let { aToUsers ->
            assignedToUsers = ArrayList(aToUsers)
        }

        // Appends to the selections, which start empty, so this must run only once. Each entry
        // takes name, image, ID and status from the user's details; the other fields are null and
        // the last flag is true.
        assignedToUsers.forEach { user ->
            assignedToSelections?.add(
                AssigneeResponseListItem(
                    user.userDetails?.name,
                    null,
                    user.userDetails?.profileImg,
                    null,
                    user.userDetails?.userId,
                    null,
                    user.userDetails?.status,
                    true
                )
            )
        }

        // Copied into a new ArrayList, so later clear and add calls do not touch the list held by
        // filterParam.
        filterParam?.selectedRequestedByUsersToDraw?.let { rbUsers ->
            requestedByUsers = ArrayList(rbUsers)
        }

        requestedByUsers.forEach { user ->
            requestedBySelections?.add(
                AssigneeResponseListItem(
                    user.userDetails?.name,
                    null,
                    user.userDetails?.profileImg,
                    null,
                    user.userDetails?.userId,
                    null,
                    user.userDetails?.status,
                    true
                )
            )
        }

    }

    /**
     * Mirrors setupRequestedByList for the "assigned to" row, using its own request code and
     * selection list.
     */
    private fun setupAssignedToList(
        assignedToRecyclerView: RecyclerView,
        oneImageItem: FrameLayout,
        usersList: List<AssigneesItem>
    ) {
        assignedToRecyclerView.layoutManager =
            LinearLayoutManager(this@MyCommentGoalsFilterActivity, LinearLayoutManager.HORIZONTAL, false)

        assignedToLayout = AvatarRowCalculator(helper)

        assignedToLayout.bindViews(
            assignedToRecyclerView,
            oneImageItem,
            assignedToRecyclerView,
            usersList
        )
        // Reads assignedToSelections when tapped, so the picker opens with the most recent
        // selections, or with a null extra if a result left the list null.
        assignedToLayout.setAdapterDialogInterface {
            openPeoplePicker(
                ASSIGNED_TO_REQUEST_CODE,
                2,
                assignedToSelections
            )
        }
        assignedToLayout.setShowMoreIndicator(true)
        assignedToLayout.calculateItemCount()
        assignedToLayout.setupAdapter(true)
    }

    /**
     * Clears the user lists in place so the rows, which hold the same instances, are rebound to
     * empty lists. If a selection list is null, the safe call skips it.
     */
    private fun resetFilters() {
        // Clear assigned to
        assignedToSelections?.clear()
        assignedToUsers.clear()
        assignedToLayout.bindViews(
            assignedToRecyclerView,
            oneImageItem,
            assignedToRecyclerView,
            assignedToUsers
        )
        assignedToLayout.setupAdapter(true)

        // Clear requested by
        requestedBySelections?.clear()
        // This is the same list instance that requestedByLayout was bound to, so clearing it here
        // and rebinding below keeps the row and the list in step.
        requestedByUsers.clear()
        requestedByLayout.bindViews(
            requestedByRecyclerView,
            oneImageItem,
            requestedByRecyclerView,
            requestedByUsers
        )
        requestedByLayout.setupAdapter(true)

        // Reset start date calendars
        startDateStartCalendar = Calendar.getInstance().also { resetTimeToStartOfTheDay(it) }
        // New Calendar objects are assigned rather than the old ones being mutated; the picker
        // listeners and minDate lookups read the fields at use, so they pick up these objects.
        startDateEndCalendar = Calendar.getInstance().also {
            resetTimeToEndOfTheDay(it)
            it.add(Calendar.DAY_OF_MONTH, 7)
        }

        // Reset due date calendars
        dueDateStartCalendar = Calendar.getInstance().also { resetTimeToStartOfTheDay(it) }
        dueDateEndCalendar = Calendar.getInstance().also {
            resetTimeToEndOfTheDay(it)
            it.add(Calendar.DAY_OF_MONTH, 7)
        }

        // Update UI fields
        findViewById<EditText>(R.id.et_user_goals_start_date).setText(
            helper.getDateFormat().format(startDateStartCalendar.time)
        )
        // The texts are written before the boxes are unchecked, so the fields show the defaults
        // even while disabled.
        findViewById<EditText>(R.id.et_user_goals_end_date).setText(
            helper.getDateFormat().format(startDateEndCalendar.time)
        )
        findViewById<EditText>(R.id.et_user_goals_due_date_start).setText(
            helper.getDateFormat().format(dueDateStartCalendar.time)
        )
        findViewById<EditText>(R.id.et_user_goals_due_date_end).setText(
            helper.getDateFormat().format(dueDateEndCalendar.time)
        )

        // Uncheck both checkboxes
        findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range).isChecked = false
        // Unchecking fires the checkbox listeners, which disable the date fields. filterParam
        // itself is untouched; apply builds everything from the current state.
        findViewById<CheckBox>(R.id.cb_user_goals_due_date_custom_range).isChecked = false

        // Disable filters
        filterApplied = false
    }


    /**
     * Returns true if either date checkbox is checked or either user list is non-empty. Example:
     * checking only the due-date box gives true. It never sets false, so an earlier true stays
     * until resetFilters runs.
     */
    private fun isFilterApplied(): Boolean {
        // Date filters checked
        if (findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range)?.isChecked == true) {
            filterApplied = true
        }

        // Due date filters checked
        if (findViewById<CheckBox>(R.id.cb_user_goals_due_date_custom_range)?.isChecked == true) {
            filterApplied = true
        }

        // "Assigned to" selected users
        if (assignedToUsers.isNotEmpty()) {
            filterApplied = true
        }

        // "Requested by" selected users
        if (requestedByUsers.isNotEmpty()) {
            filterApplied = true
        }

        return filterApplied
    }

    /**
     * Gives the start-date end millis only while the start-date box is checked, otherwise null;
     * getStartDateEndMillis delegates here.
     */
    private fun getEndDateMillisFromStart(): Long? =
        if (findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range).isChecked) startDateEndCalendar.timeInMillis else null

    /**
     * Both due bounds are gated on the same checkbox, so they are either both set or both null.
     */
    private fun getDueDateStartMillis(): Long? =
        if (findViewById<CheckBox>(R.id.cb_user_goals_due_date_custom_range).isChecked) dueDateStartCalendar.timeInMillis else null

    private fun getDueDateEndMillis(): Long? =
        if (findViewById<CheckBox>(R.id.cb_user_goals_due_date_custom_range).isChecked) dueDateEndCalendar.timeInMillis else null

    /**
     * Users without details or without an ID are dropped, so this list can be shorter than
     * selectedassignedToUsersToDraw.
     */
    private fun getAssignedToUserIds(): List<Long> {
        return assignedToUsers.mapNotNull { it.userDetails?.userId?.toLong() }
    }

    /**
     * Same dropping rule for the requested-by IDs, so this list can also be shorter than its draw
     * list.
     */
    private fun getRequestedByUserIds(): List<Long> {
        return requestedByUsers.mapNotNull { it.userDetails?.userId?.toLong() }
    }

    /**
     * The start-date bounds follow the same checkbox gating as the due-date bounds.
     */
    private fun getStartDateStartMillis(): Long? =
        if (findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range).isChecked) startDateStartCalendar.timeInMillis else null

    private fun getStartDateEndMillis(): Long? = getEndDateMillisFromStart()

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.title_filter)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        // The navigation button sets RESULT_CANCELED explicitly, then finishes through
        // onBackPressed.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            setResult(RESULT_CANCELED)
            onBackPressed()
        }
    }

    /**
     * Opens the PeopleActivity to select users for filtering
     */
    private fun openPeoplePicker(
        requestCode: Int,
        selectionType: Int,
        selectedUsers: List<AssigneeResponseListItem>?
    ) {
        // The picker gets a type, a search title and the current selections; its result is read
        // back under the same "selectedAssigneeList" key.
        val intent = Intent(this, PeopleActivity::class.java)
        intent.putExtra("PeopleType", selectionType)
        intent.putExtra(
            "peopleSearchTitle",
            getString(R.string.goal_filter_search_user)
        )
        // In the shown paths the selections come from mutableListOf or
        // getParcelableArrayListExtra, both ArrayList, so this cast holds; a null list is passed
        // as a null extra.
        intent.putParcelableArrayListExtra(
            "selectedAssigneeList",
            selectedUsers as ArrayList<out Parcelable>?
        )

        startActivityForResult(intent, requestCode)
    }

    /**
     * Handles the result from PeopleActivity
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled; a cancelled picker leaves both lists for that row unchanged.
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The display list is cleared and rebuilt from the returned list, and the
                // selections are replaced by that list. If data or the extra is missing, the row
                // ends up empty and the selections null.
                ASSIGNED_TO_REQUEST_CODE -> {
                    // Clear previous selections
                    assignedToUsers.clear()

                    // Get selected users from intent
                    data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
                        .also {
                            // Each returned item becomes an AssigneesItem with only UserDetails
                            // filled: name, ID, image and status.
                            assignedToSelections = it
                            it?.toList()?.forEach { item ->
                                assignedToUsers.add(
                                    AssigneesItem(
                                        null,
                                        null,
                                        null,
                                        UserDetails(
                                            item?.name,
                                            item?.userId,
                                            item?.profileImg,
                                            item?.status
                                        )
                                    )
                                )
                            }


                        }

                    // Update the adapter
                    assignedToLayout.bindViews(
                        assignedToRecyclerView,
                        oneImageItem,
                        assignedToRecyclerView,
                        assignedToUsers
                    )
                    // The row is rebound to the same list instance that was just refilled.
                    assignedToLayout.setupAdapter(true)
                }

                // Same rebuild as the "assigned to" branch, applied to the requested-by lists.
                REQUESTED_BY_REQUEST_CODE -> {
                    // Clear previous selections
                    requestedByUsers.clear()

                    // Get selected users from intent
                    data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
                        .also {
                            // A null list returned here also makes requestedBySelections null, so
                            // later resets skip clearing it and the next picker opens with a null
                            // extra.
                            requestedBySelections = it
                            it?.toList()?.forEach { item ->
                                requestedByUsers.add(
                                    AssigneesItem(
                                        null,
                                        null,
                                        null,
                                        UserDetails(
                                            item?.name,
                                            item?.userId,
                                            item?.profileImg,
                                            item?.status
                                        )
                                    )
                                )
                            }
                        }

                    // Update the adapter
                    requestedByLayout.bindViews(
                        requestedByRecyclerView,
                        oneImageItem,
                        requestedByRecyclerView,
                        requestedByUsers
                    )
                    // The requested-by row is rebound to the same requestedByUsers instance, now
                    // refilled, and its adapter is set up again.
                    requestedByLayout.setupAdapter(true)
                }
            }
        }
    }


    /**
     * viewModelFactory must already be injected when this runs.
     */
    private fun initViewModel() {
        viewModel =
            ViewModelProvider(this, viewModelFactory)[CommentRequestedFilterViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are ready for the steps
        // below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_comments_goal_filter)

        initViewModel()

        // Must run before bindViews, because the calendar init reads filterParam to prefill the
        // ranges.
        loadFilterParam()

        bindViews()

        setupToolbar()

        findViewById<TextView>(R.id.resetFilterTextView).setOnClickListener {
            resetFilters()
        }

        // Every getter and isFilterApplied reads the current checkbox and list state at tap time.
        // The same filterParam reference passed to updateFilterParams, possibly null, is what goes
        // back in "FILTER_PARAM".
        findViewById<TextView>(R.id.applyFilterTextView).setOnClickListener {
            val intent = Intent()
            viewModel.updateFilterParams(
                filterParam,
                startDateStart = getStartDateStartMillis(),
                startDateEnd = getStartDateEndMillis(),
                dueDateStart = getDueDateStartMillis(),
                dueDateEnd = getDueDateEndMillis(),
                filterApplied = isFilterApplied(),
                commentRequestedBy = getRequestedByUserIds(),
                selectedRequestedByUsersToDraw = requestedByUsers,
                assignedTo = getAssignedToUserIds(),
                selectedassignedToUsersToDraw = assignedToUsers
            )

            intent.putExtra("FILTER_PARAM", filterParam)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }

        // The nested posts defer row setup until after onCreate returns and the work already
        // queued for both views has run. Until then, assignedToLayout and requestedByLayout are
        // uninitialized.
        assignedToRecyclerView.post {
            oneImageItem.post {
                setupAssignedToList(assignedToRecyclerView, oneImageItem, assignedToUsers)
            }
        }

        requestedByRecyclerView.post {
            oneImageItem.post {
                setupRequestedByList(requestedByRecyclerView, oneImageItem, requestedByUsers)
            }
        }


    }

}
