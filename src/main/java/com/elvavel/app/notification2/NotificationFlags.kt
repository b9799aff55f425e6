/*
 * Flags a NotificationViewModel sets on notifications; null means not set yet.
 */
package com.elvavel.app.notification2

data class NotificationFlags(var isDataChanged: Boolean? = null,
                             var isRefreshRequired: Boolean? = null)
