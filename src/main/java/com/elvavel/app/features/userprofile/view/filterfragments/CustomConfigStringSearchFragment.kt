/*
 * Lets the user pick items from a searchable dropdown and shows the picked items as chips in a
 * flexbox list. The dropdown list (details) and the chip list (listOfTags at first, then the chip
 * adapter's own list) stay disjoint: picking an item moves it from details to the chips, and
 * clicking a chip moves it back. Each change to the selection reports the chip adapter's current
 * list through dataChangeListener. onViewCreated invokes fetchDataListener, and the dropdown and
 * chips are wired only when setItemList later receives a non-null list.
 */
package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter
import kotlinx.android.synthetic.main.custom_config_string_search.*
import javax.inject.Inject

class CustomConfigStringSearchFragment : BaseFragment(TAG) {

    @Inject
    lateinit var mCustomConfigSearchChipLayoutAdapter: GenderChipAdapter
    @Inject
    lateinit var mCustomConfigSearchListLayoutAdapter: GenderAdapter
    private lateinit var flexBoxViewManager: FlexboxLayoutManager

    /**
     * Both lists come from arguments; details is later replaced by setItemList and is then the
     * caller's own list, which this fragment mutates in place.
     */
    private var listOfTags: MutableList<GenderListResponseObjectItem>? = null
    private var details: MutableList<GenderListResponseObjectItem>? = null
    private var dataChangeListener: ((List<GenderListResponseObjectItem>?) -> Unit)? = null
    private var fetchDataListener: (() -> Unit)? = null

    /**
     * Adds the item to a copy of the chip list and removes it from the dropdown unless it is
     * already a chip. For example, chips [A, B] with C picked become [A, B, C], and C leaves
     * details. A duplicate pick still resets the chips and notifies the listener.
     */
    private fun addSelectedItem(item: GenderListResponseObjectItem?) {
        // Copying keeps the adapter's current list unmodified, and a null list becomes an empty
        // one.
        val selectedItemList = ArrayList(mCustomConfigSearchChipLayoutAdapter.getGenders() ?: arrayListOf())
        if (!selectedItemList.contains(item)) {
            selectedItemList.add(item)
            details?.remove(item)
            mCustomConfigSearchListLayoutAdapter.setGenders(details)
        }
        mCustomConfigSearchChipLayoutAdapter.setGenders(selectedItemList)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getGenders())
        // This method only shows the chip holder; removeChip is the one that hides it.
        if (selectedItemList.isNotEmpty()) rv_chip_holder.visibility = View.VISIBLE
    }

    /**
     * The returned item is appended, so it goes to the end of the dropdown rather than back to its
     * old position; a null item is ignored.
     */
    private fun returnItemToList(item: GenderListResponseObjectItem?) {
        item?.let {
            details?.add(it)
            mCustomConfigSearchListLayoutAdapter.setGenders(details)
        }
    }

    /**
     * The keys must match the ones newInstance writes.
     */
    private fun readArguments() {
        arguments?.let { args ->
            listOfTags = args.getParcelableArrayList("listOfTagsItem")
            details = args.getParcelableArrayList("details")
        }
    }

    private fun setupSearchView() {
        // Tags that are already selected are not offered again in the search list
        listOfTags?.let { list ->
            if (list.isNotEmpty()) {
                // remove matches by equals and drops only the first equal element for each tag.
                list.forEach {
                    details?.remove(it)
                }
            }
        }

        mCustomConfigSearchListLayoutAdapter.setGenders(details)
        autoCompleteTextVieww.setAdapter(mCustomConfigSearchListLayoutAdapter)
        // Returning false lets the touch continue to the default handling, so typing still works
        // after the dropdown opens.
        autoCompleteTextVieww.setOnTouchListener { _, _ ->
            autoCompleteTextVieww.showDropDown()
            autoCompleteTextVieww.requestFocus()
            false
        }

        autoCompleteTextVieww.setOnItemClickListener { parent, _, position, _ ->
            val selectedItem = parent.getItemAtPosition(position) as GenderListResponseObjectItem?
            addSelectedItem(selectedItem)
            // Clearing the text resets the filter, and invalidating makes the dropdown redraw from
            // the updated details.
            autoCompleteTextVieww.setText("")
            mCustomConfigSearchListLayoutAdapter.notifyDataSetInvalidated()

        }

        // The chip list is rebuilt on every setItemList call, which replaces the layout manager
        // and the chip click handler.
        setupChipList()
    }

    private fun setupChipList() {
        flexBoxViewManager = FlexboxLayoutManager(activity2)
        flexBoxViewManager.setFlexDirection(0)
        flexBoxViewManager.setJustifyContent(0)
        rv_chip_holder.layoutManager = flexBoxViewManager

        mCustomConfigSearchChipLayoutAdapter.setGenders(listOfTags)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()

        // A clicked chip is deselected and offered in the search list again
        mCustomConfigSearchChipLayoutAdapter.setOnChipClick { _, item ->
            removeChip(item)
            returnItemToList(item)
        }

        rv_chip_holder.adapter = mCustomConfigSearchChipLayoutAdapter

        // When there are no chips, the holder keeps whatever visibility the layout gives it.
        if (!mCustomConfigSearchChipLayoutAdapter.getGenders().isNullOrEmpty()) rv_chip_holder.visibility = View.VISIBLE

    }

    /**
     * A missing item leaves the list unchanged, but the adapter is still reset and the listener is
     * still called.
     */
    private fun removeChip(item: GenderListResponseObjectItem?) {
        val selectedItemList = ArrayList(mCustomConfigSearchChipLayoutAdapter.getGenders() ?: arrayListOf())
        selectedItemList.remove(item)
        mCustomConfigSearchChipLayoutAdapter.setGenders(selectedItemList)
        mCustomConfigSearchChipLayoutAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(mCustomConfigSearchChipLayoutAdapter.getGenders())
        if (selectedItemList.isEmpty()) rv_chip_holder.visibility = View.GONE
    }

    /**
     * The listener is invoked only in onViewCreated, so it has effect only if set before the view
     * is created.
     */
    fun setFetchDataListener(fetchDataListener: () -> Unit) {
        this.fetchDataListener = fetchDataListener
    }

    fun setDataChangeListener(dataChangeListener: (List<GenderListResponseObjectItem>?) -> Unit) {
        this.dataChangeListener = dataChangeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.custom_config_string_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        autoCompleteTextVieww.visibility = View.VISIBLE
        // The views exist at this point, so a setItemList call made from this callback can touch
        // them safely.
        fetchDataListener?.invoke()
    }

    /**
     * This must run after the view exists, because setupSearchView uses the synthetic view
     * references; a null list is ignored.
     */
    fun setItemList(list: MutableList<GenderListResponseObjectItem>?) {
        list?.let {
            this.details = it
            setupSearchView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        private val TAG = CustomConfigStringSearchFragment::class.java.simpleName

        /**
         * The Bundle stores only the two lists, under the keys that readArguments reads.
         */
        fun newInstance(
            listOfTags: List<GenderListResponseObjectItem>? = null,
            details: List<GenderListResponseObjectItem>? = null,
            tag: String? = null,
            flag: Boolean = false,
            extraOne: String? = null,
            extraTwo: String? = null,
            extraThree: String? = null,
            extraFour: String? = null
        ): CustomConfigStringSearchFragment {
            return CustomConfigStringSearchFragment().apply {
                arguments = Bundle().apply {
                    // Callers must pass ArrayList instances or null, because the cast fails for
                    // other List types.
                    putParcelableArrayList("listOfTagsItem", listOfTags as ArrayList<out Parcelable>?)
                    putParcelableArrayList("details", details as ArrayList<out Parcelable>?)
                }
            }
        }
    }
}
