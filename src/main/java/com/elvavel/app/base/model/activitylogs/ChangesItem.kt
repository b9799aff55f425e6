/*
 * Holds one field-level change inside an activity log entry (field name, previous value and new
 * value) mapped from Gson keys, and parcels it as three strings.
 */
package com.elvavel.app.base.model.activitylogs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChangesItem(
    @SerializedName("NEW_VALUE")
    val newValue: String? = null,
    @SerializedName("PREVIOUS_VALUE")
    val previousValue: String? = null,
    @SerializedName("FIELD_NAME")
    val fieldName: String? = null
):Parcelable{
    companion object CREATOR : Parcelable.Creator<ChangesItem> {
        override fun createFromParcel(parcel: Parcel): ChangesItem {
            return ChangesItem(parcel)
        }

        override fun newArray(size: Int): Array<ChangesItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: new value, previous value,
     * field name. Swapping either side silently mixes up the fields. readString and writeString
     * handle null on their own, so no presence flags are needed here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(newValue)
        parcel.writeString(previousValue)
        parcel.writeString(fieldName)
    }

    override fun describeContents(): Int {
        return 0
    }
}
