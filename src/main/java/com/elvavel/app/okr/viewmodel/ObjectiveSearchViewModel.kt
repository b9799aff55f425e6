/*
 * Searches objectives in a cycle, either for one query or continuously as the user types into an
 * AutoCompleteTextView, and keeps the item the user picked. Both paths return the repository's
 * Observable, which the caller must subscribe to and dispose.
 */
package com.elvavel.app.okr.viewmodel

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.features.okr.model.OkrObjectiveSearchItem
import com.elvavel.app.features.okr.model.OkrObjectiveSearchResponseObject
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ObjectiveSearchViewModel(okrRepository: ObjectiveRepository) : ViewModel() {
    /**
     * Public and mutable. It stays null until a caller sets it and lasts as long as the ViewModel.
     */
    var selectedItem: OkrObjectiveSearchItem? = null
    private val repository: ObjectiveRepository = okrRepository


    fun searchObjectives(
        cycleId: Long, customerId: Long,
        pageNumber: Int, query: String
    ): Observable<OkrObjectiveSearchResponseObject> {
        return repository.searchObjectives(cycleId, customerId, query, pageNumber)
    }

    fun searchObjectivesAsYouType(
        cycleId: Long, customerId: Long,
        pageNumber: Int, searchView: AutoCompleteTextView
    ): Observable<OkrObjectiveSearchResponseObject> {

        // A query is sent only after 500 ms without new text. switchMap drops the search for an
        // older query when a newer one arrives, so only the latest results are emitted. pageNumber
        // is fixed when the stream is built and is used for every query.
        return SearchObservables.autoCompleteTextChanges(searchView)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .switchMap { query: String ->
                    repository.searchObjectives(cycleId, customerId, query, pageNumber)
                }
    }
}
