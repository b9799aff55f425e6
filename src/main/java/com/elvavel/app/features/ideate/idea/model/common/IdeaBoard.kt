/*
 * Holds one idea board's details as a Parcelable value; every field is nullable and defaults to
 * null, so an instance can be built from partial data.
 */
package com.elvavel.app.features.ideate.idea.model.common

import android.os.Parcelable
import com.elvavel.app.base.model.common.Creator
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading code from the constructor properties, so any
 * property added here must have a type it can write.
 */
@Parcelize
data class IdeaBoard(
    val creator: Creator? = null,
    val createdOn: Long? = null,
    val endDate: Long? = null,
    val hasAccess: Boolean? = null,
    val id: Long? = null,
    val inviteeType: String? = null,
    val invitees: List<Creator?>? = null,
    val isMember: Boolean? = null,
    val moderators: List<Creator?>? = null,
    val shortlistedIdeaCount: Int? = null,
    val startDate: Long? = null,
    val status: String? = null,
    val title: String? = null,
    val totalIdeaCount: Int? = null,
    val type: String? = null
) : Parcelable
