/*
 * Carries a huddle's id, name, type, start and end values as nullable, mutable fields.
 */
package com.elvavel.app.features.huddle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so this model can be put in a Bundle or Intent.
 */
@Parcelize
data class HuddleInfoModel(var huddleId: Long? = null,
                           var huddleName: String? = null,
                           var huddleType: String? = null,
                           var startDate: Long? = null,
                           var endDate: Long? = null) : Parcelable
