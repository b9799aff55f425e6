/*
 * Holds a check-in for an objective with its list of questions; every field is nullable and
 * defaults to null.
 */
package com.elvavel.app.features.okr.model

data class CheckInObjectiveResponseModel(
    var createdOn: String? = null,
    var customerId: Int? = null,
    var id: Int? = null,
    var objectiveId: Int? = null,
    var questionModelList: MutableList<CheckInQuestion>? = null
)
