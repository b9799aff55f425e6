/*
 * Wraps a page of idea results together with a status, and either may be absent.
 */
package com.elvavel.app.features.ideate.idea.model.getidea

import com.elvavel.app.base.model.common.Status

data class IdeaListResponse(

    val responseObject: ResponseObject? = null,

    val status: Status? = null
)
