/*
 * Edits one entry of a profile's identification list, chosen by the index passed in, letting the
 * user change type, number and expiry date, attach a single document, save, or delete the entry.
 * Arguments are read and view models created in onCreate; onViewCreated then builds the toolbar
 * and permission helper and binds the chosen entry to the form. Save, delete and upload follow the
 * same pattern: dismiss any open snackbar, call clearLoader, observe a LiveData from a view model,
 * call dismissLoader, then show an error snackbar tagged for retry or apply the result. Successful
 * saves and deletes update the activity-scoped UserProfileDataViewModel before the dialog closes,
 * and retry tags come back through onSnackRetryWith.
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
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationResponse
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationType
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.view.fragment.IdentificationTypeFragment
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.userprofile.viewmodel.IdentificationTypeViewModel
import com.elvavel.app.userprofile.viewmodel.IdentificationViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel
import com.elvavel.app.utils.FileUtils
import kotlinx.android.synthetic.main.layout_id_info_edit.*
import timber.log.Timber
import java.io.File
import java.io.InputStream
import javax.inject.Inject

/**
 * Both injected fields must be set before onCreate runs, because initViewModel reads
 * viewModelFactory there and a lateinit read before assignment throws.
 */
class EditIdentificationInfoDialogFragment : BaseDialogFragment(TAG) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var fileUtils: FileUtils

    /**
     * Index into identificationInfo.value; every lookup uses getOrNull, so -1 or any out-of-range
     * index binds no entry, leaves the form empty and keeps the delete button hidden.
     */
    private var selectedValue = -1
    /**
     * Sent as the first argument of both the update and delete requests; 0 when arguments are
     * absent.
     */
    private var identificationId: Long = 0

    private lateinit var userProfileViewModel: UserProfileDataViewModel
    private lateinit var editIdentificationInfoViewModel: IdentificationViewModel
    private lateinit var identificationTypeViewModel: IdentificationTypeViewModel

    /**
     * Unchanged fields of this object are copied into the update body, and its attachment entry is
     * overwritten when the user removes the document.
     */
    private var identificationResponse: IdentificationResponse? = null

    //Attachments
    private lateinit var rxPermissions: RxPermissions
    /**
     * Assigned only in handleSelectedFiles, just before uploadAttachment runs, so the
     * "uploadAttachment" retry can resend the same bytes and MIME type.
     */
    private lateinit var uploadFileRequest: UploadFileRequest
    private lateinit var attachmentListViewModel: FileUploadViewModel
    /**
     * Attachment sent with the next update; stays null until an upload succeeds or the attachment
     * is removed, which sets an empty DocumentValue.
     */
    private var documentValue: DocumentValue? = null
    /**
     * Holds the most recent error snackbar so each new request can dismiss it before starting.
     */
    private var snackbar: Snackbar? = null
    /**
     * Set by DeleteIdClickListener before the delete call so a "delete" retry repeats it with the
     * same id; while null that retry does nothing.
     */
    private var selectedVisaId: Long? = null

    private lateinit var identificationTypeFragment: IdentificationTypeFragment

    companion object {
        private val TAG = EditIdentificationInfoDialogFragment::class.java.simpleName

        /**
         * The bundle keys written here must match the ones onCreate reads: "Id", "details" and
         * "SELECTED_VALUE".
         */
        fun newInstance(id: Long, details: IdentificationResponse?, selectedValue: Int): EditIdentificationInfoDialogFragment {
            val fragment = EditIdentificationInfoDialogFragment()
            val bundle = Bundle()
            bundle.putLong("Id", id)
            bundle.putParcelable("details", details)
            bundle.putInt("SELECTED_VALUE", selectedValue)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong yields 0 for a missing key, and the elvis covers a missing bundle, so the id is
        // 0 in both cases.
        identificationId = arguments?.getLong("Id") ?: 0
        identificationResponse = arguments?.getParcelable("details")
        arguments?.let {
            selectedValue = it.getInt("SELECTED_VALUE")
        }

        // Must run here, before onViewCreated, because bindIdentificationData writes to
        // identificationTypeViewModel.
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent's return value is ignored; the layout is inflated without attaching, since
        // the fragment machinery adds the returned view itself.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.layout_id_info_edit, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Created before bindIdentificationData, whose upload click listener requests the storage
        // permission through it.
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        bindIdentificationData(selectedValue)
    }

    /**
     * Asks the server to delete one entry, identified by identificationId and visaId; on success
     * the entry is dropped from the shared profile view model and the dialog closes.
     */
    private fun deleteIdentification(visaId: Long) {
        if (snackbar != null && snackbar!!.isShownOrQueued) {
            snackbar!!.dismiss()
        }

        UiExtensions.logDebug(TAG, "visaId: $visaId", "deleteId", lifecycle.currentState)
        clearLoader()
        // The observer is bound to this fragment's lifecycle, so it stops receiving once the
        // fragment is destroyed.
        editIdentificationInfoViewModel.getCommonResponse(identificationId, visaId).observe(this, Observer { deleteIdResponse ->
            UiExtensions.logDebug(TAG, "deleteIdResponse: $deleteIdResponse : deleteId", "statusCode: ${deleteIdResponse?.data?.status?.code} ", lifecycle.currentState)
            dismissLoader()
            // Three outcomes: a null or isError response gets the generic message; any status code
            // other than 1000, including a missing one, shows the server's desc as a server error;
            // code 1000 removes the entry and dismisses. Every error snackbar is tagged "delete"
            // for onSnackRetryWith.
            if (deleteIdResponse != null && !deleteIdResponse.isError) {
                if (deleteIdResponse.data?.status?.code != 1000) {
                    snackbar = createSnackbar(root_id_info_edit, deleteIdResponse.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "delete")
                } else {
                    userProfileViewModel.removeIdentification(visaId)
                    dismiss()
                }
            } else {
                snackbar = createSnackbar(root_id_info_edit, getString(R.string.unable_to_load_data),
                        duration = Snackbar.LENGTH_LONG, tag = "delete")
            }
        })
    }

    /**
     * Validates the form, then builds a request body that merges the untouched customerId,
     * editEnabled, userId and accessType with the edited date, number, type and attachment, and
     * sends it for identificationId.
     */
    private fun updateIdentification() {
        if (snackbar != null && snackbar!!.isShownOrQueued) {
            snackbar!!.dismiss()
        }
        if (validateInputs()) {
            val customerId = identificationResponse?.customerId
            val editEnabled = identificationResponse?.editEnabled
            val userId = identificationResponse?.userId
            val accessType = identificationResponse?.identificationInfo?.accessType
            val idExpDate = customDatePickerId.selectedDate
            val idKey = et_userpofile_id_no.text.toString()
            // Id of the entry being edited; null when selectedValue is out of range.
            val visaId = identificationResponse?.identificationInfo?.value?.getOrNull(
                    selectedValue)?.id
            val idRequestBody: IdentificationResponse = editIdentificationInfoViewModel.buildIdentificationResponse(customerId, editEnabled, userId, accessType, idExpDate, idKey, visaId,
                    identificationTypeViewModel.identificationType, documentValue)
            UiExtensions.logDebug(TAG, "idRequestBody: $idRequestBody", "callUpdateIdInfoApi", lifecycle.currentState)
            clearLoader()
            editIdentificationInfoViewModel.updateIdentification(identificationId, idRequestBody).observe(this, Observer { response ->
                UiExtensions.logDebug(TAG, "idResponseBody: $response : callUpdateIdInfoApi", "statusCode: ${response?.data?.status?.code} ", lifecycle.currentState)
                dismissLoader()
                if (response != null && !response.isError) {
                    // Same three-way result handling as delete, with the retry tag "update".
                    if (response.data?.status?.code != 1000) {
                        snackbar = createSnackbar(root_id_info_edit, response.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "update")
                    } else {
                        // Only the first element of the returned value list is saved to the shared
                        // view model, whatever selectedValue was.
                        userProfileViewModel.saveIdentificationVisa(
                                response.data?.responseObject?.identificationInfo?.value?.getOrNull(0))
                        dismiss()
                    }
                } else {
                    snackbar = createSnackbar(root_id_info_edit, getString(R.string.unable_to_load_data),
                            duration = Snackbar.LENGTH_LONG, tag = "update")
                }
            })
        }
    }

    /**
     * Checks the picked files in order: exactly one file, at most 0x500000 bytes (5,242,880), then
     * a non-empty MIME type that FileUtils accepts as a document. The first failing check shows a
     * toast and returns before any read. Two selected files, for example, only give the
     * single-attachment toast.
     */
    private fun handleSelectedFiles(selectedFiles: List<Uri>, mimeType: String?) {
        if (selectedFiles.size != 1) {
            Toast.makeText(hostContext, getString(R.string.single_attachment_allowed),
                    Toast.LENGTH_SHORT).show()
            return
        }
        val attachmentItem: AttachmentsItem? = fileUtils.getAttachmentItem(selectedFiles[0],
                hostContext)
        // A null item skips this size check; the let block below then skips the read and upload as
        // well.
        if (attachmentItem != null && !attachmentItem.isFileSizeValid(
                0x500000)) { //5MB
            Toast.makeText(hostContext, getString(R.string.file_size_limit_error),
                    Toast.LENGTH_SHORT).show()
            return
        }

        // The type is taken from the content resolver here and sent with the upload.
        val fileType = hostContext.contentResolver.getType(selectedFiles[0])
        if (fileType.isNullOrEmpty() || !fileUtils.isDocumentType(fileType)) {
            Toast.makeText(hostContext, getString(R.string.file_type_unsupported),
                    Toast.LENGTH_SHORT).show()
            return
        }

        // Reads the whole file into memory, and use closes the stream after the read. The request
        // is stored before uploading so a failed upload can be retried without reading again.
        try {
            attachmentItem?.let {
                var inputStream: InputStream? = hostContext.contentResolver?.openInputStream(
                        selectedFiles[0])
                inputStream?.use {
                    val fileData = it.readBytes()
                    uploadFileRequest = UploadFileRequest(attachmentItem,
                            byteArray = fileData, mimeType = fileType)
                    uploadAttachment(attachmentItem, byteArray = fileData, mimeType = fileType)
                }
            }
        } catch (e: Exception) {
            // A read failure is logged, the loader cleared and the user told.
            Timber.e("Exception: %s", e.message)
            dismissLoader()
            Toast.makeText(hostContext, getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The close icon dismisses without saving, while any click on the inflated menu runs
     * updateIdentification.
     */
    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setTitle(R.string.userprofile_title_identification_detail)
        toolbar.setNavigationOnClickListener { view -> dismiss() }
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setOnMenuItemClickListener {
            updateIdentification()
            true
        }
    }


    /**
     * If a type fragment is already in fl_id_type, for example after the dialog was recreated, it
     * is reused and the function returns, so no second copy is added.
     */
    private fun showIdentificationTypeFragment(idType: IdentificationType?) {
        (childFragmentManager.findFragmentById(R.id.fl_id_type) as? IdentificationTypeFragment)
            ?.let { identificationTypeFragment = it; return }
        identificationTypeFragment = IdentificationTypeFragment.newInstance(idType)
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.fl_id_type, identificationTypeFragment, "SKILL")
        transaction.commit()
    }

    /**
     * Runs every check without returning early, so all three error labels are shown or cleared
     * (null clears) in one pass; the result is false if any check fails.
     */
    private fun validateInputs(): Boolean {
        var isValid = true
        toggleKeyboard()

        val idType = identificationTypeViewModel.identificationType
        if (idType == null) {
            UiExtensions.showTextError(tv_id_type_error, getString(R.string.userprofile_id_type_error))
            isValid = false
        }
        else {
            UiExtensions.showTextError(tv_id_type_error, null)
        }

        if (et_userpofile_id_no.text.toString().isBlank()) {
            UiExtensions.showTextError(
                    tv_id_number_error,                    getString(R.string.
                userprofile_id_no_key)
            )
            isValid = false
        }
        else {
            UiExtensions.showTextError(tv_id_number_error, null)
        }

        // The date picker's selectedDate must be non-null for the form to pass.
        val expiryDate = customDatePickerId.selectedDate

        if (expiryDate == null) {
            UiExtensions.showTextError(
                    tv_validity_error,                    getString(R.string.userprofile_date_error)
            )
            isValid = false
        }
        else {
            UiExtensions.showTextError(tv_validity_error, null)
        }


        return isValid
    }

    /**
     * Request code 1022 is the one onActivityResult matches; the picker is limited to
     * FileUtils.documentMimeTypes.
     */
    private fun launchFilePicker() {
        startActivityForResult(fileUtils.getFilePickerIntent(false,
                *FileUtils.documentMimeTypes.toTypedArray()), 1022)
    }

    /**
     * Fills the form from the entry at the given index and wires the upload, remove-attachment and
     * delete clicks; the parameter and the field hold the same value when called from
     * onViewCreated.
     */
    private fun bindIdentificationData(selectedValue: Int) {
        styleLabels()
        showIdentificationTypeFragment(identificationResponse?.identificationInfo?.value?.getOrNull(selectedValue)?.type)
        identificationTypeViewModel.identificationType = identificationResponse?.identificationInfo?.value?.getOrNull(this.selectedValue)?.type
        identificationResponse?.identificationInfo?.value?.getOrNull(selectedValue)?.idNumber?.let {
            et_userpofile_id_no.setText(it)
        }

        identificationResponse?.identificationInfo?.value?.getOrNull(selectedValue)?.validUpto?.let {
            // The picker receives both the formatted text and the raw validUpto value.
            customDatePickerId.setDate(helper.formatDate(it), it)
        }

        val idAttachment = identificationResponse?.identificationInfo?.value?.getOrNull(
                selectedValue)?.attachment
        // An attachment counts as present only when both its url and name are non-null; otherwise
        // the upload prompt is shown instead of the file row.
        val fileName = if (idAttachment?.url != null) idAttachment?.name else null
        if (idAttachment == null || idAttachment.url == null || fileName == null) {
            tv_upload_passport.visibility = View.VISIBLE
            tv_custom_attribute_document_value.visibility = View.GONE
            background_attachment_container.visibility = View.GONE
            img_document_delete.visibility = View.GONE
        } else {
            tv_upload_passport.visibility = View.GONE
            tv_custom_attribute_document_value.visibility = View.VISIBLE
            background_attachment_container.visibility = View.VISIBLE
            img_document_delete.visibility = View.VISIBLE
            tv_custom_attribute_document_value.text = fileName
        }

        //Upload
        tv_upload_passport.setOnClickListener {
            // Granted opens the picker; denied with a rationale allowed asks the user to allow it;
            // denied without rationale shows the not-granted message.
            rxPermissions.request(Manifest.permission.
            READ_EXTERNAL_STORAGE)
                .subscribe { isGranted ->
                            if (isGranted.granted) {
                                launchFilePicker()
                            } else if (isGranted.shouldShowRationale) {
                                showAllowPermissionMessage()
                            } else {
                                showPermissionDeniedMessage()
                            }
                        }
        }

        img_document_delete.setOnClickListener {
            // Clears the attachment both on the stored entry and in documentValue, so the next
            // save carries an empty DocumentValue, then shows the upload prompt again.
            identificationResponse?.identificationInfo?.value?.getOrNull(this@EditIdentificationInfoDialogFragment.selectedValue)?.attachment = DocumentValue()
            setDocumentValue(DocumentValue())
            tv_upload_passport.visibility = View.VISIBLE
            img_document_delete.visibility = View.GONE
            tv_custom_attribute_document_value.visibility = View.GONE
            background_attachment_container.visibility = View.GONE
        }

        // The delete button appears only for an entry that already has an id.
        val visaId = identificationResponse?.identificationInfo?.value?.getOrNull(this.selectedValue)?.id
            if (visaId != null) {
                tv_delete_id.visibility = View.VISIBLE
                tv_delete_id.setOnClickListener(
                        DeleteIdClickListener(visaId, this@EditIdentificationInfoDialogFragment))
            }

    }


    private fun styleLabels() {
        // Each of the three labels is passed through UiExtensions.toSpannableLabel and set back.
        tv_userprofile_id_type_key.text = tv_userprofile_id_type_key.text?.toString()?.let { UiExtensions.toSpannableLabel(it) }
        tv_userprofile_id_no_key.text = tv_userprofile_id_no_key.text?.toString()?.let { UiExtensions.toSpannableLabel(it) }
        tv_userprofile_valid_upto_key.text = tv_userprofile_valid_upto_key.text?.toString()?.let { UiExtensions.toSpannableLabel(it) }
    }


    private fun initViewModel() {
        val owner: ViewModelStoreOwner = hostActivity
        // This view model is scoped to the host activity, so its removeIdentification and
        // saveIdentificationVisa changes remain after this dialog closes; the other three are
        // scoped to this dialog.
        userProfileViewModel = ViewModelProvider(owner,
                viewModelFactory).get(UserProfileDataViewModel::class.java)
        editIdentificationInfoViewModel = ViewModelProvider(this, viewModelFactory).get(IdentificationViewModel::class.java)
        attachmentListViewModel = ViewModelProvider(this, viewModelFactory).get(FileUploadViewModel::class.java)
        identificationTypeViewModel = ViewModelProvider(this, viewModelFactory).get(IdentificationTypeViewModel::class.java)
    }

    /**
     * Displays a message asking you to allow permission.
     */
    private fun showAllowPermissionMessage() {
        Toast.makeText(hostContext, getString(R.string.allow_permission),
                Toast.LENGTH_SHORT).show()
    }

    /**
     * Displays a message that the permission was not granted.
     */
    private fun showPermissionDeniedMessage() {
        Toast.makeText(hostContext, getString(
                R.string.permission_not_granted),
                Toast.LENGTH_SHORT).show()
    }


    /**
     * Uploads to the "user-service" / "USER_SERVICE_ID_PROOF_UPLOAD" target using either a File or
     * a byte array; on status 1000 the returned name and url become documentValue and the file
     * name is shown.
     */
    private fun uploadAttachment(attachmentsItem: AttachmentsItem, file: File? = null, byteArray: ByteArray? = null, mimeType: String?) {
        if (snackbar != null && snackbar!!.isShownOrQueued) {
            snackbar!!.dismiss()
        }
        UiExtensions.logDebug(TAG, "uploadAttachmentOnRemote", "uploadAttachmentOnRemote", lifecycle.currentState)
        clearLoader()
        attachmentListViewModel.uploadFile(
                "user-service",
                "USER_SERVICE_ID_PROOF_UPLOAD",
                attachmentsItem.fileName,
                byteArray,
                file,
                mimeType).observe(this, Observer { response ->
            UiExtensions.logDebug(TAG, "uploadAttachmentOnRemote: $response : uploadAttachmentOnRemote", "statusCode: ${response?.data?.status?.code} ", lifecycle.currentState)
            dismissLoader()
            if (response != null && !response.isError) {
                if (response.data?.status?.code != 1000) {
                    snackbar = createSnackbar(root_id_info_edit, response.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "uploadAttachment")
                } else {
                    val res = response.data?.responseObject
                    setDocumentValue(DocumentValue(res?.name, res?.url))
                    tv_upload_passport.visibility = View.GONE
                    img_document_delete.visibility = View.VISIBLE
                    tv_custom_attribute_document_value.visibility = View.VISIBLE
                    background_attachment_container.visibility = View.VISIBLE
                    tv_custom_attribute_document_value.text = res?.name
                }
            } else {
                // A null or isError response shows a snackbar with no message text, tagged
                // "uploadAttachment" for retry.
                snackbar = createSnackbar(root_id_info_edit, duration = Snackbar.LENGTH_LONG,
                        tag = "uploadAttachment")
            }
        })
    }

    /**
     * Maps a snackbar tag back to the request that failed; any other tag, including null, does
     * nothing.
     */
    override fun onSnackRetryWith(retryStr: String?) {

        when(retryStr)
        {
            "uploadAttachment" -> uploadAttachment(
                uploadFileRequest.attachmentsItem,
                uploadFileRequest.file,
                uploadFileRequest.byteArray,
                uploadFileRequest.mimeType
            )
            "update" -> updateIdentification()
            "delete" -> {
                selectedVisaId?.let { deleteIdentification(it) }
            }
        }

    }

    /**
     * Replaces the attachment that the next updateIdentification sends.
     */
    fun setDocumentValue(documentValue: DocumentValue?) {
        this.documentValue = documentValue

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code RESULT_OK for request 1022 is handled; a cancelled picker does nothing.
        if (requestCode == 1022 &&
                resultCode == Activity.RESULT_OK) {
            var selectedFiles: MutableList<Uri> = mutableListOf<Uri>()
            UiExtensions.logDebug(TAG, "PERMISSION GRANTED")
            if (data != null) {
                // clipData takes priority when present, so data.data is read only for a plain
                // single-item result; a two-item clip becomes a two-element list, which
                // handleSelectedFiles then rejects.
                data.clipData?.let { clipData ->
                    for (i in 0 until clipData.itemCount) {
                        selectedFiles.add(clipData.getItemAt(i).uri)
                    }
                } ?: data.data?.let { uri ->
                    selectedFiles.add(uri)
                }
                if (!UiExtensions.isNullOrEmpty(selectedFiles)) {
                    handleSelectedFiles(selectedFiles, hostContext.contentResolver.getType(selectedFiles[0]))
                }
            }
        }
    }

    /**
     * Captures the entry id at bind time and records it in selectedVisaId before deleting, so a
     * "delete" retry reuses it.
     */
    private class DeleteIdClickListener(private val id: Long,
                                        private val fragment: EditIdentificationInfoDialogFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            fragment.selectedVisaId = id
            fragment.deleteIdentification(id)
        }
    }

}
