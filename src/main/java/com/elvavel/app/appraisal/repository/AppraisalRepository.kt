/*
 * Forwards each appraisal request to the service interface from serviceProvider, always fixing the
 * API version at v4. Some methods take customerId from the caller, while others read whatever
 * customerId AppController.getInstance() holds at call time. The LiveData from the service goes
 * back to the caller unchanged. This class adds only fixed sort orders, list types and filter ids
 * joined with commas.
 */
package com.elvavel.app.appraisal.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.appraisal.model.AppraisalFilterParam
import com.elvavel.app.features.appraisal.model.AppraisalTodoCountResponse
import com.elvavel.app.features.appraisal.model.ManagerReviewerListResponse
import com.elvavel.app.features.appraisal.model.ReviewerListResponse
import com.elvavel.app.features.appraisal.model.ReviewerListResponseObject
import com.elvavel.app.features.appraisal.model.SaveReviewersListResponse
import com.elvavel.app.features.appraisal.model.TodoFeedbackResponse
import com.elvavel.app.features.appraisal.model.getlist.AppraisalPendingListResponse
import com.elvavel.app.features.appraisal.model.getquestionaire.AppraisalQuestionnaireResponse
import com.elvavel.app.features.appraisal.model.getquestionaire.ResponseObject
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

/**
 * Repository for the appraisal feature, backed by the appraisal service
 * endpoints of the service provider.
 */
class AppraisalRepository(
    private val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any>,
    private val helper: AppDisplayHelper
) {

  /**
   * Takes instanceId before cycleId, but the service takes cycleId before instanceId. The call
   * below swaps them, and the same reordering repeats in every method that has both ids.
   */
  fun fetchManagerReviewers(
      customerId: Long,
      instanceId: Long,
      cycleId: Long,
      page: Int,
      size: Int,
      type: String,
      queryValue: String
  ): LiveData<Resource<ManagerReviewerListResponse>> {
    return serviceProvider.getAppraisalService().fetchManagerReviewers(
        "v4",
        customerId,
        cycleId,
        instanceId,
        page,
        size,
        type,
        queryValue
    )
  }

  /**
   * A null searchFilterParam passes null to each joinIds call and to showImmediateReportees. The
   * pending list is always sorted by name ascending and typed ACTION_ITEM_PENDING_FEEDBACK.
   */
  fun fetchPendingFeedbackList(
      page: Int,
      size: Int,
      searchFilterParam: AppraisalFilterParam?
  ): LiveData<Resource<AppraisalPendingListResponse>> {
    return serviceProvider.getAppraisalService().fetchPendingFeedbackList(
        customerId = AppController.getInstance().customerId,
        version = "v4",
        page = page,
        size = size,
        sort = "name,asc",
        type = "ACTION_ITEM_PENDING_FEEDBACK",
        userIds = helper.joinIds(",", searchFilterParam?.revieweeUserIds),
        managerIds =
              helper.joinIds(",", searchFilterParam?.reportingManagerUserIds),
        teamIds = helper.joinIds(",", searchFilterParam?.teamIds),
        showImmediateReportees = searchFilterParam?.showImmediateReportees
    )
  }

  fun fetchQuestionnaire(trackingCode: String?): LiveData<Resource<AppraisalQuestionnaireResponse>> {
    return serviceProvider.getAppraisalService().fetchQuestionnaire(
        AppController.getInstance().customerId, "v4", trackingCode
    )
  }

  fun fetchSelfReviewers(
      customerId: Long,
      instanceId: Long,
      cycleId: Long
  ): LiveData<Resource<ReviewerListResponse>> {
    return serviceProvider.getAppraisalService().fetchSelfReviewers(
        "v4", customerId, cycleId, instanceId
    )
  }

  fun fetchTodoCount(): LiveData<Resource<AppraisalTodoCountResponse>> {
    return serviceProvider.getAppraisalService().fetchTodoCount(
        "v4",
        AppController.getInstance().customerId
    )
  }

  /**
   * size defaults to 10, but feedbackType follows it with no default. A caller must therefore pass
   * feedbackType and searchFilterParam by name to use that default.
   */
  fun fetchTodoFeedbackList(
      page: Int,
      size: Int = 10,
      feedbackType: String,
      searchFilterParam: AppraisalFilterParam?
  ): LiveData<Resource<TodoFeedbackResponse>> {
    // Same endpoint as fetchPendingFeedbackList, but the type comes from the caller and results
    // are sorted by end, descending.
    return serviceProvider.getAppraisalService().fetchTodoFeedbackList(
        customerId = AppController.getInstance().customerId,
        version = "v4",
        page = page,
        size = size,
        sort = "end,desc",
        type = feedbackType,
        userIds = helper.joinIds(",", searchFilterParam?.revieweeUserIds),
        managerIds =
              helper.joinIds(",", searchFilterParam?.reportingManagerUserIds),
        teamIds = helper.joinIds(",", searchFilterParam?.teamIds),
        showImmediateReportees = searchFilterParam?.showImmediateReportees
    )
  }

  /**
   * trackingCode addresses the same resource that fetchQuestionnaire reads; here it is written
   * with PUT.
   */
  fun submitQuestionnaire(
      trackingCode: String?,
      responseObject: ResponseObject?
  ): LiveData<Resource<AppraisalQuestionnaireResponse>> {
    return serviceProvider.getAppraisalService().submitQuestionnaire(
        AppController.getInstance().customerId, "v4", trackingCode, responseObject
    )
  }

  fun saveSelfReviewers(
      customerId: Long,
      instanceId: Long,
      cycleId: Long,
      body: ReviewerListResponseObject?
  ): LiveData<Resource<SaveReviewersListResponse>> {
    return serviceProvider.getAppraisalService().saveSelfReviewers(
        "v4", customerId, cycleId, instanceId, body
    )
  }

  /**
   * userId goes into the manager endpoint's path, after cycleId and instanceId in the service's
   * argument order.
   */
  fun saveManagerReviewers(
      customerId: Long,
      instanceId: Long,
      cycleId: Long,
      userId: Long,
      body: ReviewerListResponseObject?
  ): LiveData<Resource<SaveReviewersListResponse>> {
    return serviceProvider.getAppraisalService().saveManagerReviewers(
        "v4", customerId, cycleId, instanceId, userId, body
    )
  }

  fun fetchManagerAssignedReviewers(customerId: Long, instanceId: Long, cycleId: Long, userId: Long): LiveData<Resource<ReviewerListResponse>> {
    return serviceProvider.getAppraisalService().fetchManagerAssignedReviewers("v4", customerId, cycleId, instanceId, userId)
  }

}
