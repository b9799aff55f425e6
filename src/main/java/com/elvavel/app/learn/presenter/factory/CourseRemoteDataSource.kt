/*
 * Forwards learning requests to the learn service taken from a ServiceFactory, one service call
 * per method, fetching the service afresh on every call. Each method prepends the same "v1.0"
 * literal and passes its ids in order customer, user, course, enrollment, module, file where
 * present, adding a request object or query values where needed. Nothing is cached or checked
 * here: results come back as the service returns them, LiveData wrapping a Resource for most calls
 * and an Observable for the two searches. The only reshaping is in getActiveCourses, which unpacks
 * its filter object and moves status.
 */
package com.elvavel.app.learn.presenter.factory

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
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
import com.elvavel.app.features.learn.model.SearchFilterParams
import com.elvavel.app.features.learn.model.SkillsSearchResponse
import com.elvavel.app.features.learn.model.StartAssessmentResponse
import com.elvavel.app.features.learn.model.TrackingCodeRequestBody
import io.reactivex.rxjava3.core.Observable

/**
 * Holds only the factory; when adding a call, match the service method's parameter order exactly,
 * since most parameters are Long and a swapped pair still compiles.
 */
class CourseRemoteDataSource constructor(private val serviceProvider: ServiceFactory) {

    /**
     * Forwards to the service's enrolCourse with customer, user, course and module ids and no
     * enrollment id or request body, yet returns the same response type as the three status
     * updates below.
     */
    fun updateFileProgress(
        customerId: Long,
        userId: Long,
        courseId: Long,
        moduleId: Long
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>> =
        serviceProvider.getLearnService()
            .enrolCourse(
                "v1.0",
                customerId,
                userId,
                courseId,
                moduleId
            )

    /**
     * Course-level lookup keyed by customer, user and course only; no enrollment id is sent.
     */
    fun getAssessmentSummary(
        customerId: Long,
        userId: Long,
        courseId: Long
    ): LiveData<Resource<AssessmentSummaryResponse>> =
        serviceProvider.getLearnService().getAssessmentSummary(
            "v1.0",
            customerId,
            userId,
            courseId
        )

    /**
     * Page and size pass through unchanged; this method checks neither, so zero or negative values
     * reach the service as given.
     */
    fun getCourseCatalogueCategories(
        customerId: Long,
        userId: Long,
        page: Int,
        size: Int
    ): LiveData<Resource<CourseCatalogueCategoryResponse>> =
        serviceProvider.getLearnService().getCourseCatalogueCategories(
            "v1.0",
            customerId,
            userId,
            page,
            size
        )

    /**
     * Null searchText and null filter lists are forwarded as is; skillFilter goes before
     * categoryFilter here, the reverse of getActiveCourses, so keep each order when editing
     * either.
     */
    fun getCourseCatalogue(
        customerId: Long, userId: Long,
        page: Int,
        size: Int,
        searchText: String?,
        skillFilter: MutableList<Long>?,
        categoryFilter: MutableList<Long>?,
    ): LiveData<Resource<CourseCatalogueListResponse>> =
        serviceProvider.getLearnService().getCourseCatalogue(
            "v1.0",
            customerId,
            userId,
            page,
            size,
            searchText,
            skillFilter,
            categoryFilter
        )

    /**
     * Needs the same four keys as getCourseModules plus a module id, so callers usually obtain the
     * module id from that list first.
     */
    fun getCourseModuleDetail(
        customerId: Long, userId: Long,
        courseId: Long,
        enrollmentId: Long,
        moduleId: Long
    ): LiveData<Resource<CourseModuleDetailResponse>> =
        serviceProvider.getLearnService().getCourseModuleDetail(
            "v1.0",
            customerId,
            userId,
            courseId,
            enrollmentId,
            moduleId
        )

    /**
     * Keyed by customer, user, course and enrollment; the enrollment id ties the modules to one
     * enrollment rather than to the course alone.
     */
    fun getCourseModules(
        customerId: Long, userId: Long,
        courseId: Long,
        enrollmentId: Long
    ): LiveData<Resource<CourseModuleListResponse>> =
        serviceProvider.getLearnService().getCourseModules(
            "v1.0",
            customerId,
            userId,
            courseId,
            enrollmentId
        )

    /**
     * Uses the same four ids as getCourseModules, in the same order.
     */
    fun getCourseOverview(
        customerId: Long,
        userId: Long,
        courseId: Long,
        enrollmentId: Long
    ): LiveData<Resource<CourseOverviewResponse>> =
        serviceProvider.getLearnService().getCourseOverview(
            "v1.0",
            customerId,
            userId,
            courseId,
            enrollmentId
        )

    /**
     * Forwards to getScormLaunchLink with all six ids and then redirectUrl, which is non-null and
     * goes last.
     */
    fun launchScormPackage(
        customerId: Long, userId: Long,
        courseId: Long,
        enrollmentId: Long,
        moduleId: Long,
        fileId: Long,
        redirectUrl: String
    ): LiveData<Resource<ScormLaunchLinkResponse>> =
        serviceProvider.getLearnService().getScormLaunchLink(
            "v1.0",
            customerId,
            userId,
            courseId,
            enrollmentId,
            moduleId,
            fileId,
            redirectUrl
        )

    /**
     * Needs only customer and user ids; no paging or filters.
     */
    fun getMyCourseCount(
        customerId: Long,
        userId: Long
    ): LiveData<Resource<MyCourseCountResponseObject>> =
        serviceProvider.getLearnService().getMyCourseCount(
            "v1.0",
            customerId,
            userId
        )

    /**
     * Status is third in this signature but goes after page and size in the service call. A null
     * searchFilterParams sends null for both filters through the safe calls, and categoryFilter
     * goes before skillFilter.
     */
    fun getActiveCourses(
        customerId: Long,
        userId: Long,
        status: String,
        page: Int,
        size: Int,
        searchText: String?,
        searchFilterParams: SearchFilterParams?
    ): LiveData<Resource<ActiveCourseResponse>> =
        serviceProvider.getLearnService().getMyCourses(
            "v1.0",
            customerId,
            userId,
            page,
            size,
            status,
            searchText,
            searchFilterParams?.categoryFilter,
            searchFilterParams?.skillFilter
        )

    /**
     * Takes the same six ids as launchScormPackage, without redirectUrl, and forwards them to
     * refreshCoursewareStatus.
     */
    fun getCoursewareRefresh(
        customerId: Long,
        userId: Long,
        courseId: Long,
        enrollmentId: Long,
        moduleId: Long,
        fileId: Long
    ): LiveData<Resource<CoursewareRefreshResponse>> =
        serviceProvider.getLearnService().refreshCoursewareStatus(
            "v1.0",
            customerId,
            userId,
            courseId,
            enrollmentId,
            moduleId,
            fileId
        )

    /**
     * Returns an Observable rather than LiveData, unlike the other calls, and takes no userId. A null
     * searchText or isActive is forwarded unchanged.
     */
    fun searchCategories(
        customerId: Long,
        page: Int,
        size: Int,
        searchText: String?,
        isActive: Boolean?
    ): Observable<CategorySearchResponse> =
        serviceProvider.getLearnService().getCategorySearch(
            "v1.0",
            customerId,
            page,
            size,
            searchText,
            isActive
        )

    /**
     * Same shape as searchCategories: an Observable result, no userId, and nulls forwarded.
     */
    fun searchSkills(
        customerId: Long,
        page: Int,
        size: Int,
        searchText: String?,
        isActive: Boolean?
    ): Observable<SkillsSearchResponse> =
        serviceProvider.getLearnService().getSkillsSearch(
            "v1.0",
            customerId,
            page,
            size,
            searchText,
            isActive
        )

    /**
     * Sends the TrackingCodeRequestBody for a course with no enrollment id, unlike
     * submitCourseAction, which needs one.
     */
    fun startAssessment(
        customerId: Long, userId: Long,
        courseId: Long, requestBody: TrackingCodeRequestBody
    ): LiveData<Resource<StartAssessmentResponse>> =
        serviceProvider.getLearnService().startAssessment(
            "v1.0",
            customerId,
            userId,
            courseId,
            requestBody
        )

    /**
     * Forwards to submitAssessmentAttempt with the enrollment id and no body, returning a
     * CommonResponse.
     */
    fun submitCourseAction(
        customerId: Long,
        userId: Long,
        courseId: Long,
        enrollmentId: Long
    ): LiveData<Resource<CommonResponse>> =
        serviceProvider.getLearnService().submitAssessmentAttempt(
            "v1.0",
            customerId,
            userId,
            courseId,
            enrollmentId
        )

    /**
     * First of three status updates that go course, module, file; each adds one id and takes its
     * own request type, and all return ModuleFileStatusUpdateResponse.
     */
    fun updateCourseStatus(
        customerId: Long,
        userId: Long,
        courseId: Long,
        enrollmentId: Long,
        requestObject: CourseStatusRequestObject
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>> =
        serviceProvider.getLearnService().updateCourseStatus(
            "v1.0",
            customerId,
            userId,
            courseId,
            enrollmentId,
            requestObject
        )

    /**
     * Same keys as updateCourseStatus plus moduleId, with a ModuleStatusRequestObject as the last
     * argument.
     */
    fun updateModuleStatus(
        customerId: Long,
        userId: Long,
        courseId: Long,
        enrollmentId: Long,
        moduleId: Long,
        requestObject: ModuleStatusRequestObject
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>> =
        serviceProvider.getLearnService().updateModuleStatus(
            "v1.0",
            customerId,
            userId,
            courseId,
            enrollmentId,
            moduleId,
            requestObject
        )

    /**
     * Deepest update: all six ids plus a FileStatusRequestObject, which goes last as in the other
     * two.
     */
    fun updateFileStatus(
        customerId: Long,
        userId: Long,
        courseId: Long,
        enrollmentId: Long,
        moduleId: Long,
        fileId: Long,
        requestObject: FileStatusRequestObject
    ): LiveData<Resource<ModuleFileStatusUpdateResponse>> =
        serviceProvider.getLearnService().updateFileStatus(
            "v1.0",
            customerId,
            userId,
            courseId,
            enrollmentId,
            moduleId,
            fileId,
            requestObject
        )
}
