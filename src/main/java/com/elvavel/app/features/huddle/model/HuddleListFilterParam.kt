/*
 * Holds parcelable sort settings for a huddle list, defaulting to endDate descending with
 * sortingIndex 5.
 */
package com.elvavel.app.features.huddle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HuddleListFilterParam (var sort : String? = "endDate,desc",
                                  var sortingIndex : Int ? = 5) : Parcelable
