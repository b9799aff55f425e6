/*
 * Builds and submits new ideas through the idea repository: buildCreateIdeaRequest assembles the
 * request, and createIdea forwards it, null included, returning the repository's result.
 */
package com.elvavel.app.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.features.ideate.idea.model.createidea.CreateIdeaRequest
import com.elvavel.app.di.provider.IdeaRepository
import com.elvavel.app.features.task.model.common.AttachmentsItem
import java.util.ArrayList

class IdeaViewModel(private val ideaRepository: IdeaRepository) : ViewModel() {

    internal fun createIdea(createIdeaRequest: CreateIdeaRequest?) =
        ideaRepository.createIdea(createIdeaRequest)

    fun buildCreateIdeaRequest(
        title: String? = null,
        description: String? = null,
        creators: List<Creator>? = null,
        tags: IdeaBoard? = null,
        linksImages: List<AttachmentsItem>? = null,
        isPublic: Boolean? = null,
        status: String? = null,
        teams: ArrayList<TeamResponseItem>? = null

    ): CreateIdeaRequest {
        // Arguments are passed by position, so they must stay in the constructor's order. Title,
        // description and status are all String?, so swapping them would still compile. Every
        // parameter defaults to null, so callers name only what they set.
        return CreateIdeaRequest(
            title,
            description,
            creators,
            tags,
            linksImages,
            isPublic,
            status,
            teams
        )
    }

}
