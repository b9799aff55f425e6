/*
 * Holds a completion message's text, image URL and custom flag, made Parcelable by @Parcelize.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CompletionMsg(
    val imageUrl: String? = null,
    val isCustom: Boolean? = null,
    val text: String? = null
) : Parcelable
