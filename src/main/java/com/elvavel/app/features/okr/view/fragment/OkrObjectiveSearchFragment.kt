/*
 * Inflates a search box and shares an ObjectiveSearchViewModel with the parent fragment, or with
 * the activity. It keeps its own running list of results built from numbered pages. Two paths feed
 * that list: each typed search replaces it with page 0, and loadPage appends later pages when the
 * adapter asks for more. The fields query and page record which search and page the list belongs
 * to, so that pages from an older query are dropped. validateObjective and clearSearch use the
 * view model set in onViewCreated, so they must not run before it.
 */
package com.elvavel.app.features.okr.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.features.okr.model.OkrObjectiveSearchItem
import com.elvavel.app.okr.adapter.ObjectiveSpinnerAdapter
import com.elvavel.app.okr.viewmodel.ObjectiveSearchViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Picks one objective of the signed-in user: typing searches the objectives page by page into the
 * drop-down, and the chosen one is kept as selectedItem of the parent fragment's
 * ObjectiveSearchViewModel, where the parent reads it.
 */
class OkrObjectiveSearchFragment : BaseFragment(TAG) {

    @Inject
    lateinit var spinnerAdapter: ObjectiveSpinnerAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var objectiveSearchViewModel: ObjectiveSearchViewModel

    private val disposables = CompositeDisposable()
    /**
     * Results gathered across pages; showPage hands the adapter a copy.
     */
    private val objectives = ArrayList<OkrObjectiveSearchItem>()
    /**
     * Text of the search that the current list belongs to. A typed search sets it, and loadPage
     * compares against it.
     */
    private var query = ""
    /**
     * Number of the last page shown for query.
     */
    private var page = 0

    companion object {
        private val TAG = OkrObjectiveSearchFragment::class.java.simpleName
        /**
         * Example: a page of 10 items may have more after it; a page of 7 ends the list.
         */
        private const val PAGE_SIZE = 10
    }

    /** True when an objective is chosen; otherwise shows the error under the box and gives false. */
    fun validateObjective(): Boolean {
        val errorView = view?.findViewById<TextView>(R.id.tv_okr_objective_search_error)
        // The choice is read from the view model, not from the box text, so typed text that
        // matches no item counts as no choice.
        return if (objectiveSearchViewModel.selectedItem == null) {
            errorView?.showTextError(getString(R.string.okr_select_objective))
            false
        } else {
            errorView?.visibility = View.GONE
            true
        }
    }

    /** Clears the chosen objective and the search text. */
    fun clearSearch() {
        objectiveSearchViewModel.selectedItem = null
        // Passing false keeps the cleared text from starting a new filter.
        view?.findViewById<AutoCompleteTextView>(R.id.actv_okr_objective_search)?.setText("", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_okr_objective_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent fragment holds the same view model and reads the chosen objective from it.
        objectiveSearchViewModel = ViewModelProvider(parentFragment ?: requireActivity(), viewModelFactory)[ObjectiveSearchViewModel::class.java]

        val searchView = view.findViewById<AutoCompleteTextView>(R.id.actv_okr_objective_search)
        searchView.setAdapter(spinnerAdapter)
        // A threshold of 0 lets the list open on click before anything is typed.
        searchView.threshold = 0
        // Restores a choice that the shared view model still holds when the view is rebuilt.
        objectiveSearchViewModel.selectedItem?.let { searchView.setText(it.name, false) }
        searchView.setOnItemClickListener { _, _, position, _ ->
            val objective = spinnerAdapter.getItem(position)
            // the progress row gives an empty item, which is no choice
            if (objective?.id != null) {
                objectiveSearchViewModel.selectedItem = objective
                searchView.setText(objective.name, false)
                view.findViewById<TextView>(R.id.tv_okr_objective_search_error).visibility = View.GONE
            }
        }
        searchView.setOnClickListener { searchView.showDropDown() }
        // The adapter asks for the page after the last one shown.
        spinnerAdapter.setLoadMoreCallback { loadPage(page + 1) }

        val customerId = AppController.instance.customerId
        val userId = AppController.instance.preference.getLong("userId")
        disposables.add(
            objectiveSearchViewModel.searchObjectivesAsYouType(customerId, userId, 0, searchView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    query = searchView.text?.toString() ?: ""
                    // A typed search restarts paging: this response becomes page 0 of a fresh
                    // list.
                    page = 0
                    objectives.clear()
                    showPage(response.responseObject?.content)
                    if (searchView.hasFocus()) searchView.showDropDown()
                }, { timber.log.Timber.e(it) })
        )
        // Loads the first page for the current query, so the list has items before any typing.
        loadPage(0)
    }

    private fun loadPage(pageNo: Int) {
        // Captured now so the response can be checked against the query that is current when it
        // arrives.
        val requestQuery = query
        val customerId = AppController.instance.customerId
        val userId = AppController.instance.preference.getLong("userId")
        disposables.add(
            objectiveSearchViewModel.searchObjectives(customerId, userId, pageNo, requestQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (requestQuery != query) return@subscribe
                    // Page 0 replaces the list; any other page appends to it.
                    if (pageNo == 0) objectives.clear()
                    // page moves only when a page arrives, so after a failed request the next
                    // load-more asks for the same number again.
                    page = pageNo
                    showPage(response.responseObject?.content)
                }, { timber.log.Timber.e(it) })
        )
    }

    private fun showPage(content: List<OkrObjectiveSearchItem>?) {
        content?.let { objectives.addAll(it) }
        // a page shorter than the page size is the last one
        spinnerAdapter.setComplete((content?.size ?: 0) < PAGE_SIZE)
        // A fresh copy, so later changes to objectives do not alter the list the adapter holds.
        spinnerAdapter.setItems(ArrayList(objectives))
    }

    override fun onDestroyView() {
        // clear keeps the container usable for the subscriptions of the next view.
        disposables.clear()
        super.onDestroyView()
    }
}
