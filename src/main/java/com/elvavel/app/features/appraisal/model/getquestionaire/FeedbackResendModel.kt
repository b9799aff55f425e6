/*
 * Holds an optional sender and recipient pair and flattens both into a Parcel, with the Creator
 * reading them back in the same from-then-to order.
 */
package com.elvavel.app.features.appraisal.model.getquestionaire

import android.os.Parcel
import android.os.Parcelable

data class FeedbackResendModel(val from: UserComment? = null,
    val to: UserComment? = null) : Parcelable {

    // Each nested parcelable is preceded by a presence flag: 1 = value follows, 0 = null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (from != null) {
            parcel.writeInt(1)
            // The nested object writes its own fields inline with no class name, so the reader
            // must know to use UserComment.CREATOR.
            from.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (to != null) {
            parcel.writeInt(1)
            to.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FeedbackResendModel> {
        /**
         * Each flag is read right before its object; reading both flags first would misalign the
         * stream.
         */
        override fun createFromParcel(parcel: Parcel): FeedbackResendModel {
            return FeedbackResendModel(
                if (parcel.readInt() != 0) UserComment.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) UserComment.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<FeedbackResendModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackResendModel> = Creator()
    }
}
