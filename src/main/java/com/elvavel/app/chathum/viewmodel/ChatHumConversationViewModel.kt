/*
 * Connects a conversation screen to the repository and turns raw socket text into
 * ConversationModel objects. The network methods for loading messages, marking reads and sending
 * return the repository's LiveData directly. onSocketMessage parses a JSON string with Gson,
 * copies its fields into a new ConversationModel and BasicUserInfoModel, and posts the result to
 * the shared conversation LiveData that observers watch.
 */
package com.elvavel.app.chathum.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.chathum.model.BasicUserInfoModel
import com.elvavel.app.features.chathum.model.ChannelMessageModel
import com.elvavel.app.features.chathum.model.ChatHumSocketMessageModel
import com.elvavel.app.features.chathum.model.ConversationModel
import com.elvavel.app.features.chathum.model.MarkMessageReadResponse
import com.elvavel.app.features.chathum.model.SendMessagePayload
import com.elvavel.app.features.chathum.model.SendMessageResponseObject
import com.elvavel.app.features.chathum.repository.ChatHumRepository

class ChatHumConversationViewModel(private val chatHumRepository: ChatHumRepository) : ViewModel() {

    /**
     * Written only by onSocketMessage, once per socket message received.
     */
    val conversation = MutableLiveData<ConversationModel>()

    fun fetchChannelMessages(
        page: Int,
        channelId: Long,
        messageId: Long?
    ): LiveData<Resource<ChannelMessageModel>> {
        // The fourth argument is always true; messageId may be null.
        return chatHumRepository.getChannelMessages(page, channelId, messageId, true)
    }

    fun markMessageRead(messageId: Long?, channelId: Long?): LiveData<Resource<MarkMessageReadResponse>> {
        return chatHumRepository.deleteMessage(messageId, channelId)
    }

    // Maps a raw socket payload to a ConversationModel and publishes it to [conversation].
    fun onSocketMessage(response: String) {
        val gson =
            GsonBuilder().serializeNulls().create()
        // Malformed JSON makes Gson throw here, so nothing is posted for that message.
        val chatHumSocketMessageModel = gson.fromJson(
            response,
            ChatHumSocketMessageModel::class.java
        )
        val conversationModel =
            ConversationModel()
        val basicUserInfoModel =
            BasicUserInfoModel()
        conversationModel.messageTime = chatHumSocketMessageModel.publishedOn
        conversationModel.chatMessage = chatHumSocketMessageModel.message
        // actor, extraSettings and deliveryTarget are read with safe calls, so when one is absent
        // every field taken from it becomes null instead of failing.
        conversationModel.senderId = chatHumSocketMessageModel.actor?.objectId
        conversationModel.messageType = chatHumSocketMessageModel.extraSettings?.eventType
        conversationModel.channelId = chatHumSocketMessageModel.extraSettings?.channelId
        conversationModel.id = chatHumSocketMessageModel.extraSettings?.conversationId
        basicUserInfoModel.profileImg = chatHumSocketMessageModel.actor?.objectUrl
        basicUserInfoModel.userName = chatHumSocketMessageModel.actor?.objectDisplayName
        // senderId and userId both come from actor.objectId, so they always hold the same value.
        basicUserInfoModel.userId = chatHumSocketMessageModel.actor?.objectId
        conversationModel.basicUserInfoModel = basicUserInfoModel
        conversationModel.targetUserId = chatHumSocketMessageModel.deliveryTarget?.objectId
        // postValue may be called off the main thread; if several posts arrive before the main
        // thread runs, observers see only the last one.
        conversation.postValue(conversationModel)
    }

    fun markConversationRead(
        channelId: Long,
        userId: Long
    ): LiveData<Resource<MarkMessageReadResponse>> {
        // Takes a channel and user rather than a single message id.
        return chatHumRepository.markMessageRead(channelId, userId)
    }

    fun sendMessages(payloads: List<SendMessagePayload>): LiveData<Resource<SendMessageResponseObject>> {
        // The whole list goes to the repository in a single call.
        return chatHumRepository.sendMessages(payloads)
    }
}
