/*
 * Splits a duration into day, hour and minute counts, each a nullable Long.
 */
package com.elvavel.app.features.learn.model

data class DurationModel(
    var daysCount: Long? = null,
    var hoursCount: Long? = null,
    var minutesCount: Long? = null
)
