/*
 * Wraps the idea service with calls that fill in the request details its endpoints need: each
 * method reads AppController.instance.customerId at the moment of the call, picks the version path
 * segment, and list calls fix a page size of 10. Caller arguments pass through one method into one
 * IdeaApi call, and that call's return value is handed back unchanged. Loading state and error
 * wrapping therefore come from the Resource or Observable the service produces. The only state
 * held is the lazily fetched service.
 */
package com.elvavel.app.di.provider

import androidx.lifecycle.LiveData

import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.ideate.api.IdeaApi
import com.elvavel.app.features.ideate.idea.model.common.IdeaFilterParams
import com.elvavel.app.features.ideate.idea.model.count.IdeaCountResponse
import com.elvavel.app.features.ideate.idea.model.createidea.CreateIdeaRequest
import com.elvavel.app.features.ideate.idea.model.getchallenge.GetChallengeResponse
import com.elvavel.app.features.ideate.idea.model.getidea.IdeaListResponse
import com.elvavel.app.features.ideate.idea.model.getupvoteuserlist.UserUpVoteListResponse
import com.elvavel.app.features.ideate.idea.model.ideadetail.IdeaDetailRO
import com.elvavel.app.features.ideate.idea.model.ideadetail.IdeaDetailResponse
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentCreate.request.CommentCreateRequest
import com.elvavel.app.features.task.model.comments.CommentCreate.response.CommentCreateResponse
import com.elvavel.app.features.task.model.comments.CommentResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

import io.reactivex.rxjava3.core.Observable

/**
 * Keeps no per-request state, so each result depends only on the arguments and the customer id
 * read at call time.
 */
class IdeaRepository constructor(
    val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any>,
    helper: AppDisplayHelper
) {
    /**
     * Resolved on first use and cached, so serviceProvider.ideaService is read once per
     * repository; the lazy delegate is synchronized, so concurrent first calls still share one
     * instance.
     */
    private val api: IdeaApi by lazy {
        serviceProvider.ideaService
    }

    /**
     * Uses version v1 and a page size of 10, so page 2 asks for the third block of ten if pages
     * start at zero. A null title is dropped from the query string. Unlike the other methods this
     * returns an RxJava Observable, so the request runs when it is subscribed.
     */
    fun getChallngeList(page: Int, title: String?): Observable<GetChallengeResponse> {
        return api.searchChallenges(
            customerId = AppController.instance.customerId,
            versionId = "v1",
            page = page, size = 10, title = title
        )
    }

    /**
     * With a null filter every filter argument becomes null and is left out of the query, leaving
     * only paging. The id lists are copied into mutable lists to match the API signature;
     * collaboratorsUserIds of [3, 7] is sent as ideators=3&ideators=7.
     */
    fun getIdeas(page: Int, ideaFilter: IdeaFilterParams?): LiveData<Resource<IdeaListResponse>> {
        return api.getIdeas(
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            page = page, size = 10,
            type = ideaFilter?.type,
            name = ideaFilter?.ideaName,
            sort = ideaFilter?.sort,
            endDateMills = ideaFilter?.endDateMills,
            startDateMills = ideaFilter?.startDateMills,
            ideators = ideaFilter?.collaboratorsUserIds?.toMutableList(),
            createdBy = ideaFilter?.creatorUserIds?.toMutableList()
        )
    }

    /**
     * The request body is passed through as given; Retrofit rejects a null body.
     */
    fun createIdea(createIdeaRequest: CreateIdeaRequest?): LiveData<Resource<IdeaDetailResponse>> {
        return api.createIdea(
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            body = createIdeaRequest
        )
    }


    /**
     * The idea id for the URL is taken from the same object that is sent as the body. A null
     * object or a null id cannot fill the path segment, because Retrofit rejects null path values.
     */
    fun updateIdea(ideaDetailRO: IdeaDetailRO?): LiveData<Resource<IdeaDetailResponse>> {
        return api.updateIdea(
            outcomeId = ideaDetailRO?.id,
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            ideaDetail = ideaDetailRO
        )
    }

    fun getIdeaDetail(outcomeId: Long): LiveData<Resource<IdeaDetailResponse>> {
        return api.getIdea(
            ideaId = outcomeId,
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
        )
    }

    fun deleteIdea(outcomeId: Long): LiveData<Resource<CommonResponse>> {
        return api.deleteIdea(
            ideaId = outcomeId,
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
        )
    }

    /**
     * Versions differ across this class: shortlisting, upvoting, board linking and challenge
     * search use v1, and every other call uses v2.0. The flag is sent explicitly, so the same call
     * serves both true and false.
     */
    fun shortlistIdea(
        outcomeId: Long,
        ideaBoardId: Long,
        shortlistedValue: Boolean
    ): LiveData<Resource<CommonResponse>> {
        return api.shortlistIdea(
            ideaId = outcomeId,
            customerId = AppController.instance.customerId,
            versionId = "v1",
            ideaBoardId = ideaBoardId,
            shortlistedValue = shortlistedValue
        )
    }

    /**
     * The pin flag is sent as the pin query value on a POST to the idea's pin-unpin path.
     */
    fun pinIdea(outcomeId: Long, pinVal: Boolean): LiveData<Resource<UpdateApiResponse>> {
        return api.pinIdea(
            pin = pinVal,
            ideaId = outcomeId,
            customerId = AppController.instance.customerId,
            versionId = "v2.0"
        )
    }

    /**
     * Sends isUpVote as the upvote query value using version v1.
     */
    fun upVoteIdea(outcomeId: Long, isUpVote: Boolean): LiveData<Resource<CommonResponse>> {
        return api.upvoteIdea(
            upvote = isUpVote,
            ideaId = outcomeId,
            customerId = AppController.instance.customerId,
            versionId = "v1"
        )
    }

    /**
     * Pages through the users who upvoted an idea, ten per page.
     */
    fun getUpVotedList(currentPage: Int, outcomeId: Long): LiveData<Resource<UserUpVoteListResponse>> {
        return api.getUpvoteList(
            page = currentPage,
            size = 10,
            ideaId = outcomeId,
            customerId = AppController.instance.customerId,
            versionId = "v2.0"
        )
    }

    fun getIdeaCount(): LiveData<Resource<IdeaCountResponse>> {
        return api.getIdeaCount(
            customerId = AppController.instance.customerId,
            versionId = "v2.0"
        )
    }

    /**
     * A null currentPage is left out of the query. The sort value asks for comments ordered by
     * createdOn, newest first.
     */
    fun getComments(ideaId: Long, currentPage: Int?): LiveData<Resource<CommentResponse>> {
        return api.getComments(
            ideaId = ideaId,
            page = currentPage,
            size = 10,
            customerId = AppController.instance.customerId,
            versionId = "v2.0",
            sort = "createdOn,desc"
        )
    }

    fun createComment(ideaId: Long, commentRequest: CommentCreateRequest?): LiveData<Resource<CommentCreateResponse>> {
        return api.createComment(
            ideaId = ideaId,
            body = commentRequest,
            customerId = AppController.instance.customerId,
            versionId = "v2.0"
        )
    }

    /**
     * Uses the idea-then-board path, the reverse of the shortlist path, with the link flag as a
     * query value.
     */
    fun linkIdeaToBoard(ideaId: Long, ideaBoardId: Long, link: Boolean): LiveData<Resource<CommonResponse>> {
        return api.linkIdeaToBoard(
            ideaId = ideaId,
            customerId = AppController.instance.customerId,
            versionId = "v1",
            ideaBoardId = ideaBoardId,
            link = link
        )
    }

    fun deleteComment(ideaId: Long, commentId: Long): LiveData<Resource<CommonResponse>> {
        return api.deleteComment(
            ideaId = ideaId,
            id = commentId,
            versionId = "v2.0",
            customerId = AppController.instance.customerId,
        )
    }

    /**
     * The edited content is sent as the PUT body to the comment's own path under its idea.
     */
    fun editComment(ideaId: Long, commentId: Long, editCommentRequest: CommentContentItem): LiveData<Resource<CommentCreateResponse>> {
        return api.editComment(
            ideaId = ideaId,
            id = commentId,
            versionId = "v2.0",
            customerId = AppController.instance.customerId,
            editCommentRequest = editCommentRequest
        )
    }
}
