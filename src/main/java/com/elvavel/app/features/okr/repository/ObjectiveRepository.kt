/*
 * Wraps OkrService calls for objectives, check-ins, comments, followers, alignment and goal
 * configs. Every method returns LiveData of Resource except the two search methods, which return
 * RxJava Observables. The service is fetched from ServiceFactory lazily through getApi on first
 * use. Each call passes an API version string, v2.0 for check-in and v1.0 for the rest. Many calls
 * read the customer id from the AppController singleton instead of a parameter, so that singleton
 * must hold the current customer before they run. Several list calls fix the page size at 10.
 */
package com.elvavel.app.features.okr.repository

import androidx.lifecycle.LiveData
import io.reactivex.rxjava3.core.Observable

import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.goal.model.config.GoalConfigWithTypeResponse
import com.elvavel.app.features.okr.api.OkrService
import com.elvavel.app.features.okr.model.AlignToObjectiveRequestObject
import com.elvavel.app.features.okr.model.AlignToObjectiveResponseObject
import com.elvavel.app.features.okr.model.AlignedObjectiveResponseObject
import com.elvavel.app.features.okr.model.CheckInRequestBody
import com.elvavel.app.features.okr.model.FollowResponse
import com.elvavel.app.features.okr.model.FollowerModelListItem
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponse
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.model.ObjectiveCount
import com.elvavel.app.features.okr.model.ObjectiveListResponse
import com.elvavel.app.features.okr.model.ObjectivesFilterParams
import com.elvavel.app.features.okr.model.OfferFeedBackResponse
import com.elvavel.app.features.okr.model.OkrCheckInResponseObject
import com.elvavel.app.features.okr.model.OkrDashboardCountResponseObject
import com.elvavel.app.features.okr.model.OkrObjectiveSearchResponseObject
import com.elvavel.app.features.okr.model.ToggleObjectiveStateRequestBody
import com.elvavel.app.features.okr.model.UnAlignedObjectiveResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.resource.Resource

class ObjectiveRepository(val serviceProvider: ServiceFactory) {


    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still read
     * serviceProvider.okrService only once.
     */
    private val api : Lazy<OkrService> = lazy { serviceProvider.okrService }

    /**
     * This accessor is public, so code outside the repository can call OkrService directly; the
     * first access triggers the lazy lookup.
     */
    fun getApi() :OkrService{
        return api.value
    }

    /**
     * Create and update take the customer id as a parameter, and a null body is forwarded
     * unchanged to the service.
     */
    fun createObjective(customerID: Long, requestBody: OKRObjectiveDetailResponseObject? ) : LiveData<Resource<OKRObjectiveDetailResponse>>{
       return getApi().createObjective("v1.0",customerID,requestBody)
    }


    fun updateObjective(customerID: Long,objectiveId :Long, requestBody: OKRObjectiveDetailResponseObject? ) : LiveData<Resource<OKRObjectiveDetailResponse>>{
        return getApi().updateObjective("v1.0",customerID,objectiveId,requestBody)
    }


    /**
     * Unlike create and update, this call takes the customer id from AppController's CustomerID.
     */
    fun getObjective(objectiveId: Long,) : LiveData<Resource<OKRObjectiveDetailResponse>>{
       return getApi().getObjective("v1.0",AppController.getInstance().CustomerID,objectiveId)
    }

    /**
     * Closing an objective goes to the service's deleteObjective endpoint.
     */
    fun closeObjective(objectiveId: Long) : LiveData<Resource<CommonResponse>>{
       return getApi().deleteObjective("v1.0",AppController.getInstance().CustomerID,objectiveId)
    }

    fun addFollower(requestBody: FollowerModelListItem) : LiveData<Resource<FollowResponse>>{
        return getApi().addFollower("v1.0",AppController.getInstance().CustomerID,requestBody)
    }


    /**
     * Null objective or comment ids are passed to the service without any check.
     */
    fun deleteComment(objectiveId: Long? ,commentId :Long?) : LiveData<Resource<CommonResponse>>{
       return getApi().deleteComment("v1.0",AppController.getInstance().CustomerID,objectiveId,commentId)
    }


    /**
     * Each page holds up to 10 comments sorted by createdOn descending, so the newest come first;
     * the caller picks only the page.
     */
    fun getComments(objectiveId : Long?,page  : Int?) : LiveData<Resource<CommentResponse>>{
        return getApi().getComments("v1.0",AppController.getInstance().CustomerID,objectiveId,page,10,"createdOn,desc")
    }


    fun getAlignedObjectives(customerID: Long,userId :Long,applicableFor : String,searchQuery : String): LiveData<Resource<AlignedObjectiveResponseObject>>{

        return getApi().getAlignedObjectives("v1.0",customerID,userId,applicableFor,searchQuery)
    }


    /**
     * Returns Observable rather than LiveData wrapped in Resource. pageSize defaults to 10.
     */
    fun searchObjectives(customerID: Long,objectiveID :Long,query : String,page : Int,pageSize : Int = 10): Observable<OkrObjectiveSearchResponseObject>{

        return getApi().searchObjectiveCall("v1.0",customerID,objectiveID,query,page,pageSize)
    }

    /**
     * AppController's CustomerID goes first and the customerId parameter third, so the service
     * receives two customer ids that can differ. The filter fields are passed by position, so
     * their order must match the service signature. Only this list sends onlyDirectReportees and
     * reporteesObjectives.
     */
    fun getReporteesObjectives(pageNumber: Int,mObjectivesFilterParams: ObjectivesFilterParams ,customerId: Long, pageSize :Int): LiveData<Resource<ObjectiveListResponse>> {
        return getApi().getReporteesObjectives(
            AppController.getInstance().CustomerID,
            "v1.0",
            customerId,
            pageNumber,
            pageSize,
            mObjectivesFilterParams.ownerIds,
            mObjectivesFilterParams.teamIds,
            mObjectivesFilterParams.state,
            mObjectivesFilterParams.sort,
            mObjectivesFilterParams.isIndividualInvolved,
            mObjectivesFilterParams.startDateMills,
            mObjectivesFilterParams.endDateMills,
            mObjectivesFilterParams.type,
            mObjectivesFilterParams.onlyDirectReportees,
            mObjectivesFilterParams.reporteesObjectives
        )

    }



    fun getObjectiveCount() : LiveData<Resource<ObjectiveCount>>{
       return getApi().getObjectiveCount(AppController.getInstance().CustomerID,"v1.0")
    }

    /**
     * This Observable variant fixes the size at 10, while getGoalConfigs below returns LiveData
     * and lets the caller pick the size.
     */
    fun searchGoalConfigs(type : String,query: String,page : Int,isActive : Boolean) : Observable<GoalConfigWithTypeResponse>{
        return getApi().searchGoalConfigCall(AppController.getInstance().CustomerID,"v1.0",type,query,page,10,isActive)
    }

    fun getGoalConfigs(type : String,query: String,page : Int,isActive : Boolean,size : Int) : LiveData<Resource<GoalConfigWithTypeResponse>>{
        return getApi().searchGoalConfigs(AppController.getInstance().CustomerID,"v1.0",type,query,page,size,isActive)
    }


    /**
     * Feedback is fetched from the service's getMentions endpoint with the caller's sort, page and
     * size.
     */
    fun getOfferFeedback(customerId : Long,sort : String,pageNumber : Int,pageSize : Int) : LiveData<Resource<OfferFeedBackResponse>>{
        return getApi().getMentions("v1.0",customerId,sort,pageNumber,pageSize)
    }

   /**
    * Only the version and user id reach the service, and no customer id is sent.
    */
   fun getDashboardCount(userId : Long) : LiveData<Resource<OkrDashboardCountResponseObject>>{
        return getApi().getDashboardCount("v1.0",userId)
    }

   /**
    * Uses the getDraftObjectives endpoint with page size 10. It filters by assingees rather than
    * ownerIds and teamIds, so ObjectivesFilterParams must fill assingees for this list.
    */
   fun getObjectives(pageNumber: Int, mObjectivesFilterParams: ObjectivesFilterParams, customerId: Long) : LiveData<Resource<ObjectiveListResponse>>{
        return  getApi().getDraftObjectives("v1.0",AppController.getInstance().CustomerID,customerId,
            pageNumber,10, mObjectivesFilterParams.type,mObjectivesFilterParams.assingees,mObjectivesFilterParams.state,mObjectivesFilterParams.sort,mObjectivesFilterParams.startDateMills,mObjectivesFilterParams.endDateMills)
    }


    /**
     * This is the only v2.0 call. It sends both AppController's CustomerID and the customerId
     * parameter, along with a body that may be null.
     */
    fun checkIn(customerId: Long, body: CheckInRequestBody?) : LiveData<Resource<OkrCheckInResponseObject>>{
        return getApi().checkIn("v2.0",AppController.getInstance().CustomerID,customerId,body)
    }

    fun createComment(objectiveId: Long?, request: CommentCreateRequest?) : LiveData<Resource<CommentCreateResponse>>{
        return getApi().createComment("v1.0",AppController.getInstance().CustomerID,objectiveId,request)
    }

    /**
     * Unfollowing needs only the objective id, because the customer id comes from AppController.
     */
    fun removeFollower(objectiveId: Long?) : LiveData<Resource<CommonResponse>>{
       return getApi().unfollowObjective("v1.0",AppController.getInstance().CustomerID,objectiveId)
    }

    /**
     * The edited content travels as a CommentContentItem, while the objective and comment ids
     * select the target.
     */
    fun updateComment(objectiveId :Long?,commentId: Long?,editCommentRequest: CommentContentItem) : LiveData<Resource<CommonResponse>>{
       return getApi().updateComment("v1.0",AppController.getInstance().CustomerID,objectiveId,commentId,editCommentRequest)
    }

    /**
     * Alignment uses only the customerId parameter and never reads AppController.
     */
    fun alignToObjective(customerId: Long, objectiveID: Long, objectiveListRequestBody: AlignToObjectiveRequestObject): LiveData<Resource<AlignToObjectiveResponseObject>> {
        return getApi().alignObjective("v1.0",customerId,objectiveID, objectiveListRequestBody)
    }

    /**
     * Sends the same filters as getReporteesObjectives except onlyDirectReportees and
     * reporteesObjectives, to getOwnerObjectives, with a page size the caller chooses.
     */
    fun getAllObjectives(pageNumber: Int, mObjectivesFilterParams: ObjectivesFilterParams, customerId: Long, pageSize: Int): LiveData<Resource<ObjectiveListResponse>> {
        return  getApi().getOwnerObjectives(AppController.getInstance().CustomerID,"v1.0",
            customerId,
            pageNumber, pageSize, mObjectivesFilterParams.ownerIds,mObjectivesFilterParams.teamIds,mObjectivesFilterParams.state,mObjectivesFilterParams.sort,mObjectivesFilterParams.isIndividualInvolved,mObjectivesFilterParams.startDateMills,mObjectivesFilterParams.endDateMills,mObjectivesFilterParams.type)
    }

    /**
     * The user id is read from stored preferences under the key userId. searchQuery may be null,
     * and it is sent after the page and size.
     */
    fun getUnalignedObjectives(customerId: Long,objectiveType: String,searchQuery : String?,pageNumebr :Int,pageSize: Int) : LiveData<Resource<UnAlignedObjectiveResponse>>{
       return getApi().getUnalignedObjectives("v1.0",customerId,AppController.getInstance().getPreference().getLong(
            "userId"),objectiveType,pageNumebr,pageSize,searchQuery)
    }

    fun toggleObjectiveState(objectiveId: Long, requestBody: ToggleObjectiveStateRequestBody): LiveData<Resource<CommonResponse>> {
        return getApi().toggleObjectiveState("v1.0",AppController.getInstance().CustomerID,objectiveId, requestBody)
    }

    /**
     * Uses the same filters as getAllObjectives except type, with the page size fixed at 10.
     */
    fun getFollowedObjectives( pageNumber: Int, mObjectivesFilterParams: ObjectivesFilterParams, customerId: Long): LiveData<Resource<ObjectiveListResponse>> {
        return  getApi().getFollowedObjectives(AppController.getInstance().CustomerID,"v1.0",
            customerId,
            pageNumber, 10, mObjectivesFilterParams.ownerIds,mObjectivesFilterParams.teamIds,mObjectivesFilterParams.state,mObjectivesFilterParams.sort,mObjectivesFilterParams.isIndividualInvolved,mObjectivesFilterParams.startDateMills,mObjectivesFilterParams.endDateMills)
    }

}
