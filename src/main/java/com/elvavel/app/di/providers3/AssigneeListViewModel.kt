/*
 * Passes a parent id, which may be null, straight to the goal repository and returns its
 * assignee-list LiveData; the view model keeps no state of its own.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.features.goal.model.assigneelistgoal.AssigneeListResponse
import com.elvavel.app.resource.Resource

class AssigneeListViewModel(private val goalRepository: GoalRepository) : ViewModel() {

    fun loadAssignees(parentId: Long?): LiveData<Resource<AssigneeListResponse>> = goalRepository.getAssigneeList(parentId)
}
