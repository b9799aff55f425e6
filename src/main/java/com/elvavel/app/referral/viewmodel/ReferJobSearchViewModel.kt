/*
 * Supplies job titles for the referral form and tracks the job the user picked. remoteSearch
 * chooses between the active-job and the full-job repository lookups each time a search runs.
 * observeJobSearch turns typing into debounced lookups and drops selectedJob once the field stops
 * showing it. hiphen is lateinit and must be assigned before any search emits while a job is
 * selected.
 */
package com.elvavel.app.referral.viewmodel

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.features.referral.model.getjob.ReferForJobsROItem
import com.elvavel.app.features.referral.model.getjob.ReferForJobsResponse
import com.elvavel.app.referral.repository.ReferralRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ReferJobSearchViewModel(private val referralRepository: ReferralRepository) : ViewModel() {

    /**
     * When true, searches use fetchActiveJobTitles, and otherwise fetchJobTitles. The flag is read
     * on each query, so changing it affects later searches only.
     */
    var remoteSearch = false

    var selectedJob: ReferForJobsROItem? = null

    fun fetchJobs(page: Int, query: String): Observable<ReferForJobsResponse> {
        return if(remoteSearch) referralRepository.fetchActiveJobTitles(page, query)
        else referralRepository.fetchJobTitles(page, query)
    }

    /**
     * Every emission uses the same page. A failed lookup is swapped for an empty stream so typing
     * keeps working, and flatMap merges the lookups, so answers to older text can arrive after
     * newer ones.
     */
    fun observeJobSearch(page: Int, searchView: AutoCompleteTextView): Observable<ReferForJobsResponse> {
        return SearchObservables.autoCompleteTextChanges(searchView)
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Clear the selected job once the text no longer shows it, unless it is the "NONE" entry
                if (null != selectedJob) {
                    // The selection is shown as name, hiphen, code. For example, "Engineer", " - "
                    // and "J1" give "Engineer - J1", and the text must match that exactly. A null
                    // name gives null, which never matches, so the selection is cleared.
                    val selectedJobName = if (null != selectedJob && null != selectedJob!!.name) {
                        selectedJob!!.name + hiphen + selectedJob!!.code
                    } else null
                    if (selectedJobName != searchView.text.toString()) {
                        // A "NONE" selection survives any text change.
                        if (selectedJob?.code != "NONE") selectedJob = null
                    }
                }
                (if(remoteSearch) referralRepository.fetchActiveJobTitles(page, it)
                else referralRepository.fetchJobTitles(page, it))
                    .onErrorResumeNext { Observable.empty<ReferForJobsResponse>() }
            }
    }

    lateinit var hiphen: String
}
