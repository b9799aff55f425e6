/*
 * Holds one idea entry, and every field may be null; createdOn, creator and id are fixed, while
 * the rest can be changed in place.
 */
package com.elvavel.app.features.ideate.idea.model.getidea

import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard

data class ContentItem(

    val createdOn: Long? = null,

    val creator: Creator? = null,

    val id: Long? = null,

    var ownUpvote: Boolean? =false,

    var isShortlisted: Boolean? = null,

    var ideaBoard: IdeaBoard? = null,

    var upVoteCount: Int? = null,

    var title: String? = null,

    var ideators: List<Creator>? = null
)
