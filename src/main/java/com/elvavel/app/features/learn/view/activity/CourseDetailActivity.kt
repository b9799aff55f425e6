/*
 * Shows one course's overview and lets the user enroll in, start or continue it, using the course
 * and instance ids from the launching intent and the user id from preferences. onCreate wires the
 * views and calls loadCourseOverview, whose observer stores the response in courseOverview and
 * calls bindCourseDetails; that fills every section and ends in updateCreateButton, which labels
 * and shows the action button. The button's click handler applies the same status and
 * isFromCatalogue rules as updateCreateButton, so a change to one needs the same change in the
 * other. lastRequestType chooses between a full-screen error on the first load and a snackbar on
 * later refreshes. Snackbar retries rerun loading, starting or enrolling according to the
 * snackbar's tag.
 */
package com.elvavel.app.features.learn.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ViewAnimation
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.features.learn.model2.ProgressStatus
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.learn.model.CourseOverviewResponseObject
import com.elvavel.app.features.learn.model.CourseStatusRequestObject
import com.elvavel.app.features.learn.model.PreRequitesList
import com.elvavel.app.features.learn.view.adapter.CheckinManager as PreRequisitesAdapter
import com.elvavel.app.di.factory2.CourseOverviewViewModel as CourseDetailViewModel
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_course_detail.*

class CourseDetailActivity : BaseActivity(TAG) {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var mBaseUrlProvider: BaseUrlProvider
    // Set on rv_prerequisites_value only in showPrerequisites, so the list has no adapter until a
    // not-completed course with a non-null prerequisite list has been bound.
    @Inject lateinit var mPreRequisitesAdapter: PreRequisitesAdapter

    // Assigned in initViewModel, which onCreate calls before loadCourseOverview; any use before
    // that throws the lateinit error.
    private lateinit var mCourseDetailViewModel: CourseDetailViewModel

    // Read once in onCreate and used by loadCourseOverview, while enrollCourse and startCourse
    // read the id again from AppController's preference.
    private var userId: Long = 0
    // The latest snackbar handed to setSnackbar; each new request dismisses it first so stale
    // errors do not stay on screen.
    private var snackbar: Snackbar? = null
    // Null until the first successful load, so every status check in the file sees a null status
    // before then.
    private var courseOverview: CourseOverviewResponseObject? = null
    // Supplies courseId and instanceId to every request, each sent as 0 when this is null;
    // bindCourseDetails also writes the course name back into it.
    private var courseModule: CourseModuleObject? = null
    // When true, the course can only be started if the server allows self-enrollment, and starting
    // goes through enrollCourse first.
    private var isFromCatalogue = false
    // Stays "GetInitialData" until the first swipe refresh sets "SwipeToRefresh"; no code here
    // sets it back.
    private var lastRequestType: String = "GetInitialData"

    // The layout must be set before any synthetic view is touched, and readIntentExtras and
    // initViewModel must run before loadCourseOverview because it needs courseModule's ids and the
    // view model.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithLayout(R.layout.activity_course_detail)

        userId = baseCustomPreference.getLong("userId")

        readIntentExtras()
        setupCreateButton()
        initViewModel()
        setupToolbar()
        setupPrerequisites()
        loadCourseOverview()
        setupSwipeRefresh()
    }

    // Enrolls the user through updateModuleFileStatus and, on code 1000, goes straight on to
    // startCourse, so enrolling from the catalogue costs two requests before the module list
    // opens.
    private fun enrollCourse() {
        showLoading()
        snackbar?.let { dismissSnackbar(it) }

        val userId = AppController.instance.preference.getLong("userId")
        // A missing courseModule sends id 0 rather than skipping the request.
        val courseId: Long = courseModule?.courseId ?: 0
        val instanceId: Long = courseModule?.instanceId ?: 0


        mCourseDetailViewModel.updateModuleFileStatus(userId, courseId, instanceId).observe(this, {
            hideLoading()
            // A non-null, non-error wrapper means the call went through; the body's status code
            // 1000 is then what the file treats as success.
            if (it != null && !it.isError) {
                if (it.data?.status?.code == 1000) {
                    startCourse()
                } else {
                    // The ACTION_ENROLL_COURSE tag makes onSnackbarRetryWithTag rerun
                    // enrollCourse; the server's description is used when present, otherwise a
                    // generic message.
                    setSnackbar(makeSnackbar(course_detail_root, it.data?.status?.desc
                        ?: getString(R.string.something_went_wrong),
                        isServerError = true, tag = "ACTION_ENROLL_COURSE"))
                }
            } else {
                setSnackbar(makeSnackbar(course_detail_root, tag = "ACTION_ENROLL_COURSE"))
            }
        })
    }

    // Leaves courseModule null when the extra is missing; the catalogue flag defaults to false.
    private fun readIntentExtras() {
        intent?.let {
            val courseModuleObject = it.getParcelableExtra<CourseModuleObject?>("COURSE_MODULE_OBJECT")
            if (courseModuleObject != null) {
                courseModule = courseModuleObject
            }
            isFromCatalogue = it.getBooleanExtra("IS_FROM_COURSE_CATALOGUE", false)
        }
    }

    // Fetches the overview and, in its observer, hides the loader and stops the refresh spinner
    // whatever the outcome, then handles three cases: transport failure, a server code other than
    // 1000, and success.
    private fun loadCourseOverview() {
        snackbar?.dismiss()

        val userId : Long = userId
        val courseId: Long = courseModule?.courseId ?: 0
        val instanceId: Long = courseModule?.instanceId ?: 0

        mCourseDetailViewModel.getCourseOverview(userId, courseId, instanceId).observe(this,
            { response ->
                rv_custom_loader.visibility = View.GONE
                if (lastRequestType == "GetInitialData") {
                    // Swipe-to-refresh is enabled by the first response, whatever its outcome.
                    str_list.isEnabled = true
                }
                str_list.isRefreshing = false
                if (response != null && !response.isError) {
                    // A missing status code counts as failure just like a code other than 1000.
                    if (response.data?.status?.code == null || response.data?.status?.code != 1000) {
                        if (lastRequestType == "GetInitialData") {
                            // On the first load the error fills layout_list_empty_view, whose
                            // retry goes through onEmptyRetry.
                            showErrorLayout(
                                layout_list_empty_view,
                                response.data?.status?.desc,
                                isServerError = true
                            )
                        } else {
                            // After a refresh the content already on screen stays and only a
                            // snackbar reports the error.
                            setSnackbar(makeSnackbar(
                                course_detail_root,
                                response.data?.status?.desc,
                                isServerError = true
                            ))
                        }
                    } else {
                        // The scroll content becomes visible only here, on a successful response.
                        sv_root.visibility = View.VISIBLE
                        courseOverview = response.data?.responseObject
                        // Must follow the assignment above, since bindCourseDetails reads only
                        // courseOverview.
                        bindCourseDetails()
                    }
                } else {
                    if (lastRequestType == "GetInitialData") {
                        showErrorLayout(layout_list_empty_view)
                    } else {
                        setSnackbar(makeSnackbar(course_detail_root))
                    }
                }
            })
    }

    private fun setupSwipeRefresh() {
        str_list.setColorSchemeResources(R.color.colorAccent)
        // Hides the empty view and switches lastRequestType, so this and every later failed load
        // reports through a snackbar instead of the error layout.
        str_list.setOnRefreshListener {
            layout_list_empty_view.visibility = View.GONE
            lastRequestType = "SwipeToRefresh"
            loadCourseOverview()
        }
    }

    // From the catalogue, a course with self-enrollment allowed and status null or NOT_STARTED
    // enrolls, IN_PROGRESS opens the modules and anything else does nothing. Otherwise IN_PROGRESS
    // opens the modules and every other status, including null and COMPLETED, starts the course;
    // updateCreateButton hides the button for COMPLETED and unknown statuses in that case.
    private fun setupCreateButton() {
        layout_create_new.setOnClickListener {
            if (isFromCatalogue) {
                if (courseOverview?.isSelfEnrollmentAllowed == true &&
                    (courseOverview?.status == null || courseOverview?.status == ProgressStatus.NOT_STARTED.name)
                ) {
                    enrollCourse()
                } else if (courseOverview?.status == ProgressStatus.IN_PROGRESS.name) {
                    openModuleList()
                }
            } else {
                if (courseOverview?.status == ProgressStatus.NOT_STARTED.name) {
                    startCourse()
                } else if (courseOverview?.status == ProgressStatus.IN_PROGRESS.name) {
                    openModuleList()
                } else {
                    startCourse()
                }
            }
        }
    }

    private fun setupPrerequisites() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        rv_prerequisites_value.layoutManager = layoutManager
        // An 8 dp gap converted to pixels by helper.dpToPx is added between prerequisite rows.
        rv_prerequisites_value.addItemDecoration(
            SpacingItemDecoration(
                helper.dpToPx(this, 8f).toInt()
            )
        )
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.learn_course_details)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    // The view model comes from the injected factory and is scoped to this activity.
    private fun initViewModel() {
        mCourseDetailViewModel = ViewModelProvider(this, viewModelFactory)
            .get(CourseDetailViewModel::class.java)
    }

    // Sends a fresh object with only the course id, instance id and name; the name is whatever
    // bindCourseDetails last wrote into courseModule.
    private fun openModuleList() {
        val moduleListObject = CourseModuleObject()
        moduleListObject.courseId = courseModule?.courseId
        moduleListObject.instanceId = courseModule?.instanceId
        moduleListObject.courseName = courseModule?.courseName
        val intent = Intent(this, CourseModuleListActivity::class.java)
        intent.putExtra("COURSE_MODULE_OBJECT", moduleListObject)
        startActivity(intent)
    }

    // Fills the header, image, duration, skills and description, then splits on status: any status
    // other than COMPLETED, including null, shows duration, instructions, prerequisites and the
    // available-from date, while COMPLETED reuses the duration row for the start date and adds the
    // end date and score. Both paths end in updateCreateButton.
    private fun bindCourseDetails() {
        val courseDetail = courseOverview?.courseDetailModel?.courseName

        if (courseDetail != null) {
            tv_course_name.text = courseDetail
            // Written back so openModuleList forwards the server's name; without one the generic
            // screen title is forwarded instead.
            courseModule?.courseName = courseDetail
        } else {
            courseModule?.courseName = getString(R.string.learn_course_details)
            tv_course_name.text = "-"
        }

        val courseCategories = courseOverview?.courseDetailModel?.courseCategories
        // Only the first category is shown; a missing or empty list hides the view.
        val courseCategory = courseCategories?.getOrNull(0)?.courseCategory
        if (courseCategory != null) {
            tv_course_category.text = courseCategory
        } else {
            tv_course_category.visibility = View.GONE
        }

        val courseImageUrl = courseOverview?.courseDetailModel?.imageUrl

        if (courseImageUrl != null) {
            // The image path is resolved against the base URL, and the same placeholder covers
            // loading, failure and a null model.
            GlideRequestManagers.with(this)
                .load(courseImageUrl.resolveApiUrl(mBaseUrlProvider.getBaseUrl()))
                .placeholder(R.drawable.ic_course_image_placeholder)
                .error(R.drawable.ic_course_image_placeholder)
                .fallback(R.drawable.ic_course_image_placeholder)
                .into(ivLearnCategoryImage)
        }

        val courseDuration = courseOverview?.courseDetailModel?.courseDuration
        if (courseDuration != null) {
            // Each present part adds its number, unit text and a space: days 2, hours null,
            // minutes 30 gives "2 <days> 30 <minutes> " with a trailing space. All three null
            // gives empty text, not "-".
            val duration = StringBuilder()

            if (courseDuration.daysCount != null) duration.append(courseDuration.daysCount.toString() + " " + getString(R.string.learn_course_duration_days) + " ")
            if (courseDuration.hoursCount != null) duration.append(courseDuration.hoursCount.toString() + " " + getString(R.string.learn_course_duration_hours) + " ")
            if (courseDuration.minutesCount != null) duration.append(courseDuration.minutesCount.toString() + " " + getString(R.string.learn_course_duration_minutes) + " ")

            tv_course_duration_value.text = duration.toString()
        } else {
            tv_course_duration_value.text = "-"
        }

        val skillsAcquired = courseOverview?.courseDetailModel?.skillsAcquired
        if (skillsAcquired != null) {
            // Each entry adds its skill name and any level in brackets, joined by ", ": [(Kotlin,
            // Advanced), (Java, no level)] gives "Kotlin (Advanced), Java". A null entry still
            // gets its separator, so [null, Java] gives ", Java".
            val skillsText = StringBuilder()
            for (i in skillsAcquired.indices) {
                if (skillsAcquired[i]?.skillModel?.skillName != null) {
                    skillsText.append(skillsAcquired[i]?.skillModel?.skillName)
                }
                if (skillsAcquired[i]?.skillLevelModel?.levelName != null) {
                    skillsText.append(" (" + skillsAcquired[i]?.skillLevelModel?.levelName + ")")
                }
                if (i < skillsAcquired.size - 1) {
                    skillsText.append(", ")
                }
            }

            tv_course_skills_value.text = skillsText.toString()
        } else {
            tv_course_skills_value.text = "-"
        }

        val description = courseOverview?.courseDetailModel?.description
        if (description != null) {
            tv_description_value.text = description
        } else {
            tv_description_value.text  = "-"
        }

        // Tapping the header flips the description between visible and gone and turns the arrow
        // 180 degrees with it.
        constLayoutCourseDescription.setOnClickListener {
            if (tv_description_value.visibility == View.VISIBLE) {
                tv_description_value.visibility = View.GONE
                ViewAnimation.rotateBack(ivCourseDescription, true)
            } else if (tv_description_value.visibility == View.GONE) {
                tv_description_value.visibility = View.VISIBLE
                ViewAnimation.rotateFab(ivCourseDescription, 180f, true)
            }
        }

        // The end-date row is hidden here and the duration row keeps its duration label.
        if (courseOverview?.status != ProgressStatus.COMPLETED.name) {
            grp_course_completed_views.visibility = View.VISIBLE
            tv_course_end_date_key.visibility = View.GONE
            tv_course_end_date_value.visibility = View.GONE
            tv_course_duration_key.text = getString(R.string.learn_course_duration)

            val courseDetailModel = courseOverview?.courseDetailModel
            // The duration is rebuilt with the same rules as above, so both passes leave the same
            // text.
            val courseDuration1 = courseDetailModel?.courseDuration
            if (courseDuration1 != null) {
                val duration = StringBuilder()

                if (courseDuration1.daysCount != null) duration.append(courseDuration1.daysCount.toString() +
                        " " + getString(R.string.learn_course_duration_days) + " ")
                if (courseDuration1.hoursCount != null) duration.append(courseDuration1.hoursCount.toString() +
                        " " + getString(R.string.learn_course_duration_hours) + " ")
                if (courseDuration1.minutesCount != null) duration.append(courseDuration1.minutesCount.toString() +
                        " " + getString(R.string.learn_course_duration_minutes) + " ")

                tv_course_duration_value.text = duration.toString()
            } else {
                tv_course_duration_value.text = "-"
            }

            // Instructions start collapsed whatever their content and open only through the header
            // below.
            tv_instructions_value.visibility = View.GONE
            if (courseDetailModel?.instructions != null) {
                tv_instructions_value.text = courseDetailModel.instructions
            } else {
                tv_instructions_value.text = "-"
            }

            constLayoutCourseInstructions.setOnClickListener {
                if (tv_instructions_value.visibility == View.VISIBLE) {
                    tv_instructions_value.visibility = View.GONE
                    ViewAnimation.rotateBack(ivCourseInstructions, true)
                } else if (tv_instructions_value.visibility == View.GONE) {
                    tv_instructions_value.visibility = View.VISIBLE
                    ViewAnimation.rotateFab(ivCourseInstructions, 180f, true)
                }
            }

            val courseDetailModel1 = courseOverview?.courseDetailModel
            if (courseDetailModel1 != null && courseDetailModel1.preRequisites != null) {
                // Blank items are placed between the entries: [A, B, C] becomes [A, blank, B,
                // blank, C], and a single entry gets no blank. Null entries are copied as they
                // are.
                val prerequisites = ArrayList<PreRequitesList?>()
                val size = courseDetailModel1.preRequisites?.size
                if (size != null) {
                    for (i in 0 until size) {
                        prerequisites.add(courseDetailModel1.preRequisites?.get(i))
                        // Add an empty item after every entry but the last
                        if (i != courseDetailModel1.preRequisites?.size?.minus(1)) {
                            prerequisites.add(PreRequitesList())
                        }
                    }

                    // An empty prerequisite list still attaches the adapter, with no rows.
                    showPrerequisites(prerequisites)
                }
            }

            // Collapsing hides both the list and the empty text. Expanding shows the empty text
            // when there are no prerequisites and the list otherwise, so the list appears only
            // after a tap.
            constLayoutViewPrerequisites.setOnClickListener {
                if (rv_prerequisites_value.visibility == View.VISIBLE ||
                    tv_prerequisites_empty.visibility == View.VISIBLE
                ) {
                    rv_prerequisites_value.visibility = View.GONE
                    tv_prerequisites_empty.visibility = View.GONE
                    ViewAnimation.rotateBack(ivPrerequisites, true)
                } else if (rv_prerequisites_value.visibility == View.GONE) {
                    val preRequisites = courseOverview?.courseDetailModel?.preRequisites
                    if (preRequisites == null || preRequisites.isEmpty()) {
                        tv_prerequisites_empty.visibility = View.VISIBLE
                        rv_prerequisites_value.visibility = View.GONE
                    } else {
                        rv_prerequisites_value.visibility = View.VISIBLE
                        tv_prerequisites_empty.visibility = View.GONE
                    }

                    ViewAnimation.rotateFab(ivPrerequisites, 180f, true)
                }
            }

            // The start date is parsed as an ISO-style UTC timestamp and shown in helper's display
            // format. On success the method returns early after updating the button, so the "-"
            // below applies only when the date is missing or parse returns null.
            val startDate = courseOverview?.courseDetailModel?.startDate
            if (startDate != null) {
                val sdf = helper
                    .getUtcDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                val parsedStartDate = sdf.parse(startDate)
                if (parsedStartDate != null) {
                    val sdfStartDate = helper
                        .getDateFormat()
                    val formattedStartDate = sdfStartDate.format(parsedStartDate)
                    tv_course_available_from_value.text = formattedStartDate
                    updateCreateButton()
                    return
                }
            }
            tv_course_available_from_value.text = "-"
        } else {
            grp_course_completed_views.visibility = View.GONE
            tv_course_end_date_key.visibility = View.VISIBLE
            tv_course_end_date_value.visibility = View.VISIBLE
            // The duration row is relabelled and reused to show when the user started.
            tv_course_duration_key.text = getString(R.string.start_date)

            val startedOn = courseOverview?.userStartedOn
            val startedOnDate = if (startedOn != null)
                helper.getUtcDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .parse(startedOn)
            else
                null
            if (startedOnDate != null) {
                tv_course_duration_value.text = helper
                    .getDateFormat()
                    .format(startedOnDate)
            } else {
                tv_course_duration_value.text = "-"
            }

            val endedOn = courseOverview?.userEndedOn
            val endedOnDate = if (endedOn != null)
                helper.getUtcDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .parse(endedOn)
            else
                null
            if (endedOnDate != null) {
                tv_course_end_date_value.text = helper
                    .getDateFormat()
                    .format(endedOnDate)
            } else {
                tv_course_end_date_value.text = "-"
            }

            // Shown only when present, after conversion to Double, so a whole score such as 85
            // reads "85.0".
            val scoredPercentage = courseOverview?.overallScoredPercentage
            scoredPercentage?.let {
                tv_assessment_score.visibility = View.VISIBLE
                tv_assessment_score.text = getString(R.string.learn_assessment_score) + " : ${it.toDouble()}"
            }
        }
        updateCreateButton()
    }

    private fun showPrerequisites(prerequisites: List<PreRequitesList?>) {
        // The list is handed to the adapter before it is attached, so the first layout already has
        // the rows.
        mPreRequisitesAdapter.setPrerequisites(prerequisites)
        rv_prerequisites_value.adapter = mPreRequisitesAdapter
    }

    // The side image is always hidden. From the catalogue, a status that matches neither case
    // leaves the button's visibility as it was. Otherwise the when-style chain returns the label
    // and sets visibility as a side effect, hiding the button with an empty label for COMPLETED
    // and any other status.
    private fun updateCreateButton() {
        tv_create_img.visibility = View.GONE
        if (isFromCatalogue) {
            if (courseOverview?.isSelfEnrollmentAllowed == true &&
                (courseOverview?.status == null || courseOverview?.status == ProgressStatus.NOT_STARTED.name)
            ) {
                layout_create_new.visibility = View.VISIBLE
                tv_create_new.text = getString(R.string.learn_course_start)
            } else if (courseOverview?.status == ProgressStatus.IN_PROGRESS.name) {
                layout_create_new.visibility = View.VISIBLE
                tv_create_new.text = getString(R.string.learn_course_continue)
            }
        } else {
            tv_create_new.text =
                if (courseOverview?.status == ProgressStatus.NOT_STARTED.name) {
                    layout_create_new.visibility = View.VISIBLE
                    getString(R.string.learn_course_start)
                } else if (courseOverview?.status == ProgressStatus.IN_PROGRESS.name) {
                    layout_create_new.visibility = View.VISIBLE
                    getString(R.string.learn_course_continue)
                } else if (courseOverview?.status == ProgressStatus.COMPLETED.name) {
                    layout_create_new.visibility = View.GONE
                    ""
                } else {
                    layout_create_new.visibility = View.GONE
                    ""
                }
        }
    }

    // Sets the course to IN_PROGRESS on the server; on code 1000 it relabels the button to
    // continue and opens the module list, and failures are tagged ACTION_UPDATE_COURSE so a
    // snackbar retry repeats this call.
    private fun startCourse() {
        showLoading()
        snackbar?.let { dismissSnackbar(it) }

        val userId = AppController.instance.preference.getLong("userId")
        val requestObject = CourseStatusRequestObject(ProgressStatus.IN_PROGRESS.name)
        val courseId: Long = courseModule?.courseId ?: 0
        val instanceId: Long = courseModule?.instanceId ?: 0

        mCourseDetailViewModel.updateCourseStatus(userId, courseId, instanceId, requestObject).observe(this, {
            hideLoading()
            if (it != null && !it.isError) {
                if (it.data?.status?.code == 1000) {
                    tv_create_new.text = getString(R.string.learn_course_continue)
                    openModuleList()
                } else {
                    setSnackbar(makeSnackbar(course_detail_root, it.data?.status?.desc
                        ?: getString(R.string.something_went_wrong),
                        isServerError = true, tag = "ACTION_UPDATE_COURSE"))
                }
            } else {
                setSnackbar(makeSnackbar(course_detail_root, tag = "ACTION_UPDATE_COURSE"))
            }
        })
    }

    override fun onEmptyRetry() {
        // Retry from the error layout shows the loader; lastRequestType is unchanged, so another
        // failure shows the error layout again.
        rv_custom_loader.visibility = View.VISIBLE
        loadCourseOverview()
    }

    override fun onSnackbarRetry() {
        // Shows the refresh spinner during the reload, which the load's observer turns off.
        str_list.isRefreshing = true
        loadCourseOverview()
    }

    // Tagged snackbars rerun the action that failed; untagged ones, such as those from
    // loadCourseOverview, reload the overview.
    override fun onSnackbarRetryWithTag(tag: String?) { when(tag) {
        "ACTION_UPDATE_COURSE" -> startCourse()
        "ACTION_ENROLL_COURSE" -> enrollCourse()
        else -> loadCourseOverview()
    }
    }

    // Public, and only stores the reference so the next request can dismiss it; a null argument
    // clears it.
    fun setSnackbar(snackbar: Snackbar?) {
        this.snackbar = snackbar
    }

    override fun getScreenName(): String {
        return "Learn Course Overview"
    }

    companion object {
        /**
         * Passed to the BaseActivity constructor above.
         */
        private val TAG: String = LearnCatalogueCategoryActivity::class.java.simpleName
    }
}
