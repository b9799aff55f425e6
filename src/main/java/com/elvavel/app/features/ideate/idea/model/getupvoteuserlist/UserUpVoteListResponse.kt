/*
 * Pairs an optional UserUpVoteListRO payload with an optional Status; both default to null.
 */
package com.elvavel.app.features.ideate.idea.model.getupvoteuserlist

import com.elvavel.app.base.model.common.Status

data class UserUpVoteListResponse(

    val responseObject: UserUpVoteListRO? = null,

    val status: Status? = null
)
