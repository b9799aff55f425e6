/*
 * Holds a nullable response payload and status, both defaulting to null.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.common.Status

data class ScormLaunchLinkResponse(
    var responseObject: ScormLaunchLinkResponseObject? = null,
    var status: Status? = null
)
