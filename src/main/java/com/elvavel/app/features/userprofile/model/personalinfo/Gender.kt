/*
 * Pairs an access type string with a gender Value, which defaults to a new Value().
 */
package com.elvavel.app.features.userprofile.model.personalinfo

data class Gender(val accessType: String? = null,
                       val value: Value? = Value())
