/*
 * Shows a dialog where a user can view and save a one-to-one meeting schedule. On view creation it
 * builds the view model and toolbar, then checks an entitlement flag and admin or lead access read
 * from the preference store. Without access it shows a non-server error layout; with access it
 * loads the current schedule. A load with status code 1000 binds the radio listener, restores
 * config type and frequency, and builds the frequency dropdown, in that order. Saving starts from
 * the toolbar menu or a snackbar retry tagged "create": it validates custom day counts, builds a
 * request through the view model, reports success to an optional callback and dismisses.
 */
package com.elvavel.app.features.one2one.view.dialogfragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.base.util.mapToAutocompleteItems
import com.elvavel.app.base.util.setSafeMenuClickListener
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.di.presentation.ScheduleOne2OneViewModel
import com.elvavel.app.features.one2one.model.getone2oneschedule.ScheduleOne2OneRO
import com.elvavel.app.preference.PreferenceStore

import javax.inject.Inject

class One2OneScheduleDialogFragment : BaseDialogFragment("One2OneScheduleDialogFragment") {

    /**
     * Must be injected before onViewCreated, because initViewModel uses it to build the schedule
     * view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read lazily by the entitlements and accessRights properties, which feed the access check in
     * onViewCreated.
     */
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    private lateinit var mOne2OneScheduleViewModel: ScheduleOne2OneViewModel
    private var snackbar: Snackbar? = null
    private lateinit var scheduleOne2OneRequest: ScheduleOne2OneRO
    /**
     * Invoked only with true, and only after a save returns status code 1000; registered through
     * setResultCallback.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null
    /**
     * Written only by the radio listener, so it stays null until a radio check change fires.
     * Validation and submission treat any value other than "REGULAR" as having no custom days.
     */
    private var scheduleType: String? = null
    /**
     * Schedule from the last load whose status code was 1000; restoreConfigViewState and
     * updateFrequencyFields read it.
     */
    private var scheduleData: ScheduleOne2OneRO? = null
    /**
     * Key-and-label pairs built by loadFrequencyLabels; the dropdown falls back to an empty list
     * if they are still null.
     */
    private var frequencyLabels: List<StringPair>? = null
    /**
     * first holds the option key such as "CUSTOM", second the localized label shown in the
     * dropdown text.
     */
    private var selectedFrequency: StringPair? = null
    /**
     * The order of this list sets the order of the dropdown entries.
     */
    private val frequencyOptions by lazy {
        arrayListOf("FREQ_15", "FREQ_30", "FREQ_90", "CUSTOM")
    }
    /**
     * Read once from preferences on first access; later preference changes are not seen by this
     * fragment.
     */
    private val entitlements: HashMap<String, Boolean>? by lazy {
        mCustomPreference.getObject(
            "ENITLEMENT_ID",
            HashMap::class.java
        ) as HashMap<String, Boolean>?
    }
    /**
     * The safe cast turns a stored value of another type into null, which denies access in
     * onViewCreated.
     */
    private val accessRights: AccessRights? by lazy {
        mCustomPreference.getObject(
            "ACCESS_RIGHT_ID",
            AccessRights::class.java
        ) as? AccessRights
    }

    // ---------------------------------------------------------------------------
    //                     lifecycle callbacks
    // ---------------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the host activity's inflater and no parent, so the root's layout params
        // come from the dialog window rather than the container.
        return hostActivity.layoutInflater.inflate(R.layout.dialog_fragment_one2one_schedule, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before loadSchedule, which is reached further down this
        // method.
        initViewModel()
        setupToolbar()
        // Example: ENABLE_ONE2ONE true and a non-empty one2OneAdmin gives access. A missing flag
        // yields null, and null == true is false, so access is denied even with lead rights.
        val canAccess = entitlements?.get("ENABLE_ONE2ONE") == true &&
                (accessRights?.one2OneAdmin?.isNotEmpty() == true || accessRights?.one2OneLead?.isNotEmpty() == true)
        if (!canAccess) {
            requireView().findViewById<View>(R.id.progress_bar).visibility = View.GONE
            showErrorLayout(requireView().findViewById(R.id.layout_one2one_schedule_error_view), isServerError = false)
            return
        }
        // The menu is inflated only on the access path, so a denied user gets no save item to tap.
        loadSchedule()
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .inflateMenu(R.menu.menu_create_dialog)
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.done).title =
            getString(R.string.save)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Shows the progress bar and hides any earlier error view before observing, so a retry starts
     * from a clean loading state.
     */
    private fun loadSchedule() {
        requireView().findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_one2one_schedule_error_view).visibility = View.GONE
        mOne2OneScheduleViewModel.getSchedule().observe(this, androidx.lifecycle.Observer {
            requireView().findViewById<View>(R.id.progress_bar).visibility = View.GONE
            // Three outcomes: a null or error result shows the generic error layout, code 1000
            // shows the form, and any other code shows the server's description as a server error.
            if (it == null || it.isError()) {
                showErrorLayout(requireView().findViewById(R.id.layout_one2one_schedule_error_view))
            } else if (it.data?.status?.code == 1000) {
                requireView().findViewById<RelativeLayout>(R.id.root_one2one_schedule)
                    .setBackgroundColor(ContextCompat.getColor(hostContext, R.color.white))
                requireView().findViewById<ScrollView>(R.id.sv_root_one2one_schedule)
                    .visibility = View.VISIBLE
                // The order below matters. The radio listener must be bound before
                // restoreConfigViewState checks a button, so that the check sets scheduleType.
                // Restore also fills frequencyLabels and selectedFrequency, which the dropdown
                // setup then reads.
                this.scheduleData = it.data?.scheduleOne2OneRO
                bindConfigRadioListenerView()
                restoreConfigViewState()
                setupFrequencyDropdownView()
            } else {
                showErrorLayout(
                    requireView().findViewById(R.id.layout_one2one_schedule_error_view),
                    it.data?.status?.desc, isServerError = true
                )
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupFrequencyDropdownView() {

        // Builds the adapter from frequencyLabels and shows the current selection's label as the
        // field text.
        requireView().findViewById<AutoCompleteTextView>(R.id.actv_one2one_schedule_config_frequency)?.apply {
            val adapter = ArrayAdapter(
                hostContext, R.layout.item_simple_spinner_dropdown, R.id.textView,
                frequencyLabels ?: ArrayList()
            )
            setText(selectedFrequency?.second)
            setAdapter(adapter)
            // Returning false lets the default touch handling run after the dropdown opens, so
            // focus and the cursor still behave normally.
            setOnTouchListener { _, _ ->
                showDropDown()
                requestFocus()
                false
            }
            // Choosing "CUSTOM" reveals the days input. Any other choice hides it as INVISIBLE,
            // which keeps its space in the layout.
            setOnItemClickListener { adapterView, _, pos, _ ->
                selectedFrequency = (adapterView?.getItemAtPosition(pos) as? StringPair)
                if (selectedFrequency?.first == "CUSTOM")
                    requireView().findViewById<TextInputLayout>(R.id.wrapper_one2one_schedule_frequency)
                        .visibility = View.VISIBLE
                else
                    requireView().findViewById<TextInputLayout>(R.id.wrapper_one2one_schedule_frequency)
                        .visibility = View.INVISIBLE
            }

        }
    }

    private fun loadFrequencyLabels() {
        // Passes getFrequencyLabel as the label function for each option key in frequencyOptions.
        frequencyLabels = frequencyOptions.mapToAutocompleteItems(this::getFrequencyLabel)
    }

    /**
     * Known keys map to string resources. An unknown key is shown as-is, and null falls back to
     * the empty_string resource.
     */
    private fun getFrequencyLabel(frequency: String?): String {
        return when (frequency) {
            "FREQ_15" -> hostContext.getString(R.string.FREQ_15)
            "FREQ_30" -> hostContext.getString(R.string.FREQ_30)
            "FREQ_90" -> hostContext.getString(R.string.FREQ_90)
            "CUSTOM" -> hostContext.getString(R.string.CUSTOM)
            else -> frequency ?: hostContext.getString(R.string.empty_string)
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_close_white)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setTitle(R.string.title_one2one_schedule)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { dismissDialog() }
        // Logs the tap, then submits only when the custom-days validation passes.
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setSafeMenuClickListener {
                logCategoryEvent("one2one_action", "one2one_scheduled", "One2one")
                if (validateFrequencyDaysInput()) {
                    submitSchedule()
                }
            }
    }

    private fun initViewModel() {
        mOne2OneScheduleViewModel =
            ViewModelProvider(this, viewModelFactory).get(ScheduleOne2OneViewModel::class.java)
    }


    /**
     * With a null configType the radio group keeps its layout state. "REGULAR" checks the regular
     * button, and any other value checks ad hoc. The check fires the listener bound earlier, which
     * sets scheduleType and toggles the frequency views.
     */
    private fun restoreConfigViewState() {
        scheduleData?.configType?.let { configType ->
            requireView().findViewById<TextView>(R.id.tv_one2one_schedule_config_title).visibility = View.VISIBLE
            requireView().findViewById<RadioGroup>(R.id.rg_one2one_schedule_config)
                .visibility = View.VISIBLE
            requireView().findViewById<RadioGroup>(R.id.rg_one2one_schedule_config).check(
                when (configType) {
                    "REGULAR" -> R.id.rb_one2one_schedule_config_regular
                    else -> R.id.rb_one2one_schedule_config_ad_hoc
                }
            )
        }
        // This must run before setupFrequencyDropdownView, which reads selectedFrequency and
        // frequencyLabels set here.
        updateFrequencyFields()
        loadFrequencyLabels()
    }

    /**
     * For a REGULAR schedule the saved frequency is selected. Otherwise the default is FREQ_30.
     * Example: configType "ADHOC" gives ("FREQ_30", its label), with the days input hidden and
     * cleared.
     */
    private fun updateFrequencyFields() {
        selectedFrequency = if (scheduleData?.configType == "REGULAR") {
            StringPair(scheduleData?.frequencyType, getFrequencyLabel(scheduleData?.frequencyType))
        } else {
            StringPair("FREQ_30",getFrequencyLabel("FREQ_30"))
        }
        if (scheduleData?.configType == "REGULAR") {
            if (scheduleData?.frequencyType == "CUSTOM") {
                requireView().findViewById<TextInputLayout>(R.id.wrapper_one2one_schedule_frequency)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextInputEditText>(R.id.et_one2one_schedule_frequency_days)
                    .setText(scheduleData?.frequencyDays?.toString())
            } else {
                requireView().findViewById<TextInputLayout>(R.id.wrapper_one2one_schedule_frequency)
                    .visibility = View.INVISIBLE
                requireView().findViewById<TextInputEditText>(R.id.et_one2one_schedule_frequency_days)
                    .setText(null)
            }
        } else {
            requireView().findViewById<TextInputLayout>(R.id.wrapper_one2one_schedule_frequency)
                .visibility = View.INVISIBLE
            requireView().findViewById<TextInputEditText>(R.id.et_one2one_schedule_frequency_days)
                .setText(null)
        }

    }

    /**
     * Only a REGULAR schedule with a CUSTOM frequency is checked; every other combination passes.
     * Each failure shows its error text and returns false. Each passed check clears the error
     * text.
     */
    private fun validateFrequencyDaysInput(): Boolean {
        return if (scheduleType == "REGULAR") {
            if (selectedFrequency?.first == "CUSTOM") {
                val etRequestTitle =
                    requireView().findViewById<TextInputEditText>(R.id.et_one2one_schedule_frequency_days)
                // Blank input fails here before parsing, so "  " shows the not-entered error.
                if (etRequestTitle.text.isNullOrBlank()) {
                    requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_days_error)
                        .showTextError(getString(R.string.error_one2one_schedule_no_of_days_not_entered))
                    return false
                } else {
                    requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_days_error)
                        .showTextError(null)
                }
                // Example: "400" exceeds the limit and fails, "0" fails as not entered, "abc"
                // throws NumberFormatException and gets the not-entered error, and "45" passes.
                try {
                    // The comparison is strictly greater-than, so 356 passes and 357 fails.
                    val maxDays = 356
                    val currentDays = etRequestTitle.text.toString().toInt()
                    if (currentDays > maxDays) {
                        requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_days_error)
                            .showTextError(getString(R.string.error_one2one_schedule_no_of_days))
                        return false
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_days_error)
                            .showTextError(null)
                    }
                    if (currentDays == 0) {
                        requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_days_error)
                            .showTextError(getString(R.string.error_one2one_schedule_no_of_days_not_entered))
                        return false
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_days_error)
                            .showTextError(null)
                    }
                } catch (e: Exception) {
                    requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_days_error)
                        .showTextError(getString(R.string.error_one2one_schedule_no_of_days_not_entered))
                    return false
                }

            }
            true
        } else true
    }

    /**
     * Maps each radio button to the string scheduleType that validation and submission compare
     * against; other ids are ignored.
     */
    private fun bindConfigRadioListenerView() {
        requireView().findViewById<RadioGroup>(R.id.rg_one2one_schedule_config)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb_one2one_schedule_config_ad_hoc -> {
                        this.scheduleType = "ADHOC"
                        toggleFrequencyViewsVisibility(false)
                    }
                    R.id.rb_one2one_schedule_config_regular -> {
                        this.scheduleType = "REGULAR"
                        toggleFrequencyViewsVisibility(true)
                    }
                }
            }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the ad hoc layout collapses the frequency section's
     * space.
     */
    private fun toggleFrequencyViewsVisibility(toVisible: Boolean) {
        if (toVisible) {
            requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_title)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_label)
                .visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_one2one_schedule_frequency_holder)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_days_error)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_title)
                .visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_label)
                .visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_one2one_schedule_frequency_holder)
                .visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_one2one_schedule_frequency_days_error)
                .visibility = View.GONE
        }
    }


    // callbacks

    override fun onRetry() {
        // Reloads the schedule, which resets the progress bar and error view.
        super.onRetry()
        "One2OneScheduleDialogFragment".logEvent("On screen retry button click")
        loadSchedule()
    }

    /**
     * Only the "create" tag, set on snackbars from submitSchedule, triggers a resubmission; other
     * tags just clear the loader.
     */
    override fun onSnackRetryWith(tag: String?) {
        clearLoader()
        when (tag) {
            "create" -> {
                logError("One2OneScheduleDialogFragment", "SnackBar RetryClick", "CREATE", lifecycle.currentState)
                // Validation runs again because the days input may have changed since the snackbar
                // appeared.
                if (validateFrequencyDaysInput()) {
                    submitSchedule()
                }
            }

        }
    }

    private fun submitSchedule() {
        // Dismisses a snackbar left from an earlier attempt so it does not stay over the new one.
        snackbar?.apply {
            if (isShown)
                dismiss()
        }

        try {
            val freqDays = selectedFrequency
            // Days are sent only for a REGULAR schedule with a CUSTOM frequency; every other case
            // passes null days with the selected key.
            if (scheduleType == "REGULAR" && freqDays?.first == "CUSTOM") {
                val etRequestTitle =
                    requireView().findViewById<TextInputEditText>(R.id.et_one2one_schedule_frequency_days)
                // Parsing uses the already validated text; a parse failure falls into the catch
                // below and shows a toast.
                val noOfdays = etRequestTitle.text?.toString()?.toInt()
                this.scheduleOne2OneRequest = mOne2OneScheduleViewModel.createScheduleRO(
                    selectedFrequency?.first,
                    noOfdays,
                    scheduleType
                )
            } else
                this.scheduleOne2OneRequest =
                    mOne2OneScheduleViewModel.createScheduleRO(selectedFrequency?.first, null, scheduleType)
        } catch (e: Exception) {
            Toast.makeText(
                hostContext, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT
            ).show()
        }
        clearLoader()
        logError("One2OneScheduleDialogFragment", "", "CREATE", lifecycle.currentState)
        // Code 1000 calls the callback with true and dismisses the dialog. Any other code shows
        // the server's description in a snackbar. A null or error result shows a generic snackbar.
        // Both snackbars carry the "create" tag, so retrying them resubmits.
        mOne2OneScheduleViewModel.saveSchedule(this.scheduleOne2OneRequest)
            .observe(this, androidx.lifecycle.Observer {
                dismissLoader()
                logError(
                    "One2OneScheduleDialogFragment", "",
                    "statusCode: ${it?.data?.status?.code}  CREATE", lifecycle.currentState
                )
                if (it != null && !it.isError()) {
                    if (it.data?.status?.code == 1000) {
                        resultCallback?.let {
                            it(true)
                        }
                        dismissDialog()
                    } else {
                        snackbar = createSnackbar(
                            requireView().findViewById(R.id.root_one2one_schedule),
                            it.data?.status?.desc, duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "create"
                        )
                    }
                } else {
                    snackbar = createSnackbar(
                        requireView().findViewById(R.id.root_one2one_schedule),
                        duration = Snackbar.LENGTH_LONG, tag = "create"
                    )
                }
            })

    }

    /**
     * The caller registers the listener for a successful save; passing null removes it.
     */
    fun setResultCallback(callback: ((Boolean) -> Unit)?) {
        this.resultCallback = callback
    }
}
