/*
 * Lets the user pick a work location in an auto-complete field that searches as they type. The
 * chosen location is held in a ViewModel owned by the parent fragment, or by the activity when
 * there is none. The location passed to newInstance is only a starting value. Typed text goes into
 * the ViewModel's locationName, and each new value starts a searchLocations query whose results
 * fill locationItems and the adapter. Picking a suggestion writes it back to the ViewModel and the
 * field.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel as CommonSearchListViewModel
import com.elvavel.app.customview.autocomplete.InstantAutoComplete
import com.elvavel.app.features.userprofile.view.adapter.LocationAdapter
import javax.inject.Inject

class WorkLocationFragment : BaseFragment(TAG) {

    companion object {

        private val TAG = WorkLocationFragment::class.java.simpleName

        /**
         * The location may be null; the fragment then shows only a location already held in the
         * ViewModel.
         */
        fun newInstance(locationItem: LocationItem?): WorkLocationFragment {
            val workLocationFragment = WorkLocationFragment()
            val args = Bundle()
            args.putParcelable("content", locationItem)
            workLocationFragment.arguments = args
            return workLocationFragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mLocationSearchAdapter: LocationAdapter

    private lateinit var mCommonSearchListViewModel: CommonSearchListViewModel

    /**
     * Location read from the arguments; it is used only when the ViewModel holds none.
     */
    private var selectedLocation: LocationItem? = null

    private var lastLocation: LocationItem? = null

    private val locationItems = mutableListOf<LocationItem>()

    /**
     * LiveData of the latest search, kept so its observers can be dropped before the next query
     * starts.
     */
    private var currentSearch: LiveData<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_project_manager, container, false)
    }

    private fun initViewModel() {
        // Using the parent's or activity's store means the location set here lives in the owner's
        // ViewModel, not one private to this fragment.
        parentFragment?.let {
            mCommonSearchListViewModel = ViewModelProvider(it, viewModelFactory)[CommonSearchListViewModel::class.java]
        } ?: run {
            mCommonSearchListViewModel =
                ViewModelProvider(getBaseActivity(), viewModelFactory)[CommonSearchListViewModel::class.java]
        }
    }

    private fun readArguments() {
        arguments?.let {
            selectedLocation = it.getParcelable("content")
            lastLocation = selectedLocation
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initial text is set before the text listener is attached, so showing the passed location
        // does not clear it or start a search.
        showSelectedLocation()
        setupAutoComplete()
        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).addOnTextChangedListener { s, _, _, _ ->
            if (mCommonSearchListViewModel.location != null && mCommonSearchListViewModel.location?.countryCity != s.toString())
                mCommonSearchListViewModel.location = null

            mCommonSearchListViewModel.locationName.value = s.toString()
        }
        observeSearchQueries()
    }

    private fun showSelectedLocation() {
        (mCommonSearchListViewModel.location ?: selectedLocation)?.let {
            mCommonSearchListViewModel.location = it
            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).apply {
                setText(it.countryCity)
                setSelection(text?.length ?: 0)
            }
        }
    }

    private fun setupAutoComplete() {

        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).apply {
            setAdapter(mLocationSearchAdapter)
            threshold = 0

            onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
                val selectedObject: LocationItem? = parent.getItemAtPosition(position) as? LocationItem
                // setText below fires the text listener; the text equals countryCity, so location
                // is kept, but locationName gets the city name and a new search starts.
                mCommonSearchListViewModel.location = selectedObject
                requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).apply {
                    setText(selectedObject?.countryCity)
                    setSelection(text?.length ?: 0)
                }
                // Old suggestions are dropped once a pick is made.
                locationItems.clear()
                mLocationSearchAdapter.notifyDataSetInvalidated()
            }
        }

    }

    private fun observeSearchQueries() {
        // LiveData delivers its current value on observe, so a name that is already set starts a
        // search at once.
        mCommonSearchListViewModel.locationName.observe(viewLifecycleOwner) { name ->

            currentSearch?.removeObservers(viewLifecycleOwner)
            val search = mCommonSearchListViewModel.searchLocations(name)
            currentSearch = search
            search.observe(viewLifecycleOwner) {
                locationItems.clear()
                // A null result or a missing responseObject leaves the list empty, so the adapter
                // gets no suggestions.
                it?.data?.responseObject?.let { locations ->
                    locations.forEach { item ->
                        locationItems.add(item)
                    }
                }
                mLocationSearchAdapter.setLocations(locationItems)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
