/*
 * Pairs an access type with a mutable DocumentValue, which starts as a default-constructed
 * DocumentValue rather than null.
 */
package com.elvavel.app.features.userprofile.model.workexperience

import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue

data class Resume(

	val accessType: String? = null,

	var value: DocumentValue? = DocumentValue()
)
