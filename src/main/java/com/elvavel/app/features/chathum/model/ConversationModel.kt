/*
 * Describes one chat message as a mutable data class whose fields mostly default to null, so a
 * partly filled instance is valid.
 */
package com.elvavel.app.features.chathum.model

/**
 * Only isMessageDelivered, clientMessageTime and isDeleted are non-null, defaulting to true, 0 and
 * false.
 */
data class ConversationModel(
    var basicUserInfoModel: BasicUserInfoModel? = null,
    var channelId: Long? = null,
    var chatMessage: String? = null,
    var contextId: Long? = null,
    var customerId: Long? = null,
    var id: Long? = null,
    var isEdited: Boolean? = null,
    var messageTime: Long? = null,
    var messageTimeDifference: Long? = null,
    var messageType: String? = null,
    var replyToConversationId: Long? = null,
    var senderId: Long? = null,
    var isMessageDelivered: Boolean = true,
    var clientMessageTime:Long=0,
    var targetUserId:Long? = null,
    var isDeleted: Boolean = false
)
