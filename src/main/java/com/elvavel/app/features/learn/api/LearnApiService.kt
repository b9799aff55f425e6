/*
 * Declares the learning service's HTTP endpoints for Retrofit. They cover the course catalogue and
 * the user's own courses, course overviews, modules and assessment summaries, enrolment, starting
 * and submitting assessments, course, module and file progress updates, SCORM launch links, and
 * skill and category search. Every path begins with lms-service/{versionId}/customer/{customerId},
 * and each @Path fills its placeholder by name, not by parameter position. Only the skill and
 * category searches return RxJava Observables. All other calls return LiveData wrapping a
 * Resource, so the Retrofit instance needs a call adapter that produces that type.
 */
package com.elvavel.app.features.learn.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.learn.model.ActiveCourseResponse
import com.elvavel.app.features.learn.model.AssessmentSummaryResponse
import com.elvavel.app.features.learn.model.CategorySearchResponse
import com.elvavel.app.features.learn.model.CourseCatalogueCategoryResponse
import com.elvavel.app.features.learn.model.CourseCatalogueListResponse
import com.elvavel.app.features.learn.model.CourseModuleDetailResponse
import com.elvavel.app.features.learn.model.CourseModuleListResponse
import com.elvavel.app.features.learn.model.CourseOverviewResponse
import com.elvavel.app.features.learn.model.CourseStatusRequestObject
import com.elvavel.app.features.learn.model.CoursewareRefreshResponse
import com.elvavel.app.features.learn.model.FileStatusRequestObject
import com.elvavel.app.features.learn.model.ModuleFileStatusUpdateResponse
import com.elvavel.app.features.learn.model.ModuleStatusRequestObject
import com.elvavel.app.features.learn.model.MyCourseCountResponseObject
import com.elvavel.app.features.learn.model.ScormLaunchLinkResponse
import com.elvavel.app.features.learn.model.SkillsSearchResponse
import com.elvavel.app.features.learn.model.StartAssessmentResponse
import com.elvavel.app.features.learn.model.TrackingCodeRequestBody
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Query arguments passed as null are left out of the URL, so a null page, size, search or filter
 * simply drops that parameter. A List query is sent as one repeated parameter per element: for
 * example, categoryFilter [3, 7] becomes categoryFilter=3&categoryFilter=7. The catalogue call
 * below combines paging, search text and both filters this way.
 */
interface LearnApiService {
    // Course catalogue
    @GET("lms-service/{versionId}/customer/{customerId}/user/{userId}/courses")
    fun getCourseCatalogue(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("searchCourse") searchCourse: String?,
        @Query("categoryFilter") categoryFilter: List<Long>?,
        @Query("skillFilter") skillFilter: List<Long>?
    ): LiveData<Resource<CourseCatalogueListResponse>>

    /**
     * Needs only the three base identifiers and returns a count object for the user's courses.
     */
    @GET("lms-service/{versionId}/customer/{customerId}/user/{userId}/mycourse/count")
    fun getMyCourseCount(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<MyCourseCountResponseObject>>


    /**
     * A course is addressed by its id plus a course instance id. The module, status, launch-link
     * and enrol calls below need the same pair.
     */
    @GET("lms-service/{versionId}/customer/{customerId}/user/{userId}/course/{courseId}/instance/{courseInstanceId}/overview")
    fun getCourseOverview(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("courseId") courseId: Long,
        @Path("courseInstanceId") courseInstanceId: Long
    ): LiveData<Resource<CourseOverviewResponse>>


    /**
     * Posts a TrackingCodeRequestBody. Only the user and assessmentId identify the assessment
     * here; no course or instance id is sent.
     */
    @POST("lms-service/{versionId}/customer/{customerId}/user/{userId}/assessment/{assessmentId}/start")
    fun startAssessment(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("assessmentId") assessmentId: Long,
        @Body body: TrackingCodeRequestBody
    ): LiveData<Resource<StartAssessmentResponse>>



    /**
     * Sends no body: the assessment id and attempt id in the path alone identify what is
     * submitted.
     */
    @PUT("lms-service/{versionId}/customer/{customerId}/user/{userId}/assessment/{assessmentId}/attempt/{attemptId}/submit")
    fun submitAssessmentAttempt(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("assessmentId") assessmentId: Long,
        @Path("attemptId") attemptId: Long
    ): LiveData<Resource<CommonResponse>>

    /**
     * The new module status travels in the body. This call, updateCourseStatus, updateFileStatus
     * and enrolCourse all return ModuleFileStatusUpdateResponse.
     */
    @PUT("lms-service/{versionId}/customer/{customerId}/user/{userId}/course/{courseId}/instance/{instanceId}/module/{moduleId}/status")
    fun updateModuleStatus(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("courseId") courseId: Long,
        @Path("instanceId") instanceId: Long,
        @Path("moduleId") moduleId: Long,
        @Body body: ModuleStatusRequestObject
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>>



    /**
     * One of the two endpoints not scoped to a user. Like the other query values, showDeleted is
     * omitted when null.
     */
    @GET("lms-service/{versionId}/customer/{customerId}/skillsAndLevels")
    fun getSkillsSearch(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("search") search: String?,
        @Query("showDeleted") showDeleted: Boolean?
    ): Observable<SkillsSearchResponse>

    /**
     * Takes the same parameters and paging as getSkillsSearch, but searches course categories.
     */
    @GET("lms-service/{versionId}/customer/{customerId}/course/category")
    fun getCategorySearch(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("search") search: String?,
        @Query("showDeleted") showDeleted: Boolean?
    ): Observable<CategorySearchResponse>



    /**
     * Unlike getCategorySearch, this list is scoped to the user and takes no search text, only
     * page and size.
     */
    @GET("lms-service/{versionId}/customer/{customerId}/user/{userId}/course/category/list")
    fun getCourseCatalogueCategories(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<CourseCatalogueCategoryResponse>>

    /**
     * Uses the same course and instance addressing as updateModuleStatus, but the status in the
     * body applies to the whole course instance.
     */
    @PUT("lms-service/{versionId}/customer/{customerId}/user/{userId}/course/{courseId}/instance/{instanceId}/status")
    fun updateCourseStatus(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("courseId") courseId: Long,
        @Path("instanceId") instanceId: Long,
        @Body body: CourseStatusRequestObject
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>>

    /**
     * Returns the modules of one course instance for this user. It takes no page or size
     * parameters.
     */
    @GET("lms-service/{versionId}/customer/{customerId}/user/{userId}/course/{courseId}/instance/{instanceId}/mymodules")
    fun getCourseModules(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("courseId") courseId: Long,
        @Path("instanceId") instanceId: Long
    ): LiveData<Resource<CourseModuleListResponse>>

    /**
     * Addressed only by the user and assessment id, like startAssessment and
     * submitAssessmentAttempt.
     */
    @GET("lms-service/{versionId}/customer/{customerId}/user/{userId}/assessment/{assessmentId}/summary")
    fun getAssessmentSummary(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long,
            @Path("assessmentId") assessmentId: Long
    ): LiveData<Resource<AssessmentSummaryResponse>>

    /**
     * Takes the catalogue's paging, search and filter parameters plus a status string. Each null
     * argument is left out of the query.
     */
    @GET("lms-service/{versionId}/customer/{customerId}/user/{userId}/mycourses")
    fun getMyCourses(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long,
            @Query("page") page: Int?,
            @Query("size") size: Int?,
            @Query("status") status: String?,
            @Query("searchCourse") searchCourse: String?,
            @Query("categoryFilter") categoryFilter: List<Long>?,
            @Query("skillFilter") skillFilter: List<Long>?
    ): LiveData<Resource<ActiveCourseResponse>>


    /**
     * redirectUrl is a query value, so Retrofit URL-encodes it when it builds the query string.
     */
    @GET("lms-service/{versionId}/customer/{customerId}/user/{userId}/course/{courseId}/instance/{instanceId}/module/{moduleId}/resource/{resourceId}/launchLink")
    fun getScormLaunchLink(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("courseId") courseId: Long,
        @Path("instanceId") instanceId: Long,
        @Path("moduleId") moduleId: Long,
        @Path("resourceId") resourceId: Long,
        @Query("redirectUrl") redirectUrl: String?
    ): LiveData<Resource<ScormLaunchLinkResponse>>

    /**
     * A PUT with no body. The resource is located entirely by the path ids, from customer and user
     * down to module and resource.
     */
    @PUT("lms-service/{versionId}/customer/{customerId}/user/{userId}/course/{courseId}/instance/{instanceId}/module/{moduleId}/resource/{resourceId}/status/refresh")
    fun refreshCoursewareStatus(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long,
            @Path("courseId") courseId: Long,
            @Path("instanceId") instanceId: Long,
            @Path("moduleId") moduleId: Long,
            @Path("resourceId") resourceId: Long
    ): LiveData<Resource<CoursewareRefreshResponse>>


    /**
     * Uses the same path as refreshCoursewareStatus without the trailing refresh segment, and
     * carries a FileStatusRequestObject body.
     */
    @PUT("lms-service/{versionId}/customer/{customerId}/user/{userId}/course/{courseId}/instance/{instanceId}/module/{moduleId}/resource/{resourceId}/status")
    fun updateFileStatus(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long,
            @Path("courseId") courseId: Long,
            @Path("instanceId") instanceId: Long,
            @Path("moduleId") moduleId: Long,
            @Path("resourceId") resourceId: Long,
            @Body body: FileStatusRequestObject
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>>

    /**
     * Here the user segment comes after course and instance in the path, unlike the other course
     * calls. Placeholders are matched by name, so the parameter order does not have to follow the
     * path.
     */
    @PUT("lms-service/{versionId}/customer/{customerId}/course/{courseId}/instance/{instanceId}/user/{userId}/enrol")
    fun enrolCourse(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long,
            @Path("courseId") courseId: Long,
            @Path("instanceId") instanceId: Long
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>>

    /**
     * A GET on the module path that updateModuleStatus extends with /status.
     */
    @GET("lms-service/{versionId}/customer/{customerId}/user/{userId}/course/{courseId}/instance/{instanceId}/module/{moduleId}")
    fun getCourseModuleDetail(
            @Path("versionId") versionId: String,
            @Path("customerId") customerId: Long,
            @Path("userId") userId: Long,
            @Path("courseId") courseId: Long,
            @Path("instanceId") instanceId: Long,
            @Path("moduleId") moduleId: Long
    ): LiveData<Resource<CourseModuleDetailResponse>>


}
