/*
 * Runs an autocomplete field for choosing an identification type, backed by an
 * IdentificationTypeViewModel shared with the parent fragment or, if there is none, with the
 * activity. newInstance packs the preselected type and the editable flag into arguments. onCreate
 * reads them and binds the view model, so it must run before onViewCreated touches the view model.
 * Each text change writes the typed text into the view model's search text, and that LiveData
 * starts a fresh search whose results refill identificationTypes and the adapter. Picking a
 * suggestion stores it in the view model and puts its entityValue in the field.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationType
import com.elvavel.app.features.userprofile.view.adapter.IdentificationTypeAdapter
import com.elvavel.app.userprofile.viewmodel.IdentificationTypeViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_project_manager.*

class IdentificationTypeFragment : BaseFragment(TAG) {

    private fun initViewModel() {
        // Scoping to the parent fragment, or to the activity as a fallback, means any code that
        // fetches IdentificationTypeViewModel from that same owner sees the chosen type.
        mIdentificationTypeViewModel = parentFragment?.let { ViewModelProvider(it, viewModelFactory).get(IdentificationTypeViewModel::class.java)}?:
        ViewModelProvider(getBaseActivity(), viewModelFactory).get(IdentificationTypeViewModel::class.java)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mIdentificationTypeAdapter: IdentificationTypeAdapter


    private lateinit var mIdentificationTypeViewModel: IdentificationTypeViewModel

    private var selectedIdentificationType: IdentificationType? = null
    private var pendingIdentificationType: IdentificationType? = null
    private var isEditable = true

    // Holds the latest search results and is refilled on each result before being handed to the
    // adapter.
    private val identificationTypes = mutableListOf<IdentificationType>()

    // Keeps the LiveData of the current search so the next query can detach it and its results
    // stop arriving.
    private var currentSearch: LiveData<*>? = null

    companion object Factory {
        private val TAG: String = IdentificationTypeFragment::class.java.simpleName

        /**
         * The keys "content" and "EDITABLE" must match the ones read in onCreate, and a null type
         * means nothing is preselected.
         */
        fun newInstance(
            identificationType: IdentificationType? = null,
            mIsEditable: Boolean = true,
            mIsRequired: Boolean = false
        ): IdentificationTypeFragment {
            val fragment = IdentificationTypeFragment()
            val arguments = Bundle().apply {
                putParcelable("content", identificationType)
                putBoolean("EDITABLE", mIsEditable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            selectedIdentificationType = it.getParcelable<IdentificationType>("content")
            pendingIdentificationType = selectedIdentificationType
            // Defaults to editable when the key is absent.
            isEditable = it.getBoolean("EDITABLE", true)
        }
        initViewModel()



    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_project_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This setText runs before the text listener is attached, so it does not clear the
        // restored selection or start a search.
        selectedIdentificationType?.let {
            mIdentificationTypeViewModel.identificationType = it
            actv_project_manager
                .setText(it.entityValue)
            actv_project_manager.setSelection(
                actv_project_manager.text?.length
                    ?: 0
            )
        }

        setupAutoComplete()

        actv_project_manager
            .addOnTextChangedListener { text, _, _, _ ->
                with(mIdentificationTypeViewModel) {
                    // Typed text that no longer matches the selected type drops the selection
                    if (identificationType != null && identificationType?.entityValue != text.toString()) {
                        identificationType = null
                    }
                    // Every change, including the setText in the click handler, updates the search
                    // text and so starts a new search. After a click, the text equals the item's
                    // entityValue, so the check above keeps the selection.
                    identificationSearchText.value = text.toString()
                }
            }

        observeSearchQuery()
        if (!isEditable) actv_project_manager.isEnabled = false

    }

    private fun setupAutoComplete() {

        actv_project_manager
            .setAdapter(mIdentificationTypeAdapter)
        actv_project_manager.threshold = 0
        actv_project_manager
            .onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                // Get the item from the adapter
                val selectedItem =
                    parent.getItemAtPosition(position) as? IdentificationType

                // Handle the selected item
                mIdentificationTypeViewModel.identificationType = selectedItem
                actv_project_manager
                    .setText(selectedItem?.entityValue)
                actv_project_manager
                    .setSelection(
                        actv_project_manager.text?.length
                            ?: 0
                    )

                // Update the adapter's data
                identificationTypes?.clear()
                // Clears the fragment's list and marks the adapter's data invalid, so the
                // suggestions for the old query are dropped.
                mIdentificationTypeAdapter?.notifyDataSetInvalidated()


            }
    }

    private fun observeSearchQuery() {
        mIdentificationTypeViewModel.identificationSearchText.observe(viewLifecycleOwner,
            Observer {
                // Detaches the previous search so only the latest query's results reach the list
                // and the adapter.
                currentSearch?.removeObservers(viewLifecycleOwner)
                val search = mIdentificationTypeViewModel.searchIdentificationTypes(it)
                currentSearch = search
                search
                    .observe(viewLifecycleOwner, Observer { result ->
                        this@IdentificationTypeFragment.identificationTypes?.clear()
                        result?.let {
                            // Null entries are skipped. A null result or missing data leaves the
                            // list empty, and the adapter then gets an empty list.
                            it.data?.responseObject?.forEach {
                                it?.let { item -> this@IdentificationTypeFragment.identificationTypes?.add(item) }
                            }
                        }
                        mIdentificationTypeAdapter?.setIdentificationTypes(
                            identificationTypes
                        )
                    })
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
