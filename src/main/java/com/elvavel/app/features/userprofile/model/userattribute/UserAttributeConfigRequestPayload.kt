/*
 * Describes one attribute by name with optional disabled and hidden flags.
 */
package com.elvavel.app.features.userprofile.model.userattribute

data class UserAttributeConfigRequestPayload(
    val disabled: Boolean? = null,
    val hidden: Boolean? = null,
    val name: String? = null
)
