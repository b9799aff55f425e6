/*
 * Shows one user-profile document passed in through the launching intent, and lets users with
 * write access edit or delete it. onCreate reads the extras first, because the toolbar's
 * edit/delete visibility and every bound field depend on documentDetails; it then builds the view
 * model, the toolbar and the bound views. Access-role rows are filled only for admin or HR users,
 * and the attachment is shown as an image preview or a file link depending on its MIME type. An
 * edit or a successful delete sets documentUpdated, which makes onBackPressed return RESULT_OK to
 * the caller. A failed delete shows a snackbar tagged "delete" whose retry calls onDeleteClicked
 * again.
 */
package com.elvavel.app.features.userprofile.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.AttachmentUtils
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.util.getFullUrl
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.model.uploadFileResponse.UploadFileResponse
import com.elvavel.app.features.userprofile.model.document.DocumentAccessModel
import com.elvavel.app.features.userprofile.model.document.DocumentListResponseObject
import com.elvavel.app.features.userprofile.view.dialogfragment.CreateDocumentDialogFragment
import com.elvavel.app.userprofile.viewmodel.DocumentViewModel2
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_document_details.*
import timber.log.Timber

class DocumentDetailActivity : BaseActivity(TAG) {
    @Inject
    lateinit var preferenceStore: AccessRightsChecker
    /**
     * Read lazily from the app preferences on first access. When it is null, isAdminOrHr returns
     * false and the access rows are hidden.
     */
    val user: User? by lazy {
        AppController.getInstance()
            .preference
            .get("USER_OBJECT", User::class.java)
    }

    /**
     * Taken from the DOCUMENT_USER_ID extra. It stays null only when the intent has no extras, and
     * every call that uses it then passes 0L instead.
     */
    private var userId: Long? = null
    private var fullImageFragment: FullImageViewFragment? = null
    private var documentDetails: DocumentListResponseObject? = null
    /**
     * Set after a successful edit or delete. onBackPressed checks it to decide whether the caller
     * gets RESULT_OK.
     */
    private var documentUpdated = false
    /**
     * Holds the last snackbar from a failed delete, so that a new delete attempt can dismiss it
     * first.
     */
    private var snackbar: Snackbar? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var documentListViewModel: DocumentViewModel2


    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    override fun onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity, so the caller
        // receives RESULT_OK with YES_NO_BOOLEAN true. When nothing changed, no result is set
        // here.
        if (documentUpdated) {
            val intent = Intent()
            intent.putExtra(
                "YES_NO_BOOLEAN",
                true,
            )
            setResult(
                RESULT_OK,
                intent,
            )
        }
        super.onBackPressed()
        openHomeIfRoot()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_details)
        // Must run before setupToolbar and bindDocumentDetails, which both read documentDetails.
        // If it ran later, the edit/delete items would stay hidden and the fields would show
        // dashes.
        readIntentExtras()
        // Makes the access rows visible up front. bindDocumentDetails hides them again for users
        // who are not admin or HR.
        showViewerFields()
        // The view model must exist before any delete, since onDeleteClicked uses it without a
        // check.
        initLogoutViewModel()
        setupToolbar()
        bindDocumentDetails()
    }

    override fun getScreenName(): String {
        return "Document Detail Screen"
    }

    private fun showViewerFields() {
        document_detail_view_by_view.visibility = View.VISIBLE
        document_detail_view_by_value.visibility = View.VISIBLE
        document_detail_modified_by_view.visibility = View.VISIBLE
        document_detail_modified_by_value.visibility = View.VISIBLE
    }

    /**
     * Returns true as soon as any role of the stored user matches either key. A null user, a null
     * role list or an empty list gives false.
     */
    private fun isAdminOrHr(): Boolean {
        val roles = user?.userRoles
        if (roles != null) {
            for (role in roles) {
                if (role?.roleName == "ROLE_KEY_ADMINISTRATOR" || role?.roleName == "ROLE_KEY_HR") {
                    return true
                }
            }
        }
        return false
    }

    private fun initLogoutViewModel() {
        this.documentListViewModel =
            ViewModelProvider(this, viewModelFactory).get(
                DocumentViewModel2::class.java,
            )
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.userprofile_document_details)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        // Routes the navigation icon through onBackPressed, so a changed document still sets the
        // result.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Inflate menu
        toolbar.inflateMenu(R.menu.menu_document_list)

        // Show edit/delete only for documents with write access
        toolbar.menu.findItem(R.id.edit).isVisible =
            (documentDetails?.accessType == "READ_WRITE")
        toolbar.menu.findItem(R.id.delete).isVisible =
            (documentDetails?.accessType == "READ_WRITE")

        // Returns true for every item, so any menu click is treated as handled even when it is
        // neither edit nor delete.
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.edit -> showEditDialog()
                R.id.delete -> onDeleteClicked()
            }
            true
        }
    }

    private fun bindDocumentDetails() {
        // Called from onCreate and again after an edit. When documentDetails is null, only the
        // five text fields get dashes; the access rows and attachment containers keep their
        // current state.
        documentDetails?.run {
            document_detail_name.text = documentName ?: getString(R.string.long_dash)
            document_detail_description_value.text = description ?: getString(R.string.long_dash)
            document_detail_doc_type_value.text = documentType ?: getString(R.string.long_dash)
            // validFrom and validTill are converted to Long and formatted with the helper's date
            // format. A null value shows the long dash.
            document_detail_doc_valid_from_value.text =
                validFrom?.toLong()?.let { helper.getDateFormat().format(it) }
                    ?: getString(R.string.long_dash)
            document_detail_doc_valid_till_value.text =
                validTill?.toLong()?.let { helper.getDateFormat().format(it) }
                    ?: getString(R.string.long_dash)

            // Access information is shown only to admin/HR users
            if (isAdminOrHr()) {
                // When the list is null, neither access row gets text, so both keep the layout's
                // text while still visible.
                documentAccessModels?.let { documentAccessModels ->
                    // For editors: show roles with READ_WRITE access
                    val editableAccessRoles = buildEditableAccessNames(documentAccessModels)
                    // For viewers: show ALL roles (regardless of access type)
                    val allAccessRoles = buildAllAccessNames(documentAccessModels)

                    // Show editors with READ_WRITE access
                    document_detail_modified_by_value.text =
                        if (editableAccessRoles.isEmpty()) {
                            getString(R.string.long_dash)
                        } else {
                            editableAccessRoles
                        }

                    // Show all roles for viewers
                    document_detail_view_by_value.text =
                        if (allAccessRoles.isEmpty()) {
                            getString(R.string.long_dash)
                        } else {
                            allAccessRoles
                        }
                }
            } else {
                document_detail_modified_by_value.visibility = View.GONE
                document_detail_modified_by_view.visibility = View.GONE
                document_detail_view_by_value.visibility = View.GONE
                document_detail_view_by_view.visibility = View.GONE
            }
            attachmentModel?.let { attachment ->
                val mimeType = attachment.mimeType
                if (mimeType == null) {
                    // Unknown type, hide both
                    container_view_document.visibility = View.GONE
                    fl_attachment_container.visibility = View.GONE
                } else if (mimeType.startsWith("image/")) {
                    // Show image preview
                    fl_attachment_container.visibility = View.VISIBLE
                    container_view_document.visibility = View.GONE

                    // The relative url is resolved against the base URL endpoint. Glide shows the
                    // placeholder while loading, on error and when the url is null.
                    GlideRequestManagers.with(this@DocumentDetailActivity)
                        .load(attachment.url.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint()))
                        .placeholder(R.drawable.ic_course_image_placeholder)
                        .error(R.drawable.ic_course_image_placeholder)
                        .fallback(R.drawable.ic_course_image_placeholder)
                        .into(document_image_view)

                    // This sets up two click targets: the container opens the full-screen viewer,
                    // and iv_preview downloads the file.
                    setupImagePreview(attachment.url)
                    setupPreviewClick(attachment.url, attachment.name)
                } else {
                    // Show file attachment link
                    container_view_document.visibility = View.VISIBLE
                    fl_attachment_container.visibility = View.GONE

                    setupAttachmentLink(attachment)
                }
            } ?: run {
                // No attachment, hide both
                container_view_document.visibility = View.GONE
                fl_attachment_container.visibility = View.GONE
            }
        } ?: run {
            document_detail_name.text = getString(R.string.long_dash)
            document_detail_description_value.text = getString(R.string.long_dash)
            document_detail_doc_valid_till_value.text = getString(R.string.long_dash)
            document_detail_doc_valid_from_value.text = getString(R.string.long_dash)
            document_detail_doc_type_value.text = getString(R.string.long_dash)
        }
    }

    /**
     * Also reached from a snackbar retry, so an earlier snackbar still on screen is dismissed
     * before the request is sent.
     */
    private fun onDeleteClicked() {
        if (snackbar != null &&
            snackbar!!.isShown
        ) {
            snackbar?.dismiss()
        }
        resetCustomView()

        // A missing userId or document id is sent as 0L. Each call registers a new observer on the
        // stream returned for that request.
        documentListViewModel.deleteDocument(
            "USER",
            userId ?: 0L,
            documentDetails?.id ?: 0L,
        )
            .observe(this) {
                hideLoading()
                if (it != null && !it.isError) {
                    // Success needs no error flag, status code 1000 and commonResponseObject true.
                    // Code 1000 with any other commonResponseObject only hides loading and leaves
                    // the screen open.
                    if (it.data?.status?.code == 1000) {
                        if (it.data?.commonResponseObject == true) {
                            documentUpdated = true
                            // documentUpdated is set first, so onBackPressed returns RESULT_OK
                            // before closing the screen.
                            onBackPressed()
                        }
                    } else {
                        // A failure reported by the server shows its status description. The
                        // "delete" tag lets onSnackbarRetryWithTag repeat the call.
                        snackbar = makeSnackbar(
                            document_detail_root,
                            it.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            tag = "delete",)
                    }
                } else {
                    // A null response or an error flag shows the default snackbar, which can also
                    // be retried through the "delete" tag.
                    snackbar = makeSnackbar(document_detail_root, duration = Snackbar.LENGTH_LONG, tag = "delete")
                }
            }
    }

    private fun showEditDialog() {
        val editDialog =
            CreateDocumentDialogFragment.newInstance(userId ?: 0L, documentDetails)
        // The listener replaces documentDetails with the edited copy, marks the document as
        // changed and rebinds all fields from the new object.
        editDialog.setDocumentUpdateListener { updatedDocument ->
            documentUpdated = true
            documentDetails = updatedDocument
            showSnackbar(
                document_detail_root,
                getString(R.string.userprofile_document_updated),
                1,
            ).show()
            bindDocumentDetails()
        }
        editDialog.show(supportFragmentManager, "CreateDocumentDialogFragment")
    }

    /**
     * Only the "delete" tag is handled; any other tag is ignored.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "delete" -> onDeleteClicked()
        }
    }

    private fun readIntentExtras() {
        if (intent.extras != null) {
            intent.extras?.run {
                getParcelable<DocumentListResponseObject>(
                    "DOCUMENT_DETAIL",
                )?.let { documentDetails = it }
                // Bundle.getLong returns 0 when the key is absent, so userId is never null once
                // extras exist.
                userId = getLong("DOCUMENT_USER_ID")
            }
        } else {
            Timber.d("No extras passed")
        }
    }

    /**
     * Joins the role labels of non-null READ_WRITE entries, each followed by ", ". Example: labels
     * Admin and HR give "Admin, HR, " (length 11); deleting index 9 removes the last comma and
     * leaves "Admin, HR " with a trailing space.
     */
    private fun buildEditableAccessNames(documentAccessModels: List<DocumentAccessModel?>): String {
        val temp: StringBuilder = StringBuilder("")
        for (index in documentAccessModels.indices) {
            // Only include models with READ_WRITE access for editors
            if (documentAccessModels[index] != null &&
                documentAccessModels[index]?.accessType == "READ_WRITE"
            ) {
                temp.append(
                    helper.getRoleLabel(
                        this,
                        documentAccessModels[index]
                            ?.documentApplicabilityType
                            ?.roleName,
                    ),
                )
                temp.append(
                    ", ",
                )
            }
        }
        // Drop the comma of the last separator
        if (temp.isNotEmpty() &&
            temp.length - 2 > 0
        ) {
            temp.deleteCharAt(temp.length - 2)
        }
        return temp.toString()
    }

    /**
     * Joins the labels of every non-null entry. The separator is added by position, after every
     * index except the last. Example: three entries A, B and C give "A, B, C" with nothing
     * trailing.
     */
    private fun buildAllAccessNames(documentAccessModels: List<DocumentAccessModel?>): String {
        val temp: StringBuilder = StringBuilder("")
        for (index in documentAccessModels.indices) {
            // Include ALL models regardless of access type for viewers
            if (documentAccessModels[index] != null) {
                temp.append(
                    helper.getRoleLabel(
                        this,
                        documentAccessModels[index]
                            ?.documentApplicabilityType
                            ?.roleName,
                    ),
                )
            }
            if (index < documentAccessModels.size - 1) {
                temp.append(", ")
            }
        }
        return temp.toString()
    }

    private fun setupAttachmentLink(attachment: UploadFileResponse) {
        // With a null url no click listener is set, so the link container does nothing when
        // tapped.
        attachment.url?.let { url ->
            val fileName = attachment.name ?: getString(R.string.resume)
            // The extension taken from the url is appended to the display name, both for the
            // download settings and for the viewer's file name.
            val fileExtension = AttachmentUtils.getFileExtension(url)
            // The settings are prepared once here and captured by the click listener, so every tap
            // reuses the same object.
            val downloadSettings = FileDowloadSettings()
            helper.prepareDownloadSettings(
                fileName + fileExtension,
                FileUtils.PickerMode.DOCUMENTS,
                downloadSettings,
            )

            container_view_document.setOnClickListener {
                AttachmentUtils.openAttachmentViewer(
                    this,
                    fileName + fileExtension,
                    fileExtension,
                    Uri.parse(url.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())),
                    Uri.parse("".getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())),
                    downloadSettings,
                )
            }
        }
    }

    private fun setupPreviewClick(
        url: String?,
        fileName: String?,
    ) {
        iv_preview.setOnClickListener {
            // Each tap starts a download with fresh default settings, unlike the file-link path,
            // which prepares its settings first.
            helper.downloadFileWithPolicy(
                FileDowloadSettings(),
                this,
                Uri.parse(url.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())),
                fileName,
            )
        }
    }

    private fun setupImagePreview(url: String?) {
        // With a null url the container gets no click listener.
        url?.let {
            fl_attachment_container.setOnClickListener {
                // A new fragment is created on every tap and stored in fullImageFragment,
                // replacing the one from an earlier tap.
                fullImageFragment = FullImageViewFragment.newInstance(
                    AttachmentsItem(
                        fileName = "",
                        fileUrl = url,
                    ),
                    YES_NO_BOOLEAN = false,
                    SHOW_DOWNLOAD = false,
                )
                fullImageFragment?.let { fragment ->
                    replaceFragment(
                        fragment,
                        R.id.document_container_image_fragment,
                        "FullImageViewFragment",
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Passed to the BaseActivity constructor.
         */
        private val TAG: String = DocumentDetailActivity::class.java.simpleName
    }
}
