/*
 * Lets the user pick several managers. Typing into an autocomplete field starts a search, and its
 * results, minus managers already chosen, fill a paged suggestion list. Picking a suggestion adds
 * that manager to a shared selection shown as removable chips. The selection lives in a view model
 * scoped to the parent fragment, or to the activity when there is no parent, so it outlives view
 * recreation and the host can see it. onCreate must run before onViewCreated, because building the
 * views reads that selection.
 */
package com.elvavel.app.features.userprofile.view.filterfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.searchforuser.adapter.AssigneeAdapter
import com.elvavel.app.base.viewmodel.ReportingManagerViewModel as ManagerSearchViewModel
import com.elvavel.app.features.recognize.adapter.ChipAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_location_search_module.*

class ProjectManagerChipSearchFragment : BaseFragment(TAG) {
    companion object {
        private val TAG = ManagerSearchFragment::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Set in onCreate. The parent fragment or activity gets this same instance by asking the same
    // owner for it.
    lateinit var mManagerSearchViewModel: ManagerSearchViewModel

    // Zero-based page of the current search. It is reset to 0 whenever a fresh search result
    // arrives and goes up by one for each load-more request.
    private var page: Int = 0
    private lateinit var mManagerAutoCompleteTextView: AutoCompleteTextView

    @Inject
    lateinit var mManagerAdapter: AssigneeAdapter

    private lateinit var flexBoxViewManager: FlexboxLayoutManager

    @Inject
    lateinit var mChipLayoutFlexBoxAdapter: ChipAdapter

    // Receives the whole selection set, not only what changed.
    private var managerDataChangeListener: ((LinkedHashSet<AssigneeResponseListItem>) -> Unit)? = null

    // Chip models kept in the same order as selectedAssignees, so a chip position is also an index
    // into the set.
    private var chipItems: MutableList<ChipItem> = mutableListOf()

    // Suggestions for the current query, leaving out managers already selected. Pages loaded later
    // are appended here.
    private var pendingItems: MutableList<AssigneeResponseListItem> = mutableListOf()

    private var searchDisposable: Disposable? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_location_search_module, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound first because the autocomplete setup and the search both use the text
        // field assigned in setUpViews.
        setUpViews()
        setUpAutoComplete()
        searchManagers()
    }


    private fun setUpAutoComplete() {
        mManagerAutoCompleteTextView.setAdapter(mManagerAdapter)
        mManagerAdapter.setOnLoadMore {
            loadNextPage()
        }
        // The dropdown shows after a single typed character.
        mManagerAutoCompleteTextView.setThreshold(1)
        mManagerAutoCompleteTextView.setOnItemClickListener { parent, view, position, id ->
            val managerDetail = parent.getItemAtPosition(position) as AssigneeResponseListItem?
            // A chip is added only when the manager joins the set, so chip indices keep matching it.
            if (managerDetail != null && mManagerSearchViewModel.selectedAssignees.add(managerDetail)) {
                chipItems.add(ChipItem(managerDetail.name, managerDetail.profileImg))
            }
            managerDataChangeListener?.invoke(mManagerSearchViewModel.selectedAssignees)
            mManagerAutoCompleteTextView.setText("")
            pendingItems.clear()
            mManagerAdapter.notifyDataSetInvalidated()
            mChipLayoutFlexBoxAdapter.setItems(chipItems)
            mChipLayoutFlexBoxAdapter.notifyDataSetChanged()
        }
    }

    private fun setUpChipRecyclerView() {
        flexBoxViewManager = FlexboxLayoutManager(fragmentContext)
        flexBoxViewManager.flexDirection = FlexDirection.ROW
        flexBoxViewManager.justifyContent = JustifyContent.FLEX_START
        rv_chip_layout.visibility = View.VISIBLE
        rv_chip_layout.layoutManager = flexBoxViewManager
        mChipLayoutFlexBoxAdapter.setItems(chipItems)
        // Removal goes by position: the chip and the set element at the same index are removed
        // together. With selection [A, B, C] and chips [A, B, C], removing chip 1 removes B from
        // both. This relies on the set's insertion order matching the chip list.
        mChipLayoutFlexBoxAdapter.onRemoveListener = {
            mChipLayoutFlexBoxAdapter.removeItem(it)
            mChipLayoutFlexBoxAdapter.notifyItemRemoved(it)
            mManagerSearchViewModel.selectedAssignees.remove(mManagerSearchViewModel.selectedAssignees.elementAt(it))
            managerDataChangeListener?.invoke(mManagerSearchViewModel.selectedAssignees)
        }
        rv_chip_layout.adapter = mChipLayoutFlexBoxAdapter
    }

    private fun setUpViews() {
        mManagerAutoCompleteTextView = ac_select_location

        // Chips are rebuilt from the view model each time the view is created, so a recreated view
        // shows the selection that outlived the old one.
        chipItems.clear()
        mManagerSearchViewModel.selectedAssignees.forEach {
            chipItems.add(ChipItem(it?.name, it?.profileImg))
        }

        setUpChipRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        // Prefers the parent fragment as owner so fragments under the same parent share one
        // selection. It falls back to the activity when there is no parent.
        parentFragment?.let {
            mManagerSearchViewModel =
                ViewModelProvider(it, viewModelFactory)
                    .get(ManagerSearchViewModel::class.java)
        } ?: run {
            mManagerSearchViewModel =
                ViewModelProvider(activity2, viewModelFactory)
                    .get(ManagerSearchViewModel::class.java)
        }
    }

    private fun addPendingItem(item: AssigneeResponseListItem) {
        // Skips managers already chosen so they are not suggested again.
        if (!mManagerSearchViewModel.selectedAssignees.contains(item)) {
            pendingItems.add(item)
            managerDataChangeListener?.invoke(mManagerSearchViewModel.selectedAssignees)
        }
    }

    private fun loadNextPage() {
        // The page is advanced before the request goes out, so a second load-more sent before the
        // first returns asks for the page after it.
        val nextPage = ++page
        val request = mManagerSearchViewModel.fetchReportingManagers(
            nextPage,
            mManagerAutoCompleteTextView.text.toString()
        )
        request?.run {
            subscribeOn(Schedulers.io())
                .run {
                    observeOn(AndroidSchedulers.mainThread())
                        .run {
                            // On failure, the page counter is rolled back only if nothing else
                            // moved it meanwhile. From page 2, a failed request for page 3 sets it
                            // back to 2. If a new search has reset it to 0 in the meantime, it
                            // stays 0.
                            subscribe({
                                it?.let {
                                    val managersList =
                                        it.responseObject?.responseList
                                    managersList?.filterNotNull()?.forEach { addPendingItem(it) }
                                    updateHasMoreState(managersList)
                                    mManagerAdapter.notifyDataSetChanged()
                                }
                            }, { if (page == nextPage) page = nextPage - 1 })
                        }
                }
        }
    }

    private fun searchManagers() {
        // Subscribes once to a stream driven by the text field. retry resubscribes after any
        // error, so a failed search does not end the stream. The subscription is kept so
        // onDestroyView can dispose it.
        searchDisposable = mManagerSearchViewModel.searchReportingManagers(page, mManagerAutoCompleteTextView)
            .retry()
            .run {
                observeOn(AndroidSchedulers.mainThread())
                    .run {
                        subscribe({
                            it?.let {
                                val managersList =
                                    it.responseObject?.responseList
                                managersList?.let {
                                    // A non-null result replaces the previous suggestions instead
                                    // of extending them, since it answers a new query.
                                    pendingItems.clear()
                                    managersList.filterNotNull().forEach {
                                        addPendingItem(it)
                                    }
                                }
                                // A new result restarts paging, so the next load-more asks for
                                // page 1.
                                page = 0
                                updateHasMoreState(managersList)
                                mManagerAdapter.setItems(pendingItems)
                            }
                        }, { })
                    }
            }
    }

    // A page with fewer than 10 results is treated as the last one.
    fun <T> updateHasMoreState(list: List<T>?) {
        // Reset first so that a full page turns loading more back on. 10 results leave it false,
        // while 7 results or a null list (size 0) set it true.
        mManagerAdapter.setLoadComplete(false)
        var listSize = 0
        list?.let { listSize = it.size }
        if (listSize < 10) {
            mManagerAdapter.setLoadComplete(true)
        }
    }

    // Only one listener is kept; a later call replaces the earlier one.
    fun setManagerDataChangeListener(managerDataChangeListener: (LinkedHashSet<AssigneeResponseListItem>) -> Unit) {
        this.managerDataChangeListener = managerDataChangeListener
    }

    // Empties chips, suggestions and the shared selection, then passes the now empty set to the
    // listener.
    fun clearSelection() {
        this.chipItems.clear()
        this.pendingItems.clear()
        mManagerSearchViewModel.selectedAssignees.clear()
        managerDataChangeListener?.invoke(mManagerSearchViewModel.selectedAssignees)
        mChipLayoutFlexBoxAdapter.setItems(null)
        mChipLayoutFlexBoxAdapter.notifyDataSetChanged()
        mManagerAutoCompleteTextView.setText("")
        mManagerAdapter.notifyDataSetInvalidated()
    }

    override fun onDestroyView() {
        // Stops receiving search results once the view and its text field are gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }
}
