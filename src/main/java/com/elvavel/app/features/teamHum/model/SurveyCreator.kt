/*
 * Holds a creator's id, image URL and name, each defaulting to null.
 */
package com.elvavel.app.features.teamHum.model

data class SurveyCreator(
    val id: Long? = null,
    val imageUrl: String? = null,
    val name: String? = null
)
