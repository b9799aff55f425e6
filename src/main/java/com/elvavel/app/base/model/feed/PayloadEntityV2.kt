/*
 * Describes the object a feed item targets, with optional string settings; every field may be
 * null.
 */
package com.elvavel.app.base.model.feed

data class PayloadEntityV2(
    val id: Long? = null,
    val objectType: String? = null,
    val objectId: String? = null,
    val objectUrl: String? = null,
    val objectDisplayName: String? = null,
    val extraSettings: Map<String, String>? = null
)
