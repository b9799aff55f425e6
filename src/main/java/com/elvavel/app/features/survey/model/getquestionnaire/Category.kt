/*
 * Parcelable wrapper for an optional category name, so it can pass between Android components.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Category(
    val name: String? = null
) : Parcelable
