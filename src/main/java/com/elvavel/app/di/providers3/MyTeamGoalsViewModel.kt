/*
 * Serves the team goals list. It fetches pages of team goals with optional filter params and maps
 * a chosen sort label to the server's sort string. The ten sortOptions labels and the ten explicit
 * cases in getSortParam are matched by position, so adding or reordering one requires the same
 * change in the other.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.features.goal.model.MyTeamGoalsFilterParams
import com.elvavel.app.features.goal.model.myteamsgoalresponse.MyTeamsGoalsResponse
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.resource.Resource

class MyTeamGoalsViewModel constructor(private val repository: GoalRepository) : ViewModel() {

    /**
     * The labels are resolved once from the app's resources, when the view model is created; each
     * ascending "low first" label directly precedes its descending "high first" pair.
     */
    val sortOptions: ArrayList<String> = arrayListOf(
        AppController.instance.resources.getString(R.string.sort_name_a_to_z),
        AppController.instance.resources.getString(R.string.sort_name_z_to_a),
        AppController.instance.resources.getString(R.string.goal_sort_all_goals_low_first),
        AppController.instance.resources.getString(R.string.goal_sort_all_goals_high_first),
        AppController.instance.resources.getString(R.string.goal_sort_active_goals_low_first),
        AppController.instance.resources.getString(R.string.goal_sort_active_goals_high_first),
        AppController.instance.resources.getString(R.string.goal_sort_closed_goals_low_first),
        AppController.instance.resources.getString(R.string.goal_sort_closed_goals_high_first),
        AppController.instance.resources.getString(R.string.goal_sort_overdue_goals_low_first),
        AppController.instance.resources.getString(R.string.goal_sort_overdue_goals_high_first)
    )

    fun getMyTeamsGoals(page: Int, params: MyTeamGoalsFilterParams?): LiveData<Resource<MyTeamsGoalsResponse>> {
        return repository.getMyTeamsGoals(page, params)
    }

    /**
     * Each count field appears twice, ascending then descending; for example, index 6 gives
     * "countClosed,asc".
     */
    fun getSortParam(index: Int): String {
        return when (index) {
            0 -> "name,asc"
            1 -> "name,desc"
            2 -> "countAll,asc"
            3 -> "countAll,desc"
            4 -> "countActive,asc"
            5 -> "countActive,desc"
            6 -> "countClosed,asc"
            7 -> "countClosed,desc"
            8 -> "countOverDue,asc"
            9 -> "countOverDue,desc"
            else -> "name,asc"
        }
    }

}
