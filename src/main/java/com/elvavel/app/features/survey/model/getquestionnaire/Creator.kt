/*
 * Parcelable record of a creator's name, id and image URL, all optional.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Creator(
    val name: String? = null,
    val id: Long? = null,
    val imageUrl: String? = null
) : Parcelable
