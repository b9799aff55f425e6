/*
 * Groups the optional description, givenOn, amount and category parts of a payout request; id has
 * no default, so it must be passed, though it may be null.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndLongValueObject
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndStringValueObject

data class PayoutRequestBody(
	val description: CommonAccessTypeAndStringValueObject? = null,
	val givenOn: CommonAccessTypeAndLongValueObject? = null,
	val payout: PayoutAmountRequestBody? = null,
	val category: PayoutCategoryRequestBody? = null,
	val id: Long?
)
