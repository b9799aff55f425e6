/*
 * Fetches a strategic objective's weightage for a cycle, and optionally a user, passing the ids
 * unchanged to GoalRepository and returning its LiveData.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.goal.model.common.WeightageStrategicObjective
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.resource.Resource

class WeightageViewModel constructor(private val repository: GoalRepository) : ViewModel() {

    fun getWeightageObjective(objectiveId: Long, cycleId: Long,userId :Long?): LiveData<Resource<WeightageStrategicObjective>> {
        return repository.getWeightage(objectiveId, cycleId,userId)
    }
}
