/*
 * Edits an existing comment inside a dialog. The comment's text, mentions and first attachment
 * come from the fragment arguments. The text is edited in a child tag editor, and the attachment
 * can be renamed, removed or replaced through the system file picker. A picked file goes through a
 * storage permission request, size and MIME checks, an optional thumbnail load and an upload via
 * FileUploadViewModel; the attachment is stored and shown only after the server answers with
 * status code 1000. The list mAttachments is state shared by the toolbar's attach item, the
 * attachment card and the done item. The host must register setOnContentSaved before the user taps
 * done, then call onSaveComplete or showSnackbar to close the dialog or report an error.
 */
package com.elvavel.app.features.task.view.dialogfragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.base.view.fragment.TagEditTextFragment
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.customview.CustomCommentAttachmentItem
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.FileUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import javax.inject.Inject

class EditCommentDialogFragment : BaseDialogFragment("EditCommentDialogFragment") {

    companion object CommentDialogFactory {

        /**
         * Writes every argument under a fixed key; onCreate and the lazy properties read the same
         * keys back, so a key renamed here must be renamed there too.
         */
        fun newInstance(
            commentContentItem: CommentContentItem,
            commentType: Int,
            workflowName: String?,
            moduleName: String?,
            mentionEnabled: Boolean,
            allDocTypes: Boolean
        ): EditCommentDialogFragment {
            val editCommentDialogFragment = EditCommentDialogFragment()
            val args = Bundle()
            args.putParcelable("content", commentContentItem)
            args.putInt("requestCode", 3)
            args.putInt("commentType", commentType)
            args.putString("workflowName", workflowName)
            args.putString("moduleName", moduleName)
            args.putBoolean("YES_NO_BOOLEAN", mentionEnabled)
            args.putBoolean("YES_NO_BOOLEAN_1", allDocTypes)
            editCommentDialogFragment.arguments = args
            return editCommentDialogFragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mFileUtils: FileUtils

    private lateinit var mAttachmentListViewModel: FileUploadViewModel

    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    lateinit var mTagEditTextFragment: TagEditTextFragment

    private var mSnackbar: Snackbar? = null

    private var mAttachmentBitmap: Bitmap? = null

    private var mThumbnailDisposable: Disposable? = null

    private var onContentSaved: ((CommentContentItem?) -> Unit)? = null

    /**
     * Lazy, so it is null when the fragment has no arguments; the done action edits this same
     * instance in place and then passes it to the callback.
     */
    private val contentItem by lazy { arguments?.getParcelable<CommentContentItem>("content") }

    private lateinit var mRxPermissions: RxPermissions

    private lateinit var mAlertView: View

    private lateinit var mUploadFileRequest: UploadFileRequest

    private var workflowName: String? = null
    private var moduleName: String? = null

    /**
     * As an Int? it is null only when there are no arguments; a missing key yields 0, which is
     * outside 1, 5, 7 and 9 and so selects the edit menu with the attach action.
     */
    private val commentType by lazy { arguments?.getInt("commentType") }

    private var mentionEnabled: Boolean = false
    /**
     * Stays null until onCreate runs; if arguments are absent it remains null and setupTagEditor
     * passes true instead.
     */
    private var allDocTypes: Boolean? = null

    /**
     * Holds the comment's attachment; the code reads index 0 only, and whether the list is empty
     * decides both the attach item's enabled state and the done item's state.
     */
    private var mAttachments: MutableList<AttachmentsItem> = ArrayList()

    /**
     * Opens a rename dialog prefilled with the first attachment's name, with the cursor at its end
     * (position 0 when the name is null). Saving writes the new name into both the model and the
     * card's label. Indexing 0 requires mAttachments to be non-empty when the card is tapped.
     */
    private fun showEditFileNameDialog() {
        MaterialDialog(hostActivity).show {
            customView(R.layout.layout_edittext_dialog, scrollable = true)
            positiveButton(R.string.save, null) { dialog ->
                mAttachments[0].fileName = dialog.findViewById<EditText>(R.id.et_comment).text.toString()
                mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).mAttachmentName.text =
                    dialog.findViewById<EditText>(R.id.et_comment).text.toString()
                dialog.dismiss()
            }
            negativeButton(R.string.cancel, null) { dialog ->
                dialog.dismiss()
            }
            getCustomView()?.findViewById<TextView>(R.id.tv_comment)?.text = hostContext.getString(R.string.edit_title)
            getCustomView()?.findViewById<EditText>(R.id.et_comment)?.setText(mAttachments[0].fileName)
            getCustomView()?.findViewById<EditText>(R.id.et_comment)?.setSelection(mAttachments[0].fileName?.length ?: 0)
        }
    }

    /**
     * Tapping the card opens the rename dialog. The card's close button empties the list,
     * re-enables menu item 0 with the white attach icon, hides the card and rechecks done, so
     * after removal only non-empty text keeps done enabled.
     */
    private fun setupAttachmentListeners() {
        mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).setOnClickListener {
            showEditFileNameDialog()
        }
        mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).mAttachmentCloseButton.setOnClickListener {
            mAttachments.clear()
            mAlertView.findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).isEnabled = true
            mAlertView.findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).icon =
                ContextCompat.getDrawable(hostContext, R.drawable.ic_attachment_white)
            mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).visibility = View.GONE
            updateDoneMenuState()
        }
    }

    val tagEditTextFragment: TagEditTextFragment
        get() {
            return mTagEditTextFragment
        }

    /**
     * Builds the child editor from the comment's text and its non-null mention models, using the
     * comment string as the editor's label.
     */
    private fun setupTagEditor() {
        // If no arguments were set, allDocTypes is null and true is passed.
        mTagEditTextFragment = TagEditTextFragment.create(
            contentItem?.text, ArrayList(contentItem?.mentionModels.orEmpty().filterNotNull()),
            getString(R.string.comment), mentionEnabled, allDocTypes ?: true
        )

        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fl_tag_edit_text, tagEditTextFragment)
        // commit() schedules the add rather than running it at once, so the child's view may not
        // exist yet when this method returns.
        fragmentTransaction.commit()

        // Every text change reruns the done check, so clearing the text disables done unless an
        // attachment remains.
        tagEditTextFragment.setAfterTextChangeListener {
            updateDoneMenuState()
        }
    }

    /**
     * The navigation icon closes the dialog. Comment types 1, 5, 7 and 9 get only the done menu;
     * other types get the edit menu, whose item 0 this code toggles as the attach action.
     */
    private fun setupToolbar(view: View) {
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_close_white)
        view.findViewById<Toolbar>(R.id.toolbar).title = hostContext.getString(R.string.edit_comments)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            closeDialog()
        }
        if (commentType == 1 || commentType == 7 || commentType == 9 || commentType == 5)
            view.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_done)
        else
            view.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_edit_comment)

        view.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Attaching first requests READ_EXTERNAL_STORAGE. If granted, the picker opens. A
                // denial for which a rationale should still be shown gets a long snackbar; any
                // other denial gets a short one.
                R.id.attach_file -> mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission ->
                    when {
                        permission.granted -> openFilePicker()
                        permission.shouldShowRequestPermissionRationale -> mAlertView.findViewById<ConstraintLayout>(R.id.root_edit_comment_layout)
                            .let { Snackbar.make(it, "You should allow permission", Snackbar.LENGTH_LONG) }.show()
                        else -> mAlertView.findViewById<ConstraintLayout>(R.id.root_edit_comment_layout)
                            .let { Snackbar.make(it, "Permission not granted", Snackbar.LENGTH_SHORT) }.show()
                    }
                }

                R.id.done -> {

                    // Copies the trimmed text, the current attachment list and the mentions into
                    // contentItem, then hands it to the callback. The dialog stays open until the
                    // host calls onSaveComplete.
                    contentItem?.text = tagEditTextFragment.getTextTrimmed()
                    contentItem?.attachments = mAttachments
                    contentItem?.mentionModels = tagEditTextFragment.getMentionModels()
                    onContentSaved?.invoke(contentItem)
                    tagEditTextFragment.hideKeyboard()
                    clearLoader()
                }
            }
            // Returning true marks every menu click as handled, including ids not matched above.
            true
        }
        // Applies only to types that have the attach item. An existing attachment is shown, and
        // the attach item is disabled so a second file can't be picked while one is present.
        if (commentType != 1 && commentType != 9 && commentType != 5 && commentType != 7) {
            if (!mAttachments.isEmpty()) {
                showAttachment(mAttachments[0])
                view.findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).isEnabled = false
                view.findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).icon =
                    ContextCompat.getDrawable(hostContext, R.drawable.ic_attachment)
            } else {
                view.findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).isEnabled = true
                view.findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).icon =
                    ContextCompat.getDrawable(hostContext, R.drawable.ic_attachment_white)
            }
        }

    }

    /**
     * Empties the list before the picker's result is known, then launches the picker with request
     * code 1001 and every supported MIME type, which onActivityResult matches.
     */
    private fun openFilePicker() {
        mAttachments.clear()
        startActivityForResult(
            mFileUtils.getFilePickerIntent(false,
                *FileUtils.getSupportedMimeTypes().toTypedArray()), 1001
        )
    }


    /**
     * Fills the card with the name and the formatted size (0.0 when the size is unknown). For
     * jpeg, jpg and png it shows mAttachmentBitmap only if the asynchronous thumbnail has already
     * arrived. For any other type it clears the image and sets a type icon as the background.
     */
    private fun showAttachment(
        attachmentsItem: AttachmentsItem
    ) {
        mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).visibility = View.VISIBLE
        mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).mAttachmentName.text =
            attachmentsItem.fileName

        mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).mAttachmentSize.text =
            mFileUtils.formatFileSize(attachmentsItem.fileSize ?: 0.0)

        when (attachmentsItem.fileType) {
            "image/jpeg", "image/jpg", "image/png" -> {
                if (mAttachmentBitmap != null) {
                    mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).mAttachmentImage.setImageDrawable(
                        BitmapDrawable(hostContext.resources, mAttachmentBitmap)
                    )
                }
            }
            else -> {
                mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).mAttachmentImage.setImageDrawable(null)
                mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).mAttachmentImage.setBackgroundResource(
                    mFileUtils.getFileTypeIcon(attachmentsItem.fileType)
                )
            }
        }
    }

    /**
     * Done is enabled when the trimmed text is non-empty or an attachment exists. Example: text "
     * " trims to "", and with no attachment done is disabled and gets the disabled icon.
     */
    private fun updateDoneMenuState() {
        val sequence = tagEditTextFragment.getTextTrimmed()

        if (sequence.isNullOrEmpty() && mAttachments.isEmpty()) {
            mAlertView.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.done).isEnabled = false
            mAlertView.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.done).icon =
                ContextCompat.getDrawable(hostContext, R.drawable.vector_done_disabled)
        } else {
            mAlertView.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.done).isEnabled = true
            mAlertView.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.done).icon =
                ContextCompat.getDrawable(hostContext, R.drawable.ic_done_white)
        }
    }

    private fun showErrorToast() {
        Toast.makeText(hostActivity, hostContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    /**
     * Dismisses any snackbar still showing, then uploads only when both moduleName and
     * workflowName are non-null; otherwise no request is made and no feedback is given. The result
     * LiveData is observed with this fragment as lifecycle owner.
     */
    private fun uploadAttachment(attachmentsItem: AttachmentsItem, file: File? = null, bytesFromFile: ByteArray? = null, mimeType: String?) {
        if (mSnackbar != null && mSnackbar?.isShown!!) {
            mSnackbar?.dismiss()
        }
        UiExtensions.letIfBothNotNull(moduleName, workflowName) { ModuleName, WorkflowName ->
            mAttachmentListViewModel.uploadFile(ModuleName, WorkflowName, attachmentsItem.fileName, bytesFromFile, file, mimeType)
                .observe(this, Observer { response ->
                    dismissLoader()
                    // Status code 1000 is the only success. The attachment is appended, given the
                    // returned URL and the MIME type, shown, and the attach item is disabled.
                    // Other codes show the server's description with a retry action.
                    if (response != null && !response.isError) {
                        when (response.data?.status?.code) {
                            1000 -> {
                                mAttachments.add(attachmentsItem)
                                updateDoneMenuState()
                                // Index 0 is the item just added, because the picker path that led
                                // here emptied the list in openFilePicker.
                                mAttachments[0].fileUrl = response.data?.responseObject?.url
                                mAttachments[0].fileType = mimeType
                                showAttachment(attachmentsItem)
                                mAlertView.findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).isEnabled = false
                                mAlertView.findViewById<Toolbar>(R.id.toolbar).menu.getItem(0).icon =
                                    ContextCompat.getDrawable(hostContext, R.drawable.ic_attachment)
                            }
                            else -> {
                                mSnackbar = showApiExceptionOnSnackBar(requireView().findViewById<ConstraintLayout>(R.id.root_edit_comment_layout),
                                    message = response.data?.status?.desc, duration = Snackbar.LENGTH_LONG,
                                    retryWith = "uploadAttachmentComment", showRetryAction = true
                                )
                            }
                        }
                    } else {
                        // Transport or error responses show a snackbar with the same retry key,
                        // without passing showRetryAction.
                        mSnackbar = showApiExceptionOnSnackBar(requireView().findViewById<ConstraintLayout>(R.id.root_edit_comment_layout),
                            duration = Snackbar.LENGTH_LONG, retryWith = "uploadAttachmentComment"
                        )
                    }
                })
        }
    }

    /**
     * Both keys come from this class's snackbars. "uploadAttachmentComment" resends
     * mUploadFileRequest, which onActivityResult sets before the first upload attempt.
     * "editComment" invokes the callback again with the already edited content.
     */
    override fun onSnackRetryWith(retryKey: String?) {
        clearLoader()
        when (retryKey) {
            "uploadAttachmentComment" -> {
                uploadAttachment(mUploadFileRequest.attachmentsItem, mUploadFileRequest.file, mUploadFileRequest.byteArray, mUploadFileRequest.mimeType)
            }
            "editComment" -> {
                onContentSaved?.invoke(contentItem)
            }
        }
    }

    /**
     * The host reports the save result here. On failure an error toast is shown; in both cases the
     * loader is dismissed and the dialog closes.
     */
    fun onSaveComplete(success: Boolean) {
        if (!success) {
            showErrorToast()
        }
        dismissLoader()
        closeDialog()
    }

    /**
     * Lets the host report an error; actionName becomes the retry key that onSnackRetryWith
     * matches when the action is tapped.
     */
    fun showSnackbar(msg: String?, actionName: String, withAction: Boolean) {
        dismissLoader()
        mSnackbar = showApiExceptionOnSnackBar(requireView().findViewById<ConstraintLayout>(R.id.root_edit_comment_layout), message = msg,
            duration = Snackbar.LENGTH_LONG, retryWith = actionName, showRetryAction = withAction)
    }

    fun setOnContentSaved(onContentSaved: ((CommentContentItem?) -> Unit)?) {
        this.onContentSaved = onContentSaved
    }

    /**
     * Handles only code 1001 with RESULT_OK. A single pick arrives in data.data; otherwise the
     * first clipData item is used and any others are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                clearLoader()
                val fileUri = if (data.data != null) data.data else data.clipData?.getItemAt(0)?.uri

                fileUri?.let { uri ->
                    val attachmentsItem = mFileUtils.getAttachmentItem(uri, storedContext)
                    if (attachmentsItem != null) {
                        // An oversized file gets a toast and the method returns before any
                        // thumbnail load or upload.
                        if (!attachmentsItem.isFileSizeValid()) {
                            dismissLoader()
                            Toast.makeText(hostContext, hostContext.getString(R.string.file_size_limit_error), Toast.LENGTH_SHORT).show()
                            return
                        }
                        // The MIME type comes from the content resolver, not from the attachment
                        // item. An empty or disallowed type gets the unsupported-type toast.
                        val fileMimeType = hostContext.contentResolver?.getType(uri)
                        if (!fileMimeType.isNullOrEmpty() && mFileUtils.isAllowedType(fileMimeType)) {

                            // Only jpeg and png get thumbnails. Disposing the earlier subscription
                            // stops an older pick's bitmap from replacing this one. The bitmap
                            // arrives asynchronously, so the card shows it only if it lands before
                            // the upload succeeds.
                            if (fileMimeType == "image/jpeg" || fileMimeType == "image/png") {
                                // Loads a preview bitmap for image attachments
                                mThumbnailDisposable?.dispose()
                                mThumbnailDisposable = mFileUtils.getThumbnail(hostContext, uri, fileMimeType)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ bitmap ->
                                        mAttachmentBitmap = bitmap
                                    }, { error ->
                                        Toast.makeText(hostActivity, error.message, Toast.LENGTH_SHORT).show()
                                    })
                            }

                            // Reads the whole file into memory. The request is saved before
                            // uploading so that a retry resends the same bytes. Any exception is
                            // logged and shown as a toast.
                            try {

                                val attachment = hostContext.contentResolver.openInputStream(uri)
                                if (attachment != null) {
                                    val bytesFromFile = attachment.use { it.readBytes() }
                                    mUploadFileRequest = UploadFileRequest(attachmentsItem, byteArray = bytesFromFile, mimeType = fileMimeType)
                                    uploadAttachment(attachmentsItem, bytesFromFile = bytesFromFile, mimeType = fileMimeType)
                                }
                            } catch (e: Exception) {
                                timber.log.Timber.e("Exception: %s", e.message)
                                dismissLoader()
                                Toast.makeText(hostContext, hostContext.getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            dismissLoader()
                            Toast.makeText(hostContext, hostContext.getString(R.string.file_type_unsupported), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies names and flags from the arguments; a missing mention flag becomes false, while
     * allDocTypes stays null without arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        workflowName = arguments?.getString("workflowName")
        moduleName = arguments?.getString("moduleName")
        mentionEnabled = arguments?.getBoolean("YES_NO_BOOLEAN") ?: false
        allDocTypes = arguments?.getBoolean("YES_NO_BOOLEAN_1")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through the host activity's inflater with no parent. Only the comment's first
        // attachment is copied into the working list.
        mAlertView = hostActivity.layoutInflater.inflate(R.layout.dialogfragment_edit_comment, null)
        mRxPermissions = RxPermissions(this)
        mRxPermissions.setLogging(true)
        if (!UiExtensions.isNullOrEmpty(contentItem?.attachments)) {
            contentItem?.attachments?.get(0)?.let { mAttachments.add(it) }
        }
        // The ViewModel is scoped to this fragment, so the upload LiveData lives as long as the
        // dialog does.
        mAttachmentListViewModel = ViewModelProvider(this, viewModelFactory).get(FileUploadViewModel::class.java)

        return mAlertView
    }

    override fun onDestroyView() {
        // Disposing here stops a late thumbnail from being stored after the view is gone.
        mThumbnailDisposable?.dispose()
        mThumbnailDisposable = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is set up before the tag editor; its attachment display uses only
        // mAlertView, which onCreateView has already set.
        setupToolbar(mAlertView)
        setupTagEditor()
        // An existing image attachment is loaded by Glide from its server URL, resolved against
        // the base URL, into the card image. Newly picked files use the local thumbnail instead.
        if (mAttachments.isNotEmpty() && (mAttachments[0].fileType == "image/jpeg" ||
                    mAttachments[0].fileType == "image/jpg" ||
                    mAttachments[0].fileType == "image/png")
        ) {
            GlideRequestManagers.with(this).load(
                UiExtensions.resolveApiUrl(
                    mAttachments[0].fileUrl, mBaseUrlProvider.getBaseUrl()
                )
            )
                .into(mAlertView.findViewById<CustomCommentAttachmentItem>(R.id.container_attachment_edit_comment).mAttachmentImage)
        }
        // Listeners are attached last, after the card's contents and visibility are set.
        setupAttachmentListeners()
    }
}
