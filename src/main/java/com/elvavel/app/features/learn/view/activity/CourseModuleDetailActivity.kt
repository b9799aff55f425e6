/*
 * Shows one module of a course and lets the learner open, download, play and complete its files,
 * then move to the next module, take an assessment or finish the course. onCreate reads the
 * intent, wires the view models and list, and then loads the detail. On the deep-link path it
 * first fetches the module list. bindModuleDetail fills the screen and decides nextAction. Each
 * status change goes to the server through a view model LiveData. On success it updates
 * moduleFiles in place and refreshes the matching adapter row. Failures show a snackbar or error
 * layout with a tag, and onSnackbarRetryWithTag or onEmptyRetryWithTag uses that tag to call the
 * same method again.
 */
package com.elvavel.app.features.learn.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.AttachmentUtils
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.getFullUrl
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.base.features.expendablefab.ViewAnimation
import com.elvavel.app.base.features.videoPlayback.VideoPlaybackActivity
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.rxpermission.PermissionResult
import com.elvavel.app.base.rxpermission.RxPermissions
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.features.learn.model.AssessmentConfigModel
import com.elvavel.app.features.learn.model.CourseModuleContent
import com.elvavel.app.features.learn.model.CourseModuleDetailResponseObject
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.learn.model.CourseStatusRequestObject
import com.elvavel.app.features.learn.model.FileStatusRequestObject
import com.elvavel.app.features.learn.model.ModuleFileType
import com.elvavel.app.features.learn.model.ModuleStatusRequestObject
import com.elvavel.app.features.learn.view.fragment.AssessmentSummaryDialogFragment
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.learn.model2.ContentType
import com.elvavel.app.features.learn.model2.CourseAction
import com.elvavel.app.features.learn.model2.ProgressStatus
import com.elvavel.app.features.learn.adapter.ModuleFileAdapter
import com.elvavel.app.di.factory2.AssessmentViewModel
import com.elvavel.app.di.factory2.CourseModuleDetailViewModel
import com.elvavel.app.di.factory2.CourseModuleListViewModel
import com.elvavel.app.di.factory2.CoursewareViewModel
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.FileUtils
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_course_module_detail.*

class CourseModuleDetailActivity : BaseActivity("CourseModuleDetailActivity") {
    override fun getScreenName(): String = "Course Module Detail"
    // Adapter for the file list; its five click callbacks are wired once in setupFileList and
    // always report an adapter position.
    @Inject lateinit var adapter: ModuleFileAdapter
    // Files of the current module in display order. Click positions from the adapter index
    // straight into this list, so it must keep the order it had when handed to the adapter.
    private var moduleFiles = arrayListOf<ModuleFileType?>()

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var mBaseUrlProvider: BaseUrlProvider
    private lateinit var courseModuleDetailViewModel: CourseModuleDetailViewModel
    private lateinit var courseModuleFileViewModel: CoursewareViewModel
    private lateinit var courseModuleListViewModel: CourseModuleListViewModel
    private lateinit var assessmentSummaryViewModel: AssessmentViewModel
    private lateinit var rxPermissions: RxPermissions

    // Course, instance and module ids used by every request. moveToNextModule rewrites moduleId in
    // place to switch modules.
    private var courseModule: CourseModuleObject? = null
    // Ordered modules of the course. It comes from the intent extra, or from fetchModuleList on
    // the deep-link path. It is used to find the next and last module.
    private var moduleContents: MutableList<CourseModuleContent?>? = mutableListOf()
    // Only meaningful inside moveToNextModule, where it holds the index of the module to open
    // next.
    private var currentModuleIndex: Int? = -1
    private var isFromDeeplink: Boolean = false

    private var userId: Long = 0L
    // Last successful detail response, kept so showAssessmentSummary can read the assessment
    // config after binding.
    private var detailResponse: CourseModuleDetailResponseObject? = null

    // Expansion flags for the two collapsible sections; each toggle method flips its flag and
    // shows or hides the text to match.
    private var isInstructionsExpanded = false
    private var isDescriptionExpanded = false
    // What the bottom button does, chosen in bindModuleDetail; null until the first successful
    // load, and onNextActionClick ignores null.
    private var nextAction: CourseAction? = null

    // File and position of the last file click, kept so a snackbar retry can repeat the same file
    // action. -1 means no file has been clicked yet.
    private var selectedFile: ModuleFileType? = null
    // Most recent snackbar. Module and course status calls dismiss it before sending, so an old
    // message does not stay over a new attempt.
    private var snackbar: Snackbar? = null
    private var selectedPosition: Int = -1
    private var fullImageFragment: FullImageViewFragment? = null

    // Sets up views and view models before any load, because the loaders touch the list, loader
    // and error views as soon as results arrive.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_course_module_detail)

        // Read once for the detail, list and SCORM launch calls. The status-update methods read
        // "userId" again from AppController's preference on each call.
        userId = baseCustomPreference.getLong("userId")
        rxPermissions = RxPermissions(this)
        rxPermissions.setLogging(true)

        readIntentExtras()
        initViewModels()
        setupToolbar()
        setupClickListeners()
        setupFileList()

        // A deep link brings no module list, so the list is fetched first, and that fetch then
        // calls loadModuleDetail. Otherwise the list came with the intent.
        if (isFromDeeplink) {
            fetchModuleList()
        } else {
            loadModuleDetail()
        }
    }
    // Each extra only replaces its field when present, so a missing extra leaves the default null
    // course or empty list.
    private fun readIntentExtras() {
        intent?.let {
            val courseObj = it.getParcelableExtra<CourseModuleObject>("COURSE_MODULE_OBJECT")
            courseObj?.let { moduleObject -> courseModule = moduleObject }

            val course = it.getParcelableArrayListExtra<CourseModuleContent>("COURSE_MODULE_DATA")
            course?.let { list -> moduleContents = list }

            isFromDeeplink = it.getBooleanExtra("IS_FROM_DEEPLINK", false)
        }
        // Shows the course name from the intent object right away, before any network result.
        course_module_name.text = courseModule?.courseName
    }

    // Replaces moduleContents with the server's list and only then loads the detail. isLastModule
    // and moveToNextModule need the list before the detail is bound.
    private fun fetchModuleList() {
        rv_module_detail_custom_loader.visibility = View.VISIBLE
        courseModuleListViewModel
            .getCourseModuleList(userId, courseModule?.courseId ?: 0L, courseModule?.instanceId ?: 0L)
            .observe(this, Observer { resource ->
                if (resource != null && !resource.isError) {
                    // A response that arrives without an error can still carry a status code other
                    // than 1000; that is shown as a server error with its description.
                    if (resource.data?.status?.code?.toInt() != 1000) {
                        rv_module_detail_custom_loader.visibility = View.GONE
                        showErrorLayout(
                            activity_module_detail_root_view,
                            resource.data?.status?.desc,
                            isServerError = true,
                            tag = "fetchList"
                        )
                        // Leaves the observer without touching moduleContents, so a failed fetch
                        // keeps whatever list was there before.
                        return@Observer
                    }
                    // Cleared and refilled rather than reassigned. A null content list therefore
                    // leaves moduleContents empty.
                    moduleContents?.clear()
                    resource.data?.responseObject?.userModules?.content?.let { moduleContents?.addAll(it) }
                    // The loader is left visible here; loadModuleDetail shows it again and hides
                    // it when the detail arrives.
                    loadModuleDetail()
                } else {
                    rv_module_detail_custom_loader.visibility = View.GONE
                    showErrorLayout(activity_module_detail_root_view, tag = "fetchList")
                }
            })
    }
    // All four view models come from the same injected factory and are scoped to this activity.
    private fun initViewModels() {
        courseModuleDetailViewModel = ViewModelProvider(this, viewModelFactory)
            .get(CourseModuleDetailViewModel::class.java)
        assessmentSummaryViewModel = ViewModelProvider(this, viewModelFactory)
            .get(AssessmentViewModel::class.java)
        courseModuleFileViewModel = ViewModelProvider(this, viewModelFactory)
            .get(CoursewareViewModel::class.java)
        courseModuleListViewModel = ViewModelProvider(this, viewModelFactory)
            .get(CourseModuleListViewModel::class.java)
    }
    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
    private fun setupClickListeners() {
        module_description_layout.setOnClickListener { toggleDescription() }
        module_instructions_layout.setOnClickListener { toggleInstructions() }
        // Initial handler only; updateNextButton replaces it after every bind or file change,
        // depending on whether mandatory files are done.
        container_next_module.setOnClickListener { onNextActionClick() }
    }
    // Each click callback ignores RecyclerView.NO_POSITION, which the adapter can report for a row
    // that is being removed or rebound, so moduleFiles is never indexed with -1.
    private fun setupFileList() {
        course_module_files_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        setupEmptyLinks()
        // The empty view is prepared by setupEmptyLinks just before, so it already shows the "no
        // links" text and icon when the list has no items.
        course_module_files_list.setEmptyStateToRecyclerView(layout_course_module_detail_empty_view)
        course_module_files_list.addItemDecoration(SpacingItemDecoration(helper.dpToPx(this, 16f).toInt()))
        adapter.setClickListeners(
            onLinkClick        = { pos -> if (pos != RecyclerView.NO_POSITION) onLinkFileClick(pos) },
            onStatusClick      = { pos -> if (pos != RecyclerView.NO_POSITION) onCompleteFileClick(pos) },
            onDownloadClick    = { pos -> if (pos != RecyclerView.NO_POSITION) onDownloadFileClick(pos) },
            onPlayClick        = { pos -> if (pos != RecyclerView.NO_POSITION) onDocumentFileClick(pos) },
            onRefreshClick     = { pos -> if (pos != RecyclerView.NO_POSITION) onRefreshFileClick(pos) }
        )
    }

    // Only LINK files react here. Marking in progress and opening the browser happen together, and
    // the browser does not wait for the status call.
    private fun onLinkFileClick(position: Int) {
        selectedPosition = position
        selectedFile = moduleFiles[position]
        selectedFile?.let { item ->
            if (item.resourceType == ContentType.LINK.name) {
                markFileInProgress(item, position)
                openLinkInBrowser(item.url)
            }
        }
    }

    // Sends COMPLETED for the file; selectedFile and selectedPosition are stored first so the
    // "ACTION_MARK_FILE_COMPLETE" retry can repeat it.
    private fun onCompleteFileClick(position: Int) {
        selectedPosition = position
        selectedFile = moduleFiles[position]
        selectedFile?.let { markFileCompleted(it, position) }
    }

    // Missing url or display name become empty strings before the permission request in
    // downloadFile.
    private fun onDownloadFileClick(position: Int) {
        selectedPosition = position
        selectedFile = moduleFiles[position]
        selectedFile?.let { item ->
            markFileInProgress(item, position)
            downloadFile(item.url ?: "", item.displayName ?: "")
        }
    }
    // The action depends on resourceType. DOCUMENT opens a PDF viewer for "application/pdf" or the
    // image viewer for any "image/" type. VIDEO and AUDIO start playback when a url exists.
    // SCORM_PACKAGE asks the server for a launch link. Other resource types do nothing.
    private fun onDocumentFileClick(position: Int) {
        selectedPosition = position
        selectedFile = moduleFiles[position]
        selectedFile?.also { item ->
            when (item.resourceType) {
                ContentType.DOCUMENT.name -> {
                    // Marked in progress before the mime type is checked, so a document of another
                    // mime type is still marked but opens no viewer.
                    markFileInProgress(item, position)
                    when (item.fileModel?.mimeType) {
                        "application/pdf" -> openDocumentViewer(item)
                        else -> {
                            if (item.fileModel?.mimeType?.startsWith("image/") == true) {
                                showImageViewer(item)
                            }
                        }
                    }
                }
                ContentType.VIDEO.name, ContentType.AUDIO.name -> {
                    item.url?.let {
                        markFileInProgress(item, position)
                        playVideo(it)
                    }
                }
                // SCORM progress is not marked here; onRefreshFileClick pulls its status from the
                // server afterwards.
                ContentType.SCORM_PACKAGE.name -> launchScormCourse(item)
            }
        }
    }

    // Asks the server for the current status of the file, which the SCORM refresh button uses to
    // sync progress made in the launched course.
    private fun onRefreshFileClick(position: Int) {
        selectedPosition = position
        selectedFile = moduleFiles[position]
        selectedFile?.let { refreshFileStatus(it, selectedPosition) }
    }

    // Only reached when updateNextButton has found every mandatory file done. NEXT_COURSE
    // completes the module and then opens the next one. FINISH_COURSE completes it and then asks
    // to finish the course.
    private fun onNextActionClick() {
        when (nextAction) {
            CourseAction.TAKE_ASSESSMENT -> startAssessment()
            CourseAction.NEXT_COURSE     -> markModuleCompleted(true)
            CourseAction.FINISH_COURSE   -> markModuleCompleted(false)
            else -> {}
        }
    }

    // Hides any earlier error view and shows the loader. The observer hides the loader on every
    // outcome, then shows either the detail or the error layout tagged "fetch" for retry.
    private fun loadModuleDetail() {
        layout_course_module_detail_exception_list_view.visibility = View.GONE
        rv_module_detail_custom_loader.visibility = View.VISIBLE
        courseModuleDetailViewModel
            .getCourseModuleDetail(userId, courseModule?.courseId ?: 0L, courseModule?.instanceId ?: 0L, courseModule?.moduleId ?: 0L)
            .observe(this, Observer { resource ->
                rv_module_detail_custom_loader.visibility = View.GONE
                if (resource != null && !resource.isError) {
                    // Status code other than 1000 hides both the content and the next button, so
                    // the learner cannot act on a module that failed to load.
                    if (resource.data?.status?.code?.toInt() != 1000) {
                        container_next_module.visibility = View.GONE
                        module_detail_root_view.visibility = View.GONE
                        showErrorLayout(
                            layout_course_module_detail_exception_list_view,
                            resource.data?.status?.desc,
                            isServerError = true,
                            tag = "fetch"
                        )
                    } else {
                        // Stored before binding so the assessment summary reads this same
                        // response.
                        detailResponse = resource.data?.responseObject
                        module_detail_root_view.visibility = View.VISIBLE
                        container_next_module.visibility = View.VISIBLE
                        bindModuleDetail(resource.data?.responseObject)
                    }
                } else {
                    container_next_module.visibility = View.GONE
                    module_detail_root_view.visibility = View.GONE
                    showErrorLayout(layout_course_module_detail_exception_list_view, tag = "fetch")
                }
            })
    }
    // A null response object shows the empty view and leaves the other fields as they were. Files
    // are sorted before the adapter gets them, and updateNextButton runs after moduleFiles holds
    // the new files.
    private fun bindModuleDetail(item: CourseModuleDetailResponseObject?) {
        item?.let {
            toolbar.title = it.moduleName ?: ""
            // An empty or missing text is shown as the long-dash string, so a section never
            // expands to a blank view.
            if (it.moduleInstructions.isNullOrEmpty()) {
                course_module_instructions_view.text = getString(R.string.long_dash)
            } else {
                course_module_instructions_view.text = it.moduleInstructions
            }
            if (it.moduleDescription.isNullOrEmpty()) {
                course_module_description_view.text = getString(R.string.long_dash)
            } else {
                course_module_description_view.text = it.moduleDescription
            }
            // Copied into a new ArrayList, so later in-place status changes edit this copy and not
            // the response's list.
            it.userModuleResourceModelList?.let { list -> moduleFiles = ArrayList<ModuleFileType?>(list) }
            sortModuleFiles()
            setFilesAdapter(it.showExtLmsScoreInfoMsg ?: false)
            updateNextButton()
            // Duration
            it.durationModel?.let { duration ->
                val days = duration.daysCount.toString()
                // Each count is turned into text as-is; the null fallbacks below only affect the
                // singular-or-plural choice.
                val hours = duration.hoursCount.toString()
                val minutes = duration.minutesCount.toString()
                // The builder is reused for each number: cleared, refilled and appended. For
                // daysCount 2, hoursCount 1, minutesCount 0 the text reads as the number, a space
                // and the unit for each, then the remaining word: "2" with the plural day string,
                // "1" and "0" with the singular hour and minute strings.
                val builder = SpannableStringBuilder(days)
                module_time.visibility = View.VISIBLE
                module_time.text = builder
                module_time.append(" ")
                // Plural only for counts above 1, so 0 and 1 both take the singular string.
                if ((duration.daysCount ?: 0L) > 1L) {
                    module_time.append(getString(R.string.learn_days))
                } else {
                    module_time.append(getString(R.string.learn_day))
                }
                module_time.append(" ")

                builder.clear()
                builder.append(hours)
                module_time.append(builder)
                module_time.append(" ")
                if ((duration.hoursCount ?: 0L) > 1L) {
                    module_time.append(getString(R.string.hours))
                } else {
                    module_time.append(getString(R.string.learn_hour))
                }
                module_time.append(" ")

                builder.clear()
                builder.append(minutes)
                module_time.append(builder)
                module_time.append(" ")
                if ((duration.minutesCount ?: 0L) > 1L) {
                    module_time.append(getString(R.string.learn_course_duration_minutes))
                } else {
                    module_time.append(getString(R.string.learn_course_duration_minute))
                }
                module_time.append(" ")
                module_time.append(getString(R.string.learn_remaining))
            } ?: run {
                module_time.visibility = View.GONE
            }

            // Priority order: an available assessment always wins, then the last module finishes
            // the course, otherwise the button moves to the next module.
            val lastModule = isLastModule()
            when {
                it.isAssessmentAvailable == true -> {
                    nextAction = CourseAction.TAKE_ASSESSMENT
                    container_next_module.setText(R.string.learn_take_assessment)
                }
                lastModule -> {
                    nextAction = CourseAction.FINISH_COURSE
                    container_next_module.setText(R.string.learn_finish_course)
                }
                else -> {
                    nextAction = CourseAction.NEXT_COURSE
                    container_next_module.setText(R.string.learn_next_module)
                }
            }
            // First opening of a NOT_STARTED module reports it as IN_PROGRESS on the server. The
            // local status field is not changed.
            if (it.status == ProgressStatus.NOT_STARTED.name) {
                markModuleInProgress()
            }
        } ?: run {
            layout_course_module_detail_empty_view.visibility = View.VISIBLE
        }
    }

    // The adapter is set again on each bind; isExtLms comes from showExtLmsScoreInfoMsg and
    // defaults to false.
    private fun setFilesAdapter(isExtLms: Boolean) {
        adapter.setModuleFiles(moduleFiles, isExtLms)
        course_module_files_list.adapter = adapter
    }

    private fun setupEmptyLinks() {
        empty_tv.text = resources.getString(R.string.learn_course_links_empty)
        empty_iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_no_link_icon))
    }

    // The arrow turns 180 degrees when the text is shown and rotates back when it is hidden.
    private fun toggleDescription() {
        if (isDescriptionExpanded) {
            isDescriptionExpanded = false
            course_module_description_view.visibility = View.GONE
            ViewAnimation.rotateBack(description_arrow, true)
        } else {
            isDescriptionExpanded = true
            course_module_description_view.visibility = View.VISIBLE
            ViewAnimation.rotateFab(description_arrow, 180f, true)
        }
    }

    private fun toggleInstructions() {
        if (isInstructionsExpanded) {
            isInstructionsExpanded = false
            course_module_instructions_view.visibility = View.GONE
            ViewAnimation.rotateBack(instructions_arrow, true)
        } else {
            isInstructionsExpanded = true
            course_module_instructions_view.visibility = View.VISIBLE
            ViewAnimation.rotateFab(instructions_arrow, 180f, true)
        }
    }

    // Failures only show a snackbar tagged "ACTION_UPDATE_COURSE"; the module view stays as
    // loaded.
    private fun markModuleInProgress() {
        snackbar?.dismissSnackbar()
        val userId = AppController.instance.preference.getLong("userId")
        val request = ModuleStatusRequestObject(ProgressStatus.IN_PROGRESS.name)
        courseModuleDetailViewModel
            .updateModuleStatus(userId, courseModule?.courseId ?: 0, courseModule?.instanceId ?: 0, courseModule?.moduleId ?: 0, request)
            .observe(this, Observer { resource ->
                if (resource != null && !resource.isError) {
                    if (resource.data?.status?.code?.toInt() != 1000) {
                        snackbar = makeSnackbar(
                            activity_module_detail_root_view,
                            message             = resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            duration            = Snackbar.LENGTH_LONG,
                            tag = "ACTION_UPDATE_COURSE",
                            isServerError         = true
                        )
                    }
                } else {
                    snackbar = makeSnackbar(
                        activity_module_detail_root_view,
                        duration            = Snackbar.LENGTH_LONG,
                        tag = "ACTION_UPDATE_COURSE"
                    )
                }
            })
    }

    // ─── File Actions ─────────────────────────────────────────────────────────

    private fun markFileInProgress(item: ModuleFileType, position: Int) {
        // Only NOT_STARTED files are sent. A file already IN_PROGRESS or COMPLETED makes no
        // request, so repeated opens do not lower a completed status.
        if (item.status == ProgressStatus.NOT_STARTED.name) {
            val userId = AppController.instance.preference.getLong("userId")
            val request = FileStatusRequestObject(ProgressStatus.IN_PROGRESS.name)
            courseModuleFileViewModel.updateFileStatus(
                userId, item.courseId ?: 0, item.courseInstanceId ?: 0, item.courseInstanceModuleId ?: 0,
                item.id ?: 0, request
            ).observe(this, Observer { resource ->
                if (resource != null && !resource.isError) {
                    if (resource.data?.status?.code?.toInt() != 1000) {
                        // On failure the row is redrawn from the unchanged list entry, so the row
                        // reflects the unchanged status.
                        adapter.notifyItemChanged(position)
                        snackbar = makeSnackbar(
                            activity_module_detail_root_view,
                            message              = resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            duration             = Snackbar.LENGTH_SHORT,
                            tag  = "ACTION_UPDATE_FILE_STATUS",
                            isServerError          = true
                        )
                    } else {
                        // The local status is changed only after the server accepts it, then the
                        // single row is redrawn.
                        moduleFiles[position]?.status = ProgressStatus.IN_PROGRESS.name
                        adapter.notifyItemChanged(position)
                    }
                } else {
                    adapter.notifyItemChanged(position)
                    snackbar = makeSnackbar(
                        activity_module_detail_root_view,
                        duration            = Snackbar.LENGTH_SHORT,
                        tag = "ACTION_UPDATE_FILE_STATUS"
                    )
                }
            })
        }
    }

    // Sends COMPLETED whatever the current status is. On success the file gets status COMPLETED
    // and progress 100, and the next button is re-checked, since this may have been the last
    // mandatory file.
    private fun markFileCompleted(item: ModuleFileType, position: Int) {
        val userId = AppController.instance.preference.getLong("userId")
        val request = FileStatusRequestObject(ProgressStatus.COMPLETED.name)
        courseModuleFileViewModel.updateFileStatus(
            userId, item.courseId ?: 0, item.courseInstanceId ?: 0, item.courseInstanceModuleId ?: 0,
            item.id ?: 0, request
        ).observe(this, Observer { resource ->
            if (resource != null && !resource.isError) {
                if (resource.data?.status?.code?.toInt() != 1000) {
                    adapter.notifyItemChanged(position)
                    snackbar = makeSnackbar(
                        activity_module_detail_root_view,
                        message             = resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                        duration            = Snackbar.LENGTH_SHORT,
                        tag = "ACTION_MARK_FILE_COMPLETE",
                        isServerError         = true
                    )
                } else {
                    moduleFiles[position]?.status = ProgressStatus.COMPLETED.name
                    moduleFiles[position]?.progress = 100
                    adapter.notifyItemChanged(position)
                    // Sync to main list
                    val updated = moduleFiles[position]
                    moduleFiles.forEachIndexed { _, file ->
                        if (file?.id == updated?.id) moduleFiles[position] = updated
                    }
                    // Runs only on success, so a failed completion leaves the button in its
                    // earlier state.
                    updateNextButton()
                }
            } else {
                adapter.notifyItemChanged(position)
                snackbar = makeSnackbar(
                    activity_module_detail_root_view,
                    duration            = Snackbar.LENGTH_SHORT,
                    tag = "ACTION_MARK_FILE_COMPLETE"
                )
            }
        })
    }

    // Status and progress come from the server's userModuleResourceStatus. Progress is 100 only
    // for COMPLETED and 0 for anything else, so an in-progress file shows 0.
    private fun refreshFileStatus(item: ModuleFileType, position: Int) {
        val userId = AppController.instance.preference.getLong("userId")
        courseModuleFileViewModel.getCoursewareRefresh(
            AppController.instance.customerId, userId,
            item.courseId ?: 0, item.courseInstanceId ?: 0, item.courseInstanceModuleId ?: 0,
            item.id ?: 0
        ).observe(this, Observer { resource ->
            if (resource != null && !resource.isError) {
                if (resource.data?.status?.code?.toInt() != 1000) {
                    adapter.notifyItemChanged(position)
                    snackbar = makeSnackbar(
                        activity_module_detail_root_view,
                        message             = resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                        tag = "ACTION_SCORM_REFRESH",
                        isServerError         = true
                    )
                } else {
                    val status = resource.data?.responseObject?.userModuleResourceStatus
                    moduleFiles[position]?.status = status
                    if (status == ProgressStatus.COMPLETED.name) {
                        moduleFiles[position]?.progress = 100
                    } else {
                        moduleFiles[position]?.progress = 0
                    }
                    adapter.notifyItemChanged(position)
                    val updated = moduleFiles[position]
                    moduleFiles.forEachIndexed { _, file ->
                        if (file?.id == updated?.id) moduleFiles[position] = updated
                    }
                    // A refreshed file may now be COMPLETED, so the mandatory-file check is
                    // re-run.
                    updateNextButton()
                }
            } else {
                adapter.notifyItemChanged(position)
                snackbar = makeSnackbar(
                    activity_module_detail_root_view,
                    tag = "ACTION_SCORM_REFRESH"
                )
            }
        })
    }

    // isNext picks the follow-up after the server accepts COMPLETED: true opens the next module,
    // false opens the finish-course dialog. On failure neither runs.
    private fun markModuleCompleted(isNext: Boolean) {
        snackbar?.dismissSnackbar()
        val userId = AppController.instance.preference.getLong("userId")
        val request = ModuleStatusRequestObject(ProgressStatus.COMPLETED.name)
        courseModuleDetailViewModel
            .updateModuleStatus(userId, courseModule?.courseId ?: 0, courseModule?.instanceId ?: 0, courseModule?.moduleId ?: 0, request)
            .observe(this, Observer { resource ->
                if (resource != null && !resource.isError) {
                    if (resource.data?.status?.code?.toInt() != 1000) {
                        snackbar = makeSnackbar(
                            activity_module_detail_root_view,
                            message             = resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            duration            = Snackbar.LENGTH_LONG,
                            tag = "ACTION_FINISH_MODULE",
                            isServerError         = true
                        )
                    } else {
                        if (isNext) moveToNextModule() else showFinishCourseDialog()
                    }
                } else {
                    snackbar = makeSnackbar(
                        activity_module_detail_root_view,
                        duration            = Snackbar.LENGTH_LONG,
                        tag = "ACTION_FINISH_MODULE"
                    )
                }
            })
    }

    // Calls resetCustomView before the request and hideLoading when the result comes in. Messages
    // anchor to course_detail_root rather than the module root view.
    private fun markCourseCompleted() {
        resetCustomView()
        snackbar?.dismissSnackbar()
        val userId = AppController.instance.preference.getLong("userId")
        val request = CourseStatusRequestObject(ProgressStatus.COMPLETED.name)
        courseModuleDetailViewModel
            .updateCourseStatus(userId, courseModule?.courseId ?: 0, courseModule?.instanceId ?: 0, request)
            .observe(this, Observer { resource ->
                hideLoading()
                if (resource != null && !resource.isError) {
                    if (resource.data?.status?.code?.toInt() != 1000) {
                        snackbar = makeSnackbar(
                            course_detail_root,
                            message             = resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            duration            = Snackbar.LENGTH_LONG,
                            tag = "ACTION_FINISH_COURSE",
                            isServerError         = true
                        )
                    } else {
                        // Leaves only after the server has accepted the course as completed.
                        navigateToLearnHome()
                    }
                } else {
                    snackbar = makeSnackbar(
                        course_detail_root,
                        duration            = Snackbar.LENGTH_LONG,
                        tag = "ACTION_FINISH_COURSE"
                    )
                }
            })
    }

    // ─── Navigation / Popups ──────────────────────────────────────────────────

    private fun moveToNextModule() {
        // Finds the current module by moduleId and steps one ahead. If the module is not in the
        // list, indexOfFirst gives -1 and the index becomes 0, so the first module opens. For the
        // last module, index equals size and nothing happens.
        currentModuleIndex = moduleContents?.indexOfFirst { it?.courseModuleId == courseModule?.moduleId }
        currentModuleIndex = currentModuleIndex?.plus(1)
        currentModuleIndex?.let { index ->
            if (index >= 0 && index < (moduleContents?.size ?: 0)) {
                // Switching modules only rewrites moduleId; course and instance stay, and
                // loadModuleDetail then fetches the new module.
                courseModule?.moduleId = moduleContents?.get(index)?.courseModuleId
                module_detail_root_view.visibility = View.GONE
                rv_module_detail_custom_loader.visibility = View.VISIBLE
                layout_course_module_detail_exception_list_view.visibility = View.GONE
                // Both flags are set to true so the following toggles collapse both sections and
                // turn their arrows back for the new module.
                isInstructionsExpanded = true
                isDescriptionExpanded = true
                toggleInstructions()
                toggleDescription()
                // Cleared before the load so no stale row from the previous module can be clicked
                // while the new detail is loading.
                moduleFiles.clear()
                loadModuleDetail()
            }
        }
    }

    // Not cancelable, so the learner must submit or cancel. Submit marks the whole course
    // completed, and cancel leaves the module completed but the course open.
    private fun showFinishCourseDialog() {
        MaterialDialog(this).show {
            title(R.string.nav_learn)
            message(R.string.learn_course_finish)
            cancelable(false)
            positiveButton(R.string.submit) {
                it.dismiss()
                markCourseCompleted()
            }
            negativeButton(R.string.cancel) { dialog -> dialog.dismiss() }
        }
    }

    private fun showAssessmentSummary() {
        // The dialog gets the course object with isLastModule set, computed from the current
        // moduleContents.
        courseModule?.isLastModule = isLastModule()
        val dialogFragment = AssessmentSummaryDialogFragment.newInstance(
            detailResponse?.assessmentConfigModel?.assessmentId ?: 0,
            detailResponse?.assessmentConfigModel ?: AssessmentConfigModel(),
            courseModule
        )
        // Every emission of assessmentFlag reloads the module detail, for example so a finished
        // assessment is reflected in the next action.
        assessmentSummaryViewModel.assessmentFlag.observe(this, Observer {
            loadModuleDetail()
        })
        dialogFragment.show(supportFragmentManager, "AssessmentSummaryDialogFragment")
    }

    // ─── Navigation ───────────────────────────────────────────────────────────

    private fun startAssessment() {
        showAssessmentSummary()
    }

    // CLEAR_TOP brings an existing LearnHomeActivity in the task to the front and removes the
    // activities above it, including this one.
    private fun navigateToLearnHome() {
        val intent = Intent(this, LearnHomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    // Builds a relative path with query. For example courseId 12 and instanceId 3 give segments
    // "lms-service/v1.0/courses/enrolled-courses/course-progress/12/instance/3", then status
    // ACTIVE, moduleId, moduleName and courseName. The result is joined after the base URL and
    // "api/mobile" and sent with the launch request.
    private fun launchScormCourse(item: ModuleFileType) {
        val launchScormUri = Uri.Builder()
        launchScormUri
            .appendEncodedPath("lms-service")
            .appendPath("v1.0")
            .appendPath("courses")
            .appendPath("enrolled-courses")
            .appendPath("course-progress")
            .appendPath(courseModule?.courseId.toString())
            .appendPath("instance")
            .appendPath(courseModule?.instanceId.toString())
            .appendQueryParameter("status", "ACTIVE")
            .appendQueryParameter("moduleId", courseModule?.moduleId.toString())
            .appendQueryParameter("moduleName", courseModule?.moduleName)
            .appendQueryParameter("courseName", courseModule?.courseName)

        // Plain string concatenation, so the base endpoint's trailing slash decides whether
        // "api/mobile" joins cleanly.
        val completeRestUrl = StringBuilder().apply {
            append(mBaseUrlProvider.provideBaseUrlEndPoint())
            append("api/mobile")
            append(launchScormUri.toString())
        }
        resetCustomView()
        courseModuleFileViewModel.getScormLaunchLink(
            AppController.instance.customerId, userId,
            item.courseId ?: 0, item.courseInstanceId ?: 0,
            item.courseInstanceModuleId ?: 0, item.id ?: 0, completeRestUrl.toString()
        ).observe(this, Observer { resource ->
            hideLoading()
            if (resource != null && !resource.isError) {
                if (resource.data?.status?.code?.toInt() != 1000) {
                    snackbar = makeSnackbar(
                        activity_module_detail_root_view,
                        message             = resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                        duration            = Snackbar.LENGTH_SHORT,
                        tag = "ACTION_SCORM_PLAY_COURSE",
                        isServerError         = true
                    )
                } else {
                    // Opens the SCORM screen only when the response has a launch link; a success
                    // without one does nothing.
                    resource.data?.responseObject?.launchLink?.let { launchScorm(it, item.description) }
                }
            } else {
                snackbar = makeSnackbar(
                    activity_module_detail_root_view,
                    duration            = Snackbar.LENGTH_SHORT,
                    tag = "ACTION_SCORM_PLAY_COURSE"
                )
            }
        })
    }

    // Does nothing when the file has no url. The title falls back to the generic document string,
    // and the url is made absolute against the base endpoint before the viewer opens.
    private fun openDocumentViewer(item: ModuleFileType) {
        val url = item.url ?: return
        val title = item.fileModel?.name ?: getString(R.string.learn_resource_document)
        val fileExtension = AttachmentUtils.getFileExtension(url)
        val uri = Uri.parse(url.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint()))
        val token = Uri.parse("".getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint()))
        val settings = FileDowloadSettings()
        helper.prepareDownloadSettings(title, FileUtils.PickerMode.DOCUMENTS, settings)
        AttachmentUtils.openAttachmentViewer(this, title, fileExtension, uri, token, settings)
    }
    // LearnScromActivity reads the launch link and title from these two extras.
    private fun launchScorm(url: String, title: String?) {
        val intent = Intent(this, LearnScromActivity::class.java).apply {
            putExtra("EXTRA_URL", url)
            putExtra("LEARN_SCORM_TITLE", title)
        }
        startActivity(intent)
    }

    // Relative links are made absolute against the base endpoint before the custom tab opens.
    private fun openLinkInBrowser(link: String?) {
        helper.openInCustomTab(
            this,
            Uri.parse(link.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())),
            "url"
        )
    }

    private fun playVideo(url: String) {
        startActivity(Intent(this, VideoPlaybackActivity::class.java).apply {
            putExtra("VIDEO_URL", url)
        })
    }

    // Requires fileModel and its url to be present, but builds the attachment from the item's own
    // url. The fragment goes into the image container of this layout.
    private fun showImageViewer(item: ModuleFileType?) {
        item?.let {
            if (it.fileModel != null && it.fileModel?.url != null) {
                val attachment = AttachmentsItem(it.fileModel?.name, null, it.url)
                fullImageFragment = FullImageViewFragment.newInstance(attachment, null, true, false)
                fullImageFragment?.let { fragment ->
                    addFragment(fragment, R.id.course_detail_container_image_fragment, "FullImageViewFragment")
                }
            }
        }
    }
    // ─── Helpers ──────────────────────────────────────────────────────────────

    private fun isLastModule(): Boolean {
        // True when the current moduleId equals the last listed module's id. With an empty list,
        // lastOrNull gives null, so this is true only when moduleId is also null.
        return courseModule?.moduleId == moduleContents?.lastOrNull()?.courseModuleId
    }

    // A file blocks the button only when it is mandatory and still NOT_STARTED or IN_PROGRESS;
    // optional files and any other status never block. When blocked, the click shows the
    // mandatory-files message on a grey background instead of running the next action.
    private fun updateNextButton() {
        var allCompleted = true
        moduleFiles.forEach { file ->
            if (file?.isMandatory == true && (file.status == ProgressStatus.NOT_STARTED.name || file.status == ProgressStatus.IN_PROGRESS.name)) {
                allCompleted = false
            }
        }
        if (!allCompleted) {
            container_next_module.setOnClickListener {
                makeSnackbar(
                    activity_module_detail_root_view,
                    getString(R.string.learn_mandatory_files_check),
                    -1,
                    -1
                ).show()
            }
            container_next_module.background = ContextCompat.getDrawable(this, R.drawable.background_corner_border_fill_grey)
        } else {
            // Restores the handler from setupClickListeners and the accent background once every
            // mandatory file is done.
            container_next_module.setOnClickListener { onNextActionClick() }
            container_next_module.background = ContextCompat.getDrawable(this, R.drawable.background_rectange_fill_accent)
        }
    }

    // Sorts in place by orderNumber. Kotlin's compareBy puts null orderNumber values first, and
    // lists with fewer than two files are left untouched.
    private fun sortModuleFiles() {
        if (moduleFiles.isNotEmpty() && moduleFiles.size > 1) {
            moduleFiles.sortWith(compareBy { it?.orderNumber })
        }
    }

    private fun downloadFile(url: String, filename: String) {
        // requestEach reports each permission separately. shouldShowRationale is true for a denial
        // that can still be asked again; otherwise the permanent-denial message is shown. Only the
        // first grant downloads the file.
        var downloadStarted = false
        rxPermissions
            .requestEach("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            .subscribe { permission: PermissionResult ->
                if (permission.granted) {
                    if (downloadStarted) return@subscribe
                    downloadStarted = true
                    val settings = FileDowloadSettings()
                    helper.prepareDownloadSettings(filename, FileUtils.PickerMode.LEARN, settings)
                    helper.downloadFile(this, Uri.parse(url.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())), filename, settings)
                } else if (permission.shouldShowRationale) {
                    showSnackbar(activity_module_detail_root_view, getString(R.string.allow_permission), -1)
                } else {
                    showSnackbar(activity_module_detail_root_view, getString(R.string.permission_not_granted), -1)
                }
            }
    }

    // ─── Empty / Retry ────────────────────────────────────────────────────────

    override fun onEmptyRetryWithTag(tag: String?) {
        // Tags match those given to showErrorLayout: "fetch" reloads the detail and "fetchList"
        // refetches the module list.
        when (tag) {
            "fetch"     -> loadModuleDetail()
            "fetchList" -> fetchModuleList()
        }
    }

    // Each tag repeats the action that showed the snackbar. File actions reuse selectedFile and
    // selectedPosition and are skipped while no file has been clicked.
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "ACTION_MARK_FILE_COMPLETE" -> {
                if (selectedPosition != -1) {
                    selectedFile?.let { markFileCompleted(it, selectedPosition) }
                }
            }
            "ACTION_UPDATE_FILE_STATUS" -> {
                if (selectedPosition != -1) {
                    selectedFile?.let { markFileInProgress(it, selectedPosition) }
                }
            }
            "ACTION_SCORM_PLAY_COURSE" -> {
                if (selectedPosition != -1) {
                    selectedFile?.let { launchScormCourse(it) }
                }
            }
            "ACTION_SCORM_REFRESH" -> {
                if (selectedPosition != -1) {
                    selectedFile?.let { refreshFileStatus(it, selectedPosition) }
                }
            }
            "ACTION_FINISH_COURSE" -> markCourseCompleted()
            "ACTION_FINISH_MODULE" -> markModuleCompleted(nextAction != CourseAction.FINISH_COURSE)
            "ACTION_UPDATE_COURSE" -> markModuleInProgress()
        }
    }

    // Lets code outside this class store the snackbar it shows, so the later dismissSnackbar calls
    // in this activity reach it.
    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }
}
