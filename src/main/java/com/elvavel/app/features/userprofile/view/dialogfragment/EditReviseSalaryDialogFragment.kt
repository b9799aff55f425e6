/*
 * Lets the user enter a revised total, fixed and variable salary with a denomination, an
 * effective-from date and an optional single document, then submits them as one revision request.
 * onCreate reads the item id and the optional existing revision and selected value from the
 * arguments and builds the view models. onViewCreated then wires the toolbar, the permission
 * helper and the views, and populateFields prefills them from the revision. The toolbar menu runs
 * validateInputs, builds a SalaryRevisionRequestBody and observes reviseSalary through
 * UpdateObserver, which notifies the listeners from setEventListeners and closes, asks before
 * resubmitting over an existing revision, or offers a retry. Attachments pass through the
 * permission request, the file picker, handleSelectedFiles and uploadSalaryAttachment, which
 * stores the uploaded name and url in the attachment field that the next submit sends.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.rxpermission.Permission
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponseObject
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.features.userprofile.model.denomination.DenominationSearchResponseObjectItem
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.model.salary.Attachment
import com.elvavel.app.features.userprofile.model.salary.EffectiveFrom
import com.elvavel.app.features.userprofile.model.salary.Fixed
import com.elvavel.app.features.userprofile.model.salary.SalaryInfoResponseObject
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionContentItem
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionRequestBody
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionUpdateResponse
import com.elvavel.app.features.userprofile.model.salary.Value
import com.elvavel.app.features.userprofile.model.salary.VariableRequestBody
import com.elvavel.app.features.userprofile.view.CustomDatePicker
import com.elvavel.app.features.userprofile.view.fragment.DenominationSearchFragment
import com.elvavel.app.userprofile.viewmodel.BenefitsViewModel
import com.elvavel.app.userprofile.viewmodel.BenefitsViewModel2
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import timber.log.Timber
import java.io.File
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

/**
 * Dialog that edits one salary revision; the TAG passed to BaseDialogFragment is the class's
 * simple name from the companion object.
 */
class EditReviseSalaryDialogFragment : BaseDialogFragment(TAG) {

    companion object Factory {
        private val TAG: String = EditReviseSalaryDialogFragment::class.java.simpleName
        /**
         * The keys "Id", "content" and "SELECTED_VALUE" written here must match the ones onCreate
         * reads; content and selectedValue are only put when non-null, so their keys are absent
         * otherwise.
         */
        fun newInstance(itemId: Long, content: SalaryRevisionContentItem? = null, selectedValue: Int? = null): EditReviseSalaryDialogFragment {
            val fragment = EditReviseSalaryDialogFragment()
            val args = Bundle()
            args.putLong("Id", itemId)
            content?.let { args.putParcelable("content", it) }
            selectedValue?.let { args.putInt("SELECTED_VALUE", it) }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Must be injected before onCreate runs, because initViewModel reads this lateinit field and
     * would throw if it were unset.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Activity-scoped in initViewModel, so it hands this dialog the salary already loaded for the
     * host activity; bindSalaryViews reads its current value once.
     */
    private lateinit var userProfileFinanceViewModel: BenefitsViewModel2

    /**
     * Fragment-scoped; its denomination is what validateInputs requires and what every amount in
     * the request is tagged with.
     */
    private lateinit var commonSearchListViewModel: ProfileDetailsViewModel


    private lateinit var editFinanceInfoViewModel: BenefitsViewModel

    private lateinit var attachmentListViewModel: FileUploadViewModel

    /**
     * Stays 0 when no arguments exist or the "Id" key is missing, since getLong defaults to 0;
     * submitRevision passes it to reviseSalary.
     */
    private var itemId: Long = 0

    /**
     * Set in onViewCreated before bindSalaryViews, whose upload click handler uses it.
     */
    private lateinit var rxPermissions: RxPermissions

    @Inject
    lateinit var mFileUtils: FileUtils

    /**
     * Holds the last picked file so the "uploadAttachment" snackbar retry can resend the same
     * item, bytes and MIME type; it is assigned in handleSelectedFiles before the first upload
     * starts.
     */
    private lateinit var uploadFileRequest: UploadFileRequest
    /**
     * Document sent with the next submit: filled from the revision in populateFields, replaced
     * after an upload with status 1000, and set to null by the remove button, in which case the
     * request carries Attachment(value = null).
     */
    private var attachment: DocumentValue? = null

    private var noArgumentEventListener: (() -> Unit)? = null
    private var contentItem: SalaryRevisionContentItem? = null
    private var snackbar: Snackbar? = null
    /**
     * Invoked by UpdateObserver only when both selectedValue and contentItem are non-null, after
     * contentItem has been updated from the submitted body.
     */
    private var itemSelectedListener: ((selectedValue: Int, content: SalaryRevisionContentItem) -> Unit)? = null
    private var selectedValue: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemId = arguments?.getLong("Id") ?: 0
        // Null when no revision was passed, in which case the fields start empty and
        // submitRevision uses its id argument instead.
        contentItem = arguments?.getParcelable("content")
        // The selected value is read only when its key is present, so selectedValue is null
        // when it was not supplied.
        selectedValue = arguments?.takeIf { it.containsKey("SELECTED_VALUE") }?.getInt("SELECTED_VALUE")
        // View models are created here, before any view exists, because onViewCreated and
        // bindSalaryViews read the salary and denomination from them.
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Called before inflating so the dialog's window resizes for the keyboard while the amount
        // fields are edited.
        setAdjustResize()
        return inflater.inflate(R.layout.fragment_edit_revise_salary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // Created before bindSalaryViews attaches the click handler that requests storage
        // permission through it.
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        val salaryResponseObject = userProfileFinanceViewModel.getSalary().value
        bindSalaryViews()
    }

    /**
     * Maps each snackbar retry tag back to its action; the strings must match the actionTag values
     * passed to showApiExceptionOnSnackBar in UpdateObserver and uploadSalaryAttachment.
     */
    override fun onSnackRetryWith(actionTag: String?) {
        when (actionTag) {
            "update" -> {
                // A retry re-reads and revalidates the current form, so edits made after the
                // failure are included.
                submitRevision(null)
            }
            "uploadAttachment" -> {
                // Resends the stored request as-is instead of reopening the picker.
                uploadSalaryAttachment(
                    uploadFileRequest.attachmentsItem,
                    uploadFileRequest.file,
                    uploadFileRequest.byteArray,
                    uploadFileRequest.mimeType
                )
            }
        }
    }

    /**
     * id is used only when contentItem or its id is null, because contentItem?.id takes priority;
     * the toolbar and snackbar paths pass null, while the existing-revision dialog passes the id
     * from the server response.
     */
    private fun submitRevision(id: Long?) {
            if (!validateInputs()) return

            try {
                val revisionId = contentItem?.id ?: id
                val attachmentValue = Attachment(value = attachment)
                // validateInputs has already returned false when this date is null, so a date is
                // always present here.
                val effectiveFromDate = requireView().findViewById<CustomDatePicker>(R.id.effectiveFromPicker).selectedDate
                val effectiveFromValue = EffectiveFrom(value = effectiveFromDate)
                // toLong on text that is not a whole number throws. The catch below then logs it
                // and tells the user, and no request is sent.
                val fixedAmount = Fixed(
                    amount = requireView().findViewById<EditText>(R.id.fixedSalaryValue).text.toString().toLong(),
                    denomination = commonSearchListViewModel.denomination?.denomination
                )
                // The parsed fixed amount and denomination are wrapped once more as the value of
                // an outer Fixed.
                val fixedValue = Fixed(value = fixedAmount)
                // The revised total comes from reviseSalaryValue, and the same denomination is
                // applied to total, fixed and variable.
                val reviseAmount = Value(
                    amount = requireView().findViewById<EditText>(R.id.reviseSalaryValue).text.toString().toLong(),
                    denomination = commonSearchListViewModel.denomination?.denomination
                )
                val revisedSalaryValue = VariableRequestBody(value = reviseAmount)
                val variableAmount = Value(
                    amount = requireView().findViewById<EditText>(R.id.variablePayValue).text.toString().toLong(),
                    denomination = commonSearchListViewModel.denomination?.denomination
                )
                val variableValue = VariableRequestBody(value = variableAmount)
                // The amounts are not checked against each other, so the total does not have to
                // equal fixed plus variable.
                val salaryRevisionRequestBody = SalaryRevisionRequestBody(
                    id = revisionId,
                    total = revisedSalaryValue,
                    fixed = fixedValue,
                    variable = variableValue,
                    attachment = attachmentValue,
                    effectiveFrom = effectiveFromValue
                )

                // clearLoader runs just before the request starts, and UpdateObserver calls
                // dismissLoader when the result arrives.
                clearLoader()
                // The observer gets the body as well as the fragment, so on status 1000 it can
                // copy the submitted values into contentItem.
                editFinanceInfoViewModel.reviseSalary(itemId, salaryRevisionRequestBody)
                    .observe(this, UpdateObserver(this, salaryRevisionRequestBody))
            } catch (exception: Exception) {
                // Also catches any other exception thrown while building the request, and shows
                // the same amount error toast in that case.
                Timber.e(exception, "Exception while updating salary revision")
                Toast.makeText(hostContext, getString(R.string.userprofile_amount_error), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Non-cancelable, so the user must choose; confirm resubmits with the returned id, which
         * only takes effect when contentItem has no id of its own.
         */
        private fun showRevisionExistsDialog(id: Long?) {
            val dialog = MaterialDialog(hostContext)
            dialog.message(R.string.userprofile_finance_salary_revision_exists)
                .positiveButton(R.string.confirm) {
                    submitRevision(id)
                    it.dismiss()
                }
                .negativeButton(R.string.cancel) {
                    it.dismiss()
                }
                .cancelable(false)
                .show()
        }


        /**
         * Private nested class that reaches back into the fragment's private members; it carries
         * the submitted body so the result can be applied to the local copy.
         */
        private class UpdateObserver(
            private val fragment: EditReviseSalaryDialogFragment,
            private val salaryRevisionRequestBody: SalaryRevisionRequestBody
        ) : Observer<Resource<SalaryRevisionUpdateResponse>> {
            override fun onChanged(newResource: Resource<SalaryRevisionUpdateResponse>?) {
                // The loader is dismissed before any branch, so it closes on errors, on the
                // existing-revision prompt and when the dialog is about to close.
                fragment.dismissLoader()
                if (newResource == null || newResource.isError) {
                    // A null resource and an error resource are handled alike; the message is the
                    // server's status description when there is one.
                    fragment.snackbar = fragment.showApiExceptionOnSnackBar(
                        parentView = fragment.requireView().findViewById<RelativeLayout>(R.id.rootLayout),
                        message = newResource?.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG,
                        showRetryAction = true,
                        actionTag = "update"
                    )
                } else {
                    // When data or status is null the code is null, which falls to the else branch
                    // and shows a retryable snackbar.
                    when (newResource.data?.status?.code) {
                        1000 -> {
                            // The no-argument listener fires before the content-based listener and
                            // before dismiss.
                            fragment.noArgumentEventListener?.invoke()
                            // This runs only when both a selected value and a content item
                            // were supplied.
                            UiExtensions.letIfBothNotNull(
                                fragment.selectedValue, fragment.contentItem
                            ) { selectedValue, content ->
                                fragment.applyBodyToContent(salaryRevisionRequestBody)
                                fragment.itemSelectedListener?.invoke(selectedValue, content)
                            }
                            // Closes the dialog after both listeners have run.
                            fragment.dismiss()
                        }

                        // A revision already exists; ask before submitting again with its id
                        31017 -> {
                            // May be null, in which case confirming resubmits with contentItem's
                            // id or with no id.
                            val revisionId = newResource.data?.responseObject?.id
                            fragment.showRevisionExistsDialog(revisionId)
                        }

                        else -> {
                            fragment.snackbar = fragment.showApiExceptionOnSnackBar(
                                parentView = fragment.requireView().findViewById<RelativeLayout>(R.id.rootLayout),
                                message = newResource.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                showRetryAction = true,
                                actionTag = "update"
                            )
                        }
                    }
                }
            }
        }

        /**
         * The mimeType parameter is not read here; the type is fetched again from the content
         * resolver for the first URI below.
         */
        private fun handleSelectedFiles(fileUriList: MutableList<Uri>, mimeType: String?) {
            // Exactly one file is accepted; onActivityResult can pass several when the picker
            // returns clip data.
            if (fileUriList.size != 1) {
                Toast.makeText(hostContext, getString(R.string.single_attachment_allowed), Toast.LENGTH_SHORT).show()
                return
            }
            // Returns the attachment item whose size is checked; when it is null, the size check
            // is skipped and the upload block below never runs, so nothing is uploaded and no
            // message is shown.
            val fileSize = mFileUtils.getAttachmentItem(fileUriList[0], hostContext)
            // Files are limited to 5 MB
            if (null != fileSize && !fileSize.isFileSizeValid(5242880)) {
                Toast.makeText(hostContext, getString(R.string.file_size_limit_error), Toast.LENGTH_SHORT).show()
                return
            }

            val mimeType = hostContext.contentResolver.getType(fileUriList[0])
            // An empty or unknown type and any type that isFileSizeValid's sibling check
            // isDocumentType rejects both end in the unsupported-type toast.
            if (!mimeType.isNullOrEmpty() && mFileUtils.isDocumentType(mimeType)) {
                if (fileSize != null) {
                    try {
                        // The whole file is read into memory before upload; use closes the stream
                        // even if readBytes throws.
                        val inStream = hostContext.contentResolver?.openInputStream(fileUriList[0])
                        if (null != inStream) {
                            val bytes = inStream.use { it.readBytes() }
                            // Stored before uploading so a failed upload can be retried with the
                            // same bytes from onSnackRetryWith.
                            uploadFileRequest = UploadFileRequest(fileSize, null, bytes, mimeType)
                            uploadSalaryAttachment(fileSize, null, bytes, mimeType)
                        }
                    } catch (e: Exception) {
                        // Failing to open or read the file ends here with an unable-to-load toast;
                        // the loader is dismissed in case it was showing.
                        Timber.e("Exception: %s", e.message)
                        dismissLoader()
                        Toast.makeText(hostContext, getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(hostContext, getString(R.string.file_type_unsupported), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * The close icon dismisses without saving; any item of the inflated menu triggers
         * submitRevision, because the click listener does not check which item was tapped.
         */
        private fun setupToolbar() {
            requireView().findViewById<Toolbar>(R.id.toolbar).apply {
                setNavigationIcon(R.drawable.ic_close_white)
                setTitle(R.string.userprofile_revise_salary)
                setNavigationOnClickListener {
                    dismiss()
                }
                inflateMenu(R.menu.menu_create_dialog)
                setOnMenuItemClickListener {
                    submitRevision(null)
                    true
                }
            }
        }

        /**
         * Seeds the child search fragment with the revision's total denomination when present; the
         * item is built with null as its first argument and the denomination string as its second.
         */
        private fun setupDenominationSearch() {
            val denomination =
                contentItem?.total?.value?.denomination?.let {
                    DenominationSearchResponseObjectItem(null, it)
                }
            val denominationFragment = DenominationSearchFragment.newInstance(item = denomination)
            // replace swaps any search fragment already in the container for a new one, so the
            // container always holds a single instance.
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.fl_userprofile_revise_salary_denomination,
                    denominationFragment
                ).commit()
        }

        /**
         * Each check either shows or clears its own error text, so earlier errors are cleared once
         * fixed; a missing date returns false at once, but because it is the last check all other
         * errors are already shown.
         */
        private fun validateInputs(): Boolean {
            var isValid = true
            toggleKeyboard()

            // Only blank text is rejected; text that is not a whole number passes here and fails
            // later in submitRevision's toLong.
            if (!requireView().findViewById<EditText>(R.id.reviseSalaryValue).text.toString().isBlank()) {
                UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.salaryError), null)
            } else {
                UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.salaryError), getString(R.string.userprofile_amount_error))
                isValid = false
            }

            if (!requireView().findViewById<EditText>(R.id.fixedSalaryValue).text.toString().isBlank()) {
                UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.fixedSalaryError), null)
            } else {
                UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.fixedSalaryError), getString(R.string.userprofile_amount_error))
                isValid = false
            }

            if (!requireView().findViewById<EditText>(R.id.variablePayValue).text.toString().isBlank()) {
                UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.variablePayError), null)
            } else {
                UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.variablePayError), getString(R.string.userprofile_amount_error))
                isValid = false
            }

            // The denomination is required, since submitRevision copies it into every amount.
            if (commonSearchListViewModel.denomination == null) {
                UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.denominationError), getString(R.string.userprofile_denomination_error))
                isValid = false
            } else {
                UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.denominationError), null)
            }

            if (requireView().findViewById<CustomDatePicker>(R.id.effectiveFromPicker).selectedDate == null) {
                UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.effectiveFromError), getString(R.string.userprofile_select_date_hint))
                return false
            } else {
                UiExtensions.showTextError(requireView().findViewById<TextView>(R.id.effectiveFromError), null)
            }
            return isValid
        }

        /**
         * 1022 is the request code that onActivityResult checks to recognise this picker's result.
         */
        private fun openFilePicker() {
            startActivityForResult(
                mFileUtils.getFilePickerIntent(
                    false,
                    FileUtils.allowedMimeTypes.toTypedArray()
                ), 1022
            )
        }

        /**
         * Ignores results for other request codes and cancelled picks.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
                UiExtensions.logInfo(TAG, "PERMISSION GRANTED")
                val fileUriList = ArrayList<Uri>()
                data?.let { intent ->
                    val clipData = intent.clipData
                    // clipData holds the selected items when the picker returns several; otherwise
                    // the single URI is in data.
                    if (clipData != null) {
                        for (i in 0 until clipData.itemCount) {
                            val item = clipData.getItemAt(i)
                            val fileUri = item.uri
                            fileUriList.add(fileUri)
                        }
                    } else {
                        val fileUri = data.data
                        fileUri?.let { fileUriList.add(it) }
                    }
                    // Nothing happens when the result carries no URI at all.
                    if (!UiExtensions.isNullOrEmpty(fileUriList)) {
                        handleSelectedFiles(fileUriList, hostContext.contentResolver.getType(fileUriList[0]))
                    }
                }
            }
        }

        /**
         * The salary view model uses hostActivity as owner and so is shared with the host; the
         * other three use this fragment as owner and are recreated for each new dialog instance.
         */
        private fun initViewModel() {
            userProfileFinanceViewModel =
                ViewModelProvider(hostActivity, viewModelFactory).get(BenefitsViewModel2::class.java)
            commonSearchListViewModel =
                ViewModelProvider(this, viewModelFactory).get(ProfileDetailsViewModel::class.java)
            editFinanceInfoViewModel =
                ViewModelProvider(this, viewModelFactory).get(BenefitsViewModel::class.java)
            attachmentListViewModel =
                ViewModelProvider(this, viewModelFactory).get(FileUploadViewModel::class.java)
        }

        /**
         * setupLabels and setupDenominationSearch run first; populateFields runs last, after the
         * text listener is attached.
         */
        private fun bindSalaryViews() {
            setupLabels()
            setupDenominationSearch()
            // Read once; if the salary is loaded later, neither the header nor the percentage
            // calculation here is updated.
            val salaryObj: SalaryInfoResponseObject? = userProfileFinanceViewModel.getSalary().value
            val total = salaryObj?.total

            total?.amount?.let {
                // Formats with US grouping after toLong, for example 1234567 becomes "1,234,567",
                // and passes that together with the current denomination into the string resource.
                requireView().findViewById<TextView>(R.id.totalGrossValue).text = getString(
                    R.string.userprofile_total_salary_value,
                    NumberFormat.getNumberInstance(Locale.US).format(it.toLong()),
                    total.denomination
                )
            }?:run {
                // Shown when there is no current salary or no total amount.
                requireView().findViewById<TextView>(R.id.totalGrossValue).text = getString(R.string.long_dash)
            }

            requireView().findViewById<TextView>(R.id.uploadAttachment).setOnClickListener {

                // RxPermissions reports granted, or showRationale when the user denied but may
                // still be asked again; the final branch covers denial without rationale.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { permission: Permission ->
                        if (permission.granted) {
                            openFilePicker()
                        } else if (permission.showRationale) {
                            showAllowPermissionToast()
                        } else {
                            showPermissionDeniedToast()
                        }
                    }
            }

            // Clearing the field means the next submit sends no document; the uploaded file itself
            // is not touched.
            requireView().findViewById<TextView>(R.id.removeAttachment).setOnClickListener {
                attachment = null
                requireView().findViewById<ConstraintLayout>(R.id.attachmentContainer).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.uploadAttachment).visibility = View.VISIBLE
            }

            UiExtensions.addAfterTextChangedListener(requireView().findViewById<EditText>(R.id.reviseSalaryValue)) { s ->
                // The change is only shown when the revised amount uses the current salary's denomination
                if (salaryObj?.total?.denomination == commonSearchListViewModel.denomination?.denomination) {
                    if (s.isNullOrBlank()) {
                        requireView().findViewById<ImageView>(R.id.percentileChangeImage).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.percentileChangeImage).setImageDrawable(null)
                        requireView().findViewById<TextView>(R.id.revisedPercentageValue).text = getString(R.string.long_dash)
                    } else {
                        // Without a current total amount, nothing here runs and the previous arrow
                        // and text stay as they were.
                        salaryObj?.total?.amount?.let {
                            // Percentage change of the revised amount against the current total
                            var percentileChangeValue: Double = ((((s.toString()
                                .toDouble() * 100) - (it * 100)) / (it * 1.0)))

                            // The arrow is hidden first and shown again only for a non-zero
                            // change, so it does not keep an old direction.
                            requireView().findViewById<ImageView>(R.id.percentileChangeImage).visibility = View.GONE
                            if (percentileChangeValue > 0) {
                                requireView().findViewById<ImageView>(R.id.percentileChangeImage).visibility = View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.percentileChangeImage)
                                    .setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.ic_up_arrow))
                            }

                            // Negative changes are shown as their absolute value, with a down
                            // arrow. A change of exactly 0 matches neither branch, so the arrow
                            // stays hidden.
                            if (percentileChangeValue < 0) {
                                requireView().findViewById<ImageView>(R.id.percentileChangeImage).visibility = View.VISIBLE
                                percentileChangeValue = Math.abs(percentileChangeValue)
                                requireView().findViewById<ImageView>(R.id.percentileChangeImage)
                                    .setImageDrawable(
                                        ContextCompat.getDrawable(hostContext, R.drawable.ic_down_arrow)
                                    )
                            }

                            // The raw double is shown unrounded, for example current 50000 and
                            // revised 55000 give (5500000 - 5000000) / 50000 = 10.0, and revised
                            // 45000 gives -10.0, shown as "10.0" with the down arrow.
                            requireView().findViewById<TextView>(R.id.revisedPercentageValue).text = percentileChangeValue.toString()
                        }
                    }
                } else {
                    // A different denomination makes the comparison meaningless, so the arrow is
                    // hidden and a dash shown.
                    requireView().findViewById<ImageView>(R.id.percentileChangeImage).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.revisedPercentageValue).text = getString(R.string.long_dash)
                }
            }

            // Runs after the listener on reviseSalaryValue is attached, so setting that field's
            // text here goes through the same listener as typing.
            populateFields()
        }

        /**
         * The listeners are kept only in fields, not in the arguments bundle, so the caller sets
         * them on the instance it shows.
         */
        fun setEventListeners(
            noArgumentEventListener: () -> Unit,
            onItemSelectedListener: ((selectedValue: Int, content: SalaryRevisionContentItem) -> Unit)? = null
        ) {
            this.noArgumentEventListener = noArgumentEventListener
            this.itemSelectedListener = onItemSelectedListener
        }

        /**
         * Each key label is rebuilt from its current text by buildRequiredLabel, so calling this
         * twice would apply the marking twice.
         */
        private fun setupLabels() {
            requireView().findViewById<TextView>(R.id.reviseSalaryKey).text =
                requireView().findViewById<TextView>(R.id.reviseSalaryKey).text?.toString()
                    ?.let { UiExtensions.buildRequiredLabel(it) }
            requireView().findViewById<TextView>(R.id.fixedSalaryKey).text =
                requireView().findViewById<TextView>(R.id.fixedSalaryKey).text?.toString()
                    ?.let { UiExtensions.buildRequiredLabel(it) }
            requireView().findViewById<TextView>(R.id.variablePayKey).text =
                requireView().findViewById<TextView>(R.id.variablePayKey).text?.toString()
                    ?.let { UiExtensions.buildRequiredLabel(it) }
            requireView().findViewById<TextView>(R.id.effectiveFromKey).text =
                requireView().findViewById<TextView>(R.id.effectiveFromKey).text?.toString()
                    ?.let { UiExtensions.buildRequiredLabel(it) }
        }

        /**
         * Each field is filled only when the revision has that value, so missing parts stay empty
         * and are caught by validateInputs on submit.
         */
        private fun populateFields() {
            val content = contentItem

            // Amounts pass through toLong, so the field shows a whole number with no grouping,
            // ready for the toLong parsing in submitRevision.
            content?.total?.value?.amount?.let {
                requireView().findViewById<EditText>(R.id.reviseSalaryValue).setText(
                    it.toLong().toString(),
                    TextView.BufferType.EDITABLE
                )
            }

            content?.fixed?.value?.amount?.let {
                requireView().findViewById<EditText>(R.id.fixedSalaryValue).setText(
                    it.toLong().toString(),
                    TextView.BufferType.EDITABLE
                )
            }

            content?.variable?.value?.amount?.let {
                requireView().findViewById<EditText>(R.id.variablePayValue).setText(
                    it.toLong().toString(),
                    TextView.BufferType.EDITABLE
                )
            }

            // The stored value is used both as the epoch time given to the picker and, formatted
            // in UTC, as the text it shows.
            content?.effectiveFrom?.value?.let {
                requireView().findViewById<CustomDatePicker>(R.id.effectiveFromPicker).setDate(
                    helper.getDateFormatterInUTC().format(it.toLong()), it.toLong()
                )
            }

            // Prefilling the attachment field means an unchanged revision keeps its document when
            // resubmitted.
            content?.attachment?.value?.let {
                attachment = it
                requireView().findViewById<TextView>(R.id.uploadAttachment).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.attachmentContainer).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.attachmentNameText).visibility = View.VISIBLE
                // Falls back to the url when the document has no name.
                requireView().findViewById<TextView>(R.id.attachmentNameText).text = it.name ?: it.url
            }
            // Sets the percentage label to the dash string as the last step of prefilling.
            requireView().findViewById<TextView>(R.id.revisedPercentageValue).setText(R.string.dash)
        }

        private fun showAllowPermissionToast() {
            Toast.makeText(hostContext, getString(R.string.allow_permission), Toast.LENGTH_SHORT).show()
        }

        private fun showPermissionDeniedToast() {
            Toast.makeText(hostContext, getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show()
        }

        /**
         * Mutates contentItem in place with the submitted values; each nested object is updated
         * only if it already exists, so a revision lacking, say, a variable value gains none.
         */
        private fun applyBodyToContent(body: SalaryRevisionRequestBody) {
            contentItem?.total?.value?.let { value ->
                value.amount = body.total?.value?.amount
            }
            contentItem?.total?.value?.let { value ->
                value.denomination = body.total?.value?.denomination
            }
            contentItem?.fixed?.value?.let { value ->
                value.amount = body.fixed?.value?.amount
            }
            contentItem?.fixed?.value?.let { value ->
                value.denomination = body.fixed?.value?.denomination
            }
            contentItem?.variable?.value?.let { value ->
                value.amount = body.variable?.value?.amount
            }
            contentItem?.variable?.value?.let { value ->
                value.denomination = body.variable?.value?.denomination
            }
            // Effective date and attachment are assigned on their wrapper objects, so a null in
            // the body clears the local value.
            contentItem?.effectiveFrom?.let { effectiveFrom ->
                effectiveFrom.value = body.effectiveFrom?.value
            }
            contentItem?.attachment?.let { attachment ->
                attachment.value = body.attachment?.value
            }
        }

        /**
         * Called from handleSelectedFiles and from the snackbar retry; file is null on both paths,
         * which send the bytes read from the picked URI.
         */
        private fun uploadSalaryAttachment(
            attachmentsItem: AttachmentsItem, file: File?, byteArray: ByteArray?, mimeType: String?
        ) {
            // Hides any visible error snackbar so it does not linger while the new upload runs.
            if (snackbar?.isShown == true) snackbar?.dismiss()
            clearLoader()
            // The file name comes from the attachment item; the two fixed strings are passed as
            // the upload's first two arguments.
            attachmentListViewModel.uploadFile(
                "finance-service", "FINANCE_SALARY_REVISION", attachmentsItem.fileName, byteArray, file, mimeType
            )
                .observe(this, Observer { uploadResponse: Resource<UploadFileResponseObject>? ->
                    dismissLoader()
                    // A null or error resource shows the snackbar without a server message, tagged
                    // so a retry goes through onSnackRetryWith.
                    if (uploadResponse == null || uploadResponse.isError) {
                        snackbar = showApiExceptionOnSnackBar(
                            parentView = requireView().findViewById<RelativeLayout>(R.id.rootLayout),
                            duration = Snackbar.LENGTH_LONG,
                            actionTag = "uploadAttachment"
                        )
                    } else {
                        when (uploadResponse.data?.status?.code) {

                            // Status 1000 stores the returned name and url as the attachment for
                            // the next submit and swaps the upload button for the attachment row.
                            1000 -> {
                                val file = uploadResponse.data?.responseObject
                                attachment = DocumentValue(file?.name, file?.url)
                                requireView().findViewById<TextView>(R.id.uploadAttachment).visibility = View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.attachmentContainer).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.attachmentNameText).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.attachmentNameText).text = uploadResponse.data?.responseObject?.name
                            }

                            else -> {
                                // Any other status, including a null one, shows the server
                                // description with a retry action that resends the stored upload
                                // request.
                                snackbar = showApiExceptionOnSnackBar(
                                    parentView = requireView().findViewById<RelativeLayout>(R.id.rootLayout),
                                    message = uploadResponse.data?.status?.desc,
                                    duration = Snackbar.LENGTH_LONG,
                                    showRetryAction = true,
                                    actionTag = "uploadAttachment"
                                )
                            }
                        }
                    }
                })
        }
    }
