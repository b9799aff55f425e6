/*
 * Loads, page by page, the users who upvoted one idea by passing the page and idea id straight to
 * IdeaRepository.getUpVotedList.
 */
package com.elvavel.app.di.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.ideate.idea.model.getupvoteuserlist.UserUpVoteListResponse
import com.elvavel.app.di.provider.IdeaRepository

class IdeaUpvoteViewModel(
    private val ideaRepository: IdeaRepository
) : ViewModel() {

    fun getUpvoteUsers(page: Int, ideaId: Long): LiveData<Resource<UserUpVoteListResponse>> =
        ideaRepository.getUpVotedList(page, ideaId)
}
