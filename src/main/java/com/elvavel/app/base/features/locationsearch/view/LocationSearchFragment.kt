/*
 * Lets a user pick locations by typing into an autocomplete box, shows each pick as a removable
 * chip, and reports the whole selection through an optional listener. The view model holds the
 * selected set and is scoped to the parent fragment, or to the activity when there is none, so the
 * selection outlives this view and the chips are rebuilt from it. A flag picks one of two response
 * shapes for suggestions. loadInitialLocations subscribes to a query-driven stream that replaces
 * the suggestion list and resets paging, while fetchLocations appends the next page when the
 * adapter asks for more.
 */
package com.elvavel.app.base.features.locationsearch.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.model.locationsearch.LocationResponse
import com.elvavel.app.base.model.locationsearch.OnBoardingLocationResponse
import com.elvavel.app.base.locationsearch.adapter.LocationAdapter
import com.elvavel.app.base.viewmodel.LocationSearchViewModel
import com.elvavel.app.customview.ChipGroupView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Callers must assign viewModelFactory before onCreate, because initViewModel reads it there. They
 * must also assign mLocationAdapter before onViewCreated.
 */
class LocationSearchFragment : BaseFragment(TAG) {
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var onBoardingMode = false
    private lateinit var mLocationSearchViewModel: LocationSearchViewModel

    /**
     * Holds the last page number requested. It is 0 after each fresh search result, so the first
     * load-more asks for page 1.
     */
    private var requestPage = 0

    private lateinit var chipLayout: ChipGroupView
    private lateinit var mLocationAutoCompleteTextView: AutoCompleteTextView
    private lateinit var mLLChipHolder: LinearLayout
    /**
     * chipItems is kept in the same order as selectedLocations, so chip index i stands for the
     * i-th selected location. The chip click handler depends on that pairing.
     */
    private val chipItems = ArrayList<ChipItem>()
    private val locationItems = ArrayList<LocationItem>()

    lateinit var mLocationAdapter: LocationAdapter

    private var dataChangeListener: ((selectedLocations: LinkedHashSet<LocationItem>) -> Unit)? = null

    /**
     * Tracks only the query-driven stream. Page fetches started by fetchLocations are not stored
     * here.
     */
    private var searchDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_location_search_module,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run first, because every later step uses the views and chip list it sets
        // up.
        bindViews()
        setupAutoComplete()
        setupChips()
        loadInitialLocations()
    }

    override fun onDestroyView() {
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    private fun addChip(title: String?) {
        chipItems.add(ChipItem(title))
        updateChipHolderVisibility()
        chipLayout.show()
    }

    /**
     * Skips locations already in the selection, so the suggestions never offer a place that is
     * already a chip.
     */
    private fun collectLocation(locationItem: LocationItem) {
        if (!mLocationSearchViewModel.selectedLocations.contains(locationItem)) {
            locationItems.add(locationItem)
        }
    }

    private fun fetchLocations() {
        if (onBoardingMode) {
            // The page is incremented before the request, so repeated load-more calls ask for
            // successive pages. The error handler uses the captured page number to roll back only
            // its own step. For example, if page 3 fails while requestPage is still 3, requestPage
            // returns to 2 and the next load-more retries page 3. If a later call has already
            // moved it to 4, it is left alone.
            val page = ++requestPage
            mLocationSearchViewModel.fetchOnBoardingLocations(
                page = page,
                query = mLocationAutoCompleteTextView.text.toString(),
                onBoardingSearch = onBoardingMode
            )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<OnBoardingLocationResponse> {
                    override fun accept(response: OnBoardingLocationResponse?) {
                        response?.let {
                            val content =
                                it.responseObject?.content
                            // Results are appended to the current list rather than replacing it,
                            // so earlier pages stay in the dropdown.
                            content?.let {locationList->
                                for (locationItem in locationList) {
                                    collectLocation(locationItem)
                                }
                            }

                            // A page shorter than 10 items stops further load-more calls for this
                            // query.
                            updateEndOfListState(content)
                            getLocationAdapter().notifyDataSetChanged()
                        }
                    }
                }, { if (requestPage == page) requestPage = page - 1 })
        } else {
            val page = ++requestPage
            mLocationSearchViewModel.fetchLocations(
                page = page,
                query = mLocationAutoCompleteTextView.text.toString(),
                onBoardingSearch = onBoardingMode
            )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<LocationResponse> {
                    override fun accept(response: LocationResponse?) {
                        response?.let {
                            val content =
                                it.responseObject
                            content?.let {locationList->
                                for (locationItem in locationList) {
                                    collectLocation(locationItem)
                                }
                            }

                            updateEndOfListState(content)
                            getLocationAdapter().notifyDataSetChanged()
                        }
                    }
                }, { if (requestPage == page) requestPage = page - 1 })
        }
    }

    private fun loadInitialLocations() {
        if (onBoardingMode) {
            // retry() resubscribes after an error, so one failed search does not end the stream
            // that follows the text box.
            searchDisposable = mLocationSearchViewModel.searchOnBoardingLocations(requestPage, mLocationAutoCompleteTextView)
                .retry()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    Consumer<OnBoardingLocationResponse> {
                    override fun accept(response: OnBoardingLocationResponse?) {
                        response?.let {
                            val content =
                                it.responseObject?.content
                            content?.let {locationList->
                                locationItems.clear()
                                for (locationItem in locationList) {
                                    collectLocation(locationItem)
                                }
                            }

                            // Each new result set starts paging again, so load-more continues from
                            // page 1 of the current query.
                            requestPage = 0
                            updateEndOfListState(content)
                            getLocationAdapter().setItems(locationItems)
                        }
                    }
                }, ErrorDiscardHandler)
        } else {
            searchDisposable = mLocationSearchViewModel.searchLocations(requestPage, mLocationAutoCompleteTextView)
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<LocationResponse> {
                    override fun accept(response: LocationResponse?) {
                        response?.let {
                            val content = it.responseObject
                            content?.let {locationList->
                                locationItems.clear()
                                for (locationItem in locationList) {
                                    collectLocation(locationItem)
                                }
                            }

                            requestPage = 0
                            updateEndOfListState(content)
                            getLocationAdapter().setItems(locationItems)
                        }
                    }
                }, ErrorSilenceHandler)
        }
    }

    private fun setupChips() {
        mLLChipHolder.removeAllViews()
        chipLayout.setSelectable(true)
        chipLayout.setItems(chipItems)
        chipLayout.setClickListener {
            // The clicked chip index is used for both collections. elementAt walks the set in
            // insertion order to find the matching location.
            val indexToDelete = it
            mLocationSearchViewModel.selectedLocations.remove(
                mLocationSearchViewModel.selectedLocations.elementAt(
                    indexToDelete
                )
            )
            // The listener gets the live set after the removal, not a copy made before it.
            dataChangeListener?.invoke(mLocationSearchViewModel.selectedLocations)
            chipItems.removeAt(indexToDelete)
            updateChipHolderVisibility()
            chipLayout.refresh()
        }
        chipLayout.setParentLayout(mLLChipHolder)
        // Chips are refreshed here only when a selection was restored from the view model. An
        // empty selection leaves the holder as the layout defines it.
        if (chipItems.isNotEmpty()) {
            updateChipHolderVisibility()
            chipLayout.refresh()
        }
    }

    private fun setupAutoComplete() {
        mLocationAutoCompleteTextView.setAdapter(mLocationAdapter)
        // The adapter calls this when it wants more rows, which drives paging through
        // fetchLocations.
        mLocationAdapter.setOnLoadMore {
            fetchLocations()
        }
        // Suggestions start after the first typed character.
        mLocationAutoCompleteTextView.threshold = 1
        mLocationAutoCompleteTextView.setOnItemClickListener { parent, view, position, id ->
            val adapterItem = parent.getItemAtPosition(position) as LocationItem?
            addChip(adapterItem?.countryCity ?: adapterItem?.name)
            adapterItem?.let { mLocationSearchViewModel.selectedLocations.add(it) }
            dataChangeListener?.invoke(mLocationSearchViewModel.selectedLocations)
            // Clearing the text and the list, then invalidating the adapter, makes sure no
            // suggestions from the old query show before the next search returns.
            mLocationAutoCompleteTextView.setText("")
            locationItems.clear()
            getLocationAdapter().notifyDataSetInvalidated()
        }
    }

    private fun bindViews() {
        mLocationAutoCompleteTextView = requireView().findViewById(R.id.ac_select_location)
        mLLChipHolder = requireView().findViewById(R.id.ll_location_chip_holder)
        chipLayout = ChipGroupView(baseContext, helper)
        // chipItems is a field that survives view recreation. Clearing it before rebuilding from
        // selectedLocations prevents duplicate chips.
        chipItems.clear()
        for (location in mLocationSearchViewModel.selectedLocations) {
            chipItems.add(ChipItem(location?.countryCity ?: location?.name))
        }
    }

    private fun updateChipHolderVisibility() {
        if (chipItems.isEmpty()) {
            mLLChipHolder.visibility = View.GONE
        } else {
            mLLChipHolder.visibility = View.VISIBLE
        }
    }

    private fun initViewModel() {
        // If the fragment is nested, the view model is scoped to the parent fragment. Otherwise it
        // is scoped to the activity. That scope decides who shares the selected set.
        if (parentFragment != null) {
            mLocationSearchViewModel =
                ViewModelProvider(
                    parentFragment!!,
                    viewModelFactory
                ).get(LocationSearchViewModel::class.java)
        } else {
            mLocationSearchViewModel =
                ViewModelProvider(
                    baseActivity,
                    viewModelFactory
                ).get(LocationSearchViewModel::class.java)
        }
    }

    private companion object {
        val TAG: String = LocationSearchFragment::class.java.simpleName
    }

    /**
     * Clears the chips and the selected set together, which keeps their index pairing intact. The
     * listener is then called with the now empty set. This needs the view to exist, because it
     * touches the bound views.
     */
    fun clearSelection() {
        chipItems.clear()
        mLocationSearchViewModel.selectedLocations.clear()
        dataChangeListener?.invoke(mLocationSearchViewModel.selectedLocations)
        updateChipHolderVisibility()
        chipLayout.refresh()
        mLocationAutoCompleteTextView.setText("")
        locationItems.clear()
        mLocationAdapter.notifyDataSetInvalidated()
    }

    fun getLocationAdapter(): LocationAdapter {
        return mLocationAdapter
    }

    // A page with fewer than 10 items (or none) means there is nothing more to load.
    fun <T> updateEndOfListState(response: List<T>?) {
        // The flag is reset first, so a full page reopens paging after an earlier short one. For
        // example, 10 items leave it false and 7 items set it to true.
        mLocationAdapter.setLoadComplete(false)
        if ((response?.size ?: 0) < 10) {
            mLocationAdapter.setLoadComplete(true)
        }
    }

    /**
     * Only one listener is kept, and a new one replaces the old. It is called on every add, remove
     * and clear.
     */
    fun setDataChangeListener(dataChangeListener: ((selectedLocations: LinkedHashSet<LocationItem>) -> Unit)) {
        this.dataChangeListener = dataChangeListener
    }

    /**
     * This must be set before onViewCreated, because loadInitialLocations chooses its stream only
     * once. fetchLocations reads the flag on every call.
     */
    fun setOnBoardingMode(onBoardingMode: Boolean) {
        this.onBoardingMode = onBoardingMode
    }

    /**
     * The error consumer drops the error quietly, so a failed search leaves the current
     * suggestions as they are.
     */
    private object ErrorDiscardHandler : Consumer<Throwable> {
        override fun accept(error: Throwable?) {
            // Errors are ignored.
        }

    }

    /**
     * This handler is used by the non-onboarding search stream and also ignores every error.
     */
    private object ErrorSilenceHandler : Consumer<Throwable> {
        override fun accept(error: Throwable?) {
            // Errors are ignored.
        }

    }
}
