/*
 * Lets the user pick a denomination through a type-ahead field, with CommonSearchListViewModel
 * shared with the parent fragment or activity. onCreate reads the item and the access type from
 * the arguments and resolves the view model. onViewCreated shows the current pick, wires the
 * adapter and the text listener, then observes roleName. Each keystroke posts its text to
 * roleName, which starts a new denomination search whose results fill the adapter. A chosen
 * suggestion is stored in the view model's denomination.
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
import com.elvavel.app.customview.autocomplete.InstantAutoComplete
import com.elvavel.app.features.userprofile.model.denomination.DenominationSearchResponseObjectItem
import com.elvavel.app.features.userprofile.view.adapter.DenominationSearchAdapter
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel as CommonSearchListViewModel
import javax.inject.Inject

class DenominationSearchFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mCurrentProjectAdapter: DenominationSearchAdapter

    private lateinit var mCommonSearchListViewModel: CommonSearchListViewModel

    private var selectedItem: DenominationSearchResponseObjectItem? = null
    private var itemTemp: DenominationSearchResponseObjectItem? = null
    private var type: String? = null
    private val items = arrayListOf<DenominationSearchResponseObjectItem>()
    private var searchResult: LiveData<*>? = null

    // Shares the view model with the parent fragment, or else with the activity.
    private fun initViewModel() {
        mCommonSearchListViewModel = if (parentFragment != null) {
            ViewModelProvider(parentFragment!!, viewModelFactory).get(
                CommonSearchListViewModel::class.java
            )
        } else {
            ViewModelProvider(
                getBaseActivity(),
                viewModelFactory
            ).get(CommonSearchListViewModel::class.java)
        }
    }

    private fun readArguments() {

        arguments?.let {
            // May be null, since newInstance defaults the item to null.
            selectedItem = it.getParcelable("content")
            itemTemp = selectedItem
            type = it.getString("TYPE")
        }
    }

    /**
     * The view model's denomination wins over the argument, so an earlier pick outlives the
     * fragment's view; the winner is written back and shown with the cursor at the end.
     */
    private fun showSelectedItem() {
        (mCommonSearchListViewModel.denomination ?: selectedItem)?.let {
            mCommonSearchListViewModel.denomination = it
            val autoCompleteEditText = requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
            autoCompleteEditText.setText(it.denomination)
            autoCompleteEditText.setSelection(autoCompleteEditText.text?.length ?: 0)
        }
    }

    private fun setupAutoComplete() {
        val autoCompleteEditText = requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
        autoCompleteEditText.setAdapter(mCurrentProjectAdapter)
        // A threshold of 0 lets suggestions appear with nothing typed.
        autoCompleteEditText.threshold = 0
        autoCompleteEditText.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, pos, id ->
                val item = adapterView?.getItemAtPosition(pos) as? DenominationSearchResponseObjectItem
                // The safe cast stores null if the clicked entry is not a
                // DenominationSearchResponseObjectItem.
                mCommonSearchListViewModel.denomination = item

                requireView()?.let {
                    val searchField = it.findViewById<InstantAutoComplete>(R.id.actv_project_manager)
                    // setText triggers the text listener, which posts the chosen denomination to
                    // roleName and starts a new search for it.
                    searchField.setText(item?.denomination)
                    searchField.setSelection(searchField.text?.length ?: 0)
                    items.clear()
                    mCurrentProjectAdapter.notifyDataSetInvalidated()
                }

            }
    }

    /**
     * Each new roleName value drops the observers of the previous search result before observing
     * the new one, so only the latest search fills the list.
     */
    private fun observeViewModel() {
        mCommonSearchListViewModel.roleName.observe(viewLifecycleOwner, Observer {
            searchResult?.removeObservers(viewLifecycleOwner)
            val result = mCommonSearchListViewModel.searchDenominations(it)
            searchResult = result
            result.observe(viewLifecycleOwner, Observer {
                items.clear()
                // Null entries in the response are skipped; a null response leaves the list empty,
                // and the adapter gets it.
                it?.data?.responseObject?.let { content ->
                    content.forEach { item -> item?.let { items.add(it) } }
                }
                mCurrentProjectAdapter.setItems(items)

            })
        })
    }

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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the text listener is attached, so showing the initial value posts no search.
        showSelectedItem()
        setupAutoComplete()

        requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager)
            .addOnTextChangedListener { text, start, before, count ->
                // Typing anything other than the selected denomination clears the selection.
                val denomination = mCommonSearchListViewModel.denomination
                // Unlike a plain field update, the selection is dropped entirely: typing "Bapt"
                // after choosing "Baptist" sets denomination to null.
                if (denomination != null && denomination.denomination != text.toString()) {
                    mCommonSearchListViewModel.denomination = null
                }
                // postValue delivers on the main thread later, so the search starts after this
                // callback returns.
                mCommonSearchListViewModel.roleName.postValue(text.toString())
            }
        observeViewModel()

        // With no type given, the field stays enabled; it is disabled only for a type other than
        // "READ_WRITE".
        if (type != null && type != "READ_WRITE") {
            requireView().findViewById<InstantAutoComplete>(R.id.actv_project_manager).isEnabled = false
        }
    }

    companion object Factory {

        private val TAG = DenominationSearchFragment::class.java.simpleName

        /**
         * Both arguments default to null, giving an empty field that can be edited.
         */
        fun newInstance(
            item: DenominationSearchResponseObjectItem? = null,
            type: String? = null
        ): DenominationSearchFragment {
            val fragment = DenominationSearchFragment()
            val arguments = Bundle()
            arguments.putParcelable("content", item)
            arguments.putString("TYPE", type)
            fragment.arguments = arguments
            return fragment
        }
    }
}
