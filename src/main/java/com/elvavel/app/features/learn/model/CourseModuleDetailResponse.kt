/*
 * Wraps a module detail result with its status; either may be null.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.common.Status

data class CourseModuleDetailResponse(
    var responseObject: CourseModuleDetailResponseObject? = null,
    var status: Status? = null
)
