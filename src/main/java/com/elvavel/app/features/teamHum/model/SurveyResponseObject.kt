/*
 * Bundles TemplateModel and UserModelItem lists; either list may be null.
 */
package com.elvavel.app.features.teamHum.model

data class SurveyResponseObject(
    val templateModel: List<TemplateModel>? = null,
    val userModel: List<UserModelItem>? = null
)
