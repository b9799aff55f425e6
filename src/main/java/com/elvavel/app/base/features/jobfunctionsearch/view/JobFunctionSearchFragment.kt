/*
 * Lets the user search job functions through an autocomplete field and shows the chosen ones as
 * removable chips. The chosen items live in viewModel.jobFunctionItems, which is scoped to the
 * parent fragment or host activity, so the selection outlives this view. selectedChips mirrors
 * that set position by position. loadFirstPage fills the suggestions, and the adapter's load-more
 * hook calls loadNextPage for further pages. Every change to the selection is pushed to
 * dataChangeListener, and initViewModel must run before bindViews reads the set.
 */
package com.elvavel.app.base.features.jobfunctionsearch.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.addpeople.adapter.AddPeopleAdapter
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.viewmodel.JobFunctionSearchViewModel
import com.elvavel.app.customview.ChipGroupView
import com.elvavel.app.features.jobs.model.jobfunction.JobFunctionResponseObjectItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class JobFunctionSearchFragment : BaseFragment(TAG) {

    private lateinit var locationInput: AutoCompleteTextView
    /**
     * Index of the last requested page. It is reset to 0 on each first-page result and rolled back
     * when a next page fails.
     */
    private var currentPage = 0
    @Inject
    lateinit var jobFunctionAdapter: AddPeopleAdapter
    private var dataChangeListener: ((LinkedHashSet<JobFunctionResponseObjectItem?>) -> Unit)? =
        null
    private lateinit var chipLayout: ChipGroupView
    private lateinit var chipHolder: LinearLayout
    /**
     * Kept index-aligned with viewModel.jobFunctionItems; the chip click handler removes the same
     * index from both.
     */
    private val selectedChips = mutableListOf<ChipItem>()
    /**
     * Suggestions currently offered by the adapter, minus items already selected.
     */
    private val selectedItems = mutableListOf<JobFunctionResponseObjectItem>()
    private lateinit var viewModel: JobFunctionSearchViewModel
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private fun addChip(name: String?) {
        val item = ChipItem(name)
        selectedChips.add(item)
        updateChipHolderVisibility()
        chipLayout.show()
    }

    /**
     * Filters out suggestions that are already in the selection set.
     */
    private fun addSelectedItem(item: JobFunctionResponseObjectItem) {
        if (viewModel.jobFunctionItems.contains(item).not())
            selectedItems.add(item)
    }

    /**
     * Empties chips, selection and suggestions, tells the listener about the now-empty set, and
     * clears the typed text.
     */
    fun clearSelection() {
        selectedChips.clear()
        viewModel.jobFunctionItems.clear()
        dataChangeListener?.invoke(viewModel.jobFunctionItems)
        updateChipHolderVisibility()
        chipLayout.refresh()
        locationInput.setText("")
        selectedItems.clear()
        jobFunctionAdapter.notifyDataSetInvalidated()
    }


    /**
     * The pre-increment reserves the page number, so with currentPage 0 this requests page 1.
     * Results are appended without clearing, so the suggestions grow page by page. On error,
     * currentPage goes back to 0 only if no later page has been requested since, so the next
     * load-more asks for page 1 again.
     */
    private fun loadNextPage() {
        val page = ++currentPage
        viewModel.fetchJobFunctions(page, locationInput.text.toString())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                it?.let { response ->
                    response.responseObject?.content?.forEach { item -> addSelectedItem(item) }
                    updateAdapterData(response.responseObject?.content)
                    jobFunctionAdapter.notifyDataSetChanged()
                }
            }, { if (currentPage == page) currentPage = page - 1 })
            ?.let { disposables.add(it) }
    }

    /**
     * The view itself is passed, not a string. retry() resubscribes on every error, so
     * IgnoreErrorConsumer mainly satisfies the subscribe signature. Each result replaces the
     * suggestions and restarts paging at 0.
     */
    private fun loadFirstPage() {
        viewModel.searchJobFunctions(currentPage, locationInput)
            .retry()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it?.let { response ->
                    response.responseObject?.content?.let { list ->
                        selectedItems.clear()
                        list.forEach { item -> addSelectedItem(item) }
                    }
                    currentPage = 0
                    updateAdapterData(response.responseObject?.content)
                    jobFunctionAdapter.setItems(selectedItems)
                }
            }, IgnoreErrorConsumer)
            .let { disposables.add(it) }
    }

    private fun setupChipLayout() {
        // Clearing the holder first stops chips from being added twice when the view is recreated.
        chipHolder.removeAllViews()
        chipLayout.selectable = true
        chipLayout.items = selectedChips
        // elementAt(index) relies on the LinkedHashSet's insertion order matching the chip order.
        chipLayout.clickListener = { index ->
            viewModel.jobFunctionItems.remove(viewModel.jobFunctionItems.elementAt(index))
            dataChangeListener?.invoke(viewModel.jobFunctionItems)
            selectedChips.removeAt(index)
            updateChipHolderVisibility()
            chipLayout.refresh()
        }
        chipLayout.setParentLayout(chipHolder)
        // Chips restored from the ViewModel in bindViews are displayed here.
        if (selectedChips.isNotEmpty()) {
            updateChipHolderVisibility()
            chipLayout.refresh()
        }
    }

    private fun setupAutoComplete() {
        locationInput.setAdapter(jobFunctionAdapter)
        jobFunctionAdapter.setLoadMoreAction { loadNextPage() }
        // Suggestions start after the first typed character.
        locationInput.threshold = 1
        locationInput.setOnItemClickListener { parent, _, position, _ ->
            val item = parent.getItemAtPosition(position) as JobFunctionResponseObjectItem?
            addChip(item?.name)
            viewModel.jobFunctionItems.add(item)
            dataChangeListener?.invoke(viewModel.jobFunctionItems)
            locationInput.setText("")
            // Clearing the text and suggestions after a pick leaves the dropdown empty until the
            // next search result.
            selectedItems.clear()
            jobFunctionAdapter.notifyDataSetInvalidated()
        }
    }

    private fun bindViews() {
        locationInput = requireView().findViewById(R.id.ac_select_location)
        chipHolder = requireView().findViewById(R.id.ll_location_chip_holder)
        chipLayout = ChipGroupView(safeContext, helper)
        selectedChips.clear()
        // Chips are rebuilt from the ViewModel set, so the selection survives view recreation.
        viewModel.jobFunctionItems.forEach {
            selectedChips.add(ChipItem(it?.name))
        }
    }

    private fun updateChipHolderVisibility() {
        if (selectedChips.isEmpty())
            chipHolder.visibility = View.GONE
        else chipHolder.visibility = View.VISIBLE
    }

    private fun initViewModel() {
        // A nested fragment shares the ViewModel with its parent fragment; otherwise the host
        // activity owns it.
        parentFragment?.let {
            viewModel = ViewModelProvider(it, viewModelFactory)
                .get(JobFunctionSearchViewModel::class.java)
        } ?: let {
            viewModel = ViewModelProvider(getBaseActivity(), viewModelFactory)
                .get(JobFunctionSearchViewModel::class.java)
        }
    }

    fun <T> updateAdapterData(list: List<T>?) {
        jobFunctionAdapter.setLoadingComplete(false)
        // Ten items is treated as a full page. For example, 7 items or a null list marks loading
        // complete and stops load-more, while 10 items keeps it enabled.
        if ((list?.size ?: 0) < 10) jobFunctionAdapter.setLoadingComplete(true)
    }

    fun setDataChangeListener(dataChangeListener: (LinkedHashSet<JobFunctionResponseObjectItem?>) -> Unit) {
        this.dataChangeListener = dataChangeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        setupChipLayout()
        loadFirstPage()
    }

    override fun onDestroyView() {
        // Clearing rather than disposing cancels in-flight requests but keeps the container usable
        // for the next view.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private val TAG = JobFunctionSearchFragment::class.java.simpleName
    }

    // Errors of the initial search are ignored.
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {}
    }
}
