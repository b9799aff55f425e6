/*
 * Shows a user's check-in statistics and check-in list for a date range chosen with two date
 * fields. On view creation it seeds the range, wires the pickers and the apply button, then adds
 * the stats and list child fragments. Picked dates live in two calendars and reach startMillis and
 * dueMillis only after the apply button passes validation. The list gets its range as yyyy-MM-dd
 * strings through the view model, while the stats fragment gets raw milliseconds.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.features.huddle.model.HuddleRequestParams
import com.elvavel.app.features.huddle.model.UserCheckInParams
import com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListProfileFragment
import com.elvavel.app.features.huddle.view.fragment.HuddleStatsFragment
import com.elvavel.app.huddle.viewmodel.UserCheckInViewModel
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

public class UserProfileHuddleFragment : BaseFragment(TAG) {
    /**
     * Injected instance that is attached once as a child in huddle_frame_checkin_list.
     */
    @Inject
    lateinit var huddleCheckinListFragment: HuddleCheckinListProfileFragment
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created in onCreate, scoped to this fragment; loadCheckinList pushes the applied range into
     * it.
     */
    lateinit var huddleCheckinListViewModel: UserCheckInViewModel
    private var startDateListener: DatePickerDialog.OnDateSetListener? = null
    private var dueDateListener: DatePickerDialog.OnDateSetListener? = null
    /**
     * Working selection edited by the pickers; both are set in initDefaultDates, so reading them
     * before onViewCreated throws.
     */
    private lateinit var calendarSelectedStartDate: Calendar
    private lateinit var calendarSelectedDueDate: Calendar
    /**
     * Gate validateDates; each turns true once a default or a picked date fills its field.
     */
    private var hasStartDate: Boolean = false
    private var hasDueDate: Boolean = false
    /**
     * Stays null until addStatsFragment runs, which makes updateStatsFragment a no-op before then.
     */
    private var huddleStatsFragment: HuddleStatsFragment? = null
    /**
     * Applied range read by both children; these initial values are replaced in initDefaultDates.
     */
    private var startMillis: Long = System.currentTimeMillis()
    private var dueMillis: Long = System.currentTimeMillis()

    /**
     * Sets the list params first, and the isAdded guard keeps the same injected instance from
     * being added twice; commitNow attaches it synchronously.
     */
    private fun addCheckinListFragment() {
        loadCheckinList()

        if (!huddleCheckinListFragment.isAdded) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.huddle_frame_checkin_list, huddleCheckinListFragment, "HuddleCheckinListProfileFragment")
            }.commitNow()
        }
    }

    private fun setupDatePickers() {
        // DatePicker months are zero-based, matching Calendar.MONTH, so values copy across
        // directly; only the day fields change and the applied range stays untouched until save.
        startDateListener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            calendarSelectedStartDate[Calendar.YEAR] = year
            calendarSelectedStartDate[Calendar.MONTH] = month
            calendarSelectedStartDate[Calendar.DAY_OF_MONTH] = dayOfMonth
            hasStartDate = true
            val startDate = requireView().findViewById<TextInputLayout>(R.id.huddle_start_date_view)
            startDate.showInputError(null)
            val startEditText = requireView().findViewById<TextInputEditText>(R.id.huddle_start_date_text)
            startEditText.setText(helper.getDateFormat().format(calendarSelectedStartDate.time))
        }
        dueDateListener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            calendarSelectedDueDate[Calendar.YEAR] = year
            calendarSelectedDueDate[Calendar.MONTH] = month
            calendarSelectedDueDate[Calendar.DAY_OF_MONTH] = dayOfMonth
            hasDueDate = true
            val dueDate = requireView().findViewById<TextInputLayout>(R.id.huddle_due_date_view)
            dueDate.showInputError(null)
            val dueEditText = requireView().findViewById<TextInputEditText>(R.id.huddle_due_date_text)
            dueEditText.setText(helper.getDateFormat().format(calendarSelectedDueDate.time))
        }
        // The picker opens on the current selection; the safe call covers createDatePickerDialog
        // returning null.
        requireView().findViewById<TextInputEditText>(R.id.huddle_start_date_text).setOnClickListener {
            createDatePickerDialog(activity2, calendarSelectedStartDate, startDateListener)?.show()
        }
        requireView().findViewById<TextInputEditText>(R.id.huddle_due_date_text).setOnClickListener {
            // The due date cannot be picked before the selected start date
            createDatePickerDialog(activity2, calendarSelectedDueDate, dueDateListener)?.also {
                val dueDatePicker: DatePicker? = it.datePicker
                // Days before the start are disabled, but the start can still be moved past the
                // due date later, so validateDates checks the order again.
                dueDatePicker?.minDate = calendarSelectedStartDate.timeInMillis
            }?.show()
        }
    }

    private fun setupSaveButton() {
        val save = requireView().findViewById<TextView>(R.id.apply_date_filter)
        // On failure nothing is applied; on success the calendars become the new range and both
        // children are refreshed.
        save.setOnClickListener {
            if (validateDates()) {
                startMillis = calendarSelectedStartDate.timeInMillis
                dueMillis = calendarSelectedDueDate.timeInMillis
                updateStatsFragment()
                refreshCheckinList()
            }
        }
    }

    private fun addStatsFragment() {
        // Created only once; later range changes go through updateStatsFragment instead of a new
        // instance.
        if (huddleStatsFragment == null) {
            val params = HuddleRequestParams(startDate = startMillis, dueDate = dueMillis)
            huddleStatsFragment =  HuddleStatsFragment.create(params)
            childFragmentManager.beginTransaction().apply {
                add(R.id.huddle_frame_stats, huddleStatsFragment!!, "HuddleStatsFragment")
            }.commit()

        }
    }

    /**
     * Checks every rule before returning, so both empty-field errors can show together.
     */
    private fun validateDates(): Boolean {
        var isValid = true

        if (!hasStartDate) {
            val startDate = requireView().findViewById<TextInputLayout>(R.id.huddle_start_date_view)
            startDate.showInputError(getString(R.string.error_goal_empty_start_date))
            isValid = false
        }

        if (!hasDueDate) {
            val dueDate = requireView().findViewById<TextInputLayout>(R.id.huddle_due_date_view)
            dueDate.showInputError(getString(R.string.error_goal_empty_due_date))
            isValid = false
        }

        if (hasStartDate && hasDueDate) {
            // Uses Calendar ordering, so an equal instant passes and only a due date strictly
            // before the start is rejected.
            if (calendarSelectedDueDate < calendarSelectedStartDate) {
                val dueDate = requireView().findViewById<TextInputLayout>(R.id.huddle_due_date_view)
                dueDate.showInputError(getString(R.string.error_goal_due_date_before_start_date))
                isValid = false
            } else {
                // Clears an earlier ordering error once the order is valid again.
                val dueDate = requireView().findViewById<TextInputLayout>(R.id.huddle_due_date_view)
                dueDate.showInputError(null)
            }
        }

        return isValid
    }

    private fun refreshCheckinList() {
        loadCheckinList()
    }

    private fun updateStatsFragment() {
        huddleStatsFragment?.let {
            val statsParams = HuddleRequestParams(startDate = startMillis, dueDate = dueMillis)
            it.updateRequestParams(statsParams)
        }
    }

    /**
     * Start comes from helper.sixDaysBefore on the current time in UTC and due is now; each flag
     * is set and its field filled only when helper.getDateFormatter().format returns non-null.
     */
    private fun initDefaultDates() {
        calendarSelectedDueDate = Calendar.getInstance()
        calendarSelectedStartDate = Calendar.getInstance()
        startMillis = helper.sixDaysBefore(System.currentTimeMillis(), TimeZone.getTimeZone("UTC"))
        dueMillis = System.currentTimeMillis()

        calendarSelectedStartDate.time = Date(startMillis)
        helper.getDateFormatter().format(startMillis)?.let {
            hasStartDate = true
            val startEditText = requireView().findViewById<TextInputEditText>(R.id.huddle_start_date_text)
            startEditText.setText(helper.getDateFormat().format(calendarSelectedStartDate.time))
        }

        calendarSelectedDueDate.time = Date(dueMillis)
        helper.getDateFormatter().format(dueMillis)?.let {
            hasDueDate = true
            val dueDateEditText = requireView().findViewById<TextInputEditText>(R.id.huddle_due_date_text)
            dueDateEditText.setText(helper.getDateFormat().format(calendarSelectedDueDate.time))
        }
    }

    /**
     * Converts the applied range to day-level strings, dropping the time of day, before handing it
     * to the view model.
     */
    private fun loadCheckinList() {
        val startDate = helper.formatDate(startMillis, "yyyy-MM-dd")
        val endDate = helper.formatDate(dueMillis, "yyyy-MM-dd")

        val params = UserCheckInParams(
            startDate = startDate,
            endDate = endDate
        )

        huddleCheckinListViewModel.setParams(params)
    }

    private fun initViewModel() {
        huddleCheckinListViewModel = ViewModelProvider(this, viewModelFactory)[UserCheckInViewModel::class.java]
    }

    /**
     * The view model is created here so it already exists when onViewCreated triggers
     * loadCheckinList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_huddle, container, false)
    }

    /**
     * Order matters: the calendars must be set before pickers and save use them, and the stats
     * fragment reads the defaulted range when it is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initDefaultDates()
        setupDatePickers()
        setupSaveButton()
        addStatsFragment()
        addCheckinListFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passed to the BaseFragment constructor.
     */
    companion object {
        private val TAG: String = UserProfileHuddleFragment::class.java.simpleName
    }
}
