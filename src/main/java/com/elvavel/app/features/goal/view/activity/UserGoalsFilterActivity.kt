/*
 * Shows a filter screen for a goal list and returns the chosen filter to the caller. It reads a
 * MyGoalsFilterParams under "FILTER_PARAM" and a "TYPE" flag from the starting intent, and uses
 * them to preset the status, type, created-by and date-range controls. On apply it reads the
 * controls back, passes the values to GoalFilterViewModel.applyFilters, and finishes with
 * RESULT_OK and the params in the result intent. The two Calendar fields are shared by the restore
 * step, both date pickers and the date readers. readIntent must run before initFilters, and
 * restoreDateRange before setupDatePickers, because the later steps read state the earlier ones
 * set.
 */
package com.elvavel.app.features.goal.view.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.di.providers3.GoalFilterViewModel
import com.elvavel.app.features.goal.model.MyGoalsFilterParams
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.AndroidInjection
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject

class UserGoalsFilterActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = UserGoalsFilterActivity::class.java.simpleName
    }


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var pendingEvents: PreferenceStore<Any>

    private lateinit var userGoalFilterViewModel: GoalFilterViewModel
    /**
     * The incoming filter, or null when the caller sent none; every restore step then leaves the
     * layout defaults in place.
     */
    private var filterParams: MyGoalsFilterParams? = null
    /**
     * When true, the status and created-by cards stay hidden and the incoming status is passed
     * back unchanged.
     */
    private var isRestricted: Boolean = false
    private lateinit var calendarStartDate: Calendar
    private lateinit var calendarEndDate: Calendar
    /**
     * Sticky flag: computeFiltersChanged only ever sets it to true, and only resetViews clears it.
     */
    private var filtersChanged = false

    override fun getScreenName(): String = "Goal List - other"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory is set before
        // initLogoutViewModel reads it; reading the lateinit field earlier would throw.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_goals_filter)
        readIntent()
        initLogoutViewModel()
        setupToolbar()
        initFilters()

        // Reset only rewrites the controls; nothing is applied or returned until Apply is pressed.
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            resetViews()
        }

        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            val intent = Intent()
            var status: String? = null
            val createdBy: String? = readCreatedByValue()
            filterParams = filterParams

            // A restricted screen has no visible status checkboxes, so the status from the
            // incoming params is forwarded as it was received.
            if (!isRestricted) {
                status = getSelectedStatuses()
            } else {
                status = filterParams?.status
            }
            // The dates are null unless the custom-range box is checked, createdBy is
            // "CREATED_BY_ME" or null, and types may be an empty list.
            userGoalFilterViewModel.applyFilters(filterParams, status, readStartDateMillis(), readEndDateMillis(), createdBy, computeFiltersChanged(), getSelectedTypes())
            intent.putExtra("FILTER_PARAM", filterParams)
            // The result is set before onBackPressed so the caller receives RESULT_OK together
            // with the intent.
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
    }

    private fun readIntent() {
        // Defaults to false when the intent has no extras.
        isRestricted = (intent != null && intent.extras != null) && intent.getBooleanExtra("TYPE", false)
        filterParams = intent.getParcelableExtra("FILTER_PARAM")
    }

    private fun initFilters() {
        showStatusAndCreatedByCards()
        restoreStatusFilters()
        restoreTypeFilters()
        restoreCreatedBy()
        restoreDateRange()
        setupCustomRangeToggle()
        setupDatePickers()
    }

    private fun restoreTypeFilters() {
        filterParams?.goalType?.let { types ->
            for (type in types) {
                // Each known value checks its box. Any other value unchecks all three, including
                // boxes checked earlier in the same loop.
                when (type) {
                    "ORGANIZATION" -> findViewById<CheckBox>(R.id.cb_user_goals_type_organization).isChecked = true
                    "INDIVIDUAL" -> findViewById<CheckBox>(R.id.cb_user_goals_type_individual).isChecked = true
                    "TEAM" -> findViewById<CheckBox>(R.id.cb_user_goals_type_team).isChecked = true
                    else -> {
                        findViewById<CheckBox>(R.id.cb_user_goals_type_organization).isChecked = false
                        findViewById<CheckBox>(R.id.cb_user_goals_type_individual).isChecked = false
                        findViewById<CheckBox>(R.id.cb_user_goals_type_team).isChecked = false
                    }
                }
            }
        }
    }

    private fun restoreDateRange() {
        // Default range runs from the start of today to the end of the day seven days later, so a
        // fresh screen covers eight calendar days.
        calendarStartDate = Calendar.getInstance().apply { UiExtensions.resetTimeToStartOfTheDay(this) }
        calendarEndDate = Calendar.getInstance().apply {
            UiExtensions.resetTimeToEndOfTheDay(this)
            add(Calendar.DATE, 7)
        }
        // Both bounds must be present to restore a range. The edit texts are enabled here directly
        // because the custom-range checkbox listener is not attached until setupCustomRangeToggle
        // runs.
        if (filterParams?.startDate != null && filterParams?.endDate != null) {
            findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range).isChecked = true
            findViewById<EditText>(R.id.et_user_goals_start_date).isEnabled = true
            findViewById<EditText>(R.id.et_user_goals_end_date).isEnabled = true
            calendarStartDate.timeInMillis = filterParams?.startDate ?: 0L
            calendarEndDate.timeInMillis = filterParams?.endDate ?: 0L
        }
    }

    private fun restoreStatusFilters() {
        // Expects the comma-joined form built by getSelectedStatuses. For example, "ACTIVE,CLOSED"
        // checks two boxes, while tokens that match no case, including ones with spaces, are
        // ignored.
        filterParams?.status?.split(',')?.forEach { status ->
            when (status) {
                "ACTIVE" -> findViewById<CheckBox>(R.id.cb_user_goals_status_active).isChecked = true
                "OVERDUE" -> findViewById<CheckBox>(R.id.cb_user_goals_status_overdue).isChecked = true
                "CLOSED" -> findViewById<CheckBox>(R.id.cb_user_goals_status_closed).isChecked = true
            }
        }
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = resources.getString(R.string.title_filter)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener {
                setResult(Activity.RESULT_CANCELED)
                onBackPressed()
            }
        }
    }

    private fun showStatusAndCreatedByCards() {
        // Only an unrestricted screen makes these cards visible; otherwise they keep the
        // visibility set in the layout.
        if (!isRestricted) {
            findViewById<CardView>(R.id.cv_user_goals_status).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cv_user_goals_created_by).visibility = View.VISIBLE
        }
    }

    private fun setupCustomRangeToggle() {
        findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range).setOnCheckedChangeListener { _, isEnable ->
            if (isEnable) {
                findViewById<EditText>(R.id.et_user_goals_start_date).isEnabled = true
                findViewById<EditText>(R.id.et_user_goals_end_date).isEnabled = true
            } else {
                findViewById<EditText>(R.id.et_user_goals_start_date).isEnabled = false
                findViewById<EditText>(R.id.et_user_goals_end_date).isEnabled = false
            }
        }
    }

    private fun setupDatePickers() {
        // Only the year, month and day are replaced, so the calendar keeps its existing time of
        // day, such as the start of day set in restoreDateRange.
        val startDatePickerListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarStartDate.apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, monthOfYear)
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
            }
            findViewById<EditText>(R.id.et_user_goals_start_date).setText(helper.getDateFormat().format(calendarStartDate.time))
            // If the new start lies after the end, the end moves to the start's date. For example,
            // a start moved two days past the end puts both on the same date, with the end keeping
            // its end-of-day time.
            if (calendarEndDate.before(calendarStartDate)) {
                calendarEndDate.set(year, monthOfYear, dayOfMonth)
                findViewById<EditText>(R.id.et_user_goals_end_date).setText(helper.getDateFormat().format(calendarEndDate.time))
            }
        }

        // The fields show the calendar values even while the custom range is off; the readers
        // ignore them in that case.
        findViewById<EditText>(R.id.et_user_goals_start_date).setText(helper.getDateFormat().format(calendarStartDate.time))

        findViewById<EditText>(R.id.et_user_goals_start_date).setOnClickListener {
            UiExtensions.createDatePickerDialog(this, calendarStartDate, startDatePickerListener)?.show()
        }

        val endDatePickerListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendarEndDate.apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, monthOfYear)
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
            }
            findViewById<EditText>(R.id.et_user_goals_end_date).setText(helper.getDateFormat().format(calendarEndDate.time))
        }

        findViewById<EditText>(R.id.et_user_goals_end_date).setText(helper.getDateFormat().format(calendarEndDate.time))

        findViewById<EditText>(R.id.et_user_goals_end_date).setOnClickListener {
            // The end date cannot be picked before the current start date. Moving the start past
            // the end afterwards also moves the end to the start's day.
            UiExtensions.createDatePickerDialog(this, calendarEndDate, endDatePickerListener)?.apply {
                datePicker?.let { it.minDate = calendarStartDate.timeInMillis }
            }?.show()
        }
    }

    private fun restoreCreatedBy() {
        // "Me" is chosen whenever the params carry any non-null type, whatever its value.
        if (filterParams != null && filterParams?.type != null) {
            findViewById<RadioGroup>(R.id.rg_user_goals_created_by).check(R.id.rb_user_goals_me)
        } else {
            findViewById<RadioGroup>(R.id.rg_user_goals_created_by).check(R.id.rb_user_goals_anyone)
        }
    }

    private fun resetViews() {
        findViewById<CheckBox>(R.id.cb_user_goals_status_active).isChecked = false
        findViewById<CheckBox>(R.id.cb_user_goals_status_overdue).isChecked = false
        findViewById<CheckBox>(R.id.cb_user_goals_status_closed).isChecked = false
        findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range).isChecked = false
        findViewById<CheckBox>(R.id.cb_user_goals_type_organization).isChecked = false
        findViewById<CheckBox>(R.id.cb_user_goals_type_individual).isChecked = false
        findViewById<CheckBox>(R.id.cb_user_goals_type_team).isChecked = false

        val currentCalendarInstance = Calendar.getInstance()
        findViewById<EditText>(R.id.et_user_goals_start_date).setText(helper.getDateFormat().format(currentCalendarInstance.time))
        currentCalendarInstance.add(Calendar.DATE, 7)
        findViewById<EditText>(R.id.et_user_goals_end_date).setText(helper.getDateFormat().format(currentCalendarInstance.time))
        findViewById<RadioGroup>(R.id.rg_user_goals_created_by).check(R.id.rb_user_goals_anyone)
        filtersChanged = false
    }

    private fun getSelectedStatuses(): String? {
        // Statuses are appended in the fixed order ACTIVE, OVERDUE, CLOSED, with a comma only
        // between entries. For example, overdue and closed checked gives "OVERDUE,CLOSED", and no
        // box checked returns null. This matches what restoreStatusFilters parses.
        val stringBuffer = StringBuffer()
        if (findViewById<CheckBox>(R.id.cb_user_goals_status_active).isChecked) {
            if (stringBuffer.isNotBlank()) {
                stringBuffer.append(",")
            }
            stringBuffer.append("ACTIVE")
        }

        if (findViewById<CheckBox>(R.id.cb_user_goals_status_overdue).isChecked) {
            if (stringBuffer.isNotBlank()) {
                stringBuffer.append(",")
            }
            stringBuffer.append("OVERDUE")
        }

        if (findViewById<CheckBox>(R.id.cb_user_goals_status_closed).isChecked) {
            if (stringBuffer.isNotBlank()) {
                stringBuffer.append(",")
            }
            stringBuffer.append("CLOSED")
        }
        return if (stringBuffer.isNotBlank()) stringBuffer.toString() else null
    }

    private fun readStartDateMillis(): Long? {
        // Both date readers depend on the same custom-range checkbox, so they are either both null
        // or both set.
        return if (findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range).isChecked) {
            calendarStartDate.timeInMillis
        } else {
            null
        }
    }

    private fun readEndDateMillis(): Long? {
        return if (findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range).isChecked) {
            calendarEndDate.timeInMillis
        } else {
            null
        }
    }

    private fun readCreatedByValue(): String? {
        // Any other id, including the -1 that RadioGroup reports when nothing is checked, yields
        // null, which stands for the "anyone" choice.
        return when (findViewById<RadioGroup>(R.id.rg_user_goals_created_by).checkedRadioButtonId) {
            R.id.rb_user_goals_me -> {
                "CREATED_BY_ME"
            }
            else -> null
        }
    }

    private fun initLogoutViewModel() {
        // The ViewModel is scoped to this activity through the injected factory.
        userGoalFilterViewModel = ViewModelProvider(this, viewModelFactory).get(GoalFilterViewModel::class.java)
    }

    // True when some, but not all, goal types are checked.
    private fun isTypeSelectionPartial(): Boolean {
        // Worked case: organization and team checked with individual unchecked makes the "all
        // checked" test false and the "none checked" test false, so both negations are true and
        // the result is true.
        return !((findViewById<CheckBox>(R.id.cb_user_goals_type_organization)?.isChecked == true)
                && (findViewById<CheckBox>(R.id.cb_user_goals_type_team)?.isChecked == true)
                && (findViewById<CheckBox>(R.id.cb_user_goals_type_individual)?.isChecked == true))
                && !((findViewById<CheckBox>(R.id.cb_user_goals_type_organization)?.isChecked == false)
                && (findViewById<CheckBox>(R.id.cb_user_goals_type_team)?.isChecked == false)
                && (findViewById<CheckBox>(R.id.cb_user_goals_type_individual)?.isChecked == false))
    }

    private fun getSelectedTypes(): List<String> {
        // Types are added in the order ORGANIZATION, INDIVIDUAL, TEAM; the list is empty when
        // nothing is checked and is never null.
        val types: MutableList<String> = ArrayList();
        if ((findViewById<CheckBox>(R.id.cb_user_goals_type_organization).isChecked)) {
            types.add("ORGANIZATION");
        }

        if ((findViewById<CheckBox>(R.id.cb_user_goals_type_individual).isChecked)) {
            types.add("INDIVIDUAL");
        }

        if ((findViewById<CheckBox>(R.id.cb_user_goals_type_team).isChecked)) {
            types.add("TEAM");
        }
        return types;
    }

    /**
     * An unrestricted screen always returns true. A restricted one returns true if the custom
     * range is on, the type selection is partial, or the flag was already set by an earlier call.
     */
    private fun computeFiltersChanged(): Boolean {
        if (findViewById<CheckBox>(R.id.cb_user_goals_start_date_custom_range)?.isChecked == true) {
            filtersChanged = true
        }

        if (isTypeSelectionPartial()) {
            filtersChanged = true
        }

        if (!isRestricted) {
            filtersChanged = true
        }
        return filtersChanged
    }
}
