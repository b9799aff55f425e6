package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.features.employmentsearch.viewmodel.UserProfileHeaderViewModel
import com.elvavel.app.features.recognize.adapter.ChipAdapter
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 * Multi-select search of the users filter. Typed text searches ([fetch]), a picked suggestion
 * becomes a removable chip, and the picks are kept in [selection], a set of the
 * UserProfileHeaderViewModel shared with the host (the parent fragment, or else the activity).
 * T is the item searched for, S the search's response.
 */
abstract class ChipSearchFragment<T, S>(tag: String) : BaseFragment(tag) {

    @Inject
    lateinit var chipAdapter: ChipAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected lateinit var viewModel: UserProfileHeaderViewModel
    private lateinit var searchInput: AutoCompleteTextView
    private val chipItems = mutableListOf<ChipItem>()
    private val suggestions = mutableListOf<T>()
    private var search: LiveData<Resource<S>>? = null
    private var dataChangeListener: ((LinkedHashSet<T>) -> Unit)? = null

    /** The picks, kept in the view model. */
    protected abstract val selection: LinkedHashSet<T>

    /** The text of the chip of [item]. */
    protected abstract fun chipText(item: T): String?

    /** Searches for [query]. */
    protected abstract fun fetch(query: String): LiveData<Resource<S>>

    /** The items a search's [response] holds. */
    protected abstract fun found(response: S?): List<T>?

    /** Sets the suggestions' adapter on [input]. */
    protected abstract fun attachAdapter(input: AutoCompleteTextView)

    /** Shows [items] in the suggestions' adapter. */
    protected abstract fun showSuggestions(items: List<T>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = parentFragment?.let {
            ViewModelProvider(it, viewModelFactory).get(UserProfileHeaderViewModel::class.java)
        } ?: ViewModelProvider(requireActivity(), viewModelFactory).get(UserProfileHeaderViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_location_search_module, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchInput = view.findViewById(R.id.ac_select_location)
        // Chips are rebuilt from the shared selection, so earlier picks show again.
        chipItems.clear()
        selection.forEach { chipItems.add(ChipItem(chipText(it))) }
        chipAdapter.showImage = false
        chipAdapter.setItems(chipItems)
        chipAdapter.onRemoveListener = { position ->
            chipAdapter.removeItem(position)
            chipAdapter.notifyItemRemoved(position)
            // Chips and the LinkedHashSet are appended in the same order, so the index matches.
            selection.remove(selection.elementAt(position))
            dataChangeListener?.invoke(selection)
        }
        view.findViewById<RecyclerView>(R.id.rv_chip_layout).apply {
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            adapter = chipAdapter
        }

        attachAdapter(searchInput)
        searchInput.threshold = 1
        searchInput.setOnItemClickListener { parent, _, position, _ ->
            @Suppress("UNCHECKED_CAST")
            val item = parent.getItemAtPosition(position) as? T
            if (item != null && selection.add(item)) {
                chipItems.add(ChipItem(chipText(item)))
                chipAdapter.notifyItemInserted(chipItems.size - 1)
                dataChangeListener?.invoke(selection)
            }
            searchInput.setText("")
            suggestions.clear()
            showSuggestions(suggestions)
        }
        searchInput.addOnTextChangedListener { text, _, _, _ -> searchFor(text?.toString()) }
    }

    // Only the newest query's answer fills the suggestions; items already picked are left out.
    private fun searchFor(query: String?) {
        search?.removeObservers(viewLifecycleOwner)
        if (query.isNullOrEmpty()) return
        search = fetch(query).also {
            it.observe(viewLifecycleOwner, Observer { resource ->
                suggestions.clear()
                found(resource?.data)
                    ?.filterNot { item -> selection.contains(item) }
                    ?.let { items -> suggestions.addAll(items) }
                showSuggestions(suggestions)
            })
        }
    }

    // The listener receives the view model's own set, not a copy.
    fun setDataChangeListener(dataChangeListener: (LinkedHashSet<T>) -> Unit) {
        this.dataChangeListener = dataChangeListener
    }

    fun clearSelection() {
        chipItems.clear()
        suggestions.clear()
        selection.clear()
        dataChangeListener?.invoke(selection)
        chipAdapter.notifyDataSetChanged()
        if (::searchInput.isInitialized) searchInput.setText("")
        showSuggestions(suggestions)
    }
}
