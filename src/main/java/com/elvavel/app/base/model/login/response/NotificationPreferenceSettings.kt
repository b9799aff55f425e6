/*
 * Holds one notification preference record. Relevance and frequency types are kept as strings, as
 * are the created and updated timestamps.
 */
package com.elvavel.app.base.model.login.response

data class NotificationPreferenceSettings(
    val updatedBy: Long? = null,
    val createdBy: Long? = null,
    val relevanceType: String? = null,
    val frequencyType: String? = null,
    val customerId: Long? = null,
    val id: Long? = null,
    val updatedOn: String? = null,
    val userId: Long? = null,
    val createdOn: String? = null
)
