/*
 * Gives screens a narrower recruit API. Each method takes only the ids that vary per screen and
 * forwards them to the matching service call from serviceProvider. It fills in the API version,
 * the current customer id and, for list calls, the sort order and page size. The customer id is
 * read from AppController on every call, so a call made after the customer changes uses the new
 * id. The returned LiveData comes straight from the service call, with no caching or mapping here.
 */
package com.elvavel.app.ats.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.count.ATSCountResponse
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.recruit.model.CandidateDetail.CandidateDetailResponseObject
import com.elvavel.app.features.recruit.model.InterviewListResponse.InterviewListResponseObject
import com.elvavel.app.features.recruit.model.InterviewScheduleList.response.InterviewScheduleListResponseObject
import com.elvavel.app.features.recruit.model.Score.request.AssessmentScoreRequestBody
import com.elvavel.app.features.recruit.model.Score.request.ScoreRequestBody
import com.elvavel.app.features.recruit.model.Score.response.ScoreResponseObject
import com.elvavel.app.features.recruit.model.ScoreParamsResponse.ScoreParamsResponseObject
import com.elvavel.app.features.recruit.model.ScreeningAction.request.ScreeningActionRequest
import com.elvavel.app.features.recruit.model.evaluationHistory.response.EvaluationHistoryResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource

class RecruitRepository(private val serviceProvider: ServiceFactory, customPreference: PreferenceStore<Any>) {

    /**
     * Comment endpoints use version "v4.0" while the rest use "v3"; keep each string matched to
     * its endpoint when adding calls. id stays nullable all the way to the path.
     */
    fun deleteComment(applicationId: String, id: Long?): LiveData<Resource<CommonResponse>>
            = serviceProvider.getRecruitService().deleteComment("v4.0", AppController.getInstance().customerId, applicationId, id)

    fun getCandidateDetailBySchedule(applicationId: String, scheduleId: String): LiveData<Resource<CandidateDetailResponseObject>>
            = serviceProvider.getRecruitService().getCandidateDetailBySchedule(AppController.getInstance().customerId, "v3", applicationId, scheduleId)

    /**
     * applicationId is non-null here, so the nullable path parameter of the service call always
     * gets a value.
     */
    fun getCandidateDetail(applicationId: String): LiveData<Resource<CandidateDetailResponseObject>>
            = serviceProvider.getRecruitService().getCandidateDetail(AppController.getInstance().customerId, "v3", applicationId)

    /**
     * Comments come ten per page, newest first by createdOn; a null page sends no page parameter.
     */
    fun getComments(applicationId: String, page: Int?): LiveData<Resource<CommentResponse>>
            = serviceProvider.getRecruitService().getComments("v4.0", AppController.getInstance().customerId, applicationId, page, 10, "createdOn,desc")

    /**
     * Forwards to getEvaluationReport, whose EvaluationHistoryResponse result is returned
     * unchanged.
     */
    fun getEvaluationHistory(applicationId: String): LiveData<Resource<EvaluationHistoryResponse>>
            = serviceProvider.getRecruitService().getEvaluationReport(AppController.getInstance().customerId, "v3", applicationId)

    fun getAtsCount(): LiveData<Resource<ATSCountResponse>>
            = serviceProvider.getRecruitService().getTodoCount(AppController.getInstance().customerId, "v3")

    /**
     * size has a default but sits before required parameters, so callers can rely on the default
     * only by naming recruitmentType and recruitmentStatus. recruitmentType is sent as the state
     * query and recruitmentStatus as status, sorted by startTime descending.
     */
    fun getInterviewList(page: Int, size: Int = 10, recruitmentType: String, recruitmentStatus: String): LiveData<Resource<InterviewListResponseObject>>
            = serviceProvider.getRecruitService().getTodoList(AppController.getInstance().customerId, "v3", page, size, "startTime,desc", recruitmentType, recruitmentStatus)

    fun getInterviewSchedules(applicationId: String): LiveData<Resource<InterviewScheduleListResponseObject>>
            = serviceProvider.getRecruitService().getInterviewSchedules(AppController.getInstance().customerId, "v3", applicationId)

    fun getScoreParams(applicationId: String, scheduleId: String): LiveData<Resource<ScoreParamsResponseObject>>
            = serviceProvider.getRecruitService().getScoreParams(AppController.getInstance().customerId, "v3", applicationId, scheduleId)

    /**
     * The service method takes the version first and the customer id second, the reverse of most
     * neighbours; the String and Long types let the compiler catch a swap.
     */
    fun updateAssessmentScore(applicationId: String, scheduleId: String, assessmentScoreRequestBody: AssessmentScoreRequestBody): LiveData<Resource<CommonResponse>>
            = serviceProvider.getRecruitService().updateAssessmentScore("v3", AppController.getInstance().customerId, applicationId, scheduleId, assessmentScoreRequestBody)

    fun createComment(applicationId: String, request: CommentCreateRequest?): LiveData<Resource<CommentCreateResponse>>
            = serviceProvider.getRecruitService().createComment("v4.0", AppController.getInstance().customerId, applicationId, request)

    /**
     * Score submission uses the same application and schedule pair as getScoreParams.
     */
    fun submitScore(applicationId: String, scheduleId: String, scoreRequestBody: ScoreRequestBody): LiveData<Resource<ScoreResponseObject>>
            = serviceProvider.getRecruitService().submitScore(AppController.getInstance().customerId, "v3", applicationId, scheduleId, scoreRequestBody)

    fun updateScreeningAction(applicationId: String, screeningActionRequest: ScreeningActionRequest): LiveData<Resource<CommonResponse>>
            = serviceProvider.getRecruitService().updateScreeningAction(AppController.getInstance().customerId, "v3", applicationId, screeningActionRequest)

    /**
     * A null id reaches Retrofit unchanged and fails when the request is built, not in this
     * method.
     */
    fun editComment(applicationId: String, id: Long?, editCommentRequest: CommentContentItem): LiveData<Resource<CommentCreateResponse>>
            = serviceProvider.getRecruitService().updateComment("v4.0", AppController.getInstance().customerId, applicationId, id, editCommentRequest)
}
