/*
 * Groups one channel's id, name, members, paged conversations, and active, read and membership
 * flags into a mutable value.
 */
package com.elvavel.app.features.chathum.model

import com.elvavel.app.base.model.CommonContentModelList

/**
 * Every property defaults to null, so a missing flag stays null, not false.
 */
data class ChannelMessageObject(
    var channelId: Long?=null,
    var channelName: String?=null,
    var channelUsersModel: List<BasicUserInfoModel>?=null,
    var conversationModels: CommonContentModelList<ConversationModel>?=null,
    var isActive: Boolean?=null,
    var isRead: Boolean?=null,
    var isUserPartOfChannel: Boolean?=null
)
