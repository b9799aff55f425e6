/*
 * Searches huddles through HuddleRepository with a page size of 10, scoped by huddleUserId. The
 * query comes either from a given string or live from an AutoCompleteTextView.
 */
package com.elvavel.app.huddle.viewmodel

import android.widget.AutoCompleteTextView

import androidx.lifecycle.ViewModel

import com.elvavel.app.base.search.RxSearchObservable
import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.HuddleInfoModel
import com.elvavel.app.features.huddle.model.HuddleSearchResponseObject

import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

class HuddleSearchViewModel(private val huddleRepository: HuddleRepository) : ViewModel() {

    var huddleInfo: HuddleInfoModel? = null
    var huddleUserId = ""

    /**
     * Text changes are debounced by 500 ms and subscribed on the main thread, where widget
     * listeners run. Results then move to the io scheduler, and switchMap drops a search still
     * running when newer text arrives. huddleUserId is read for each query, so a later change
     * applies to later searches, while page stays fixed for the subscription.
     */
    fun searchHuddlesWithDebounce(
        page: Int,
        searchView: AutoCompleteTextView
    ): Observable<HuddleSearchResponseObject> = RxSearchObservable.fromAutoCompleteTextView(searchView)
        .debounce(500, TimeUnit.MILLISECONDS)
        .subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .switchMap {
            timber.log.Timber.i("huddleUserId :$huddleUserId")
            huddleRepository.searchHuddles(page, 10, it, huddleUserId)
        }

    fun searchHuddles(
        page: Int,
        query: String
    ): Observable<HuddleSearchResponseObject> =
        huddleRepository.searchHuddles(page, 10, query, huddleUserId)

}
