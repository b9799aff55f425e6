/*
 * A data class of nullable skill-level fields that can cross Android process or component
 * boundaries as a Parcelable. writeToParcel flattens the fields in declaration order, and the
 * nested Creator, exposed as the static CREATOR field, rebuilds an instance by reading them back
 * in that same order.
 */
package com.elvavel.app.features.learn.model

import android.os.Parcel
import android.os.Parcelable

data class  SkillLevelModelLists(
    var id: Long? = null,
    var isDeleted: Boolean? = null,
    var level: Long? = null,
    var levelName:String?=null,
    var skillToLevelMappingId: Long? = null
) : Parcelable {

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        val isDeleted = this.isDeleted
        if (isDeleted != null) {
            parcel.writeInt(1)
            // The Boolean is written as an Int: true becomes 1 and false 0. The reader treats any
            // nonzero value as true.
            parcel.writeInt(if (isDeleted) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        val level = this.level
        if (level != null) {
            parcel.writeInt(1)
            parcel.writeLong(level)
        } else {
            parcel.writeInt(0)
        }
        // levelName has no presence flag because writeString already encodes null, and readString
        // returns it as null.
        parcel.writeString(levelName)
        val skillToLevelMappingId = this.skillToLevelMappingId
        if (skillToLevelMappingId != null) {
            parcel.writeInt(1)
            parcel.writeLong(skillToLevelMappingId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SkillLevelModelLists> {
        override fun createFromParcel(parcel: Parcel): SkillLevelModelLists {
            // Arguments are read positionally in write order. For example, a null id writes only a
            // 0, so the next readInt is already isDeleted's flag.
            return SkillLevelModelLists(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<SkillLevelModelLists?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkillLevelModelLists> = Creator()
    }
}
