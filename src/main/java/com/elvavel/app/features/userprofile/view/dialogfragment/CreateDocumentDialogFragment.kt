/*
 * Runs a dialog that creates a new user document or edits an existing one: name, type,
 * description, validity dates, one uploaded attachment, and two role lists (who may view and who
 * may modify). onCreate reads the arguments and view models. onViewCreated builds the toolbar,
 * labels, permission helper and attachment handlers, then calls loadApplicabilities. Only after
 * the role options load does it set up date pickers, the two autocomplete-plus-chip pickers and
 * the prefilled fields, and show the done item. On done, isFormValid checks every field, and
 * buildDocumentBody turns the fields, chips and attachment into one request that is sent as a
 * create or an update. Each option list and its chip adapter share the role options between them,
 * so a role appears in only one place at a time.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.util.buildRequiredLabel
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.UiExtensions.isNullOrEmpty
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.base.util.UiExtensions.showInputError
import com.elvavel.app.base.util.UiExtensions.showTextError
import com.elvavel.app.customview.autocomplete.InstantAutoComplete
import com.elvavel.app.features.chathum.emoji.EmojiInputFilter
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponse
import com.elvavel.app.task.viewmodel.FileUploadViewModel as AttachmentListViewModel
import com.elvavel.app.features.userprofile.model.document.ApplicabilityResponseObject
import com.elvavel.app.features.userprofile.model.document.DocumentAccessModel
import com.elvavel.app.features.userprofile.model.document.DocumentApplicabilityType
import com.elvavel.app.features.userprofile.model.document.DocumentBody
import com.elvavel.app.features.userprofile.model.document.DocumentListResponseObject
import com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter3
import com.elvavel.app.features.userprofile.view.adapter.ChipAdapter
import com.elvavel.app.userprofile.viewmodel.DocumentApplicabilityViewModel as CreateDocumentViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.FileUtils

import java.io.File
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Built through newInstance, which stores the user id and an optional document to prefill. A null
 * document means create mode; otherwise the dialog is in edit mode. Results go back through the
 * two listener setters rather than through a return value.
 */
class CreateDocumentDialogFragment : BaseDialogFragment(TAG) {

    /**
     * Used in initViewModel to build both view models, so it must be injected before onCreate
     * runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var resultHolder: PreferenceStore<Any>

    /**
     * Holds the most recent error snackbar, so each new request can dismiss it first and a stale
     * error does not stay on screen over a new attempt.
     */
    private var snackbar: Snackbar? = null

    private lateinit var createDocumentViewModel: CreateDocumentViewModel

    /**
     * Master copy of the role options the server marks visible. It is refilled on each successful
     * load and is read to find the PH_SELF and ROLE_KEY_HR defaults in create mode.
     */
    private val applicabilityOptions = arrayListOf<ApplicabilityResponseObject?>()
    /**
     * Roles still offered in the view-by dropdown. A role moves out of this list when it becomes a
     * view-by chip and comes back when its chip is tapped away.
     */
    private val viewByOptions = arrayListOf<ApplicabilityResponseObject?>()
    /**
     * Roles still offered in the modified-by dropdown. It shrinks and grows against the
     * modified-by chips in the same way as viewByOptions does for view-by.
     */
    private val modifiedByOptions = arrayListOf<ApplicabilityResponseObject?>()
    /**
     * Dropdown adapter for the view-by autocomplete, fed from viewByOptions.
     */
    @Inject
    lateinit var documentApplicabilitiesAdapterView: AddPeopleAdapter3
    /**
     * Holds the chosen view-by roles. isFormValid requires at least one, and buildDocumentBody
     * turns each one not already granted write access into a READ entry.
     */
    @Inject
    lateinit var chipLayoutAdapterView: ChipAdapter
    /**
     * Created fresh each time setupViewByRecycler runs.
     */
    private lateinit var flexBoxViewManagerView: FlexboxLayoutManager
    /**
     * Dropdown adapter for the modified-by autocomplete, fed from modifiedByOptions.
     */
    @Inject
    lateinit var documentApplicabilitiesAdapterModified: AddPeopleAdapter3
    /**
     * Holds the chosen modified-by roles. Each one becomes a READ_WRITE entry in the request body,
     * and at least one is required.
     */
    @Inject
    lateinit var chipLayoutAdapterModified: ChipAdapter
    /**
     * Created fresh each time setupModifiedByRecycler runs.
     */
    private lateinit var flexBoxViewManagerModified: FlexboxLayoutManager

    /**
     * Set from the arguments. When non-null it prefills the form, supplies the chips and the id,
     * and makes the done action update instead of create.
     */
    private var documentObject: DocumentListResponseObject? = null

    /**
     * Both calendars start at the current time, so these flags are the only record of whether a
     * date was really chosen or prefilled. When a flag is false, buildDocumentBody sends null for
     * that date.
     */
    private var startDateSelected = false
    private var dueDateSelected = false

    /**
     * Set in initDatePickers and handed to the dialogs built in setupDatePickers.
     */
    private var startDateListener: DatePickerDialog.OnDateSetListener? = null
    private var dueDateListener: DatePickerDialog.OnDateSetListener? = null

    /**
     * Assigned only in initDatePickers, which runs after the options load. Date clicks and
     * populateDocumentFields depend on them and are wired after that point.
     */
    private lateinit var calendarSelectedStartDate: Calendar
    private lateinit var calendarSelectedDueDate: Calendar
    /**
     * Created in onViewCreated because it is built from this fragment instance.
     */
    private lateinit var rxPermissions: RxPermissions

    /**
     * Keeps the last picked file's item, bytes and MIME type, so the upload snackbar's retry can
     * resend the same content. It is assigned only in pickedFilesHandler, before any upload
     * starts.
     */
    private lateinit var mUploadFileRequest: UploadFileRequest
    private lateinit var mAttachmentListViewModel: AttachmentListViewModel
    /**
     * Server description of the current attachment, taken from a successful upload or from the
     * edited document. It is copied into the request body and cleared by delete and by failed
     * uploads.
     */
    private var attachmentModel: UploadFileResponse? = null
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider
    @Inject
    lateinit var mFileUtils: FileUtils
    /**
     * Set true only after a successful upload or when the edited document already has an
     * attachment URL. isFormValid needs both this flag and attachmentModel.
     */
    private var attachmentUploaded = false
    /**
     * Called with true after a create and false after an update.
     */
    private var documentCreateListener: ((Boolean) -> Unit)? = null
    /**
     * Called after an update with the document the server returns.
     */
    private var documentUpdateListener: ((DocumentListResponseObject?) -> Unit)? = null

    /**
     * Owner of the document. It is sent as the entity id, and 0 is sent in its place when it is
     * null.
     */
    private var userId: Long? = null

    @Inject
    internal lateinit var resourceProvider: AccessRightsChecker

    /**
     * Runs every check instead of stopping at the first failure, so all error messages appear at
     * once. Only the name check can set the result to true; every later failed check sets it back
     * to false. Example: name filled and type blank gives true, then false, with the type error
     * shown.
     */
    private val isFormValid: Boolean
        get() {
            var isFormValid = false
            val etName = requireView().findViewById<TextInputEditText>(R.id.select_document_name_val)
            if (etName.text.isNullOrBlank()) {
                showInputError(
                    requireView().findViewById<TextInputLayout>(R.id.select_document_name_view),
                    getString(R.string.userprofile_document_name_error)
                )
            } else {
                showInputError(requireView().findViewById<TextInputLayout>(R.id.select_document_name_view), null)
                isFormValid = true
            }

            // Uses the same blank rule as the name: text of only spaces fails.
            val etType = requireView().findViewById<TextInputEditText>(R.id.select_document_type_val)
            if (etType.text.isNullOrBlank()) {
                showInputError(
                    requireView().findViewById<TextInputLayout>(R.id.select_document_type_view),
                    getString(R.string.userprofile_document_type_error)
                )
                isFormValid = false
            } else {
                showInputError(requireView().findViewById<TextInputLayout>(R.id.select_document_type_view), null)
            }

            // Each role list must hold at least one chip. A failure is shown on the text views
            // below the lists, not on an input layout.
            if (isNullOrEmpty(chipLayoutAdapterView.getChips())) {
                showTextError(requireView().findViewById<TextView>(R.id.tv_view_by_error), getString(R.string.userprofile_document_viewby_error))
                isFormValid = false
            } else {
                showTextError(requireView().findViewById<TextView>(R.id.tv_view_by_error), null)
            }

            if (isNullOrEmpty(chipLayoutAdapterModified.getChips())) {
                showTextError(requireView().findViewById<TextView>(R.id.tv_modified_by_error), getString(R.string.userprofile_document_modifyby_error))
                isFormValid = false
            } else {
                showTextError(requireView().findViewById<TextView>(R.id.tv_modified_by_error), null)
            }

            // An attachment is required, whether it was uploaded in this dialog or came with the
            // edited document.
            if (attachmentUploaded && attachmentModel != null) {
                showTextError(requireView().findViewById<TextView>(R.id.tv_attachment_by_error), null)
            } else {
                showTextError(requireView().findViewById<TextView>(R.id.tv_attachment_by_error), getString(R.string.userprofile_document_attachment_error))
                isFormValid = false
            }

            return isFormValid
        }

    /**
     * Posts a new document for entity type USER. clearLoader runs before the call and
     * dismissLoader runs when the result arrives. A status code other than 1000 shows the server's
     * description; a failed resource shows a generic snackbar. Both snackbars are tagged so
     * onSnackRetryWith calls this method again.
     */
    private fun submitCreateDocument() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        clearLoader()
        // Each call observes a fresh LiveData returned by the view model, so a retry adds another
        // observer rather than reusing one.
        createDocumentViewModel.createDocumentFromTemplate("USER", userId ?: 0, buildDocumentBody()).observe(this, Observer { resource ->
            dismissLoader()
            if (resource != null && !resource.isError) {
                if (resource.data?.status?.code != 1000) {
                    snackbar = createSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.document_request_root),
                        resource.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        isServerError = true,
                        tag = "ACTION_DOCUMENT_CREATE"
                    )
                } else {
                    // true tells the caller a new document was created, before the dialog closes.
                    documentCreateListener?.invoke(true)
                    dismiss()
                }
            } else {
                snackbar = createSnackbar(
                    requireView().findViewById<RelativeLayout>(R.id.document_request_root),
                    duration = Snackbar.LENGTH_LONG,
                    tag = "ACTION_DOCUMENT_CREATE"
                )
            }
        })
    }

    /**
     * Sends the same body as a create, plus the edited document's id, or 0 when there is none. It
     * follows the same status-1000 rule and retry tagging as submitCreateDocument, but uses its
     * own tag.
     */
    private fun submitUpdateDocument() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        clearLoader()
        createDocumentViewModel.createDocumentForEntity("USER", userId ?: 0, documentObject?.id ?: 0, buildDocumentBody()).observe(this, Observer { resource ->
            dismissLoader()
            if (resource != null && !resource.isError) {
                if (resource.data?.status?.code != 1000) {
                    snackbar = createSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.document_request_root),
                        resource.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        isServerError = true,
                        tag = "ACTION_DOCUMENT_UPDATE"
                    )
                } else {
                    // Reports false through the create listener, then passes the server's returned
                    // document to the update listener.
                    documentCreateListener?.invoke(false)
                    documentUpdateListener?.invoke(resource.data?.responseObject)
                    dismiss()
                }
            } else {
                snackbar = createSnackbar(
                    requireView().findViewById<RelativeLayout>(R.id.document_request_root),
                    duration = Snackbar.LENGTH_LONG,
                    tag = "ACTION_DOCUMENT_UPDATE"
                )
            }
        })
    }

    /**
     * Compares only when both dates are set. Calendar comparison uses the full instant, so a due
     * date on the same day still passes as long as its time of day is not earlier. Example: start
     * 10 June and due 5 June shows the error under the valid-upto field.
     */
    private fun validateDueDate() {
        if (startDateSelected && dueDateSelected) {
            if (calendarSelectedDueDate < calendarSelectedStartDate) {
                showInputError(requireView().findViewById<TextInputLayout>(R.id.select_document_valid_upto_view), getString(R.string.error_goal_due_date_before_start_date))
            } else {
                showInputError(requireView().findViewById<TextInputLayout>(R.id.select_document_valid_upto_view), null)
            }
        }
    }

    /**
     * Builds the body purely from the current screen state and fields. In edit mode it also
     * carries over id, accessType and updatedByModel from the loaded document. Date values are
     * epoch milliseconds from the calendars.
     */
    private fun buildDocumentBody(): DocumentBody {
        val documentBody = DocumentBody()
        documentBody.entityId = userId

        requireView().findViewById<TextInputEditText>(R.id.select_document_name_val).text?.apply { documentBody.documentName = toString() }
        requireView().findViewById<TextInputEditText>(R.id.select_document_type_val).text?.apply { documentBody.documentType = toString() }
        requireView().findViewById<TextInputEditText>(R.id.select_document_description_val).text?.apply { documentBody.description = toString() }
        if (startDateSelected) {
            documentBody.validFrom = calendarSelectedStartDate.timeInMillis
        } else {
            documentBody.validFrom = null
        }
        if (dueDateSelected) {
            documentBody.validTill = calendarSelectedDueDate.timeInMillis
        } else {
            documentBody.validTill = null
        }
        documentObject?.apply { documentBody.id = id }
        documentObject?.apply { documentBody.accessType = accessType }
        documentObject?.apply { documentBody.updatedByModel = updatedByModel }

        documentBody.attachmentModel = attachmentModel

        // Modified-by chips go in first as READ_WRITE, then view-by chips as READ. Because of that
        // order, the view-by pass can see and skip roles that already have write access.
        val access = arrayListOf<DocumentAccessModel>()

        chipLayoutAdapterModified.getChips().forEach { option ->
            val objAccess = DocumentAccessModel()
            objAccess.accessType = "READ_WRITE"
            val objDocumentApplicabilityOption = DocumentApplicabilityType()
            objDocumentApplicabilityOption.applicabilityType = option?.applicabilityType
            objDocumentApplicabilityOption.isVisible = option?.isVisible
            objDocumentApplicabilityOption.roleName = option?.roleName
            objAccess.documentApplicabilityType = objDocumentApplicabilityOption
            access.add(objAccess)
        }


        // view-by entries already granted READ_WRITE are not added again as READ
        chipLayoutAdapterView.getChips().forEach { option ->
            run {
                // Roles are matched only by roleName. Example: modified-by [PH_SELF] and view-by
                // [PH_SELF, X] give PH_SELF READ_WRITE and X READ.
                if (!access.isEmpty())
                    if (access.any { option?.roleName == it.documentApplicabilityType?.roleName }) {
                        // Leaves the run block for this chip only; the forEach goes on with the
                        // next chip.
                        return@run
                    }

                val objAccess = DocumentAccessModel()
                objAccess.accessType = "READ"
                val objDocumentApplicabilityOption = DocumentApplicabilityType()
                objDocumentApplicabilityOption.applicabilityType = option?.applicabilityType
                objDocumentApplicabilityOption.isVisible = option?.isVisible
                objDocumentApplicabilityOption.roleName = option?.roleName
                objAccess.documentApplicabilityType = objDocumentApplicabilityOption
                access.add(objAccess)
            }
        }


        documentBody.documentAccessModels = access
        return documentBody
    }

    /**
     * Assigning filters replaces any filters the field already has, including ones set in the
     * layout, with only the emoji filter.
     */
    private fun setupDocumentTypeFilter() {
        val emojifilter = EmojiInputFilter()
        requireView().findViewById<TextInputEditText>(R.id.select_document_type_val).filters = arrayOf<InputFilter>(emojifilter)
    }

    /**
     * Shows the loader and hides the old error view and snackbar before the request. On a failure,
     * retry is passed as the error view's tag so onRetryWith can call this again. On success it
     * sets up the rest of the form.
     */
    private fun loadApplicabilities(retry: String?) {
        requireView().findViewById<View>(R.id.rv_custom_loader_create_doc).visibility = View.VISIBLE
        snackbar?.let { dismissSnackbar(it) }
        requireView().findViewById<View>(R.id.layout_list_exception_view_create_doc).visibility = View.GONE
        createDocumentViewModel.getApplicability().observe(this, Observer { resource ->
            requireView().findViewById<View>(R.id.rv_custom_loader_create_doc).visibility = View.GONE
            if (resource != null && !resource.isError) {
                if (resource.data?.status?.code != 1000) {
                    showErrorView(
                        requireView().findViewById<View>(R.id.layout_list_exception_view_create_doc),
                        resource.data?.status?.desc,
                        isServerError = true,
                        tag = retry
                    )
                } else {
                    // Clearing first keeps a reload from adding the same options twice.
                    viewByOptions.clear()
                    modifiedByOptions.clear()
                    applicabilityOptions.clear()
                    val listCons = resource.data?.responseObject
                    if (listCons != null) {
                        val listData = ArrayList<ApplicabilityResponseObject?>()
                        listCons.forEach {
                            // Options whose isVisible is false or null are dropped from all three
                            // lists.
                            if (it?.isVisible == true) {
                                listData.add(it)
                            }
                        }
                        applicabilityOptions.addAll(listData)
                        viewByOptions.addAll(listData)
                        modifiedByOptions.addAll(listData)
                    }
                    // The order here matters. initDatePickers creates the calendars that
                    // setupDatePickers and populateDocumentFields use. The view-by and modified-by
                    // setup removes preselected roles from the dropdowns and fills the chips
                    // before the text fields are filled.
                    requireView().findViewById<ScrollView>(R.id.document_request_sw).visibility = View.VISIBLE
                    showDoneMenuItem()
                    initDatePickers()
                    setupDatePickers()
                    setupViewByView()
                    setupModifiedByView()
                    populateDocumentFields()
                }
            } else {
                showErrorView(
                    requireView().findViewById<View>(R.id.layout_list_exception_view_create_doc),
                    tag = retry
                )
            }
        })
    }

    /**
     * Keys match those written in newInstance. getLong returns 0 when the key is missing, and
     * userId becomes null only when there are no arguments.
     */
    private fun readArguments() {
        documentObject = arguments?.getParcelable("DOCUMENT_OBJECT") as DocumentListResponseObject?
        userId = arguments?.getLong("DOCUMENT_USER_ID")
    }

    /**
     * Each field opens a date dialog on click instead of taking typed text. Clearing focus and
     * hiding the keyboard first keeps the keyboard from staying up behind the dialog.
     */
    private fun setupDatePickers() {
        requireView().findViewById<TextInputEditText>(R.id.select_document_valid_from_val).setOnClickListener {
            requireView().findViewById<TextInputEditText>(R.id.select_document_valid_from_val).clearFocus()
            hideKeyboard(requireView().findViewById<TextInputEditText>(R.id.select_document_valid_from_val).windowToken)
            val datePickerDialog = createDatePickerDialog(hostActivity, calendarSelectedStartDate, startDateListener)
            datePickerDialog?.show()
        }

        requireView().findViewById<TextInputEditText>(R.id.select_document_valid_upto_val).setOnClickListener {
            requireView().findViewById<TextInputEditText>(R.id.select_document_valid_upto_val).clearFocus()
            hideKeyboard(requireView().findViewById<TextInputEditText>(R.id.select_document_valid_upto_val).windowToken)
            val datePickerDialog = createDatePickerDialog(hostActivity, calendarSelectedDueDate, dueDateListener)
            // The due picker cannot go before the start calendar. If no start was chosen, that
            // calendar is still the moment initDatePickers ran, so due dates before today are
            // blocked.
            datePickerDialog?.datePicker?.minDate = calendarSelectedStartDate.timeInMillis
            datePickerDialog?.show()
        }
    }

    /**
     * Accepts exactly one Uri; zero or several show a toast and stop. The file must pass the size
     * check and have a MIME type in FileUtils.getAllowedMimeTypes. It is then read fully into
     * memory, kept in mUploadFileRequest and uploaded.
     */
    private fun pickedFilesHandler(data: List<Uri>, mimeType: String?) {
        if (data.size != 1) {
            Toast.makeText(hostContext, getString(R.string.single_attachment_allowed), Toast.LENGTH_SHORT)
                .show()
            return
        }
        val attachmentItem = mFileUtils.getAttachmentItem(data[0], hostContext)
        // 10485760 bytes is 10 × 1024 × 1024, matching the 10 MB message. When no attachment item
        // can be built, this check is skipped, and so is the upload below.
        if (attachmentItem != null && !attachmentItem.isFileSizeValid(10485760)) {
            Toast.makeText(hostContext, getString(R.string.file_size_limit_error_10mb), Toast.LENGTH_SHORT)
                .show()
            return
        }
        val fileType = hostContext.contentResolver.getType(data[0])
        // The type comes from the content resolver for the Uri, not from the file name. A null or
        // empty type is rejected.
        if (fileType.isNullOrEmpty() || !FileUtils.getAllowedMimeTypes().contains(fileType)) {
            Toast.makeText(hostContext, getString(R.string.file_type_unsupported), Toast.LENGTH_SHORT)
                .show()
            return
        }


        if (attachmentItem != null) {
            try {
                // use closes the stream after it is read. A null stream gives a null array and
                // nothing is uploaded.
                val byteArray = hostContext.contentResolver?.openInputStream(data[0])?.use { it.readBytes() }

                if (byteArray != null) {
                    mUploadFileRequest = UploadFileRequest(attachmentItem, byteArray = byteArray, mimeType = fileType ?: "")
                    uploadAttachment(attachmentItem, byteArray = byteArray, mimeType = fileType ?: "")

                }
            } catch (s: Exception) {
                // Any failure while reading the file ends here, with the attachment error shown
                // under the field.
                dismissLoader()
                showTextError(requireView().findViewById<TextView>(R.id.tv_attachment_by_error), getString(R.string.userprofile_document_attachment_error))
            }

        }
    }

    /**
     * In edit mode, the chips are rebuilt from the document's READ_WRITE access entries. In create
     * mode, the defaults are whichever of PH_SELF and ROLE_KEY_HR are among the loaded options.
     */
    private fun populateModifiedByFromDocument() {
        if (documentObject != null && documentObject?.documentAccessModels != null) {
            val modifiedBy = ArrayList<ApplicabilityResponseObject?>()
            for (i in documentObject?.documentAccessModels!!) {
                val objModifiedBy = ApplicabilityResponseObject(i?.documentApplicabilityType?.applicabilityType,
                    i?.documentApplicabilityType?.isVisible,
                    i?.documentApplicabilityType?.roleName)
                if (i?.accessType == "READ_WRITE") {
                    modifiedBy.add(objModifiedBy)
                }
            }

            chipLayoutAdapterModified.setChips(modifiedBy)
        } else {
            val modifiedBy = ArrayList<ApplicabilityResponseObject?>()
            for (i in applicabilityOptions) {
                if (i?.roleName == "PH_SELF" || i?.roleName == "ROLE_KEY_HR") {
                    modifiedBy.add(i)
                }

            }
            chipLayoutAdapterModified.setChips(modifiedBy)
        }
    }

    /**
     * Takes out of the modified-by dropdown the same roles that populateModifiedByFromDocument
     * makes into chips, so a role is not both offered and chosen. The removal depends on
     * ApplicabilityResponseObject equality, because the objects built here are new instances.
     */
    private fun removeDocumentAccessOptions() {
        if (documentObject != null && documentObject?.documentAccessModels != null) {
            for (i in documentObject?.documentAccessModels!!) {
                val objModifiedBy = ApplicabilityResponseObject(i?.documentApplicabilityType?.applicabilityType,
                    i?.documentApplicabilityType?.isVisible,
                    i?.documentApplicabilityType?.roleName)
                if (i?.accessType == "READ_WRITE") {
                    modifiedByOptions.remove(objModifiedBy)
                }
            }
        } else {
            for (i in applicabilityOptions) {
                if (i?.roleName == "PH_SELF" || i?.roleName == "ROLE_KEY_HR") {
                    modifiedByOptions.remove(i)
                }
            }
        }
    }

    /**
     * Prunes the dropdown list before giving it to the adapter, then wires selection and the chip
     * recycler. setupModifiedByRecycler runs last because it is what fills the chips.
     */
    private fun setupModifiedByView() {
        removeDocumentAccessOptions()
        documentApplicabilitiesAdapterModified.setItems(modifiedByOptions)
        requireView().findViewById<InstantAutoComplete>(R.id.modified_by_auto_complete)
            .setAdapter(documentApplicabilitiesAdapterModified)
        requireView().findViewById<InstantAutoComplete>(R.id.modified_by_auto_complete)
            .onItemClickListener = AdapterView.OnItemClickListener { adap, v, pos, rowId ->
            requireView().findViewById<InstantAutoComplete>(R.id.modified_by_auto_complete)
                .toggleClick = false
            // Moves the chosen role into the chips and out of the dropdown. It then empties the
            // typed text and clears any earlier modified-by error.
            val item = adap.getItemAtPosition(pos) as ApplicabilityResponseObject?

            addModifiedBy(item)
            requireView().findViewById<InstantAutoComplete>(R.id.modified_by_auto_complete).setText("")
            showTextError(requireView().findViewById<TextView>(R.id.tv_modified_by_error), null)
            documentApplicabilitiesAdapterModified.notifyDataSetInvalidated()
        }
        setupModifiedByRecycler()
    }

    /**
     * A READ_WRITE entry also counts as view access, so edit mode shows it among the view-by chips
     * as well as the modified-by chips. The create-mode defaults match the modified-by ones.
     */
    private fun populateViewByFromDocument() {
        if (documentObject != null && documentObject?.documentAccessModels != null) {
            val viewBy = ArrayList<ApplicabilityResponseObject?>()
            for (i in documentObject?.documentAccessModels!!) {
                val objModifiedBy = ApplicabilityResponseObject(i?.documentApplicabilityType?.applicabilityType,
                    i?.documentApplicabilityType?.isVisible,
                    i?.documentApplicabilityType?.roleName)

                if (i?.accessType == "READ_WRITE" || i?.accessType == "READ") {
                    viewBy.add(objModifiedBy)
                }

            }

            chipLayoutAdapterView.setChips(viewBy)
        } else {
            val viewBy = ArrayList<ApplicabilityResponseObject?>()
            for (i in applicabilityOptions) {
                if (i?.roleName == "PH_SELF" || i?.roleName == "ROLE_KEY_HR") {
                    viewBy.add(i)
                }
            }
            chipLayoutAdapterView.setChips(viewBy)
        }
    }

    /**
     * Mirror of populateViewByFromDocument for the view-by dropdown. It removes every READ or
     * READ_WRITE role, or the two default roles in create mode.
     */
    private fun removeViewByAccessOptions() {
        if (documentObject != null && documentObject?.documentAccessModels != null) {
            for (i in documentObject?.documentAccessModels!!) {
                val objModifiedBy = ApplicabilityResponseObject(i?.documentApplicabilityType?.applicabilityType,
                    i?.documentApplicabilityType?.isVisible,
                    i?.documentApplicabilityType?.roleName)
                if (i?.accessType == "READ_WRITE" || i?.accessType == "READ") {
                    viewByOptions.remove(objModifiedBy)
                }
            }
        } else {
            for (i in applicabilityOptions) {
                if (i?.roleName == "PH_SELF" || i?.roleName == "ROLE_KEY_HR") {
                    viewByOptions.remove(i)
                }
            }
        }
    }

    /**
     * The same sequence as setupModifiedByView, applied to the view-by controls.
     */
    private fun setupViewByView() {
        removeViewByAccessOptions()
        documentApplicabilitiesAdapterView.setItems(viewByOptions)
        requireView().findViewById<InstantAutoComplete>(R.id.view_by_auto_complete)
            .setAdapter(documentApplicabilitiesAdapterView)
        requireView().findViewById<InstantAutoComplete>(R.id.view_by_auto_complete)
            .onItemClickListener = AdapterView.OnItemClickListener { adap, v, pos, rowId ->
            requireView().findViewById<InstantAutoComplete>(R.id.view_by_auto_complete)
                .toggleClick = false
            // After a pick, the role appears as a view-by chip and no longer in this dropdown.
            val item = adap.getItemAtPosition(pos) as ApplicabilityResponseObject?

            addViewBy(item)
            requireView().findViewById<InstantAutoComplete>(R.id.view_by_auto_complete).setText("")
            showTextError(requireView().findViewById<TextView>(R.id.tv_view_by_error), null)
            documentApplicabilitiesAdapterView.notifyDataSetInvalidated()
        }
        setupViewByRecycler()
    }

    /**
     * Both calendars are reset to now, and a pick replaces only year, month and day, so the time
     * of day from this moment stays. The month from DatePickerDialog is zero-based, the same as
     * Calendar.MONTH, so it is stored unchanged.
     */
    private fun initDatePickers() {
        calendarSelectedDueDate = Calendar.getInstance()
        calendarSelectedStartDate = Calendar.getInstance()

        startDateListener = DatePickerDialog.OnDateSetListener { datePicker, y, m, d ->
            calendarSelectedStartDate[Calendar.YEAR] = y
            calendarSelectedStartDate[Calendar.MONTH] = m
            calendarSelectedStartDate[Calendar.DAY_OF_MONTH] = d
            // Marks the start as chosen, shows it in the field and clears its error, then
            // re-checks it against the due date.
            startDateSelected = true
            requireView().findViewById<TextInputEditText>(R.id.select_document_valid_from_val).setText(mHelper.getDateFormat().format(calendarSelectedStartDate.time))
            showInputError(requireView().findViewById<TextInputLayout>(R.id.select_document_valid_from_view), null)
            validateDueDate()
        }

        dueDateListener = DatePickerDialog.OnDateSetListener { datePicker, y, m, d ->
            calendarSelectedDueDate[Calendar.YEAR] = y
            calendarSelectedDueDate[Calendar.MONTH] = m
            calendarSelectedDueDate[Calendar.DAY_OF_MONTH] = d
            // Same steps for the due date. validateDueDate then checks the order once both dates
            // exist.
            dueDateSelected = true
            requireView().findViewById<TextInputEditText>(R.id.select_document_valid_upto_val).setText(mHelper.getDateFormat().format(calendarSelectedDueDate.time))
            showInputError(requireView().findViewById<TextInputLayout>(R.id.select_document_valid_upto_view), null)
            validateDueDate()
        }
    }

    /**
     * Upload asks for READ_EXTERNAL_STORAGE first. Granted opens the picker; a rationale case
     * shows the allow hint; otherwise the denied message is shown.
     */
    private fun setupAttachmentListeners() {
        requireView().findViewById<TextView>(R.id.document_upload_attachment)
            .setOnClickListener {
                rxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { permission ->
                        if (permission.granted) {
                            pickFiles()
                        } else if (permission.shouldShowRationale) {
                            showAllowPermissionToast()
                        } else {
                            showPermissionDeniedToast()
                        }
                    }
            }

        // Delete resets both attachment fields and the attachment views, so isFormValid demands a
        // new upload before done will submit.
        requireView().findViewById<TextView>(R.id.img_document_delete).setOnClickListener {
            requireView().findViewById<TextView>(R.id.document_upload_attachment).visibility = View.VISIBLE
            attachmentUploaded = false
            attachmentModel = null
            showTextError(requireView().findViewById<TextView>(R.id.tv_attachment_by_error), null)
            requireView().findViewById<TextView>(R.id.img_document_delete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility = View.GONE
        }
    }


    /**
     * Fills the chips through populateModifiedByFromDocument before the adapter is attached.
     * Tapping a chip removes it and returns its role to the dropdown.
     */
    private fun setupModifiedByRecycler() {
        flexBoxViewManagerModified = FlexboxLayoutManager(hostActivity)
        flexBoxViewManagerModified.setFlexDirection(0)
        flexBoxViewManagerModified.setJustifyContent(0)

        requireView().findViewById<RecyclerView>(R.id.rv_modified_by_filter).layoutManager = flexBoxViewManagerModified
        populateModifiedByFromDocument()

        chipLayoutAdapterModified.notifyDataSetChanged()

        chipLayoutAdapterModified.setOnChipClick { pos, item ->
            removeModifiedByChip(item)
            addModifiedByOption(item)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_modified_by_filter).adapter = chipLayoutAdapterModified

        // The recycler is made visible here only when there are chips. removeModifiedByChip hides
        // it again when the last chip is removed.
        if (!isNullOrEmpty(chipLayoutAdapterModified.getChips())) {
            requireView().findViewById<RecyclerView>(R.id.rv_modified_by_filter).visibility = View.VISIBLE
        }
    }

    /**
     * The view-by counterpart of setupModifiedByRecycler.
     */
    private fun setupViewByRecycler() {
        flexBoxViewManagerView = FlexboxLayoutManager(hostActivity)
        flexBoxViewManagerView.setFlexDirection(0)
        flexBoxViewManagerView.setJustifyContent(0)

        requireView().findViewById<RecyclerView>(R.id.rv_viewed_by_filter).layoutManager = flexBoxViewManagerView
        populateViewByFromDocument()

        chipLayoutAdapterView.notifyDataSetChanged()

        chipLayoutAdapterView.setOnChipClick { pos, item ->
            removeViewByChip(item)
            addViewByOption(item)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_viewed_by_filter).adapter = chipLayoutAdapterView

        if (!isNullOrEmpty(chipLayoutAdapterView.getChips())) {
            requireView().findViewById<RecyclerView>(R.id.rv_viewed_by_filter).visibility = View.VISIBLE
        }
    }

    /**
     * 1022 is the request code that onActivityResult checks to recognise the picker's result.
     */
    private fun pickFiles() {
        val intent = mFileUtils.getFilePickerIntent(false, FileUtils.getAllowedMimeTypes().toTypedArray())
        startActivityForResult(intent, 1022)
    }

    /**
     * Rebuilds the chip list as a copy without the item, so the adapter receives a new list.
     * remove drops only the first equal entry, and the recycler is hidden once no chips remain.
     */
    private fun removeViewByChip(item: ApplicabilityResponseObject?) {
        val updatedList = arrayListOf<ApplicabilityResponseObject?>()
        chipLayoutAdapterView.getChips()?.let { updatedList.addAll(it) }
        updatedList.remove(item)
        chipLayoutAdapterView.setChips(updatedList)
        chipLayoutAdapterView.notifyDataSetChanged()
        if (isNullOrEmpty(updatedList)) {
            requireView().findViewById<RecyclerView>(R.id.rv_viewed_by_filter).visibility = View.GONE
        }
    }

    /**
     * Same as removeViewByChip, for the modified-by chips and recycler.
     */
    private fun removeModifiedByChip(item: ApplicabilityResponseObject?) {
        val updatedList = arrayListOf<ApplicabilityResponseObject?>()
        chipLayoutAdapterModified.getChips()?.let { updatedList.addAll(it) }
        updatedList.remove(item)
        chipLayoutAdapterModified.setChips(updatedList)
        chipLayoutAdapterModified.notifyDataSetChanged()
        if (isNullOrEmpty(updatedList)) {
            requireView().findViewById<RecyclerView>(R.id.rv_modified_by_filter).visibility = View.GONE
        }
    }

    /**
     * Shows both role sections and passes each label's current text through buildRequiredLabel.
     */
    private fun styleModifiedAndViewByLabels() {
        requireView().findViewById<LinearLayout>(R.id.view_by_rv).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.modified_by_rv).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.document_create_modified_by_view).let {
            val formattedText = it.getText()?.toString()?.buildRequiredLabel()
            it.text = formattedText
        }

        requireView().findViewById<TextView>(R.id.document_create_view_by_view).let {
            val formattedText = it.getText()?.toString()?.buildRequiredLabel()
            it.setText(formattedText)
        }
    }

    /**
     * Runs only in edit mode. It copies the document's values into the fields and calendars. A
     * date is marked as selected only when the document has one, so missing dates stay null on
     * submit.
     */
    private fun populateDocumentFields() {
        documentObject?.let {
            it.documentName?.let { requireView().findViewById<TextInputEditText>(R.id.select_document_name_val).setText(it) }
            it.documentType?.let { requireView().findViewById<TextInputEditText>(R.id.select_document_type_val).setText(it) }
            it.description?.let { requireView().findViewById<TextInputEditText>(R.id.select_document_description_val).setText(it) }
            it.validFrom?.let {
                calendarSelectedStartDate.time = Date(it)
                mHelper.getDateFormat().format(it)?.apply {
                    startDateSelected = true
                    requireView().findViewById<TextInputEditText>(R.id.select_document_valid_from_val).setText(mHelper.getDateFormat().format(calendarSelectedStartDate.time))
                }
            }
            it.validTill?.let {
                calendarSelectedDueDate.time = Date(it)
                mHelper.getDateFormat().format(it)?.apply {
                    dueDateSelected = true
                    requireView().findViewById<TextInputEditText>(R.id.select_document_valid_upto_val).setText(mHelper.getDateFormat().format(calendarSelectedDueDate.time))
                }
            }
            // An existing attachment URL counts as already uploaded, so editing does not force a
            // new upload. Tapping the name opens the URL with ACTION_VIEW.
            val url = it.attachmentModel?.url
            if (url != null) {
                attachmentUploaded = true
                attachmentModel = it.attachmentModel
                requireView().findViewById<TextView>(R.id.document_upload_attachment).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.img_document_delete).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).text = it.attachmentModel?.name
                requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).setOnClickListener { _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            } else {
                requireView().findViewById<TextView>(R.id.document_upload_attachment).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.img_document_delete).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility = View.GONE
            }
        }

    }

    /**
     * Marks the name, type and attachment titles as required, matching the fields that isFormValid
     * checks.
     */
    private fun styleTitles() {
        requireView().findViewById<TextView>(R.id.select_document_name_title).let {
            val formattedText = it.getText()?.toString()?.buildRequiredLabel()
            it.text = formattedText
        }
        requireView().findViewById<TextView>(R.id.select_document_type_title).let {
            val formattedText = it.getText()?.toString()?.buildRequiredLabel()
            it.text = formattedText
        }

        requireView().findViewById<TextView>(R.id.attachment_title).let {
            val formattedText = it.getText()?.toString()?.buildRequiredLabel()
            it.text = formattedText
        }
    }

    /**
     * setupToolbar hides done. It is shown only after the options load, so no submission can
     * happen before the option lists and chips exist.
     */
    private fun showDoneMenuItem() {
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.done).isVisible = true
    }

    /**
     * The document view model is scoped to the host activity, so it is shared with that activity.
     * The upload view model is scoped to this fragment.
     */
    private fun initViewModel() {
        createDocumentViewModel = ViewModelProvider(hostActivity,
            viewModelFactory).get(CreateDocumentViewModel::class.java)
        mAttachmentListViewModel = ViewModelProvider(this,
            viewModelFactory).get(AttachmentListViewModel::class.java)
    }

    private fun showAllowPermissionToast() {
        Toast.makeText(hostContext, getString(R.string.allow_permission), Toast.LENGTH_SHORT).show()
    }

    private fun showPermissionDeniedToast() {
        Toast.makeText(hostContext, getString(R.string.permission_not_granted), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Clears the attachment error and any snackbar before posting the bytes under the user-service
     * module and the USER_DOCUMENT_UPLOAD type. Any failure nulls both attachment fields, so the
     * form cannot pass validation on an old upload. Errors are tagged for retry.
     */
    private fun uploadAttachment(file: AttachmentsItem, data: File? = null, byteArray: ByteArray? = null, mimeType: String) {
        showTextError(requireView().findViewById<TextView>(R.id.tv_attachment_by_error), null)
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        clearLoader()

        mAttachmentListViewModel.uploadFile("user-service", "USER_DOCUMENT_UPLOAD", file.fileName, byteArray, data, mimeType).observe(this,
            Observer { resource ->
                dismissLoader()
                if (resource != null && !resource.isError) {
                    if (resource.data?.status?.code != 1000) {
                        attachmentModel = null
                        attachmentUploaded = false
                        snackbar = createSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.document_request_root),
                            resource.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            tag = "ACTION_UPLOAD_DOCUMENT"
                        )
                    } else {
                        // Success stores the server's attachment description for the body and
                        // replaces the upload control with the file name and delete button.
                        attachmentUploaded = true
                        attachmentModel = resource.data?.responseObject

                        requireView().findViewById<TextView>(R.id.document_upload_attachment).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.img_document_delete).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).visibility = View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility = View.VISIBLE

                        requireView().findViewById<TextView>(R.id.tv_custom_attribute_document_value).text = resource.data?.responseObject?.name
                    }
                } else {
                    attachmentModel = null
                    attachmentUploaded = false
                    snackbar = createSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.document_request_root),
                        duration = Snackbar.LENGTH_LONG,
                        tag = "ACTION_UPLOAD_DOCUMENT"
                    )
                }
            })
    }

    /**
     * Copies the current chips, then adds the option and removes it from the dropdown only if it
     * is not already a chip. Picking an existing chip again changes nothing.
     */
    private fun addViewBy(option: ApplicabilityResponseObject?) {
        val chipsObj = arrayListOf<ApplicabilityResponseObject?>()
        chipLayoutAdapterView.getChips()?.let { chipsObj.addAll(it) }
        if (!chipsObj.contains(option)) {
            chipsObj.add(option)
            viewByOptions.remove(option)
            documentApplicabilitiesAdapterView.setItems(viewByOptions)
        }
        chipLayoutAdapterView.setChips(chipsObj)
        chipLayoutAdapterView.notifyDataSetChanged()

        documentApplicabilitiesAdapterView.notifyDataSetChanged()

        if (!isNullOrEmpty(chipsObj)) {
            requireView().findViewById<RecyclerView>(R.id.rv_viewed_by_filter).visibility = View.VISIBLE
        }
    }

    /**
     * Returns a removed chip's role to the end of the dropdown list, so the list order can differ
     * from the server order. A null option is ignored.
     */
    private fun addViewByOption(option: ApplicabilityResponseObject?) {
        if (option != null) {
            viewByOptions.add(option)
            documentApplicabilitiesAdapterView.setItems(viewByOptions)
        }
    }


    /**
     * Modified-by counterpart of addViewBy, with the same duplicate guard.
     */
    private fun addModifiedBy(option: ApplicabilityResponseObject?) {
        val chipsObj = arrayListOf<ApplicabilityResponseObject?>()
        chipLayoutAdapterModified.getChips()?.let { chipsObj.addAll(it) }
        if (!chipsObj.contains(option)) {
            chipsObj.add(option)
            modifiedByOptions.remove(option)
            documentApplicabilitiesAdapterModified.setItems(modifiedByOptions)
        }
        chipLayoutAdapterModified.setChips(chipsObj)
        chipLayoutAdapterModified.notifyDataSetChanged()

        documentApplicabilitiesAdapterModified.notifyDataSetChanged()

        if (!isNullOrEmpty(chipsObj)) {
            requireView().findViewById<RecyclerView>(R.id.rv_modified_by_filter).visibility = View.VISIBLE
        }
    }

    /**
     * Modified-by counterpart of addViewByOption.
     */
    private fun addModifiedByOption(option: ApplicabilityResponseObject?) {
        if (option != null) {
            modifiedByOptions.add(option)
            documentApplicabilitiesAdapterModified.setItems(modifiedByOptions)
        }
    }

    /**
     * Only submitUpdateDocument calls this listener.
     */
    fun setDocumentUpdateListener(documentUpdateListener: (DocumentListResponseObject?) -> Unit) {
        this.documentUpdateListener = documentUpdateListener
    }

    /**
     * Called with true after a create and with false after an update.
     */
    fun setDocumentCreateEventListener(mDocumentCreateEventListener: (Boolean) -> Unit) {
        documentCreateListener = mDocumentCreateEventListener
    }

    /**
     * Only the fetchList tag from loadApplicabilities is handled; other retry tags are ignored.
     */
    override fun onRetryWith(retryData: String?) {
        if (retryData == "fetchList") {
            loadApplicabilities("fetchList")
        }
    }

    /**
     * The tags here match those given to createSnackbar. The upload retry reuses the saved
     * request, which pickedFilesHandler assigns before the first upload snackbar can exist.
     */
    override fun onSnackRetryWith(retryData: String?) {
        when (retryData) {
            "ACTION_DOCUMENT_CREATE" -> {
                submitCreateDocument()
            }
            "ACTION_DOCUMENT_UPDATE" -> {
                submitUpdateDocument()
            }
            "ACTION_UPLOAD_DOCUMENT" -> {
                uploadAttachment(mUploadFileRequest.attachmentsItem, mUploadFileRequest.file, mUploadFileRequest.byteArray, mUploadFileRequest.mimeType)
            }
        }
    }

    /**
     * Only a successful result for request 1022 is handled; a cancel does nothing. A multi-select
     * result comes in clipData, a single pick in data. Either way, pickedFilesHandler rejects any
     * result with more than one file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            logInfo(TAG, "PERMISSION GRANTED")
            val filesList = arrayListOf<Uri>()
            if (intent != null) {
                if (intent.clipData != null) {
                    for (index in 0 until intent.clipData!!.itemCount) {
                        val item = intent.clipData!!.getItemAt(index)

                        val uri = item.uri
                        filesList.add(uri)

                    }
                } else if (intent.data != null) {
                    val uri = intent.data
                    filesList.add(uri!!)
                }
                if (!isNullOrEmpty(filesList)) {
                    pickedFilesHandler(filesList, hostContext.contentResolver.getType(filesList[0]))
                }
            }
        }
    }

    /**
     * Arguments are read here, before any view exists, so documentObject is known when the form is
     * built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()   // for bundle variables
        initViewModel()
    }

    /**
     * Resize mode makes the dialog window shrink for the keyboard, so the lower fields in the
     * scroll view stay reachable.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val parentView = inflater.inflate(R.layout.fragment_create_document, container, false)
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return parentView
    }

    /**
     * The toolbar goes first because later steps change its menu items. loadApplicabilities goes
     * last because its success path sets up the rest of the form.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        styleTitles()


        setupDocumentTypeFilter()

        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)

        setupAttachmentListeners()

        styleModifiedAndViewByLabels()


        loadApplicabilities("fetchList")

    }

    /**
     * Back closes the dialog without saving. The save-as-draft item stays hidden, and done appears
     * only after the options load.
     */
    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.userprofile_document_details)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { dismiss() }
            inflateMenu(R.menu.menu_create_dialog)
            menu.findItem(R.id.action_save_as_draft).isVisible = false
            menu.findItem(R.id.done).isVisible = false
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.done -> {
                        // Submits only when every check passes, as an update when the dialog was
                        // opened with a document and as a create otherwise. The listener returns
                        // true for every item, including ones it does not handle.
                        if (isFormValid) {
                            if (documentObject == null) {
                                submitCreateDocument()
                            } else {
                                submitUpdateDocument()
                            }
                        }
                    }
                    else -> {
                    }
                }
                true
            }
        }
    }

    companion object {
        private val TAG = CreateDocumentDialogFragment::class.java.simpleName

        /**
         * Passing null for prefillForDocument opens the dialog in create mode. The keys written
         * here must match readArguments.
         */
        fun newInstance(documentUserId: Long, prefillForDocument: DocumentListResponseObject?): CreateDocumentDialogFragment {
            val fragmentDoc = CreateDocumentDialogFragment()
            val bundle = Bundle()
            bundle.putLong("DOCUMENT_USER_ID", documentUserId)
            bundle.putParcelable("DOCUMENT_OBJECT", prefillForDocument)
            fragmentDoc.arguments = bundle
            return fragmentDoc
        }
    }
}
