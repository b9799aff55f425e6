/*
 * Parcelable Moshi model for one current project entry. The JSON key active maps to isActive, and
 * all three fields are mutable and nullable.
 */
package com.elvavel.app.features.userprofile.model.common

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class CurrentProjectContentItem(
    @Json(name = "name")
    var name: String? = null,

    @Json(name = "id")
    var id: Long? = null,

    @Json(name = "active")
    var isActive: Boolean? = null
) : Parcelable
