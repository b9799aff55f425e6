/*
 * Groups mutable, nullable fields for sending a message; every property defaults to null, so any
 * field left unset stays null.
 */
package com.elvavel.app.features.chathum.model

data class SendMessagePayload(
    var channelId: Long? = null,
    var chatMessage: String? = null,
    var customerId: Long? = null,
    var messageTimeDifference: Long? = null,
    var senderId: Long? = null,
)
