/*
 * Pairs a competency parameter name with a nullable float score.
 */
package com.elvavel.app.features.recruit.model.evaluationHistory.response

class EvaluationScoreCard (
   val competencyParam : String,
   val score: Float?
   )
