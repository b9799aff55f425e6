/*
 * Shows a dialog screen for writing a new sticky note, or for editing, pinning and deleting an
 * existing one. A note's body is either free text with one image attachment slot or a checklist of
 * rows. onCreate gets the view models and then reads the mode, the note and a tagged entity from
 * the arguments, and onViewCreated fills the views from the note before wiring the click
 * listeners. A picked or captured file arrives through onActivityResult and is compressed and
 * uploaded; an image upload that succeeds is kept in the uploadedFiles slot 0L. createNote and
 * saveNote read that slot, the text fields and checklistItems to build the request, and each
 * network result treats status code 1000 as success and otherwise shows a snackbar whose tag
 * onSnackRetryWith maps back to the same action.
 */
package com.elvavel.app.features.stickynotes.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.base.viewmodel.ImageCompressionViewModel
import com.elvavel.app.customview.CompoundIconTextView
import com.elvavel.app.features.chathum.emoji.EmojiInputFilter
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.stickynotes.adapter.ChecklistAdapter
import com.elvavel.app.stickynotes.viewmodel.StickyNoteActionViewModel as CreateStickyNotesFragmentViewModel
import com.elvavel.app.task.viewmodel.FileUploadViewModel as AttachmentListViewModel
import com.elvavel.app.features.stickynotes.model.CheckListItem
import com.elvavel.app.features.stickynotes.model.NoteContent
import com.elvavel.app.features.stickynotes.model.StickyNoteChecklistEditItem
import com.elvavel.app.features.stickynotes.model.StickyNoteItem
import com.elvavel.app.features.stickynotes.model.StickyNoteTagModel
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponse
import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment
import com.elvavel.app.utils.FileUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import javax.inject.Inject

/**
 * Implements ValueCommunicator so the attachment bottom sheet can hand back the path of a photo it
 * is about to capture, which onActivityResult reads later.
 */
class CreateStickyNotesFragment
    : BaseDialogFragment(TAG), NewProfileImageBottomSheetFragment.ValueCommunicator {

    // Either "CREATE" or "EDIT", taken from the arguments. handleSave acts only on these two
    // values, and only "EDIT" reveals the delete and pin controls in populateFields.
    private var mode = "CREATE"
    // The note being edited, read from the arguments and null when creating. Its id is required by
    // both deleteNote and saveNote, and either one sends nothing when the id is null.
    private var note: StickyNoteItem? = null
    // Kept so that onActivityResult can dismiss the sheet once a file has been chosen or captured.
    private var attachmentSheet: NewProfileImageBottomSheetFragment? = null

    // Set by onImagePathReady and read only when a result arrives for request code 1021; if it is
    // still null at that point, the user gets an error toast.
    private var imagePath: String? = null

    // Assigned in onActivityResult right after the selection is passed on, and drawn by
    // showAttachmentPreview once an image upload succeeds.
    private var previewDrawable: Drawable? = null
    // The last upload that was prepared. uploadAttachments assigns it just before each call to
    // uploadFile, so an upload retry from the snackbar always has a request to replay.
    private lateinit var mUploadFileRequest: UploadFileRequest
    // Together with entityId, this is sent as the note's StickyNoteTagModel on both create and
    // update, even when both values are null after the tag close icon clears them.
    private var entityType: String? = null
    private var entityId: String? = null
    // Invoked after a successful create, update or delete and just before the dialog is dismissed;
    // if it is unset, nothing is called.
    private var doneCallback: (() -> Unit)? = null
    // Holds the most recent error snackbar that was shown.
    private var snackbar: Snackbar? = null
    // The pin state used only for new notes. In edit mode the pin button saves at once, deriving
    // the state from note.isPinned.
    private var pinned = false
    // Holds the last full-image child that was created; the child itself is tracked through the
    // child fragment back stack.
    private var fullImageFragment: FullImageViewFragment? = null
    // Holds at most one attachment, because the code only ever writes, reads and removes key 0L.
    // Both save paths turn this slot into a list of zero or one attachments.
    private val uploadedFiles = mutableMapOf<Long, UploadFileResponse>()
    // Holds "NOTES" or "CHECK_LIST". switchContentMode toggles it, populateFields sets it to the
    // checklist value, and createNote sends it as the note type.
    private var contentType = "NOTES"
    // Handed to the checklist adapter through setItems, so every add or clear here is followed by
    // a notify call to keep the rows in step. It also supplies each row's fallback values when the
    // row's view is not available at save time.
    private val checklistItems = ArrayList<StickyNoteChecklistEditItem>()

    // Compresses the picked image; handleAttachmentSelection observes its compressedUriLive to
    // start the upload.
    private lateinit var imageCompressionViewModel: ImageCompressionViewModel

    // Supplies the base URL used to resolve a saved attachment's URL before Glide loads it.
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    /* ---------------- ViewModels ---------------- */

    lateinit var mCreateStickyNotesFragmentViewModel: CreateStickyNotesFragmentViewModel

    // Performs the attachment upload; uploadFile observes the LiveData it returns.
    private lateinit var mAttachmentListViewModel: AttachmentListViewModel

    /* ---------------- Helpers ---------------- */

    @Inject
    lateinit var mFileUtils: FileUtils

    // The same adapter instance is reattached each time checklist mode is shown, with
    // checklistItems as its data.
    @Inject
    lateinit var mStickyNotesChecklistAdapter: ChecklistAdapter

    /* ---------------- Factory ---------------- */

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /* ---------------- Lifecycle ---------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view models are built from the injected viewModelFactory, so injection must already
        // have happened by the time this line runs.
        super.onCreate(savedInstanceState)
        initViewModel()
        // Runs before any view exists, so mode, note and entity are already set when onViewCreated
        // calls populateFields.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The base class result is ignored; the returned view is always this fragment's own
        // layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_sticky_notes_create, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        logEvent("opened_add_notes", null)
        setupCloseListener()
        // Runs before the click listeners are set, and may already switch the screen to checklist
        // mode and set up the recycler for an edited checklist note.
        populateFields()

        // Only this button opens the attachment sheet, and it is hidden while an attachment is
        // shown or while checklist mode is active.
        requireView().findViewById<ImageView>(R.id.img_sticky_add_more).setOnClickListener {
            logCategoryEvent("sticky_notes_action", "add_attachment", "Sticky Notes")
            showAttachmentSheet()
        }

        setupClickListeners()
    }

    private fun setupClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_sticky_notes_checklist_item).setOnClickListener {
            logCategoryEvent("sticky_notes_action", "toggle_checklist", "Sticky Notes")
            // Toggling the mode discards the content of the mode being left; see
            // switchContentMode.
            switchContentMode()
        }

        requireView().findViewById<ImageView>(R.id.iv_sticky_notes_uploaded_attachment_close).setOnClickListener {
            // Clears the attachment slot locally only; the change reaches the server when the note
            // is next saved.
            removeAttachment()
        }

        setupDoneListener()

        requireView().findViewById<CompoundIconTextView>(R.id.tv_add_checklist_item).setOnClickListener {
            // Appends an empty unchecked row and notifies at the new last index; for example, with
            // two rows the new one is inserted at index 2.
            checklistItems.add(StickyNoteChecklistEditItem(false, ""))
            mStickyNotesChecklistAdapter.notifyItemInserted(checklistItems.size - 1)
        }

        requireView().findViewById<ImageView>(R.id.img_sticky_pin).setOnClickListener {
            logCategoryEvent("sticky_notes_action", "pin_unpin", "Sticky Notes")
            // In edit mode a pin tap saves the whole note at once with the inverted stored state,
            // tagged ACTION_PIN_ITEM so that a retry inverts the same stored value again. In
            // create mode the tap only flips the local flag and swaps the icon.
            if (mode == "EDIT") {
                saveNote(!(note?.isPinned ?: false), ACTION_PIN_ITEM)
            } else {
                pinned = !pinned
                if (pinned) {
                    requireView().findViewById<ImageView>(R.id.img_sticky_pin).setImageDrawable(
                        ContextCompat.getDrawable(
                            storedContext, R.drawable.ic_pin_blue,
                        ),
                    )
                } else {
                    requireView().findViewById<ImageView>(R.id.img_sticky_pin).setImageDrawable(
                        ContextCompat.getDrawable(
                            storedContext, R.drawable.ic_pin_grey,
                        ),
                    )
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_tagged_entity_close).setOnClickListener {
            // Clearing both values makes the next save send a tag model with null id and type,
            // which untags the note.
            entityId = null
            entityType = null
            requireView().findViewById<Group>(R.id.group_entity_tag).visibility =
                View.GONE
        }
    }

    private fun setupDoneListener() {
        requireView().findViewById<TextView>(R.id.tv_toolbar_done).setOnClickListener {
            logCategoryEvent("sticky_notes_action", "done_action", "Sticky Notes")
            handleSave()
        }
    }

    // Accepts exactly one URI with an allowed MIME type and shows a toast for anything else; an
    // accepted file is compressed first and uploaded from the observer once a new compressed URI
    // is published.
    private fun handleAttachmentSelection(
        list: List<Uri>,
        mimeType: String?,
    ) {
        if (list.size != 1) {
            Toast
                .makeText(
                    hostContext,
                    getString(R.string.single_attachment_allowed),
                    Toast.LENGTH_SHORT,
                ).show()
            return
        }

        if (!mFileUtils.isAllowedType(mimeType)) {
            Toast
                .makeText(
                    hostContext,
                    getString(R.string.file_type_unsupported),
                    Toast.LENGTH_SHORT,
                ).show()
            return
        }

        // LiveData replays its current value to a newly added observer. Capturing the previous
        // value lets the observer skip that replay, and removing the old observers keeps an
        // earlier selection from being uploaded a second time.
        val previousUri = imageCompressionViewModel.compressedUriLive.value
        imageCompressionViewModel.compressedUriLive.removeObservers(this)
        imageCompressionViewModel.compressImage(list[0])

        imageCompressionViewModel.compressedUriLive.observe(this) { uri ->
            if (uri == null || uri === previousUri) return@observe

            val attachmentsItem = mFileUtils.getAttachmentItem(uri, hostContext)
            val attachmentsItemThumbnail = mFileUtils.getAttachmentItem(uri, hostContext)

            // A file that fails the size check gets only a toast and is not uploaded; a null item
            // passes on to uploadAttachments, which returns early.
            if (attachmentsItemThumbnail?.isFileSizeValid() == false) {
                Toast
                    .makeText(
                        hostContext,
                        getString(R.string.file_size_limit_error),
                        Toast.LENGTH_SHORT,
                    ).show()
            } else {
                uploadAttachments(attachmentsItem, mimeType, listOf(uri))
            }
        }
    }

    // Empties the preview and the 0L slot and brings back the add button, so the next save sends
    // no attachment and hasUnsavedChanges no longer counts one.
    private fun removeAttachment() {
        requireView().findViewById<ImageView>(R.id.fb_img_container).setImageDrawable(null)
        requireView().findViewById<ImageView>(R.id.img_sticky_add_more).visibility = View.VISIBLE

        requireView().findViewById<FrameLayout>(R.id.fl_attachment_container).visibility = View.GONE
        uploadedFiles.remove(0L)
    }

    // Switching in either direction wipes what the user entered. Going to checklist mode drops the
    // attachment slot and the description; going back to notes mode clears all checklist rows. A
    // contentType holding any other value changes nothing.
    private fun switchContentMode() {
        if (contentType == "NOTES") {
            contentType = "CHECK_LIST"
            requireView().findViewById<ImageView>(R.id.fb_img_container).setImageDrawable(null)
            uploadedFiles.remove(0L)
            requireView().findViewById<EditText>(R.id.et_sticky_description).setText("")
            showChecklistMode()
        } else if (contentType == "CHECK_LIST") {
            contentType = "NOTES"
            checklistItems.clear()
            // The whole list was cleared, so only a full data-set notification keeps the adapter
            // consistent with the now-empty list.
            mStickyNotesChecklistAdapter.notifyDataSetChanged()
            requireView().findViewById<RecyclerView>(R.id.rv_sticky_checklist).removeAllViews()

            requireView().findViewById<EditText>(R.id.et_sticky_description).setText("")
            showNotesMode()
        }
    }

    private fun setupCloseListener() {
        requireView().findViewById<ImageView>(R.id.IV_FRAGMENT_ITEM_CLOSE).setOnClickListener {
            // handleBack first closes an open full-image view, then asks about unsaved content,
            // and otherwise dismisses.
            handleBack()
        }
    }

    // Called every time checklist mode is shown, so the layout manager and adapter are assigned
    // again each time; rebinding the same checklistItems list keeps the existing rows.
    private fun setupChecklistRecycler() {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_sticky_checklist)
        rv.layoutManager = LinearLayoutManager(hostContext)
        mStickyNotesChecklistAdapter.setItems(checklistItems)
        rv.adapter = mStickyNotesChecklistAdapter

        // Enter on a row inserts an empty row directly below it; for example, Enter on row 0
        // inserts at index 1, and the rows after it move down by one.
        mStickyNotesChecklistAdapter.setEnterListener { position ->
            checklistItems.add(position + 1, StickyNoteChecklistEditItem(false, ""))
            mStickyNotesChecklistAdapter.notifyItemInserted(position + 1)
        }
    }

    // The sheet reports a camera file path through onImagePathReady, and the picked or captured
    // result itself arrives in this fragment's onActivityResult.
    private fun showAttachmentSheet() {
        attachmentSheet = NewProfileImageBottomSheetFragment().apply {
            setValueCommunicator(this@CreateStickyNotesFragment)
        }

        attachmentSheet?.show(childFragmentManager, "attachmentBottomSheetFragment")
    }

    // When there is no content to save, the dialog simply closes. Otherwise CREATE posts a new
    // note and EDIT updates the stored note, keeping its current pin state and using ACTION_EDIT
    // as the retry tag.
    private fun handleSave() {
        if (hasUnsavedChanges()) {
            if (mode == "CREATE") {
                createNote()
            } else if (mode == "EDIT") {
                saveNote(note?.isPinned ?: false, ACTION_EDIT)
            }
        } else {
            dismiss()
        }
    }

    // The order of the blocks matters: the checklist block runs last, so a note that carries a
    // checklist list ends up in checklist mode with its description and attachment slot cleared,
    // even if earlier blocks loaded them.
    private fun populateFields() {
        requireView().findViewById<EditText>(R.id.et_sticky_title).setFilters(arrayOf(EmojiInputFilter()))
        note?.noteContent?.title?.let {
            requireView().findViewById<EditText>(R.id.et_sticky_title).setText(it)
        }
        note?.noteContent?.description?.let {
            checklistItems.clear()
            requireView().findViewById<EditText>(R.id.et_sticky_description).setText(it)
            showNotesMode()
        }
        // Only the first saved attachment is shown, and it is put back into slot 0L so that a
        // later save sends it again unchanged.
        note?.noteContent?.attachments?.getOrNull(0)?.let { attachments ->
            requireView().findViewById<FrameLayout>(R.id.fl_attachment_container).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_sticky_add_more).visibility =
                View.GONE

            GlideRequestManagers
                .with(hostContext)
                .load(attachments.url.resolveApiUrl(mBaseUrlProvider.getBaseUrl()))
                .transform(RoundedCorners(DimensionUtils.dpToPx(hostContext, 4f)))
                .into(requireView().findViewById<ImageView>(R.id.fb_img_container))
            uploadedFiles[0L] = attachments
            showFullImage(attachments.url)
        }

        // Any non-null list switches to checklist mode, including an empty one. Null row fields
        // pass straight into the edit items.
        note?.noteContent?.checkListItems?.let {
            contentType = "CHECK_LIST"
            checklistItems.clear()
            note?.noteContent?.checkListItems?.forEach {
                checklistItems.add(StickyNoteChecklistEditItem(it?.done, it?.desc))
            }

            requireView().findViewById<ImageView>(R.id.fb_img_container).setImageDrawable(null)
            uploadedFiles.remove(0L)
            requireView().findViewById<EditText>(R.id.et_sticky_description).setText("")

            showChecklistMode()
        }

        // Delete and pin are offered only for an existing note; in create mode the pin icon is
        // managed by the click handler.
        if (mode == "EDIT") {
            requireView().findViewById<ImageView>(R.id.img_sticky_delete).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_sticky_pin).visibility =
                View.VISIBLE
            if (note?.isPinned == true) {
                requireView().findViewById<ImageView>(R.id.img_sticky_pin).setImageDrawable(
                    ContextCompat.getDrawable(
                        storedContext, R.drawable.ic_pin_blue,
                    ),
                )
            } else {
                requireView().findViewById<ImageView>(R.id.img_sticky_pin).setImageDrawable(
                    ContextCompat.getDrawable(
                        storedContext, R.drawable.ic_pin_grey,
                    ),
                )
            }
            requireView().findViewById<ImageView>(R.id.img_sticky_delete).setOnClickListener {
                logCategoryEvent("sticky_notes_action", "delete_click", "Sticky Notes")
                deleteNote()
            }
        }
    }

    // Reveals the attachment frame in place of the add button and draws the drawable loaded from
    // the selected URI.
    private fun showAttachmentPreview() {
        requireView().findViewById<FrameLayout>(R.id.fl_attachment_container).visibility =
            View.VISIBLE
        requireView().findViewById<ImageView>(R.id.img_sticky_add_more).visibility =
            View.GONE
        requireView().findViewById<ImageView>(R.id.fb_img_container).setImageDrawable(previewDrawable)
    }

    // The dialog cannot be cancelled, so the user must choose. Save goes through handleSave, which
    // dismisses this screen only after the request succeeds, while No closes the screen without
    // saving.
    private fun showDiscardDialog() {
        MaterialDialog(hostActivity).show {
            title(res = R.string.sticky_notes_confirmation_save)
            cancelable(false)
            positiveButton(R.string.save) {
                handleSave()
                it.dismiss()
            }
            negativeButton(R.string.no) {
                it.dismiss()
                finishFragment()
            }
        }
    }

    // A null URL installs no listener. Each tap adds a new full-image child to the back stack, and
    // handleBack pops it before anything else.
    private fun showFullImage(url: String?) {
        url?.let {
            requireView().findViewById<FrameLayout>(R.id.fl_attachment_container).setOnClickListener {
                fullImageFragment =
                    FullImageViewFragment.newInstance(
                        AttachmentsItem("", null, url),
                        null,
                        false,
                        false,
                    )
                addChildFragment(
                    fullImageFragment,
                    R.id.container_image_fragment,
                    "FullImageViewFragment",
                )
            }
        }
    }

    // A Google Drive URI is read fully into memory and uploaded as bytes. Any other URI is
    // uploaded as a file: the one resolved from the URI, or else a temporary copy of its stream. A
    // null attachment item or a null MIME type uploads nothing.
    private fun uploadAttachments(
        attachmentsItem: AttachmentsItem?,
        fileType: String?,
        uris: List<Uri>,
    ) {
        var inputStream: InputStream? = null

        try {
            // Returning here still runs the finally block, which closes any stream that was
            // opened.
            if (attachmentsItem == null) return
            // Drive files are uploaded as bytes; others as a local file, copied to a temp file if needed
            if (mFileUtils.isGoogleDriveUri(uris[0])) {
                inputStream = hostContext.contentResolver.openInputStream(uris[0])
                letIfBothNotNull(inputStream?.readBytes(), fileType) { byteArray, mimeType ->
                    mUploadFileRequest = UploadFileRequest(attachmentsItem, byteArray = byteArray, mimeType = mimeType)
                    if (mimeType.startsWith("video/")) {
                        uploadFile(attachmentsItem, null, byteArray, mimeType, "NOTE_SERVICE_NOTES_ATTACHMENT")
                    } else {
                        uploadFile(attachmentsItem, null, byteArray, mimeType, "NOTE_SERVICE_NOTES_ATTACHMENT")
                    }
                }
            } else {
                // The stream is opened before the file lookup so that copyStreamToTempFile can
                // read from it when no local file can be resolved.
                inputStream = hostContext.contentResolver.openInputStream(uris[0])
                val localFile = mFileUtils.getFileFromUri(hostContext, uris[0])
                if (localFile != null) {
                    letIfBothNotNull(localFile, fileType) { file, mimeType ->
                        mUploadFileRequest = UploadFileRequest(attachmentsItem, file, mimeType = mimeType)
                        uploadFile(attachmentsItem, file, null, mimeType, "NOTE_SERVICE_NOTES_ATTACHMENT")
                    }
                } else {
                    letIfBothNotNull(copyStreamToTempFile(attachmentsItem, inputStream), fileType) { createdFile, mimeType ->
                        mUploadFileRequest = UploadFileRequest(attachmentsItem, createdFile, mimeType = mimeType)
                        uploadFile(attachmentsItem, createdFile, null, mimeType, "NOTE_SERVICE_NOTES_ATTACHMENT")
                    }
                }
            }
        } catch (e: Exception) {
            // Errors from opening, reading or copying the stream all land here.
            timber.log.Timber.e("Exception: %s", e.message)
            // Any failure while preparing the upload hides the loader and tells the user.
            dismissLoader()
            Toast.makeText(hostContext, getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
        } finally {
            inputStream?.close()
        }
    }

    private fun finishFragment() {
        dismiss()
    }

    // Sends one file or one byte array to "note-service" under the given key. A null or failed
    // result offers a retry tagged ACTION_UPLOAD_FILE, which replays mUploadFileRequest, while a
    // server status other than 1000 shows the server's own description.
    private fun uploadFile(
        attachmentsItem: com.elvavel.app.features.task.model.common.AttachmentsItem,
        file: File?,
        byteArray: ByteArray?,
        mimeType: String,
        keys: String,
    ) {
        clearLoader()
        mAttachmentListViewModel
            .uploadFile(
                "note-service",
                keys,
                attachmentsItem.fileName,
                byteArray,
                file,
                mimeType,
            ).observe(
                this,
            ) { result ->
                dismissLoader()
                if (result == null || result.isError()) {
                    snackbar =
                        showSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.sticky_note_create_root),
                            tag = ACTION_UPLOAD_FILE,
                        )
                    return@observe
                }

                if (result.data?.status?.code == 1000) {
                    // Only image uploads change the screen or the attachment slot; see
                    // applyUploadResponse.
                    applyUploadResponse(result.data?.responseObject, mimeType)
                } else {
                    snackbar =
                        showSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.sticky_note_create_root),
                            result.data?.status?.desc,
                            isServerError = true,
                            tag = ACTION_UPLOAD_FILE,)
                }
            }
    }

    // A null fragment is ignored. Adding to the back stack lets handleBack close the child with
    // popBackStack instead of closing the whole dialog.
    private fun addChildFragment(
        fragment: Fragment?,
        frameId: Int,
        tag: String?,
    ) {
        fragment?.let { it ->
            childFragmentManager.beginTransaction().apply {
                add(frameId, it, tag)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                addToBackStack(null)
                commit()
            }
        }
    }

    // All three view models are scoped to this fragment and built by the injected factory.
    private fun initViewModel() {
        mCreateStickyNotesFragmentViewModel =
            ViewModelProvider(this, viewModelFactory).get(CreateStickyNotesFragmentViewModel::class.java)
        mAttachmentListViewModel = ViewModelProvider(this, viewModelFactory).get(AttachmentListViewModel::class.java)
        imageCompressionViewModel =
            ViewModelProvider(this, viewModelFactory).get(ImageCompressionViewModel::class.java)
    }

    // Returns true only while the dialog is showing and the fragment is not being removed. It then
    // checks whether any content is present (a title, a description, an attachment in slot 0L or
    // any checklist row), not whether anything differs from the loaded note. A null dialog gives
    // false.
    private fun hasUnsavedChanges(): Boolean =
        dialog?.let { dialog ->
            if (dialog.isShowing && !isRemoving) {
                !requireView().findViewById<EditText>(
                    R.id.et_sticky_title,
                ).text
                    .isNullOrBlank() ||
                    !requireView().findViewById<EditText>(R.id.et_sticky_description).text.isNullOrBlank() ||
                    uploadedFiles[0L] != null ||
                    checklistItems.isNullOrEmpty() == false
            } else {
                false
            }
        } ?: false

    // A missing file falls back to a bundled drawable, and a null stream from the resolver gives
    // null.
    private fun loadDrawable(uri: Uri): Drawable? =
        try {
            hostContext.contentResolver.openInputStream(uri)?.use { Drawable.createFromStream(it, uri.toString()) }
        } catch (e: FileNotFoundException) {
            ContextCompat.getDrawable(hostContext, R.drawable.drawable_left_mobile)
        }

    // The suffix is whatever follows the last dot of the file name: "clip.mov" gives ".mov", a
    // name with no dot such as "clip" gives ".clip", and a null name gives ".mp4". A null stream
    // produces an empty file.
    private fun copyStreamToTempFile(item: AttachmentsItem, stream: InputStream?): File {
        val format = item.fileName?.split(".")?.last()?.let { ".$it" } ?: ".mp4"
        // If the external documents directory is unavailable, the null directory makes
        // createTempFile use the default temporary directory.
        val tempFile = File.createTempFile("tempFile", format, hostActivity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS))
        val buffer = ByteArray(8192)
        val outputStream = FileOutputStream(tempFile)
        // Copies in 8192-byte chunks until read returns -1 or there is no stream at all.
        while (true) {
            val bytesRead = stream?.read(buffer)
            if (bytesRead == null || bytesRead == -1) {
                return tempFile
            }
            outputStream.write(buffer, 0, bytesRead)
        }
    }

    // Builds a new note from the title, the description, the zero-or-one attachment, the checklist
    // rows, the tagged entity, contentType and the local pinned flag. A progress bar stays visible
    // until the result arrives.
    private fun createNote() {
        val list: MutableList<UploadFileResponse> = mutableListOf()
        uploadedFiles[0L]?.let { list.add(it) }
        val checkListItems = mutableListOf<CheckListItem>()
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_sticky_checklist)
        // One entry per row of checklistItems: checked state and text come from the row's view
        // while it is attached, and from the row's item when it is scrolled off.
        for (i in 0 until checklistItems.size) {
            // For a row with no laid-out holder, findViewHolderForAdapterPosition returns null.
            // For example, if row 3 is scrolled out of view, its state comes from
            // checklistItems[3].
            val holder = rv.findViewHolderForAdapterPosition(i) as? ChecklistAdapter.ChecklistItemViewHolder
            val checkbox =
                holder?.itemView?.findViewById<CheckBox>(
                    R.id.cb_notes_checklist,
                )
            // When a holder exists, its on-screen checkbox and text win over the values stored in
            // checklistItems.
            val isChecked = checkbox?.isChecked ?: checklistItems[i].done
            val text =
                holder
                    ?.itemView
                    ?.findViewById<EditText>(R.id.et_notes_checklist)
                    ?.text
            checkListItems.add(CheckListItem(isChecked, text?.toString() ?: checklistItems[i].desc))
        }
        val noteContentRequest = NoteContent(
            attachments = list,
            title = requireView().findViewById<EditText>(R.id.et_sticky_title).text.trim().toString(),
            description = requireView().findViewById<EditText>(R.id.et_sticky_description).text.trim().toString(),
            checkListItems = checkListItems,
            taggedEntity = StickyNoteTagModel(
                taggedEntityExtId = entityId,
                taggedEntityType = entityType,
            ),
        )

        val requestPayload = StickyNoteItem(
            type = contentType,
            isPinned = pinned,
            noteContent = noteContentRequest,
        )
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        mCreateStickyNotesFragmentViewModel.createStickyNote(requestPayload).observe(this) { result ->
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            if (result == null || result.isError()) {
                snackbar =
                    showSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.sticky_note_create_root),
                        tag = ACTION_CREATE,
                    )
                return@observe
            }

            // On success the caller is notified before the dialog closes, so the callback runs
            // while this fragment is still attached.
            if (result.data?.status?.code == 1000) {
                Toast
                    .makeText(
                        hostActivity,
                        "Create Success",
                        Toast.LENGTH_SHORT,
                    ).show()
                doneCallback?.invoke()
                finishFragment()
            } else {
                snackbar =
                    showSnackBar(
                        requireView().findViewById<RelativeLayout>(R.id.sticky_note_create_root),
                        result.data?.status?.desc,
                        isServerError = true,
                        tag = ACTION_CREATE,)
            }
        }
    }

    // Sends nothing when there is no note id, and shows no progress bar. A failure offers a
    // snackbar tagged ACTION_DELETE.
    private fun deleteNote() {
        note?.id?.let { id ->
            mCreateStickyNotesFragmentViewModel.deleteStickyNote(id).observe(this) { result ->
                if (result == null || result.isError()) {
                    snackbar =
                        showSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.sticky_note_create_root),
                            tag = ACTION_DELETE,
                        )
                    return@observe
                }

                if (result.data?.status?.code == 1000) {
                    Toast
                        .makeText(
                            hostActivity,
                            "Delete Success",
                            Toast.LENGTH_SHORT,
                        ).show()
                    doneCallback?.invoke()
                    finishFragment()
                } else {
                    snackbar =
                        showSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.sticky_note_create_root),
                            result.data?.status?.desc,
                            isServerError = true,
                            tag = ACTION_DELETE,)
                }
            }
        }
    }

    // Hides the description, the attachment frame and the add button, shows the recycler and the
    // add-row control, and then rebinds the adapter.
    private fun showChecklistMode() {
        requireView().findViewById<EditText>(R.id.et_sticky_description).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_sticky_checklist).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.img_sticky_add_more).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.fb_img_container).visibility = View.GONE
        // Repeats the earlier hide of the add button; the result is the same either way.
        requireView().findViewById<ImageView>(R.id.img_sticky_add_more).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.fl_attachment_container).visibility = View.GONE
        requireView().findViewById<CompoundIconTextView>(R.id.tv_add_checklist_item).visibility =
            View.VISIBLE
        setupChecklistRecycler()
    }

    // Leaves fl_attachment_container as it is, so a preview frame hidden by checklist mode stays
    // hidden until an attachment is loaded or uploaded again.
    private fun showNotesMode() {
        requireView().findViewById<EditText>(R.id.et_sticky_description).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_sticky_checklist).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.fb_img_container).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.img_sticky_add_more).visibility = View.VISIBLE
        requireView().findViewById<CompoundIconTextView>(R.id.tv_add_checklist_item).visibility =
            View.GONE
    }

    private fun handleBack() {
        // An open full-image child is closed first, so a back press never reaches the save prompt
        // while an image is being shown.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else if (hasUnsavedChanges()) {
            showDiscardDialog()
        } else {
            dismiss()
        }
    }

    // The edited fields are written onto note?.copy() and sent with the note's id. pinState is
    // passed in rather than read from the copy, because the pin button, its retry and the plain
    // save each decide it from note.isPinned.
    private fun saveNote(
        pinState: Boolean,
        tag: String,
    ) {
        val list: MutableList<UploadFileResponse> = mutableListOf()
        uploadedFiles[0L]?.let { list.add(it) }

        val updatedItem =
            note?.copy()?.apply {
                noteContent?.title = requireView().findViewById<EditText>(R.id.et_sticky_title).text.trim().toString()
                noteContent?.description = requireView().findViewById<EditText>(R.id.et_sticky_description).text.trim().toString()
                noteContent?.attachments = list
                isPinned = pinState
                noteContent?.taggedEntity =
                    StickyNoteTagModel(
                        taggedEntityExtId = entityId,
                        taggedEntityType = entityType,
                    )
            }
        // Same row read as in createNote; the result replaces the note's checklist even in
        // notes mode, where the list is empty.
        val checkListItems = mutableListOf<CheckListItem>()
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_sticky_checklist)
        for (i in 0 until checklistItems.size) {
            val holder = rv.findViewHolderForAdapterPosition(i) as? ChecklistAdapter.ChecklistItemViewHolder
            val isChecked =
                holder?.itemView?.findViewById<CheckBox>(R.id.cb_notes_checklist)?.isChecked ?: checklistItems[i].done
            val text =
                holder
                    ?.itemView
                    ?.findViewById<EditText>(R.id.et_notes_checklist)
                    ?.text
            checkListItems.add(CheckListItem(isChecked, text?.toString() ?: checklistItems[i].desc))
        }

        // The collected rows always replace the note's checklist; in notes mode that is an empty
        // list.
        updatedItem?.noteContent?.checkListItems = checkListItems

        // Nothing is sent unless both the note id and the copied note exist. The tag given by the
        // caller becomes the retry tag, so a failed pin is retried as a pin and a failed edit as
        // an edit.
        letIfBothNotNull(note?.id, updatedItem) { id, body ->
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            mCreateStickyNotesFragmentViewModel.updateStickyNote(body, id).observe(this) { result ->
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                if (result == null || result.isError()) {
                    snackbar =
                        showSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.sticky_note_create_root),
                            tag = tag,
                        )
                    return@observe
                }

                if (result.data?.status?.code == 1000) {
                    Toast
                        .makeText(
                            hostActivity,
                            "Update Success",
                            Toast.LENGTH_SHORT,
                        ).show()
                    doneCallback?.invoke()
                    finishFragment()
                } else {
                    snackbar =
                        showSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.sticky_note_create_root),
                            result.data?.status?.desc,
                            isServerError = true,
                            tag = tag,)
                }
            }
        }
    }

    // A missing mode keeps the "CREATE" default, while the note and the entity fields become null
    // when they are absent.
    private fun readArguments() {
        arguments?.let { args ->
            args.getString(EXTRA_MODE)?.let { mode = it }
            note = args.getParcelable(EXTRA_ITEM_CONTENT)
            entityType = args.getString(ACTION_ENTITY_TYPE)
            entityId = args.getString(ACTION_ENTITY_ID)
        }
    }

    // An image upload shows the preview and, when a response exists, fills slot 0L and wires the
    // tap to full view. Any other MIME type leaves both the screen and the slot as they were, so
    // the saved note does not carry that upload.
    private fun applyUploadResponse(
        response: UploadFileResponse?,
        mimeType: String,
    ) {
        if (mimeType.startsWith("image/")) {
            showAttachmentPreview()
            response?.let {
                uploadedFiles[0L] = response
                showFullImage(response.url)
            }
        }
    }

    // Maps a snackbar tag back to the action that failed and runs it again with the current screen
    // state. Tags with no branch here, and a null tag, do nothing.
    override fun onSnackRetryWith(tag: String?) {
        tag?.let { tag ->
            when (tag) {
                ACTION_EDIT -> {
                    saveNote(note?.isPinned ?: false, ACTION_EDIT)
                }

                ACTION_CREATE -> {
                    createNote()
                }

                ACTION_PIN_ITEM -> {
                    saveNote(!(note?.isPinned ?: false), ACTION_PIN_ITEM)
                }

                ACTION_UPLOAD_FILE -> {
                    // Replays the request saved by the last uploadAttachments call; the attachment
                    // item, file, bytes and MIME type come from that saved request.
                    uploadFile(
                        mUploadFileRequest.attachmentsItem,
                        mUploadFileRequest.file,
                        mUploadFileRequest.byteArray,
                        mUploadFileRequest.mimeType,
                        "NOTE_SERVICE_NOTES_ATTACHMENT",
                    )
                }
            }
        }
    }

    /* 
    After user clicks on capture photo action from bottom sheet
     */
    override fun onImagePathReady(path: String) {
        // The sheet reports the path before the camera result arrives, so the request code 1021
        // branch of onActivityResult can find the file.
        this.imagePath = path
    }

    override fun getScreenName(): String = "Add Notes Screen"

    // Must be set before the user completes an action in order to be notified; the listener runs
    // only after a successful create, update or delete.
    fun setDoneCallback(iNoArgumentEventListener: () -> Unit) {
        this.doneCallback = iNoArgumentEventListener
    }

    // Lets the host route back presses into the same flow as the close icon.
    fun onBackPressed() {
        handleBack()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Collects every URI from clipData when it is present and otherwise the single data URI,
        // then hands them on. handleAttachmentSelection rejects any count other than one, and the
        // MIME type is read from the first URI.
        if (requestCode == 1019 && resultCode == Activity.RESULT_OK) {
            attachmentSheet?.dismiss()
            logInfo(TAG, "PERMISSION GRANTED")
            val list = mutableListOf<Uri>()
            intent?.let {
                it.clipData?.let { clipData ->
                    for (i in 0 until clipData.itemCount) {
                        list.add(clipData.getItemAt(i).uri)
                    }
                } ?: run {
                    if (requestCode == 1019) {
                        it.data?.let { uri -> list.add(uri) }
                    }
                }
                if (!list.isNullOrEmpty()) {
                    handleAttachmentSelection(list, hostContext.contentResolver.getType(list[0]))
                    previewDrawable = loadDrawable(list[0])
                }
            }
        }
        // Registers the captured file in the gallery and uploads the resulting URI. If the gallery
        // insert fails, or no path was reported, the user gets a toast and nothing is uploaded.
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            imagePath?.let {
                val file = File(it)
                attachmentSheet?.dismiss()
                logInfo(TAG, "PERMISSION GRANTED")
                val list = mutableListOf<Uri>()
                val uriString = mFileUtils.insertImageIntoGallery(hostContext, file)
                if (uriString == null) {
                    Toast
                        .makeText(
                            hostContext,
                            getString(R.string.file_not_created),
                            Toast.LENGTH_SHORT,
                        ).show()
                    return
                }
                list.add(Uri.parse(uriString))
                handleAttachmentSelection(list, hostContext.contentResolver.getType(list[0]))
                previewDrawable = loadDrawable(list[0])
            } ?: run {
                Toast
                    .makeText(
                        hostContext,
                        getString(R.string.error_retrieving_photo),
                        Toast.LENGTH_SHORT,
                    ).show()
            }
        }
    }

    // Holds the argument keys and snackbar retry tags shared by readArguments, create and
    // onSnackRetryWith.
    companion object Factory {
        private val TAG = CreateStickyNotesFragment::class.java.simpleName
        const val EXTRA_MODE = "MODE"
        const val ACTION_DELETE = "delete"
        const val ACTION_CREATE = "create"
        const val ACTION_EDIT = "edit"
        const val ACTION_PIN_ITEM = "ACTION_PIN_ITEM"
        const val ACTION_UPLOAD_FILE = "profileImageUpload"
        const val EXTRA_ITEM_CONTENT = "content"
        const val ACTION_ENTITY_TYPE = "entityType"
        const val ACTION_ENTITY_ID = "entityId"

        /**
         * Writes every argument into the bundle, null ones included; readArguments reads them back
         * by the same keys. The defaults give create mode with no note and no tagged entity.
         */
        fun create(
            mode: String = "CREATE",
            item: StickyNoteItem? = null,
            entityType: String? = null,
            entityId: String? = null,
        ): CreateStickyNotesFragment {
            val fragment = CreateStickyNotesFragment()
            val args = Bundle()
            args.putString(EXTRA_MODE, mode)
            args.putParcelable(EXTRA_ITEM_CONTENT, item)
            args.putString(ACTION_ENTITY_TYPE, entityType)
            args.putString(ACTION_ENTITY_ID, entityId)
            fragment.arguments = args
            return fragment
        }
    }
}
