/*
 * Immutable value type holding one notification setting's fields; every property is nullable and
 * defaults to null, so callers may supply any subset.
 */
package com.elvavel.app.features.teamHum.model

data class NotificationSetting(
    val id: Long? = null,
    val type: String? = null,
    val customerId: Long? = null,
    val userId: Long? = null,
    val enabled: Boolean? = null,
    val createdOn: String? = null,
    val createdBy: Long? = null,
    val updatedOn: String? = null,
    val updatedBy: Long? = null
)
