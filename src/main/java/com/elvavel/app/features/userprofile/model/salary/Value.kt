/*
 * Holds an amount with its denomination, name and url, all optional.
 */
package com.elvavel.app.features.userprofile.model.salary

data class Value(
    val amount: Long? = null,
    val denomination: String? = null,
    val name: String? = null,
    val url: String? = null
)
