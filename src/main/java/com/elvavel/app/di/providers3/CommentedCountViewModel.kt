/*
 * Supplies the count of commented goals to the UI by returning the repository's LiveData of a
 * Resource unchanged, keeping no state of its own.
 */
package com.elvavel.app.di.providers3

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.goal.model.commentedCount.CommentRequestGoalCount
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.resource.Resource

class CommentedCountViewModel constructor(private val repository: GoalRepository) : ViewModel(){



    fun getCommentRequestCount(): LiveData<Resource<CommentRequestGoalCount>> {
        return repository.getCommentedGoalCount()
    }


    fun setRefreshing(value: Boolean) {

    }

}
