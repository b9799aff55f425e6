/*
 * Wraps a single amount as the body of a payout amount request.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.features.userprofile.model.salary.Fixed

data class PayoutAmountRequestBody(

	val value: Fixed? = null
)
