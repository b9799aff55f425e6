/*
 * Parcelable holder pairing an access type with a replaceable, nullable list of UserRoleItem
 * entries, which may themselves be null.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import com.elvavel.app.base.model.user.UserRoleItem

@Parcelize
data class HeaderRoleListObject(
    val accessType: String? = null,
    var value: List<UserRoleItem?>? = null
) : Parcelable
