/*
 * Carries badge info as a nullable string-keyed map of untyped values.
 */
package com.elvavel.app.features.gamification.model

data class UserBadgeResponseObject(
    val badgeInfo: Map<String,Any>? = null
)
