/*
 * Holds one notification as NotificationServer posts it and NotificationViewModel receives it.
 */
package com.elvavel.app.notification2

data class NotificationData(val id: Long?, val value: Any?,
                            val actionType: String,
                            val workflow: String,
                            val moduleName: String)
