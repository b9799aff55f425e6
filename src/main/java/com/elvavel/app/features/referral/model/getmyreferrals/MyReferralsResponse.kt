/*
 * Pairs a nullable referral payload with a nullable status.
 */
package com.elvavel.app.features.referral.model.getmyreferrals

import com.elvavel.app.base.model.common.Status

data class MyReferralsResponse(

	val responseObject: MyReferralsRO? = null,
	val status: Status? = null
)
