/*
 * Runs a chip-style picker over one list of config items: entries chosen from an autocomplete
 * dropdown become chips in a flexbox recycler, and tapping a chip puts the entry back into the
 * dropdown. Starting lists come from the fragment arguments, and each successful emission from the
 * view model replaces the dropdown list and caches the full list for reset. The selection and the
 * dropdown list are kept disjoint by moving items between detailItems and the chip adapter's list.
 * After every chip change, the registered listener receives the current chip list. onCreate must
 * obtain the view model and read the arguments before onViewCreated starts observing.
 */
package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.employmentsearch.viewmodel.GenderTypeViewModel as MaritalStatusSearchFilterViewModel
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter
import javax.inject.Inject

class MaritalStatusChipSearchFragment : BaseFragment(TAG) {

    @Inject
    lateinit var mCustomConfigSearchChipLayoutAdapter: GenderChipAdapter

    @Inject
    lateinit var mCustomConfigSearchListLayoutAdapter: GenderAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var mMaritalStatusSearchFilterViewModel: MaritalStatusSearchFilterViewModel

    private lateinit var flexBoxViewManager: FlexboxLayoutManager

    /**
     * Current chip selection; addChip and removeChip replace it with a fresh copy of the chip
     * list, while reset clears it in place.
     */
    private var selectedTagItems: MutableList<GenderListResponseObjectItem>? = null

    /**
     * Dropdown candidates; add, remove and reset change this list in place, and the same reference
     * is handed back to the list adapter each time.
     */
    private var detailItems: MutableList<GenderListResponseObjectItem>? = null
    /**
     * Receives the chip adapter's list after each add or remove, and null on reset.
     */
    private var dataChangeListener: ((List<GenderListResponseObjectItem>?) -> Unit)? = null


    // A list that holds all items fetched from the original source.
    private val allItems = mutableListOf<GenderListResponseObjectItem>()

    private fun setupChipRecycler() {
        flexBoxViewManager = FlexboxLayoutManager(baseActivity)
        flexBoxViewManager.setFlexDirection(0)
        flexBoxViewManager.setJustifyContent(0)
        val rvChipGroup = requireView().findViewById<RecyclerView>(R.id.rv_chip_holder)
        rvChipGroup.layoutManager = flexBoxViewManager

        // The chip adapter is seeded from the selection read from arguments before any user
        // change.
        mCustomConfigSearchChipLayoutAdapter.setGenders(selectedTagItems)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        // removeChip runs before addDetailItem, so the listener has already seen the shortened
        // chip list when the item returns to the dropdown.
        mCustomConfigSearchChipLayoutAdapter.setOnChipClick { _, tags ->
            removeChip(tags)
            this.addDetailItem(tags)

        }
        rvChipGroup.adapter = mCustomConfigSearchChipLayoutAdapter
        // The recycler is made visible only when chips exist; otherwise it keeps its layout
        // visibility.
        if (!mCustomConfigSearchChipLayoutAdapter.getGenders().isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility = View.VISIBLE
        }
    }

    private fun removeChip(tags: GenderListResponseObjectItem?) {
        // Works on a copy of the chip list; removing a null or absent item leaves it unchanged.
        // Example: chips [A, B], tap A gives [B] and the listener gets [B]; tapping B then gives
        // [] and hides the recycler.
        val temp = mCustomConfigSearchChipLayoutAdapter.getGenders()?.let { ArrayList(it) } ?: ArrayList<GenderListResponseObjectItem>()
        temp.remove(tags)
        selectedTagItems = temp
        mCustomConfigSearchChipLayoutAdapter.setGenders(temp)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getGenders())
        if (temp.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility = View.GONE
        }
    }

    private fun initViewModel() {
        //this viewmodel is the parent viewmodel
        mMaritalStatusSearchFilterViewModel = when  {
            parentFragment != null -> {
                ViewModelProvider(this.parentFragment!!, viewModelFactory).get(MaritalStatusSearchFilterViewModel::class.java)
            }
            else -> {
                ViewModelProvider(baseActivity, viewModelFactory).get(MaritalStatusSearchFilterViewModel::class.java)
            }
        }
    }

    private fun addChip(tags: GenderListResponseObjectItem) {
        val temp = mCustomConfigSearchChipLayoutAdapter.getGenders()?.let { ArrayList(it) } ?: ArrayList<GenderListResponseObjectItem>()
        // A duplicate pick changes neither the selection nor detailItems, but the chip adapter is
        // still reset and the listener is still invoked.
        if (!temp.contains(tags)) {
            temp.add(tags)
            selectedTagItems = temp
            // Dropping the picked item from the candidates keeps it out of the dropdown while it
            // is a chip.
            detailItems?.remove(tags)
            mCustomConfigSearchListLayoutAdapter.setGenders(detailItems)
        }
        mCustomConfigSearchChipLayoutAdapter.setGenders(temp)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getGenders())
        if (temp.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility = View.VISIBLE
        }
    }

    private fun addDetailItem(tags: GenderListResponseObjectItem?) {
        // Null is ignored; a returned item is appended, so it reappears at the end of the dropdown
        // list.
        if  (tags != null) {
            detailItems?.add(tags)
            mCustomConfigSearchListLayoutAdapter.setGenders(detailItems)
        }
    }



    private fun readArguments() {
        // Keys must match the ones written in newInstance; without arguments both lists stay null.
        arguments?.let {

            selectedTagItems = it.getParcelableArrayList("listOfTagsItem")
            detailItems = it.getParcelableArrayList ("details")
        }
    }

    private fun observeMaritalStatus() {
        // Bound to the view lifecycle, so every emission while the view exists rebuilds the lists.
        mMaritalStatusSearchFilterViewModel.getGenderTypes().observe(viewLifecycleOwner, Observer {
            if (it != null && !it.isError) {
                // Only status code 1000 counts as success; any other code, an error, or a null
                // result logs the status description as an error.
                if(it.data?.status?.code == 1000) {
                    // allItems is emptied and refilled with the non-null entries of the newest
                    // response, so reset always restores the latest full list.
                    allItems.clear()
                    it.data?.responseObject?.let { items ->
                        items.forEach { item ->
                            item?.let { maritalStatus -> allItems.add(maritalStatus) }
                        }
                    }
                    // The raw response becomes the dropdown list, and setupSearchInput then
                    // subtracts the current selection from it.
                    it.data?.responseObject?.let { items ->
                        setDetailItems(items)
                }

                
                
                } else {
                    timber.log.Timber.e(it.data?.status?.desc)
                }
            } else {
                timber.log.Timber.e(it?.data?.status?.desc)
            }
        })
    }

    private fun setupSearchInput() {
        // Removes selected items from detailItems in place, so the list passed to setDetailItems
        // is itself changed.
        if(selectedTagItems != null && !selectedTagItems.isNullOrEmpty()) {
            for (selectedItem in selectedTagItems!!) {
                detailItems?.remove(selectedItem)
            }
        }

        mCustomConfigSearchListLayoutAdapter.setGenders(detailItems)
        val mCurrentSelection = requireView().findViewById<AutoCompleteTextView>(R.id.act_textView)
        mCurrentSelection.setAdapter(mCustomConfigSearchListLayoutAdapter)
        // Returning false lets the touch continue to the view's normal handling after the dropdown
        // is shown.
        mCurrentSelection.setOnTouchListener{ _, _ ->
            mCurrentSelection.showDropDown()
            mCurrentSelection.requestFocus()
            false
        }

        // A pick becomes a chip, and the text is cleared so the next search starts unfiltered.
        mCurrentSelection.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val tags = parent.getItemAtPosition(position) as GenderListResponseObjectItem
            addChip(tags)
            mCurrentSelection.setText("")
            mCustomConfigSearchListLayoutAdapter.notifyDataSetInvalidated()
        }

        // Each call rebinds the listeners and rebuilds the chip recycler from selectedTagItems.
        setupChipRecycler()

    }

    /**
     * Null input is ignored; otherwise a view must exist, because setupSearchInput calls
     * requireView.
     */
    fun setDetailItems(tempDetailItems: List<GenderListResponseObjectItem?>?) {
        tempDetailItems?.let {
            detailItems = it as MutableList<GenderListResponseObjectItem>?
            setupSearchInput()

        }
    }


    fun setDataChangeListener(dataChangeListener: (List<GenderListResponseObjectItem>?) -> Unit) {
        this.dataChangeListener = dataChangeListener
    }

    companion object {
        private val TAG = MaritalStatusChipSearchFragment::class.java.simpleName

        /**
         * Only the first two lists are written to the bundle, and each must be an ArrayList of
         * Parcelable items or the cast throws.
         */
        fun newInstance(
            listOfTagsItem: List<GenderListResponseObjectItem>? = null,
            details: List<GenderListResponseObjectItem>? = null,
            transition: String? = null,
            addFragment: Boolean = false,
            fragmentTag: String? = null,
            searchHint: String? = null,
            componentLevel: String? = null,
            fromScreen: String? = null
        ): MaritalStatusChipSearchFragment {
            val fragment = MaritalStatusChipSearchFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(
                "listOfTagsItem",
                listOfTagsItem as java.util.ArrayList<out Parcelable>?
            )
            bundle.putParcelableArrayList("details", details as java.util.ArrayList<out Parcelable>?)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The view model and arguments are set up here so both are ready before onViewCreated
     * subscribes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.custom_config_string_search, container, false)
    }

    /**
     * Observation starts only after the view exists, because the handler looks up views through
     * requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.act_textView).visibility = View.VISIBLE
        observeMaritalStatus()
    }
    /**
     * Clears the selection, sends null to the listener, and refills the dropdown from allItems; if
     * detailItems is null, nothing is restored to the dropdown. Without a view, only the text
     * clearing is skipped.
     */
    fun reset() {
        // Reset selected tag items and notify the listener
        selectedTagItems?.clear()
        dataChangeListener?.invoke(null)

        // Restore all items to the detailItems list
        detailItems?.clear()
        detailItems?.addAll(allItems)
        mCustomConfigSearchListLayoutAdapter.setGenders(detailItems)

        // Reset the chipAdapter
        mCustomConfigSearchChipLayoutAdapter.setGenders(null)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()

        // Reset the text in the search view
        val searchInput = view?.findViewById<AutoCompleteTextView>(R.id.act_textView)
        searchInput?.setText("")
    }
}
