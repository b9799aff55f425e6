/*
 * Parcelable holder of three optional values, all null by default, that can be passed in a Bundle.
 */
package com.elvavel.app.customtable

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CustomTableUri(
    val tabId: Long? = null,
    val openForm: Boolean? = null,
    private val isFromDeepLink: Boolean? = null
) : Parcelable
