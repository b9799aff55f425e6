/*
 * Plain holder for a category id, name and customer id, all optional.
 */
package com.elvavel.app.features.teamHum.model

data class QuestionCategory(
    val id: Long? = null,
    val name: String? = null,
    val customerId: Long? = null
)
