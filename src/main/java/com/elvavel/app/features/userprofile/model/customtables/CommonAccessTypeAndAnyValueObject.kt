/*
 * Pairs an access type with an untyped, reassignable value.
 */
package com.elvavel.app.features.userprofile.model.customtables

data class CommonAccessTypeAndAnyValueObject(
    val accessType: String? = null,
    var value: Any? = null
)
