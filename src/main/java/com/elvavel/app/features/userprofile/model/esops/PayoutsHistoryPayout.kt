/*
 * Pairs a payout's access type with its value; parcelable so a history entry can carry it.
 */
package com.elvavel.app.features.userprofile.model.esops

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayoutsHistoryPayout(
    val accessType: String? = null,
    val value: PayoutsHistoryValue? = null
) : Parcelable
