/*
 * Offers project search for time entry in two forms: a live stream driven by typing in an
 * AutoCompleteTextView, and a one-off query for a given string. Both ask the repository for pages
 * of 10 results with the same two trailing flags, and selectedProject holds whichever result the
 * screen picks.
 */
package com.elvavel.app.di.factories2

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.features.timesheets.model.ProjectSearchResponseObject
import com.elvavel.app.features.timesheets.model.TimesheetProjectSearchResponse
import com.elvavel.app.injection.viewmodel.TimesheetRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ProjectSearchViewModel(private val timeSheetRepository: TimesheetRepository) : ViewModel() {
    fun searchProjectsOnTextChange(employeeId: Long, page: Int, searchView: AutoCompleteTextView): Observable<TimesheetProjectSearchResponse> {
        // Text changes are observed on the main thread and debounced by 500 ms, so only a pause in
        // typing triggers a search, then moved to the io scheduler where the repository call runs.
        return SearchObservables.autoCompleteTextChanges(searchView)
            .debounce(500L,TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap(Function<String, ObservableSource<out TimesheetProjectSearchResponse>>{
                return@Function timeSheetRepository.searchProjectsCall(employeeId, page,10, it,  true, false)
            })
    }

    var selectedProject : ProjectSearchResponseObject? = null

    fun searchProjects(employeeId: Long, page: Int, query : String): Observable<TimesheetProjectSearchResponse> {
        return timeSheetRepository.searchProjectsCall(employeeId, page, 10, query, true, false)
    }
}
