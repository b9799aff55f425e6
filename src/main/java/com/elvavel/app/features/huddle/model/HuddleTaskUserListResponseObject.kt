/*
 * Pairs a CommonContentModelList of AssigneeResponseListItem entries with a Status for a huddle
 * task user list. Both fields default to null.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem

data class HuddleTaskUserListResponseObject(
    var responseObject: CommonContentModelList<AssigneeResponseListItem>? = null,
    var status: Status? = null
)
