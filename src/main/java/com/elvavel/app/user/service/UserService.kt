/*
 * Declares the Retrofit endpoints for team search, the company top reporting structure, user
 * attribute updates and user search. Every method returns LiveData<Resource<...>>, so the Retrofit
 * instance that builds this interface needs a call adapter producing that type. The API version
 * travels as one path segment and the customer id as another.
 */
package com.elvavel.app.user.service

import androidx.lifecycle.LiveData

import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.features.people.model.CompanyTopHierarchyResponse
import com.elvavel.app.features.userprofile.model.UserAttributeFilterRequestPayload
import com.elvavel.app.features.userprofile.model.userattribute.UserAttributeConfigRequestPayload
import com.elvavel.app.features.userprofile.model.userslist.UsersListResponse
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserServiceAttributeResponse
import com.elvavel.app.resource.Resource

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserService {

    @GET("onboarding-h/{versionId}/customer/{mCustomerId}/team")
    fun searchTeams(
            @Path("versionId") version: String?,
            @Path("mCustomerId") customerId: Long,
            @Query("page") page: Int?, @Query("size") size: Int?,
            @Query("queryVal") queryVal: String?,
            @Query("getAllTeams") getAllTeams: Boolean
    ): LiveData<Resource<TeamResponse>>

    /**
     * Returns the whole structure in one request, with no page or size query, unlike the two
     * search endpoints.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/reporting/structure")
    fun getCompanyTopHierarchy(
            @Path("versionId") version: String?,
            @Path("customerId") customerId: Long,
            @Query("hideInactive") hideInactive: Boolean
    ): LiveData<Resource<CompanyTopHierarchyResponse>>

    @PUT("user-service/{versionId}/customer/{customerId}/user/attribute")
    fun updateUserAttributes(
            @Path("versionId") version: String?,
            @Path("customerId") customerId: Long,
            @Query("locale") userId: String?,
            @Body body: List<UserAttributeConfigRequestPayload>?):
            LiveData<Resource<UserServiceAttributeResponse>>

    @POST("user-service/{versionId}/customer/{customerId}/user/search")
    fun searchUsers(
            @Path("versionId") version: String?, @Path("customerId") customerId: Long,
            @Query("page") page: Int, @Query("showInactive") showInactive: Boolean,
            @Query("size") size: Int,
            @Query("sort") sort: String?, @Query("showSimilarity") showSimilarity: Boolean,
            @Body filterRequestPayloadList: List<@JvmSuppressWildcards UserAttributeFilterRequestPayload>):
            LiveData<Resource<UsersListResponse>>

}
