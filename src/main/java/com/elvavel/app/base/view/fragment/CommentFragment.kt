/*
 * Shows a task's comments in a reversed list and lets the user write a new comment with mentions,
 * optionally attaching one uploaded file and posting anonymously. The host builds it through
 * create(), which packs the comments, commentType, module and workflow names and two flags into
 * arguments; onCreate reads them and onViewCreated builds the list, the child TagEditTextFragment,
 * the send buttons and the per-type controls. Posting, editing, deleting and paging are delegated
 * to callbacks from setCommentListeners, which must be set before the user can act. The host
 * reports results back through onCommentCreated, onCommentUpdated, appendComments,
 * resetSendButtons and onSnackbarAction, which move the send buttons between idle, active,
 * progress and error states. The attachment field decides which of the two send button groups
 * those calls touch.
 */
package com.elvavel.app.base.view.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.base.model.login.response.CustomerSettings
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.view.adapter.CommentAdapter
import com.elvavel.app.customview.CustomCommentAttachmentItem
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.view.dialogfragment.EditCommentDialogFragment
import com.elvavel.app.utils.FileUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import javax.inject.Inject

/**
 * Each send button group (btn_send_comment for plain text, btn_send_commentAttachment once a file
 * is attached) holds an idle icon, an active icon, an error icon and a progress bar. The methods
 * below switch between them by visibility, and each path aims to show only one of the four at a
 * time.
 */
class CommentFragment: BaseFragment("CommentFragment") {
    /**
     * Receives the trimmed text, the uploaded attachment and the anonymous flag on every send and
     * every retry. It is lateinit, so the first tap on a send icon throws unless
     * setCommentListeners ran before.
     */
    private lateinit var postListener: (String, AttachmentsItem?, Boolean?) -> Unit
    /**
     * Optional second post callback that also receives the mention list; each send calls it right
     * after postListener with the same text, so a host that sets both gets two calls per tap.
     */
    private var tagCommentPostListener: ((String, MutableList<MentionModel>, AttachmentsItem?, Boolean?) -> Unit)? =
        null
    /**
     * Receives the comment returned by the edit dialog's save callback; the host is expected to
     * answer with onCommentUpdated.
     */
    private lateinit var editListener: (CommentContentItem?) -> Unit
    /**
     * Called with a list position and a comment id, both after the delete confirmation and again
     * on a "deleteComment" retry.
     */
    private lateinit var deleteListener: (Int, Long?) -> Unit
    /**
     * Assigned only in showEditCommentDialog, so onCommentUpdated and the "editComment" snackbar
     * action throw until an edit dialog has been opened at least once.
     */
    private lateinit var editCommentDialog: EditCommentDialogFragment

    private var editedComment: CommentContentItem? = null
    private var selectedComment: CommentContentItem? = null
    /**
     * Non-null only after an upload returned status code 1000; it is cleared by the preview's
     * close button and by onCommentCreated, and its null check picks which send group
     * resetSendButtons and onSnackbarAction update.
     */
    private var attachment: AttachmentsItem? = null
    /**
     * Either true (checkbox checked) or null (unchecked); it is never set to false.
     */
    private var anonymousFlag: Boolean? = null
    /**
     * Read only in setupCommentList, so a value set after the view is created has no effect until
     * the list is set up again.
     */
    private var commentsEnabled = false
    private lateinit var noArgumentEventListener: () -> Unit

    /**
     * Index into comments of the comment opened for editing; onCommentUpdated writes the saved
     * comment back to this index.
     */
    private var selectedPosition = 0
    /**
     * Taken from the arguments and may be null, in which case the add, set and addAll calls on it
     * do nothing.
     */
    private var comments: MutableList<CommentContentItem?>? = null
    /**
     * Kept together with deleteCommentId so a "deleteComment" retry can resend the same request;
     * both stay at -1 until a delete is confirmed.
     */
    private var deleteCommentPosition = -1
    private var deleteCommentId: Long? = -1L
    /**
     * Chooses the input variant in onViewCreated and onCommentCreated; types 1, 5, 7 and 9 have no
     * attachment icon.
     */
    private var commentType = -1
    private var snackbar: Snackbar? = null
    /**
     * Both this and moduleName must be non-null for uploadAttachment to do anything.
     */
    private var workflowName: String? = null
    private var moduleName: String? = null
    private lateinit var imageClickListener: (CommentContentItem?) -> Unit
    /**
     * Passed as mentionEnabled to the tag editor and to the edit dialog, with null treated as
     * false.
     */
    private var editableFlag: Boolean? = null
    /**
     * Passed as allDocTypes to the tag editor and to the edit dialog, with null treated as true.
     */
    private var sendableFlag: Boolean? = null



    /**
     * Either supplied through setEmptyViews or looked up in this fragment's layout, as chosen by
     * listViewsFromLayout.
     */
    private lateinit var commentRecyclerView:EmptyRecyclerView
    private lateinit var emptyCommentView:View
    private var listViewsFromLayout = false

    /**
     * Holds the last file read in onActivityResult so the "uploadAttachmentComment" retry can
     * upload it again; being lateinit, it is valid only after a file has been read.
     */
    private lateinit var uploadFileRequest: UploadFileRequest

    /**
     * Created in onCreate with this fragment as owner, so it lives as long as the fragment rather
     * than a single view.
     */
    private lateinit var attachmentViewModel: FileUploadViewModel

    @Inject
    lateinit var fileUtils: FileUtils

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var commentListAdapter: CommentAdapter

    /**
     * Created and attached in setupTagEditText; every send, retry and reset reads its text and
     * mentions.
     */
    lateinit var tagEditTextFragment: TagEditTextFragment

    /**
     * Created only for comment types that allow attachments, when the attach click is wired up.
     */
    private lateinit var rxPermissions: com.elvavel.app.base.rxpermission.RxPermissions

    // store bitmap
    private var attachmentBitmap: Bitmap? = null
    /**
     * Disposed before each new thumbnail request and in onDestroyView, so at most one decode is
     * running.
     */
    private var thumbnailDisposable: Disposable? = null

    /**
     * Read from preferences in onCreate; the non-safe cast throws if no User object is stored
     * under that key.
     */
    lateinit var user: User


    /**
     * Places the child editor into fl_tag_edit_text and makes its text changes drive the plain
     * send group's icons.
     */
    private fun setupTagEditText() {

        val searchHint = getString(R.string.comment_hint)
        tagEditTextFragment = TagEditTextFragment.create(
            hint = searchHint,
            mentionEnabled = editableFlag ?: false,
            allDocTypes = sendableFlag ?:true
        )

        // commit() schedules the add, so the child's own view exists only after the transaction
        // has run.
        childFragmentManager.beginTransaction().apply {
            add(R.id.fl_tag_edit_text, tagEditTextFragment)
            commit()
        }

        // Three cases, checked in order: while a send is in progress, both idle and active icons
        // stay hidden so nothing can be tapped; with empty text the idle icon shows; otherwise the
        // active icon shows and the error icon is cleared.
        tagEditTextFragment.setTextChangeListener { _, _, _, _ ->

            if (isInputInProgress()) {
                requireView().findViewById<View>(R.id.btn_send_comment)
                    .findViewById<ImageView>(R.id.comment_input_send_img).visibility = View.GONE
                requireView().findViewById<View>(R.id.btn_send_comment)
                    .findViewById<ImageView>(R.id.comment_input_send_active_img).visibility = View.GONE
            } else if (tagEditTextFragment.isTextEmpty()) {
                requireView().findViewById<View>(R.id.btn_send_comment)
                    .findViewById<ImageView>(R.id.comment_input_send_img).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.btn_send_comment)
                    .findViewById<ImageView>(R.id.comment_input_send_active_img).visibility = View.GONE
                requireView().findViewById<View>(R.id.btn_send_comment)
                    .findViewById<ImageView>(R.id.comment_input_send_error_img).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.btn_send_comment)
                    .findViewById<ImageView>(R.id.comment_input_send_img).visibility = View.GONE
                requireView().findViewById<View>(R.id.btn_send_comment)
                    .findViewById<ImageView>(R.id.comment_input_send_active_img).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.btn_send_comment)
                    .findViewById<ImageView>(R.id.comment_input_send_error_img).visibility = View.GONE
            }
        }
    }

    /**
     * Draws the user's profile picture or initials; it also restores the normal avatar when the
     * anonymous box is unchecked.
     */
    private fun loadUserProfileImage() {
        requireView().findViewById<ProfileImageView>(R.id.comment_user_profile_img).bindUserProfile(
            user.userProfile?.profileImg,
            user.userProfile?.name,
            mHelper
        )
    }

    /**
     * Checking the box swaps the avatar for the anonymous drawable and sets anonymousFlag to true;
     * unchecking reloads the user's avatar and resets the flag to null.
     */
    private fun setupAnonymousCheckBox() {
        requireView().findViewById<CheckBox>(R.id.cb_comment_as_anonymous).setOnCheckedChangeListener { _, isChecked ->

            if (isChecked) {
                requireView().findViewById<ProfileImageView>(R.id.comment_user_profile_img)
                    .findViewById<TextView>(R.id.tv_user_profile_initials).visibility = View.GONE
                requireView().findViewById<ProfileImageView>(R.id.comment_user_profile_img)
                    .findViewById<ImageView>(R.id.img_user_profile).visibility = View.VISIBLE

                requireView().findViewById<ProfileImageView>(R.id.comment_user_profile_img)
                    .findViewById<ImageView>(R.id.img_user_profile)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            context2,
                            R.drawable.vector_anonymous
                        )
                    )

                anonymousFlag = true
            } else {
                loadUserProfileImage()
                anonymousFlag = null
            }
        }
    }

    /**
     * The adapter position is used directly as an index into comments; the dialog opens only when
     * that entry is non-null.
     */
    private fun onEditComment(position: Int) {
        selectedPosition = position
        selectedComment = comments?.get(position)
        selectedComment?.let {
            showEditCommentDialog(it)
        }
    }

    private fun setupCommentList() {
        // Views passed in through setEmptyViews before the view is created take priority. Otherwise
        // they are looked up in this layout, again each time the layout is recreated.
        if(!::commentRecyclerView.isInitialized) listViewsFromLayout = true
        if(listViewsFromLayout) commentRecyclerView = requireView().findViewById(R.id.comment_list_rv)
        // With reverseLayout and stackFromEnd, item 0 sits at the bottom next to the input, so
        // comments inserted at index 0 and scrollToPosition(0) both refer to the newest end.
        val layoutManager = LinearLayoutManager(getActivity2())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        commentRecyclerView.layoutManager = layoutManager
        if(listViewsFromLayout) emptyCommentView = requireView().findViewById(R.id.layout_empty_comment_view)
        // Needs emptyCommentView to be assigned first, which is why it comes after the lookup
        // above.
        setupEmptyView()
        commentRecyclerView.setEmptyStateToRecyclerView(emptyCommentView)
        val decoration =
            DividerItemDecoration(commentRecyclerView.context, layoutManager.orientation)

        commentRecyclerView.addItemDecoration(decoration)

        // Wires the adapter callbacks in the order setListeners takes them: edit, delete (the id
        // is looked up in comments at that position), two events that both go to
        // noArgumentEventListener, and image click.
        commentListAdapter.setListeners({
            onEditComment(it)
        }, {

            onDeleteComment(it, comments?.get(it)?.id)
        }, {
            noArgumentEventListener.invoke()
        }, {
            imageClickListener(comments?.get(it))
        }, {
            noArgumentEventListener()
        })

        // Hides the load-more footer when the initial list has fewer than 10 items.
        updateLoadMoreState(comments)

        commentListAdapter.setLoadingMore(commentsEnabled)
        commentListAdapter.setComments(comments, user,commentType)

        commentRecyclerView.adapter = commentListAdapter
        commentRecyclerView.scrollToPosition(0)
    }

    /**
     * Reads the arguments written by create() and the stored user before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = customPreference.getObject("USER_OBJECT", User::class.java) as User
        // Bundle.getInt returns 0 for a missing key, so -1 appears only when there are no
        // arguments at all; 0 falls to the default branch in onViewCreated.
        commentType = arguments?.getInt("commentType") ?: -1
        comments = arguments?.getParcelableArrayList("CommentFragment")
        workflowName = arguments?.getString("workflowName") ?: null
        moduleName = arguments?.getString("moduleName") ?: null
        // getBoolean returns false for a missing key, so these flags are null only when the
        // fragment has no arguments.
        editableFlag = arguments?.getBoolean("YES_NO_BOOLEAN")
        sendableFlag = arguments?.getBoolean("YES_NO_BOOLEAN_1")
        attachmentViewModel =
            ViewModelProvider(this, viewModelFactory).get(FileUploadViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }


    /**
     * The list is built first, then the editor, whose listener expects the send icons that
     * setupSendButtons wires next, and only then the per-type controls.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        loadUserProfileImage()

        setupCommentList()
        setupTagEditText()
        setupSendButtons()

        // Example: type 2 enables attachments and shows the anonymous box only if the customer
        // settings allow it; types 1, 5, 7 and 9 hide the attach icon and never create
        // rxPermissions; type 8 enables attachments, always shows the anonymous box and hides the
        // list container; any other value, including 0 and -1, only enables attachments.
        when (commentType) {
            2 -> {

                setupPermissionAndAttachClicks()
                val customerSetting =
                    customPreference.getObject(
                        "customerSetting",
                        CustomerSettings::class.java
                    ) as? CustomerSettings
                // Compared with true because any link in the settings chain may be null.
                if (customerSetting?.complaintConfigModel?.anonymousAllowed == true) {
                    requireView().findViewById<LinearLayout>(R.id.layout_cb_comment_as_anonymous).visibility = View.VISIBLE
                }
            }
            1 -> {
                requireView().findViewById<ImageView>(R.id.comment_input_attachment_img).visibility = View.GONE
            }
            5, 7 -> {
                requireView().findViewById<ImageView>(R.id.comment_input_attachment_img).visibility = View.GONE
            }
            9 -> {
                requireView().findViewById<ImageView>(R.id.comment_input_attachment_img).visibility = View.GONE
            }
            8 -> {
                setupPermissionAndAttachClicks()
                requireView().findViewById<LinearLayout>(R.id.layout_cb_comment_as_anonymous).visibility = View.VISIBLE
                requireView().findViewById<EmptyRecyclerView>(R.id.comment_list_rv).isNestedScrollingEnabled =
                    false
                requireView().findViewById<FrameLayout>(R.id.fl_comment_list_container).visibility = View.GONE
            }
            else -> {
                setupPermissionAndAttachClicks()
            }
        }
        // Wired for every type, although the checkbox's row is made visible only for types 2 and
        // 8.
        setupAnonymousCheckBox()
    }

    /**
     * Tapping the attach icon asks for READ_EXTERNAL_STORAGE: if granted, the picker opens; if a
     * rationale should be shown, one snackbar appears; otherwise a "not granted" snackbar appears.
     */
    private fun setupPermissionAndAttachClicks() {
        rxPermissions = com.elvavel.app.base.rxpermission.RxPermissions(
            this
        )
        rxPermissions.setLogging(true)

        requireView().findViewById<ImageView>(R.id.comment_input_attachment_img).setOnClickListener {
            rxPermissions.request(
               Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {
                when {
                    it.granted -> {
                        launchFilePicker()
                    }
                    it.shouldShowRationale -> {
                        showSnackbar(
                            requireView().findViewById<LinearLayout>(R.id.comment_root_view),
                            getActivity2().getString(R.string.allow_permission),
                            Snackbar.LENGTH_SHORT
                        )
                    }
                    else -> {
                        showSnackbar(
                            requireView().findViewById<LinearLayout>(R.id.comment_root_view),
                            getActivity2().getString(R.string.permission_not_granted),
                            Snackbar.LENGTH_SHORT
                        )
                    }
                }
            }
        }
        // Tapping the attached file's row opens the rename dialog.
        requireView().findViewById<CustomCommentAttachmentItem>(R.id.comment_attachment_item).setOnClickListener {
            showPasteUrlDialog()
        }
    }

    /**
     * Lets the user change the attachment's displayed name; if attachment is null, only the label
     * changes. With setCancelable(false), only the two buttons can close it.
     */
    private fun showPasteUrlDialog() {
        val builder = AlertDialog.Builder(activity2)
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.alert_dialog_paste_new_url, null) // Create custom layout
        builder.setView(dialogView)
            .setCancelable(false) // Set dialog behavior
        val dialog = builder.create()
        dialogView.findViewById<TextView>(R.id.tv_edit_df_title).text = activity2.resources?.getString(R.string.edit_title)
        dialogView.findViewById<TextView>(R.id.tv_attach).text = resources.getString(R.string.save)
        dialogView.findViewById<EditText>(R.id.et_attach_url).setText(attachment?.fileName)
        dialogView.findViewById<TextView>(R.id.tv_attach).setOnClickListener {
            // Renames the same object that the send buttons pass to the post listeners, so the new
            // name is what gets posted.
            attachment?.fileName = dialogView.findViewById<EditText>(R.id.et_attach_url).text.toString()
            requireView().findViewById<CustomCommentAttachmentItem>(R.id.comment_attachment_item).mAttachmentName.text = dialogView.findViewById<EditText>(R.id.et_attach_url).text.toString()
            dialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener{
            dialog.dismiss()
        }
        dialog.show()

    }

    /**
     * Opens the file picker limited to FileUtils.allowedMimeTypes; request code 1001 is matched in
     * onActivityResult.
     */
    private fun launchFilePicker() {
        val intent = fileUtils.getFilePickerIntent(
            false,
            FileUtils.allowedMimeTypes.toTypedArray()
        )
        startActivityForResult(
            intent,
            1001
        )
    }

    /**
     * The plain group's active icon and progress bar are looked up from the root view, while the
     * attachment group's are looked up inside btn_send_commentAttachment. Each tap shows the
     * spinner until onCommentCreated, resetSendButtons or a "newComment" snackbar action changes
     * it.
     */
    private fun setupSendButtons() {

        requireView().findViewById<ImageView>(R.id.comment_input_send_active_img).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.comment_input_send_active_img).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.comment_input_progress_img).visibility = View.VISIBLE
            tagEditTextFragment.hideKeyboard()
            val mentionModels = tagEditTextFragment.getMentionModels()
            postListener(
                tagEditTextFragment.getTextTrimmed(),
                attachment,
                anonymousFlag
            )

            tagCommentPostListener?.invoke(
                tagEditTextFragment.getTextTrimmed(),
                tagEditTextFragment.getMentionModels()?.toMutableList() ?: mutableListOf(),
                attachment,
                anonymousFlag
            )

        }

        // Becomes reachable only after showAttachmentPreviewView hides the plain group and shows
        // this one.
        requireView().findViewById<View>(R.id.btn_send_commentAttachment)
            .findViewById<ImageView>(R.id.comment_input_send_active_img).setOnClickListener {
                requireView().findViewById<View>(R.id.btn_send_commentAttachment)
                    .findViewById<ImageView>(R.id.comment_input_send_active_img).visibility = View.GONE
                requireView().findViewById<View>(R.id.btn_send_commentAttachment)
                    .findViewById<ProgressBar>(R.id.comment_input_progress_img).visibility = View.VISIBLE
                tagEditTextFragment.hideKeyboard()
                val text = tagEditTextFragment.getTextTrimmed()
                val mentionModels = tagEditTextFragment.getMentionModels()

                postListener(
                    tagEditTextFragment.getTextTrimmed(),
                    attachment,
                    anonymousFlag
                )

                tagCommentPostListener?.invoke(
                    tagEditTextFragment.getTextTrimmed(),
                    tagEditTextFragment.getMentionModels()?.toMutableList() ?: mutableListOf(),
                    attachment,
                    anonymousFlag
                )

            }
    }


    /**
     * Picker results may come as clipData (several files) or as a single data Uri; exactly one
     * file is accepted. Example: two clip items show the single-attachment toast, zero items show
     * the no-attachment toast, and a null data intent does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

            val fileUris = arrayListOf<Uri>()
            data?.clipData?.let { clipData ->
                for (i in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(i).uri
                    fileUris.add(uri)
                }
            } ?: data?.data?.let { uri ->
                fileUris.add(uri)
            }

            if (data != null) {

                if (fileUris.size == 0) Toast.makeText(
                    activity2,
                    context2.getString(R.string.no_attachment_selected),
                    Toast.LENGTH_SHORT
                ).show()
                else if (fileUris.size > 1) Toast.makeText(
                    activity2,
                    context2.getString(R.string.single_attachment_allowed),
                    Toast.LENGTH_SHORT
                ).show()
                else {
                    fileUris[0].let { uri ->
                        var inputStream: InputStream? = null
                        // May return null; then the size check is skipped and, after the type
                        // checks, no upload starts.
                        val attachmentItem = fileUtils.getAttachmentItem(uri, context2)

                        if (attachmentItem != null && !attachmentItem.isFileSizeValid()) {
                            Toast.makeText(
                                context2,
                                context2.getString(R.string.file_size_limit_error),
                                Toast.LENGTH_SHORT
                            ).show()
                            return@let
                        }

                        // The content resolver's MIME type decides everything below; a null or
                        // empty type is rejected as unsupported.
                        val fileType = context2.contentResolver.getType(uri)
                        if(fileType==null || fileType.isEmpty()){
                            Toast.makeText(
                                context2,
                                context2.getString(R.string.file_type_unsupported),
                                Toast.LENGTH_SHORT
                            ).show()
                            return@let
                        }
                        if (fileType != null && fileUtils.isDocumentType(fileType)) {
                            // Only JPEG and PNG files get a thumbnail, decoded on the io scheduler
                            // while the upload runs, and the result lands in attachmentBitmap on
                            // the main thread.
                            if (fileType == "image/jpeg" || fileType == "image/png") {
                                thumbnailDisposable?.dispose()
                                thumbnailDisposable = fileUtils.getThumbnail(context2, uri, fileType)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        attachmentBitmap = it
                                    }, {
                                        Toast.makeText(
                                            activity2,
                                            it.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    })
                            }

                            if (attachmentItem != null) {
                                // The whole file is read into memory with readBytes; if opening or
                                // reading fails, the progress bar is hidden and a toast is shown,
                                // and the stream is closed in every case.
                                try {
                                    inputStream = this@CommentFragment.context2.contentResolver?.openInputStream(uri)
                                    val byteArray = inputStream?.readBytes()

                                    // If openInputStream returns null, byteArray is null and
                                    // neither the request nor the upload is created.
                                    byteArray?.let { bytes ->

                                        uploadFileRequest = UploadFileRequest(
                                            attachmentsItem = attachmentItem,
                                            byteArray = bytes,
                                            mimeType = fileType
                                        )

                                        uploadAttachment(
                                            attachmentsItem = attachmentItem,
                                            byteArray = bytes,
                                            mimeType = fileType
                                        )
                                    }
                                } catch (ex: Exception) {
                                    logDebug("CommentFragment", ex.message)
                                    hideProgressBar()
                                    Toast.makeText(activity2, activity2.getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                                } finally {
                                    inputStream?.close()
                                }
                            }

                        }
                        else{
                            Toast.makeText(
                                context2,
                                context2.getString(R.string.file_type_unsupported),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

            }
        }
    }


    /**
     * Dismisses a visible snackbar, then uploads only when both module and workflow names are set.
     * Status code 1000 stores the item as the attachment with its URL and MIME type and shows the
     * preview. Any other code, an error or a null result shows a snackbar tagged
     * "uploadAttachmentComment", which onSnackRetryWithName maps back to this method.
     */
    private fun uploadAttachment(
        attachmentsItem: AttachmentsItem,
        file: File? = null,
        byteArray: ByteArray? = null,
        mimeType: String?
    ) {
        if (snackbar != null && snackbar!!.isShown)
            snackbar!!.dismiss()
        letIfBothNotNull(moduleName, workflowName) { module, workflow ->
            showProgressBar()
            // Each call observes a new LiveData with this fragment as the lifecycle owner.
            attachmentViewModel.uploadFile(module, workflow, attachmentsItem.fileName, byteArray, file, mimeType)
                .observe(
                    this,
                    Observer {
                        hideProgressBar()
                        if (it != null && !it.isError) {
                            if (it.data?.status?.code != 1000) {
                                hideProgressBar()
                                snackbar = createSnackbar(
                                    requireView().findViewById(R.id.comment_root_view),
                                    it.data?.status?.desc,
                                    isServerError = true,
                                    tag = "uploadAttachmentComment"
                                )
                            } else {
                                attachment = attachmentsItem
                                attachment?.fileUrl = it.data?.responseObject?.url
                                // The preview then uses this type to choose between a thumbnail
                                // and a file-type icon.
                                attachment?.fileType = mimeType
                                showAttachmentPreviewView(attachmentsItem)
                            }
                        } else {
                            hideProgressBar()
                            snackbar = createSnackbar(
                                requireView().findViewById(R.id.comment_root_view),
                                tag = "uploadAttachmentComment"
                            )

                        }
                    }
                )
        }
    }

    /**
     * Switches the input to the attachment send group with its active icon shown, so a file can be
     * posted without text. The attach icon becomes INVISIBLE rather than GONE, so it keeps its
     * space in the layout.
     */
    private fun showAttachmentPreviewView(attachmentsItem: AttachmentsItem) {
        requireView().findViewById<LinearLayout>(R.id.ll_attachments_in_comment).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.btn_send_commentAttachment)
            .findViewById<ImageView>(R.id.comment_input_send_active_img).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.btn_send_commentAttachment)
            .findViewById<ImageView>(R.id.comment_input_send_img).visibility = View.GONE
        requireView().findViewById<View>(R.id.btn_send_commentAttachment)
            .findViewById<ImageView>(R.id.comment_input_send_error_img).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.comment_input_attachment_img).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.btn_send_comment).visibility =
            View.INVISIBLE
        requireView().findViewById<CustomCommentAttachmentItem>(
            R.id.comment_attachment_item
        ).apply {
            mAttachmentName.text = attachmentsItem.fileName
            mAttachmentSize.text =
                fileUtils.formatFileSize(
                    attachmentsItem.fileSize ?: 0.0
                )
            // The default icon size is x_large; JPEG and PNG previews are enlarged to xx_big
            // below.
            mAttachmentImage.layoutParams.height =
                context2.resources?.getDimension(R.dimen.x_large)?.toInt() ?: 0
            mAttachmentImage.layoutParams.width =
                context2.resources?.getDimension(R.dimen.x_large)?.toInt() ?: 0
            // Closing the preview brings back the attach icon and the plain send group, shows the
            // idle or active icon depending on whether the editor is empty, and clears attachment.
            mAttachmentCloseButton.setOnClickListener {

                requireView().findViewById<LinearLayout>(R.id.ll_attachments_in_comment).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.comment_input_attachment_img).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.btn_send_comment).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.btn_send_comment)
                    .findViewById<ImageView>(R.id.comment_input_send_error_img).visibility = View.GONE
                if (tagEditTextFragment.isTextEmpty()) {
                    requireView().findViewById<View>(R.id.btn_send_comment)
                        .findViewById<ImageView>(R.id.comment_input_send_img).visibility = View.VISIBLE

                } else {
                    requireView().findViewById<View>(R.id.btn_send_comment)
                        .findViewById<ImageView>(R.id.comment_input_send_active_img).visibility = View.VISIBLE
                }
                attachment = null
            }

            if (attachmentsItem.fileType == "image/jpeg" || attachmentsItem.fileType == "image/png") {
                requireView().findViewById<CustomCommentAttachmentItem>(R.id.comment_attachment_item)
                    .mAttachmentImage.layoutParams.height =
                    context2.resources?.getDimension(R.dimen.xx_big)?.toInt() ?: 0
                requireView().findViewById<CustomCommentAttachmentItem>(R.id.comment_attachment_item)
                    .mAttachmentImage.layoutParams.width =
                    context2.resources?.getDimension(R.dimen.xx_big)?.toInt() ?: 0
                // A thumbnail still decoding at this moment is not shown, because the bitmap is
                // only read here.
                if (attachmentBitmap != null)
                    requireView().findViewById<CustomCommentAttachmentItem>(R.id.comment_attachment_item).mAttachmentImage.setImageDrawable(
                        BitmapDrawable(
                            context2.resources,
                            attachmentBitmap
                        )
                    )
            } else {
                // Non-image files show no drawable, only the file-type icon set as the background.
                requireView().findViewById<CustomCommentAttachmentItem>(R.id.comment_attachment_item).mAttachmentImage.setImageDrawable(null)
                requireView().findViewById<CustomCommentAttachmentItem>(R.id.comment_attachment_item).mAttachmentImage.setBackgroundResource(
                    fileUtils.getFileTypeIcon(attachmentsItem.fileType)
                )
            }
        }
    }

    /**
     * Finds the first comment_input_progress_img from the root view; the editor's text listener
     * uses this to keep send icons hidden during a send.
     */
    fun isInputInProgress(): Boolean {
        return requireView().findViewById<ProgressBar>(R.id.comment_input_progress_img).visibility == View.VISIBLE
    }

    fun onSnackbarAction(
        message: String? = null,
        action: String = "",
        retryActionFlag: Boolean = false,
        // The names other screens pass the action by.
        tag: String? = null,
        functionTag: String? = null
    ) {
        // The action is chosen by precedence tag, then functionTag, then the action argument.
        // Example: tag null and functionTag "newComment" select the newComment branch.
        val action = tag ?: functionTag ?: action
        when (action) {
            "editComment" -> {
                // Forwards to the edit dialog, so it needs an edit dialog to have been opened.
                editCommentDialog.showSnackbar(
                    message, action, retryActionFlag
                )
            }
            "newComment" -> {
                // A failed post: the spinner on the group in use is swapped for its error icon.
                // Both groups' error icons then get a listener that reposts the current text,
                // attachment and anonymous flag.
                if (attachment != null) {
                    requireView().findViewById<View>(R.id.btn_send_commentAttachment).findViewById<ProgressBar>(
                        R.id.comment_input_progress_img
                    ).visibility = View.GONE
                    requireView().findViewById<View>(R.id.btn_send_commentAttachment).findViewById<ImageView>(
                        R.id.comment_input_send_error_img
                    ).visibility = View.VISIBLE

                } else {
                    requireView().findViewById<View>(R.id.btn_send_comment).findViewById<ProgressBar>(
                        R.id.comment_input_progress_img
                    ).visibility = View.GONE
                    requireView().findViewById<View>(R.id.btn_send_comment).findViewById<ImageView>(
                        R.id.comment_input_send_error_img
                    ).visibility = View.VISIBLE
                }
                requireView().findViewById<View>(R.id.btn_send_comment).findViewById<ImageView>(
                    R.id.comment_input_send_error_img
                ).setOnClickListener {
                    requireView().findViewById<View>(R.id.btn_send_comment).findViewById<ProgressBar>(
                        R.id.comment_input_progress_img
                    ).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.btn_send_comment).findViewById<ImageView>(
                        R.id.comment_input_send_error_img
                    ).visibility = View.GONE
                    postListener(
                        tagEditTextFragment.getTextTrimmed(),
                        attachment,
                        anonymousFlag
                    )
                    tagCommentPostListener?.invoke(
                        tagEditTextFragment.getTextTrimmed(),
                        tagEditTextFragment.getMentionModels()?.toMutableList() ?: mutableListOf(),
                        attachment,
                        anonymousFlag
                    )
                }

                requireView().findViewById<View>(R.id.btn_send_commentAttachment).findViewById<ImageView>(
                    R.id.comment_input_send_error_img
                ).setOnClickListener {
                    requireView().findViewById<View>(R.id.btn_send_commentAttachment).findViewById<ImageView>(
                        R.id.comment_input_send_error_img
                    ).visibility = View.GONE
                    requireView().findViewById<View>(R.id.btn_send_commentAttachment).findViewById<ProgressBar>(
                        R.id.comment_input_progress_img
                    ).visibility = View.VISIBLE
                    postListener(
                        tagEditTextFragment.getTextTrimmed(),
                        attachment,
                        anonymousFlag
                    )
                    tagCommentPostListener?.invoke(
                        tagEditTextFragment.getTextTrimmed(),
                        tagEditTextFragment.getMentionModels()?.toMutableList() ?: mutableListOf(),
                        attachment,
                        anonymousFlag
                    )
                }
            }
            else -> {
                // Any other action becomes a long snackbar tagged with the action, so a retry
                // reaches onSnackRetryWithName with that name.
                snackbar = createSnackbar(
                    requireView().findViewById(R.id.comment_root_view),
                    message,
                    duration = Snackbar.LENGTH_LONG,
                    isServerError = retryActionFlag,
                    tag = action
                )
            }
        }
    }

    /**
     * Only tells the adapter; this fragment's comments list is not changed here.
     */
    fun removeCommentItem(adapterPosition: Int) {
        commentListAdapter.removeComment(adapterPosition)
    }

    fun onCommentUpdated(
        status: Status?,
        updatedCommentContentItem: CommentContentItem
    ) {
        // Only status code 1000 writes the new comment at the position saved when editing began;
        // the dialog is told the outcome either way.
        if (status?.code == 1000) {
            comments?.set(selectedPosition, updatedCommentContentItem)
            commentListAdapter.notifyItemChanged(selectedPosition)
        }
        editCommentDialog.onSaveComplete(status?.code == 1000)
    }

    /**
     * Inserts the created comment at index 0, the bottom of the reversed list, then clears the
     * editor and returns both send groups to idle. A null response inserts a null entry, which the
     * list type allows.
     */
    fun onCommentCreated(commentCreateResponse: CommentCreateResponse?) {

        comments?.add(0, commentCreateResponse?.commentCreateResponseObject)
        commentListAdapter.notifyItemInserted(0)
        commentRecyclerView.smoothScrollToPosition(0)


        tagEditTextFragment.clearText()

        // The same four types that onViewCreated hides the attach icon for keep it hidden here.
        if (commentType != 1 &&
            commentType != 5 &&
            commentType != 7 &&
            commentType != 9
        ) {
            requireView().findViewById<ImageView>(R.id.comment_input_attachment_img).visibility = View.VISIBLE
        }

        requireView().findViewById<View>(R.id.btn_send_commentAttachment).findViewById<ProgressBar>(
            R.id.comment_input_progress_img
        ).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.ll_attachments_in_comment).visibility = View.GONE
        requireView().findViewById<View>(R.id.btn_send_comment).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.btn_send_comment).findViewById<ProgressBar>(
            R.id.comment_input_progress_img
        ).visibility = View.GONE
        requireView().findViewById<View>(R.id.btn_send_comment).findViewById<ImageView>(
            R.id.comment_input_send_error_img
        ).visibility = View.GONE
        requireView().findViewById<View>(R.id.btn_send_comment).findViewById<ImageView>(
            R.id.comment_input_send_img
        ).visibility = View.VISIBLE
        attachment = null
    }

    /**
     * Restores the active icon on whichever group attachment selects and hides that group's
     * spinner, leaving the text and attachment as they are.
     */
    fun resetSendButtons() {
        if (attachment != null) {
            requireView().findViewById<View>(R.id.btn_send_commentAttachment).findViewById<ProgressBar>(
                R.id.comment_input_progress_img
            ).visibility = View.GONE
            requireView().findViewById<View>(R.id.btn_send_commentAttachment).findViewById<ImageView>(
                R.id.comment_input_send_active_img
            ).visibility = View.VISIBLE

        } else {
            requireView().findViewById<View>(R.id.btn_send_comment).findViewById<ProgressBar>(
                R.id.comment_input_progress_img
            ).visibility = View.GONE
            requireView().findViewById<View>(R.id.btn_send_comment).findViewById<ImageView>(
                R.id.comment_input_send_active_img
            ).visibility = View.VISIBLE
        }
    }

    /**
     * lastPosition is the adapter's item count before the page is added. Example: with 10 items, a
     * page of 10 notifies 10..19 and keeps the footer, a page of 4 hides the footer, and an empty
     * or null page notifies one removal at 10.
     */
    fun appendComments(list: List<CommentContentItem>?) {
        val lastPosition = commentListAdapter.itemCount
        list?.let { comments?.addAll(it) }
        updateLoadMoreState(list)
        if (!list.isNullOrEmpty()) {
            commentListAdapter.notifyItemRangeInserted(lastPosition, list.size)
        } else
            commentListAdapter.notifyItemRemoved(lastPosition)
    }

    /**
     * Treats 10 as the page size: the footer stays only when the page has at least 10 items, and
     * null counts as 0. Example: 9 items hide it.
     */
    private fun updateLoadMoreState(list: List<CommentContentItem?>?) {
        commentListAdapter.setHideFooter(false)
        val listSize = list?.size ?: 0
        if (listSize < 10) {
            commentListAdapter.setHideFooter(true)
        }
    }

    /**
     * The empty view must contain empty_iv and empty_tv, including one passed through
     * setEmptyViews.
     */
    private fun setupEmptyView() {
        emptyCommentView.findViewById<ImageView>(R.id.empty_iv)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    context2, R.drawable.ic_comment_empty
                )
            )
        emptyCommentView.findViewById<TextView>(R.id.empty_tv).text =
            context2.resources?.getString(R.string.empty_comment)
    }

    /**
     * Hides the progress bar, then retries by tag: deletes reuse the stored position and id,
     * pagination calls noArgumentEventListener, and uploads resend uploadFileRequest. Unknown tags
     * do nothing.
     */
    override fun onSnackRetryWithName(action: String?) {
        hideProgressBar()
        when (action) {
            "deleteComment" -> {
                deleteListener(deleteCommentPosition, deleteCommentId)
            }
            "paginationComment" -> {
                noArgumentEventListener()
            }
            "uploadAttachmentComment" -> {
                uploadAttachment(
                    uploadFileRequest.attachmentsItem,
                    uploadFileRequest.file,
                    uploadFileRequest.byteArray,
                    uploadFileRequest.mimeType
                )
            }
        }
    }

    /**
     * Fills the lateinit callbacks; it must run before any send, edit save, delete or adapter
     * event reaches them.
     */
    fun setCommentListeners(
        commentPostListener: (message: String, data: AttachmentsItem?, anynomous: Boolean?) -> Unit,
        commentEditListener: (CommentContentItem?) -> Unit,
        commentDeleteListener: (position: Int, commentId: Long?) -> Unit,
        noArgumentEventListener: () -> Unit,
        onImageClicked: (CommentContentItem?) -> Unit
    ) {
        postListener = commentPostListener
        editListener = commentEditListener
        deleteListener = commentDeleteListener
        this.noArgumentEventListener = noArgumentEventListener
        imageClickListener = onImageClicked
    }

    /**
     * Takes effect only if called before the view is created, since only setupCommentList reads
     * it.
     */
    fun setCommentsEnabled(commentsEnabled: Boolean) {
        this.commentsEnabled = commentsEnabled
    }

    /**
     * Replaces the layout's own list and empty view; setupCommentList then uses these instead of
     * looking them up.
     */
    fun setEmptyViews(recyclerView: EmptyRecyclerView, emptyView: View) {
        listViewsFromLayout = false
        commentRecyclerView = recyclerView
        emptyCommentView = emptyView
    }

    /**
     * A new dialog is created for each edit and replaces the field; its save callback stores the
     * comment and passes it to editListener.
     */
    private fun showEditCommentDialog(comment: CommentContentItem) {
        editCommentDialog = EditCommentDialogFragment.newInstance(
            comment,commentType,
            workflowName,
            moduleName,
            editableFlag?: false,
            sendableFlag ?: true
        )
        editCommentDialog.setOnContentSaved { comment ->
            editedComment = comment
            editListener(editedComment)
        }
        editCommentDialog.show(activity2.supportFragmentManager, "EditTaskDialogFragment")
    }

    /**
     * The position and id are stored only on confirm, so a later "deleteComment" retry resends
     * that delete; cancel leaves everything unchanged.
     */
    private fun showDeleteConfirmation(position: Int, id: Long?) {
        val materialDialog = MaterialDialog(activity2)
        materialDialog.message(R.string.comment_delete_confirmation)
        materialDialog.cancelable(false)
        materialDialog.positiveButton(R.string.delete) {
            deleteCommentPosition = position
            deleteCommentId = id
            deleteListener(deleteCommentPosition, deleteCommentId)
            materialDialog.dismiss()
        }
        materialDialog.negativeButton(R.string.cancel) {
            materialDialog.dismiss()
        }
        materialDialog.show()
    }

    private fun onDeleteComment(position: Int, id: Long?) {
        showDeleteConfirmation(position, id)
    }

    /**
     * Stops any running thumbnail decode so its callback no longer runs after the view is gone.
     */
    override fun onDestroyView() {
        thumbnailDisposable?.dispose()
        thumbnailDisposable = null
        super.onDestroyView()

    }

    /**
     * Optional; without it, only postListener receives sends.
     */
    fun setTagCommentPostListener(tagCommentPostListener: (String,MutableList<MentionModel>, AttachmentsItem?, Boolean?) -> Unit) {
       this.tagCommentPostListener=tagCommentPostListener
    }

    /**
     * FACTORY returns the companion itself, and newInstance forwards its arguments unchanged to
     * create.
     */
    companion object {
        val FACTORY: Companion get() = this
        fun newInstance(comments: List<CommentContentItem?>?, commentType: Int, workFlowName: String? = null, moduleName: String? = null, editableFlag: Boolean = false, sendableFlag: Boolean = true) =
            create(comments, commentType, workFlowName, moduleName, editableFlag, sendableFlag)

        fun create(
            comments: List<CommentContentItem?>?,
            commentType: Int,
            workFlowName: String? = null,
            moduleName: String? = null,
            editableFlag : Boolean = false,
            sendableFlag : Boolean = true
        ): CommentFragment {
            val fragment = CommentFragment()
            val args = Bundle()
            // Callers must pass a non-null ArrayList, since the cast fails for null or for another
            // List type.
            args.putParcelableArrayList("CommentFragment", comments as ArrayList<CommentContentItem?>)
            args.putInt("commentType", commentType)
            args.putString("workflowName", workFlowName)
            args.putString("moduleName", moduleName)
            // onCreate reads the two flags back under these same keys.
            args.putBoolean("YES_NO_BOOLEAN", editableFlag)
            args.putBoolean("YES_NO_BOOLEAN_1", sendableFlag)
            fragment.arguments = args
            return fragment
        }
    }
}
