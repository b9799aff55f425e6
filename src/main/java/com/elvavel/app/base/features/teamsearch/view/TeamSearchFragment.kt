package com.elvavel.app.base.features.teamsearch.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.team.TeamAdapter
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.features.recognize.adapter.ChipAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.LinkedHashSet
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_location_search_module.*

/**
 * Picks teams: a search field with suggestions and the chosen teams as removable chips. The choice
 * lives in the TeamSearchViewModel of the parent fragment (or of the activity when there is none),
 * so the host reads and seeds the same set; the host also hears of each change through the listener.
 */
class TeamSearchFragment : BaseFragment(TAG) {

    companion object {
        private val TAG: String = TeamSearchFragment::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var teamAdapter: TeamAdapter

    @Inject
    lateinit var chipAdapter: ChipAdapter

    lateinit var viewModel: TeamSearchViewModel

    private lateinit var autoCompleteView: AutoCompleteTextView

    private var pageIndex = 0

    private val chipItems: MutableList<ChipItem> = mutableListOf()

    private val suggestions: MutableList<TeamResponseItem> = mutableListOf()

    private var teamsChangeListener: ((LinkedHashSet<TeamResponseItem>) -> Unit)? = null

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_location_search_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        autoCompleteView = ac_select_location
        setupChipList()
        setupAutoComplete()
        bindSearch()
    }

    private fun initViewModel() {
        val owner = parentFragment
        viewModel = if (owner != null) {
            ViewModelProvider(owner, viewModelFactory)[TeamSearchViewModel::class.java]
        } else {
            ViewModelProvider(requireActivity(), viewModelFactory)[TeamSearchViewModel::class.java]
        }
    }

    /** Each text change (after a pause) asks for the first page of matching teams. */
    private fun bindSearch() {
        disposables.add(viewModel.bindTeamSearch(0, autoCompleteView)
            .retry()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                pageIndex = 0
                suggestions.clear()
                addSuggestions(response)
            }, {}))
    }

    /** The next page for the text in the field, when the list's footer is reached. */
    private fun loadMore() {
        val page = ++pageIndex
        disposables.add(viewModel.searchTeams(page, autoCompleteView.text.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> addSuggestions(response) }, { if (pageIndex == page) pageIndex = page - 1 }))
    }

    private fun addSuggestions(response: TeamResponse?) {
        val teams = response?.teamResponseObject?.teamResponse
        // Teams already chosen are not offered again.
        teams?.filterNotNull()?.filterTo(suggestions) { !viewModel.selectedTeams.contains(it) }
        // A page of fewer than 10 teams is the last one.
        teamAdapter.setHideFooter((teams?.size ?: 0) < 10)
        teamAdapter.setItems(suggestions)
    }

    private fun setupAutoComplete() {
        autoCompleteView.setAdapter(teamAdapter)
        autoCompleteView.threshold = 1
        teamAdapter.setFooterListener { loadMore() }
        autoCompleteView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, position, _ ->
            val item = adapterView.getItemAtPosition(position) as TeamResponseItem? ?: return@OnItemClickListener
            viewModel.selectedTeams.add(item)
            chipItems.add(ChipItem(item.teamName, item.profileImg))
            autoCompleteView.setText("")
            suggestions.clear()
            teamAdapter.setItems(suggestions)
            chipAdapter.notifyDataSetChanged()
            teamsChangeListener?.invoke(viewModel.selectedTeams)
        }
    }

    private fun setupChipList() {
        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        rv_chip_layout.visibility = View.VISIBLE
        rv_chip_layout.layoutManager = layoutManager
        showSelectedTeams()
        chipAdapter.onRemoveListener = { position: Int ->
            chipAdapter.removeItem(position)
            chipAdapter.notifyItemRemoved(position)
            // The chips follow the set's insertion order, so the position names the same team.
            viewModel.selectedTeams.remove(viewModel.selectedTeams.elementAt(position))
            teamsChangeListener?.invoke(viewModel.selectedTeams)
        }
        rv_chip_layout.adapter = chipAdapter
    }

    /** Rebuilds the chips from the view model's set, in its order. */
    private fun showSelectedTeams() {
        chipItems.clear()
        viewModel.selectedTeams.mapTo(chipItems) { ChipItem(it.teamName, it.profileImg) }
        chipAdapter.setItems(chipItems)
    }

    /** Tells the host of every change to the chosen teams. */
    fun setTeamsChangeListener(listener: (LinkedHashSet<TeamResponseItem>) -> Unit) {
        teamsChangeListener = listener
    }

    fun setDataChangeListener(listener: (LinkedHashSet<TeamResponseItem>) -> Unit) = setTeamsChangeListener(listener)

    fun setOnTeamSelectionChangedListener(listener: (LinkedHashSet<TeamResponseItem>) -> Unit) = setTeamsChangeListener(listener)

    fun setOnTeamsSelectedListener(listener: (LinkedHashSet<TeamResponseItem>) -> Unit) = setTeamsChangeListener(listener)

    /**
     * Shows the teams the host has put into the view model; notifyListener also reports them to the
     * listener. Before the view exists the chips are built in onViewCreated anyway.
     */
    fun refreshTeams(notifyListener: Boolean) {
        if (view != null) showSelectedTeams()
        if (notifyListener) teamsChangeListener?.invoke(viewModel.selectedTeams)
    }

    /** Empties the choice; the listener hears of the now empty set. */
    fun clearSelection() {
        viewModel.selectedTeams.clear()
        suggestions.clear()
        if (view != null) {
            showSelectedTeams()
            autoCompleteView.setText("")
            teamAdapter.setItems(suggestions)
        }
        teamsChangeListener?.invoke(viewModel.selectedTeams)
    }

    fun clearSelections() = clearSelection()

    fun resetSelectedTeams() = clearSelection()

    fun clearSelectedTeams() = clearSelection()

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
