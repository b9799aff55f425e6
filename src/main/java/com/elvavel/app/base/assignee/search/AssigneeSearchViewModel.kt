/*
 * Routes assignee searches to one of four repositories chosen by source, and maps nudge, team and
 * huddle payloads into the shared SearchForAssigneeResponse shape. fetchAssignees loads an
 * explicit page, while observeSearch debounces text changes and restarts from page 0 for each new
 * query. The nudge and task-filter sources read nudgeUserRequest and taskFilterRequest, so those
 * must be set before searching. selectedItems outlives each result set so restoreSelection can
 * re-flag returned items, and filterAssignees narrows an already loaded list locally through the
 * shared assignees buffer.
 */
package com.elvavel.app.base.assignee.search

import android.widget.EditText
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.searchforuser.SearchForAssigneeResponse
import com.elvavel.app.base.model.searchforuser.SearchForAssigneeResponseObject
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.base.assignee.source.AssigneeSource
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.huddle.model.HuddleTaskFilterRequest
import com.elvavel.app.features.huddle.model.HuddleTaskUserListResponseObject
import com.elvavel.app.features.teamHum.model.CreateNudgeUserRequest
import com.elvavel.app.features.teamHum.model.NudgesUserListResponse
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.teamHum.repository.TeamHumRepository
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * ViewModel that searches assignees from the repository matching [source]
 * (goals, nudges, teams, task filter or the common user search).
 */
class AssigneeSearchViewModel(
    private val commonRepository: ServiceRepository,
    private val goalRepository: GoalRepository,
    private val teamHumRepository: TeamHumRepository,
    private val huddleRepository: HuddleRepository
   ) : ViewModel() {

    /**
     * Read only by the NUDGE_IDEA and NUDGE_RECOGNITION branches; while it is null those branches
     * yield null instead of a request.
     */
    var nudgeUserRequest: CreateNudgeUserRequest? = null
    /**
     * Read only by the TASK_FILTER branch, which sends its type name, teamIds and huddleId; while
     * it is null that branch yields null.
     */
    var taskFilterRequest: HuddleTaskFilterRequest? = null
    /**
     * Picks the repository in both fetchAssignees and observeSearch; ONBOARDING has no branch of
     * its own and falls to the common user search.
     */
    var source: AssigneeSource = AssigneeSource.ONBOARDING
    /**
     * Read from preferences once, when the view model is built, and sent only by the nudge
     * branches; reassigning it changes the team sent on later nudge searches.
     */
    var teamId = AppController.getInstance().preference.getLong("teamId")

    /**
     * Keeps the user selections so results can be re‑selected after a new search.
     */
    var selectedItems = LinkedHashSet<AssigneeResponseListItem>()
        /**
         * Callers can add and remove items but cannot replace the set. Membership uses
         * AssigneeResponseListItem equality, so an item equal to one already held is dropped, and
         * restoreSelection matches items from a new result set only if they compare equal.
         */
        private set

    // Holder for locally filtered assignees
    private var assignees: MutableList<AssigneeResponseListItem?>? = ArrayList()

    /* ------------------------------------------------------------------
     *  FETCHERS
     * ------------------------------------------------------------------ */

    /**
     * Fetches one page of assignees for `query` from the repository matching
     * [source]. No debounce or scheduling is applied here.
     */
    fun fetchAssignees(page : Int , query : String?, size :Int = 10) =
        when (source) {
            // Only page and query reach the goal search; size is ignored here.
            AssigneeSource.GOALS              -> goalRepository.searchAssignees(page, query)
            AssigneeSource.NUDGE_IDEA,
            AssigneeSource.NUDGE_RECOGNITION  -> nudgeUserRequest?.let {
                // The current userId is read from preferences on every call, and size is passed
                // through.
                teamHumRepository.updateNudgeUsers(
                    page,
                    query,
                    AppController.getInstance().preference.getLong("userId"),
                    teamId, it, size
                ).map { res -> res.toNudgeSearchResponse() }
            }
            // Teams are mapped into assignee items, so team results reach callers in the same
            // response type.
            AssigneeSource.TEAMS              -> commonRepository.getTeamsPage(page, query)
                                                    .map { res -> res.toTeamSearchResponse() }
            // Page size is fixed at 10 whatever size the caller passes, and a missing huddleId is
            // sent as 0L.
            AssigneeSource.TASK_FILTER        -> taskFilterRequest?.run {   huddleRepository.fetchTaskUsers(
                    type?.name,
                    page,
                    10,
                    teamIds,
                    query,
                    huddleId ?: 0L
                ).map {
                response->
                response.toHuddleSearchResponse()
            } }
            else                              -> commonRepository.searchAssignees(page, query)
        }

    /* ------------------------------------------------------------------
     *  OBSERVE STREAM (debounce + fetch in one stream)
     * ------------------------------------------------------------------ */
    fun observeSearch(
        editText: EditText?,
        clearListDataCallback: SearchObservables.ClearListDataCallback
    ): Observable<SearchForAssigneeResponse> =
        SearchObservables.editTextChanges(editText, clearListDataCallback)
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap { query ->
             when (source) {
                    // Each query starts at page 0. With the 500 ms debounce, typing "ali", then
                    // "alic", then deleting back to "ali" within the window emits "ali" once, and
                    // distinctUntilChanged drops it if "ali" was the last query sent. switchMap
                    // disposes the previous request when a newer query arrives, so an older,
                    // slower response is not delivered after a newer one.
                    AssigneeSource.GOALS              -> goalRepository.searchAssignees(0, query)
                    AssigneeSource.NUDGE_IDEA,
                    AssigneeSource.NUDGE_RECOGNITION  -> nudgeUserRequest?.let {
                        // Unlike fetchAssignees, no size argument is passed here.
                        teamHumRepository.updateNudgeUsers(
                            0,
                            query,
                            AppController.getInstance().preference.getLong("userId"),
                            teamId, it
                        ).map { res -> res.toNudgeSearchResponse() }
                    }
                    AssigneeSource.TEAMS              -> commonRepository.getTeamsPage(0, query)
                                   .map { response ->
                            response.toTeamSearchResponse()
                        }
                     // Also fixed at 10 per page, as in fetchAssignees.
                     AssigneeSource.TASK_FILTER        -> taskFilterRequest?.run {   huddleRepository.fetchTaskUsers(
                        type?.name,
                        0,
                        10,
                        teamIds,
                        query,
                        huddleId ?: 0L
                    ).map {
                        response->
                        response.toHuddleSearchResponse()
                    } }
                    else                              -> commonRepository.searchAssignees(0, query)
                }
            }

    /* ------------------------------------------------------------------
     *  UTILITIES
     * ------------------------------------------------------------------ */

    /** Restores selection after a new result set arrives. */
    fun restoreSelection(list: List<AssigneeResponseListItem?>?) {
        // A null list gives the range 0 until 0, so nothing is flagged; items missing from
        // selectedItems keep whatever selected value they already had.
        val indexes = (0 until (list?.size ?: 0)).filter { list?.get(it) in selectedItems }
        indexes.forEach { list?.get(it)?.selected = true }
    }

    /**
     * Helper to filter a *local* cached list by name or e‑mail while the user
     * types, without going back to the server.
     */
    fun filterAssignees(
        assigneeList: List<AssigneeResponseListItem?>?,
        editText: EditText?,
        clearListDataCallback: SearchObservables.ClearListDataCallback
    ): Observable<List<AssigneeResponseListItem?>?> =
        SearchObservables.editTextChanges(editText, clearListDataCallback)
            .distinctUntilChanged()
            .switchMap { query ->
                assignees?.clear()
                // The shared buffer is emptied on every query and refilled from assigneeList; a
                // null or empty assigneeList leaves it empty.
                assigneeList?.takeIf { it.isNotEmpty() }?.forEach {
                    // && binds tighter than ||, so the contains check guards only the name test,
                    // and an item matching by e-mail is added without it. Both tests ignore case,
                    // so "ann" matches the name "Joanna".
                    if (assignees?.contains(it) == false && it?.name?.contains(query, true) == true || it?.email?.contains(query, true) == true)
                        assignees?.add(it)
                } ?: Unit
                // The same assignees instance is emitted on every query, so a list held by a
                // subscriber changes when the next query arrives.
                Observable.just(assignees)
            }

    /* ------------------------------------------------------------------
     *  MAPPERS – DTO → domain model
     * ------------------------------------------------------------------ */
    private fun NudgesUserListResponse?.toNudgeSearchResponse(): SearchForAssigneeResponse {
        // A null response or empty content yields an empty list with null count and status. Null
        // entries are dropped, and each user's id and imageUrl become userId and profileImg.
        val content = this?.responseObject?.content
        val assigneeList = ArrayList<AssigneeResponseListItem>()
        // The explicit null check lets content smart-cast to non-null for filterNotNull.
        if (!UiExtensions.isEmptyList(content) && content != null) {
            content.filterNotNull()
                .mapTo(assigneeList) {
                    AssigneeResponseListItem(
                        name = it.name,
                        profileImg = it.imageUrl,
                        userId = it.id
                    )
                }
        }
        // numberOfResults is the server's totalElements, not the list size: a page of 10 items out
        // of 37 matches reports 37.
        return SearchForAssigneeResponse(
            searchForAssigneeResponse = SearchForAssigneeResponseObject(
                assigneeResponseList = assigneeList,
                numberOfResults = this?.responseObject?.totalElements
            ), status = this?.status
        )
    }

    /**
     * Same shape as the nudge mapper, copying name, profileImg and userId straight across.
     */
    private fun HuddleTaskUserListResponseObject?.toHuddleSearchResponse(): SearchForAssigneeResponse {
        val content = this?.responseObject?.content
        val assigneeList = ArrayList<AssigneeResponseListItem>()
        if (!UiExtensions.isEmptyList(content) && content != null) {
            content.filterNotNull()
                .mapTo(assigneeList) {
                    AssigneeResponseListItem(
                        name = it.name,
                        profileImg = it.profileImg,
                        userId = it.userId
                    )
                }
        }
        return SearchForAssigneeResponse(
            searchForAssigneeResponse = SearchForAssigneeResponseObject(
                assigneeResponseList = assigneeList,
                numberOfResults = this?.responseObject?.totalElements
            ), status = this?.status
        )
    }

    private fun TeamResponse?.toTeamSearchResponse(): SearchForAssigneeResponse {
        val teamResponse = this?.teamResponseObject?.teamResponse
        val assigneeList = ArrayList<AssigneeResponseListItem>()
        if (!UiExtensions.isEmptyList(teamResponse) && teamResponse != null) {
            teamResponse.filterNotNull()
                .mapTo(assigneeList) {
                    // Teams go into the assignee model: teamName becomes name and teamId is placed
                    // in userId. The whole team is kept in team so callers can read fields
                    // this mapping leaves out.
                    AssigneeResponseListItem(
                        name = it.teamName,
                        profileImg = it.profileImg,
                        userId = it.teamId,
                        customerId = it.customerId,
                        team = it
                    )
                }
        }
        return SearchForAssigneeResponse(
            searchForAssigneeResponse = SearchForAssigneeResponseObject(
                assigneeResponseList = assigneeList,
                numberOfResults = this?.teamResponseObject?.totalElements
            ), status = this?.status
        )
    }
}
