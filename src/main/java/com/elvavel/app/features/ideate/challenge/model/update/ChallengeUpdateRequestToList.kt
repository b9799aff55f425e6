/*
 * Carries a summary of a challenge change that can pass between Android components, because
 * Parcelize generates its Parcelable code.
 */
package com.elvavel.app.features.ideate.challenge.model.update

import android.os.Parcelable
import com.elvavel.app.base.model.common.Creator
import kotlinx.android.parcel.Parcelize

/**
 * isListRefreshRequired alone is non-null and defaults to false; participants may hold null
 * entries.
 */
@Parcelize
data class ChallengeUpdateRequestToList(
    var title: String? = null,
    var updatedStartDate: Long? = null,
    var updatedEndDate: Long? = null,
    var isDeleted: Boolean? = null,
    var isClosed: Boolean? = null,
    var participants: List<Creator?>? = null,
    var inviteeType: String? = null,
    var isListRefreshRequired: Boolean = false
) : Parcelable
