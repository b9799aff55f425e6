/*
 * Job function items with numberOfElements and totalElements counts, each null when absent from
 * the reply.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

data class JobFunctionResponseObject(
    val numberOfElements: Int? = null,
    val content: List<JobFunctionContentItem>? = null,
    val totalElements: Int? = null
)
