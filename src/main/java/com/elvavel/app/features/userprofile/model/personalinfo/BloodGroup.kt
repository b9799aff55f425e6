/*
 * Pairs an access type with a Value, and value defaults to a new Value().
 */
package com.elvavel.app.features.userprofile.model.personalinfo

data class BloodGroup(
	val accessType: String? = null,

	val value: Value? = Value()
)
