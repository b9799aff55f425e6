/*
 * Pairs a list of School results with a Status; a null list stays distinct from an empty list.
 */
package com.elvavel.app.features.userprofile.model.workexperience

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.recruit.model.CandidateDetail.School

data class SchoolSearchResponse(

    val responseObject: List<School> ? = null,

    val status: Status ? = null
)
