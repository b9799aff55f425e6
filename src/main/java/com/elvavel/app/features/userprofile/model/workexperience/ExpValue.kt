/*
 * Holds an experience length as separate year and month integers, each nullable.
 */
package com.elvavel.app.features.userprofile.model.workexperience

data class ExpValue(

	val totalExperienceMonth: Int? = null,

	val totalExperienceYear: Int? = null
)
