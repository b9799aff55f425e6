/*
 * Parcelable Moshi model that pairs an access type with a Long value. Because value is a var,
 * callers can change it after decoding.
 */
package com.elvavel.app.features.userprofile.model.common

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class CommonAccessTypeAndLongValueObject(
    @Json(name = "accessType")
    val accessType: String? = null,

    @Json(name = "value")
    var value: Long? = null,
) : Parcelable
