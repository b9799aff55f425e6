/*
 * Holds a response's list of templates, its status and its status code, all nullable and mutable.
 */
package com.elvavel.app.features.userprofile.model.document

import com.elvavel.app.base.model.common.Status

data class TemplateResponse(
    var responseObject: List<TemplateResponseObject>? = null,
    var status: Status? = null,
    var statusCode: String? = null
)
