/*
 * Lets the user pick statuses as removable chips from an autocomplete dropdown and reports the
 * picked list through a callback. tagItems holds the picked items shown by chipAdapter, while
 * detailItems holds the remaining suggestions shown by listAdapter. Picking a suggestion moves it
 * into the chips, and tapping a chip moves it back. setUp wires both views and needs the view to
 * exist, which holds when onViewCreated or resetFilter reaches it through setDropdownItems.
 */
package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem
import com.elvavel.app.features.userprofile.view.adapter2.GenderAdapter
import com.elvavel.app.features.userprofile.view.adapter2.GenderChipAdapter
import javax.inject.Inject

class StatusChipSearchFragment : BaseFragment(TAG) {
    /**
     * Picked items, seeded from the listOfTagsItem argument and replaced with a new list on every
     * pick, chip removal or reset.
     */
    private var tagItems: MutableList<GenderListResponseObjectItem>? = null
    /**
     * Current suggestions. The details argument read in onCreate is replaced by the three default
     * statuses once onViewCreated runs setDropdownItems.
     */
    private var detailItems: MutableList<GenderListResponseObjectItem>? = null
    @Inject
    lateinit var listAdapter: GenderAdapter
    private lateinit var layoutManager: FlexboxLayoutManager
    @Inject
    lateinit var chipAdapter: GenderChipAdapter
    /**
     * Receives the picked list after each pick, chip removal and reset. While it is null, these
     * changes go unreported.
     */
    private var dataChangeListener: ((List<GenderListResponseObjectItem>?) -> Unit)? = null
    /**
     * Holds the same list object as detailItems after setDropdownItems, so removals from the
     * suggestions also shrink it.
     */
    private var defaultItems: MutableList<GenderListResponseObjectItem>? = null

    fun setDataChangeListener(dataChangeListener: (List<GenderListResponseObjectItem>?) -> Unit) {
        this.dataChangeListener = dataChangeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Both keys match the ones written by newInstance. A missing argument leaves its field
            // null.
            tagItems = getParcelableArrayList("listOfTagsItem")
            detailItems = getParcelableArrayList("details")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.custom_config_string_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.autoCompleteTextView).visibility = View.VISIBLE
        // Display text comes from string resources, while the second value is a fixed code.
        defaultItems = mutableListOf(
            GenderListResponseObjectItem(getString(R.string.ACTIVE), "ACTIVE"),
            GenderListResponseObjectItem(getString(R.string.INACTIVE), "INACTIVE"),
            GenderListResponseObjectItem(getString(R.string.INVITED), "INVITED")
        )
        setDropdownItems(defaultItems)
    }

    fun resetFilter() {
        // Sets the picked list to ACTIVE and INVITED and reports it right away, before the
        // suggestions are rebuilt.
        tagItems = mutableListOf(
            GenderListResponseObjectItem(getString(R.string.ACTIVE), "ACTIVE"),
            GenderListResponseObjectItem(getString(R.string.INVITED), "INVITED")

        )
        dataChangeListener?.invoke(tagItems)

        // A new list is needed because setUp trimmed the previous suggestions in place. After the
        // reset, setUp drops ACTIVE and INVITED, leaving INACTIVE as the only suggestion when the
        // item's equals matches by value.
        val tempData = mutableListOf(
            GenderListResponseObjectItem(getString(R.string.ACTIVE), "ACTIVE"),
            GenderListResponseObjectItem(getString(R.string.INACTIVE), "INACTIVE"),
            GenderListResponseObjectItem(getString(R.string.INVITED), "INVITED")
        )
        defaultItems = tempData
        setDropdownItems(defaultItems)
        // Clears any half-typed query. requireView throws if the view is gone.
        requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setText("")
    }

    private fun setDropdownItems(list: MutableList<GenderListResponseObjectItem>?) {
        // A null list is ignored, which keeps the old suggestions and skips setUp.
        if (list != null) {
            detailItems = list
            setUp()
        }
    }

    private fun setUp() {
        // Already selected items are not offered as suggestions
        if (!tagItems.isNullOrEmpty()) {
            // Removal relies on the item class's equals, so a picked item only leaves the
            // suggestions if it compares equal to one there.
            tagItems?.forEach { item ->
                detailItems?.remove(item)
            }
        }
        listAdapter.setGenders(detailItems)
        val autoComplete = requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)
        autoComplete.setAdapter(listAdapter)
        // Opens the dropdown on any touch, even with no text typed. Returning false lets the view
        // still handle the touch itself.
        autoComplete.setOnTouchListener { v: View?, event: MotionEvent? ->
            autoComplete.showDropDown()
            autoComplete.requestFocus()
            false
        }
        autoComplete.setOnItemClickListener { parent: AdapterView<*>, _: View?, position: Int, id: Long ->
            val gender = parent.getItemAtPosition(position) as GenderListResponseObjectItem
            // The text is cleared after the pick so the next search starts empty. The invalidate
            // call makes the dropdown redraw from the trimmed list.
            onSuggestionPicked(gender)
            autoComplete.setText("")
            listAdapter.notifyDataSetInvalidated()
        }
        initChipRecyclerView()
    }


    private fun initChipRecyclerView() {
        // The layout manager is rebuilt on each setUp call, so resetFilter also rebinds the chips
        // to the new tagItems.
        layoutManager = FlexboxLayoutManager(activity2)
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.setJustifyContent(FlexWrap.NOWRAP)
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_chip_holder)
        mRecyclerView.setLayoutManager(layoutManager)
        chipAdapter.setGenders(tagItems)
        chipAdapter.notifyDataSetChanged()
        chipAdapter.setOnChipClick { position: Int, gender: GenderListResponseObjectItem? ->
            onChipDeleted(gender)
            onChipDetected(gender)
        }
        mRecyclerView.setAdapter(chipAdapter)
        // The holder is only made visible here, never hidden. Hiding when the list is empty
        // happens in onChipDeleted.
        if (!chipAdapter.getGenders().isNullOrEmpty()) {
            mRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun onSuggestionPicked(gender: GenderListResponseObjectItem) {
        // Starts from a copy of the adapter's current list, or an empty list when the adapter has
        // none.
        val updatedLists: MutableList<GenderListResponseObjectItem> = chipAdapter.getGenders()?.toMutableList() ?: mutableListOf()
        // A duplicate pick adds nothing, yet the listener is still called with the unchanged list.
        if (!updatedLists.contains(gender)) {
            updatedLists.add(gender)
            detailItems?.remove(gender)
            listAdapter.setGenders(detailItems)
        }
        tagItems = updatedLists
        chipAdapter.setGenders(updatedLists)
        chipAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(chipAdapter.getGenders())
        if (updatedLists.isNotEmpty()) {
            val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_chip_holder)
            mRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun onChipDeleted(gender: GenderListResponseObjectItem?) {
        val updatedLists: MutableList<GenderListResponseObjectItem> = chipAdapter.getGenders()?.toMutableList() ?: mutableListOf()
        // Removes the first equal item. A null or absent item leaves the list unchanged but still
        // triggers the callback.
        updatedLists.remove(gender)
        tagItems = updatedLists
        chipAdapter.setGenders(updatedLists)
        chipAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(chipAdapter.getGenders())
        if (updatedLists.isEmpty()) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_chip_holder)
            recyclerView.visibility = View.GONE
        }
    }

    // A removed chip becomes a suggestion again
    private fun onChipDetected(gender: GenderListResponseObjectItem?) {
        // Null chips are ignored. Otherwise the item is appended to the end of the suggestions
        // rather than put back in its old position.
        if (gender != null) {
            detailItems?.add(gender)
            listAdapter.setGenders(detailItems)
        }
    }

    companion object Factory {
        val TAG: String = StatusChipSearchFragment::class.java.simpleName
        fun newInstance(
            listOfTagsItem: List<GenderListResponseObjectItem>? = null,
            details: List<GenderListResponseObjectItem>? = null,
            defaultProgram: String? = null,
            leaveEmptyRow: Boolean = false,
            programDefaultText: String? = null,
            tag: String? = null,
            entityList: String? = null,
            noDataText: String? = null
        ): StatusChipSearchFragment {
            val fragment = StatusChipSearchFragment()
            val args = Bundle()
            // Lists are copied into ArrayLists of Parcelable, so items must implement Parcelable.
            // A null list stores a null entry, which onCreate reads back as null.
            args.putParcelableArrayList("listOfTagsItem", listOfTagsItem?.let { ArrayList<Parcelable>(it) })
            args.putParcelableArrayList("details", details?.let { ArrayList<Parcelable>(it) })
            fragment.arguments = args
            return fragment
        }
    }
}
