/*
 * Shows a dialog where the user edits the personal details held in the activity-scoped profile
 * view model, and sends them to the server. On view creation each field is filled from that model,
 * shown only if present and editable only with READ_WRITE access, while three drop-downs load
 * their option keys from a second view model. Saving validates the phone and email inputs, copies
 * the views into the shared personal info object, sends it, and undoes those copies if the request
 * fails. Picking a file goes through a permission request, the system picker and onActivityResult,
 * and uploadType decides whether the bytes go to a custom attribute or to the passport. Failed
 * requests show a snackbar whose tag sends its retry back to the same call.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.rxpermission.PermissionResult
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.util.mapToAutocompleteItems
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponseObject
import com.elvavel.app.features.userprofile.model.personalinfo.Value
import com.elvavel.app.features.userprofile.model.professionalinfo.CustomAttributeListResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.view.CustomDatePicker
import com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter
import com.elvavel.app.userprofile.viewmodel.PersonalInfoViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.FileUtils

import java.io.File
import javax.inject.Inject

/**
 * Dialog built through newInstance(id). It relies on the host activity for the
 * UserProfileDataViewModel and PersonalInfoViewModel instances, because it reads the data it edits
 * from them and writes the results back to them.
 */
class EditPersonalInfoDialogFragment : BaseDialogFragment(TAG) {

    /**
     * Activity-scoped. Its personalInfo LiveData supplies the data this dialog edits, and it
     * receives the server's response object after a successful save.
     */
    private lateinit var mUserProfileProfileFragmentViewModel: UserProfileDataViewModel

    /**
     * Activity-scoped view model that sends the update request and provides the option lists for
     * the three drop-downs.
     */
    private lateinit var mEditPersonalInfoDialogFragmentViewModel: PersonalInfoViewModel
    /**
     * The same object as the profile view model's personalInfo value at view creation, so
     * savePersonalInfo changes the shared object directly. It stays null when that LiveData has no
     * value, and then the safe calls skip every write in save.
     */
    private var personalInfo: PersonalInfoResponseObject? = null
    private lateinit var editCustomAttributeViewManager: RecyclerView.LayoutManager
    /**
     * Target user of the update. It is read from the "Id" argument in onCreate and is 0 when that
     * argument is absent.
     */
    private var userId: Long = 0
    /**
     * Created in onViewCreated. The passport upload and custom attribute attachment click handlers
     * use it, so it is set before any of those views can be clicked.
     */
    private lateinit var rxPermissions: RxPermissions
    /**
     * Holds the last custom attribute upload, so a retry from the "uploadAttachment" snackbar
     * resends the same bytes. handleFileSelection assigns it just before the first upload, so it
     * is always set when that snackbar can appear.
     */
    private lateinit var mUploadFileRequest: UploadFileRequest
    /**
     * Fragment-scoped, unlike the other two view models. Both upload kinds use it.
     */
    private lateinit var mAttachmentListViewModel: FileUploadViewModel
    /**
     * Options built from genderKeys with translated labels and handed to the gender drop-down's
     * adapter.
     */
    private var genderItems : List<StringPair>? = null
    /**
     * The entry picked in the gender drop-down, or one rebuilt from the stored key in
     * populateFields. It is cleared when the typed text stops matching it.
     */
    private var selectedGender : StringPair? = null
    /**
     * Gender key written into personalInfo on save. It becomes null after the text is edited away
     * from the selection, and null is then saved.
     */
    private var genderKey: String? = null
    /**
     * Collects the keys from every successful gender options response, appending them each time.
     */
    private val genderKeys = mutableListOf<String>()

    /**
     * Marital status counterparts of the gender fields above, filled the same way from
     * getGenderTypes().
     */
    private var maritalStatusItems : List<StringPair>? = null
    private var selectedMaritalStatus : StringPair? = null
    private var maritalStatusKey: String? = null
    private val maritalStatusKeys = mutableListOf<String>()

    /**
     * Blood group counterparts of the gender fields, filled from getGenderList().
     */
    private var bloodGroupItems : List<StringPair>? = null
    private var selectedBloodGroup : StringPair? = null
    private var bloodGroupKey: String? = null
    private val bloodGroupKeys = mutableListOf<String>()

    /**
     * The most recent snackbar shown. Save and both uploads hide it before starting a new request.
     */
    private var snackbar: Snackbar? = null

    // Set when the passport attachment is removed; applied to personalInfo only on save
    private var passportRemoved = false

    /**
     * Called with true after a successful save, right before the dialog dismisses. It is set
     * through setDocumentCreateEventListener and may stay null.
     */
    private var documentCreateEventListener: ((Boolean) -> Unit)? = null

    /**
     * Holds the last passport upload for the "uploadPassport" snackbar retry. It follows the same
     * assignment rule as mUploadFileRequest.
     */
    private lateinit var mPassportUploadFileRequest: UploadFileRequest

    /**
     * Copy of the list last passed to setupCustomAttributes.
     */
    private val customAttributes = ArrayList<CustomAttributeListResponse>()

    /**
     * Adapter position of the custom attribute whose attachment button was pressed last, and -1
     * until then. A successful custom attribute upload writes its document into this position.
     */
    private var selectedAttributePosition: Int = -1
    // Decides which upload a picked file is sent to
    private var uploadType: String = "ONBOARDING_H_CA_FILE_UPLOAD"

    /**
     * Supplies the custom attribute rows. Its attachmentButtonListener is set in
     * setupCustomAttributes.
     */
    @Inject
    lateinit var mCustomAttributesEditAdapter: CustomAttributeAdapter

    @Inject
    lateinit var mFileUtils: FileUtils

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    /**
     * Routes a snackbar retry by the tag that was given to showSnackbar. "update" reruns the whole
     * save, validation included, and the two upload tags resend the stored request. Any other tag
     * does nothing.
     */
    override fun onSnackRetryWith(methodName: String?) {
        when (methodName) {
            "update" -> {
                savePersonalInfo()
            }
            "uploadAttachment" -> {
                with(mUploadFileRequest){
                    uploadAttachment(attachmentsItem, file, byteArray, mimeType)
                }
            }

            "uploadPassport" -> {
                with(mPassportUploadFileRequest){
                    uploadPassportFile(attachmentsItem, file, byteArray, mimeType)
                }
            }
        }
    }

    companion object Factory {
        /**
         * TAG
         */
        private val TAG = EditPersonalInfoDialogFragment::class.java.simpleName

        /**
         * Stores the user id in the arguments bundle so it survives fragment recreation. onCreate
         * reads it back under the same "Id" key.
         */
        fun newInstance(id: Long) : EditPersonalInfoDialogFragment{
            val fragment = EditPersonalInfoDialogFragment()
            val dataBundle = Bundle()
            dataBundle.putLong("Id", id)
            fragment.arguments = dataBundle
            return fragment
        }
    }

    /**
     * The close icon dismisses without saving, so text typed into the fields never reaches
     * personalInfo.
     */
    private fun setupToolbar() {
        val toolbar = requireView()?.findViewById<Toolbar>(R.id.toolbar)

        toolbar?.setNavigationIcon(R.drawable.ic_close_white)
        toolbar?.setTitle(R.string.userprofile_edit_personal_info)

        toolbar?.setNavigationOnClickListener { dismiss() }

        toolbar?.inflateMenu(R.menu.menu_create_dialog)
        // The listener does not check the item id, so any item in menu_create_dialog logs the
        // event and starts a save. Returning true marks the click as consumed.
        toolbar?.setOnMenuItemClickListener {
            logCategoryEvent("user_profile_action", "save_personal_info_click", "User Profile")
            savePersonalInfo()
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Runs validation first. Only if it passes does it copy every view into personalInfo, send the
     * object, and handle the single response in the observer. A failed validation leaves
     * personalInfo untouched and shows the errors under the fields.
     */
    private fun savePersonalInfo() {
        // Hides any earlier snackbar so its old message is not left on screen while the new
        // request runs.
        snackbar?.let {
            UiExtensions.dismissSnackbar(it)
        }
        if (validateFields()) {
            // The edits go into the shared personalInfo before the request; a failed update puts
            // the previous values back.
            val restoreValues = mutableListOf<() -> Unit>()
            // Each field follows one pattern. If the field object exists, its current value is
            // captured in a closure that can put it back, and then the view's value is written. If
            // the field object is null, nothing is captured and the safe-call write is skipped as
            // well.
            personalInfo?.anniversaryDate?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            personalInfo?.anniversaryDate?.value =
                requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_anniversary_date)?.selectedDate
            personalInfo?.phoneNumber?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            personalInfo?.phoneNumber?.value =
                requireView()?.findViewById<TextInputEditText>(R.id.et_userpofile_contact_no)?.text.toString()
            personalInfo?.emergencyPhoneNumber?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            personalInfo?.emergencyPhoneNumber?.value =
                requireView()?.findViewById<TextInputEditText>(R.id.et_userprofile_emergency_no)?.text.toString()
            personalInfo?.email?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            personalInfo?.email?.value =
                requireView()?.findViewById<EditText>(R.id.et_userpofile_personal_email)?.text.toString()
            personalInfo?.permanentAddress?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            personalInfo?.permanentAddress?.value =
                requireView()?.findViewById<EditText>(R.id.et_userpofile_permanent_address)?.text.toString()
            personalInfo?.communicationAddress?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            personalInfo?.communicationAddress?.value =
                requireView()?.findViewById<EditText>(R.id.et_userpofile_communication_address)?.text.toString()
            personalInfo?.dateOfBirth?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            personalInfo?.dateOfBirth?.value =
                requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_birth_date)?.selectedDate
            // The passport needs two captures. The Value object itself is captured because the
            // next step may swap it for a fresh one. Its number and validity are captured because,
            // when the object is kept, they are overwritten in place.
            personalInfo?.passportInfo?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            personalInfo?.passportInfo?.value?.let { val number = it.passportNumber; val valid = it.validUpto; restoreValues.add { it.passportNumber = number; it.validUpto = valid } }
            // Both a removed attachment and a missing value start from a fresh Value() in place of
            // the stored one. For example, if delete was pressed and then save, passportInfo.value
            // becomes a new object filled only with the number and date read from the views.
            if (passportRemoved || personalInfo?.passportInfo?.value == null) personalInfo?.passportInfo?.value = Value()
            personalInfo?.passportInfo?.value?.passportNumber =
                requireView()?.findViewById<EditText>(R.id.et_userpofile_passport)?.text.toString()
            personalInfo?.passportInfo?.value?.validUpto =
                requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_passport_valid)?.selectedDate
            // Drop-down keys are written only when the stored value object exists. If the value is
            // null, it stays null and the chosen key is not saved.
            personalInfo?.gender?.value?.let { val previous = it.key; restoreValues.add { it.key = previous } }
            personalInfo?.gender?.value?.key = genderKey
            personalInfo?.maritalStatus?.value?.let { val previous = it.key; restoreValues.add { it.key = previous } }
            personalInfo?.maritalStatus?.value?.key = maritalStatusKey
            personalInfo?.bloodGroup?.value?.let { val previous = it.key; restoreValues.add { it.key = previous } }
            personalInfo?.bloodGroup?.value?.key = bloodGroupKey
            // Paired with the dismissLoader() call at the top of the observer, which runs for
            // every outcome.
            clearLoader()

            UiExtensions.logDebug(
                TAG,
                "callUpdatePersonalInfoApi: $personalInfo",
                "callUpdatePersonalInfoApi",
                lifecycle.currentState
            )
            // The observer is bound to this fragment's lifecycle, so LiveData removes it once the
            // fragment is destroyed. It captures restoreValues, so the handler can roll back
            // exactly this save.
            mEditPersonalInfoDialogFragmentViewModel.updatePersonalInfo(userId, personalInfo).observe(this, Observer {
                UiExtensions.logDebug(
                    TAG,
                    "callUpdatePersonalInfoApi: $it : callUpdatePersonalInfoApi",
                    "statusCode: ${it?.data?.status?.code} ",
                    lifecycle.currentState
                )
                dismissLoader()
                // A null or error result means the request itself failed. The written values are
                // rolled back out of personalInfo, while the views keep what the user typed, so an
                // "update" retry reads them again.
                if (it == null || it.isError) {
                    restoreValues.forEach { restore -> restore() }
                    snackbar = showSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.root_personal_edit),
                        getString(R.string.unable_to_load_data),
                        tag = "update",
                        isServerError = false
                    )
                } else {
                    // Only status code 1000 counts as success. The response object then replaces
                    // the shared personalInfo for every observer of that LiveData, and the
                    // listener is notified before the dialog closes.
                    if (it.data?.status?.code?.toInt() == 1000) {
                        mUserProfileProfileFragmentViewModel.personalInfo.setValue(it.data?.responseObject)
                        documentCreateEventListener?.invoke(true)
                        dismiss()
                    } else {
                        // Any other status is a rejection. The values are rolled back as above and
                        // the server's status description is shown, still tagged "update" for a
                        // retry.
                        restoreValues.forEach { restore -> restore() }
                        snackbar = showSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.root_personal_edit),
                            it.data?.status?.desc,
                            tag = "update",
                            isServerError = false
                        )
                    }
                }
            })
        }
    }

    /**
     * Checks the contact number, the emergency number and, when editable, the email. Every check
     * runs even after one fails, so all errors show at once, and the result is false if any check
     * failed.
     */
    private fun validateFields(): Boolean {
        var isValid = true

        toggleKeyboard()

        // validate contact number
        val contact = requireView()?.findViewById<TextInputEditText>(R.id.et_userpofile_contact_no)?.text
        // Text that is blank after trimming is allowed and clears the error. Otherwise fewer than
        // 4 characters fails, with the untrimmed text counted. For example, "123" fails and "1234"
        // passes.
        if (contact != null) {
            if (!contact.trim().isBlank()) {
                if (contact.length < 4) {
                    UiExtensions.showInputError(
                        requireView().findViewById<TextInputLayout>(R.id.et_userpofile_contact_no_wrapper),
                        getString(R.string.userprofile_contact_error)
                    )
                    isValid = false
                } else {
                    UiExtensions.showInputError(
                        requireView().findViewById<TextInputLayout>(R.id.et_userpofile_contact_no_wrapper),
                        null
                    )
                    isValid = true
                }
            } else {
                UiExtensions.showInputError(
                    requireView().findViewById<TextInputLayout>(R.id.et_userpofile_contact_no_wrapper),
                    null
                )
                isValid = true
            }
        }

        // validate emergency contact number
        val emergencyContact = requireView()?.findViewById<TextInputEditText>(R.id.et_userprofile_emergency_no)?.text
        // The same rule as the contact number, applied to the emergency field. For example, "99"
        // shows the contact error under this field and makes the result false.
        if (emergencyContact != null) {
            if (!emergencyContact.trim().isBlank()) {
                if (emergencyContact.length < 4) {
                    UiExtensions.showInputError(
                        requireView().findViewById<TextInputLayout>(R.id.et_userprofile_emergency_no_wrapper),
                        getString(R.string.userprofile_contact_error)
                    )
                    isValid = false
                } else {
                    UiExtensions.showInputError(
                        requireView().findViewById<TextInputLayout>(R.id.et_userprofile_emergency_no_wrapper),
                        null
                    )
                }
            } else {
                UiExtensions.showInputError(requireView().findViewById<TextInputLayout>(R.id.et_userprofile_emergency_no_wrapper), null)
            }
        }

        // validate email
        var emailPermission = mUserProfileProfileFragmentViewModel.personalInfo?.value?.email?.accessType
        // The email is checked only when the access type held in the profile view model is
        // READ_WRITE. Otherwise any shown error is cleared and the email never blocks a save.
        if("READ_WRITE" == emailPermission){
            val email = requireView()?.findViewById<EditText>(R.id.et_userpofile_personal_email)?.text?.toString()
            // Blank text gets the required-field message. Text that fails
            // UiExtensions.isValidEmail gets the invalid message. Null text also takes the invalid
            // branch.
            if (email != null && email.isBlank()) {
                UiExtensions.showTextError(
                    requireView().findViewById<TextView>(R.id.tv_personal_email_error),
                    getString(R.string.userprofile_employee_email_error)
                )
                isValid = false
            } else if (email == null || !UiExtensions.isValidEmail(email)) {
                UiExtensions.showTextError(
                    requireView().findViewById<TextView>(R.id.tv_personal_email_error),
                    getString(R.string.email_invalid)
                )
                isValid = false
            } else {
                UiExtensions.showTextError(
                    requireView().findViewById<TextView>(R.id.tv_personal_email_error),
                    null
                )
            }
        }else {
            UiExtensions.showTextError(
                requireView().findViewById<TextView>(R.id.tv_personal_email_error),
                null
            )
        }

        return isValid
    }

    /**
     * For each field, the label and input are shown only when the field object exists, the stored
     * value is filled in when it is non-null, and the input is enabled only when accessType is
     * "READ_WRITE". A null field hides both views.
     */
    private fun populateFields() {
        // This local reads the profile view model's current value and shadows the personalInfo
        // property. When called from onViewCreated, both refer to the same object.
        val personalInfo = mUserProfileProfileFragmentViewModel.personalInfo?.value
        // Date pickers receive both the text formatted by getHelper().formatDate and the raw
        // stored value.
        personalInfo?.anniversaryDate?.let {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_anniversary_date_key)?.visibility = View.VISIBLE
            requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_anniversary_date)?.visibility = View.VISIBLE
            it.value?.let { date ->
                requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_anniversary_date)?.setDate(
                    getHelper().formatDate(date), date
                )
            }
            requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_anniversary_date)?.setViewEnabled(
                "READ_WRITE" == personalInfo.anniversaryDate?.accessType)
        } ?: run {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_anniversary_date_key)?.visibility = View.GONE
            requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_anniversary_date)?.visibility = View.GONE
        }

        personalInfo?.phoneNumber?.let {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_contact_no_key)?.visibility = View.VISIBLE
            requireView()?.findViewById<TextInputLayout>(R.id.et_userpofile_contact_no_wrapper)?.visibility = View.VISIBLE
            it.value?.let { phoneNumber ->
                requireView()?.findViewById<TextInputEditText>(R.id.et_userpofile_contact_no)?.setText(phoneNumber)
            }

            requireView()?.findViewById<TextInputEditText>(R.id.et_userpofile_contact_no)
                ?.setEnabled("READ_WRITE" == personalInfo.phoneNumber?.accessType)
        } ?: run {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_contact_no_key)?.visibility = View.GONE
            requireView()?.findViewById<TextInputLayout>(R.id.et_userpofile_contact_no_wrapper)?.visibility = View.GONE
        }

        personalInfo?.emergencyPhoneNumber?.let {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_emergency_no_key)?.visibility = View.VISIBLE
            requireView()?.findViewById<TextInputLayout>(R.id.et_userprofile_emergency_no_wrapper)?.visibility = View.VISIBLE
            it.value?.let { emergencyPhoneNumber ->
                requireView()?.findViewById<TextInputEditText>(R.id.et_userprofile_emergency_no)
                    ?.setText(emergencyPhoneNumber)
            }

            requireView()?.findViewById<TextInputEditText>(R.id.et_userprofile_emergency_no)
                ?.setEnabled("READ_WRITE" == personalInfo.emergencyPhoneNumber?.accessType)
        } ?: run {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_emergency_no_key)?.visibility = View.GONE
            requireView()?.findViewById<TextInputLayout>(R.id.et_userprofile_emergency_no_wrapper)?.visibility = View.GONE
        }

        personalInfo?.email?.let {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_personal_email_key)?.visibility = View.VISIBLE
            requireView()?.findViewById<EditText>(R.id.et_userpofile_personal_email)?.visibility = View.VISIBLE
            it.value?.let { emailId ->
                requireView()?.findViewById<EditText>(R.id.et_userpofile_personal_email)?.setText(emailId)
            }
            requireView()?.findViewById<EditText>(R.id.et_userpofile_personal_email)
                ?.setEnabled("READ_WRITE" == personalInfo.email?.accessType)
        } ?: run {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_personal_email_key)?.visibility = View.GONE
            requireView()?.findViewById<EditText>(R.id.et_userpofile_personal_email)?.visibility = View.GONE
        }

        personalInfo?.permanentAddress?.let {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_permanent_add_key)?.visibility = View.VISIBLE
            requireView()?.findViewById<EditText>(R.id.et_userpofile_permanent_address)?.visibility = View.VISIBLE
            it.value?.let { permanentAddress ->
                requireView()?.findViewById<EditText>(R.id.et_userpofile_permanent_address)?.setText(permanentAddress)
            }

            requireView()?.findViewById<EditText>(R.id.et_userpofile_permanent_address)
                ?.setEnabled("READ_WRITE" == personalInfo.permanentAddress?.accessType)
        } ?: run {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_permanent_add_key)?.visibility = View.GONE
            requireView()?.findViewById<EditText>(R.id.et_userpofile_permanent_address)?.visibility = View.GONE
        }


        personalInfo?.communicationAddress?.let {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_communication_add_key)?.visibility = View.VISIBLE
            requireView()?.findViewById<EditText>(R.id.et_userpofile_communication_address)?.visibility = View.VISIBLE
            it.value?.let { communicationAddress ->
                requireView()?.findViewById<EditText>(R.id.et_userpofile_communication_address)?.setText(communicationAddress)
            }
            requireView()?.findViewById<EditText>(R.id.et_userpofile_communication_address)
                ?.setEnabled("READ_WRITE" == personalInfo.communicationAddress?.accessType)
        } ?: run{
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_communication_add_key)?.visibility = View.GONE
            requireView()?.findViewById<EditText>(R.id.et_userpofile_communication_address)?.visibility = View.GONE
        }

        // Birth dates cannot be later than the current moment. This limit is set before any stored
        // date is applied.
        requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_birth_date)?.maxDate = System.currentTimeMillis()
        personalInfo?.dateOfBirth?.let {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_birth_date_key)?.visibility = View.VISIBLE
            requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_birth_date)?.visibility = View.VISIBLE
            it.value?.let { dob ->
                requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_birth_date)?.setDate(getHelper().formatDate(dob), dob)
            }
            requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_birth_date)
                ?.setViewEnabled("READ_WRITE" == personalInfo.dateOfBirth?.accessType)
        } ?: run {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_birth_date_key)?.visibility = View.GONE
            requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_birth_date)?.visibility = View.GONE
        }



        // The whole passport block is shown when passportInfo exists. Its attachment row and its
        // upload and delete wiring are decided inside.
        personalInfo?.passportInfo?.let {
            requireView()?.findViewById<ConstraintLayout>(R.id.layout_userprofile_passport)?.visibility = View.VISIBLE
            it.value?.passportNumber?.let { passportNumber ->
                requireView()?.findViewById<EditText>(R.id.et_userpofile_passport)?.setText(passportNumber)
            }
            it.value?.validUpto?.let { validUpto ->
                requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_passport_valid)?.setDate(
                    getHelper().formatDate(validUpto),
                    validUpto
                )
            }

            requireView()?.findViewById<EditText>(R.id.et_userpofile_passport)
                ?.setEnabled("READ_WRITE" == personalInfo.passportInfo?.accessType)
            requireView()?.findViewById<CustomDatePicker>(R.id.et_userprofile_passport_valid)
                ?.setEnabled("READ_WRITE" == personalInfo.passportInfo?.accessType)

            val passportAttachmentUrl = personalInfo?.passportInfo?.value?.attachment?.url

            // The attachment row is shown only when both the attachment and its url are present.
            // An attachment without a url is treated as absent, and the upload button is shown
            // instead.
            if (personalInfo?.passportInfo?.value?.attachment != null && passportAttachmentUrl != null) {
                requireView()?.findViewById<TextView>(R.id.tv_upload_passport)?.visibility = View.GONE
                requireView()?.findViewById<TextView>(R.id.img_document_delete)?.visibility = View.VISIBLE
                requireView()?.findViewById<TextView>(R.id.tv_custom_attribute_document_value)?.visibility = View.VISIBLE
                requireView()?.findViewById<ConstraintLayout>(R.id.background_attachment_container)?.visibility = View.VISIBLE
                requireView()?.findViewById<TextView>(R.id.tv_custom_attribute_document_value)?.text =
                    personalInfo?.passportInfo?.value?.attachment?.name

                // The click handler is given the url, this fragment and the personal info read
                // from the view model.
                requireView()?.findViewById<TextView>(R.id.tv_custom_attribute_document_value)?.setOnClickListener(
                    PassportAttachmentClickListener(
                        passportAttachmentUrl,
                        this@EditPersonalInfoDialogFragment,
                        personalInfo
                    )
                )
            } else {
                requireView()?.findViewById<TextView>(R.id.tv_upload_passport)?.visibility = View.VISIBLE
                requireView()?.findViewById<TextView>(R.id.img_document_delete)?.visibility = View.GONE
                requireView()?.findViewById<TextView>(R.id.tv_custom_attribute_document_value)?.visibility = View.GONE
                requireView()?.findViewById<ConstraintLayout>(R.id.background_attachment_container)?.visibility = View.GONE
            }

            // Upload and delete are wired only for READ_WRITE access. Any other access hides both
            // buttons, while an attachment row shown above stays visible.
            if (personalInfo?.passportInfo?.accessType == "READ_WRITE") {
                requireView()?.findViewById<TextView>(R.id.tv_upload_passport)?.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Each permission result is handled separately. On a grant the picker
                        // starts and uploadType is set right after it. The picker's result arrives
                        // in a later onActivityResult callback, so the value is already in place
                        // by then.
                        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(object : io.reactivex.rxjava3.functions.Consumer<PermissionResult> {
                                override fun accept(t: PermissionResult) {
                                    if (t.granted) {
                                        openFilePicker()
                                        uploadType = "USER_SERVICE_PASSPORT_UPLOAD"
                                    } else if (t.shouldShowRationale) {
                                        showAllowPermissionMessage()
                                    } else {
                                        showPermissionNotGrantedMessage()
                                    }
                                }
                            })
                    }
                })

                // Nothing is sent to the server here. The attachment stays in personalInfo until
                // savePersonalInfo sees passportRemoved, and a later successful upload clears the
                // flag again.
                requireView()?.findViewById<TextView>(R.id.img_document_delete)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(techDocsDelete: View?) {
                        // Save replaces the whole value, which also empties the passport number and
                        // validity date in the model, but save writes both back from the views into
                        // this new value.
                        passportRemoved = true
                        requireView()?.findViewById<TextView>(R.id.tv_upload_passport)?.visibility = View.VISIBLE
                        requireView()?.findViewById<TextView>(R.id.img_document_delete)?.visibility = View.GONE
                        requireView()?.findViewById<TextView>(R.id.tv_custom_attribute_document_value)?.visibility = View.GONE
                        requireView()?.findViewById<ConstraintLayout>(R.id.background_attachment_container)?.visibility =
                            View.GONE
                    }
                })
            } else {
                requireView()?.findViewById<TextView>(R.id.tv_upload_passport)?.visibility = View.GONE
                requireView()?.findViewById<TextView>(R.id.img_document_delete)?.visibility = View.GONE
            }
        } ?: run {
            requireView()?.findViewById<ConstraintLayout>(R.id.layout_userprofile_passport)?.visibility = View.GONE
        }

        // For each drop-down, the stored key is shown as its translated label and becomes the
        // current key and selection. A save that never touches the drop-down therefore sends the
        // same key back.
        personalInfo?.gender?.let {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_gender_key)?.visibility = View.VISIBLE
            requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_gender)?.visibility = View.VISIBLE
            it.value?.let { gender ->
                gender.key?.let { key ->
                    val translatedGender = getHelper().getGenderLabel(getHostContext(),key)

                    requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_gender)
                        ?.setText(translatedGender)

                    this.genderKey = key
                    this.selectedGender = StringPair(key)
                }
            }
            requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_gender)
                ?.setEnabled("READ_WRITE" == personalInfo.gender?.accessType)
        } ?: run {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_gender_key)?.visibility = View.GONE
            requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_gender)?.visibility = View.GONE
        }

        personalInfo?.maritalStatus?.let {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_marital_status_key)?.visibility = View.VISIBLE
            requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_marital_status)?.visibility = View.VISIBLE
            it.value?.let { maritalStatus ->
                maritalStatus.key?.let { key ->
                    val translatedMaritalStatus = getHelper().getMaritalStatusLabel(getHostContext(),key)
                    requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_marital_status)
                        ?.setText(translatedMaritalStatus)

                    this.maritalStatusKey = key
                    this.selectedMaritalStatus = StringPair(key)
                }
            }
            requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_marital_status)
                ?.setEnabled("READ_WRITE" == personalInfo.maritalStatus?.accessType)
        } ?: run {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_marital_status_key)?.visibility = View.GONE
            requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_marital_status)?.visibility = View.GONE
        }

        personalInfo?.bloodGroup?.let {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_blood_grp_key)?.visibility = View.VISIBLE
            requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_blood_grp)?.visibility = View.VISIBLE
            it.value?.let { bg ->
                bg.key?.let { key ->
                    val translatedBloodGroup = getHelper().getBloodGroupLabel(getHostContext(),key)

                    requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_blood_grp)
                        ?.setText(translatedBloodGroup)

                    this.bloodGroupKey = key
                    this.selectedBloodGroup = StringPair(key)
                }
            }
            requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_blood_grp)
                ?.setEnabled("READ_WRITE" == personalInfo.bloodGroup?.accessType)
        } ?: run {
            requireView()?.findViewById<TextView>(R.id.tv_userprofile_blood_grp_key)?.visibility = View.GONE
            requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_blood_grp)?.visibility = View.GONE
        }
        // Custom attributes are set up only when the list is non-null. The list is copied into a
        // new ArrayList before it is handed on.
        personalInfo?.userCustomAttributeModelList?.let{
            setupCustomAttributes(ArrayList(it))
        }
    }

    /**
     * Wires selection tracking first, then asks the view model for the options. The adapter is
     * created only when the options arrive, so until then the drop-down has no entries.
     */
    private fun setupGenderSpinner() {
        val genderSpinner = requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_gender)
        // Picking an entry stores it and uses its first component as the key. An item that is not
        // a StringPair gives null for both.
        genderSpinner?.setOnItemClickListener { parent, view, position, id ->
            this.selectedGender = parent?.getItemAtPosition(position) as? StringPair
            this.genderKey = this.selectedGender?.first
        }

        // Drop the selection once the typed text no longer matches it
        genderSpinner?.let { spinner ->
            UiExtensions.addOnTextChanged(spinner) { s, _, _, _ ->
                if (this.selectedGender != null && this.selectedGender?.second != s.toString()) {
                    this.selectedGender = null
                    this.genderKey = null
                }
            }
        }

        // Any failure (no result, an error, or a status other than 1000) only logs the
        // description. The drop-down gets no options, while its populated text and key stay as
        // they are.
        mEditPersonalInfoDialogFragmentViewModel.getGenderOptions().observe(this, Observer {
            if (it == null || it.isError || it.data?.status?.code?.toInt() != 1000) {
                timber.log.Timber.e(it?.data?.status?.desc)
                return@Observer
            }

            // Entries that are null or have a null key are skipped.
            it.data?.responseObject?.forEach {
                it?.key?.let { key ->
                    this.genderKeys.add(key)
                }
            }

            // Labels come from the same helper function that populateFields uses to show the
            // stored key.
            this.genderItems = mapToAutocompleteItems(this.genderKeys) { key ->
                getHelper().getGenderLabel(getHostContext(), key) }

            genderSpinner?.createAdapter(this.genderItems ?: arrayListOf())
        })
    }

    /**
     * Same structure as setupGenderSpinner, for marital status. Options come from getGenderTypes()
     * and labels from getMaritalStatusLabel.
     */
    private fun setupMaritalStatusSpinner() {
        val maritalStatusSpinner = requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_marital_status)
        maritalStatusSpinner?.setOnItemClickListener { parent, view, position, id ->
            this.selectedMaritalStatus = parent?.getItemAtPosition(position) as? StringPair
            this.maritalStatusKey = this.selectedMaritalStatus?.first
        }

        // Editing the text away from the chosen entry's second value drops both the selection and
        // the key. For example, picking an entry and then deleting one character leaves
        // maritalStatusKey null, and a save then writes null.
        maritalStatusSpinner?.let { spinner ->
            UiExtensions.addOnTextChanged(spinner) { s, _, _, _ ->
                if (this.selectedMaritalStatus != null && this.selectedMaritalStatus?.second != s.toString()) {
                    this.selectedMaritalStatus = null
                    this.maritalStatusKey = null
                }
            }
        }


        mEditPersonalInfoDialogFragmentViewModel.getGenderTypes().observe(this, Observer {
            if (it == null || it.isError || it.data?.status?.code?.toInt() != 1000) {
                timber.log.Timber.e(it?.data?.status?.desc)
                return@Observer
            }

            it.data?.responseObject?.forEach {
                it?.key?.let { key ->
                    this.maritalStatusKeys.add(key)
                }
            }

            this.maritalStatusItems = mapToAutocompleteItems(this.maritalStatusKeys) { key ->
                getHelper().getMaritalStatusLabel(getHostContext(), key) }

            maritalStatusSpinner?.createAdapter(this.maritalStatusItems ?: arrayListOf())
        })
    }

    /**
     * Same structure as the gender drop-down, with options from getGenderList() and labels from
     * getBloodGroupLabel. Unlike the other two, the adapter is created only when the item list is
     * non-null.
     */
    private fun setupBloodGroupSpinner() {
        val bloodGroupSpinner = requireView()?.findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_blood_grp)
        bloodGroupSpinner?.setOnItemClickListener { parent, view, position, id ->
            this.selectedBloodGroup = parent?.getItemAtPosition(position) as? StringPair
            this.bloodGroupKey = this.selectedBloodGroup?.first

        }

        bloodGroupSpinner?.let { spinner ->
            UiExtensions.addOnTextChanged(spinner) { s, _, _, _ ->
                if (this.selectedBloodGroup != null && this.selectedBloodGroup?.second != s.toString()) {
                    this.selectedBloodGroup = null
                    this.bloodGroupKey = null
                }
            }
        }

        mEditPersonalInfoDialogFragmentViewModel.getGenderList().observe(this, Observer {
            if (it == null || it.isError || it.data?.status?.code?.toInt() != 1000) {
                timber.log.Timber.e(it?.data?.status?.desc)
                return@Observer
            }

            it.data?.responseObject?.forEach {
                it?.key?.let { key ->
                    this.bloodGroupKeys.add(key)
                }
            }

            this.bloodGroupItems = mapToAutocompleteItems(this.bloodGroupKeys) { key ->
                getHelper().getBloodGroupLabel(getHostContext(), key) }

            this.bloodGroupItems?.let {
                bloodGroupSpinner?.createAdapter(it)
            }
        })
    }

    /**
     * Registers the callback run after a successful save. Calling this again replaces the previous
     * callback.
     */
    fun setDocumentCreateEventListener(mDocumentCreateEventListener: (Boolean) -> Unit) {
        documentCreateEventListener = mDocumentCreateEventListener
    }

    /**
     * Handles only request code 1022, the one openFilePicker uses, with RESULT_OK. A cancelled
     * picker or any other request code does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            requestCode == 1022 && resultCode == Activity.RESULT_OK -> {
                UiExtensions.logDebug(TAG, "PERMISSION GRANTED")

                val fileUris: MutableList<Uri> = mutableListOf()
                val returnValues = data
                if (returnValues != null) {
                    val clipData = returnValues.clipData
                    // A multi-select result arrives as clipData and a single pick as data. Every
                    // uri is collected here, and handleFileSelection rejects more than one.
                    if (clipData != null) {
                        for (i in 0 until clipData.itemCount) {
                            val item = clipData.getItemAt(i)
                            val uri = item.uri
                            fileUris.add(uri)
                        }
                    } else {
                        val singleUri = returnValues.data
                        if (singleUri != null) {
                            fileUris.add(singleUri)
                        }
                    }

                    // The mime type of the first uri is looked up here, and handleFileSelection
                    // looks it up again for the single file it accepts.
                    if (!UiExtensions.isNullOrEmpty(fileUris)) {
                        val uri = fileUris[0]
                        val mimeType = getHostContext().getContentResolver().getType(uri)
                        handleFileSelection(fileUris, mimeType)
                    }

                }
            }
        }
    }

    /**
     * Accepts exactly one file and checks, in order, its size through the attachment item, a
     * non-empty mime type and a document type. Each failed check shows a toast and stops. It then
     * reads the whole file into memory and starts the upload chosen by uploadType. For example,
     * picking two files shows the single-attachment toast and uploads nothing.
     */
    private fun handleFileSelection(fileUris: List<Uri>, mimeType: String?){
        if (fileUris.size == 1) {
            val uri = fileUris[0]
            // A null attachment item skips the size check. Later nothing is read or uploaded for
            // it, and no message is shown.
            val attachmentsItem = mFileUtils.getAttachmentItem(uri,getHostContext())
            if(attachmentsItem != null) {
                // The limit passed is 5242880, which is 5 × 1024 × 1024.
                if (!attachmentsItem.isFileSizeValid(5242880)) {
                    Toast.makeText(
                        getHostContext(),
                        getString(R.string.file_size_limit_error),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            val mimeType = getHostContext().getContentResolver().getType(uri)
            if(mimeType == null || mimeType.isEmpty()){
                Toast.makeText(
                    getHostContext(),
                    getString(R.string.file_type_unsupported),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            if(mFileUtils.isDocumentType(mimeType)){
                try {
                    if(attachmentsItem != null) {
                        // use closes the stream even if reading throws. A null stream leaves
                        // byteArray null, and then nothing is uploaded.
                        val byteArray = getHostContext().getContentResolver()?.openInputStream(uri)?.use { it.readBytes() }
                        if (byteArray != null) {
                            // Each request is stored before its upload so a snackbar retry can
                            // resend it. The two checks are independent, but uploadType holds a
                            // single value, so at most one upload starts.
                            if("ONBOARDING_H_CA_FILE_UPLOAD".equals(uploadType)) {
                                this.mUploadFileRequest = UploadFileRequest(attachmentsItem, null, byteArray, mimeType)
                                uploadAttachment(attachmentsItem, null, byteArray, mimeType)
                            }
                            if("USER_SERVICE_PASSPORT_UPLOAD".equals(uploadType)) {
                                this.mPassportUploadFileRequest =
                                    UploadFileRequest(attachmentsItem, null, byteArray, mimeType)
                                uploadPassportFile(attachmentsItem, null, byteArray, mimeType)
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Any exception from opening or reading the file, or from starting the upload,
                    // ends here. It is logged, the loader is dismissed and a generic toast is
                    // shown.
                    timber.log.Timber.e("Exception: %s", e.message)
                    dismissLoader()
                    Toast.makeText(
                        getHostContext(),
                        getString(R.string.unable_to_load_data),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    getHostContext(),
                    getString(R.string.file_type_unsupported),
                    Toast.LENGTH_SHORT
                ).show()
            }

        } else {
            Toast.makeText(
                getHostContext(),
                getString(R.string.single_attachment_allowed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The profile and personal info view models come from the host activity's store, so the dialog
     * shares them with other fragments of that activity. The upload view model belongs to this
     * fragment alone.
     */
    private fun initViewModel(){
        mUserProfileProfileFragmentViewModel = ViewModelProvider(getHostActivity(), viewModelFactory)[UserProfileDataViewModel::class.java]
        mAttachmentListViewModel = ViewModelProvider(this, viewModelFactory)[FileUploadViewModel::class.java]
        mEditPersonalInfoDialogFragmentViewModel = ViewModelProvider(getHostActivity(), viewModelFactory)[PersonalInfoViewModel::class.java]
    }

    /**
     * View models are obtained here, before the view exists, because onViewCreated reads
     * personalInfo from the profile view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong returns 0 when the key is missing, and the elvis operator covers a missing
        // bundle.
        userId = arguments?.getLong("Id") ?: 0
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.layout_personal_info_edit, container, false)
    }

    /**
     * rxPermissions is created before populateFields wires the click handlers that use it.
     * personalInfo is taken from the view model before any save can run. The drop-downs are wired
     * after populateFields, so its setText calls run before the text watchers exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        val rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        this.rxPermissions = rxPermissions
        personalInfo = mUserProfileProfileFragmentViewModel.personalInfo.value
        populateFields()
        setupGenderSpinner()
        setupMaritalStatusSpinner()
        setupBloodGroupSpinner()
    }

    /**
     * Shows the custom attribute list, gives the adapter its items and an attachment callback, and
     * then attaches the adapter. The callback records the row position first, so the later upload
     * result can be written to that row.
     */
    private fun setupCustomAttributes (customAttributeList: ArrayList<CustomAttributeListResponse>)  {
        editCustomAttributeViewManager = LinearLayoutManager(getHostContext())
        val recyclerView = requireView()?.findViewById<RecyclerView>(R.id.rv_edit_personal_info)
        recyclerView?.visibility = View.VISIBLE
        recyclerView?.layoutManager = editCustomAttributeViewManager
        // The list is cleared before copying, so repeated calls keep only the latest list.
        this.customAttributes.clear()
        this.customAttributes.addAll(customAttributeList)
        mCustomAttributesEditAdapter.items = customAttributeList

        mCustomAttributesEditAdapter.attachmentButtonListener = {position ->
            this.selectedAttributePosition = position
            this.rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(object :
                io.reactivex.rxjava3.functions.Consumer<PermissionResult> {
                override fun accept(t: PermissionResult) {
                    if (t.granted) {
                        openFilePicker()
                        // This value sends the picked file to uploadAttachment instead of the
                        // passport upload.
                        uploadType = "ONBOARDING_H_CA_FILE_UPLOAD"
                    } else if (t.shouldShowRationale) {
                        showAllowPermissionMessage()
                    } else {
                        showPermissionNotGrantedMessage()
                    }
                }
            })
        }

        recyclerView?.adapter = mCustomAttributesEditAdapter
    }


    /**
     * Limits the picker to the document mime types from FileUtils. The request code 1022 must
     * match the check in onActivityResult.
     */
    private fun openFilePicker(){
        val mimeTypes = FileUtils.getDocumentMimeTypes()
        val pickerIntent = mFileUtils.getFilePickerIntent(false, mimeTypes.toTypedArray())
        startActivityForResult(pickerIntent, 1022)
    }

    /**
     * Sends the bytes to the "onboarding-h" service. On status 1000 it writes the returned name
     * and url into the adapter row at selectedAttributePosition. The observer dismisses the loader
     * first, so the loader closes on every outcome.
     */
    private fun uploadAttachment(attachmentsItem: AttachmentsItem, file: File?, byteArray: ByteArray?, mimeType: String?){
        snackbar?.let{
            if(it.isShown){
                snackbar?.dismiss()
            }
        }
        clearLoader()
        mAttachmentListViewModel.uploadFile("onboarding-h", "ONBOARDING_H_CA_FILE_UPLOAD", attachmentsItem.fileName,
            byteArray, file, mimeType).observe(this, Observer {
            dismissLoader()
            // A failed request shows the default snackbar text, and a rejected one shows the
            // server's description. Both are tagged so a retry resends mUploadFileRequest.
            if (it == null || it.isError) {
                snackbar = showSnackbar(
                    requireView().findViewById<RelativeLayout>(R.id.root_personal_edit),
                    tag = "uploadAttachment",
                    isServerError = false
                )
            } else {
                if (it.data?.status?.code?.toInt() == 1000) {
                    mCustomAttributesEditAdapter.updateDocument(selectedAttributePosition,it.data?.responseObject?.name,
                        it.data?.responseObject?.url)

                } else {
                    snackbar = showSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.root_personal_edit),
                        it.data?.status?.desc,
                        tag = "uploadAttachment",
                        isServerError = false
                    )
                }
            }
        })
    }

    /**
     * Same flow as uploadAttachment, sent to "user-service". On success it updates personalInfo's
     * passport value and the passport views instead of an adapter row.
     */
    private fun uploadPassportFile(attachmentsItem: AttachmentsItem, file: File?, byteArray: ByteArray?, mimeType: String?){
        snackbar?.let{
            if(it.isShown){
                snackbar?.dismiss()
            }
        }
        clearLoader()
        mAttachmentListViewModel.uploadFile("user-service", "USER_SERVICE_PASSPORT_UPLOAD", attachmentsItem.fileName,
            byteArray, file, mimeType).observe(this, Observer {
            dismissLoader()
            if (it == null || it.isError) {
                snackbar = showSnackbar(
                    requireView().findViewById<RelativeLayout>(R.id.root_personal_edit),
                    tag = "uploadPassport",
                    isServerError = false
                )
            } else {
                if (it.data?.status?.code?.toInt() == 1000) {
                    // The uploaded passport's name and url are kept on personalInfo, as a new
                    // attachment (and value) where it has none, so the next save sends them.
                    personalInfo?.passportInfo?.let { passport ->
                        passport.value = (passport.value ?: Value()).copy(attachment = DocumentValue(it.data?.responseObject?.name, it.data?.responseObject?.url))
                    }
                    // This update reaches the shared object at once, before any save. Clearing the
                    // flag makes the next save keep the value holding this attachment instead of
                    // replacing it. For example, delete, then upload, then save sends the new
                    // attachment.
                    passportRemoved = false


                    // The views switch to the same attachment state that populateFields shows when
                    // an attachment with a url exists.
                    requireView()?.findViewById<TextView>(R.id.tv_upload_passport)?.visibility = View.GONE
                    requireView()?.findViewById<TextView>(R.id.img_document_delete)?.visibility = View.VISIBLE
                    requireView()?.findViewById<TextView>(R.id.tv_custom_attribute_document_value)?.visibility = View.VISIBLE
                    requireView()?.findViewById<ConstraintLayout>(R.id.background_attachment_container)?.visibility =
                        View.VISIBLE
                    requireView()?.findViewById<TextView>(R.id.tv_custom_attribute_document_value)?.text = it.data?.responseObject?.name

                } else {
                    snackbar = showSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.root_personal_edit),
                        it.data?.status?.desc,
                        tag = "uploadPassport",
                        isServerError = false
                    )
                }
            }
        })
    }


    /**
     * Shown when the permission was denied but the system reports that a rationale should be
     * shown.
     */
    private fun showAllowPermissionMessage() {
        Toast.makeText(
            getHostContext(),
            getString(R.string.allow_permission),
            Toast.LENGTH_SHORT
        ).show()
    }
    /**
     * Shown when the permission was denied and no rationale is due.
     */
    private fun showPermissionNotGrantedMessage() {
        Toast.makeText(
            getHostContext(),
            getString(R.string.permission_not_granted),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
