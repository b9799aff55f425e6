/*
 * Runs the first-run flow after login, choosing between a reset-password form and an onboarding
 * profile page by the stored "landingPage" value. A successful reset rewrites that value to
 * WELCOME_ABOARD and loads the onboarding data, which fills the about-me text, the LinkedIn URL,
 * the profile image and two tag fragments. Each filled section raises a completion percentage that
 * decides whether Next saves at once or asks for confirmation first. A successful save or skip
 * stores "dashboard/" and opens the home screen. A profile image flows from the bottom sheet
 * through onActivityResult, handleSelectedFiles, compression and upload into profileImgUrl. Failed
 * calls show snackbars whose tags route retries back through onSnackbarRetryWithTag.
 */
package com.elvavel.app.features.userprofile.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.tags.view.TagFragment
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.shortcut.ShortcutHelper
import com.elvavel.app.base.util.addAfterTextChangedListener
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.viewmodel.ImageCompressionViewModel
import com.elvavel.app.base.viewmodel.CommonViewModel as LogoutActivityViewModel
import com.elvavel.app.base.viewmodel.TagViewModel
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponseObject
import com.elvavel.app.task.viewmodel.FileUploadViewModel as AttachmentListViewModel
import com.elvavel.app.features.userprofile.model.onboarding.OnBoardingResponse
import com.elvavel.app.features.userprofile.model.sampleprofile.SampleProfileResponse
import com.elvavel.app.features.userprofile.model.updaterequest.AboutMeRequest
import com.elvavel.app.features.userprofile.model.updaterequest.SkipRequest
import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.SampleProfileBottomSheetFragment
import com.elvavel.app.userprofile.viewmodel.OnBoardingViewModel2 as WelcomeAboardViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.FileUtils

import kotlinx.android.synthetic.main.activity_welcome_aboard.*

import java.io.File
import java.util.ArrayList
import javax.inject.Inject

/**
 * Implements the bottom sheet's ValueCommunicator so the sheet can hand over the camera file path
 * through onImagePathReady before the camera result arrives.
 */
class WelcomeAboardActivity : BaseActivity("WelcomeAboardActivity"),
    NewProfileImageBottomSheetFragment.ValueCommunicator {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    @Inject
    lateinit var mFileUtils: FileUtils

    @Inject
    lateinit var mElvavelShortcutHelper: ShortcutHelper

    @Inject
    lateinit var mImageLoader: BaseUrlProvider

    /**
     * Assigned in initLogoutViewModel and used for every network call made here: reset password,
     * onboarding fetch, sample profile, save and skip.
     */
    private lateinit var mWelcomeAboardViewModel: WelcomeAboardViewModel

    /**
     * Both fragments are lateinit and are assigned only in setupTagFragments, which runs only
     * after a successful onboarding fetch.
     */
    private lateinit var skillTagFrag: TagFragment
    private lateinit var interestTagFrag: TagFragment
    /**
     * Keeps the last snackbar shown so the next submit or upload can dismiss it before starting a
     * new request.
     */
    private var snackbar: Snackbar? = null
    /**
     * Kept so onActivityResult can dismiss the sheet once the camera or chooser returns.
     */
    private var profileImageBottomSheet: NewProfileImageBottomSheetFragment? = null

    private lateinit var rxPermissions: RxPermissions
    /**
     * Set by onImagePathReady and read only when the camera result (request code 1021) comes back.
     */
    private var photoPath: String? = null

    private lateinit var mAttachmentListViewModel: AttachmentListViewModel
    private var user: User? = null
    /**
     * Each of these three flags, when true, adds 20 to the percentage in updateProfileCompletion.
     */
    private var hasProfileImage: Boolean = false
    private var hasBackground: Boolean = false
    private var hasLinkedIn: Boolean = false
    /**
     * Nullable because they take the observed LiveData value as it comes; updateProfileCompletion
     * compares with == true, so null counts the same as false.
     */
    private var skillsValid: Boolean? = false
    private var interestsValid: Boolean? = false
    /**
     * The last computed local percentage; onNextClicked saves directly only when it is exactly
     * 100.
     */
    private var profileCompletion = 0

    private lateinit var aboutMeRequest: AboutMeRequest
    /**
     * Filled from the onboarding response and sent with submitAboutMe; it stays 0 until that
     * response arrives.
     */
    private var userId: Long = 0
    /**
     * Comes from the onboarding response or from a finished upload; it is sent in the about-me
     * request and written into the stored User.
     */
    private var profileImgUrl: String? = null
    /**
     * Set only by a successful sample-profile fetch; showSampleProfile and showSampleProfileSheet
     * read it.
     */
    private var sampleProfileResponse: SampleProfileResponse? = null
    private lateinit var mSkillTagViewModel: TagViewModel
    private lateinit var mInterestTagViewModel: TagViewModel

    private lateinit var imageCompressionViewModel: ImageCompressionViewModel
    override fun getScreenName(): String = "Welcome Aboard"

    /**
     * The order matters: the view models must exist before applyLandingPage, which may call
     * loadOnboardingData, and user must be read first because both the reset and the onboarding
     * calls take their email and id from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_aboard)
        initLogoutViewModel()
        setToolbarTitle()
        user = customPreference.getObject(
            "USER_OBJECT",
            User::class.java
        ) as User?
        customResetPasswordView.initViews()
        applyLandingPage()
        tv_reset_password.setOnClickListener {
            submitResetPassword()
        }
        setupProfileImageClick()

    }


    /**
     * Snackbars carry one of these tags, so retry repeats the call that failed; a tag not listed,
     * such as "profileImageUpload", falls through with no action.
     */
    override fun onSnackbarRetryWithTag(message: String?) {
        when (message) {
            "RESET_PASSWORD" -> submitResetPassword()
            "WELCOME_ABOARD" -> {
                hideLoading()
                onNextClicked()

            }

            "SKIP_WELCOME_ABOARD" -> {
                skipOnboarding()
            }
        }
    }

    /**
     * App shortcuts are requested only on API 25 (N_MR1) and up, the first level that has
     * ShortcutManager.
     */
    private fun requestShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mElvavelShortcutHelper.setupShortcuts()
        }
    }

    /**
     * Builds one TagFragment each for skills and interests from the server lists, then wires their
     * view models into the completion logic.
     */
    private fun setupTagFragments(
        skills: List<TagResponseItem>?,
        interests: List<TagResponseItem>?
    ) {
        skillTagFrag = TagFragment.newInstance(
            skills,
            true,
            getString(R.string.welcome_aboard_about_your_skills),
            getString(R.string.welcome_aboard_skills_hint),
            "SKILL"
        )
        interestTagFrag = TagFragment.newInstance(
            interests,
            true,
            getString(R.string.welcome_aboard_about_your_interests),
            getString(R.string.welcome_aboard_interests_hint),
            "INTEREST"
        )
        // commitNow attaches each fragment synchronously, so findFragmentByTag just below finds it
        // within this same call.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.frame_welcome_aboard_skills, skillTagFrag, "SKILL")
        }.commitNow()
        supportFragmentManager.beginTransaction().apply {
            add(
                R.id.frame_welcome_aboard_interests,
                interestTagFrag,
                "INTEREST"
            )
        }.commitNow()
        // The view models are scoped to each fragment, so skills and interests get separate
        // TagViewModel instances; bindInputValidation needs both, so it runs last.
        supportFragmentManager.findFragmentByTag("SKILL")?.let {
            mSkillTagViewModel = ViewModelProvider(it, viewModelFactory)
                .get(TagViewModel::class.java)
        }
        supportFragmentManager.findFragmentByTag("INTEREST")?.let {
            mInterestTagViewModel = ViewModelProvider(it, viewModelFactory)
                .get(TagViewModel::class.java)
        }
        bindInputValidation()
    }

    /**
     * Both checks read the stored value; any value other than the two handled here leaves both
     * pages in their layout default state.
     */
    private fun applyLandingPage() {
        if (customPreference.getString("landingPage") == "RESET_PASSWORD") {
            // The reset page is shown with both loaders hidden, since nothing loads until the user
            // submits.
            tv_reset_password_welcome.text =
                getString(R.string.welcome_aboard_welcome_to_elvaVel)
            layout_reset_password.visibility = View.VISIBLE
            pb_reset_password_loader.visibility = View.GONE
            sv_reset_password.visibility = View.VISIBLE
            pb_welcome_aboard_load.visibility = View.GONE
        }

        if (customPreference.getString("landingPage") == "WELCOME_ABOARD")
            loadOnboardingData()
    }

    /**
     * Every change in a tag fragment or either text field recomputes the completion percentage at
     * once.
     */
    private fun bindInputValidation() {
        // The value observed from each tag view model's loadingState becomes the matching valid
        // flag; only true counts toward completion.
        mSkillTagViewModel.loadingState.observe(this, object : Observer<Boolean?> {
            override fun onChanged(value: Boolean?) {
                skillsValid = value
                updateProfileCompletion()
            }
        })

        mInterestTagViewModel.loadingState.observe(this, object : Observer<Boolean?> {
            override fun onChanged(value: Boolean?) {
                interestsValid = value
                updateProfileCompletion()
            }
        })

        // Any non-empty text counts, including whitespace alone, because only the length is
        // checked.
        et_welcome_aboard_background.addAfterTextChangedListener { text ->
            if ((text?.length ?: 0) > 0) {
                hasBackground = true
                setCheckIcon(img_welcome_aboard_background_check, true)
            } else {
                hasBackground = false
                setCheckIcon(img_welcome_aboard_background_check, false)
            }
            updateProfileCompletion()
        }
        // If the helper accepts the text but it is blank, the section is not counted and no error
        // shows; text the helper rejects clears the flag and shows the error.
        et_welcome_aboard_linkedin_url.addAfterTextChangedListener { text ->
            if (helper.isLinkedInUrl(et_welcome_aboard_linkedin_url.text) == true) {
                if (et_welcome_aboard_linkedin_url.text.isNullOrBlank()) {
                    hasLinkedIn = false
                    setCheckIcon(img_welcome_aboard_linkedin_details_check, false)

                } else {
                    hasLinkedIn = true
                    setCheckIcon(img_welcome_aboard_linkedin_details_check, true)
                }
                tv_welcome_aboard_error_linkedin.visibility = View.GONE
            } else {
                hasLinkedIn = false
                setCheckIcon(img_welcome_aboard_linkedin_details_check, false)
                tv_welcome_aboard_error_linkedin.visibility = View.VISIBLE
            }
            updateProfileCompletion()
        }
    }


    /**
     * The sample-profile entry is revealed only when the response holds at least one item; with
     * zero or a null response it stays hidden.
     */
    private fun showSampleProfile() {
        if ((sampleProfileResponse?.responseObject?.size ?: 0) > 0) {
            sample_profile_bottom_fragment.visibility = View.VISIBLE
            sample_profile_bottom_fragment.setOnClickListener {
                showSampleProfileSheet()
            }

        }
    }


    /**
     * Accepts exactly one URI whose content-resolver MIME type FileUtils treats as an image,
     * compresses it, and uploads the result; for example, three picked items or a PDF each end
     * with a toast and no upload.
     */
    private fun handleSelectedFiles(selectedPaths: MutableList<Uri>) {
        if (selectedPaths.size != 1) {
            Toast.makeText(
                this,
                getString(R.string.single_attachment_allowed),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val mimeType = contentResolver.getType(selectedPaths[0])
        if (mimeType.isNullOrEmpty() || !mFileUtils.isImageType(mimeType)) {
            Toast.makeText(this, getString(R.string.file_type_unsupported), Toast.LENGTH_SHORT)
                .show()
            return
        }

        // LiveData hands its current value to a new observer, so the previous URI is captured and
        // old observers are removed; the identity check (!==) then skips that replayed value, and
        // only the fresh compressed URI triggers an upload.
        val previousUri = imageCompressionViewModel.compressedUriLive.value
        imageCompressionViewModel.compressedUriLive.removeObservers(this)
        imageCompressionViewModel.compressImage(
            selectedPaths[0]
        )
        imageCompressionViewModel.compressedUriLive.observe(this, object : Observer<Uri?> {
            override fun onChanged(uri: Uri?) {
                uri?.takeIf { it !== previousUri }?.let { compressedUri ->
                    val item = mFileUtils.getAttachmentItem(
                        compressedUri, this@WelcomeAboardActivity
                    )
                    val sizeCheckItem = mFileUtils.getAttachmentItem(
                        compressedUri, this@WelcomeAboardActivity
                    )

                    // Only an explicit false stops the upload; a null item goes on to
                    // uploadAttachment, which does nothing with null.
                    if (sizeCheckItem?.isFileSizeValid() == false) {
                        Toast.makeText(
                            this@WelcomeAboardActivity,
                            getString(R.string.file_size_limit_error),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        uploadAttachment(item, mimeType, mutableListOf(compressedUri))
                    }
                }
            }
        })


    }


    // Each of the five completed sections adds 20 percent
    private fun updateProfileCompletion() {
        // For example, with a profile image and background text only, percent is 40; the bar, the
        // label and profileCompletion all take that value.
        var percent = 0
        if (hasProfileImage) percent += 20
        if (skillsValid == true) percent += 20
        if (interestsValid == true) percent += 20
        if (hasLinkedIn) percent += 20
        if (hasBackground) percent += 20
        profileCompletion = percent

        pb_welcome_aboard_profile_completion.progress = percent
        tv_welcome_aboard_profile_completion_percent.text =
            getString(R.string.welcome_aboard_profile_completion, percent)
    }

    /**
     * Runs only when the custom view's inputs pass validation, and sends the stored user's email
     * with the new password.
     */
    private fun submitResetPassword() {
        if (customResetPasswordView.validateInputs()) {
            if (snackbar?.isShown == true) {
                snackbar?.dismiss()
            }
            hideKeyboard()
            resetCustomView()
            mWelcomeAboardViewModel.resetPassword(user?.email, customResetPasswordView?.getPassword())
                .observe(this, object : Observer<Resource<CommonResponse>?> {
                    override fun onChanged(resource: Resource<CommonResponse>?) {
                        hideLoading()
                        if (resource != null && !resource.isError) {
                            // Success needs both status code 1000 and a true response object; then
                            // the WELCOME_ABOARD landing page is stored so later launches skip the
                            // reset form, and onboarding loads right away.
                            if (resource.data?.status?.code == 1000 && resource.data?.commonResponseObject == true) {
                                customPreference.putString(
                                    "landingPage",
                                    "WELCOME_ABOARD"
                                )
                                loadOnboardingData()
                            } else {
                                // A server-side failure shows the status description; the tag
                                // makes retry call submitResetPassword again.
                                snackbar = makeSnackbar(
                                    root_view_welcome_aboard,
                                    resource.data?.status?.desc,
                                    isServerError = true,
                                    tag = "RESET_PASSWORD"
                                )
                            }
                        } else {
                            snackbar = makeSnackbar(
                                root_view_welcome_aboard,
                                tag = "RESET_PASSWORD"
                            )
                        }
                    }
                })
        }
    }

    private fun setToolbarTitle() {
        toolbar.title = resources.getString(R.string.title_welcome_aboard)
    }

    /**
     * Called only after onboarding data loads successfully, so close and Next exist only on the
     * onboarding page; close skips onboarding, and any menu item runs Next and consumes the click.
     */
    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        toolbar.setNavigationOnClickListener {
            skipOnboarding()
        }
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setOnMenuItemClickListener { item ->
            onNextClicked()
            true
        }
    }

    /**
     * An empty URL passes, because the LinkedIn section is optional; non-empty text must be
     * accepted by the helper, or the error is shown and Next stops.
     */
    private fun validateLinkedInUrl(): Boolean {
        val url = et_welcome_aboard_linkedin_url.text
        if (url.isNotEmpty() && helper.isLinkedInUrl(url) != true) {
            tv_welcome_aboard_error_linkedin.visibility = View.VISIBLE
            return false
        }
        return true
    }


    /**
     * Failures are only logged, so the sample-profile entry simply stays hidden.
     */
    private fun observeSampleProfile() {
        mWelcomeAboardViewModel.fetchSampleProfile()
            .observe(this, object : Observer<Resource<SampleProfileResponse>?> {
                override fun onChanged(resource: Resource<SampleProfileResponse>?) {
                    if (resource != null && !resource.isError) {
                        if (resource.data?.status?.code == 1000) {
                            sampleProfileResponse = resource.data
                            "WelcomeAboardActivity".logDebug(
                                sampleProfileResponse.toString()
                            )
                            showSampleProfile()
                        } else timber.log.Timber.e(resource.data?.status?.desc)
                    } else {
                        timber.log.Timber.e(resource?.data?.status?.desc)
                    }
                }
            })
    }

    /**
     * finish() removes this screen so Back from the home screen does not return to onboarding.
     */
    private fun openDashboard() {
        val intent = homePageHelper.createHomeIntent(this)
        startActivity(intent)
        finish()
    }

    /**
     * Shows the loader, hides the reset form and recomputes the percentage from the current flags;
     * if the stored user or its id is null, no request is made.
     */
    private fun loadOnboardingData() {
        pb_welcome_aboard_load.visibility = View.VISIBLE
        layout_reset_password.visibility = View.GONE
        img_check_icon.visibility = View.VISIBLE
        updateProfileCompletion()
        user?.id?.toLong()?.let {
            mWelcomeAboardViewModel.fetchOnBoarding(
                it
            ).observe(this, object : Observer<Resource<OnBoardingResponse>?> {
                override fun onChanged(resource: Resource<OnBoardingResponse>?) {
                    pb_welcome_aboard_load.visibility = View.GONE
                    if (resource != null && !resource.isError) {
                        if (resource.data?.status?.code == 1000) {
                            layout_welcome_aboard_id.visibility = View.VISIBLE
                            setupToolbar()
                            observeSampleProfile()
                            val onBoardingResponseObject = resource.data?.responseObject
                            resource.data?.responseObject?.userId?.let { userId = it.toLong() }
                            onBoardingResponseObject?.name?.let {
                                tv_welcome_aboard_hi_name.text = getString(R.string.welcome_aboard_hi_name, it)
                            }

                            // On the first load the text watchers are not yet attached, because
                            // bindInputValidation runs at the end of setupTagFragments, so the
                            // flags and check icons for stored values are set here by hand.
                            onBoardingResponseObject?.aboutMe?.let {
                                et_welcome_aboard_background.setText(it)
                                if (it.length > 0) {
                                    hasBackground = true
                                    setCheckIcon(img_welcome_aboard_background_check, true)
                                }
                            }
                            onBoardingResponseObject?.linkedInUrl?.let {
                                et_welcome_aboard_linkedin_url.setText(it)
                                // A stored LinkedIn URL counts only if the helper accepts it;
                                // otherwise it is shown in the field but not counted.
                                if (helper.isLinkedInUrl(it) == true) {
                                    hasLinkedIn = true
                                    setCheckIcon(img_welcome_aboard_linkedin_details_check, true)
                                }
                            }
                            val skills = onBoardingResponseObject?.skills
                            val interests = onBoardingResponseObject?.interests

                            loadProfileImage(
                                onBoardingResponseObject?.profileImg,
                                onBoardingResponseObject?.name
                            )
                            // The flag and icon are set only when the server has an image URL;
                            // loadProfileImage above still runs with a null URL.
                            onBoardingResponseObject?.profileImg?.let {
                                profileImgUrl = it
                                hasProfileImage = true
                                setCheckIcon(img_check_icon, true)
                            }

                            updateProfileCompletion()
                            // The server's completionPercent then overwrites the bar and label
                            // just set locally, while profileCompletion keeps the local value; for
                            // example, the server may show 60 while Next still sees 40, until the
                            // next local change recomputes both.
                            pb_welcome_aboard_profile_completion.progress =
                                onBoardingResponseObject?.completionPercent?.toInt() ?: 0
                            tv_welcome_aboard_profile_completion_percent.text = getString(
                                R.string.welcome_aboard_profile_completion,
                                onBoardingResponseObject?.completionPercent?.toInt() ?: 0
                            )
                            // Null entries are dropped before the lists reach the tag fragments.
                            setupTagFragments(skills?.filterNotNull(), interests?.filterNotNull())
                        } else showErrorLayout(
                            layout_empty_reset_password_view,
                            resource.data?.status?.desc,
                            isServerError = true
                        )
                    } else {
                        // A network or parse failure shows the empty layout, whose retry reaches
                        // onEmptyRetry and reloads this data.
                        showErrorLayout(
                            layout_empty_reset_password_view
                        )
                    }
                }
            })
        }
    }



    /**
     * A new sheet is made each time and given this activity as its communicator;
     * commitAllowingStateLoss lets the add go through even after the state has been saved.
     */
    private fun showProfileImageSheet() {
        profileImageBottomSheet = NewProfileImageBottomSheetFragment()
        profileImageBottomSheet?.setValueCommunicator(this@WelcomeAboardActivity)
        supportFragmentManager.beginTransaction().apply {
            profileImageBottomSheet?.let { sheet ->
                add(sheet, "attachmentBottomSheetFragment")
            }
        }.commitAllowingStateLoss()

    }

    /**
     * The sample items are copied into an ArrayList for the sheet; with no response the sheet
     * opens with no items set.
     */
    private fun showSampleProfileSheet() {
        val bottomSheet = SampleProfileBottomSheetFragment()
        sampleProfileResponse?.responseObject?.let { items ->
            bottomSheet.setSampleItems(ArrayList(items))
        }
        bottomSheet.show(supportFragmentManager, "Bottom")
    }

    /**
     * Creates the permission helper and opens the image-source sheet on every tap of the edit
     * icon.
     */
    private fun setupProfileImageClick() {
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        iv_edit_profile_image.setOnClickListener {
            showProfileImageSheet()
        }
    }

    /**
     * The title and the dialog's progress bar both show profileCompletion; Proceed saves even
     * though the profile is incomplete, and Cancel just dismisses.
     */
    private fun showCompletionDialog() {
        MaterialDialog(this).show {
            customView(
                R.layout.layout_confirmation_dialog,
                scrollable = true
            )

            positiveButton(R.string.proceed) { dialog ->
                saveAboutMe()
                dialog.dismiss()
            }
            title(
                text = getString(
                    R.string.welcome_aboard_dialog_percent_complete,
                    profileCompletion
                )
            )

            negativeButton(R.string.cancel, click = DismissDialogAction)
            val view = getCustomView()
            val pb = view?.findViewById<ProgressBar>(R.id.pb_dialog_profile_completion)
            pb?.setProgress(profileCompletion)
        }
    }

    /**
     * For example, at 100 the profile is saved at once; at 80 the confirmation dialog appears; an
     * invalid LinkedIn URL stops both with the error showing.
     */
    private fun onNextClicked() {
        if (validateLinkedInUrl()) {
            if (profileCompletion == 100) {
                saveAboutMe()
            } else {
                showCompletionDialog()
            }
        }
    }

    /**
     * Both text fields are trimmed and the selected tags are copied with toList; this needs the
     * tag view models, which exist once onboarding data has loaded, and Next is only reachable
     * after that.
     */
    private fun saveAboutMe() {
        aboutMeRequest = mWelcomeAboardViewModel.buildAboutMeRequest(
            profileImgUrl,
            et_welcome_aboard_background.text.trim().toString(),
            mSkillTagViewModel.selectedTags?.toList(),
            mInterestTagViewModel.selectedTags?.toList(),
            et_welcome_aboard_linkedin_url.text.trim().toString()
        )
        resetCustomView()
        mWelcomeAboardViewModel.submitAboutMe(userId, aboutMeRequest)
            .observe(this, object : Observer<Resource<OnBoardingResponse>?> {
                override fun onChanged(resource: Resource<OnBoardingResponse>?) {
                    hideLoading()
                    if (resource != null && !resource.isError) {
                        if (resource.data?.status?.code == 1000) {
                            // Storing "dashboard/" makes later launches go straight to the home
                            // screen; shortcuts are requested before this activity finishes.
                            customPreference.putString(
                                "landingPage", "dashboard/"
                            )
                            requestShortcut()
                            openDashboard()

                        } else {
                            // The WELCOME_ABOARD tag makes retry run onNextClicked, so validation
                            // and the completion check happen again.
                            snackbar = makeSnackbar(
                                root_view_welcome_aboard,
                                resource.data?.status?.desc,
                                isServerError = true,
                                tag = "WELCOME_ABOARD"
                            )
                        }
                    } else {
                        snackbar = makeSnackbar(
                            root_view_welcome_aboard,
                            tag = "WELCOME_ABOARD"
                        )
                    }
                }
            })
    }

    /**
     * Reads the whole picked content into memory through the content resolver and passes the bytes
     * on; a null item does nothing, and any read failure is logged and the loader is hidden.
     */
    private fun uploadAttachment(
        attachmentItem: AttachmentsItem?,
        mimeType: String,
        selectedPaths: MutableList<Uri>
    ) {
        attachmentItem?.let { item ->
            try {
                val inputStream = contentResolver?.openInputStream(selectedPaths[0])
                inputStream?.use { stream ->
                    val fileBytes = stream.readBytes()
                    uploadFile(item, fileBytes = fileBytes, mimeType = mimeType)
                }
            } catch (e: Exception) {
                timber.log.Timber.e("Exception: %s", e.message)
                hideLoading()
            }
        }
    }

    /**
     * Only the bytes path is used from this file; file stays at its null default. It uploads under
     * the onboarding profile scope, then on success stores the URL, updates the stored user, shows
     * the image and counts the image section.
     */
    private fun uploadFile(
        attachmentItem: AttachmentsItem,
        file: File? = null,
        fileBytes: ByteArray? = null,
        mimeType: String
    ) {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        resetCustomView()
        mAttachmentListViewModel.uploadFile(
            "onboarding-h",
            "ONBOARDING_H_USER_PROFILE",
            attachmentItem.fileName,
            fileBytes,
            file,
            mimeType
        ).observe(this,
            object : Observer<Resource<UploadFileResponseObject>?> {
                override fun onChanged(resource: Resource<UploadFileResponseObject>?) {
                    hideLoading()
                    if (resource != null && !resource.isError) {
                        if (resource.data?.status?.code == 1000) {
                            "WelcomeAboardActivity".logDebug(
                                "UPLOADED SUCCESSFULYY"
                            )

                            // Setting profileImgUrl before saveUserProfileImageToSharedPreference
                            // matters, because that method reads this field to write into the
                            // stored user.
                            profileImgUrl = resource.data?.responseObject?.url

                            saveUserProfileImageToSharedPreference()
                            loadProfileImage(
                                resource.data?.responseObject?.url,
                                resource.data?.responseObject?.name
                            )
                            hasProfileImage = true
                            setCheckIcon(img_check_icon, true)
                            updateProfileCompletion()
                        } else {
                            snackbar = makeSnackbar(
                                root_view_welcome_aboard,
                                resource.data?.status?.desc,
                                isServerError = true,
                                tag = "profileImageUpload"
                            )
                        }
                    } else {
                        snackbar = makeSnackbar(
                            root_view_welcome_aboard,
                            tag = "profileImageUpload"
                        )
                    }
                }
            })
    }

    /**
     * Loads the URL through the helper into the profile image view; name is not passed on.
     */
    private fun loadProfileImage(profileImgUrl: String?, name: String?) {
        helper.loadProfileImage(
            this,
            profileImgUrl
        )
            .into(iv_profile_image)
    }

    /**
     * Re-reads the stored User instead of using the field, so only the image URL changes in the
     * stored copy; if the user has no userProfile, the object is written back unchanged.
     */
    private fun saveUserProfileImageToSharedPreference() {
        val user = customPreference.getObject(
            "USER_OBJECT",
            User::class.java
        ) as User?
        user?.userProfile?.profileImg = profileImgUrl
        customPreference.putObject("USER_OBJECT", user)
    }

    /**
     * Asks the server to skip straight to the dashboard; success needs code 1000 and a true
     * response object, and then the stored landing page becomes "dashboard/" just as after a save.
     */
    private fun skipOnboarding() {
        resetCustomView()
        mWelcomeAboardViewModel.skipOnBoarding(SkipRequest("DASHBOARD"))
            .observe(this, object : Observer<Resource<CommonResponse>?> {
                override fun onChanged(resource: Resource<CommonResponse>?) {
                    hideLoading()
                    if (resource != null && !resource.isError) {
                        if (resource.data?.status?.code == 1000 && resource.data?.commonResponseObject == true) {
                            customPreference.putString("landingPage", "dashboard/")
                            openDashboard()
                        } else {
                            snackbar = makeSnackbar(
                                root_view_welcome_aboard,
                                resource.data?.status?.desc,
                                isServerError = true,
                                tag = "SKIP_WELCOME_ABOARD"
                            )
                        }
                    } else {
                        snackbar = makeSnackbar(
                            root_view_welcome_aboard,
                            tag = "SKIP_WELCOME_ABOARD"
                        )
                    }
                }
            })
    }

    /**
     * Green marks a completed section and grey an incomplete one; the second branch runs whenever
     * the first does not.
     */
    private fun setCheckIcon(imageView: ImageView, isValid: Boolean) {
        if (isValid)
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.layerlist_circle_check_border_green
                )
            )
        else if (!isValid) {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.layerlist_circle_check_border_grey
                )
            )
        }
    }

    /**
     * All four view models are taken from the activity scope with the injected factory, so they
     * live across configuration changes.
     */
    private fun initLogoutViewModel() {
        mWelcomeAboardViewModel =
            ViewModelProvider(this, viewModelFactory)
                .get(WelcomeAboardViewModel::class.java)
        val logoutActivityViewModel = ViewModelProvider(this, viewModelFactory)
            .get(LogoutActivityViewModel::class.java)
        mAttachmentListViewModel = ViewModelProvider(this, viewModelFactory)
            .get(AttachmentListViewModel::class.java)
        imageCompressionViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ImageCompressionViewModel::class.java)
    }

    private object DismissDialogAction : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            dialog.dismiss()
        }
    }

    /**
     * Receives the file path the camera will write to, so the 1021 result can find the photo.
     */
    override fun onImagePathReady(path: String) {
        photoPath = path
    }

    /**
     * Retry from the error layout repeats the whole onboarding load.
     */
    override fun onEmptyRetry() {
        super.onEmptyRetry()
        loadOnboardingData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1021: photo taken with the camera into photoPath
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            // A null path means no camera path was reported; the user gets a toast and nothing is
            // uploaded.
            val path = photoPath
            if (path != null) {
                val photoFile = File(path)
                profileImageBottomSheet?.dismissAllowingStateLoss()
                "WelcomeAboardActivity".logDebug("PERMISSION GRANTED")
                val selectedPaths: MutableList<Uri> = mutableListOf()
                if (requestCode == 1021) {
                    // The photo is inserted into the gallery to get a content URI that
                    // handleSelectedFiles can type-check and compress; if that fails, a toast
                    // shows and the method returns.
                    val savedPath = mFileUtils.insertImageIntoGallery(this, photoFile)
                    if (savedPath != null) {
                        val uri = Uri.parse(savedPath)
                        selectedPaths.add(uri)
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.file_not_created),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
                handleSelectedFiles(selectedPaths)
            } else {
                Toast.makeText(this, getString(R.string.error_retrieving_photo), Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // 1019: one or more items picked from a chooser
        if (requestCode == 1019 && resultCode == Activity.RESULT_OK) {
            profileImageBottomSheet?.dismissAllowingStateLoss()

            "WelcomeAboardActivity".logDebug("PERMISSION GRANTED")
            val selectedPaths: MutableList<Uri> = mutableListOf()
            data?.let {
                // Multiple selection arrives as clipData and a single pick as data;
                // handleSelectedFiles then rejects any count other than one, so picking three
                // shows the single-attachment toast.
                val clipData = it.clipData
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        val uri = clipData.getItemAt(i).uri
                        selectedPaths.add(uri)
                    }
                } else if (requestCode == 1019) {
                    val uri = it.data
                    uri?.let { res -> selectedPaths.add(res) }
                }
                handleSelectedFiles(selectedPaths)
            }
        }
        // Forwarded for every result so the base class and any fragments still get request codes
        // not handled here.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
