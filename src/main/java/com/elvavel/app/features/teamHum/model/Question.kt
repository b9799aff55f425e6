/*
 * Describes one question by id, order, type, text, mandatory flag and end labels; category, like
 * every field here, may be null.
 */
package com.elvavel.app.features.teamHum.model

data class Question(
    val id: Long? = null,
    val order: Long? = null,
    val questionType: String? = null,
    val text: String? = null,
    val mandatory: Boolean? = null,
    val leftMostLabel: String? = null,
    val rightMostLabel: String? = null,
    val category: QuestionCategory? = null
)
