/*
 * Shows one module's files or links as a list, and turns taps on a row or its buttons into status
 * updates, a browser tab, a storage-permission-gated download or video playback. onCreate reads
 * the arguments into moduleFiles and tabType, which the list, the click handlers and the empty
 * view all rely on. Status changes go through the fragment-scoped view model, and a success code
 * edits the matching moduleFiles entry in place and refreshes its row. selectedFile and
 * selectedPosition keep the last tapped item, so a retry named "action1" or "action2" can repeat
 * the completed or in-progress update.
 */
package com.elvavel.app.features.learn.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.videoPlayback.VideoPlaybackActivity
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.learn.helper.CourseModuleFileTabType
import com.elvavel.app.features.learn.model2.ProgressStatus
import com.elvavel.app.features.learn.model.FileStatusRequestObject
import com.elvavel.app.features.learn.model.ModuleFileType
import com.elvavel.app.features.learn.adapter.ModuleFileAdapter
import com.elvavel.app.di.factory2.CourseModuleDetailViewModel
import com.elvavel.app.di.factory2.CoursewareViewModel as CourseModuleFileViewModel
import com.elvavel.app.utils.FileUtils
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject

/**
 * viewModelFactory and adapter must be injected before onCreate runs initViewModel, because
 * reading an uninitialised lateinit property throws.
 */
class CourseModuleFileFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var courseModuleFileViewModel: CourseModuleFileViewModel
    private lateinit var courseModuleDetailViewModel: CourseModuleDetailViewModel

    @Inject
    lateinit var adapter: ModuleFileAdapter

    /**
     * The item from the last handled tap, kept so onSnackRetryWithName can resend its status
     * update.
     */
    private var selectedFile: ModuleFileType? = null
    private lateinit var rxPermissions: RxPermissions
    private var tabType: CourseModuleFileTabType = CourseModuleFileTabType.FILES
    /**
     * Entries may be null, and every click handler indexes this list with adapter positions, so
     * row order must match the list order.
     */
    private var moduleFiles: ArrayList<ModuleFileType?> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read first because tabType and moduleFiles must be set before the view is
        // built and the empty state is chosen.
        readArguments()
        initViewModel()
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course_module_file, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Click listeners are registered on the adapter before updateAdapter attaches it to the
        // list.
        updateAdapter()
    }

    // Retain the selected position
    private var selectedPosition: Int = RecyclerView.NO_POSITION

    /**
     * Asks for both storage permissions and acts on the result: if granted, it builds download
     * settings and starts the download; if a rationale should be shown, it asks the user to allow;
     * otherwise it reports that the permission was not granted.
     */
    private fun requestAndDownloadFile(url: String, filename: String) {
        rxPermissions.request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(Consumer{ permissionResult ->
                when {
                    permissionResult.granted -> {
                        val options = FileDowloadSettings()
                        helper.prepareDownloadSettings(filename, FileUtils.PickerMode.LEARN, options)
                        // Item urls are combined with the configured base endpoint before they are
                        // parsed, as they are in openLinkInBrowser.
                        val uri = Uri.parse(UiExtensions.resolveApiUrl(url, baseUrlProvider.provideBaseUrlEndPoint()))

                        helper.downloadFile(context2, uri, filename, options)
                    }
                    permissionResult.shouldShowRationale -> {
                        // Ask the user to allow the permission
                        getSnackBar(requireView().findViewById(R.id.root_module_view), activity2.getString(R.string.allow_permission), -1, Snackbar.LENGTH_SHORT)
                    }
                    else -> {
                        getSnackBar(requireView().findViewById(R.id.root_module_view), activity2.getString(R.string.permission_not_granted), -1, Snackbar.LENGTH_SHORT)
                    }
                }
            })
    }

    private fun readArguments() {
        arguments?.run {
            // When arguments exist, "tabType" is required, because casting a missing value to the
            // non-null type throws.
            tabType = getSerializable("tabType") as CourseModuleFileTabType
            // A missing "MODULE_FILE_DATA" list leaves the empty default in place, so the list
            // shows its empty state.
            getParcelableArrayList<ModuleFileType?>("MODULE_FILE_DATA")?.let { moduleFiles = it }
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity2, RecyclerView.VERTICAL, false)
        requireView().findViewById<EmptyRecyclerView>(R.id.course_module_files_list).apply {
            layoutManager = linearLayoutManager
        }

        // Set up empty state text
        showEmptyState()

        requireView().findViewById<EmptyRecyclerView>(R.id.course_module_files_list).setEmptyStateToRecyclerView(requireView().findViewById<View>(R.id.layout_course_module_files_empty_view))
        requireView().findViewById<EmptyRecyclerView>(R.id.course_module_files_list).addItemDecoration(
            DividerItemDecoration(
                activity2,
                DividerItemDecoration.VERTICAL
            )
        )

        // The lambdas are matched by position: row tap, complete button, download, video, and a
        // last one that does nothing. Each records the tapped item before acting, and NO_POSITION
        // taps are ignored.
        adapter.setClickListeners({ position ->
            if (position != RecyclerView.NO_POSITION) {  // Handle item click
                selectedPosition = position
                // Throws if position is outside moduleFiles, so the adapter must be showing this
                // same list.
                selectedFile = moduleFiles.get(position)
                selectedFile?.run {
                    markFileInProgress(this, position)
                    // A row tap in the FILES tab only marks the file as in progress. In the LINKS
                    // tab it also opens the url, for example tapping row 2 of an unstarted link
                    // sends IN_PROGRESS and opens its page.
                    if (tabType == CourseModuleFileTabType.LINKS)
                        openLinkInBrowser(url)
                }
            }
        }, { position ->  // Handle complete button click
            if (position != RecyclerView.NO_POSITION) {
                selectedPosition = position
                selectedFile = moduleFiles.get(position)
                selectedFile?.run { markFileCompleted(this, position) }
            }
        },  { position -> if (position != RecyclerView.NO_POSITION) {
            selectedPosition = position
            selectedFile = moduleFiles.get(position)
            selectedFile?.run {  markFileInProgress(this, position) }
            // The download starts whatever the status update returns. A null entry falls back to
            // an empty url and filename.
            requestAndDownloadFile(moduleFiles.get(position)?.url ?: "", moduleFiles.get(position)?.displayName ?: "")
        } }, { position ->
            if(position != RecyclerView.NO_POSITION) {
                selectedPosition = position
                selectedFile = moduleFiles.get(position)
                selectedFile?.run { markFileInProgress(this, position) }
                // An entry with no url still gets its status update, but no playback starts.
                moduleFiles.get(position)?.url?.let { playVideo(it) }
            }
        }, {
        }
        )
    }

    /**
     * Sends COMPLETED whatever the current status is, using 0 for any missing id. The observer is
     * tied to the fragment's lifecycle, and each call adds a new observer.
     */
    private fun markFileCompleted(fileType: ModuleFileType, position: Int) {
        val userId: Long = AppController.getInstance().preference.getLong("userId")

        val fileStatus = FileStatusRequestObject(ProgressStatus.COMPLETED.name)
        courseModuleFileViewModel.updateFileStatus(userId, fileType.courseId ?: 0, fileType.courseInstanceId ?: 0, fileType.courseInstanceModuleId ?: 0,
            fileType.id ?: 0, fileStatus).observe(this) { fileStatusUpdate ->
            if (fileStatusUpdate != null && !fileStatusUpdate.isError) {
                fileStatusUpdate.run {
                    data?.status?.code?.run {
                        // Only status code 1000 counts as success. Any other code, or a missing
                        // code, reports the server description, or a generic message when there is
                        // none, with tag "action1" so a retry can resend.
                        if (this == 1000)
                            {
                                moduleFiles[position]?.status = ProgressStatus.COMPLETED.name
                                // Marks the entry fully done, then publishes it to the
                                // activity-scoped detail view model so other observers of fileType
                                // see the change.
                                moduleFiles[position]?.progress = 100
                                adapter.notifyItemChanged(position)
                                (courseModuleDetailViewModel.fileType as MutableLiveData<ModuleFileType?>).value = moduleFiles[position]
                            }
                        else
                            showSnackbar(makeSnackbar(requireView().findViewById(R.id.root_module_view), data?.status?.desc ?: getString(R.string.something_went_wrong), isServerError = true, tag = "action1"))
                    } ?: showSnackbar(makeSnackbar(requireView().findViewById(R.id.root_module_view), data?.status?.desc ?: getString(R.string.something_went_wrong), isServerError = true, tag = "action1"))
                }
            } else {
                // A null or error response gets a generic message, still tagged "action1" for
                // retry.
                showSnackbar(makeSnackbar(requireView().findViewById(R.id.root_module_view), tag = "action1"))
            }
        }
    }

    private fun openLinkInBrowser(url: String?) {
        // Resolves the url against the base endpoint the same way downloads do, then opens it in a
        // custom tab.
        val uri = Uri.parse(UiExtensions.resolveApiUrl(url, baseUrlProvider.provideBaseUrlEndPoint()))
        activity2.let {
            helper.openInCustomTab(activity2, uri, "url")
        }
    }

    private fun playVideo(url: String) {
        val intent = Intent(activity2, VideoPlaybackActivity::class.java)
        // Unlike links and downloads, the video url is passed as it is, under the "VIDEO_URL"
        // extra.
        intent.putExtra("VIDEO_URL", url)
        startActivity(intent)
    }

    private fun updateAdapter() {
        // On the first call the list has no adapter, so the adapter is given moduleFiles and
        // attached. Later calls only ask it to redraw.
        if(requireView().findViewById<RecyclerView>(R.id.course_module_files_list).adapter != null) {
            adapter.notifyDataSetChanged()
        }
        else {
            adapter.setModuleFiles(moduleFiles, false)
            requireView().findViewById<EmptyRecyclerView>(R.id.course_module_files_list).adapter = adapter
        }
    }

    private fun showEmptyState() {
        // Picks the empty-state text and icon by tabType, so the empty view suits the tab.
        when(tabType) {
            CourseModuleFileTabType.LINKS -> {
                requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.learn_course_links_empty)
                requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(activity2, R.drawable.ic_no_link_icon))
            }
            CourseModuleFileTabType.FILES -> {
                requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.learn_course_files_empty)
                requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(activity2, R.drawable.ic_no_file_icon))
            }
        }
    }

    private fun markFileInProgress(fileType: ModuleFileType, position: Int) {
        // Only NOT_STARTED items are sent. Items already in progress or completed are left alone,
        // so repeated taps after a successful update send nothing.
        if(fileType.status == ProgressStatus.NOT_STARTED.name) {
            val userId: Long = AppController.getInstance().preference.getLong("userId")

            val fileStatus = FileStatusRequestObject(ProgressStatus.IN_PROGRESS.name)
            courseModuleFileViewModel.updateFileStatus(userId, fileType.courseId ?: 0, fileType.courseInstanceId ?: 0, fileType.courseInstanceModuleId ?: 0,
                fileType.id ?: 0, fileStatus).observe(this) { fileStatusUpdate ->
                if (fileStatusUpdate != null && !fileStatusUpdate.isError) {
                    fileStatusUpdate.run {
                        data?.status?.code?.run {
                            // On success only the status changes: progress stays as it is, and the
                            // shared detail view model is not updated, unlike in
                            // markFileCompleted.
                            if (this == 1000)
                            {
                                moduleFiles[position]?.status = ProgressStatus.IN_PROGRESS.name
                                adapter.notifyItemChanged(position)
                            }
                            else
                                showSnackbar(makeSnackbar(requireView().findViewById(R.id.root_module_view), data?.status?.desc ?: getString(R.string.something_went_wrong), isServerError = true, tag = "action2"))
                        } ?: showSnackbar(makeSnackbar(requireView().findViewById(R.id.root_module_view), data?.status?.desc ?: getString(R.string.something_went_wrong), isServerError = true, tag = "action2"))
                    }
                } else {
                    // Tagged "action2" so onSnackRetryWithName resends the in-progress update.
                    showSnackbar(makeSnackbar(requireView().findViewById(R.id.root_module_view), tag = "action2"))
                }
            }
        }
    }


    fun showSnackbar(snackbar: Snackbar?) {
    }



    private fun initViewModel() {
        // The detail view model is scoped to the activity, so it is shared with other screens in
        // it. The file view model belongs to this fragment alone.
        courseModuleDetailViewModel =
            ViewModelProvider(activity2, viewModelFactory).get(CourseModuleDetailViewModel::class.java)
        courseModuleFileViewModel = ViewModelProvider(this, viewModelFactory).get(CourseModuleFileViewModel::class.java)
    }

    override fun onSnackRetryWithName(action: String?) {
        // Retries use the stored selection. Unknown or null action names do nothing, and an
        // "action2" retry passes the NOT_STARTED check again.
        action?.run {
            if(this == "action2") {
                if(selectedPosition != RecyclerView.NO_POSITION)
                    selectedFile?.run { markFileInProgress(this, selectedPosition) }
            }
            else if(this == "action1") {
                if(selectedPosition != RecyclerView.NO_POSITION)
                    selectedFile?.run { markFileCompleted(this, selectedPosition) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Passed to BaseFragment through the constructor.
         */
        private val TAG = CourseModuleFileFragment::class.java.simpleName
    }
}
