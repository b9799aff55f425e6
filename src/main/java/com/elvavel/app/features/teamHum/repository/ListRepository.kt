/*
 * Builds paged list requests for tasks, referrals, one-to-one meetings, ideas and complaints. Each
 * method unpacks a filter object into the arguments of the matching service from ServiceFactory.
 * Each method reads the customer id from the AppController singleton at call time and pins its own
 * API version string. It then returns the service's LiveData without caching or transforming it.
 * Page and size pass through unchanged.
 */
package com.elvavel.app.features.teamHum.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.complaints.model.FilterComplaint
import com.elvavel.app.features.complaints.model.complaintListResponse.ComplaintListResponseObject
import com.elvavel.app.features.ideate.idea.model.common.IdeaFilterParams
import com.elvavel.app.features.ideate.idea.model.getidea.IdeaListResponse
import com.elvavel.app.features.one2one.model.One2OneFilterParam
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneListResponse
import com.elvavel.app.features.referral.model.MyReferralsFilterParams
import com.elvavel.app.features.referral.model.getmyreferrals.MyReferralsResponse
import com.elvavel.app.features.task.model.TaskResponse.TaskListResponse
import com.elvavel.app.features.task.model.common.FilterTask
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

/**
 * Holds no mutable state of its own. The helper is used only by getTasks, to pass id lists through
 * joinIds with a comma separator.
 */
class ListRepository(
    private val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any>,
    private val helper: AppDisplayHelper
) {

    /**
     * A null filter turns every filter argument into null, leaving only customer, version, page
     * and size. The creator, assignee and tag id lists go through helper.joinIds with "," instead
     * of being sent as lists.
     */
    fun getTasks(page: Int, size: Int, task: FilterTask?):
            LiveData<Resource<TaskListResponse>> {
        return serviceProvider.getTaskService()
            .searchTasks(
                customerId = AppController.getInstance().customerId,
                versionId = "v2.0",
                page = page,
                size = size,
                status = task?.status,
                sort = task?.sort,
                type = task?.type,
                excludeAssigneeIds = task?.excludeAssigneeIds,
                dueDateEnd = task?.dueDateEnd,
                dueDateStart = task?.dueDateStart,
                creatorIds = helper.joinIds(",", task?.creatorIds),
                assigneeIds = helper.joinIds(",", task?.assigneeIds),
                tagIds = helper.joinIds(",", task?.tagIds)
            )
    }


    /**
     * Uses version v3, unlike the v2.0 and v1.0 of the other lists here. Only the first component
     * of state and the code of appliedFor are sent, so anything else they hold never reaches the
     * request.
     */
    fun getMyReferrals(
        page: Int,
        size: Int,
        params: MyReferralsFilterParams?
    ): LiveData<Resource<MyReferralsResponse>> {

        return serviceProvider.getReferralService()
            .getMyReferrals(
                customerId = AppController.getInstance().customerId,
                versionId = "v3",
                page = page,
                size = size,
                sort = params?.sort,
                state = params?.state?.first,
                candidateName = params?.name,
                candidateEmail = params?.email,
                startDate = params?.startDate,
                endDate = params?.endDate,
                appliedFor = params?.appliedFor?.code
            )
    }


    fun getOne2OneList(
        page: Int,
        size: Int,
        param: One2OneFilterParam?
    ): LiveData<Resource<MyOne2OneListResponse>> {
        // Maps each One2OneFilterParam field to a service argument with a different name, for
        // example one2OneWithUserIds to userIds and lastOne2OneFromDateMills to
        // lastO2OFromDateMills. A renamed field has to be remapped here by hand.
        return serviceProvider.getOne2OneService().getMyOne2OneList(
            customerId = AppController.getInstance().customerId,
            versionId = "v1.0",
            page = page,
            size = size,
            sort = param?.sort,
            userIds = param?.one2OneWithUserIds,
            reportingManagersIds = param?.reportingManagersIds,
            teamIds = param?.one2OneWithTeamIds,
            dueOnStatus = param?.dueOnStatus,
            lastO2OFromDateMills = param?.lastOne2OneFromDateMills,
            lastO2OToDateMills = param?.lastOne2OneToDateMills,
            pendingOnMe = param?.pendingOnMe,
            pendingOnOthers = param?.pendingOnOthers,
            dueOnFromDateMills = param?.dueOnFromDateMills,
            dueOnToDateMills = param?.dueOnToDateMills,
            onlyLinkedToAppraisal = param?.onlyLinkedToAppraisal,
            includeSubTeams = param?.includeSubTeams
        )
    }


    fun getIdeas(
        page: Int,
        size: Int,
        params: IdeaFilterParams?
    ): LiveData<Resource<IdeaListResponse>> {

        // endDateMills is fed from the end date and startDateMills from the start date.
        return serviceProvider.getIdeaService().getIdeas(
            customerId = AppController.getInstance().customerId,
            versionId = "v2.0",
            page = page,
            size = size,
            sort = params?.sort,
            type = params?.type,
            name = params?.ideaName,
            endDateMills = params?.endDateMills,
            startDateMills = params?.startDateMills,
            ideators = params?.collaboratorsUserIds?.toMutableList(),
            createdBy = params?.creatorUserIds?.toMutableList()
        )
    }


    fun getComplaints(page: Int, size: Int, filterComplaint: FilterComplaint):
            LiveData<Resource<ComplaintListResponseObject>> {
        val service = serviceProvider.getComplaintService()
        // Unlike the other methods, this one requires its filter. Its fields are passed by
        // position, so their order must match the parameter order of searchComplaints; here
        // listType comes before page and size.
        return service.searchComplaints(
            AppController.getInstance().customerId,
            "v2.0",
            filterComplaint.listType,
            page,
            size,
            filterComplaint.sort,
            filterComplaint.status,
            filterComplaint.assignedToUserIds,
            filterComplaint.creatorUserIds,
            filterComplaint.endDateMills,
            filterComplaint.startDateMills,
            filterComplaint.tags,
            filterComplaint.relevanceType
        )
    }
}
