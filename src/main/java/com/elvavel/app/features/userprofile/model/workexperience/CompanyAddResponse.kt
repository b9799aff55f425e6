/*
 * Pairs a single Company result with a Status; either one is null when it is not supplied.
 */
package com.elvavel.app.features.userprofile.model.workexperience

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.recruit.model.CandidateDetail.Company

data class CompanyAddResponse(

    val responseObject: Company ? = null,

    val status: Status ? = null
)
