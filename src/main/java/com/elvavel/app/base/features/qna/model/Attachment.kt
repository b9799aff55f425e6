/*
 * Parcelable attachment with name, id and url, all nullable and defaulting to null.
 */
package com.elvavel.app.base.features.qna.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Attachment(
    val displayName: String? = null,
    val id: Long? = null,
    val url: String? = null
) : Parcelable
