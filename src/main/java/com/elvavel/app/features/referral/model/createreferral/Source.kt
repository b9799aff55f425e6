/*
 * Plain nullable holder of a recruiter id, name, type and profile image string.
 */
package com.elvavel.app.features.referral.model.createreferral

data class Source(
    val internalRecruiterId: Long? = null,
    val name: String? = null,
    val type: String? = null,
    val profileImg: String? = null
)
