/*
 * Pairs an untyped value with an access type string, and both may be null.
 */
package com.elvavel.app.features.userprofile.model.customtables

data class UpdatedMapValue(
    var accessType: String? = null,
    var value: Any? = null
)
