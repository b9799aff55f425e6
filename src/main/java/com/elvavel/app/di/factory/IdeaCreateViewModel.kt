/*
 * Builds idea-creation requests and submits them through IdeaRepository, which returns LiveData of
 * the created idea's detail. buildCreateIdeaRequest only packs its arguments, nulls included, into
 * a CreateIdeaRequest, and createIdea passes any such request on unchanged, so the view model
 * holds no state between the two calls.
 */
package com.elvavel.app.di.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.di.provider.IdeaRepository
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.features.ideate.idea.model.createidea.CreateIdeaRequest
import com.elvavel.app.features.ideate.idea.model.ideadetail.IdeaDetailResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.resource.Resource

class IdeaCreateViewModel(ideaRepository: IdeaRepository) : ViewModel() {
    private val repository = ideaRepository

    fun buildCreateIdeaRequest(
        title: String?, description: String?,
        creators: List<Creator>?, ideaBoard: IdeaBoard?, attachments: List<AttachmentsItem>?,
        participateInProject: Boolean?, typeOfAssignee: String?,
        applicableTeams: ArrayList<TeamResponseItem>?
    ): CreateIdeaRequest {
        // Arguments are passed by position, so their order must match CreateIdeaRequest's
        // constructor; reordering either side would silently swap same-typed fields such as title
        // and description.
        return CreateIdeaRequest(
            title, description, creators, ideaBoard, attachments,
            participateInProject, typeOfAssignee, applicableTeams
        )
    }

    fun createIdea(request: CreateIdeaRequest): LiveData<Resource<IdeaDetailResponse>> {
        return repository.createIdea(request)
    }

}
