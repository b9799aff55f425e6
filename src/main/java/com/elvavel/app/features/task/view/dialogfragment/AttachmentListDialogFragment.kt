/*
 * Shows a list of attachments in a dialog and lets the user add web links or picked documents, or
 * remove entries, reporting every change through callbacks set by setCallbacks. Each edit changes
 * the local list first and hands the whole list to mUpdateAttachmentListener. The outcome comes
 * back through onTaskUpdated, which either notifies the adapter or undoes the edit using
 * lastAction, updatedAttachmentIndex and updatedAttachmentItem. Picked files arrive in
 * onActivityResult, are checked for size and type, read into memory and sent through the view
 * model's uploadFile, and only a successful upload adds them to the list. Snackbar retries return
 * through onSnackRetryWith by tag, replaying either the last upload request or the last list
 * change.
 */
package com.elvavel.app.features.task.view.dialogfragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.task.adapter.AttachmentAdapter
import com.elvavel.app.task.viewmodel.FileUploadViewModel as AttachmentListViewModel
import com.elvavel.app.utils.FileUtils
import kotlinx.android.synthetic.main.dialogfragment_attachment.*
import kotlinx.android.synthetic.main.dialogfragment_attachment.view.*
import timber.log.Timber
import java.io.File
import javax.inject.Inject

/**
 * Dialog Fragment to display list of attachments and add or remove them,
 * this fragment also shows bottom sheet for picking new attachments
 */
class AttachmentListDialogFragment : BaseDialogFragment("AttachmentListDialogFragment") {

    @Inject lateinit var mAttachmentListAdapter: AttachmentAdapter
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var mFileUtils: FileUtils
    /**
     * Public and lateinit; it is assigned only in setupToolbar, which runs from onViewCreated.
     */
    lateinit var toolbar: Toolbar

    /**
     * Root view inflated in onCreateView; the setup methods reach child views through it, while
     * later methods use the synthetic properties of the fragment's own view.
     */
    private lateinit var mAlertView: View

    /**
     * Replaced in onViewCreated by the list passed in arguments, before setupRecyclerView hands it
     * to the adapter, so the adapter and this fragment start from the same list instance.
     */
    private var attachments: MutableList<AttachmentsItem> = mutableListOf()
    private var workflowName: String? = null
    private var moduleName: String? = null

    private lateinit var mAttachmentListViewModel: AttachmentListViewModel

    /**
     * A value of 1 hides the add button in onViewCreated and selects the other empty-state text in
     * updateEmptyState.
     */
    private val commonKey by lazy { arguments?.getInt("commonKey") ?: 0 }
    /**
     * Falls back to -1 only when the arguments bundle is null; addAttachmentUrl skips the limit
     * check when the value is -1.
     */
    private val attachmentLimit by lazy { arguments?.getInt("COUNT") ?: -1 }

    /**
     * Receives the whole attachments list after every local add or remove; it is lateinit, so
     * setCallbacks must run before the first edit or upload result.
     */
    private lateinit var mUpdateAttachmentListener: (items: List<AttachmentsItem>) -> Unit
    /**
     * Invoked by onSnackRetryWith after an "updateTask" retry has re-applied the last change to
     * the list.
     */
    private lateinit var iRetryCallbackListener: () -> Unit

    //For revert change in case error on api call
    private var updatedAttachmentIndex: Int = 0
    /**
     * Lateinit and set only when an add or remove is applied, so revertPendingChange and the
     * "updateTask" retry rely on such an edit having happened first.
     */
    private lateinit var updatedAttachmentItem: AttachmentsItem
    private val ACTION_REMOVE = 1
    private val ACTION_ADD = 2
    /**
     * Holds 0 until the first edit; with 0, revertPendingChange and the "updateTask" retry leave
     * the list untouched.
     */
    private var lastAction: Int = 0

    //Attachment bottom sheet fragment
    private var attachmentBottomSheet: NewAttachmentBottomSheetFragment? = null

    /**
     * Overwritten for each document picked in onActivityResult, so a "uploadAttachment" retry
     * replays only the most recently prepared file.
     */
    private lateinit var mUploadFileRequest: UploadFileRequest

    /**
     * Keeps the last upload error snackbar so that the next uploadAttachment call can dismiss it
     * before starting.
     */
    private var snackbar: Snackbar? = null

    /**
     * Hides the add button and pushes the fragment onto the child back stack, so a back press pops
     * the child instead of closing the dialog.
     */
    private fun addChildFragment(fragment: Fragment, container: Int, name: String) {
        mAlertView.fab_attachment.visibility = View.GONE
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.apply {
            add(container, fragment, name)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            addToBackStack(null)
            commit()
        }
    }

    // set up the recycler view
    private fun setupRecyclerView(alertView: View) {
        // Vertical layout; the divider decoration below reads the same orientation, so both stay
        // in step.
        val mLayoutManager = LinearLayoutManager(hostContext)
        mLayoutManager.orientation = RecyclerView.VERTICAL

        alertView.rv_attachment_list.layoutManager = mLayoutManager

        alertView.rv_attachment_list.addItemDecoration(
            DividerItemDecoration(
                alertView.rv_attachment_list.context,
                mLayoutManager.orientation
            )
        )
        // Runs during onViewCreated, after onCreateView has returned the view, so the synthetic
        // emptyKanbanImage and empty_tv lookups can resolve.
        updateEmptyState()

        // Set the empty state view
        alertView.rv_attachment_list.setEmptyStateToRecyclerView(alertView.layout_empty_attachment)
        // Passes the same list this fragment edits later; the adapter is only told about changes
        // through the notify calls in onTaskUpdated and revertPendingChange.
        mAttachmentListAdapter.setAttachments(attachments, commonKey)

        alertView.rv_attachment_list.adapter = mAttachmentListAdapter
        // The first listener asks for confirmation before removing; the second opens the tapped
        // attachment full screen in a child fragment.
        mAttachmentListAdapter.setListeners({ position ->
            confirmRemoveAttachment(
                position
            )
            // Set as soon as removal is requested, before the user confirms or cancels the dialog.
            lastAction = ACTION_REMOVE
        }, { position ->
            val fullScreenImageFragment = FullImageViewFragment.factory.newInstance(
                attachments[position], null
            )
            addChildFragment(fullScreenImageFragment, R.id.container_image_fragment, "FullImageViewFragment")
        })

        // Hides the add button while the user drags the list down and shows it again on an upward
        // drag; flings after the finger lifts do not change it.
        alertView.rv_attachment_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (alertView.rv_attachment_list.scrollState
                    == RecyclerView.SCROLL_STATE_DRAGGING
                ) {
                    if (dy > 0) {
                        //Scrolling down, hide the view
                        if (fab_attachment.isVisible) {
                            // Moves the button down by its own height plus the spacer below it,
                            // e.g. 56 + 16 = 72 px, which places it just outside the visible area.
                            fab_attachment
                                .animate()
                                .translationY((fab_attachment.height + space_below_fab.height).toFloat())
                                .setInterpolator(LinearInterpolator())
                                .start()
                        }
                    } else if (dy < 0) {
                        //Scrolling up, show the view
                        fab_attachment
                            .animate()
                            .translationY(0f)
                            .setInterpolator(LinearInterpolator())
                            .start()
                    }
                }
            }

        })
    }

    // set up the tool bar
    private fun setupToolbar(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        // The title comes from a fixed string resource and is not recomputed when attachments
        // change.
        toolbar.title = hostContext.getString(R.string.attachments_count)


        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun isUrlAlreadyAdded(urlText: String): Boolean {
        return attachments.any { attachment ->
            attachment.fileUrl?.contains(urlText) == true
        }
    }

    /**
     * Checks run in order: URL format, duplicate, then limit; each failure shows a short snackbar
     * and leaves the list and callbacks untouched.
     */
    private fun addAttachmentUrl(validUrl: String) {

        val isValidUrl = UiExtensions.isValidUrl(validUrl)
        if (!isValidUrl) {
            //make snackbar to notify user
            createSnackBar(
                layout_container,
                hostContext.getString(R.string.url_validation),
                Snackbar.LENGTH_SHORT, 0
            ).show()
            return
        }
        //check if url is already added
        if (isUrlAlreadyAdded(validUrl)) {
            createSnackBar(
                layout_container,
                hostContext.getString(R.string.attachment_url_already_exists),
                Snackbar.LENGTH_SHORT, 0
            ).show()
            return
        }
        // With attachmentLimit 5 and five attachments already present, 5 >= 5 rejects the new
        // link; a limit of -1 skips the check.
        if (attachmentLimit != -1 && attachments.size >= attachmentLimit) {
            createSnackBar(
                layout_container,
                resources.getQuantityString(
                    R.plurals.count_attachment_limit_reached,
                    attachmentLimit,
                    attachmentLimit
                ),
                Snackbar.LENGTH_SHORT, 0
            ).show()
            return
        }

        // Link attachments are stored with a null fileType, unlike uploaded files, which keep
        // their MIME type.
        val attachmentItem = AttachmentsItem(validUrl)
        attachmentItem.fileUrl = validUrl
        attachmentItem.fileType = null
        attachments.add(attachmentItem)
        clearLoader()
        // The callback fires before the index and action are recorded, so the bookkeeping that
        // onTaskUpdated reads is set just after the host is told.
        mUpdateAttachmentListener(attachments)
        // A new link is always appended, so its index is size - 1, e.g. 3 after the fourth entry.
        updatedAttachmentIndex = attachments.size - 1
        updatedAttachmentItem = attachmentItem
        lastAction = ACTION_ADD
    }

    /**
     * Creates a new sheet on each tap and keeps a reference so that onActivityResult and
     * onTaskUpdated can dismiss it.
     */
    private fun showAttachmentSheet() {
        attachmentBottomSheet = NewAttachmentBottomSheetFragment()
        attachmentBottomSheet?.setAttachUrlListener { validUrl ->
            addAttachmentUrl(validUrl)
        }
        attachmentBottomSheet?.setFileUtil(mFileUtils)

        attachmentBottomSheet?.show(
            childFragmentManager,
            "attachmentBottomSheetFragment"
        )
    }

    fun updateEmptyState() {
        emptyKanbanImage.setImageDrawable(
            ContextCompat.getDrawable(
                hostContext,
                R.drawable.layout_empty_attachments
            )
        )
        // commonKey 1 selects R.string.empty_attachments_view; every other value uses
        // R.string.empty_attachments.
        empty_tv.text = if (commonKey == 1) resources.getString(
            R.string.empty_attachments_view
        ) else resources.getString(R.string.empty_attachments)
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so only the two buttons close it; Remove
     * changes the list and tells the host, Cancel changes nothing.
     */
    private fun confirmRemoveAttachment(position: Int) {
        //Create dialog and confirm deletion
        MaterialDialog(requireActivity()).show {
            message(R.string.attachment_delete_confirmation)
            cancelable(false)
            positiveButton(R.string.remove) {
                updatedAttachmentIndex = position
                updatedAttachmentItem = attachments[position]
                // The adapter is not notified here; onTaskUpdated calls notifyItemRemoved later at
                // updatedAttachmentIndex.
                attachments.removeAt(position)
                mUpdateAttachmentListener(attachments)
            }
            negativeButton(R.string.cancel) { dialog ->
                dialog.dismiss()
            }
        }
    }

    /**
     * Undoes the last edit using the recorded index and item: a removed item goes back to its old
     * position, and an added item is taken out again.
     */
    private fun revertPendingChange() {
        when (lastAction) {
            ACTION_REMOVE ->
                attachments.add(updatedAttachmentIndex, updatedAttachmentItem)
            ACTION_ADD -> {
                // An add always recorded size - 1 as its index, so this removes the entry that was
                // appended last.
                attachments.removeAt(updatedAttachmentIndex)
                mAttachmentListAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only one of file and byteArray is expected per call; onActivityResult passes the bytes of a
     * picked document.
     */
    internal fun uploadAttachment(
        attachmentsItem: AttachmentsItem,
        file: File? = null,
        byteArray: ByteArray? = null,
        mimeType: String?
    ) {
        // Clears any error snackbar left by an earlier upload so that it is not shown next to the
        // result of this one.
        snackbar?.apply {
            if (isShownOrQueued) {
                dismiss()
            }
        }
        // The upload runs inside letIfBothNotNull with moduleName and workflowName from the
        // arguments. Each call observes a new LiveData bound to this fragment's lifecycle.
        UiExtensions.letIfBothNotNull(moduleName, workflowName) { safeModuleName, safeWorkFlowName ->
            mAttachmentListViewModel.uploadFile(
                moduleName = safeModuleName,
                workflow = safeWorkFlowName,
                fileName = attachmentsItem.fileName,
                byteArray = byteArray,
                file = file,
                mimeType = mimeType
            )
                .observe(
                    this,
                    Observer {
                        if (it != null && !it.isError) {
                            // A response that is not an error but whose status code is other than
                            // 1000 is treated as failed and offers a retry under the
                            // "uploadAttachment" tag.
                            if (it.data?.status?.code != 1000) {
                                //Cancel loader and notify user about retry
                                dismissLoader()
                                snackbar = showApiExceptionOnSnackBar(
                                    layout_container, it.data?.status?.desc,
                                    isApiError = true, tag = "uploadAttachment"
                                )
                            } else {
                                lastAction = ACTION_ADD
                                // The item gets the URL returned by the server and the picked MIME
                                // type, and only then joins the list, so failed uploads never
                                // appear in it.
                                attachmentsItem.fileUrl = it.data?.responseObject?.url
                                attachmentsItem.fileType = mimeType
                                attachments.add(attachmentsItem)
                                updatedAttachmentIndex = attachments.size - 1
                                updatedAttachmentItem = attachmentsItem
                                mUpdateAttachmentListener(attachments)
                            }
                        } else {
                            //Cancel loader and notify user about retry
                            dismissLoader()
                            snackbar = showApiExceptionOnSnackBar(
                                layout_container, tag = "uploadAttachment"
                            )
                        }
                    }
                )
        }
    }

    /**
     * Each path first calls clearLoader and then redoes the work named by the tag; tags other than
     * "uploadAttachment" and "updateTask" are ignored.
     */
    override fun onSnackRetryWith(tag: String?) {
        clearLoader()
        when (tag) {
            "uploadAttachment" -> {
                // Replays the last request prepared in onActivityResult; with several files picked
                // in one go, only the last one is stored there.
                mUploadFileRequest.run {
                    uploadAttachment(
                        attachmentsItem = attachmentsItem,
                        file = file,
                        byteArray = byteArray,
                        mimeType = mimeType
                    )
                }
            }
            "updateTask" -> {
                // Re-applies the edit that onTaskUpdated rolled back with revertPendingChange: an
                // add appends the item again at the end, which matches its old index of size - 1,
                // and a remove takes out the entry at the recorded index.
                when (lastAction) {
                    ACTION_ADD -> {
                        attachments.add(updatedAttachmentItem)
                    }
                    ACTION_REMOVE -> {
                        attachments.removeAt(updatedAttachmentIndex)
                    }
                }
                iRetryCallbackListener()
            }
        }
    }

    /**
     * Always dismisses the bottom sheet and the loader first. The adapter is notified of the edit
     * only when isSuccess is false and statusCode is 1000. Any other combination, including a true
     * or null isSuccess, reverts the edit and shows a snackbar that can retry under "updateTask".
     */
    fun onTaskUpdated(isSuccess: Boolean?, statusCode: Int?, message: String?) {
        attachmentBottomSheet?.dismiss()
        dismissLoader()
        if (isSuccess == false) {
            if (statusCode == 1000) {
                if (lastAction == ACTION_ADD) {
                    // The added item sits at the end of the list, e.g. at index 4 when there are
                    // five, and the list scrolls there.
                    mAttachmentListAdapter.notifyItemInserted(attachments.size - 1)
                    rv_attachment_list.scrollToPosition(attachments.size - 1)
                } else if (lastAction == ACTION_REMOVE) {
                    mAttachmentListAdapter.notifyItemRemoved(updatedAttachmentIndex)
                    rv_attachment_list.scrollToPosition(updatedAttachmentIndex)
                }

            } else {
                revertPendingChange()
                showApiExceptionOnSnackBar(
                    layout_container, message,
                    isApiError = true, tag = "updateTask"
                )
            }
        } else {
            revertPendingChange()
            showApiExceptionOnSnackBar(
                layout_container, message,
                tag = "updateTask"
            )
        }
    }

    /**
     * Must run before the dialog applies any edit, since both listeners are lateinit and are used
     * without a check.
     */
    fun setCallbacks(
        iUpdateAttachmentListener: (items: List<AttachmentsItem>) -> Unit,
        retryCallbackListener: () -> Unit
    ) {
        this.mUpdateAttachmentListener = iUpdateAttachmentListener
        this.iRetryCallbackListener = retryCallbackListener
    }

    /**
     * Shows the add button again after addChildFragment has hidden it.
     */
    fun showFab() {
        fab_attachment.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results with request code 1001 and RESULT_OK are handled; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                val imageUriList = arrayListOf<Uri>()
                data?.let {
                    attachmentBottomSheet?.dismiss()
                    // A multi-select result carries its URIs in clipData; a single pick arrives in
                    // data.data instead.
                    if (data.clipData != null) {
                        val count = data.clipData!!.itemCount
                        for (i in 0 until count) {
                            val imageUri: Uri = data.clipData!!.getItemAt(i).uri
                            imageUriList.add(imageUri)
                        }
                    } else {
                        data.data?.let { imageUriList.add(it) }
                    }

                    // The combined count is capped at 10 whatever the value of attachmentLimit;
                    // e.g. 8 existing plus 3 picked gives 11, so the whole selection is rejected
                    // and the return leaves onActivityResult.
                    if ((imageUriList.size + attachments.size) > 10) {
                        Toast.makeText(
                            hostContext,
                            "Only 10 Attachments allowed",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    clearLoader()
                    imageUriList.forEach { imageUri ->
                        //Check file size
                        val attachmentItem = mFileUtils.getAttachmentItem(imageUri, storedContext)
                        if (attachmentItem?.isFileSizeValid() == false) {
                            Toast.makeText(
                                hostContext,
                                "File Size is more than 2MB",
                                Toast.LENGTH_SHORT
                            ).show()
                            dismissLoader()
                            // Skips only this URI; the remaining picked files are still checked
                            // and uploaded.
                            return@forEach
                        }
                        val fileType = hostContext.contentResolver.getType(imageUri)
                        // Only URIs whose MIME type is known, non-empty and accepted by
                        // isDocumentType are uploaded; others show a toast and are skipped.
                        if (fileType != null && fileType.isNotEmpty() && mFileUtils.isDocumentType(
                                fileType
                            )
                        ) {
                            try {
                                // Reads the whole file into memory and closes the stream through
                                // use, even when reading throws.
                                val byteArray =
                                    hostContext.contentResolver.openInputStream(imageUri)?.use { stream ->
                                        stream.readBytes()
                                    }
                                UiExtensions.letIfBothNotNull(attachmentItem, byteArray) {
                                        safeItem, safeBytes ->
                                    mUploadFileRequest = UploadFileRequest(
                                        attachmentsItem = safeItem,
                                        byteArray = safeBytes,
                                        mimeType = fileType
                                    )
                                    uploadAttachment(
                                        attachmentsItem = safeItem,
                                        byteArray = safeBytes,
                                        mimeType = fileType
                                    )
                                }
                            } catch (e: Exception) {
                                // A failure to read one file is logged and dismisses the loader;
                                // the loop then carries on with the next URI.
                                Timber.e("Exception: %s", e.message)
                                dismissLoader()
                            }
                        } else {
                            Toast.makeText(hostContext, "File Type not Allowed", Toast.LENGTH_SHORT)
                                .show()
                            dismissLoader()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent and kept in mAlertView, which setupToolbar and
        // setupRecyclerView use in onViewCreated.
        mAlertView = requireActivity().layoutInflater.inflate(R.layout.dialogfragment_attachment, null)
        return mAlertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the view model lives as long as the dialog fragment does.
        mAttachmentListViewModel =
            ViewModelProvider(
                this,
                viewModelFactory
            ).get(AttachmentListViewModel::class.java)

        arguments?.let { bundle ->
            if (bundle.containsKey("listofattachments")) {
                // The !! throws if the key exists but holds no list; when the key is absent, the
                // empty list from the field stays in use.
                attachments = bundle.getParcelableArrayList("listofattachments")!!
            }
        }
        // These two values are read on each upload, and uploadAttachment does nothing when either
        // is missing.
        workflowName = arguments?.getString("workflowName")
        moduleName = arguments?.getString("moduleName")

        //Setup toolbar and recycler view for listing attachments
        setupToolbar(mAlertView)
        // Must run after the arguments are read above, so that the adapter receives the list from
        // arguments.
        setupRecyclerView(mAlertView)
        //Click listener
        mAlertView.fab_attachment.setOnClickListener {
            showAttachmentSheet()
        }

        // Hiding the button removes the only way to open the bottom sheet, so no new attachments
        // can be added.
        if (commonKey == 1) {
            mAlertView.fab_attachment.visibility = View.GONE
        }

        // Back is handled on ACTION_UP only, so it fires once per press. Back keys are consumed,
        // so the dialog's own back handling never runs; other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    requireActivity().onBackPressed()
                }
            }
            keyCode == KeyEvent.KEYCODE_BACK
        }


    }
}
