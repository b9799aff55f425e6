/*
 * Pairs a nullable Boolean result with a nullable status, both defaulting to null.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.common.Status

data class ModuleFileStatusUpdateResponse(
    var responseObject: Boolean? = null,
    var status: Status? = null
)
