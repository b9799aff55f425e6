/*
 * Edits one entry of a visa record in a dialog. The record and the entry index come from the
 * arguments, and the entry's name, validity date and attachment are shown in the form. The upload
 * link asks for storage permission, opens a picker (request 1022) and sends a single document
 * through FileUploadViewModel, and a successful upload is kept in documentValue for the next save.
 * The toolbar menu validates the form, builds a request and calls updateVisa, and the delete link
 * calls deleteVisa; on success both update the activity-scoped UserProfileDataViewModel and
 * dismiss. Each failure shows a snackbar tagged "delete", "update" or "uploadAttachment", and
 * onSnackRetryWith replays the matching call from the state kept in pendingDeleteId and
 * uploadFileRequest.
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
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.rxpermission.Permission
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.buildRequiredLabel
import com.elvavel.app.base.util.UiExtensions.isNullOrEmpty
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.UiExtensions.showTextError
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.userprofile.model.personalinfo.VisaResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.view.CustomDatePicker
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel
import com.elvavel.app.userprofile.viewmodel.VisaViewModel
import com.elvavel.app.utils.FileUtils
import java.io.File
import javax.inject.Inject

class EditVisaInfoDialogFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fileUtils: FileUtils

    private lateinit var userProfileViewModel: UserProfileDataViewModel
    /**
     * Id of the whole visa record, read from the "Id" argument and 0 when it is missing; sent as
     * the record id by both update and delete.
     */
    private var visaId: Long = 0
    /**
     * Record shown in the dialog. When it is null, no entry is found, the form stays empty and the
     * delete link is never made visible by this class.
     */
    private var visaResponse: VisaResponse? = null
    private lateinit var editVisaInfoViewModel: VisaViewModel
    private lateinit var rxPermissions: RxPermissions
    private lateinit var uploadFileRequest: UploadFileRequest
    private lateinit var attachmentListViewModel: FileUploadViewModel
    /**
     * Attachment sent with the next save. It stays null until an upload succeeds or the delete
     * icon is tapped, so an untouched attachment is sent as null.
     */
    private var documentValue: DocumentValue? = null
    /**
     * Last snackbar shown. Every request dismisses it first so an old error is not left on screen
     * during a retry.
     */
    private var snackbar: Snackbar? = null
    /**
     * Entry id of the last delete tap, used by the "delete" retry; while it is null that retry
     * does nothing.
     */
    private var pendingDeleteId:Long? = null
    /**
     * Index into visaResponse.visaInfo.value. It stays -1 only when there are no arguments, and
     * because all lookups use getOrNull, -1 or an out-of-range index gives null instead of
     * throwing.
     */
    private var selectedValueIndex = -1

    companion object Factory {

        /**
         * Also passed to the BaseDialogFragment constructor and used as the log tag.
         */
        private val TAG: String = EditVisaInfoDialogFragment::class.java.simpleName

        /**
         * The bundle keys "Id", "details" and "SELECTED_VALUE" must match the ones read in
         * onCreate.
         */
        fun newInstance(
            id: Long,
            visaDetail: VisaResponse?,
            selectedValue: Int
        ): EditVisaInfoDialogFragment {
            val fragment = EditVisaInfoDialogFragment()
            val bundle = Bundle()
            bundle.putLong("Id", id)
            bundle.putParcelable("details", visaDetail)
            bundle.putInt("SELECTED_VALUE", selectedValue)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong gives 0 for a missing key, and the elvis operator covers a null arguments
        // bundle.
        visaId = arguments?.getLong("Id") ?: 0
        visaResponse = arguments?.getParcelable("details")


        // getInt gives 0 when the key is missing, so any arguments bundle without "SELECTED_VALUE"
        // selects entry 0.
        arguments?.also {
            selectedValueIndex = it.getInt("SELECTED_VALUE")
        }

        // View models are created here, before onViewCreated, because the click handlers and
        // observers set up there all use them.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is ignored, and the inflated visa layout is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.layout_visa_info_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // Must be set before bindVisaData, because the upload click handler reads this lateinit
        // field.
        rxPermissions = RxPermissions(this@EditVisaInfoDialogFragment)
        rxPermissions.setLogging(true)
        bindVisaData( selectedValueIndex)
    }


    /**
     * The visaId parameter is the entry id and shadows the field, so the record id is passed first
     * as this@…visaId. With code 1000 the entry is removed from the shared profile model and the
     * dialog closes. Any other code shows the server's description, and a null or error resource
     * shows a generic message.
     */
    private fun deleteVisa(visaId: Long) {
        if (snackbar?.isShown == true)
            snackbar?.dismiss()

        val id = visaId
        logDebug(
            TAG, "visaId: $id", "deleteVisa", lifecycle.currentState
        )
        clearLoader()
        editVisaInfoViewModel.deleteVisa(this@EditVisaInfoDialogFragment.visaId, visaId)
            .observe(this,
                { resource ->
                    logDebug(TAG, "deleteVisa: $resource : deleteVisa", "statusCode: ${resource?.data?.status?.code} ", lifecycle.currentState)
                    // Runs on each emission, so the loader is hidden on success and on failure
                    // alike.
                    dismissLoader()
                    if (resource != null && !resource.isError) {
                        // 1000 is the only code treated as success; for example, code 1001 still
                        // shows the snackbar, with status.desc as its text.
                        when (resource.data?.status?.code) {
                            1000 -> {
                                userProfileViewModel.removeVisa(visaId)
                                dismiss()

                            }
                            else -> {
                                // The "delete" tag sends the retry back to deleteVisa through
                                // onSnackRetryWith, with pendingDeleteId.
                                snackbar = showSnackBar(
                                    requireView().findViewById<RelativeLayout>(R.id.root_visa_edit),
                                    resource.data?.status?.desc,
                                    duration = Snackbar.LENGTH_LONG,
                                    isServerError = true,
                                    tag = "delete"
                                )
                            }
                        }
                    } else {
                        snackbar = showSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.root_visa_edit),
                            getString(R.string.unable_to_load_data),
                            duration = Snackbar.LENGTH_LONG,
                            tag = "delete"
                        )
                    }
                }
            )
    }

    /**
     * Nothing is sent when validation fails, and the field errors stay visible. On a valid form,
     * the owner fields are copied from visaResponse, the name and date come from the form, and the
     * attachment comes from documentValue.
     */
    private fun updateVisa() {
        if (snackbar?.isShown == true)
            snackbar?.dismiss()
        if (validateInputs()) {
            val customerId = visaResponse?.customerId
            val editEnabled = visaResponse?.editEnabled
            val userId = visaResponse?.userId
            val accessType = visaResponse?.visaInfo?.accessType
            val selectedDate = requireView().findViewById<CustomDatePicker>(R.id.visa_validity_date_picker).selectedDate
            val visaName = requireView().findViewById<EditText>(R.id.et_userpofile_visa_name).text.toString()
            // Entry id being edited; null when the index is -1 or out of range.
            val valuesIds = visaResponse?.visaInfo?.value?.getOrNull(selectedValueIndex)?.id


            val visaRequestBody = editVisaInfoViewModel.buildVisaRequest(
                customerId = customerId,
                editEnabled = editEnabled,
                userId = userId,
                accessType = accessType,
                selectedDate = selectedDate,
                visaName = visaName,
                valuesIds =valuesIds,
                documentValue = documentValue
            )
            logDebug(
                TAG, "visaRequestBody: ${visaRequestBody}", "callUpdateVisaInfoApi", lifecycle.currentState
            )
            clearLoader()
            editVisaInfoViewModel.updateVisa(visaId = visaId, visaRequest = visaRequestBody).observe(this,
                { updateVisaResponse ->
                    logDebug(TAG, "visaResponseBody: $updateVisaResponse : callUpdateVisaInfoApi", "statusCode: ${updateVisaResponse?.data?.status?.code} ", lifecycle.currentState)
                    dismissLoader()

                    if (updateVisaResponse != null && !updateVisaResponse.isError) {
                        when (updateVisaResponse.data?.status?.code) {
                            1000 -> {
                                // Only the first value of the returned visaInfo is saved. When
                                // that list is empty, null is passed to saveVisa.
                                val responseObject = updateVisaResponse.data?.responseObject?.visaInfo?.value?.getOrNull(0)
                                userProfileViewModel.saveVisa(responseObject)
                                dismiss()
                            }
                            else -> {
                                // Tag "update" makes a retry run the whole method again, including
                                // validation.
                                snackbar = showSnackBar(
                                    requireView().findViewById<RelativeLayout>(R.id.root_visa_edit),
                                    updateVisaResponse.data?.status?.desc,
                                    duration = Snackbar.LENGTH_LONG,
                                    isServerError = true,
                                    tag = "update"
                                )
                            }
                        }
                    } else {
                        snackbar = showSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.root_visa_edit),
                            getString(R.string.unable_to_load_data),
                            duration = Snackbar.LENGTH_LONG,
                            tag = "update"
                        )
                    }
                }
            )
        }
    }

    /**
     * Exactly one URI is accepted, so both zero and two or more show the single-attachment toast.
     * The MIME type used below is read again from the content resolver.
     */
    private fun handleSelectedFiles(uris: List<Uri>, mimeType: String?) {
        if (uris.size != 1) {
            Toast.makeText(
                hostContext,
                getString(R.string.single_attachment_allowed),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val uri = uris[0]
        // This can be null. Then the size check is skipped and no upload starts, but the method
        // still returns at the document branch without a toast.
        val attachmentItem = fileUtils.getAttachmentItem(uri, hostContext)

        // Check file size
        if (attachmentItem != null && !attachmentItem.isFileSizeValid(5242880)) {
            Toast.makeText(hostContext, getString(R.string.file_size_limit_error), Toast.LENGTH_SHORT).show()
            return
        }

        // A null or empty type falls through to the unsupported-type toast, the same as a type
        // that isFileSizeValid's sibling check, isDocumentType, rejects.
        val actualMimeType = hostContext.contentResolver.getType(uris[0])
        if (actualMimeType != null && actualMimeType.isNotEmpty()) {
            // Check if the file is a supported document type
            if (fileUtils.isDocumentType(actualMimeType)) {
                try {
                    // Read the content URI into a byte array for upload
                    attachmentItem?.let { item ->
                        hostContext.contentResolver?.openInputStream(uris[0])?.use { it ->
                            val bytes = it.readBytes()
                            // Kept in a field so the "uploadAttachment" retry can send the same
                            // bytes and type again; file stays null on this path.
                            uploadFileRequest = UploadFileRequest(
                                attachmentsItem = item,
                                byteArray = bytes,
                                mimeType = actualMimeType
                            )
                            uploadAttachment(item,
                                bytes = bytes,
                                mimeType = actualMimeType)
                        }
                    }
                } catch (e: Exception) {
                    timber.log.Timber.e("Exception: %s", e.message)
                    dismissLoader()
                    Toast.makeText(hostContext, getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                }
                // This return keeps a supported document from reaching the unsupported-type toast
                // below.
                return
            }
        }

        // If we reach here, the file type isn't supported
        Toast.makeText(
            hostContext,
            getString(R.string.file_type_unsupported),
            Toast.LENGTH_SHORT
        ).show()
    }


    /**
     * The navigation icon closes the dialog without saving, and the inflated menu is the only way
     * to save.
     */
    private fun setupToolbar() {
        val toolbar : Toolbar = requireView().findViewById(R.id.toolbar)

        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setTitle(R.string.userprofile_visa_detail_title)
        toolbar.setNavigationOnClickListener { dismiss() }
        toolbar.inflateMenu(R.menu.menu_create_dialog)

        // Set menu item click listener
        toolbar.setOnMenuItemClickListener {
            // The listener ignores which item was tapped, so every menu item triggers a save.
            updateVisa()
            true
        }
    }

    /**
     * Both fields are always checked, so both errors can show at once. A null message clears the
     * error, so a valid field loses any error from an earlier try. The name must not be blank and
     * the date must not be null.
     */
    private fun validateInputs(): Boolean {
        var isValid = true
        toggleKeyboard()

        requireView().findViewById<EditText>(R.id.et_userpofile_visa_name).text.toString().run {
            if (isNullOrBlank()) {
                showTextError(requireView().findViewById(R.id.tv_visa_name_error), getString(R.string.userprofile_visa_name_hint))
                isValid = false
            } else {
                showTextError(requireView().findViewById(R.id.tv_visa_name_error), null)
            }
        }

        requireView().findViewById<CustomDatePicker>(R.id.visa_validity_date_picker).selectedDate.run {
            if (this == null) {
                showTextError(requireView().findViewById(R.id.tv_validity_error), getString(R.string.userprofile_date_error))
                isValid = false
            } else {
                showTextError(requireView().findViewById(R.id.tv_validity_error), null)
            }
        }

        // False if either check failed; for example, a name of "  " and a set date still returns
        // false.
        return isValid
    }

    /**
     * allowMultiple is false, but onActivityResult still collects ClipData, and
     * handleSelectedFiles enforces the single-file rule.
     */
    private fun openFilePicker() {
        val mimeTypes = FileUtils.getDocumentMimeTypes().toTypedArray()

        val intent = fileUtils.getFilePickerIntent(allowMultiple = false, listOfAllowedFileTypes = mimeTypes)
        // 1022 must match the request code checked in onActivityResult.
        startActivityForResult(intent, 1022)
    }


    /**
     * Fills the form from the entry at position and wires the upload, attachment-delete and
     * visa-delete clicks. A missing entry leaves the fields as inflated and shows the upload
     * state.
     */
    private fun bindVisaData( position: Int) {
        applyLabelStyles()
        val value = visaResponse?.visaInfo?.value?.getOrNull(position)

        value?.visaName?.let { visaName ->
            requireView().findViewById<EditText>(R.id.et_userpofile_visa_name).setText(visaName)
        }


        value?.validUpto?.let {
            // validUpto is turned into a long and used both as the picker's millisecond value and,
            // once formatted, as its text.
            val timeMillis = it.toLong()
            val formattedDate = helper.formatDate(timeMillis)
            requireView().findViewById<CustomDatePicker>(R.id.visa_validity_date_picker).setDate(formattedDate, timeMillis)
        }



        // The attached-document state stays only when the attachment has a url and a name
        value?.attachment?.takeIf { it.url != null }?.let {
            // Only the url decides this branch. With a url but no name, the attached state shows
            // whatever text the value view already has.
            requireView().findViewById<TextView>(R.id.tv_upload_document).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                View.VISIBLE

            requireView().findViewById<TextView>(R.id.img_document_delete).visibility =
                View.VISIBLE

            value?.attachment?.name?.let { name ->
                requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).text = name
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.tv_upload_document).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                View.GONE

            requireView().findViewById<TextView>(R.id.img_document_delete).visibility =
                View.GONE
        }



        requireView().findViewById<TextView>(R.id.tv_upload_document).let {
            it.setOnClickListener {
                // If the permission is granted, the picker opens. If it is denied and a rationale
                // may be shown, the user is asked to allow it; otherwise the denied message is
                // shown.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted: Permission ->
                    when {
                        granted.granted -> {
                            openFilePicker()
                        }

                        granted.shouldShowRationale -> {
                            showAllowPermissionMessage()
                        }

                        else -> {
                            showPermissionDeniedMessage()
                        }
                    }
                }
            }
        }



        requireView().findViewById<TextView>(R.id.img_document_delete).let {
            it.setOnClickListener {
                // This replaces the attachment inside the held visaResponse in place and resets
                // the views to the upload state. It also clears documentValue.
                visaResponse?.visaInfo?.value?.getOrNull(selectedValueIndex)?.attachment = DocumentValue()
                // The next save sends this empty value rather than null.
                documentValue = DocumentValue()

                requireView().findViewById<TextView>(R.id.tv_upload_document).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.img_document_delete).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility = View.GONE
            }
        }

        // This uses selectedValueIndex, not position; onViewCreated passes the same value, so both
        // name the same entry.
        val id = visaResponse?.visaInfo?.value?.getOrNull(selectedValueIndex)?.id
        id?.let { visaValueId ->
            requireView().findViewById<TextView>(R.id.tv_delete_visa).let {
                // Shown only when the entry has an id, so a new entry with no id cannot be deleted
                // here.
                it.visibility = View.VISIBLE
                it.setOnClickListener {
                    // Stored before the call so that a snackbar retry can delete the same entry.
                    pendingDeleteId = visaValueId
                    deleteVisa(visaId = visaValueId)
                }
            }
        }

    }

    /**
     * Reads each label's current text and writes it back through buildRequiredLabel. It runs once
     * per bind, because a second run would style text that is already styled.
     */
    private fun applyLabelStyles() {
        requireView().findViewById<TextView>(R.id.tv_userprofile_visa_name_key).text = requireView().findViewById<TextView>(R.id.tv_userprofile_visa_name_key).text?.toString()?.buildRequiredLabel()
        requireView().findViewById<TextView>(R.id.tv_userprofile_valid_key).text = requireView().findViewById<TextView>(R.id.tv_userprofile_valid_key).text?.toString()?.buildRequiredLabel()
    }

    private fun showAllowPermissionMessage() {
        Toast.makeText(
            hostContext,
            getString(R.string.allow_permission),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun initViewModel() {
        // Scoped to the host activity, so removeVisa and saveVisa change state that other screens
        // of that activity share.
        userProfileViewModel =
            ViewModelProvider(hostActivity, viewModelFactory)[UserProfileDataViewModel::class.java]
        // Scoped to this dialog, like the upload view model below, so both are dropped with it.
        editVisaInfoViewModel =
            ViewModelProvider(this, viewModelFactory)[VisaViewModel::class.java]
        attachmentListViewModel =
            ViewModelProvider(this, viewModelFactory)[FileUploadViewModel::class.java]
    }



    private fun showPermissionDeniedMessage() {
        Toast.makeText(
            hostContext,
            getString(R.string.permission_not_granted),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Sends either bytes or a file; the picker path passes only bytes. With code 1000 the returned
     * name and url become documentValue and the views switch to the attached state. Other codes
     * show the server description, and an error shows a snackbar with its default text.
     */
    private fun uploadAttachment(attachmentsItem: AttachmentsItem, file: File? = null, bytes: ByteArray? = null, mimeType: String?) {
        if (snackbar?.isShown == true)
            snackbar?.dismiss()

        logDebug(
            TAG,"uploadAttachmentOnRemote", "uploadAttachmentOnRemote", lifecycle.currentState
        )
        clearLoader()
        // "user-service" and "USER_SERVICE_VISA_UPLOAD" are passed as given, along with the picked
        // file's name.
        attachmentListViewModel.uploadFile(
            "user-service",
            "USER_SERVICE_VISA_UPLOAD",
            attachmentsItem.fileName,
            bytes, file,mimeType
        ).observe(this,
            { uploadFileUiModel ->

                logDebug(
                        TAG, "uploadAttachmentOnRemote: $uploadFileUiModel : uploadAttachmentOnRemote",
                    "statusCode: ${uploadFileUiModel?.data?.status?.code} ", lifecycle.currentState
                )

                dismissLoader()


                if (uploadFileUiModel != null && !uploadFileUiModel.isError) {
                    when (uploadFileUiModel.data?.status?.code) {
                        1000 -> {
                            // Only stored here, so the upload is tied to the visa when the user
                            // saves.
                            setDocumentValue(
                                DocumentValue(
                                    name = uploadFileUiModel.data?.responseObject?.name,
                                    url = uploadFileUiModel.data?.responseObject?.url
                                )
                            )
                            requireView().findViewById<TextView>(R.id.tv_upload_document).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.img_document_delete).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility = View.VISIBLE
                            requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).text = uploadFileUiModel.data?.responseObject?.name

                        }
                        else -> {
                            snackbar = showSnackBar(
                                requireView().findViewById<RelativeLayout>(R.id.root_visa_edit),
                                uploadFileUiModel.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = "uploadAttachment"
                            )
                        }
                    }
                } else {
                    // No message is passed, so showSnackBar's default text is used; the tag still
                    // allows retry.
                    snackbar = showSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.root_visa_edit),
                        duration = Snackbar.LENGTH_LONG,
                        tag = "uploadAttachment"
                    )
                }
            }
        )
    }

    /**
     * Replaces the attachment that the next updateVisa will send.
     */
    fun setDocumentValue(documentValue: DocumentValue) {
        this.documentValue = documentValue
    }

    /**
     * Unknown actions do nothing. Each branch calls a method that shows the loader before its
     * request.
     */
    override fun onSnackRetryWith(action: String?) {
        when (action) {
            "delete" -> {
                pendingDeleteId?.let { deleteVisa(visaId = it) }
            }
            "update" -> {
                updateVisa()
            }
            "uploadAttachment" -> {
                // Resends the request kept by handleSelectedFiles, with the same item, bytes and
                // MIME type.
                uploadAttachment(uploadFileRequest.attachmentsItem,uploadFileRequest.file,uploadFileRequest.byteArray,uploadFileRequest.mimeType)
            }
        }
    }


    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            logDebug(TAG, "PERMISSION GRANTED")
            val uris = ArrayList<Uri>()
            intent?.let {
                // Check for multiple selection via ClipData
                val clipData = it.clipData
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        val uri = item.uri
                        uris.add(uri)
                    }
                } else {
                    // Fallback to the single data URI
                    val uri = it.data
                    if (uri != null) {
                        uris.add(uri)
                    }
                }

                // Handle the selected URIs
                if (!isNullOrEmpty(uris)) {
                    val actualMimeType = hostContext.contentResolver.getType(uris[0])

                    handleSelectedFiles(uris,actualMimeType)
                }
            }
        }
    }
}
