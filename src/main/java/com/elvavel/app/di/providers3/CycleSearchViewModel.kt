/*
 * Holds the assignee and cycle choices for a cycle picker and runs the cycle search for a list of
 * assignees. Setting selectedCycle to a non-null value also pushes it to selectedCycleLiveData, so
 * observers see each pick. Setting it to null clears the field without notifying them.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.features.goal.model.common.CycleInfo
import com.elvavel.app.features.goal.model.cyclesearch.CycleSearchResponse
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.resource.Resource

/**
 * CycleSearchViewModel is used to manage the search and selection of cycles based on selected assignees.
 */
class CycleSearchViewModel constructor(private val repository: GoalRepository) : ViewModel() {

    var selectedAssignees: MutableList<AssigneeResponseListItem>? = ArrayList()
    var selectedCycle : CycleInfo? = null
        set(value) {
            field = value
            if (value != null) {
                // LiveData.setValue must run on the main thread, so this setter may only be used
                // from there.
                selectedCycleLiveData.setValue(value)
            }
        }
    val loadingLiveData = MutableLiveData<Boolean>()
    val successLiveData = MutableLiveData<Boolean>()
    val messageLiveData = MutableLiveData<String?>()
    val selectedCycleLiveData = MutableLiveData<CycleInfo>()
    fun searchCycles(listItem : List<AssigneeResponseListItem?>?): LiveData<Resource<CycleSearchResponse>> {
        val assigneeIds = mutableListOf<Long?>()
        listItem?.forEach {
            // A null item or a null userId still adds a null entry, so the id list keeps one slot
            // per input item.
            assigneeIds.add(it?.userId)
        }
        return repository.searchCycles(assigneeIds)
    }
}
