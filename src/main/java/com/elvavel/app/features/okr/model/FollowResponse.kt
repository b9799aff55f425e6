/*
 * Pairs one follower record with the status returned alongside it.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.common.Status

data class FollowResponse(
    val responseObject: FollowerModelListItem? = null,
    val status: Status? = null
)
