/*
 * Pairs a question id with its response text, both null unless set.
 */
package com.elvavel.app.features.okr.model

data class QuestionModel(
    var id: Long? = null,
    var responseText: String? = null
)
