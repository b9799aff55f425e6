/*
 * Carries a feedback submission, with Gson field names, and moves it between Android components as
 * a Parcel. The outer model and the nested device model each write their fields in a fixed order.
 * Each rebuilds its fields in that same order through its Parcel constructor, reached via its
 * CREATOR. A nullable nested object or Int is preceded by an int flag, 1 for present and 0 for
 * null, so the reader knows whether a value follows.
 */
package com.elvavel.app.features.feedback.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeedBackModel(
    @SerializedName("customerName")
    var customerName: String? = null,

    @SerializedName("deviceInfoModel")
    var deviceInfoModel: DeviceInfoModel? = null,

    @SerializedName("extraInfo")
    var extraInfo: String? = null,

    @SerializedName("feedbackRating")
    var feedbackRating: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("userEmail")
    var userEmail: String? = null
) : Parcelable {
    // Nested class as a data class with its own Parcelable implementation
    data class DeviceInfoModel(
        @SerializedName("deviceType")
        var deviceType: String? = null,

        @SerializedName("manufacturer")
        var manufacturer: String? = null,

        @SerializedName("model")
        var model: String? = null,

        @SerializedName("osVersion")
        var osVersion: String? = null,

        @SerializedName("sdkVersion")
        var sdkVersion: String? = null,

        @SerializedName("versionCode")
        var versionCode: Int? = null
    ) : Parcelable {
        // Parcelable implementation for DeviceInfoModel
        constructor(parcel: Parcel) : this(
            parcel.readString(), // deviceType
            parcel.readString(), // manufacturer
            parcel.readString(), // model
            parcel.readString(), // osVersion
            parcel.readString(), // sdkVersion
            if (parcel.readInt() != 0) parcel.readInt() else null // versionCode
        )

        /**
         * Strings are written in the same order the Parcel constructor reads them, so reordering
         * either side shifts every later field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(deviceType)
            parcel.writeString(manufacturer)
            parcel.writeString(model)
            parcel.writeString(osVersion)
            parcel.writeString(sdkVersion)
            // A nullable Int cannot be written directly, so a 1 flag goes before the value:
            // versionCode 42 writes 1 then 42, and null writes only 0.
            if (versionCode != null) {
                parcel.writeInt(1)
                parcel.writeInt(versionCode!!)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks this up by the CREATOR name when unparcelling a DeviceInfoModel, and the
         * outer Parcel constructor also calls it directly.
         */
        companion object CREATOR : Parcelable.Creator<DeviceInfoModel> {
            override fun createFromParcel(parcel: Parcel): DeviceInfoModel {
                return DeviceInfoModel(parcel)
            }

            override fun newArray(size: Int): Array<DeviceInfoModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Parcelable implementation for the outer class
    constructor(parcel: Parcel) : this(
        parcel.readString(), // customerName
        if (parcel.readInt() != 0) DeviceInfoModel.CREATOR.createFromParcel(parcel) else null, // deviceInfoModel
        parcel.readString(), // extraInfo
        parcel.readString(), // feedbackRating
        parcel.readString(), // message
        parcel.readString()  // userEmail
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerName)
        if (deviceInfoModel != null) {
            parcel.writeInt(1) // Indicate deviceInfoModel is not null
            // The nested fields are written inline in this same parcel, between customerName and
            // extraInfo, so the outer constructor must read them at that position.
            deviceInfoModel!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0) // Indicate deviceInfoModel is null
        }
        parcel.writeString(extraInfo)
        parcel.writeString(feedbackRating)
        parcel.writeString(message)
        parcel.writeString(userEmail)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds a FeedBackModel through the Parcel constructor, which expects exactly the layout
     * that writeToParcel produces.
     */
    companion object CREATOR : Parcelable.Creator<FeedBackModel> {
        override fun createFromParcel(parcel: Parcel): FeedBackModel {
            return FeedBackModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedBackModel?> {
            return arrayOfNulls(size)
        }
    }
}
