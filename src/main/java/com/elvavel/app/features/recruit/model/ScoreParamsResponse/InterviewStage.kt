/*
 * Parcelable interview stage record; its id, order, type and name are all nullable and default to
 * null.
 */
package com.elvavel.app.features.recruit.model.ScoreParamsResponse

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class InterviewStage(
    val id: Long? = null,
    val order: Int? = null,
    val type: String? = null,
    val name: String? = null
) : Parcelable
