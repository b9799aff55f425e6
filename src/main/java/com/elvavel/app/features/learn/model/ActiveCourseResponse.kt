/*
 * Pairs a content list of active course entries with a response status; both are nullable and
 * default to null.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class ActiveCourseResponse(
    var responseObject: CommonContentModelList<ActiveCourseResponseObject>? = null,
    var status: Status? = null
)
