/*
 * Backs goal creation and editing. It loads configuration and assignee data, builds a
 * CreateGoalRequest from form values, and sends creates or updates through the repositories. Key
 * result metric option lists come from ObjectiveRepository, while every other configuration type
 * comes from GoalRepository. An edit goes to a group update unless the response object is marked
 * for a single goal.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.goal.model.assigneelistgoal.AssigneeListResponse
import com.elvavel.app.features.goal.model.common.CycleInfo
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.model.config.GoalConfigResponse
import com.elvavel.app.features.goal.model.config.GoalConfigWithTypeResponse
import com.elvavel.app.features.goal.model.creategoal.CreateGoalRequest
import com.elvavel.app.features.goal.model.goaldetail.GoalDetailResponse
import com.elvavel.app.features.goal.model.goaldetail.ResponseObject
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.resource.Resource

class GoalCreateViewModel constructor(
    private val goalRepository: GoalRepository,
    private val okrRepository: ObjectiveRepository
) : ViewModel() {

    fun createGoal(request: CreateGoalRequest?): LiveData<Resource<GoalDetailResponse>> {
        return goalRepository.createGoal(request)
    }

    /**
     * Arguments are passed by position, so their order must match CreateGoalRequest's constructor.
     * The title and description are trimmed: " Grow sales " becomes "Grow sales", and null stays
     * null. The seventh argument is true exactly when cycleInfo is non-null, so a cycle flag can
     * never disagree with the cycle sent.
     */
    fun buildCreateGoalRequest(
        goalOwnerId: Long?,
        selectedItems: List<Long>?,
        title: String?,
        description: String?,
        goalType: GoalConfigItem?,
        selectedUnitItem: GoalConfigItem?,
        selectedKeyResultMetrics: List<GoalConfigItem>?,
        selectedParentItem: GoalConfigItem?,
        startDate: Long?,
        dueDate: Long?,
        cycleInfo: CycleInfo?,
        selectedWeightage: Double?
    ): CreateGoalRequest = CreateGoalRequest(
        goalOwnerId,
        selectedItems,
        title?.trim(),
        description?.trim(),
        goalType,
        selectedUnitItem,
        cycleInfo != null,
        selectedKeyResultMetrics,
        selectedParentItem,
        startDate,
        dueDate,
        cycleInfo,
        selectedWeightage
    )

    fun getGoalConfig(): LiveData<Resource<GoalConfigResponse>> {
        return goalRepository.getGoalConfig()
    }

    fun getAssigneeList(goalOwnerId: Long): LiveData<Resource<AssigneeListResponse>> {
        return goalRepository.getAssigneeList(goalOwnerId)
    }

    /**
     * Both branches pass the same query, page and pageSize and a false flag; only the repository
     * differs.
     */
    fun getGoalConfigWithType(type: String, query: String, page: Int, pageSize: Int): LiveData<Resource<GoalConfigWithTypeResponse>> {
        return when (type) {
            "KEY_RESULT_METRIC" -> {
                okrRepository.getGoalConfigs(type, query, page, false, pageSize)
            }
            else -> {
                goalRepository.searchGoalConfigWithType(type, query, page, false, pageSize)
            }
        }
    }

    fun submitGoal(
        responseObject: ResponseObject?,
    ): LiveData<Resource<GoalDetailResponse>> {
        // A null responseObject, or one with editForOne set, goes to updateGoal; only a non-null
        // object with editForOne false takes the group update.
        return if (responseObject != null && !responseObject.editForOne) {
            goalRepository.updateGoalGroup(responseObject)
        } else {
            goalRepository.updateGoal(responseObject)
        }
    }
}
