/*
 * Shows a search field whose dropdown offers items, plus a row of chips for the items already
 * picked. Picking a dropdown item turns it into a chip and takes it out of the dropdown, and
 * tapping a chip sends it back. The dropdown is filled from employment-type data observed on a
 * view model shared with the host. Each successful response replaces details and rebuilds both the
 * search input and the chip row. Starting chips come from the "listOfTagsItem" argument, and each
 * chip change is passed to the data-change listener.
 */
package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.employmentsearch.viewmodel.EmploymentTypeViewModel as EmploymentSearchFilterViewModel
import com.elvavel.app.features.userprofile.model.common.EmploymentTypeResponse
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter
import com.elvavel.app.resource.Resource
import javax.inject.Inject

@Suppress(
    "UNCHECKED_CAST",
)
class EmploymentSearchFragment : BaseFragment(TAG) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    companion object {
        private val TAG = EmploymentSearchFragment::class.java.simpleName
        /**
         * Only listOfTags and details are written into the bundle, under the keys that
         * readArguments reads back; the other parameters do not reach the fragment's arguments.
         */
        fun newInstance(
            listOfTags: MutableList<GenderListResponseObjectItem>? = null,
            details: MutableList<GenderListResponseObjectItem>? = null,
            allowTypes: String? = null,
            multipleChoice: Boolean = false,
            searchHint: String? = null,
            hintLabel: String? = null,
            filterKey: String? = null,
            filterValue: String? = null,
        ) = EmploymentSearchFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("listOfTagsItem", listOfTags as ArrayList<GenderListResponseObjectItem>?)
                putParcelableArrayList("details", details as ArrayList<GenderListResponseObjectItem>?)
            }
        }
    }

    private lateinit var mEmploymentSearchFilterViewModel: EmploymentSearchFilterViewModel
    /**
     * Items shown as chips; addChip and removeChip point this at the same list they give the chip
     * adapter.
     */
    private var selectedTags: MutableList<GenderListResponseObjectItem>? = null
    /**
     * Items offered in the dropdown; picked items are removed from it and returned items are added
     * back.
     */
    private var details: MutableList<GenderListResponseObjectItem>? = null
    private var dataChangeListener: ((selectedList: MutableList<GenderListResponseObjectItem>?) -> Unit)? = null
    /**
     * Non-null items of the last successful response, kept so clearSelection can rebuild the full
     * dropdown.
     */
    private var responseItems = mutableListOf<GenderListResponseObjectItem>()

    @Inject
    lateinit var mCustomConfigSearchListLayoutAdapter: GenderAdapter
    @Inject
    lateinit var mCustomConfigSearchChipLayoutAdapter: GenderChipAdapter
    private lateinit var flexBoxViewManager: FlexboxLayoutManager
    /**
     * Both run before any view exists, so the observer started in onViewCreated has the view model
     * and the starting lists ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.custom_config_string_search, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the search field visible here, whatever visibility the layout gives it.
        view.findViewById<View>(com.elvavel.app.R.id.custom_search_field).visibility = View.VISIBLE
        observeEmploymentTypes()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs at the end of each setUpSearchInput, so every successful response builds a new layout
     * manager and sets the chip adapter again with the current selectedTags.
     */
    private fun setUpChipRecycler() {
        flexBoxViewManager = FlexboxLayoutManager(getBaseActivity())
        flexBoxViewManager.setFlexDirection(FlexDirection.ROW)
        flexBoxViewManager.setJustifyContent(JustifyContent.FLEX_START)

        requireView().findViewById<RecyclerView>(com.elvavel.app.R.id.rv_chip_holder).layoutManager = flexBoxViewManager
        mCustomConfigSearchChipLayoutAdapter.setGenders(selectedTags)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()

        // Clicking a chip moves it back into the search list
        mCustomConfigSearchChipLayoutAdapter.setOnChipClick { position, item ->
            removeChip(item)
            addToList(item)
        }

        requireView().findViewById<RecyclerView>(com.elvavel.app.R.id.rv_chip_holder).adapter = mCustomConfigSearchChipLayoutAdapter

        // The row is only made visible here; hiding it when the last chip goes is left to
        // removeChip.
        val genders = mCustomConfigSearchChipLayoutAdapter.getGenders()
        if (genders != null && genders.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(com.elvavel.app.R.id.rv_chip_holder).visibility = View.VISIBLE
        }
    }

    /**
     * Works on a copy of the adapter's list, then gives that copy to both the adapter and
     * selectedTags. For example, chips [A, B] minus A leave [B], and the listener gets [B];
     * removing B as well hides the row.
     */
    private fun removeChip(item: GenderListResponseObjectItem?) {
        val genders: MutableList<GenderListResponseObjectItem> = mCustomConfigSearchChipLayoutAdapter.getGenders()?.toMutableList() ?: mutableListOf()
        genders.remove(item)
        mCustomConfigSearchChipLayoutAdapter.setGenders(genders)
        selectedTags = genders
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getGenders())

        if (genders.isEmpty()) {
            requireView().findViewById<RecyclerView>(com.elvavel.app.R.id.rv_chip_holder).visibility = View.GONE
        }
    }

    /**
     * Scoping to the parent fragment when nested, else to the activity, gives this fragment the
     * same view model instance as its host.
     */
    private fun initViewModel() {
        mEmploymentSearchFilterViewModel =
            if (this.parentFragment != null) {
                ViewModelProvider(this.parentFragment!!, viewModelFactory).get(EmploymentSearchFilterViewModel::class.java)
            } else {
                ViewModelProvider(getBaseActivity(), viewModelFactory).get(EmploymentSearchFilterViewModel::class.java)
            }
    }

    /**
     * An item already among the chips is not added twice and details stay as they are, but the
     * adapter and listener are still updated. For example, chips [A] plus a picked B give [A, B],
     * and B leaves the dropdown.
     */
    private fun addChip(item: GenderListResponseObjectItem) {
        val genders: MutableList<GenderListResponseObjectItem> = mCustomConfigSearchChipLayoutAdapter.getGenders()?.toMutableList() ?: mutableListOf()
        if (!genders.contains(item)) {
            genders.add(item)
            details?.remove(item)
            mCustomConfigSearchListLayoutAdapter.setGenders(details)
        }
        mCustomConfigSearchChipLayoutAdapter.setGenders(genders)
        selectedTags = genders
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getGenders())
        if (genders.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(com.elvavel.app.R.id.rv_chip_holder).visibility = View.VISIBLE
        }
    }

    /**
     * The returned item goes to the end of the dropdown, not back to its earlier place; a null
     * item changes nothing.
     */
    private fun addToList(item: GenderListResponseObjectItem?) {
        if (item != null) {
            details?.add(item)
            mCustomConfigSearchListLayoutAdapter.setGenders(details)
        }
    }

    private fun readArguments() {
        arguments?.let { safeArgs ->
            selectedTags = safeArgs.getParcelableArrayList("listOfTagsItem")
            details = safeArgs.getParcelableArrayList("details")
        }
    }

    /**
     * Only a response with status code 1000 and no error counts as success. Anything else,
     * including a null resource, only logs the description and leaves the dropdown as it was.
     */
    private fun observeEmploymentTypes() {
        mEmploymentSearchFilterViewModel.getEmploymentTypes().observe(viewLifecycleOwner, Observer<Resource<EmploymentTypeResponse?>?> { resource ->
            if (resource?.isError == true || resource?.data?.status?.code != 1000) {
                timber.log.Timber.e(resource?.data?.status?.desc)
            } else {
                resource?.data?.responseObject?.let {
                    // Cleared first so responseItems mirrors only the latest response; null
                    // entries are skipped.
                    responseItems.clear()
                    for (item: GenderListResponseObjectItem? in it) {
                        if (item != null) {
                            responseItems.add(item)
                        }
                    }
                }
                // showResults makes details a mutable copy of responseObject, which later
                // removals and additions change.
                showResults(resource?.data?.responseObject?.toMutableList())
            }
        })
    }

    /**
     * Strips the current chips out of details so picked items do not show in the dropdown. For
     * example, details [A, B, C] with chips [B] leave [A, C].
     */
    private fun setUpSearchInput() {
        if (selectedTags != null && selectedTags!!.isNotEmpty()) {
            for (tag in selectedTags!!) {
                details?.remove(tag)
            }
        }
        mCustomConfigSearchListLayoutAdapter.setGenders(details)
        requireView().findViewById<AutoCompleteTextView>(com.elvavel.app.R.id.custom_search_field).setAdapter(mCustomConfigSearchListLayoutAdapter)
        // Any touch opens the dropdown; returning false lets the field's own touch handling, such
        // as cursor placement, still run.
        requireView().findViewById<AutoCompleteTextView>(com.elvavel.app.R.id.custom_search_field).setOnTouchListener { _, _ ->
            requireView().findViewById<AutoCompleteTextView>(com.elvavel.app.R.id.custom_search_field).showDropDown()
            requireView().findViewById<AutoCompleteTextView>(com.elvavel.app.R.id.custom_search_field).requestFocus()
            false
        }
        // A pick becomes a chip, the typed text is cleared for the next search, and the adapter is
        // invalidated so the dropdown redraws from the shrunken list.
        requireView().findViewById<AutoCompleteTextView>(com.elvavel.app.R.id.custom_search_field).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val symbol = parent.getItemAtPosition(position) as GenderListResponseObjectItem
                addChip(symbol)
                requireView().findViewById<AutoCompleteTextView>(com.elvavel.app.R.id.custom_search_field).setText("")
                mCustomConfigSearchListLayoutAdapter.notifyDataSetInvalidated()
            }
        setUpChipRecycler()
    }

    /**
     * A null list is ignored and the previous details stay. Otherwise the given list itself
     * becomes details and the search input is rebuilt around it.
     */
    fun showResults(data: MutableList<GenderListResponseObjectItem>?) {
        data?.let {
            details = it
            setUpSearchInput()
        }
    }

    /**
     * The listener gets the chip list after each add or removal, and null after clearSelection.
     */
    fun setDataChangeListener(dataChangeListener: (selectedList: MutableList<GenderListResponseObjectItem>?) -> Unit) {
        this.dataChangeListener = dataChangeListener
    }

    /**
     * Empties the chips and refills details from responseItems, so the dropdown again holds the
     * whole last response. The view?. call makes the text reset do nothing when the fragment has
     * no view.
     */
    fun clearSelection() {
        selectedTags?.clear()
        dataChangeListener?.invoke(null)
        details?.clear()
        for (item: GenderListResponseObjectItem in responseItems) {
            details?.add(item)
        }
        mCustomConfigSearchListLayoutAdapter.setGenders(details)
        mCustomConfigSearchChipLayoutAdapter.setGenders(null)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        view?.findViewById<AutoCompleteTextView>(com.elvavel.app.R.id.custom_search_field)?.setText("")
    }
}
