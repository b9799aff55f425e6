/*
 * Pairs a goal id with a completion request and gives the pair value equality, so two instances
 * with the same id and equal status compare equal.
 */
package com.elvavel.app.di.providers3

import com.elvavel.app.base.model.common.MarkAsClosedRequest as MarkAsComplete

class CompleteGoalParams(var goalId: Long?, var status: MarkAsComplete) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CompleteGoalParams

        if (other.goalId != goalId) return false
        if (other.status != status) return false

        return true
    }

    override fun hashCode(): Int {
        // A null goalId hashes as 0, which agrees with equals treating two null ids as equal.
        var result = goalId?.hashCode() ?: 0
        result = 31 * result + status.hashCode()
        return result
    }
}
