/*
 * Holds complaint settings; the moderators list may be null, and so may each item in it.
 */
package com.elvavel.app.base.model.login.response

data class ComplaintConfigModel(
    val moderationEnable: Boolean? = null,
    val id: Long? = null,
    val anonymousAllowed: Boolean? = null,
    val moderators: List<ModeratorsItem?>? = null
)
