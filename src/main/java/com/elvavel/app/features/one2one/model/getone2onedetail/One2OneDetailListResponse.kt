/*
 * Wraps a One2OneDetailListRO with a Status, and either one may be null.
 */
package com.elvavel.app.features.one2one.model.getone2onedetail

import com.elvavel.app.base.model.common.Status

data class One2OneDetailListResponse(
    val responseObject: One2OneDetailListRO? = null,
    val status: Status? = null,
)
