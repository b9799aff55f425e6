/*
 * Serves the my goals list. It fetches pages of a user's goals, toggles a goal between closed and
 * active, and maps a chosen sort label to the server's sort string. sortOptions and getSortParam
 * must keep the same order, because the index picked from the labels selects the string in
 * getSortParam.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.common.MarkAsClosedRequest
import com.elvavel.app.features.goal.model.CommentRequestedGoalFilterParam
import com.elvavel.app.features.goal.model.mygoalrespoonse.MyGoalsResponse
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource

class MyGoalsViewModel constructor(private val repository: GoalRepository) : ViewModel() {

    /**
     * Must be assigned before it is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var statusResult: PreferenceStore<Any>

    /**
     * The labels are resolved from the app's resources once, when this view model is created.
     */
    val sortOptions: ArrayList<String> = arrayListOf(
        AppController.instance.resources.getString(R.string.goal_sort_title_a_to_z),
        AppController.instance.resources.getString(R.string.goal_sort_title_z_to_a),
        AppController.instance.resources.getString(R.string.sort_start_date_earliest_first),
        AppController.instance.resources.getString(R.string.sort_start_date_latest_first),
        AppController.instance.resources.getString(R.string.sort_due_date_earliest_first),
        AppController.instance.resources.getString(R.string.sort_due_date_latest_first)
    )
    /**
     * One request object is reused for every toggle, and each call overwrites its status before
     * sending.
     */
    private var closeRequest = MarkAsClosedRequest()


    fun getMyGoals(
        page: Int, param: CommentRequestedGoalFilterParam?,
        userId: Long?
    ): LiveData<Resource<MyGoalsResponse>> {
        return repository.getMyGoals(page, param, userId)
    }

    fun toggleStatus(goalId: Long, status: String?): LiveData<Resource<CommonResponse>> {
        // Only "CLOSED" flips to "ACTIVE"; "ACTIVE", null or any other value sends "CLOSED".
        closeRequest.status = if (status == "CLOSED") "ACTIVE" else "CLOSED"
        return repository.closeGoal(goalId, closeRequest)
    }

    /**
     * Index 5 and any index outside 0 to 4, including negatives, fall through to
     * "goal.dueDate,desc".
     */
    fun getSortParam(index: Int): String {
        return when (index) {
            0 -> "goal.details,asc"
            1 -> "goal.details,desc"
            2 -> "goal.startDate,asc"
            3 -> "goal.startDate,desc"
            4 -> "goal.dueDate,asc"
            else -> "goal.dueDate,desc"
        }
    }

}
