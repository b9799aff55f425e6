/*
 * Pairs an optional to-do count payload with an optional response status.
 */
package com.elvavel.app.features.appraisal.model

import com.elvavel.app.base.model.common.Status

data class AppraisalTodoCountResponse(
    var responseObject: AppraisalTodoCountResponseObject? = null,
    var status: Status? = null
)
