/*
 * Response wrapper holding a single nullable integer count alongside a status.
 */
package com.elvavel.app.base.model.count

import com.elvavel.app.base.model.common.Status

data class CountResponse(
    val responseObject: Int? = null,
    val status: Status? = null
)
