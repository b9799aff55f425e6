/*
 * Holds a reviewers response: an optional list of User entries plus a Status.
 */
package com.elvavel.app.base.model.user

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.appraisal.model.getquestionaire.User

data class ReviewersListResponse(
    var responseObject: List<User>? = null,
    var status: Status? = null
)
