/*
 * Shows a full-screen editor for a user's professional profile. It takes the profile object from
 * an activity-scoped ViewModel, shows or hides each field depending on whether the server sent it,
 * and makes it editable only when its accessType is "READ_WRITE". Tags, current project, project
 * role and project manager are edited in child fragments, and the three dropdowns load their
 * options from the edit ViewModel. A custom attribute can get one uploaded document. On save, the
 * inputs are validated and written into the shared profile object, then sent to the server. The
 * old values are put back if the update fails; if it succeeds, the response is published back to
 * the shared LiveData.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.isNullOrEmptyList as isListNullOrEmpty
import com.elvavel.app.base.util.isValidEmail
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.mapToAutocompleteItems
import com.elvavel.app.base.util.showTextError as setTextError
import com.elvavel.app.base.viewmodel.TagViewModel
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.task.viewmodel.FileUploadViewModel as AttachmentListViewModel
import com.elvavel.app.features.userprofile.model.common.EmploymentTypeResponse
import com.elvavel.app.features.userprofile.model.common.PayGradeResponseObjectItem
import com.elvavel.app.features.userprofile.model.managerlist.ProjectManagerResponseListItem
import com.elvavel.app.features.userprofile.model.professionalinfo.CustomAttributeListResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.JobFunctionContentItem
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfInfoAccessTypeAndValueObject
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoResponseObject
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoValue
import com.elvavel.app.features.userprofile.view.CustomDatePicker
import com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter
import com.elvavel.app.features.userprofile.view.fragment.CurrentProjectFragment
import com.elvavel.app.features.userprofile.view.fragment.ProjectManagerFragment
import com.elvavel.app.features.userprofile.view.fragment.ProjectRoleFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileTagFragment
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel as CommonSearchListViewModel
import com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel
import com.elvavel.app.userprofile.viewmodel.ProfessionalInfoViewModel as EditProfessionalInfoDialogFragmentViewModel
import com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel2 as ProjectRoleViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel as UserProfileProfileFragmentViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.FileUtils
import java.io.File
import javax.inject.Inject

/**
 * Passes its TAG to BaseDialogFragment. The selection fields below belong to this instance only,
 * while the profile object being edited belongs to the activity-scoped profile ViewModel and is
 * changed in place at save time.
 */
class EditProfessionalInfoDialogFragment : BaseDialogFragment(TAG) {

    /**
     * Copy of the custom attributes given to the adapter. setupCustomAttributes clears and refills
     * it on every call, so it never keeps entries from an earlier populate.
     */
    private var customAttributes = arrayListOf<CustomAttributeListResponse>()

    /**
     * Its items list is what the save sends as userCustomAttributeModelList. A successful upload
     * writes the document name and URL into the item at selectedAttachmentPosition through
     * updateDocument.
     */
    @Inject
    lateinit var mCustomAttributesEditAdapter: CustomAttributeAdapter

    /**
     * Row index of the custom attribute whose attachment button was tapped last. It stays -1 until
     * a button is tapped and is read when an upload finishes.
     */
    private var selectedAttachmentPosition = -1

    /**
     * Holds the last file picked for upload so the "uploadAttachment" snackbar retry can send the
     * same bytes again. It is assigned just before each upload starts, so it is set whenever that
     * retry can appear.
     */
    private lateinit var mUploadFileRequest: UploadFileRequest
    /**
     * Key and label pairs built from employmentTypeKeys when employment types load successfully;
     * these become the employment type dropdown's adapter items.
     */
    private var employmentTypeOptions: List<StringPair>? = null

    /**
     * The employment type pair currently chosen. Cleared together with selectedEmploymentTypeKey
     * when the typed text no longer matches its label.
     */
    private var selectedEmploymentType: StringPair? = null

    /**
     * Only this key is written into the profile at save. It is seeded from the stored value in
     * populateFields and changed by the dropdown listeners.
     */
    private var selectedEmploymentTypeKey: String? = null
    /**
     * Called with true only after a successful update, just before the dialog dismisses itself;
     * failures never call it.
     */
    private var documentCreateListener: ((Boolean) -> Unit)? = null

    companion object {
        private val TAG = EditProfessionalInfoDialogFragment::class.java.simpleName

        /**
         * The id put in the arguments under "Id" becomes userId in onCreate and is the user sent
         * with the update request.
         */
        fun newInstance(id: Long): EditProfessionalInfoDialogFragment {
            val fragment = EditProfessionalInfoDialogFragment()
            val args = Bundle()
            // This key must match the one onCreate reads back; if it differs, userId falls back to
            // 0.
            args.putLong("Id", id)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mFileUtils: FileUtils

    /**
     * Activity-scoped, so it is the same instance the profile screen uses. Its professionalInfo
     * LiveData is both the source of the form and where a successful update is published.
     */
    private lateinit var mUserProfileProfileFragmentViewModel: UserProfileProfileFragmentViewModel
    /**
     * Also activity-scoped. It supplies the employment type, pay grade and job function lists and
     * runs the update request.
     */
    private lateinit var mEditProfessionalInfoDialogFragmentViewModel: EditProfessionalInfoDialogFragmentViewModel
    private lateinit var skillTagFrag: UserProfileTagFragment
    private lateinit var interestTagFrag: UserProfileTagFragment
    /**
     * Scoped to the skills child fragment, not to this dialog, so getSelectedTags returns what was
     * picked inside that fragment.
     */
    private lateinit var mSkillTagViewModel: TagViewModel
    /**
     * Scoped to the interests child fragment in the same way as the skills ViewModel.
     */
    private lateinit var mInterestTagViewModel: TagViewModel

    /**
     * Set in onViewCreated to the same object held by the shared LiveData, not a copy.
     * updateProfessionalInfo mutates this object directly.
     */
    private var professionalInfo: ProfessionalInfoResponseObject? = null
    /**
     * Read from the arguments in onCreate; it is 0 when no id was passed.
     */
    private var userId = 0L
    /**
     * The chosen pay grade. validateInputs rejects a save while this is null and the pay grade is
     * writable. The save sends an empty PayGradeResponseObjectItem in place of null.
     */
    private var selectedPayGrade: PayGradeResponseObjectItem? = null

    /**
     * Seeded from the stored job function and replaced or cleared by the job function dropdown
     * listeners. It is sent as-is at save.
     */
    private var selectedJobFunction: JobFunctionContentItem? = null

    private lateinit var currentProjectFragment: CurrentProjectFragment

    private lateinit var projectRoleFragment: ProjectRoleFragment

    private lateinit var projectManagerFragment: ProjectManagerFragment

    /**
     * This dialog-scoped ViewModel, the role one and the search-list one below provide the current
     * project, project role and project manager that updateProfessionalInfo reads at save time.
     */
    private lateinit var mCurrentProjectViewModel: CurrentProjectViewModel

    private lateinit var mProjectRoleViewModel: ProjectRoleViewModel

    private lateinit var mCommonSearchListViewModel: CommonSearchListViewModel

    private lateinit var editCustomAttributeViewManager: RecyclerView.LayoutManager

    private lateinit var rxPermissions: RxPermissions

    /**
     * Runs the file upload for custom attribute documents; scoped to this dialog.
     */
    private lateinit var mAttachmentListViewModel: AttachmentListViewModel
    /**
     * Keys gathered from every successful employment type response. The dropdown labels are mapped
     * from this list.
     */
    private var employmentTypeKeys = mutableListOf<String>()
    /**
     * The last error snackbar shown. It is dismissed before a new save or upload starts so an
     * older retry action is not left on screen.
     */
    private var snackbar: Snackbar? = null


    /**
     * The tags here must match the actionTag values passed to showApiExceptionOnSnackBar: "update"
     * from the save path and "uploadAttachment" from the upload path. Any other tag does nothing.
     */
    override fun onSnackRetryWith(tag: String?) {
        when(tag) {
             "update" -> {
                 updateProfessionalInfo()
             }
            "uploadAttachment" -> {
                // Retries with the file, bytes and MIME type kept from the last pick. The "update"
                // branch instead runs the whole save again, including validation and a new
                // snapshot of old values.
                mUploadFileRequest.apply {
                    uploadAttachment(attachmentsItem, file, byteArray, mimeType)
                }

            }
        }
    }

    private fun showPermissionNotGrantedToast() {
        Toast.makeText(hostContext, getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show()
    }


    /**
     * Uploads one document for the row at selectedAttachmentPosition. This file always passes the
     * bytes and leaves file null. The observer turns the result into either an adapter update or a
     * retryable snackbar.
     */
    private fun uploadAttachment(attachmentsItem: AttachmentsItem, file: File? = null, byteArray: ByteArray? = null, mimeType: String) {
        // Hides a visible error snackbar first so its retry cannot be tapped while this upload is
        // running.
        if(snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        showLoader()

        // The two fixed strings go to the upload ViewModel unchanged, together with the
        // attachment's file name. The observer below closes the loader on every emission.
        mAttachmentListViewModel.uploadFile("onboarding-h", "ONBOARDING_H_CA_FILE_UPLOAD", attachmentsItem.fileName, byteArray, file, mimeType).observe(this, Observer { resource ->
            dismissLoader()
            if (resource != null && !resource.isLoading()) {
                // Any status code other than 1000, including a missing response body, counts as
                // failure. The server's description is shown with an "uploadAttachment" retry.
                if(resource.data?.status?.code != 1000) {
                    snackbar = showApiExceptionOnSnackBar(requireView().findViewById<RelativeLayout>(R.id.root_professional_edit), resource.data?.status?.desc, duration = Snackbar.LENGTH_LONG, isApiError = true, actionTag = "uploadAttachment")
                } else {
                    // On success, the returned name and URL go into the adapter item that was
                    // tapped. They are sent with the profile only when the user saves.
                    mCustomAttributesEditAdapter.updateDocument(selectedAttachmentPosition, resource.data?.responseObject?.name, resource.data?.responseObject?.url)
                }
            } else {
                // When the resource is null or still loading, a snackbar is shown with no server
                // description but still with the upload retry tag.
                snackbar = showApiExceptionOnSnackBar(requireView().findViewById<RelativeLayout>(R.id.root_professional_edit), duration = Snackbar.LENGTH_LONG, actionTag =  "uploadAttachment")
            }

        })
    }

    /**
     * Saves the form. It validates, records each field's old value in restoreValues, writes the
     * form values into the shared professionalInfo, then sends the update. A failure runs the
     * restore closures; a success publishes the response and closes the dialog.
     */
    private fun updateProfessionalInfo() {
        // If validation fails, nothing is written or sent, and the error texts set by
        // validateInputs stay visible.
        if (validateInputs()) {
            // The edits go into the shared professionalInfo before the request; a failed update puts
            // the previous values back.
            val restoreValues = mutableListOf<() -> Unit>()
            professionalInfo?.aboutMe?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            // Each write uses safe calls, so a field the server left out, which populateFields
            // hid, is neither recorded nor written. For example, with aboutMe null, the hidden
            // EditText's text is ignored.
            professionalInfo?.aboutMe?.value = requireView().findViewById<EditText>(R.id.et_userpofile_about_me).text.toString()
            professionalInfo?.linkedInUrl?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.linkedInUrl?.value = requireView().findViewById<EditText>(R.id.et_userpofile_linkedin).text.toString()
            professionalInfo?.skills?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            // The selected tags are copied into a new list with toList. A null selection from the
            // tag ViewModel writes null.
            professionalInfo?.skills?.value = mSkillTagViewModel.getSelectedTags()?.toList()
            professionalInfo?.interests?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.interests?.value = mInterestTagViewModel.getSelectedTags()?.toList()
            professionalInfo?.employeeId?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.employeeId?.value = requireView().findViewById<EditText>(R.id.et_userpofile_employeeID).text.toString()
            professionalInfo?.alternateEmail?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.alternateEmail?.value = requireView().findViewById<EditText>(R.id.et_userpofile_alt_email).text.toString()
            professionalInfo?.jobFunction?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            // The field keeps the job function object chosen in the dropdown, or the stored one if
            // the user never changed it. It is null if the user typed text that matches no item
            // name.
            professionalInfo?.jobFunction?.value = selectedJobFunction
            // Only the key is written, into the value object already present. If that value object
            // is null and a type was picked, a value holding the key is given; a failed update puts
            // the null back.
            professionalInfo?.employementType?.value?.let { val previous = it.key; restoreValues.add { it.key = previous } }
            professionalInfo?.employementType?.value?.key = selectedEmploymentTypeKey
            professionalInfo?.employementType?.takeIf { it.value == null && selectedEmploymentTypeKey != null }?.let { restoreValues.add { it.value = null }; it.value = ProfessionalInfoValue(key = selectedEmploymentTypeKey) }
            professionalInfo?.payGrade?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            // A missing selection is sent as an empty PayGradeResponseObjectItem, not null. This
            // can happen only when the pay grade is not writable, because validateInputs blocks it
            // otherwise.
            professionalInfo?.payGrade?.value = selectedPayGrade ?: PayGradeResponseObjectItem()
            professionalInfo?.confirmationDate?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            // Each date comes from its picker's selectedDate. populateFields seeded that from the
            // stored value, so a date left untouched goes back unchanged.
            professionalInfo?.confirmationDate?.value = requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_confirmation_date).selectedDate
            professionalInfo?.joiningDate?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.joiningDate?.value = requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_joining_date).selectedDate
            professionalInfo?.internshipEndDate?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.internshipEndDate?.value = requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_intern_end_date).selectedDate
            professionalInfo?.contractEndDate?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.contractEndDate?.value = requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_contract_date).selectedDate
            professionalInfo?.resignationDate?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.resignationDate?.value = requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_resignation_date).selectedDate
            professionalInfo?.exitDate?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.exitDate?.value = requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_exit_date).selectedDate
            professionalInfo?.exitReason?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.exitReason?.value = requireView().findViewById<EditText>(R.id.et_userprofile_exit_reason).text.toString()

            professionalInfo?.currentProject?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            // A project with no name clears the field. Otherwise a new ProfessionalInfoValue is
            // built from the selected project's name, id and isActive.
            val currentProjectName = mCurrentProjectViewModel.getSelectedProject()?.name
            if (currentProjectName != null) {
                professionalInfo?.currentProject?.value = ProfessionalInfoValue(currentProjectName, mCurrentProjectViewModel.getSelectedProject()?.id, mCurrentProjectViewModel.getSelectedProject()?.isActive)
            } else {
                professionalInfo?.currentProject?.value = null
            }

            professionalInfo?.projectRole?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            // The project role follows the same rule as the current project, using the role
            // ViewModel's currentProject: no name means null.
            val projectRoleName = mProjectRoleViewModel.currentProject?.name
            if (projectRoleName != null) {
                professionalInfo?.projectRole?.value = ProfessionalInfoValue(projectRoleName, mProjectRoleViewModel.currentProject?.id, mProjectRoleViewModel.currentProject?.isActive)
            } else {
                professionalInfo?.projectRole?.value = null
            }

            professionalInfo?.inProjectSince?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            professionalInfo?.inProjectSince?.value = requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_project_since).selectedDate
            professionalInfo?.projectManager?.let { val previous = it.value; restoreValues.add { it.value = previous } }
            // The manager is whatever the dialog-scoped search-list ViewModel holds at this
            // moment, null included.
            professionalInfo?.projectManager?.value = mCommonSearchListViewModel.projectManager
            professionalInfo?.let { val previous = it.userCustomAttributeModelList; restoreValues.add { it.userCustomAttributeModelList = previous } }
            // Sends the adapter's live list, so documents uploaded during this session are
            // included. The previous list reference is restored on failure.
            professionalInfo?.userCustomAttributeModelList = mCustomAttributesEditAdapter.items

            // Clears any leftover error snackbar before the loader appears, so it does not cover
            // the loader or offer a stale retry.
            snackbar?.dismissSnackbar()
            showLoader()
            TAG.logDebug("callUpdateProfessionalInfoApi: $professionalInfo", "callUpdateProfessionalInfoApi", lifecycle.currentState)

            // Each call observes a new LiveData from the ViewModel, so a retry adds one more
            // observer bound to this dialog's lifecycle.
            mEditProfessionalInfoDialogFragmentViewModel.updateProfessionalInfo(userId, professionalInfo).observe(this, Observer { resource ->
                TAG.logDebug("callUpdateProfessionalInfoApi: $resource : callUpdateProfessionalInfoApi", "statusCode: ${resource?.data?.status?.code} ", lifecycle.currentState)
                dismissLoader()
                if (resource != null && !resource.isLoading()) {
                    // A response code other than 1000 undoes every write recorded above, in the
                    // order they were made, so the shared object matches what was loaded before
                    // the save.
                    if (resource.data?.status?.code != 1000) {
                        restoreValues.forEach { it() }
                        snackbar = showApiExceptionOnSnackBar(requireView().findViewById<RelativeLayout>(R.id.root_professional_edit), resource.data?.status?.desc, duration = Snackbar.LENGTH_LONG, isApiError = true, actionTag = "update")
                    } else {
                        // Publishing the response replaces the shared LiveData value with the
                        // server's object, so observers such as the profile screen see the saved
                        // data.
                        mUserProfileProfileFragmentViewModel.professionalInfo.setValue(resource.data?.responseObject)
                        // The listener is told about success before dismiss, while the fragment is
                        // still attached.
                        documentCreateListener?.invoke(true)
                        dismiss()
                    }
                } else {
                    // The other branch also undoes the writes and offers an "update" retry. The
                    // description shown comes from any body the resource carries.
                    restoreValues.forEach { it() }
                    snackbar = showApiExceptionOnSnackBar(requireView().findViewById<RelativeLayout>(R.id.root_professional_edit), resource?.data?.status?.desc, duration = Snackbar.LENGTH_LONG, actionTag = "update")
                }
            })
        }
    }

    /**
     * The profile and edit ViewModels are taken from the host activity so they are shared with
     * other screens. The project, role, search-list and upload ViewModels are scoped to this
     * dialog. This runs in onCreate, before any view code reads them.
     */
    private fun initViewModel() {
        mUserProfileProfileFragmentViewModel = ViewModelProvider(hostActivity, viewModelFactory).get(UserProfileProfileFragmentViewModel::class.java)
        mEditProfessionalInfoDialogFragmentViewModel = ViewModelProvider(hostActivity, viewModelFactory).get(EditProfessionalInfoDialogFragmentViewModel::class.java)
        mCurrentProjectViewModel = ViewModelProvider(this, viewModelFactory).get(CurrentProjectViewModel::class.java)
        mProjectRoleViewModel = ViewModelProvider(this, viewModelFactory).get(ProjectRoleViewModel::class.java)
        mCommonSearchListViewModel = ViewModelProvider(this, viewModelFactory).get(CommonSearchListViewModel::class.java)
        mAttachmentListViewModel = ViewModelProvider(this, viewModelFactory).get(AttachmentListViewModel::class.java)
    }

    /**
     * Adds the interests tag fragment only when no fragment with the "INTEREST" tag exists, so a
     * recreated dialog reuses the restored child instead of stacking a second one.
     */
    private fun setupInterestTags(mutableInterestItems: List<TagResponseItem>?, accessType: String?) {
        if (childFragmentManager.findFragmentByTag("INTEREST") == null) {
            interestTagFrag = UserProfileTagFragment.newInstance(mutableInterestItems, true, getString(R.string.userprofile_interests_key), getString(R.string.welcome_aboard_add_interests), "INTEREST", type = accessType)
            childFragmentManager.beginTransaction().run {
                add(R.id.frame_userprofile_interests, interestTagFrag, "INTEREST")
                // commitNow makes the fragment findable by its tag right away, which the lookup
                // just after this needs in order to bind the tag ViewModel in the same call.
                commitNow()
            }
        }

        (childFragmentManager.findFragmentByTag("INTEREST"))?.let { fragment ->
            mInterestTagViewModel = ViewModelProvider(fragment, viewModelFactory).get(TagViewModel::class.java)
        }
    }


    /**
     * Same pattern as setupInterestTags, using the "SKILL" tag and the skills frame. The ViewModel
     * is always taken from whichever fragment holds that tag, new or restored.
     */
    private fun setupSkillTags(mutableSkillItems: List<TagResponseItem>?, accessType: String?) {
        if (childFragmentManager.findFragmentByTag("SKILL") == null) {
            skillTagFrag = UserProfileTagFragment.newInstance(mutableSkillItems, true, getString(R.string.userprofile_skills_key), getString(R.string.welcome_aboard_add_skills), "SKILL", type = accessType)
            childFragmentManager.beginTransaction().run {
                add(R.id.frame_userprofile_skills, skillTagFrag, "SKILL")
                commitNow()
            }
        }

        (childFragmentManager.findFragmentByTag("SKILL"))?.let { fragment ->
            mSkillTagViewModel = ViewModelProvider(fragment, viewModelFactory).get(TagViewModel::class.java)
        }
    }
    /**
     * Checks a picked file and starts its upload. It needs exactly one URI, a size under the limit
     * when the attachment can be resolved, and a MIME type that FileUtils accepts as a document.
     * The fileType parameter is not read; the MIME type is looked up again here.
     */
    private fun handleSelectedFiles(selectedFiles: List<Uri>, fileType: String?) {
        // For example, three files picked together give a list of size three, and only the
        // single-attachment toast appears.
        if (selectedFiles.size != 1) {
            Toast.makeText(hostContext, getString(R.string.single_attachment_allowed), Toast.LENGTH_SHORT).show()
            return
        }

        // When FileUtils cannot build an attachment item, the size check below is skipped, and so
        // is the upload block further down.
        val fileAttachment = mFileUtils.getAttachmentItem(selectedFiles[0], hostContext)

        // The number is the byte limit handed to isFileSizeValid; a file over it stops here with a
        // toast.
        if(fileAttachment != null && !fileAttachment.isFileSizeValid(5242880)) {
            Toast.makeText(hostContext, getString(R.string.file_size_limit_error), Toast.LENGTH_SHORT).show()
            return
        }

        // The MIME type comes from the content resolver. A null or empty type leads to the
        // unsupported-type toast.
        val mime = hostContext.contentResolver.getType(selectedFiles[0])

        if (!mime.isNullOrEmpty() && mFileUtils.isDocumentType(mime)) {
            fileAttachment?.let {
                try {
                    val inputStream = hostContext.contentResolver?.openInputStream(selectedFiles[0])
                    // use closes the stream after reading the whole file into memory. A null
                    // stream gives null bytes, and then nothing is uploaded.
                    val bytes = inputStream?.use { it.readBytes() }
                    bytes?.let {
                        // The request is stored before the upload starts, so the retry path in
                        // onSnackRetryWith always finds it set.
                        mUploadFileRequest = UploadFileRequest(fileAttachment, byteArray = bytes, mimeType = mime)
                        uploadAttachment(fileAttachment, byteArray = bytes, mimeType = mime)
                    }
                } catch (ex: Exception) {
                    // A failure while opening or reading the file is logged, the loader is closed
                    // and a toast is shown; no upload starts.
                    timber.log.Timber.e("Exception: %s", ex.message)
                    dismissLoader()
                    Toast.makeText(hostContext, getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            Toast.makeText(hostContext, getString(R.string.file_type_unsupported), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the user id and creates the ViewModels before any view exists. onViewCreated relies on
     * the profile ViewModel being ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getLong("Id") ?: 0L
        // Must run before onViewCreated, which reads the shared professionalInfo from the profile
        // ViewModel.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated without attaching it to the container; the dialog base class
        // places the view.
        return inflater.inflate(R.layout.layout_professional_info_edit, container, false)
    }

    /**
     * The order matters here. The toolbar and RxPermissions are set up before the custom attribute
     * buttons can use them. populateFields runs before the dropdown setup, so its setText calls
     * happen before the text listeners that clear selections are added.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        // Keeps the same object the LiveData holds. Whatever value is there when the view is
        // created is what the form shows and what the save mutates.
        professionalInfo = mUserProfileProfileFragmentViewModel.professionalInfo.value
        // This seeds selectedJobFunction, selectedPayGrade and the employment type key, which the
        // dropdown listeners added next depend on.
        populateFields()

        setupEmploymentTypeSpinner()
        setupPayGradeSpinner()
        setupJobFunctionSpinner()
    }


    /**
     * The close icon dismisses without saving. Any item in the inflated menu runs the save.
     */
    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_close_white)
            setTitle(R.string.userprofile_edit_prof_info)
            // Closing here leaves the shared professionalInfo untouched, because values are
            // written only inside updateProfessionalInfo.
            setNavigationOnClickListener {
                dismiss()
            }
            inflateMenu(R.menu.menu_create_dialog)
            // Logs the click, then saves. Returning true marks the menu click as handled; the
            // dialog closes only if the update succeeds.
            setOnMenuItemClickListener {
                logCategoryEvent("user_profile_action", "save_professional_info_click", "User Profile")
                updateProfessionalInfo()
                true
            }
        }
    }

    /**
     * If the role container already holds a ProjectRoleFragment, such as one restored after
     * recreation, it is reused and the method returns. Otherwise a new one is created from the
     * stored value and added at once with commitNow.
     */
    private fun showProjectRoleFragment(value: ProfInfoAccessTypeAndValueObject?) {
            (childFragmentManager.findFragmentById(R.id.fl_project_role) as? ProjectRoleFragment)
                ?.let { projectRoleFragment = it; return }
            // The new fragment gets the stored role value together with its access type.
            projectRoleFragment = ProjectRoleFragment.create(value)
            childFragmentManager.beginTransaction().run {
                add(R.id.fl_project_role, projectRoleFragment, "Project Role")
                commitNow()
            }
    }

    /**
     * Reuses an existing manager fragment from its container, or creates one from the stored
     * manager and its access type.
     */
    private fun showProjectManagerFragment(value: ProjectManagerResponseListItem?, accessType: String?) {
            (childFragmentManager.findFragmentById(R.id.fl_project_mamager) as? ProjectManagerFragment)
                ?.let { projectManagerFragment = it; return }

            projectManagerFragment = ProjectManagerFragment.create( value, accessType)
            childFragmentManager.beginTransaction().run {
                add(R.id.fl_project_mamager, projectManagerFragment, "Project Manager")
                commitNow()
            }

    }

    /**
     * Reuses an existing current-project fragment from its container, or creates one from the
     * stored value and adds it at once.
     */
    private fun showCurrentProjectFragment(value: ProfInfoAccessTypeAndValueObject) {
            (childFragmentManager.findFragmentById(R.id.fl_current_project) as? CurrentProjectFragment)
                ?.let { currentProjectFragment = it; return }

            currentProjectFragment = CurrentProjectFragment.newInstance(value)
            childFragmentManager.beginTransaction().run {
                add(R.id.fl_current_project, currentProjectFragment, "Current Project")
                commitNow()
            }
    }


    /**
     * Returns false if any writable field fails its check. Each check sets or clears its own error
     * text, so fixing a field removes its message on the next save. Fields that are not writable
     * are never checked.
     */
    private fun validateInputs(): Boolean {
        hideKeyboard(requireView().windowToken)
        var isValid = true
        // Reads the LiveData value again rather than the professionalInfo field; both are the same
        // object unless the LiveData changed after the view was created.
        val professionalInfoResponseObj = mUserProfileProfileFragmentViewModel.professionalInfo.value

        // isValid starts true, so this first block gives false only when LinkedIn is writable and
        // isLinkedInUrl returns false. A null result counts as valid.
        isValid = if (professionalInfoResponseObj?.linkedInUrl?.accessType == "READ_WRITE" &&
            getHelper().isLinkedInUrl(requireView().findViewById<EditText>(R.id.et_userpofile_linkedin).text) == false) {
            requireView().findViewById<TextView>(R.id.tv_linked_in_error).setTextError(getString(R.string.error_valid_linkedin))
            false
        } else {
            requireView().findViewById<TextView>(R.id.tv_linked_in_error).setTextError(null)
            isValid
        }

        val alternateEmailInfoObj = mUserProfileProfileFragmentViewModel.professionalInfo.value

        // The alternate email is checked only when writable. A blank value is allowed and clears
        // the error; non-blank text must pass isValidEmail.
        if (alternateEmailInfoObj?.alternateEmail?.accessType == "READ_WRITE") {
            // For example, an empty field passes, while "abc" fails isValidEmail and sets isValid
            // to false.
            if (!requireView().findViewById<EditText>(R.id.et_userpofile_alt_email).text.isNullOrBlank()) {
               if (!requireView().findViewById<EditText>(R.id.et_userpofile_alt_email).text.toString().isValidEmail()) {
                requireView().findViewById<TextView>(R.id.et_userpofile_alt_email_error).setTextError(getString(R.string.email_invalid))
                isValid = false
            } else {
                   requireView().findViewById<TextView>(R.id.et_userpofile_alt_email_error).setTextError(null)
               }
            } else {
                requireView().findViewById<TextView>(R.id.et_userpofile_alt_email_error).setTextError(null)
            }

        }

        // A writable pay grade must be selected from the list. The text listener in
        // setupPayGradeSpinner sets selectedPayGrade to null as soon as the text differs from its
        // key, so typed text alone fails here. A hidden or read-only pay grade is not asked for.
        if(professionalInfoResponseObj?.payGrade?.accessType == "READ_WRITE" && selectedPayGrade == null) {
            requireView().findViewById<TextView>(R.id.tv_paygrade_error).setTextError(getString(R.string.userprofile_pay_grade_hint))
            isValid = false
        } else {
            requireView().findViewById<TextView>(R.id.tv_paygrade_error).setTextError(null)
        }

        return isValid
    }


    /**
     * Opens the system picker limited to FileUtils' document MIME types. 1022 is the request code
     * that onActivityResult checks.
     */
    private fun startFilePicker() {
        val permissions = FileUtils.getDocumentMimeTypes().toTypedArray()
        // The first argument is passed as false as it stands; the array holds the MIME types, even
        // though the variable is named permissions.
        startActivityForResult(mFileUtils.getFilePickerIntent(false,permissions), 1022)
    }


    /**
     * Fills the form from the shared profile. Each field follows the same rule: hidden when the
     * field object is missing, otherwise shown, filled from its value when present, and enabled
     * only when its accessType is "READ_WRITE".
     */
    private fun populateFields() {
        val professionalInfoResponseObj = mUserProfileProfileFragmentViewModel.professionalInfo.value
        val aboutMe = professionalInfoResponseObj?.aboutMe
        // A null profile hides every section one by one rather than returning early, so the layout
        // never shows empty fields.
        if (professionalInfoResponseObj == null || aboutMe == null) {
            requireView().findViewById<EditText>(R.id.et_userpofile_about_me).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_userprofile_about_me_key).visibility = View.GONE
        } else {
            requireView().findViewById<EditText>(R.id.et_userpofile_about_me).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_userprofile_about_me_key).visibility = View.VISIBLE
            aboutMe.value?.let {
                requireView().findViewById<EditText>(R.id.et_userpofile_about_me).setText(it)
            }

            // A field that is shown but not writable keeps its text and is disabled, so the save
            // writes the same text back.
            requireView().findViewById<EditText>(R.id.et_userpofile_about_me).isEnabled =
                (professionalInfoResponseObj.aboutMe?.accessType == "READ_WRITE")
        }

        // The skills frame and its child fragment exist only when skills were sent.
        if (professionalInfoResponseObj == null || professionalInfoResponseObj.skills == null) {
            requireView().findViewById<FrameLayout>(R.id.frame_userprofile_skills).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.frame_userprofile_skills).visibility = View.VISIBLE
            val mutableSkillItems = professionalInfoResponseObj.skills?.value
            // The tag fragment receives the stored skills and the access type. The child fragment
            // decides on its own whether editing is allowed.
            setupSkillTags(mutableSkillItems, professionalInfoResponseObj.skills?.accessType)

        }

        if (professionalInfoResponseObj == null || professionalInfoResponseObj.interests == null) {
            requireView().findViewById<FrameLayout>(R.id.frame_userprofile_interests).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.frame_userprofile_interests).visibility = View.VISIBLE
            val mutableInterestItems = professionalInfoResponseObj.interests?.value
            setupInterestTags(mutableInterestItems, professionalInfoResponseObj.interests?.accessType)
        }


        val linkedInUrl = professionalInfoResponseObj?.linkedInUrl
       if (professionalInfoResponseObj == null || linkedInUrl == null) {
           requireView().findViewById<TextView>(R.id.tv_userprofile_linkedin_key).visibility = View.GONE
           requireView().findViewById<EditText>(R.id.et_userpofile_linkedin).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_linkedin_key).visibility = View.VISIBLE
           requireView().findViewById<EditText>(R.id.et_userpofile_linkedin).visibility = View.VISIBLE

            linkedInUrl.value?.let {
               requireView().findViewById<EditText>(R.id.et_userpofile_linkedin).setText(it)
            }

           requireView().findViewById<EditText>(R.id.et_userpofile_linkedin).isEnabled =
                (professionalInfoResponseObj.linkedInUrl?.accessType == "READ_WRITE")

           // Rechecks the LinkedIn text on every change. A false result shows the error and a true
           // result clears it; a null result leaves the current error as it is.
           requireView().findViewById<EditText>(R.id.et_userpofile_linkedin).addOnTextChangedListener { text, start, count, after ->
                if (getHelper().isLinkedInUrl(text.toString()) == false) {
                    requireView().findViewById<TextView>(R.id.tv_linked_in_error).setTextError(getString(R.string.error_valid_linkedin))
                } else if (getHelper().isLinkedInUrl(text.toString()) == true ) {
                    requireView().findViewById<TextView>(R.id.tv_linked_in_error).setTextError(null)
                }
            }
        }

        val employeeId = professionalInfoResponseObj?.employeeId
        if (professionalInfoResponseObj == null || employeeId == null) {
            requireView().findViewById<EditText>(R.id.et_userpofile_employeeID).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_userprofile_employeeID_key).visibility = View.GONE
        } else {
            requireView().findViewById<EditText>(R.id.et_userpofile_employeeID).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_userprofile_employeeID_key).visibility = View.VISIBLE

            employeeId.value?.let {
                requireView().findViewById<EditText>(R.id.et_userpofile_employeeID).setText(it)
            }

            requireView().findViewById<EditText>(R.id.et_userpofile_employeeID).isEnabled =
                (professionalInfoResponseObj.employeeId?.accessType == "READ_WRITE")
        }


        val alternateEmail = professionalInfoResponseObj?.alternateEmail
        if (professionalInfoResponseObj == null || alternateEmail == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_alt_email_key).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.et_userpofile_alt_email).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_alt_email_key).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.et_userpofile_alt_email).visibility = View.VISIBLE

            alternateEmail.value?.let {
                requireView().findViewById<EditText>(R.id.et_userpofile_alt_email).setText(it)
            }

            requireView().findViewById<EditText>(R.id.et_userpofile_alt_email).isEnabled =
                (professionalInfoResponseObj.alternateEmail?.accessType == "READ_WRITE")
        }

        val jobFunction = professionalInfoResponseObj?.jobFunction
        if (professionalInfoResponseObj == null || jobFunction == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_job_function_key).visibility = View.GONE
            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_job_function).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_job_function_key).visibility = View.VISIBLE
            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_job_function).visibility = View.VISIBLE

            jobFunction.value?.let {
                requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_job_function).setText(it.toString())
                // Seeding the selection keeps the stored job function when the user does not touch
                // the dropdown; without it, the save would write null.
                selectedJobFunction = it
            }

            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_job_function).isEnabled =
                (professionalInfoResponseObj.jobFunction?.accessType == "READ_WRITE")
        }

        val employeeType = professionalInfoResponseObj?.employementType
        if (professionalInfoResponseObj == null || employeeType == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_employment_type_key).visibility = View.GONE
            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_employment_type).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_employment_type_key).visibility = View.VISIBLE
            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_employment_type).visibility = View.VISIBLE

            // The visible text is the helper's label for the stored key, while the key is what
            // gets saved. For a null value or key, the text is not set and no key is seeded.
            employeeType.value?.key?.let { etKey ->
                val label = getHelper().getEmploymentTypeLabel(hostContext, etKey)

                requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_employment_type).setText(label)
                selectedEmploymentTypeKey = etKey
                // The pair is built from the key alone, so the selection and key are seeded
                // without looking up the loaded options.
                selectedEmploymentType = StringPair(etKey)
            }

            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_employment_type).isEnabled = (professionalInfoResponseObj.employementType?.accessType == "READ_WRITE")
        }


        val payGrade = professionalInfoResponseObj?.payGrade
        if (professionalInfoResponseObj == null || payGrade == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_pay_grade_key).visibility = View.GONE
            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_pay_grade).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_pay_grade_key).visibility = View.VISIBLE
            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_pay_grade).visibility = View.VISIBLE

            payGrade.value?.let {
                requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_pay_grade).setText(it.toString())
                // The stored pay grade counts as selected, so an unchanged writable pay grade
                // passes validateInputs.
                selectedPayGrade = it
            }

            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_pay_grade).isEnabled =
                (professionalInfoResponseObj.payGrade?.accessType == "READ_WRITE")
        }

        val confirmationDate = professionalInfoResponseObj?.confirmationDate
        if (professionalInfoResponseObj == null || confirmationDate == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_confirmation_date_key).visibility = View.GONE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_confirmation_date).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_confirmation_date_key).visibility = View.VISIBLE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_confirmation_date).visibility = View.VISIBLE


            // The stored value is converted with toLong and passed to the picker twice: once
            // formatted for display and once raw as the value selectedDate returns.
            confirmationDate.value?.let {
                val datetoDate = it.toLong()
                requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_confirmation_date).setDate(getHelper().formatDefaultDate(datetoDate), datetoDate)
            }

            // The picker has its own setViewEnabled, used here in place of isEnabled; every date
            // field below uses the same call.
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_confirmation_date).setViewEnabled(confirmationDate.accessType == "READ_WRITE")
        }


        val joiningDate = professionalInfoResponseObj?.joiningDate
        if (professionalInfoResponseObj == null || joiningDate == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_joining_date_key).visibility = View.GONE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_joining_date).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_joining_date_key).visibility = View.VISIBLE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_joining_date).visibility = View.VISIBLE

            joiningDate.value?.let {
                val datetoDate = it.toLong()
                requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_joining_date).setDate(getHelper().formatDefaultDate(datetoDate), datetoDate)
            }

            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_joining_date).setViewEnabled(joiningDate.accessType == "READ_WRITE")
        }


        val internshipEndDate = professionalInfoResponseObj?.internshipEndDate
        if (professionalInfoResponseObj == null || internshipEndDate == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_intern_end_date_key).visibility = View.GONE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_intern_end_date).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_intern_end_date_key).visibility = View.VISIBLE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_intern_end_date).visibility = View.VISIBLE

            internshipEndDate.value?.let {
                val datetoDate = it.toLong()
                requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_intern_end_date).setDate(getHelper().formatDefaultDate(datetoDate), datetoDate)
            }

            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_intern_end_date).setViewEnabled(internshipEndDate.accessType == "READ_WRITE")
        }

        val contractEndDate = professionalInfoResponseObj?.contractEndDate
        if (professionalInfoResponseObj == null || contractEndDate == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_contract_date_key).visibility = View.GONE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_contract_date).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_contract_date_key).visibility = View.VISIBLE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_contract_date).visibility = View.VISIBLE

            contractEndDate.value?.let {
                val datetoDate = it.toLong()
                requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_contract_date).setDate(getHelper().formatDefaultDate(datetoDate), datetoDate)
            }

            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_contract_date).setViewEnabled(contractEndDate.accessType == "READ_WRITE")
        }


        val resignationDate = professionalInfoResponseObj?.resignationDate
        if (professionalInfoResponseObj == null || resignationDate == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_resignation_date_key).visibility = View.GONE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_resignation_date).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_resignation_date_key).visibility = View.VISIBLE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_resignation_date).visibility = View.VISIBLE

            resignationDate.value?.let {
                val datetoDate = it.toLong()
                requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_resignation_date).setDate(getHelper().formatDefaultDate(datetoDate), datetoDate)
            }

            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_resignation_date).setViewEnabled(resignationDate.accessType == "READ_WRITE")
        }


        val exitDate = professionalInfoResponseObj?.exitDate
        if (professionalInfoResponseObj == null || exitDate == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_exit_date_key).visibility = View.GONE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_exit_date).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_exit_date_key).visibility = View.VISIBLE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_exit_date).visibility = View.VISIBLE

            exitDate.value?.let {
                val datetoDate = it.toLong()
                requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_exit_date).setDate(getHelper().formatDefaultDate(datetoDate), datetoDate)
            }

            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_exit_date).setViewEnabled(exitDate.accessType == "READ_WRITE")
        }


        val exitReason = professionalInfoResponseObj?.exitReason
        if (professionalInfoResponseObj == null || exitReason == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_exit_reason_key).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.et_userprofile_exit_reason).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_exit_reason_key).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.et_userprofile_exit_reason).visibility = View.VISIBLE

            exitReason.value?.let {
                requireView().findViewById<EditText>(R.id.et_userprofile_exit_reason).setText(it)
            }

            requireView().findViewById<EditText>(R.id.et_userprofile_exit_reason).isEnabled = (professionalInfoResponseObj.exitReason?.accessType == "READ_WRITE")
        }


        val currentProject = professionalInfoResponseObj?.currentProject
        if (professionalInfoResponseObj == null || currentProject == null) {
            requireView().findViewById<FrameLayout>(R.id.fl_current_project).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_userprofile_current_project_key).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_current_project).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_userprofile_current_project_key).visibility = View.VISIBLE

            // The child fragment handles editing; this dialog only reads the selection back from
            // the current-project ViewModel at save.
            showCurrentProjectFragment(currentProject)
        }


        val projectRole = professionalInfoResponseObj?.projectRole
        if (professionalInfoResponseObj == null || projectRole == null) {
            requireView().findViewById<FrameLayout>(R.id.fl_project_role).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_userprofile_project_role_key).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_project_role).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_userprofile_project_role_key).visibility = View.VISIBLE

            showProjectRoleFragment(projectRole)
        }


        val inProjectSince = professionalInfoResponseObj?.inProjectSince
        if (professionalInfoResponseObj == null || inProjectSince == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_project_since_key).visibility = View.GONE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_project_since).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_project_since_key).visibility = View.VISIBLE
            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_project_since).visibility = View.VISIBLE

            inProjectSince.value?.let {
                val datetoDate = it.toLong()
                requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_project_since).setDate(getHelper().formatDefaultDate(datetoDate), datetoDate)
            }

            requireView().findViewById<CustomDatePicker>(R.id.et_userprofile_project_since).setViewEnabled(inProjectSince.accessType == "READ_WRITE")
        }


        val projectManager = professionalInfoResponseObj?.projectManager
        if (professionalInfoResponseObj == null || projectManager == null) {
            requireView().findViewById<TextView>(R.id.tv_userprofile_project_manager_key).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_project_mamager).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_userprofile_project_manager_key).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_project_mamager).visibility = View.VISIBLE

            // Only the manager value and its access type are passed in, not the whole field
            // object.
            showProjectManagerFragment(projectManager.value, projectManager.accessType)
        }


        // Without a list, the custom attribute RecyclerView keeps its layout visibility and gets
        // no adapter. The list is copied, so adapter edits do not change the original list object
        // directly.
        val list =  professionalInfoResponseObj?.userCustomAttributeModelList
        list?.let {
            setupCustomAttributes(ArrayList(list))
        }
    }

    private fun showAllowPermissionToast() {
        Toast.makeText(hostContext, getString(R.string.allow_permission), Toast.LENGTH_SHORT).show()
    }

    /**
     * Binds the custom attribute list to the injected adapter and connects each row's attachment
     * button to a permission request followed by the file picker.
     */
    private fun setupCustomAttributes(list: ArrayList<CustomAttributeListResponse>) {
        editCustomAttributeViewManager = LinearLayoutManager(hostContext)
        requireView().findViewById<RecyclerView>(R.id.rv_edit_prof_info).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_edit_prof_info).layoutManager = editCustomAttributeViewManager

        // Clears before adding so repeated populate calls do not pile up duplicate attributes.
        customAttributes.clear()
        customAttributes.addAll(list)
        // The adapter gets the same copy that is stored in customAttributes, so both refer to one
        // list.
        mCustomAttributesEditAdapter.items = list
        // The tapped row index is stored before the permission request. The upload result uses it
        // to decide which row receives the document.
        mCustomAttributesEditAdapter.attachmentButtonListener = { position ->
            selectedAttachmentPosition = position
            rxPermissions.requestEach("android.permission.READ_EXTERNAL_STORAGE")
                .subscribe { permission ->
                    if (permission.granted) {
                        // The picker result arrives later in onActivityResult under request code
                        // 1022.
                        startFilePicker()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // The rationale case shows one toast; a permanent denial falls through to
                        // a different toast.
                        showAllowPermissionToast()
                    } else {
                        // Permission denied
                        showPermissionNotGrantedToast()
                    }
                }

        }
        requireView().findViewById<RecyclerView>(R.id.rv_edit_prof_info).adapter = mCustomAttributesEditAdapter
    }

    /**
     * Wires the employment type dropdown. A click stores both the pair and its key. Typing that
     * differs from the chosen label clears both. Loading the options fills employmentTypeKeys and
     * builds labelled pairs for the adapter.
     */
    private fun setupEmploymentTypeSpinner() {
        val spinner = requireView().findViewById<View>(R.id.actv_userprofile_employment_type) as? CustomArrayAdapterAutoCompleteSpinner<StringPair>
        // The key is taken from first, which is what the save writes into the employment type
        // value.
        spinner?.setOnItemClickListener { parent, _, position, _ ->
            selectedEmploymentType = parent?.getItemAtPosition(position) as? StringPair
            selectedEmploymentTypeKey = selectedEmploymentType?.first
        }
        // Once the text stops matching the selected pair's second part, both the pair and the key
        // become null, and the save writes a null key.
        spinner?.addOnTextChangedListener { s, _, _, _ ->
            if (selectedEmploymentType != null && selectedEmploymentType?.second != s.toString()) {
                selectedEmploymentType = null
                selectedEmploymentTypeKey = null
            }
        }

        // Errors are only logged here; no snackbar or toast is shown for a failed options load.
        val observer =  Observer<Resource<EmploymentTypeResponse>> { resource ->
            var errorMsg: String? = null
            if (resource != null && !resource.isLoading()) {
                if (resource.data?.status?.code != 1000) {
                    errorMsg = resource.data?.status?.desc
                    timber.log.Timber.e(errorMsg)
                } else {
                    // Null items and null keys are skipped, so the option list can be shorter than
                    // the response.
                    resource.data?.responseObject?.forEach { employmentType ->
                        employmentType?.key?.let {
                            employmentTypeKeys.add(it)
                        }
                    }

                    // Each key becomes a pair with the helper's label. This is the same label
                    // populateFields shows for a stored key.
                    employmentTypeOptions =  mapToAutocompleteItems(employmentTypeKeys) {
                   key -> getHelper().getEmploymentTypeLabel(hostContext, key)
                    }
                    // An empty list is passed when no options were built, so the dropdown ends up
                    // with an empty adapter rather than none.
                    spinner?.createAdapter(employmentTypeOptions ?: ArrayList())
                }
            } else {
                errorMsg = resource?.data?.status?.desc
                timber.log.Timber.e(errorMsg)
            }
        }

        mEditProfessionalInfoDialogFragmentViewModel.getEmploymentTypes().observe(this, observer)
    }

    /**
     * Same selection pattern as the employment type dropdown, but the whole JobFunctionContentItem
     * is kept and compared by name.
     */
    private fun setupJobFunctionSpinner() {
        val spinner = requireView().findViewById<View>(R.id.actv_userprofile_job_function) as? CustomArrayAdapterAutoCompleteSpinner<JobFunctionContentItem>
        spinner?.setOnItemClickListener { parent, _, position, _ ->
            selectedJobFunction = parent?.getItemAtPosition(position) as? JobFunctionContentItem
        }

        // Typing any text other than the selected item's name clears the selection, so the save
        // sends null unless an item is picked again.
        spinner?.addOnTextChangedListener { s, _, _, _ ->
            if (selectedJobFunction != null && selectedJobFunction?.name != s.toString()) {
                selectedJobFunction = null
            }
        }

        // On success the adapter is built from the response's content list, or an empty list when
        // it is missing; failures are only logged.
        mEditProfessionalInfoDialogFragmentViewModel.getJobFunctions().observe(this, Observer { resource ->
            if (resource != null && !resource.isLoading()) {
                if (resource.data?.status?.code != 1000) {
                    timber.log.Timber.e(resource.data?.status?.desc)
                } else {
                    // createAdapter receives the job function items directly, with no mapping.
                    spinner?.createAdapter(resource.data?.responseObject?.content ?: ArrayList())
                }
            } else {
                timber.log.Timber.e(resource?.data?.status?.desc)
            }
        })
    }

    /**
     * Wires the pay grade dropdown. A click clears the error, hides the keyboard, drops focus and
     * stores the item. The options come from the edit ViewModel.
     */
    private fun setupPayGradeSpinner() {
        val spinner =
            requireView().findViewById<View>(R.id.actv_userprofile_pay_grade) as? CustomArrayAdapterAutoCompleteSpinner<PayGradeResponseObjectItem>
        // Clearing the error on pick matches validateInputs, which would clear it too on the next
        // save now that a selection exists.
        spinner?.setOnItemClickListener { parent, _, position, _ ->
            requireView().findViewById<TextView>(R.id.tv_paygrade_error).setTextError(null)
            hideKeyboard(requireView().windowToken)
            requireView().findViewById<CustomArrayAdapterAutoCompleteSpinner<StringPair>>(R.id.actv_userprofile_pay_grade).clearFocus()
            selectedPayGrade = parent?.getItemAtPosition(position) as? PayGradeResponseObjectItem
        }

        // This listener compares the text with the item's key. Once it clears the selection,
        // validateInputs blocks the save for a writable pay grade.
        spinner?.addOnTextChangedListener { s, _, _, _ ->
            if (selectedPayGrade != null && selectedPayGrade?.key != s.toString()) {
                selectedPayGrade = null
            }
        }

        // On success the response list becomes the adapter, with an empty list as fallback;
        // failures are only logged.
        mEditProfessionalInfoDialogFragmentViewModel.getPayGrades().observe(this, Observer { resource ->
            if (resource != null && !resource.isLoading()) {
                if (resource.data?.status?.code != 1000) {
                    timber.log.Timber.e(resource.data?.status?.desc)
                } else {
                    spinner?.createAdapter(resource.data?.responseObject ?: ArrayList())
                }
            } else {
                timber.log.Timber.e(resource?.data?.status?.desc)
            }
        })
    }

    /**
     * Handles the result of the file picker started by startFilePicker. It collects every returned
     * URI and passes them on; handleSelectedFiles enforces the one-file rule.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's request code is handled here; other codes are left to the base class
        // call above.
        if (requestCode == 1022) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                TAG.logDebug("PERMISSION GRANTED")
                // Starts empty each time. A cancelled pick or an empty result never reaches
                // handleSelectedFiles.
                var selectedFiles = mutableListOf<Uri>()

                data?.let {
                    // Multi-select results arrive in clipData and take priority; data is read only
                    // when clipData is null.
                    it.clipData?.let { clipData ->
                        // Multiple files selected

                        for (i in 0 until clipData.itemCount) {
                            val item: ClipData.Item = clipData.getItemAt(i)
                            val uri: Uri = item.uri
                            selectedFiles.add(uri)
                        }
                    } ?: run {
                        // The single-selection path adds at most one URI; a null data URI leaves
                        // the list empty.
                        it.data?.let { uri ->
                            // Single file selected
                            selectedFiles.add(uri)
                        }
                    }
                    // The MIME type of the first URI is looked up here and passed along.
                    if (!isListNullOrEmpty(selectedFiles)) {
                        handleSelectedFiles(selectedFiles, hostContext.contentResolver.getType(selectedFiles[0]))
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener. Only the most recent one is called after a successful save.
     */
    fun setDocumentCreateListener(mDocumentCreateEventListener: ((Boolean) -> Unit)) {
        this.documentCreateListener = mDocumentCreateEventListener
    }
}
