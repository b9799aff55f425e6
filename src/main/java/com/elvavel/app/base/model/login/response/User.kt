/*
 * User account data from a login response: ids, timestamps, email, status and nested roles,
 * providers, profile and notification settings, each nullable with a null default.
 */
package com.elvavel.app.base.model.login.response

data class User(
    val userRoles: List<UserRolesItem>?=null,
    val providerSrc: String?=null,
    val notificationPreferenceSettings: NotificationPreferenceSettings?=null,
    val customerId: Long?=null,
    val id: Long?=null,
    val updatedOn: Long?=null,
    val createdOn: Long?=null,
    val email: String?=null,
    val userProfile: UserProfile?=null,
    val providerList: List<ProviderListItem>?=null,
    val status: String?=null,
    val notificationSettings: List<NotificationSettingsItem>?=null
)
