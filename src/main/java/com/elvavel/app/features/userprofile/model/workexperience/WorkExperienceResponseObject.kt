/*
 * Groups work experience, customer and user ids, an edit flag and background info, and every field
 * defaults to null.
 */
package com.elvavel.app.features.userprofile.model.workexperience

data class WorkExperienceResponseObject (
	val workExperience : WorkExperience? = null,
	val customerId : Long? = null,
	val editEnabled : Boolean? = null,
	val backgroundInfo : BackgroundInfo? = null,
	val userId : Long? = null
)
