/*
 * Declares the Retrofit endpoints for idea boards, actions and ideas under one customer and API
 * version. Each call returns a LiveData of a Resource wrapper rather than a Call, so callers
 * observe the result instead of executing a request. Every path starts with the versionId and
 * customerId segments, which callers must always supply. List endpoints page with page and size
 * and narrow results through optional query filters. Retrofit leaves a null @Query argument out of
 * the URL, so a filter left at its null default disappears from the request. A List query repeats
 * its key once per element.
 */
package com.elvavel.app.module.ideate.challenge.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.features.ideate.challenge.model.challengecreate.ChallengeCreateRequest
import com.elvavel.app.features.ideate.challenge.model.count.ChallengeCountResponse
import com.elvavel.app.features.ideate.challenge.model.getchallengedetail.ChallengeDetailRO
import com.elvavel.app.features.ideate.challenge.model.getchallengedetail.ChallengeDetailResponse
import com.elvavel.app.features.ideate.challenge.model.getchallengelist.ChallengeListResponse
import com.elvavel.app.features.ideate.idea.model.getidea.IdeaListResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.resource.Resource
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * updateChallengeDetail and updateChallengeStatus hit the same PUT URL. The first sends a
 * ChallengeDetailRO body with no status. The second sends a nullable ChallengeCreateRequest body
 * plus a status query. createChallenge posts to the same path the board list is read from. For
 * example, getChallengeList with page 0, size 10, collaboratorsUserIds [3, 7] and a null status
 * builds ?page=0&size=10&collaborator=3&collaborator=7 with no status key. Query keys follow
 * parameter order, so callers that pass arguments by position must keep that order.
 */
interface ChallengeApi {

    // get challenge list
    @GET("ideaex/{versionId}/customer/{customerId}/ideaboard")
    fun getChallengeList(

        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("status") status: String?,
        @Query("title") challengeName: String? = null,
        @Query("collaborator") collaboratorsUserIds: List<Long>?= null,
        @Query("createdBy") creatorUserIds: List<Long>?= null,
        @Query("lStart") startsOnStartDateMills: Long?= null,
        @Query("hStart") startsOnEndDateMills: Long?= null,
        @Query("lEnd") endsOnStartDateMills: Long?= null,
        @Query("hEnd") endsOnEndDateMills: Long?= null,
        @Query("lUpdate") updatedStartDateMills: Long?= null,
        @Query("hUpdate") updatedEndDateMills: Long?= null

    ): LiveData<Resource<ChallengeListResponse>>

    // get action list
    @GET("ideaex/{versionId}/customer/{customerId}/action")
    fun getActionList(

        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String? = null,
        @Query("type") status: String?= null,
        @Query("title") challengeName: String? = null,
        @Query("collaborator") collaboratorsUserIds: List<Long>?= null,
        @Query("createdBy") creatorUserIds: List<Long>?= null,
        @Query("lStart") startsOnStartDateMills: Long?= null,
        @Query("hStart") startsOnEndDateMills: Long?= null,
        @Query("lEnd") endsOnStartDateMills: Long?= null,
        @Query("hEnd") endsOnEndDateMills: Long?= null

    ): LiveData<Resource<ChallengeListResponse>>

    // idea list
    @GET("ideaex/{versionId}/customer/{customerId}/ideaboard/{ideaBoardId}/idea")
    fun getIdeaList(

        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaBoardId") challengeId: Long,
        @Query("shortlisted") shortlisted: Boolean,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String? = null,
        @Query("type") ideaType: String?= null,
        @Query("name") ideaName: String? = null,
        @Query("endDateMills") endDateMills: Long?= null,
        @Query("startDateMills") startDateMills: Long?= null,
        @Query("ideators") collaboratorsUserIds: List<Long>?= null,
        @Query("createdBy") creatorUserIds: List<Long>?= null

    ): LiveData<Resource<IdeaListResponse>>

    // post API
    @POST("ideaex/{versionId}/customer/{customerId}/ideaboard")
    fun createChallenge(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("status") status: String?,
        @Body body: ChallengeCreateRequest?
    ): LiveData<Resource<ChallengeDetailResponse>>


    // get challenge count
    @GET("ideaex/{versionId}/customer/{customerId}/ideaboard/count")
    fun getChallengeCount(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String
    ): LiveData<Resource<ChallengeCountResponse>>

    // get action count
    @GET("ideaex/{versionId}/customer/{customerId}/action/count")
    fun getActionCount(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String
    ): LiveData<Resource<ChallengeCountResponse>>

    // get challenge detail
    @GET("ideaex/{versionId}/customer/{customerId}/ideaboard/{ideaBoardId}")
    fun getChallengeDetail(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaBoardId") challengeId: Long
    ): LiveData<Resource<ChallengeDetailResponse>>

    // update challenge detail api call ---
    @PUT("ideaex/{versionId}/customer/{customerId}/ideaboard/{ideaBoardId}")
    fun updateChallengeDetail(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaBoardId") challengeId: Long,
        @Body body: ChallengeDetailRO
    ): LiveData<Resource<ChallengeDetailResponse>>


    // update challenge with a status
    @PUT("ideaex/{versionId}/customer/{customerId}/ideaboard/{ideaBoardId}")
    fun updateChallengeStatus(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaBoardId") challengeId: Long,
        @Query("status") status: String?,
        @Body body: ChallengeCreateRequest?
    ): LiveData<Resource<ChallengeDetailResponse>>

    // pin/un pin
    @POST("ideaex/{versionId}/customer/{customerId}/ideaboard/{ideaBoardId}/pin-unpin")
    fun pinChallenge(
        @Path("customerId") customerId: Long?,
        @Path("versionId") versionId: String,
        @Path("ideaBoardId") challengeId: Long?,
        @Query("pin") pin: Boolean?
    ): LiveData<Resource<UpdateApiResponse>>

    // delete
    @DELETE("ideaex/{versionId}/customer/{customerId}/ideaboard/{ideaBoardId}")
    fun deleteChallenge(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaBoardId") challengeId: Long
    ): LiveData<Resource<CommonResponse>>

    // close
    @PUT("ideaex/{versionId}/customer/{customerId}/ideaboard/{ideaBoardId}/close")
    fun closeChallenge(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("ideaBoardId") challengeId: Long
    ): LiveData<Resource<CommonResponse>>
}
