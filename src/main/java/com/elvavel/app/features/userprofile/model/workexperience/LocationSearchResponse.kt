/*
 * Pairs a list of LocationItem results with a Status; a null list stays distinct from an empty
 * list.
 */
package com.elvavel.app.features.userprofile.model.workexperience

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.base.model.locationsearch.LocationItem

data class LocationSearchResponse(

    val responseObject: List<LocationItem> ? = null,

    val status: Status ? = null
)
