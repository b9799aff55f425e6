/*
 * Holds the reviewer-list data for one appraisal cycle instance: cycle id and name, start and end
 * values, evaluation-permission flags, and nested questionnaire, team, user and
 * contributor-grouping objects.
 */
package com.elvavel.app.features.appraisal.model

import com.elvavel.app.features.appraisal.model.getquestionaire.Questionnaire
import com.elvavel.app.features.appraisal.model.getquestionaire.Team
import com.elvavel.app.features.appraisal.model.getquestionaire.User

/**
 * Every property is nullable with a null default, so an instance with no arguments is valid and
 * callers must null-check each field.
 */
data class ReviewerListResponseObject (

  var allow360DegreeEvaluation     : Boolean?     = null,
  var allowExternalEvaluation      : Boolean?     = null,
  var allowLeadershipEvaluation    : Boolean?     = null,
  var contributorsByDistributionType : ContributorsByDistributionType?     = null,
  var cycleId                      : Long?     = null,
  var cycleName                    : String?  = null,
  var end                          : Long?     = null,
  var hasContributor               : Boolean? = null,
  var included                     : String?  = null,
  var instanceId                   : Long?     = null,
  var questionnaire                : Questionnaire?     = null,
  var start                        : Long?     = null,
  var team                         : Team?      = null,
  var user                         : User?       = null

)
