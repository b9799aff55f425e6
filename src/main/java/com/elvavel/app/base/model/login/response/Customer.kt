/*
 * Identifies a customer by id, name and type id, all nullable.
 */
package com.elvavel.app.base.model.login.response

data class Customer(
    val customerTypeId: Long? = null,
    val name: String? = null,
    val id: Long? = null
)
