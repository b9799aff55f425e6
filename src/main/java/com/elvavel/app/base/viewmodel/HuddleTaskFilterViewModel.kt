/*
 * Holds the state of a huddle task filter screen (the active filter request, the chosen tags, a
 * loading flag and the last search text) and turns typing in a tag field into debounced tag
 * queries. bindTagSearch records each query in searchText. When a filter request is set, it asks
 * the huddle repository for tags scoped to that filter's type, dates and huddle; otherwise it uses
 * the common paged tag search.
 */
package com.elvavel.app.base.viewmodel

import android.widget.AutoCompleteTextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.model.tag.TagResponse
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.repository.ServiceRepository
import com.elvavel.app.features.huddle.model.HuddleTaskFilterRequest
import com.elvavel.app.di.store.HuddleRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class HuddleTaskFilterViewModel(private val commonRepository: ServiceRepository,
                                private val huddleRepository:HuddleRepository) : ViewModel() {

    /**
     * Kotlin already generates getFilterRequest and setFilterRequest for this property, which
     * would clash on the JVM with the explicit methods below, so the generated accessors are
     * renamed with JvmName. The other properties here use the same pattern.
     */
    var filterRequest: HuddleTaskFilterRequest? = null
        @JvmName("filterRequestValue") get
        @JvmName("filterRequestValue") set

    /**
     * Keeps tags in insertion order and ignores equal duplicates. getSelectedTags returns this
     * same set, so callers change it in place.
     */
    var selectedTags: LinkedHashSet<TagResponseItem> = linkedSetOf()
        @JvmName("selectedTagsValue") get
        @JvmName("selectedTagsValue") set

    /**
     * This class never posts to it. Screens share it through getLoadingState.
     */
    var loadingState: MutableLiveData<Boolean> = MutableLiveData()
        @JvmName("loadingStateValue") get
        @JvmName("loadingStateValue") set

    /**
     * Overwritten with each debounced query in bindTagSearch before the huddle lookup reads it.
     */
    var searchText = ""
        @JvmName("searchTextValue") get
        @JvmName("searchTextValue") set

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    fun getFilterRequest(): HuddleTaskFilterRequest? {
        return filterRequest
    }

    fun setFilterRequest(filterRequest: HuddleTaskFilterRequest?) {
        this.filterRequest = filterRequest
    }

    fun getSearchText(): String {
        return searchText
    }

    fun setSearchText(searchText: String) {
        this.searchText = searchText
    }

    fun getSelectedTags(): LinkedHashSet<TagResponseItem> {
        return selectedTags
    }

    /**
     * A single query with no debounce, for direct calls such as paging.
     */
    fun searchTags(
        page: Int?,
        query: String,
        selectedTypes: String?
    ): Observable<TagResponse> {
        return commonRepository.getTags(
            page,
            query = query, selectedTypes = selectedTypes
        )
    }

    fun bindTagSearch(
        page: Int,
        searchView: AutoCompleteTextView,
        selectedTypes: String?
    ): Observable<TagResponse> {
        // Waits for 500 ms without typing, then drops a value equal to the previous one. switchMap
        // disposes the in-flight request when new text arrives, so only results for the latest
        // query reach the subscriber.
        return SearchObservables.autoCompleteTextChanges(searchView)
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .switchMap {
                setSearchText(it)
                // The Elvis fallback applies when fetchTags returns null, not when an Observable
                // it returns later emits an empty list. A missing huddleId is sent as 0.
                if (filterRequest != null) {
                    // falls back to the common tag search when the huddle lookup yields nothing
                    return@switchMap huddleRepository.fetchTags(
                        filterRequest?.type?.name,
                        searchText,
                        filterRequest?.startDate,
                        filterRequest?.endDate,
                        filterRequest?.huddleId?.toLong() ?: 0,
                        ) ?: commonRepository.getTags(
                        page,
                        query = it, selectedTypes = selectedTypes
                    )
                }
                else{
                    // Without a filter request, the page and selectedTypes arguments go with the
                    // typed text to the common tag search.
                    return@switchMap commonRepository.getTags(
                        page,
                        query = it, selectedTypes = selectedTypes
                    )
                }
            }
    }
}
