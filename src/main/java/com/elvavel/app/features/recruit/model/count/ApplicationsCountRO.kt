/*
 * Groups four nullable counts for screening and interview, each split into active and history.
 */
package com.elvavel.app.features.recruit.model.count

data class ApplicationsCountRO(
    var screeningActive: Int? = null,
    var screeningHistory: Int? = null,
    var interviewActive: Int? = null,
    var interviewHistory: Int? = null
)
