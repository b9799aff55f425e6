/*
 * Shows a paged leaderboard, either organization-wide or for the user's team, chosen by the
 * "GAMIFICATION_PAGE_TYPE" intent extra. onCreate reads that type, swaps in a provider-held view
 * model, sets up the list with an endless-scroll listener and requests the first page. Each fetch
 * observes a result from one of two view models and hands successful non-empty pages to one shared
 * adapter; an empty first result shows the empty layout, and a failed result shows the error
 * layout. Scrolling near the end bumps `page` and fetches again, gated by the `loading` and
 * `reachedEnd` flags that the observers update.
 */
package com.elvavel.app.features.gamification.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.di.badge.model.EndlessRecyclerViewScrollListener
import com.elvavel.app.di.badge.presenter.MonthlyLeaderboardViewModel
import com.elvavel.app.di.badge.presenter.TeamLeaderBoardViewModel
import com.elvavel.app.badges.adapter.TeamScoreboardAdapter
import com.elvavel.app.features.gamification.model.ContentItem
import com.elvavel.app.features.gamification.model.GamificationTeamLeaderBoardResponse
import com.elvavel.app.features.gamification.model.OrgContent
import com.elvavel.app.features.gamification.model.OrganizationLeaderboardResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class LeaderBoardActivity : BaseActivity(TAG) {

    /**
     * Injected factory for this screen's view models.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    public lateinit var mCustomPreference: PreferenceStore<Any>

    /**
     * Serves the organization-wide mode; initLogoutViewModel replaces this instance before the
     * first fetch.
     */
    @Inject
    lateinit var badgesScoreBoardEveryoneViewModel: MonthlyLeaderboardViewModel
    /**
     * Serves every mode other than the organization-wide one and is queried with the stored
     * "teamId".
     */
    @Inject
    lateinit var badgeScoreboardTeamViewModel: TeamLeaderBoardViewModel

    /**
     * One adapter shared by both modes: organization pages go through updateOrgContents, team
     * pages through appendContentItems.
     */
    @Inject
    lateinit var badgesScoreboardEveryoneTeamListAdapter:
        TeamScoreboardAdapter
    /**
     * Starts empty and is only handed to the adapter during setup, when no adapter is attached
     * yet.
     */
    private var orgContentList: MutableList<OrgContent> = ArrayList()
    private var contentItemList: MutableList<ContentItem> = ArrayList()
    /**
     * Set by the scroll listener before a page request and cleared only when a successful
     * non-empty page arrives.
     */
    private var loading: Boolean = false
    /**
     * Becomes true once a returned page index is not below totalPages, which stops the scroll
     * listener from asking for more.
     */
    private var reachedEnd: Boolean = false
    // Set once a page with entries has arrived, so later empty pages don't show the empty state
    private var hasLoaded: Boolean = false
    /**
     * Only the exact value "SCOREBOARD_EVERYONE_FRAGMENT" selects the organization mode; any other
     * value, including null, selects team mode.
     */
    private var pageType: String? = null
    companion object {
        @JvmStatic
        private val TAG = LeaderBoardActivity::class.java.simpleName
    }

    /**
     * Zero-based page index, sent with pageSize on each request and compared against the server's
     * totalPages.
     */
    private var page = 0
    private var pageSize = 10;
    private var totalPages = 0;
    /**
     * Each call starts a new observation for the current page; results arrive asynchronously in
     * the observer lambda.
     */
    private fun fetchLeaderboard() {
        if (pageType == "SCOREBOARD_EVERYONE_FRAGMENT") {
            badgesScoreBoardEveryoneViewModel
                .getOrganizationLeaderboard(page, pageSize)
                .observe(
                    this,
                    Observer<Resource<OrganizationLeaderboardResponse>> { resource ->
                        if (resource != null && !resource.isLoading && resource.data?.status?.code == 1000) {
                            // Elvis binds tighter than `>`, so a missing content list counts as
                            // size 0 and takes the empty branch.
                            if (resource.data?.responseObject?.content?.size ?: 0 > 0) {
                                // A missing totalPages becomes -1, so the check below fails for
                                // any page and the list is marked as ended.
                                totalPages = resource.data?.responseObject?.totalPages ?: -1;
                                // The adapter's selfTab follows the response's `last` flag and
                                // defaults to true when it is absent.
                                badgesScoreboardEveryoneTeamListAdapter.selfTab = (
                                    resource.data?.responseObject?.last ?: true
                                )
                                // With totalPages = 3, pages 0, 1 and 2 are appended, and a
                                // returned page 3 only sets reachedEnd.
                                if (page < totalPages) {
                                    resource.data?.responseObject?.content?.let { orgContents ->
                                        badgesScoreboardEveryoneTeamListAdapter.updateOrgContents(
                                            orgContents,
                                            pageType
                                        )
                                    }
                                } else
                                    reachedEnd = true;

                                loading = false
                                hasLoaded = true
                            } else {
                                // The progress bar is hidden, but the empty view appears only if
                                // no earlier page had entries, so an empty later page leaves the
                                // list as it is.
                                findViewById<ProgressBar>(R.id.progress_bar).visibility =
                                    View.GONE
                                if (!hasLoaded) {
                                    bindEmptyState()
                                    findViewById<View>(R.id.layout_exception_badge_leaderBoard_view).visibility =
                                        View.VISIBLE
                                }
                            }
                        } else {
                            // A null result, a result still marked loading, or a status code other
                            // than 1000 all land here; retrying through onEmptyRetryWithTag
                            // re-fetches the current page.
                            showErrorLayout(
                                findViewById<View>(R.id.layout_exception_badge_leaderBoard_view),
                                tag = "fetchList"
                            )
                        }
                    }
                )
        } else {
            // Same flow as the organization branch, but the request carries the stored team id and
            // pages are read from contentList.
            badgeScoreboardTeamViewModel
                .getTeamLeaderBoard(mCustomPreference.getLong("teamId"), page, pageSize)
                .observe(
                    this,
                    Observer<Resource<GamificationTeamLeaderBoardResponse>> { resource ->
                        if (resource != null && !resource.isLoading && resource.data?.status?.code == 1000) {
                            if (resource.data?.responseObject?.contentList?.size ?: 0 > 0) {
                                totalPages = resource.data?.responseObject?.totalPages ?: -1;
                                badgesScoreboardEveryoneTeamListAdapter.selfTab = (
                                    resource.data?.responseObject?.last ?: true
                                )
                                if (page < totalPages) {
                                    resource.data?.responseObject?.contentList?.let { contentItems ->
                                        badgesScoreboardEveryoneTeamListAdapter.appendContentItems(
                                            contentItems,
                                            pageType
                                        )
                                    }
                                } else
                                    reachedEnd = true;

                                loading = false
                                hasLoaded = true
                            } else {
                                findViewById<ProgressBar>(R.id.progress_bar).visibility =
                                    View.GONE
                                if (!hasLoaded) {
                                    bindEmptyState()
                                    findViewById<View>(R.id.layout_exception_badge_leaderBoard_view).visibility =
                                        View.VISIBLE
                                }
                            }
                        } else {
                            showErrorLayout(
                                findViewById<View>(R.id.layout_exception_badge_leaderBoard_view),
                                tag = "fetchList"
                            )
                        }
                    }
                )
        }
    }

    /**
     * The progress bar is hidden and the list is shown before any data arrives; results later fill
     * the shared adapter.
     */
    private fun setupRecyclerView() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_leaderBoard).visibility = View.VISIBLE
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_leaderBoard).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_leaderBoard).invalidateItemDecorations()
        // On first setup no adapter is attached yet, so these calls pass the empty lists and
        // attach the adapter.
        if (pageType == "SCOREBOARD_EVERYONE_FRAGMENT") {
            updateEveryoneAdapter()
        } else {
            updateTeamAdapter()
        }
        // The adapter is assigned again here whatever the update methods did, so the list always
        // ends up bound to the shared adapter.
        findViewById<RecyclerView>(R.id.rv_leaderBoard).adapter = badgesScoreboardEveryoneTeamListAdapter
        findViewById<RecyclerView>(R.id.rv_leaderBoard).addOnScrollListener(object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun isLastPage(): Boolean = reachedEnd

            override fun isLoading(): Boolean = loading

            // `loading` is set before the page bump so that further scroll callbacks skip
            // duplicate requests until the observer clears it.
            override fun loadMoreItems() {
                loading = true
                page++
                fetchLeaderboard()
            }
        })
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.badges_leaderboard)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
    }

    // Replaces the injected instance with one held by the activity's ViewModelProvider
    private fun initLogoutViewModel() {
        // The class of the injected instance is used as the key, so the provider returns an
        // instance of that same type held for this activity.
        badgesScoreBoardEveryoneViewModel =
            ViewModelProvider(this, viewModelFactory).
            get(badgesScoreBoardEveryoneViewModel.javaClass)
    }

    /**
     * Fills the shared empty layout with the no-score image and title; only the description text
     * depends on the mode.
     */
    private fun bindEmptyState() {
        findViewById<View>(R.id.layout_empty_badge_everyone_view).findViewById<ImageView>(R.id.imgError).setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.ic_badge_no_score_everyone))
        findViewById<View>(R.id.layout_empty_badge_everyone_view).findViewById<TextView>(R.id.tv_empty_title).text = getString(R.string.badges_empty)
        if (pageType == "SCOREBOARD_EVERYONE_FRAGMENT") {
            findViewById<View>(R.id.layout_empty_badge_everyone_view).findViewById<TextView>(R.id.tv_empty_desc).text = getString(R.string.badges_empty_org_desc)
        } else {
            findViewById<View>(R.id.layout_empty_badge_everyone_view).findViewById<TextView>(R.id.tv_empty_desc).text = getString(R.string.badges_empty_team_desc)
        }
    }

    private fun updateEveryoneAdapter() {
        // Notifies the adapter when one is already attached; otherwise it seeds the adapter with
        // orgContentList and attaches it.
        if (findViewById<RecyclerView>(R.id.rv_leaderBoard).adapter != null) badgesScoreboardEveryoneTeamListAdapter.notifyDataSetChanged() else {
            badgesScoreboardEveryoneTeamListAdapter.updateOrgContents(orgContentList, pageType)
            findViewById<RecyclerView>(R.id.rv_leaderBoard).adapter = badgesScoreboardEveryoneTeamListAdapter
        }
    }

    /**
     * The team counterpart of updateEveryoneAdapter; it seeds the adapter with contentItemList
     * when no adapter is attached.
     */
    private fun updateTeamAdapter() {
        if (findViewById<RecyclerView>(R.id.rv_leaderBoard).adapter != null) badgesScoreboardEveryoneTeamListAdapter.notifyDataSetChanged() else {
            badgesScoreboardEveryoneTeamListAdapter.appendContentItems(contentItemList, pageType)
            findViewById<RecyclerView>(R.id.rv_leaderBoard).adapter = badgesScoreboardEveryoneTeamListAdapter
        }
    }
    /**
     * Retrying re-requests the page that `page` currently holds rather than restarting from 0.
     */
    override fun onEmptyRetryWithTag(tag: String?) {
        super.onEmptyRetryWithTag(tag)
        fetchLeaderboard()
    }
    /**
     * pageType must be read before setup and fetching, since both branch on it; the view model
     * swap comes before the first fetch so that the request uses the provider-held instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_leaderboard)
        this.pageType = getIntent().getStringExtra("GAMIFICATION_PAGE_TYPE")
        if (pageType == "SCOREBOARD_EVERYONE_FRAGMENT") {
            this.logEventWithExtras(
                "open_leader_board",
                null,
                "Leader Board List Everyone"
            )
        } else {
            this.logEventWithExtras(
                "open_leader_board",
                null,
                "Leader Board List Team"
            )
        }
        initLogoutViewModel()
        setupRecyclerView()
        fetchLeaderboard()
        setupToolbar()
        // This is logged in addition to the mode-specific event above, so each opening logs two
        // "open_leader_board" events.
        logEventWithExtras("open_leader_board", null, "Badges")
    }

    override fun getScreenName(): String {
        return "Leaderboard Screen"
    }
}
