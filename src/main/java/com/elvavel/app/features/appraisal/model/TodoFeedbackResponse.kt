package com.elvavel.app.features.appraisal.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

/**
 * Both fields default to null, so check responseObject before reading its content.
 */
data class TodoFeedbackResponse(
    var responseObject: CommonContentModelList<TodoFeedbackResponseObject>? = null,
    var status:         Status?  = null
)
