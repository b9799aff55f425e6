/*
 * Gathers the actions on one objective's detail screen: loading the detail, following and
 * unfollowing, switching its state and closing it. Each method forwards its arguments to the
 * repository and returns the repository's LiveData, so results and errors reach the caller as
 * Resource values. objectiveDetail is public state that the caller can post to and observe.
 */
package com.elvavel.app.okr.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.okr.model.FollowResponse
import com.elvavel.app.features.okr.model.FollowerModelListItem
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponse
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.model.ToggleObjectiveStateRequestBody
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.resource.Resource

class ObjectiveDetailViewModel(OKRRepository: ObjectiveRepository) : ViewModel() {
    private val repository: ObjectiveRepository = OKRRepository
    val objectiveDetail = MutableLiveData<OKRObjectiveDetailResponseObject>()


    fun fetchObjectiveDetail(objectiveId: Long): LiveData<Resource<OKRObjectiveDetailResponse>> {
        return repository.getObjective(objectiveId)
    }

    fun followObjective(
        requestBody: FollowerModelListItem
    ): LiveData<Resource<FollowResponse>> {
        return repository.addFollower(requestBody)
    }

    /**
     * Takes the id of the objective to unfollow.
     */
    fun unfollowObjective(followId: Long): LiveData<Resource<CommonResponse>> {
        // The value goes to removeFollower unchanged, so the repository receives a follow id
        // rather than an objective id.
        return repository.removeFollower(followId)
    }

    fun toggleObjectiveState(
        objectiveId: Long,
        requestBody: ToggleObjectiveStateRequestBody
    ): LiveData<Resource<CommonResponse>> {
        return repository.toggleObjectiveState(objectiveId, requestBody)
    }

    fun deleteObjective(id: Long): LiveData<Resource<CommonResponse>> {
        // Although the method is named delete, the call made is the repository's closeObjective
        // with the same id.
        return repository.closeObjective(id)
    }

}
