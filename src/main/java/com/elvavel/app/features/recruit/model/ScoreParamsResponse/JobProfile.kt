/*
 * Parcelable job profile with code, jdId and name, each nullable and defaulting to null.
 */
package com.elvavel.app.features.recruit.model.ScoreParamsResponse

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class JobProfile(
    val code: String? = null,
    val jdId: String? = null,
    val name: String? = null
) : Parcelable
