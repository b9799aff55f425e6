/*
 * Turns typing in an AutoCompleteTextView into category search requests through an RxJava chain.
 * The chain waits for a pause in typing, drops empty text, and sends each remaining query to the
 * course data source as a 10-item page. The view model also keeps the set of chosen categories.
 */
package com.elvavel.app.di.factory2

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.features.learn.model.CategorySearchResponse
import com.elvavel.app.features.learn.model.CategorySearchResponseObject
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class CategorySearchViewModel(
    private val learnRepository: CourseRemoteDataSource
) : ViewModel() {

    // Keeps track of selected category chips
    var selectedCategories: LinkedHashSet<CategorySearchResponseObject?> =
        LinkedHashSet<CategorySearchResponseObject?>()

    var enabled: Boolean = true

    fun searchCategories(
        page: Int,
        searchView: AutoCompleteTextView
    ): Observable<CategorySearchResponse> {
        // Text events only pass on after 500 ms with no new text, so typing "mat" and then "math"
        // quickly sends only "math". The listener is set up on the main thread and the later steps
        // run on an io thread. switchMap drops the result of an earlier query once a newer one
        // arrives. The page number is fixed when this method is called.
        return SearchObservables
            .autoCompleteTextChanges(searchView)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .filter(CategoryQueryFilter)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap({ query ->
                fetchCategories(page, query)
            })
    }

    fun fetchCategories(
        page: Int,
        query: String
    ): Observable<CategorySearchResponse> {
        // The page size is always 10 here; the final false is passed through to the repository
        // unchanged.
        return learnRepository.searchCategories(
            AppController.getInstance().getCustomerId(),
            page,
            10,
            query,
            false
        )
    }

    /**
     * Null and "" are rejected, while any non-empty text passes, including a single space.
     */
    private object CategoryQueryFilter : Predicate<String?> {
        override fun test(text: String?): Boolean {
            return text?.isNotEmpty() ?: false
        }
    }
}
