/*
 * Plain data holder for external account fields and internal customer and user ids; every field is
 * nullable and defaults to null.
 */
package com.elvavel.app.base.model.login.response

data class ProviderListItem(

	val providerSrc: String? = null,

	val externalUserId: String? = null,

	val customerExternal: CustomerExternal? = null,

	val customerId: Long? = null,

	val id: Long? = null,

	val userId: Long? = null,

	val externalUserName: String? = null,

	val email: String? = null
)
