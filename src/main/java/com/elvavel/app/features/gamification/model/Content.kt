/*
 * Pairs an optional date, held as a Long, with a total badge count.
 */
package com.elvavel.app.features.gamification.model

data class Content(
    val date: Long? = null,
    val totalBadge: Int? = null
)
