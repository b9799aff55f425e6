/*
 * Nullable id, access type and string value; only accessType is a val.
 */
package com.elvavel.app.features.userprofile.model.customtables

data class DataMap(
    var id: String? = null,
    val accessType: String? = null,
    var value: String? = null

) {

}
