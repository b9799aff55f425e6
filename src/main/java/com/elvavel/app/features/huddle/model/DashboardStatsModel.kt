/*
 * Mutable copy of the four dashboard stat parts, without Gson key annotations.
 */
package com.elvavel.app.features.huddle.model

data class DashboardStatsModel(
    var blocked: Blocked? = null,
    var checkIn: CheckIn? = null,
    var objectiveMet: ObjectiveMet? = null,
    var sentiment: Sentiment? = null
)
