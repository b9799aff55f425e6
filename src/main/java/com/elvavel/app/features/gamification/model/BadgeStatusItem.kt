/*
 * Badge entry with a badgeStatus flag that defaults to false; the JSON displayName key maps to
 * name.
 */
package com.elvavel.app.features.gamification.model

import com.google.gson.annotations.SerializedName

data class BadgeStatusItem(
	val badgeStatus: Boolean = false,
	val image: String? = null,
	val createdDate: Long? = null,
	@SerializedName("displayName")
	val name: String? = null,
	val badgeId: String? = null
)
