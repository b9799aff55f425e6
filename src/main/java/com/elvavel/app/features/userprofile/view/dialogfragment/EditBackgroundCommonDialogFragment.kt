/*
 * Shows a full-screen editor for one of three background sections, chosen by the type argument: a
 * resume attachment, total experience in years and months, or a linked applicant. newInstance puts
 * a record id and the type into the arguments, and onCreate reads them before it obtains the view
 * models. ExperienceViewModel is scoped to the host activity, so values written here reach
 * anything else that uses the same activity-scoped model. onViewCreated takes the current section
 * value from that shared model, and bindEditSection then shows the matching inputs. The toolbar's
 * menu item sends the edit through LinkedApplicantViewModel; a status code of 1000 writes the
 * result back to the shared model and dismisses the dialog, while any other outcome shows a
 * snackbar whose tag lets onSnackRetryWith repeat the same call.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.UiExtensions.isNullOrEmpty
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponseObject
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantResponse
import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantResponseObject
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.model.workexperience.BackgroundInfo
import com.elvavel.app.features.userprofile.model.workexperience.ExpValue
import com.elvavel.app.features.userprofile.model.workexperience.Experience
import com.elvavel.app.features.userprofile.model.workexperience.Resume
import com.elvavel.app.features.userprofile.model.workexperience.ResumeResponse
import com.elvavel.app.features.userprofile.view.fragment.LinkedApplicantSearchFragment
import com.elvavel.app.userprofile.viewmodel.ExperienceViewModel
import com.elvavel.app.userprofile.viewmodel.LinkedApplicantViewModel
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.FileUtils

import java.io.File
import javax.inject.Inject

/**
 * For the resume type, saving is a separate step after a file is picked and uploaded; the upload
 * only changes the local resume value, and the menu's save sends it.
 */
class EditBackgroundCommonDialogFragment : BaseDialogFragment(TAG) {

    /**
     * Used to build every view model in initViewModel, so it must be injected before onCreate
     * calls initViewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Supplies the picker intent, turns a picked Uri into an AttachmentsItem, and decides whether
     * a MIME type counts as a document.
     */
    @Inject
    lateinit var fileUtils: FileUtils
    @Inject
    lateinit var appExecutors: BaseUrlProvider

    /**
     * Scoped to hostActivity, and holds the shared resume, experience, linkedApplicant and
     * backgroundInfo values; they are read once when the view opens and written only after a
     * request returns status code 1000.
     */
    private lateinit var userProfileBackgroundViewModel: ExperienceViewModel
    /**
     * Scoped to this dialog, and issues the createResume, updateResume, updateApplicantStatus and
     * getLinkedApplicant requests.
     */
    private lateinit var editBackgroundCommonViewModel: LinkedApplicantViewModel
    /**
     * Read from ARG_SKILL_ID and passed as the first argument of every save request; it stays 0
     * when there are no arguments.
     */
    private var recordId: Long = 0
    /**
     * Drives every when block in this class; a null or unknown value matches no branch, so there
     * is no title, no section is shown and the menu click does nothing.
     */
    private var type: String? = null
    private lateinit var rxPermissions: RxPermissions
    /**
     * Holds the same object as the shared resume LiveData, not a separate one, so removing or
     * uploading a file changes the shared object too, even before a save.
     */
    private var resume: Resume? = null
    /**
     * Used only to prefill the two experience fields; updateTotalExperience builds a new
     * Experience under a local name and does not read this field.
     */
    private var experience: Experience? = null
    /**
     * Handed to LinkedApplicantSearchFragment.newInstance when the child fragment is first
     * created.
     */
    private var linkedApplicant: LinkedApplicantResponseObject? = null
    /**
     * Assigned in handlePickedFiles just before the first upload; that upload is the only source
     * of the uploadAttachment snackbar tag, so a retry always finds it set.
     */
    private lateinit var uploadFileRequest: UploadFileRequest
    private lateinit var attachmentListViewModel: FileUploadViewModel
    /**
     * Assigned only in the linked-applicant branch of bindEditSection, either to a fragment that
     * already exists or to a newly added one.
     */
    private lateinit var linkedApplicantSearchFragment: LinkedApplicantSearchFragment
    /**
     * Its searchKeyword is the value that updateLinkedApplicantInfo sends with
     * updateApplicantStatus.
     */
    private lateinit var commonSearchListViewModel: ProfileDetailsViewModel
    /**
     * The snackbar shown most recently; each request method dismisses it if it is visible, so an
     * old error does not stay on screen during a retry.
     */
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // recordId and type must be set before initViewModel and before onViewCreated, because
        // every later branch reads them.
        arguments?.let {
            recordId = it.getLong(ARG_SKILL_ID)
            type = it.getString(ARG_TYPE)
        }
        // Runs in onCreate so the shared model is ready when onViewCreated reads its current
        // values.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The result of the superclass call is ignored; the dialog's view always comes from
        // layout_background_common_edit, inflated without attaching so the fragment system can add
        // it.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.layout_background_common_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because setupToolbar calls requireView, which
        // fails until a view has been returned.
        setupToolbar()
        // Must exist before bindEditSection sets the add-resume click listener, which uses it;
        // with logging on, each permission request is logged.
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        // These are one-time reads; this dialog does not observe later changes to the shared
        // LiveData.
        when (type) {
            TYPE_RESUME -> {
                resume = userProfileBackgroundViewModel.resume.value
            }
            TYPE_EXPERIENCE -> {
                experience = userProfileBackgroundViewModel.experience.value
            }
            TYPE_LINKED_APPLICANT -> {
                linkedApplicant = userProfileBackgroundViewModel.linkedApplicant.value
            }
        }
        bindEditSection()
    }

    /**
     * The close icon dismisses without saving. The menu's listener ignores which item was tapped
     * and routes every item to the save method for the current type.
     */
    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_close_white)
            setNavigationOnClickListener { dismiss() }
            when (type) {
                TYPE_RESUME -> {
                    setTitle(getString(R.string.userprofile_resume_edit_title))
                }
                TYPE_EXPERIENCE -> {
                    setTitle(getString(R.string.userprofile_exp_edit_title))
                }
                TYPE_LINKED_APPLICANT -> {
                    setTitle(getString(R.string.userprofile_linked_applicant_edit_title))
                }
            }
            inflateMenu(R.menu.menu_create_dialog)
            setOnMenuItemClickListener {
                when (type) {
                    TYPE_RESUME -> {
                        updateResumeInfo()
                    }
                    TYPE_EXPERIENCE -> {
                        updateTotalExperience()
                    }
                    TYPE_LINKED_APPLICANT -> {
                        updateLinkedApplicantInfo()
                    }
                }
                // Returns true for every type, so the click counts as handled even when type
                // matched nothing.
                true
            }
        }
    }

    /**
     * Only a RESULT_OK reply to REQUEST_FILE_PICK is handled; a cancelled pick or any other
     * request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FILE_PICK && resultCode == Activity.RESULT_OK) {
            TAG.logInfo("PERMISSION GRANTED")
            val selectedAttachment = ArrayList<Uri>()
            if (data != null) {
                // A multi-select reply puts its Uris in clipData; a single pick may come only as
                // data.data, so both are checked.
                val clipData = data.clipData
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        val uri = item.uri
                        selectedAttachment.add(uri)
                    }
                } else {
                    data.data?.let { selectedAttachment.add(it) }
                }
            }
            // An empty list, for example from a reply with no data, triggers no handling and no
            // message.
            if (!isNullOrEmpty(selectedAttachment)) {
                handlePickedFiles(
                    selectedAttachment,
                    hostContext.contentResolver.getType(selectedAttachment[0])
                )

            }
        }
    }

    /**
     * The suppression is there because the local vals type and mimeType shadow the class field and
     * the parameter of the same names.
     */
    @Suppress("NAME_SHADOWING")
    private fun handlePickedFiles(selectedAttachment: ArrayList<Uri>, mimeType: String?) {
        // Exactly one Uri is accepted; choosing two files shows the single-attachment toast and
        // uploads nothing.
        if (selectedAttachment.size == 1) {
            // A null item skips the size check; if the type is a document, the else-if below is
            // then false too, so nothing happens and no message appears.
            val item = fileUtils.getAttachmentItem(selectedAttachment[0], hostContext)
            // 5 MB limit
            if (item != null && !item.isFileSizeValid(5242880))
                Toast.makeText(
                    hostContext,
                    getString(R.string.file_size_limit_error),
                    Toast.LENGTH_SHORT
                ).show()
            else {
                // The MIME type is looked up again from the first Uri, and this value, not the
                // parameter, decides the type check and the upload.
                val type = hostContext.contentResolver.getType(selectedAttachment[0])
                val mimeType = type
                // The type is checked before any bytes are read, so an unsupported file is never
                // opened.
                if (!this.fileUtils.isDocumentType(mimeType)) {
                    Toast.makeText(
                        hostContext,
                        getString(R.string.file_type_unsupported),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (item != null) {
                    try {
                        // The whole file is read into memory, and use closes the stream. A null
                        // stream leads to neither an upload nor a message.
                        val inputStream =
                            hostContext.contentResolver?.openInputStream(selectedAttachment[0])
                        if (inputStream != null) {
                            val readBytes = inputStream.use { it.readBytes() }
                            // Kept so that a failed upload can be retried from the snackbar with
                            // the same bytes, without opening the Uri again.
                            this.uploadFileRequest = UploadFileRequest(
                                item,
                                byteArray = readBytes,
                                mimeType = mimeType ?: ""
                            )
                            // A null MIME type is sent as an empty string, both here and in the
                            // stored request.
                            uploadAttachment(item, bytes = readBytes, mimeType = mimeType ?: "")
                        }
                    } catch (e: Exception) {
                        // Any failure while opening or reading is logged, the loader is dismissed
                        // and a toast is shown; the dialog stays open.
                        timber.log.Timber.e("Exception: %s", e.message)
                        dismissLoader()
                        Toast.makeText(
                            hostContext,
                            getString(R.string.unable_to_load_data),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        } else {
            Toast.makeText(
                hostContext,
                getString(R.string.single_attachment_allowed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun launchFilePicker() {
        // Limits the picker to FileUtils.officeMimeTypes; its reply arrives in onActivityResult
        // under REQUEST_FILE_PICK.
        val filePicker = fileUtils.getFilePickerIntent(false, FileUtils.officeMimeTypes.toTypedArray())
        startActivityForResult(filePicker, REQUEST_FILE_PICK)
    }

    /**
     * Shows the inputs for the current type and wires their listeners. It runs once per view
     * creation and reads the resume name directly from the shared model.
     */
    private fun bindEditSection() {
        when (type) {
            TYPE_RESUME -> {
                requireView().findViewById<ConstraintLayout>(R.id.container_linked_applicant_edit_resume).visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.container_linked_applicant_edit).visibility =
                    View.GONE
                val value =
                    userProfileBackgroundViewModel.resume.value?.value?.name
                // An existing resume name shows the attachment row; without one, the add icon is
                // made visible so a file can be picked.
                if (value != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.resume_attachment_name_tv).text = value
                } else
                    requireView().findViewById<ImageView>(R.id.img_add_resume).visibility = View.VISIBLE

                // Each tap requests READ_EXTERNAL_STORAGE again. If granted, the picker opens; if
                // denied but a rationale should be shown, the allow-permission toast appears;
                // otherwise the not-granted toast appears.
                requireView().findViewById<ImageView>(R.id.img_add_resume).setOnClickListener {
                    rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe {
                            if (it.granted) {
                                launchFilePicker()
                            } else if (it.shouldShowRequestPermissionRationale) {
                                showAllowPermissionToast()
                            } else {
                                showPermissionNotGrantedToast()
                            }
                        }

                }

                // Removing only swaps in an empty DocumentValue locally and shows the add icon
                // again; the server is not told until the menu save sends the resume.
                requireView().findViewById<TextView>(R.id.remove_resume_attachment_tv).setOnClickListener {
                    resume?.value = DocumentValue()
                    requireView().findViewById<ImageView>(R.id.img_add_resume).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                        View.GONE
                }
            }
            TYPE_EXPERIENCE -> {
                requireView().findViewById<ConstraintLayout>(R.id.container_total_exp_edit_item).visibility =
                    View.VISIBLE
                // Each field is filled only when its stored value is present, shown as the result
                // of toInt; a missing value leaves the field empty.
                experience?.value?.totalExperienceYear?.let {
                    requireView().findViewById<EditText>(R.id.et_userpofile_total_exp_year)
                        .setText(it.toInt().toString())
                }
                experience?.value?.totalExperienceMonth?.let {
                    requireView().findViewById<EditText>(R.id.et_userpofile_total_exp_month)
                        .setText(it.toInt().toString())
                }
            }
            TYPE_LINKED_APPLICANT -> {
                requireView().findViewById<ConstraintLayout>(R.id.container_linked_applicant_edit_resume).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.container_linked_applicant_edit).visibility =
                    View.VISIBLE
                (childFragmentManager.findFragmentById(R.id.fl_linked_applicant) as? LinkedApplicantSearchFragment)
                    ?.let { linkedApplicantSearchFragment = it; return }
                linkedApplicantSearchFragment =
                    LinkedApplicantSearchFragment.newInstance(linkedApplicant)
                // This is the first showing, so the search fragment is added under the tag "SKILL"
                // and starts from the current linkedApplicant.
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_linked_applicant, linkedApplicantSearchFragment, "SKILL")
                    .commit()
            }
        }
    }

    /**
     * Only ExperienceViewModel uses hostActivity as its owner; the other three use this dialog and
     * are cleared when it is destroyed.
     */
    private fun initViewModel() {
        userProfileBackgroundViewModel = ViewModelProvider(
            hostActivity,
            viewModelFactory
        ).get(ExperienceViewModel::class.java)
        attachmentListViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(FileUploadViewModel::class.java)
        editBackgroundCommonViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(LinkedApplicantViewModel::class.java)
        commonSearchListViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(ProfileDetailsViewModel::class.java)
    }

    /**
     * Builds a BackgroundInfo from the local resume plus identifiers copied from the shared
     * backgroundInfo; if that value is null, all four identifiers are sent as null.
     */
    private fun updateResumeInfo() {
        snackbar?.let { if (it.isShown) it.dismiss() }
        TAG.logError(
            "callUpdateResumeInfoApi",
            "callUpdateResumeInfoApi",
            lifecycle.currentState
        )
        // Despite its name, this holds the customerId of the shared background info.
        val resumeId = userProfileBackgroundViewModel.backgroundInfo.value?.customerId
        val id = userProfileBackgroundViewModel.backgroundInfo.value?.id
        val editEnabled = userProfileBackgroundViewModel.backgroundInfo.value?.editEnabled
        val userId = userProfileBackgroundViewModel.backgroundInfo.value?.userId
        val info = BackgroundInfo(resume, resumeId, id, editEnabled, userId = userId)

        // clearLoader comes before the request, and the observer calls dismissLoader first on
        // every response, success or error.
        clearLoader()
        editBackgroundCommonViewModel.createResume(recordId, info)
            .observe(
                this,
                Observer<Resource<ResumeResponse?>?> { response: Resource<ResumeResponse?>? ->
                    dismissLoader()
                    TAG.logError(
                        "callUpdateResumeInfoApi: " + response + " : callUpdateResumeInfoApi",
                        "statusCode: " + response?.data?.status?.code + " ",
                        lifecycle.currentState
                    )
                    // A null or error Resource shows a generic snackbar tagged updateResume, and a
                    // retry runs this whole method again with the current resume.
                    if (response == null || response.isError) {
                        snackbar = showSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.root_edit_background),
                            getString(R.string.unable_to_load_data),
                            duration = Snackbar.LENGTH_LONG,
                            tag = "updateResume"
                        )
                        return@Observer
                    }

                    val resumeResponse = response.data
                    val code = resumeResponse?.status?.code
                    // With code 1000, both the shared resume and the shared backgroundInfo are
                    // replaced by the response before the dialog closes; any other code shows the
                    // server's desc and keeps the dialog open.
                    if (code != null && code == 1000) {
                        userProfileBackgroundViewModel.resume.setValue(resumeResponse?.responseObject?.resume)
                        userProfileBackgroundViewModel.backgroundInfo.setValue(resumeResponse?.responseObject)
                        dismiss()
                    } else {
                        snackbar = showSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.root_edit_background),
                            resumeResponse?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            tag = "updateResume"
                        )
                    }
                })
    }

    /**
     * Saving takes two requests: first updateApplicantStatus with the search keyword, then
     * getLinkedApplicant, which refreshes the shared value.
     */
    private fun updateLinkedApplicantInfo() {
        snackbar?.let {
            if (it.isShown) it.dismiss()
        }
        clearLoader()
        TAG.logError(
            "UpdateLInkedApplicantInfo",
            "UpdateLInkedApplicantInfo",
            lifecycle.currentState
        )

        editBackgroundCommonViewModel.updateApplicantStatus(
            recordId,
            commonSearchListViewModel.searchKeyword
        ).observe(this, Observer<Resource<CommonResponse?>?> { response: Resource<CommonResponse?>? ->
            dismissLoader()
            TAG.logError(
                "UpdateLInkedApplicantInfo: " + response + " : UpdateLInkedApplicantInfo",
                "statusCode: " + response?.data?.status?.code + " ",
                lifecycle.currentState
            )
            // A failed first request shows a snackbar tagged updateApplicant; a retry sends the
            // status update again with whatever keyword is current at that moment.
            if (response == null || response.isError) {
                snackbar = showSnackbar(
                    requireView().findViewById<RelativeLayout>(R.id.root_edit_background),
                    getString(R.string.unable_to_load_data),
                    duration = Snackbar.LENGTH_LONG,
                    tag = "updateApplicant"
                )
                return@Observer
            }
            val commonResponse = response.data
            val code = commonResponse?.status?.code
            // Only a first response with code 1000 starts the refetch; another code shows the
            // server's desc.
            if (code != null && code == 1000) {
                // clearLoader again, because the first observer has already dismissed the loader.
                clearLoader()
                editBackgroundCommonViewModel.getLinkedApplicant(recordId)
                    .observe(
                        this,
                        Observer<Resource<LinkedApplicantResponse?>?> { response: Resource<LinkedApplicantResponse?>? ->
                            dismissLoader()
                            // dismiss() runs for every outcome of the refetch, including an error; on
                            // error the shared linkedApplicant keeps its old value.
                            dismiss()
                            if (response == null || response.isError) {
                                return@Observer
                            }
                            response.data?.let { applicantResponse ->
                                val code = applicantResponse.status?.code
                                // The shared linkedApplicant changes only when the refetch returns
                                // code 1000.
                                if (code != null && code == 1000) {
                                    userProfileBackgroundViewModel.linkedApplicant.setValue(
                                        applicantResponse.responseObject
                                    )
                                }
                            }
                        })
            } else {
                snackbar = showSnackbar(
                    requireView().findViewById<RelativeLayout>(R.id.root_edit_background),
                    commonResponse?.status?.desc, duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "updateApplicant"
                )
            }
        })
    }

    /**
     * Each field is parsed with toInt, and a failure becomes null instead of an error; for example
     * "" and "2.5" give null, while "5" gives 5.
     */
    private fun updateTotalExperience() {
        snackbar?.let {
            if (it.isShown) it.dismiss()
        }
        val yearExp = try {
            requireView().findViewById<EditText>(R.id.et_userpofile_total_exp_year).text.toString().toInt()
        } catch (e: Exception) {
            timber.log.Timber.e(e, "Exception while converting to Int")
            null
        }

        val monthsExp = try {
            requireView().findViewById<EditText>(R.id.et_userpofile_total_exp_month).text.toString().toInt()
        } catch (e: Exception) {
            timber.log.Timber.e(e, "Exception while converting to Int")
            null
        }
        val resumeId = userProfileBackgroundViewModel.backgroundInfo.value?.customerId
        val id = userProfileBackgroundViewModel.backgroundInfo.value?.id
        val editEnabled = userProfileBackgroundViewModel.backgroundInfo.value?.editEnabled
        val userId = userProfileBackgroundViewModel.backgroundInfo.value?.userId
        // The accessType already stored is carried over, so this save changes only the two
        // numbers.
        val accessType =
            userProfileBackgroundViewModel.backgroundInfo.value?.experience?.accessType
        // The months value is the first argument and the years value the second.
        val expExperience = ExpValue(monthsExp, yearExp)
        val experience = Experience(accessType, expExperience)
        // No resume is passed here, so this request carries the experience together with the same
        // identifiers that updateResumeInfo copies.
        val info = BackgroundInfo(
            customerId = resumeId,
            id = id,
            editEnabled = editEnabled,
            experience = experience,
            userId = userId
        )
        TAG.logError(
            "callUpdateTotalExperienceApi: $info",
            "callUpdateTotalExperienceApi",
            lifecycle.currentState
        )

        clearLoader()
        // Uses updateResume on the same record id; its response is handled the same way as in
        // updateResumeInfo, but the shared experience is written instead of the resume.
        editBackgroundCommonViewModel.updateResume(recordId, info)
            .observe(this,
                Observer<Resource<ResumeResponse?>?> { resp: Resource<ResumeResponse?>? ->
                    TAG.logError(
                        "callUpdateTotalExperienceApi: " + resp + " : callUpdateTotalExperienceApi",
                        "statusCode: " + resp?.data?.status?.code + " ",
                        lifecycle.currentState
                    )
                    dismissLoader()
                    // The snackbar is tagged updateTotalExp, so a retry parses the fields again
                    // and picks up any edits made since.
                    if (resp == null || resp.isError) {
                        snackbar = showSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.root_edit_background),
                            getString(R.string.unable_to_load_data),
                            duration = Snackbar.LENGTH_LONG,
                            tag = "updateTotalExp"
                        )
                        return@Observer
                    }
                    val resumeResponse = resp.data
                    val code = resumeResponse?.status?.code
                    // With code 1000, the shared experience and backgroundInfo are replaced from
                    // the response and the dialog closes; otherwise the server's desc is shown.
                    if (code != null && code == 1000) {
                        userProfileBackgroundViewModel.experience.setValue(resumeResponse?.responseObject?.experience)
                        userProfileBackgroundViewModel.backgroundInfo.setValue(resumeResponse?.responseObject)
                        dismiss()
                    } else {
                        snackbar = showSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.root_edit_background),
                            resumeResponse?.status?.desc, duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "updateTotalExp"
                        )
                    }
                })
    }

    /**
     * Receives the tag of the snackbar whose retry was tapped and repeats the matching call; an
     * unknown tag only reaches clearLoader.
     */
    override fun onSnackRetryWith(tag: String?) {
        clearLoader()
        when (tag) {
            "updateResume" -> {
                updateResumeInfo()
            }
            "updateTotalExp" -> {
                updateTotalExperience()
            }
            "updateApplicant" -> {
                updateLinkedApplicantInfo()
            }
            "uploadAttachment" -> {
                // The upload retry uses the stored request, so the same item, file, bytes and MIME
                // type are sent again.
                val uploadRequest = uploadFileRequest
                val item = uploadRequest.attachmentsItem
                val file = uploadRequest.file
                val bytes = uploadRequest.byteArray
                val mimeType = uploadRequest.mimeType

                uploadAttachment(item, file, bytes, mimeType)
            }
        }
    }

    /**
     * Sends one attachment, as bytes or as a file, under fixed module and workflow names. With
     * code 1000, it stores the returned name and url in the resume value and shows the attachment
     * row in place of the add icon.
     */
    private fun uploadAttachment(
        item: AttachmentsItem,
        file: File? = null,
        bytes: ByteArray? = null,
        mimeType: String
    ) {
        snackbar?.let {
            if (it.isShown) it.dismiss()
        }
        TAG.logError(
            "uploadAttachmentOnRemote",
            "uploadAttachmentOnRemote",
            lifecycle.currentState
        )
        clearLoader()
        attachmentListViewModel.uploadFile(
            moduleName = "user-service",
            workflow = "USER_SERVICE_RESUME_UPLOAD",
            fileName = item.fileName,
            byteArray = bytes,
            file = file,
            mimeType = mimeType
        )
            .observe(this, Observer<Resource<UploadFileResponseObject?>?> { response: Resource<UploadFileResponseObject?>? ->
                TAG.logError(
                    "uploadAttachmentOnRemote: " + response + " : uploadAttachmentOnRemote",
                    "statusCode: " + response?.data?.status?.code + " ",
                    lifecycle.currentState
                )
                dismissLoader()
                // The error snackbar is passed no message text and is tagged uploadAttachment, so
                // a retry goes through onSnackRetryWith and uses uploadFileRequest.
                if (response == null || response.isError) {
                    snackbar = showSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.root_edit_background),
                        duration = Snackbar.LENGTH_LONG,
                        tag = "uploadAttachment"
                    )
                    return@Observer
                }

                val uploadResponse = response.data
                val code = uploadResponse?.status?.code
                if (code != null && code == 1000) {
                    // A missing value is created on the local resume; if resume itself is null,
                    // the name and url are not kept, yet the attachment name is still shown below.
                    val uploadedValue = resume?.value ?: DocumentValue().also { resume?.value = it }
                    uploadedValue.name = uploadResponse?.responseObject?.name
                    uploadedValue.url = uploadResponse?.responseObject?.url
                    requireView().findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.resume_attachment_name_tv).text =
                        uploadResponse?.responseObject?.name
                    // Hides the add icon, so picking again requires removing the current
                    // attachment first.
                    requireView().findViewById<ImageView>(R.id.img_add_resume).visibility = View.GONE
                } else {
                    // A code other than 1000 keeps the previous attachment view and shows the
                    // server's desc, with a retry.
                    snackbar = showSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.root_edit_background),
                        uploadResponse?.status?.desc, duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "uploadAttachment"
                    )
                }
            })

    }

    /**
     * Shown when the permission is denied and no rationale should be shown.
     */
    private fun showPermissionNotGrantedToast() {
        Toast.makeText(
            hostContext,
            getString(R.string.permission_not_granted),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Shown when the permission is denied but a rationale should be shown.
     */
    private fun showAllowPermissionToast() {
        Toast.makeText(
            hostContext,
            getString(R.string.allow_permission),
            Toast.LENGTH_SHORT
        ).show()
    }

    companion object {
        private val TAG: String = EditBackgroundCommonDialogFragment::class.java.simpleName

        /**
         * The keys for the two arguments; ARG_SKILL_ID carries the record id used by every save
         * request.
         */
        private const val ARG_SKILL_ID = "Id"
        private const val ARG_TYPE = "TYPE"
        /**
         * The type values are private, so a caller of newInstance has to pass these exact strings;
         * any other string leaves the dialog with no section.
         */
        private const val TYPE_RESUME = "RESUME"
        private const val TYPE_EXPERIENCE = "EXPERIENCE"
        private const val TYPE_LINKED_APPLICANT = "LINKED_APPLICANT"
        /**
         * Sent with the picker intent and matched in onActivityResult to recognise the picker's
         * reply.
         */
        private const val REQUEST_FILE_PICK = 1022

        /**
         * Puts the id and type into the arguments bundle, so onCreate can read them again when the
         * system recreates the fragment.
         */
        fun newInstance(
            skillId: Long,
            type: String?
        ): EditBackgroundCommonDialogFragment {
            val backgroundCommonEditDialogFragment =
                EditBackgroundCommonDialogFragment()
            val bundle = Bundle()
            bundle.putLong(ARG_SKILL_ID, skillId)
            bundle.putString(ARG_TYPE, type)
            backgroundCommonEditDialogFragment.arguments = bundle
            return backgroundCommonEditDialogFragment
        }
    }
}
