/*
 * Holds a viewer's profile fields, all nullable and mutable; @Parcelize generates the Parcelable
 * code so instances fit in Bundles.
 */
package com.elvavel.app.features.complaints.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Viewers (
    var userId: Long? =null,
    var name: String? =null,
    var email: String? =null,
    var status: String? =null,
    var profileImg: String? =null,
    var timeZone: String? =null,
    var locale: String? =null
) : Parcelable
