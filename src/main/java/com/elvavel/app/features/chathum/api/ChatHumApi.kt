/*
 * Declares the Retrofit endpoints of the chat service. Each endpoint builds a URL under
 * chathum-service/{versionId} and returns a LiveData that emits a Resource wrapping the typed
 * response. ChatHumRepository calls them with a fixed version. Each @Path name must match its URL
 * placeholder exactly, so renaming only one side breaks URL building.
 */
package com.elvavel.app.features.chathum.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.count.CountResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.chathum.model.ChannelMessageModel
import com.elvavel.app.features.chathum.model.ChatHumChannelModel
import com.elvavel.app.features.chathum.model.CreateChannelRequestBody
import com.elvavel.app.features.chathum.model.ExistingChannelResponse
import com.elvavel.app.features.chathum.model.MarkMessageReadResponse
import com.elvavel.app.features.chathum.model.SendMessagePayload
import com.elvavel.app.features.chathum.model.SendMessageResponseObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * REST APIs for chat channels and messages.
 */

interface ChatHumApi {
    /**
     * Finds the channel tied to a given entity for a customer. The entityType value goes in the
     * query string, not the path.
     */
    @GET("chathum-service/{versionId}/customer/{customerId}/channel/entity/{entityId}")
    fun getChannelByEntity(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("entityId") entityId: Long,
        @Query("entityType") entityType: String
    ): LiveData<Resource<ExistingChannelResponse>>

    /**
     * Deletion is sent as a PUT with no body. Both ids are nullable here, but Retrofit rejects a
     * null path value, so callers must supply them.
     */
    @PUT("chathum-service/{versionId}/channel/{channelId}/deletemessage/{conversationId}")
    fun deleteMessage(
        @Path("versionId") versionId: String,
        @Path("channelId") channelId: Long?,
        @Path("conversationId") conversationId: Long?
    ): LiveData<Resource<MarkMessageReadResponse>>

    /**
     * Returns the customer's total unread count as a CountResponse.
     */
    @GET("chathum-service/{versionId}/customer/{customerId}/user/total-unread/count")
    fun getUnreadCount(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long
    ): LiveData<Resource<CountResponse>>

    /**
     * The whole payload list travels as one request body, so a single call can send several
     * messages.
     */
    @PUT("chathum-service/{versionId}/sendmessage")
    fun sendMessages(
        @Path("versionId") versionId: String,
        @Body payloads: List<SendMessagePayload>
    ): LiveData<Resource<SendMessageResponseObject>>

    /**
     * Pages through one channel's messages. Retrofit leaves a null page or size out of the query
     * string, and showDeletedMessage chooses whether deleted messages come back.
     */
    @GET("chathum-service/{versionId}/customer/{mCustomerId}/conversation/channel/{mChannelId}")
    fun getChannelMessages(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("mChannelId") channelId: Long?,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("showDeletedMessage") showDeletedMessage: Boolean
    ): LiveData<Resource<ChannelMessageModel>>

    /**
     * Marks the channel's messages read for this customer, with no request body.
     */
    @PUT("chathum-service/{versionId}/customer/{mCustomerId}/markRead/channel/{mChannelId}")
    fun markMessagesRead(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Path("mChannelId") channelId: Long
    ): LiveData<Resource<MarkMessageReadResponse>>

    /**
     * Uses the same paging rules as getChannelMessages. channelNameFilter is non-null, so it is
     * always sent.
     */
    @GET("chathum-service/{versionId}/customer/{mCustomerId}/channel")
    fun getChannels(
        @Path("versionId") versionId: String,
        @Path("mCustomerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("channelNameFilter") channelNameFilter: String,
        @Query("showDeletedMessage") showDeletedMessage: Boolean

    ): LiveData<Resource<ChatHumChannelModel>>

    /**
     * Creates a channel from the request body and answers with a generic CommonResponse.
     */
    @POST("chathum-service/{versionId}/customer/{customerId}/channel/create")
    fun createChannel(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Body requestBody: CreateChannelRequestBody
    ): LiveData<Resource<CommonResponse>>
}
