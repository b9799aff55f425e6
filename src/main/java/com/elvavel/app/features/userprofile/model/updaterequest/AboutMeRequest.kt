/*
 * Groups nullable about-me profile fields: two tag lists and three strings.
 */
package com.elvavel.app.features.userprofile.model.updaterequest

import android.os.Parcelable
import com.elvavel.app.base.model.tag.TagResponseItem
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so an instance can travel in a Bundle.
 */
@Parcelize
data class AboutMeRequest(
    var skills: List<TagResponseItem?>? = null,
    var linkedInUrl: String? = null,
    var profileImg: String? = null,
    var interests: List<TagResponseItem?>? = null,
    var aboutMe: String? = null,
) : Parcelable
