/*
 * Holds one denomination entry with its display text, and @Parcelize generates the Parcelable code
 * so it can be passed in a Bundle.
 */
package com.elvavel.app.features.userprofile.model.denomination

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DenominationSearchResponseObjectItem(

	val displayText: String? = null,

	val denomination: String? = null
) : Parcelable
