/*
 * Runs a dialog that creates or edits an announcement with a title, description, comment switch,
 * audience and at most one attachment. The mode argument chooses how it starts: CREATE shows an
 * empty form, MORE_DETAILS prefills it from a quick-create object, and EDIT fetches the stored
 * announcement and fills the form from that. A picker or camera result moves from onActivityResult
 * to handlePickedFiles, which checks count, type and size and compresses images, then to
 * uploadAttachment and uploadFile; a successful upload is stored in attachmentsMap under key 0L.
 * Submitting builds a request body from the form and that map and sends it through
 * AnnouncementCreateViewModel. Failed calls show snackbars whose tags onSnackRetryWith uses to
 * repeat the call.
 */
package com.elvavel.app.features.announcement.view.fragment

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.dismissSnackbar as dismissSafely
import com.elvavel.app.base.util.UiExtensions.getFullUrl as getUrl
import com.elvavel.app.base.util.isNullOrEmptyList
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.base.util.safeLet
import com.elvavel.app.base.util.showDialog
import com.elvavel.app.base.util.showTextError as showErrorText
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.login.response.UserProfile
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.view.adapter.GlideApp
import com.elvavel.app.base.viewmodel.ImageCompressionViewModel
import com.elvavel.app.features.analytics.segment.SegmentLoggerHelper
import com.elvavel.app.features.announcement.model.common.Attachments
import com.elvavel.app.features.announcement.model.common.TargetTeamsItem
import com.elvavel.app.features.announcement.model.list.AnnouncementContentListItem
import com.elvavel.app.features.announcement.model.postannouncement.AnnouncementPostRequestBody
import com.elvavel.app.features.announcement.viewmodel.AnnouncementCreateViewModel
import com.elvavel.app.task.viewmodel.FileUploadViewModel as AttachmentListViewModel
import com.elvavel.app.features.homepage.model.QuickCreateAnnouncementObject
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponse
import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.FileUtils
import com.elvavel.app.utils.AppDisplayHelper as ProfileImageHelper

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_create_announcement_post.*

class CreateAnnouncementDialogFragment : BaseDialogFragment(TAG),
    NewProfileImageBottomSheetFragment.ValueCommunicator {


    // Must be injected before onCreate runs, because initViewModel reads it there; reading a
    // lateinit property before it is assigned throws.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Supplies the picker intents, type and size helpers, URI-to-file resolution and gallery
    // insertion that the attachment path uses.
    @Inject
    lateinit var mFileUtils: FileUtils

    // Its base URL is joined with a stored attachment's relative URL when an existing image is
    // loaded in EDIT mode.
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    // Filled from the arguments in readArguments; it feeds the avatar and the name in the header.
    private var userProfile: UserProfile? = null
    // Non-null only when the arguments held an Id key; EDIT mode needs it both to fetch the detail
    // and to send the update.
    private var announcementId: Long? = null
    // CREATE, EDIT and MORE_DETAILS are the values onViewCreated and setupSubmitButton handle; any
    // other value gets no mode-specific layout, and submitting then only logs an event.
    private var mode: String = "CREATE"
    private var quickCreateObject: QuickCreateAnnouncementObject? = null

    private lateinit var mAnnouncementCreateViewModel: AnnouncementCreateViewModel

    // Rebuilt on every create or update; updateAnnouncement reads it again in its success callback
    // to copy the values it sent.
    private lateinit var createRequest: AnnouncementPostRequestBody

    // The latest error snackbar; upload, create and update each dismiss it first if it is still
    // shown.
    private var errorSnackbar: Snackbar? = null
    private var pendingSnackbar: Snackbar? = null
    // Kept so onActivityResult can dismiss the sheet once a picked file or a photo comes back.
    private var attachmentBottomSheet: NewProfileImageBottomSheetFragment? = null
    private lateinit var mAttachmentListViewModel: AttachmentListViewModel
    // The detail loaded in EDIT mode; updateAnnouncement sends its announceOn value and copies it
    // for the edit notification.
    private var announcement: AnnouncementContentListItem? = null

    // Written together in setupTeamSelection, populateFromQuickCreate and fetchAnnouncementDetail:
    // selectedTeams holds the team objects that preselect the team dialog, targetTeams the ids
    // sent in requests, and teamNames the text for the audience label.
    private var targetTeams: MutableList<TargetTeamsItem> = mutableListOf()
    private var teamNames: MutableList<String> = mutableListOf()
    // Only EVERYONE and TEAM change the label text; the value is also sent as the request's target
    // category.
    private var targetType: String = "EVERYONE"
    private var selectedTeams: MutableList<TeamResponseItem> = mutableListOf()
    // Holds the single attachment. Every writer uses key 0L, so a new upload replaces the old one,
    // and the remove button deletes that key. The whole map goes into the create and update
    // request bodies.
    private var attachmentsMap: MutableMap<Long, Attachments> = mutableMapOf()

    private lateinit var imageCompressionViewModel: ImageCompressionViewModel

    private lateinit var rxPermissions: RxPermissions

    // Assigned in uploadAttachment before each upload that starts there, so the profileImageUpload
    // snackbar retry can repeat the last upload with the same item, file or bytes, and MIME type.
    private lateinit var mUploadFileRequest: UploadFileRequest
    // Decoded from the first picked URI in onActivityResult; showImagePreview loads it after an
    // image upload succeeds.
    private var previewDrawable: Drawable? = null
    // Set by the attachment sheet through onImagePathReady; the 1021 result reads it to find the
    // photo, and a null value there shows the error-retrieving toast.
    private var imagePath: String? = null
    // Temp copies made by copyToTempFile, deleted when the fragment is destroyed.
    private val tempFiles: MutableList<File> = mutableListOf()
    // Called with true after a successful create or update, just before the dialog dismisses;
    // nothing in this class calls it with false.
    var resultCallback: ((isCreated: Boolean) -> Unit)? = null

    companion object {
        private val TAG = CreateAnnouncementDialogFragment::class.java.simpleName

        /**
         * Packs the arguments under the keys that readArguments reads. The id is stored only when
         * it is non-null, so readArguments can use containsKey to tell a missing id from a stored
         * 0.
         */
        fun createWithDefaults(
            user: UserProfile? = null,
            id: Long? = null,
            type: String = "CREATE",
            updateModel: QuickCreateAnnouncementObject? = null
        ): CreateAnnouncementDialogFragment {
            val fragment = CreateAnnouncementDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("USER", user)
            id?.let { bundle.putLong("Id", it) }
            bundle.putString("TYPE", type)
            bundle.putParcelable("UPDATE_MODEL", updateModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getScreenName(): String = "Announcement Create"

    // All three view models are scoped to this fragment, so the LiveData observed below belongs to
    // this fragment's own instances.
    private fun initViewModel() {
        mAnnouncementCreateViewModel =
            ViewModelProvider(this, viewModelFactory).get(AnnouncementCreateViewModel::class.java)
        mAttachmentListViewModel =
            ViewModelProvider(this, viewModelFactory).get(AttachmentListViewModel::class.java)
        imageCompressionViewModel =
            ViewModelProvider(this, viewModelFactory).get(ImageCompressionViewModel::class.java)
    }

    private fun readArguments() {
        arguments?.let {
            userProfile = it.getParcelable("USER")
            // Bundle.getLong returns 0 for a missing key, so containsKey is checked first to keep
            // a missing id as null rather than 0.
            announcementId = if (it.containsKey("Id")) it.getLong("Id") else null
            // A null TYPE leaves mode at its CREATE default.
            it.getString("TYPE")?.let { type -> mode = type }
            quickCreateObject = it.getParcelable("UPDATE_MODEL")
        }
    }

    // Turns a picker or camera result into a list of content URIs and passes it to
    // handlePickedFiles with the MIME type of the first one. With ClipData every item is
    // collected, and handlePickedFiles then rejects anything other than exactly one URI.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1019: file picker result, 1021: photo taken from the attachment sheet
        if (requestCode == 1019 && resultCode == Activity.RESULT_OK) {
            attachmentBottomSheet?.dismissAllowingStateLoss()
            TAG.logDebug("PERMISSION GRANTED")
            val imageUris: MutableList<Uri> = mutableListOf()
            data?.let {
                // Multi-select pickers put their items in clipData; otherwise the single result
                // URI is read from data.
                val clipData = data.clipData
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        val item: ClipData.Item = clipData.getItemAt(i)
                        imageUris.add(item.uri)
                    }
                } else if (requestCode == 1019) {
                    val uri: Uri? = data.data
                    uri?.let { imageUris.add(uri) }
                }
                if (!imageUris.isNullOrEmptyList()) {
                    // The content resolver's type for the first URI decides the image, video,
                    // audio or document path; getType may return null.
                    val attRawType = safeContext().contentResolver.getType(imageUris[0])
                    handlePickedFiles(imageUris, attRawType)
                    // Decoded after the upload chain has started; the image preview shown on a
                    // successful upload reads this field.
                    previewDrawable = getDrawableFromUri(imageUris[0])
                }
            }
        }
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            imagePath?.let {
                val file = File(it)
                attachmentBottomSheet?.dismissAllowingStateLoss()
                TAG.logDebug("PERMISSION GRANTED")
                val imageUris: MutableList<Uri> = mutableListOf()
                file.let { cameraFile ->
                    val url = mFileUtils.insertImageIntoGallery(safeContext(), cameraFile)
                    url?.let {
                        imageUris.add(Uri.parse(it))
                        val attRawType = safeContext().contentResolver.getType(imageUris[0])
                        handlePickedFiles(imageUris, attRawType)
                        previewDrawable = getDrawableFromUri(imageUris[0])
                    } ?: Toast.makeText(
                        safeContext(),
                        getString(R.string.file_not_created),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } ?: Toast.makeText(safeContext(), getString(R.string.error_retrieving_photo), Toast.LENGTH_SHORT)
                .show()
        }
    }

    // Called by the attachment sheet with the path of the file it prepared for the camera; the
    // path is kept until the 1021 result arrives.
    override fun onImagePathReady(filePath: String) {
        imagePath = filePath
    }

    // The view models are obtained before the arguments are read; neither step touches views,
    // which do not exist yet at this point.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }

    // Deletes every temp copy recorded in tempFiles and then empties the list; the return value of
    // delete is not checked.
    override fun onDestroy() {
        tempFiles.forEach { it.delete() }
        tempFiles.clear()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_create_announcement_post,
            container,
            false
        )
    }

    // The mode-specific block runs before the click listeners are attached. EDIT hides the form
    // and shows the progress bar until fetchAnnouncementDetail answers, and it dismisses at once
    // when there is no id.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        when (mode) {
            "CREATE" -> {
                showContentLayout()
            }

            "EDIT" -> {
                announcement_create_root_sv.visibility = View.GONE
                announcement_bottom_tab.visibility = View.GONE
                progress_bar_announcement_create.visibility = View.VISIBLE
                announcementId?.let {
                    fetchAnnouncementDetail(it)
                } ?: dismiss()
            }

            "MORE_DETAILS" -> {
                populateFromQuickCreate()
            }
        }

        setupSubmitButton()
        setupCloseButton()
        setupTeamSelection()

        // Both calls take a possibly null profile, so the header renders even without USER in the
        // arguments.
        ivUserProfile.bindUserProfile(userProfile?.profileImg, userProfile?.name, helper)
        tv_announcement_create_name.text = userProfile?.name

        setupImagePicker()
        setupFilePicker()
        setupVideoPicker()
        setupAudioPicker()
        setupRemoveAttachment()
    }

    // Replaces the progress bar with the form and the bottom attachment bar; in EDIT mode this
    // happens only after the detail loads.
    private fun showContentLayout() {
        announcement_create_root_sv.visibility = View.VISIBLE
        announcement_bottom_tab.visibility = View.VISIBLE
        progress_bar_announcement_create.visibility = View.GONE
    }

    private fun setupToolbar() {
        toolbar3.setNavigationIcon(R.drawable.ic_close_white)
        toolbar3.setTitle(R.string.title_announcement_create)
        toolbar3.setNavigationOnClickListener {
            dismiss()
        }
    }

    // Removes this fragment through its own transaction rather than calling dismiss(); when
    // fragmentManager is null the click does nothing.
    private fun setupCloseButton() {
        ivClose2.setOnClickListener {
            fragmentManager?.beginTransaction()?.let { transaction ->
                transaction.remove(this)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                transaction.commit()
            }
        }
    }

    // Hides the keyboard first. A blank or whitespace-only title stops the submit and shows the
    // title error; otherwise the event is logged and mode chooses create or update, with
    // MORE_DETAILS posting a new announcement.
    private fun setupSubmitButton() {
        tvPostAnnounce.setOnClickListener {
            view?.let { hideKeyboard(it.windowToken) }
            if (et_announcement_title.text.isNullOrBlank()) {
                tv_error_title.showErrorText(getString(R.string.announcement_title_error))
            } else {
                logEvent("make_announcement", null)
                when (mode) {
                    "CREATE", "MORE_DETAILS" -> {
                        logCategoryEvent("announcement_action", "announcement_created", "Announcement")
                        createAnnouncement()
                    }
                    "EDIT" -> {
                        logCategoryEvent("announcement_action", "announcement_edited", "Announcement")
                        // In EDIT mode with no id nothing is sent; the missing id is only logged.
                        announcementId?.let { updateAnnouncement(it) } ?: logError(
                            TAG,
                            "NULL ANNOUNCEMENT ID",
                            "Edit Announcement",
                            lifecycle.currentState
                        )
                    }
                }
            }
        }
    }

    // In EDIT mode no listener is attached, so the audience can't be changed there.
    private fun setupTeamSelection() {
        if (mode == "EDIT") {
            return
        }
        tv_announcement_create_team_selection.setOnClickListener {
            // The dialog gets the current target type and a copy of selectedTeams, so it opens
            // showing the present choice.
            val dialog = AnnouncementSelectTeamDialogFragment.newInstance(
                targetType,
                ArrayList(selectedTeams),
                getString(R.string.title_announcement_available_for)
            )
            dialog.setTeamSelectionListener { type, teams ->
                dialog.dismiss()
                targetType = type
                // All three lists are emptied before they are rebuilt, so a new choice replaces
                // the old one; a null team list leaves them empty.
                selectedTeams.clear()
                teamNames.clear()
                targetTeams.clear()
                teams?.let {
                    selectedTeams = it.toMutableList()
                    it.forEach { team ->
                        team.teamId?.let { id -> targetTeams.add(TargetTeamsItem(id.toLong())) }
                        team.teamName?.let { name -> teamNames.add(name) }
                    }
                }
                updateTargetTeamsLabel()
            }
            dialog.showDialog(fragmentManager, "AnnouncementSelecTeamDialogFragment")
        }
    }

    // Prefills the form from the quick-create object. The team lists are appended to without being
    // cleared; they start out empty when the fragment is created.
    private fun populateFromQuickCreate() {
        showContentLayout()
        et_announcement_title.setText(quickCreateObject?.title)
        et_announcement_description.setText(quickCreateObject?.description)
        quickCreateObject?.targetType?.let { targetType = it }
        quickCreateObject?.targetTeams?.let { teams ->
            selectedTeams = teams.toMutableList()
            teams.forEach { team ->
                team.teamId?.let { id -> targetTeams.add(TargetTeamsItem(id.toLong())) }
                team.teamName?.let { name -> teamNames.add(name) }
            }
        }
        updateTargetTeamsLabel()
    }

    // The image button opens the attachment sheet rather than a picker; its result comes back
    // through onImagePathReady and onActivityResult.
    private fun setupImagePicker() {
        img_announcement_img_attachment.setOnClickListener {
            showAttachmentSheetFor()
        }
    }

    // Each tap asks for the storage read permission. A grant opens the document picker, a denial
    // that can still be explained shows the allow-permission toast, and any other denial shows the
    // not-granted toast.
    private fun setupFilePicker() {
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        img_announcement_file_attachment.setOnClickListener {
            rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission ->
                if (permission.granted) {
                    openFilePicker()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showAllowPermissionToast()
                } else {
                    showPermissionNotGrantedToast()
                }
            }
        }
    }

    // Same permission flow as the file picker, ending in the video picker.
    private fun setupVideoPicker() {
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        img_announcement_video_attachment.setOnClickListener {
            rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission ->
                if (permission.granted) {
                    openMediaPickerFor()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showAllowPermissionToast()
                } else {
                    showPermissionNotGrantedToast()
                }
            }
        }
    }

    // Same permission flow again, ending in the audio picker; both media pickers also use request
    // code 1019, so their results take the picker path in onActivityResult.
    private fun setupAudioPicker() {
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        img_announcement_audio_attachment.setOnClickListener {
            rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission ->
                if (permission.granted) {
                    openMediaPicker()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showAllowPermissionToast()
                } else {
                    showPermissionNotGrantedToast()
                }
            }
        }
    }

    // Undoes every visible trace of the attachment and deletes slot 0L, so the next create or
    // update request carries no attachment from this form.
    private fun setupRemoveAttachment() {
        img_close_attachment.setOnClickListener {
            ivAttachmentImage.setImageDrawable(null)
            showAttachmentViews()
            hideCloseAttachment()
            hideFileAttachment()
            img_placeholder.visibility = View.GONE
            attachmentsMap.let {
                it.remove(0L)
            }
        }
    }

    // Any target type other than EVERYONE or TEAM leaves the previous label text. For TEAM the
    // view model joins teamNames with a comma and a space.
    private fun updateTargetTeamsLabel() {
        when (targetType) {
            "EVERYONE" -> tv_announcement_create_team_selection.text =
                getString(R.string.announcement_create_post_everyone)

            "TEAM" -> tv_announcement_create_team_selection.text = getString(
                R.string.announcement_create_post_team_names,
                mAnnouncementCreateViewModel.joinNames(", ", teamNames)
            )
        }
    }

    private fun showAttachmentViews() {
        img_announcement_img_attachment.visibility = View.VISIBLE
        img_announcement_file_attachment.visibility = View.VISIBLE
        img_announcement_video_attachment.visibility = View.VISIBLE
        img_announcement_audio_attachment.visibility = View.VISIBLE
    }

    private fun hideAttachmentViews() {
        img_announcement_img_attachment.visibility = View.GONE
        img_announcement_file_attachment.visibility = View.GONE
        img_announcement_video_attachment.visibility = View.GONE
        img_announcement_audio_attachment.visibility = View.GONE
    }

    private fun showCloseAttachment() {
        img_close_attachment.visibility = View.VISIBLE
    }

    private fun hideCloseAttachment() {
        img_close_attachment.visibility = View.GONE
    }

    private fun showFileAttachment() {
        file_attachment_content.visibility = View.VISIBLE
    }

    private fun hideFileAttachment() {
        file_attachment_content.visibility = View.GONE
        tv_attachment_size.visibility = View.GONE
    }

    private fun showAllowPermissionToast() {
        Toast.makeText(safeContext(), getString(R.string.allow_permission), Toast.LENGTH_SHORT).show()
    }

    private fun showPermissionNotGrantedToast() {
        Toast.makeText(safeContext(), getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show()
    }

    // Decides how the picked content reaches uploadFile and records the same inputs in
    // mUploadFileRequest for retry. Only the first URI is read, so the list must not be empty, and
    // a null item skips everything. Any exception while opening or copying dismisses the loader
    // and shows the unable-to-load toast, and the stream is closed in every case.
    private fun uploadAttachment(
        attachmentsItem: AttachmentsItem?,
        attachmentsType: String?,
        attachmentsUri: List<Uri>
    ) {
        attachmentsItem?.let { item ->
            // Content that can only be read as a stream is copied to a temp file or read into memory
            if (mFileUtils.isGoogleDriveUri(attachmentsUri[0])) {
                var inputStream: InputStream? = null
                try {
                    val contentResolver = safeContext().contentResolver
                    inputStream = contentResolver?.openInputStream(attachmentsUri[0])
                    // A null attachmentsType goes to the byte-array branch. The block's parameters
                    // are non-null, so inside it the MIME type is checked again without null
                    // checks to pick the upload key.
                    if (attachmentsType != null && attachmentsType.startsWith("video/")) {
                        safeLet(copyToTempFile(item, inputStream), attachmentsType) { file, mimeType ->
                            mUploadFileRequest = UploadFileRequest(
                                attachmentsItem = item,
                                file = file,
                                mimeType = mimeType
                            )
                            uploadFile(
                                item,
                                file,
                                mimeType = mimeType,
                                uploadKey = "ANNOUNCEMENT_ATTACHMENT_VIDEO"
                            )
                        }
                    } else {
                        val byte: ByteArray? = inputStream?.readBytes()
                        safeLet(byte, attachmentsType) { byteArray, mimeType ->
                            mUploadFileRequest = UploadFileRequest(
                                attachmentsItem = item,
                                byteArray = byteArray,
                                mimeType = mimeType
                            )
                            if (mimeType.startsWith("video/")) {
                                uploadFile(
                                    item,
                                    byteArray = byteArray,
                                    mimeType = mimeType,
                                    uploadKey = "ANNOUNCEMENT_ATTACHMENT_VIDEO"
                                )
                            } else {
                                uploadFile(
                                    item,
                                    byteArray = byteArray,
                                    mimeType = mimeType,
                                    uploadKey = "ANNOUNCEMENT_ATTACHMENT"
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    timber.log.Timber.e("Exception: %s", e.message)
                    dismissLoader()
                    Toast.makeText(safeContext(), getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                } finally {
                    inputStream?.close()
                }
            } else {
                var inputStream: InputStream? = null
                try {
                    val contentResolver = safeContext().contentResolver
                    inputStream = contentResolver?.openInputStream(attachmentsUri[0])
                    // A URI that resolves to a real file is uploaded from that file; otherwise the
                    // stream already opened above is copied into a temp file first.
                    val localFile = mFileUtils.getFileFromUri(safeContext(), attachmentsUri[0])
                    if (localFile != null) {
                        safeLet(localFile, attachmentsType) { file, mimeType ->
                            mUploadFileRequest = UploadFileRequest(
                                attachmentsItem = item,
                                file = file,
                                mimeType = mimeType
                            )
                            // Types starting with video/ use the video upload key, and every other
                            // type uses the general attachment key.
                            if (mimeType.startsWith("video/")) {
                                uploadFile(
                                    item,
                                    file,
                                    mimeType = mimeType,
                                    uploadKey = "ANNOUNCEMENT_ATTACHMENT_VIDEO"
                                )
                            } else {
                                uploadFile(
                                    item,
                                    file,
                                    mimeType = mimeType,
                                    uploadKey = "ANNOUNCEMENT_ATTACHMENT"
                                )
                            }
                        }
                    } else {
                        safeLet(copyToTempFile(item, inputStream), attachmentsType) { createdFile, mimeType ->
                            mUploadFileRequest = UploadFileRequest(
                                attachmentsItem = item,
                                file = createdFile,
                                mimeType = mimeType
                            )
                            if (mimeType.startsWith("video/")) {
                                uploadFile(
                                    item,
                                    createdFile,
                                    mimeType = mimeType,
                                    uploadKey = "ANNOUNCEMENT_ATTACHMENT_VIDEO"
                                )
                            } else {
                                uploadFile(
                                    item,
                                    createdFile,
                                    mimeType = mimeType,
                                    uploadKey = "ANNOUNCEMENT_ATTACHMENT"
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    timber.log.Timber.e("Exception: %s", e.message)
                    dismissLoader()
                    Toast.makeText(safeContext(), getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                } finally {
                    inputStream?.close()
                }
            }
        }
    }

    // Sends whichever of file or byteArray the caller filled, under the fixed service name and the
    // given key, and observes the LiveData that comes back. Status code 1000 updates the
    // attachment views and the map. Any other code shows the server's description in a snackbar,
    // and a failed result shows a generic one. Both snackbars use the tag profileImageUpload,
    // which onSnackRetryWith maps back to this method.
    private fun uploadFile(
        attachmentsItem: AttachmentsItem,
        file: File? = null,
        byteArray: ByteArray? = null,
        mimeType: String,
        uploadKey: String
    ) {
        errorSnackbar?.apply {
            if (isShown)
                this.dismiss()
        }
        clearLoader()
        mAttachmentListViewModel.uploadFile(
            "announcement-service",
            uploadKey,
            attachmentsItem.fileName,
            byteArray,
            file,
            mimeType
        ).observe(this, Observer {
            dismissLoader()
            if (it != null && !it.isError) {
                when (it.data?.status?.code) {
                    1000 -> {
                        onAttachmentUploaded(it.data?.responseObject, mimeType)
                    }

                    else -> {
                        // Code 20008 gets a short snackbar, and every other failure code gets one
                        // that stays until dismissed; for example, code 500 gives
                        // LENGTH_INDEFINITE.
                        val duration =
                            if (it.data?.status?.code == 20008) Snackbar.LENGTH_SHORT else Snackbar.LENGTH_INDEFINITE
                        errorSnackbar = showSnackbar(
                            announcement_create_root,
                            it.data?.status?.desc,
                            duration = duration,
                            isServerError = true,
                            tag = "profileImageUpload"
                        )
                    }
                }
            } else {
                val duration =
                    if (it.data?.status?.code == 20008) Snackbar.LENGTH_SHORT else Snackbar.LENGTH_INDEFINITE
                errorSnackbar = showSnackbar(
                    announcement_create_root,
                    duration = duration,
                    tag = "profileImageUpload"
                )
            }
        })
    }

    // Streams the input into a new temp file in the app-specific external Documents directory and
    // records it in tempFiles. The suffix is the text after the last dot of the file name:
    // clip.final.mov gives .mov, report gives .report, and a null name gives .mp4. A null stream
    // gives an empty file, because its first read counts as end of data.
    @Throws(IOException::class)
    private fun copyToTempFile(
        attachmentsItem: AttachmentsItem,
        inputStream: InputStream?
    ): File {
        val name = attachmentsItem.fileName
        val extensionsAttachmentsName =
            name?.split(".")
        val extension: String = if (extensionsAttachmentsName.isNullOrEmpty())
            ".mp4"
        else
            "." + extensionsAttachmentsName[extensionsAttachmentsName.size - 1]
        val tempFile = File.createTempFile(
            "tempFile", extension,
            hostActivity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        )
        tempFiles.add(tempFile)
        // Copies in 8192-byte chunks and writes only the count each read returned, so a short last
        // chunk is not padded; the caller closes the input stream.
        val buffer = ByteArray(8192)
        FileOutputStream(tempFile).use { outputStream ->
            var byteRead: Int
            while (true) {
                byteRead = inputStream?.read(buffer) ?: -1
                if (byteRead == -1) {
                    break
                }
                outputStream.write(buffer, 0, byteRead)
            }
        }
        return tempFile
    }

    // Shows an attachment already stored on the announcement in EDIT mode and puts it in slot 0L,
    // so an update without changes sends it back. The format prefix chooses the view: images load
    // from the full URL, documents and text reuse showUploadedFileInfo, and audio and video get
    // fixed icons. Only the image branch copies the id into the map entry.
    private fun setAnnouncementAttachment(
        attachments: Attachments
    ) {
        when {
            attachments.format?.startsWith("image/") == true -> {
                // A loader drawable fills the placeholder while the real image loads; the listener
                // below hides it once the image is ready.
                img_placeholder.visibility = View.VISIBLE
                GlideApp.with(safeContext())
                    .load(R.drawable.comment_loader)
                    .transform(
                        RoundedCorners(
                            DimensionUtils.dpToPx(
                                safeContext(), 4.0f
                            )
                        )
                    )
                    .into(img_placeholder)
                GlideApp.with(safeContext())
                    .load(
                        getUrl(
                            attachments.url,
                            mBaseUrlProvider.getBaseUrl()
                        )
                    )
                    .listener(object : RequestListener<Drawable> {
                        // Returning false lets Glide place the loaded image into ivAttachmentImage
                        // as usual.
                        override fun onResourceReady(
                            resource: Drawable?, model: Any?,
                            target: Target<Drawable>?, dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            img_placeholder.visibility = View.GONE
                            return false
                        }

                        // Returning true marks the failure as handled, so Glide applies no error
                        // drawable to the target, and the loader placeholder stays visible.
                        override fun onLoadFailed(
                            e: GlideException?, model: Any?,
                            target: Target<Drawable>?, isFirstResource: Boolean
                        ): Boolean {
                            e?.logRootCauses("ERROR IMAGE LOAD")
                            timber.log.Timber.e("ERROR IMAGE %s", e.toString())
                            return true
                        }
                    })
                    .transform(
                        RoundedCorners(
                            DimensionUtils.dpToPx(
                                safeContext(), 4.0f
                            )
                        )
                    )
                    .into(ivAttachmentImage)
                attachmentsMap[0L] = Attachments(
                    id = attachments.id,
                    size = attachments.size,
                    name = attachments.name,
                    format = attachments.format,
                    url = attachments.url
                )
            }

            attachments.format?.startsWith("application/") == true || attachments.format?.startsWith("text/") == true -> {
                hideAttachmentViews()
                showCloseAttachment()
                showFileAttachment()
                showUploadedFileInfo(
                    UploadFileResponse(
                        size = attachments.size,
                        name = attachments.name,
                        mimeType = attachments.format,
                        url = attachments.url
                    )
                )
                attachmentsMap[0L] = Attachments(
                    size = attachments.size,
                    name = attachments.name,
                    format = attachments.format,
                    url = attachments.url
                )
            }

            attachments.format?.startsWith("audio/") == true -> {
                hideAttachmentViews()
                showCloseAttachment()
                showFileAttachment()
                tv_attachment_name.text = attachments.name ?: attachments.url
                tv_attachment_size.text = mFileUtils.formatFileSize(attachments.size ?: 0.0)
                ivAttachmentLogo.setImageResource(R.drawable.ic_audio_upload)
                attachmentsMap[0L] = Attachments(
                    size = attachments.size,
                    name = attachments.name,
                    format = attachments.format,
                    url = attachments.url
                )
            }

            attachments.format?.startsWith("video/") == true -> {
                hideAttachmentViews()
                showCloseAttachment()
                showFileAttachment()
                tv_attachment_name.text = attachments.name ?: attachments.url
                tv_attachment_size.text = mFileUtils.formatFileSize(attachments.size ?: 0.0)
                ivAttachmentLogo.setImageResource(R.drawable.ic_video_upload)
                attachmentsMap[0L] = Attachments(
                    size = attachments.size,
                    name = attachments.name,
                    format = attachments.format,
                    url = attachments.url
                )
            }
        }
        // These two calls run for every format, including one that matches no branch, so the
        // picker icons are hidden and the close button shown whenever this method runs.
        hideAttachmentViews()
        showCloseAttachment()
    }

    // The branch is chosen from the MIME type that was sent, while the stored format comes from
    // the server's response. A type that matches no branch changes nothing and leaves the previous
    // map entry in place. Images get a preview from previewDrawable; other types get a row with
    // name, size and icon, where the name falls back to the URL and a missing size counts as 0.0.
    private fun onAttachmentUploaded(uploadFileResponse: UploadFileResponse?, mimeType: String) {
        when {
            mimeType.startsWith("image/") -> {
                showImagePreview()
                hideAttachmentViews()
                showCloseAttachment()
                attachmentsMap[0L] = Attachments(
                    size = uploadFileResponse?.size,
                    name = uploadFileResponse?.name,
                    format = uploadFileResponse?.mimeType,
                    url = uploadFileResponse?.url
                )
            }

            mimeType.startsWith("application/") || mimeType.startsWith("text/") -> {
                hideAttachmentViews()
                showCloseAttachment()
                showFileAttachment()
                showUploadedFileInfo(uploadFileResponse)
                attachmentsMap[0L] = Attachments(
                    size = uploadFileResponse?.size,
                    name = uploadFileResponse?.name,
                    format = uploadFileResponse?.mimeType,
                    url = uploadFileResponse?.url
                )
            }

            mimeType.startsWith("video/") -> {
                hideAttachmentViews()
                showCloseAttachment()
                showFileAttachment()
                tv_attachment_name.text = uploadFileResponse?.name ?: uploadFileResponse?.url
                tv_attachment_size.text = mFileUtils.formatFileSize(uploadFileResponse?.size ?: 0.0)
                ivAttachmentLogo.setImageResource(R.drawable.ic_video_upload)
                attachmentsMap[0L] = Attachments(
                    size = uploadFileResponse?.size,
                    name = uploadFileResponse?.name,
                    format = uploadFileResponse?.mimeType,
                    url = uploadFileResponse?.url
                )
            }

            mimeType.startsWith("audio/") -> {
                hideAttachmentViews()
                showCloseAttachment()
                showFileAttachment()
                tv_attachment_name.text = uploadFileResponse?.name ?: uploadFileResponse?.url
                tv_attachment_size.text = mFileUtils.formatFileSize(uploadFileResponse?.size ?: 0.0)
                ivAttachmentLogo.setImageResource(R.drawable.ic_audio_upload)
                attachmentsMap[0L] = Attachments(
                    size = uploadFileResponse?.size,
                    name = uploadFileResponse?.name,
                    format = uploadFileResponse?.mimeType,
                    url = uploadFileResponse?.url
                )
            }
        }
    }

    // mFileUtils picks the icon from the MIME type; the name falls back to the URL and the size to
    // 0.0.
    private fun showUploadedFileInfo(uploadFileResponse: UploadFileResponse?) {
        tv_attachment_name.text = uploadFileResponse?.name ?: uploadFileResponse?.url
        tv_attachment_size.text = mFileUtils.formatFileSize(uploadFileResponse?.size ?: 0.0)
        ivAttachmentLogo.setImageResource(mFileUtils.getFileTypeIcon(uploadFileResponse?.mimeType))
    }

    // Stands between a picker result and the upload and requires exactly one URI, an allowed type
    // and a size within limits. Two URIs, for example, stop with the single-attachment toast
    // before the type is checked.
    private fun handlePickedFiles(attachmentUri: List<Uri>, attachmentsType: String?) {
        if (attachmentUri.size != 1) {
            Toast.makeText(
                safeContext(),
                getString(R.string.single_attachment_allowed),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (!mFileUtils.isAllowedType(attachmentsType)) {
            Toast.makeText(safeContext(), getString(R.string.file_type_unsupported), Toast.LENGTH_SHORT).show()
            return
        }
        // Images are compressed first, and the compressed URI, not the picked one, is size-checked
        // and uploaded. Earlier observers are removed before observing again, so repeated picks
        // don't stack observers and start several uploads.
        if (attachmentsType?.startsWith("image/") == true) {
            val previousUri = imageCompressionViewModel.compressedUriLive.value
            imageCompressionViewModel.compressedUriLive.removeObservers(this)
            imageCompressionViewModel.compressImage(attachmentUri[0])
            imageCompressionViewModel.compressedUriLive.observe(this, Observer {
                // The value held before this pick is delivered again on observe and is skipped by
                // identity, so the same image picked again (the same compressed path) still uploads.
                it?.takeIf { uri -> uri !== previousUri }?.let {
                    val attachment = mFileUtils.getAttachmentItem(it, safeContext())
                    if (!validateFileSize(attachment, attachmentsType))
                        Toast.makeText(
                            safeContext(),
                            getString(R.string.announcement_file_size_exceeded),
                            Toast.LENGTH_SHORT
                        ).show()
                    else
                        uploadAttachment(attachment, attachmentsType, listOf(it))
                }
            })
        } else {
            // Non-image files are size-checked directly; validateFileSize shows its own toast when
            // the check fails.
            val attachmentsItem = mFileUtils.getAttachmentItem(attachmentUri[0], safeContext())
            if (!validateFileSize(attachmentsItem, attachmentsType)) {
                return
            }
            uploadAttachment(attachmentsItem, attachmentsType, attachmentUri)
        }
    }

    // A new sheet is created on each tap; registering this fragment as its communicator lets the
    // sheet report the camera file path.
    private fun showAttachmentSheetFor() {
        attachmentBottomSheet = NewProfileImageBottomSheetFragment()
        attachmentBottomSheet?.setValueCommunicator(this)
        attachmentBottomSheet?.show(childFragmentManager, "attachmentBottomSheetFragment")
    }

    // When this fragment is nested, the picker is started from the parent, and Android then
    // delivers the 1019 result to the parent's onActivityResult rather than to this one. The
    // intent is limited to the document MIME types listed in FileUtils.
    private fun openFilePicker() {
        val parentFragment = parentFragment
        if (parentFragment != null) {
            parentFragment.startActivityForResult(
                mFileUtils.getFilePickerIntent(false, FileUtils.getDocumentMimeTypes().toTypedArray()),
                1019
            )
        } else {
            startActivityForResult(
                mFileUtils.getFilePickerIntent(false, FileUtils.getDocumentMimeTypes().toTypedArray()),
                1019
            )
        }
    }

    // Audio picker, with the same parent rule and request code as openFilePicker.
    private fun openMediaPicker() {
        val parentFragment = parentFragment
        if (parentFragment != null) {
            parentFragment.startActivityForResult(mFileUtils.getAudioPickerIntent(), 1019)
        } else {
            startActivityForResult(mFileUtils.getAudioPickerIntent(), 1019)
        }
    }

    // Video picker, with the same parent rule and request code as openFilePicker.
    private fun openMediaPickerFor() {
        val parentFragment = parentFragment
        if (parentFragment != null) {
            parentFragment.startActivityForResult(mFileUtils.getVideoPickerIntent(), 1019)
        } else {
            startActivityForResult(mFileUtils.getVideoPickerIntent(), 1019)
        }
    }

    // Checks videos against 104857600 and every other type against 3145728 through the item's own
    // isFileSizeValid. Only an explicit false fails: a null item makes the comparison null, which
    // is not false, so it passes. For example, a video/mp4 item whose check fails shows the
    // video-size toast and returns false.
    private fun validateFileSize(attachmentsItem: AttachmentsItem?, attachmentsType: String?): Boolean {
        if (attachmentsType != null && attachmentsType.startsWith("video/")) {
            if (attachmentsItem?.isFileSizeValid(104857600) == false) {
                Toast.makeText(
                    safeContext(), getString(R.string.announcement_video_file_size_exceeded),
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
        } else if (attachmentsItem?.isFileSizeValid(3145728) == false) {
            Toast.makeText(
                safeContext(), getString(R.string.announcement_file_size_exceeded),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        return true
    }

    // Loads the drawable decoded in onActivityResult, not the uploaded URL.
    private fun showImagePreview() {
        GlideApp.with(safeContext())
            .load(previewDrawable)
            .into(ivAttachmentImage)
    }

    // Builds the request from the trimmed title, the raw description, the attachment map, the
    // audience and the comments switch, then observes the create call. Code 1000 tracks the post,
    // reports success through resultCallback, posts a global add notification for the announcement
    // list and dismisses. Any other code, or a failed result, shows a long snackbar tagged create,
    // and a retry rebuilds the request from the current form.
    private fun createAnnouncement() {
        errorSnackbar?.apply {
            if (isShown)
                this.dismiss()
        }
        createRequest = mAnnouncementCreateViewModel.getCreateRequestBody(
            title = et_announcement_title.text.trim().toString(),
            description = et_announcement_description.text?.toString(),
            attachments = attachmentsMap,
            targetCategory = targetType,
            targetTeams = targetTeams,
            isCommentable = switch_enable_comments.isChecked
        )
        clearLoader()
        mAnnouncementCreateViewModel.createAnnouncement(createRequest)
            .observe(this, Observer {
                dismissLoader()
                if (it != null && !it.isError) {
                    when (it.data?.status?.code) {
                        1000 -> {
                            val segmentLoggerHelper = SegmentLoggerHelper
                            segmentLoggerHelper.identify()
                            segmentLoggerHelper.trackEvent(hostActivity, "Post Announcement")
                            resultCallback?.invoke(true)
                            val gaManager = mGlobalNotificationServerImpl
                            gaManager.postNotification(
                                "GLOBAL_ANNOUNCEMENT_MODULE",
                                "GLOBAL_ANNOUNCEMENT_LIST_WORKFLOW",
                                actionType = "GLOBAL_NOTIFICATION_ADD"
                            )
                            dismiss()
                        }

                        else -> {
                            dismissLoader()
                            errorSnackbar = showSnackbar(
                                announcement_create_root,
                                it.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = "create"
                            )
                        }
                    }
                } else {
                    dismissLoader()
                    errorSnackbar = showSnackbar(
                        announcement_create_root,
                        duration = Snackbar.LENGTH_LONG,
                        tag = "create"
                    )
                }
            })
    }

    // Loads the stored announcement for EDIT and fills the form, the audience lists and the
    // attachment. A code other than 1000 shows the empty state with the server text and a retry
    // button, and a failed result shows the empty state with defaults. Team entries are appended
    // to the lists, not replaced.
    private fun fetchAnnouncementDetail(announcementId: Long) {
        pendingSnackbar?.dismissSafely()
        logInfo(TAG, "GET DETAIL", "FETCH DETAIL", lifecycle.currentState)
        layout_empty_announcement_detail_view.visibility = View.GONE
        mAnnouncementCreateViewModel.getAnnouncementDetail(announcementId).observe(this, Observer {
            dismissLoader()
            progress_bar_announcement_create.visibility = View.GONE
            logInfo(TAG, "GET DETAIL", "statusCode: ${it?.data?.status?.code}", lifecycle.currentState)

            if (it != null && !it.isError) {
                when (it.data?.status?.code) {
                    1000 -> {
                        showContentLayout()
                        val responseObject = it.data?.responseObject
                        announcement = responseObject
                        et_announcement_title.setText(responseObject?.title)
                        et_announcement_description.setText(responseObject?.description)
                        val isCommentEnabled = responseObject?.isCommentEnabled == true
                        switch_enable_comments.isChecked = isCommentEnabled

                        responseObject?.targetType?.let { type -> targetType = type }
                        responseObject?.targetTeams?.forEach { team ->
                            team?.teamId?.let { id ->
                                targetTeams.add(TargetTeamsItem(id.toLong()))
                                // In this path a team goes into selectedTeams only when it has an
                                // id.
                                selectedTeams.add(team)
                            }
                            team?.teamName?.let { name ->
                                teamNames.add(name)
                            }
                        }
                        updateTargetTeamsLabel()
                        // Only the attachment under key 0L is shown, the same single slot that
                        // attachmentsMap uses.
                        responseObject?.attachments?.get(0L)
                            ?.let { attachment -> setAnnouncementAttachment(attachment) }
                    }

                    else -> {
                        showEmptyState(
                            layout_empty_announcement_detail_view,
                            it.data?.status?.desc,
                            showRetry = true
                        )
                    }
                }
            } else {
                showEmptyState(layout_empty_announcement_detail_view)
            }
        })
    }

    // Works like createAnnouncement but also sends the announceOn value of the loaded announcement
    // and calls update with the id. On code 1000 it copies the loaded announcement with the new
    // title, description, attachments and comment setting and sends that copy with its id in a
    // global edit notification. Snackbars here use Intent.ACTION_EDIT as their retry tag.
    private fun updateAnnouncement(id: Long) {
        errorSnackbar?.apply {
            if (isShown)
                this.dismiss()
        }
        createRequest = mAnnouncementCreateViewModel.getUpdateRequestBody(
            title = et_announcement_title.text.trim().toString(),
            description = et_announcement_description.text?.toString(),
            date = announcement?.announceOn,
            attachments = attachmentsMap,
            targetCategory = targetType,
            targetTeams = targetTeams,
            isCommentable = switch_enable_comments.isChecked
        )
        clearLoader()
        mAnnouncementCreateViewModel.updateAnnouncement(createRequest, id)
            .observe(this, Observer {
                dismissLoader()

                if (it != null && !it.isError) {
                    when (it.data?.status?.code) {
                        1000 -> {
                            resultCallback?.invoke(true)
                            // The values are read back from createRequest, so the notification
                            // carries exactly what was sent.
                            var updateAnnouncement = announcement?.copy(
                                title = createRequest.title,
                                description = createRequest.description,
                                attachments = createRequest.attachments,
                                isCommentEnabled = switch_enable_comments.isChecked
                            )

                            val gaManager = mGlobalNotificationServerImpl
                            gaManager.postNotification(
                                "GLOBAL_ANNOUNCEMENT_MODULE",
                                "GLOBAL_ANNOUNCEMENT_LIST_WORKFLOW",
                                id = announcement?.id,
                                value = updateAnnouncement,
                                actionType = "GLOBAL_NOTIFICATION_EDIT"
                            )
                            dismiss()
                        }

                        else -> {
                            dismissLoader()
                            errorSnackbar = showSnackbar(
                                announcement_create_root, it.data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = Intent.ACTION_EDIT
                            )
                        }
                    }
                } else {
                    dismissLoader()
                    errorSnackbar = showSnackbar(
                        announcement_create_root,
                        duration = Snackbar.LENGTH_LONG,
                        tag = Intent.ACTION_EDIT
                    )
                }
            })
    }

    // Retry from the empty state: the progress bar comes back, and the detail is fetched again
    // only when an id exists.
    override fun onRetry() {
        logInfo(TAG, "onRetryButtonClick", "Get Announcement Detail", lifecycle.currentState)
        progress_bar_announcement_create.visibility = View.VISIBLE
        announcementId?.let { fetchAnnouncementDetail(it) }
    }

    // Maps the snackbar tag back to the call that failed. The upload retry reuses
    // mUploadFileRequest, which is always assigned before a snackbar with that tag can appear, and
    // derives the key from the stored MIME type, with video/ types getting the video key. An
    // unknown tag does nothing beyond clearLoader.
    override fun onSnackRetryWith(protocol: String?) {
        clearLoader()
        when (protocol) {
            Intent.ACTION_EDIT -> {
                announcementId?.let { updateAnnouncement(it) }
            }

            "create" -> {
                createAnnouncement()
            }

            "profileImageUpload" -> {
                uploadFile(
                    mUploadFileRequest.attachmentsItem,
                    mUploadFileRequest.file,
                    mUploadFileRequest.byteArray,
                    mUploadFileRequest.mimeType,
                    if (mUploadFileRequest.mimeType.startsWith("video/")) "ANNOUNCEMENT_ATTACHMENT_VIDEO" else "ANNOUNCEMENT_ATTACHMENT"
                )
            }
        }
    }

    // Decodes the content into a Drawable named after the URI. A null stream gives null, a
    // FileNotFoundException gives a fixed fallback drawable, and any other exception reaches
    // onActivityResult.
    private fun getDrawableFromUri(attachmentUrl: Uri): Drawable? {
        return try {
            safeContext().contentResolver.openInputStream(attachmentUrl)?.use { inputStream ->
                Drawable.createFromStream(inputStream, attachmentUrl.toString())
            }
        } catch (e: FileNotFoundException) {
            ContextCompat.getDrawable(safeContext(), R.drawable.drawable_left_mobile)
        }
    }
}
