/*
 * Carries four optional fields across an Android Parcel, and writeToParcel and
 * Creator.createFromParcel handle them in one fixed order.
 */
package com.elvavel.app.features.survey.model.getquestionnaire

import android.os.Parcel
import android.os.Parcelable

/**
 * isDraft is the only var, so it can change after construction; the parcel gets whatever value it
 * holds when writeToParcel runs.
 */
data class ResponseObject(
    val userDistributionCode: String? = null,
    val resumeFrom: Int? = null,
    val instance: Instance? = null,
    var isDraft: Boolean? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseObject> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userDistributionCode)
        if (resumeFrom != null) {
            parcel.writeInt(1)
            parcel.writeInt(resumeFrom)
        } else {
            parcel.writeInt(0)
        }
        if (instance != null) {
            parcel.writeInt(1)
            instance.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // A Boolean takes two ints, a presence flag and then 1 or 0; for example, false writes 1,
        // 0 and null writes only 0.
        if (isDraft != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isDraft == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<ResponseObject> {
        override fun createFromParcel(parcel: Parcel): ResponseObject {
            // Arguments are read in constructor order, which matches the write order, and each
            // flag decides whether the next value is read at all.
            return ResponseObject(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) Instance.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<ResponseObject?> {
            return arrayOfNulls(size)
        }
    }
}
