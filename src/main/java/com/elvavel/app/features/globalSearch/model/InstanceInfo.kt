/*
 * Holds an optional instance id, start and end Long values, and a status string.
 */
package com.elvavel.app.features.globalSearch.model

data class InstanceInfo(
    var id: Long? = null, var instanceStartDate: Long? = null,
    var instanceEndDate: Long? = null,
    var instanceStatus: String? = null
)
