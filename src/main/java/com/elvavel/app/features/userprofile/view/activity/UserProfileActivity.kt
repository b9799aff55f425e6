/*
 * Shows one user's profile screen. It reads a user id from the launching intent, loads the profile
 * header and the tab list through the profile view model, and binds them to header views and a tab
 * pager. The header sits in the view model's userProfileHeader LiveData, and observeHeader
 * re-binds the views on every assignment; fetchHeader and updateProfileImage are the places that
 * assign it. Changing the photo is a chain of activity results: pick or capture an image, crop it
 * to a 1:1 oval, compress it, upload its bytes, then save the returned URL into the header and,
 * when the ids match, into the cached user object. Request failures show a snackbar whose tag
 * decides what onSnackbarRetryWithTag re-runs.
 */
package com.elvavel.app.features.userprofile.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.isNullOrEmpty
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.base.viewmodel.ImageCompressionViewModel
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.customtable.CustomTableUri
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.features.userprofile.model.tabresponse.Tab
import com.elvavel.app.features.userprofile.model.userprofileheader.UserProfileHeaderResponseObject
import com.elvavel.app.features.userprofile.view.adapter.UserProfilePagerAdapter
import com.elvavel.app.features.userprofile.view.dialogfragment.EditUserProfileHeaderDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment
import com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.FileUtils
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_userprofile.*
import timber.log.Timber

/**
 * Implements ValueCommunicator so the photo bottom sheet can pass back the camera file path
 * through onImagePathReady before the 1021 result arrives.
 */
class UserProfileActivity : BaseActivity(TAG), NewProfileImageBottomSheetFragment.ValueCommunicator {

    companion object {
        /**
         * Passed to BaseActivity's constructor and also used as the prefix for debug and Timber
         * logs.
         */
        private val TAG: String = UserProfileActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var pagerAdapter: UserProfilePagerAdapter

    @Inject
    lateinit var mFileUtils: FileUtils

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    @Inject
    lateinit var progressController: BaseUrlProvider

    /**
     * Stays 0 until readIntentExtras finds a non-zero Id extra. Every header, tab and update
     * request sends this id.
     */
    private var userId: Long = 0

    private lateinit var mUserProfileViewModel: UserProfileTabViewModel
    /**
     * Cleared and refilled on each successful tab fetch. Positions here match pager and tab layout
     * positions, which setupPager relies on when it selects the tab named by the intent.
     */
    private val tabs: ArrayList<Tab> = ArrayList()
    /**
     * Kept so a camera or gallery result can dismiss the sheet that started it.
     */
    private var attachmentBottomSheetFragment: NewProfileImageBottomSheetFragment? = null
    /**
     * Set by onImagePathReady. If a 1021 result arrives while this is still null, an error toast
     * is shown and no file is read.
     */
    private var filePath: String? = null
    private lateinit var mAttachmentListViewModel: FileUploadViewModel
    private lateinit var imageCompressionViewModel: ImageCompressionViewModel
    /**
     * Set to true once the cached user object is rewritten. onBackPressed returns it to the caller
     * as the YES_NO_BOOLEAN result extra.
     */
    private var profileUpdated: Boolean = false
    private var attachmentItem: AttachmentsItem? = null
    /**
     * Taken from the content resolver when an image is picked and reused after cropping as the
     * upload MIME type. If it is null, the crop result is only logged.
     */
    private var mimeType: String? = null
    /**
     * Latest error snackbar. It is dismissed before a new fetch, upload or update starts.
     */
    private var snackbar: Snackbar? = null
    /**
     * Maps each kept tab's key to its id, with 0 stored for a tab without an id. It is handed to
     * the pager adapter together with tabs.
     */
    private var tabIds: HashMap<String, Long> = HashMap()
    private var customTabData: CustomTableUri? = null

    /**
     * Order matters here. The view models must exist before readIntentExtras, because it calls
     * fetchHeader, and fetchTabs needs the userId that readIntentExtras sets. The menu is inflated
     * in setupToolbar before any header bind looks up action_settings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_userprofile)
        initLogoutViewModel()
        readIntentExtras()
        setupToolbar()
        setupProfileImageClick()
        fetchTabs()
        observeHeader()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the crop activity, so the open event can
        // be logged more than once per visit.
        logEventWithExtras("open_profile", null, "User Profile")
    }

    /**
     * Only the headerProfile and fetchTabs tags re-run a request. The profileImageUpload and
     * profileImageUpdate tags fall through to the empty branch after resetCustomView.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        resetCustomView()
        when (tag) {
            "headerProfile" -> fetchHeader()
            "fetchTabs" -> fetchTabs()
            else -> {}
        }
    }

    override fun getScreenName() = "User Profile"

    private fun setupToolbar() {
        val toolbar = profile_layout_app_bar_id
        // The menu has to be inflated here because bindProfileHeader and setupEditMenu look up
        // action_settings in it.
        toolbar.inflateMenu(R.menu.menu_userprofile)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupProfileImageClick() {
        // The header is read at click time, so the viewer shows the latest image URL, including
        // one just uploaded. With no URL, only a toast appears.
        profile_image_view.setOnClickListener {
            val headerObject = mUserProfileViewModel.userProfileHeader.value
            when (val imageUrl = headerObject?.profileImage?.value) {
                null -> {
                    Toast.makeText(this, R.string.error_no_profile_photo, Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // Wraps the bare URL in an AttachmentsItem with an empty first argument, so
                    // the full-image fragment can display it.
                    val attachment = AttachmentsItem("", fileUrl = imageUrl)
                    addFragment(
                        FullImageViewFragment.newInstance(
                            ContentItem = attachment,
                            isAttachmenttype = false,
                            YES_NO_BOOLEAN = true
                        ),
                        R.id.fragment_holder,
                        tag = "ProfileImageFragment"
                    )
                }
            }
        }
    }

    /**
     * Creates a new sheet on every call and overwrites the field. The sheet is added without
     * addToBackStack, so onBackPressed's back-stack count does not include it.
     */
    private fun showProfileImageSheet() {
        attachmentBottomSheetFragment = NewProfileImageBottomSheetFragment()
        attachmentBottomSheetFragment?.setValueCommunicator(this)
        supportFragmentManager.beginTransaction().apply {
            attachmentBottomSheetFragment?.let { add(it, "attachmentBottomSheetFragment") }
            commit()
        }
    }

    /**
     * Called only from bindProfileHeader when the image access type is READ_WRITE. Until such a
     * header is bound, the change button has no listener.
     */
    private fun setupImageChangeClick() {
        img_profile_change.setOnClickListener {
            showProfileImageSheet()
        }
    }

    /**
     * All three view models come from the injected factory and are scoped to this activity.
     */
    private fun initLogoutViewModel() {
        mUserProfileViewModel = ViewModelProvider(this, viewModelFactory).get(UserProfileTabViewModel::class.java)
        mAttachmentListViewModel = ViewModelProvider(this, viewModelFactory).get(FileUploadViewModel::class.java)
        imageCompressionViewModel = ViewModelProvider(this, viewModelFactory).get(ImageCompressionViewModel::class.java)
    }

    /**
     * If the bundle is missing, or getLong returns 0 (its default for an absent key), the screen
     * closes through onBackPressed. For example, Id 42 sets userId to 42 and starts the header
     * request at once.
     */
    private fun readIntentExtras() {
        intent?.extras?.let {
            val dataId = it.getLong("Id")
            if (0L != dataId) {
                userId = dataId
                fetchHeader()
                // The custom tab data is read only for a valid id. setupPager uses it later to
                // pre-select a tab and store its openForm flag.
                customTabData = intent.getParcelableExtra<CustomTableUri>("CUSTOM_TAB_URI")
            } else {
                Timber.d("$TAG received null Id : so finishing activity")
                onBackPressed()
            }
        } ?: run {
            Timber.d("$TAG received empty extras: so finishing activity")
            onBackPressed()
        }
    }

    private fun observeHeader() {
        // Every assignment to userProfileHeader, null included, re-runs the whole bind. On start
        // the observer also receives any value the LiveData already holds.
        mUserProfileViewModel.userProfileHeader.observe(this, Observer {
            bindProfileHeader(it)
        })
    }

    override fun onImagePathReady(path: String) {
        filePath = path
    }

    /**
     * Three independent checks run in turn. Both the 1021 and 1019 paths end in
     * handleSelectedFiles, which launches the cropper, and the crop result then starts compression
     * and upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            if (filePath != null) {
                // Points at the file whose path the bottom sheet reported through
                // onImagePathReady.
                val cameraImageFile = File(filePath)
                // hide the bottom sheet now that the camera has returned a photo
                attachmentBottomSheetFragment?.dismiss()
                TAG.logDebug("PERMISSION GRANTED")
                val attachmentUrls = mutableListOf<Uri>()
                when (requestCode) {
                    1021 -> {
                        // The image is first inserted into the gallery to get a content URI
                        // string. If that returns null, a toast is shown and return leaves
                        // onActivityResult entirely, so the later checks are skipped too.
                        val photoUri: String = mFileUtils.insertImageIntoGallery(this@UserProfileActivity, cameraImageFile)
                                ?: run {
                                    Toast.makeText(this, getString(R.string.file_not_created), Toast.LENGTH_SHORT).show()
                                    return
                                }
                        // A content URI lets handleSelectedFiles read the MIME type through the
                        // content resolver, the same way it does for gallery picks.
                        val camUri = Uri.parse(photoUri)
                        attachmentUrls.add(camUri)
                    }
                }
                handleSelectedFiles(attachmentUrls)
            } else {
                Toast.makeText(this, getString(R.string.error_retrieving_photo), Toast.LENGTH_SHORT).show()
            }
        }

        if (requestCode == 1019 && resultCode == Activity.RESULT_OK) {
            // hide the bottom sheet now that the gallery has returned a photo
            attachmentBottomSheetFragment?.dismiss()
            TAG.logDebug("PERMISSION GRANTED")
            val attachmentUrls = mutableListOf<Uri>()
            data?.let { intent ->
                val clipData = intent.clipData
                // When several items are selected, the picker returns clipData. All of them are
                // collected so that handleSelectedFiles can reject the list. For example, three
                // picked photos make a list of 3 and trigger the single-attachment toast.
                if (clipData != null) {
                    val count = clipData.itemCount
                    for (i in 0 until count) {
                        val imageUri = clipData.getItemAt(i).uri
                        attachmentUrls.add(imageUri)
                    }
                } else {
                    when (requestCode) {
                        1019 -> intent.data?.let { uri -> attachmentUrls.add(uri) }
                    }
                }
                // If data is null, nothing is handled, although the sheet has already been
                // dismissed.
                handleSelectedFiles(attachmentUrls)
            }
        }
        // Reached when the cropper started in handleSelectedFiles returns. The cropped URI is
        // compressed, checked and uploaded under the MIME type stored earlier.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            when {
                resultCode == Activity.RESULT_OK -> {
                    val list = mutableListOf(result!!.uri!!)
                    mimeType?.let { type ->
                        val previousUri = imageCompressionViewModel.compressedUriLive.value
                        // Removing earlier observers keeps one upload per crop. Otherwise the
                        // observers from earlier crops would upload again on every new compressed
                        // URI.
                        imageCompressionViewModel.compressedUriLive.removeObservers(this)
                        imageCompressionViewModel.compressImage(list[0])
                        imageCompressionViewModel.compressedUriLive.observe(this, Observer { uri ->
                            if (uri != null && uri !== previousUri) {
                                attachmentItem = mFileUtils.getAttachmentItem(uri, this@UserProfileActivity)
                                val item = mFileUtils.getAttachmentItem(uri, this@UserProfileActivity)
                                // A null item skips the size check and goes on to uploadFromUri,
                                // which then only logs that the attachment is null.
                                if (item != null && !item.isFileSizeValid()) {
                                    Toast.makeText(this@UserProfileActivity, getString(R.string.file_size_limit_error), Toast.LENGTH_SHORT).show()
                                } else {
                                    uploadFromUri(attachmentItem, type, mutableListOf(uri))
                                }
                            }
                        })
                    } ?: Timber.e("mimetype null for profile image")
                }
                // A crop error is only logged. Any other result code, such as a cancel, is
                // ignored.
                resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> Timber.e(result!!.error!!.message)
            }
        }
    }

    /**
     * Exactly one URI is required. An empty list, such as a gallery result with no data URI, gets
     * the same single-attachment toast as a multi-selection.
     */
    private fun handleSelectedFiles(attachmentUrls: MutableList<Uri>) {

        if (attachmentUrls.size != 1) {
            Toast.makeText(this, getString(R.string.single_attachment_allowed), Toast.LENGTH_SHORT).show()
            return
        }

        // Stored in a field because the crop result arrives in a later onActivityResult call, and
        // the upload needs this type then.
        mimeType = contentResolver.getType(attachmentUrls[0])

        if (!mFileUtils.isImageType(mimeType)) {
            Toast.makeText(this, getString(R.string.file_type_unsupported), Toast.LENGTH_SHORT).show()
        } else {
            // Crops to an oval at a 1:1 aspect ratio. The result comes back under
            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(attachmentUrls[0])
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setAspectRatio(1, 1)
                    .start(this)
        }
    }

    /**
     * Reads the whole file at list[0] into memory and passes on the bytes rather than a File. A
     * null stream skips the upload without a message. Any exception is logged and the loading
     * state is hidden.
     */
    private fun uploadFromUri(item: AttachmentsItem?, mimeType: String, list: List<Uri>) {
        item?.let {
            try {
                contentResolver?.openInputStream(list[0])?.use { stream -> stream.readBytes() }?.let { byteArray ->
                    val attachment = UploadFileRequest(it, byteArray = byteArray, mimeType = mimeType)
                    // Only the byte array and MIME type are passed, so attachmentFile keeps its
                    // null default.
                    uploadProfileImage(it, byteArray = byteArray, mimeType = mimeType)
                }
            } catch (e: Exception) {
                Timber.e("Exception: %s", e.message)
                hideLoading()
            }
        } ?: Timber.e("attachmentFile null for profile picture")
    }

    /**
     * The result is set only when no fragment is on the back stack. In that case it is RESULT_OK
     * with the profileUpdated flag, even if nothing changed. finishActivity runs in both cases.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            val intent = Intent()
            intent.putExtra("YES_NO_BOOLEAN", profileUpdated)
            setResult(Activity.RESULT_OK, intent)
        }
        finishActivity()
    }

    /**
     * The framework back handling pops the top back-stack fragment if there is one and otherwise
     * finishes the activity. openHomeIfRoot runs after either outcome.
     */
    private fun finishActivity() {
        super.onBackPressed()
        openHomeIfRoot()
    }

    // Bind header

    private fun bindProfileHeader(headerObject: UserProfileHeaderResponseObject?) {

        val status = headerObject?.status?.value
        // The edit item is shown only for a non-INACTIVE header whose editEnabled is true. A null
        // header hides it, because editEnabled != true also covers null.
        if (status == "INACTIVE" || headerObject?.editEnabled != true) {
            val toolbar = profile_layout_app_bar_id
            val item = toolbar.menu.findItem(R.id.action_settings)
            item.isVisible = false
        } else {
            setupEditMenu()
        }
        if (status == "INACTIVE") {
            img_profile_change.visibility = View.GONE
        } else {
            // let is used without ?. here, so a null accessType still enters the block, takes the
            // else branch and hides the change button.
            headerObject?.profileImage?.accessType.let {
                if (it == "READ_WRITE") {
                    img_profile_change.visibility = View.VISIBLE
                    setupImageChangeClick()
                } else {
                    img_profile_change.visibility = View.GONE
                }
            }
        }
        // With no name, the name view is hidden. The collapsing toolbar is then not given a name.
        headerObject?.name?.value?.let {
            tv_userprofile_name.text = it
            profile_collapsing_toolbar.setName(it)
        } ?: run {
            tv_userprofile_name.visibility = View.GONE
        }

        // Any termination status shows the status row and right-aligns the name. TERMINATED takes
        // priority over status; other values defer to bindStatus, which may hide the row again for
        // ACTIVE.
        headerObject?.terminationStatus?.value?.let {
            tv_userprofile_status_view.visibility = View.VISIBLE
            tv_userprofile_name.gravity = Gravity.END
            if (it == "TERMINATED") {
                tv_userprofile_status.text = getString(R.string.TERMINATED)
            } else {
                bindStatus(headerObject)
            }
        } ?: run {
            bindStatus(headerObject)
        }

        // Both image views receive the same URL and name, so a missing image can still be drawn
        // from the name.
        profile_collapsing_toolbar.setUserProfile(headerObject?.profileImage?.value, headerObject?.name?.value, helper)
        profile_image_view.bindUserProfile(headerObject?.profileImage?.value, headerObject?.name?.value, helper)

        // Builds "designation • first team". For example, designation Manager with teams [Sales,
        // Ops] gives "Manager • Sales", and no designation gives "Sales". The bullet is added only
        // when there is a designation and a non-empty team list.
        val headerString = StringBuilder()
        headerObject?.let {
            it.designation?.value?.entityValue.let { designation ->
                if (designation != null) {
                    headerString.append(designation)
                    it.userTeam?.value?.let { teams ->
                        if (!teams.isNullOrEmpty()) {
                            headerString.append(" • ")
                        }
                    }
                }
            }
        }
        headerObject?.let {
            it.userTeam?.value?.getOrNull(0)?.let { team ->
                headerString.append(team.teamName)
            }
        }
        // The view is made visible only when there is text. This bind never hides it again.
        if (headerString.isNotEmpty()) {
            tv_userprofile_designation.visibility = View.VISIBLE
            tv_userprofile_designation.text = headerString.toString()
        }

        headerObject?.let {
            it.officeEmail?.value?.let { email ->
                tv_userprofile_email.text = email
                tv_userprofile_email.visibility = View.VISIBLE
            }
        }

        // Builds "phone • location" with the same rule. For example, phone 12345 with location
        // Head office gives "12345 • Head office", and no phone gives just "Head office".
        val locationMobileString = StringBuilder()
        headerObject?.let {
            it.officePhoneNumber?.value?.let { phoneNumber ->
                locationMobileString.append(phoneNumber)
                if (it.location?.value?.name != null) {
                    locationMobileString.append(" • ")
                }
            }
        }
        headerObject?.let {
            it.location?.value?.name?.let { locationName ->
                locationMobileString.append(locationName)
            }
        }
        if (locationMobileString.isNotEmpty()) {
            tv_userprofile_phone.visibility = View.VISIBLE
            tv_userprofile_phone.text = locationMobileString.toString()
        }

        headerObject?.let {
            // Roles are shown only for a non-empty list. joinRoleNames turns them into labels
            // separated by commas.
            if (it.userRole?.value != null && !it.userRole!!.value.isNullOrEmpty()) {
                tv_userprofile_role.visibility = View.VISIBLE
                tv_userprofile_role.text = joinRoleNames(", ", it.userRole!!.value)
            }
        }
    }

    /**
     * A null status centers the name and hides the row. ACTIVE does the same while still setting
     * its label. INACTIVE and INVITED show their label with the name aligned to END, and any other
     * value shows a long dash.
     */
    private fun bindStatus(headerObject: UserProfileHeaderResponseObject?) {
        val status = headerObject?.status?.value
        when (status) {
            null -> {
                tv_userprofile_name.gravity = Gravity.CENTER
                tv_userprofile_status_view.visibility = View.GONE
            }
            else -> {
                tv_userprofile_status_view.visibility = View.VISIBLE
                tv_userprofile_name.gravity = Gravity.END
                // The ACTIVE branch runs its view changes first and then yields the label, so the
                // assignment happens after the row is hidden.
                tv_userprofile_status.text = when (status) {
                    "ACTIVE" -> {
                        tv_userprofile_name.gravity = Gravity.CENTER
                        tv_userprofile_status_view.visibility = View.GONE
                        getString(R.string.ACTIVE)
                    }
                    "INACTIVE" -> getString(R.string.INACTIVE)
                    "INVITED" -> getString(R.string.INVITED)
                    else -> getString(R.string.long_dash)
                }
            }
        }
    }

    /**
     * Runs on every bind of an editable header and replaces the toolbar's click listener each
     * time. The listener consumes every menu click, not just action_settings.
     */
    private fun setupEditMenu() {
        val toolbar = profile_layout_app_bar_id
        val item = toolbar.menu.findItem(R.id.action_settings)
        item.isVisible = true
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_settings -> {
                    logEventWithExtras("user_profile_action", "edit_quick_info", "User Profile")
                    val fragment = EditUserProfileHeaderDialogFragment.newInstance(userId)
                    // When the dialog reports an update, only a confirmation snackbar is shown.
                    fragment.setOnResultListener { isUpdated ->
                        if (isUpdated) {
                            makeSnackbar(profile_root_view, getString(R.string.userprofile_details_updated), 0, Snackbar.LENGTH_SHORT).show()
                        }
                    }
                    fragment.show(supportFragmentManager, "EditUserProfileHeaderDialogFragment")
                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it joins the getRoleLabel results of items
     * that have a roleName, skipping the others. For example, [A, null, B] with ", " gives
     * "labelA, labelB". If no item has a roleName, the result is an empty string, not null.
     */
    fun joinRoleNames(delimiter: CharSequence, list: List<UserRoleItem?>?): String? {
        val stringBuilder = StringBuilder()
        if (list.isNullOrEmpty()) return null

        val iterator = list?.iterator()
        if (iterator != null && iterator.hasNext()) {
            iterator.next()?.roleName?.let {
                stringBuilder.append(helper.getRoleLabel(this@UserProfileActivity, it))
            }

            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item?.roleName != null) { //only append separator when next element is not empty.
                    if (stringBuilder.isNotEmpty()) stringBuilder.append(delimiter)
                    stringBuilder.append(helper.getRoleLabel(this@UserProfileActivity, item.roleName))
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Dismisses any earlier error snackbar, then observes the tab request. A null or error result
     * shows a retry snackbar tagged fetchTabs, code 1000 rebuilds tabs and the pager, and any
     * other code shows the server's description.
     */
    private fun fetchTabs() {
        snackbar?.let { dismissSnackbar(it) }
        TAG.logDebug("GET TABS", "FETCH PROFILE TABS", lifecycle.currentState)
        mUserProfileViewModel.fetchUserProfileTab(userId).observe(this, Observer {
            hideLoading()
            TAG.logDebug("fetchTabs: $it : fetchTabs",
                    "statusCode: ${it?.data?.status?.code} ", lifecycle.currentState)
            when (it == null || it.isError) {
                true -> {
                    snackbar = makeSnackbar(profile_root_view, tag = "fetchTabs")
                }
                else -> when (it.data?.status?.code) {
                    1000 -> {
                        tabs.clear()
                        it.data?.responseObject?.tabs?.apply {
                            forEach { tab ->
                                if (tab != null) {
                                    tab.key?.let { key ->
                                        val mandatoryTab = (tab.type == "SYSTEM" && (key == "PROFILE" || key == "BACKGROUND" || key == "FINANCE" || key == "ACTIVITY" || key == "CONNECT" || key == "DOCUMENT"))
                                        if (mandatoryTab) {
                                            tabs.add(tab)
                                            tabIds[key] = tab.id ?: 0L
                                        }
                                        if (tab.type == "CUSTOM") {
                                            tabs.add(tab)
                                            tabIds[key] = tab.id ?: 0L
                                        }
                                    }
                                }
                            }
                        }
                        setupPager()
                    }
                    else -> {
                        snackbar = makeSnackbar(profile_root_view, it.data?.status?.desc, isServerError = true, tag = "fetchTabs")
                    }
                }
            }
        })
    }

    /**
     * Hands the filtered tabs to the adapter and links the tab layout. If the intent carried
     * custom tab data, it also stores that data's openForm flag and selects the tab whose id
     * matches its tabId.
     */
    private fun setupPager() {
        pagerAdapter.setTabData(tabs, userId, tabIds)
        profile_viewpager.adapter = pagerAdapter
        profile_tab_layout.setupWithViewPager(profile_viewpager)
        customTabData?.let {
            applyCustomTabAttr(it)
            var selectedPosition = -1
            // The loop does not stop at a match, so if ids repeat, the last matching position
            // wins. With no match, the pager stays on its first tab.
            tabs.forEachIndexed { index, tab ->
                if (tab.id == it.tabId) selectedPosition = index
            }
            if (selectedPosition != -1) {
                if (profile_viewpager != null) {
                    profile_viewpager?.setCurrentItem(selectedPosition, true)
                }
                if (profile_tab_layout != null) {
                    // Selects the same tab in the tab layout again after 500 ms on a new Handler.
                    Handler().postDelayed({
                        val tab = profile_tab_layout.getTabAt(selectedPosition)
                        tab?.select()
                    }, 500)
                }
            }
        }
        // Added after the tab from the intent is selected, so only the user's own tab changes
        // log a tab click.
        profile_tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = pagerAdapter.logTabClick(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun applyCustomTabAttr(it: CustomTableUri) {
        // A missing openForm is stored as false.
        mCustomPreference.putBoolean("CUSTOM_TABLE_ATTR", it.openForm ?: false)
    }

    /**
     * On code 1000, the response object goes into userProfileHeader, and the observer from
     * observeHeader binds it. A null or error response, or any other code, shows a snackbar tagged
     * headerProfile whose retry calls this method again.
     */
    private fun fetchHeader() {
        snackbar?.let { dismissSnackbar(it) }
        resetCustomView()
        TAG.logDebug("GET HEADER INFO", "FETCH HEADER", lifecycle.currentState)
        mUserProfileViewModel.fetchUserProfileHeader(userId).observe(this, Observer {
            hideLoading()
            TAG.logDebug("fetchHeaderInfo: $it : fetchHeaderInfo",
                    "statusCode: ${it?.data?.status?.code} ", lifecycle.currentState)
            when (it != null && !it.isError) {
                true -> {
                    when (it.data?.status?.code) {
                        1000 -> {
                            mUserProfileViewModel.userProfileHeader.value = it.data?.responseObject
                        }
                        else -> {
                            snackbar = makeSnackbar(profile_root_view, it.data?.status?.desc,
                                    isServerError = true, tag = "headerProfile")
                        }
                    }
                }
                else -> {
                    snackbar = makeSnackbar(profile_root_view, tag = "headerProfile")
                }
            }
        })
    }

    /*error handling */
    private fun uploadProfileImage(item: AttachmentsItem, attachmentFile: File? = null, byteArray: ByteArray? = null, mimeType: String) {
        // Only a snackbar that is still shown or queued is dismissed.
        snackbar?.let { if (it.isShownOrQueued) it.dismiss() }
        resetCustomView()
        // The bytes are uploaded under fixed module and workflow names. On code 1000, the returned
        // URL goes to updateProfileImage; failures show a snackbar tagged profileImageUpload.
        mAttachmentListViewModel.uploadFile(
                moduleName = "onboarding-h",
                workflow = "ONBOARDING_H_USER_PROFILE",
                fileName = item.fileName, byteArray = byteArray,
                file = attachmentFile, mimeType = mimeType).observe(
                this, Observer {
            hideLoading()
            when (it != null && !it.isError) {
                true -> {
                    when (it.data?.status?.code) {
                        1000 -> {
                            updateProfileImage(it.data?.responseObject?.url)
                        }

                        else -> {
                            snackbar = makeSnackbar(profile_root_view, it.data?.status?.desc,
                                    isServerError = true, tag = "profileImageUpload")
                        }
                    }
                }
                else -> snackbar = makeSnackbar(profile_root_view, tag = "profileImageUpload")
            }
        })
    }

    private fun updateProfileImage(url: String?) {
        snackbar?.let { if (it.isShownOrQueued) it.dismiss() }
        resetCustomView()
        val headerObject = mUserProfileViewModel.userProfileHeader.value
        // This changes the header object held in the LiveData in place, before the server
        // confirms. The header is only re-emitted once the update succeeds, and the previous image
        // is put back if it fails.
        val previousImage = headerObject?.profileImage?.value
        // Mutates the object the LiveData already holds, so the header views keep the old image
        // until the LiveData is assigned again.
        headerObject?.profileImage?.value = url

        mUserProfileViewModel.updateUserProfileHeader(userId, headerObject).observe(
                this, Observer {
            hideLoading()
            when (it != null && !it.isError) {
                true -> {
                    val code = it.data?.status?.code
                    val responseObject = it.data
                    if (code == 1000) {
                        // Success replaces the header with the server's object, which triggers a
                        // full re-bind through observeHeader.
                        mUserProfileViewModel.userProfileHeader.value = responseObject?.responseObject
                        // The cached user is rewritten only when the id of the viewed profile
                        // equals the id stored under userId in preferences.
                        if (userId == mCustomPreference.getLong("userId")) {
                            updateCachedUser()
                        }
                    } else {
                        headerObject?.profileImage?.value = previousImage
                        snackbar = makeSnackbar(profile_root_view, it.data?.status?.desc,
                                isServerError = true, tag = "profileImageUpdate")
                    }
                }
                else -> {
                    headerObject?.profileImage?.value = previousImage
                    snackbar = makeSnackbar(profile_root_view, tag = "profileImageUpdate")
                }
            }
        })
    }

    /**
     * Reads the cached User, copies the image URL from the header that was just replaced, and
     * writes the object back. It also sets profileUpdated so onBackPressed reports the change to
     * the caller.
     */
    private fun updateCachedUser() {
        val user = mCustomPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as User?
        user?.userProfile?.profileImg = mUserProfileViewModel.userProfileHeader.value?.profileImage?.value
        mCustomPreference.putObject("USER_OBJECT", user)
        profileUpdated = true
    }
}
