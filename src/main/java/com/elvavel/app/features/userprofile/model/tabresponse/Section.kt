/*
 * Describes one section of a tab and its list of attributes; every field is nullable and defaults
 * to null.
 */
package com.elvavel.app.features.userprofile.model.tabresponse

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Section(
    var saveHistory: Boolean? = null,
    var displayKey: String? = null,
    var id: Long? = null,
    var key: String? = null,
    var sectionType: String? = null,
    var type: String? = null,
    var access: String? = null,
    var attributes: ArrayList<Attribute>? = null
) : Parcelable
