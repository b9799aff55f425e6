package com.en.botsdk.ui.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One field the identity screen asks for. attributeType "text", "email", "number" or "mobile"
 * picks the keyboard; the entered value is sent under attributeId.
 */
@Parcelize
data class Attribute(
    @SerializedName("attribute_id")
    val attributeId: String? = null,
    @SerializedName("display_name")
    val displayName: String? = null,
    @SerializedName("attribute_type")
    val attributeType: String? = null
) : Parcelable
