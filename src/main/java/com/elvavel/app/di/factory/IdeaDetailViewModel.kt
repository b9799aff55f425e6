/*
 * Holds the idea being viewed and an edited copy, and turns two trigger LiveData values into
 * repository calls: setting an idea id loads that idea's detail, and setting an edited detail
 * sends it as an update. applyUpdate copies ideaDetail, changes the field group chosen by the
 * request code and pushes the copy into the update trigger. The retrigger methods post the current
 * trigger value again so observers rerun the same load or update. The remaining methods forward
 * single actions to IdeaRepository or format team names.
 */
package com.elvavel.app.di.factory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.di.provider.IdeaRepository
import com.elvavel.app.features.ideate.idea.model.ideadetail.IdeaDetailRO
import com.elvavel.app.features.ideate.idea.model.update.IdeaUpdateRequest
import com.elvavel.app.resource.EmptyResource

class IdeaDetailViewModel(ideaRepository: IdeaRepository, commonRepository: ServiceRepository) :
    ViewModel() {

    /**
     * Must be set by the caller before applyUpdate; if it is null, the edit produces a null
     * editedIdeaDetail.
     */
    var ideaDetail: IdeaDetailRO? = null
    var editedIdeaDetail: IdeaDetailRO? = null
        private set

    val repository = ideaRepository

    //Trigger live data
    private val ideaIdTrigger = MutableLiveData<Long>()
    private val ideaDetailTrigger = MutableLiveData<IdeaDetailRO?>()

    //returns live data
    val ideaDetailById =
        Transformations.switchMap(ideaIdTrigger) { it?.run { repository.getIdeaDetail(this) } ?: EmptyResource.empty() }

    val ideaDetailByDetail =
        Transformations.switchMap(ideaDetailTrigger) {
            it?.run {
                repository.updateIdea(this)
            } ?: EmptyResource.empty()
        }

    fun deleteIdea(ideaId: Long) = repository.deleteIdea(ideaId)

    private fun triggerEditedDetail() {
        ideaDetailTrigger.value = editedIdeaDetail
    }

    fun joinTeamNames(delimiter: CharSequence, list: List<TeamResponseItem?>?): String? {
        val stringBuilder = StringBuilder()

        // When UiExtensions.isNullOrEmpty reports the list as null or empty, the result is null,
        // whereas a list whose entries all lack team names falls through and returns an empty
        // string.
        if (UiExtensions.isNullOrEmpty(list)) return null

        val iterator = list?.iterator()

        if (iterator != null && iterator.hasNext()) {
            val firstTeam = iterator.next()
            // joinedAny writes the delimiter only between names that were actually appended, so
            // null entries leave no doubled separators; for [A, null, B] with ", " the result is
            // "A, B", and for [null, B] it is "B".
            var joinedAny = firstTeam?.teamName != null
            if (firstTeam?.teamName != null) {
                stringBuilder.append(firstTeam.teamName)
            }

            while (iterator.hasNext()) {
                val nextTeam = iterator.next()
                if (nextTeam?.teamName != null) {
                    if (joinedAny) stringBuilder.append(delimiter)
                    stringBuilder.append(nextTeam.teamName)
                    joinedAny = true
                }
            }
        }

        return stringBuilder.toString()
    }

    fun deepCopyIdeaDetail(ideaDetailRO: IdeaDetailRO?): Any? {
        // Round-trips through Gson JSON so nested objects are rebuilt instead of shared; a null
        // input serializes to JSON null and comes back as null.
        val jsonString = Gson().toJson(ideaDetailRO)

        return Gson().fromJson(jsonString, IdeaDetailRO::class.java)
    }

    fun applyUpdate(ideaUpdateRequest: IdeaUpdateRequest) {
        // Starts from a fresh copy of ideaDetail on every call, so edits from earlier calls do not
        // pile up in editedIdeaDetail.
        editedIdeaDetail = ideaDetail?.copy()
        // Each code replaces one group of fields; an unknown code changes nothing, but the
        // unchanged copy is still sent as an update.
        when (ideaUpdateRequest.requestCode) {
            1 -> {
                editedIdeaDetail?.title = ideaUpdateRequest.title
            }
            2 -> {
                editedIdeaDetail?.description = ideaUpdateRequest.description
            }
            3 -> {
                editedIdeaDetail?.attachments = ideaUpdateRequest.attachmentList
                // The count follows the new list's size and becomes null when the new list is
                // null.
                editedIdeaDetail?.attachmentsCount = editedIdeaDetail?.attachments?.size
            }
            4 -> {
                editedIdeaDetail?.ideaBoard = ideaUpdateRequest.ideaBoard
            }
            5 -> {
                editedIdeaDetail?.ideators = ideaUpdateRequest.collaborators
            }
            6 -> {
                editedIdeaDetail?.typeOfAssignee = ideaUpdateRequest.typeOfAssignee
                editedIdeaDetail?.applicableTeams = ideaUpdateRequest.applicableTeams?.toMutableList<TeamResponseItem?>()
            }
            7 -> {
                editedIdeaDetail?.participateInProject = ideaUpdateRequest.participateInProject
            }
        }
        triggerEditedDetail()
    }

    fun retriggerIdeaId() {
        // Posting the same value again makes switchMap call the repository afresh; if no id was
        // ever set, nothing happens.
        ideaIdTrigger.value?.also {
            ideaIdTrigger.value = it
        }
    }

    fun retriggerIdeaDetail() {
        ideaDetailTrigger.value?.also {
            ideaDetailTrigger.value = it
        }
    }

    fun requestIdeaDetailById(ideaId: Long) {
        ideaIdTrigger.value = ideaId
    }

    fun setIdeaFlag(ideaId: Long, userId: Long, value: Boolean)
    = repository.shortlistIdea(ideaId, userId, value)

    fun setIdeaStatus(ideaId: Long, status: Boolean) = repository.pinIdea(ideaId, status)
    fun setIdeaMemberFlag(ideaId: Long, userId: Long, status: Boolean) =
        repository.linkIdeaToBoard(ideaId,userId, status)
    fun setIdeaOption(ideaId: Long, value: Boolean)
    = repository.upVoteIdea(ideaId, value)


}
