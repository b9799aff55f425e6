/*
 * Backs reporting-manager selection. It looks up managers either by page and query or through a
 * debounced text search, and it pre-selects the signed-in user read from app preferences. Both
 * lookup paths pass activeOnly to getReportingManagers. Selection state lives in selectedAssignee
 * and the assignee sets.
 */
package com.elvavel.app.base.viewmodel

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.base.search.RxSearchObservable
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.features.userprofile.model.reportingmanagerresponse.ReportingManagerResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ReportingManagerViewModel(private val userProfileRepository: UserProfileRepository) :
    ViewModel() {
    var assignees = LinkedHashSet<AssigneeResponseListItem>()
    var showAllAssignees = true
    var activeOnly = true
    var includeInactive = true

    var selectedAssignee: AssigneeResponseListItem? = null
    var selectedAssignees = LinkedHashSet<AssigneeResponseListItem>()

    /**
     * Reads the stored USER_OBJECT once, at construction. If it is missing or not a User, the as?
     * cast yields null and selectedAssignee stays null. If the user has no userProfile, the item
     * is built with null profile fields but still carries email and status.
     */
    init {
        val user =
            AppController.instance.preference.getObject("USER_OBJECT", User::class.java)
                    as? User
        user?.let {
            selectedAssignee = AssigneeResponseListItem(
                it.userProfile?.name, it.userProfile?.timezone, it.userProfile?.profileImg,
                it.userProfile?.userLocale, it.userProfile?.userId, it.email, it.status
            )
        }
    }

    fun fetchReportingManagers(page: Int, query: String): Observable<ReportingManagerResponse> {
        return userProfileRepository.getReportingManagers(page, query, activeUsersOnly = activeOnly)
    }

    /**
     * activeOnly is read inside switchMap for each query, so changing it while the stream is live
     * affects the next debounced query; page stays fixed. Empty text is filtered out, and stale
     * responses are dropped when a new query arrives.
     */
    fun searchReportingManagers(page: Int, searchView: AutoCompleteTextView): Observable<ReportingManagerResponse> {
        return RxSearchObservable.fromAutoCompleteTextView(searchView)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .filter(AssigneeSearchTextFilter)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap { query ->
                userProfileRepository.getReportingManagers(
                    page, query,
                    activeUsersOnly = activeOnly
                )
            }
    }

    private object AssigneeSearchTextFilter : Predicate<String> {
        // Filter out empty text
        @Throws(Exception::class)
        override fun test(text: String): Boolean {
            return !text.isEmpty()
        }
    }

}
