/*
 * Backs a reviewer picker: text typed into an auto-complete box becomes reviewer lookups through
 * the service repository, and the chosen users are held as view-model state that outlives
 * configuration changes. searchReviewers and fetchReviewers reach the same repository call, one
 * driven by typing and one by a direct query.
 */
package com.elvavel.app.appraisal.viewmodel

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.model.user.ReviewersListResponse
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.features.appraisal.model.getquestionaire.User
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class ReviewerSelectionViewModel(
        private val commonRepository: ServiceRepository
) : ViewModel() {


    /**
     * Keeps insertion order and ignores an entry equal to one already present; null entries are
     * allowed.
     */
    val selectedUsers: LinkedHashSet<User?> = LinkedHashSet()
    val loading: Boolean = false
    var selectedUser: User? = null

    var searchEnabled: Boolean = true

    /**
     * After 500 ms without typing, empty text is dropped and each remaining query cancels any
     * lookup still running, so only the latest query's response is emitted.
     */
    fun searchReviewers(
            userId: Int,
            searchView: AutoCompleteTextView
    ): Observable<ReviewersListResponse> = SearchObservables.autoCompleteTextChanges(searchView)
            .debounce(500, TimeUnit.MILLISECONDS)
            .filter(TextNotEmptyPredicate)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap { query ->
                commonRepository.getReviewers(userId, query)
            }

    private object TextNotEmptyPredicate : io.reactivex.rxjava3.functions.Predicate<String> {
        override fun test(text: String): Boolean = text.isNotEmpty()
    }

    fun fetchReviewers(
            userId: Int,
            query: String
    ): Observable<ReviewersListResponse> = commonRepository.getReviewers(userId, query)
}
