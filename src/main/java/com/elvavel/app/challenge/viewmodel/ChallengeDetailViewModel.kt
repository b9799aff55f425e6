/*
 * Creates or updates a challenge and loads one challenge's detail, each by forwarding to the
 * repository. A caller first assembles a ChallengeCreateRequest with buildCreateRequest and then
 * passes it to fetchChallenge, which decides from the id whether the challenge is new.
 */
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

    fun fetchChallenge(challengeId: Long?, action: String?, requestModel: ChallengeCreateRequest?): LiveData<Resource<ChallengeDetailResponse>> {
        // A null id or an id of 0 means the challenge does not exist yet, so it is created; for
        // example, an id of 42 updates challenge 42. The action and request are passed through
        // unchanged in both cases.
        return if (challengeId == 0L || challengeId == null)
            challengeRepository.createChallenge(action, requestModel)
        else
            challengeRepository.updateChallenge(challengeId, action, requestModel)
    }

    /**
     * Maps form inputs onto request fields, renaming several along the way: challengeName becomes
     * title, participantType becomes inviteeType, and showOnIdeaBoard becomes displayOnIdeaBoard.
     */
    fun buildCreateRequest(challengeName: String?, challengeDescription: String?, attachments: List<AttachmentsItem>?, participantType: String?, invitees: List<Creator>?, moderators: List<Creator>?, startDate: Long?, endDate: Long?, showOnIdeaBoard: Boolean): ChallengeCreateRequest {
        return ChallengeCreateRequest(
                title = challengeName, description = challengeDescription, attachments = attachments,
                inviteeType = participantType, invitees = invitees,
                startDate = startDate, endDate = endDate,
                moderators = moderators, displayOnIdeaBoard = showOnIdeaBoard)
    }

    /**
     * Plain fetch of one challenge's detail; unlike fetchChallenge, it never creates or updates.
     */
    fun fetchChallengeById(challengeId: Long): LiveData<Resource<ChallengeDetailResponse>> {
        return challengeRepository.getChallengeDetail(challengeId)
    }
}
