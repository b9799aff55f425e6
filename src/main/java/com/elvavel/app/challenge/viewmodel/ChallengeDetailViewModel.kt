package com.elvavel.app.challenge.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository
import com.elvavel.app.features.ideate.challenge.model.challengecreate.ChallengeCreateRequest
import com.elvavel.app.features.ideate.challenge.model.getchallengedetail.ChallengeDetailResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

class ChallengeDetailViewModel(private val challengeRepository: ChallengeRepository)
    : ViewModel() {

    /**
     * A null or 0 id means the challenge does not exist yet, so it is created. Any other id
     * updates that challenge with the same action and request.
     */
    fun fetchChallenge(challengeId: Long?, action: String?, requestModel: ChallengeCreateRequest?): LiveData<Resource<ChallengeDetailResponse>> {
        return if (challengeId == 0L || challengeId == null)
            challengeRepository.createChallenge(action, requestModel)
        else
            challengeRepository.updateChallenge(challengeId, action, requestModel)
    }

    /**
     * Maps the form fields straight into a request. Nothing is checked here, so nulls and empty
     * lists pass through as given.
     */
    fun buildCreateRequest(title: String?, description: String?, attachmentList: List<AttachmentsItem>?, createdByUserImage: String?, invitees: List<Creator?>?, moderators: List<Creator?>?, scheduledStartDate: Long?, scheduledEndDate: Long?, displayOnIdeaBoard: Boolean): ChallengeCreateRequest {
        return ChallengeCreateRequest(
                title = title, description = description, attachmentList = attachmentList,
                createdByUserImage = createdByUserImage, invitees = invitees,
                scheduledStartDate = scheduledStartDate, scheduledEndDate = scheduledEndDate,
                moderators = moderators, displayOnIdeaBoard = displayOnIdeaBoard)
    }

    fun fetchChallengeById(challengeId: Long): LiveData<Resource<ChallengeDetailResponse>> {
        return challengeRepository.getChallengeDetail(challengeId)
    }
}
