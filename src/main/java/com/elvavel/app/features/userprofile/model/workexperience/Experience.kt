/*
 * Pairs an access type string with an ExpValue, both defaulting to null.
 */
package com.elvavel.app.features.userprofile.model.workexperience

data class Experience(

	val accessType: String? = null,

	val value: ExpValue? = null
)
