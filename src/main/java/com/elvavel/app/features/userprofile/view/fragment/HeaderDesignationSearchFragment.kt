/*
 * Shows an autocomplete field for choosing a designation, fed by searches through a shared
 * ProfileDetailsViewModel. onCreate reads the initial item and access type from the arguments and
 * gets the view model from the parent fragment or the activity, so other users of that owner see
 * the same choice. onViewCreated shows the initial choice and attaches the adapter and click
 * handler. It then pushes every text change into roleName, which observeSearch turns into a new
 * searchDesignations query whose results refill the adapter. The chosen item lives in the view
 * model's headerValue and is dropped once the typed text stops matching it.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.customview.autocomplete.InstantAutoComplete
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderDesignationListResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueObject
import com.elvavel.app.features.userprofile.view.adapter.HeaderValueAdapter
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class HeaderDesignationSearchFragment : BaseFragment(TAG) {
    /**
     * Item passed in through the arguments; readArguments also copies it into selectedItem.
     */
    private  var initialItem: HeaderValueObject? = null
    private  var type: String? = null
    companion object {
        private val TAG = HeaderDesignationSearchFragment::class.java.simpleName

        /**
         * Stores the item under "content" and the access type under "TYPE", the same keys
         * readArguments reads back; either may be null.
         */
        fun newInstance(item: HeaderValueObject?, type: String?): HeaderDesignationSearchFragment {
            val fragment = HeaderDesignationSearchFragment()
            val args = Bundle()
            args.putParcelable("content", item)
            args.putString("TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mHeaderDesignationSearchAdapter: HeaderValueAdapter

    private lateinit var mCommonSearchListViewModel: ProfileDetailsViewModel
    /**
     * Result buffer, emptied and refilled on each search response, then handed to the adapter.
     */
    private val items: MutableList<HeaderValueObject> = mutableListOf()
    private var selectedItem: HeaderValueObject? = null
    /**
     * LiveData of the current search, kept so its observers can be removed when a new query
     * starts.
     */
    private var searchSource: LiveData<Resource<HeaderDesignationListResponse>>? = null

    private fun initViewModel() {
        // Scoped to the parent fragment when nested, otherwise to the hosting activity; either way
        // the owner's other users get the same instance and its headerValue.
        mCommonSearchListViewModel = parentFragment?.let {
            ViewModelProvider(it, viewModelFactory).get(
                ProfileDetailsViewModel::class.java
            )
        } ?: run {
            ViewModelProvider(
                getBaseActivity(),
                viewModelFactory
            ).get(
                ProfileDetailsViewModel::class.java
            )
        }
    }

    private fun readArguments() {
        arguments?.let { args ->
            initialItem = args.getParcelable<HeaderValueObject>("content")
            selectedItem = initialItem
            type = args.getString("TYPE")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both must run before onViewCreated, which reads selectedItem, type and the view model.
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

    /**
     * Runs before the text listener is attached in onViewCreated, so this setText does not go
     * through that listener and neither clears headerValue nor sets roleName.
     */
    private fun bindSelectedValue() {
        selectedItem?.let {
            mCommonSearchListViewModel.headerValue = it
            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                .setText(it.entityValue)
            // Moves the cursor to the end of the text; null text gives position 0.
            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                .setSelection(
                    requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).text?.length ?: 0
                )
        }
    }

    private fun setupAutoComplete() {
        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).setAdapter(mHeaderDesignationSearchAdapter)
        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).threshold = 0

        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
            .setOnItemClickListener { parent, view, position, id ->
                selectedItem =
                    parent.getItemAtPosition(position) as? HeaderValueObject
                // The as? cast yields null for anything that is not a HeaderValueObject, which
                // clears headerValue and sets the field text to null.
                mCommonSearchListViewModel.headerValue = selectedItem
                // The text listener fires here; because the text equals entityValue it keeps
                // headerValue, and it sets roleName, which starts a search for that value.
                requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                    .setText(selectedItem?.entityValue)
                requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                    .setSelection(
                        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).text?.length ?: 0
                    )
                // Empties the buffer and marks the adapter's data invalid once a choice is made.
                items.clear()
                mHeaderDesignationSearchAdapter.notifyDataSetInvalidated()
            }
    }

    private fun observeSearch() {
        mCommonSearchListViewModel.roleName.observe(viewLifecycleOwner, Observer<String> { query ->
            searchSource?.removeObservers(viewLifecycleOwner)
            searchSource = mCommonSearchListViewModel.searchDesignations(query)
            searchSource?.observe(
                viewLifecycleOwner,
                Observer<Resource<HeaderDesignationListResponse>> { response ->
                    items.clear()
                    // Items were cleared just before, so a response with null data leaves the
                    // adapter with an empty list.
                    response?.data?.responseObject?.let { searchResults ->
                        items.addAll(searchResults)
                    }
                    mHeaderDesignationSearchAdapter.setItems(items)
                })
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindSelectedValue()
        setupAutoComplete()
        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
            .addOnTextChangedListener { text, start, before, count ->
                // Typed text no longer matches the selection, so drop it
                if (mCommonSearchListViewModel.headerValue != null) {
                    // For example, headerValue "Manager" and typed "Manage" differ, so headerValue
                    // becomes null; typing "Manager" again does not restore it.
                    if (mCommonSearchListViewModel.headerValue?.entityValue != text.toString()) {
                        mCommonSearchListViewModel.headerValue = null
                    }
                }
                // Every edit, including the setText from a click, becomes the next search query.
                mCommonSearchListViewModel.roleName.value = text.toString()
            }
        // Registered after the text listener; if roleName already holds a value, that query is
        // searched again once the view lifecycle is started.
        observeSearch()

        // Only editable with READ_WRITE access; no type given leaves it enabled
        if (type != null) {
            // For example, "READ_ONLY" disables the field, while a null type skips this check.
            if (type != "READ_WRITE") {
                requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).isEnabled = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
