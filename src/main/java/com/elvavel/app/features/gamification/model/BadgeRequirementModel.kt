/*
 * Badge requirement holding an id, an optional minimum count and an optional map of requirement
 * values, passed as a Parcelable. writeToParcel writes badgeId and then writes a 0/1 flag before
 * each nullable field. createFromParcel reads back in that same order, so both methods must change
 * together.
 */
package com.elvavel.app.features.gamification.model

import android.os.Parcel
import android.os.Parcelable

data class BadgeRequirementModel(
    var badgeId:String?=null,
    var minRequired:Int?=null,
    var requirementMap: Map<String, Any?>?=null
):Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(badgeId)
        // Nullable fields are preceded by a presence flag
        if(minRequired==null) parcel.writeInt(0)
        else {
          parcel.writeInt(1)
          parcel.writeInt(minRequired!!)
        }
        if(requirementMap==null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The entry count goes before the entries so the reader knows how many pairs to read;
            // an empty map writes flag 1 and size 0.
            parcel.writeInt(requirementMap!!.size)
            requirementMap!!.forEach { (key, value) ->
                parcel.writeString(key)
                // writeValue tags each value with its type, so every value must be a type Parcel
                // can write, or the call throws.
                parcel.writeValue(value)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BadgeRequirementModel> {
        override fun createFromParcel(parcel: Parcel): BadgeRequirementModel {
            return BadgeRequirementModel(
                parcel.readString(),
                if(parcel.readInt()==0) null else parcel.readInt(),
                if(parcel.readInt()==0) null else {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps the entries in the order they were written.
                    val map = LinkedHashMap<String?, Any?>(size).apply {
                        repeat(size) {
                            put(parcel.readString(), parcel.readValue(Any::class.java.classLoader))
                        }
                    }
                    // The keys were written from non-null Strings, so for data from writeToParcel
                    // the cast to non-null keys holds.
                    @Suppress("UNCHECKED_CAST")
                    map as Map<String, Any?>
                }
            )
        }

        override fun newArray(size: Int): Array<BadgeRequirementModel?> {
            return arrayOfNulls(size)
        }
    }


}
