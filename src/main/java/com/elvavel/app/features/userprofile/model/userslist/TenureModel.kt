/*
 * Holds a tenure split into separate year, month and day counts, each optional.
 */
package com.elvavel.app.features.userprofile.model.userslist

data class TenureModel(
    val months: Int? = null,
    val days: Int? = null,
    val years: Int? = null
)
