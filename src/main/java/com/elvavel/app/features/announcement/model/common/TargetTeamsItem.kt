/*
 * Holds the id of one targeted team, which may be null.
 */
package com.elvavel.app.features.announcement.model.common

data class TargetTeamsItem(

	val teamId: Long?=null
)
