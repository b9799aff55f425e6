/*
 * Gives the challenge UI its count query and the delete and close actions; each method forwards
 * straight to the repository and returns that call's LiveData.
 */
package com.elvavel.app.challenge.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository
import com.elvavel.app.features.ideate.challenge.model.count.ChallengeCountResponse
import com.elvavel.app.resource.Resource

class ChallengeCountViewModel(
    private val challengeRepository: ChallengeRepository) : ViewModel() {

    /**
     * A flag kept for the UI; nothing in this class reads it.
     */
    var countSelected: Boolean = false

    fun getChallengeCount(scope: Int): LiveData<Resource<ChallengeCountResponse>> {
        // Scope 0 asks for challenge counts, and any other value asks for action counts.
        return if (scope == 0)
            challengeRepository.getChallengeCount() else challengeRepository.getActionCount()
    }

    fun deleteChallenge(challengeId: Long): LiveData<Resource<CommonResponse>> {
        return challengeRepository.deleteChallenge(challengeId)

    }

    fun closeChallenge(challengeId: Long): LiveData<Resource<CommonResponse>> {
        return challengeRepository.closeChallenge(challengeId)
    }
}
