/*
 * Read-only holder for a protocol name with major and minor numbers, all nullable.
 */
package com.elvavel.app.features.globalSearch.model

data class ProtocolVersion(
    val protocol: String? = null,
    val major: Long? = null,
    val minor: Long? = null
)
