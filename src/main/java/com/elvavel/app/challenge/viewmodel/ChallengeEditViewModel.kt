/*
 * Holds the state of a challenge edit screen. Setting the challenge id loads its detail through
 * challengeData. Each call to applyUpdate copies the base detail, changes one field chosen by a
 * request code, and pushes the result to detailTrigger, which sends it to the repository through
 * detailData. Both streams are switchMap outputs, so they only run while observed, and a newer
 * trigger value replaces the previous request. setBaseDetail must come before applyUpdate, or
 * nothing meaningful is sent.
 */
package com.elvavel.app.challenge.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository
import com.elvavel.app.features.ideate.challenge.model.getchallengedetail.ChallengeDetailRO
import com.elvavel.app.features.ideate.challenge.model.getchallengedetail.ChallengeDetailResponse
import com.elvavel.app.features.ideate.challenge.model.update.ChallengeUpdateRequest
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.EmptyResource
import com.elvavel.app.resource.Resource

class ChallengeEditViewModel(val challengeRepository: ChallengeRepository,
                             commonRepository: ServiceRepository
)
    : ViewModel() {

    /**
     * Starting point for every edit: applyUpdate copies it afresh each time, so successive edits
     * do not build on each other unless the base is replaced between them.
     */
    private var baseDetail: ChallengeDetailRO? = null
    var editedDetail: ChallengeDetailRO? = null
        private set

    private val challengeIdTrigger = MutableLiveData<Long>()
    /**
     * Each new id swaps in a fresh repository request; a null value yields EmptyResource instead.
     */
    val challengeData: LiveData<Resource<ChallengeDetailResponse>> =
        Transformations.switchMap(challengeIdTrigger) {
            if (it != null) challengeRepository.getChallengeDetail(it)
            else EmptyResource.create()
        }

    private val detailTrigger = MutableLiveData<ChallengeDetailRO>()
    /**
     * Emits the result of sending the edited detail; a null trigger value, for example when no
     * base detail was set, yields EmptyResource.
     */
    val detailData: LiveData<Resource<ChallengeDetailResponse>> =
        Transformations.switchMap(detailTrigger) {
            if (it != null) challengeRepository.updateChallengeDetail(it)
            else EmptyResource.create()
        }

    private fun notifyEditedDetail() {
        detailTrigger.value = editedDetail
    }

    fun deleteChallenge(challengeId: Long): LiveData<Resource<CommonResponse>> {
        return challengeRepository.deleteChallenge(challengeId)
    }

    fun closeChallenge(challengeId: Long): LiveData<Resource<CommonResponse>> {
        return challengeRepository.closeChallenge(challengeId)

    }

    /**
     * Only sends the pin flag for the given challenge; it leaves baseDetail and editedDetail
     * untouched.
     */
    fun updateChallenge(challengeId: Long, pin: Boolean): LiveData<Resource<UpdateApiResponse>> {
        return challengeRepository.pinChallenge(challengeId, pin)
    }

    /**
     * A clone operation to make a deep copy of the detail object.
     */
    fun cloneDetail(detail: ChallengeDetailRO?): Any? {
        // Serializing and then parsing builds a separate object graph, so changing the result does
        // not change detail; with Gson, a null detail gives "null" and parses back to null.
        val json = Gson().toJson(detail)
        return Gson().fromJson(json, ChallengeDetailRO::class.java)
    }

    fun applyUpdate(updateRequest: ChallengeUpdateRequest) {
        // With no base detail, this stays null, every assignment below is skipped, and the update
        // trigger receives null.
        editedDetail = baseDetail?.copy()
        // The request code selects which single field to overwrite. An unknown code leaves the
        // copy unchanged, but the copy is still sent.
        when (updateRequest.requestCode) {
            1 -> {
                editedDetail?.title = updateRequest.title
            }
            2 -> {
                editedDetail?.description = updateRequest.description
            }
            3 -> {
                editedDetail?.attachments = updateRequest.attachmentList
                // The count follows the new list, so two attachments set it to 2, and a null list
                // sets it to null.
                editedDetail?.attachmentsCount = editedDetail?.attachments?.size
            }
            4 -> {
                editedDetail?.startDate = updateRequest.updatedStartDate
            }
            5 -> {
                editedDetail?.endDate = updateRequest.updatedEndDate
            }
            6 -> {
                editedDetail?.moderators = updateRequest.collaborators
            }
            7 -> {
                editedDetail?.invitees = updateRequest.participants
            }
            8 -> {
                // Code 8 differs from 7 only in that it also replaces inviteeType.
                editedDetail?.invitees = updateRequest.participants
                editedDetail?.inviteeType = updateRequest.inviteeType
            }
            9 -> {
                editedDetail?.displayOnIdeaBoard = updateRequest.displayOnIdeaBoard
            }
        }
        // Setting the trigger is what starts the update request, and only if detailData is being
        // observed.
        notifyEditedDetail()
    }

    fun refreshChallengeId() {
        // Re-emits the current value to reload the data
        challengeIdTrigger.value?.let { value ->
            challengeIdTrigger.value = value
        }
    }

    fun refreshDetail() {
        // Re-emits the current value to reload the data
        detailTrigger.value?.let { value ->
            detailTrigger.value = value
        }
    }

    /**
     * Starts a detail load through challengeData.
     */
    fun setChallengeId(challengeId: Long) {
        challengeIdTrigger.value = challengeId
    }

    fun setBaseDetail(detail: ChallengeDetailRO?) {
        baseDetail = detail
    }
}
