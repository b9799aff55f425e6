/*
 * Describes one job posting with its team, recruiter, locations, skills, evaluation parameters,
 * position counts, and plain and HTML text. Every property is nullable with a null default, so
 * partial data still builds an instance and readers must handle absent fields.
 */
package com.elvavel.app.features.jobs.model.jobdetail

import androidx.annotation.Keep
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.model.teamsearch.TeamResponseItem

@Keep
data class JobDetailResponseObject(

    val code: String? = null,
    val openPositions: Int? = null,
    val teamProfile: TeamResponseItem? = null,
    val employmentType: String? = null,
    val targetDate: Long? = null,
    val description: String? = null,
    val descriptionHTML: String? = null,
    val title: String? = null,
    val function: Long? = null,
    val experience: String? = null,
    val filledPositions: Int? = null,
    val qualification: String? = null,
    val qualificationHTML: String? = null,
    val optionalSkills: List<String>? = null,
    val evaluationParams: List<EvaluationParamsItem>? = null,
    val taggedRecruiter: Creator? = null,
    val location: List<LocationItem>? = null,
    val requiredSkills: List<String>? = null,
    val state: String? = null,
    val id: String? = null,
    val openDate: Long? = null,
)
