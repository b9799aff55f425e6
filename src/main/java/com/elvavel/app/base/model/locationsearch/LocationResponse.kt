/*
 * Wraps a list of location items with a Status; either may be null.
 */
package com.elvavel.app.base.model.locationsearch

import com.elvavel.app.base.model.common.Status

 data class LocationResponse(
    val responseObject: List<LocationItem>? = null,
    val status: Status? = null
)
