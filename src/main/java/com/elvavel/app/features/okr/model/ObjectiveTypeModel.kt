/*
 * Carries an objective type's key and name as a Parcelable, so it can travel through Android
 * intents and bundles.
 */
package com.elvavel.app.features.okr.model

import android.os.Parcel
import android.os.Parcelable

data class ObjectiveTypeModel(
    var objectiveTypeKey: String? = null,
    var objectiveTypeName: String? = null
) : Parcelable {
    /**
     * Reads the key and then the name, in the same order that writeToParcel writes them; changing
     * either order swaps the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(objectiveTypeKey)
            writeString(objectiveTypeName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is how the Android framework finds this factory when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<ObjectiveTypeModel> {

        override fun createFromParcel(parcel: Parcel): ObjectiveTypeModel {
            return ObjectiveTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<ObjectiveTypeModel?> {
            return arrayOfNulls(size)
        }
    }
}
