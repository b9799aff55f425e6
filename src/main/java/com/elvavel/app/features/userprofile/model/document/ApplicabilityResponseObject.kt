/*
 * Holds one applicability entry: a type, a role name and an optional visibility flag.
 */
package com.elvavel.app.features.userprofile.model.document

data class ApplicabilityResponseObject(

	var applicabilityType: String? = null,

	var isVisible: Boolean? = null,

	var roleName: String? = null
)
