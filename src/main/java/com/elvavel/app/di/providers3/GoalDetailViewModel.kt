/*
 * Drives the goal detail screen. Setting a goal id triggers both the detail and config loads,
 * while complete and edit requests run when their own MutableLiveData gets a value. Each trigger
 * feeds Transformations.switchMap, so a new value replaces the previous source and observers see
 * only the latest repository result. The refresh methods re-emit the stored trigger to rerun a
 * request. The remaining methods call a repository directly and return new LiveData on each call.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.features.goal.model.childgoal.ChildGoalResponse
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.model.config.GoalConfigResponse
import com.elvavel.app.features.goal.model.deleterequest.DeleteGoalRequest
import com.elvavel.app.features.goal.model.goaldetail.AchievementModel
import com.elvavel.app.features.goal.model.goaldetail.GoalDetailResponse
import com.elvavel.app.features.goal.model.goaldetail.ResponseObject
import com.elvavel.app.features.goal.model.goaldetail.UpdateAchievementResponse
import com.elvavel.app.base.model.common.MarkAsClosedRequest as MarkAsComplete
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.EmptyResource
import com.elvavel.app.resource.Resource

class GoalDetailViewModel(
    val goalRepository: GoalRepository,
    private val commonRepository: ServiceRepository
) : ViewModel() {

    private val goalId = MutableLiveData<Long>()
    /**
     * A null id maps to an empty resource instead of a repository call.
     */
    val goalDetail: LiveData<Resource<GoalDetailResponse>> = Transformations.switchMap(goalId) {
        if (it != null) goalRepository.getGoalDetail(it) else EmptyResource.empty()
    }

    /**
     * The config load ignores the id value, but it still reloads whenever goalId emits, including
     * after refreshGoalId.
     */
    val goalConfig: LiveData<Resource<GoalConfigResponse>> = Transformations.switchMap(goalId) { goalRepository.getGoalConfig() }

    private val completeRequest = MutableLiveData<CompleteGoalParams>()
    val completeResult: LiveData<Resource<CommonResponse>> = Transformations.switchMap(completeRequest) {
        if (it != null) goalRepository.markAsComplete(it.goalId, it.status) else EmptyResource.empty()
    }

    private val editGoal = MutableLiveData<ResponseObject>()
    val editResult: LiveData<Resource<GoalDetailResponse>> = Transformations.switchMap(editGoal) {
        if (it != null) {
            // editForOne chooses between updating this goal alone and updating its whole group.
            if (it.editForOne) goalRepository.updateGoal(it) else goalRepository.updateGoalGroup(it)
        } else EmptyResource.empty()
    }

    // Re-emits the current value so the request runs again
    fun refreshGoalId() {
        // Does nothing until an id has been set, since there is no request to rerun.
        goalId.value?.let {
            goalId.value = it
        }
    }

    fun refreshCompleteRequest() {
        // Like refreshGoalId, this does nothing until markComplete has stored a request.
        completeRequest.value?.let {
            completeRequest.value = it
        }
    }

    fun refreshEditGoal() {
        editGoal.value?.let {
            editGoal.value = it
        }
    }

    var selectedGoal: ResponseObject? = null
    var backupGoal: ResponseObject? = null
    val updatedGoal: ResponseObject? get() = editGoal.value
    fun setGoalId(id: Long) {
        // Skips a repeat of the same id so that switchMap does not reload detail and config;
        // refreshGoalId is the way to force a reload.
        if (goalId.value == id) {
            return
        }
        goalId.value = id
    }

    fun deleteGoal(id: Long?, request: DeleteGoalRequest?): LiveData<Resource<UpdateApiResponse>> {
        // Only an explicit deleteForOne of false deletes by group id. A null selectedGoal or a
        // null flag falls through to deleting the single goal by id.
        return if (selectedGoal?.deleteForOne == false) goalRepository.deleteGoalByKey(
            request, selectedGoal?.groupId
        )
        else goalRepository.deleteGoal(request, id)
    }

    fun loadChildGoals(goalId: Long): LiveData<Resource<ChildGoalResponse>> = goalRepository.getChildGoals(goalId)
    fun markComplete(id: Long, status: String) {
        val complete = MarkAsComplete(status)
        // A new params object is assigned on every call, so the request reruns even for the same
        // goal and status.
        completeRequest.value = CompleteGoalParams(id, complete)
    }

    fun getJoinUnits(
        delimiter: String,
        list: List<GoalConfigItem?>?
    ): String? {
        // Joins each item's unit with the delimiter placed between items, so units kg and m with
        // ", " give "kg, m". A null item or unit is appended by StringBuilder as the text "null".
        // A null or empty list returns null.
        val values = StringBuilder()
        if (list != null && list.isNotEmpty()) {
            for ((element, value) in list.withIndex()) {
                values.append(value?.unit)
                if (element != list.size - 1) {
                    values.append(delimiter)
                }
            }
            return values.toString()
        }
        return null
    }

    fun loadGoalDetail(id: Long, rejected: Boolean?) = goalRepository.getGoalDetail(id, rejected)

    fun updateAchievement(id: Long?, model: AchievementModel?): LiveData<Resource<UpdateAchievementResponse>> =
        goalRepository.updateAchievement(id, model)

    fun checkHigherHierarchy(userId: Long?) = commonRepository.getUpdate(userId)

    // Deep copy through a JSON round trip
    fun copyGoal(responseObject: ResponseObject?): Any? {
        // The result is a new ResponseObject built from the JSON, so changing it does not change
        // the passed object. A null input serialises to "null" and comes back as null.
        val json = Gson().toJson(responseObject)
        return Gson().fromJson(json, ResponseObject::class.java)
    }
}
