/*
 * Dialog for editing an existing education entry of a user profile, or creating a new one.
 * onCreate reads the arguments that create() packs and obtains the view models, and onViewCreated
 * fills the fields and embeds a BackgroundSchoolFragment. The toolbar menu validates the form and
 * sends an update, while the delete link goes through a confirmation dialog before a delete
 * request. Each request's observed result either updates the activity-scoped ExperienceViewModel
 * and dismisses on status code 1000, or shows a snackbar tagged "delete" or "update". A retry on
 * that snackbar comes back through onSnackRetryWith to repeat the same call.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.userprofile.viewmodel.EducationViewModel
import com.elvavel.app.userprofile.viewmodel.ExperienceViewModel
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import com.elvavel.app.features.recruit.model.CandidateDetail.School
import com.elvavel.app.features.userprofile.model.education.EducationInfo
import com.elvavel.app.features.userprofile.model.education.EducationResponseObject
import com.elvavel.app.features.userprofile.model.education.EducationValueItem
import com.elvavel.app.features.userprofile.view.fragment.BackgroundSchoolFragment
import com.elvavel.app.utils.FileUtils
import kotlinx.android.synthetic.main.layout_education_item_edit.*
import timber.log.Timber
import javax.inject.Inject

/**
 * Expects baseActivity, the injected factory and the loader and snackbar helpers from
 * BaseDialogFragment; build it through create() so the argument keys match those read in onCreate.
 */
class EditEducationInfoDialogFragment : BaseDialogFragment(TAG) {

    // Inject ViewModelProvider Factory
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appUtils: FileUtils

    // view models
    private lateinit var userProfileBackgroundViewModel: ExperienceViewModel
    /**
     * Activity-scoped like userProfileBackgroundViewModel, so the same instance is returned to
     * anything else that requests it from baseActivity.
     */
    private lateinit var editEducationInfoViewModel: EducationViewModel

    // arguments and state of the edited education item
    private var userId: Long = 0
    /**
     * Null while in create mode until onViewCreated replaces it with an empty EducationValueItem;
     * updateEducationItem writes the form values into this object.
     */
    private var educationItem: EducationValueItem? = null
    /**
     * Assigned by showSchoolFragment, either to the child fragment already in the container or to
     * a newly added one.
     */
    private lateinit var schoolFragment: BackgroundSchoolFragment

    //ViewModel
    private lateinit var commonSearchListViewModel: ProfileDetailsViewModel
    /**
     * Kept so the next delete or update call can dismiss a still-visible error before starting.
     */
    private var snackbar: Snackbar? = null
    /**
     * Recorded by the delete link's click so a "delete" snackbar retry knows which id to resend.
     */
    private var selectedId: Long? = null

    /**
     * The first two view models are scoped to baseActivity, so edits made here reach the other
     * screens of that activity. ProfileDetailsViewModel is scoped to this dialog and holds the
     * school selection that validateInput and updateEducationItem read.
     */
    private fun initViewModel() {
        userProfileBackgroundViewModel =
            ViewModelProvider(baseActivity, viewModelFactory)[ExperienceViewModel::class.java]
        editEducationInfoViewModel =
            ViewModelProvider(baseActivity, viewModelFactory)[EducationViewModel::class.java]
        commonSearchListViewModel =
            ViewModelProvider(this, viewModelFactory)
                .get(ProfileDetailsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // get required data from argument
        userId = arguments?.getLong("Id") ?: 0
        // Null when create() was called without details, which puts the dialog in create mode.
        educationItem = arguments?.getParcelable("details")
        arguments?.getInt("SELECTED_VALUE")
        // Runs in onCreate so the view models exist before onViewCreated and any click handler use
        // them.
        initViewModel()
    }

    companion object {
        private val TAG = EditEducationInfoDialogFragment::class.java.simpleName

        /**
         * selectedValue defaults to -1 and details to null; a null details is stored in the bundle
         * as well and read back as null.
         */
        fun create(
            userId: Long,
            details: EducationValueItem? = null,
            selectedValue: Int = -1
        ): EditEducationInfoDialogFragment {
            val fragment = EditEducationInfoDialogFragment()
            val bundle = Bundle()
            // send data to fragment
            bundle.putLong("Id", userId)
            bundle.putParcelable("details", details)
            bundle.putInt("SELECTED_VALUE", selectedValue)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Inflates the layout of the dialog
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog framework attaches the returned view itself.
        return inflater.inflate(
            R.layout.layout_education_item_edit,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        toggleKeyboard()
        // Fields are populated before the null check below, so in create mode every field stays
        // empty and the delete link is never wired.
        populateFields(educationItem)
        // a new item is created when nothing was passed in
        if (educationItem == null) {
            // Gives updateEducationItem an object to fill; without it the safe-call assignments
            // would be skipped and the request would carry a null entry.
            educationItem = EducationValueItem()
        }
    }

    /**
     * The tags match those given to showSnackbar in deleteEducationItem and updateEducationItem;
     * any other tag does nothing. Delete is retried only if selectedId was recorded by
     * the delete click.
     */
    override fun onSnackRetryWith(action: String?) {
        action?.let {
            when (it) {
                "delete" -> {
                    selectedId?.let { id -> deleteEducationItem(id) }
                }
                "update" -> {
                    updateEducationItem()
                }
                else -> {}
            }
        }
    }

    /**
     * Helper function to set up the Toolbar view
     *
     */
    private fun setupToolbar() {
        // setup navigation buttons
        toolbar_education_edit.setNavigationIcon(R.drawable.ic_close_white)
        // setup toolbar title
        toolbar_education_edit.setTitle(R.string.userprofile_edication_edit_title)
        // set click listener to the toolbar
        toolbar_education_edit.setNavigationOnClickListener {
            // Closes without saving; values typed into the fields are not written to educationItem
            // until an update passes validation.
            dismiss()
        }
        // set menu item
        toolbar_education_edit.inflateMenu(R.menu.menu_create_dialog)
        // set menu click listener to handle the action
        toolbar_education_edit.setOnMenuItemClickListener {
            // update education info
            updateEducationItem()
            // Returning true marks the click as handled; every item of the inflated menu triggers
            // the update.
            true
        }
    }

    /**
     * Helper function to set school fragment
     *
     * @param school School
     */
    private fun showSchoolFragment(school: School?) {
        (childFragmentManager.findFragmentById(R.id.fl_userprofile_education_school) as? BackgroundSchoolFragment)
            ?.let { schoolFragment = it; return }
        // Reached only when the container holds no BackgroundSchoolFragment yet. After recreation,
        // the restored child is reused by the early return above instead of a second one being
        // stacked.
        schoolFragment = BackgroundSchoolFragment.newInstance(school)
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fl_userprofile_education_school, schoolFragment)
        fragmentTransaction.commit()
    }

    /**
     * Helper function to validate the input
     *
     * @return Boolean
     */
    private fun validateInput(): Boolean {
        // hide keyboard
        toggleKeyboard()
        // All three checks run without returning early, so every error label is set or cleared on
        // each attempt.
        var returnCheck = true
        // The school is read from the dialog-scoped view model, not from educationItem, so an
        // entry whose school was never chosen there fails here.
        if (commonSearchListViewModel.school == null) {
            UiExtensions.showTextError(
                tv_school_error,
                getString(R.string.userprofile_education_school_error)
            )
            returnCheck = false
        } else {
            UiExtensions.showTextError(tv_school_error, null)
        }

        // Runs only when both dates are set. The lambda receives the end date first, matching the
        // argument order; for example, start 1600000000000 and end 1500000000000 fails with the
        // start-date error.
        UiExtensions.letIfBothNotNull(
            cdp_userprofile_education_end_date.selectedDate,
            cdp_userprofile_education_start_date.selectedDate
        ) { endDate, startDate ->
            if (startDate > endDate) {
                returnCheck = false
                UiExtensions.showTextError(
                    tv_date_error,
                    getString(R.string.userprofile_start_date_error)
                )
            } else {
                UiExtensions.showTextError(tv_date_error, null)
            }
        }
        // An end date is required once a start date exists. Start only fails, while both empty or
        // only an end date passes.
        if (cdp_userprofile_education_end_date.selectedDate == null
            && (cdp_userprofile_education_start_date.selectedDate != null)
        ) {
            returnCheck = false
            UiExtensions.showTextError(
                tv_end_date_error,
                getString(R.string.userprofile_end_date_error)
            )
        } else {
            UiExtensions.showTextError(tv_end_date_error, null)
        }
        return returnCheck
    }
    /**
     * Helper function to delete the education item
     *
     * @param educationItemId Long
     */
    private fun deleteEducationItem(educationItemId: Long) {
        // check if snackbar is shown
        snackbar?.apply {
            // Clears a previous error snackbar so it does not stay on screen over the new
            // request's result.
            if (isShown) {
                dismiss()
            }
        }
        UiExtensions.logDebug(TAG, "educationItemId: $educationItemId", "callDeleteApi", this.lifecycle.currentState)
        // make loader visible
        clearLoader()
        // call the delete EducationItem api
        editEducationInfoViewModel
            .removeEducation(userId, educationItemId)
            .observe(this) {
                // The status code 1000 check below is the server's success signal; any other code
                // shows the server's description with a "delete" tag for retry.
                logDebugResponse(it)
                // hide loader
                dismissLoader()

                // success
                if (it != null && !it.hasError()) {
                    // checks the education api call successful or not
                    if (it.data?.status?.code == 1000) {
                        // remove the item locally
                        userProfileBackgroundViewModel.deleteEducation(educationItemId)
                        // dismiss the dialog fragment
                        dismiss()
                    } else {
                        // Stored so the next call can dismiss it, and tagged "delete" so
                        // onSnackRetryWith resends with selectedId.
                        snackbar =
                            showSnackbar(
                                    root_education_item,
                                    message = it.data?.status?.desc,
                                    duration = Snackbar.LENGTH_LONG,
                                    isServerError = true,
                                    tag = "delete"
                                )
                    }
                } else { // error
                    // Reached for a null result or one reporting an error; the snackbar carries no
                    // server message.
                    snackbar =
                        showSnackbar(
                                root_education_item,
                                duration = Snackbar.LENGTH_LONG,
                                tag = "delete"
                            )
                }
            }
    }

    private fun logDebugResponse(response: Any?) {
        // The third string holds the Resource's data when response is a
        // com.elvavel.app.resource.Resource, and null for any other type.
        UiExtensions.logDebug(
            TAG,
            "educationItemId: $response : Delete education api call",
            "statusCode: ${(response as? com.elvavel.app.resource.Resource<*>)?.data} ",
            this.lifecycle.currentState
        )
    }
    /**
     * Helper function to populate the view
     *
     * @param details EducationValueItem
     */
    private fun populateFields(details: EducationValueItem?) {
        // update label
        tv_userprofile_education_school_key.run {
            // Appends the required marker to whatever text the label currently has; it runs on
            // every view creation.
            text = text?.toString()?.let { UiExtensions.buildRequiredLabel(it) }
        }
        // Each field below is set only when details and that value are both non-null, so absent
        // values leave the field's default contents.
        details?.let {
            it.degree?.let { degree ->
                et_userprofile_education_degree.setText(degree)
            }
        }

        details?.let {
            it.fieldOfStudy?.let { fieldOfStudy ->
                et_userprofile_company.setText(fieldOfStudy)
            }
        }

        // The stored date number is converted to Long, used for the display text through
        // helper.formatDate, and kept as the picker's selected value.
        details?.let {
            it.startDate?.let { startDate ->
                cdp_userprofile_education_start_date
                    .setDate(helper.formatDate(startDate.toLong()), startDate.toLong())
            }
        }
        // Set whether or not a date was loaded, so both pickers work in month mode in create mode
        // too.
        cdp_userprofile_education_start_date.type = "MONTH"
        details?.let {
            it.endDate?.let { endDate ->
                cdp_userprofile_education_end_date
                    .setDate(helper.formatDate(endDate.toLong()), endDate.toLong())
            }
        }
        cdp_userprofile_education_end_date.type = "MONTH"
        details?.let {
            // Shown as a Double string, so a stored 4 appears as "4.0".
            it.score?.let { score ->
                et_userprofile_education_score.setText(score.toDouble().toString())
            }
        }
        details?.let {
            it.scale?.let { scale ->
                et_userprofile_education_scale.setText(scale.toDouble().toString())
            }
        }
        // The delete link is made visible and clickable only for entries that already have an id.
        details?.let {
            it.id?.let { id ->
                tv_delete_education.let { deleteView ->
                    deleteView.visibility = View.VISIBLE
                    deleteView.setOnClickListener {
                        // Recorded before the dialog opens so that a failed delete can be retried
                        // from the snackbar.
                        selectedId = id.toLong()
                        showDeleteConfirmDialog(id.toLong())
                    }
                }
            }
        }
        // Called in both modes; a new entry passes a null school to the newly created school
        // fragment.
        showSchoolFragment(details?.school)
    }

    /**
     * Helper function to confirm deletion of the education item
     *
     * @param educationItemId Long
     */
    private fun showDeleteConfirmDialog(educationItemId: Long) {
        // create and show the confirmation dialog
        MaterialDialog(baseActivity).show {
            // initialize the dialog to set the title
            title(R.string.userprofile_education_item_delete_confirm)
            // Only the two buttons can close the dialog, so a delete never starts from an outside
            // tap.
            cancelable(false)
            // set positive button to refers the dialog's positive action button to the button with the specified id
            positiveButton(R.string.delete) {
                // Starts the request, then closes the confirmation; the result is handled in
                // deleteEducationItem's observer.
                deleteEducationItem(educationItemId)
                it.dismiss()
            }
            // set negative button to refers the dialog's negative action button to the button with the specified id
            negativeButton(R.string.cancel) { dialog ->
                dialog.dismiss()
            }
        }
    }

    /**
     * Helper function to update the education info
     *
     */
    private fun updateEducationItem() {
        // check if snackbar is shown
        snackbar?.apply {
            // Removes any earlier error snackbar before validation runs again.
            if (isShown) {
                dismiss()
            }
        }
        // Validate the input data
        if (validateInput()) {
            // update values to education item before sending to request
            educationItem?.degree = et_userprofile_education_degree.text.toString().trim()
            // These writes happen only after validation passes; a rejected attempt leaves
            // educationItem unchanged.
            educationItem?.fieldOfStudy =
                et_userprofile_company.text.toString().trim()
            // Copies the school from the dialog-scoped view model that validateInput just checked
            // for null.
            educationItem?.school = commonSearchListViewModel.school
            educationItem?.startDate = cdp_userprofile_education_start_date.selectedDate
            educationItem?.endDate = cdp_userprofile_education_end_date.selectedDate
            // blank or invalid score and scale are sent as null
            val score: Double? = try {
                val scoreValue =
                    et_userprofile_education_score.text.toString()
                if (scoreValue.isBlank()) null else scoreValue.toDouble()
            } catch (e: Exception) {
                Timber.e(e, "Exception while converting to Double")
                null
            }
            // Parsed the same way as score, so a bad scale never blocks the update.
            val scale: Double? = try {
                val scaleValue =
                    et_userprofile_education_scale.text.toString()
                if (scaleValue.isBlank()) null else scaleValue.toDouble()
            } catch (e: Exception) {
                Timber.e(e, "Exception while converting to Double")
                null
            }
            educationItem?.score = score
            educationItem?.scale = scale
            // create education item to send with the request
            val customerId = userProfileBackgroundViewModel.educationResponse.value?.customerId
            val editEnabled = userProfileBackgroundViewModel.educationResponse.value?.editEnabled
            val profileUserId = userProfileBackgroundViewModel.educationResponse.value?.userId
            val accessType = userProfileBackgroundViewModel.educationResponse.value?.educationInfo?.accessType
            // Sends only this one entry, wrapped in a single-element list together with the loaded
            // response's access type.
            val educationItemRequestBody =
                EducationResponseObject(
                    EducationInfo(
                        accessType,
                        arrayListOf(educationItem)
                    ),
                    customerId,
                    editEnabled,
                    profileUserId
                )
            UiExtensions.logDebug(TAG, "educationItemRequestBody: $educationItemRequestBody", "callUpdateEducationInfoApi",
                this.lifecycle.currentState
            )
            // make loader visible
            clearLoader()
            // call the update education info api
            editEducationInfoViewModel
                .updateEducation(
                    userId,
                    educationItemRequestBody
                )
                .observe(this) {
                    // On code 1000 the first entry of the returned list, or null if the list is
                    // empty, is saved into the activity-scoped view model before the dialog
                    // closes.
                    UiExtensions.logDebug(
                        TAG,
                        "educationItemRequestBody: $it : callUpdateEducationInfoApi",
                        "statusCode: ${it?.data?.status?.code} ",
                        this.lifecycle.currentState
                    )
                    // hide loader
                    dismissLoader()
                    // success
                    if (it != null && !it.isError) {
                        // checks the education api call successful or not
                        if (it.data?.status?.code == 1000) {
                            // update the item locally
                            userProfileBackgroundViewModel.saveEducation(
                                it.data?.responseObject?.educationInfo?.value?.getOrNull(
                                    0
                                )
                            )
                            // dismiss the dialog fragment
                            dismiss()
                        } else {
                            // Tagged "update" so a retry reruns updateEducationItem, which
                            // revalidates and reads the current field values again.
                            snackbar =
                                showSnackbar(
                                        root_education_item,
                                        message = it.data?.status?.desc,
                                        duration = Snackbar.LENGTH_LONG,
                                        isServerError = true,
                                        tag = "update"
                                    )
                        }
                    } else { // error
                        // Shown for a null or failed result; retrying it also goes through
                        // validation again.
                        snackbar =
                            showSnackbar(
                                root_education_item,
                                duration = Snackbar.LENGTH_LONG,
                                tag = "update" )
                    }
                }
        }
    }
}
