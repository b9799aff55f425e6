/*
 * Describes one sort rule by property, direction, case and null handling, all nullable.
 */
package com.elvavel.app.features.userprofile.model.recognitionresponse

data class SortItem(
    val nullHandling: String? = null,
    val ignoreCase: Boolean? = null,
    val property: String? = null,
    val ascending: Boolean? = null,
    val direction: String? = null
)
