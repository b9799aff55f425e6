/*
 * Provides two location lookups: general locations from JobRepository and onboarding locations
 * from UserProfileRepository. Each is offered as a single paged fetch or as a debounced search
 * over an AutoCompleteTextView. The two search streams differ only in their repository call and
 * their empty-text filter object. locationItems, also reachable as selectedLocations, is state
 * held here that this ViewModel never reads itself.
 */
package com.elvavel.app.base.viewmodel

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.search.RxSearchObservable
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.model.locationsearch.LocationResponse
import com.elvavel.app.base.model.locationsearch.OnBoardingLocationResponse
import com.elvavel.app.cache.factory.JobRepository
import com.elvavel.app.injection.repositories.UserProfileRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LocationSearchViewModel(
    private val jobRepository: JobRepository,
    private val userProfileRepository: UserProfileRepository
) : ViewModel() {
    /**
     * The set keeps insertion order and drops duplicates by equals. Assigning through
     * selectedLocations replaces this reference as well.
     */
    var locationItems = LinkedHashSet<LocationItem>()

    /** The same set under the name the location search fragment uses. */
    var selectedLocations: LinkedHashSet<LocationItem>
        get() = locationItems
        set(value) { locationItems = value }

    /**
     * Only page and query reach the repository; onBoardingSearch has no effect on the result.
     */
    fun fetchLocations(page: Int, query: String, onBoardingSearch: Boolean?): Observable<LocationResponse> {
        return jobRepository.getLocations(page, query)
    }

    /**
     * The stream waits 500 ms after the last text change and skips empty text. switchMap drops the
     * pending response when a newer query arrives. page is captured once, so every query in this
     * stream requests the same page.
     */
    fun searchLocations(page: Int, searchView: AutoCompleteTextView): Observable<LocationResponse> {
        return RxSearchObservable.fromAutoCompleteTextView(searchView)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .filter(LocationSearchTextFilter)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap { query -> jobRepository.getLocations(page, query) }
    }

    fun fetchOnBoardingLocations(page: Int, query: String, onBoardingSearch: Boolean?): Observable<OnBoardingLocationResponse> {
        return userProfileRepository.getOnboardingLocationsPaged(page, query)
    }

    /**
     * Uses the same pipeline as searchLocations, but each query goes to the onboarding call and
     * yields OnBoardingLocationResponse. Subscription happens on the main thread and downstream
     * work runs on an io thread.
     */
    fun searchOnBoardingLocations(
        page: Int,
        searchView: AutoCompleteTextView
    ): Observable<OnBoardingLocationResponse> {
        return RxSearchObservable.fromAutoCompleteTextView(searchView)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .filter(OnBoardingLocationSearchTextFilter)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap { query ->
                userProfileRepository.getOnboardingLocationsPaged(
                    page,
                    query
                )
            }
    }

    private object LocationSearchTextFilter : Predicate<String> {
        // Filter out empty text
        @Throws(Exception::class)
        override fun test(text: String): Boolean {
            return !text.isEmpty()
        }
    }

    private object OnBoardingLocationSearchTextFilter : Predicate<String> {
        // Filter out empty text
        @Throws(Exception::class)
        override fun test(text: String): Boolean {
            return !text.isEmpty()
        }
    }
}
