/*
 * Mutable holder for an optional integer icon, sub-text and validity flag.
 */
package com.elvavel.app.features.gamification.model

data class BadgeIconModel(
    var icon: Int? = null,
    var subText: String? = null,
    var isValid: Boolean? = false
)
