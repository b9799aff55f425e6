/*
 * Supplies job-function results in two ways: a single fetch for a given page and query, or a live
 * search driven by an AutoCompleteTextView's text. Both paths call getJobFunctionsPaged on
 * UserProfileRepository. jobFunctionItems is a mutable set that keeps insertion order, rejects
 * duplicates and accepts null.
 */
package com.elvavel.app.base.viewmodel

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.search.RxSearchObservable
import com.elvavel.app.features.jobs.model.jobfunction.JobFunctionResponseObjectItem
import com.elvavel.app.features.userprofile.model.jobfunction.JobFunctionResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class JobFunctionSearchViewModel(private val userProfileRepository: UserProfileRepository) :
    ViewModel() {
    var jobFunctionItems = LinkedHashSet<JobFunctionResponseObjectItem?>()

    fun fetchJobFunctions(page: Int, query: String): Observable<JobFunctionResponse> {
        return userProfileRepository.getJobFunctionsPaged(page, query)
    }

    /**
     * A burst of typing collapses to the text present 500 ms after the last change, and empty text
     * is dropped. switchMap disposes any in-flight request when a newer query arrives, so only the
     * latest query's response is emitted. page is fixed for the life of the stream, and results
     * arrive on an io thread.
     */
    fun searchJobFunctions(page: Int, searchView: AutoCompleteTextView): Observable<JobFunctionResponse> {
        return RxSearchObservable.fromAutoCompleteTextView(searchView)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .filter(SearchTextFilter)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap { query ->
                userProfileRepository.getJobFunctionsPaged(page, query)
            }
    }

    private object SearchTextFilter : Predicate<String> {
        // Filter out empty text
        @Throws(Exception::class)
        override fun test(text: String): Boolean {
            return !text.isEmpty()
        }
    }

}
