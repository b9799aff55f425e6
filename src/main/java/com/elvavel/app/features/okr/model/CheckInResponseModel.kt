/*
 * Holds customer and objective ids together with a list of QuestionModel entries.
 */
package com.elvavel.app.features.okr.model

data class CheckInResponseModel(
    var customerId: Long? = null,
    var objectiveId: Long? = null,
    var questionModelList: List<QuestionModel>? = null
)
