package com.elvavel.app.features.gamification.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.di.badge.presenter.TeamLeaderBoardViewModel
import com.elvavel.app.features.gamification.model.ContentItem
import com.elvavel.app.features.gamification.model.GamificationTeamLeaderBoardResponse
import com.elvavel.app.features.gamification.view.activity.LeaderBoardActivity
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import javax.inject.Inject

/**
 * BadgesScoreboardTeamFragment - Team leaderboard view with rankings
 *
 * Features:
 * - Fetches the team leader board for the team stored in preferences
 * - Displays the first teams of the leader board with their badge counts
 * - Embeds UserBadgesRankingFragment in team mode for the team ranking
 * - "View all" navigates to LeaderBoardActivity with page type "SCOREBOARD_TEAM_FRAGMENT"
 */
class BadgesScoreboardTeamFragment : BaseFragment() {

    /**
     * Five rows are requested while only four are drawn, so a fifth row reveals that more teams
     * exist and the "View all" button is needed.
     */
    private val pageSize = 5
    /**
     * For example, 5 returned teams give 4 rows plus the button, and 3 returned teams give 3 rows
     * and no button.
     */
    private val displayLimit = 4 // Display only first 4 items, show "View all Teams" button if more than 4 exist

    @Inject
    lateinit var mCustomPreferences: PreferenceStore<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var badgeScoreboardTeamViewModel: TeamLeaderBoardViewModel

    // Child fragment for team ranking display
    @Inject
    lateinit var teamBadgesRankingFragment: UserBadgesRankingFragment

    companion object {
        private val TAG: String = BadgesScoreboardTeamFragment::class.java.simpleName
    }

    override fun getScreenName() = "Badge Scoreboard Team Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so the view model exists before onViewCreated starts the load. It is
        // scoped to this fragment through ViewModelProvider(this).
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_badge_scoreboard_team, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTeamLeaderboard()
        logActionEvent("opened_scoreboard", null, "Badges")
    }

    /**
     * Initializes the ViewModel.
     */
    private fun initViewModel() {
        badgeScoreboardTeamViewModel =
            ViewModelProvider(this, viewModelFactory).get(TeamLeaderBoardViewModel::class.java)
    }

    private fun hideLoader() {
        val loader = requireView().findViewById<View>(R.id.progress_bar_loader)
        loader.visibility = View.GONE
    }

    /**
     * Shows the "empty badges" message in the empty view layout.
     * Called when badges list is empty.
     */
    private fun showEmptyBadgeMessage() {
        val emptyView = requireView().findViewById<View>(R.id.layout_empty_badge_team_view)
        emptyView.visibility = View.VISIBLE
        val desc = emptyView.findViewById<TextView>(R.id.tv_empty_desc)
        desc.text = getString(R.string.badges_empty_team_desc)
    }

    private fun showLoader() {
        val loader = requireView().findViewById<View>(R.id.progress_bar_loader)
        loader.visibility = View.VISIBLE
    }

    /**
     * Fetches team leaderboard from API.
     */
    private fun loadTeamLeaderboard() {
        showLoader()

        val teamId = mCustomPreferences.getLong("teamId")

        // Retries also come through here, so the loader is shown again before each request and
        // hidden on every response.
        badgeScoreboardTeamViewModel.getTeamLeaderBoard(
            teamId = teamId,
            page = 0,
            size = pageSize
        )
            .observe(this, Observer<Resource<GamificationTeamLeaderBoardResponse>> { resource ->
                hideLoader()

                // Success needs both a response without error and status code 1000. Anything else
                // shows the error snackbar, whose "fetchList" retry comes back through
                // onRetryWithName.
                if (!resource.hasError() && resource.data()?.status?.code == 1000) {
                    // Check if we have team leaderboard data
                    if (resource.data()?.responseObject?.contentList.isNullOrEmpty()) {
                        // A null or empty list shows the empty message and returns early, so
                        // neither the rankings container nor the ranking fragment is shown.
                        showEmptyBadgeMessage()
                        return@Observer
                    }

                    // Show team rankings container
                    val teamRankingsContainer = requireView().findViewById<LinearLayout>(R.id.ll_team_leader_board)
                    teamRankingsContainer.visibility = View.VISIBLE

                    // Calculate total items and display limit
                    val totalItems = resource.data()?.responseObject?.contentList?.size ?: 0
                    // This caps the drawn rows at displayLimit. For example, a list of 2 draws 2
                    // rows and a list of 5 draws 4.
                    val itemsToDisplay = minOf(totalItems, displayLimit)

                    // Display top teams (limited by displayLimit)
                    for (i in 0 until itemsToDisplay) {
                        val item = resource.data()?.responseObject?.contentList?.get(i)
                        // itemsToDisplay is passed so the row at index itemsToDisplay - 1 knows it
                        // is last and hides its end line.
                        val itemView = createTeamItemView(item, i, itemsToDisplay)
                        teamRankingsContainer.addView(itemView)
                    }

                    // Add "View all Teams" button if there are more than 4 entries
                    val totalCount = resource.data()?.responseObject?.contentList?.size ?: 0
                    if (totalCount > displayLimit) {
                        val viewAllButton = createViewAllButton()
                        teamRankingsContainer.addView(viewAllButton)
                    }

                    // Add fragment to display team ranking
                    addRankingFragment()

                } else {
                    val coordinatorLayout = requireView().findViewById<View>(R.id.layout_exception_badge_team_scoreboard)
                    showErrorSnackbar(coordinatorLayout, actionName = "fetchList")
                }
            })
    }

    /**
     * Adds the UserBadgesRankingFragment in team mode to display team ranking.
     */
    private fun addRankingFragment() {
        val container = requireView().findViewById<FrameLayout>(R.id.fl_team_ranking_container)
        container.visibility = View.VISIBLE

        // The tag check keeps the child from being added twice. That could otherwise happen when a
        // retry reaches this success path again, or when the child manager has restored it after
        // recreation.
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            // Team mode is set before the transaction, so the child is already in team mode when
            // it is attached.
            teamBadgesRankingFragment.setTeamMode(true)
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.fl_team_ranking_container, teamBadgesRankingFragment, TAG)
            transaction.commit()
        }
    }

    /**
     * Creates a new view for a team leaderboard item.
     *
     * @param item The team leaderboard item containing team details
     * @param index The index of the item in the list
     * @param itemsToDisplay The total number of items to display
     * @return The created team item view
     */
    private fun createTeamItemView(item: ContentItem?, index: Int, itemsToDisplay: Int): View {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.item_team_score, null)

        // Set rank
        val rankTextView = itemView.findViewById<TextView>(R.id.tv_rank_team)
        // The rank is the 1-based position in the order the server returned, not a value from the
        // item.
        rankTextView.text = (index + 1).toString()

        // Set team name
        val nameTextView = itemView.findViewById<TextView>(R.id.tv_team_individual_name)
        nameTextView.text = item?.name ?: ""

        // Load profile image
        val profileImageView = itemView.findViewById<ProfileImageView>(R.id.iv_profile)
        profileImageView.bindUserProfile(
            item?.profilePic, 
            item?.name, 
            helper
        )

        // Set score/badge count
        val badgeCount = item?.badgeCount?.toInt()
        if (badgeCount != null) {
            val countTextView = itemView.findViewById<TextView>(R.id.tv_badge_count)
            // Counts of 1000 or more show "999+". For example, 1500 gives "999+" and 999 gives
            // "999". A null count leaves the layout's own text.
            countTextView.text = if (badgeCount >= 1000) "999+" else badgeCount.toString()
        }

        // Set designation if available
        val designation = item?.userDesignation
        // Visibility is only changed when a designation exists. With none, the text is cleared and
        // the layout's default visibility stays.
        if (designation != null) {
            val designationTextView = itemView.findViewById<TextView>(R.id.tv_designation)
            designationTextView.visibility = View.VISIBLE
            designationTextView.text = designation
        } else {
            // Clear the designation text
            val designationTextView = itemView.findViewById<TextView>(R.id.tv_designation)
            designationTextView.text = ""
        }

        // Hide the end view on the last item
        if (index == itemsToDisplay - 1) {
            val dashedLine = itemView.findViewById<View>(R.id.end_view)
            // INVISIBLE keeps the view's space, so the last row's height matches the others.
            dashedLine.visibility = View.INVISIBLE
        } else {
            val dashedLine = itemView.findViewById<View>(R.id.end_view)
            dashedLine.visibility = View.VISIBLE
        }
        // Open the quick profile on tapping the image or the name
        item?.userId?.let { userId ->
            (activity as? AppCompatActivity)?.let { activity ->
                itemView.findViewById<ProfileImageView>(R.id.iv_profile).setQuickProfileIdForImage(userId, activity)
                itemView.findViewById<TextView>(R.id.tv_team_individual_name).setQuickProfileIdForText(userId, activity)
            }
        }
        return itemView
    }

    private fun createViewAllButton(): View {
        val layoutInflater = LayoutInflater.from(context)
        val fullScreenView = layoutInflater.inflate(R.layout.item_badge_view_all, null)

        fullScreenView.setOnClickListener {

            val intent = Intent(activity, LeaderBoardActivity::class.java)
            // The page type tells LeaderBoardActivity which scoreboard to open, under the key
            // "GAMIFICATION_PAGE_TYPE".
            intent.putExtra("GAMIFICATION_PAGE_TYPE", "SCOREBOARD_TEAM_FRAGMENT")
            startActivity(intent)
        }

        return fullScreenView
    }

    /**
     * Handles retry for failed API calls.
     */
    override fun onRetryWithName(actionName: String?) {
        super.onRetryWithName(actionName)
        // Every retry reloads the team leaderboard, whatever the actionName.
        loadTeamLeaderboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
