/*
 * Passes activity log requests for a task straight through to the task repository and returns the
 * repository's LiveData unchanged, so this view model keeps no state.
 */
package com.elvavel.app.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.activitylogs.ActivityLogResponse
import com.elvavel.app.injection.providers.TaskRepository
import com.elvavel.app.resource.Resource

class ActivityLogViewModel(private val repository: TaskRepository) : ViewModel() {

  fun getActivityLogs(
    taskId: Long?,
    page: Int?
  ): LiveData<Resource<ActivityLogResponse>> {
    // The repository takes page before taskId, the reverse of this method's own parameter order.
    return repository.getActivityLogs(page, taskId)
  }
}
