/*
 * Lets the user pick pay grades as chips from an autocomplete dropdown and take them back off
 * again. The initial chips (tagItems) and dropdown candidates (detailItems) come from the
 * arguments. The dropdown is only built once the shared PayGradeViewModel emits a successful
 * response, which replaces the candidates and rebuilds both lists. Picking an item moves it from
 * the candidates to the chips, and clicking a chip moves it back. Each chip change sends the
 * current chip list to the listener, and reset() refills the candidates from everything gathered
 * across responses.
 */
package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.employmentsearch.viewmodel.PayGradeViewModel
import com.elvavel.app.features.userprofile.model.common.PayGradeResponseObjectItem
import com.elvavel.app.features.userprofile.view.adapter2.PayGradeAdapter
import com.elvavel.app.features.userprofile.view.adapter2.PayGradeChipAdapter
import kotlinx.android.synthetic.main.custom_config_string_search.*
import javax.inject.Inject

class PayGradeChipSearchFragment : BaseFragment(TAG) {

    private lateinit var chipSearchViewModel: PayGradeViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var chipAdapter: PayGradeChipAdapter
    @Inject
    lateinit var listAdapter: PayGradeAdapter
    private lateinit var flexboxLayoutManager: FlexboxLayoutManager
    /**
     * The selected chips; this reference is replaced by a fresh copy on every add or remove.
     */
    private var tagItems: MutableList<PayGradeResponseObjectItem>? = null

    /**
     * The dropdown candidates; these are edited in place when chips change and replaced as a whole
     * by setDetailItems.
     */
    private var detailItems: MutableList<PayGradeResponseObjectItem>? = null

    /**
     * Gathers every distinct item from all successful responses and is never cleared here, so
     * reset() can rebuild the full candidate list from it.
     */
    private var responseItems: MutableList<PayGradeResponseObjectItem> = mutableListOf()

    /**
     * Receives the chip list after each add or remove, and null on reset.
     */
    private var dataChangeListener: ((List<PayGradeResponseObjectItem>?) -> Unit)? = null

    private fun setUpChipView() {
        // Chips are laid out in left-aligned rows that wrap as they fill up.
        flexboxLayoutManager = FlexboxLayoutManager(activity2)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        rv_chip_holder.layoutManager = flexboxLayoutManager
        chipAdapter.setPayGrades(tagItems)
        chipAdapter.notifyDataSetChanged()
        // Clicking a chip removes it and offers it again as a candidate.
        chipAdapter.setOnChipClick { _, item ->
            removeChip(item)
            addDetail(item)
        }
        rv_chip_holder.adapter = chipAdapter
        // This only shows the holder; hiding it when the last chip goes happens in removeChip.
        if (!chipAdapter.getPayGrades().isNullOrEmpty()) {
            rv_chip_holder.visibility = View.VISIBLE
        }
    }

    private fun removeChip(item: PayGradeResponseObjectItem?) {
        // Works on a copy so the adapter's current list is swapped out rather than changed under
        // it; a null list counts as empty.
        val updatedList = ArrayList(chipAdapter.getPayGrades() ?: mutableListOf())
        updatedList.remove(item)
        chipAdapter.setPayGrades(updatedList)
        tagItems = updatedList
        chipAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(chipAdapter.getPayGrades())
        if (updatedList.isEmpty())
            rv_chip_holder.visibility = View.GONE
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.custom_config_string_search, container, false)
    }

    private fun initViewModel() {
        // Scoping to the parent fragment, when there is one, shares its ViewModel instance, so
        // responses it loads reach this observer.
        if (parentFragment != null) {
            chipSearchViewModel = ViewModelProvider(
                checkNotNull(parentFragment), viewModelFactory
            )[PayGradeViewModel::class.java]
        } else {
            chipSearchViewModel = ViewModelProvider(
                activity2, viewModelFactory
            )[PayGradeViewModel::class.java]
        }
    }

    private fun addChip(item: PayGradeResponseObjectItem) {
        val mutableList = ArrayList(chipAdapter.getPayGrades() ?: mutableListOf())
        // A duplicate is not added, but the adapter is still refreshed and the listener still
        // fires with the unchanged list.
        if (!mutableList.contains(item)) {
            mutableList.add(item)
            detailItems?.remove(item)
            listAdapter.setItems(detailItems)
        }
        chipAdapter.setPayGrades(mutableList)
        tagItems = mutableList
        chipAdapter.notifyDataSetChanged()
        dataChangeListener?.invoke(chipAdapter.getPayGrades())
        if (mutableList.isNotEmpty())
            rv_chip_holder.visibility = View.VISIBLE
    }


    private fun addDetail(item: PayGradeResponseObjectItem?) {
        item ?: return
        detailItems?.add(item)
        listAdapter.setItems(detailItems)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, because observeViewModel reads the lateinit
        // chipSearchViewModel.
        initViewModel()
        readArguments()
    }

    private fun readArguments() {
        arguments?.let {
            // These keys must match those written in newInstance.
            tagItems = it.getParcelableArrayList("listOfTagsItem")
            detailItems = it.getParcelableArrayList("details")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        autoCompleteTextViewString.visibility = View.VISIBLE
        observeViewModel()
    }

    private fun observeViewModel() {
        chipSearchViewModel.getPayGrades().observe(viewLifecycleOwner) {
            // On a null or failed result the error is logged, and the existing lists and dropdown
            // stay as they are.
            if (it == null || it.hasError()) {
                timber.log.Timber.e(it?.data?.status?.desc)
                return@observe
            }

            // Any status code other than 1000 is only logged.
            if (it.data?.status?.code != 1000) {
                timber.log.Timber.e(it.data?.status?.desc)
            } else {
                // gather all items into response item
                it.data?.responseObject?.forEach { item ->
                    item?.let { payGrade ->
                        if (!responseItems.contains(payGrade)) responseItems.add(payGrade)
                    }
                }
                // This makes the whole response list the new candidates; setUpAutoComplete then
                // strips out the items already chosen.
                setDetailItems(it.data?.responseObject?.toMutableList())
            }
        }
    }


    private fun setUpAutoComplete() {
        // This removes chosen chips from the candidates so they aren't offered twice; for example,
        // with tags [A] and a response of [A, B], the dropdown shows only [B].
        tagItems?.let { it ->
            if (it.isNotEmpty()) {
                it.forEach { tagItem ->
                    detailItems?.remove(tagItem)
                }
            }
        }
        listAdapter.setItems(detailItems)
        val autoCompleteTextView = autoCompleteTextViewString
        autoCompleteTextView.setAdapter(listAdapter)
        // Opens the dropdown on touch without any typing; returning false lets normal touch
        // handling (cursor, keyboard) continue.
        autoCompleteTextView.setOnTouchListener { _, _ ->
            autoCompleteTextView.showDropDown()
            autoCompleteTextView.requestFocus()
            false
        }
        // add a listener to update the selected values
        autoCompleteTextView.setOnItemClickListener { parent, _, position, _ ->
            val item = parent.getItemAtPosition(position) as PayGradeResponseObjectItem
            addChip(item)
            // Clears the query and invalidates the dropdown so the item just picked drops out of
            // the shown suggestions.
            autoCompleteTextView.setText("")
            listAdapter.notifyDataSetInvalidated()
        }
        // Runs on every response, so the chip view, its adapter and its click handler are set up
        // again each time.
        setUpChipView()
    }


    fun setDetailItems(details: MutableList<PayGradeResponseObjectItem>?) {
        // A null list leaves the current candidates and dropdown untouched.
        details?.let {
            detailItems = it
            setUpAutoComplete()
        }
    }

    fun reset() {
        // This clears the chips and sends null to the listener. The candidates then become exactly
        // the items gathered from responses, in the order they arrived.
        tagItems?.clear()
        dataChangeListener?.invoke(null)
        detailItems?.clear()
        responseItems.forEach {
            detailItems?.add(it)
        }
        listAdapter.setItems(detailItems)
        chipAdapter.setPayGrades(null)
        chipAdapter.notifyDataSetChanged()
        // The safe call skips clearing the text when the synthetic view isn't available.
        autoCompleteTextViewString?.setText("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Setter for the callback notified when the selected chips change
    public fun setDataChangeListener(dataChangeListener: (List<PayGradeResponseObjectItem>?) -> Unit) {
        this.dataChangeListener = dataChangeListener
    }

    companion object Factory {
        private val TAG = PayGradeChipSearchFragment::class.java.simpleName
        fun newInstance(
            tagsList: List<PayGradeResponseObjectItem>? = null,
            detailsList: List<PayGradeResponseObjectItem>? = null,
            initialSelectedId: String? = null,
            required: Boolean = false,
            fieldType: String? = null,
            hrmsConfigType: String? = null,
            context: String? = null,
            action: String? = null
        ): PayGradeChipSearchFragment {
            val fragment = PayGradeChipSearchFragment()

            val bundle = Bundle()
            // The casts require callers to pass java.util.ArrayList instances (or null); any other
            // List type makes the cast throw ClassCastException.
            bundle.putParcelableArrayList(
                "listOfTagsItem", tagsList as java.util.ArrayList<out Parcelable>?
            )
            bundle.putParcelableArrayList(
                "details", detailsList as java.util.ArrayList<out Parcelable>?
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
