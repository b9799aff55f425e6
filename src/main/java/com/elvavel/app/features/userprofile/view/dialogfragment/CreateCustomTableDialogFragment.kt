/*
 * Shows a full-screen dialog where the user fills in one row of a custom table for a profile
 * section, either creating a new row or editing an existing one. In onCreate, the arguments from
 * newInstance are read into attributesList and defaultItemsData, which seed the adapter. From then
 * on, the adapter's values list holds one edited value per attribute, in the same order. Pressing
 * done turns those values into a create or update request, keyed by attribute key and converted by
 * data type, and sends it through CustomTableViewModel. Document fields are filled by picking a
 * file, uploading it through FileUploadViewModel and writing the returned name and URL back into
 * the row at selectedIndex, while failures show a tagged snackbar whose retry re-runs the matching
 * call.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.isNullOrEmptyList
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.userprofile.model.customtables.CustomTableCreateRequest
import com.elvavel.app.features.userprofile.model.customtables.CustomTableCreateRequestObject
import com.elvavel.app.features.userprofile.model.customtables.CustomTableData
import com.elvavel.app.features.userprofile.model.customtables.CustomTableUpdateRequest
import com.elvavel.app.features.userprofile.model.customtables.MapValue
import com.elvavel.app.features.userprofile.model.customtables.UpdatedMapValue
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.features.userprofile.model.tabresponse.Attribute
import com.elvavel.app.features.userprofile.model.tabresponse.Section
import com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter
import com.elvavel.app.task.viewmodel.FileUploadViewModel
import com.elvavel.app.customtable.types.FieldType
import com.elvavel.app.userprofile.viewmodel.CustomTableViewModel2 as CustomTableDetailViewModel
import com.elvavel.app.userprofile.viewmodel.CustomTableViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.FileUtils
import com.elvavel.app.utils.SpacingItemDecoration
import java.io.File
import javax.inject.Inject

/**
 * readArguments only finds values in a bundle filled by newInstance; a fragment created without
 * arguments keeps userId null, selectedSection null and isCreateFlow true.
 */
class CreateCustomTableDialogFragment : BaseDialogFragment(CreateCustomTableDialogFragment::class.java.simpleName) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var dataHolder: PreferenceStore<Any>

    private lateinit var createCustomTableViewModel: CustomTableViewModel
    /**
     * Scoped to the host activity rather than this fragment, so its customTableData is shared with
     * other screens of the same activity and outlives this dialog.
     */
    private lateinit var customTableDetailViewModel: CustomTableDetailViewModel

    /**
     * Its values list is read by position against attributesList in collectTableData and both
     * request builders, and is written to by uploadAttachment.
     */
    @Inject
    lateinit var adapter: CustomTableAdapter

    /**
     * Becomes 0 rather than null once the bundle is read, because newInstance stores 0L for a null
     * id.
     */
    private var userId: Long? = null
    private var resultCallback: ((String) -> Unit)? = null
    /**
     * Order matters: attributesList[i] describes adapter.values[i] in collectTableData,
     * buildCreateRequest and buildUpdateRequest.
     */
    private var attributesList = ArrayList<Attribute>()
    private var selectedSection: Section? = null
    /**
     * Existing row values handed to the adapter in setupAdapter; stays empty when newInstance
     * received null.
     */
    private var defaultItemsData = ArrayList<CustomTableData>()
    /**
     * Row id sent by updateCustomTable; a null id goes out as an empty string through orEmpty().
     */
    private var itemsId: String? = null
    /**
     * Decides whether the done action calls createCustomTable or updateCustomTable.
     */
    private var isCreateFlow = true

    /**
     * Kept so that each new call can dismiss a snackbar still showing from an earlier failure.
     */
    private var snackbar: Snackbar? = null
    private lateinit var rxPermissions: RxPermissions

    @Inject
    lateinit var fileUtils: FileUtils

    @Inject
    lateinit var baseUrlProvider: BaseUrlProvider

    /**
     * Set just before each upload so the "uploadAttachment" retry can resend the same item, bytes
     * and type; it stays uninitialized until a file has been read.
     */
    private lateinit var uploadFileRequest: UploadFileRequest
    /**
     * Adapter position of the document row that asked for a file; it is -1 until the second
     * adapter listener fires, and uploadAttachment drops results while it is still -1.
     */
    private var selectedIndex: Int = -1
    private lateinit var attachmentListViewModel: FileUploadViewModel

    companion object {
        private val TAG = CreateCustomTableDialogFragment::class.java.simpleName

        /**
         * Every argument is put into the bundle, so the values survive re-creation of the fragment
         * and are read back in readArguments. For example, newInstance(null, section, true) stores
         * 0L as the user id, a null items list and a null row id.
         */
        fun newInstance(
            userId: Long?,
            selectedSection: Section?,
            isCreateFlow: Boolean,
            defaultItemsData: ArrayList<CustomTableData>? = null,
            itemsId: String? = null
        ): CreateCustomTableDialogFragment {
            return CreateCustomTableDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(USERID, userId ?: 0L)
                    putParcelable(SELECTED_SECTION, selectedSection)
                    putParcelableArrayList(DEFAULT_ITEMS_DATA, defaultItemsData)
                    putString(ITEMS_ID, itemsId)
                    putBoolean(IS_CREATE_FLOW, isCreateFlow)
                }
            }
        }

        const val USERID = "CUSTOM_TABLE_USERID"
        const val SELECTED_SECTION = "CUSTOM_TABLE_SELECTED_SECTION"
        const val DEFAULT_ITEMS_DATA = "CUSTOM_TABLE_DEFAULT_ITEMS_DATA"
        const val ITEMS_ID = "CUSTOM_TABLE_ITEMS_ID"
        const val IS_CREATE_FLOW = "CUSTOM_TABLE_IS_CREATE_FLOW"
    }

    /* ---------------------------------------------------------
     * LIFECYCLE
     * --------------------------------------------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // View models and arguments are set up here, before any view exists, because setupToolbar
        // and setupAdapter in onViewCreated read selectedSection, attributesList and
        // defaultItemsData.
        initViewModel()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_create_custom_table, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // rxPermissions must be assigned before setupAdapter installs the listeners that call
        // requestEach on it.
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
        setupRecyclerView()
        setupAdapter()
    }

    /**
     * The callback receives a success message only after a create or update returns status 1000;
     * passing null removes it.
     */
    fun setOnResultCallback(callback: ((String) -> Unit)?) {
        resultCallback = callback
    }

    /* ---------------------------------------------------------
     * UI SETUP
     * --------------------------------------------------------- */

    private fun setupRecyclerView() {
        requireView().findViewById<EmptyRecyclerView>(R.id.custom_table_create_list).apply {
            layoutManager = LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false)
            // The empty view gets its text and icon before it is attached to the list as its empty
            // state.
            setupEmptyState()
            setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view_custom_table_create))
            // The gap between rows is 25 dp, converted to pixels for the current display.
            addItemDecoration(SpacingItemDecoration(helper.dpToPx(hostContext, 25f).toInt()))
        }
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // The title keeps the layout's default when the section or its displayKey is null.
        selectedSection?.displayKey?.let { title -> toolbar.title = title }

        with(toolbar) {
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { dismiss() }
            inflateMenu(R.menu.menu_create_dialog)
            // The draft action is hidden, leaving done as the only item this listener acts on.
            menu.findItem(R.id.action_save_as_draft).isVisible = false

            // Returning true marks every menu click as handled, including ones other than done.
            setOnMenuItemClickListener {
                if (it.itemId == R.id.done) {
                    // isCreateFlow from the arguments picks the call; both paths hide the keyboard
                    // first.
                    if (isCreateFlow) {
                        view?.let { hideKeyboard(it.windowToken) }
                        createCustomTable()
                    } else {
                        view?.let { hideKeyboard(it.windowToken) }
                        updateCustomTable()
                    }
                }
                true
            }
        }
    }

    /* ---------------------------------------------------------
     * API CALLS
     * --------------------------------------------------------- */

    private fun createCustomTable() {
        // Clears an earlier failure snackbar so a retry does not leave the old message on screen.
        snackbar?.takeIf { it.isShown }?.dismiss()

        letIfBothNotNull(userId, selectedSection?.id) { userId, sectionId ->
            showLoader()
            // The body is built at send time from the adapter's current values, so a retry from
            // the snackbar sends whatever the user has edited since the failure.
            createCustomTableViewModel.createCustomTable(
                userId,
                sectionId,
                buildCreateRequest()
            ).observe(
                this,
                Observer { resource ->
                    dismissLoader()
                    // There are three outcomes: a null or error resource shows a generic snackbar;
                    // a status code other than 1000, including a null body, shows the server's
                    // description; only code 1000 counts as success. For example, a null data
                    // gives data?.status?.code == null, which is not 1000, so the server snackbar
                    // appears with a null description.
                    if (resource != null && !resource.isError) {
                        val data = resource.data
                        if (data?.status?.code != 1000) {
                            // The tag is what onSnackRetryWith matches to run createCustomTable
                            // again.
                            snackbar = showSnackbar(
                                requireView().findViewById<RelativeLayout>(R.id.custom_table_create_root_view),
                                data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = "ACTION_CREATE_CUSTOM_TABLE"
                            )
                        } else {
                            // The caller's callback runs before dismiss(), and only after a 1000 status.
                            resultCallback?.invoke(getString(R.string.userprofile_profile_custom_table_success))
                            dismiss()
                        }
                    } else {
                        snackbar = showSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.custom_table_create_root_view),
                            duration = Snackbar.LENGTH_LONG,
                            tag = "ACTION_CREATE_CUSTOM_TABLE"
                        )
                    }
                }
            )
        }
    }

    private fun updateCustomTable() {
        snackbar?.takeIf { it.isShown }?.dismiss()

        letIfBothNotNull(userId, selectedSection?.id) { userId, sectionId ->
            showLoader()

            // Follows the same steps as createCustomTable, but also sends the row id and uses the
            // update request, whose entries carry each attribute's access.
            createCustomTableViewModel.updateCustomTable(
                userId,
                sectionId,
                itemsId.orEmpty(),
                buildUpdateRequest()
            ).observe(
                this,
                Observer { resource ->
                    dismissLoader()
                    if (resource != null && !resource.isError) {
                        val data = resource.data
                        if (data?.status?.code != 1000) {
                            snackbar = showSnackbar(
                                requireView().findViewById<RelativeLayout>(R.id.custom_table_create_root_view),
                                data?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true,
                                tag = "ACTION_UPDATE_CUSTOM_TABLE"
                            )
                        } else {
                            // Before the callback and dismiss, the edited row is rebuilt from
                            // adapter.values and posted to the activity-scoped view model, so its
                            // observers receive the just-sent values converted by
                            // collectTableData's rules.
                            customTableDetailViewModel.customTableData.postValue(collectTableData())
                            resultCallback?.invoke(
                                getString(R.string.userprofile_profile_custom_table_update)
                            )
                            dismiss()
                        }
                    } else {
                        // Uses the update tag, so a retry re-runs updateCustomTable rather than a
                        // create.
                        snackbar = showSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.custom_table_create_root_view),
                            duration = Snackbar.LENGTH_LONG,
                            tag = "ACTION_UPDATE_CUSTOM_TABLE"
                        )
                    }
                }
            )
        }
    }

    /**
     * Builds one CustomTableData per adapter value, copying the attribute's metadata and putting
     * the value into the field that matches its data type; no adapter values give an empty list.
     * It is only called after a successful update.
     */
    private fun collectTableData(): ArrayList<CustomTableData> {
        val list = ArrayList<CustomTableData>()

        // Values are paired with attributes by position, so index i of adapter.values must
        // describe attributesList[i]; a values list longer than attributesList throws
        // IndexOutOfBoundsException here.
        adapter.values.forEachIndexed { index, value ->
            val attr = attributesList[index]
            val data = CustomTableData(
                access = attr.access,
                attributeType = attr.attributeType,
                dataType = attr.dataType,
                displayKey = attr.displayKey,
                id = attr.id,
                key = attr.key,
                type = attr.type
            )

            // dataType is compared with FieldType names as strings, so an unlisted type, or a null
            // one, falls to the string branch.
            when (attr.dataType) {
                // Document
                FieldType.DOCUMENT.name -> {
                    // Any value that is not a DocumentValue, such as a placeholder string, leaves
                    // documentValue null.
                    data.documentValue = value as? DocumentValue
                }

                // Number
                FieldType.INTEGER.name -> {
                    // Example: "12.5" gives 12.5, "abc" or "" gives null, and an Int 7 goes
                    // through toString to 7.0.
                    data.numericValue = when (value) {
                        is String -> if (value.trim().isBlank()) null else value.toDoubleOrNull()
                        else -> value.toString().toDoubleOrNull()
                    }
                }

                // Date / DateTime
                FieldType.DATE_TIME.name,
                FieldType.DATE.name -> {
                    // Dates are kept as Long: "42" gives 42, while "4.2" or "abc" gives null,
                    // because toLongOrNull accepts only whole numbers.
                    data.dateValue = when (value) {
                        is String -> if (value.trim().isBlank()) null else value.toLongOrNull()
                        else -> value.toString().toLongOrNull()
                    }
                }

                // Creator
                FieldType.CREATOR.name -> {
                    data.creator = value as? Creator
                }

                // Checklist
                FieldType.CHECKLIST.name -> {
                    // Only a list value is kept; a string in this slot leaves checkListValue null.
                    data.checkListValue = value as? ArrayList<String?>
                }

                // Default → String
                else -> {
                    // A non-blank string is stored unchanged, without trimming, so " a " stays " a
                    // ", while "  " becomes null; other values are stored via toString, and null
                    // stays null.
                    data.value = when (value) {
                        is String -> if (value.trim().isBlank()) null else value.toString()
                        else -> value?.toString()
                    }
                }
            }

            list.add(data)
        }

        return list
    }

    /**
     * Builds a create request with a single userDataList entry whose map has one key per
     * attribute. Unlike collectTableData, non-string values are passed through unconverted. Keys
     * come from attr.key.orEmpty(), so two attributes with the same or a null key share one map
     * entry, and the later index wins.
     */
    private fun buildCreateRequest(): CustomTableCreateRequest {
        return CustomTableCreateRequest().apply {
            userDataList = arrayListOf(
                CustomTableCreateRequestObject().apply {
                    data = HashMap<String, MapValue?>().apply {

                        adapter.values.forEachIndexed { index, value ->
                            val attr = attributesList[index]
                            val key = attr.key.orEmpty()

                            when (attr.dataType) {

                                // Document
                                FieldType.DOCUMENT.name -> {
                                    // A string in a document slot, such as an untouched field, is
                                    // sent as MapValue(null); an uploaded DocumentValue is sent as
                                    // the object itself.
                                    put(
                                        key,
                                        when (value) {
                                            is String -> MapValue(null)
                                            else -> MapValue(value)
                                        }
                                    )
                                }

                                // Number
                                FieldType.INTEGER.name -> {
                                    put(
                                        key,
                                        when (value) {
                                            is String -> {
                                                if (value.trim().isBlank())
                                                    MapValue(null)
                                                else
                                                    MapValue(value.toDoubleOrNull())
                                            }
                                            else -> MapValue(value)
                                        }
                                    )
                                }

                                // Date / DateTime
                                FieldType.DATE_TIME.name,
                                FieldType.DATE.name -> {
                                    // Example: "42" gives MapValue(42L), "4.2" gives
                                    // MapValue(null), and a non-string value such as a Long is
                                    // sent unchanged.
                                    put(
                                        key,
                                        when (value) {
                                            is String -> {
                                                if (value.trim().isBlank())
                                                    MapValue(null)
                                                else
                                                    MapValue(value.toLongOrNull())
                                            }
                                            else -> MapValue(value)
                                        }
                                    )
                                }

                                // Checklist
                                FieldType.CHECKLIST.name -> {
                                    // A string in a checklist slot is sent as null; any other
                                    // value, including a list, is sent unchanged.
                                    put(
                                        key,
                                        when (value) {
                                            is String -> MapValue(null)
                                            else -> MapValue(value)
                                        }
                                    )
                                }

                                // Default → String
                                else -> {
                                    // Blank strings become null; other strings and values are sent
                                    // via toString, and a null value stays null.
                                    put(
                                        key,
                                        when (value) {
                                            is String -> {
                                                if (value.trim().isBlank())
                                                    MapValue(null)
                                                else
                                                    MapValue(value.toString())
                                            }
                                            else -> {
                                                MapValue(value?.toString())
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Uses the same per-type conversions as buildCreateRequest, but the map is the request's
     * top-level data. Each entry is an UpdatedMapValue that also carries the access of the
     * attribute at the same index. For example, an INTEGER attribute holding "12.5" becomes
     * UpdatedMapValue(attr.access, 12.5), and a blank entry becomes UpdatedMapValue(attr.access,
     * null).
     */
    private fun buildUpdateRequest(): CustomTableUpdateRequest {
        return CustomTableUpdateRequest().apply {
            data = HashMap<String, UpdatedMapValue>().apply {

                adapter.values.forEachIndexed { index, value ->
                    val attr = attributesList[index]
                    val key = attr.key.orEmpty()

                    when (attr.dataType) {

                        // Document
                        FieldType.DOCUMENT.name -> {
                            put(
                                key,
                                when (value) {
                                    is String -> UpdatedMapValue(attr.access, null)
                                    else -> UpdatedMapValue(attr.access, value)
                                }
                            )
                        }

                        // Number
                        FieldType.INTEGER.name -> {
                            put(
                                key,
                                when (value) {
                                    is String -> {
                                        if (value.trim().isBlank())
                                            UpdatedMapValue(attr.access, null)
                                        else
                                            UpdatedMapValue(
                                                attr.access,
                                                value.toDoubleOrNull()
                                            )
                                    }
                                    else -> UpdatedMapValue(attr.access, value)
                                }
                            )
                        }

                        // Date / DateTime
                        FieldType.DATE_TIME.name,
                        FieldType.DATE.name -> {
                            put(
                                key,
                                when (value) {
                                    is String -> {
                                        if (value.trim().isBlank())
                                            UpdatedMapValue(attr.access, null)
                                        else
                                            UpdatedMapValue(
                                                attr.access,
                                                value.toLongOrNull()
                                            )
                                    }
                                    else -> UpdatedMapValue(attr.access, value)
                                }
                            )
                        }

                        // Checklist
                        FieldType.CHECKLIST.name -> {
                            put(
                                key,
                                when (value) {
                                    is String -> UpdatedMapValue(attr.access, null)
                                    else -> UpdatedMapValue(attr.access, value)
                                }
                            )
                        }

                        // Default → String
                        else -> {
                            put(
                                key,
                                when (value) {
                                    is String -> {
                                        if (value.trim().isBlank())
                                            UpdatedMapValue(attr.access, null)
                                        else
                                            UpdatedMapValue(
                                                attr.access,
                                                value.toString()
                                            )
                                    }
                                    else ->
                                        UpdatedMapValue(
                                            attr.access,
                                            value?.toString()
                                        )
                                }
                            )
                        }
                    }
                }
            }
        }
    }




    /* ---------------------------------------------------------
     * UTILS & CALLBACKS
     * --------------------------------------------------------- */

    private fun initViewModel() {
        // These two view models are scoped to this fragment, so their data lives only as long as
        // the dialog.
        createCustomTableViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(CustomTableViewModel::class.java)
        attachmentListViewModel = ViewModelProvider(this, viewModelFactory).get(
            FileUploadViewModel::class.java)
        customTableDetailViewModel = ViewModelProvider(hostActivity, viewModelFactory).get(
            CustomTableDetailViewModel::class.java)
    }

    private fun readArguments() {
        arguments?.apply {
            userId = getLong(USERID)
            selectedSection = getParcelable(SELECTED_SECTION)
            isCreateFlow = getBoolean(IS_CREATE_FLOW)
            itemsId = getString(ITEMS_ID)

            // Safely get the Parcelable list
            val tempList = getParcelableArrayList<CustomTableData>(DEFAULT_ITEMS_DATA)
            // A missing list keeps the empty default, so setupAdapter never receives null.
            if (tempList != null) {
                defaultItemsData = tempList
            }

        }

        // Only set attributes if selectedSection is not null


        selectedSection?.attributes?.let {
            // With no section, or a section without attributes, attributesList stays empty.
            attributesList = it
        }


    }


    /**
     * Accepts exactly one picked file: it checks the size, then the type reported by the content
     * resolver, then reads the whole file into memory and uploads it. Each rejection shows a toast
     * and stops. When getAttachmentItem returns null, the size check is skipped and nothing is
     * uploaded.
     */
    private fun handleSelectedFiles(uris: List<Uri>, mimeType: String?) {
        if (uris.size == 1) {
            val attachmentObject = fileUtils.getAttachmentItem(uris[0], hostContext)
            // The file is rejected before any bytes are read when isFileSizeValid fails for the
            // limit 5242880.
            if (attachmentObject != null && !attachmentObject.isFileSizeValid(5242880)) {
                Toast.makeText(hostContext, getString(R.string.file_size_limit_error),
                    Toast.LENGTH_SHORT).show()
                return
            }
            val type = hostContext.contentResolver.getType(uris[0])
            // The type comes from the content resolver for the URI, not from the mimeType
            // argument; a null or empty type, or one that isDocsWithZipType rejects, stops here.
            if (type.isNullOrEmpty() || !fileUtils.isDocsWithZipType(type)) {
                Toast.makeText(hostContext, getString(R.string.file_type_unsupported),
                    Toast.LENGTH_SHORT).show()
                return
            }
            if (attachmentObject != null) {
                try {
                    // use closes the stream after reading, even when readBytes throws; a null
                    // resolver or stream leaves byteArray null, and no upload starts.
                    val byteArray = hostContext.contentResolver?.openInputStream(uris[0])?.use { it.readBytes() }
                    if (byteArray != null) {
                        uploadFileRequest = UploadFileRequest(attachmentObject,
                            null, byteArray, type)
                        uploadAttachment(attachmentObject, byteArray = byteArray, mimeType = type)
                    }
                } catch (e: Exception) {
                    // A read failure is logged, the loader dismissed and the user told, so no
                    // upload starts and no retry snackbar appears.
                    timber.log.Timber.e("Exception: %s", e.message)
                    dismissLoader()
                    Toast.makeText(hostContext, getString(R.string.unable_to_load_data), Toast.LENGTH_SHORT).show()
                }
            }
        } else
            Toast.makeText(hostContext, getString(R.string.single_attachment_allowed),
                Toast.LENGTH_SHORT).show()
    }

    override fun onSnackRetryWith(tag: String?) {
        // These tags must match the ones passed to showSnackbar in the create, update and upload
        // calls; an unknown or null tag does nothing. The upload retry resends the bytes saved in
        // uploadFileRequest.
        when (tag) {
            "ACTION_CREATE_CUSTOM_TABLE" -> createCustomTable()
            "ACTION_UPDATE_CUSTOM_TABLE" -> updateCustomTable()
            "uploadAttachment" -> uploadAttachment(
                uploadFileRequest.attachmentsItem,
                uploadFileRequest.file, uploadFileRequest.byteArray, uploadFileRequest.mimeType
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 1022, the code openFilePicker starts with, and RESULT_OK
        // are handled; a cancelled picker does nothing.
        if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            logDebug(TAG, "PERMISSION GRANTED")
            val uriList: MutableList<Uri> = mutableListOf()

            data?.let {
                // Multi-select results arrive in clipData, one URI per item; otherwise the single
                // URI is in data. Two picked files give two URIs, which handleSelectedFiles
                // rejects with the single-attachment toast.
                if (it.clipData != null) {
                    for (i in 0 until it.clipData!!.itemCount) {
                        val attachmentDataUri: Uri = it.clipData!!.getItemAt(i).uri
                        uriList.add(attachmentDataUri)
                    }
                } else
                    data.data?.let { uriList.add(it) }
                // Nothing happens when no URI was returned.
                if (!isNullOrEmptyList(uriList))
                    handleSelectedFiles(uriList, hostContext.contentResolver.getType(uriList[0]))
            }
        }
    }


    private fun openFilePicker() {
        // The intent is limited to FileUtils' supported MIME types, and its result comes back to
        // onActivityResult under 1022.
        val intent = fileUtils.getFilePickerIntent(false,
            *FileUtils.getSupportedMimeTypes().toTypedArray())
        startActivityForResult(intent, 1022)
    }

    private fun setupEmptyState() {
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.userprofile_no_data)

        val emptyStateIcon = requireView().findViewById<ImageView>(R.id.empty_iv)
        emptyStateIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(hostContext,
            R.drawable.vector_table_empty))

    }


    /* ---------------------------------------------------------
    RecyclerView Adapter
    * --------------------------------------------------------- */
    private fun setupAdapter() {
        // Attributes and default values are handed to the adapter before it is attached to the
        // list.
        adapter.setAttributes(attributesList, defaultItemsData)
        requireView().findViewById<EmptyRecyclerView>(R.id.custom_table_create_list).adapter = adapter
        // The three listeners, in order: the first does nothing, the second receives a row
        // position and starts a file pick for that row, and the third receives a document value
        // and downloads it.
        adapter.setListeners(
            {},
            {
                // The position is stored before asking for permission, so the upload result, which
                // arrives later, lands in this row.
                selectedIndex = it
                // When granted, the picker opens; a denial with shouldShowRationale shows the
                // rationale toast, and any other denial shows the denied toast.
                rxPermissions.requestEach(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe { granted ->
                    if (granted.granted)
                        openFilePicker()
                    else if (granted.shouldShowRationale)
                        showPermissionRationale()
                    else
                        showPermissionDenied()
                }
            },
            { _, value ->
                rxPermissions.requestEach(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe { granted ->
                    if (granted.granted) {
                        // The document's url is resolved against the base endpoint from
                        // baseUrlProvider; when value is null, value?.url and value?.name pass
                        // null on.
                        val uri =
                            Uri.parse(
                                value?.url.resolveApiUrl(
                                    baseUrlProvider.provideBaseUrlEndPoint()
                                )
                            )
                        helper.downloadFile(hostContext, uri,
                            value?.name)
                    } else if (granted.shouldShowRationale)
                        showPermissionRationale()
                    else
                        showPermissionDenied()
                }
            }
        )
    }

    private fun showPermissionRationale() {
        Toast.makeText(hostContext, getString(R.string.allow_permission),
            Toast.LENGTH_SHORT).show()
    }

    private fun showPermissionDenied() {
        Toast.makeText(hostContext, getString(R.string.permission_not_granted),
            Toast.LENGTH_SHORT).show()
    }


    /*
   *API CALL to upload an attachment
   * */
    private fun uploadAttachment(attachmentsItem: AttachmentsItem,
                                 file: File? = null, byteArray: ByteArray? = null, mimeType: String?) {
        // Clears any earlier snackbar, shows the loader and uploads under fixed service and
        // purpose names, using the attachment item's file name.
        snackbar?.apply { if (isShown) dismiss() }
        showLoader()
        attachmentListViewModel.uploadFile(
            "user-service",
            "USER_DOCUMENT_UPLOAD",
            attachmentsItem.fileName,
            byteArray,
            file,
            mimeType
        ).observe(
            this,
            Observer { resource ->
                dismissLoader()
                // Applies the same outcome rules as createCustomTable; on code 1000, the
                // response's name and url become a DocumentValue.
                if (resource != null && !resource.isError) {
                    val data = resource.data
                    if (data?.status?.code != 1000) {
                        snackbar = showSnackbar(
                            requireView().findViewById<RelativeLayout>(R.id.custom_table_create_root_view),
                            data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isServerError = true,
                            tag = "uploadAttachment"
                        )
                    } else {
                        val documentValue = DocumentValue(
                            data?.responseObject?.name,
                            data?.responseObject?.url
                        )
                        // The new value replaces this row's entry in adapter.values, which the
                        // request builders later send as a DocumentValue, and notifyItemChanged
                        // redraws only that row.
                        if (selectedIndex != -1) {
                            adapter.values[selectedIndex] = documentValue
                            adapter.notifyItemChanged(selectedIndex)
                        }
                    }
                } else {
                    snackbar = showSnackbar(
                        requireView().findViewById<RelativeLayout>(R.id.custom_table_create_root_view),
                        duration = Snackbar.LENGTH_LONG,
                        tag = "uploadAttachment"
                    )
                }
            }
        )
    }

}
