/*
 * Holds a key and a displayKey string, each nullable and defaulting to null.
 */
package com.elvavel.app.features.userprofile.model.common

data class EmploymentTypeResponseObjectItem(
	val displayKey: String? = null,
	val key: String? = null
)
