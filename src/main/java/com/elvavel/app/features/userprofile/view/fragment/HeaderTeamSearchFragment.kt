/*
 * Shows an autocomplete field for choosing a team, driven by teamName, searchTeams and
 * headerValueItem on a shared ProfileDetailsViewModel. onCreate reads the initial item and access
 * type and gets the view model from the parent fragment or the activity. onViewCreated displays
 * the initial team, attaches the adapter and click handler, and feeds every text change into
 * teamName. observeSearch answers each query with a fresh searchTeams LiveData whose content list
 * refills the adapter. The selected team is kept in the view model and cleared when the typed text
 * stops matching its teamName.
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
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderTeamListResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueItem
import com.elvavel.app.features.userprofile.view.adapter.TeamAdapter2
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class HeaderTeamSearchFragment : BaseFragment(TAG) {

    companion object {
        private val TAG = HeaderTeamSearchFragment::class.java.simpleName

        /**
         * Stores the item under "content" and the access type under "TYPE", the keys readArguments
         * reads back; either may be null.
         */
        fun newInstance(item: HeaderValueItem?, type: String?): HeaderTeamSearchFragment {
            val fragment = HeaderTeamSearchFragment()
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
    lateinit var mHeaderTeamSearchAdapter: TeamAdapter2

    private lateinit var mCommonSearchListViewModel: ProfileDetailsViewModel
    /**
     * Result buffer, emptied and refilled on each search response, then passed to setTeams.
     */
    private val items: MutableList<HeaderValueItem> = mutableListOf()
    /**
     * Team to display when the view is created; bindSelectedValue sets it to null after use.
     */
    private var selectedItem: HeaderValueItem? = null
    private var initialItem: HeaderValueItem? = null
    /**
     * LiveData of the current team search, kept so its observers can be removed when the query
     * changes.
     */
    private var teamSearchResults: LiveData<Resource<HeaderTeamListResponse>>? = null
    private var type: String? = null


    private fun initViewModel() {
        // Scoped to the parent fragment when nested, otherwise to the activity, so the owner's
        // other users share headerValueItem.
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
            initialItem = args.getParcelable<HeaderValueItem>("content")
            selectedItem = initialItem
            type = args.getString("TYPE")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both must finish before onViewCreated reads selectedItem, type and the view model.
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
     * Runs before the text listener is attached, so this setText does not reach teamName or clear
     * headerValueItem.
     */
    private fun bindSelectedValue() {
        selectedItem?.let {
            mCommonSearchListViewModel.headerValueItem = it
            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                .setText(it.teamName)
            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                .setSelection(
                    requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).text?.length ?: 0
                )
            // Cleared after binding, so when the view is recreated this method binds nothing
            // again.
            selectedItem = null
        }
    }

    private fun setupAutoComplete() {
        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).setAdapter(mHeaderTeamSearchAdapter)
        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).threshold = 0

        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
            .setOnItemClickListener { parent, view, position, id ->
                val selectedItem: HeaderValueItem? =
                    parent.getItemAtPosition(position) as? HeaderValueItem
                // The local selectedItem shadows the field, so a click leaves the field as it is;
                // an item that is not a HeaderValueItem gives null here.
                mCommonSearchListViewModel.headerValueItem = selectedItem
                // This setText fires the text listener; the text equals teamName, so
                // headerValueItem is kept and teamName is set to start a search.
                requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                    .setText(selectedItem?.teamName)
                requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                    .setSelection(
                        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).text?.length ?: 0
                    )
                // Empties the buffer and marks the adapter's data invalid after a choice.
                items.clear()
                mHeaderTeamSearchAdapter.notifyDataSetInvalidated()
            }
    }

    private fun observeSearch() {
        mCommonSearchListViewModel.teamName.observe(viewLifecycleOwner, Observer<String> { query ->
            teamSearchResults?.removeObservers(viewLifecycleOwner)
            // The previous query's observers were removed just above, so a late answer cannot
            // overwrite newer results.
            val results = mCommonSearchListViewModel.searchTeams(query)
            teamSearchResults = results
            results.observe(
                viewLifecycleOwner,
                Observer<Resource<HeaderTeamListResponse>> { response ->
                    items.clear()
                    // Results sit under responseObject.content; a null anywhere along the chain
                    // leaves the list empty, since it was cleared first.
                    response?.data?.responseObject?.content?.let { searchResults ->
                        items.addAll(searchResults)
                    }
                    mHeaderTeamSearchAdapter.setTeams(items)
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
                if (mCommonSearchListViewModel.headerValueItem != null) {
                    // For example, headerValueItem "Designers" and typed "Design" differ, so
                    // headerValueItem becomes null.
                    if (mCommonSearchListViewModel.headerValueItem?.teamName != text.toString()) {
                        mCommonSearchListViewModel.headerValueItem = null
                    }
                }
                // Every edit becomes the next team search query.
                mCommonSearchListViewModel.teamName.value = text.toString()
            }
        // If teamName already holds a value, this observer receives it once the view lifecycle is
        // started, so that search runs again.
        observeSearch()
        // Only editable with READ_WRITE access
        if (type != "READ_WRITE") {
            // A null type also differs from "READ_WRITE", so without an access type the field is
            // disabled.
            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).isEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
