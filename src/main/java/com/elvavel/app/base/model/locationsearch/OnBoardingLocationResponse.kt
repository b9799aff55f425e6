/*
 * Pairs one paged location result object with a Status; either field may be absent.
 */
package com.elvavel.app.base.model.locationsearch

import com.elvavel.app.base.model.common.Status

data class OnBoardingLocationResponse(
    val responseObject: OnBoardingLocationResponseObject? = null,
    val status: Status? = null
)
