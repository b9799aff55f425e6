/*
 * Turns text input from an AutoCompleteTextView, SearchView or EditText into an Observable of
 * trimmed strings. Each call creates a new PublishSubject, so subscribers see only text entered
 * after they subscribe. A null view gives a stream that never emits.
 */
package com.elvavel.app.base

import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object SearchObservables {

    interface ClearListDataCallback

    fun autoCompleteTextChanges(searchView: AutoCompleteTextView): Observable<String> {
        val subject = PublishSubject.create<String>()
        // addTextChangedListener adds rather than replaces, so each further call on the same view
        // adds another subject that also emits.
        searchView.addTextChangedListener(AutoCompleteTextWatcher(searchView, subject))
        return subject
    }

    fun searchViewChanges(view: SearchView?, clearListData: SearchObservables.ClearListDataCallback): Observable<String> {
        val subject = PublishSubject.create<String>()
        view?.setOnQueryTextListener(SearchViewQueryListener(subject))

        return subject
    }

    fun editTextChanges(view: EditText?, clearListData: SearchObservables.ClearListDataCallback): Observable<String> {
        val subject = PublishSubject.create<String>()
        view?.addTextChangedListener(EditTextWatcher(subject))

        return subject
    }
}
