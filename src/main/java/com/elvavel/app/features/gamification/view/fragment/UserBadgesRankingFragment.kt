/*
 * Shows a horizontal ranking list of either teams or users, chosen by a flag that must be set
 * through setTeamMode before the view is created. onCreate resolves the view model from the
 * injected factory, and both onViewCreated and a retry call initViews, which picks one of two
 * loaders. Each loader shows the shimmer, then observes a LiveData from the view model keyed by an
 * id read from preferences. On each emission it hides the shimmer. If the status code is 1000 and
 * there is more than one entry, it fills the summary text and the adapter; otherwise it shows the
 * shared error layout tagged "fetchList".
 */
package com.elvavel.app.features.gamification.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.di.badge.presenter.TeamBadgeRankViewModel
import com.elvavel.app.badges.adapter.BadgeRankingAdapter
import com.elvavel.app.features.gamification.model.UserBadgesAdapterModel
import com.elvavel.app.preference.PreferenceStore
import kotlinx.android.synthetic.main.fragment_badges_user_ranking.*
import javax.inject.Inject

class UserBadgesRankingFragment : BaseFragment() {
    /**
     * Read only in initViews, so a change through setTeamMode takes effect on the next view
     * creation or retry.
     */
    private var teamMode: Boolean = false

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var userBadgesRankingAdapter: BadgeRankingAdapter


    @Inject
    lateinit var badgeUserRankingViewModel: TeamBadgeRankViewModel

    @Inject
    lateinit var mCustomPreferences: PreferenceStore<Any>


    /**
     * Replaces the injected instance with one from ViewModelProvider scoped to this fragment; it
     * runs in onCreate so the model exists before onViewCreated starts observing.
     */
    private fun initViewModel() {
        badgeUserRankingViewModel =
            ViewModelProvider(this, viewModelFactory).get(TeamBadgeRankViewModel::class.java)
    }

    /**
     * Entry point for both the first load and retries; it routes on teamMode alone.
     */
    private fun initViews() {
        if (teamMode)
            loadTeamRanking()
        else
            loadUserRanking()
    }

    /**
     * Loads the team ranking for the "teamId" stored in preferences. Observing with
     * viewLifecycleOwner ties the subscription to the current view, so each new view registers its
     * own observer.
     */
    private fun loadTeamRanking() {
        showShimmer()
        badgeUserRankingViewModel.getTeamBadgeRank(mCustomPreferences.getLong("teamId"))
            .observe(viewLifecycleOwner, Observer {
                hideShimmer()
                if (!it.isError()) {
                    // Only code 1000 counts as success; any other code, or null from a missing
                    // body, falls through to the error layout.
                    when (it.data()?.status?.code) {
                        1000 -> {
                            // At least two teams are required; with zero or one, neither the text
                            // nor the list is made visible and no error layout is shown.
                            if ((it.data()?.responseObject?.teams?.size ?: 0) > 1) {
                                val linearLayoutManager =
                                    LinearLayoutManager(getFragmentContext(), LinearLayoutManager.HORIZONTAL, false)
                                rv_user_ranking.layoutManager = linearLayoutManager
                                tv_user_ranking.visibility = View.VISIBLE
                                // The number passed into the text is the list size minus one, e.g.
                                // 5 teams give 4. The ?: 1 fallback cannot apply here because the
                                // size was already checked. Any position other than "AT_PAR" or
                                // "BELOW", including null, uses the "above" text.
                                when (it.data()?.responseObject?.position) {
                                    "AT_PAR" -> tv_user_ranking.text = String.format(
                                        getString(
                                            R.string.badges_team_at_par,
                                            (it.data()?.responseObject?.teams?.size ?: 1) - 1
                                        )
                                    )
                                    "BELOW" -> tv_user_ranking.text = String.format(getString(R.string.badges_team_below, (it.data()?.responseObject?.teams?.size
                                        ?: 1) - 1))
                                    else -> tv_user_ranking.text = String.format(getString(R.string.badges_team_above, (it.data()?.responseObject?.teams?.size
                                        ?: 1) - 1))
                                }
                                // Team entries carry a null id, and their name and picture may be
                                // null because each item is read with safe calls.
                                val badgesRankingAdapterList = arrayListOf<UserBadgesAdapterModel>()
                                it.data()?.responseObject?.teams?.forEach { teamBadgesRankItem ->
                                    badgesRankingAdapterList.add(UserBadgesAdapterModel(id = null, name = teamBadgesRankItem?.name, image = teamBadgesRankItem?.profilePic))
                                }
                                // The list goes to the adapter together with the "userId" from
                                // preferences, and the adapter is attached only after its data is
                                // set.
                                userBadgesRankingAdapter.setData(badgesRankingAdapterList, mCustomPreferences.getLong("userId"))
                                rv_user_ranking.visibility = View.VISIBLE
                                rv_user_ranking.adapter = userBadgesRankingAdapter
                            }
                        }
                        else -> {
                            // The same layout and tag are used when the result itself is an error,
                            // so both failure kinds look identical to the user.
                            showErrorLayout(layout_exception_badge_me_scoreboard, tag = "fetchList")
                        }
                    }
                } else
                    showErrorLayout(layout_exception_badge_me_scoreboard, tag = "fetchList")
            })

    }


    /**
     * Follows the same flow as loadTeamRanking, but it is keyed by "userId" and reads
     * badgeRankResponse.userBadges. Each entry keeps its userId as the adapter id.
     */
    private fun loadUserRanking() {
        showShimmer()
        badgeUserRankingViewModel.getBadgeRank(mCustomPreferences.getLong("userId")).observe(viewLifecycleOwner, Observer {
            hideShimmer()
            if (!it.isError()) {
                when (it.data()?.status?.code) {
                    1000 -> {
                        if ((it.data()?.badgeRankResponse?.userBadges?.size ?: 0) > 1) {
                            val linearLayoutManager = LinearLayoutManager(getFragmentContext(), LinearLayoutManager.HORIZONTAL, false)
                            rv_user_ranking.layoutManager = linearLayoutManager
                            tv_user_ranking.visibility = View.VISIBLE
                            when (it.data()?.badgeRankResponse?.position) {
                                "AT_PAR" -> tv_user_ranking.text = String.format(
                                    getString(
                                        R.string.badges_user_at_par,
                                        (it.data()?.badgeRankResponse?.userBadges?.size ?: 1) - 1
                                    )
                                )
                                "BELOW" -> tv_user_ranking.text = String.format(getString(R.string.badges_user_below, (it.data()?.badgeRankResponse?.userBadges?.size
                                    ?: 1) - 1))
                                else -> tv_user_ranking.text = String.format(getString(R.string.badges_user_above, (it.data()?.badgeRankResponse?.userBadges?.size
                                    ?: 1) - 1))
                            }
                            val badgesRankingAdapterList = arrayListOf<UserBadgesAdapterModel>()
                            it.data()?.badgeRankResponse?.userBadges?.forEach { userBadge ->
                                badgesRankingAdapterList.add(UserBadgesAdapterModel(id = userBadge.userId, name = userBadge.name, image = userBadge.profilePic))
                            }
                            userBadgesRankingAdapter.setData(badgesRankingAdapterList, mCustomPreferences.getLong("userId"))
                            rv_user_ranking.visibility = View.VISIBLE
                            rv_user_ranking.adapter = userBadgesRankingAdapter
                        }
                    }
                    else -> {
                        showErrorLayout(layout_exception_badge_me_scoreboard, tag = "fetchList")
                    }
                }
            } else
                showErrorLayout(layout_exception_badge_me_scoreboard, tag = "fetchList")

        })
    }

    override fun getScreenName(): String = "Badge User Ranking"

    /**
     * After the base handling, this reloads whichever ranking teamMode currently selects.
     */
    override fun onRetryWithName(name: String?) {
        super.onRetryWithName(name)
        initViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_badges_user_ranking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Called when invoke when page destroying or closing
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Called when show shimmer
     */
    private fun showShimmer() {
        // The view is made visible before the animation starts so the first frames are shown.
        shimmer_user_ranking_loader.visibility = View.VISIBLE
        shimmer_user_ranking_loader.startShimmer()
    }

    /**
     * Called when hide shimmer
     */
    private fun hideShimmer() {
        // Hidden with GONE so the loader frees its layout space for the list and text.
        shimmer_user_ranking_loader.visibility = View.GONE
        shimmer_user_ranking_loader.stopShimmer()
    }

    fun setTeamMode(enabled: Boolean) {
        // Only stores the flag; nothing reloads until initViews runs again.
        teamMode = enabled
    }
}
