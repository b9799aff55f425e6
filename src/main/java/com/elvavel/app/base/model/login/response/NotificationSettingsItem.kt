/*
 * Holds one notification setting of a given type with its enabled flag. Each property is nullable
 * and defaults to null.
 */
package com.elvavel.app.base.model.login.response

data class NotificationSettingsItem(
    val updatedBy: Long? = null,
    val createdBy: Long? = null,
    val customerId: Long? = null,
    val id: Long? = null,
    val updatedOn: String? = null,
    val type: String? = null,
    val userId: Long? = null,
    val createdOn: String? = null,
    val enabled: Boolean? = null
)
