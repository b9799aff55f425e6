/*
 * Mutable pair of an optional badge total and a Long date.
 */
package com.elvavel.app.features.gamification.model

data class BadgeModel(
    var totalBadge: Int? = null,
    var date: Long? = null
    )
