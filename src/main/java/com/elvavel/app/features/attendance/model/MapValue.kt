/*
 * Pairs a countryCityId with a name; both are mutable and default to null.
 */
package com.elvavel.app.features.attendance.model

data class MapValue(
        var countryCityId: Long? = null,
        var name: String? = null
)
