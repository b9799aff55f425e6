/*
 * Shows an organization-wide badge scoreboard: a leading team with the time elapsed since its
 * span, a vertical team list, and a horizontally paged list of monthly badge totals. onViewCreated
 * resets the paging flags and lists, then calls fetchOrgLeaderboard. Only a non-empty team page
 * goes on to fetchMonthlyBadges, whose first non-empty page builds the horizontal list and
 * attaches a scroll listener that requests the following pages. The response handler and that
 * listener share page, hasLoaded, reachedEnd and isLoadingMore. The extension functions at the end
 * supply the date formats the leading-team line uses.
 */
package com.elvavel.app.features.gamification.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.di.badge.model.EndlessRecyclerViewScrollListener
import com.elvavel.app.di.badge.presenter.MonthlyLeaderboardViewModel
import com.elvavel.app.badges.adapter.CumulativeScoreAdapter
import com.elvavel.app.badges.adapter.TeamScoreboardAdapter
import com.elvavel.app.features.gamification.model.BadgeModel
import com.elvavel.app.features.gamification.model.OrgContent
import com.elvavel.app.features.gamification.view.activity.LeaderBoardActivity
import com.elvavel.app.utils.AppDisplayHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class BadgesScoreboardEveryoneFragment : BaseFragment() {
    /**
     * Set once the first non-empty monthly page has built the horizontal list. Until then, each
     * monthly response clears the adapter and runs setupCumulativeList.
     */
    private var hasLoaded: Boolean = false
    private var orgTotalPages: Int = 0
    /**
     * Set when a monthly page arrives whose page index is not below monthlyTotalPages; the scroll
     * listener reads it through isLoading.
     */
    private var reachedEnd: Boolean = false
    /**
     * Becomes true only after the organization leaderboard comes back empty. fetchMonthlyBadges
     * shows its empty view only when this is set and no page has loaded.
     */
    private var isEmptyState: Boolean = false
    /**
     * Set by the scroll listener before it requests a page, and cleared only when a non-empty
     * monthly page arrives; the listener reads it through isLastPage.
     */
    private var isLoadingMore: Boolean = false
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var badgesScoreBoardEveryoneViewModel: MonthlyLeaderboardViewModel
    @Inject
    lateinit var badgesScoreboardEveryoneTeamListAdapter: TeamScoreboardAdapter
    @Inject
    lateinit var badgesScoreboardEveryoneCumulativeAdapter: CumulativeScoreAdapter
    /**
     * Zero-based index of the monthly page to request; the organization request always asks for
     * page 0 instead.
     */
    private var page: Int = 0
    private var monthlyTotalPages: Int = 0
    /**
     * Holds only the latest monthly page, because each non-empty response clears it before
     * copying. Pages build up in the adapter, not here.
     */
    private var badgeList = mutableListOf<BadgeModel>()
    /**
     * Collects every team copied from organization responses, and index 0 is bound as the leading
     * team; only onViewCreated empties it.
     */
    private var orgContentList = mutableListOf<OrgContent>()
    /**
     * Used as the size for both the organization and the monthly requests.
     */
    var pageSize: Int = 4

    private fun initViewModel() {
        val viewModelProvider = ViewModelProvider(this, viewModelFactory)
        // The injected instance is used only for its runtime class, and the field is replaced by
        // the provider's instance scoped to this fragment. Both lateinit fields must be injected
        // before onCreate calls this, or reading them throws UninitializedPropertyAccessException.
        badgesScoreBoardEveryoneViewModel = viewModelProvider.get(
            badgesScoreBoardEveryoneViewModel::class.java
        )
    }

    override fun onRetryWithName(methodName: String?) {
        super.onRetryWithName(methodName)
        // methodName is ignored; the whole chain restarts at the organization leaderboard, which
        // fetches monthly badges again when it succeeds.
        fetchOrgLeaderboard()
    }

    override fun getScreenName(): String {
        return "Badge Scoreboard Everyone Screen"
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
        val view =
            inflater.inflate(R.layout.fragment_badges_scoreboard_everyone_layout, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.view_all_button).setOnClickListener {
            logActionEvent("badge_action",  "view_all_click","Badges")
            val intent = Intent(context2(), LeaderBoardActivity::class.java)
            intent.putExtra("GAMIFICATION_PAGE_TYPE", "SCOREBOARD_EVERYONE_FRAGMENT")
            startActivity(intent)
        }
        // The fields outlive the view, so a view recreated from the back stack would otherwise
        // keep old paging flags and append teams to the previous list.
        page = 0
        hasLoaded = false
        reachedEnd = false
        isLoadingMore = false
        isEmptyState = false
        badgeList.clear()
        orgContentList.clear()
        fetchOrgLeaderboard()
        logActionEvent("opened_scoreboard", null, "Badges")
    }

    private fun fetchMonthlyBadges() {
        badgesScoreBoardEveryoneViewModel.getMonthlyBadges(page, pageSize)
            .observe(this, Observer { response ->
                if (response != null && !response.isError) {
                    // 1000 is the only status code treated as success; any other code falls
                    // through to the failure handling below.
                    if (response.data?.status?.code == 1000) {
                        if (!response.data?.responseObject?.content.isNullOrEmpty()) {
                            // A missing totalPages becomes -1, so page 0 is not below it: that
                            // page is not added, and reachedEnd is set.
                            monthlyTotalPages = response.data?.responseObject?.totalPages ?: -1
                            badgeList.clear()
                            // Only the first page clears the adapter, dropping items from an
                            // earlier view, while later pages are appended.
                            if (!hasLoaded) {
                                badgesScoreboardEveryoneCumulativeAdapter.clearItems()
                            }
                            response.data?.responseObject?.content?.forEach {
                                var badgeModel = BadgeModel()
                                badgeModel.date = it.date
                                badgeModel.totalBadge = it.totalBadge
                                badgeList.add(badgeModel)
                            }
                            if (!hasLoaded) {
                                setupCumulativeList()
                            }
                            hasLoaded = true
                            // Example: with totalPages 3, pages 0, 1 and 2 are appended. A page
                            // numbered 3 or higher only sets reachedEnd, and its items are not
                            // added.
                            if (page < monthlyTotalPages) {
                                badgesScoreboardEveryoneCumulativeAdapter.addItems(badgeList)
                            } else {
                                reachedEnd = true
                            }
                            isLoadingMore = false
                            return@Observer
                        } else {
                            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                            // An empty monthly page after the list has loaded only hides the
                            // progress bar, leaving the shown items as they are.
                            if (isEmptyState && !hasLoaded){
                                bindEmptyState()
                                requireView().findViewById<View>(R.id.layout_empty_badge_everyone_view).visibility =
                                    View.VISIBLE
                            }
                            return@Observer
                        }
                    }
                }
                // Failed or non-1000 monthly responses hide the badge list and the progress bar.
                // They show no retry view of their own.
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_cumulative_badges).visibility = View.GONE
            })
    }

    private fun fetchOrgLeaderboard() {
        // Always requests page 0; further teams are reached through the view-all button, which
        // opens LeaderBoardActivity.
        badgesScoreBoardEveryoneViewModel.getOrganizationLeaderboard(0, pageSize)
            .observe(viewLifecycleOwner, Observer { response ->
                if (response != null && !response.isError) {
                    if (response.data?.status?.code == 1000) {
                        if (!response.data?.responseObject?.content.isNullOrEmpty()) {
                            // A missing totalPages becomes 0, which keeps the view-all button
                            // hidden in setupTeamList.
                            orgTotalPages = response.data?.responseObject?.totalPages ?: 0
                            response.data?.responseObject?.content?.forEach {
                                var orgContent = OrgContent()
                                orgContent.badgeCount = it.badgeCount
                                orgContent.name = it.name
                                orgContent.profilePic = it.profilePic
                                orgContent.teamID = it.teamID
                                orgContent.highestSpan = it.highestSpan
                                orgContentList.add(orgContent)
                            }
                            requireView().findViewById<View>(R.id.leading_team_item).visibility = View.VISIBLE
                            // The first team in response order is shown as the leading team.
                            bindLeadingTeam(orgContentList[0]);
                            setupTeamList()
                            // Monthly badges are requested only from here, so an empty or failed
                            // organization response never loads them.
                            fetchMonthlyBadges()
                        } else{
                            // Recorded so that fetchMonthlyBadges knows the organization result
                            // was empty.
                            isEmptyState = true
                            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                            bindEmptyState()
                            requireView().findViewById<View>(R.id.layout_empty_badge_everyone_view).visibility =
                                View.VISIBLE
                        }
                        return@Observer
                    }
                }

                // Null responses, error responses and non-1000 codes all end here, and the
                // exception view is shown with the tag "fetchList".
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                var errorView = requireView().findViewById<View>(R.id.layout_exception_badge_everyone_view)
                showExceptionView(
                    errorView,
                    tag = "fetchList"
                )
            })
    }

    private fun setupCumulativeList() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_cumulative_badges).visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(context2())
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        // The list shape is chosen from the first page only. One entry gets a reversed layout. Two or three
        // entries are also reversed in the list. Four or more keep the defaults.
        if (badgeList.size == 1) {
            layoutManager.setReverseLayout(true)
        } else if (badgeList.size == 2 || badgeList.size == 3) {
            // asReversed gives a reversed view of the same list, so a first page [A, B, C] reaches
            // addItems as [C, B, A]. With the reversed layout, the adapter's first item sits at
            // the far end. badgeList stays that view for later pages.
            badgeList = badgeList.asReversed()
            layoutManager.setReverseLayout(true)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_cumulative_badges).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_cumulative_badges).invalidateItemDecorations()
        requireView().findViewById<RecyclerView>(R.id.rv_cumulative_badges).adapter =
            badgesScoreboardEveryoneCumulativeAdapter
        // Loads the next page of monthly badges when the list is scrolled to its end
        requireView().findViewById<RecyclerView>(R.id.rv_cumulative_badges).addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun isLoading(): Boolean {
                return reachedEnd
            }

            override fun isLastPage(): Boolean {
                return isLoadingMore
            }

            override fun loadMoreItems() {
                isLoadingMore = true
                // page moves forward before the fetch, so the request asks for the next page.
                // isLoadingMore is cleared only when a non-empty page arrives.
                page += 1
                fetchMonthlyBadges()
            }
        })
    }

    private fun setupTeamList() {
        requireView().findViewById<RecyclerView>(R.id.rv_teams).visibility = View.VISIBLE
        // With a single page of teams, everything is already shown, so the view-all button stays
        // hidden.
        if (orgTotalPages > 1) {
            requireView().findViewById<TextView>(R.id.view_all_button).visibility = View.VISIBLE
        }
        val layoutManager = LinearLayoutManager(context2())
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv_teams).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_teams).invalidateItemDecorations()
        requireView().findViewById<RecyclerView>(R.id.rv_teams)
            .isNestedScrollingEnabled = false
        // On a fresh view, this runs before the adapter is attached, so it hands orgContentList to
        // updateOrgContents. After a retry on the same view, the adapter is already attached and
        // is only notified.
        refreshTeamAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_teams).adapter =
            badgesScoreboardEveryoneTeamListAdapter
    }

    private fun bindEmptyState(){
        requireView().findViewById<View>(R.id.layout_empty_badge_everyone_view)
            .findViewById<ImageView>(R.id.iv_empty_image)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    context2(),
                    R.drawable.ic_badge_no_score_everyone
                )
            )
        requireView().findViewById<View>(R.id.layout_empty_badge_everyone_view)
            .findViewById<TextView>(R.id.tv_empty_title).text = getString(R.string.badges_empty)
        requireView().findViewById<View>(R.id.layout_empty_badge_everyone_view)
            .findViewById<TextView>(R.id.tv_empty_desc).text = getString(R.string.badges_empty_org_desc)
    }

    @SuppressLint("SimpleDateFormat")
    private fun bindLeadingTeam(orgContent: OrgContent?) {
        requireView().findViewById<TextView>(R.id.tv_leading_team).text =
            getString(R.string.badges_leading_team, orgContent?.name)
        // highestSpan is treated as an epoch time in milliseconds, so the span is the time elapsed
        // since then. A null highestSpan gives 0, and the span becomes the whole current time.
        val currentTimeStamp = Calendar.getInstance().timeInMillis;
        val diff = orgContent?.highestSpan ?: 0
        val diffInMillis =
            currentTimeStamp - diff
        var dateFormat: SimpleDateFormat
        // Coarser format the longer the span: over 100 days, over 10 days, otherwise
        dateFormat = if (diffInMillis > 8640000000L) {
            helper.getLongSpanFormat()
        } else if (diffInMillis > 864000000L) {
            helper.getMediumSpanFormat()
        } else {
            helper.getShortSpanFormat()
        }

        // Example: 192600000 ms is 2 whole days, and Date(192600000) in UTC is 05:30 on the third
        // day. Under 10 days the short format applies, giving "2 days 5 hrs 30 mins".
        val time = (diffInMillis / 86400000L).toString() + " " + dateFormat.format(Date(diffInMillis));
        requireView().findViewById<TextView>(R.id.tv_leading_time).text =
            getString(R.string.badges_leading_time, time)
    }

    private fun refreshTeamAdapter() {
        // A freshly created view's RecyclerView starts without an adapter, so that case gets the
        // list passed in. An already attached adapter is only notified.
        if (requireView().findViewById<RecyclerView>(R.id.rv_teams).adapter != null) {
            badgesScoreboardEveryoneTeamListAdapter.notifyDataSetChanged()
        } else {
            badgesScoreboardEveryoneTeamListAdapter.updateOrgContents(orgContentList,"SCOREBOARD_EVERYONE_FRAGMENT_DIRECT")
            requireView().findViewById<RecyclerView>(R.id.rv_teams).adapter =
                badgesScoreboardEveryoneTeamListAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * The formats bindLeadingTeam shows a leading time span in, coarser the longer the span: the whole
 * days are counted separately and prefixed, and the rest is formatted as a UTC time.
 */
private fun AppDisplayHelper.spanFormat(pattern: String): SimpleDateFormat =
    SimpleDateFormat(pattern, java.util.Locale.getDefault()).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }

/**
 * Used above 100 days: only the day count and the word remain, for example "150 days".
 */
private fun AppDisplayHelper.getLongSpanFormat(): SimpleDateFormat = spanFormat("'days'")

/**
 * Used between 10 and 100 days, giving text such as "15 days 3 hrs".
 */
private fun AppDisplayHelper.getMediumSpanFormat(): SimpleDateFormat = spanFormat("'days' H 'hrs'")

/**
 * Used for 10 days or less, the only case that shows minutes.
 */
private fun AppDisplayHelper.getShortSpanFormat(): SimpleDateFormat = spanFormat("'days' H 'hrs' m 'mins'")
