/*
 * Submits one task's check-in for a huddle and returns the repository's LiveData.
 */
package com.elvavel.app.huddle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.TaskCheckInsItem
import com.elvavel.app.features.huddle.model.TaskStatusCheckInResponse
import com.elvavel.app.resource.Resource

class TaskCheckInViewModel(private val huddleRepository: HuddleRepository) : ViewModel() {

    /**
     * customerId is read from the AppController singleton on each call rather than passed by the
     * caller, so it must be set before this runs.
     */
    fun submitTaskCheckIn(
        huddleId: Long,
        taskId: Long,
        requestBody: TaskCheckInsItem
    ): LiveData<Resource<TaskStatusCheckInResponse>> =
        huddleRepository.updateTaskCheckIns(AppController.getInstance().customerId, huddleId, taskId, requestBody)

}
