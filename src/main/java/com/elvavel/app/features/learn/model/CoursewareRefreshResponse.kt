/*
 * Pairs a courseware refresh payload with a status; both are nullable and default to null.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.common.Status

data class CoursewareRefreshResponse(
    var responseObject: CoursewareRefreshResponseObject? = null,
    var status: Status? = null
)
