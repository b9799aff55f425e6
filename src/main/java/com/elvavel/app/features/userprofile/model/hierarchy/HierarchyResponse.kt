/*
 * Wraps a hierarchy payload with its status; either may be absent.
 */
package com.elvavel.app.features.userprofile.model.hierarchy

import com.elvavel.app.base.model.common.Status

data class HierarchyResponse(
    val responseObject: HierarchyResponseObject?=null,
    val status: Status?=null
)
