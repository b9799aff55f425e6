package com.elvavel.app.huddle.viewmodel

import android.widget.AutoCompleteTextView

import androidx.lifecycle.ViewModel

import com.elvavel.app.base.search.RxSearchObservable
import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.HuddleInfoModel
import com.elvavel.app.features.huddle.model.HuddleSearchResponseObject

import l.a.a.b.e_2

import java.util.concurrent.TimeUnit

class HuddleSearchViewModel(private val huddleRepository: HuddleRepository) : ViewModel() {

    var huddleInfo: HuddleInfoModel? = null
    /**
     * Read each time a search runs, so a change here applies to the next query without rebuilding
     * the stream.
     */
    var huddleUserId = ""

    fun searchHuddlesWithDebounce(
        page: Int,
        searchView: AutoCompleteTextView
    ): e_2<HuddleSearchResponseObject> = RxSearchObservable.fromAutoCompleteTextView(searchView)
        .r(500, TimeUnit.MILLISECONDS)
        .S(l.a.a.a.b.b.b())
        .I(l.a.a.i.a.b())
        .U {
            t.a.a.d("huddleUserId :$huddleUserId")
            // Page size is fixed at 10, and page is the value captured when the stream was built.
            // Every emitted query therefore requests that same page.
            huddleRepository.searchHuddles(page, 10, it, huddleUserId)
        }

    /**
     * Uses the same fixed page size of 10 as the stream search.
     */
    fun searchHuddles(
        page: Int,
        query: String
    ): e_2<HuddleSearchResponseObject> =
        huddleRepository.searchHuddles(page, 10, query, huddleUserId)

}
