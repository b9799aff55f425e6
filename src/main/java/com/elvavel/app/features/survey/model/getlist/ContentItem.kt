/*
 * Pairs one Instance with a distribution code and a UserResponseCount, each nullable.
 */
package com.elvavel.app.features.survey.model.getlist

data class ContentItem(
	val userDistributionCode: String? = null,
	val userResponseCount: UserResponseCount? = null,
	val instance: Instance? = null
)
