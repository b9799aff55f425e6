/*
 * Pairs an optional creator with an optional creation time; both default to null.
 */
package com.elvavel.app.features.ideate.idea.model.getupvoteuserlist

import com.elvavel.app.base.model.common.Creator

data class ContentItem(

    val createdBy: Creator? =null,

    val createdOn: Long? =null
)
