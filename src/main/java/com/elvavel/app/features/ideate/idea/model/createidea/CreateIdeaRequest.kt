/*
 * Carries the fields for creating an idea. Each field is nullable and defaults to null, so a
 * caller can fill in any subset.
 */
package com.elvavel.app.features.ideate.idea.model.createidea

import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.features.task.model.common.AttachmentsItem

/**
 * Attachments and applicableTeams may contain null entries, but ideators may not.
 */
data class CreateIdeaRequest(
	val title: String? = null,
	val description: String? = null,
	val ideators: List<Creator>? = null,
	val ideaBoard: IdeaBoard? = null,
	val attachments: List<AttachmentsItem?>? = null,
	val participateInProject: Boolean? = null,
	val typeOfAssignee: String? = null,
	val applicableTeams: List<TeamResponseItem?>? = null
)
