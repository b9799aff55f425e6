/*
 * Turns typing in a search box into a stream of query strings and fetches pages of objectives that
 * are not yet aligned. It also keeps a shared list of the objectives picked for alignment. A
 * caller subscribes to searchAlignableObjectives and uses each query it receives to call
 * getUnalignedObjectives with a page number.
 */
package com.elvavel.app.okr.viewmodel

import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.features.okr.model.AlignedObjective
import com.elvavel.app.features.okr.model.UnAlignedObjectiveResponse
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * alignedObjectives holds the objectives checked in the list; the adapter adds and removes them.
 */
class AlignObjectiveSearchViewModel(okrRepository: ObjectiveRepository) : ViewModel() {
    private val repository: ObjectiveRepository = okrRepository
    /**
     * Public and mutable, so any holder can change it, and entries stay until removed.
     */
    val alignedObjectives: MutableList<AlignedObjective> = arrayListOf()

    fun searchAlignableObjectives(
        searchQuestion: EditText?,
        clearListData: SearchObservables.ClearListDataCallback
    ): Observable<String> {
        // Text must rest for 500 ms before it passes. distinctUntilChanged then drops a query
        // equal to the last one sent: typing "ab", pausing, erasing "b" and retyping it gives a
        // second "ab" that never reaches the subscriber.
        return SearchObservables.editTextChanges(searchQuestion, clearListData)
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .switchMap { query: String -> Observable.just(query) }
    }

    fun getUnalignedObjectives(
        objectiveType: String,
        page: Int,
        searchQuery: String?
    ): LiveData<Resource<UnAlignedObjectiveResponse>> {
        // The customer id comes from the app-wide AppController, and the page size is fixed at 10.
        return repository.getUnalignedObjectives(
            AppController.instance.customerId,
            objectiveType,
            searchQuery,
            page,
            10
        )
    }
}
