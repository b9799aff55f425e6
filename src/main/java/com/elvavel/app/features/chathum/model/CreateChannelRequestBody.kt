package com.elvavel.app.features.chathum.model

/**
 * Participant lists and ids may be null.
 */
data class CreateChannelRequestBody (
		val entityType: String?= null,
		val entityId: Long? = null,
		val entityCreatorUserId: Long? = null,
		val channelName: String? = null,
		val description: String? = null,
		val applicableTypeToParticipantsMap: Map<String, List<Long?>?>? = null,
		val includeSubTeams: Boolean? = null,
)
