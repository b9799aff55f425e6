/*
 * Parcelable badge id, status flag and name; @Parcelize generates the Parcel code, and every
 * property is nullable.
 */
package com.elvavel.app.features.gamification.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BadgeStatusModel(
    var badgeId: String? = null,
    var badgeStatus: Boolean? = null,
    var badgeName: String? = null
) : Parcelable
