/*
 * Shows the rows of one custom profile table, passed in through intent extras, and lets the user
 * open its documents, edit it or delete it. onCreate reads the extras first, so the toolbar, the
 * adapter and the delete request all use the same userId, section and itemsId. Every value the
 * view model's customTableData stream emits is treated as an update and replaces the list, while a
 * delete goes through fetchCustomTable and closes the screen. Both outcomes set flags that
 * onBackPressed returns to the caller as RESULT_OK extras.
 */
package com.elvavel.app.features.userprofile.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.AttachmentUtils
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.getFullUrl
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.userprofile.model.customtables.CustomTableData
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.model.tabresponse.Section
import com.elvavel.app.features.userprofile.view.customtable.CustomTablesAdapter
import com.elvavel.app.features.userprofile.view.dialogfragment.CreateCustomTableDialogFragment
import com.elvavel.app.userprofile.viewmodel.CustomTableViewModel2
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.FileUtils
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.synthetic.main.activity_custom_table_detail.*
import timber.log.Timber
import javax.inject.Inject

class CustomTableDetailActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = CustomTableDetailActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var customTableDetailViewModel: CustomTableViewModel2
    /**
     * Starts as the list from the extras and is replaced on each update, so the edit dialog always
     * gets the latest rows.
     */
    private var tableData: ArrayList<CustomTableData>? = null
    private var userId: Long? = null

    @Inject
    lateinit var adapter: CustomTablesAdapter
    private var snackbar: Snackbar? = null
    /**
     * This flag and isItemUpdated are only read by onBackPressed, to tell the caller whether to
     * reload.
     */
    private var isItemDeleted: Boolean = false
    private var isItemUpdated: Boolean = false
    /**
     * When false, the toolbar gets no menu, so the user cannot edit or delete the table.
     */
    private var showMenuItems: Boolean = false
    private var selectedSection: Section? = null
    /**
     * Identifies the table for both the delete request and the edit dialog; it falls back to an
     * empty string when the extra is missing.
     */
    private var itemsId: String? = null
    private var fullImageViewFragment: FullImageViewFragment? = null

    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    private lateinit var rxPermissions: RxPermissions

    /**
     * Lifecycle methods
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_table_detail)
        // Created here so that downloadDocument can request storage permissions later.
        this.rxPermissions = RxPermissions(this)
        this.rxPermissions.setLogging(true)
        // Must run before setupToolbar and populateAdapter, which read the section, the menu flag
        // and the table data it sets.
        readIntentExtras()
        // The view model must exist before observeTableData subscribes and before any delete runs.
        initLogoutViewModel()
        setupToolbar()
        setupRecyclerView()
        populateAdapter()
        observeTableData()
    }

    /**
     * Only the "delete" tag, set by the delete snackbars, triggers a retry; other tags are
     * ignored.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "delete" -> {
                deleteCustomTable()
            }
        }
    }

    override fun onBackPressed() {

        // If nothing changed, no result is set and the caller gets Android's default
        // RESULT_CANCELED.
        if (isItemDeleted || isItemUpdated) {
            val resultIntent = Intent()
            resultIntent.putExtra("IS_CUSTOM_TABLE_ITEM_DELETED", isItemDeleted)
            resultIntent.putExtra("IS_CUSTOM_TABLE_ITEM_UPDATED", isItemUpdated)
            setResult(Activity.RESULT_OK, resultIntent)
        }

        super.onBackPressed()
        openHomeIfRoot()

    }

    override fun getScreenName(): String {
        return "Custom table detail screen"
    }

    /**
     * Internal methods
     */

    private fun showAllowPermissionToast() {
        Toast.makeText(this, getString(R.string.allow_permission), Toast.LENGTH_SHORT).show()
    }

    private fun showPermissionDeniedToast() {
        Toast.makeText(this, getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show()
    }

    private fun deleteCustomTable() {

        // Dismisses a failure snackbar that is still showing, so a retry does not leave the old
        // one on screen.
        if (snackbar != null && snackbar?.isShown == true)
            snackbar?.dismiss()

        resetCustomView()

        // Missing extras fall back to 0 and an empty string, so the request is still sent rather
        // than crashing.
        val userId = this.userId ?: 0L
        val sectionId = selectedSection?.id ?: 0L
        val itemsId = this.itemsId ?: ""

        // Each call observes a new LiveData tied to this activity's lifecycle, so every retry adds
        // its own observer.
        customTableDetailViewModel.fetchCustomTable(userId, sectionId, itemsId).observe(this, Observer {

            hideLoading()

            if (it != null && it.isError.not()) {
                val code = it.data?.status?.code
                // Any status code other than 1000 is reported as a failure
                if (code != null && code == 1000) {
                    // Success needs both status code 1000 and a true commonResponseObject. With
                    // code 1000 but any other value, no snackbar is shown and the screen stays
                    // open.
                    if (it.data?.commonResponseObject == true) {
                        isItemDeleted = true
                        // Goes back through onBackPressed so that the deleted flag is returned to
                        // the caller.
                        onBackPressed()
                    }
                } else {

                    // Shows the server's status description, for example when code is 1001, with a
                    // retry that re-runs the delete.
                    snackbar = makeSnackbar(custom_table_detail_root_view,
                            message = it.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            tag = "delete")
                }
            } else {
                // A null result or a transport error gets a generic snackbar, with the same
                // "delete" retry.
                snackbar = makeSnackbar(custom_table_detail_root_view,
                        duration = Snackbar.LENGTH_LONG,
                        tag = "delete")
            }


        })

    }

    /**
     * init view model's and variables
     */

    private fun initLogoutViewModel() {
        customTableDetailViewModel = ViewModelProvider(this, viewModelFactory).get(CustomTableViewModel2::class.java)
    }

    private fun observeTableData() {

        // Each emission shows the update message, marks the screen as updated and redraws the
        // whole list.
        customTableDetailViewModel.customTableData.observe(this, Observer { tableData ->


            showSnackbar(custom_table_detail_root_view,
                    getString(R.string.userprofile_profile_custom_table_update),
                    1).show()

            isItemUpdated = true
            this.tableData = tableData
            adapter.setData(tableData)
            adapter.notifyDataSetChanged()

        })

    }

    private fun readIntentExtras() {
        val bundle = intent.extras
        bundle?.let { mBundle ->

            tableData = mBundle.getParcelableArrayList("CUSTOM_TABLE_DETAIL_DATA")
            // getLong returns 0 when the key is absent, so userId stays null only when there are
            // no extras at all.
            userId = mBundle.getLong("CUSTOM_TABLE_USERID")
            showMenuItems = mBundle.getBoolean("CUSTOM_TABLE_MENU_ITEMS")
            selectedSection = mBundle.getParcelable("CUSTOM_TABLE_SELECTED_SECTION")
            itemsId = mBundle.getString("CUSTOM_TABLE_ITEMS_ID")

        } ?: run { Timber.d("No extras passed") }
    }

    private fun setupRecyclerView() {
        custom_table_detail_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Fills in the empty-state text and image before the view is attached as the list's empty
        // state.
        showEmptyState()
        custom_table_detail_list.setEmptyStateToRecyclerView(layout_list_empty_view_custom_table_detail)
        // Adds 24dp of spacing between rows, converted to pixels for this device.
        custom_table_detail_list.addItemDecoration(SpacingItemDecoration(helper.dpToPx(this, 24f).toInt()))
        // The first listener does nothing. The second gets document taps and ignores position -1,
        // RecyclerView's "no position", as well as null documents.
        adapter.setListeners({}, { adapterPosition, documentValue ->
            if (adapterPosition != -1 && documentValue != null) {

                var mimeType: String? = helper.getMimeType(documentValue)

                Timber.d("Document mime type is :$mimeType")

                if (mimeType != null) {
                    // Routes by MIME type. For example, "image/png" opens the full-screen viewer,
                    // "application/pdf" opens the PDF viewer, and "text/plain" or an unknown type
                    // is downloaded.
                    when {
                        mimeType.startsWith("image/") -> showFullImage(documentValue)
                        mimeType.contains("application/pdf") -> openPdfDocument(documentValue)
                        else -> downloadDocument(documentValue)
                    }

                } else {
                    downloadDocument(documentValue)
                }
            }
        })
    }

    private fun setupToolbar() {
        // The title comes only from the section's displayKey; otherwise the layout's default title
        // stays.
        if (selectedSection != null && selectedSection!!.displayKey != null) {
            toolbar.title = selectedSection!!.displayKey
        } else {
            Timber.d("Title name not present")
        }


        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

        // Returning early leaves the toolbar with only the back navigation.
        if (!showMenuItems) {
            return
        }

        // Clears the menu first so that inflating it again cannot duplicate items.
        toolbar.menu.clear()

        toolbar.inflateMenu(R.menu.menu_announcement_list)
        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {

                when (item.itemId) {
                    R.id.delete -> showDeleteDialog()
                    R.id.edit -> showEditDialog()
                }

                // Consumes every menu click, including items other than delete and edit.
                return true
            }
        })
    }

    private fun openPdfDocument(documentValue: DocumentValue) {
        // A document without a URL is ignored.
        documentValue.url?.let { url ->

            val name = documentValue.name ?: getString(R.string.userprofile_tab_document)
            val fileExtension = AttachmentUtils.getFileExtension(url)

            val settings = FileDowloadSettings()

            helper.prepareDownloadSettings(name, FileUtils.PickerMode.DOCUMENTS, settings)


            // The stored URL is resolved against the base endpoint before it is handed to the
            // viewer.
            val sourceUri = Uri.parse(url.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint()))
            val fileUri = Uri.parse("".getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint()))

            AttachmentUtils.openAttachmentViewer(this, name, fileExtension, sourceUri, fileUri, settings)
        }
    }

    private fun showEmptyState() {
        empty_tv.text = resources.getString(R.string.userprofile_no_data)
        iv_empty_image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_table_empty))
    }

    private fun populateAdapter() {
        // With no table data the adapter stays empty, but it is still attached so the empty-state
        // view can appear.
        if (this.tableData != null) {
            adapter.setData(this.tableData!!)
        } else {
            Timber.d("No data,set empty view")
        }
        custom_table_detail_list.adapter = adapter
    }

    private fun showDeleteDialog() {
        MaterialDialog(this).apply {
            title(R.string.userprofile_custom_table_delete)
            cancelable(true)
            // Closes the dialog before starting the delete, which then shows its own result.
            positiveButton(R.string.delete) {
                dismiss()
                deleteCustomTable()
            }
            negativeButton(R.string.cancel, click = { dismiss() })
        }.show()
    }

    private fun showEditDialog() {
        // Passes the current rows and itemsId so the dialog edits this same table.
        val frag = CreateCustomTableDialogFragment.newInstance(userId, selectedSection, false, tableData, itemsId)
        frag.show(supportFragmentManager, "CreateCustomTableDialogFragment")
    }

    private fun downloadDocument(documentValue: DocumentValue) {
        rxPermissions
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe { permissionResult ->
                    if (permissionResult.isGranted) {
                        // The document URL is resolved against the base endpoint, and the file
                        // keeps its document name.
                        helper.downloadFile(context = this, url = Uri.parse(documentValue.url.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())),
                                fileName = documentValue.name)
                    } else {
                        // A rationale means the user denied but can still be asked again, so the
                        // toast asks them to allow it. Otherwise the toast says the permission was
                        // not granted.
                        if (permissionResult.shouldShowRationale) {
                            showAllowPermissionToast()
                        } else {
                            showPermissionDeniedToast()
                        }
                    }
                }
    }

    private fun showFullImage(documentValue: DocumentValue) {
        // Images without a URL are not shown.
        documentValue.url?.let {

            val attachment = AttachmentsItem(
                fileName = documentValue.name,
                fileUrl = it
            )

            val viewer = FullImageViewFragment.newInstance(attachment,
                    isAttachmenttype = true, YES_NO_BOOLEAN = false, SHOW_DOWNLOAD = true)

            // Keeps a reference to the viewer that is currently open.
            fullImageViewFragment = viewer
            if (viewer != null) {
                // Places the viewer in the overlay container on top of the list.
                addFragment(viewer, R.id.custom_table_container_image_fragment, "FullImageViewFragment", false)
            }

        }
    }
}
