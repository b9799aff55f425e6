/*
 * Holds a single untyped value that defaults to null.
 */
package com.elvavel.app.features.userprofile.model.customtables

data class MapValue(
    var value: Any? = null
)
