/*
 * Shows one loaded time entry in a dialog so its billable flag, duration and notes can be edited
 * and sent back to the server. newInstance puts the entry id in the arguments, onCreate reads it
 * and gets the view model, and onViewCreated starts the load while switching between loader,
 * exception, empty and content views. After a successful load, showEntry fills the form and
 * attaches listeners that keep the hour and minute validity flags current. The toolbar's done item
 * and the snackbar retry both build a request from the loaded entry plus the edited fields. On
 * success the optional save callback runs and the dialog closes.
 */
package com.elvavel.app.features.timesheets.view.fragment

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.addAfterTextChangedListener
import com.elvavel.app.features.chathum.emoji.EmojiInputFilter
import com.elvavel.app.di.factories2.TimeEntryViewModel
import com.elvavel.app.features.timesheets.model.CheckInModel
import com.elvavel.app.features.timesheets.model.CreateTimeEntryRequestBody
import com.elvavel.app.features.timesheets.model.ProjectSearchResponseObject
import com.elvavel.app.features.timesheets.model.TimeEntryListResponseObject
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_edit_entry.*

/**
 * Fragment for editing an existing time entry, shown as a dialog fragment.
 */
class EditTimeEntryFragment : BaseDialogFragment(TAG) {

    // Holds the last error snackbar so a new fetch or save can dismiss it if it is still showing.
    private var snackbar: Snackbar? = null
    private lateinit var createTimeEntryViewModel: TimeEntryViewModel
    // Set from the arguments in onCreate. If no arguments were given it stays null, and fetchEntry
    // then shows the empty view.
    private var timeEntryId: Long? = null
    // Entry from the last successful fetch. buildRequestBody copies its ids, project, date and
    // creation fields into the update request.
    private var timeEntry: TimeEntryListResponseObject? = null
    // Run only after a successful update, just before the dialog dismisses itself.
    private var saveCallback: (() -> Unit)? = null

    // Starts true and is set from the loaded entry in setupBillableSpinner. It changes again only
    // when the user picks a dropdown item.
    private var isBillable: Boolean = true
    // Both validity flags start true and are updated by the text listeners in bindDuration.
    // isFormValid requires both to be true before a save.
    private var isMinutesValid: Boolean = true
    private var isHoursValid: Boolean = true

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            timeEntryId = it.getLong("TIMEENTRY_ID")
        }

        // The view model is scoped to the host activity, not this fragment, so other fragments in
        // the same activity get the same instance from this factory.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // "fetchList" is the tag given to the exception view, and onRetryWith matches the same
        // string to repeat the fetch.
        fetchEntry("fetchList")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViewModel() {
        createTimeEntryViewModel = ViewModelProvider(mActivity, viewModelFactory)
            .get(TimeEntryViewModel::class.java)
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.timeentry_edit)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { dismiss() }
    }

    private fun fetchEntry(action: String) {
        // Resets to a loading state: the loader is the only view shown until the result arrives.
        snackbar?.takeIf { it.isShown }?.dismiss()
        rv_custom_loader_edit_entry.visibility = View.VISIBLE
        layout_list_exception_view_edit_entry.visibility = View.GONE
        layout_list_empty_view_edit_entry.visibility = View.GONE
        edit_entry_sw.visibility = View.GONE

        val customerId = AppController.getInstance().customerId
        val entryId = timeEntryId
        if (entryId == null) {
            rv_custom_loader_edit_entry.visibility = View.GONE
            showEmptyView()
            return
        }

        // The observer is tied to this fragment's lifecycle, and each call adds a new observer.
        // Only status code 1000 counts as success. A success whose response object is null shows
        // the empty view.
        createTimeEntryViewModel.fetchTimeEntryDetail(customerId, entryId).observe(this) { resource ->
            rv_custom_loader_edit_entry.visibility = View.GONE
            // A null resource and an error resource are handled the same way, with the generic
            // exception view. A non-success status code instead shows the server's description as
            // a server error.
            if (resource == null || resource.isError) {
                edit_entry_sw.visibility = View.GONE
                layout_list_empty_view_edit_entry.visibility = View.GONE
                showExceptionView(layout_list_exception_view_edit_entry, tag = action)
                return@observe
            }

            val status = resource.data?.status
            if (status?.code == 1000) {
                timeEntry = resource.data?.responseObject
                timeEntry?.let {
                    showEntry(it)
                } ?: showEmptyView()
            } else {
                layout_list_empty_view_edit_entry.visibility = View.GONE
                edit_entry_sw.visibility = View.GONE
                showExceptionView(
                    layout_list_exception_view_edit_entry,
                    resource.data?.status?.desc,
                    isServerError = true,
                    tag = action
                )
            }
        }
    }

    private fun showEntry(entry: TimeEntryListResponseObject) {
        layout_list_exception_view_edit_entry.visibility = View.GONE
        layout_list_empty_view_edit_entry.visibility = View.GONE
        edit_entry_sw.visibility = View.VISIBLE

        // The input filter replaces any filters already set on the notes field.
        edit_comments_value.filters = arrayOf(EmojiInputFilter())

        setupMenu()
        // The project field is dimmed and disabled, and buildRequestBody sends the loaded project,
        // so the project cannot be changed here.
        project_title_view.let {
            it.isEnabled = false
            it.alpha = 0.5f
        }
        entry.projectName?.let {
            projectTitleInput.setText(it)
        } ?: projectTitleInput.setText(getString(R.string.long_dash))

        entry.notes?.let {
            edit_comments_value.setText(it)
        }

        setupBillableSpinner(entry, mContext)
        bindDuration(entry, mContext)

        // Any checkinDate that is missing, or that does not parse as yyyy-MM-dd, is shown as a
        // long dash.
        entry.checkinDate?.let {
            val date = helper.parseDate(it, "yyyy-MM-dd")
            if (date != null) {
                val displayDate = helper.formatMediumDate(date.time)
                time_entry_date.text = displayDate

            } else {
                time_entry_date.text = mContext.getString(R.string.long_dash)
            }

        } ?: run {
            time_entry_date.text = mContext.getString(R.string.long_dash)
        }
    }

    // The dropdown has two labels, billable at index 0 and non-billable at index 1. The item click
    // listener relies on that order to set isBillable.
    private fun setupBillableSpinner(entry: TimeEntryListResponseObject, context: Context) {
        val hoursTypes = listOf(
            context.getString(R.string.timeentry_hint_billable),
            context.getString(R.string.timeentry_hint_non_billable)
        )

        val adapter = ArrayAdapter(
            context,
            R.layout.item_simple_spinner_dropdown, R.id.textView,
            hoursTypes
        )

        spinner_hours_type.let { spinnerHoursType ->
            spinnerHoursType.setAdapter(adapter)
            // Selection only through the dropdown, no typing
            spinnerHoursType.inputType = InputType.TYPE_NULL

            // Only an explicit false is treated as non-billable. A null billable value shows and
            // keeps the billable label.
            if (entry.billable == false) {
                isBillable = false
                // Passing false as the second argument sets the text without filtering the
                // dropdown list.
                spinnerHoursType.setText(context.getString(R.string.timeentry_hint_non_billable), false)
            } else {
                isBillable = true
                spinnerHoursType.setText(context.getString(R.string.timeentry_hint_billable), false)
            }

            // Moves the cursor to the end of the shown label.
            spinnerHoursType.setSelection(spinnerHoursType.text?.length ?: 0)
            // First item is "billable"
            spinnerHoursType.setOnItemClickListener { _, _, position: Int, _ ->
                isBillable = position == 0
            }
        }
    }

    // Splits the stored duration in minutes into the two fields. For example, 135 becomes "02" and
    // "15", and a null or zero duration becomes "00" and "00". A negative value is also kept at
    // zero.
    private fun bindDuration(entry: TimeEntryListResponseObject, context: Context) {
        var hours = 0L
        var minutes = 0L

        entry.duration?.takeIf { it > 0 }?.let { duration ->
            hours = (duration / 60)
            minutes = (duration % 60)
        }

        val hoursEntry = hours_entry
        hoursEntry.setText(String.format("%02d", hours))

        val minutesEntry = minutes_entry
        minutesEntry.setText(String.format("%02d", minutes))

        // Validates on each edit but skips empty text, so clearing the field keeps the previous
        // flag. For example, "24" turns the box red and blocks saving, and "23" clears the error.
        hoursEntry.addAfterTextChangedListener {
            it?.let { text ->
                if (text.isNotEmpty()) {
                    val value = text.toString().toLong()
                    if (value !in 0L..23L) {
                        isHoursValid = false
                        hours_entry_view.boxStrokeColor =
                            ContextCompat.getColor(context, R.color.red)
                        error_duration_hours.visibility = View.VISIBLE
                    } else {
                        isHoursValid = true
                        hours_entry_view.boxStrokeColor =
                            ContextCompat.getColor(context, R.color.colorAccent)
                        error_duration_hours.visibility = View.GONE
                    }
                }
            }
        }

        // On losing focus the value is rewritten with two digits, so "7" becomes "07" and an empty
        // field becomes "00". That setText runs the text listener again, so the validity flag is
        // recomputed.
        hoursEntry.setOnFocusChangeListener { _, focus ->
            if (!focus) {
                val hours = hours_entry
                if (hours.text.isNullOrEmpty()) {
                    hoursEntry.setText(String.format("%02d", 0L))
                } else {
                    val value = hours.text.toString().toLong()
                    hoursEntry.setText(String.format("%02d", value))
                }
            }
        }

        minutesEntry.setOnFocusChangeListener { _, focus ->
            if (!focus) {
                val minutes = minutes_entry
                if (minutes.text.isNullOrEmpty()) {
                    minutesEntry.setText(String.format("%02d", 0L))
                } else {
                    val value = minutes.text.toString().toLong()
                    minutesEntry.setText(String.format("%02d", value))
                }
            }
        }

        // Same rule as the hours field, but the accepted range is 0 to 59.
        minutesEntry.addAfterTextChangedListener {
            it?.let { text ->
                if (text.isNotEmpty()) {
                    val minutes = text.toString().toLong()
                    if (minutes !in 0L..59L) {
                        isMinutesValid = false
                        minutes_entry_view.boxStrokeColor =
                            ContextCompat.getColor(context, R.color.red)
                        error_duration_minutes.visibility = View.VISIBLE
                    } else {
                        isMinutesValid = true
                        minutes_entry_view.boxStrokeColor =
                            ContextCompat.getColor(context, R.color.colorAccent)
                        error_duration_minutes.visibility = View.GONE
                    }
                }
            }
        }
    }

    // Called each time an entry is shown successfully. The draft item is hidden, so only the done
    // item can start a save.
    private fun setupMenu() {
        val tb = toolbar
        tb.inflateMenu(R.menu.menu_create_dialog)

        val draft = tb.menu.findItem(R.id.action_save_as_draft)
        draft.isVisible = false

        // The click is reported as handled for every item. A done click while either field is out
        // of range does nothing visible beyond the red boxes already shown.
        tb.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.done && isFormValid()) {
                saveEntry()
            }
            true
        }
    }

    private fun isFormValid(): Boolean {
        return isMinutesValid && isHoursValid
    }

    // The loader is shown and dismissed through base-class helpers around the update call. As with
    // fetching, each call adds another lifecycle-bound observer.
    private fun saveEntry() {
        snackbar?.takeIf { it.isShown }?.dismiss()
        clearLoader()

        createTimeEntryViewModel.updateTimeEntry(
            AppController.getInstance().customerId,
            timeEntryId ?: 0L,
            buildRequestBody()
        ).observe(this) { resource ->
            dismissLoader()
            // The snackbar tag "ACTION_CREATE_TIME_ENTRY" is what onSnackRetryWith matches to
            // repeat the save.
            if (resource == null || resource.isError) {
                snackbar = showSnackbar(
                    edit_entry_root,
                    duration = Snackbar.LENGTH_LONG,
                    tag = "ACTION_CREATE_TIME_ENTRY"
                )
                return@observe
            }

            // As with fetching, only status code 1000 counts as success. Any other code keeps the
            // dialog open and shows the server's description.
            val status = resource.data?.status
            if (status?.code == 1000) {
                saveCallback?.invoke()
                // Hidding whole page
                dismiss()
            } else {
                snackbar = showSnackbar(
                    edit_entry_root,
                    message = resource.data?.status?.desc,
                    duration = Snackbar.LENGTH_LONG,
                    isServerError = true,
                    tag = "ACTION_CREATE_TIME_ENTRY"
                )
            }
        }
    }

    // Combines values from the loaded entry with the current form state. If the entry was never
    // loaded, its fields come through as null and projectId falls back to 0.
    private fun buildRequestBody(): CreateTimeEntryRequestBody {
        return CreateTimeEntryRequestBody().apply {
            userId = customPreference.getLong("userId")
            project = ProjectSearchResponseObject().apply {
                id = timeEntry?.projectId
                name = timeEntry?.projectName
            }
            projectId = timeEntry?.projectId ?: 0L
            // The request holds exactly one check-in. Its id ties the change to the existing
            // entry.
            checkInModel = ArrayList<CheckInModel>().apply {
                add(CheckInModel().apply {
                    checkinDate = timeEntry?.checkinDate
                    billable = isBillable
                    // The duration is read from the text fields at the moment of saving, not from
                    // the validity flags. For example, "02" and "15" give 120 + 15 = 135.
                    duration = durationMinutes()
                    id = timeEntry?.id
                })
            }

            // An empty or null comment is sent as an empty string, not left unset.
            if (!edit_comments_value.text.isNullOrEmpty()) {
                notes = edit_comments_value.text.toString()
            } else {
                notes = ""
            }

            // Creation fields are copied unchanged from the loaded entry.
            createdOn = timeEntry?.createdOn
            createdBy = timeEntry?.createdBy
        }
    }

    private fun durationMinutes(): Long {
        return hoursEntryMinutes() + minutesEntryMinutes()
    }

    // Returns the hours field converted to minutes, or 0 when the field is empty or not a valid
    // number.
    private fun hoursEntryMinutes(): Long {
        val text = hours_entry.text
        var minutes: Long = 0L
        if (!text.isNullOrEmpty()) {
            try {
                minutes = text.toString().toLong() * 60
            } catch (e: NumberFormatException) {
            }
        }
        return minutes
    }

    // Returns the minutes field as is, or 0 when the field is empty or not a valid number. Range
    // is enforced only by the validity flags.
    private fun minutesEntryMinutes(): Long {
        val text = minutes_entry.text
        var minutes: Long = 0L
        if (!text.isNullOrEmpty()) {
            try {
                minutes = text.toString().toLong()
            } catch (e: NumberFormatException) {
            }
        }
        return minutes
    }

    // Used both when there is no id and when a successful response has no entry. It shows the "no
    // project" text and icon.
    private fun showEmptyView() {
        val emptyView = layout_list_empty_view_edit_entry
        emptyView.visibility = View.VISIBLE

        val tv = emptyView.findViewById<TextView>(R.id.empty_tv)
        tv.text = resources.getString(R.string.timeentry_no_project)
        val imageView = emptyView.findViewById<ImageView>(R.id.emptyIcon)
        imageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_no_active_huddle))
    }

    // Matches the tag that fetchEntry passes to the exception view. Other actions are ignored.
    override fun onRetryWith(action: String?) {
        when (action) {
            "fetchList" -> fetchEntry("fetchList")
        }
    }

    // Retries the save only if the form is still valid. The request is rebuilt from the current
    // field values.
    override fun onSnackRetryWith(action: String?) {
        when (action) {
            "ACTION_CREATE_TIME_ENTRY" -> {
                if (isFormValid()) {
                    saveEntry()
                }
            }
        }
    }

    // Can be set or replaced at any time before the save succeeds. Passing null removes it.
    fun setSaveCallback(callback: (() -> Unit)?) {
        saveCallback = callback
    }

    companion object {
        private val TAG: String = EditTimeEntryFragment::class.java.simpleName

        /**
         * The id is stored under "TIMEENTRY_ID", the same key onCreate reads back.
         */
        fun newInstance(timeEntryId: Long): EditTimeEntryFragment {
            return EditTimeEntryFragment().apply {
                val args = Bundle()
                args.putLong("TIMEENTRY_ID", timeEntryId)
                arguments = args
            }
        }
    }
}
