/*
 * Holds check-in data: the objective's check-in model, its nullable key results and the
 * completed-metric percentage.
 */
package com.elvavel.app.features.okr.model

import java.util.ArrayList

data class OkrCheckInResponse(
    var checkInResponseModel: CheckInObjectiveResponseModel? = null,
    var keyResults: ArrayList<KeyResultsItem?>? = null,
    var completedMetricPercentage: Double? = null
)
