/*
 * Pairs a status with one One2OneDetailContentItem under responseObject; both are nullable and
 * default to null.
 */
package com.elvavel.app.features.one2one.model.recordone2one

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.one2one.model.getone2onedetail.One2OneDetailContentItem

data class One2OneRecordResponse(

	val responseObject: One2OneDetailContentItem? = null,

	val status: Status? = null
)
