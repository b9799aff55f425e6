/*
 * Pairs a MyCourseCountResponse payload with its Status; either may be null.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.common.Status

data class MyCourseCountResponseObject(
    var responseObject: MyCourseCountResponse? = null,
    var status: Status? = null,
)
