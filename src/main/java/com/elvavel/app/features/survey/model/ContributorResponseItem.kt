/*
 * Bundles a contributor, that contributor's response and a level into one parcelable record. Each
 * field is written as a 1/0 flag followed, when present, by its content. Nested objects are
 * written inline through their own writeToParcel, so createFromParcel must call the matching
 * CREATOR at the same point to stay aligned.
 */
package com.elvavel.app.features.survey.model

import android.os.Parcel
import android.os.Parcelable

data class ContributorResponseItem(
    val contributor: ContributorItem? = null,
    val response: ContributorResponse? = null,
    val level: Int? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Calling writeToParcel directly writes only the nested fields and no type information, so
        // the reader must know which CREATOR to use.
        if (contributor != null) {
            dest.writeInt(1)
            contributor.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (response != null) {
            dest.writeInt(1)
            response.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (level != null) {
            dest.writeInt(1)
            dest.writeInt(level)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContributorResponseItem> {
        override fun createFromParcel(parcel: Parcel): ContributorResponseItem {
            // The arguments read the three flags in the order the writer emitted them. For
            // example, a null contributor leaves a single 0, which is followed directly by the
            // response's flag.
            return ContributorResponseItem(
                if (parcel.readInt() != 0) ContributorItem.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) ContributorResponse.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<ContributorResponseItem?> {
            return arrayOfNulls(size)
        }
    }
}
