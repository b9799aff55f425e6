/*
 * Models a follow-up question with left and right label text. Its response is a var so an answer
 * can be stored later.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

data class FollowUpQuestion(
    val id: Long? = null,
    val text: String? = null,
    val rightMostLabel: String? = null,
    val leftMostLabel: String? = null,
    val questionType: String? = null,
    val mandatory: Boolean? = null,
    var response: Response? = null
)
