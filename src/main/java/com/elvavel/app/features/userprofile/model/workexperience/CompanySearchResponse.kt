/*
 * Pairs a list of Company results with a Status; a null list stays distinct from an empty list.
 */
package com.elvavel.app.features.userprofile.model.workexperience

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.recruit.model.CandidateDetail.Company

data class CompanySearchResponse(

    val responseObject: List<Company> ? = null,

    val status: Status ? = null
)
