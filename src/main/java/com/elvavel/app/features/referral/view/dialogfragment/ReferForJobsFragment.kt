/*
 * Hosts a job-search autocomplete field. The chosen job is written into a ReferJobSearchViewModel
 * shared with the parent fragment or activity, and suggestions come from that view model in pages.
 * onCreate must read the arguments before building the view model, because includeActiveJobs sets
 * its remoteSearch flag. Once the view exists, refreshJobs subscribes to the view model's search
 * stream, and each response replaces jobList and resets the page counter. The adapter's load-more
 * callback calls loadNextPage, which appends the following page.
 */
package com.elvavel.app.features.referral.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.features.referral.model.getjob.ReferForJobsROItem
import com.elvavel.app.features.referral.model.getjob.ReferForJobsResponse
import com.elvavel.app.referral.adapter.ReferForJobsAdapter
import com.elvavel.app.referral.viewmodel.ReferJobSearchViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_refer_for_jobs.*
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.disposables.Disposable

class ReferForJobsFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var referForJobsAdapter: ReferForJobsAdapter

    private lateinit var viewModel: ReferJobSearchViewModel
    /**
     * Job passed in the arguments; it is written into the field once the view exists.
     */
    private var selectedItem: ReferForJobsROItem? = null
    /**
     * Decides whether the label above the field is shown; it stays false when no arguments were
     * given.
     */
    private var yesNoFlag: Boolean = false
    private var includeActiveJobs: Boolean = false
    /**
     * Last page requested: reset to 0 by each search result and incremented before each load-more
     * request.
     */
    private var pageNumber: Int = 0
    /**
     * Suggestions collected from the first page plus any appended pages; emptied by a new search
     * result or by a pick.
     */
    private val jobList = mutableListOf<ReferForJobsROItem>()
    /**
     * Holds only the search-stream subscription from refreshJobs, so onDestroyView can stop it.
     */
    private var jobsDisposable: Disposable? = null

    /**
     * Disabling first clears any typed text and closes the dropdown, so a disabled field shows
     * neither old text nor open suggestions; enabling leaves the text as it is.
     */
    fun setInputEnabled(inputState: Boolean) {
        if (!inputState) {
            val textRemaining = actv_refer_for_jobs
            if (textRemaining?.text.isNullOrBlank().not()) {
                actv_refer_for_jobs.setText("")
            }
            actv_refer_for_jobs.dismissDropDown()
        }
        actv_refer_for_jobs.isEnabled = inputState
    }

    fun showError(error: String?) {
        tv_refer_for_jobs_error.showTextError(error)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        readArguments()
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, container, bundle)
        return inflater.inflate(R.layout.fragment_refer_for_jobs, container, false)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        prefillSelectedJob()
        setupAutoComplete()
        refreshJobs()
        setLabelVisible(yesNoFlag)
    }

    override fun onDestroyView() {
        // Stops the search stream before the view is torn down, so its callback no longer updates
        // the adapter for a destroyed layout.
        jobsDisposable?.dispose()
        jobsDisposable = null
        super.onDestroyView()
    }

    private fun setupAutoComplete() {
        actv_refer_for_jobs.setAdapter(referForJobsAdapter)

        // The adapter invokes this when the user reaches the end of the current suggestions.
        referForJobsAdapter.setLoadMoreListener {
            triggerNextPage()
        }

        actv_refer_for_jobs.threshold = 0

        actv_refer_for_jobs.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val pos = parent.getItemAtPosition(position)
                // The as? cast yields null for any other row type; the selected job then becomes
                // null, and so does the field text, because the name chain stops at null.
                val item: ReferForJobsROItem? = pos as? ReferForJobsROItem
                getViewModel().selectedJob = item
                // Display text is the name, then the quote_start string, then the code; a null
                // name makes the whole value null.
                actv_refer_for_jobs.setText(
                    item?.name?.plus(getString(R.string.quote_start))?.plus(item.code)
                )
                // Puts the caret after the inserted text.
                actv_refer_for_jobs.setSelection(
                    actv_refer_for_jobs.text?.length ?: 0
                )

                // Drops the collected suggestions and tells the adapter its data is no longer
                // valid.
                getJobList()?.clear()
                getAdapter().notifyDataSetInvalidated()
            }
        }
    }
    fun getAdapter(): ReferForJobsAdapter = referForJobsAdapter
    /**
     * Re-arms load-more on every page, then marks the end when the page is short. A page of 10
     * items keeps it open; 7 items, or a null list counted as 0, stop further requests.
     */
    private fun onSuggestionsLoaded(items: List<ReferForJobsROItem>?) {
        referForJobsAdapter.setEndReached(false)
        // A page with fewer than 10 items is the last one
        if ((items?.size ?: 0) < 10) {
            referForJobsAdapter.setEndReached(true)
        }
    }

    private fun setLabelVisible(show: Boolean) {
        tv_refer_for_jobs_label.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun initViewModel() {
        // Scoped to the parent fragment when there is one, else to the activity, so the host
        // reading selectedJob gets the same instance.
        val targetViewModel = parentFragment?.let {
            ViewModelProvider(it, viewModelFactory)[ReferJobSearchViewModel::class.java]
        } ?: ViewModelProvider(requireActivity(), viewModelFactory)[ReferJobSearchViewModel::class.java]
        viewModel = targetViewModel
        // Relies on readArguments having run first in onCreate.
        viewModel.remoteSearch = includeActiveJobs
    }

    private fun triggerNextPage() {
        loadNextPage()
    }
    private fun getJobList(): MutableList<ReferForJobsROItem>? {
        return jobList
    }
    private fun getViewModel(): ReferJobSearchViewModel{
        return viewModel
    }
    private fun updateSuggestions(items: List<ReferForJobsROItem>?) {
        onSuggestionsLoaded(items)
    }

    private fun setPageNumber(nextPage : Int){
        pageNumber = nextPage
    }

    private fun loadNextPage() {
        // Pre-increment: with pageNumber at 0 after a search result, two load-more calls request
        // pages 1 and then 2, each using the field's current text as the query.
        val nextPage = ++pageNumber
        val typedText =
            actv_refer_for_jobs.text.toString()
        getViewModel().fetchJobs(nextPage, typedText)
            ?.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe(
                object : Consumer<ReferForJobsResponse> {
                    override fun accept(response: ReferForJobsResponse?) {
                        // Appends to jobList instead of replacing it; notifyDataSetChanged then
                        // redraws the dropdown.
                        response?.responseObject?.forEach {
                            getJobList()?.add(it)
                        }
                        updateSuggestions(response?.responseObject)
                        getAdapter().notifyDataSetChanged()
                    }
                },
                Consumer<Throwable> { }
            )
    }

    /**
     * pageNumber is read only once, when subscribing; the view model receives the field itself as
     * its query source.
     */
    private fun refreshJobs() {
        getViewModel()
            .observeJobSearch(
                pageNumber,
                actv_refer_for_jobs
            ).let { jobs ->
                jobsDisposable = jobs.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        object : Consumer<ReferForJobsResponse> {
                            override fun accept(response: ReferForJobsResponse?) {
                                // Each response replaces the list and resets the counter, so the
                                // next load-more asks for page 1 of the new query.
                                getJobList()?.clear()
                                response?.responseObject?.forEach {
                                    getJobList()?.add(it)
                                }
                                setPageNumber(0)
                                updateSuggestions(response?.responseObject)
                                getAdapter().setItems(getJobList())
                            }
                        },
                        Consumer<Throwable> { }
                    )
            }
    }

    /**
     * Resets both the shared selection and the field text.
     */
    fun clearSelection() {
        getViewModel().selectedJob = null
        actv_refer_for_jobs.setText("")
    }

    private fun readArguments() {
        // Without arguments the fields keep their defaults: no prefilled job and both flags false.
        val args = arguments ?: return
        selectedItem = args.getParcelable("content")
        yesNoFlag = args.getBoolean("YES_NO_BOOLEAN")
        includeActiveJobs = args.getBoolean("INCLUDE_ACTIVE_JOBS")
    }

    private fun prefillSelectedJob() {
        // Uses the same display format as a picked suggestion, so a prefilled job looks like one
        // chosen by hand.
        selectedItem?.let {
            getViewModel().selectedJob = it
            actv_refer_for_jobs.setText(
                it.name?.plus(getString(R.string.quote_start))?.plus(it.code)
            )
            actv_refer_for_jobs.setSelection(
                actv_refer_for_jobs.text?.length ?: 0
            )
        }
    }

    companion object {
        private val TAG = ReferForJobsFragment::class.java.simpleName

        /**
         * Keys written here must match those read in readArguments. yesNoFlag defaults to true
         * here, but it is false when the fragment has no arguments.
         */
        fun newInstance(
            item: ReferForJobsROItem? = null,
            yesNoFlag: Boolean = true,
            includeActiveJobs: Boolean = false
        ): ReferForJobsFragment {
            val fragment = ReferForJobsFragment()
            val bundle = Bundle().apply {
                putParcelable("content", item)
                putBoolean("YES_NO_BOOLEAN", yesNoFlag)
                putBoolean("INCLUDE_ACTIVE_JOBS", includeActiveJobs)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
