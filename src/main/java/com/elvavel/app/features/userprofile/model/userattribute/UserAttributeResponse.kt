/*
 * Wraps a nullable UserAttributeResponseObject together with a nullable Status, both read-only.
 */
package com.elvavel.app.features.userprofile.model.userattribute

import com.elvavel.app.base.model.common.Status

data class UserAttributeResponse(
    val responseObject: UserAttributeResponseObject? = null,
    val status: Status? = null
)
