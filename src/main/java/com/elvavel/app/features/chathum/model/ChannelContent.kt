/*
 * Describes one chat channel with its members' basic info, its conversations, creator, owning
 * entity, order number, unread count, and active and removed flags, all nullable.
 */
package com.elvavel.app.features.chathum.model

data class ChannelContent(
    var basicUserInfoModels: List<BasicUserInfoModel>? = null,
    var channelId: Long? = null,
    var channelName: String? = null,
    var conversationModels: List<ConversationModel>? = null,
    var createdBy: Long? = null,
    var entityId: Long? = null,
    var entityType: String? = null,
    var orderNumber:Int ?=null,
    var unReadMsgCount:Int ?=null,
    var isActive: Boolean? = false,
    var isRemoved:Boolean?=false
)
