/*
 * Bundles the referred person's contact details, the target job, resume data and the application
 * into one request to create a referral; all fields default to null.
 */
package com.elvavel.app.features.referral.model.createreferral

import com.elvavel.app.features.referral.model.getjob.ReferForJobsROItem

data class CreateReferralRequest(
    val name: String? = null,
    val email: String? = null,
    val jobInfo: ReferForJobsROItem? = null,
    val resume: Resume? = null,
    val resumePreviewUrls: List<String>? = null,
    val linkedInUrl: String? = null,
    val application: Application? = null,
    val phone: String? = null,
    val salutation: String? = null
)
