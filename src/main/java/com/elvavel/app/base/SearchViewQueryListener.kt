package com.elvavel.app.base

import androidx.appcompat.widget.SearchView
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Pushes both typed and submitted queries, trimmed, into one subject, so subscribers cannot tell
 * them apart. Returning false leaves SearchView's default handling in place.
 */
class SearchViewQueryListener constructor(val subject: PublishSubject<String>) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String?): Boolean {
        subject.onNext(newText?.trim().toString())
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        subject.onNext(query?.trim().toString())
        return false
    }
}
