/*
 * Supplies the goal list screen with paged, filtered goal loads, a close or reopen toggle and sort
 * choices. The six labels in sortOptions line up by index with the sort strings from getSortParam,
 * so a selected label position is the value to pass to getSortParam.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.MarkAsClosedRequest
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.features.goal.model.MyGoalsFilterParams
import com.elvavel.app.features.goal.model.mygoalrespoonse.MyGoalsResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource

class GoalListViewModel(private val goalRepository: GoalRepository) : ViewModel() {

    lateinit var messageEvent: PreferenceStore<Any>
    /**
     * One request object is reused and mutated by every toggle call.
     */
    private var markAsClosedRequest = MarkAsClosedRequest()
    /**
     * Labels are read from the application resources once, when the view model is created.
     */
    val sortOptions = arrayListOf(*Array(6) {
        when (it) {
            0 -> AppController.instance.resources.getString(R.string.goal_sort_title_a_to_z)
            1 -> AppController.instance.resources.getString(R.string.goal_sort_title_z_to_a)
            2 -> AppController.instance.resources.getString(R.string.sort_start_date_earliest_first)
            3 -> AppController.instance.resources.getString(R.string.sort_start_date_latest_first)
            4 -> AppController.instance.resources.getString(R.string.sort_due_date_earliest_first)
            else -> AppController.instance.resources.getString(R.string.sort_due_date_latest_first)
        }
    })

    fun loadMyGoals(
        page: Int,
        filterParams: MyGoalsFilterParams?,
        parentId: Long?
    ): LiveData<Resource<MyGoalsResponse>> =
        goalRepository.getFilteredMyGoals(page, filterParams, parentId)

    // Closed goals are reopened, all others are closed
    fun toggleGoalStatus(id: Long, status: String?): LiveData<Resource<CommonResponse>> =
        goalRepository.closeGoal(
            id,
            markAsClosedRequest.apply {
                // A goal with status "CLOSED" is sent "ACTIVE"; null or any other status is sent
                // "CLOSED".
                this.status = if (status == "CLOSED") "ACTIVE" else "CLOSED"
            })

    fun getSortParam(selectedSortType: Int): String {
        // Each result is a field name and direction joined by a comma; an index outside 0 to 5
        // falls back to title ascending, the same as 0.
        return when (selectedSortType) {
            0 -> "details,asc"
            1 -> "details,desc"
            2 -> "startDate,asc"
            3 -> "startDate,desc"
            4 -> "dueDate,asc"
            5 -> "dueDate,desc"
            else -> "details,asc"
        }
    }
}
