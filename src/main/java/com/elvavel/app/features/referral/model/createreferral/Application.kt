/*
 * Describes one job application tied to a referral; every field is nullable with a null default,
 * so any subset may be filled.
 */
package com.elvavel.app.features.referral.model.createreferral

data class Application(
    val referralRelation: String? = null,
    val referralReason: String? = null,
    val code: String? = null,
    val jdId: String? = null,
    val name: String? = null,
    val jobTaggedRecruiterId: Long? = null,
    val dateOfApplication: Long? = null,
    val source: Source? = null,
    val applicationId: String? = null
)
