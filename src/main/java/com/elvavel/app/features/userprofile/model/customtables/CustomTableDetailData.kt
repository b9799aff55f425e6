/*
 * Parcelable holder for one entry's metadata and value; every field is nullable and defaults to
 * null.
 */
package com.elvavel.app.features.userprofile.model.customtables

import android.os.Parcelable
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/**
 * RawValue lets value hold Any, written via Parcel.writeValue, so its runtime type must be one
 * Parcel can write.
 */
@Parcelize
data class CustomTableDetailData(
    var access: String? = null,
    var attributeType: String? = null,
    var dataType: String? = null,
    var displayKey: String? = null,
    var id: Long? = null,
    var key: String? = null,
    var type: String? = null,
    var value: @RawValue Any? = null,
    var documentValue: DocumentValue? = null,
    var creator: com.elvavel.app.base.model.common.Creator? = null,
    var itemId: String? = null
) : Parcelable
