/*
 * Shows a pageable list of objectives that are not yet aligned, loaded through
 * AlignObjectiveSearchViewModel for one tab type and the current search text, and marks as
 * selected those already in the view model's alignedObjectives. onViewCreated loads page 0. Search
 * changes and swipe-to-refresh reload page 0 and replace the list contents, while the adapter's
 * load-more callback appends later pages. The one objectives list is handed to the adapter once,
 * so later loads change that list and notify the adapter. pageNumber is raised before a next-page
 * request and lowered on failure, so a retry asks for the same page, and failures show a snackbar
 * or an error layout.
 */
package com.elvavel.app.features.okr.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.model.AlignedObjective
import com.elvavel.app.features.okr.model.UnAlignedObjectiveResponse
import com.elvavel.app.okr.adapter.AlignedObjectiveAdapter
import com.elvavel.app.okr.viewmodel.AlignObjectiveSearchViewModel
import com.elvavel.app.okr.viewmodel.ObjectiveAlignViewModel
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * The fragment passes itself as the callback argument of searchAlignableObjectives in setupSearch.
 */
class UnAlignedObjListFragment : BaseFragment(TAG), SearchObservables.ClearListDataCallback {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Holds alignedObjectives, which markSelectedObjectives reads and viewModelObjectives exposes.
     */
    lateinit var okrUnalignedListObjViewModel: AlignObjectiveSearchViewModel
    /**
     * Taken from the parent fragment's scope so it is shared with the parent, and assigned only
     * when a parent fragment exists.
     */
    private lateinit var okrUnalignedObjViewModel: ObjectiveAlignViewModel // for event
    /**
     * Replaced by the "tabType" argument in onCreate when one is supplied.
     */
    private var tabType: String = ObjectiveListTab.INDIVIDUAL.name
    /**
     * Index of the last page appended; set back to 0 after each successful page-0 load.
     */
    private var pageNumber = 0
    private var searchQuery: String = ""
    /**
     * Set from the reqRefresh flag of the latest fetchObjectives call; chooses a snackbar over the
     * error layout on failure and whether a snackbar retry turns the swipe spinner back on.
     */
    private var refreshing: Boolean = false
    /**
     * Kept so the next load can dismiss it and so the retry handlers act only when one has been
     * shown.
     */
    private var snackbar: Snackbar? = null
    @Inject
    lateinit var adapter: AlignedObjectiveAdapter
    /**
     * Backing list for the adapter; it is cleared and refilled in place, never replaced.
     */
    private val objectives = mutableListOf<AlignedObjective>()

    companion object{
        private const val TAG = "UnAlignedObjListFragment"
    }

    override fun onCreate(savedInstance: Bundle?){
        super.onCreate(savedInstance)
        // View models are created before any view exists, because every setup step in
        // onViewCreated reads them.
        initViewModel()
        readTabTypeArgument()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_okr_unalign_obj_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearch()
        setupRecyclerView()
        setupSwipeRefresh()
        // The first load uses the empty searchQuery and no refresh spinner.
        fetchObjectives(0, false, "fetchList")
    }

    private fun setupSearch() {
        okrUnalignedListObjViewModel
                .searchAlignableObjectives(
                        requireView().findViewById<View>(R.id.searchEditText) as EditText,
                        this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { text ->
                            searchQuery = text ?: ""
                            // A null emission counts as an empty query, and each new query
                            // restarts from page 0.
                            fetchObjectives(0, false, "fetchList")
                        },
                )

    }

    private fun setupRecyclerView() {
        val mLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<EmptyRecyclerView>(R.id.okrUnalignObjList)!!.layoutManager = mLayoutManager
        // Fills the empty view's text and image before that view is registered with the list.
        showEmptyState()
        requireView().findViewById<EmptyRecyclerView>(R.id.okrUnalignObjList)!!.setEmptyStateToRecyclerView(
            requireView().findViewById<View>(R.id.okrUnalignLayoutListEmptyView)!!
        )
        adapter.setUnalignedViewModel(okrUnalignedListObjViewModel)
        requireView().findViewById<EmptyRecyclerView>(R.id.okrUnalignObjList)!!.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                mLayoutManager.orientation
            )
        )
        // The load-more callback raises pageNumber first, so requestNextPage gets the index of the
        // page after the last one loaded; the second callback sets the parent view model's loading
        // flag.
        adapter.setCallbacks( { pageNumber += 1
            requestNextPage(pageNumber)  } ) {
            okrUnalignedObjViewModel.loading.value = true
        }
    }

    // setting page no, query, hit api
    private fun requestNextPage(pageNumber: Int) {
        if (snackbar?.isShown == true) snackbar?.dismiss()
        // Marks the adapter as busy until the response arrives.
        adapter.setFiltered(true)
        okrUnalignedListObjViewModel.getUnalignedObjectives(tabType, pageNumber, searchQuery)
            .observe(
                this,
                Observer { resource: Resource<UnAlignedObjectiveResponse>? ->

                    adapter.setFiltered(false)
                    if (resource != null && !resource.isError) {
                        // Only status code 1000 counts as success; a null body or status also
                        // takes this branch.
                        if (resource.data?.status?.code != 1000) { // alert
                            // Undoes the increment from the load-more callback, so a retry fetches
                            // the same page.
                            this.pageNumber -= 1
                            refreshing = false
                            // alert
                            snackbar =
                                showSnackBar(
                                    requireView().findViewById<RelativeLayout>(R.id.okrUnalignObjRootView)!!,
                                    resource.data?.status?.desc,
                                    isServerError = true,
                                    tag = "FetchNextPage"
                                )
                        } else {
                            val newObjectives = resource.data?.responseObject?.content
                            // Taken before adding, so the inserted range starts at the old end:
                            // with 10 rows and 4 new ones, the call is notifyItemRangeInserted(10,
                            // 4).
                            val previousSize = adapter.itemCount
                            if (newObjectives != null) objectives.addAll(newObjectives)
                            // Scans the whole list again, including items that were already
                            // loaded.
                            markSelectedObjectives()
                            setLoadMoreState(newObjectives)
                            // An empty or null page still calls notifyItemInserted(previousSize).
                            if (newObjectives != null && newObjectives.isNotEmpty()) adapter.notifyItemRangeInserted(
                                previousSize,
                                newObjectives.size
                            ) else adapter.notifyItemInserted(previousSize)
                        }
                    } else {
                        this.pageNumber -= 1
                        refreshing = false
                        // alert
                        snackbar =
                            showSnackBar(
                                requireView().findViewById<RelativeLayout>(R.id.okrUnalignObjRootView)!!,
                                getString(R.string.unable_to_load_data), tag = "FetchNextPage"
                            )
                    }
                }
            )
    }

    private fun setLoadMoreState(newObjectives: List<AlignedObjective>?) {
        adapter.setEndReached(false)
        // A page shorter than 10 is treated as the last one. A null page counts as 0, and a page
        // of 7 stops load-more, while a page of exactly 10 allows one more request.
        if ((newObjectives?.size ?: 0) < 10) adapter.setEndReached(true)
    }


    private fun fetchObjectives(pageNumber: Int, reqRefresh: Boolean, onSnackRetryName: String?) {

        // Marks the adapter busy and clears any earlier snackbar and error layout before the
        // request.
        adapter.setFiltered(true)
        refreshing = reqRefresh
        if (snackbar != null) UiExtensions.dismissSnackbar(snackbar!!)
        requireView().findViewById<View>(R.id.okrUnalignLayoutListExceptionView)!!.visibility = View.GONE
        okrUnalignedListObjViewModel.getUnalignedObjectives(tabType, pageNumber, searchQuery).observe(this,
            Observer { resource: Resource<UnAlignedObjectiveResponse>? ->
                // stop swipe indicator if any swipe refreshed
                hideProgressBar()
                // Stops the swipe spinner whatever the outcome.
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.okrSwipeRefresh)!!.isRefreshing)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.okrSwipeRefresh)!!.isRefreshing = false

                adapter.setFiltered(false)
                requireView().findViewById<View>(R.id.customLoader)!!.visibility = View.GONE
                if (resource != null && !resource.isError) {
                    if (resource.data?.status?.code != 1000) { // alert
                        // A failed refresh keeps the current list and shows a snackbar, while a
                        // failed first load or retry replaces the list area with the exception
                        // layout.
                        if (refreshing) {
                            refreshing = false
                            // alert
                            snackbar = showSnackBar(
                                requireView().findViewById<RelativeLayout>(R.id.okrUnalignObjRootView)!!,
                                resource.data?.status?.desc ?:  getString(R.string.something_went_wrong),
                                duration = Snackbar.LENGTH_LONG,
                                isServerError = true
                            )
                        } else {
                            showErrorLayout(
                                requireView().findViewById<View>(R.id.okrUnalignLayoutListExceptionView)!!,
                                message = resource.data?.status?.desc,
                                isServerError = true
                            )
                        }
                    } else {
                        // response ok
                        objectives.clear()
                        // Refills the same list instance that setObjectives received, so the
                        // adapter's data stays in step.
                        resource.data?.responseObject?.content?.let { objectives.addAll(it) }
                        markSelectedObjectives()
                        // Page 0 is now the last page loaded, so the next load-more requests page
                        // 1.
                        this.pageNumber = 0 // reset page no
                        // Uses the size of the whole list, which here equals the size of page 0.
                        setLoadMoreState(objectives)
                        refreshAdapter()
                    }
                } else {
                    // Covers both a null resource and a resource flagged as an error.
                    if (refreshing) {
                        refreshing = false
                        // alert
                        snackbar = showSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.okrUnalignObjRootView)!!,
                            duration = Snackbar.LENGTH_LONG
                        )
                    } else {
                        showErrorLayout(
                            requireView().findViewById<View>(R.id.okrUnalignLayoutListExceptionView)!!,
                            isServerError = false
                        )
                    }
                }
            }
        )
    }

    // swipe to refresh
    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.okrSwipeRefresh)!!.setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.okrSwipeRefresh)!!.setOnRefreshListener {
            requireView().findViewById<View>(R.id.okrUnalignLayoutListExceptionView)!!.visibility = View.GONE
            // Hides an error layout left from an earlier failure before reloading with the refresh
            // flag set.
            fetchObjectives(0, reqRefresh = true, "fetchList")
        }
    }


    /**
     * The first successful load attaches the adapter with the shared list, and later loads only
     * notify it.
     */
    private fun refreshAdapter() {
        val listView = requireView().findViewById<EmptyRecyclerView>(R.id.okrUnalignObjList)
        if (listView!!.adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.setObjectives(objectives)
            requireView().findViewById<EmptyRecyclerView>(R.id.okrUnalignObjList)!!.adapter = adapter
        }
    }

    /**
     * Relies on equality between the loaded items and alignedObjectives. Matching indexes are
     * collected first and flagged in a second loop, and flags are only ever set to true, never
     * cleared.
     */
    private fun markSelectedObjectives() {
        val alignedObjectives = okrUnalignedListObjViewModel.alignedObjectives
        val selectedObjectives: MutableList<Int> = mutableListOf()
        for (i in 0 until objectives.size)
            if (alignedObjectives.contains(objectives[i])) selectedObjectives.add(i)
        for (j in selectedObjectives) objectives[j].isItemSelected = true
    }

    private fun showEmptyState() {
        requireView().findViewById<TextView>(R.id.emptyTv)!!.text =  resources.getString(R.string.okr_align_objective_empty)
        requireView().findViewById<ImageView>(R.id.emptyImage)!!.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_nav_goals))
    }

    /**
     * A missing bundle or key keeps the default INDIVIDUAL tab.
     */
    private fun readTabTypeArgument() {
        val args = arguments
        if (args != null) {
            tabType = args.getString("tabType") ?: tabType
        }
    }

    private fun initViewModel() {
        okrUnalignedListObjViewModel = ViewModelProvider(this, viewModelFactory).get(AlignObjectiveSearchViewModel::class.java)
        if (parentFragment != null){
            okrUnalignedObjViewModel = ViewModelProvider(parentFragment!!, viewModelFactory).get(ObjectiveAlignViewModel::class.java)
        }
    }

    val viewModelObjectives: MutableList<AlignedObjective>
        get() = okrUnalignedListObjViewModel.alignedObjectives

    /**
     * Shows the full-screen loader, which fetchObjectives hides once a response arrives.
     */
    override fun onRetry() {
        requireView().findViewById<View>(R.id.customLoader)!!.visibility = View.VISIBLE
        fetchObjectives(0, false, "fetchList")
    }

    override fun onSnackRetryWithName(snackRetryName: String?) {
        // Acts only while a snackbar reference exists, and restores the swipe spinner when the
        // failed load was a refresh.
        if (snackRetryName == "fetchList") {
            if (snackbar != null) {
                if (refreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.okrSwipeRefresh)!!.isRefreshing = true
                    fetchObjectives(0, true, snackRetryName)
                } else fetchObjectives(0, false, snackRetryName)
            }
        } else if (snackRetryName == "FetchNextPage")
            // The pre-increment repeats what the load-more callback does, after the failure
            // lowered pageNumber: a request for page 2 fails and drops it to 1, then the retry
            // raises it to 2 again.
            if (snackbar != null) requestNextPage(++pageNumber)
    }

}
