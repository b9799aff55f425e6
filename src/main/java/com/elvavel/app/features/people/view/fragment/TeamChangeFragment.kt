/*
 * A team picker dialog that offers "all teams", the user's own team taken from preferences, or one
 * team from a paged, searchable list. onViewCreated reads the arguments, binds the shared view
 * model, sets up the radio buttons, asks for page 0 and then wires the list. Whatever the user
 * picks is posted to the view model's teamResult and the dialog closes. loadPage starts a new
 * query generation and replaces the list, while requestNextPage appends pages of the current
 * generation. Every response is run through filterTeamItems before it reaches the adapter.
 */
package com.elvavel.app.features.people.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.model.teamsearch.TeamResponseObject
import com.elvavel.app.viewmodel.TeamSearchViewModel as TeamChangeViewModel
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.userprofile.view.adapter.TeamAdapter
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject

class TeamChangeFragment : BaseDialogFragment(TAG) {

    companion object Factory {
        /**
         * Returns the companion object itself, so create and newInstance can be reached through
         * this property.
         */
        val factory: Factory get() = this
        /**
         * Needs a non-null team. openAsDialogFragment is passed on as newInstance's third
         * argument, so it ends up stored as TEAMHUM_NAVIGATION.
         */
        fun create(selectedTeam: TeamResponseItem, defaultModal: Boolean, openAsDialogFragment: Boolean = false) =
            newInstance(selectedTeam, defaultModal, openAsDialogFragment)

        private val TAG = TeamChangeFragment::class.java.simpleName

        /**
         * The bundle keys written here must match the ones readArguments reads back. A null
         * selectedTeam is stored as is, and readArguments then reads it as null.
         */
        fun newInstance(
            selectedTeam: TeamResponseItem?,
            newJoineeNavigation: Boolean,
            teamhumNavigation: Boolean = false
        ): TeamChangeFragment {
            val fragment = TeamChangeFragment()
            val arguments = Bundle().apply {
                putParcelable("SELECTED_TEAM", selectedTeam)
                putBoolean("NEW_JOINEE_NAVIGATION", newJoineeNavigation)
                putBoolean("TEAMHUM_NAVIGATION", teamhumNavigation)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the parent fragment when there is one, otherwise to the host activity, so whoever
     * observes teamResult in that scope gets this fragment's selection.
     */
    lateinit var mTeamChangeViewModel: TeamChangeViewModel
    @Inject
    lateinit var teamSearchAdapter: TeamAdapter
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    /**
     * The preselected team from the arguments. It decides which radio button starts checked and is
     * passed to the adapter with every data update.
     */
    private var selectedTeam: TeamResponseItem? = null
    /**
     * Built in setupRadioButtons before the first page is requested, so filterTeamItems always has
     * it when a response arrives.
     */
    private var myTeamItem: TeamResponseItem? = null

    /**
     * Zero-based index of the last page asked for. loadPage resets it and requestNextPage
     * increments it.
     */
    private var pageNumber = 0
    private var searchQuery = ""
    private var snackbar: Snackbar? = null
    private var newJoineeNavigation = false
    private var teamhumNavigation = false
    /**
     * The list the adapter indexes into. filterTeamItems replaces it with a new list, and later
     * pages are appended to that filtered list.
     */
    private var teamItems = mutableListOf<TeamResponseItem>()
    /**
     * Incremented by every loadPage. Observers capture the value and ignore results once a newer
     * query has started.
     */
    private var queryGeneration = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_team, container, false)
    }

    /**
     * The order matters: the flags must be read before the radio buttons use them, and the view
     * model must exist before loadPage or any click uses it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupToolbar()
        initViewModel()
        setupRadioButtons()
        loadPage(0, searchQuery)
        setupRecyclerView()
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.title = resources.getString(R.string.select_team)
        toolbar.setNavigationOnClickListener { dismiss() }

        toolbar.inflateMenu(R.menu.menu_team_search)
        // The search view is wired only when the search item is tapped, and the listener reports
        // every menu item as handled.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_team_search) {
                val searchView = it.actionView as SearchView
                searchView.imeOptions = EditorInfo.IME_ACTION_DONE
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        // Returning false leaves submit handling to the SearchView's default
                        // behaviour. Loading is driven by text changes instead.
                        return false
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // A null text becomes "". Each change restarts from page 0 with a new
                        // generation, so the results of earlier keystrokes are dropped.
                        searchQuery = newText?.let { it } ?: ""
                        loadPage(pageNumber = 0, searchQuery = searchQuery)
                        return false
                    }
                })

                // Clears the query and reloads the full first page. Returning false keeps the
                // SearchView's default close behaviour.
                searchView.setOnCloseListener {
                    searchQuery = ""
                    loadPage(pageNumber = 0, searchQuery = searchQuery)
                    false
                }
            }
            true
        }
    }

    private fun setupRadioButtons() {
        val teamId = mCustomPreference.getLong("teamId")
        val teamName = mCustomPreference.getString("teamName")
        myTeamItem = TeamResponseItem(teamName = teamName, teamId = teamId)

        val rbAll = requireView().findViewById<RadioButton>(R.id.rb_all)
        rbAll.text = getString(R.string.all_teams)

        val rbTeam = requireView().findViewById<RadioButton>(R.id.rb_team)
        rbTeam.text = myTeamItem?.teamName

        // The own-team option is hidden only outside Teamhum navigation when the user's team is
        // the root team. Otherwise its label is replaced by the helper's display name, overriding
        // the text set just above.
        if (teamhumNavigation.not() && myTeamItem?.teamName == "PH_ROOT_TEAM") {
            rbTeam.visibility = View.GONE
        } else {
            rbTeam.text = this.getHelper().getTeamDisplayName(this.getHostContext())
            rbTeam.visibility = View.VISIBLE
        }

        rbAll.setOnClickListener {
            // "All teams" is sent with teamId -1 in Teamhum navigation and null otherwise. The
            // check-state logic below treats both values as "all".
            val teamId = when (teamhumNavigation) {
                true -> -1L
                else -> null
            }

            val teamResponseItem = TeamResponseItem(getString(R.string.all_teams), teamId = teamId)
            // postValue hands the value over asynchronously on the main thread, and the dialog is
            // dismissed right after.
            mTeamChangeViewModel.teamResult.postValue(teamResponseItem)
            dismiss()
        }

        rbTeam.setOnClickListener {
            // The preference is read again at click time rather than reusing myTeamItem.
            val teamId = mCustomPreference.getLong("teamId")
            val teamName = helper.getTeamDisplayName(this.getHostContext())
            val teamResponseItem = TeamResponseItem(teamName, teamId = teamId)
            mTeamChangeViewModel.teamResult.postValue(teamResponseItem)
            dismiss()
        }

        // New-joinee navigation always checks "all". Otherwise, a null teamId or -1 checks "all"
        // and the user's own teamId checks the team button. Any other id, or a null selectedTeam,
        // leaves both unchecked.
        if (newJoineeNavigation) {
            rbAll.isChecked = true
        } else {
            selectedTeam?.let {
                if (it.teamId != null) {
                    if (it.teamId == myTeamItem?.teamId) {
                        rbTeam.isChecked = true
                    }

                    if (it.teamId == -1L) {
                        rbAll.isChecked = true
                    }
                } else {
                    rbAll.isChecked = true
                }
            }
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<EmptyRecyclerView>(R.id.rv_change_team)
        recyclerView.layoutManager = LinearLayoutManager(getHostActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_change_team)
            .setAdapter(teamSearchAdapter)

        // The adapter's value is used as an index into teamItems, the same filtered list last
        // given to setData, and that item becomes the result. The pagination callback uses
        // whatever query is current at that moment.
        teamSearchAdapter.setListeners(
            onPageRequest = {
                (mTeamChangeViewModel.teamResult as MutableLiveData).postValue(teamItems[it])
                dismiss()
            },
            mPaginationListener = { requestNextPage(searchQuery) },
            onTeamSelected = {}
        )
    }

    private fun readArguments() {
        arguments?.let {
            // A missing key gives null for the team and false for both flags.
            selectedTeam = it.getParcelable("SELECTED_TEAM")
            newJoineeNavigation = it.getBoolean("NEW_JOINEE_NAVIGATION")
            teamhumNavigation = it.getBoolean("TEAMHUM_NAVIGATION")
        }
    }

    private fun initViewModel() {
        parentFragment?.let {
            mTeamChangeViewModel =
                ViewModelProvider(it, viewModelFactory)[TeamChangeViewModel::class.java]
        } ?: run {
            mTeamChangeViewModel =
                ViewModelProvider(getHostActivity(), viewModelFactory)[TeamChangeViewModel::class.java]
        }
    }

    /**
     * Observes a fresh LiveData on each call, with the fragment as the lifecycle owner. A status
     * code other than 1000 shows its description in a snackbar instead of data.
     */
    private fun loadPage(pageNumber: Int, searchQuery: String) {
        this.pageNumber = pageNumber
        val generation = ++queryGeneration
        mTeamChangeViewModel.searchTeams(pageNumber, searchQuery, teamhumNavigation.not())
            .observe(this, object : Observer<Resource<TeamResponse>> {
                override fun onChanged(resource: Resource<TeamResponse>?) {
                    // For example, typing "a" then "ab" gives generations 1 and 2. If the response
                    // for "a" arrives last, 1 != 2, so it is ignored.
                    if (generation != queryGeneration) return
                    if (resource != null && !resource.isError) {
                        val teamResponse = resource.data

                        if (teamResponse?.status?.code != 1000) {
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<RelativeLayout>(R.id.change_team_root),
                                resource.data?.status?.desc,
                                0,
                                0,
                                true, null, false,
                                false
                            )
                        } else {
                            teamResponse?.let {
                                val teamResponseObject = teamResponse.teamResponseObject
                                teamResponseObject?.let {

                                    val teams = teamResponseObject.teamResponse
                                    // A first page replaces whatever earlier queries had
                                    // accumulated.
                                    teamItems.clear()
                                    teams?.forEach { item -> teamItems.add(item) }
                                    // The last-page flag is taken from the raw response before
                                    // filtering, so filtered-out items don't affect paging.
                                    updateLastPageState(teamResponseObject)
                                    filterTeamItems()
                                    teamSearchAdapter.setData(teamItems, selectedTeam)
                                }
                            }
                        }
                    } else {
                        // Also reached for a null resource. The description may then be null.
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.change_team_root),
                            resource?.data?.status?.desc,
                            0,
                            0,
                            true, null, false,
                            false
                        )
                    }
                }
            })
    }

    /**
     * Keeps the current generation without incrementing it, so pages of the same query are
     * accepted. A newer loadPage makes these results stale.
     */
    private fun requestNextPage(searchQuery: String) {
        ++pageNumber
        val generation = queryGeneration
        mTeamChangeViewModel.searchTeams(pageNumber, searchQuery, teamhumNavigation.not())
            .observe(this, object : Observer<Resource<TeamResponse>> {
                override fun onChanged(resource: Resource<TeamResponse>?) {
                    if (generation != queryGeneration) return
                    if (resource != null && !resource.isError) {
                        val teamResponse = resource.data
                        if (teamResponse?.status?.code != 1000) {
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<RelativeLayout>(R.id.change_team_root),
                                resource.data?.status?.desc,
                                0,
                                0,
                                true, null, false,
                                false
                            )
                        } else {
                            teamResponse?.teamResponseObject?.let { teamResponseObject ->
                                val teams = teamResponseObject.teamResponse
                                // Appended to the already filtered list, and then the whole list
                                // is filtered again.
                                teams?.forEach { item -> teamItems.add(item) }
                                updateLastPageState(teamResponseObject)
                                filterTeamItems()
                                teamSearchAdapter.setData(teamItems, selectedTeam)
                            }
                        }
                    } else {
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<RelativeLayout>(R.id.change_team_root),
                            resource?.data?.status?.desc,
                            0,
                            0,
                            true, null, false,
                            false
                        )
                    }
                }
            })
    }

    /**
     * Drops the user's own team by id. In Teamhum navigation the root team is kept under the
     * "unassigned" label with the same id. For example, with own id 5 and items [5, root 1, 7],
     * Teamhum gives [Unassigned(1), 7] and other navigation gives [7]. A null own id drops items
     * whose teamId is null.
     */
    private fun filterTeamItems() {
        val filteredItems = mutableListOf<TeamResponseItem>()
        teamItems.filter { it.teamId != myTeamItem?.teamId }.forEach { item ->

            if (teamhumNavigation) {
                if (item.teamName == "PH_ROOT_TEAM") {
                    val teamResponseItem =
                        TeamResponseItem(teamName = getString(R.string.unassigned), teamId = item.teamId)
                    filteredItems.add(teamResponseItem)
                } else {
                    filteredItems.add(item)
                }
            } else {
                // Outside Teamhum navigation the root team is left out
                if (item.teamName != "PH_ROOT_TEAM") {
                    filteredItems.add(item)
                }
            }
        }

        // The new list replaces teamItems instead of changing it in place.
        teamItems = filteredItems
    }

    /**
     * isLastPage is reset to false on every response and is set only when last is exactly true. A
     * null object or a null flag leaves pagination open.
     */
    fun updateLastPageState(teamResponseObject: TeamResponseObject?) {
        teamSearchAdapter.isLastPage = false
        if (teamResponseObject?.last == true) {
            teamSearchAdapter.isLastPage = true
        }
    }
}
