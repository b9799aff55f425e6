/*
 * Links a customer id to external customer and user ids from a provider source; every field may be
 * null.
 */
package com.elvavel.app.base.model.login.response

data class CustomerExternal(
    val externalCustomerId: String? = null,
    val providerSrc: String? = null,
    val externalName: String? = null,
    val customerId: Long? = null,
    val syncExternalUserId: String? = null,
    val id: Long? = null
)
