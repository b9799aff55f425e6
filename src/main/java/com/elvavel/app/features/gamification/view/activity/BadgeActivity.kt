/*
 * Shows the user's badges in a two-column grid after two chained loads from the view model. The
 * first load builds a requirement entry for each enabled badge from the badgeInfo map. Only on
 * success does it start the second load, which builds the status list for enabled badges and then
 * binds both lists and the user name to the adapter. Both lists are activity fields read by the
 * span lookup and the click handler, so they must be filled before the grid lays out.
 * Pull-to-refresh and the error layout's retry restart from the first load, and a failed step
 * hides the grid and shows the error layout.
 */
package com.elvavel.app.features.gamification.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.logApiCall
import com.elvavel.app.di.badge.model.GamificationBadgeHelper
import com.elvavel.app.di.badge.presenter.BadgeStatusViewModel as BadgesListViewModel
import com.elvavel.app.badges.adapter.BadgeListAdapter
import com.elvavel.app.features.gamification.model.BadgeRequirementModel
import com.elvavel.app.features.gamification.model.BadgeStatusModel
import com.elvavel.app.features.gamification.model.GamificationBadgesStatusResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_badge.*

class BadgeActivity : BaseActivity(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mBadgesGridViewAdapter: BadgeListAdapter

    private lateinit var mBadgesListViewModel: BadgesListViewModel

    // Enabled badges from the status response, in response order; adapter position p shows element
    // p - 2 because two header items come first.
    private var badgeStatusList = mutableListOf<BadgeStatusModel>()
    // Ids of the badges in badgeStatusList, in the same order; cleared and refilled together with
    // it.
    private var badgeIdList = mutableListOf<String?>()
    // One requirement entry per enabled badge from the user status response; passed to the adapter
    // and to the detail screen.
    private var requirementList = mutableListOf<BadgeRequirementModel>()

    @Inject
    lateinit var eventHolder: PreferenceStore<Any>

    // Its isBadgeEnabled check decides which badges enter both requirementList and
    // badgeStatusList.
    @Inject
    lateinit var mGamificationBadgeHelper: GamificationBadgeHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_badge)
        // Must run before fetchUserBadgeStatus, which reads the lateinit view model.
        initLogoutViewModel()

        fetchUserBadgeStatus()
        setupToolbar()

        setupRefresh()
        logEventWithExtras("opened_badges_list", null, "Badges")
    }

    private fun fetchUserBadgeStatus() {
        // Success is status code 1000; any other code, or a response without data, goes to the
        // error branch.
        mBadgesListViewModel.getUserBadgeStatus().observe(this, Observer { response ->
            if (response.data?.status?.code?.toInt() == 1000) {

                // Cleared first so a refresh rebuilds the requirements instead of appending to the
                // previous set.
                requirementList.clear()

                val badgeIdList = response.data?.responseObject?.badgeInfo?.keys
                // Keys and values of the same map are walked in matching order, so value index i
                // belongs to key i.
                val badgeValList = response.data?.responseObject?.badgeInfo?.values?.toList()

                badgeIdList?.forEachIndexed { index, element ->
                    if (mGamificationBadgeHelper.isBadgeEnabled(element)) {
                        val requirement = BadgeRequirementModel()
                        requirement.badgeId = element
                        // Each value is a nested map; a null value yields a requirement with only
                        // badgeId set.
                        val requiredData = badgeValList?.get(index) as Map<String, Any?>?
                        if (requiredData != null) {
                            // minRequired arrives as a Double and is truncated, e.g. 3.0 becomes
                            // 3; any other type here would throw ClassCastException.
                            requirement.minRequired = (requiredData["minRequired"] as Double).toInt()
                            requirement.requirementMap = requiredData["badgeInfo"] as Map<String, Any?>
                        }
                        requirementList.add(requirement)
                    }
                }

                // Statuses are requested only after the requirements are built, so the adapter
                // receives both lists together.
                fetchBadges()
            } else {
                // Stops the pull-to-refresh spinner if this load came from a refresh.
                if (badges_refresh_home.isRefreshing)
                    badges_refresh_home.setRefreshing(false)
                rv_badges.setVisibility(android.view.View.GONE)

                progress_bar.setVisibility(android.view.View.GONE)

                showErrorLayout(
                    layout_exception_badge_home_view,
                    tag = "fetchList"
                )
            }
        })
    }

    // Any tag from the error layout restarts the full two-step load with the progress bar showing.
    override fun onEmptyRetryWithTag(tag: String?) {
        progress_bar.visibility = View.VISIBLE
        fetchUserBadgeStatus()
    }

    private fun configureSpanSize(gridLayoutManager: GridLayoutManager) {
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // The two header rows, and the last item of an odd-sized list, span both columns.
            override fun getSpanSize(position: Int): Int {
                // Positions 0 and 1 are the header items and take both columns.
                val span = if (position == 0 || position == 1) {
                    2
                } else {
                    // Badges occupy positions 2 to size + 1; with an odd count the last one, e.g.
                    // position 4 for 3 badges, takes the whole row.
                    if (badgeStatusList.size %2 == 0) {
                        1
                    } else {
                        if (position == badgeStatusList.size + 1) {
                            2
                        } else {
                            1
                        }
                    }
                }
                return span
            }
        })
    }

    private fun setupRefresh() {
        badges_refresh_home.setColorSchemeResources(R.color.colorAccent)
        badges_refresh_home.setOnRefreshListener {
            // Hides a previous error before reloading so it does not stay over the refreshed list.
            layout_exception_badge_home_view.visibility = View.GONE
            fetchUserBadgeStatus()
        }
    }

    private fun fetchBadges() {
        logApiCall(TAG, "userBadges")
        layout_exception_badge_home_view.visibility = View.GONE
        mBadgesListViewModel.getBadgesStatus().observe(this, Observer { resource: Resource<GamificationBadgesStatusResponse>? ->
            if (badges_refresh_home.isRefreshing) badges_refresh_home.setRefreshing(false)
            logApiCall(TAG, "userBadges", "statusCode:" + resource?.data?.status?.code)
            // A null resource, an error resource or any code other than 1000 stops here without
            // touching the lists, so the previously bound data stays in the adapter.
            if (resource == null || resource.isError || resource.data?.status?.code != 1000) {
                rv_badges.setVisibility(android.view.View.GONE)
                progress_bar.setVisibility(android.view.View.GONE)

                showErrorLayout(
                    layout_exception_badge_home_view,
                    tag = "fetchList"
                )
                return@Observer
            }

            // Cleared before refilling so repeated loads replace the badges instead of duplicating
            // them.
            badgeStatusList.clear()
            badgeIdList.clear()

            resource.data?.badgeStatusResponseObject?.activeBadgeStatus?.forEach { element ->
                if (mGamificationBadgeHelper.isBadgeEnabled(element.badgeId)) {
                    val badgeStatusModel = BadgeStatusModel()
                    badgeStatusModel.badgeId = element.badgeId
                    badgeStatusModel.badgeName = element.name
                    badgeStatusModel.badgeStatus = element.badgeStatus
                    badgeStatusList.add(badgeStatusModel)
                    badgeIdList.add(element.badgeId)
                }
            }

            // A missing user name becomes an empty header text.
            showBadgesForUser(resource.data?.badgeStatusResponseObject?.userInfo?.name ?: "")
        })
    }

    private fun showBadgesForUser(
        userName: String
    ) {
        progress_bar.setVisibility(android.view.View.GONE)
        rv_badges.setVisibility(android.view.View.VISIBLE)

        // A new manager is built on every load; the span lookup reads badgeStatusList at layout
        // time, so the list must already hold the new badges.
        val mLayoutManager =
            GridLayoutManager(this, 2)
        configureSpanSize(mLayoutManager)
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL)
        rv_badges.setLayoutManager(mLayoutManager)
        rv_badges.invalidateItemDecorations()
        // Passes the field lists themselves, so the adapter, span lookup and click handler all
        // share one badge order.
        updateAdapter(badgeStatusList, userName, requirementList)
        setupAdapterListeners()
    }

    private fun setupAdapterListeners() {
        mBadgesGridViewAdapter.setClickListeners({ position: Int ->
            var bundle = Bundle()
            // The casts hold because mutableListOf creates an ArrayList.
            bundle.putParcelableArrayList("badgeRequirementList", requirementList as ArrayList<BadgeRequirementModel>)
            // The first two adapter positions are header items.
            bundle.putInt("badgeIndex", position-2)
            bundle.putParcelableArrayList("badgeList", badgeStatusList as ArrayList<BadgeStatusModel>)
            val badgeDetailIntent = Intent(this@BadgeActivity, BadgeDetailActivity::class.java)
            badgeDetailIntent.putExtras(bundle)
            startActivity(badgeDetailIntent)
        }) {
            val badgeScoreboardIntent = Intent(this@BadgeActivity, BadgeScoreboardActivity::class.java)
            startActivity(badgeScoreboardIntent)
        }
    }

    private fun updateAdapter(list: MutableList<BadgeStatusModel>, headerText: String, requirementList: MutableList<BadgeRequirementModel>?) {
        mBadgesGridViewAdapter.setData(list, headerText, requirementList)
        rv_badges.adapter = mBadgesGridViewAdapter
    }

    private fun setupToolbar() {
        toolbar.setTitle(getString(R.string.badges))
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    // Gets the activity-scoped view model from the injected factory; ViewModelProvider returns the
    // same instance across configuration changes.
    private fun initLogoutViewModel() {
        mBadgesListViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(BadgesListViewModel::class.java)
    }

    companion object {
        /**
         * Class simple name, passed to BaseActivity and used as the tag for the API call logs.
         */
        private val TAG = BadgeActivity::class.java.simpleName
    }

    override fun getScreenName() = "Badge Screen"
}
