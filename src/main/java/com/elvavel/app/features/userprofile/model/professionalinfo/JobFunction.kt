/*
 * Pairs an access type with a job function item, defaulting to an empty item.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

data class JobFunction(
    val accessType: String? = null,
    var value: JobFunctionContentItem? = JobFunctionContentItem()
)
