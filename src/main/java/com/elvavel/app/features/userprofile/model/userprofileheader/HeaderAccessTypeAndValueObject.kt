/*
 * Parcelable holder pairing an access type with one replaceable HeaderValueObject; both fields
 * default to null.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HeaderAccessTypeAndValueObject(
    val accessType: String? = null,
    var value: HeaderValueObject? = null
) : Parcelable
