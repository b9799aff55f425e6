/*
 * A fragment for choosing course categories: the user picks them from an autocomplete field, and
 * each pick appears as a removable chip in a flexbox RecyclerView. The selection lives in a
 * CategorySearchViewModel owned by the parent fragment or host activity, so it outlives this view
 * and can be read by others sharing that owner. onCreate gets the view model, then onViewCreated
 * binds the views, rebuilds the chips from the stored selection, wires the field and starts the
 * search stream. A search replaces the suggestions from page 0, and loadMore appends later pages
 * when the adapter asks. Changes to the selection are pushed to selectionCallback.
 */
package com.elvavel.app.features.learn.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.features.learn.model.CategorySearchResponse
import com.elvavel.app.features.learn.model.CategorySearchResponseObject
import com.elvavel.app.features.learn.adapter.CategorySearchAdapter
import com.elvavel.app.di.factory2.CategorySearchViewModel
import com.elvavel.app.features.recognize.adapter.ChipAdapter
import javax.inject.Inject
import io.reactivex.rxjava3.functions.Consumer

class CategorySearchFragment : BaseFragment(TAG) {
    private lateinit var mReviewerAutocompleteView: AutoCompleteTextView

    @Inject
    lateinit var categorySearchAutocompleteAdapter: CategorySearchAdapter

    @Inject
    lateinit var mChipLayoutFlexBoxAdapter: ChipAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var categorySearchViewModel: CategorySearchViewModel
    /**
     * Index of the last page requested: search sets it back to 0, loadMore raises it before
     * fetching and may roll it back on error.
     */
    private var currentPage = 0
    private lateinit var flexBoxViewManager: FlexboxLayoutManager
    /**
     * Receives the view model's live selection set, not a copy, each time the selection changes or
     * addSuggestion accepts an item.
     */
    private var selectionCallback: ((LinkedHashSet<CategorySearchResponseObject?>) -> Unit)? = null
    private var chipItems: MutableList<ChipItem>? = ArrayList()
    private var suggestions: MutableList<CategorySearchResponseObject>? = ArrayList()
    /**
     * Items that are never offered as suggestions; while this is null, addSuggestion offers
     * nothing.
     */
    private var excludedItems: ArrayList<CategorySearchResponseObject>? = ArrayList()
    /**
     * Kept so that onDestroyView can end the search stream; loadMore subscriptions are not stored.
     */
    private var searchDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, because every later step reads
        // categorySearchViewModel, and viewModelFactory has to be injected by this point.
        initViewModel()
        readArguments()
    }

    private fun readArguments() {
        val bundle = arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        super.onCreateView(inflater, viewGroup, bundle)
        return inflater.inflate(
            R.layout.fragment_location_search_module,
            viewGroup,
            false
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // setupViews assigns mReviewerAutocompleteView, which both later calls read, so reordering
        // them would throw on the uninitialized lateinit field.
        setupViews()
        setupAutoComplete()
        search()
    }

    private fun setupAutoComplete() {
        mReviewerAutocompleteView.setAdapter(categorySearchAutocompleteAdapter)
        categorySearchAutocompleteAdapter!!.setOnLoadMore { this.loadMore() }
        // Suggestions appear after a single typed character.
        mReviewerAutocompleteView.threshold = 1
        // A click adds the item to the chip list and to the selection set together. The set is a
        // LinkedHashSet, so chip positions line up with the set's insertion order.
        mReviewerAutocompleteView.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->
                val adapterItem = adapterView.getItemAtPosition(i) as CategorySearchResponseObject?
                chipItems?.add(ChipItem(adapterItem?.courseCategory, ""))
                categorySearchViewModel!!.selectedCategories.add(adapterItem)
                selectionCallback?.let { it(categorySearchViewModel!!.selectedCategories) }
                mReviewerAutocompleteView.setText("")
                suggestions?.clear()
                categorySearchAutocompleteAdapter!!.notifyDataSetInvalidated()
                mChipLayoutFlexBoxAdapter!!.setItems(chipItems)
                mChipLayoutFlexBoxAdapter!!.notifyDataSetChanged()
            }
    }

    private fun setupChipLayout() {
        flexBoxViewManager = FlexboxLayoutManager(context2)
        flexBoxViewManager!!.setFlexDirection(0)
        flexBoxViewManager!!.setJustifyContent(0)
        requireView().findViewById<RecyclerView>(R.id.rv_chip_layout).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_chip_layout).setLayoutManager(flexBoxViewManager)
        mChipLayoutFlexBoxAdapter!!.setItems(chipItems)
        // Close buttons are shown only while the view model's enabled flag is true.
        mChipLayoutFlexBoxAdapter!!.showClose = categorySearchViewModel!!.enabled
        // The index is a chip position, and elementAt walks the set in insertion order; for chips
        // [A, B, C], index 1 removes B from both the chips and the set.
        mChipLayoutFlexBoxAdapter!!.onRemoveListener = { index ->
            mChipLayoutFlexBoxAdapter!!.removeItem(index)
            mChipLayoutFlexBoxAdapter!!.notifyItemRemoved(index)
            val removed =
                categorySearchViewModel!!.selectedCategories.elementAt(index)
            categorySearchViewModel!!.selectedCategories.remove(removed)
            if (selectionCallback != null) {
                selectionCallback!!.invoke(categorySearchViewModel!!.selectedCategories)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_chip_layout).setAdapter(mChipLayoutFlexBoxAdapter)
    }

    private fun setupViews() {
        mReviewerAutocompleteView = requireView().findViewById(R.id.ac_select_location)
        // This writes the stored flag back to itself, which reapplies the saved enabled state to
        // the newly inflated field.
        setLoading(categorySearchViewModel!!.enabled)
        // The chips are rebuilt from the view model each time the view is created, so they match
        // the selection after recreation.
        chipItems?.clear()
        for (category in categorySearchViewModel!!.selectedCategories) {
            chipItems?.add(ChipItem(category?.courseCategory, ""))
        }
        setupChipLayout()
    }

    private fun initViewModel() {
        // A nested fragment shares the view model with its parent; otherwise the host activity
        // owns it.
        val parentFragment = parentFragment
        val provider: ViewModelProvider
        if (parentFragment != null) {
            provider = ViewModelProvider(parentFragment, viewModelFactory)
            categorySearchViewModel = provider[CategorySearchViewModel::class.java]
        } else {
            provider = ViewModelProvider(activity2, viewModelFactory)
            categorySearchViewModel = provider[CategorySearchViewModel::class.java]
        }
    }

    /**
     * Already selected items and excluded items are skipped.
     */
    private fun addSuggestion(suggestion: CategorySearchResponseObject) {
        if (!categorySearchViewModel!!.selectedCategories.contains(suggestion)) {
            if (excludedItems != null && !excludedItems!!.contains(suggestion)) {
                suggestions?.add(suggestion)
                if (selectionCallback != null) {
                    selectionCallback!!.invoke(categorySearchViewModel!!.selectedCategories)
                }
            }
        }
    }

    private fun loadMore() {
        // The page number is fixed for this request. On error it is rolled back only if
        // currentPage was not changed in the meantime: 2 becomes 3, and a failure returns it to 2,
        // but if a search has already reset it to 0, it stays 0.
        val page = ++currentPage
        categorySearchViewModel!!.fetchCategories(page, mReviewerAutocompleteView.text
            .toString())
            ?.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe({ learnResponse: CategorySearchResponse? ->
                if (learnResponse != null) {
                    val categoryResponseObject = learnResponse.responseObject
                    val content = categoryResponseObject?.content
                    if (content != null) {
                        for (course in content) {
                            addSuggestion(course)
                        }
                    }
                    // Null content also counts as the end, so no further pages are requested.
                    setEndReached(content)
                    categorySearchAutocompleteAdapter!!.notifyDataSetChanged()
                }
            }, { if (currentPage == page) currentPage = page - 1 })
    }

    private fun search() {
        // The field itself is passed rather than its text. retry() resubscribes after every error,
        // so the stream runs until it is disposed.
        searchDisposable = categorySearchViewModel!!.searchCategories(currentPage, mReviewerAutocompleteView)
            .retry()
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ learnResponse: CategorySearchResponse? ->
                if (learnResponse != null) {
                    val courses =
                        learnResponse.responseObject?.content
                    if (courses != null) {
                        // Suggestions are replaced only when content is present; a null page
                        // leaves the old list showing.
                        suggestions?.clear()
                        for (course in courses) {
                            addSuggestion(course)
                        }
                    }
                    // After this reset, the next loadMore asks for page 1.
                    currentPage = 0
                    setEndReached(courses)
                    categorySearchAutocompleteAdapter!!.setCategories(suggestions)
                }
            }, NoOpErrorHandler())
    }

    fun setLoading(loading: Boolean) {
        categorySearchViewModel!!.enabled = loading
        mReviewerAutocompleteView.isEnabled = categorySearchViewModel!!.enabled
    }

    // A page with fewer than 10 items is treated as the last one.
    fun <T> setEndReached(items: List<T>?) {
        // The flag is cleared first so that a full page turns paging back on after an earlier
        // short page: 10 items give false, while 7 items or null give true.
        categorySearchAutocompleteAdapter!!.setNoMorePages(false)
        if (items == null || items!!.size < 10) {
            categorySearchAutocompleteAdapter!!.setNoMorePages(true)
        }
    }

    override fun onDestroyView() {
        // The search stream is disposed with the view because its callbacks touch view-bound
        // adapters and fields.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    /**
     * Clears the chips, the suggestions and the shared selection, then reports the empty set to
     * selectionCallback.
     */
    fun reset() {
        chipItems?.clear()
        suggestions?.clear()
        categorySearchViewModel!!.selectedCategories.clear()
        if (selectionCallback != null) {
            selectionCallback!!.invoke(categorySearchViewModel!!.selectedCategories)
        }
        mChipLayoutFlexBoxAdapter!!.setItems(null)
        mChipLayoutFlexBoxAdapter!!.notifyDataSetChanged()
        mReviewerAutocompleteView.setText("")
        categorySearchAutocompleteAdapter!!.notifyDataSetInvalidated()
    }

    /**
     * Errors that reach the search subscriber are ignored.
     */
    private class NoOpErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }

    companion object {
        private val TAG = SkillsSearchFragment::class.java.simpleName
    }
}
