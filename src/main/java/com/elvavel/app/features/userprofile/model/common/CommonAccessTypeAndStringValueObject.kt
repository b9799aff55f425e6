/*
 * Same shape as the Long variant but with a String value. @Parcelize lets instances travel in
 * Bundles, and value stays mutable.
 */
package com.elvavel.app.features.userprofile.model.common

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class CommonAccessTypeAndStringValueObject(
    @Json(name = "accessType")
    val accessType: String? = null,

    @Json(name = "value")
    var value: String? = null,
) : Parcelable
