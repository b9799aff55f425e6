/*
 * Holds an access type string and a nullable, mutable list of work-experience entries.
 */
package com.elvavel.app.features.userprofile.model.workexperience

data class WorkExperience (

	val accessType : String? = null,
	var value: MutableList<WorkExperienceValueItem?>? = null,
)
