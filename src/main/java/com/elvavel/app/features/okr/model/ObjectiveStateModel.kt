/*
 * Carries an objective state's key and name as a Parcelable, so it can travel through Android
 * intents and bundles.
 */
package com.elvavel.app.features.okr.model

import android.os.Parcel
import android.os.Parcelable

data class ObjectiveStateModel(
    var objectiveStateKey: String? = null,
    var objectiveStateName: String? = null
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
            writeString(objectiveStateKey)
            writeString(objectiveStateName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is how the Android framework finds this factory when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<ObjectiveStateModel> {

        override fun createFromParcel(parcel: Parcel): ObjectiveStateModel {
            return ObjectiveStateModel(parcel)
        }

        override fun newArray(size: Int): Array<ObjectiveStateModel?> {
            return arrayOfNulls(size)
        }
    }
}
