/*
 * Drives a team picker by keeping the chosen teams and a flag that selects between two team
 * endpoints of the service repository. bindTeamSearch turns typing into debounced queries and
 * reads the flag on each query, so changing it affects the next search without rebinding.
 */
package com.elvavel.app.base.viewmodel

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.repository.ServiceRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class TeamSearchViewModel(private val commonRepository: ServiceRepository) : ViewModel() {

    /**
     * JvmName renames the generated accessors so they do not clash with the explicit
     * getSelectedTeams and setSelectedTeams methods. The set keeps insertion order and ignores
     * equal duplicates.
     */
    var selectedTeams: LinkedHashSet<TeamResponseItem> = linkedSetOf()
        @JvmName("selectedTeamsValue") get
        @JvmName("selectedTeamsValue") set

    /**
     * True sends queries to getTeams, and false, the default, to getTeamsPage.
     */
    var teamSearchEnabled = false
        @JvmName("teamSearchEnabledValue") get
        @JvmName("teamSearchEnabledValue") set

    fun getSelectedTeams(): LinkedHashSet<TeamResponseItem> {
        return selectedTeams
    }

    fun setSelectedTeams(selectedTeams: LinkedHashSet<TeamResponseItem>) {
        this.selectedTeams = selectedTeams
    }

    fun setTeamSearchEnabled(teamSearchEnabled: Boolean) {
        this.teamSearchEnabled = teamSearchEnabled
    }

    fun isTeamSearchEnabled(): Boolean {
        return teamSearchEnabled
    }


    /**
     * A single query with no debounce, routed by the same flag as the live search.
     */
    fun searchTeams(
        page: Int,
        query: String
    ): Observable<TeamResponse> {
        return if (teamSearchEnabled) {
            commonRepository.getTeams(page, query = query)
        } else {
            commonRepository.getTeamsPage(page, query = query)
        }

    }

    fun bindTeamSearch(
        page: Int,
        searchView: AutoCompleteTextView
    ): Observable<TeamResponse> {
        // Empty text is dropped after the debounce, so clearing the field sends no request and
        // leaves the last results in place. switchMap cancels a pending request when newer text
        // arrives.
        return SearchObservables.autoCompleteTextChanges(searchView)
            .debounce(500, TimeUnit.MILLISECONDS)
            .filter { text -> text.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .switchMap {

                return@switchMap if (isTeamSearchEnabled()) {
                    commonRepository.getTeams(page, query = it)
                } else {
                    commonRepository.getTeamsPage(page, query = it)
                }
            }
    }


}
