/*
 * Wraps one GenderListResponseObjectItem as the value of a payout category request.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.features.userprofile.model.configlists.GenderListResponseObjectItem

data class PayoutCategoryRequestBody(
	val value: GenderListResponseObjectItem? = null
)
