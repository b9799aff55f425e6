/*
 * Parcelable holder pairing an access type with a replaceable, nullable list of HeaderValueItem
 * entries, any of which may be null.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HeaderAccessTypeAndListValueObject(
    val accessType: String? = null,
    var value: List<HeaderValueItem?>? = null
) : Parcelable
