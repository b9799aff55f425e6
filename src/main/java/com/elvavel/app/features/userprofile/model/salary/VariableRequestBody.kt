/*
 * Holds a request body that pairs an optional amount and denomination with a nested Value.
 */
package com.elvavel.app.features.userprofile.model.salary

data class VariableRequestBody(
    val amount: Long? = null,
    val value: Value? = null,
    val denomination: String? = null
)
