/*
 * Each read of myGoalsCount calls the repository again and returns new LiveData; countRequested is
 * a plain flag that callers set and read.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.features.goal.model.mygoalscount.MyGoalsCount
import com.elvavel.app.resource.Resource

class MyGoalsCountViewModel(private val goalRepository: GoalRepository) : ViewModel() {

    var countRequested = false

    val myGoalsCount: LiveData<Resource<MyGoalsCount>> get() = goalRepository.getMyGoalsCount()
}
