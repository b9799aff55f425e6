/*
 * Pairs a key result id with its completed metric value.
 */
package com.elvavel.app.features.okr.model

data class KeyResultCheckInModel(
    var completedMetricValue: Double? = null,
    var keyResultId: Long? = null
)
