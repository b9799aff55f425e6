/*
 * Carries a recognition category key and name between Android components by flattening both
 * strings into a Parcel and rebuilding them through the CREATOR companion. The Parcel constructor
 * reads the strings in the same order that writeToParcel writes them, so the two must always
 * change together.
 */
package com.elvavel.app.features.recognize.model

import android.os.Parcel
import android.os.Parcelable

data class RecognitionCategoryModel(

        var recognitionCategoryKey: String? = null,
        var recognitionCategoryName: String? = null) : Parcelable {

        /**
         * The key is read first and the name second; if this order differs from writeToParcel, the
         * two fields are swapped on arrival.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()) {

        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(recognitionCategoryKey)
                parcel.writeString(recognitionCategoryName)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<RecognitionCategoryModel> {
                override fun createFromParcel(parcel: Parcel): RecognitionCategoryModel {
                        return RecognitionCategoryModel(parcel)
                }

                override fun newArray(size: Int): Array<RecognitionCategoryModel?> {
                        return arrayOfNulls(size)
                }
        }
}
