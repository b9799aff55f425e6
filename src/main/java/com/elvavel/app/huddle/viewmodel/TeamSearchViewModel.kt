/*
 * Filters a caller-supplied team list locally as the user types in a SearchView, with no
 * repository call. It also fetches pages of teams from HuddleRepository and holds the selected
 * team for screens that share this view model.
 */
package com.elvavel.app.huddle.viewmodel

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.base.search.RxSearchObservable
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.di.store.HuddleRepository

import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

class TeamSearchViewModel(private val huddleRepository: HuddleRepository) : ViewModel() {

    private val selectedTeam = MutableLiveData<TeamResponseItem?>()
    /**
     * Shared across queries and cleared at the start of each one. A copy is emitted every
     * time, so a later query does not change what earlier subscribers hold.
     */
    private val searchedTeamListData = mutableListOf<TeamResponseItem?>()

    fun searchTeams(
        teamList: List<TeamResponseItem?>,
        view: SearchView?,
        clearListData: RxSearchObservable.ClearListDataCallback
    ): Observable<List<TeamResponseItem?>> {
        // The second distinctUntilChanged drops a debounced query equal to the last one emitted,
        // such as ops followed by a quick opsx and a return to ops.
        return RxSearchObservable.fromSearchView(view, clearListData)
            .distinctUntilChanged()
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { query: String ->
                searchedTeamListData.clear()
                if (teamList.isNotEmpty()) {
                    for (item in teamList) {
                        // Matching is by case-insensitive substring of teamName, so ops keeps
                        // DevOps. Null items and null names never match, and an empty query
                        // matches every named team.
                        if (!searchedTeamListData.contains(item) && item?.teamName?.contains(query, ignoreCase = true) == true) {
                            searchedTeamListData.add(item)
                        }
                    }
                }
                Observable.just(searchedTeamListData.toList())
            }
    }

    fun getSelectedTeam(): MutableLiveData<TeamResponseItem?> = selectedTeam

    fun getTeamSearchResults(
        customerId: Long,
        teamType: String,
        pageNo: Int,
        date: String,
        size: Int,
        userId: Long
    ): Observable<TeamResponse> {
        // size is passed before date, to match the repository's argument order.
        return huddleRepository.fetchTeams(customerId, teamType, pageNo, size, date, userId)
    }
}
