/*
 * Wraps a module list payload together with a Status; both default to null.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.common.Status

data class CourseModuleListResponse(
    var responseObject: CourseModuleListResponseObject? = null,

    var status: Status? = null
)
