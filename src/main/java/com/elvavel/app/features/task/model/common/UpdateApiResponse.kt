/*
 * Result of an update call: a nullable Boolean and a Status.
 */
package com.elvavel.app.features.task.model.common

import com.elvavel.app.base.model.common.Status

data class UpdateApiResponse(
        val responseObject: Boolean? = null,
        val status: Status? = null)
