/*
 * Pairs a list of category strings with a status.
 */
package com.elvavel.app.features.leave.model

import com.elvavel.app.base.model.common.Status

data class LeaveCategoryRsp(
    val responseObject: List<String>? = null,
    val status: Status? = null
)
