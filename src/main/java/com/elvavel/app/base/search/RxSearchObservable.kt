package com.elvavel.app.base.search

import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import com.elvavel.app.base.SearchObservables
import io.reactivex.rxjava3.core.Observable

/**
 * The search-box text streams of the huddle searches; the same streams as SearchObservables.
 */
object RxSearchObservable {

    /** Passed along by the search screens; the streams don't read it. */
    interface ClearListDataCallback : SearchObservables.ClearListDataCallback

    fun fromAutoCompleteTextView(searchView: AutoCompleteTextView): Observable<String> =
        SearchObservables.autoCompleteTextChanges(searchView)

    fun fromSearchView(view: SearchView?, clearListData: ClearListDataCallback): Observable<String> =
        SearchObservables.searchViewChanges(view, clearListData)
}
