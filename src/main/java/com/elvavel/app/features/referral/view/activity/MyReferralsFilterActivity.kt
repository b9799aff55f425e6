/*
 * Lets the user edit referral filter criteria (name, email, a referred-on date range, an
 * application status and a job) and hands the edited criteria back to the caller as an activity
 * result. The criteria arrive as a MyReferralsFilterParams extra, which is read once, pre-fills
 * the views in onCreate and is later overwritten in place by the apply button. The two calendars,
 * selectedState and the view model's selectedJob hold the live selection between the setup
 * methods, the listeners and the apply and clear buttons. The toolbar's back arrow returns
 * RESULT_CANCELED, and apply returns RESULT_OK with the same params object.
 */
package com.elvavel.app.features.referral.view.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.createDatePickerDialog
import androidx.core.widget.doOnTextChanged
import com.elvavel.app.base.util.mapToAutocompleteItems
import com.elvavel.app.base.util.resetTimeToEndOfTheDay
import com.elvavel.app.base.util.resetTimeToStartOfTheDay
import com.elvavel.app.base.util.setMinDateFromCalendar
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.referral.model.MyReferralsFilterParams
import com.elvavel.app.features.referral.view.dialogfragment.ReferForJobsFragment
import com.elvavel.app.referral.viewmodel.ReferJobSearchViewModel
import com.elvavel.app.preference.PreferenceStore
import java.util.Calendar
import javax.inject.Inject

class MyReferralsFilterActivity : BaseActivity(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var androidInjector3: PreferenceStore<Any>

    override fun getScreenName(): String = "Referral Filter"

    private lateinit var mReferralReferForViewModel: ReferJobSearchViewModel
    private var referForJobsFragment: ReferForJobsFragment? = null

    private lateinit var calendarStartDate: Calendar
    private lateinit var calendarEndDate: Calendar
    /**
     * Built from statusKeys in onCreate and used as the status spinner's list; while it is still
     * null the spinner gets an empty list.
     */
    private var translatedStatuses: List<StringPair>? = null

    /**
     * The spinner offers these eleven keys in this order.
     */
    private val statusKeys = listOf(
        "HIRED", "OFFER_ACCEPTED", "OFFERED", "REJECT",
        "ACTIVE_INTERVIEW", "TEST_CLEARED", "TEST_SENT",
        "SCREENED", "SCREENING_AWAITED", "APPLIED", "DROP_OUT"
    )

    private val filterParamsLazy = lazy { intent.getParcelableExtra<MyReferralsFilterParams>("FILTER_PARAM") }
    /**
     * Set by prefill or by picking a spinner item, and reset to null once the typed text stops
     * matching its label, so typed text alone never becomes a status.
     */
    private var selectedState: StringPair? = null

    /**
     * The order matters: the calendars must exist before setupDatePickers formats them, the status
     * list before setupStateSpinner builds its adapter, and the view model before the apply button
     * reads selectedJob.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_referrals_filter)
        initViewModel()
        setupToolbar()
        prefillName()
        prefillEmail()
        initDateRange()
        initStatusOptions()
        prefillState()
        setupReferredForFragment()
        setupStateSpinner()
        setupCustomRangeCheckbox()
        setupDatePickers()
        setupButtons()
    }

    private fun initStatusOptions() {
        // Each key is turned into a StringPair whose label comes from the lambda.
        translatedStatuses = statusKeys.mapToAutocompleteItems {
            helper.getApplicationStatusLabel(this, it)
        }
    }

    private fun prefillState() {
        val params = getFilterParams()
        // The spinner shows the label (second) while selectedState keeps the whole pair; the text
        // is set before the text watcher is attached.
        if (params?.state != null) {
            selectedState = params.state

            findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.spinnerState).setText(selectedState?.second)
        }
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = resources.getString(R.string.title_filter)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener {
                // Cancel is set first so the caller gets no filter change when this screen closes.
                setResult(RESULT_CANCELED)
                onBackPressed()
            }
        }
    }

    private fun prefillName() {
        getFilterParams()?.name?.let { name ->
            findViewById<EditText>(R.id.etName).apply {
                setText(name)
                // Puts the cursor after the pre-filled text.
                setSelection(name.length)
            }
        }
    }

    private fun prefillEmail() {
        getFilterParams()?.email?.let { email ->
            findViewById<EditText>(R.id.etEmail).apply {
                setText(email)
                setSelection(email.length)
            }
        }
    }

    /**
     * Default range runs from the start of today to the end of the day seven days later, e.g. day
     * 10 at 00:00 to day 17 at the end of the day. The checkbox is ticked and incoming dates used
     * only when both dates are present; with just one of them the default stays.
     */
    private fun initDateRange() {
        calendarStartDate = Calendar.getInstance().apply {
            resetTimeToStartOfTheDay()
        }
        calendarEndDate = Calendar.getInstance().apply {
            resetTimeToEndOfTheDay()
            add(Calendar.DATE, 7)
        }

        getFilterParams()?.let { filterParams ->
            if (filterParams.startDate != null && filterParams.endDate != null) {
                findViewById<CheckBox>(R.id.cbReferredOnDateCustomRange).isChecked = true
                findViewById<EditText>(R.id.etReferredOnStartDate).isEnabled = true
                findViewById<EditText>(R.id.etReferredOnEndDate).isEnabled = true

                // Both were checked non-null just above; the elvis only satisfies the nullable
                // property type.
                calendarStartDate.timeInMillis = filterParams.startDate ?: 0L
                calendarEndDate.timeInMillis = filterParams.endDate ?: 0L
            }
        }
    }

    private fun setupCustomRangeCheckbox() {
        findViewById<CheckBox>(R.id.cbReferredOnDateCustomRange)
            .setOnCheckedChangeListener { _, isChecked ->
                findViewById<EditText>(R.id.etReferredOnStartDate).isEnabled = isChecked
                findViewById<EditText>(R.id.etReferredOnEndDate).isEnabled = isChecked
            }
    }

    private fun setupDatePickers() {
        // Only the year, month and day change, so the time of day set in initDateRange (start or
        // end of day) is kept and the range stays inclusive. The picker's month is zero-based like
        // Calendar's, so it passes straight through.
        val startDateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendarStartDate.apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
            }
            findViewById<EditText>(R.id.etReferredOnStartDate)
                .setText(helper.getDateFormat().format(calendarStartDate.time))
        }

        findViewById<EditText>(R.id.etReferredOnStartDate).apply {
            setText(helper.getDateFormat().format(calendarStartDate.time))
            setOnClickListener {
                // When the helper returns null, no dialog is shown.
                createDatePickerDialog(calendarStartDate, startDateListener)?.show()
            }
        }

        val dueDateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendarEndDate.apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
            }
            findViewById<EditText>(R.id.etReferredOnEndDate)
                .setText(helper.getDateFormat().format(calendarEndDate.time))
        }

        findViewById<EditText>(R.id.etReferredOnEndDate).apply {
            setText(helper.getDateFormat().format(calendarEndDate.time))
            setOnClickListener {
                createDatePickerDialog(calendarEndDate, dueDateListener)?.apply {
                    // The end date cannot be picked before the start date
                    datePicker?.setMinDateFromCalendar(calendarStartDate)
                    show()
                }
            }
        }
    }

    private fun setupReferredForFragment() {
        val fragment = ReferForJobsFragment.newInstance(
            getFilterParams()?.appliedFor,
            false
        )
        referForJobsFragment = fragment

        // With no fragment, none is added and clearSelection in clearFields has nothing to act on.
        if (fragment != null) {
            addFragment(fragment, R.id.fl_my_referrals_filter_referred_for, "ReferForJobsFragment", false)
        }
    }

    private fun setupStateSpinner() {
        // If the view is not this spinner type, none of the adapter or listeners below are
        // attached.
        val spinner = findViewById<View>(R.id.spinnerState) as? CustomArrayAdapterAutoCompleteSpinner<StringPair>
        spinner?.createAdapter(translatedStatuses ?: ArrayList())
        spinner?.setOnItemClickListener { parent, _, position, _ ->
            selectedState = parent?.getItemAtPosition(position) as? StringPair
        }

        spinner?.doOnTextChanged { text, _, _, _ ->
            if (selectedState != null && selectedState?.second != text.toString()) {
                selectedState = null
            }
        }
    }

    private fun setupButtons() {
        findViewById<TextView>(R.id.tvClearFilter).setOnClickListener {
            logEventWithExtras("referral_action", "clear_filter", "Referral")
            clearFields()
        }

        findViewById<TextView>(R.id.tvApplyFilter).setOnClickListener {
            logEventWithExtras("referral_action", "apply_filter", "Referral")
            // Writes into the params object held by filterParamsLazy. With no incoming extra
            // nothing is written and the result carries a null extra.
            getFilterParams()?.apply {
                name = getNameInput()
                email = getEmailInput()
                startDate = getStartDateMillis()
                endDate = getEndDateMillis()
                state = selectedState
                appliedFor = mReferralReferForViewModel.selectedJob
                // Qualified so the activity's method is called rather than a member of the params
                // receiver.
                isFilterApplied = this@MyReferralsFilterActivity.getFilterApplied()
            }

            val resultIntent = Intent().apply {
                putExtra("FILTER_PARAM", getFilterParams())
            }
            setResult(RESULT_OK, resultIntent)
            onBackPressed()
        }
    }

    /**
     * Blank or empty text gives null; other text is returned untrimmed, e.g. "  " gives null and "
     * ab " stays " ab ".
     */
    private fun getNameInput(): String? =
        findViewById<EditText>(R.id.etName).text?.let {
            if (it.isBlank()) null else findViewById<EditText>(R.id.etName).text.toString()
        }

    private fun getEmailInput(): String? =
        findViewById<EditText>(R.id.etEmail).text?.let {
            if (it.isBlank()) null else findViewById<EditText>(R.id.etEmail).text.toString()
        }

    /**
     * Dates reach the result only while the custom-range box is checked; otherwise null, whatever
     * the calendars hold.
     */
    private fun getStartDateMillis(): Long? =
        if (findViewById<CheckBox>(R.id.cbReferredOnDateCustomRange).isChecked) {
            calendarStartDate.timeInMillis
        } else null

    private fun getEndDateMillis(): Long? =
        if (findViewById<CheckBox>(R.id.cbReferredOnDateCustomRange).isChecked) {
            calendarEndDate.timeInMillis
        } else null

    /**
     * The calendars go back to the default range. The dates only reach the result while the
     * custom-range box is checked, and this unchecks it.
     */
    private fun clearFields() {
        findViewById<EditText>(R.id.etName).setText(null)
        findViewById<EditText>(R.id.etEmail).setText(null)

        // Unchecking also fires the listener from setupCustomRangeCheckbox, which disables both
        // date fields.
        findViewById<CheckBox>(R.id.cbReferredOnDateCustomRange).isChecked = false
        // One instant feeds both calendars, so start and end are computed from the same moment.
        val currentCalendarInstance = Calendar.getInstance()
        calendarStartDate.apply {
            timeInMillis = currentCalendarInstance.timeInMillis
            resetTimeToStartOfTheDay()
        }
        calendarEndDate.apply {
            timeInMillis = currentCalendarInstance.timeInMillis
            resetTimeToEndOfTheDay()
            add(Calendar.DATE, 7)
        }
        findViewById<EditText>(R.id.etReferredOnStartDate)
            .setText(helper.getDateFormat().format(calendarStartDate.time))
        findViewById<EditText>(R.id.etReferredOnEndDate)
            .setText(helper.getDateFormat().format(calendarEndDate.time))

        selectedState = null
        // selectedState is cleared before the text so the text watcher finds nothing to reset.
        findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.spinnerState).setText("")

        referForJobsFragment?.clearSelection()
    }

    /**
     * The lazy reads the intent once; every call returns that same object, which the apply button
     * mutates.
     */
    private fun getFilterParams() = filterParamsLazy.value

    private fun initViewModel() {
        // Scoped to this activity; the apply button reads the chosen job from its selectedJob.
        mReferralReferForViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ReferJobSearchViewModel::class.java)
            .apply { hiphen = getString(R.string.quote_start) }
    }

    /**
     * True when any single criterion is set, e.g. only the date box checked with everything else
     * empty. Name and email use the same blank test as getNameInput and getEmailInput.
     */
    private fun getFilterApplied(): Boolean =
        !findViewById<EditText>(R.id.etName).text.isNullOrBlank() ||
                !findViewById<EditText>(R.id.etEmail).text.isNullOrBlank() ||
                findViewById<CheckBox>(R.id.cbReferredOnDateCustomRange).isChecked ||
                mReferralReferForViewModel.selectedJob != null ||
                selectedState != null

    companion object {
        /**
         * Passed to the BaseActivity constructor.
         */
        private val TAG = MyReferralsFilterActivity::class.java.simpleName
    }
}
