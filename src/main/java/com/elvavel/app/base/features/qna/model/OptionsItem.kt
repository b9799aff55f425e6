/*
 * Parcelable answer option that may carry an Attachment; isSelected is its only mutable field, so
 * selection can change in place.
 */
package com.elvavel.app.base.features.qna.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OptionsItem(
    val orderNumber: Int? = null,
    val attachment: Attachment? = null,
    var isSelected: Boolean? = null,
    val id: Long? = null,
    val value: String? = null
) : Parcelable
