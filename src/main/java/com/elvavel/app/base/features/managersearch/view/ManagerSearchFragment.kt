/*
 * Lets the user search reporting managers in a paged autocomplete and shows each pick as a
 * removable chip. onViewCreated binds the views, rebuilds the chips from the view model, wires the
 * autocomplete and then starts the first search, while the adapter's load-more callback fetches
 * later pages. Picks live in the view model's assignees set, shared with the parent fragment when
 * there is one, and every change is passed to managerDataChangeListener. selectedAssignees holds
 * only the current dropdown results, and pageIndex holds the last page asked for.
 */
package com.elvavel.app.base.features.managersearch.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.searchforuser.adapter.AssigneeAdapter
import com.elvavel.app.base.viewmodel.ReportingManagerViewModel
import com.elvavel.app.features.userprofile.model.reportingmanagerresponse.ReportingManagerResponse
import com.elvavel.app.features.recognize.adapter.ChipAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.LinkedHashSet
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_location_search_module.*

class ManagerSearchFragment : BaseFragment(TAG) {

    companion object {

        private val TAG: String = ManagerSearchFragment::class.java.simpleName

    }

    @Inject

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: ReportingManagerViewModel

    private lateinit var autoCompleteView: AutoCompleteTextView

    // Last page requested; the first search resets it to 0 and each load-more raises it by one.
    private var pageIndex = 0

    private lateinit var flexBoxLayoutManager: FlexboxLayoutManager

    @Inject

    lateinit var managerAdapter: AssigneeAdapter

    @Inject

    lateinit var chipAdapter: ChipAdapter

    private var chipItems: MutableList<ChipItem>? = mutableListOf()

    // Dropdown results for the current query, not the picks, which are kept in
    // viewModel.assignees.
    private var selectedAssignees: MutableList<AssigneeResponseListItem>? = mutableListOf()

    private var managerDataChangeListener: ((LinkedHashSet<AssigneeResponseListItem>) -> Unit)? = null

    private var searchDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated so that bindViews can read viewModel; viewModelFactory must
        // already be injected at this point.
        initViewModel()
    }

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
        bindViews()
        setupAutoComplete()
        loadManagers()
    }

    private fun loadManagers() {
        // retry() resubscribes after upstream errors, so the empty error callback does not see
        // them.
        searchDisposable = viewModel.searchReportingManagers(pageIndex, autoCompleteView)
            .retry()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ assigneeList ->
                assigneeList?.let {

                    val responseList = it.responseObject?.responseList
                    if (responseList != null) {
                        // Clearing first makes a new first page replace the old results instead of
                        // adding to them.
                        selectedAssignees?.clear()
                        for (assignee in responseList.filterNotNull()) {
                            addAssignee(assignee)
                        }
                    }

                    // With 0 here, the next load-more asks for page 1.
                    pageIndex = 0
                    updateLoadMore(responseList)
                    managerAdapter.setItems(selectedAssignees)
                }
            }, {})
    }

    private fun setupAutoComplete() {
        autoCompleteView.setAdapter(managerAdapter)
        managerAdapter.setOnLoadMore {
            searchManagers()
        }
        // Filtering starts after one typed character.
        autoCompleteView.threshold = 1
        // A pick becomes a chip and joins the shared set, and the listener is told; the text and
        // results are then cleared so the next search starts empty.
        autoCompleteView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, position, _ ->
            val item =
                adapterView.getItemAtPosition(position) as AssigneeResponseListItem
            chipItems?.add(ChipItem(item?.name, item?.profileImg))
            viewModel.assignees.add(item)
            managerDataChangeListener?.invoke(viewModel.assignees)
            autoCompleteView.setText("")
            selectedAssignees?.clear()
            managerAdapter.notifyDataSetInvalidated()
            chipAdapter.setItems(chipItems)
            chipAdapter.notifyDataSetChanged()
        }
    }

    private fun setupChipList() {
        flexBoxLayoutManager = FlexboxLayoutManager(hostContext)
        flexBoxLayoutManager.flexDirection = FlexDirection.ROW
        flexBoxLayoutManager.justifyContent = 0
        rv_chip_layout.visibility = View.VISIBLE
        rv_chip_layout.layoutManager = flexBoxLayoutManager
        chipAdapter.setItems(chipItems)
        // The same flag that shows the autocomplete also decides whether chips have close buttons.
        chipAdapter.showClose = viewModel.showAllAssignees
        // A chip's position must match the iteration order of viewModel.assignees, since removal
        // uses elementAt(position). Chips are built in set order in bindViews and appended in pick
        // order, and a LinkedHashSet keeps insertion order.
        chipAdapter.onRemoveListener = { position: Int ->
            chipAdapter.removeItem(position)
            chipAdapter.notifyItemRemoved(position)
            viewModel.assignees.remove(viewModel.assignees.elementAt(position))
            managerDataChangeListener?.invoke(viewModel.assignees)
        }
        rv_chip_layout.adapter = chipAdapter
    }

    /**
     * This method will bind all the views used for view.
     */
    private fun bindViews() {

        autoCompleteView = ac_select_location

        viewModel.showAllAssignees.let {
            if (it) {
                autoCompleteView.visibility = View.VISIBLE
            } else {
                autoCompleteView.visibility = View.GONE
            }
        }

        // Rebuilt from the view model on each view creation, so chips come back after the view is
        // recreated.
        chipItems?.clear()
        for (assignee in viewModel.assignees) {
            chipItems?.add(ChipItem(assignee?.name, assignee?.profileImg))
        }

        setupChipList()
    }

    private fun initViewModel() {
        val fragment = parentFragment
        if (fragment != null) {
            // Scoping to the parent fragment shares one view model and one assignees set with it.
            // Without a parent, the activity is used.
            viewModel = ViewModelProvider(fragment, viewModelFactory)[ReportingManagerViewModel::class.java]
        } else {
            viewModel = ViewModelProvider(hostActivity, viewModelFactory)[ReportingManagerViewModel::class.java]
        }
    }

    private fun addAssignee(item: AssigneeResponseListItem) {
        // Skips managers already picked and, through isAssignable, the view model's
        // selectedAssignee.
        if (!viewModel.assignees.contains(item) && isAssignable(item)) {
            selectedAssignees?.add(item)
            managerDataChangeListener?.invoke(viewModel.assignees)
        }
    }

    // The view model's selected assignee is left out unless isIncludeInactive is set.
    private fun isAssignable(item: AssigneeResponseListItem?): Boolean {
        return viewModel.includeInactive || item == null || item != viewModel.selectedAssignee
    }

    private fun searchManagers() {
        // Pre-increment: with pageIndex at 1, page 2 is requested and pageIndex becomes 2.
        val page = ++pageIndex
        // Results are appended to the existing list. If the request fails and pageIndex still
        // equals page, it rolls back to page - 1, so page 2 is asked for again on the next
        // load-more. If a newer request has moved pageIndex, it is left alone.
        viewModel.fetchReportingManagers(page, autoCompleteView.text.toString())
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ assigneeList: ReportingManagerResponse? ->
                assigneeList?.let {

                    val responseList = it.responseObject?.responseList
                    if (responseList != null) {
                        for (assignee in responseList.filterNotNull()) {
                            addAssignee(assignee)
                        }
                    }

                    updateLoadMore(responseList)
                    managerAdapter.notifyDataSetChanged()
                }
            }, { if (pageIndex == page) pageIndex = page - 1 })
    }

    // A page with fewer than 10 results is treated as the last one.
    fun <T> updateLoadMore(list: List<T>?) {
        // Reset, then set again when short. 7 results or a null list (counted as 0) mark loading
        // complete, and exactly 10 keep load-more on.
        managerAdapter.setLoadComplete(false)
        if (list?.size ?: 0 < 10) managerAdapter.setLoadComplete(true)
    }

    // The listener receives the view model's own set, not a copy made here.
    fun setManagerDataChangeListener(managerDataChangeListener: (LinkedHashSet<AssigneeResponseListItem>) -> Unit) {
        this.managerDataChangeListener = managerDataChangeListener
    }

    // Must run only after onViewCreated, since autoCompleteView is assigned in bindViews. It
    // empties the chips, the results and the shared set, then reports the empty set.
    fun clearSelections() {
        chipItems?.clear()
        selectedAssignees?.clear()
        viewModel.assignees.clear()
        managerDataChangeListener?.invoke(viewModel.assignees)
        chipAdapter.setItems(null)
        chipAdapter.notifyDataSetChanged()
        autoCompleteView.setText("")
        managerAdapter.notifyDataSetInvalidated()
    }

    override fun onDestroyView() {
        // Disposing stops the first-page subscription from touching views after they are gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }
}
