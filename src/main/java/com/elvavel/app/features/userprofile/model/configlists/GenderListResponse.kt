/*
 * Holds a gender list reply: nullable items, each itself nullable, plus a status.
 */
package com.elvavel.app.features.userprofile.model.configlists

import com.elvavel.app.base.model.common.Status

data class GenderListResponse(
    val responseObject: List<GenderListResponseObjectItem?>? = null,
    val status: Status? = null
)
