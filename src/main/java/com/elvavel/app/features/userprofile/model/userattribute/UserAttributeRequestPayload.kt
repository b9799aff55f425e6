/*
 * Pairs an optional query string with an optional UserSearchAttribute, and is Parcelable through
 * Parcelize.
 */
package com.elvavel.app.features.userprofile.model.userattribute

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserAttributeRequestPayload(
    var query: String? = null,
    var userSearchAttribute :UserSearchAttribute? =null
) : Parcelable
