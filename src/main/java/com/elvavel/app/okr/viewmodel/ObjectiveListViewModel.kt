/*
 * Gives the objective list screen its sort labels, turns a chosen sort index into a server sort
 * string, and fetches objective lists through the repository. The index that selects a label in
 * sortOptions is the same index the list calls and getSortQuery take, so the label order and the
 * when branches must stay in step. Paged calls default to 10 items.
 */
package com.elvavel.app.okr.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.features.okr.model.ObjectiveListResponse
import com.elvavel.app.features.okr.model.ObjectivesFilterParams
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.resource.Resource

class ObjectiveListViewModel(okrRepository: ObjectiveRepository) : ViewModel() {
    private val repository: ObjectiveRepository = okrRepository

    /**
     * Built once per ViewModel from app resources, so the labels stay in the language that was
     * active when it was created. Positions 0 to 5 match the cases in getSortQuery.
     */
    val sortOptions = arrayListOf(
        AppController.instance.resources.getString(R.string.objective_sort_title_a_to_z),
        AppController.instance.resources.getString(R.string.objective_sort_title_z_to_a),
        AppController.instance.resources.getString(R.string.sort_due_date_earliest_first),
        AppController.instance.resources.getString(R.string.sort_due_date_latest_first),
        AppController.instance.resources.getString(R.string.status_sort_a_to_z),
        AppController.instance.resources.getString(R.string.status_sort_z_to_a),

        )

    fun getAssignedObjectives(
        sortIndex: Int, mObjectivesFilterParams: ObjectivesFilterParams, userId: Long
    ): LiveData<Resource<ObjectiveListResponse>> {
        // Returns the repository's followed-objectives call, not a separate assigned list.
        return repository.getFollowedObjectives(sortIndex, mObjectivesFilterParams, userId)
    }


    /**
     * Default page size is 10. This method and fetchObjectivesPage reach the same repository
     * call, the one that sends the reportee flags.
     */
    fun getObjectivesPaged(
        sortIndex: Int,
        mObjectivesFilterParams: ObjectivesFilterParams,
        customerId: Long,
        pageSize: Int = 10
    ): LiveData<Resource<ObjectiveListResponse>> {
        return repository.getReporteesObjectives(
            sortIndex, mObjectivesFilterParams, customerId, pageSize
        )
    }

    fun fetchObjectivesPage(
        sortIndex: Int,
        mObjectivesFilterParams: ObjectivesFilterParams,
        customerId: Long,
        pageSize: Int = 10
    ): LiveData<Resource<ObjectiveListResponse>> {
        // Makes the same repository call with the same arguments as getObjectivesPaged, so the two
        // return the same kind of result.
        return repository.getReporteesObjectives(
            sortIndex, mObjectivesFilterParams, customerId, pageSize
        )
    }

    fun getObjectives(
        sortIndex: Int, mObjectivesFilterParams: ObjectivesFilterParams, userId: Long
    ): LiveData<Resource<ObjectiveListResponse>> {
        return repository.getObjectives(sortIndex, mObjectivesFilterParams, userId)
    }

    // Maps the index of a sort option to the sort parameter sent to the server
    fun getSortQuery(sortIndex: Int): String {
        // Any index outside 0 to 5, such as -1 or 6, keeps this default, so it sorts the same as
        // index 2.
        var sort = "dueDate,asc"
        when (sortIndex) {
            0 -> sort = "name,asc"
            1 -> sort = "name,desc"
            2 -> sort = "dueDate,asc"
            3 -> sort = "dueDate,desc"
            4 -> sort = "state,asc"
            5 -> sort = "state,desc"
        }
        return sort
    }
}
