/*
 * Lets the user create or edit one work experience entry in a dialog, save it to the server, or
 * delete an existing one. onCreate reads the launch arguments and gets the view models.
 * onViewCreated sets up the toolbar, fills the form from the passed item and attaches the end-date
 * toggle. Saving runs validateInputs and copies the form values into workExperienceItem, together
 * with the company and location held by the dialog-scoped ProfileDetailsViewModel. It wraps the
 * item with the owner fields of the activity-scoped ExperienceViewModel's current response, and on
 * success hands the server's copy back to that shared view model. Failed delete and update calls
 * show a snackbar tagged "delete" or "update", which onSnackRetryWith uses to repeat the same
 * request.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.buildRequiredLabel
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.mapToAutocompleteItems
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.recruit.model.CandidateDetail.Company
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperience
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperienceResponseObject
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperienceValueItem
import com.elvavel.app.features.userprofile.view.CustomDatePicker
import com.elvavel.app.features.userprofile.view.fragment.WorkCompanyFragment
import com.elvavel.app.features.userprofile.view.fragment.WorkLocationFragment
import com.elvavel.app.userprofile.viewmodel.ExperienceViewModel
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import com.elvavel.app.userprofile.viewmodel.WorkExperienceViewModel
import com.elvavel.app.utils.FileUtils
import javax.inject.Inject

/**
 * Create it only through newInstance so that onCreate finds its arguments. A null details item
 * means a new entry: no delete action is shown, and an empty WorkExperienceValueItem is created
 * after the form is filled.
 */
class EditWorkInfoDialogFragment : BaseDialogFragment(TAG) {

    /**
     * Builds all three view models in initViewModel, so it must be set before onCreate runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appUtils: FileUtils


    /**
     * Scoped to the host activity, so the same instance is shared beyond this dialog. It supplies
     * the customer, user and access fields for the update request and receives the saved or
     * deleted item.
     */
    private lateinit var userProfileBackgroundViewModel: ExperienceViewModel
    /**
     * Activity-scoped; its update and remove calls each return LiveData that the dialog observes
     * for the result.
     */
    private lateinit var editWorkInfoViewModel: WorkExperienceViewModel
    /**
     * Scoped to this dialog only, so its company and location last as long as the dialog does;
     * validateInputs requires company to be non-null.
     */
    private lateinit var commonSearchListViewModel:
            ProfileDetailsViewModel

    companion object {
        private val TAG: String = EditWorkInfoDialogFragment::class.java.simpleName

        /**
         * editModeId is stored under "Id" and later sent as the userId of both requests. value is
         * the item to edit, or null to create a new one.
         */
        fun newInstance(
            editModeId: Long,
            value: WorkExperienceValueItem? = null,
            selectedValue: Int = -1
        ): EditWorkInfoDialogFragment {
            return EditWorkInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong("Id", editModeId)
                    putParcelable("details", value)
                    putInt("SELECTED_VALUE", selectedValue)
                }
            }
        }
    }

    /**
     * The item being edited. It stays null for a new entry until onViewCreated creates an empty
     * item, and callUpdateWorkInfoApi then writes the form values into it in place.
     */
    private var workExperienceItem: WorkExperienceValueItem? = null
    /**
     * Dropdown entries built from employmentTypes by setupEmploymentTypeSpinner.
     */
    private var employmentTypeItems: List<StringPair>? = null
    /**
     * Current dropdown choice; its first value is what a save stores as employmentType. The text
     * listener clears it when the typed text stops matching, so employmentType is then saved as
     * null.
     */
    private var selectedEmploymentType: StringPair? = null
    private lateinit var workLocationFragment: WorkLocationFragment
    private lateinit var workCompanyFragment: WorkCompanyFragment
    /**
     * Last error snackbar, kept so the next request can dismiss it first.
     */
    private var snackbar: Snackbar? = null
    /**
     * Value of the "Id" argument, 0 when absent; both requests send it as userId, not as the work
     * item id.
     */
    private var workItemId: Long = 0
    /**
     * Id of the entry chosen for deletion, kept so a "delete" retry can reuse it; null until the
     * delete button is tapped.
     */
    private var selectedWorkItemId: Long? = null

    /**
     * Employment type keys in the order the dropdown lists them; helper.getJobTypeLabel turns each
     * key into its shown label.
     */
    private var employmentTypes: List<String>? = listOf(
        "ATS_FULLTIME",
        "ATS_INTERNSHIP",
        "ATS_PARTTIME",
        "ATS_TEMPORARY",
        "ATS_COMMISSION",
        "ATS_CONTRACT"
    )

    /**
     * Sends the remove request for one entry. On status code 1000 it removes the entry from the
     * shared ExperienceViewModel and closes. Any other code shows the server's description, and a
     * failed call shows a generic message; both are tagged "delete" for retry.
     */
    private fun callDeleteApi(
        workItemId: Long
    ) {

        // Dismiss a leftover error snackbar so it does not stay over the outcome of the new
        // request.
        this.snackbar?.run {
            if (isShown) dismiss()
        }

        logDebug(
            TAG, "workItemId: $workItemId", "callDeleteApi",
            lifecycle.currentState
        )
        showLoader()
        // userId takes the field set from the "Id" argument, while workExperienceId takes the
        // parameter; both share the name workItemId, hence the explicit this.
        editWorkInfoViewModel.removeWorkExperience(
            userId = this.workItemId,
            workExperienceId = workItemId
        ).observe(this) { workItemResponseBody ->

            logDebug(
                TAG, "workItemId: $workItemResponseBody : Delete work api call",
                "statusCode: ${workItemResponseBody?.data?.status?.code} ",
                lifecycle.currentState
            )
            // The loader is hidden before branching, so every outcome, errors included, releases
            // it.
            dismissLoader()

            /**
             * Status code 1000 marks a successful request.
             */
            if (workItemResponseBody?.isError == false) {
                if (workItemResponseBody.data?.status?.code == 1000) {
                    // The local copy is removed only after a confirmed delete, so a failed request
                    // leaves the shared list unchanged.
                    userProfileBackgroundViewModel.deleteWorkExperience(workItemId)
                    closeDialog()
                } else {
                    // isApiError with actionType "delete" lets onSnackRetryWith repeat this
                    // request.
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.root_edit_work_exp),
                        workItemResponseBody.data?.status?.desc, duration = Snackbar.LENGTH_LONG, isApiError = true,
                        actionType = "delete"
                    )
                }
            } else {
                // Reached when isError is true or the body is null; no server description exists,
                // so a generic message is shown.
                snackbar = showApiExceptionOnSnackBar(
                    requireView().findViewById<RelativeLayout>(R.id.root_edit_work_exp),
                    getString(R.string.unable_to_load_data), duration = Snackbar.LENGTH_LONG,
                    actionType = "delete"
                )
            }
        }
    }

    /**
     * Saves the form. Nothing is sent if validateInputs fails. Otherwise the form values go into
     * workExperienceItem, which is sent alone in a one-element list, and on code 1000 the first
     * item of the response is stored before the dialog closes.
     */
    private fun callUpdateWorkInfoApi() {
        this.snackbar?.run {
            if (isShown) dismiss()
        }

        // validateInputs updates every error label itself, so on failure this method only needs to
        // skip the request.
        if (validateInputs()) {
            // Title and description are trimmed, so leading and trailing spaces are not saved.
            workExperienceItem?.title =
                requireView().findViewById<EditText>(R.id.et_userpofile_title).text.toString()
                    .trim()
            workExperienceItem?.description =
                requireView().findViewById<EditText>(R.id.et_userpofile_work_exp_description).text.toString()
                    .trim()
            workExperienceItem?.startDate =
                requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_start_date).selectedDate
            // endDate takes whatever the end picker holds; the toggle resets that picker when the
            // current-role box is checked.
            workExperienceItem?.endDate =
                requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date).selectedDate
            workExperienceItem?.isCurrentRole =
                requireView().findViewById<CheckBox>(R.id.cb_end_date_toggle).isChecked
            // Null when the typed text no longer matches a dropdown entry, because the text
            // listener has cleared the selection.
            workExperienceItem?.employmentType = this.selectedEmploymentType?.first
            // Company and location come from the dialog-scoped ProfileDetailsViewModel, not from
            // views in this layout.
            workExperienceItem?.location = this.commonSearchListViewModel.location
            workExperienceItem?.company = this.commonSearchListViewModel.company

            // Owner fields are copied from the response the shared view model currently holds; if
            // it has no value, they are all sent as null.
            val responseObject =
                userProfileBackgroundViewModel.workExperienceResponse.value

            val workItemRequestBody = WorkExperienceResponseObject(
                customerId = responseObject?.customerId,
                editEnabled = responseObject?.editEnabled,
                userId = responseObject?.userId,
                workExperience = WorkExperience(
                    accessType =
                        responseObject?.workExperience?.accessType,
                    value = arrayListOf(
                        workExperienceItem
                    )
                )
            )
            logDebug(
                TAG, "workItemRequestBody: $workItemRequestBody",
                "callUpdateWorkInfoApi",
                lifecycle.currentState
            )
            showLoader()
            editWorkInfoViewModel.updateWorkExperience(
                userId = this.workItemId,
                workItemRequestBody = workItemRequestBody
            ).observe(this) { workItemResponseBody ->

                logDebug(
                    TAG, "workItemResponseBody: $workItemResponseBody : callUpdateWorkInfoApi",
                    "statusCode: ${workItemResponseBody?.data?.status?.code} ",
                    lifecycle.currentState
                )
                dismissLoader()
                /**
                 * Status code 1000 marks a successful request.
                 */
                if (workItemResponseBody?.isError == false) {
                    if (workItemResponseBody.data?.status?.code == 1000) {

                        // The server's copy, not workExperienceItem, is stored, so values the
                        // server sets reach the shared view model; getOrNull(0) passes null when
                        // the response holds no item.
                        userProfileBackgroundViewModel.saveWorkExperience(
                            workItemResponseBody.data?.responseObject?.workExperience
                                ?.value?.getOrNull(0)
                        )

                        closeDialog()
                    } else {
                        // Tagged "update" so onSnackRetryWith re-runs callUpdateWorkInfoApi, which
                        // validates the form again.
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.root_edit_work_exp),
                            workItemResponseBody.data?.status?.desc, duration = Snackbar.LENGTH_LONG, isApiError = true,
                            actionType = "update"
                        )
                    }
                } else {
                    snackbar = showApiExceptionOnSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.root_edit_work_exp),
                        getString(R.string.unable_to_load_data), duration = Snackbar.LENGTH_LONG,
                        actionType = "update"
                    )
                }
            }
        }

    }

    /**
     * Keeps the end-date views in step with the current-role box. Checking hides the label, the
     * picker and its error, then resets the picker. Unchecking only shows them again, so the
     * cleared date is not restored.
     */
    private fun setupEndDateToggle() {
        requireView().findViewById<CheckBox>(R.id.cb_end_date_toggle)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    requireView().findViewById<TextView>(R.id.tv_userprofile_work_exp_end_date_key).visibility =
                        View.GONE
                    requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_end_date_error).visibility =
                        View.GONE

                    // Reset end date value
                    requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date)
                        .setDate(" ", null)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_userprofile_work_exp_end_date_key).visibility =
                        View.VISIBLE
                    requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date).visibility =
                        View.VISIBLE
                }
            }
    }

    /**
     * The close icon dismisses the dialog without saving. Every item of menu_create_dialog
     * triggers a save, since the click listener ignores which item was tapped.
     */
    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setTitle(R.string.userprofile_work_exp_edit_title)
        toolbar.setNavigationOnClickListener { closeDialog() }
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setOnMenuItemClickListener { _ ->
            callUpdateWorkInfoApi()
            true
        }
    }

    /**
     * Reuses a company child fragment already in the container, such as one the child
     * FragmentManager restored, so a second one is not added; the return inside let leaves the
     * method. Otherwise it adds a new one built from companyDetails.
     */
    private fun showCompanyFragment(companyDetails: Company?) {
        (childFragmentManager.findFragmentById(R.id.fl_userprofile_company) as? WorkCompanyFragment)
            ?.let { workCompanyFragment = it; return }
        workCompanyFragment = WorkCompanyFragment.newInstance(companyDetails)
        val tf = childFragmentManager.beginTransaction()
        tf.add(R.id.fl_userprofile_company, workCompanyFragment)
        // commitNow attaches the child at once.
        tf.commitNow()
    }

    /**
     * Builds the dropdown from employmentTypes and keeps selectedEmploymentType in step. Tapping
     * an entry selects it, and any later edit whose text differs from that entry's second value
     * clears it. Example: choosing an entry and then deleting one letter makes the text differ, so
     * the selection becomes null and no employment type is saved.
     */
    private fun setupEmploymentTypeSpinner() {
        this.employmentTypeItems = this.employmentTypes?.mapToAutocompleteItems(
            function = { value -> helper.getJobTypeLabel(value, hostContext) }
        )

        // If the view is not a CustomArrayAdapterAutoCompleteSpinner, the cast yields null and the
        // dropdown gets no adapter or listeners.
        val spinner = requireView().findViewById<View>(R.id.et_userprofile_employment_type)
                as? CustomArrayAdapterAutoCompleteSpinner<StringPair>
        // An empty list is used when employmentTypes is null.
        spinner?.createAdapter(this.employmentTypeItems ?: ArrayList())
        spinner?.setOnItemClickListener { parent, _, position, _ ->
            selectedEmploymentType = parent?.getItemAtPosition(position) as? StringPair
        }

        spinner?.addOnTextChangedListener { s, _, _, _ ->
            // Clear the selection once the text no longer matches it
            if (selectedEmploymentType?.second != s.toString())
                selectedEmploymentType = null
        }
    }

    /**
     * Same reuse-or-add logic as showCompanyFragment, for the location child fragment.
     */
    private fun showLocationFragment(locationDetails: LocationItem?) {
        (childFragmentManager.findFragmentById(R.id.fl_userprofile_location) as? WorkLocationFragment)
            ?.let { workLocationFragment = it; return }
        workLocationFragment = WorkLocationFragment.newInstance(locationDetails)
        val tf = childFragmentManager.beginTransaction()
        tf.add(R.id.fl_userprofile_location, workLocationFragment)
        tf.commitNow()
    }

    /**
     * Checks every rule without stopping at the first failure, so all error labels are updated in
     * one pass. A company must be set and a start date is required. When both dates are set, start
     * must not be after end. An end date is required unless the current-role box is checked.
     */
    private fun validateInputs(): Boolean {
        hideKeyboard(requireView().windowToken)

        // Validate company data
        var isCompanyValid = true
        this.commonSearchListViewModel.company?.let {
            requireView().findViewById<TextView>(R.id.tv_company_error).showTextError(null)
        } ?: run {
            isCompanyValid = false
            requireView().findViewById<TextView>(R.id.tv_company_error).showTextError(getString(R.string.userprofile_work_company_error))
        }

        // Validate dates
        var isFromBeforeTo = true
        // Example: start June 2021 and end March 2021 gives from > to, so tv_date_error shows the
        // start-date error and the method returns false.
        val toDate =
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date).selectedDate
        val fromDate =
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_start_date).selectedDate
        letIfBothNotNull(toDate, fromDate) { to, from ->
            if (from > to) {
                isFromBeforeTo = false
                requireView().findViewById<TextView>(R.id.tv_date_error)
                    .showTextError(getString(R.string.userprofile_start_date_error))
            } else {
                requireView().findViewById<TextView>(R.id.tv_date_error)
                    .showTextError(null)
            }
        }

        // A missing start date sets its own message on the same label. The else-if clears the
        // label only when the order check passed, so an order error set above is not wiped.
        if (requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_start_date).selectedDate == null) {
            isFromBeforeTo = false
            requireView().findViewById<TextView>(R.id.tv_date_error)
                .showTextError(getString(R.string.userprofile_start_date_empty))
        } else if (isFromBeforeTo) {
            requireView().findViewById<TextView>(R.id.tv_date_error)
                .showTextError(null)
        }

        // A missing end date also sets isFromBeforeTo to false, so it fails the whole check even
        // though it uses its own label.
        if (requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date).selectedDate == null
            && !requireView().findViewById<CheckBox>(R.id.cb_end_date_toggle).isChecked
        ) {
            isFromBeforeTo = false
            requireView().findViewById<TextView>(R.id.tv_end_date_error)
                .showTextError(getString(R.string.userprofile_end_date_error))
        } else {
            requireView().findViewById<TextView>(R.id.tv_end_date_error)
                .showTextError(null)
        }

        return isCompanyValid && isFromBeforeTo
    }

    /**
     * Fills the form from value. With null, it only styles the company label, sets both pickers to
     * "MONTH" and leaves the end date shown and unchecked. It runs before setupEndDateToggle, so
     * setting the checkbox here fires no listener, and it sets visibility itself.
     */
    private fun populateFields(value: WorkExperienceValueItem?) {
        applyCompanyKeyStyle()

        value?.apply {
            title?.let {
                requireView().findViewById<EditText>(R.id.et_userpofile_title)
                    .setText(it)
            }
            description?.let {
                requireView().findViewById<EditText>(R.id.et_userpofile_work_exp_description)
                    .setText(it)
            }
            // The stored number is used both for the text from helper.formatDate and as the
            // picker's date.
            startDate?.let {
                requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_start_date)
                    .setDate(helper.formatDate(it.toLong()), it.toLong())
            }
        }
        requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_start_date)
            .type = "MONTH"
        value?.endDate?.let {
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date)
                .setDate(helper.formatDate(it.toLong()), it.toLong())
        }
        requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date)
            .type = "MONTH"
        // A current role keeps no end date: the picker is hidden and reset even if the item
        // carries one.
        if (value?.isCurrentRole == true) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_work_exp_end_date_key).visibility =
                View.GONE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date).visibility =
                View.GONE
            requireView().findViewById<CheckBox>(R.id.cb_end_date_toggle).isChecked =
                true

            // Reset end date value
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date)
                .setDate(" ", null)

        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_work_exp_end_date_key).visibility =
                View.VISIBLE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_work_exp_end_date).visibility =
                View.VISIBLE
            requireView().findViewById<CheckBox>(R.id.cb_end_date_toggle).isChecked =
                false
        }

        value?.apply {
            // The delete action appears only for items that have an id, so an entry without one
            // cannot be deleted.
            id?.apply {
                val id = this@apply.toLong()
                requireView().findViewById<TextView>(R.id.tv_delete_work).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_delete_work)
                    .setOnClickListener {
                        // Stored before the confirm dialog opens so a later "delete" retry can
                        // find it.
                        selectedWorkItemId = id
                        showDeleteConfirmDialog(id)
                    }
            }

            employmentType?.let {
                val selectedValue = helper.getJobTypeLabel(
                    key = it,
                    context = hostContext
                )

                // setText runs before setupEmploymentTypeSpinner adds its text listener, so this
                // text is not checked against the selection.
                requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.et_userprofile_employment_type)
                    .setText(selectedValue)
                // Set from the stored key so that saving without touching the dropdown keeps the
                // employment type.
                selectedEmploymentType = StringPair(it) // Set the selected value
            }
        }
        // Built after the stored text and selection are in place, once per view creation.
        setupEmploymentTypeSpinner()
        // New child fragments receive the stored location and company; reused ones keep their own
        // state instead.
        showLocationFragment(value?.location)
        showCompanyFragment(value?.company)
    }

    /**
     * Rewrites the company label through buildRequiredLabel. A second call on the same view would
     * apply it to already-styled text; populateFields calls it once per view creation.
     */
    private fun applyCompanyKeyStyle() {
        requireView().findViewById<TextView>(R.id.tv_userprofile_company_key).text =
            requireView().findViewById<TextView>(R.id.tv_userprofile_company_key).text?.toString()
                ?.buildRequiredLabel()
    }

    /**
     * cancelable(false) means only the two buttons close it. Delete starts callDeleteApi, which
     * dismisses any snackbar and shows the loader.
     */
    private fun showDeleteConfirmDialog(id: Long) {
        MaterialDialog(hostActivity).apply {
            message(R.string.userprofile_work_item_delete_confirm)
            cancelable(false)
            positiveButton(R.string.delete){
                callDeleteApi(id)
                it.dismiss()
            }
            negativeButton(R.string.cancel) {
                it.dismiss()
            }
        }.show()
    }

    /**
     * Two view models come from the host activity's store and one from this dialog's, so results
     * saved to the activity ones outlive the dialog.
     */
    private fun initViewModel() {
        userProfileBackgroundViewModel = ViewModelProvider(
            hostActivity,
            viewModelFactory
        )[ExperienceViewModel::class.java]

        editWorkInfoViewModel = ViewModelProvider(
            hostActivity,
            viewModelFactory
        )[WorkExperienceViewModel::class.java]

        this.commonSearchListViewModel =
            ViewModelProvider(this, viewModelFactory)[ProfileDetailsViewModel::class.java]

    }

    /**
     * Receives the actionType given to showApiExceptionOnSnackBar. "delete" does nothing if no
     * entry id was stored, and other types are ignored.
     */
    override fun onSnackRetryWith(requestType: String?) {
        when (requestType) {
            "delete" -> {
                this.selectedWorkItemId?.let { callDeleteApi(it) }
            }

            "update" -> {
                this.callUpdateWorkInfoApi()
            }
        }
    }

    /**
     * The arguments must be read here, before onViewCreated uses workExperienceItem.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.workItemId = arguments?.getLong("Id") ?: 0L
        this.workExperienceItem = arguments?.getParcelable("details")

        arguments?.getInt("SELECTED_VALUE")

        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setAdjustResize()
        return inflater.inflate(R.layout.layout_work_exp_edit, container, false)
    }

    /**
     * Order matters: the form is filled while workExperienceItem may still be null, so a new entry
     * gets no delete button. Only then is an empty item created for the save path to write into.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        populateFields(this.workExperienceItem)

        // A new entry starts from an empty item
        if (this.workExperienceItem == null) {
            this.workExperienceItem = WorkExperienceValueItem()
        }

        // Attached last, so the checkbox state set by populateFields does not trigger it.
        setupEndDateToggle()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
