/*
 * Holds an idea's detail as a Parcelable data class so it can be passed between Android
 * components. Every property is nullable and defaults to null, so partial data still builds an
 * instance. Counts, upvote, pin and team fields are vars that can be changed in place, while id,
 * creator and creation fields are read-only.
 */
package com.elvavel.app.features.ideate.idea.model.ideadetail

import android.os.Parcelable
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import com.elvavel.app.features.task.model.common.AttachmentsItem
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so each nested type must be
 * parcelable as well.
 */
@Parcelize
data class IdeaDetailRO(
    val id: Long? = null,
    var title: String? = null,
    var description: String? = null,
    var upvoteCount: Int? = null,
    var commentsCount: Int? = null,
    var attachments: List<AttachmentsItem?>? = null,
    var attachmentsCount : Int? = null,
    var shortlisted : Boolean? = null,
    var ideators: List<com.elvavel.app.base.model.common.Creator?>? = null,
    var ideaBoard: IdeaBoard? = null,
    val createdBy: Long? = null,
    val creator: com.elvavel.app.base.model.common.Creator? = null,
    val createdOn: Long? = null,
    val hasAccess: Boolean? = null,
    var ownUpvote: Boolean? = null,
    var participateInProject: Boolean? = null,
    var typeOfAssignee: String? = null,
    var isPinned : Boolean? = null,
    var applicableTeams: MutableList<TeamResponseItem?>? = null,

) : Parcelable
