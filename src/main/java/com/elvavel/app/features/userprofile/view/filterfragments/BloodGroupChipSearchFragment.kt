/*
 * Provides a chip-style multi-select search for GenderListResponseObjectItem values. An
 * AutoCompleteTextView offers the unselected items, and a flexbox RecyclerView shows the chosen
 * ones as chips. Picking a suggestion moves the item from details into the chips, and tapping a
 * chip moves it back to the end of details. The list arrives through a view model shared with the
 * parent fragment or the activity; each successful response refills allItems and details and then
 * rewires the search input. Every change to the chips is reported through dataChangeListener with
 * the current chip list, or with null after clearSelection.
 */
package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter
import com.elvavel.app.features.employmentsearch.viewmodel.GenderListViewModel as BloodGroupSearchFilterViewModel
import javax.inject.Inject

class BloodGroupChipSearchFragment : BaseFragment(TAG) {

    // Full list as received from the server, used to restore the search list on clear
    private val allItems = mutableListOf<GenderListResponseObjectItem>()

    companion object {
        private val TAG = BloodGroupChipSearchFragment::class.java.simpleName


        // Only listOfTagsItem and details go into the arguments, under the keys readArguments
        // reads back. The casts mean callers must pass ArrayList instances or null, or the cast
        // throws.
        fun newInstance(
            listOfTagsItem: List<GenderListResponseObjectItem>? = null,
            details: List<GenderListResponseObjectItem>? = null,
            facetName: String? = null,
            deselectOthers: Boolean = false,
            deselectCategories: String? = null,
            deselectFacets: String? = null,
            primaryHeader: String? = null,
            secondaryHeader: String? = null
        ): BloodGroupChipSearchFragment {
            val fragment = BloodGroupChipSearchFragment()
            val args = Bundle()
            args.putParcelableArrayList("listOfTagsItem", listOfTagsItem as ArrayList<GenderListResponseObjectItem>?)
            args.putParcelableArrayList("details", details as ArrayList<GenderListResponseObjectItem>?)
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var mBloodGroupSearchFilterViewModel: BloodGroupSearchFilterViewModel
    @Inject
    lateinit var mCustomConfigSearchListLayoutAdapter: GenderAdapter
    @Inject
    lateinit var mCustomConfigSearchChipLayoutAdapter: GenderChipAdapter
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Items currently shown as chips. addChip and removeChipItem replace it with a fresh copy of
     * the chip adapter's list rather than mutating it in place.
     */
    private var selectedTags: MutableList<GenderListResponseObjectItem>? = null
    private lateinit var flexBoxViewManager: FlexboxLayoutManager
    /**
     * Items still offered as suggestions. It shrinks as chips are added and grows again when chips
     * are tapped or the selection is cleared.
     */
    private var details: MutableList<GenderListResponseObjectItem>? = null
    private var dataChangeListener: ((List<GenderListResponseObjectItem>?) -> Unit)? = null

    /**
     * Runs on every accepted response, so listeners are reattached and the chip holder is rebuilt
     * each time. Selected items are removed from details first, so they are not offered twice. For
     * example, details [A, B, C] with selectedTags [B] leaves the suggestions [A, C].
     */
    private fun setupSearchInput() {
        if (!selectedTags.isNullOrEmpty()) {
            selectedTags?.forEach {
                details?.remove(it)
            }
        }

        mCustomConfigSearchListLayoutAdapter.setGenders(details)

        requireView().findViewById<AutoCompleteTextView>(R.id.et_customSearch).apply {
            setAdapter(mCustomConfigSearchListLayoutAdapter)
        }

        // Opens the full dropdown on touch, even when nothing has been typed. Returning false lets
        // the normal touch handling, such as cursor placement and the keyboard, still run.
        requireView().findViewById<AutoCompleteTextView>(R.id.et_customSearch).setOnTouchListener { view, motionEvent ->
            requireView().findViewById<AutoCompleteTextView>(R.id.et_customSearch).showDropDown()
            requireView().findViewById<AutoCompleteTextView>(R.id.et_customSearch).requestFocus()
            false
        }

        // After the chip is added, the typed text is cleared and the adapter is invalidated so the
        // dropdown redraws from the shortened details.
        requireView().findViewById<AutoCompleteTextView>(R.id.et_customSearch).setOnItemClickListener { adapterView, _, position, _ ->
            val selectedItem =
                adapterView.getItemAtPosition(position) as GenderListResponseObjectItem
            addChip(selectedItem)

            requireView().findViewById<AutoCompleteTextView>(R.id.et_customSearch).setText("")
            mCustomConfigSearchListLayoutAdapter.notifyDataSetInvalidated()
        }
        setupChipHolder()
    }

    /**
     * Chips flow left to right and wrap into new rows. The holder is only made visible here when
     * there are preselected chips; otherwise it keeps the layout's own visibility until addChip
     * shows it.
     */
    private fun setupChipHolder() {
        flexBoxViewManager = FlexboxLayoutManager(activity2)
        flexBoxViewManager.flexDirection = FlexDirection.ROW
        flexBoxViewManager.justifyContent = JustifyContent.FLEX_START

        requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).layoutManager =
            flexBoxViewManager
        mCustomConfigSearchChipLayoutAdapter.setGenders(selectedTags)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()

        // Removing the chip first lets the listener see the reduced selection, and the item then
        // goes back into the suggestions.
        mCustomConfigSearchChipLayoutAdapter.setOnChipClick { _, bloodGroup ->
            removeChipItem(bloodGroup)
            appendToDetails(bloodGroup)

        }

        requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).adapter = mCustomConfigSearchChipLayoutAdapter

        if (mCustomConfigSearchChipLayoutAdapter.getGenders()?.isNotEmpty() == true)
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility = VISIBLE
    }

    /**
     * Works on a copy of the adapter's list. A duplicate pick adds nothing, but it still resets
     * selectedTags and notifies the listener. For example, chips [A] plus B gives [A, B], and
     * details loses B.
     */
    private fun addChip(genderListResponseObjectItem: GenderListResponseObjectItem) {
        val currentChips = mCustomConfigSearchChipLayoutAdapter.getGenders()?.toMutableList() ?: mutableListOf()
        if (!currentChips.contains(genderListResponseObjectItem)) {
            currentChips.add(genderListResponseObjectItem)
            details?.let {
                it.remove(genderListResponseObjectItem)
            }

            mCustomConfigSearchListLayoutAdapter.setGenders(details)
        }

        selectedTags = currentChips
        mCustomConfigSearchChipLayoutAdapter.setGenders(currentChips)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getGenders())

        if (currentChips.isNotEmpty())
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility = VISIBLE

    }

    /**
     * Hides the chip holder once the last chip is removed. A null or absent item leaves the list
     * unchanged but still triggers the listener.
     */
    private fun removeChipItem(genderListResponseObjectItem: GenderListResponseObjectItem?) {
        val currentChips =
            mCustomConfigSearchChipLayoutAdapter.getGenders()?.toMutableList() ?: mutableListOf()
        currentChips.remove(genderListResponseObjectItem)
        selectedTags = currentChips
        mCustomConfigSearchChipLayoutAdapter.setGenders(currentChips)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getGenders())

        if (currentChips.isEmpty())
            requireView().findViewById<RecyclerView>(R.id.rv_chip_holder).visibility = GONE
    }

    /**
     * A returned item is appended at the end, so it does not regain its original position in the
     * suggestions. A null item changes nothing.
     */
    private fun appendToDetails(genderListResponseObjectItem: GenderListResponseObjectItem?) {
        genderListResponseObjectItem?.let {
            details?.add(it)
            mCustomConfigSearchListLayoutAdapter.setGenders(details)
        }
    }

    /**
     * Scoping to the parent fragment, when there is one, lets this fragment share the list with
     * its host. Otherwise the view model is shared at activity level.
     */
    private fun initViewModel() {
        mBloodGroupSearchFilterViewModel = if (parentFragment != null)
            ViewModelProvider(parentFragment!!, viewModelFactory)[BloodGroupSearchFilterViewModel::class.java]
        else
            ViewModelProvider(activity2, viewModelFactory)[BloodGroupSearchFilterViewModel::class.java]
    }

    private fun readArguments() {
        selectedTags = arguments?.getParcelableArrayList("listOfTagsItem")
        details = arguments?.getParcelableArrayList("details")
    }

    /**
     * A null response is ignored. Otherwise details is replaced by the given list and the whole
     * search input is set up again.
     */
    fun setResponseItems(responseObject: List<GenderListResponseObjectItem?>?) {
        responseObject?.let {
            @Suppress("UNCHECKED_CAST")
            this.details = it as MutableList<GenderListResponseObjectItem>
            setupSearchInput()
        }
    }

    fun setDataChangeListener(dataChangeListener: (List<GenderListResponseObjectItem>?) -> Unit) {
        this.dataChangeListener = dataChangeListener
    }

    /**
     * Only responses that are non-null, not errors and carry status code 1000 are used. Other
     * responses are just logged. allItems keeps only the non-null entries, for later use by
     * clearSelection.
     */
    private fun observeBloodGroups() {
        mBloodGroupSearchFilterViewModel.getGenderList().observe(viewLifecycleOwner, Observer { it ->
            if (it != null && !it.isError && it.data?.status?.code == 1000) {
                allItems.clear()
                it.data?.responseObject?.forEach { genderItem ->
                    genderItem?.let { item ->
                        allItems.add(item)
                    }
                }

                setResponseItems(it?.data?.responseObject)
            } else
                timber.log.Timber.e(it?.data?.status?.desc)
        })
    }

    /**
     * The view model must exist before onViewCreated starts observing it, and the arguments seed
     * selectedTags and details before the first response.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.custom_config_string_search, container, false)
    }

    /**
     * Observing with viewLifecycleOwner ties updates to the view, so each response can safely look
     * up views with requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.et_customSearch).visibility = View.VISIBLE
        observeBloodGroups()

    }

    /**
     * Restores details to the full list held in allItems and empties the chips. The listener
     * receives null rather than an empty list. The text reset is skipped when there is no view.
     */
    fun clearSelection() {
        selectedTags?.clear()
        dataChangeListener?.invoke(null)
        details?.clear()

        allItems.forEach { item ->
            details?.add(item)
        }

        mCustomConfigSearchListLayoutAdapter.setGenders(details)

        mCustomConfigSearchChipLayoutAdapter.setGenders(null)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()

        view?.findViewById<AutoCompleteTextView>(R.id.et_customSearch)?.setText("")
    }

}
