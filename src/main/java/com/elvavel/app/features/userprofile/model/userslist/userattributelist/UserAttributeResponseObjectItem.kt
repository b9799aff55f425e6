package com.elvavel.app.features.userprofile.model.userslist.userattributelist

import android.os.Parcel
import android.os.Parcelable

/**
 * One user attribute the people list can filter or sort on: its key ("userTeam", "status",
 * "dateOfJoining" ...), the label to show, its data type ("STRING", "DATE_TIME" ...), whether it is
 * a SYSTEM or custom attribute, and whether it can be searched.
 */
data class UserAttributeResponseObjectItem(
    val key: String? = null,
    val displayKey: String? = null,
    val dataType: String? = null,
    val attributeType: String? = null,
    val searchable: Boolean? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(displayKey)
        parcel.writeString(dataType)
        parcel.writeString(attributeType)
        parcel.writeValue(searchable)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserAttributeResponseObjectItem> {
        override fun createFromParcel(parcel: Parcel): UserAttributeResponseObjectItem =
            UserAttributeResponseObjectItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Boolean::class.java.classLoader) as Boolean?
            )

        override fun newArray(size: Int): Array<UserAttributeResponseObjectItem?> = arrayOfNulls(size)
    }
}
