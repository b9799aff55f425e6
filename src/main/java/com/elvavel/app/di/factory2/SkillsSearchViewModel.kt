/*
 * Turns typing in an AutoCompleteTextView into skill search requests. The chain waits for a pause
 * in typing, drops empty text, and sends each remaining query as a 10-item page request. The view
 * model also keeps the ordered set of chosen skills.
 */
package com.elvavel.app.di.factory2

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.features.learn.model.SkillsSearchResponse
import com.elvavel.app.features.learn.model.SkillsSearchResponseObject
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class SkillsSearchViewModel(
    private val learnRepository: CourseRemoteDataSource
) : ViewModel() {

    // Keeps track of selected skill chips
    var selectedSkills: LinkedHashSet<SkillsSearchResponseObject?> =
        LinkedHashSet<SkillsSearchResponseObject?>()

    var enabled: Boolean = true

    fun searchSkills(
        page: Int,
        searchView: AutoCompleteTextView
    ): Observable<SkillsSearchResponse> {
        // After a 500 ms pause in typing, the last text is sent on, so "jav" typed in one burst
        // gives one request. Listener setup runs on the main thread, and the later steps run on an
        // io thread. switchMap discards the earlier request's results when newer text arrives.
        return SearchObservables
            .autoCompleteTextChanges(searchView)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .filter(SkillsQueryFilter)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap({ query ->
                fetchSkills(page, query)
            })
    }

    fun fetchSkills(
        page: Int,
        query: String
    ): Observable<SkillsSearchResponse> {
        // The page size is always 10, and the final false goes to the repository unchanged.
        return learnRepository.searchSkills(
            AppController.getInstance().getCustomerId(),
            page,
            10,
            query,
            false
        )
    }

    /**
     * Null or "" returns false; any other text, even whitespace, returns true.
     */
    private object SkillsQueryFilter : Predicate<String?> {
        override fun test(text: String?): Boolean {
            return text?.isNotEmpty() ?: false
        }
    }
}
