/*
 * Holds nullable details of an object: its id, type, display name and URL.
 */
package com.elvavel.app.features.chathum.model

data class Actor(
    var extraSettings: Any?=null,
    var id: Long?=null,
    var objectDisplayName: String?=null,
    var objectId: Long? =null,
    var objectType: String? =null,
    var objectUrl: String? =null
)
