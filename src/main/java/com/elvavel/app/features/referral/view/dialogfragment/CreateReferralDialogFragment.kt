/*
 * Runs a dialog for creating a referral. It first loads relation codes from ReferralViewModel, and
 * only when that call succeeds does it build the salutation and relation pickers, embed
 * ReferForJobsFragment for the job choice, wire the toolbar, start live email validation and
 * enable resume upload. Picked resume files come back in onActivityResult, where they are checked
 * for type and size and uploaded through the attachment view model; the returned URL is then sent
 * off for preview URLs. Pressing done runs validateForm, and only a fully valid form reaches
 * submitReferral, which builds and posts the request and reports success through resultCallback
 * before dismissing. Failed calls show a snackbar tagged with the step, and onSnackRetryWith uses
 * that tag to rerun the same step.
 */
package com.elvavel.app.features.referral.view.dialogfragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.search.RxSearchObservable.ClearListDataCallback
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.isValidEmail
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.mapToAutocompleteItems
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.feedback.ui.FeedbackPrompt as FeedbackHelper
import com.elvavel.app.features.homepage.model.QuickCreateReferralObject
import com.elvavel.app.features.jobs.view.activity.JobDetailActivity
import com.elvavel.app.features.referral.model.createreferral.CreateReferralRequest
import com.elvavel.app.features.referral.model.createreferral.Resume
import com.elvavel.app.features.referral.model.getjob.ReferForJobsROItem
import com.elvavel.app.features.referral.model.validateemail.ValidateEmailResponse
import com.elvavel.app.referral.viewmodel.ReferJobSearchViewModel as ReferralReferForViewModel
import com.elvavel.app.referral.viewmodel.ReferralViewModel
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.task.adapter.TaskAttachmentAdapter
import com.elvavel.app.task.viewmodel.FileUploadViewModel as AttachmentListViewModel
import com.elvavel.app.utils.FileUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.dialog_fragment_referral_create.*
import java.io.File
import java.util.Calendar
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject

class CreateReferralDialogFragment : BaseDialogFragment(TAG), ClearListDataCallback {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mAttachmentAdapter: TaskAttachmentAdapter

    @Inject
    lateinit var mFileUtils: FileUtils

    private lateinit var mCreateReferralViewModel: ReferralViewModel
    private lateinit var mAttachmentViewModel: AttachmentListViewModel
    private lateinit var mReferralReferForViewModel: ReferralReferForViewModel
    private var snackbar: Snackbar? = null

    /**
     * Set by setOnReferralCreatedListener and called once after a successful create, with the name
     * from the response and true.
     */
    private var resultCallback: ((entityId: String?, updated: Boolean) -> Unit)? = null
    /**
     * Holds the last upload attempt so the uploadAttachment snackbar retry can replay it; it is
     * assigned in onActivityResult before each upload, and each new file overwrites it.
     */
    private lateinit var mUploadFileRequest: UploadFileRequest
    /**
     * Resumes accepted so far; validateForm requires exactly one, launchFilePicker refuses to open
     * while there is one, and submitReferral sends only the first.
     */
    private val attachments: MutableList<AttachmentsItem> = mutableListOf()

    /**
     * Fixed codes for the salutation picker; buildSalutationItems turns each one into a label
     * through salutationLabel.
     */
    private val salutationCodes = listOf(
        "ATS_MR",
        "ATS_MRS",
        "ATS_MISS",
        "ATS_DR",
        "ATS_MS",
        "ATS_PROF"
    )
    private var salutationItems: List<StringPair>? = null
    /**
     * Relation codes as returned by fetchReferralRelations; null until that call succeeds.
     */
    private var relationCodes: List<String>? = null
    private var relationItems: List<StringPair>? = null
    /**
     * Set only when the user picks an item or prefillFields supplies one; the second value is
     * compared with the field text, and the first value is what submitReferral sends.
     */
    private var selectedSalutation: StringPair? = null
    private var selectedRelation: StringPair? = null
    /**
     * Filled by loadResumePreviews after an upload and passed as it is to the request, so it stays
     * null if no preview call has succeeded.
     */
    private var resumePreviewUrls: List<String>? = null
    /**
     * Starts false, so the form cannot pass validation until a validation response arrives with no
     * responseObject.
     */
    private var emailValid = false
    private var createRequest: CreateReferralRequest? = null
    private var resumeUrl: String? = null
    private var quickCreateObject: QuickCreateReferralObject? = null
    private var referralType: String? = null


    /**
     * Accepts only letters from any script plus space, dot, apostrophe and hyphen across the whole
     * string; for example "Anne-Marie O'Neil" matches, while "J0hn" fails on the digit.
     */
    private val namePattern: Pattern by lazy {
        Pattern.compile("^[\\p{L} .'-]+$")
    }
    /**
     * A single matcher is reused by calling reset with each new name in validateForm.
     */
    private val nameMatcher: Matcher by lazy { namePattern.matcher("") }

    /**
     * Created lazily once; the same instance is added as a child fragment, has its input enabled
     * or disabled by the checkbox, and is asked to show job errors.
     */
    private val referForFragment: ReferForJobsFragment by lazy {
        ReferForJobsFragment.newInstance(yesNoFlag = true)
    }

    companion object Factory {
        private val TAG: String = CreateReferralDialogFragment::class.java.simpleName
        /**
         * The keys written here are the ones readArguments reads back in onCreate.
         */
        fun newInstance(type: String?, quickCreateObject: QuickCreateReferralObject?): CreateReferralDialogFragment {
            val frag = CreateReferralDialogFragment()
            val bundle = Bundle()
            bundle.putString("TYPE", type)
            bundle.putParcelable("QC_CREATE_OBJECT", quickCreateObject)
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * The listener receives the created referral's name and true after a successful submit;
     * passing null removes it.
     */
    fun setOnReferralCreatedListener(listener: ((String?, Boolean) -> Unit)?) {
        resultCallback = listener
    }

    override fun getScreenName() = "Referral Create"

    /**
     * The view models are created here so they exist before onViewCreated starts the first network
     * call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }

    /**
     * Inflates with no parent view, so the container argument is not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.dialog_fragment_referral_create, null)
    }

    /**
     * Only the relations load and the job logo click are set up here; the rest of the form is
     * wired once the relations arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadReferralRelation()
        setupJobDetailClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Asks for preview URLs of resumeUrl. A null or error response shows a retryable snackbar
     * tagged previewUrls, status code 1000 stores the non-null URLs, and any other code shows the
     * server's description.
     */
    private fun loadResumePreviews() {
        snackbar?.dismissSnackbar()
        mCreateReferralViewModel.fetchResumePreviewUrls(resumeUrl)
            .observe(this, Observer { response ->
                dismissLoader()
                // isError != false is true for both a null response and an error response, so both
                // take the snackbar branch.
                if (response?.isError != false) {
                    snackbar = showErrorSnackbar(
                        root_referral_create,
                        duration = Snackbar.LENGTH_LONG,
                        snackTag = "previewUrls"
                    )
                } else {
                    val previewResponse = response.data
                    val statusCode = previewResponse?.status?.code
                    if (statusCode == 1000) {
                        resumePreviewUrls = previewResponse?.responseObject?.resumePreviewUrls?.filterNotNull()
                    } else {
                        snackbar = showErrorSnackbar(
                            root_referral_create,
                            previewResponse?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            error = true,
                            snackTag = "previewUrls"
                        )
                    }
                }
            })
    }

    /**
     * Gates the whole form: the scroll view is shown and every picker, listener, the job fragment
     * and the toolbar are set up only when the response is not an error and its status code is
     * 1000. Otherwise an empty state is shown, and for a non-1000 code it carries the server
     * description and a retry.
     */
    private fun loadReferralRelation() {
        mCreateReferralViewModel.fetchReferralRelations().observe(this, Observer { response ->
            dismissLoader()
            // Hidden on every response, since onRetry shows it again before calling back here.
            progress_bar.visibility = View.GONE

            logError(
                TAG,
                "GET DETAIL",
                "statusCode: ${response?.data?.status?.code} GetInitialData",
                lifecycle.currentState
            )

            if (response?.isError == false) {
                if (response.data?.status?.code == 1000) {
                    root_referral_create.setBackgroundColor(
                        ContextCompat.getColor(hostContext, R.color.white)
                    )
                    root_referral_create_sv.visibility = View.VISIBLE

                    // The relation items must be built from these codes before the relation
                    // adapter is created below.
                    relationCodes = response.data?.responseObject
                    buildRelationItems()
                    buildSalutationItems()
                    showReferForJobs()
                    setupToolbarMenu()

                    (act_salutation_input as? CustomArrayAdapterAutoCompleteSpinner<StringPair>).let { view ->
                        view?.createAdapter(salutationItems ?: arrayListOf())
                        view?.setOnItemClickListener { parent, _, position, _ ->
                            selectedSalutation = parent?.getItemAtPosition(position) as? StringPair
                        }
                        // Any edit that no longer equals the stored pair's text drops the
                        // selection; for example, picking a title and then deleting one letter
                        // leaves selectedSalutation null, so no title is sent.
                        view?.addOnTextChangedListener { text, _, _, _ ->
                            if (selectedSalutation?.second != text.toString()) selectedSalutation = null
                        }
                    }

                    (act_relation_input as? CustomArrayAdapterAutoCompleteSpinner<StringPair>).let { view ->
                        view?.createAdapter(relationItems ?: arrayListOf())
                        view?.setOnItemClickListener { parent, _, position, _ ->
                            selectedRelation = parent?.getItemAtPosition(position) as? StringPair
                        }
                        view?.addOnTextChangedListener { text, _, _, _ ->
                            if (selectedRelation?.second != text.toString()) selectedRelation = null
                        }
                    }

                    // Checking sets a placeholder job with code NONE, so submitReferral still has
                    // a job, and disables the job input; unchecking clears the job, so
                    // validateForm requires a real choice again.
                    cb_referral_create_job_profile_don_t_know.setOnCheckedChangeListener { _, isChecked ->
                        mReferralReferForViewModel.selectedJob = (
                            if (isChecked) ReferForJobsROItem(code = "NONE", name = "TH_ATS_NONE") else null
                        )
                        referForFragment.setInputEnabled(!isChecked)
                    }

                    // Email checking, the attach button and the resume list are also wired only
                    // after a successful load.
                    checkEmailAvailability()
                    setupAttachButton()
                    setupResumeRecycler()

                    // The MORE_DETAILS type fills the fields from quickCreateObject after the
                    // adapters exist, so the preset texts land in pickers that are already set up.
                    if (referralType == "MORE_DETAILS") prefillFields()
                } else {
                    showEmptyState(
                        layout_error_referral_create_view,
                        response.data?.status?.desc,
                        showRetry = true
                    )
                }
            } else {
                showEmptyState(layout_error_referral_create_view)
            }
        })
    }

    /**
     * Maps a relation code to its display string; an unknown or null code falls back to the
     * ATS_OTHERS text.
     */
    private fun relationLabel(code: String?): String = when (code) {
        "ATS_MENTOR_TO_INDIVIDUAL" -> getString(R.string.ATS_MENTOR_TO_INDIVIDUAL)
        "ATS_SENIOR_TO_INDIVIDUAL" -> getString(R.string.ATS_SENIOR_TO_INDIVIDUAL)
        "ATS_MANAGED_INDIVIDUAL" -> getString(R.string.ATS_MANAGED_INDIVIDUAL)
        "ATS_COLLEAGUE" -> getString(R.string.ATS_COLLEAGUE)
        "ATS_SCHOOL_COLLEAGUE" -> getString(R.string.ATS_SCHOOL_COLLEAGUE)
        "ATS_JUNIOR_TO_INDIVIDUAL" -> getString(R.string.ATS_JUNIOR_TO_INDIVIDUAL)
        "ATS_NO_RELATION" -> getString(R.string.ATS_NO_RELATION)
        "ATS_MANAGED_BY_INDIVIDUAL" -> getString(R.string.ATS_MANAGED_BY_INDIVIDUAL)
        "ATS_COMPANY_COLLEAGUE" -> getString(R.string.ATS_COMPANY_COLLEAGUE)
        "ATS_OTHERS" -> getString(R.string.ATS_OTHERS)
        else -> getString(R.string.ATS_OTHERS)
    }

    /**
     * Maps a salutation code to its display string; an unknown or null code shows the ATS_MR text.
     */
    private fun salutationLabel(code: String?): String = when (code) {
        "ATS_MR" -> getString(R.string.ATS_MR)
        "ATS_MRS" -> getString(R.string.ATS_MRS)
        "ATS_MISS" -> getString(R.string.ATS_MISS)
        "ATS_DR" -> getString(R.string.ATS_DR)
        "ATS_MS" -> getString(R.string.ATS_MS)
        "ATS_PROF" -> getString(R.string.ATS_PROF)
        "ATS_REV" -> getString(R.string.ATS_REV)
        else -> getString(R.string.ATS_MR)
    }

    /**
     * Subscribes to validation results for the email field and handles them on the main thread. A
     * response with status code -1 only logs and leaves emailValid as it was; any other response
     * makes emailValid true only when responseObject is null, and a stream error sets it to false.
     */
    private fun checkEmailAvailability() {
        mCreateReferralViewModel.observeEmailValidation(
            et_referral_create_email,
            this
        )?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            { emailResponse: ValidateEmailResponse? ->
                if (emailResponse?.status?.code == -1) {
                    timber.log.Timber.e("Response failed for candidate email id validation")
                } else {
                    emailValid = emailResponse?.responseObject == null
                }
            },
            { throwable: Throwable ->
                emailValid = false
                timber.log.Timber.e(throwable.message)
            }
        )
    }

    /**
     * Forwards any content parcel from this dialog's arguments and sets both flags to true, then
     * adds the job fragment into fl_referral_create_job_profile on the child back stack.
     */
    private fun showReferForJobs() {
        val bundle = Bundle()
        bundle.putParcelable("content", arguments?.getParcelable("content"))
        bundle.putBoolean("YES_NO_BOOLEAN", true)
        bundle.putBoolean("INCLUDE_ACTIVE_JOBS", true)
        referForFragment.arguments = bundle
        childFragmentManager.beginTransaction().run {
            add(R.id.fl_referral_create_job_profile, referForFragment, "ReferForJobsFragment")
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Fills the name, email, first quick-create attachment, salutation and relation from
     * quickCreateObject; only the first attachment is taken, in line with the one-resume rule.
     */
    private fun prefillFields() {
        et_referral_create_name.setText(quickCreateObject?.referralName, TextView.BufferType.EDITABLE)
        et_referral_create_email.setText(quickCreateObject?.referralEmail, TextView.BufferType.EDITABLE)
        // An existing attachment is treated as already uploaded: it goes into both the list and
        // the adapter, and its URL goes straight to preview loading.
        quickCreateObject?.mAttachmentList?.firstOrNull()?.let {
            attachments.add(it)
            mAttachmentAdapter.addAttachment(it)
            updateResumeVisibility()
            resumeUrl = it.fileUrl
            clearLoader()
            loadResumePreviews()
        }
        // selectedSalutation is set before its text, so the text listener sees a matching label
        // and keeps the choice.
        selectedSalutation = quickCreateObject?.salutationType
        (act_salutation_input as? CustomArrayAdapterAutoCompleteSpinner<StringPair>)?.setText(quickCreateObject?.salutationType?.second, TextView.BufferType.EDITABLE)
        (act_relation_input as? CustomArrayAdapterAutoCompleteSpinner<StringPair>)?.setText(quickCreateObject?.relationType?.second, TextView.BufferType.EDITABLE)
        // selectedRelation is assigned after setText, so anything the text listener cleared is
        // replaced by the preset value.
        selectedRelation = quickCreateObject?.relationType
    }

    /**
     * Close dismisses without saving; done hides the keyboard, logs the event and submits only
     * through validation. The listener returns true for every item.
     */
    private fun setupToolbarMenu() {
        tb_referral_create_main_toolbar.run {
            setNavigationIcon(R.drawable.ic_close_white)
            setTitle(R.string.title_referral_create)
            inflateMenu(R.menu.menu_create_dialog)
            setNavigationOnClickListener { dismiss() }
            setOnMenuItemClickListener { item ->
                view?.let { hideKeyboard(it.windowToken) }
                if (item.itemId == R.id.done) {
                    logEvent("create_refferal", null)
                    timber.log.Timber.d(selectedSalutation.toString())
                    submitIfValid()
                }
                true
            }
        }
    }

    /**
     * The adapter's cancel callback passes a position, and removeAttachmentAt removes that entry
     * from attachments and refreshes the button and list visibility.
     */
    private fun setupResumeRecycler() {
        val layoutManager = LinearLayoutManager(hostContext)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        rv_referral_create_resume.run {
            setLayoutManager(layoutManager)
            mAttachmentAdapter.setAttachmentCancelListener { position ->
                removeAttachmentAt(position)
            }
            adapter = mAttachmentAdapter
        }
    }

    private fun setupJobDetailClick() {
        riv_referral_create_job_logo.setOnClickListener {
            startJobDetail()
        }
    }

    /**
     * Stays null when relationCodes is null, and the relation adapter then gets an empty list.
     */
    private fun buildRelationItems() {
        relationItems = relationCodes?.mapToAutocompleteItems { relationLabel(it) }
    }

    private fun buildSalutationItems() {
        salutationItems = salutationCodes.mapToAutocompleteItems { salutationLabel(it) }
    }

    /**
     * Checks every field and sets or clears each error text instead of stopping at the first
     * problem, so all messages show at once. The result is true only when the name, email, job,
     * relation, resume and phone checks all pass.
     */
    private fun validateForm(): Boolean {
        var isValid = true
        var name = et_referral_create_name?.text.toString()
        if (et_referral_create_name?.text.isNullOrBlank()) {
            tv_referral_name_error.showTextError(getString(R.string.referral_error_name))
            isValid = false
        } else {
            // find with the anchored pattern succeeds only when the whole name matches.
            nameMatcher.reset(name)
            if (nameMatcher.find()) {
                tv_referral_name_error.showTextError(null)
            } else {
                tv_referral_name_error.showTextError(getString(R.string.referral_error_name_special_characters))
                isValid = false
            }
        }

        // The same variable is reused for the email text.
        name = et_referral_create_email.text.toString()
        // Format is checked before availability, so a malformed address shows the format message
        // whatever emailValid holds.
        if (!name.isValidEmail()) {
            wrapper_referral_create_email.showInputError(getString(R.string.referral_error_email))
            isValid = false
        } else if (!emailValid) {
            wrapper_referral_create_email.showInputError(getString(R.string.referral_error_email_exist))
            isValid = false
        } else {
            wrapper_referral_create_email.showInputError(null)
        }

        if (!cb_referral_create_job_profile_don_t_know.isChecked) {
            if (mReferralReferForViewModel.selectedJob == null) {
                isValid = false
                referForFragment.showError(getString(R.string.referral_error_job_profile))
            } else referForFragment.showError(null)
        } else referForFragment.showError(null)

        if (selectedRelation == null) {
            isValid = false
            tv_referral_create_relation_error.showTextError(getString(R.string.referral_error_relation))
        } else tv_referral_create_relation_error.showTextError(null)

        // Exactly one resume is required: zero attachments and two attachments both fail with the
        // same message.
        if (attachments.isEmpty().or(attachments.size > 1)) {
            isValid = false
            tv_referral_create_resume_error.showTextError(getString(R.string.referral_error_resume))
        } else tv_referral_create_resume_error.showTextError(null)

        // Only shows or clears the LinkedIn message; isValid is not changed, and a null result
        // counts as no error.
        if (getHelper().isLinkedInUrl(et_referral_create_linked_in_url?.text) == false)
            wrapper_referral_create_linked_in_url.showInputError(getString(R.string.error_valid_linkedin))
        else wrapper_referral_create_linked_in_url.showInputError(null)

        // An empty phone number is allowed; a non-blank one needs at least four characters, so
        // "123" fails and "1234" passes.
        et_referral_create_phone_number.text?.let {
            if (it.trim().isNotBlank() && it.length < 4) {
                isValid = false
                wrapper_referral_create_phone_number.showInputError(getString(R.string.userprofile_contact_error))
            } else wrapper_referral_create_phone_number.showInputError(null)
        }

        return isValid
    }

    /**
     * Opens job details only when the selected job has a non-blank jdId, so nothing happens when
     * no job is chosen.
     */
    private fun startJobDetail() {
        Intent(hostActivity, JobDetailActivity::class.java).run {
            putExtra("Id", mReferralReferForViewModel.selectedJob?.jdId)
            if (!mReferralReferForViewModel.selectedJob?.jdId.isNullOrBlank()) startActivity(this)
        }
    }

    /**
     * Storage permission is requested on every tap. If it is granted the picker opens; otherwise
     * the message shown depends on whether a rationale should be shown.
     */
    private fun setupAttachButton() {
        val permission = RxPermissions(this)
        btn_referral_create_resume.setOnClickListener {
            permission.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { permissionStatus ->
                    if (permissionStatus.granted) {
                        launchFilePicker()
                    } else if (permissionStatus.shouldShowRationale) {
                        showSnackbar(root_referral_create, getString(R.string.allow_permission), -1)
                    } else {
                        showSnackbar(root_referral_create, getString(R.string.permission_not_granted), -1)
                    }
                }
        }
    }

    /**
     * Request code 1001 is the one onActivityResult checks. The picker is refused while exactly
     * one resume is attached, and its mime types come from FileUtils.officeMimeTypes.
     */
    private fun launchFilePicker() {
        if (attachments.size != 1) {
            val intent = mFileUtils.getFilePickerIntent(false, FileUtils.officeMimeTypes.toTypedArray())
            startActivityForResult(intent, 1001)
        } else {
            Toast.makeText(hostContext, hostContext.getString(R.string.file_count_exceeded), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the attach button only while no resume is attached, and the attachment list otherwise.
     */
    private fun updateResumeVisibility() {
        if (attachments.size == 0) {
            btn_referral_create_resume.visibility = View.VISIBLE
            rv_referral_create_resume.visibility = View.GONE
        } else {
            btn_referral_create_resume.visibility = View.GONE
            rv_referral_create_resume.visibility = View.VISIBLE
        }
    }

    /**
     * Uploads the bytes or file under the given module and type names. On status code 1000 the
     * item gets the returned URL and the mime type, joins attachments and the adapter, and becomes
     * resumeUrl for a preview load; an error or any other code shows a snackbar tagged
     * uploadAttachment.
     */
    private fun uploadAttachment(attachmentsItem: AttachmentsItem, file: File? = null, byteArray: ByteArray? = null, mimeType: String) {
        snackbar?.dismissSnackbar()
        mAttachmentViewModel.uploadFile("ats", "ATS_UPLOAD_RESUME", attachmentsItem.fileName, byteArray, file, mimeType).observe(this, Observer { response ->
            dismissLoader()
            if (response?.isError != false) {
                snackbar = showErrorSnackbar(root_referral_create, duration = Snackbar.LENGTH_LONG, snackTag = "uploadAttachment")
            } else {
                val uploadResponse = response.data
                val statusCode = uploadResponse?.status?.code
                if (statusCode == 1000) {
                    attachmentsItem.fileUrl = uploadResponse?.responseObject?.url
                    attachmentsItem.fileType = mimeType
                    attachments.add(attachmentsItem)
                    mAttachmentAdapter.addAttachment(attachmentsItem)
                    updateResumeVisibility()
                    clearLoader()
                    resumeUrl = attachmentsItem.fileUrl
                    loadResumePreviews()
                } else {
                    snackbar = showErrorSnackbar(root_referral_create, uploadResponse?.status?.desc, duration = Snackbar.LENGTH_LONG, error = true, snackTag = "uploadAttachment")
                }
            }
        })
    }

    /**
     * Each tag matches the snackTag given when the error snackbar was shown. The uploadAttachment
     * tag replays mUploadFileRequest, which is set before any upload can fail.
     */
    override fun onSnackRetryWith(snackTag: String?) {
        clearLoader()
        when (snackTag) {
            "uploadAttachment" -> uploadAttachment(mUploadFileRequest.attachmentsItem, mUploadFileRequest.file, mUploadFileRequest.byteArray, mUploadFileRequest.mimeType)
            "previewUrls" -> loadResumePreviews()
            "create" -> submitReferral()
        }
    }

    /**
     * Shows the progress bar again, because loadReferralRelation hides it on every response.
     */
    override fun onRetry() {
        super.onRetry()
        progress_bar.visibility = View.VISIBLE
        loadReferralRelation()
    }

    private fun submitIfValid() {
        if (validateForm()) {
            submitReferral()
        }
    }

    /**
     * Only the list is changed here; the position comes from the adapter's cancel callback.
     */
    private fun removeAttachmentAt(position: Int) {
        attachments.removeAt(position)
        updateResumeVisibility()
    }

    /**
     * Reads the form into a request through buildCreateReferralRequest. Name and email are
     * trimmed, blank LinkedIn, phone and message are sent as null, title and relation are the
     * first values of the chosen pairs, the resume comes from the first attachment, and the time
     * is the current time in milliseconds.
     */
    private fun submitReferral() {
        snackbar?.dismissSnackbar()
        val name = et_referral_create_name?.text.toString().trim()
        val title = selectedSalutation?.first
        val email = et_referral_create_email?.text.toString().trim()
        val jobProfile = mReferralReferForViewModel.selectedJob
        // fileSize is narrowed with toInt to fit the Resume model.
        val resumeFile = if (attachments.size > 0) with(attachments[0]) {
            Resume(fileSize?.toInt(), fileName, fileUrl)
        } else null
        // The LinkedIn text is sent untrimmed, while the phone and message are trimmed.
        val linkedIn = et_referral_create_linked_in_url?.text.isNullOrBlank().let {
            if (it) null else et_referral_create_linked_in_url?.text?.toString()
        }
        val contact = et_referral_create_phone_number?.text.isNullOrBlank().let {
            if (it) null else et_referral_create_phone_number.text?.toString()?.trim()
        }
        val msg = et_referral_create_reason_for_referral?.text.isNullOrBlank().let {
            if (it) null else et_referral_create_reason_for_referral.text?.toString()?.trim()
        }
        val relation = selectedRelation?.first
        val currentTime = Calendar.getInstance().timeInMillis
        // The request is kept in createRequest; a create retry calls submitReferral, which builds
        // a fresh request from the current fields.
        createRequest = mCreateReferralViewModel.buildCreateReferralRequest(
            name, email, jobProfile, resumeFile, resumePreviewUrls, linkedIn, contact, title, relation, msg, currentTime
        )

        clearLoader()
        mCreateReferralViewModel.createReferral(createRequest).observe(this, Observer { response ->
            dismissLoader()
            if (response?.isError != false) {
                dismissLoader()
                snackbar = showErrorSnackbar(root_referral_create, duration = Snackbar.LENGTH_LONG, snackTag = "create")
            } else {
                val finalResponse = response.data
                val statusCode = finalResponse?.status?.code
                // Success notifies the listener and calls the FeedbackPrompt helpers with
                // hostActivity before the dialog closes.
                if (statusCode == 1000) {
                    resultCallback?.invoke(finalResponse?.responseObject?.name, true)

                    FeedbackHelper.run {
                        incrementWorkflowCount()
                        maybeShowFeedback(hostActivity, "Refer Someone")
                    }

                    dismiss()
                } else {
                    dismissLoader()
                    snackbar = showErrorSnackbar(root_referral_create, finalResponse?.status?.desc, duration = Snackbar.LENGTH_LONG, error = true, snackTag = "create")
                }
            }
        })
    }

    /**
     * Handles only request 1001 with RESULT_OK. URIs come from clipData when several files were
     * chosen, and from data otherwise. If the picked count plus the current attachments exceeds
     * 10, nothing is uploaded; for example, 3 picked with 0 attached goes ahead. Each URI then
     * needs a word or pdf mime type, a size that isFileSizeValid accepts with the limit 5242880,
     * and readable bytes before it is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            val uriLists = arrayListOf<Uri>()
            data?.let {
                clearLoader()
                if (data.clipData != null) {
                    for (i in 0 until data.clipData!!.itemCount) {
                        val item = data.clipData!!.getItemAt(i)
                        uriLists.add(item.uri)
                    }
                } else {
                    data.data?.let { uriLists.add(it) }
                }

                if (uriLists.size + attachments.size > 10) {
                    loader.dismissDialog()
                    Toast.makeText(hostContext, hostContext.getString(R.string.file_count_exceeded), Toast.LENGTH_SHORT).show()
                } else {
                    for (uri in uriLists) {
                        val mimeType = hostContext.contentResolver.getType(uri)
                        timber.log.Timber.d(mimeType)
                        if (!mimeType.isNullOrEmpty() && mFileUtils.isWordOrPdfType(mimeType)) {
                            val attachmentItem = mFileUtils.getAttachmentItem(uri, storedContext)
                            // A null attachment item is not rejected here, because null == false
                            // is false.
                            if (attachmentItem?.isFileSizeValid(5242880) == false) {
                                Toast.makeText(hostContext, hostContext.getString(R.string.file_size_limit_error), Toast.LENGTH_SHORT).show()
                                dismissLoader()
                                continue
                            }
                            try {
                                val documentInputStream = hostContext.contentResolver.openInputStream(uri)
                                val byteArray = documentInputStream?.use { it.readBytes() }
                                // mUploadFileRequest is stored before the upload so a failed
                                // upload can be retried with the same data; when several files are
                                // picked, only the last one stays stored.
                                letIfBothNotNull(attachmentItem, byteArray) { file, byteArray ->
                                    mUploadFileRequest = UploadFileRequest(file, byteArray = byteArray, mimeType = mimeType ?: "")
                                    uploadAttachment(file, byteArray = byteArray, mimeType = mimeType ?: "")
                                }
                            } catch (fileNotFound: Exception) {
                                // Any exception while opening or reading the stream skips this
                                // file with a toast, and the loop goes on with the next URI.
                                timber.log.Timber.e("Exception: %s", fileNotFound.message)
                                dismissLoader()
                                Toast.makeText(hostContext, hostContext.getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(hostContext, hostContext.getString(R.string.file_type_unsupported), Toast.LENGTH_SHORT).show()
                            dismissLoader()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads back the keys written by newInstance; when there are no arguments both fields stay
     * null, so no prefill happens.
     */
    private fun readArguments() {
        arguments?.let {
            quickCreateObject = it.getParcelable("QC_CREATE_OBJECT")
            referralType = it.getString("TYPE")
        }
    }

    /**
     * All three view models are scoped to this fragment through the injected factory, which must
     * be set before onCreate because it is lateinit. hiphen gets the quote_start string.
     */
    private fun initViewModel() {
        mCreateReferralViewModel = ViewModelProvider(this, viewModelFactory).get(ReferralViewModel::class.java)
        mAttachmentViewModel = ViewModelProvider(this, viewModelFactory).get(AttachmentListViewModel::class.java)
        mReferralReferForViewModel = ViewModelProvider(this, viewModelFactory).get(ReferralReferForViewModel::class.java)
        mReferralReferForViewModel.hiphen = getString(R.string.quote_start)
    }
}
