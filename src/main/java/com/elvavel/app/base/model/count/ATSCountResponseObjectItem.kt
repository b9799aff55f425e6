/*
 * One count entry tagged with state and status strings, with every field nullable.
 */
package com.elvavel.app.base.model.count

data class ATSCountResponseObjectItem(
    val count: Int? = null,
    val state: String? = null,
    val status: String? = null
)
