/*
 * Pairs an access type with a marital status Value; unlike Gender, this value is a var and can be
 * reassigned.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

data class MaritalStatus(val accessType: String? = null,
                              var value: Value? = Value())
