/*
 * Backs a huddle check-in screen. It reads the check-in status and the due and upcoming tasks, and
 * writes a rating or a task's status. Each method forwards its arguments to one HuddleRepository
 * call and returns that LiveData without keeping state.
 */
package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.CheckInStatusResponseObject
import com.elvavel.app.features.huddle.model.HuddleCIDueTaskResponse
import com.elvavel.app.features.huddle.model.TaskStatusCheckInResponse
import com.elvavel.app.features.huddle.model.UpcomingTaskResponse
import com.elvavel.app.huddle.types.TaskStatus
import com.elvavel.app.resource.Resource

class HuddleCheckInViewModel(private val huddleRepository: HuddleRepository) : ViewModel() {

    fun getCheckInStatus(
        userId: Long,
        huddleId: Long,
        date: String,
        checkInId: Long
    ): LiveData<Resource<CheckInStatusResponseObject>> =
        huddleRepository.fetchCheckInStatus(userId, huddleId, date, checkInId)

    fun getCheckInDueTasks(
        userId: Long,
        date: String?,
        huddleId: Long
    ): LiveData<Resource<HuddleCIDueTaskResponse>> =
        huddleRepository.fetchDueTasks(userId, date, huddleId)

    /**
     * The repository's last two arguments are always passed as null, so callers cannot narrow
     * upcoming tasks further from here.
     */
    fun getUpcomingTasks(
        userId: Long,
        huddleId: Long
    ): LiveData<Resource<UpcomingTaskResponse>> =
        huddleRepository.fetchUpcomingTasks(userId, huddleId, null, null)

    /**
     * Uses fetchSummary, with the user id first and the check-in id second.
     */
    fun getCheckInUpdate(userId: Long, checkInId: Long): LiveData<Resource<CommonResponse>> =
        huddleRepository.fetchSummary(userId, checkInId)

    fun submitCheckInRating(userId: Long, checkInId: Long, score: Double): LiveData<Resource<CommonResponse>> =
        huddleRepository.setTaskProgress(userId, checkInId, score)

    /**
     * Despite the getter name, this forwards to updateTaskStatus with the new TaskStatus.
     */
    fun getTaskStatusCheckIn(userId: Long, taskId: Long, checkInId: Long, status: TaskStatus): LiveData<Resource<TaskStatusCheckInResponse>> =
        huddleRepository.updateTaskStatus(userId, taskId, checkInId, status)

}
