/*
 * Gives the personal list screens their data: referrals, one-to-one meetings, tasks, ideas and
 * complaints. Each method passes page, page size and filter object unchanged to ListRepository. It
 * returns the repository's LiveData of a Resource as is. The view model keeps no state of its own,
 * so any caching or reuse of requests depends on the repository.
 */
package com.elvavel.app.features.teamHum.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.teamHum.repository.ListRepository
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

class MyHumViewModel(private val myHumRepository: ListRepository) : ViewModel() {
    /**
     * A null params object is passed through, and the repository decides what a missing filter
     * means. The same holds for the one-to-one, task and idea calls below.
     */
    fun getReferrals(page: Int, pageSize: Int, params: MyReferralsFilterParams?): LiveData<Resource<MyReferralsResponse>> {
        return myHumRepository.getMyReferrals(page, pageSize, params)
    }

    fun getOne2OneList(page: Int, pageSize : Int, param: One2OneFilterParam?): LiveData<Resource<MyOne2OneListResponse>> {
        return myHumRepository.getOne2OneList(page, pageSize, param)
    }

    fun getTasks(page: Int, pageSize: Int, task: FilterTask?) : LiveData<Resource<TaskListResponse>> {
        return myHumRepository.getTasks(page, pageSize, task)
    }

    fun getIdeas(page: Int, pageSize: Int, params: IdeaFilterParams?) : LiveData<Resource<IdeaListResponse>> {
        return myHumRepository.getIdeas(page, pageSize, params)
    }

    /**
     * Unlike the other four lists, the complaint filter is non-null, so callers must always build
     * a FilterComplaint, even an empty one.
     */
    fun getComplaints(
        page: Int,
        pageSize: Int,
        filterComplaint: FilterComplaint
    ): LiveData<Resource<ComplaintListResponseObject>> {
        return myHumRepository.getComplaints(page, pageSize, filterComplaint)
    }


}
