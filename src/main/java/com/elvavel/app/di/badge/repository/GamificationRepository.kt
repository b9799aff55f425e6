/*
 * Wraps GamificationApi so that callers pass only user, team or paging values. Each method fills
 * in the fixed version string "v1.0" and the customer id from AppController, then returns the
 * API's LiveData unchanged. The API instance comes from ServiceFactory the first time any method
 * runs.
 */
package com.elvavel.app.di.badge.repository

import androidx.lifecycle.LiveData

import com.elvavel.app.AppController
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.di.badge.api.GamificationApi
import com.elvavel.app.features.gamification.model.BadgeRankResponse
import com.elvavel.app.features.gamification.model.GetUserBadgesResponse
import com.elvavel.app.features.gamification.model.UserBadgeStatusResponse
import com.elvavel.app.resource.Resource

class GamificationRepository(val serviceProvider: ServiceFactory) {
    /**
     * The API is created on first use rather than at construction time; the default lazy is
     * synchronized, so concurrent first calls share one instance.
     */
    private val api: Lazy<GamificationApi> = lazy { serviceProvider.getNotificationService() }

    /**
     * The customer id is read from AppController on every call, so a changed customer id applies
     * to the next request.
     */
    fun getBadgeStatus(userId: Long) = api.value.getBadgeStatusByUserId(
        "v1.0",
        AppController.getInstance().getCustomerId(),
        userId
    )

    /**
     * This is the only method with no user or team id, because the endpoint is scoped by customer
     * alone.
     */
    fun getMonthlyBadges(pageNumber: Int, pageSize: Int) =
        api.value.getMonthlyBadges("v1.0", AppController.getInstance().getCustomerId(), pageNumber, pageSize)


    fun getOrganizationLeaderboard(page: Int, size: Int) =
        api.value.getOrganizationLeaderboard("v1.0", AppController.getInstance().getCustomerId(), page, size)

    fun getTeamBadgeRank(teamId: Long) =
        api.value.getTeamBadgeRank("v1.0", AppController.getInstance().getCustomerId(), teamId)


    fun getTeamLeaderboard(teamId: Long, page: Int, size: Int) =
        api.value.getTeamLeaderboard("v1.0", AppController.getInstance().getCustomerId(), teamId, page, size)


    fun getBadgeRank(userId: Long): LiveData<Resource<BadgeRankResponse>> {
        return api.value.getBadgeRank("v1.0", AppController.getInstance().getCustomerId(), userId)
    }

    /**
     * Uses the myBadgeStatus endpoint, which is different from badgeStatusByUserId in
     * getBadgeStatus even though both take a user id.
     */
    fun getMyBadgeStatus(userId: Long): LiveData<Resource<UserBadgeStatusResponse>> {
        return api.value.getMyBadgeStatus("v1.0", AppController.getInstance().getCustomerId(), userId)
    }

    /**
     * isAchieved is passed through as the query flag, selecting achieved badges when true and the
     * others when false.
     */
    fun getUserBadges(
        userId: Long,
        isAchieved: Boolean
    ): LiveData<Resource<GetUserBadgesResponse>> {
        return api.value.getUserBadges("v1.0", AppController.getInstance().getCustomerId(), userId, isAchieved)
    }
}
