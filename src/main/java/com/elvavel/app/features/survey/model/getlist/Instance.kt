/*
 * Describes one instance with its name, id, status, tracking code, manage flag, SurveyPollModel,
 * and start and end times as Long values.
 */
package com.elvavel.app.features.survey.model.getlist

data class Instance(
	val canManage: Boolean? = null,
	val endDate: Long? = null,
	val name: String? = null,
	val trackingCode: String? = null,
	val id: Long? = null,
	val surveyPollModel: SurveyPollModel? = null,
	val startDate: Long? = null,
	val status: String? = null
)
