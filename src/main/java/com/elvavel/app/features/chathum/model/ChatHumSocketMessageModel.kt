/*
 * Carries one pushed notification: who acted, how and to whom it is delivered, its message text
 * and payloads, and its publish time and read state.
 */
package com.elvavel.app.features.chathum.model

/**
 * Equality and hashCode cover every var, so they change whenever any field is reassigned.
 */
data class ChatHumSocketMessageModel(
    var actor: Actor?=null,
    var deliveryMode: String?=null,
    var deliveryStatus: String?=null,
    var deliveryTarget: DeliveryTarget?=null,
    var emailContext: Any?=null,
    var emailNotification: Boolean?=null,
    var extraSettings: ExtraSettings?=null,
    var id: Long?=null,
    var message: String?=null,
    var messageObject: MessageObject?=null,
    var mobilePayload: Any?=null,
    var notificationPriority: Int?=null,
    var `object`: Any?=null,
    var publishedOn: Long?=null,
    var read: Boolean?=null,
    var target: Any?=null,
    var userId: Long?=null,
    var verb: Any?=null
)
