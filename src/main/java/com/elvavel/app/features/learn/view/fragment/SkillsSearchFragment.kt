/*
 * Lets the user search skills through an autocomplete box and keep picked ones as chips, with the
 * picked set stored in a SkillsSearchViewModel so it outlives the view. onCreate obtains the view
 * model and, on a first creation, seeds the picked set from the arguments. onViewCreated rebuilds
 * the chips from that set, wires the autocomplete, then subscribes to the view model's search
 * stream, whose emissions replace the result list. The adapter's load-more hook calls searchSkills
 * to append later pages, and every change to the picked set is passed to selectionCallback when
 * one is set.
 */
package com.elvavel.app.features.learn.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexboxLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.features.learn.model.SkillsSearchResponseObject
import com.elvavel.app.features.learn.adapter.SkillsSearchAdapter
import com.elvavel.app.di.factory2.SkillsSearchViewModel
import com.elvavel.app.features.recognize.adapter.ChipAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_location_search_module.*

/**
 * will provide a module to search and select skills.
 */
class SkillsSearchFragment : BaseFragment(TAG) {
    companion object {
        private val TAG = SkillsSearchFragment::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var skillsAutomcompleteAdapter: SkillsSearchAdapter
    @Inject
    lateinit var mChipLayoutFlexBoxAdapter: ChipAdapter

    lateinit var skillsSearchViewModel: SkillsSearchViewModel
    // Number of the last page requested; 0 means only the first result batch has loaded.
    private var searchPage = 0
    private lateinit var mReviewerAutocompleteView: AutoCompleteTextView

    private var selectionCallback: ((LinkedHashSet<SkillsSearchResponseObject?>) -> Unit)? = null
    private lateinit var flexBoxViewManager: FlexboxLayoutManager
    private var chipItems: MutableList<ChipItem>? = ArrayList()

    private var searchResults: MutableList<SkillsSearchResponseObject>? = ArrayList()
    // Skills in this list are kept out of results just like already picked ones.
    private var pendingSkills: ArrayList<SkillsSearchResponseObject>? = ArrayList()
    private var searchDisposable: Disposable? = null

    private fun restoreSelectedSkills() {
        arguments?.let { args ->
            val savedState = args
                .getParcelableArrayList<SkillsSearchResponseObject>("SELECTED_REVIEWERS")
            // Arguments hold a previously chosen list, which is merged into the view model's
            // picked set.
            savedState?.let { skillsSearchViewModel.selectedSkills.addAll(savedState) }
        }
    }

    private fun setupAutoComplete() {
        mReviewerAutocompleteView.setAdapter(skillsAutomcompleteAdapter)
        skillsAutomcompleteAdapter.setOnLoadMore { searchSkills() }
        mReviewerAutocompleteView.threshold = 1
        // Picking a suggestion adds both a chip and a picked skill in the same order, then empties
        // the text and results so the dropdown closes.
        mReviewerAutocompleteView.setOnItemClickListener { parent, _, position, id ->
            val reviewer = parent.getItemAtPosition(position) as SkillsSearchResponseObject?
            chipItems?.add(ChipItem(reviewer?.skillName, ""))
            skillsSearchViewModel.selectedSkills.add(reviewer)
            selectionCallback?.invoke(skillsSearchViewModel.selectedSkills)
            mReviewerAutocompleteView.setText("")
            searchResults?.clear()
            skillsAutomcompleteAdapter.notifyDataSetInvalidated()
            mChipLayoutFlexBoxAdapter.setItems(chipItems)
            mChipLayoutFlexBoxAdapter.notifyDataSetChanged()
        }
    }

    private fun setupChipLayout() {
        flexBoxViewManager = FlexboxLayoutManager(fragmentContext)
        flexBoxViewManager.setFlexDirection(0)
        flexBoxViewManager.setJustifyContent(0)
        rv_chip_layout.visibility = View.VISIBLE
        rv_chip_layout.layoutManager = flexBoxViewManager
        mChipLayoutFlexBoxAdapter.setItems(chipItems)
        mChipLayoutFlexBoxAdapter.showClose = skillsSearchViewModel.enabled
        // Chip position is mapped to a picked skill by iteration order through elementAt, which
        // holds only while chipItems and selectedSkills are appended and removed together. For
        // example, with chips A, B and C, removing position 1 drops B from both.
        mChipLayoutFlexBoxAdapter.onRemoveListener = { position ->
            mChipLayoutFlexBoxAdapter.removeItem(position)
            mChipLayoutFlexBoxAdapter.notifyItemRemoved(position)
            skillsSearchViewModel.selectedSkills.remove(
                skillsSearchViewModel.selectedSkills.elementAt(position)
            )
            selectionCallback?.invoke(skillsSearchViewModel.selectedSkills)
        }
        rv_chip_layout.adapter = mChipLayoutFlexBoxAdapter
    }

    private fun initViews() {
        mReviewerAutocompleteView = ac_select_location
        setInputEnabled(skillsSearchViewModel.enabled)
        // The fragment instance and this list can outlive its view, so the list is emptied before
        // rebuilding to avoid duplicate chips.
        chipItems?.clear()
        for (i in skillsSearchViewModel.selectedSkills) chipItems?.add(ChipItem(i?.skillName, ""))
        setupChipLayout()
    }

    private fun initViewModel() {
        // Scoping to the parent fragment, or else the activity, lets the host read and share the
        // same picked set.
        val parent = parentFragment
        if (parent != null) {
            skillsSearchViewModel =
                ViewModelProvider(parent, viewModelFactory)[SkillsSearchViewModel::class.java]
        } else {
            skillsSearchViewModel =
                ViewModelProvider(requireActivity(), viewModelFactory)[SkillsSearchViewModel::class.java]
        }
    }

    private fun addResultIfAbsent(skill: SkillsSearchResponseObject) {
        // If pendingSkills is null, the comparison with false fails and no skill is added.
        if (!skillsSearchViewModel.selectedSkills.contains(skill) &&
            pendingSkills?.contains(skill) == false
        ) {
            searchResults?.add(skill)
            selectionCallback?.let { it(skillsSearchViewModel.selectedSkills) }
        }
    }

    private fun searchSkills() {
        // Pre-increment: with searchPage at 0, this requests page 1 and stores 1.
        val page = ++searchPage
        skillsSearchViewModel.fetchSkills(page, mReviewerAutocompleteView.text.toString())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer { listSearchResponse ->
                if (listSearchResponse == null) return@Consumer
                val users: List<SkillsSearchResponseObject>? =
                    listSearchResponse.responseObject?.content
                if (users != null) {
                    for (skill in users) {
                        addResultIfAbsent(skill)
                    }
                }
                updateLoadMoreState(users)
                skillsAutomcompleteAdapter.notifyDataSetChanged()
            }, Consumer { if (searchPage == page) searchPage = page - 1 })
    }

    private fun loadSkills() {
        // The stream is read with searchPage at subscription time, and retry resubscribes on each
        // error so searching keeps working after a failed request.
        searchDisposable = skillsSearchViewModel.searchSkills(searchPage, mReviewerAutocompleteView)
            .retry()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { responseObject ->
                if (responseObject == null) return@Consumer
                val users: List<SkillsSearchResponseObject>? = responseObject.responseObject
                    ?.content
                if (users != null) {
                    // Each emission replaces the list rather than extending it, since it answers a
                    // new query.
                    searchResults?.clear()
                    for (skill in users) {
                        addResultIfAbsent(skill)
                    }
                }
                // A new query restarts paging, so the next load-more asks for page 1.
                searchPage = 0
                updateLoadMoreState(users)
                skillsAutomcompleteAdapter.setSkills(searchResults)
            }, Consumer { })
    }

    /**
     * will set the editText current state
     */
    fun setInputEnabled(enabled: Boolean) {
        skillsSearchViewModel.enabled = enabled
        mReviewerAutocompleteView.isEnabled = skillsSearchViewModel.enabled
    }


    // A batch of fewer than 10 items ends paging; null counts as 0. So 7 items sets no more pages
    // and 10 items leaves paging open.
    fun <T> updateLoadMoreState(users: List<T>?) {
        skillsAutomcompleteAdapter.setNoMorePages(false)
        if ((users?.size ?: 0) < 10) {
            skillsAutomcompleteAdapter.setNoMorePages(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        // A recreated fragment gets its view model back with the picked set already in it, so the
        // arguments are read only on first creation.
        if (savedInstanceState == null) restoreSelectedSkills()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_location_search_module, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initViews assigns mReviewerAutocompleteView, which setupAutoComplete and
        // loadSkills both use.
        initViews()
        setupAutoComplete()
        loadSkills()
    }

    // Clears chips, results, text and picked skills, and reports the now empty set through the
    // callback.
    fun resetSelection() {
        chipItems?.clear()
        searchResults?.clear()
        skillsSearchViewModel.selectedSkills.clear()
        selectionCallback?.let { it(skillsSearchViewModel.selectedSkills) }
        mChipLayoutFlexBoxAdapter.setItems(null)
        mChipLayoutFlexBoxAdapter.notifyDataSetChanged()
        mReviewerAutocompleteView.setText("")
        skillsAutomcompleteAdapter.notifyDataSetInvalidated()
    }

    override fun onDestroyView() {
        // Disposing stops the search stream from writing into views that no longer exist.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }
}
