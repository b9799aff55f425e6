/*
 * Describes one challenge entry in the list payload, with people held as Creator values and dates
 * held as Long values.
 */
package com.elvavel.app.features.ideate.challenge.model.getchallengelist

import com.elvavel.app.base.model.common.Creator

data class ContentItem(
    val id: Long? = null,
    var title: String? = null,
    var inviteeType: String? = null,
    var startDate: Long? = null,
    val createdOn: Long? = null,
    var endDate: Long? = null,
    val updatedOn: Long? = null,
    val moderators: List<Creator>? = null,
    val creator: Creator? = null,
    var invitees: List<Creator>? = null,
    var totalIdeaCount: Int? = null,
    var myIdeaCount: Int? = null,
    val hasAccess: Boolean? = null,
    val isMember: Boolean? = null
)
