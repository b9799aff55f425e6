/*
 * Wraps the ChatHumApi calls and fixes the API version and page sizes, so callers pass only ids,
 * page numbers and flags. Each method fetches the service from ServiceFactory and returns its
 * LiveData untouched, with no caching or mapping. createChannel, getExistingChannel and
 * getUnreadCount read the customer id from AppController at call time. markMessageRead and the two
 * paging methods take it from the caller, and the rest need none.
 */
package com.elvavel.app.features.chathum.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.count.CountResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.chathum.model.ChannelMessageModel
import com.elvavel.app.features.chathum.model.ChatHumChannelModel
import com.elvavel.app.features.chathum.model.CreateChannelRequestBody
import com.elvavel.app.features.chathum.model.ExistingChannelResponse
import com.elvavel.app.features.chathum.model.MarkMessageReadResponse
import com.elvavel.app.features.chathum.model.SendMessagePayload
import com.elvavel.app.features.chathum.model.SendMessageResponseObject

/**
 * Fills the {versionId} segment of every request here, so changing it moves all chat calls to
 * another API version at once.
 */
private const val API_VERSION = "v1.0"

/**
 * Repository with API call methods for chat channels and messages.
 */
class ChatHumRepository(private val provider: ServiceFactory) {

    fun createChannel(requestBody: CreateChannelRequestBody): LiveData<Resource<CommonResponse>> {
        // The named arguments are followed by a positional requestBody, which Kotlin accepts only
        // because it stays in the third parameter slot.
        return provider.getChatHumService().createChannel(
            versionId = API_VERSION,
            customerId = AppController.getInstance().customerId,
            requestBody
        )
    }

    fun deleteMessage(
        channelId: Long?,
        conversationId: Long?
    ): LiveData<Resource<MarkMessageReadResponse>> {
        // Both ids pass through unchecked, so a null reaches Retrofit's path handling.
        return provider.getChatHumService().deleteMessage(
            versionId = API_VERSION,
            channelId =channelId,
            conversationId =conversationId
        )
    }

    fun getChannelMessages(
        page: Int,
        customerId: Long,
        channelId: Long?,
        showDeletedMessage: Boolean
    ): LiveData<Resource<ChannelMessageModel>> {
        // The size is fixed at 6 per page, so loading 30 messages takes five calls.
        return provider.getChatHumService().getChannelMessages(
            versionId = API_VERSION,
            customerId = customerId,
            channelId = channelId,
            page = page,
            size = 6,
            showDeletedMessage = showDeletedMessage
        )
    }

    fun getChannels(
        page: Int,
        customerId: Long,
        channelNameFilter: String,
        showDeletedMessage: Boolean
    ): LiveData<Resource<ChatHumChannelModel>> {
        // Channels come 10 per page, unlike the 6 used for messages.
        return provider.getChatHumService().getChannels(
            versionId = API_VERSION,
            customerId = customerId,
            page = page,
            size = 10,
            channelNameFilter = channelNameFilter,
            showDeletedMessage = showDeletedMessage
        )
    }

    fun getExistingChannel(
        entityId: Long,
        entityType: String
    ): LiveData<Resource<ExistingChannelResponse>> {
        // This method calls the API method getChannelByEntity, despite its own different name.
        return provider.getChatHumService().getChannelByEntity(
            versionId = API_VERSION,
            customerId = AppController.getInstance().customerId,
            entityId = entityId,
            entityType = entityType
        )
    }

    fun getUnreadCount(): LiveData<Resource<CountResponse>> {
        // Takes no arguments because the customer id comes from AppController.
        return provider.getChatHumService().getUnreadCount(
            versionId = API_VERSION,
            customerId = AppController.getInstance().customerId
        )
    }

    fun markMessageRead(
        customerId: Long,
        channelId: Long
    ): LiveData<Resource<MarkMessageReadResponse>> {
        // Unlike getUnreadCount, this call takes the customer id from the caller.
        return provider.getChatHumService().markMessagesRead(
            versionId = API_VERSION,
            customerId = customerId,
            channelId = channelId
        )
    }

    fun sendMessages(
        payloads: List<SendMessagePayload>
    ): LiveData<Resource<SendMessageResponseObject>> {
        // The arguments are positional, so their order must follow the interface: version first,
        // then payloads.
        return provider.getChatHumService().sendMessages(API_VERSION, payloads)
    }
}
