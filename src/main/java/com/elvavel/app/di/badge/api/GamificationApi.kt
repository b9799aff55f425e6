/*
 * Declares Retrofit GET endpoints for badge, rank and leaderboard data, all under
 * engagement-service/{versionId}/customer/{mCustomerId}. @Path arguments fill the braces in each
 * URL and @Query arguments become query parameters. Each call returns LiveData wrapping a Resource
 * of its response model. Retrofit rejects a null path value, so version must be non-null when a
 * method is called.
 */
package com.elvavel.app.di.badge.api

import androidx.lifecycle.LiveData

import com.elvavel.app.features.gamification.model.BadgeRankResponse
import com.elvavel.app.features.gamification.model.GamificationBadgesStatusResponse
import com.elvavel.app.features.gamification.model.GamificationTeamBadgeRankResponse
import com.elvavel.app.features.gamification.model.GamificationTeamLeaderBoardResponse
import com.elvavel.app.features.gamification.model.GetUserBadgesResponse
import com.elvavel.app.features.gamification.model.MonthlyBadgesResponse
import com.elvavel.app.features.gamification.model.OrganizationLeaderboardResponse
import com.elvavel.app.features.gamification.model.UserBadgeStatusResponse
import com.elvavel.app.resource.Resource

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GamificationApi {

    /**
     * Looks up badge status for the user id given in the path, which is separate from the
     * myBadgeStatus endpoint below.
     */
    @GET("engagement-service/{versionId}/customer/{mCustomerId}/user/{userId}/badgeStatusByUserId")
    fun getBadgeStatusByUserId(
        @Path("versionId") version: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<GamificationBadgesStatusResponse>>



    /**
     * Scoped by customer only, with no user id in the path; its paging parameters are named
     * pageNumber and pageSize, and Retrofit omits either one when it is null.
     */
    @GET("engagement-service/{versionId}/customer/{mCustomerId}/user/monthlyBadges")
    fun getMonthlyBadges(
        @Path("versionId") version: String?,
        @Path("mCustomerId") customerId: Long,
        @Query("pageNumber") pageNumber: Int?,
        @Query("pageSize") pageSize: Int?
    ): LiveData<Resource<MonthlyBadgesResponse>>



    /**
     * Pages with page and size rather than the pageNumber and pageSize used by getMonthlyBadges; a
     * null value leaves that parameter out of the URL.
     */
    @GET("engagement-service/{versionId}/customer/{mCustomerId}/team/{teamId}/leaderBoard")
    fun getTeamLeaderboard(
        @Path("versionId") version: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("teamId") teamId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<GamificationTeamLeaderBoardResponse>>



    @GET("engagement-service/{versionId}/customer/{mCustomerId}/user/{userId}/badgeRank")
    fun getBadgeRank(
        @Path("versionId") version: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("userId") userId: Long

    ): LiveData<Resource<BadgeRankResponse>>


    /**
     * Organisation-wide leaderboard for the customer, using the same page and size parameters as
     * the team leaderboard.
     */
    @GET("engagement-service/{versionId}/customer/{mCustomerId}/leaderBoard")
    fun getOrganizationLeaderboard(
        @Path("versionId") version: String?,
        @Path("mCustomerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<OrganizationLeaderboardResponse>>


    /**
     * Team counterpart of getBadgeRank, keyed by team id instead of user id.
     */
    @GET("engagement-service/{versionId}/customer/{mCustomerId}/team/{teamId}/badgeRank")
    fun getTeamBadgeRank(
        @Path("versionId") version: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("teamId") teamId: Long
    ): LiveData<Resource<GamificationTeamBadgeRankResponse>>


    @GET("engagement-service/{versionId}/customer/{mCustomerId}/user/{userId}/myBadgeStatus")
    fun getMyBadgeStatus(
        @Path("versionId") version: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<UserBadgeStatusResponse>>

    /**
     * isAchieved is a non-null Boolean, so every request sends it as true or false.
     */
    @GET("engagement-service/{versionId}/customer/{mCustomerId}/user/{userId}/userBadges")
    fun getUserBadges(
        @Path("versionId") version: String?,
        @Path("mCustomerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("isAchieved") isAchieved: Boolean
    ): LiveData<Resource<GetUserBadgesResponse>>

}
