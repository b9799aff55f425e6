/*
 * Supports a manager and reviewer search in two independent parts: a one-shot fetch of a page of
 * matching people through the repository, and an RxJava stream that turns edits in a search box
 * into query strings. The two are not linked here, so a caller must take each emitted query and
 * pass it to searchManagerReviewers itself.
 */
package com.elvavel.app.appraisal.viewmodel

import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.appraisal.repository.AppraisalRepository
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.features.appraisal.model.ManagerReviewerListResponse
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ManagerReviewerSearchViewModel(private val appraisalRepository: AppraisalRepository) : ViewModel() {


    fun searchManagerReviewers(
            instanceId: Long,
            cycleId: Long,
            page: Int,
            size: Int,
            searchBy: String,
            keyword: String
    ): LiveData<Resource<ManagerReviewerListResponse>> {
        // The customer id is read from the AppController singleton rather than taken as a
        // parameter; keyword is passed positionally after the named arguments, so it binds to
        // whatever parameter sits in that last slot.
        return appraisalRepository.fetchManagerReviewers(
                customerId = AppController.getInstance().getCustomerId(),
                instanceId = instanceId,
                cycleId = cycleId,
                page = page,
                size = size,
                type = searchBy,
                keyword
        )
    }


    /**
     * Emits only after 500 ms without edits, then drops a value equal to the previous emission:
     * typing "ab", pausing, adding "c" and deleting it before the next pause yields "ab" a second
     * time, which is suppressed. Everything after observeOn runs on the io scheduler, so
     * subscribers must switch back to the main thread before touching views.
     */
    fun observeSearchText(
            searchView: EditText?,
            clearListData: SearchObservables.ClearListDataCallback
    ): Observable<String> = SearchObservables.editTextChanges(searchView, clearListData)
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap(JustQueryMapper)

    /**
     * Wraps each query in a single-item Observable, so the switchMap above passes queries through
     * unchanged.
     */
    private object JustQueryMapper : Function<String, Observable<String>> {
        override fun apply(query: String): Observable<String> {
            return Observable.just(query)
        }
    }


}
