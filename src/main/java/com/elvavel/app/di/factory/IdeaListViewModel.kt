/*
 * Backs the idea list screen: it picks the repository that loads a page of ideas, exposes the sort
 * labels, and turns a chosen label's index into the server sort string. The label list and
 * getSortQuery share index order, so position n in one means the same sort in the other.
 */
package com.elvavel.app.di.factory

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository
import com.elvavel.app.features.ideate.idea.model.common.IdeaFilterParams
import com.elvavel.app.features.ideate.idea.model.getidea.IdeaListResponse
import com.elvavel.app.di.provider.IdeaRepository

class IdeaListViewModel(
    private val ideaRepository: IdeaRepository,
    private val challengeRepository: ChallengeRepository

) : ViewModel() {

    /**
     * The labels are resolved once from the application resources when the ViewModel is created.
     */
    private val resources: Resources = AppController.getInstance().resources
    private val sortOptions: ArrayList<String> = arrayListOf(
        resources.getString(R.string.sort_name_a_to_z),
        resources.getString(R.string.sort_name_z_to_a),
        resources.getString(R.string.sort_submitted_date_earliest_first),
        resources.getString(R.string.sort_submitted_date_latest_first),
        resources.getString(R.string.sort_upvote_highest_first),
        resources.getString(R.string.sort_upvote_lowest_first)
    )

    fun getIdeas(
        page: Int,
        params: IdeaFilterParams?,
        challengeId: Long?,
        forceRefresh: Boolean
    ): LiveData<Resource<IdeaListResponse>> {
        // A null or 0 challengeId means no challenge, so ideas come from ideaRepository and
        // forceRefresh is ignored. Any other id loads that challenge's ideas.
        if (challengeId != null && challengeId != 0L) {
            return challengeRepository.getIdeaList(page, params, challengeId, forceRefresh)
        }
        return ideaRepository.getIdeas(page, params)
    }

    fun getSortOptions() = sortOptions

    fun upvoteIdea(ideaId: Long, upvote: Boolean): LiveData<Resource<CommonResponse>> =
        ideaRepository.upVoteIdea(ideaId, upvote)

    /**
     * Any position outside 0..5 falls back to createdOn,asc. For example, 4 (upvote highest first)
     * gives upvote,desc.
     */
    fun getSortQuery(position: Int): String {
        var sortQuery = "createdOn,asc"
        when (position) {
            0 -> sortQuery = "title,asc"
            1 -> sortQuery = "title,desc"
            2 -> sortQuery = "createdOn,asc"
            3 -> sortQuery = "createdOn,desc"
            4 -> sortQuery = "upvote,desc"
            5 -> sortQuery = "upvote,asc"
        }
        return sortQuery
    }
}
