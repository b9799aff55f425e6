/*
 * Carries the edited fields of an idea, including its text, attachments, board, collaborators and
 * applicable teams. Every property is a nullable var that defaults to null, so an instance can be
 * created empty and filled in one field at a time.
 */
package com.elvavel.app.features.ideate.idea.model.update

import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.features.task.model.common.AttachmentsItem

data class IdeaUpdateRequest(
	var requestCode: Int? = null,
	var title: String? = null,
	var description: String? = null,
	var attachmentList: List<AttachmentsItem>? = null,
	var ideaBoard: IdeaBoard? = null,
	var collaborators: List<Creator>? = null,
	var participateInProject: Boolean? = null,
	var typeOfAssignee: String? = null,
	var applicableTeams: List<TeamResponseItem>? = null
)
