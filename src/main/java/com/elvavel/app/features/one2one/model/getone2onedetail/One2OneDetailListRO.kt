/*
 * Pairs a nullable user with a page of records and a flag for showing the record button.
 */
package com.elvavel.app.features.one2one.model.getone2onedetail

import com.elvavel.app.base.model.common.UserWithId

data class One2OneDetailListRO(
    val userInfo: UserWithId? = null,
    val recordPages: RecordPages? = null,
    val showRecordButton: Boolean? = null,
)
