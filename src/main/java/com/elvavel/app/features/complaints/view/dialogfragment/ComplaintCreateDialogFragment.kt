/*
 * Runs a dialog for creating a complaint. The user gives a required title, an optional
 * description, tags from a child TagFragment, recipients picked in PeopleActivity, an anonymity
 * choice when customer settings allow it, and up to ten attachments. An attachment is either a URL
 * or a picked file that is uploaded first. onViewCreated wires views, view models and listeners in
 * a fixed order. The toolbar menu checks the title and then calls submitComplaint, which builds
 * the request from the viewers, attachments, selected tags and isAnonymous. Failed submits and
 * uploads show a snackbar with a retry tag, and onSnackRetryWith maps that tag back to the failed
 * call.
 */
package com.elvavel.app.features.complaints.view.dialogfragment

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.features.tags.view.TagFragment
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.login.response.CustomerSettings
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.viewmodel.HuddleTaskFilterViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.complaints.model.Viewers
import com.elvavel.app.features.complaints.model.createComplain.request.ComplaintCreateRequest
import com.elvavel.app.features.complaints.model.createComplain.response.ComplaintCreateResponse
import com.elvavel.app.features.complaints.viewmodel.ComplaintCreateViewModel
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.task.adapter.TaskAttachmentAdapter
import com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.FileUtils
import java.io.File
import java.io.InputStream
import javax.inject.Inject
import timber.log.Timber

class ComplaintCreateDialogFragment : BaseDialogFragment("CreateComplaint") {

    /**
     * Set in onCreateView and used for every findViewById in this class, so nothing may touch
     * views before onCreateView has run.
     */
    private lateinit var dialogView: View
    private lateinit var sendToRecyclerView: RecyclerView
    private lateinit var attachmentRecyclerView: RecyclerView
    private lateinit var toolbar: Toolbar
    private lateinit var complaintCreateViewModel: ComplaintCreateViewModel
    private lateinit var attachmentViewModel: FileUploadViewModel
    private lateinit var tagViewModel: HuddleTaskFilterViewModel
    /**
     * Kept after submitting so the success handler reads viewers from the same request that was
     * sent, not from the live viewers list.
     */
    private lateinit var complaintCreateRequest: ComplaintCreateRequest

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Supplies the stored "userId" for isCurrentUserViewer and the cached "customerSetting" object
     * for the anonymity option.
     */
    @Inject
    lateinit var customPreferences: PreferenceStore<Any>
    private var snackbar: Snackbar? = null
    /**
     * Must be set through setOnCreateComplaintListener before a submit succeeds, because the
     * success branch calls it unguarded.
     */
    private lateinit var createComplaintListener: (boolean: Boolean) -> Unit

    /**
     * Drives the recipient avatar row. It is bound first to the empty assigneeItems and rebound
     * after each PeopleActivity result.
     */
    @Inject
    lateinit var assigneeItemLayout: AvatarRowCalculator

    @Inject
    lateinit var fileUtils: FileUtils

    /**
     * A new sheet is created on every openAttachmentSheet call. The 1001 result branch dismisses
     * it, so that branch needs the sheet to have been opened first.
     */
    private lateinit var attachmentBottomSheetFragment: NewAttachmentBottomSheetFragment

    /**
     * Shows the attachments. Items are appended to it together with the attachments list, so both
     * keep the same order.
     */
    @Inject
    lateinit var attachmentAdapter: TaskAttachmentAdapter

    /**
     * Holds the arguments of the latest upload so that a retry tagged "uploadAttachment" can
     * replay them. It is set before the first upload call and again in each failure branch.
     */
    private lateinit var uploadFileRequest: UploadFileRequest
    private lateinit var oneImageItem: FrameLayout
    /**
     * The list sent with the request. Both addAttachmentUrl and the 1001 result branch keep its
     * size at ten or fewer.
     */
    private var attachments = mutableListOf<AttachmentsItem>()
    /**
     * Stays false unless the anonymity radio group is shown and "yes" is chosen.
     */
    private var isAnonymous: Boolean? = false
    /**
     * Rebuilt from scratch on every recipient result, so a new pick replaces the earlier one
     * instead of adding to it.
     */
    private val viewers = mutableListOf<Viewers>()
    /**
     * Passed back to PeopleActivity so the picker opens with the current selection. It stays an
     * ArrayList because openPeoplePicker casts it to one.
     */
    private var selectedAssignees: List<AssigneeResponseListItem>? = arrayListOf()
    private val assigneeItems = arrayListOf<AssigneesItem>()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container. Every later lookup goes through this one view.
        dialogView = hostActivity.layoutInflater.inflate(R.layout.dialog_complaint_create, null)
        return dialogView
    }

    /**
     * setupViews must come first because it assigns the lateinit views that the toolbar, assignee
     * and attachment setup read. The view models are created before any menu click can reach
     * submitComplaint.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initViewModel()
        initDefaults()
        setupToolbar()
        setupAssigneeLayout()
        setupAttachButton()
        setupAttachments()
    }

    private fun setupAttachButton() {
        dialogView.findViewById<View>(R.id.complaint_create_attachment).setOnClickListener {
            openAttachmentSheet()
        }
    }

    /**
     * Horizontal, so the selected recipients show as one row of avatars.
     */
    private fun setupSendToLayoutManager() {
        val linearLayoutManager = LinearLayoutManager(hostContext)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        sendToRecyclerView.layoutManager = linearLayoutManager

    }

    /**
     * position comes from the adapter's cancel callback. It indexes attachments directly, which
     * holds only because both lists are appended in the same order. The adapter's own count
     * decides when the list is hidden.
     */
    private fun removeAttachment(position: Int) {
        attachments.removeAt(position)
        if (attachmentAdapter.itemCount == 0)
            attachmentRecyclerView.visibility = View.GONE
    }

    /**
     * Any visible error snackbar is dismissed first, so an old error does not stay on screen over
     * a new attempt. The description is sent as typed, so it may be empty.
     */
    private fun submitComplaint() {
        if (snackbar != null && snackbar!!.isShown) {
            snackbar?.dismiss()
        }
        val description =
            dialogView.findViewById<TextInputEditText>(R.id.complaint_create_description_et).text.toString()
        // A blank title is sent as null
        val title = if (!dialogView.findViewById<TextInputEditText>(R.id.complaint_create_title_et).text.isNullOrBlank()) {
            dialogView.findViewById<TextInputEditText>(R.id.complaint_create_title_et).text.toString()
        } else {
            null
        }
        // The selected tags are copied into a new list, so later changes in the tag view model do
        // not alter this request.
        complaintCreateRequest =
            complaintCreateViewModel.createRequest(
                viewers, description, title, isAnonymous,
                tagViewModel.selectedTags?.toList(),
                attachments
            )
        clearLoader()
        complaintCreateViewModel.createComplaint(complaintCreateRequest)
            .observe(this) { result: Resource<ComplaintCreateResponse>? ->
                dismissLoader()
                // A null result, or one with isError set, is reported as a connectivity
                // problem with no server message.
                if (result != null && !result.isError) {
                    // Only status code 1000 counts as success. Any other code shows the server's
                    // desc in a snackbar tagged "createComplaintAction", and retrying runs
                    // submitComplaint again with the fields as they are then.
                    if (result.data?.status?.code == 1000) {
                        // Tell the caller whether the current user is among the viewers
                        createComplaintListener(isCurrentUserViewer(complaintCreateRequest.viewers))
                        dismiss()
                    } else {
                        dismissLoader()
                        snackbar = showApiExceptionOnSnackBar(dialogView.findViewById<LinearLayout>(R.id.complaint_create_root),result.data?.status?.desc, 0, 0,true,"createComplaintAction")
                    }
                } else {
                    dismissLoader()
                    snackbar = showApiExceptionOnSnackBar(dialogView.findViewById<LinearLayout>(R.id.complaint_create_root),null, 0, 0,false,"createComplaintAction")
                }
            }
    }

    /**
     * All three view models are scoped to this fragment, so their state lasts as long as the
     * dialog. tagViewModel's selectedTags are read when the request is built.
     */
    private fun initViewModel() {
        complaintCreateViewModel = ViewModelProvider(this, viewModelFactory).get(
            ComplaintCreateViewModel::class.java
        )
        attachmentViewModel = ViewModelProvider(this, viewModelFactory).get(
            FileUploadViewModel::class.java
        )
        tagViewModel = ViewModelProvider(this, viewModelFactory).get(
            HuddleTaskFilterViewModel::class.java
        )
    }

    private fun setupToolbar() {
        // The close icon dismisses the dialog and discards everything entered.
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setTitle(R.string.complaint_title_create)
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        // The event is tracked on every tap, even when the title check then fails. A blank or
        // whitespace-only title shows the error and stops. Otherwise the error is cleared by
        // passing null before submitting.
        BaseUtils.setSafeMenuClickListener(toolbar) {
            trackEvent("suggestion_created", null, "Suggestion")
            hideKeyboard(dialogView.windowToken)
            if (dialogView.findViewById<TextInputEditText>(R.id.complaint_create_title_et).text.isNullOrBlank()) {
                BaseUtils.showInputError(
                    dialogView.findViewById<TextInputLayout>(R.id.complaint_create_title_wrapper),
                    getString(R.string.title_error)
                )
            } else {
                BaseUtils.showInputError(
                    dialogView.findViewById<TextInputLayout>(R.id.complaint_create_title_wrapper),
                    null
                )
                submitComplaint()
            }
        }

    }

    /**
     * Vertical list of attachments. Each item's cancel action goes to removeAttachment with that
     * item's position.
     */
    private fun setupAttachments() {
        val linearLayoutManager = LinearLayoutManager(hostContext)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        attachmentRecyclerView.layoutManager = linearLayoutManager
        attachmentAdapter.setAttachmentCancelListener { position ->
            removeAttachment(position)
        }
        attachmentRecyclerView.adapter = attachmentAdapter
    }

    /**
     * The setup runs in a block posted to sendToRecyclerView, so it runs after the current layout
     * pass, once the row has been laid out, rather than during onViewCreated.
     */
    private fun setupAssigneeLayout() {
        sendToRecyclerView.post {
            setupSendToLayoutManager()
            assigneeItemLayout.bindViews(
                sendToRecyclerView,
                oneImageItem,
                sendToRecyclerView,
                assigneeItems
            )
            // Tapping the row or its more indicator opens PeopleActivity through
            // openAssigneePicker.
            assigneeItemLayout.setShowMoreIndicator(true)
            // Open PeopleActivity to pick who the complaint is sent to
            assigneeItemLayout.setAdapterDialogInterface {
                openAssigneePicker()
            }
            assigneeItemLayout.calculateItemCount()
            assigneeItemLayout.setupAdapter()
        }
    }

    private fun initDefaults() {
        val autoShareDetails = ArrayList<Any>()
    }

    private fun setupViews() {
        // These four views must be assigned here before any setup method reads them.
        sendToRecyclerView = dialogView.findViewById<RecyclerView>(R.id.complaint_create_send_to_rv)
        attachmentRecyclerView = dialogView.findViewById<RecyclerView>(R.id.rv_complaint_attachments)
        toolbar = dialogView.findViewById<Toolbar>(R.id.toolbar)
        oneImageItem = dialogView.findViewById<FrameLayout>(R.id.image_create_one_item_fl)
        // TagFragment is placed inside the complaint_create_tag_container view of this dialog, and
        // the transaction is added to the child fragment manager's back stack.
        childFragmentManager.beginTransaction().apply {
            add(
                R.id.complaint_create_tag_container,
                TagFragment.newInstance(),
                "ComplaintTagFragment"
            )
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            addToBackStack(null)
            commit()
        }
        // Runs last so dialogView and the injected preferences are ready when the cached settings
        // are read.
        setupAnonymousOption()
    }


    // Method to check if the current user exists in the viewers list
    private fun isCurrentUserViewer(viewers: List<Viewers?>?): Boolean {
        // A null list gives false because null == true is false. Null entries never match, since
        // their userId reads as null.
        return viewers
            ?.any {
                it?.userId == customPreferences.getLong(
                    "userId"
                )
            } == true
    }



    // Checks whether an attachment with this URL was already added
    private fun isDuplicateUrl(url: String): Boolean {
        return attachments.any { it.fileUrl == url }
    }

    /**
     * Request code 1005 routes the result to the recipient branch of onActivityResult. The cast
     * requires selectedList to be an ArrayList or null.
     */
    private fun openPeoplePicker(peopleType: Int, selectedList: List<AssigneeResponseListItem>?) {
        startActivityForResult(
            Intent(hostContext, PeopleActivity::class.java).apply {
                putExtra("PeopleType", peopleType)
                putExtra("peopleSearchTitle", getString(R.string.assigned_to))
                putParcelableArrayListExtra(
                    "selectedAssigneeList",
                    selectedList as ArrayList<AssigneeResponseListItem>?
                )
            },
            1005
        )
    }

    /**
     * The checks run in order: valid URL, then not a duplicate, then the count limit. With 9
     * attachments, 9 + 1 = 10 is accepted. With 10, 11 > 10 shows the toast. URL attachments are
     * not uploaded, and fileUrl is the only field set on them.
     */
    private fun addAttachmentUrl(url: String) {
        if (BaseUtils.isValidUrl(url)) {
            if (!isDuplicateUrl(url)) {
                if (attachments.size + 1 <= 10) {
                    val attachmentItem: AttachmentsItem? = AttachmentsItem(url)
                    attachmentItem?.fileUrl = url
                    attachments.add(attachmentItem!!)
                    attachmentAdapter.addAttachment(attachmentItem)
                } else {
                    // Show an error when max limit is exceeded
                    Toast.makeText(
                        hostContext,
                        hostContext.getString(R.string.file_count_exceeded),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // The snackbar is built on the view's root layout and shown at once. It is not
                // stored in snackbar, so submit and upload do not dismiss it.
                createSnackBar(
                    requireView().findViewById<LinearLayout>(R.id.complaint_create_root),
                    hostContext.getString(R.string.url_duplicate),
                    -1,0
                ).show()

            }
        } else {
            createSnackBar(
                requireView().findViewById<LinearLayout>(R.id.complaint_create_root),
                hostContext.getString(R.string.url_validation),
                -1,0
            ).show()

        }
    }

    private fun openAssigneePicker() {
        // Passes the current selection so the picker opens with it pre-selected.
        openPeoplePicker(2, selectedAssignees)
    }

    private fun openAttachmentSheet() {
        // URLs typed in the sheet reach addAttachmentUrl through the listener. Picked files come
        // back through onActivityResult instead.
        attachmentBottomSheetFragment = NewAttachmentBottomSheetFragment()
        attachmentBottomSheetFragment.setAttachUrlListener {
            addAttachmentUrl(it)
        }
        attachmentBottomSheetFragment.setFileUtil(fileUtils)
        attachmentBottomSheetFragment.show(
            childFragmentManager, "attachmentBottomSheetFragment"
        )
    }

    /**
     * Missing settings, a missing complaint config or a null flag all count as not allowed. In
     * that case the views' visibility is left as set in the layout, and isAnonymous stays false.
     */
    private fun setupAnonymousOption() {
        // Check if anonymous option is allowed
        val customerSettings = customPreferences.getObject(
            "customerSetting", CustomerSettings::class.java
        ) as? CustomerSettings
        val showAnonymousOption = customerSettings?.complaintConfigModel?.anonymousAllowed ?: false

        if (showAnonymousOption) {
            dialogView.findViewById<RadioGroup>(R.id.complaint_radioGroup_check_box).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(R.id.tv_submit_complaint_anony).visibility = View.VISIBLE
            // Checked before the listener is attached, so setting it does not fire the listener.
            // "No" matches the initial false in isAnonymous.
            dialogView.findViewById<RadioButton>(R.id.rb_complaint_anonymopus_no).isChecked =
                true // Default to "No"

            dialogView.findViewById<RadioGroup>(R.id.complaint_radioGroup_check_box).setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb_complaint_anonymopus_yes -> isAnonymous = true
                    R.id.rb_complaint_anonymopus_no -> isAnonymous = false
                }
            }
        }
    }

    /**
     * An attachment counts toward the request only after its upload succeeds. On status 1000 the
     * server URL and the MIME type are written into the item, which is then appended to both
     * attachments and the adapter. Every branch dismisses the loader.
     */
    private fun uploadAttachment(
        attachmentsItem: AttachmentsItem,
        file: File?,
        byteArray: ByteArray?,
        mimeType: String
    ) {
        if (snackbar != null && snackbar!!.isShown) {
            snackbar?.dismiss()
        }
        attachmentViewModel.uploadFile(
            "complaint-box",
            "COMPLAINT_BOX_ATTACHMENT",
            attachmentsItem.fileName,
            byteArray,
            file,
            mimeType
        ).observe(this) { resource ->
            if (resource != null && !resource.isError) {
                if (resource.data?.status?.code == 1000) {
                    val url = resource.data?.responseObject?.url
                    attachmentsItem.fileUrl = url
                    attachmentsItem.fileType = mimeType
                    attachments.add(attachmentsItem)
                    attachmentAdapter.addAttachment(attachmentsItem)
                    dismissLoader()

                } else {
                    dismissLoader()
                    // Stores the failed call's arguments so that the "uploadAttachment" retry
                    // repeats exactly this upload.
                    uploadFileRequest = UploadFileRequest(attachmentsItem, file, byteArray, mimeType)
                    snackbar = showApiExceptionOnSnackBar(requireView().findViewById<LinearLayout>(R.id.complaint_create_root),resource.data?.status?.desc, 0, 0,true,"uploadAttachment")
                }
            } else {
                dismissLoader()
                uploadFileRequest = UploadFileRequest(attachmentsItem, file, byteArray, mimeType)
                snackbar = showApiExceptionOnSnackBar(requireView().findViewById<LinearLayout>(R.id.complaint_create_root),null, 0, 0,false,"uploadAttachment")
            }
        }
    }

    /**
     * The loader is cleared before either retry. Tags other than the two handled here do nothing.
     */
    override fun onSnackRetryWith(task: String?) {
        clearLoader()
        when (task) {
            "createComplaintAction" -> {
                submitComplaint()
            }
            "uploadAttachment" -> {
                uploadAttachment(
                    uploadFileRequest.attachmentsItem,
                    uploadFileRequest.file,
                    uploadFileRequest.byteArray,
                    uploadFileRequest.mimeType
                )
            }
        }
    }

    override fun getScreenName(): String {
        return "Suggestion Create"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers leave attachments and viewers unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Files picked for attachment
                1001 -> {
                    // Several picked files arrive in clipData. A single file arrives in data.data,
                    // and a null single URI adds nothing.
                    val fileUris: MutableList<Uri?> = ArrayList()
                    if (data != null) {
                        loader.showDialog()
                        val clipData = data.clipData
                        if (clipData != null) {
                            // Multiple files selected
                            for (i in 0 until clipData.itemCount) {
                                val fileUri = clipData.getItemAt(i).uri
                                fileUris.add(fileUri)
                            }
                        } else {
                            // Single file selected
                            val fileUri = data.data
                            if (fileUri != null) {
                                fileUris.add(fileUri)
                            }
                        }
                        // The whole batch is checked against the limit. Example: 7 attached + 4
                        // picked = 11 > 10 rejects all four and uploads none. 7 + 3 = 10 goes
                        // ahead.
                        if (fileUris.size + attachments.size > 10) {
                            loader.dismissDialog()
                            Toast.makeText(
                                hostContext,
                                hostContext.getString(R.string.file_count_exceeded),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // The sheet is dismissed only when the batch is accepted, so after a
                            // rejection it stays open to pick again.
                            attachmentBottomSheetFragment.dismiss()
                            for (uri in fileUris) {
                                val contentResolver: ContentResolver = hostContext.contentResolver

                                // Get the MIME type using the URI
                                val mimeType: String? = contentResolver.getType(uri!!)
                                // Each file is handled on its own. A file with an unknown or
                                // non-document MIME type, too large a size or a read error shows a
                                // toast and does not stop the rest of the batch.
                                if (!mimeType.isNullOrEmpty()) {
                                    if (fileUtils!!.isDocumentType(mimeType)) {
                                        val attachmentsItem =
                                            fileUtils!!.getAttachmentItem(
                                                uri,
                                                storedContext
                                            )
                                        // 2097152 bytes is 2 × 1024 × 1024, a 2 MiB limit. When
                                        // getAttachmentItem returns null, this size check is
                                        // skipped.
                                        if (attachmentsItem != null && !attachmentsItem.isFileSizeValid(2097152)) {
                                            // Show an error when the file is too large
                                            Toast.makeText(
                                                hostContext,
                                                hostContext.getString(R.string.file_size_exceeded),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            dismissLoader()
                                            continue  // Skip this file and go to next
                                        }
                                        // Get the byte array from the file
                                        try {
                                            // Get the content resolver
                                            val contentResolver = hostContext.contentResolver

                                            // Create an InputStream from the content resolver
                                            val inputStream: InputStream? =
                                                contentResolver.openInputStream(uri)

                                            // Read the input stream into a byte array
                                            val byteArrayOutputStream: ByteArray? =
                                                inputStream?.use { it.readBytes() }

                                            // Upload once both the attachment and its bytes are available
                                            attachmentsItem.letIfBothNotNull(
                                                byteArrayOutputStream,
                                                block = { item, byteArray ->
                                                    uploadFileRequest = UploadFileRequest(
                                                        item, null, byteArray, mimeType
                                                    )
                                                    uploadAttachment(
                                                        item,
                                                        null, byteArray, mimeType
                                                    )
                                                })

                                        } catch (e: Exception) {
                                            // Handle any exceptions, such as FileNotFoundException or IOException
                                            Timber.e("Exception: %s", e.message)
                                            dismissLoader()
                                            Toast.makeText(hostContext, getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                                        }
                                    } else {
                                        Toast.makeText(
                                            hostContext,
                                            hostContext.getString(R.string.file_type_unsupported),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        dismissLoader()
                                    }

                                } else {
                                    Toast.makeText(
                                        hostContext,
                                        hostContext.getString(R.string.file_type_unsupported),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    dismissLoader()
                                }
                            }
                        }
                    }
                }
                // Recipients picked in PeopleActivity
                1005 -> {
                    // The old viewers are cleared first. If the result carries no list, viewers
                    // stays empty and the row is rebound to an empty list.
                    viewers.clear()
                    val recipientList = ArrayList<AssigneesItem>()
                    selectedAssignees =
                        data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
                    // The same selection feeds two lists: UserDetails-based items for the avatar
                    // row and Viewers for the request. Only the Viewers keep email, time zone and
                    // locale.
                    selectedAssignees?.let { selectedAssignees ->
                        for (item in selectedAssignees) {
                            val userDetails = UserDetails(
                                name = item?.name,
                                userId = item?.userId,
                                profileImg = item?.profileImg,
                                status = item?.status,
                                )
                            recipientList.add(AssigneesItem(userDetails = userDetails))
                        }
                        for (item in selectedAssignees) {
                            val viewer = Viewers(
                                userId = item?.userId,
                                name = item?.name,
                                email = item?.email,
                                status = item?.status,
                                profileImg = item?.profileImg,
                                timeZone = item?.timeZone,
                                locale = item?.locale
                            )
                            viewers.add(viewer)
                        }
                    }
                    // Rebinds with the new recipientList, not the assigneeItems list bound at
                    // startup.
                    assigneeItemLayout.bindViews(
                        sendToRecyclerView,
                        oneImageItem,
                        sendToRecyclerView,
                        recipientList
                    )
                    assigneeItemLayout.setupAdapter()
                }
            }
        }
    }

    /**
     * Call this before the dialog can submit. The callback gets true when the current user's ID is
     * among the viewers of the complaint that was created.
     */
    fun setOnCreateComplaintListener(
        isCreateComplaint: (Boolean) -> Unit
    ) {
        createComplaintListener = isCreateComplaint
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
