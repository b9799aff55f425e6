/*
 * Shows a dialog that lists teams for a huddle so the user can pick one, and publishes the choice
 * through a view model shared with the parent fragment or host activity. onViewCreated reads the
 * arguments, binds the view model, sets up the toolbar, the two radio options and the list, then
 * loads teams. Loading asks for a page of ten to learn the total count, fetches every team in one
 * page, drops the user's own team and any root team, and hands the rest to the adapter. A toolbar
 * search action filters the loaded list through the view model, and every pick posts the team and
 * closes the dialog. Errors show a snackbar whose retry tag leads back to loading or filtering.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.search.RxSearchObservable.ClearListDataCallback
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.huddle.types.ReportType as HuddleTeamType
import com.elvavel.app.huddle.viewmodel.TeamSearchViewModel as HuddleTeamChangeViewModel
import com.elvavel.app.features.userprofile.view.adapter.TeamAdapter
import com.elvavel.app.preference.PreferenceStore
import kotlinx.android.synthetic.main.fragment_change_team.*
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

class HuddleTeamChangeFragment : BaseDialogFragment(TAG), ClearListDataCallback {

    companion object {
        private val TAG = HuddleTeamChangeFragment::class.java.simpleName

        /**
         * Packs the three values under the string keys that readArguments reads back, so the keys
         * in both places must stay identical.
         */
        fun newInstance(
            teamType: HuddleTeamType,
            selectedTeam: TeamResponseItem,
            huddleId: Long
        ): HuddleTeamChangeFragment {
            return HuddleTeamChangeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("HUDDLE_TEAM_TYPE", teamType)
                    putParcelable("SELECTED_TEAM", selectedTeam)
                    putLong("HUDDLE_ID", huddleId)
                }
            }
        }
    }

    /**
     * Supplies the user's own team through the "teamId" and "teamName" keys.
     */
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    /**
     * Cleared in onStop, which cancels an in-flight load when the dialog stops.
     */
    private val compositeDisposable by lazy { io.reactivex.rxjava3.disposables.CompositeDisposable() }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var teamSearchAdapter: TeamAdapter

    lateinit var mHuddleTeamChangeViewModel: HuddleTeamChangeViewModel

    /**
     * Team chosen before the dialog opened; it marks the current choice in both the radio options
     * and the adapter.
     */
    private var selectedTeam: TeamResponseItem? = null
    /**
     * Built from preferences in setupTeamOptions, which runs before loadTeams, so the exclusion
     * filter can compare against it.
     */
    private var userTeam: TeamResponseItem? = null
    private var snackbar: Snackbar? = null
    private lateinit var searchView: SearchView
    /**
     * Held apart from the composite so that each new search disposes the previous subscription.
     */
    private var searchDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    /**
     * Stays 0 when the argument is missing, because getLong returns 0 for an absent key.
     */
    private var huddleId: Long = 0

    private val userId: Long by lazy {
        AppController.getInstance().getCustomerId()
    }
    private var teamType: HuddleTeamType = HuddleTeamType.TEAM

    private var teamItems: MutableList<TeamResponseItem?> = ArrayList()
    private var filteredTeams: MutableList<TeamResponseItem?> = ArrayList()

    /**
     * Missing arguments leave the field defaults in place, so teamType stays TEAM.
     */
    private fun readArguments() {
        arguments?.let {
            it.getParcelable<TeamResponseItem>("SELECTED_TEAM")?.let { selectedTeam = it }
            it.getSerializable("HUDDLE_TEAM_TYPE")?.let { teamType = it as HuddleTeamType }
            huddleId = it.getLong("HUDDLE_ID")
        }
    }

    /**
     * Requests page 0 with a page size of totalElements, stamped with today's date in UTC as
     * yyyy-MM-dd. With the default, only 10 teams come back; that is enough to read the total
     * count.
     */
    private fun getTeams(totalElements: Int = 10): io.reactivex.rxjava3.core.Observable<TeamResponse> {
        val format = helper.getDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val utcTime = format.format(calendar.timeInMillis)

        return mHuddleTeamChangeViewModel.getTeamSearchResults(
            userId,
            teamType.name,
            0,
            utcTime,
            totalElements,
            huddleId
        )
    }

    private fun loadTeams() {
        // Posting defers clearLoader to a later pass of the main loop instead of running it
        // inline.
        Handler().post { clearLoader() }
        compositeDisposable.add(
            // The first page only tells the total count; all teams are then fetched in one page
            getTeams()
                ?.flatMap { response ->
                    response?.teamResponseObject?.totalElements?.let { totalElements ->
                        getTeams(totalElements)
                    }
                }
                ?.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                ?.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                ?.subscribeWith(object : io.reactivex.rxjava3.observers.DisposableObserver<TeamResponse?>() {
                    override fun onError(e: Throwable) {
                        dismissLoader()
                        snackbar = showApiExceptionOnSnackBar(
                            change_team_root,
                            retryTag = "fetchList"
                        )
                    }

                    override fun onComplete() {
                        dismissLoader()
                    }

                    override fun onNext(response: TeamResponse?) {
                        // Only status code 1000 adds teams; any other code shows the server's
                        // description, or a generic message, with a retry.
                        if (response?.status?.code == 1000) {
                            response.teamResponseObject?.teamResponse?.let {
                                // The new items are filtered before binding, so the adapter never
                                // receives the user's own team or the root team.
                                teamItems.addAll(it)
                                excludeCurrentAndRootTeams()
                                bindTeamsToAdapter()
                            }
                        } else {
                            snackbar = showApiExceptionOnSnackBar(
                                change_team_root,
                                response?.status?.desc ?: getString(R.string.something_went_wrong),
                                useMessageFallback = true,
                                retryTag = "fetchList"
                            )
                        }
                    }
                })
        )
    }

    private fun filterTeams() {
        searchDisposable?.dispose()
        // This fragment is passed as the ClearListDataCallback, and the search runs over teamItems
        // after exclusion.
        searchDisposable = mHuddleTeamChangeViewModel.searchTeams(teamItems, searchView, this)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe({
                // A null result leaves the current list unchanged.
                if (it != null) {
                    filteredTeams.clear()
                    filteredTeams.addAll(it)
                    teamSearchAdapter.setData(filteredTeams, selectedTeam)
                    teamSearchAdapter.notifyDataSetChanged()
                }
            }, {
                snackbar = showApiExceptionOnSnackBar(
                    change_team_root,
                    retryTag = "filterTeams"
                )
            })
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setTitle(resources.getString(R.string.select_team))
        toolbar.setNavigationOnClickListener { closeDialog() }
        toolbar.inflateMenu(R.menu.menu_team_search)

        toolbar.setOnMenuItemClickListener { item ->
            if (item.getItemId() == R.id.action_team_search) {
                // This is the only place searchView is assigned, and filterTeams reads it.
                searchView = item.getActionView() as SearchView
                searchView.setImeOptions(EditorInfo.IME_ACTION_DONE)

                filterTeams()
            }
            true
        }
    }

    private fun setupTeamOptions() {
        val teamId = mCustomPreference.getLong("teamId")
        val teamName = mCustomPreference.getString("teamName")
        userTeam = TeamResponseItem(
            teamName,
            teamId
        )

        // The "all" option is labelled as the organization for ORG huddles and as all teams
        // otherwise.
        var title = getString(R.string.all_teams)
        if (teamType == HuddleTeamType.ORG) {
            title = getString(R.string.title_organization)
        }
        rb_all.text = title

        // A user whose own team is the root team gets no own-team option.
        if (userTeam?.teamName == "PH_ROOT_TEAM") {
            rb_team.visibility = View.GONE
        } else {
            rb_team.text = helper.getTeamDisplayName(hostContext)
            rb_team.visibility = View.VISIBLE
        }

        rb_all.setOnClickListener {
            // Choosing "all" posts a team with id 0L, the same value the preselection check below
            // treats as "all".
            mHuddleTeamChangeViewModel.getSelectedTeam().postValue(TeamResponseItem(title, 0L))
            closeDialog()
        }
        rb_team.setOnClickListener {
            mHuddleTeamChangeViewModel.getSelectedTeam().postValue(
                TeamResponseItem(helper.getTeamDisplayName(hostContext), mCustomPreference.getLong("teamId"))
            )
            closeDialog()
        }

        // The preselection is worked out by id. For example, an id of 0 checks rb_all, an id equal
        // to the user's team id checks rb_team, and a null id also checks rb_all.
        selectedTeam?.let { team ->
            team.teamId?.toLong()?.let { teamId ->
                if (teamId == userTeam?.teamId) {
                    rb_team.setChecked(true)
                }

                if (teamId == 0L) {
                    rb_all.setChecked(true)
                }
            } ?: rb_all.setChecked(true)
        }
    }

    /**
     * The view model is scoped to the parent fragment when there is one, otherwise to the host
     * activity, so whichever owner opened the dialog observes getSelectedTeam.
     */
    private fun initViewModel() {
        parentFragment?.let {
            mHuddleTeamChangeViewModel =
                ViewModelProvider(it, viewModelFactory).get(HuddleTeamChangeViewModel::class.java)
        } ?: run {
            mHuddleTeamChangeViewModel =
                ViewModelProvider(hostActivity, viewModelFactory).get(HuddleTeamChangeViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_team, parent, false)
    }

    /**
     * Stops the search subscription so it cannot update the list after the views are gone.
     */
    override fun onDestroyView() {
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    /**
     * clear disposes the pending loads but, unlike dispose, leaves the composite usable, so
     * loadTeams can add to it again later.
     */
    override fun onStop() {
        if (compositeDisposable.size() > 0) {
            compositeDisposable.clear()
        }
        super.onStop()
    }

    /**
     * The order matters: the arguments set teamType and huddleId for the request, the view model
     * must exist before any setup uses it, and userTeam must be known before the loaded teams are
     * filtered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initViewModel()
        setupToolbar()
        setupTeamOptions()
        setupRecyclerView()
        loadTeams()
    }

    private fun setupRecyclerView() {
        rv_change_team.setLayoutManager(
            LinearLayoutManager(
                hostActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        rv_change_team.setAdapter(teamSearchAdapter)
        // Only the third listener acts; it posts the tapped team and closes the dialog, and the
        // first two do nothing.
        teamSearchAdapter.setListeners({ }, { }, { team ->
            mHuddleTeamChangeViewModel.getSelectedTeam().postValue(team)
            closeDialog()
        })
    }

    /**
     * Keeps a team only if its id differs from the user's team and its name is not the root name.
     * For example, with the user on team 5, the teams [5, 7, root] reduce to [7].
     */
    private fun excludeCurrentAndRootTeams() {
        val passedTeams = mutableListOf<TeamResponseItem?>()
        teamItems.forEachIndexed { indices, team ->
            if (team?.teamId != userTeam?.teamId) {
                if (team?.teamName != "PH_ROOT_TEAM") {
                    passedTeams.add(team)
                }
            }
        }
        // The field is replaced with a new list rather than edited in place.
        teamItems = passedTeams
    }

    /**
     * The adapter receives the filtered teamItems along with selectedTeam so the current choice is
     * marked.
     */
    private fun bindTeamsToAdapter() = teamSearchAdapter.setData(teamItems, selectedTeam)

    override fun onSnackRetryWith(tag: String?) {
        // The team-list retry tag reloads and the search tag restarts filtering; other tags are
        // ignored.
        if (tag == "fetchList") {
            loadTeams()
        } else if (tag == "filterTeams") {
            filterTeams()
        }
    }
}
