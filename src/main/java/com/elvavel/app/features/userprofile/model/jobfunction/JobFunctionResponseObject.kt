/*
 * Holds a list of job function items next to two counts; every field defaults to null, so a
 * missing value stays null.
 */
package com.elvavel.app.features.userprofile.model.jobfunction

import com.elvavel.app.features.jobs.model.jobfunction.JobFunctionResponseObjectItem

data class JobFunctionResponseObject(
    val numberOfElements : Int?                                 = null,
    val content          : List<JobFunctionResponseObjectItem>? = null,
    val totalElements    : Int?                                 = null
)
