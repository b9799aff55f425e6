/*
 * Writes the chosen filter values onto an existing MyGoalsFilterParams and returns that same
 * object, so the caller's params are changed in place.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.ViewModel
import com.elvavel.app.features.goal.model.MyGoalsFilterParams

class GoalFilterViewModel : ViewModel() {

    fun applyFilters(
        params: MyGoalsFilterParams?,
        status: String?,
        startDate: Long?,
        endDate: Long?,
        type: String?,
        filterApplied: Boolean?,
        goalType: List<String>?
    ): MyGoalsFilterParams? {
        // With null params nothing is applied and null is returned. Otherwise all six fields are
        // overwritten, and a null argument replaces any earlier value.
        return params?.apply {
            this.status = status
            this.startDate = startDate
            this.endDate = endDate
            this.type = type
            this.isFilterApplied = filterApplied
            this.goalType = goalType
        }
    }
}
